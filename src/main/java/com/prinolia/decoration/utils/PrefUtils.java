/*
 * Reads and writes values in the private preferences file named config, the same file
 * SharedPreferencesUtils uses, so a key written through one class is seen by the other.
 */
package com.prinolia.decoration.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Returns null when the key is missing.
        return sp(context).getString(key, null);
    }

    public static void setString(Context context, String key, String value) {
        // apply writes to disk asynchronously; the new value can be read at once in this process
        // but may not be on disk yet.
        sp(context).edit().putString(key, value).apply();
    }

    public static void setInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
