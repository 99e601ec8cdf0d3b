// Stand-in for the ads SDK's interstitial: nothing is fetched or drawn; a non-empty unit id loads.
package adload;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import adrequest.LoadRequest;

public class InterstitialLoader {
    public interface LoadListener {
        void loaded(InterstitialLoader ad);

        void failed();
    }

    public static void load(Activity activity, String unitId, LoadRequest request, LoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                listener.failed();
            } else {
                listener.loaded(new InterstitialLoader());
            }
        });
    }

    public void show(Activity activity, Runnable closed) {
        closed.run();
    }
}
