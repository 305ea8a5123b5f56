/*
 * Robolectric tests of BookNavigator. They cover opening books by type, resuming the last book,
 * resetting playback, saving reading records, deleting files and records, syncing resources from a
 * local BackendServer and drawing highlights. setUp runs Rx work on the calling thread, registers
 * the test on EventBus so posted events collect in events, and opens the write database that q
 * reads. tearDown undoes each step. Work handed to the application's executor is awaited through
 * drain before asserting.
 */
package app.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.User;
import com.bravano.vvportal.activity.DetailHostActivity;
import com.bravano.vvportal.database.ClassroomDatabase;
import com.bravano.vvportal.loading.ViewerLoadingActivity;
import com.bravano.vvportal.microlib.MicroLibActivity;
import com.bravano.vvportal.multimedia.playback.MultimediaService;
import com.bravano.vvportal.viewer.pdf.mediacontroll.controller.PDFMediaService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import app.book.BookGroup;
import app.book.BookInfo;
import app.prefs.AppPrefs;
import backend.BackendServer;
import bookutil.CourseTypeUtil;
import coursestate.CurrentCourseHolder;
import database.WriteDatabase;
import database.WriteDatabaseManager;
import entity.BookBase;
import entity.BookTarget;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import notice.ExternalOpenEvent;
import pagedata.Annotation;
import pagedata.ListItem;
import playback.StopPlaybackEvent;
import util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class BookNavigatorTest {
    private final BaseApplication app = BaseApplication.instance;
    private final BookNavigator nav = BookNavigator.getInstance();
    /**
     * Each event posted on the default bus while the test is registered, in order of arrival.
     */
    private final List<Object> events = new ArrayList<>();
    private Activity activity;
    private WriteDatabase db;

    /**
     * A handler for Object gets every event type, because EventBus delivers an event to handlers
     * of its superclasses too.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // trampoline runs the scheduled work at once on the calling thread, so Rx chains in the
        // navigator finish before the next line.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        EventBus.getDefault().register(this);
        // The activity is built through setup() so the activities it starts are recorded by its
        // shadow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        db = WriteDatabaseManager.getInstance().openDatabase();
        // All three ids at -1 mean nothing is playing, which resetPlaybackCleansUpByType relies on
        // for its first call.
        nav.setPlaybackIds(-1, -1, -1);
    }

    @After
    public void tearDown() {
        // AppPrefs keeps the first test's preferences for the whole run
        AppPrefs.prefs.edit().clear().commit();
        WriteDatabaseManager.getInstance().closeDatabase();
        EventBus.getDefault().unregister(this);
        // Resetting keeps the trampoline schedulers from leaking into other test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private void signIn() {
        User user = new User();
        // Id 42 matches the page_size and course_upload rows inserted later.
        user.id = 42;
        app.setUser(user);
    }

    private void drain() throws Exception {
        // Waits for an empty task on the application's executor, then runs whatever is queued on
        // the main looper.
        app.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // Takes the next started intent off the shadow's queue, so each intent is checked once. It
        // returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String q(String sql) {
        // Returns the first column of the first row as a string.
        return DatabaseUtils.stringForQuery(db.db, sql, null);
    }

    private static BookInfo book(int id, int type) {
        BookInfo book = new BookInfo();
        book.id = id;
        book.type = type;
        return book;
    }

    @Test
    public void opensByTypeOnlyForSignedInUser() {
        // Without a signed-in user neither call starts an activity.
        nav.openBook(activity, 7, 1);
        nav.openLessonItem(activity, book(5, CourseTypeUtil.TYPE_MICRO_LIB), 3, true);
        assertNull(started());

        signIn();
        nav.openBook(activity, 7, 1);
        Intent intent = started();
        assertEquals(ViewerLoadingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("KEY_BOOK_ID", 0));
        assertEquals(1, intent.getIntExtra("KEY_BOOK_TYPE", 0));
        // The open also posts StopPlaybackEvent, the first event received in this test.
        assertTrue(events.get(0) instanceof StopPlaybackEvent);

        nav.openBookEntry(activity, book(8, CourseTypeUtil.TYPE_EXTERNAL));
        assertTrue(events.get(events.size() - 1) instanceof ExternalOpenEvent);

        // The lesson id 33 and the playlist flag travel as intent extras.
        nav.openLessonItem(activity, book(9, 1), 33, true);
        intent = started();
        assertEquals(33, intent.getIntExtra("KEY_BOOK_LESSON_ID", 0));
        assertTrue(intent.getBooleanExtra("KEY_OPEN_MEDIA_PLAYLIST", false));
        // micro-library and library books are looked up in the local database
        db.db.execSQL("INSERT INTO book (id, kind, type, name, cid, cidf, idf) VALUES (5, 1, 7, 'Five', 2, 'c', 'i'), (6, 1, 8, 'Six', 0, '', '')");
        nav.openLessonItem(activity, book(5, CourseTypeUtil.TYPE_MICRO_LIB), 3, true);
        intent = started();
        assertEquals(MicroLibActivity.class.getName(), intent.getComponent().getClassName());
        // The default passed is true, so this proves the extra was set to false.
        assertFalse(intent.getBooleanExtra("IS_PURE", true));
        assertEquals(5, intent.getIntExtra("KEY_MICRO_LIB_BOOK_ID", 0));
        assertEquals("Five", intent.getStringExtra("KEY_MICRO_LIB_BOOK_NAME"));
        // Opening the micro-library book records its id as the opened book.
        assertEquals(5, app.openedBookId);

        int before = events.size();
        // Called from a plain Activity, the library open posts nothing.
        nav.openBookByType(activity, 6, CourseTypeUtil.TYPE_LIBRARY, 0, "", "");
        assertEquals(before, events.size());
        Activity host = Robolectric.buildActivity(DetailHostActivity.class).setup().get();
        nav.openBookByType(host, 6, CourseTypeUtil.TYPE_LIBRARY, 0, "", "");
        // Called from DetailHostActivity, it posts a DetailListener holding book 6 read from the
        // database.
        assertEquals("Six", ((DetailListener) events.get(before)).book.name);
    }

    @Test
    public void resumesWithinADayAndPendingOpens() throws Exception {
        signIn();
        db.db.execSQL("INSERT INTO book (id, kind, type, name, cid, cidf, idf) VALUES (7, 1, 1, 'Seven', 0, '', '')");
        db.db.execSQL("INSERT INTO course_item (book_id, id) VALUES (7, 3), (7, 4)");
        nav.markOpenedWithIds(1, 7, 3, 4); // nothing is playing: the saved book's course item is found
        nav.resumeLastBookAsync(activity);
        drain();
        assertEquals(7, started().getIntExtra("KEY_BOOK_ID", 0));
        // The resumed state holds the book name and course item 4, the last argument given to
        // markOpenedWithIds.
        assertEquals("Seven 4", CurrentCourseHolder.book.name + " " + CurrentCourseHolder.course.id);

        // The saved time is exactly 86400 seconds (a day) old, and such a state is not resumed.
        AppPrefs.saveLastBookState(1, 7, (int) (System.currentTimeMillis() / 1000) - 86400, -1, -1);
        nav.resumeLastBookAsync(activity);
        drain();
        assertNull(started());

        app.pendingBookId = 12;
        // The pending book 12 is opened, and the pending id is reset to -1.
        nav.resumePendingOpen(activity);
        assertEquals(12, started().getIntExtra("KEY_BOOK_ID", 0));
        assertEquals(-1, app.pendingBookId);

        app.pendingLaunch = true;
        nav.launchIntentOnUi(activity, new Intent(activity, MicroLibActivity.class), 3);
        // The flag and the opened id change at once, while the activity start shows only after
        // drain.
        assertFalse(app.pendingLaunch);
        assertEquals(3, app.openedBookId);
        drain();
        assertEquals(MicroLibActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void resetPlaybackCleansUpByType() throws Exception {
        nav.resetPlayback();
        // With every id at -1 from setUp, a reset sends no broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        File bookDir = FileUtils.getBookDir(9);
        assertTrue(bookDir.mkdirs());
        app.openedBookId = 9;
        // Book 9 of video type is now playing, and its folder exists.
        nav.setPlaybackIds(9, 5, CourseTypeUtil.TYPE_VIDEO);
        nav.resetPlayback();
        drain();
        assertFalse(bookDir.exists());
        assertEquals(-1, app.openedBookId);
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        assertEquals(Arrays.asList(-1, -1), AppPrefs.getLastBookState().subList(0, 2));
        // A video-type reset stops no service, but the next reset below stops PDFMediaService for
        // type 1.
        assertNull(shadowOf(app).getNextStoppedService());

        nav.setPlaybackIds(9, -1, 1);
        nav.resetPlayback();
        assertEquals(PDFMediaService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void savesRecordsAndPageSizes() throws Exception {
        nav.saveRecordAsync(3, 1, 0.5f, 10, false, "", 100L);
        // Both saves target book 3, page 1, and leave one row with the second save's values. Count
        // 1, progress 0.75, position 20, failed 1, "1,2" and time 200 give "1:0.75:20:1:1,2:200".
        nav.saveRecordAsync(3, 1, 0.75f, 20, true, "1,2", 200L);
        nav.updateStateAsync(2, 3, 1);
        Annotation annotation = new Annotation();
        annotation.id = 4;
        annotation.points = "0,0;5,5";
        nav.saveAnnotationAsync(annotation, 3, 1);
        nav.updateTitleAsync(3, "c1");
        // group_concat returns only c2, so the second title replaced the first.
        nav.updateTitleAsync(3, "c2");
        nav.updateStatusAsync(6, 3, 1);
        ListItem item = new ListItem();
        item.id = 8;
        // The row for item 8 should hold title T and is_buy 1, which is read back as "T1".
        nav.updateListItemAsync(new ArrayList<>(Arrays.asList(item)), 0, "T", 1, 0);
        nav.updatePageAsync(3, 5);
        // Each call above runs on the executor, so the rows exist only after drain.
        drain();
        assertEquals("1:0.75:20:1:1,2:200", q("SELECT count(*)||':'||progress||':'||video_pos||':'||failed||':'||failed_xy||':'||update_time FROM page_record"));
        assertEquals("2|0,0;5,5|c2|6|T1|5", q("SELECT (SELECT state FROM page_state)||'|'||(SELECT points FROM page_annotation)||'|'"
                + "||(SELECT group_concat(course_id) FROM book_title)||'|'||(SELECT status FROM page_status)||'|'"
                + "||(SELECT title||is_buy FROM list_item WHERE id = 8)||'|'||(SELECT slot FROM last_page WHERE book_id = 3)"));

        // With no signed-in user there is no record at all.
        assertNull(nav.getPageSize(db, 3));
        signIn();
        // Signed in but with no stored row, the result is a record whose width is 0.
        assertEquals(0, nav.getPageSize(db, 3).width);
        // Values are book 3, user 42, width 600 and height 800.
        db.db.execSQL("INSERT INTO page_size VALUES (3, 42, 600, 800)");
        assertEquals(800, nav.getPageSize(db, 3).height);
    }

    @Test
    public void cleansUpAndSyncsResources() throws Exception {
        signIn();
        BookGroup group = new BookGroup();
        group.id = 20;
        group.books.add(book(21, 1));
        group.books.add(book(22, 1));
        assertTrue(FileUtils.getBookDir(21).mkdirs() && FileUtils.getBookDir(22).mkdirs());
        // A group target removes the folder of each book in the group.
        nav.deleteBookFiles(new BookTarget(CourseTypeUtil.ITEM_GROUP, group), true);
        assertFalse(FileUtils.getBookDir(21).exists() || FileUtils.getBookDir(22).exists());

        BookBase single = new BookBase();
        single.id = 21;
        single.cid = 2;
        ClassroomDatabase classroom = ClassroomDatabase.getInstance(app);
        classroom.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO course_upload (userId, bookId, cid) VALUES (42, 21, 2)");
        classroom.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO classroom_record (bookId) VALUES (21)");
        nav.saveRecordAsync(21, 1, 0.5f, 0, false, "", 1L);
        drain();
        // deleteBookRecords runs synchronously, so the checks below need no drain. It clears the
        // page_record of book 21 and the classroom rows for user 42 and book 21.
        nav.deleteBookRecords(db, new BookTarget(CourseTypeUtil.ITEM_BOOK, single));
        assertEquals("0", q("SELECT count(*) FROM page_record"));
        try (Cursor left = classroom.query("SELECT id FROM course_upload UNION ALL SELECT id FROM classroom_record", null)) {
            assertEquals(0, left.getCount());
        }

        assertTrue(FileUtils.getBookDir(23).mkdirs() && FileUtils.getTempDir().mkdirs());
        nav.deleteBookCacheAsync(23);
        nav.deleteTempCacheAsync();
        // One media service starts per book of the group, in group order.
        nav.startMediaService(new BookTarget(CourseTypeUtil.ITEM_GROUP, group));
        drain();
        assertFalse(FileUtils.getBookDir(23).exists() || FileUtils.getTempDir().exists());
        assertEquals(21, shadowOf(app).getNextStartedService().getIntExtra("KEY_BOOK_ID", 0));
        assertEquals(22, shadowOf(app).getNextStartedService().getIntExtra("KEY_BOOK_ID", 0));

        // images 1, 2 (1 already on disk), mp4 3 and annotation 4 of book 30 come from the server
        db.db.execSQL("INSERT INTO book_resource VALUES (1, 30, 1, 0, ''), (1, 30, 2, 0, ''), (1, 30, 3, 2, ''), (1, 30, 4, 3, 'a4'), (1, 31, 5, 0, '')");
        File img1 = FileUtils.getResourceFile(0, 1);
        // Image 1 exists as an empty file, so it should not be downloaded.
        assertTrue(img1.getParentFile().mkdirs() && img1.createNewFile());
        // image 2 is a PNG's first 12 bytes
        try (BackendServer server = new BackendServer(new JSONObject("{'/resource/download': {by: 'id', '*': 'data', '2': {base64: 'iVBORw0KGgoAAAAN'}}}"))) {
            app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE).edit().putString("app_server", server.url()).commit();
            // ServerConfig is rebuilt so the new app_server URL is read.
            app.serverConfig = app.new ServerConfig(app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE));
            nav.syncResourcesAsync(1, 30, true, 1, 9, false);
            drain();
            // Three requests for resources 2, 3 and 4. Image 1 is already on disk, and resource 5
            // belongs to book 31.
            assertEquals(3, server.requests("/resource/download").size());
            // The fifth argument, 9, is sent as subCateId.
            assertEquals("9", server.requests("/resource/download").get(0).params.get("subCateId"));
        }
        assertArrayEquals(Base64.getDecoder().decode("iVBORw0KGgoAAAAN"), Files.readAllBytes(FileUtils.getResourceFile(0, 2).toPath()));
        // Image 1 keeps its length of 0, resources 3 and 4 land under kinds 2 and 3, and resource
        // 5 is never written.
        assertTrue(img1.length() == 0 && FileUtils.getResourceFile(2, 3).exists()
                && FileUtils.getResourceFile(3, 4).exists() && !FileUtils.getResourceFile(0, 5).exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsHighlightsAtScaledRects() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        HashMap<Integer, RectF> rects = new HashMap<>();
        rects.put(1, new RectF(0, 0, 10, 10));
        rects.put(2, new RectF(20, 20, 30, 30));
        // The page rect is 50 wide on a 100-pixel bitmap, and the points checked imply a scale of
        // 2: rect 1 covers 0–20 and rect 2 covers 40–60. Id 1 is in the list and rect 2 is not.
        nav.drawHighlights(bitmap, new RectF(0, 0, 50, 50), rects, new ArrayList<>(Arrays.asList(1)));
        int red = bitmap.getPixel(15, 15), yellow = bitmap.getPixel(55, 55);
        // (15,15) lies inside scaled rect 1, drawn reddish. (55,55) lies inside scaled rect 2,
        // drawn yellow.
        assertTrue(Color.green(red) < 150 && Color.blue(red) < 150);
        assertTrue(Color.green(yellow) == 255 && Color.blue(yellow) < 150);
        // (25,25) lies inside unscaled rect 2 but outside both scaled rects, so staying white
        // shows the rects were scaled.
        assertEquals(Color.WHITE, bitmap.getPixel(25, 25));
    }
}
