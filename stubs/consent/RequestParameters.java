// Stand-in for the UMP consent SDK: the consent-info request parameters and their builder.
package consent;

public final class RequestParameters {

    public boolean underAge;

    public RequestParameters() {
    }

    public RequestParameters(final RequestParameters builder) {
        this.underAge = builder.underAge;
    }
}
