// Stand-in for the Google Mobile Ads SDK: the native ad (NativeAd).
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    /** Frees the ad; it must not be shown afterwards. */
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
