package app.zalvalia.ui;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.LoadedNativeAd;
import com.pellania.zalvalia.MainActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import logging.AdLogger;

/**
 * idx selects the behavior. On a load failure, idx 0 drops the stored native ad and clears the loading
 * flag, and any other idx reloads the native ad. Only idx 1 reloads on close.
 */
public final class AdEventCallback extends AdListener {

    public final MainActivity activity;

    public final int idx;

    public AdEventCallback(final MainActivity activity, final int idx) {

        this.idx = idx;
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(final LoadAdError loadAdError) {
        switch (idx) {
            case 0:
                if (this.activity.nativeAd != null) {
                    final LoadedNativeAd nativeAd = (LoadedNativeAd) this.activity.nativeAd;
                    try {
                        nativeAd.assets.destroy();
                    } catch (RemoteException ex) {
                        // A remote failure is only logged, and the field is cleared regardless.
                        AdLogger.error("", ex);
                    }
                }
                this.activity.nativeAd = null;
                this.activity.nativeAdLoading = false;
                break;
            default:
                this.activity.loadNativeAd();
                break;
        }
    }

    @Override
    public final void onAdClosed() {
        switch (idx) {
            case 0:
                break;
            case 1:
                this.activity.loadNativeAd();
                break;
        }
    }
}
