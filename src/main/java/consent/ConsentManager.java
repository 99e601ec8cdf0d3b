package consent;

import android.app.Activity;

import consentinfo.ConsentInfo;

public class ConsentManager {
    public static ConsentManager instance;
    public final Object info = new ConsentInfo();

    public ConsentManager(Activity activity) {
    }

    public void requestUpdate(Activity activity, Runnable task) {
        ((ConsentInfo) info).requestUpdate(activity, task);
    }
}
