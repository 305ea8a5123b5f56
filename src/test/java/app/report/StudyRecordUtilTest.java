/*
 * Tests StudyRecordUtil end to end under Robolectric. It covers progress rows and finish rules in
 * the record database, ratio and average calculations, training records written on the app's
 * record executor, and the RecordIntentService sync against a local HTTP server. It also covers
 * status summaries posted to a statistics server, status and progress texts on a TextView, and
 * report pages opened in PureWebActivity. Each test starts signed in as user 7 with token "tk",
 * with no current book or course and both databases empty. RxJava's io scheduler is swapped for
 * trampoline so io work runs on the calling thread, and the hook is reset after each test.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.User;
import com.bravano.vvportal.browser.PureWebActivity;
import com.bravano.vvportal.database.BaseDatabase;
import com.bravano.vvportal.record.RecordDatabase;
import com.bravano.vvportal.record.RecordIntentService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.book.BookInfo;
import app.book.ChapterUnit;
import app.book.PageUnit;
import app.course.BookItem;
import app.course.BookRecord;
import app.course.CourseItem;
import backend.BackendServer;
import backend.StatisticServer;
import bookutil.CourseTypeUtil;
import contenttree.ContentNode;
import coursemodel.FlushItem;
import coursestate.CourseStateHolder;
import coursestate.CurrentCourseHolder;
import eventmodel.FinishStatusEvent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import progress.ProgressEvent;

@RunWith(RobolectricTestRunner.class)
public class StudyRecordUtilTest {
    /**
     * Holds BaseApplication.instance, the application Robolectric creates for the test.
     */
    private BaseApplication app;

    @Before
    public void signIn() {
        app = BaseApplication.instance;
        User user = new User();
        user.id = 7;
        user.token = "tk";
        app.setUser(user);
        CurrentCourseHolder.book = null;
        CurrentCourseHolder.course = null;
        // Rows left by an earlier test would change finished flags, unsynced counts and ratios, so
        // both databases are emptied.
        RecordDatabase.getInstance(app).clearAllTables();
        BaseDatabase.getInstance(app).clearAllTables();
        // With trampoline, database work scheduled on the io scheduler finishes before the next
        // assertion reads it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * Builds a book with company id 2 and the given id, type and recordType; every other field
     * keeps its default.
     */
    private static BookInfo book(int id, int type, int recordType) {
        BookInfo b = new BookInfo();
        b.id = id;
        b.companyId = 2;
        b.type = type;
        b.recordType = recordType;
        return b;
    }

    /**
     * The lesson id is always id + 1, so course 41 has lesson 42 and course 61 has lesson 62 in
     * later assertions.
     */
    private static CourseItem course(int id, int type, int pageCount) {
        CourseItem c = new CourseItem();
        c.id = id;
        c.lessonId = id + 1;
        c.type = type;
        c.pageCount = pageCount;
        return c;
    }

    @Test
    public void progressRowsAndFinishRule() {
        BookInfo training = book(1, CourseTypeUtil.TYPE_TRAINING, 0);
        CourseItem c18 = course(10, 18, 10);
        // With a current book and course set, progress events update the row keyed by that book
        // and course.
        CurrentCourseHolder.book = training;
        CurrentCourseHolder.course = c18;
        StudyRecordUtil.syncProgressEvent(new ProgressEvent(training, 3, 10));
        // Page 3 of 10 does not finish a type 18 course.
        assertEquals(0, StudyRecordUtil.findStudyProgress(1, 10).finished);
        StudyRecordUtil.syncProgressEvent(new ProgressEvent(training, 9, 10));
        StudyProgress row = StudyRecordUtil.findStudyProgress(1, 10);
        assertEquals(9, row.currentPage);
        assertEquals(1, row.finished); // type 18 finishes one page early

        CourseItem c1 = course(20, 1, 5);
        // Two calls for the same course update one row, so the later part progress 60 replaces 50.
        StudyRecordUtil.updatePartProgress(training, c1, 4, 5, 50);
        StudyRecordUtil.updatePartProgress(training, c1, 4, 5, 60);
        assertEquals(0, StudyRecordUtil.findStudyProgress(1, 20).finished); // other types need the last page
        assertEquals(60.0, StudyRecordUtil.findStudyProgress(1, 20).partProgress, 0);
        CourseItem c2 = course(30, 1, 8);
        // The first call with the flag set stores page 3 as the current page.
        StudyRecordUtil.updateProgressByFlag(training, c2, 3, true);
        assertEquals(3, StudyRecordUtil.findStudyProgress(1, 30).currentPage);
        // A second call with the same page and flag moves the current page to the course's page
        // count, 8, and marks the row finished.
        StudyRecordUtil.updateProgressByFlag(training, c2, 3, true);
        assertEquals(8, StudyRecordUtil.findStudyProgress(1, 30).currentPage);
        assertEquals(1, StudyRecordUtil.findStudyProgress(1, 30).finished);
        // The course holds the row object filled by the calls above; lowering its page and saving
        // again checks that the finished mark is kept.
        c2.studyProgress.currentPage = 2;
        StudyRecordUtil.saveStudyProgress(c2.studyProgress);
        assertEquals(1, StudyRecordUtil.findStudyProgress(1, 30).finished); // stays finished
        CurrentCourseHolder.course = course(40, 1, 10);
        // Page 2 of 10 at half progress, for the current course 40.
        StudyRecordUtil.updateStudyProgress(training, 2, 0.5f, 10);
        assertEquals(0, StudyRecordUtil.findStudyProgress(1, 40).finished); // an early page is not finished

        // book path: no current course
        CurrentCourseHolder.course = null;
        // With no current course, events are recorded against the book alone.
        BookInfo pdf = book(3, CourseTypeUtil.TYPE_PDF, 0);
        StudyRecordUtil.syncProgressEvent(new ProgressEvent(pdf, 1, 4));
        StudyRecordUtil.syncProgressEvent(new ProgressEvent(pdf, 2, 4));
        RecordDatabase db = RecordDatabase.getInstance(app);
        // Two events for the same book leave one unsynced progress row and one unsynced training
        // record, so the second event updates rows instead of adding them.
        assertEquals("1 1", db.studyProgressDao().findUnsynced(7, 3).size() + " " + db.trainingRecordDao().findUnsynced(7, 3).size());
        // The PDF ratio is current page over total: page 2 of 4 gives 0.5.
        assertEquals(0.5, StudyRecordUtil.getCourseRatio(3, CourseTypeUtil.TYPE_PDF), 0);
        assertEquals(1, StudyRecordUtil.findLatestTraining(3).bookLevel);
        BookInfo epub = book(4, CourseTypeUtil.TYPE_EPUB, 0);
        StudyRecordUtil.updateStudyProgress(epub, 3, 0.5f, 4);
        // For EPUB the in-page fraction counts as well: page 3 of 4 at 0.5 gives 0.625, not the
        // plain page ratio 0.75.
        assertEquals(0.625, StudyRecordUtil.getRecordRatio(epub), 1e-9);
        BookInfo audio = book(5, CourseTypeUtil.TYPE_AUDIO, 0);
        StudyRecordUtil.updateStudyProgress(audio, 1, 40f, 1);
        assertEquals(0, audio.studyProgress.finished); // last page but not 100%
        // For audio the part progress 40 becomes the ratio 0.4 even though the only page was
        // reached.
        assertEquals(0.4, StudyRecordUtil.getCourseRatio(5, CourseTypeUtil.TYPE_AUDIO), 1e-6);
        // A type with no ratio rule gives -1.
        assertEquals(-1.0, StudyRecordUtil.getCourseRatio(5, 18), 0);
    }

    @Test
    public void ratiosAndAverages() {
        // Here the current page is 0 and the part progress 0.3, so the EPUB ratio is the part
        // progress itself.
        StudyProgress firstPage = new StudyProgress(7, 1, 2, 2, -1, -1, -1, -1, 0, 0.3, 4, 0, 0, 0);
        assertEquals(0.3, StudyRecordUtil.calcProgressRatio(CourseTypeUtil.TYPE_EPUB, firstPage), 0);
        // A null progress gives -1 instead of throwing.
        assertEquals(-1.0, StudyRecordUtil.calcProgressRatio(CourseTypeUtil.TYPE_PDF, null), 0);

        BookItem item = new BookItem();
        // Each row is current page, total pages and finished flag; the empty row leaves a child
        // without a course.
        int[][] rows = {{9, 10, 1}, {2, 4, 0}, {}, {4, 5, 1}, {0, 5, 0}};
        for (int[] r : rows) {
            BookItem child = new BookItem();
            if (r.length > 0) {
                child.course = new CourseItem();
                child.course.studyProgress = new StudyProgress(7, 1, 2, 1, 1, 1, 1, 1, r[0], -1, r[1], r[2], 0, 0);
            }
            item.children.add(child);
        }
        // The child without a course and the one still at page 0 are skipped; finished rows count
        // 1.0 and page 2 of 4 counts 0.5, giving (1.0 + 0.5 + 1.0) / 3.
        StudyRecordUtil.computeAverageProgress(item, false);
        assertEquals((1.0 + 0.5 + 1.0) / 3, item.progress, 1e-9);
        StudyRecordUtil.computeAverageProgress(item, true);
        assertEquals(1.0, item.progress, 1e-9);
        // The second child is unfinished, so the first four are not all finished.
        assertFalse(StudyRecordUtil.isFirstFourFinished(item));
        ((BookItem) item.children.get(1)).course.studyProgress.finished = 1;
        assertTrue(StudyRecordUtil.isFirstFourFinished(item)); // the fifth is not checked
        // An item without children is not treated as finished.
        assertFalse(StudyRecordUtil.isFirstFourFinished(new BookItem()));
    }

    @Test
    public void recordsWrittenAndReadBack() throws Exception {
        // The book's recordType 1 is copied into the training record.
        BookInfo b = book(40, CourseTypeUtil.TYPE_PDF, 1);
        CourseItem c = course(41, 1, 3);
        c.node = new ContentNode();
        c.node.categoryId = 5;
        c.node.chapterId = 6;
        BookRecord init = new BookRecord();
        // The initial record lists two courses, and the training record takes its page count, 2,
        // from that list rather than from the course's 3.
        init.courses.addAll(Arrays.asList(new CourseItem(), new CourseItem()));
        StudyRecordUtil.saveStudyRecordAsync(null, init, b, c);
        // Waiting on an empty task submitted after the asynchronous save lets the save run before
        // the reads below.
        app.recordExecutor.submit(() -> { }).get();
        TrainingRecord tr = StudyRecordUtil.findLatestTraining(40);
        // Expected order: record type, category and chapter ids from the course's node, course id
        // 41, lesson id 42 and page count 2.
        assertEquals(Arrays.asList(1, 5, 6, 41, 42, 2), Arrays.asList(tr.recordType, tr.categoryId, tr.chapterId,
                tr.courseId, tr.lessonId, tr.pageCount));
        // Saving the record also marks the course's progress row finished.
        assertEquals(1, StudyRecordUtil.findStudyProgress(40, 41).finished);
        StudyRecordUtil.saveLocalRecord(book(43, CourseTypeUtil.TYPE_EPUB, 0), c, null);
        // Saved without an initial record, the training record gets category id -1 even though the
        // course's node has 5.
        assertEquals(-1, StudyRecordUtil.findLatestTraining(43).categoryId);

        // A record already marked synced is saved again; it must keep its id, return to unsynced
        // and start a sync for book 40.
        tr.syncState = 1;
        StudyRecordUtil.saveTrainingRecordAsync(tr, b, c);
        app.recordExecutor.submit(() -> { }).get();
        TrainingRecord again = StudyRecordUtil.findLatestTraining(40);
        assertEquals(tr.id, again.id);
        assertEquals(0, again.syncState);
        // Robolectric records the started service instead of running it, so the intent can be
        // checked here.
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(RecordIntentService.class.getName(), sync.getComponent().getClassName());
        assertEquals(40, sync.getIntExtra(RecordIntentService.EXTRA_BOOK_ID, 0));

        // Both rows written above match the argument 2, and neither matches 9.
        assertEquals(2, StudyRecordUtil.loadReadRecords(2).size());
        assertEquals(0, StudyRecordUtil.loadReadRecords(9).size());
        StudyRecordUtil.clearStudyRecords();
        assertTrue(StudyRecordUtil.loadReadRecords(0).isEmpty());
    }

    /** Runs the sync service as the host runs a started service, until it stops itself. */
    private void runSync() throws Exception {
        Intent sync = shadowOf(app).getNextStartedService();
        // Building the service with the recorded intent and calling startCommand hands it the
        // intent as the host would.
        RecordIntentService service = Robolectric.buildIntentService(RecordIntentService.class, sync).create().startCommand(0, 1).get();
        // Polls up to 500 times at 10 ms, about five seconds, for the service's background work to
        // end with stopSelf.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) Thread.sleep(10);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void syncServiceUploadsAndFetchesRecords() throws Exception {
        // The server answers by path and by the book_id parameter. Uploads for book 50 get code 1,
        // and any other book gets HTTP 500 with an empty body. List calls get code 0, except book
        // 60, which gets one progress row and one training record.
        try (BackendServer server = new BackendServer(new JSONObject("{'/study_record/upload': {by: 'book_id', '50': {code: 1},"
                + " '*': {status: 500, body: ''}}, '/study_record/list': {by: 'book_id', '*': {code: 0},"
                + " '60': {code: 1, progress: [{courseId: 61, currentPage: 2, totalPage: 4}], records: [{courseId: 61, lessonId: 62, updateTime: 100}]}}}"))) {
            // The server URL is saved and ServerConfig rebuilt from the preferences, so later
            // requests go to this server.
            app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE).edit().putString("app_server", server.url()).commit();
            app.serverConfig = app.new ServerConfig(app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE));
            RecordDatabase db = RecordDatabase.getInstance(app);
            // two pages and the book's training record, then an incremental sync
            BookInfo b = book(50, CourseTypeUtil.TYPE_PDF, 0);
            StudyRecordUtil.updateProgressByFlag(b, course(51, 1, 8), 3, true);
            StudyRecordUtil.syncProgressEvent(new ProgressEvent(b, 2, 4));
            // pushStudyRecord only starts the sync service; runSync then runs it.
            StudyRecordUtil.pushStudyRecord(b);
            runSync();
            BackendServer.Request upload = server.requests("/study_record/upload").get(0);
            // The upload carries user 7, token tk, two progress rows (course 51 and the book's own
            // row) and one training record.
            assertEquals("7 tk 2 1", upload.params.get("user_id") + " " + upload.params.get("token") + " "
                    + new JSONArray(upload.params.get("progress")).length() + " " + new JSONArray(upload.params.get("records")).length());
            // The code 1 answer marks every uploaded row synced.
            assertTrue(db.studyProgressDao().findUnsynced(7, 50).isEmpty() && db.trainingRecordDao().findUnsynced(7, 50).isEmpty());
            FlushItem again = new FlushItem();
            again.bookId = 50;
            // Flushing when nothing is unsynced starts the service again, but no second upload is
            // sent.
            StudyRecordUtil.flushRecordQueue(again);
            runSync();
            assertEquals(1, server.requests("/study_record/upload").size());

            // the server fails: the rows stay marked for the next upload
            StudyRecordUtil.updateProgressByFlag(book(52, CourseTypeUtil.TYPE_PDF, 0), course(53, 1, 8), 3, true);
            StudyRecordUtil.pushStudyRecord(book(52, CourseTypeUtil.TYPE_PDF, 0));
            runSync();
            assertEquals(2, server.requests("/study_record/upload").size());
            // The HTTP 500 leaves the row unsynced for the next upload.
            assertEquals(1, db.studyProgressDao().findUnsynced(7, 52).size());

            // a full sync for a book without rows stores the server's rows; a second one adds none
            StudyRecordUtil.pushStudyRecord(book(60, CourseTypeUtil.TYPE_PDF, 0));
            runSync();
            FlushItem full = new FlushItem();
            full.bookId = 60;
            full.needFullSync = true;
            StudyRecordUtil.flushRecordQueue(full);
            runSync();
            assertEquals(2, server.requests("/study_record/list").size());
            assertEquals(2, StudyRecordUtil.findStudyProgress(60, 61).currentPage);
            assertEquals(62, StudyRecordUtil.findLatestTraining(60).lessonId);
            // Exactly one row for user 7, book 60, course 61, lesson 62 and time 100 shows the
            // second fetch added no duplicate.
            assertEquals(1, db.trainingRecordDao().count(7, 60, 61, 62, 100));
            // Book 60 had nothing to upload, so the upload count is unchanged.
            assertEquals(2, server.requests("/study_record/upload").size());
        }
    }

    @Test
    public void statusAndProgressTexts() {
        TextView tv = new TextView(app);
        // Status 2 shows Finished in #2951a3, 3 shows Not started, and an unknown status such as 9
        // clears the text.
        StudyRecordUtil.setStatusText(tv, 2);
        assertEquals("Finished", tv.getText().toString());
        assertEquals(Color.parseColor("#2951a3"), tv.getCurrentTextColor());
        StudyRecordUtil.setStatusText(tv, 3);
        assertEquals("Not started", tv.getText().toString());
        StudyRecordUtil.setStatusText(tv, 9);
        assertEquals("", tv.getText().toString());
        // setStatusColor changes only the colour: 1 gives #333333 and 3 gives #666666.
        StudyRecordUtil.setStatusColor(tv, 1);
        assertEquals(Color.parseColor("#333333"), tv.getCurrentTextColor());
        StudyRecordUtil.setStatusColor(tv, 3);
        assertEquals(Color.parseColor("#666666"), tv.getCurrentTextColor());

        // showProgressText returns the percentage it displays; a zero ratio hides the view.
        assertEquals(0, StudyRecordUtil.showProgressText(0, tv));
        assertEquals(View.GONE, tv.getVisibility());
        // A ratio above 1 is capped at 100 and shown as Finished.
        assertEquals(100, StudyRecordUtil.showProgressText(1.5, tv));
        assertEquals(View.VISIBLE, tv.getVisibility());
        assertEquals("Finished", tv.getText().toString());
        // A small non-zero ratio shows at least 1%: 0.002 would round to 0 but returns 1.
        assertEquals(1, StudyRecordUtil.showProgressText(0.002, tv));
        assertEquals("Learned 1%", tv.getText().toString());
        // 0.456 is rounded to 46, not cut down to 45.
        assertEquals(46, StudyRecordUtil.showProgressText(0.456, tv));
    }

    /**
     * Collects the FinishStatusEvents posted on the default bus during a submit; the class and
     * handler are public, as EventBus needs to call the handler.
     */
    public static class Events {
        final List<FinishStatusEvent> got = new ArrayList<>();

        @Subscribe
        public void onFinish(FinishStatusEvent event) {
            got.add(event);
        }
    }

    @Test
    public void submitStatusStoresSummaries() throws Exception {
        // The statistics server's answers come from the statistic.json test resource, and it keeps
        // each post's form fields in posts.
        try (StatisticServer server = new StatisticServer(Paths.get(getClass().getResource("/statistic.json").toURI()))) {
            app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE).edit().putString("statistic_domain", server.url()).commit();
            // ServerConfig is rebuilt after saving statistic_domain, so the submits below post to
            // this server.
            app.serverConfig = app.new ServerConfig(app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE));
            Events events = new Events();
            EventBus.getDefault().register(events);
            ChapterUnit unit = new ChapterUnit();
            unit.id = 31;
            // Unit 31 has two pages, 301 and 302.
            for (int id : new int[]{301, 302}) {
                PageUnit page = new PageUnit();
                page.id = id;
                unit.pages.add(page);
            }
            ChapterUnit empty = new ChapterUnit();
            // A list holding only a unit without pages returns Integer.MIN_VALUE, as does a null
            // training, and neither posts anything.
            assertEquals(Integer.MIN_VALUE, StudyRecordUtil.submitChapterStatus(Arrays.asList(empty)));
            assertEquals(Integer.MIN_VALUE, StudyRecordUtil.submitTrainingStatus(null));
            assertTrue(server.posts.isEmpty());

            // The empty unit is skipped: one entry for unit 31 is posted as event 902, with its
            // page ids in CL.
            assertEquals(1, StudyRecordUtil.submitChapterStatus(Arrays.asList(unit, empty)));
            EventBus.getDefault().unregister(events);
            assertEquals("902", server.posts.get(0).get("ev"));
            JSONArray dt = new JSONObject(server.posts.get(0).get("data")).getJSONArray("st").getJSONObject(0).getJSONArray("dt");
            assertEquals(1, dt.length());
            assertEquals("[301,302]", dt.getJSONObject(0).getJSONArray("CL").toString());
            // The pages' progress comes from the finish records stored by the submit: page 301
            // gets 0.5 and page 302 gets 0.
            StudyRecordUtil.fillPageProgress(Arrays.asList(unit));
            assertEquals(0.5, unit.pages.get(0).progress, 0);
            assertEquals(0.0, unit.pages.get(1).progress, 0);
            assertEquals(1, RecordDatabase.getInstance(app).finishRecordDao().find(7, 31, 0, 0, 301, 1).status);
            // The submit also posted a FinishStatusEvent for course 31 before the bus was
            // unregistered.
            assertEquals(31, events.got.get(0).item.courseId);

            unit.id = 32; // unknown to the server: status 0
            // Status 0 from the server also returns Integer.MIN_VALUE, although the post is still
            // sent.
            assertEquals(Integer.MIN_VALUE, StudyRecordUtil.submitChapterStatus(Arrays.asList(unit)));
            assertEquals(2, server.posts.size());

            CourseStateHolder.getInstance().setTraining(31, 4, 5); // in a training: its ids are posted
            assertEquals(1, StudyRecordUtil.submitRecordWithFlag(book(31, CourseTypeUtil.TYPE_TRAINING, 0), 0));
            // The training state is reset right after the call that needs it.
            CourseStateHolder.getInstance().setTraining(0, 0, 0);
            JSONObject posted = new JSONObject(server.posts.get(2).get("data")).getJSONArray("st").getJSONObject(0)
                    .getJSONArray("dt").getJSONObject(0);
            // The posted entry carries user 7, the training ids 31, 4 and 5, and the page list
            // [31].
            assertEquals("7 31 4 5 [31]", posted.get("UI") + " " + posted.get("CI") + " " + posted.get("TI") + " "
                    + posted.get("PI") + " " + posted.get("CL"));
        }
    }

    @Test
    public void reportPagesOpenTheReportUrl() {
        // webHost is the base of both report URLs.
        app.appInfo.webHost = "http://web.test";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The course name is URL-encoded in the link: the space becomes %20 and & becomes %26.
        StudyRecordUtil.openStudyReport(activity, 5, 6, "math & art");
        Intent study = shadowOf(activity).getNextStartedActivity();
        assertEquals(PureWebActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("http://web.test/app/dm/studyReport/1530609309?bid=5&user_id=7&cid=6&cname=math%20%26%20art&system=2",
                study.getStringExtra(PureWebActivity.EXTRA_URL));
        // The three ids go into the training report URL as cid, tid and pid, in that order.
        StudyRecordUtil.openTrainingReport(activity, 8, 9, 10);
        Intent training = shadowOf(activity).getNextStartedActivity();
        String url = "http://web.test/app/dm/trainningReport/1530609309?cid=8&tid=9&pid=10&user_id=7&system=2";
        assertEquals(url, training.getStringExtra(PureWebActivity.EXTRA_URL));
        PureWebActivity page = Robolectric.buildActivity(PureWebActivity.class, training).setup().get();
        // The page's WebView is the first child of the content view, and it has loaded the URL
        // passed in EXTRA_URL.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
