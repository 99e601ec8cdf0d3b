// Stand-in for the compat activity library.
package compat;

import android.app.ActionBar;
import android.app.Activity;

public class CompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
