/*
 * Reads and writes the user's session, login flag, base URL and last known location in the app's
 * default shared preferences. There is one shared instance, but it holds no data itself: every
 * call looks up the default preferences from the given Context. Each setter commits synchronously,
 * so the value is on disk before the call returns. Missing strings come back as null, except the
 * base URL, which comes back as an empty string. Latitude and longitude go through putDouble and
 * getDouble, because SharedPreferences has no double type.
 */
package com.zenvania.knews.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

    /**
     * Private, unlike the other keys, so outside code cannot pass it to remove or contains by
     * name.
     */
    private static final String KEY_BASE_URL = "base_url";
    public static final String KEY_CURRENT_LOCATION_NAME = "current_location_name";
    public static final String KEY_CURRENT_LOCATION_LAT = "current_location_lat";
    public static final String KEY_CURRENT_LOCATION_LONG = "current_location_long";
    public static final String KEY_LOG_IN = "login";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_EMAIL = "user_email";
    public static final String KEY_USER_PASSWORD = "user_password";
    public static final String KEY_USER_NAME = "user_name";

    /**
     * Created on the first getInstance call and kept for the life of the process. It carries no
     * fields, so any instance behaves the same.
     */
    private static AppPreferences mInstance;

    private AppPreferences(){

    }


    /**
     * The check and assignment are not locked, so two threads calling this at the same moment can
     * each create an instance. This does no harm here, because an instance has no state.
     */
    public static AppPreferences getInstance(){
        if(mInstance==null){
            mInstance = new AppPreferences();
        }
        return mInstance;
    }


    /**
     * The same pattern is used by every setter below: get the default preferences, edit, put, then
     * commit. commit blocks the calling thread until the write finishes, and its boolean result is
     * ignored.
     */
    public void setBaseUrl(Context context, String baseUrl) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_BASE_URL, baseUrl);
        editor.commit();
    }


    public String getBaseUrl(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The default is "", not null. Callers that test for a missing value must check for an
        // empty string.
        return preferences.getString(KEY_BASE_URL, "");
    }

    public void setUserId(Context context, String user_id) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_USER_ID, user_id);
        editor.commit();
    }


    /**
     * Returns null when no user id has been saved, or after remove with KEY_USER_ID.
     */
    public String getUserId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(KEY_USER_ID, null);
    }

    public void setUserName(Context context, String name) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_USER_NAME, name);
        editor.commit();
    }


    public String getUserName(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(KEY_USER_NAME, null);
    }


    public void setUserEmail(Context context, String name) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_USER_EMAIL, name);
        editor.commit();
    }


    public String getUserEmail(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(KEY_USER_EMAIL, null);
    }

    public void setUserPwd(Context context, String pwd) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_USER_PASSWORD, pwd);
        editor.commit();
    }


    public String getUserPwd(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(KEY_USER_PASSWORD, null);
    }


    public void setCurrentLocationName(Context context, String locationName) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_CURRENT_LOCATION_NAME, locationName);
        editor.commit();
    }


    public String getCurrentLocationName(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(KEY_CURRENT_LOCATION_NAME, null);
    }

    public void setCurrentLocationLat(Context context, double lat) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // The value is stored as a long bit pattern through putDouble. Reading it with a plain
        // getLong or getString would give a meaningless value or fail.
        putDouble(editor, KEY_CURRENT_LOCATION_LAT, lat);
        editor.commit();
    }


    public double getCurrentLocationLat(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // When the key was never written, this returns 0.0, which cannot be told apart from a
        // stored latitude of exactly 0.0.
        return getDouble(preferences, KEY_CURRENT_LOCATION_LAT, 0.0);
    }


    public void setCurrentLocationLong(Context context, double lng) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        putDouble(editor, KEY_CURRENT_LOCATION_LONG, lng);
        editor.commit();
    }


    public double getCurrentLocationLong(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return getDouble(preferences, KEY_CURRENT_LOCATION_LONG, 0.0);
    }


    public boolean isUserLoggedIn(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so a fresh install or a cleared preference counts as logged out.
        return preferences.getBoolean(KEY_LOG_IN, false);
    }


    public void setUserLoggedIn(Context context, boolean isLogIn) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_LOG_IN, isLogIn);
        editor.commit();
    }


    /**
     * Accepts any key, including the public KEY_ constants above. Removing a key that does not
     * exist has no effect.
     */
    public void remove(Context context, String KEY_NAME) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(KEY_NAME);
        editor.commit();
    }


    public boolean contains(Context context, String KEY_NAME) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.contains(KEY_NAME);
    }


    // Doubles are stored as their raw long bits
    public SharedPreferences.Editor putDouble(final SharedPreferences.Editor edit, final String key, final double value) {
        // doubleToRawLongBits keeps the exact bits, including NaN payloads, so a read returns the
        // identical double. This only stages the value, and the caller must still commit the
        // editor.
        return edit.putLong(key, Double.doubleToRawLongBits(value));
    }


    public double getDouble(final SharedPreferences prefs, final String key, final double defaultValue) {
        // The contains check is what makes defaultValue take effect. Without it, a missing key
        // would read as bits 0, which decodes to 0.0 whatever default was passed.
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        // The fallback 0 is never used here, because the key is known to exist.
        return Double.longBitsToDouble(prefs.getLong(key, 0));
    }
}
