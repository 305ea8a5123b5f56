/*
 * Keeps media playback settings in a preferences file of their own: audio repeat mode, subtitle
 * switch and playback speed. The two subtitle setters and the two subtitle getters all use the
 * same key, so either pair reads and writes one shared value. Each write uses apply().
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravano.vvportal.BaseApplication;

public final class MultimediaPrefs {

    private static final String KEY_P_AUDIO_REPEAT_MODE = "audio_repeat_mode";
    private static final String KEY_P_SUBTITLE_SUBTITLE_ON = "subtitle_enable";
    private static final String KEY_P_PLAYBACK_SPEED = "playback_speed";

    private static SharedPreferences prefs = BaseApplication.instance.getSharedPreferences("com.bravano.vvportal.multimedia", Context.MODE_PRIVATE);

    //保存音频循环方式
    public static void setAudioRepeatMode(int mode) {
        prefs.edit().putInt(KEY_P_AUDIO_REPEAT_MODE, mode).apply();
    }

    public static int getAudioRepeatMode() {
        // Defaults to 1 until a mode is saved.
        return prefs.getInt(KEY_P_AUDIO_REPEAT_MODE, 1);
    }

    //音频字幕设置
    public static boolean isSubtitleOn() {
        return prefs.getBoolean(KEY_P_SUBTITLE_SUBTITLE_ON, true);
    }

    public static void setSubtitleOn(boolean on) {
        prefs.edit().putBoolean(KEY_P_SUBTITLE_SUBTITLE_ON, on).apply();
    }

    public static void setPlaybackSpeed(float speed) {
        prefs.edit().putFloat(KEY_P_PLAYBACK_SPEED, speed).apply();
    }

    public static void setSubtitleEnabled(boolean subtitleEnabled) {
        // Same key as setSubtitleOn, so either setter changes what both getters return.
        prefs.edit().putBoolean(KEY_P_SUBTITLE_SUBTITLE_ON, subtitleEnabled).apply();
    }

    public static float getPlaybackSpeed() {
        // Defaults to 1.0f until a speed is saved.
        return prefs.getFloat(KEY_P_PLAYBACK_SPEED, 1.0f);
    }

    public static boolean isSubtitleEnabled() {
        return prefs.getBoolean(KEY_P_SUBTITLE_SUBTITLE_ON, true);
    }
}
