/*
 * NetworkRequest that hands a successful body to its ResponseHandler and a failure to its
 * ErrorHandler; the AppHelper queue calls one of the two on the main thread.
 */
package api;

import android.content.Context;

import request.NetworkRequest;

public class ApiRequest extends NetworkRequest {
    private final ResponseHandler responseHandler;
    private final ErrorHandler errorHandler;

    public ApiRequest(String url, ResponseHandler responseHandler, ErrorHandler errorHandler, Context context) {
        super(url);
        this.responseHandler = responseHandler;
        this.errorHandler = errorHandler;
    }

    @Override
    public void deliverResponse(String body) {
        responseHandler.onResponse(body);
    }

    @Override
    public void deliverError(Exception error) {
        errorHandler.onError(error);
    }
}
