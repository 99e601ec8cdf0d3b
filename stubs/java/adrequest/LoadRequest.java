// Stand-in for the ads SDK's load request.
package adrequest;

import requestbuilder.RequestBuilder;

public class LoadRequest {
    public LoadRequest(RequestBuilder builder) {
    }
}
