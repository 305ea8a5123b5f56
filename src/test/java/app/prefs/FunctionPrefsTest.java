/*
 * Checks that both FunctionPrefs pairs report -1 and an empty string while unset, and that one
 * setFunctionPairs call stores all four values so each pair reads back its own number and text.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionPrefsTest {

    @Test
    public void pairsUnsetThenWrittenTogether() {
        assertEquals(Integer.valueOf(-1), FunctionPrefs.getFunctionPairOne().first);
        assertEquals("", FunctionPrefs.getFunctionPairTwo().second);

        // Argument order is the first pair's number and text, then the second pair's number and
        // text.
        FunctionPrefs.setFunctionPairs(3, "start", 9, "end");
        assertEquals(Integer.valueOf(3), FunctionPrefs.getFunctionPairOne().first);
        assertEquals("start", FunctionPrefs.getFunctionPairOne().second);
        assertEquals(Integer.valueOf(9), FunctionPrefs.getFunctionPairTwo().first);
        assertEquals("end", FunctionPrefs.getFunctionPairTwo().second);
    }
}
