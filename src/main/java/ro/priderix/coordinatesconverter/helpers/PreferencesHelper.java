package ro.priderix.coordinatesconverter.helpers;

import android.content.Context;

/**
 * Text settings kept in the "sharedPreferences" file, the one MainActivity listens on.
 */
public class PreferencesHelper {
    private static final String PREFERENCES_NAME = "sharedPreferences";
    private static PreferencesHelper instance;

    public static PreferencesHelper getInstance() {
        if (instance == null) {
            instance = new PreferencesHelper();
        }
        return instance;
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public String getString(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
