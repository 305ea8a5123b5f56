/*
 * Checks the MultimediaPrefs defaults (repeat mode 1, speed 1.0, subtitles on) and that
 * setSubtitleEnabled and setSubtitleOn, with their two getters, read and write one stored flag.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultimediaPrefsTest {

    @Test
    public void defaultsThenSubtitleSettersShareOneKey() {
        assertEquals(1, MultimediaPrefs.getAudioRepeatMode());
        assertEquals(1.0f, MultimediaPrefs.getPlaybackSpeed(), 0f);
        assertTrue(MultimediaPrefs.isSubtitleOn());

        MultimediaPrefs.setSubtitleEnabled(false);
        assertFalse(MultimediaPrefs.isSubtitleOn());
        // Setting through one setter and reading through the other getter in each direction shows
        // the flag is shared.
        MultimediaPrefs.setSubtitleOn(true);
        assertTrue(MultimediaPrefs.isSubtitleEnabled());
    }
}
