/*
 * Wraps one named SharedPreferences file in private mode. The prefsType string picks what the
 * constructor prepares, so getString needs an instance built with "read".
 */
package app.screens;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public Context context;
    public String prefsName = "";
    public SharedPreferences.Editor editor;
    public SharedPreferences readPrefs;

    /**
     * "read" fills readPrefs and "edit" fills editor. "delete" clears the whole file at once with
     * apply. Any other type leaves both fields null.
     */
    public PrefsHelper(Context context, String prefsName, String prefsType) {
        this.context = context;
        this.prefsName = prefsName;
        if (prefsType.equals("read")) {
            readPrefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        } else if (prefsType.equals("edit")) {
            editor = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE).edit();
        } else if (prefsType.equals("delete")) {
            editor = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE).edit();
            editor.clear().apply();
        }
    }

    public String getString(String key) {
        // An empty key returns null without a lookup, while a key that is not stored returns the
        // "" default.
        if (key.equals("")) {
            return null;
        }
        return readPrefs.getString(key, "");
    }

}
