// Stand-in for the ads SDK's start.
package adsinit;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdsInitializer {
    private static final AdsInitializer instance = new AdsInitializer();

    public static AdsInitializer getInstance() {
        return instance;
    }

    /**
     * Unlike the ads SDK, which starts itself before calling back, this stub starts nothing and
     * only posts ready to the main thread.
     */
    public void initialize(Activity activity, Runnable ready) {
        if (ready != null) {
            new Handler(Looper.getMainLooper()).post(ready);
        }
    }
}
