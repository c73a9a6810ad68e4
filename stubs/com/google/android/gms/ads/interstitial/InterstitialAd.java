// Stand-in for the Google Mobile Ads SDK (no network): the interstitial ad (InterstitialAd). A load
// answers on the main thread; showing ends at once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.google.android.gms.ads.LoadAdError;
public final class InterstitialAd {

    private FullScreenContentCallback fullScreenContentCallback;

    /** An empty ad unit id fails the load, as with the real SDK; any other id loads an ad. */
    public static void load(final Context context, final String adUnitId, final AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError());
            } else {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(final FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Reports the ad as shown and then as dismissed. */
    public void show(final Activity activity) {
        final FullScreenContentCallback callback = this.fullScreenContentCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            });
        }
    }
}
