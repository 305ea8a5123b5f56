/*
 * Keeps the e-book reader's display settings in a preferences file of their own: brightness and
 * its mode, page colour, font size, family and line height, and night mode. Each setter writes one
 * key with apply(), and each getter returns a fixed default until that key has been saved. Loading
 * the class needs BaseApplication.instance to be set.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravano.vvportal.BaseApplication;

public class EpubPrefs {
    private static final String KEY_P_EPUB_BRIGHTNESS = "kEpubBrightness";
    private static final String KEY_P_EPUB_BRIGHTNESS_MODE = "kEpubBrightnessMode";
    private static final String KEY_P_EPUB_PAGE_COLOR = "kEpubPageColor";
    private static final String KEY_P_EPUB_FONT_SIZE = "kEpubFontSize";
    private static final String KEY_P_EPUB_FONT_FAMILY = "kEpubFontFamily";
    private static final String KEY_P_EPUB_FONT_LINE_HEIGHT = "kEpubFontLineHeight";
    private static final String KEY_P_EPUB_NIGHT_MODE = "kEpubNightMode";

    private static SharedPreferences prefs = BaseApplication.instance.getSharedPreferences("epubSetting", Context.MODE_PRIVATE);

    public static void setEpubBrightness(int depth) {
        prefs.edit().putInt(KEY_P_EPUB_BRIGHTNESS, depth).apply();
    }

    public static int getEpubBrightness() {
        // Defaults to 68 until a brightness is saved.
        return prefs.getInt(KEY_P_EPUB_BRIGHTNESS, 68);
    }

    public static void setEpubBrightnessMode(int option) {
        prefs.edit().putInt(KEY_P_EPUB_BRIGHTNESS_MODE, option).apply();
    }

    public static int getEpubBrightnessMode() {
        return prefs.getInt(KEY_P_EPUB_BRIGHTNESS_MODE, 1);
    }

    public static void setEpubPageColor(String str) {
        prefs.edit().putString(KEY_P_EPUB_PAGE_COLOR, str).apply();
    }

    public static String getEpubPageColor() {
        // The page colour is kept as a string; the hex text shown is the default.
        return prefs.getString(KEY_P_EPUB_PAGE_COLOR, "#f6f5f1");
    }

    public static void setEpubFontSize(int size) {
        prefs.edit().putInt(KEY_P_EPUB_FONT_SIZE, size).apply();
    }

    public static int getEpubFontSize() {
        return prefs.getInt(KEY_P_EPUB_FONT_SIZE, 18);
    }

    public static void setEpubFontFamily(String family) {
        prefs.edit().putString(KEY_P_EPUB_FONT_FAMILY, family).apply();
    }

    public static String getEpubFontFamily() {
        // Returns "" until a family is saved.
        return prefs.getString(KEY_P_EPUB_FONT_FAMILY, "");
    }

    public static void setEpubFontLineHeight(float height) {
        prefs.edit().putFloat(KEY_P_EPUB_FONT_LINE_HEIGHT, height).apply();
    }

    public static float getEpubFontLineHeight() {
        // Defaults to 0, so a saved 0 and a never-saved height read the same.
        return prefs.getFloat(KEY_P_EPUB_FONT_LINE_HEIGHT, 0);
    }

    public static void setEpubNightMode(boolean isNight) {
        prefs.edit().putBoolean(KEY_P_EPUB_NIGHT_MODE, isNight).apply();
    }

    public static boolean isEpubNightMode() {
        // Off until setEpubNightMode(true) is called.
        return prefs.getBoolean(KEY_P_EPUB_NIGHT_MODE, false);
    }
}
