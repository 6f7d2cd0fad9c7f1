package br.org.fenletix.guiauol.manager;

import android.content.Context;
import android.content.SharedPreferences;

import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;

/**
 * Class responsible of manage the sharepreference
 */
public final class SharedPreferencesManager {

    /**
     * All accessors read and write the single private file PREFS_NAME, so every key below shares
     * one namespace.
     */
    private static final String TAG = SharedPreferencesManager.class.getSimpleName();

    /**
     * These strings are the keys on disk. Changing one leaves values already saved under the old
     * string unread.
     */
    public static final String KEY_PREFERENCE_NEXT_EXPIRED_TIMER = "expired_timer";
    public static final String KEY_PREFERENCE_CONFIG_REPEAT_CHECK_TIME = "config_repeat_check_time";
    public static final String KEY_PREFERENCE_LAST_LOGIN_TOKEN = "lastLoginToken";
    public static final String KEY_PREFERENCE_LAST_LOGIN_SOURCE = "lastLoginSource";
    public static final String KEY_PREFERENCE_FIRST_ACCESS = "firstAccess";
    public static final String KEY_PREFERENCE_SHOWED_TUTORIAL = "showedTutorial";
    public static final String KEY_PREFERENCE_UOL_PING_SERVICE = "KEY_PREFERENCE_UOL_PING_SERVICE";

    /**
     * Each cookie is kept as two entries: one key for its value and one for its domain.
     */
    public static final String KEY_PREFERENCE_COOKIE_VALUE_UCMMT_SAT = "cookieValueUCMMT_SAT";
    public static final String KEY_PREFERENCE_COOKIE_DOMAIN_UCMMT_SAT = "cookieDomainUCMMT_SAT";
    public static final String KEY_PREFERENCE_COOKIE_VALUE_UCMMT_STK = "cookieValueUCMMT_STK";
    public static final String KEY_PREFERENCE_COOKIE_DOMAIN_UCMMT_STK = "cookieDomainUCMMT_STK";
    public static final String KEY_PREFERENCE_COOKIE_VALUE_CAUBR01 = "cookieValueCAUBR01";
    public static final String KEY_PREFERENCE_COOKIE_DOMAIN_CAUBR01 = "cookieDomainCAUBR01";
    public static final String KEY_PREFERENCE_COOKIE_VALUE_X_UOL_SOCIAL_TK = "cookieValueX_UOL_SOCIAL_TK";
    public static final String KEY_PREFERENCE_COOKIE_DOMAIN_X_UOL_SOCIAL_TK = "cookieDomainX_UOL_SOCIAL_TK";

    /**
     * Name of the shared preferences file.
     */
    private static final String PREFS_NAME = "GuiaUOL_Preferences";


    /**
     * Private Constructor.
     */
    private SharedPreferencesManager() {
    }

    /**
     * Method that read a preference string
     * @param context Current Context
     * @param preferenceName Preference Name
     * @return String with called preference
     */
    public static String readPreferenceString(final Context context, final String preferenceName) {
        // Mode private keeps the file to this app's user id. Reading a key stored as another type
        // makes the platform getter throw ClassCastException.
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        // A missing key reads as UtilString.STR_EMPTY, never null. Callers cannot tell an absent
        // key from one stored with that value, so use hasPreference when the difference matters.
        String result = sharedPrefs.getString(preferenceName, UtilString.STR_EMPTY);
        Log.d(TAG, "Read Preference: " + preferenceName + " Value: " + result);
        return result;
    }

