// Stand-in for Google's ad SDK (not served by any registry here): no network, nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing, unlike the SDK, which starts its own setup.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
