// Stand-in for the Google Mobile Ads SDK: the ad listener (AdListener) under the name the app uses.
package ads;

/** Receives ad events; the app overrides what it needs. */
public abstract class AdCallback {

    public void onFailedToLoad(final LoadError error) {
    }

    public void onClosed() {
    }
}
