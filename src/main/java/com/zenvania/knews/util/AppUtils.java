/*
 * Groups Android helpers for network checks, blocking progress dialogs, hiding the keyboard,
 * formatting dates and checking location settings. It also provides instance methods that save and
 * load lists of news models as Gson JSON under a key in a named SharedPreferences file. Each save
 * and load pair must use the same file and key, and the same model type, for the list to
 * round-trip. The static field connected is refreshed only by checknetwork, so it shows the result
 * of the last call to that method, not live status.
 */
package com.zenvania.knews.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvania.knews.model.UP;
import com.zenvania.knews.model.UpHeaderNews;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppUtils {
    /**
     * Starts as true, so code that reads it before any checknetwork call sees the device as
     * connected.
     */
    public static boolean connected = true;

    /**
     * This counts a network that is still connecting as available, so it can return true where
     * checknetwork returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(message);
        // The user cannot dismiss the dialog with back or an outside tap, so the caller must call
        // dismiss, or it stays on screen.
        progress.setCancelable(false);
        return progress;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any attached view in the window works, because only its window token is used to find the
        // soft keyboard to close.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String apiFormattedDate(Date date) {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe. The
        // default locale and time zone apply.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * Parses the API timestamp and keeps only the clock part. Because HH is 24-hour, an input time
     * of 14:05:30 becomes "14:05 PM" rather than a 12-hour value.
     */
    public static String appFormattedDateTime(String date) {
        String formattedDateTime = null;
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date formattedDate = simpleDateFormat.parse(date);
            DateFormat format = new SimpleDateFormat("HH:mm aa");
            formattedDateTime = format.format(formattedDate);
        } catch (ParseException e) {
            // If the text does not match the pattern, the raw input is returned unchanged, so the
            // caller always gets a non-null string for non-null input.
            formattedDateTime = date;
            e.printStackTrace();
        }
        return formattedDateTime;
    }

    /**
     * Any exception, for example from a null date, is caught and logged, and the method returns
     * null.
     */
    public static String getFormattedDateTime(Date date) {
        String formattedDateTime = null;
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            formattedDateTime = simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDateTime;
    }

    /**
     * parse reads only the leading "yyyy-MM-dd" part, so a full timestamp is cut to its date part.
     * Text it cannot parse, or null, makes the method return null.
     */
    public static String getDate(String date) {
        String formattedDate = null;
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date convertedDate = simpleDateFormat.parse(date);
            formattedDate = simpleDateFormat.format(convertedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        boolean locationEnabled = false;
        try {
            // From KitKat on, the single LOCATION_MODE setting is checked. On older versions,
            // location counts as on if the list of allowed providers is not empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                locationEnabled = locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } else {
                locationEnabled = !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return locationEnabled;
    }

    /**
     * Removes every key in the named file, not just one list. A null context makes the call do
     * nothing. This is an instance method, so it needs an AppUtils object.
     */
    public void clearsession(Context context, String filename) {
        if (context != null) {
            SharedPreferences publish = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
            publish.edit().clear().commit();
        }
    }

    /**
     * Returns an empty list if the context is null or the key holds nothing. If a null list was
     * saved, the stored text is "null" and Gson returns null, so callers should handle null as
     * well.
     */
    public ArrayList<UP> loadSharedPreferencesLogList(Context context, String file, String key) {
        ArrayList<UP> newsList = new ArrayList<UP>();

        if (context != null) {
            SharedPreferences publish = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = publish.getString(key, "");
            if (!json.isEmpty()) {
                // An anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds UP objects rather than untyped maps.
                Type type = new TypeToken<ArrayList<UP>>() {
                }.getType();
                newsList = gson.fromJson(json, type);
            }
        }

        return newsList;
    }


    /**
     * Works the same way as loadSharedPreferencesLogList but for UpHeaderNews. It must be paired
     * with saveSharedPreferencesLogList_header using the same file and key.
     */
    public ArrayList<UpHeaderNews> loadSharedPreferencesLogList_header(Context context, String file, String key) {
        ArrayList<UpHeaderNews> newsList = new ArrayList<UpHeaderNews>();

        if (context != null) {
            SharedPreferences publish = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = publish.getString(key, "");
            if (!json.isEmpty()) {
                Type type = new TypeToken<ArrayList<UpHeaderNews>>() {
                }.getType();
                newsList = gson.fromJson(json, type);
            }
        }

        return newsList;
    }

    public void saveSharedPreferencesLogList_header(Context context, List<UpHeaderNews> list, String file, String key) {
        if (context != null) {
            SharedPreferences publish = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = publish.edit();
            Gson gson = new Gson();
            // The whole list is written as one JSON string, replacing whatever was stored under
            // the key before. Saving an empty list stores "[]".
            String json = gson.toJson(list);
            editor.putString(key, json);
            editor.commit();     // This line is IMPORTANT !!!
        }
    }

    /**
     * Because commit is synchronous, a load called right after this returns the list that was just
     * written.
     */
    public void saveSharedPreferencesLogList(Context context, List<UP> list, String file, String key) {
        if (context != null) {
            SharedPreferences publish = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = publish.edit();
            Gson gson = new Gson();
            String json = gson.toJson(list);
            editor.putString(key, json);
            editor.commit();     // This line is IMPORTANT !!!
        }
    }


    /**
     * All three conditions must hold, which is stricter than isNetworkAvailable. As a side effect,
     * the result is also stored in the static connected field.
     */
    public static boolean checknetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            connected = true;
        } else
            connected=false;
        return connected;
    }

}
