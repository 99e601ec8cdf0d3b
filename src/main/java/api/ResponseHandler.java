/*
 * Success sink for ApiRequest. With kind 2 it copies every top-level field of the JSON config into
 * the shPreferences store. It then passes the raw body on to the splash callback.
 */
package api;

import android.content.Context;
import android.content.SharedPreferences;

import com.valterio.neovpn.SplashCallback;
import com.valterio.neovpn.SplashMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class ResponseHandler {
    private final SplashMainActivity activity;
    private final SplashCallback callback;
    private final int kind;

    public ResponseHandler(SplashMainActivity activity, SplashCallback callback, int kind) {
        this.activity = activity;
        this.callback = callback;
        this.kind = kind;
    }

    public void onResponse(String body) {
        switch (kind) {
            case 2:
                SharedPreferences.Editor editor = activity.getSharedPreferences("shPreferences", Context.MODE_PRIVATE).edit();
                try {
                    JSONObject config = new JSONObject(body);
                    for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        Object value = config.get(key);
                        // Booleans and ints keep their type. Anything else is stored as its string
                        // form, including longs, doubles, nested objects and JSON null; for
                        // example 2.5 becomes "2.5".
                        if (value instanceof Boolean) {
                            editor.putBoolean(key, (Boolean) value);
                        } else if (value instanceof Integer) {
                            editor.putInt(key, (Integer) value);
                        } else {
                            editor.putString(key, String.valueOf(value));
                        }
                    }
                } catch (JSONException ignored) {
                }
                // Also runs after a parse error, so a body that is not a JSON object stores
                // nothing but still reaches the callback.
                editor.apply();
                callback.onResult(body);
        }
    }
}
