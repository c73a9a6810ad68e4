// Stand-in for the Google Mobile Ads SDK (no network).
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    /** Nothing to set up: the stand-in has no ad network to reach. */
    public static void initialize(final Context context) {
    }
}
