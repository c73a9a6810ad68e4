// Stand-in for the Google Mobile Ads SDK (no network): loads one native ad and answers on the main
// thread through the native-ad listener or, on failure, the ad listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.LoadedNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;
public final class AdLoader {

    private final String adUnitId;

    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;

    private final AdListener adListener;

    private AdLoader(final Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeAdListener = builder.nativeAdListener;
        this.adListener = builder.adListener;
    }

    /** An empty ad unit id fails the load, as with the real SDK; any other id loads a plain ad. */
    public void loadAd(final AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError());
                }
            } else if (nativeAdListener != null) {
                nativeAdListener.onNativeAdLoaded(new LoadedNativeAd("Ad", "Open"));
            }
        });
    }

    public static final class Builder {

        private final String adUnitId;

        private NativeAd.OnNativeAdLoadedListener nativeAdListener;

        private AdListener adListener;

        public Builder(final Context context, final String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(final NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(final AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
