/*
 * Stores one string under a key in the app's default shared preferences.
 */
package com.zenvania.knews.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CommonUtils {

    public static void saveStringPreferencesString(Context context, String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is stored when this returns.
        editor.commit();
    }
}
