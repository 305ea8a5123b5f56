/*
 * Runs the static detail loaders against a local BackendServer that serves detail-data.json, then
 * checks what they produce. Results are checked in four places: EventBus events caught by a
 * catch-all subscriber, broadcast intents recorded by the Robolectric shadow application, rows
 * read back with SQL, and requests the server logged. Setup points the app's server config at the
 * test server and signs in user 11; teardown reverses both. Each test starts asynchronous work and
 * then calls drain() before asserting, so results are in place when they are read.
 */
package app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.book.BookDetailResult;
import app.book.BookInfo;
import app.book.DownloadTask;
import app.course.BookItem;
import app.model.BookDetailHolder;
import app.model.BookDetailWithItem;
import app.model.FlaggedBookDetail;
import app.model.FlaggedItemDetail;
import app.model.IntValue;
import app.model.KeyedHelper;
import app.model.KeyedValue;
import backend.BackendServer;
import database.ReadDatabase;
import database.ReadDatabaseManager;
import database.WriteDatabaseManager;
import repository.BookRepository;

@RunWith(RobolectricTestRunner.class)
public class DetailLoaderTest {
    /**
     * Events may be posted from executor threads, so adds are locked. Tests read the list by
     * index, so the order of arrival is part of what they check.
     */
    private final List<Object> events = new ArrayList<>();
    private BaseApplication app;
    private BackendServer server;

    /**
     * Subscribing to Object means every event type posted on the default bus ends up in the list.
     */
    @Subscribe
    public void on(Object event) {
        synchronized (events) {
            events.add(event);
        }
    }

