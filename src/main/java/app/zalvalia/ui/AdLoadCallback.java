package app.zalvalia.ui;

import com.pellania.zalvalia.MainActivity;

import ads.LoadError;
import fullscreen.LoadedInterstitial;
import kotlin.jvm.functions.Function0;
import interstitial.InterstitialLoadCallback;

/**
 * Success and failure both clear the loading flag, run the pending callback once and record the
 * current time.
 */
public final class AdLoadCallback extends InterstitialLoadCallback
{
    public final MainActivity activity;

    public AdLoadCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadFailed(final LoadError adError) {
        this.activity.interstitialAd = null;
        this.activity.interstitialLoading = false;
        final Function0 callback = this.activity.afterInterstitialLoad;
        if (callback != null) {
            callback.invoke();
        }
        // The callback is cleared after it runs, so a new pending action set by that callback is
        // removed here.
        this.activity.afterInterstitialLoad = null;
        this.activity.lastInterstitialTime = System.currentTimeMillis();
    }

    @Override
    public final void onLoaded(final Object o) {
        final LoadedInterstitial ad = (LoadedInterstitial) o;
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
