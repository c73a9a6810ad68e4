// Stand-in for the Google Mobile Ads SDK: media content of a native ad (MediaContent).
package com.google.android.gms.ads;

public final class MediaContent {

    public final Object content;

    public MediaContent(final Object content) {
        this.content = content;
    }
}
