// Stand-in for the Google Mobile Ads SDK: the view that holds a native ad's media.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;
public class MediaView extends FrameLayout {

    private MediaContent mediaContent;

    public MediaView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(final MediaContent mediaContent) {
        this.mediaContent = mediaContent;
    }
}
