/*
 * Opens the system share chooser with a plain-text message: the share text, a space and the store
 * address. The chooser's title comes from resources, and nothing is reported back to the game.
 */
package com.braralio.bouncingball.spec;

import android.app.Activity;
import android.content.Intent;

import com.braralio.bouncingball.R;
import com.braralio.bouncingball.common.WithActivity;

/**
 * Android sharer core
 */
public class AndroidSharer extends WithActivity implements Sharer {

    public AndroidSharer(Activity activity) {
        super(activity);
    }

    @Override
    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + " " + activity.getString(R.string.store_address));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
    }
}
