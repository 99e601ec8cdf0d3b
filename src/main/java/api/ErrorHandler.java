/*
 * Error sink for ApiRequest: with kind 2 it reports the failure by passing a null body to the
 * splash callback.
 */
package api;

import com.valterio.neovpn.SplashCallback;

public class ErrorHandler {
    private final int kind;
    private final SplashCallback callback;

    public ErrorHandler(int kind, SplashCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    public void onError(Exception error) {
        switch (kind) {
            case 2:
                callback.onResult(null);
        }
    }
}
