// Stand-in for the UMP consent SDK: the content of a consent form (an empty page here, no network).
package support;

public final class FormContent {

    public final String baseUrl;

    public final String html;

    public FormContent(final String baseUrl, final String html) {
        this.baseUrl = baseUrl;
        this.html = html;
    }
}
