/*
 * Receives the outcome of an interstitial ad load and writes it into the activity's shared fields.
 * Both outcomes clear the loading flag, run the activity's pending afterInterstitialLoad action
 * once, drop it, and stamp lastInterstitialTime, so a waiting caller continues whether or not an
 * ad arrived.
 */
package app.zalvalia.ui;

import com.pellania.zalvalia.MainActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import kotlin.jvm.functions.Function0;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
public final class AdLoadCallback extends InterstitialAdLoadCallback
{
    public final MainActivity activity;

    public AdLoadCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(final LoadAdError adError) {
        // A failed load leaves no ad, so later reads of interstitialAd see null.
        this.activity.interstitialAd = null;
        this.activity.interstitialLoading = false;
        final Function0 callback = this.activity.afterInterstitialLoad;
        if (callback != null) {
            callback.invoke();
        }
        // Cleared only after the invoke, so the pending action runs at most once per load result.
        this.activity.afterInterstitialLoad = null;
        this.activity.lastInterstitialTime = System.currentTimeMillis();
    }

    @Override
    public final void onAdLoaded(final Object o) {
        // The ad arrives typed as Object and is cast to InterstitialAd before being stored.
        final InterstitialAd ad = (InterstitialAd) o;
        this.activity.interstitialAd = ad;
        this.activity.interstitialLoading = false;
        final Function0 callback = this.activity.afterInterstitialLoad;
        if (callback != null) {
            callback.invoke();
        }
        this.activity.afterInterstitialLoad = null;
        this.activity.lastInterstitialTime = System.currentTimeMillis();
    }
    
}
