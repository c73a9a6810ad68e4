// Stand-in for the Google Mobile Ads SDK: the container of a native ad and its asset views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a native ad's asset views and the ad in plain fields; unlike the Google Mobile Ads SDK,
 * whose setNativeAd starts impression and click tracking on those views, this stub only stores the
 * reference.
 */
public class NativeAdView extends FrameLayout {

    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View priceView;
    private View starRatingView;
    private View storeView;
    private View advertiserView;
    private NativeAd nativeAd;

    public NativeAdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView getMediaView() { return mediaView; }
    public void setMediaView(final MediaView view) { mediaView = view; }

    public View getHeadlineView() { return headlineView; }
    public void setHeadlineView(final View view) { headlineView = view; }

    public View getBodyView() { return bodyView; }
    public void setBodyView(final View view) { bodyView = view; }

    public View getCallToActionView() { return callToActionView; }
    public void setCallToActionView(final View view) { callToActionView = view; }

    public View getIconView() { return iconView; }
    public void setIconView(final View view) { iconView = view; }

    public View getPriceView() { return priceView; }
    public void setPriceView(final View view) { priceView = view; }

    public View getStarRatingView() { return starRatingView; }
    public void setStarRatingView(final View view) { starRatingView = view; }

    public View getStoreView() { return storeView; }
    public void setStoreView(final View view) { storeView = view; }

    public View getAdvertiserView() { return advertiserView; }
    public void setAdvertiserView(final View view) { advertiserView = view; }

    /** Registers the ad whose assets fill this view. */
    public void setNativeAd(final NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
