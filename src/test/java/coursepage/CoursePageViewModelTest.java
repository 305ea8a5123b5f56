/*
 * Exercises CoursePageViewModel against a loopback BackendServer that answers from the
 * coursepage/server.json resource, inside a Robolectric app with its databases. setUp points the
 * app's server config at that server, logs in user 42 with token "tk", and registers the test on
 * the default EventBus so that every posted event is collected in events. Each test drives a
 * model, then polls with await until a LiveData value or the n-th event of a type appears. The
 * server's request log is then used to check parameters and to count downloads.
 */
package coursepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.User;
import com.bravano.vvportal.course.datasource.local.PPTDatabase;
import com.bravano.vvportal.course.datasource.local.PPTDrawingPath;
import com.bravano.vvportal.database.CourseCardDatabase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import backend.BackendServer;
import card.DrawingRecord;
import card.SecondaryItem;
import card.LessonRef;
import card.PageItem;
import coursedata.CourseItem;
import database.WriteDatabaseManager;
import event.DrawingRecordEvent;
import event.PageEvent;
import event.SecondaryPageEvent;
import event.ShowErrorEvent;
import event.PageDrawingEvent;

@RunWith(RobolectricTestRunner.class)
public class CoursePageViewModelTest {
    /**
     * Events are added on whatever thread posts them while event() iterates on the test thread, so
     * a copy-on-write list keeps reading and adding apart.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private BaseApplication app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(getClass().getResource("/coursepage/server.json").toURI())), StandardCharsets.UTF_8));
        server = new BackendServer(data);
        // base_url can only be filled in once the server has its port; the server holds this same
        // JSONObject, so /course/page_info then answers with a base pointing at the server's
        // /files/ path.
        data.getJSONObject("/course/page_info").getJSONObject("data").put("base_url", server.url() + "files/");
        app = BaseApplication.instance;
        // commit writes synchronously, and the new ServerConfig is built after it, so it is
        // created with app_server already stored.
        app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE).edit().putString("app_server", server.url()).commit();
        app.serverConfig = app.new ServerConfig(app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE));
        User user = new User();
        user.id = 42;
        // This token is the one asserted on the /course/drawings request below.
        user.token = "tk";
        app.setUser(user);
        // Registering last means events are collected only once the app is fully set up.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is shared, so a test left registered would keep collecting events from
        // later tests.
        EventBus.getDefault().unregister(this);
        server.close();
    }

    /**
     * Subscribing to Object receives every event type posted on the default bus.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void loadDataFromNetworkFileDatabaseAndDrawingRecords() throws Exception {
        storeCourse(1, 30);
        CoursePageViewModel first = model(1, 11, false, false);
        first.loadData(true);
        List<PageItem> items = await(first.getItemList()::getValue);
        assertEquals("A", items.get(0).itemName);
        assertEquals("B", items.get(1).itemName);
        assertEquals(5, first.getItem().getValue().id);
        assertEquals("1", server.requests("/course/page_info").get(0).params.get("course_id"));

        // A second model loading without the network still gets both items, while list.json stays
        // at one request, so the list stored by the first load is reused.
        CoursePageViewModel stored = model(1, 11, false, false);
        stored.loadData(false);
        assertEquals(2, await(stored.getItemList()::getValue).size());
        assertEquals(1, server.requests("/files/list.json").size());

        // With local set, the list is expected to shrink to the one item that has a drawing
        // record.
        CoursePageViewModel local = model(1, 11, true, false);
        local.loadData(false);
        List<PageItem> drawn = await(local.getItemList()::getValue);
        assertEquals(1, drawn.size());
        assertEquals(5, drawn.get(0).drawingRecord.infoId);
        assertEquals("tk", server.requests("/course/drawings").get(0).params.get("token"));

        // With no active network info the device looks offline, so a network load of item 12 is
        // expected to post a ShowErrorEvent.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        model(1, 12, false, false).loadData(true);
        event(ShowErrorEvent.class, 1);
    }

    @Test
    public void itemFilesDownloadOnceAndPostPageTexts() throws Exception {
        storeCourse(3, 30);
        // get() blocks until the insert has run on dbExecutor, so the record exists before the
        // model loads.
        app.dbExecutor.submit(() -> CourseCardDatabase.getInstance(app).getDrawingRecordDao()
                .insertAll(Collections.singletonList(new DrawingRecord(3, 42, 9, 1, 5)))).get();
        CoursePageViewModel model = model(3, 11, false, false);
        model.loadData(true);
        List<PageItem> items = await(model.getItemList()::getValue);
        model.loadItemAsync(items.get(0), 0);
        PageEvent page = event(PageEvent.class, 1);
        assertEquals("[front]", page.text);
        assertEquals("[back]", page.reverseText);
        model.loadItemAsync(items.get(1), 1);
        page = event(PageEvent.class, 2);
        assertEquals("[end]", page.text);
        // The second item has only a front text, so reverseText stays null.
        assertNull(page.reverseText);

        CoursePageViewModel secondary = model(3, 11, false, true);
        secondary.loadData(false);
        List<SecondaryItem> cards = await(secondary.getSecondaryItemList()::getValue);
        secondary.loadPageAsync(cards.get(0), 0, 30, 11);
        assertEquals("[frontback]", event(SecondaryPageEvent.class, 1).text);
        assertNull(event(PageDrawingEvent.class, 1).drawing);
        // Several loads touched these files, yet each was fetched once, so later loads reuse the
        // downloaded copies.
        for (String file : new String[]{"d.txt", "pre.txt", "suf.txt"}) {
            assertEquals(1, server.requests("/files/" + file).size());
        }

        model.loadDrawingInfo(items.get(0));
        DrawingRecordEvent saved = event(DrawingRecordEvent.class, 1);
        // The event carries the same PageItem instance, now holding the drawing record.
        assertSame(items.get(0), saved.pageItem);
        assertEquals(5, saved.pageItem.drawingRecord.infoId);
    }

    @Test
    public void drawingsSavedRestoredAndCleared() throws Exception {
        storeCourse(4, 40);
        CoursePageViewModel model = model(4, 13, false, false);
        model.loadData(false);
        // Waiting for the book means the drawings below are added to a loaded book.
        await(model.getBook()::getValue);
        // An empty path list is expected to count as no drawing.
        model.addDrawing(new ArrayList<>(), 40, 13, 0);
        assertFalse(model.hasDrawings());
        model.addDrawing(Collections.singletonList(new PPTDrawingPath(0xFF00FF00, 3, new float[]{1, 2.5f})), 40, 13, 0);
        model.addDrawing(Collections.singletonList(new PPTDrawingPath(0xFF0000FF, 9, new float[]{7, 7})), 40, 13, 0);
        model.addDrawing(Collections.singletonList(new PPTDrawingPath(0xFF0000FF, 9, new float[]{7, 7})), 40, 13, 1);
        // Page 0 holds the green path and then the blue one; page 1's blue path is removed, which
        // the reload of page 1 later confirms.
        model.removeDrawing(1);
        assertTrue(model.hasDrawings());
        model.saveAllDrawings();
        // The empty task is queued after the save's writes, so waiting on it waits for them too
        // when the executor runs tasks in order.
        app.dbExecutor.submit(() -> { }).get();

        // A fresh model without setParams reads book 40, item 13 straight from the database, so
        // the restored paths prove the save persisted them.
        CoursePageViewModel later = new CoursePageViewModel();
        later.loadPageAsync(null, 0, 40, 13);
        // Path 0 is the first one added to page 0, so it has color 0xFF00FF00, size 3 and points
        // {1, 2.5}.
        PPTDrawingPath path = event(PageDrawingEvent.class, 1).drawing.getPathList().get(0);
        assertEquals(0xFF00FF00, path.color);
        assertEquals(3, path.size);
        assertEquals(2.5f, path.points[1], 0);
        later.loadPageAsync(null, 1, 40, 13);
        assertNull(event(PageDrawingEvent.class, 2).drawing);

        // Clearing empties the in-memory drawings at once; the database delete is awaited before
        // reading again.
        model.clearDrawingsInDb();
        assertFalse(model.hasDrawings());
        app.dbExecutor.submit(() -> { }).get();
        new CoursePageViewModel().loadPageAsync(null, 0, 40, 13);
        assertNull(event(PageDrawingEvent.class, 3).drawing);
    }

    @Test
    public void viewStateModesPostedAndStored() throws Exception {
        CoursePageViewModel model = new CoursePageViewModel();
        model.switchMode();
        model.toggleMode();
        shadowOf(Looper.getMainLooper()).idle();
        // On a fresh model, switching and toggling leave the mode unset.
        assertNull(model.getMode().getValue());
        // Each step is {action, expected mode}: 1 is setMode(1), 0 is switchMode, 2 is toggleMode.
        // Traced: set gives 1, switch gives 0, toggle keeps 0, switch gives 1, toggle gives 2,
        // toggle gives 1 again.
        int[][] steps = {{1, 1}, {0, 0}, {2, 0}, {0, 1}, {2, 2}, {2, 1}};
        for (int[] step : steps) {
            if (step[0] == 1) {
                model.setMode(1);
            } else if (step[0] == 0) {
                model.switchMode();
            } else {
                model.toggleMode();
            }
            // Idling the main looper delivers any value posted before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(step[1], (int) model.getMode().getValue());
        }

        model.saveState();
        // Saving with nothing stored yields a LessonRef with the default size and the first pen
        // color.
        LessonRef state = await(model.getItemGroup()::getValue);
        assertEquals(LessonRef.defaultSize, state.size);
        assertEquals(LessonRef.penColors[0], state.color);
        model.setStateSize(8);
        model.setStateColor(0xFF123456);
        model.setStateVisibility(true, false);
        model.setStateIndex(3);
        app.dbExecutor.submit(() -> { }).get();
        // index is a SQL keyword, hence the backticks; exactly one row must hold all four updates.
        try (Cursor row = PPTDatabase.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT size, color, visible, visibleBottom, `index` FROM LessonRef")) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("8 " + 0xFF123456 + " 1 0 3", row.getInt(0) + " " + row.getInt(1) + " " + row.getInt(2) + " " + row.getInt(3) + " " + row.getInt(4));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The same LessonRef object is kept and updated in place, so the held reference sees index
        // 3.
        assertSame(state, model.getItemGroup().getValue());
        assertEquals(3, state.index);
    }

    private static void storeCourse(int id, int bookId) {
        // Each openDatabase here is paired with closeDatabase.
        WriteDatabaseManager.getInstance().openDatabase().db.execSQL("INSERT INTO course_book VALUES (?, 10, 7, ?)", new Object[]{id, bookId});
        WriteDatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Every model gets group 1, page 2 and the token "tk"; only the parent id, item id and the two
     * flags vary.
     */
    private static CoursePageViewModel model(int parentId, int itemId, boolean local, boolean secondary) {
        CourseItem page = new CourseItem();
        page.groupId = 1;
        page.pageId = 2;
        page.itemId = itemId;
        CoursePageViewModel model = new CoursePageViewModel();
        model.setParams(parentId, "code", "7", "tk", page, local, secondary);
        return model;
    }

    /**
     * The count-th event of the type, waiting for it.
     */
    private <T> T event(Class<T> type, int count) throws InterruptedException {
        // The count is 1-based in arrival order; with fewer matches, null keeps await polling,
        // e.g. count 2 with one PageEvent so far.
        return await(() -> {
            List<T> found = new ArrayList<>();
            for (Object event : events) {
                if (type.isInstance(event)) found.add(type.cast(event));
            }
            return found.size() >= count ? found.get(count - 1) : null;
        });
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Up to 500 tries 20 ms apart, about 10 seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Each try first runs the tasks posted to the main looper, so values posted from
            // background threads can arrive.
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) return result;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
