// Stand-in for the Google Mobile Ads SDK: the native ad (NativeAd) under the name the app uses.
package u3;

public abstract class c_2 {

    /** Frees the ad; it must not be shown afterwards. */
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(c_2 nativeAd);
    }
}
