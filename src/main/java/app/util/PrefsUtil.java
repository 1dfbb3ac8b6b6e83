/*
 * Wraps one private preferences file, named by prefsName, behind static typed getters and setters.
 * Every method opens the file through getPrefs. A null context makes getPrefs log and return null,
 * after which the calling method throws a NullPointerException. Readers return the given or fixed
 * default for missing keys. Writers use apply, so the new value is readable in memory at once and
 * reaches disk later. addInt and subtractInt read, change and write back, treating a missing key
 * as 500.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Centralizes SharedPreferences access.
 */
public abstract class PrefsUtil {

    //region Preference Keys
    public static int defaultValue = 7;
    /**
     * Every key below lives in this one file; renaming it would make all stored values read as
     * their defaults.
     */
    public static String prefsName = "math_games";
    public static String defaultLanguage = "en";
    public static String languageKey = "Language";
    public static boolean defaultValueSound = true;
    public static boolean defaultValueMusic = true;
    /**
     * Key for the sound-effects switch; getFlag reads it as false when it was never stored.
     */
    public static String onValue = "on";
    public static String onValue1 = "on1";
    /**
     * Key for the background-music switch; SoundPlayer reads it with a default of true.
     */
    public static String backgroundSoundKey = "SELECT_BACKGROUND_SOUND";
    /**
     * Key that must be stored as true before the rating dialog can appear; each rating choice
     * stores false.
     */
    public static String rateDialogKey = "IS_NEED_TO_SHOW_RATE_DIALOG";
    public static String appOpenCountKey = "COUNT_EVENT_FOR_APP_OPEN";
    public static String levelPlayCountKey = "COUNT_EVENT_PLAY_LEVEL";
    public static String playCountKey = "COUNT_EVENT_PLAY";
    public static String firstOpenKey = "OPEN_APP_FIRST_TIME";
    public static String earnedCoinKey = "USER_EARN_COIN";
    public static String completedLevelKey = "USER_TOTAL_COMPLETE_LEVEL";
    public static String ageSelectionDoneKey = "IS_AGE_SELECTION_DONE";
    public static String selectedAgeKey = "SELECTED_AGE";
    public static String selectedProfileKey = "SELECTED_PROFILE_NAME";
    //endregion

    //region Core Access Methods
    public static boolean hasKey(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.contains(key);
    }

    public static int readInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Formats the current day as two-digit day, two-digit month and four-digit year joined by
     * hyphens, using the default locale.
     */
    public static String getTodayDate() {
        // Create a date format for "dd-MM-yyyy"
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return dateFormat.format(new Date());
    }

    public static int getIntOrZero(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key, 0);
    }

    public static boolean getFlag(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(key, false);
    }

    public static boolean getFlagOr(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(key, defaultValue);
    }

    public static String getStringOr(Context context, String key, String defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key, defaultValue);
    }

    public static int readIntOrDefault(Context context, String key, int defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Opens the file in private mode, readable only by this app.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (context == null) {
            Log.e("SharedPreferencesUtil", "Context is null");
            return null;
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
    //endregion

    //region Typed Writers
    public static String getString2(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        // A missing key returns the empty string rather than null.
        return prefs.getString(key, "");
    }

    public static void putInt2(Context context, String key, int value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putInt(key, value).apply();  // Asynchronous save
    }

    public static void putString2(Context context, String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString(key, value).apply();  // Asynchronous save
    }

    /**
     * Starts from 500 when the key is missing. For example, a first award of 20 stores 520, and
     * adding 1000 then stores 1520.
     */
    public static void addInt(Context context, String key, int value) {
        SharedPreferences prefs = getPrefs(context);
        int currentValue = readInt(context, key, 500);
        int newValue = currentValue + value;
        prefs.edit().putInt(key, newValue).apply();  // Asynchronous save
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putBoolean(key, value).apply();  // Asynchronous save
    }

    public static void subtractInt(Context context, String key, int value) {
        SharedPreferences prefs = getPrefs(context);
        // Nothing stops the result going below zero: with 520 stored, subtracting 600 stores -80.
        int currentValue = readInt(context, key, 500);
        int newValue = currentValue - value;
        prefs.edit().putInt(key, newValue).apply();  // Asynchronous save
    }
    //endregion
}
