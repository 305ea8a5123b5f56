/*
 * Tests the DAOs of an in-memory DictDatabase: hot words are inserted, sampled at random and
 * cleared, search history is read newest first and turned into hot words, and the server time
 * offset is read back. Main-thread queries are allowed so each DAO call runs inline in the test,
 * and each test gets a fresh database that is closed afterwards.
 */
package app.dict.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.bravano.vvportal.dict.main.data.DictDatabase;
import com.bravano.vvportal.dict.main.data.bean.HotWord;
import com.bravano.vvportal.dict.main.data.bean.SearchHistory;
import com.bravano.vvportal.dict.main.data.bean.ServerTimeOffset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DictDaoTest {
    private DictDatabase db;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DictDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void hotWordsInsertSampleClear() {
        HotWordDao dao = db.hotWordDao();
        dao.insert(Arrays.asList(new HotWord(1, "a", 10, 100, "r1"), new HotWord(2, "b", 20, 200, null),
                new HotWord(3, "c", 30, 300, "r3")));
        // Inserting index 2 again replaces the row: the readback holds "b2", 21, 201 and "r2"
        // instead of the first values.
        dao.insert(Arrays.asList(new HotWord(2, "b2", 21, 201, "r2")));
        List<HotWord> two = dao.getRandomWords(2);
        assertEquals(2, two.size());
        // The two sampled words have distinct ids, so a sample doesn't repeat a row.
        assertEquals(2, new HashSet<>(Arrays.asList(two.get(0).getIndexXId(), two.get(1).getIndexXId())).size());
        Set<String> all = new HashSet<>();
        // Asking for 5 from 3 rows returns all three. Each string joins index, word, offset, entry
        // and ref.
        for (HotWord w : dao.getRandomWords(5)) {
            all.add(w.getIndexXId() + w.getShowWordValue() + w.getOffsetXId() + w.getEntryXId() + w.getRefId());
        }
        assertEquals(new HashSet<>(Arrays.asList("1a10100r1", "2b221201r2", "3c30300r3")), all);
        dao.clear();
        assertTrue(dao.getRandomWords(5).isEmpty());
    }

    @Test
    public void searchHistoryNewestFirstHotWordsDelete() {
        SearchHistoryDao dao = db.searchHistoryDao();
        dao.insert(new SearchHistory(1, "w1", "s1", "t1", 0, 11, 111, "r1", "p1", 100L));
        dao.insert(new SearchHistory(2, "w2", "s2", null, 1, 12, 112, null, null, 300L));
        // 5,000,000,000 is beyond the int range, so this checks that time is stored as a full
        // long. It is also the largest time, so it comes first.
        dao.insert(new SearchHistory(3, "w3", "s3", "t3", 0, 13, 113, "r3", "p3", 5_000_000_000L));
        List<SearchHistory> all = dao.getAll();
        assertEquals(3, all.get(0).getIndexXId());
        assertEquals(5_000_000_000L, all.get(0).getTime());
        assertEquals(2, all.get(1).getIndexXId());
        // A null translation reads back as null.
        assertNull(all.get(1).getTranslationValue());
        assertEquals("p1", all.get(2).getPrtId());
        Set<String> hot = new HashSet<>();
        for (HotWord w : dao.getHotWords()) {
            hot.add(w.getIndexXId() + w.getShowWordValue() + w.getOffsetXId() + w.getEntryXId() + w.getRefId());
        }
        // Each hot word takes its word from the history's second field: history 1 gives index 1,
        // word "s1", offset 11, entry 111 and ref "r1". History 2 doesn't appear in the result.
        assertEquals(new HashSet<>(Arrays.asList("1s111111r1", "3s313113r3")), hot);
        dao.deleteByIndex(3);
        // Deleting an index that doesn't exist has no effect, and the count stays at 2.
        dao.deleteByIndex(9);
        assertEquals(2, dao.getAll().size());
        assertEquals(2, dao.getAll().get(0).getIndexXId());
        dao.clearAll();
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void serverTimeOffsetFirstRow() {
        ServerTimeOffsetDao dao = db.serverTimeOffsetDao();
        // With an empty table, get() returns null.
        assertNull(dao.get());
        dao.insert(new ServerTimeOffset(1000L, 900L));
        dao.insert(new ServerTimeOffset(2000L, 1900L));
        ServerTimeOffset first = dao.get();
        // get() returns the first row inserted, whose generated id is 1, not the newest row.
        assertEquals(1, first.get_id());
        assertEquals(1000L, first.getServerTime());
        assertEquals(900L, first.getLocalTime());
    }
}
