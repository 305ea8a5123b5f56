/*
 * Keeps a signed-in user's study and training progress in local databases and starts its upload to
 * the server. Reader and course callbacks either update the StudyProgress row cached on the
 * current course or book, or create and insert a new one. The course row is used only when both
 * CurrentCourseHolder fields are set; otherwise the book-level row is used. Read logs and training
 * records are written next to it, and RecordIntentService.startSync is started on background
 * executors or the RxJava io scheduler. Finish statuses are posted to a statistics endpoint, and
 * the reply is stored as per-chapter summaries and per-page records. It also holds TextView
 * helpers for status and percentage text and builds web report URLs.
 */
package app.report;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.publish.aNXAvg.R;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.browser.PureWebActivity;
import com.bravano.vvportal.database.BaseDatabase;
import com.bravano.vvportal.datasource.bean.FinishStatusResp;
import com.bravano.vvportal.record.RecordDatabase;
import com.bravano.vvportal.record.RecordIntentService;
import com.bravano.vvportal.statistic.StatisticIntentService;
import com.bravano.vvportal.statistic.StatisticService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import bookmodel.BookClassInfo;
import app.book.BookInfo;
import app.book.ChapterUnit;
import app.book.CourseUploadItem;
import bookmodel.PageReadLog;
import app.book.PageUnit;
import bookmodel.ReadingRecord;
import prompt.RequestHolder;
import commonutil.CollectionUtil;
import commonutil.JsonUtil;
import contenttree.ContentNode;
import contenttree.ClassReportHandler;
import app.course.BookItem;
import app.course.BookRecord;
import app.course.CourseItem;
import coursemodel.FlushItem;
import repository.BookRepository;
import coursestate.CourseStateHolder;
import coursestate.CurrentCourseHolder;
import bookutil.CourseTypeUtil;
import eventmodel.FinishStatusEvent;
import org.greenrobot.eventbus.EventBus;
import logging.ErrorLogger;
import network.ApiClient;
import progress.ProgressEvent;
import io.reactivex.CompletableEmitter;
import io.reactivex.Completable;
import reportqueue.ReportTrigger;
import io.reactivex.schedulers.Schedulers;
import util.TextViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static helpers. Apart from the four colour constants, all state is read from
 * BaseApplication, the two state holders and the databases.
 */
public class StudyRecordUtil {
    /**
     * Parsed once when the class loads. setStatusText and setStatusColor use them.
     */
    private static final int COLOR_LIGHT_GREY = Color.parseColor("#999999");
    private static final int COLOR_MID_GREY = Color.parseColor("#666666");
    private static final int COLOR_DARK_GREY = Color.parseColor("#333333");
    private static final int COLOR_BLUE = Color.parseColor("#2951a3");

    /**
     * mFlag is used only when a new row is created. Existing rows get their finished flag from
     * saveStudyProgress. For example, an event with page 10 of 10 creates a row with finished 1.
     */
    public static void syncProgressEvent(ProgressEvent event) {
        int mFlag = 0;
        if (event.currentPage == event.totalPage) {
            mFlag = 1;
        }
        // Both holders must be set to take the course path. Otherwise event.book is used, so
        // event.book must then be non-null.
        if (CurrentCourseHolder.course != null && CurrentCourseHolder.book != null) {
            StudyProgress sp = CurrentCourseHolder.course.studyProgress;
            if (sp != null) {
                sp.currentPage = event.currentPage;
                sp.totalPage = event.totalPage;
                // saveStudyProgress stamps the time, resets syncState and recomputes the finished
                // flag before it writes.
                saveStudyProgress(sp);
            } else {
                int recordType = resolveRecordType(CurrentCourseHolder.book);
                sp = createStudyProgress(CurrentCourseHolder.book.id, CurrentCourseHolder.book.companyId, CurrentCourseHolder.book.type, recordType, CurrentCourseHolder.course.id, CurrentCourseHolder.course.lessonId, CurrentCourseHolder.course.type, event.currentPage, -1, event.totalPage, mFlag);
                CurrentCourseHolder.course.studyProgress = sp;
            }
        } else {
            // A read log is written on every book-level event, but never for course-level ones.
            insertReadLog(event.book.id, event.book.companyId);
            StudyProgress sp2 = event.book.studyProgress;
            if (sp2 != null) {
                sp2.currentPage = event.currentPage;
                sp2.totalPage = event.totalPage;
                saveStudyProgress(sp2);
                // Also moves the update time of the book's training records forward, keyed by book
                // id and company id.
                saveRecordTime(event.book.id, event.book.companyId, System.currentTimeMillis() / 1000);
            } else {
                // The -1 values mean no record type, category, course, lesson or course type at
                // book level. The created row is kept on event.book, so the next event updates it.
                event.book.studyProgress = createStudyProgress(event.book.id, event.book.companyId, event.book.type, -1, -1, -1, -1, event.currentPage, -1, event.totalPage, mFlag);
                // The first book-level event also inserts a training record with bookLevel 1.
                // Course-level records pass 0.
                insertTrainingRecord(event.book.id, event.book.companyId, event.book.type, -1, -1, -1, -1, -1, -1, 1);
            }
        }
    }

