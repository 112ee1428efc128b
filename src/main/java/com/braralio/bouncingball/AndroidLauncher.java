/*
 * Android activity that hosts the game: on creation it hands libGDX a MainGame built over an
 * AndroidFactory tied to this activity, and it passes activity results to the shared billing
 * helper first.
 */
package com.braralio.bouncingball;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.braralio.bouncingball.game.MainGame;
import com.braralio.bouncingball.spec.AndroidBuyer;
import com.braralio.bouncingball.spec.AndroidFactory;

/**
 * Start of the game on Android
 */
public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory gets this activity, so the dialogs, intents and billing it creates all run
        // against it.
        initialize(new MainGame(new AndroidFactory(this)), new AndroidApplicationConfiguration());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A purchase flow answers the activity, so the billing helper sees the result first.
        if (!AndroidBuyer.helper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
