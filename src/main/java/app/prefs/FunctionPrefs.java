/*
 * Stores flags, int values, timestamps and two number-text pairs in a preferences file of their
 * own, with plain number strings as keys. Each single setter writes one key with apply();
 * setFunctionPairs writes both pairs in one editor batch, so a reader sees either all four new
 * values or none of them. Each getter supplies its own default, which differs from key to key, so
 * callers must not assume 0 or false.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.bravano.vvportal.BaseApplication;

public class FunctionPrefs {
    /**
     * Each constant is the literal key string in this file; the numbers name keys only and are not
     * used as values.
     */
    private static final String KEY_FN_2 = "2";
    private static final String KEY_FN_3 = "3";
    private static final String KEY_FN_4 = "4";
    private static final String KEY_FN_5 = "5";
    private static final String KEY_FN_6 = "6";
    private static final String KEY_FN_7 = "7";
    private static final String KEY_FN_8 = "8";
    private static final String KEY_FN_9 = "9";
    private static final String KEY_FN_10 = "10";
    private static final String KEY_FN_11 = "11";
    private static final String KEY_FN_12 = "12";

    private static final String KEY_FN_13 = "13";

    private static final SharedPreferences prefs = BaseApplication.instance.getSharedPreferences(
            "com.bravano.vvportal.function", Context.MODE_PRIVATE);

    public static void setFunctionFlag7(boolean show) {
        prefs.edit().putBoolean(KEY_FN_7, show).apply();
    }

    public static boolean isFunctionFlag7() {
        // Off until setFunctionFlag7 stores true, unlike flag 13, which starts on.
        return prefs.getBoolean(KEY_FN_7, false);
    }

    public static int getFunctionValue5() {
        return prefs.getInt(KEY_FN_5, 0);
    }

    public static void setFunctionValue5(int state) {
        prefs.edit().putInt(KEY_FN_5, state).apply();
    }

    public static void setFunctionValue2(int state) {
        prefs.edit().putInt(KEY_FN_2, state).apply();
    }

    public static int getFunctionValue2() {
        return prefs.getInt(KEY_FN_2, 0);
    }

    public static void setFunctionValue4(int state) {
        prefs.edit().putInt(KEY_FN_4, state).apply();
    }

    public static int getFunctionValue4() {
        return prefs.getInt(KEY_FN_4, 0);
    }

    public static void setFunctionTime3(long time) {
        prefs.edit().putLong(KEY_FN_3, time).apply();
    }

    public static long getFunctionTime3() {
        // Both timestamps read as 0 until saved.
        return prefs.getLong(KEY_FN_3, 0);
    }

    public static void setFunctionTime6(long time) {
        prefs.edit().putLong(KEY_FN_6, time).apply();
    }

    public static long getFunctionTime6() {
        return prefs.getLong(KEY_FN_6, 0);
    }

    /**
     * Keys 9 and 10 form the first pair and 11 and 12 the second; for example setFunctionPairs(3,
     * "a", 5, "b") makes getFunctionPairOne return (3, "a") and getFunctionPairTwo return (5,
     * "b").
     */
    public static void setFunctionPairs(int start, String msg, int end, String msg2) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_FN_9, start);
        editor.putString(KEY_FN_10, msg);
        editor.putInt(KEY_FN_11, end);
        editor.putString(KEY_FN_12, msg2);
        editor.apply();
    }

    public static Pair<Integer, String> getFunctionPairOne() {
        // An unsaved pair reads as (-1, "").
        return new Pair<>(prefs.getInt(KEY_FN_9, -1), prefs.getString(KEY_FN_10, ""));
    }

    public static Pair<Integer, String> getFunctionPairTwo() {
        return new Pair<>(prefs.getInt(KEY_FN_11, -1), prefs.getString(KEY_FN_12, ""));
    }

    public static int getFunctionValue8() {
        // Defaults to 100, not 0.
        return prefs.getInt(KEY_FN_8, 100);
    }

    public static void setFunctionValue8(int status) {
        prefs.edit().putInt(KEY_FN_8, status).apply();
    }

    public static boolean isFunctionFlag13() {
        // Defaults to true until setFunctionFlag13(false) is called.
        return prefs.getBoolean(KEY_FN_13, true);
    }

    public static void setFunctionFlag13(boolean flag) {
        prefs.edit().putBoolean(KEY_FN_13, flag).apply();
    }
}
