/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here: it lets the app
 * run and loads no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * There is no ad service to start.
     */
    public static void initialize(Context context) {
    }
}
