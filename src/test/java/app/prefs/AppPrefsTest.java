/*
 * Exercises the static AppPrefs store under Robolectric: saving a server app-info bean and reading
 * each field back through typed getters, parsing the underscore-joined book background string, and
 * the round trip of the last-read book state. All values sit in the shared preferences behind
 * AppPrefs.prefs, so a test can also write a raw key to feed the getters malformed data.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Test
    public void saveAppInfoThenGetters() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.instance);
        AppInfoRespBean bean = new AppInfoRespBean();
        bean.appType = 5;
        bean.coinName = "coins";
        bean.option012 = 1.5f;
        bean.extra = new JSONObject("{\"k\":1}");
        AppPrefs.saveAppInfo(bean);

        assertEquals(5, AppPrefs.getAppType());
        // the in-memory app info is left alone by saveAppInfo
        assertEquals(0, BaseApplication.instance.appInfo.appType);
        assertEquals("coins", AppPrefs.getCoinName());
        assertEquals(1.5f, AppPrefs.getLineSpacingScale(), 0f);
        // The bean never sets a category type, so the 2 comes from a default rather than from the
        // saved bean.
        assertEquals(2, AppPrefs.getCategoryType());
        assertEquals(1, AppPrefs.getExtraJson().getInt("k"));
        // Likewise no page name was set above, so "Bookshelf" is a default value.
        assertEquals("Bookshelf", AppPrefs.getPageBsName());

        // a null extra is stored as "null" and read back as an empty object
        bean.extra = null;
        AppPrefs.saveAppInfo(bean);
        assertEquals(0, AppPrefs.getExtraJson().length());
    }

    @Test
    public void bookBackgroundParsedOrRejected() {
        // Five ids are stored as one string and read back as a list in the same order.
        AppPrefs.setBookBackground(10, 20, 30, 7, 8);
        assertEquals(Arrays.asList(10, 20, 30, 7, 8), AppPrefs.getBookBackgroundIds());

        // Too few parts or a part that is not a number yields an empty list, never a partial one.
        for (String bad : new String[]{"10_20", "10_x_30"}) {
            // Writing the raw key bypasses setBookBackground, which only produces well-formed
            // strings.
            AppPrefs.prefs.edit().putString("book_background_str", bad).apply();
            assertTrue(AppPrefs.getBookBackgroundIds().isEmpty());
        }
    }

    @Test
    public void lastBookStateRoundTrip() {
        assertEquals(Collections.emptyList(), AppPrefs.getLastBookState());
        // arguments: book type, book id, time, course id, course item id
        AppPrefs.saveLastBookState(2, 7, 1700000000, 3, 4);
        // The getter returns the book id before the book type: saving (2, 7, ...) reads back as 7,
        // 2, then time, course id and course item id.
        assertEquals(Arrays.asList(7, 2, 1700000000, 3, 4), AppPrefs.getLastBookState());
    }
}
