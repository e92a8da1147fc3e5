// Stand-in for the maker's plutil module (not served by any registry): string preferences.
package com.module.palmeralabs.plutil.PLStorePreference;

import android.content.Context;
import android.content.SharedPreferences;

public class storePreferences {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("pl_preferences", Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /** Returns the stored value, or null when none was stored. */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }
}