    @Before
    public void start() throws Exception {
        server = new BackendServer(Paths.get(getClass().getResource("/detail-data.json").toURI()));
        app = BaseApplication.instance;
        // The server URL is committed under "app_server", and a new ServerConfig is then built
        // from the same preferences so that it reads the value just written.
        app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE).edit().putString("app_server", server.url()).commit();
        app.serverConfig = app.new ServerConfig(app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE));
        User user = new User();
        // Id 11 is the user_id that the user_record hit-count query later looks for.
        user.id = 11;
        app.setUser(user);
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        server.close();
    }

    /**
     * Submits an empty task to each executor and blocks on it, in three rounds. Work that finishes
     * on one executor can queue more work on another, so one pass may return before that chained
     * work has run.
     */
    private void drain() throws Exception {
        for (int i = 0; i < 3; i++) {
            app.ioExecutor.submit(() -> { }).get();
            app.requestExecutor.submit(() -> { }).get();
            app.taskExecutor.submit(() -> { }).get();
        }
    }

    /**
     * Returns the last matching intent, because each later match overwrites found. Returns null if
     * none matches.
     */
    private Intent broadcast(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction().equals(action)) found = intent;
        }
        return found;
    }

    /**
     * longForQuery reads the first column of the first row as a long. It serves both COUNT queries
     * and single-value reads such as downloaded or hits. The close in finally keeps the manager's
     * open/close calls paired even if the query throws.
     */
    private long count(String sql) {
        ReadDatabase db = ReadDatabaseManager.getInstance().openDatabase();
        try {
            return DatabaseUtils.longForQuery(db.db, sql, null);
        } finally {
            ReadDatabaseManager.getInstance().closeDatabase();
        }
    }

    @Test
    public void detailFetchesPostTheirEvents() throws Exception {
        // Only the listener's identity is checked later, so its constructor arguments don't matter
        // here.
        DetailListener listener = new DetailListener(null, null, null, -1, -1, -1);
        BookItem item = new BookItem();
        BookDetailLoader.fetchDetailAsync("k", 4, "b7", 1, false);
        BookDetailLoader.fetchDetailWithListenerAsync("b7", listener);
        BookDetailLoader.fetchSimpleDetailAsync("none");
        BookDetailLoader.fetchBookItemAsync("b7", item);
        BookDetailLoader.fetchBookDetailAsync("b7", 1, true);
        BookDetailLoader.fetchBookDetailAsync("none", 1, true);
        BookDetailLoader.fetchItemDetailAsync("i9", 2, true);
        BookDetailLoader.fetchItemDetailAsync("none", 2, true);
        BookDetailLoader.fetchItemDetailByTagAsync("t", 1, "i9", 2, false);
        // The two calls with "bad" ids report failure through broadcasts rather than events. That
        // leaves 11 calls minus 2, which gives the 9 events asserted below, in call order.
        BookDetailLoader.fetchDetailAsync("k2", 4, "bad", 1, false);
        BookDetailLoader.fetchItemDetailByTagAsync("t2", 6, "bad", 2, false);
        drain();

        assertEquals(9, events.size());
        KeyedHelper keyed = (KeyedHelper) events.get(0);
        assertEquals("k", keyed.getKey());
        assertEquals(7, keyed.getValue().book.id);
        assertEquals("p2.jpg", keyed.getValue().book.pages.get(1).path);
        DetailResultEvent withListener = (DetailResultEvent) events.get(1);
        assertEquals("x,y", withListener.detail.bookMarks);
        assertSame(listener, withListener.callback);
        // An unknown id yields a holder whose value is null, not a missing event.
        assertNull(((BookDetailHolder) events.get(2)).value);
        assertSame(item, ((BookDetailWithItem) events.get(3)).extra);
        assertTrue(((FlaggedBookDetail) events.get(4)).getFlag());
        // fetchBookDetailAsync with an unknown id posts an IntValue of Integer.MIN_VALUE, while
        // fetchItemDetailAsync with one posts 5.
        assertEquals(Integer.MIN_VALUE, ((IntValue) events.get(5)).getValue());
        assertEquals(9, ((FlaggedItemDetail) events.get(6)).getValue().book.id);
        assertEquals(5, ((IntValue) events.get(7)).getValue());
        assertEquals("t", ((KeyedValue) events.get(8)).getKey());
        // A failure broadcast's action is "detail_fail" followed by the key. Its KEY_WORKER_FLAG
        // carries the second argument passed in, here 4 and 6.
        assertEquals(4, broadcast("detail_failk2").getIntExtra("KEY_WORKER_FLAG", 0));
        assertEquals(6, broadcast("detail_failt2").getIntExtra("KEY_WORKER_FLAG", 0));
        // Saved locally: the book with its pages, the item, and the user's hit counts.
        assertEquals(2, count("SELECT COUNT(*) FROM page WHERE book_id = 7"));
        assertEquals(1, count("SELECT downloaded FROM book WHERE id = 9 AND kind = 2"));
        // Only fetchBookDetailAsync counts a hit for the book.
        assertEquals(1, count("SELECT hits FROM user_record WHERE user_id = 11 AND resource_id = 70"));

        // a guest's fetch records no hit and posts the book
        app.setUser(null);
        // Clearing the list makes index 0 the guest fetch's event.
        events.clear();
        BookDetailLoader.fetchBookDetailAsync("b7", 1, true);
        drain();
        assertEquals(7, ((FlaggedBookDetail) events.get(0)).getValue().book.id);
    }

    @Test
    public void notesAndBookmarksAreSaved() throws Exception {
        // Note "n" has content and offsets; "m" has none and false as its last argument. Both go
        // to page 2 of book 7.
        BookDetailLoader.saveNoteAsync("n", 1, 7, 2, 0xff0000, 10, "u", "text", true);
        BookDetailLoader.saveNoteAsync("m", 1, 7, 2, 0, 0, null, null, false);
        drain();
        // The data extra is a serializable Long, so it is compared with 1L rather than 1.
        assertEquals(1L, broadcast("detail_successn").getSerializableExtra("KEY_WORKER_DATA"));
        assertTrue(broadcast("detail_successn").getBooleanExtra("IS_ADD", false));
        assertEquals(1L, broadcast("detail_successm").getSerializableExtra("KEY_WORKER_DATA"));
        // A page holds one bookmark, so a second one on it fails.
        BookDetailLoader.saveNoteAsync("m2", 1, 7, 2, 0, 0, null, null, false);
        drain();
        // The failure flag for a rejected bookmark is 1.
        assertEquals(1, broadcast("detail_failm2").getIntExtra("KEY_WORKER_FLAG", 0));
        // The note with content is stored once, with its start offset of 10.
        assertEquals(1, count("SELECT COUNT(*) FROM note WHERE content = 'text' AND start_offset = 10"));
    }

    @Test
    public void uploadsReachTheServerAndStoreItsAnswers() throws Exception {
        HashMap<String, String> form = new HashMap<>();
        form.put("minutes", "12");
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Token", "tk");
        BookDetailLoader.uploadUserDataAsync(form, headers);
        BookDetailLoader.uploadReadingDataAsync(form, headers);
        drain();
        for (String path : new String[]{"/user/data", "/reading/data"}) {
            BackendServer.Request request = server.requests(path).get(0);
            assertEquals("12", request.params.get("minutes"));
            // The header is sent as "X-Token" but looked up as "X-token". This passes only if the
            // server's header map ignores case.
            assertEquals("tk", request.headers.get("X-token"));
        }
        assertEquals(1, count("SELECT COUNT(*) FROM server_data WHERE kind = 'user' AND name = 'vip' AND value = '1'"));
        // The value column holds the text '12', which longForQuery converts to the number 12.
        assertEquals(12, count("SELECT value FROM server_data WHERE kind = 'reading' AND name = 'minutes'"));
    }

    @Test
    public void downloadsAreQueuedUnlessDone() throws Exception {
        // This read connection stays open for the whole test and is closed at its end.
        ReadDatabase rd = ReadDatabaseManager.getInstance().openDatabase();
        BookInfo done = new BookInfo();
        done.id = 3;
        BookRepository.getInstance().updateBookInfo(rd, WriteDatabaseManager.getInstance().openDatabase(), done);
        WriteDatabaseManager.getInstance().closeDatabase();
        // Book 3 was stored just above, so ensureDownloaded reports true at once.
        assertTrue(BookDetailLoader.ensureDownloaded(rd, 3, 1, 0, null, null, null, true));

        DownloadTask task = new DownloadTask();
        task.bookId = 7;
        task.type = 1;
        // Book 7 isn't stored yet, so the call returns false and queues a sync on the server.
        assertFalse(BookDetailLoader.ensureDownloaded(rd, 7, 1, 5, "s", "tok", task, true));
        drain();
        Map<String, String> sync = server.requests("/book/sync").get(0).params;
        // The four parameters are joined into one string, so a mismatch shows all of them. The
        // expected text pairs from, sign, type and screenType with 5, "s", "tok" and 7.
        assertEquals("5 s tok 7", sync.get("from") + " " + sync.get("sign") + " " + sync.get("type") + " " + sync.get("screenType"));
        // After the sync ran, book 7 counts as downloaded even with no task and false as the last
        // argument.
        assertTrue(BookDetailLoader.ensureDownloaded(rd, 7, 1, 0, null, null, null, false));
        Intent updated = broadcast("update_not_exist_item_success");
        // The broadcast holds book id 7 in ITEM_TYPE and type 1 in ITEM_ID.
        assertEquals("7 1", updated.getIntExtra("ITEM_TYPE", 0) + " " + updated.getIntExtra("ITEM_ID", 0));
        assertEquals(1, count("SELECT COUNT(*) FROM download_task WHERE book_id = 7"));

        BookDetailLoader.downloadItem(4, "code", 6, "t", 2, null);
        drain();
        assertEquals("code", server.requests("/item/sync").get(0).params.get("subscribeCode"));
        assertTrue(BookRepository.getInstance().isDownloaded(rd, 2, "9", true));
        // broadcast() returns the newest intent, so this one comes from downloadItem: ITEM_TYPE 4
        // and ITEM_ID 2.
        updated = broadcast("update_not_exist_item_success");
        assertEquals("4 2", updated.getIntExtra("ITEM_TYPE", 0) + " " + updated.getIntExtra("ITEM_ID", 0));
        ReadDatabaseManager.getInstance().closeDatabase();
    }

    @Test
    public void bookMarksBecomeTags() {
        LinearLayout row = new LinearLayout(app);
        View divider = new View(app);
        View segment = new View(app);
        BookDetailResult detail = new BookDetailResult();
        detail.bookMarks = "a,b";
        View.OnClickListener click = v -> { };
        // Binding twice still leaves two children, so a rebind replaces the tags instead of
        // appending to them.
        BookDetailLoader.bindBookMarks(detail, app, row, divider, segment, click);
        // False is the result when there are marks to show. Each mark becomes a clickable TextView
        // in the row.
        assertFalse(BookDetailLoader.bindBookMarks(detail, app, row, divider, segment, click));
        assertEquals(2, row.getChildCount());
        assertEquals("b", ((TextView) row.getChildAt(1)).getText().toString());
        assertTrue(row.getChildAt(0).hasOnClickListeners());
        // An empty string and the literal text "null" are both treated as no marks: the call
        // returns true and hides the row and the divider.
        for (String empty : new String[]{"", "null"}) {
            detail.bookMarks = empty;
            assertTrue(BookDetailLoader.bindBookMarks(detail, app, row, divider, segment, click));
            assertEquals(View.GONE, row.getVisibility());
            assertEquals(View.GONE, divider.getVisibility());
        }
    }

    @Test
    public void buyListAndPageDataBroadcastTheirOutcome() throws Exception {
        BookDataLoader.loadBuyList("x", 2);
        BookDataLoader.loadPageDataAsync("p");
        drain();
        // This runs after the first drain, so it sees what loadPageDataAsync already stored.
        PageDataLoader.getInstance().loadPageAsync("p", 1, 6, 2, "k", 0);
        drain();
        assertEquals(2, count("SELECT COUNT(*) FROM buy_list WHERE type = 2"));
        assertEquals("8 5", server.requests("/page/data").get(0).params.get("bookType") + " "
                + server.requests("/page/data").get(0).params.get("bookResId"));
        assertEquals(2, count("SELECT COUNT(*) FROM page WHERE book_id = 5"));
        // ITEM_ID matches the third argument, 6.
        assertEquals(6, broadcast("item_updated").getIntExtra("ITEM_ID", 0));
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) actions.add(intent.getAction());
        // The whole ordered list of actions is compared, so the order of broadcasts is checked as
        // well as their presence.
        assertEquals("[get_buy_list_success, get_page_data_success, page_data_updated, page_data_successk, item_updated]",
                actions.toString());

        // Keys "y" and "q" have no data on the server, so each call takes its failure path.
        BookDataLoader.loadBuyList("y", 2);
        BookDataLoader.loadPageDataAsync("q");
        PageDataLoader.getInstance().loadPageAsync("q", 1, 6, 2, "k", 0);
        PageDataLoader.getInstance().loadPageAsync("q", 1, 6, 2, null, 0);
        drain();
        assertTrue(broadcast("get_buy_list_fail") != null && broadcast("get_page_data_fail") != null);
        // With a key, the failure action is "page_data_fail" plus the key, and the error code
        // extra is 0. With a null key, the action is plain "page_data_fail".
        assertEquals(0, broadcast("page_data_failk").getIntExtra("KEY_WORKER_ERROR_CODE", -1));
        assertTrue(broadcast("page_data_fail") != null);
    }
}
