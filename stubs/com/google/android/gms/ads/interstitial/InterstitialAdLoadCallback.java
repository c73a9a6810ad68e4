// Stand-in for the Google Mobile Ads SDK: the interstitial load callback (InterstitialAdLoadCallback).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
/** Told once per load: onLoaded with the InterstitialAd, or onLoadFailed. */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(final Object ad) {
    }

    public void onAdFailedToLoad(final LoadAdError error) {
    }
}