    /**
     * The event is handled later on syncExecutor, not on the caller's thread. The holder fields
     * are read when the task runs, not when it is queued.
     */
    public static void syncProgressEventAsync(final ProgressEvent event) {
        BaseApplication.instance.syncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                runProgressSync(event);
            }
        });
    }

    /**
     * Stamps the row with the current user id and the current time in epoch seconds, then inserts
     * it. A current user must be signed in.
     */
    private static void insertTrainingRecord(int bookId, int companyId, int bookType, int recordType, int categoryId, int chapterId, int courseId, int lessonId, int pageCount, int bookLevel) {
        TrainingRecord tr = new TrainingRecord(BaseApplication.instance.getCurrentUser().id, bookId, companyId, bookType, recordType, categoryId, chapterId, courseId, lessonId, pageCount, bookLevel, (System.currentTimeMillis() / 1000));
        RecordDatabase.getInstance(BaseApplication.instance).trainingRecordDao().insert(tr);
    }

    /**
     * A null record is ignored. Otherwise syncState is set back to 0 and updateTime to now, and
     * the same object is written back through insert.
     */
    public static void markTrainingSynced(TrainingRecord tr) {
        if (tr == null) {
            return;
        }
        tr.syncState = 0;
        tr.updateTime = System.currentTimeMillis() / 1000;
        RecordDatabase.getInstance(BaseApplication.instance).trainingRecordDao().insert(tr);
    }

    /**
     * Writes one course-level training record. Its page count depends on the book type and on
     * whether initData is given.
     */
    public static void saveLocalRecord(BookInfo b, CourseItem c, BookRecord initData) {
        insertReadLog(b.id, b.companyId);

        int mType = resolveRecordType(b);
        int mCurrentPage;

        // Lesson books always count the book's own courses, and initData is ignored.
        if (CourseTypeUtil.isLessonType(b.type)) {
            mCurrentPage = b.courses.size();
        } else if (!CourseTypeUtil.isTrainingType(b.type)) {
            // Non-training books prefer initData's course list when it is present.
            mCurrentPage = (initData == null ? b.courses : initData.courses).size();
        } else if (b.isTestBook() && initData != null) {
            mCurrentPage = initData.courses.size();
        } else {
            int tempCurrentPage = b.courses.size();
            // Other training books use b.courses, and fall back to initData only when that list is
            // empty. For example, 0 local courses and 5 in initData give 5.
            mCurrentPage = (tempCurrentPage == 0 && initData != null) ? initData.courses.size() : tempCurrentPage;
        }

        int mCid;
        int mChapterId;

        // Only study books read category and chapter from c.node, so c.node must be set for them.
        // Other books store -1 for both.
        if (b.isStudyBook()) {
            mCid = c.node.categoryId;
            mChapterId = c.node.chapterId;
        } else {
            mCid = -1;
            mChapterId = -1;
        }
        // bookLevel 0 marks this as a course-level record, unlike the book-level inserts that pass
        // 1.
        insertTrainingRecord(b.id, b.companyId, b.type, mType, mCid, mChapterId, c.id, c.lessonId, mCurrentPage, 0);
    }

    /**
     * Works like syncProgressEvent, but takes page values directly and carries a fractional part
     * progress for the current page.
     */
    public static void updateStudyProgress(BookInfo book, int currentPage, float partProgress, int totalPage) {
        if (CurrentCourseHolder.course != null && CurrentCourseHolder.book != null) {
            StudyProgress sp = CurrentCourseHolder.course.studyProgress;
            if (sp != null) {
                sp.currentPage = currentPage;
                sp.totalPage = totalPage;
                saveStudyProgress(sp);
                return;
            } else {
                int recordType = resolveRecordType(CurrentCourseHolder.book);
                // Only this course-level creation passes partProgress. The course path never
                // writes it into an existing row. The new row is finished only on the last page.
                CurrentCourseHolder.course.studyProgress = createStudyProgress(CurrentCourseHolder.book.id, CurrentCourseHolder.book.companyId, CurrentCourseHolder.book.type, recordType, CurrentCourseHolder.course.id, CurrentCourseHolder.course.lessonId, CurrentCourseHolder.course.type, currentPage, partProgress, totalPage, currentPage == totalPage ? 1 : 0);
                return;
            }
        }
        insertReadLog(book.id, book.companyId);
        StudyProgress sp2 = book.studyProgress;
        if (sp2 != null) {
            sp2.currentPage = currentPage;
            // On the book path, part progress is also written into the existing row.
            sp2.partProgress = partProgress;
            sp2.totalPage = totalPage;
            saveStudyProgress(sp2);
            saveRecordTime(book.id, book.companyId, System.currentTimeMillis() / 1000);
            return;
        }
        // The float must be exactly 100.0f. For example, page 8 of 8 with partProgress 99.5 gives
        // a row that is not finished.
        boolean finished = currentPage == totalPage && partProgress == 100.0f;
        book.studyProgress = createStudyProgress(book.id, book.companyId, book.type, -1, -1, -1, -1, currentPage, partProgress, totalPage, finished ? 1 : 0);
        // This training record is inserted only when the book-level row is first created.
        insertTrainingRecord(book.id, book.companyId, book.type, -1, -1, -1, -1, -1, -1, 1);
    }

    /**
     * Uses the given book and course, not the holders. An existing row takes the int partProgress,
     * while a new row stores -1.0 for it.
     */
    public static void updatePartProgress(BookInfo book, CourseItem course, int currentPage, int totalPage, int partProgress) {
        StudyProgress sp = course.studyProgress;
        if (sp != null) {
            sp.currentPage = currentPage;
            sp.partProgress = partProgress;
            sp.totalPage = totalPage;
            saveStudyProgress(sp);
        } else {
            int recordType = resolveRecordType(book);
            // A new row is finished only when it is created on the last page.
            int flag = currentPage == totalPage ? 1 : 0;
            course.studyProgress = createStudyProgress(book.id, book.companyId, book.type, recordType, course.id, course.lessonId, course.type, currentPage, -1.0, totalPage, flag);
        }
    }

    public static void pushStudyRecord(final BookInfo b) {
        // pushStudyRecords runs on an io thread. Errors reach ErrorLogger.log.
        Completable.create(emitter -> pushStudyRecords(b, emitter)).subscribeOn(Schedulers.io()).subscribe(() -> onStudyPushDone(), ErrorLogger::log);
    }

    /**
     * Sets every page's progress from the local summary table, with one query per page. The
     * chapter id is passed as getRecordProgress's bookId argument.
     */
    public static void fillPageProgress(List<ChapterUnit> list) {
        for (ChapterUnit chapter : list) {
            for (PageUnit page : chapter.pages) {
                page.progress = getRecordProgress(chapter.id, page.id);
            }
        }
    }

    /**
     * gId is a book type. Paged and reader types compute a ratio from the book-level row (course
     * id -1). Media types read the stored progress value. Any other type returns -1.0, as does a
     * paged or reader book with no row.
     */
    public static double getCourseRatio(int bId, int gId) {
        if (CourseTypeUtil.isPagedType(gId) || CourseTypeUtil.isReaderType(gId)) {
            return calcProgressRatio(gId, findStudyProgress(bId, -1));
        } else if (CourseTypeUtil.isMediaType(gId)) {
            return RecordDatabase.getInstance(BaseApplication.instance).studyProgressDao().getProgress(BaseApplication.instance.getCurrentUser().id, bId);
        } else {
            return -1.0;
        }
    }

    /**
     * Uses the book's own id and type.
     */
    public static double getRecordRatio(final BookInfo b) {
        return getCourseRatio(b.id, b.type);
    }

    /**
     * The lock is on the class and is shared only with other calls of this method. No other method
     * here is synchronized.
     */
    public static synchronized void updateProgressByFlag(BookInfo book, CourseItem course, int currentPage, boolean isComplete) {
        int mCurrentPage;
        StudyProgress sp = course.studyProgress;
        if (sp != null) {
            if (isComplete) {
                // With isComplete, an existing row jumps to pageCount. For example, page 5 of 12
                // is stored as 12, so saveStudyProgress marks it finished.
                mCurrentPage = course.pageCount;
            } else {
                mCurrentPage = currentPage;
            }
            sp.currentPage = mCurrentPage;
            sp.totalPage = course.pageCount;
            saveStudyProgress(sp);
        } else {
            int recordType = resolveRecordType(book);
            // New rows keep the raw currentPage. They are flagged finished only if it equals
            // pageCount, whatever isComplete is.
            int mFlag = currentPage == course.pageCount ? 1 : 0;
            course.studyProgress = createStudyProgress(book.id, book.companyId, book.type, recordType, course.id, course.lessonId, course.type, currentPage, -1.0, course.pageCount, mFlag);
        }
    }

    /**
     * Status 1 shows not finished in light grey, 2 shows finished in blue, and 3 shows not started
     * in light grey. Any other value clears the text and leaves the colour as it was.
     */
    public static void setStatusText(TextView tvStatus, int status) {
        if (status == 1) {
            tvStatus.setText(R.string.not_finish);
            tvStatus.setTextColor(COLOR_LIGHT_GREY);
        } else if (status == 2) {
            tvStatus.setText(R.string.finish);
            tvStatus.setTextColor(COLOR_BLUE);
        } else if (status == 3) {
            tvStatus.setText(R.string.not_start);
            tvStatus.setTextColor(COLOR_LIGHT_GREY);
        } else {
            tvStatus.setText("");
        }
    }

    /**
     * Statuses 1 and 2 get dark grey text. Every other value gets mid grey.
     */
    public static void setStatusColor(TextView tvStatus, int status) {
        if (status == 1 || status == 2) {
            tvStatus.setTextColor(COLOR_DARK_GREY);
        } else {
            tvStatus.setTextColor(COLOR_MID_GREY);
        }
    }

    /**
     * Deletes only the current user's read logs. Progress and training rows in RecordDatabase
     * stay.
     */
    public static void clearStudyRecords() {
        BaseDatabase.getInstance(BaseApplication.instance).readLogDao().deleteAll(BaseApplication.instance.getCurrentUser().id);
    }

    /**
     * Returns -1 for books that are not study books, 2 for test books and 1 for other study books.
     * The first call on a study book also loads and caches b.studyRecord, so later calls skip that
     * lookup.
     */
    public static int resolveRecordType(BookInfo b) {
        if (!b.isStudyBook()) {
            return -1;
        }
        if (b.studyRecord == null) {
            b.studyRecord = StatisticIntentService.getStudyRecord(b.id).second;
        }
        return b.isTestBook() ? 2 : 1;
    }

    /**
     * Callers pass the book id and the company id as bId and pId. The timestamp is in epoch
     * seconds.
     */
    public static void insertReadLog(int bId, int pId) {
        PageReadLog pr = new PageReadLog(BaseApplication.instance.getCurrentUser().id, bId, pId, (System.currentTimeMillis() / 1000));
        BaseDatabase.getInstance(BaseApplication.instance).readLogDao().insert(pr);
    }

    /**
     * Looks at no more than the first four children, and each child must be a BookItem. A child
     * with a course that has no row or an unfinished row returns false at once. Children without a
     * course count as checked. An empty list returns false.
     */
    public static boolean isFirstFourFinished(BookItem item) {
        int start = 0;
        boolean anyChecked = false;
        for (ContentNode subItem : item.children) {
            start++;
            if (start > 4) {
                break;
            } else if (((BookItem) subItem).course != null && (((BookItem) subItem).course.studyProgress == null || ((BookItem) subItem).course.studyProgress.finished == 0)) {
                return false;
            } else {
                anyChecked = true;
            }
        }
        return anyChecked;
    }

    public static void clearRecordById(BookInfo bookInfo) {
        // Deletes only the read logs that match the current user, this book and its company.
        BaseDatabase.getInstance(BaseApplication.instance).readLogDao().delete(BaseApplication.instance.getCurrentUser().id, bookInfo.id, bookInfo.companyId);
    }

    /**
     * True only when a stored reading record exists and its type passes BookInfo.isRecordType.
     */
    public static boolean isPageRecorded(int bId) {
        Pair pair = StatisticIntentService.getStudyRecord(bId);
        if (pair != null && pair.second != null) {
            return BookInfo.isRecordType(((ReadingRecord) pair.second).type);
        }
        return false;
    }

    /**
     * The report path goes after the configured webHost. system is always 2.
     */
    private static String buildStudyReportUrl(int bId, int cId, int uId, String cName) {
        // cName is encoded, so spaces, '&' and other characters keep the query intact.
        return BaseApplication.instance.appInfo.webHost + "/app/dm/studyReport/1530609309?bid=" + bId + "&user_id=" + uId + "&cid=" + cId + "&cname=" + Uri.encode(cName) + "&system=2";
    }

    /**
     * Any failure, including a missing current user, is logged and not rethrown, and no page opens
     * then.
     */
    public static void openStudyReport(Activity act, int bId, int cId, String cName) {
        try {
            int uId = BaseApplication.instance.getCurrentUser().id;
            String article = buildStudyReportUrl(bId, cId, uId, cName);

            PureWebActivity.start(act, article, "FRAG_STUDY_REPORT2");

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * 获取页面的学习进度
     */
    public static double getRecordProgress(int bookId, int pageId) {
        // Returns 0.0 when no summary row matches. The two middle lookup arguments are always 0
        // here.
        double progress = 0.0D;
        ProgressSummary csc = RecordDatabase.getInstance(BaseApplication.instance).progressSummaryDao().find(BaseApplication.instance.getCurrentUser().id, bookId, 0, 0, pageId);
        if (csc != null) {
            progress = csc.getProgress();
        }
        return progress;
    }

    public static List<PageReadLog> loadReadRecords(int appId) {
        // A positive appId filters by app. Zero or a negative value returns all of the current
        // user's read logs.
        return appId > 0 ? BaseDatabase.getInstance(BaseApplication.instance).readLogDao().queryByApp(BaseApplication.instance.getCurrentUser().id, appId) : BaseDatabase.getInstance(BaseApplication.instance).readLogDao().queryAll(BaseApplication.instance.getCurrentUser().id);
    }

    /**
     * Expects a fraction from 0 to 1 and returns the shown percentage. Values above 1 are capped,
     * and values of 0 or less hide the view and return 0.
     */
    public static long showProgressText(double progress, TextView tvProgress) {
        if (progress > 1.0) {
            progress = 1.0;
        }
        if (progress <= 0.0d) {
            TextViewUtils.setText(tvProgress, "");
            tvProgress.setVisibility(View.GONE);
            return 0;
        }
        tvProgress.setVisibility(View.VISIBLE);
        // The finish text is shown only when the value is 1.0 after capping, and the method
        // returns 100.
        if (progress == 1.0) {
            tvProgress.setText(BaseApplication.instance.getString(R.string.courseRecordFinish));
            return 100;
        }
        double percentage = progress * 100;
        // A small non-zero progress is shown as at least 1 percent. For example, 0.004 shows 1 and
        // 0.456 shows 46.
        long temp = Math.round(percentage < 1.0 ? 1.0 : percentage);
        tvProgress.setText(BaseApplication.instance.getString(R.string.courseRecord, temp));
        return temp;
    }

    /**
     * appId is matched against the training record's company id. Callers here pass the book's
     * companyId.
     */
    public static void saveRecordTime(int bookId, int appId, long updateTime) {
        RecordDatabase.getInstance(BaseApplication.instance).trainingRecordDao().updateTime(bookId, appId, updateTime);
    }

    /**
     * In training mode, the plan, training and course ids come from CourseStateHolder. Otherwise
     * plan and training are 0 and the last course id is used. The result is null or a row, as the
     * dao returns it.
     */
    public static FinishRecordItem findRecordItem(int bId, int pId, int gId, int cId) {
        int planId;
        int trainingId;
        int courseId;
        PageProgressDao csrDao = RecordDatabase.getInstance(BaseApplication.instance).finishRecordDao();
        int uId = BaseApplication.instance.getCurrentUser().id;
        if (CourseStateHolder.getInstance().isTraining(bId, gId, cId)) {
            planId = CourseStateHolder.getInstance().getPlanId();
            trainingId = CourseStateHolder.getInstance().getTrainingId();
            courseId = CourseStateHolder.getInstance().getCourseId();
        } else {
            planId = 0;
            trainingId = 0;
            courseId = CourseStateHolder.getInstance().getLastCourseId();
        }
        return csrDao.find(uId, courseId, trainingId, planId, bId, pId);
    }

    /**
     * Book-level rows are read with cId -1, as getCourseRatio does.
     */
    public static StudyProgress findStudyProgress(int bId, int cId) {
        return RecordDatabase.getInstance(BaseApplication.instance).studyProgressDao().find(BaseApplication.instance.getCurrentUser().id, bId, cId);
    }

    /**
     * A count of 0 makes pushStudyRecords request a full sync.
     */
    public static int countRecords(int bId) {
        return RecordDatabase.getInstance(BaseApplication.instance).studyProgressDao().countByBook(BaseApplication.instance.getCurrentUser().id, bId);
    }

    /**
     * Same as countRecords, but also filtered by course.
     */
    private static int countRecordsByCourse(int bookId, int courseId) {
        return RecordDatabase.getInstance(BaseApplication.instance).studyProgressDao().countByCourse(BaseApplication.instance.getCurrentUser().id, bookId, courseId);
    }

    /**
     * For paged types this is currentPage / totalPage, so 3 of 10 gives 0.3. Other types count
     * finished pages plus the part of the current page. For example, page 3 of 10 with
     * partProgress 0.5 gives (2 + 0.5) / 10 = 0.25. A null row returns -1.0. A totalPage of 0
     * gives Infinity or NaN, not an exception.
     */
    public static double calcProgressRatio(int gId, StudyProgress csc) {
        if (csc != null) {
            if (!CourseTypeUtil.isPagedType(gId)) {
                // the unfinished current page only counts with its part progress
                if (csc.currentPage < 1.0d) {
                    return csc.partProgress;
                }
                double tmpCc = csc.currentPage - 1.0d;
                return (tmpCc + csc.partProgress) / ((double) csc.totalPage);
            }
            return ((double) csc.currentPage) / ((double) csc.totalPage);
        }
        return -1.0d;
    }

    /**
     * Which row counts as latest is decided by the dao query for this user and book.
     */
    public static TrainingRecord findLatestTraining(int bId) {
        return RecordDatabase.getInstance(BaseApplication.instance).trainingRecordDao().findLatest(BaseApplication.instance.getCurrentUser().id, bId);
    }

    /**
     * bookId is sent as pid and trainingId as tid.
     */
    private static String buildTrainingReportUrl(int cId, int trainingId, int uId, int bookId) {
        return BaseApplication.instance.appInfo.webHost + "/app/dm/trainningReport/1530609309?cid=" + cId + "&tid=" + trainingId + "&pid=" + bookId + "&user_id=" + uId + "&system=2";
    }

    /**
     * Builds a row but does not insert it, unlike createStudyProgress. It is finished when
     * currentPage equals totalPage, and part progress is -1.
     */
    public static StudyProgress createStudyEntry(BookInfo book, CourseItem course, int currentPage, int totalPage) {
        int recordType = resolveRecordType(book);

        int flag = currentPage == totalPage ? 1 : 0;
        return new StudyProgress(BaseApplication.instance.getCurrentUser().id, book.id, book.companyId, book.type, recordType, course.id, course.lessonId, course.type, currentPage, -1d, totalPage, flag, 0, (System.currentTimeMillis() / 1000));
    }

    /**
     * Not inserted. Parameters are reordered into the constructor's order (course id, lesson id,
     * page count), so callers must pass pageCount before lessonId. bookLevel is 0.
     */
    public static TrainingRecord createTrainingEntry(BookInfo book, int categoryId, int chapterId, int courseId, int pageCount, int lessonId) {
        int mRecordType = resolveRecordType(book);

        return new TrainingRecord(BaseApplication.instance.getCurrentUser().id, book.id, book.companyId, book.type, mRecordType, categoryId, chapterId, courseId, lessonId, pageCount, 0, (System.currentTimeMillis() / 1000));
    }

    /**
     * Inserts the row and returns that same object, so callers cache it on the course or book, and
     * later updates go through saveStudyProgress.
     */
    private static StudyProgress createStudyProgress(int bookId, int companyId, int bookType, int recordType, int courseId, int lessonId, int courseType, long currentPage, double partProgress, long totalPage, int finished) {
        StudyProgress csc = new StudyProgress(BaseApplication.instance.getCurrentUser().id, bookId, companyId, bookType, recordType, courseId, lessonId, courseType, currentPage, partProgress, totalPage, finished, 0, (System.currentTimeMillis() / 1000));
        RecordDatabase.getInstance(BaseApplication.instance).studyProgressDao().insert(csc);
        return csc;
    }

    /**
     * Leaves an existing row untouched. A missing one is created already finished, as page 1 of 1.
     */
    private static void ensureStudyProgress(BookInfo b, CourseItem c) {
        if (c.studyProgress == null) {
            int recordType = resolveRecordType(b);
            c.studyProgress = createStudyProgress(b.id, b.companyId, b.type, recordType, c.id, c.lessonId, c.type, 1L, -1.0, 1L, 1);
        }
    }

    /**
     * A null row is ignored. A row with finished 1 stays finished. Otherwise the flag is
     * recomputed on each save.
     */
    public static void saveStudyProgress(StudyProgress p) {
        if (p == null) {
            return;
        }
        p.updateTime = System.currentTimeMillis() / 1000;
        p.syncState = 0;
        if (p.finished != 1) {
            boolean isFinished;
            if (CourseTypeUtil.isTrainingType(p.bookType)) {
                // For training books with course type 18, the second-to-last page counts as
                // finished. For example, totalPage 5 is finished at page 4.
                if (p.courseType == 18) {
                    if (p.currentPage == p.totalPage - 1) {
                        isFinished = true;
                    } else {
                        isFinished = false;
                    }
                } else {
                    if (p.currentPage == p.totalPage) {
                        isFinished = true;
                    } else {
                        isFinished = false;
                    }
                }
            } else {
                if (p.currentPage == p.totalPage) {
                    isFinished = true;
                } else {
                    isFinished = false;
                }
            }
            p.finished = isFinished ? 1 : 0;
        }
        // The same insert call saves both new and existing rows.
        RecordDatabase.getInstance(BaseApplication.instance).studyProgressDao().insert(p);
    }

    private static void pushStudyRecords(final BookInfo b, final CompletableEmitter emitter) {
        // If the book has no local rows yet, the sync is started with the full-sync flag true.
        int num = countRecords(b.id);
        if (num == 0) {
            RecordIntentService.startSync(b.id, b.type, true);
        } else {
            RecordIntentService.startSync(b.id, b.type, false);
        }
    }

    private static void onStudyPushDone() {
    }

    /**
     * Adds this course's page ratio to acc. A finished course, or one that has reached its last
     * page, counts one page more. For example, page 4 of 5 adds 1.0 when finished and 0.8
     * otherwise. Courses without a row add nothing.
     */
    private static double accumulateProgress(double acc, CourseItem c) {
        double estimatedFinishPage;
        if (c.studyProgress != null) {
            if (c.isFinished() || c.isLastPageReached()) {
                estimatedFinishPage = c.studyProgress.currentPage + 1.0d;
            } else {
                estimatedFinishPage = c.studyProgress.currentPage;
            }
            return acc + (estimatedFinishPage / (double) c.studyProgress.totalPage);
        }
        return acc;
    }

    public static void pushCourseRecord(final BookInfo b, final CourseItem c) {
        // pushCourseRecords runs on an io thread. Errors are logged.
        Completable.create(emitter -> pushCourseRecords(b, c, emitter)).subscribeOn(Schedulers.io()).subscribe(() -> onCoursePushDone(), ErrorLogger::log);
    }

    private static void onCoursePushDone() {
    }

    private static void pushCourseRecords(final BookInfo b, final CourseItem course, final CompletableEmitter emitter) {
        // The full-sync choice comes from this course's rows, but the sync is started for the
        // whole book.
        int num = countRecordsByCourse(b.id, course.id);
        if (num == 0) {
            RecordIntentService.startSync(b.id, b.type, true);
        } else {
            RecordIntentService.startSync(b.id, b.type, false);
        }
    }

    public static void loadFinishPrompt(final BookInfo b, final RequestHolder requests) throws UnsupportedEncodingException, JSONException {
        // Asks for a class report only for study books that have stored class info and a record
        // type that passes isPageRecorded.
        if (b.isStudyBook()) {
            final BookClassInfo resultBook = BookRepository.findClassInfo(b.id, b.companyId);
            if (resultBook != null && isPageRecorded(b.id)) {
                final int chapterId = resultBook.classId;
                int uid = 1;
                // The subscription is added to requests, so its owner can manage it. The reply is
                // handled by handleReportResult.
                requests.add(ApiClient.getClassReport(b.id, chapterId, uid).subscribe((result, error) -> handleReportResult(b, chapterId, uid, result, error)));
            }
        }
    }

    public static int submitRecordWithFlag(BookInfo b, int courseIdInput) throws JSONException {
        // Uses the book's id, company id and type as the unit, ctId and ctype arguments.
        return StudyRecordUtil.submitTrainingRecord(b.id, b.companyId, b.type, courseIdInput);
    }

    /**
     * 计算教材的学习进度
     */
    public static void computeAverageProgress(BookItem item, boolean finishedOnly) {
        // Averages the progress of at most the first four children's courses. With finishedOnly,
        // only finished courses are counted. Courses without a row still add to the count but add
        // 0 to the sum. For example, two courses at 0.5 and 1.0 give 0.75.
        int start = 0;
        int finishedDataCount = 0;
        double totalProgress = 0.0d;
        for (ContentNode subItem : item.children) {
            start++;
            if (start > 4) {
                break;
            } else if (((BookItem) subItem).course != null && (!finishedOnly || ((BookItem) subItem).course.isFinished())) {
                finishedDataCount++;
                totalProgress = accumulateProgress(totalProgress, ((BookItem) subItem).course);
            }
        }
        // A zero sum skips the division, so zero counted courses leave progress at 0 and do not
        // give NaN.
        if (totalProgress != 0.0d) {
            totalProgress /= (double) finishedDataCount;
        }
        item.progress = totalProgress;
    }

    public static void flushRecordQueue(FlushItem item) {
        boolean giFlag;
        // needFullSync is cleared as it is read, so only the first flush of this item asks for a
        // full sync.
        if (item.needFullSync) {
            item.needFullSync = false;
            giFlag = true;
        } else {
            giFlag = false;
        }
        RecordIntentService.startSync(item.bookId, item.bookType, giFlag);
    }

    public static int submitTrainingStatus(List<CourseUploadItem> updateLogs) throws JSONException {
        // Integer.MIN_VALUE is the failure value here and is also what parseFinishStatus stores
        // for a rejected reply.
        if (CollectionUtil.isEmpty(updateLogs)) {
            return Integer.MIN_VALUE;
        }

        // Runs before the statistic user id and token are read from appInfo.
        BaseApplication.prepareStatistic();
        String event = String.valueOf(902);
        String userId = BaseApplication.instance.appInfo.statisticUserId;
        String token = BaseApplication.instance.appInfo.statisticToken;
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);


        // The request body is {"ht": header, "st": [one status event]}. Event 902 is used in both
        // the header and the post.
        JSONObject headerJson = StatisticService.buildHeader(event, userId, token, timestamp);
        JSONObject params = new JSONObject();
        params.put("ht", headerJson);

        JSONArray stlist = new JSONArray();

        buildStatusJson(stlist, updateLogs);

        params.put("st", stlist);

        String domain = BaseApplication.instance.serverConfig.statisticDomain;

        // The result is the value parseFinishStatus has stored by the time subscribe returns. It
        // stays Integer.MIN_VALUE if the callback has not set it.
        AtomicInteger atomicInteger = new AtomicInteger(Integer.MIN_VALUE);
        ApiClient.postStatistic(domain, params, event, userId, token, timestamp).subscribe(
                result -> parseFinishStatus(atomicInteger, updateLogs, result),
                e -> ErrorLogger.log(e)
        );
        return atomicInteger.get();
    }

    public static void flushReportQueue(ReportTrigger trigger) {
        boolean wiFlag;
        // Clears needFullSync as it is read, the same way flushRecordQueue does.
        if (trigger.needFullSync) {
            trigger.needFullSync = false;
            wiFlag = true;
        } else {
            wiFlag = false;
        }
        RecordIntentService.startSync(trigger.bookId, trigger.bookType, wiFlag);
    }

    /**
     * Sends one upload item whose content list holds only unitId.
     */
    public static int submitTrainingRecord(int unitId, int ctId, int ctype, int courseIdInput) throws JSONException {
        List<CourseUploadItem> list = new ArrayList<>();
        int uid = BaseApplication.instance.getCurrentUser().id;


        ArrayList<Integer> clList = new ArrayList<>();
        clList.add(unitId);
        int ttiid, ctiid;
        int courseId;
        CourseUploadItem cu;
        // In training mode, the plan, training and course ids come from the state holder.
        if (CourseStateHolder.getInstance().isTraining(unitId, ctId, ctype)) {
            //in training mode
            ctiid = CourseStateHolder.getInstance().getPlanId();
            ttiid = CourseStateHolder.getInstance().getTrainingId();
            courseId = CourseStateHolder.getInstance().getCourseId();
            cu = new CourseUploadItem(uid, courseId, ttiid, ctiid, clList);
        } else {
            courseId = CourseStateHolder.getInstance().getLastCourseId();
            // Outside training, a last course id of 0 is replaced by courseIdInput. The plan id
            // (ctiid) and training id (ttiid) stay 0.
            if (courseId == 0) {
                courseId = courseIdInput;
            }
            ctiid = 0;
            ttiid = 0;
            cu = new CourseUploadItem(uid, courseId, ttiid, ctiid, clList);
        }
        list.add(cu);

        return submitTrainingStatus(list);
    }

    /**
     * Builds one item per chapter, using the chapter id as the course id and its page ids as
     * content. Chapters with no pages are skipped. If every chapter is skipped,
     * submitTrainingStatus gets an empty list and returns Integer.MIN_VALUE.
     */
    public static int submitChapterStatus(List<ChapterUnit> units) throws JSONException {
        List<CourseUploadItem> updateLogs = new ArrayList<>();
        int uid = BaseApplication.instance.getCurrentUser().id;
        int ctiid;
        int ttiid;
        for (ChapterUnit unit : units) {
            ctiid = 0;
            ttiid = 0;
            if (CollectionUtil.isNotEmpty(unit.pages)) {
                ArrayList<Integer> clList = new ArrayList<>();
                for (PageUnit pageUnit : unit.pages) {
                    clList.add(pageUnit.id);
                }
                CourseUploadItem cu = new CourseUploadItem(uid, unit.id, ttiid, ctiid, clList);
                updateLogs.add(cu);
            }
        }
        return submitTrainingStatus(updateLogs);
    }

    /**
     * r.first must be the reply's JSON string. A status of 1 stores 1 in result, and any other
     * status stores Integer.MIN_VALUE.
     */
    private static void parseFinishStatus(AtomicInteger result, List<CourseUploadItem> updateLogs, Pair r) {
        try {
            String data = (String) r.first;
            JSONObject jr = new JSONObject(data);
            int status = jr.optInt("status");
            boolean isSuccess = status == 1;
            if (isSuccess) {
                result.set(1);

                String arrStr = jr.optString("data");
                List<FinishStatusResp> statusList = (List<FinishStatusResp>) JsonUtil.fromJson(arrStr, JsonUtil.listType(FinishStatusResp.class));
                List<ProgressSummary> progressList = new ArrayList<>();
                List<FinishRecordItem> recordList = new ArrayList<>();
                // The reply is turned into one ProgressSummary per chapter and one
                // FinishRecordItem per page, each tagged with the response's user, course,
                // training and plan ids.
                for (FinishStatusResp resp : statusList) {
                    List<FinishStatusResp.ChapterStatus> chapters = resp.getBooks();
                    for (FinishStatusResp.ChapterStatus chapter : chapters) {
                        progressList.add(new ProgressSummary(resp.getUserId(), resp.getCourseId(), resp.getTrainingId(), resp.getPlanId(), chapter.getId(), chapter.getProgress()));
                        List<FinishStatusResp.PageStatus> pages = chapter.getPages();
                        for (FinishStatusResp.PageStatus page : pages) {
                            recordList.add(new FinishRecordItem(resp.getUserId(), resp.getCourseId(), resp.getTrainingId(), resp.getPlanId(), chapter.getId(), page.getId(), page.getStatus()));
                        }
                    }
                }
                // Each batch is inserted only when it is not empty.
                if (CollectionUtil.isNotEmpty(progressList)) {
                    RecordDatabase.getInstance(BaseApplication.instance).progressSummaryDao().insertAll(progressList);
                }
                if (CollectionUtil.isNotEmpty(recordList)) {
                    RecordDatabase.getInstance(BaseApplication.instance).finishRecordDao().insertAll(recordList);
                }
                // The event is posted only after both batches are stored. A JSONException is
                // logged and leaves result as it was.
                notifyFinishStatus(updateLogs);
            } else {
                result.set(Integer.MIN_VALUE);
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Passes 0 as courseIdInput, so outside training a last course id of 0 stays 0. JSON errors
     * are logged.
     */
    private static void reportTrainingRecord(int unitId, int ctId, int ctype) {
        try {
            submitTrainingRecord(unitId, ctId, ctype, 0);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

    private static void runProgressSync(ProgressEvent event) {
        syncProgressEvent(event);
    }

    private static void handleReportResult(BookInfo b, int chapterId, int uid, Pair result, Throwable throwable) {
        // Only a non-null result is passed to ClassReportHandler.
        if (result != null) {
            ClassReportHandler.handleClassReport(b.id, chapterId, uid, result);
        }
    }

    private static void saveCourseRecordAsync(BookInfo b, CourseItem course, BookRecord initData) {
        // Order matters. The course row must exist before the training record is written and
        // before the push counts rows for this course.
        ensureStudyProgress(b, course);

        saveLocalRecord(b, course, initData);

        pushCourseRecord(b, course);
    }

    private static void saveStudyAsync(BookInfo b, CourseItem c, BookRecord initData) {
        // Same steps and order as saveCourseRecordAsync.
        ensureStudyProgress(b, c);
        saveLocalRecord(b, c, initData);
        pushCourseRecord(b, c);
    }

    private static void saveTrainingAsync(BookInfo b, TrainingRecord tr, CourseItem course) {
        // The read log and the synced state are written before the push starts.
        insertReadLog(b.id, b.companyId);
        markTrainingSynced(tr);
        pushCourseRecord(b, course);
    }

    /**
     * tr must not be null here, because tr.bookId is read before markTrainingSynced checks for
     * null.
     */
    private static void saveTrainingOnly(TrainingRecord tr) {
        insertReadLog(tr.bookId, tr.companyId);
        markTrainingSynced(tr);
    }

    /**
     * Only the first upload item goes into the event. An empty list throws, and the exception is
     * caught and logged.
     */
    private static void notifyFinishStatus(List<CourseUploadItem> updateLogs) {
        try {
            CourseUploadItem log = updateLogs.get(0);
            FinishStatusEvent w = new FinishStatusEvent(log);
            EventBus.getDefault().post(w);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Appends one event object named marsGetCLStatus with a dt array holding one object per item.
     * For example, user 7, course 3, training 0, plan 0 and content [11, 12] give
     * {"UI":7,"CI":3,"TI":0,"PI":0,"CL":[11,12]}.
     */
    private static void buildStatusJson(JSONArray stList, List<CourseUploadItem> updateLogs) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("ev", "marsGetCLStatus");
        JSONArray dtArr = new JSONArray();
        for (CourseUploadItem uitem : updateLogs) {
            JSONObject ditem = new JSONObject();
            ditem.put("UI", uitem.userId);
            ditem.put("CI", uitem.courseId);
            ditem.put("TI", uitem.trainingId);
            ditem.put("PI", uitem.planId);
            JSONArray cllArr = new JSONArray();

            for (Integer clItem : uitem.contentIds) {
                cllArr.put(clItem);
            }
            ditem.put("CL", cllArr);
            dtArr.put(ditem);
        }
        event.put("dt", dtArr);

        stList.put(event);
    }

    /**
     * Queued on recordExecutor, which runs saveStudyAsync. tr is not passed on.
     */
    public static void saveStudyRecordAsync(TrainingRecord tr,final BookRecord initData,final BookInfo b,final CourseItem c) {
        BaseApplication.instance.recordExecutor.execute(new Runnable() {
            public void run() {
                saveStudyAsync(b, c, initData);
            }
        });
    }

    /**
     * Queued on recordExecutor.
     */
    public static void saveTrainingRecordAsync(final TrainingRecord tr, final BookInfo b, final CourseItem course) {
        BaseApplication.instance.recordExecutor.execute(new Runnable() {
            @Override
            public void run() {
                saveTrainingAsync(b, tr, course);
            }
        });
    }

    /**
     * Queued on recordExecutor. tr must be non-null when the task runs.
     */
    public static void saveTrainingLogAsync(final TrainingRecord tr) {
        BaseApplication.instance.recordExecutor.execute(new Runnable() {
            @Override
            public void run() {
                saveTrainingOnly(tr);
            }
        });
    }

    /**
     * Queued on recordExecutor, which runs saveCourseRecordAsync.
     */
    public static void saveCourseAsync(final BookRecord initData,final BookInfo b,final CourseItem course) {
        BaseApplication.instance.recordExecutor.execute(new Runnable() {

            @Override
            public void run() {
                saveCourseRecordAsync(b, course, initData);
            }
        });
    }

    /**
     * Runs on syncExecutor, the same executor syncProgressEventAsync uses.
     */
    public static void submitRecordAsync(final int unitId,final int ctId,final int ctype) {
        BaseApplication.instance.syncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                reportTrainingRecord(unitId, ctId, ctype);
            }
        });
    }

    /**
     * The full URL is written to the debug log before the page opens. Any failure is logged, not
     * thrown.
     */
    public static void openTrainingReport(Activity mAct, int cId, int trainingId, int bookId) {
        try {
            int uId = BaseApplication.instance.getCurrentUser().id;
            String item = buildTrainingReportUrl(cId, trainingId, uId, bookId);
            ErrorLogger.debug("record page url: " + item);

            PureWebActivity.start(mAct, item, "FRAG_TRAIN_REPORT2");
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