    /**
     * Method that read a preference string with a default string
     * @param context Current Context
     * @param preferenceName Preference Name
     * @param defaultValue Default Value
     * @return String with called preference
     */
    public static String readPreferenceString(final Context context, final String preferenceName,
                                              final String defaultValue) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        // The caller's default is returned only when the key is absent, and it may be null. A
        // stored value always wins, even one equal to the default.
        String result = sharedPrefs.getString(preferenceName, defaultValue);
        Log.d(TAG, "Read Preference: " + preferenceName + " Value: " + result);
        return result;
    }

    /**
     * Method that read a preference long
     * @param context Current Context
     * @param preferenceName Preference Name
     * @return Long with called preference
     */
    public static long readPreferenceLong(final Context context, final String preferenceName) {
        // A missing key reads as -1. A stored -1 looks the same as an absent entry unless
        // hasPreference is checked.
        long result = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getLong(preferenceName, -1);
        Log.d(TAG, "Read Preference: " + preferenceName + " Value: " + result);
        return result;
    }

    /**
     * Method that read a preference int
     * @param context Current Context
     * @param preferenceName Preference Name
     * @return int with called preference
     */
    public static int readPreferenceInt(final Context context, final String preferenceName) {
        // A missing key reads as -1, so -1 is ambiguous in the same way as readPreferenceLong. Use
        // the overload with a default for another fallback.
        int result = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getInt(preferenceName, -1);
        Log.d(TAG, "Read Preference: " + preferenceName + " Value: " + result);
        return result;
    }

    /**
     * Method that read a preference int with a default int
     * @param context Current Context
     * @param preferenceName Preference Name
     * @param defaultValue Default Value
     * @return int with called preference
     */
    public static int readPreferenceInt(final Context context, final String preferenceName,
                                        final int defaultValue) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        int result = sharedPrefs.getInt(preferenceName, defaultValue);
        Log.d(TAG, "Read Preference: " + preferenceName + " Value: " + result);
        return result;
    }

    /**
     * Method that read a preference boolean
     * @param context Current Context
     * @param preferenceName Preference Name
     * @return boolean with called preference
     */
    public static boolean readPreferenceBoolean(final Context context,
                                                final String preferenceName) {
        // An absent key reads as false.
        return readPreferenceBoolean(context, preferenceName, false);
    }

    /**
     * Method that read a preference boolean with a default boolean
     * @param context Current Context
     * @param preferenceName Preference Name
     * @param defaultValue Default Value
     * @return boolean with called preference
     */
    public static boolean readPreferenceBoolean(final Context context, final String preferenceName,
                                                final boolean defaultValue) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        boolean result = sharedPrefs.getBoolean(preferenceName, defaultValue);
        Log.d(TAG, "Read Preference: " + preferenceName + " Value: " + Boolean.toString(result));
        return result;
    }

    /**
     * Method that write a preference string
     * @param context Current Context
     * @param preferenceName Preference Name
     * @param preferenceValue Value of preference
     */
    public static void writePreferenceString(final Context context, final String preferenceName,
                                             final String preferenceValue) {
        Log.d(TAG, "Write Preference: " + preferenceName + " Value: " + preferenceValue);
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(preferenceName, preferenceValue);
        // commit() blocks until the edit is written to disk, so the value is persisted by the time
        // this method returns.
        editor.commit();
    }

    /**
     * Method that write a preference long
     * @param context Current Context
     * @param preferenceName Preference Name
     * @param preferenceValue Value of preference
     */
    public static void writePreferenceLong(final Context context, final String preferenceName,
                                           final long preferenceValue) {
        Log.d(TAG, "Write Preference: " + preferenceName + " Value: " + preferenceValue);
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(preferenceName, preferenceValue);
        editor.commit();
    }

    /**
     * Method that write a preference int
     * @param context Current Context
     * @param preferenceName Preference Name
     * @param preferenceValue Value of preference
     */
    public static void writePreferenceInt(final Context context, final String preferenceName,
                                           final int preferenceValue) {
        Log.d(TAG, "Write Preference: " + preferenceName + " Value: " + preferenceValue);
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(preferenceName, preferenceValue);
        editor.commit();
    }

    /**
     * Method that write a preference boolean
     * @param context Current Context
     * @param preferenceName Preference Name
     * @param preferenceValue Value of preference
     */
    public static void writePreferenceBoolean(final Context context, final String preferenceName,
                                              final boolean preferenceValue) {
        Log.d(TAG, "Write Preference: " + preferenceName + " Value: " + preferenceValue);
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(preferenceName, preferenceValue);
        editor.commit();
    }

    /**
     * Method to remove a preference item.
     * @param context Current Context.
     * @param preferenceName Key of the sharedPreference to be removed.
     */
    public static void removePreference(final Context context, final String preferenceName) {
        Log.d(TAG, "Remove Preference: " + preferenceName);
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Removing a key that is not present changes nothing. Afterwards every read returns its
        // fallback (empty string, -1 or false).
        editor.remove(preferenceName);
        editor.commit();
    }

    /**
     * Method that returns if a preference exists or not in SharedPreferences.
     * @param context Current Context.
     * @param preferenceName Key to be forwarded in order to retrieve the value from
     * SharedPreferences.
     * @return Flag to indicate whether a preference exists in SharedPreferences.
     */
    public static boolean hasPreference(final Context context, final String preferenceName) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        // This is true even when the stored value equals a reader's fallback. It is the only way
        // here to tell a stored -1, false or empty value from a missing one.
        return sharedPrefs.contains(preferenceName);
    }
}
