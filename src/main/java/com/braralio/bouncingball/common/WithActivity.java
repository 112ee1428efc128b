/*
 * Base class that keeps an Android Activity for subclasses to reach through a protected field.
 */
package com.braralio.bouncingball.common;

import android.app.Activity;

public class WithActivity {
    protected Activity activity;

    public WithActivity(Activity activity) {
        this.activity = activity;
    }
}
