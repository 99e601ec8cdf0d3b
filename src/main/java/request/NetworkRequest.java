/*
 * Base request made of a URL, a retry policy that must be set before the request is queued, and
 * two delivery hooks.
 */
package request;

import retry.FixedRetryPolicy;

public abstract class NetworkRequest {
    public final String url;
    public FixedRetryPolicy retryPolicy;

    protected NetworkRequest(String url) {
        this.url = url;
    }

    public abstract void deliverResponse(String body);

    public abstract void deliverError(Exception error);
}
