/*
 * Checks the EpubPrefs defaults for brightness and page colour, then that font size and night mode
 * saved through the setters read back and land in the separate "epubSetting" preferences file
 * under the key kEpubFontSize.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EpubPrefsTest {

    @Test
    public void defaultsThenSavedSettingsInOwnFile() {
        assertEquals(68, EpubPrefs.getEpubBrightness());
        assertEquals("#f6f5f1", EpubPrefs.getEpubPageColor());

        EpubPrefs.setEpubFontSize(22);
        EpubPrefs.setEpubNightMode(true);
        assertEquals(22, EpubPrefs.getEpubFontSize());
        assertTrue(EpubPrefs.isEpubNightMode());
        // Reading that file directly proves the setter writes there, not to the app's main
        // preferences.
        assertEquals(22, RuntimeEnvironment.getApplication()
                .getSharedPreferences("epubSetting", Context.MODE_PRIVATE).getInt("kEpubFontSize", 0));
    }
}
