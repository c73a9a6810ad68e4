// Stand-in for the Google Mobile Ads SDK: the interstitial load callback (InterstitialAdLoadCallback)
// under the name the app uses.
package interstitial;

import ads.LoadError;

/** Told once per load: onLoaded with the fullscreen.LoadedInterstitial, or onLoadFailed. */
public abstract class InterstitialLoadCallback {

    public void onLoaded(final Object ad) {
    }

    public void onLoadFailed(final LoadError error) {
    }
}
