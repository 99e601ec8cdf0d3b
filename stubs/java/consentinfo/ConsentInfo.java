// Stand-in for the consent SDK: no consent form; an update is answered at once.
package consentinfo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInfo {
    private boolean answered;

    public void requestUpdate(Activity activity, Runnable onAnswered) {
        new Handler(Looper.getMainLooper()).post(() -> {
            answered = true;
            onAnswered.run();
        });
    }

    public boolean canRequestAds() {
        return answered;
    }
}
