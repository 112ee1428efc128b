/*
 * Builds the Android versions of the sharer, rater, ad shower and buyer, all bound to this
 * factory's activity. Each call makes a new instance, so two createBuyer() calls run billing setup
 * twice.
 */
package com.braralio.bouncingball.spec;

import android.app.Activity;

import com.braralio.bouncingball.common.WithActivity;

/**
 * Factory for OS specific elements on Android
 */
public class AndroidFactory extends WithActivity implements SpecFactory {

    public AndroidFactory(Activity activity) {
        super(activity);
    }

    @Override
    public Sharer createSharer() {
        return new AndroidSharer(activity);
    }

    @Override
    public Rater createRater() {
        return new AndroidRater(activity);
    }

    @Override
    public AdShower createAdShower() {
        return new AndroidAdShower(activity);
    }

    @Override
    public Buyer createBuyer() {
        return new AndroidBuyer(activity);
    }
}
