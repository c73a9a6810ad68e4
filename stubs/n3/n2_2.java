// Stand-in for the Google Mobile Ads SDK: media content of a native ad (MediaContent) under the name
// the app uses.
package n3;

public final class n2_2 {

    public final Object content;

    public n2_2(final Object content) {
        this.content = content;
    }
}
