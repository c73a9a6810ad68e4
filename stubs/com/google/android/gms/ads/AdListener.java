// Stand-in for the Google Mobile Ads SDK: the ad listener (AdListener).
package com.google.android.gms.ads;

/** Receives ad events; the app overrides what it needs. */
public abstract class AdListener {

    public void onAdFailedToLoad(final LoadAdError error) {
    }

    public void onAdClosed() {
    }
}
