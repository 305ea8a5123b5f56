/*
 * Opens, tracks and tears down books in the reader from one shared instance. Open requests are
 * routed by browseFrom: micro-library books are looked up by id on an io thread before their
 * viewer starts, library books are loaded and posted as an event to a DetailHostActivity, some
 * types only post an ExternalOpenEvent, and the rest start a viewer intent when a current user
 * exists. Progress, annotations, states, titles and list items are saved by fire-and-forget tasks
 * on the application executor, each opening and closing the write database around one DAO call.
 * The playback ids stored on open are what resetPlayback later uses to stop services and delete
 * caches.
 */
package app.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;

import app.prefs.AppPrefs;

import bookutil.CourseTypeUtil;
import bookutil.ReadingState;

import classroom.ClassroomRecordDao;
import classroom.CourseUploadDao;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.DetailHostActivity;
import com.bravano.vvportal.database.ClassroomDatabase;
import com.bravano.vvportal.loading.ViewerLoadingActivity;
import com.bravano.vvportal.microlib.MicroLibActivity;
import com.bravano.vvportal.multimedia.playback.MultimediaService;
import com.bravano.vvportal.viewer.pdf.mediacontroll.controller.PDFMediaService;

import app.course.BookRecord;
import app.course.CourseItem;

import dao.BookDao;
import dao.BookDataCleaner;

import database.ReadDatabase;
import database.ReadDatabaseManager;
import database.WriteDatabase;
import database.WriteDatabaseManager;

import download.BookTaskCleaner;
import download.ResourceDownloader;

import entity.BookBase;
import app.book.BookGroup;
import app.book.BookInfo;
import entity.BookTarget;
import entity.PageSize;

import app.detail.DetailListener;

import logging.ErrorLogger;

import model.PageSizeRecord;
import model.ResourceItem;

import notice.ExternalOpenEvent;

import pagedata.Annotation;
import pagedata.ListItem;

import playback.KeepPlaybackEvent;
import playback.StopPlaybackEvent;

import app.report.StudyRecordUtil;

import repository.BookRepository;

import coursestate.CurrentCourseHolder;

import store.PageSizeStore;

import util.EventBroadcaster;
import util.FileUtils;
import util.BookResources;

import androidx.core.util.Pair;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BookNavigator {

    /**
     * The volatile field plus the second null check inside the lock means concurrent first calls
     * to getInstance build only one instance.
     */
    private static volatile BookNavigator instance = null;

    /**
     * Ids and type of the book last opened for playback; -1 means none. They are written by
     * setPlaybackIds and read by resetPlayback to decide what to clean up.
     */
    private int bookId = -1, mediaId = -1, bookType = -1;

    private BookNavigator() {
    }

    public static BookNavigator getInstance() {
        if (instance == null) {
            synchronized (BookNavigator.class) {
                if (instance == null) {
                    instance = new BookNavigator();
                }
            }
        }
        return instance;
    }

    /**
     * 根据bookType 执行不同的删除操作
     *
     * @param bookTarget book
     */
    private void deleteBookFiles(BookTarget bookTarget) {
        // A single book clears one id and a book group clears the id of each of its books; any
        // other item type clears nothing. A failure such as a failed BookGroup cast is logged
        // rather than thrown.
        try {
            if (CourseTypeUtil.isSingleBook(bookTarget.itemType)) {
                ReadingState.clearBook(bookTarget.item.id);
            } else if (CourseTypeUtil.isBookGroup(bookTarget.itemType)) {
                ArrayList<BookInfo> bookInfoList = ((BookGroup) bookTarget.item).books;
                for (int i = 0; i < bookInfoList.size(); i++) {
                    ReadingState.clearBook(bookInfoList.get(i).id);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * 刪除書籍對應文件
     *
     * @param bookTarget book
     */
    public void deleteBookFiles(BookTarget bookTarget, boolean isMicroLib) {
        // Micro-library deletions hold the same lock object that ResourceDownloader exposes, so
        // clearing is serialized against whatever else synchronizes on it. This runs on the
        // calling thread.
        if (isMicroLib) {
            synchronized (ResourceDownloader.getInstance().getLock()) {
                deleteBookFiles(bookTarget);
            }
        } else {
            deleteBookFiles(bookTarget);
        }
    }

    /**
     * 更新 page state
     */
    public void updateStateAsync(int state, int bookId, int slot) {
        // The argument order changes here: state and bookId are swapped when passed to
        // saveReadingState(bookId, state, slot).
        BaseApplication.instance.executor.execute(() -> saveReadingState(bookId, state, slot));
    }

    /**
     * 更新 annotation
     *
     * @param annotation
     */
    public void saveAnnotationAsync(Annotation annotation, int bookId, int slot) {
        BaseApplication.instance.executor.execute(() -> saveAnnotation(bookId, annotation, slot));
    }

    /**
     * 画在高亮情况下出现的荧光笔线
     *
     * @param srcBitmap      原图
     * @param drawnRectF     原图的 rect
     * @param annotationList 当前页的涂画标注信息列表
     */
    public Bitmap drawHighlights(Bitmap srcBitmap, RectF drawnRectF, HashMap<Integer, RectF> annotationList, ArrayList<Integer> errorList) {
        // Annotation rects are in rendered coordinates, so they are scaled to bitmap pixels; for
        // example a 1000 px wide bitmap drawn 500 px wide gives scale 2.0, and a rect left of 10.3
        // becomes 20 after the int cast.
        float renderWidth = drawnRectF.width();
        double scale = srcBitmap.getWidth() / renderWidth;
        Canvas myCanvas = new Canvas(srcBitmap);
        Paint paint = new Paint();

        Iterator<Map.Entry<Integer, RectF>> iterator = annotationList.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, RectF> annotation = iterator.next();
            RectF rect = annotation.getValue();

            // A null errorList paints every rect yellow; only keys present in errorList are
            // painted red.
            if (errorList != null && errorList.contains(annotation.getKey())) {
                paint.setColor(Color.RED);
            } else {
                paint.setColor(Color.YELLOW);
            }

            // The alpha is set after setColor because setColor also replaces the alpha; 138 of 255
            // is about 54% opacity, so the page stays visible under the marker.
            paint.setAlpha(138);

            // Each coordinate is truncated toward zero after scaling, so edges can be up to one
            // pixel short of the exact scaled value.
            myCanvas.drawRect(
                    (int) (rect.left * scale),
                    (int) (rect.top * scale),
                    (int) (rect.right * scale),
                    (int) (rect.bottom * scale),
                    paint
            );
        }

        // The rects are painted into srcBitmap itself, so the caller's bitmap is changed and must
        // be mutable for the Canvas; an empty annotationList returns it unchanged.
        return srcBitmap;
    }

    public PageSize getPageSize(WriteDatabase db, int bookId) {
        // The result is null when there is no current user, and a 0 by 0 size when the user has no
        // stored record for the book.
        PageSize pageSize = null;
        if (BaseApplication.instance.getCurrentUser() != null) {
            PageSizeRecord pageSizeRecord = PageSizeStore.getInstance().find(db, bookId, BaseApplication.instance.getCurrentUser().id);
            pageSize = pageSizeRecord != null ? new PageSize(pageSizeRecord.width, pageSizeRecord.height) : new PageSize(0, 0);
        }
        return pageSize;
    }

    /**
     * 保存 record
     */
    public void saveRecordAsync(int bookId, int pageIndex, float render_progress, int videoPos, boolean isFailed, String failedXY, long updateTime) {
        // The values are captured now and written later on the executor by saveReadingRecord,
        // which updates an existing record or inserts a new one.
        BaseApplication.instance.executor.execute(() -> saveReadingRecord(bookId, pageIndex, render_progress, videoPos, isFailed, failedXY, updateTime));
    }

    public void updateTitleAsync(int bookId, String courseId) {
        BaseApplication.instance.executor.execute(() -> updateBookTitle(bookId, courseId));
    }

    /**
     * 更新状态
     */
    public void updateStatusAsync(int status, int bookId, int slot) {
        BaseApplication.instance.executor.execute(() -> updateStatus(bookId, status, slot));
    }

    /**
     * 更新 player info
     *
     */
    void notifyPlayerAsync(int currentPage, BookInfo bookInfo, CourseItem courseItem, BookRecord bookRecord, boolean isComplete) {
        // The argument order is changed for notifyPlayerChanged, which takes bookInfo and
        // courseItem before currentPage.
        BaseApplication.instance.executor.execute(() -> notifyPlayerChanged(bookInfo, courseItem, currentPage, isComplete, bookRecord));
    }

    /**
     * 重置 当前播放的书籍
     */
    public void resetPlayback() {
        // Nothing happens unless a book or media id was stored by setPlaybackIds; the final
        // setPlaybackIds(-1, -1, -1) makes a repeated call a no-op.
        if (mediaId != -1 || bookId != -1) {
            if (CourseTypeUtil.isMultimedia(bookType)) {
                if (mediaId != -1)
                    BookTaskCleaner.clear(mediaId);
                if (bookId != -1)
                    deleteBookCacheAsync(bookId);

            } else if (!CourseTypeUtil.skipsPdfMedia(bookType)) {
                // Types that are neither multimedia nor excluded by skipsPdfMedia stop
                // PDFMediaService and clear the download task under the book id rather than a
                // media id.
                BaseApplication.instance.stopService(new Intent(BaseApplication.instance, PDFMediaService.class));
                BookTaskCleaner.clear(bookId);
            }
            //删除临时缓存
            deletePathAsync(BaseApplication.instance.getCacheDir().getAbsolutePath());
            // These steps run for every stored book type, after the type-specific cleanup above.
            BaseApplication.instance.onReaderClosed();
            EventBroadcaster.broadcastReaderClosed();
            // Stores -1 ids with the current time, so resumeLastBook later finds nothing to
            // reopen.
            markOpenedNow();
            setPlaybackIds(-1, -1, -1);
        }
    }

    public void openBook(Activity activity, int bookId, int browseFrom) {
        openBookWithState(activity, bookId, browseFrom, null, null);
    }

    public void openBookWithState(Activity activity, int bookId, int browseFrom, BookInfo bookInfo, CourseItem courseItem) {
        // The book and course are stored before routing, so the micro-library path holds them only
        // until openMicroLibActivity clears them again.
        setCurrentBook(bookInfo, courseItem);
        // Checks run in order: micro-library, then event-only types, then any other type, which
        // needs a current user; with no user nothing opens.
        if (CourseTypeUtil.isMicroLib(browseFrom)) {
            openMicroLibBook(activity, bookId);
        } else if (CourseTypeUtil.opensByEvent(browseFrom)) {
            EventBus.getDefault().post(new ExternalOpenEvent());
        } else if (BaseApplication.instance.getCurrentUser() != null) {
            postOpenStateEvent(bookId, browseFrom);
            Intent intent = createViewerIntent(activity, browseFrom);
            // Lesson mode is off here and course fields are passed as 0 and empty strings.
            launchReader(activity, intent, bookId, browseFrom, false, 0, "", "");
        }
    }


    // 打开书籍
    public void openBookByType(Activity activity, int bookId, int browseFrom, int courseId, String courseIdf, String idf) {
        // Same routing as openBookWithState plus a library branch, which is checked after
        // micro-library and before event-only types.
        if (CourseTypeUtil.isMicroLib(browseFrom)) {
            openMicroLibBook(activity, bookId);
        } else if (CourseTypeUtil.isLibrary(browseFrom)) {
            openLibraryBook(activity, bookId);
        } else if (CourseTypeUtil.opensByEvent(browseFrom)) {
            EventBus.getDefault().post(new ExternalOpenEvent());
        } else if (BaseApplication.instance.getCurrentUser() != null) {
            postOpenStateEvent(bookId, browseFrom);
            Intent intent = createViewerIntent(activity, browseFrom);
            // The current book and course are cleared only in this branch; the other branches
            // leave them as they were.
            setCurrentBook(null, null);
            launchReader(activity, intent, bookId, browseFrom, true, courseId, courseIdf, idf);
        }
    }

    public void openBookEntry(Activity activity, BookInfo book) {
        // Argument order maps book.type to browseFrom and cid, cidf and idf to courseId, courseIdf
        // and idf.
        openBookByType(activity, book.id, book.type, book.cid, book.cidf, book.idf);
    }

    // 课文打开书籍
    public void openBookLesson(Activity activity, int bookId, int courseId, String courseIdf, String idf,
                               int browseFrom, int lessonId, boolean isPlay) {
        // With no current user, no playback event is posted and no viewer starts.
        if (BaseApplication.instance.getCurrentUser() == null) return;

        postOpenStateEvent(bookId, browseFrom);
        Intent intent = createViewerIntent(activity, browseFrom);
        // The lesson id and whether to open the media playlist ride on the viewer intent in
        // addition to the extras launchReader adds.
        intent.putExtra("KEY_BOOK_LESSON_ID", lessonId);
        intent.putExtra("KEY_OPEN_MEDIA_PLAYLIST", isPlay);
        setCurrentBook(null, null);
        launchReader(activity, intent, bookId, browseFrom, true, courseId, courseIdf, idf);
    }

    public void openLessonEntry(Activity activity, int bookId, int courseId, String courseIdf, String idf,
                                int browseFrom, int lessonId, boolean isPlay) {
        // This routing mirrors openBookByType, except that the last branch defers the current-user
        // check to openBookLesson.
        if (CourseTypeUtil.isMicroLib(browseFrom)) {
            openMicroLibBook(activity, bookId);
        } else if (CourseTypeUtil.isLibrary(browseFrom)) {
            openLibraryBook(activity, bookId);
        } else if (CourseTypeUtil.opensByEvent(browseFrom)) {
            EventBus.getDefault().post(new ExternalOpenEvent());
        } else {
            openBookLesson(activity, bookId, courseId, courseIdf, idf, browseFrom, lessonId, isPlay);
        }
    }

    public void openLessonItem(Activity activity, BookInfo book, int cid, boolean isPlay) {
        // The cid argument becomes lessonId; book.cid is passed as courseId.
        openLessonEntry(activity, book.id, book.cid, book.cidf, book.idf, book.type, cid, isPlay);
    }

    public void markOpenedNow() {
        // The time is stored in whole seconds since the epoch, as resumeLastBook expects when it
        // compares it with its one-day limit.
        AppPrefs.saveLastBookState(-1, -1, (int) (System.currentTimeMillis() / 1000), -1, -1);
    }

    public void updateListItemAsync(ArrayList<ListItem> list, int pos, String title, int isBuy, int isNew) {
        // The list item is changed later on the executor thread, not on the caller's thread.
        BaseApplication.instance.executor.execute(() -> updateListItem(list, pos, title, isBuy, isNew));
    }

    public void markOpenedWithIds(int lastBookType, int lastBookId, int courseId, int courseItemId) {
        // Stores the given ids together with the current time in seconds.
        AppPrefs.saveLastBookState(lastBookType, lastBookId, (int) (System.currentTimeMillis() / 1000), courseId, courseItemId);
    }

    public void resumeLastBookAsync(Activity activity) {
        BaseApplication.instance.executor.execute(() -> resumeLastBook(activity));
    }

    public void setPlaybackIds(int bookId, int mediaId, int bookType) {
        this.bookId = bookId;
        this.mediaId = mediaId;
        this.bookType = bookType;
    }

    public void resumePendingOpen(Activity activity) {
        // The pending id is read and reset to -1 before opening, so it is consumed at most once
        // even if this is called again.
        int pendingBookId = BaseApplication.instance.pendingBookId;
        BaseApplication.instance.pendingBookId = -1;
        // Only positive ids open; the book opens with browseFrom 1 through openBook.
        if (pendingBookId > 0) {
            openBook(activity, pendingBookId, 1);
        }
    }

    public void launchIntentOnUi(Activity activity, Intent intent, int bookId) {
        // Marks the book opened and clears both pending fields before the launch is queued, so
        // resumePendingOpen will not reopen it.
        BaseApplication.markBookOpened(bookId, true);
        BaseApplication.instance.pendingBookId = -1;
        BaseApplication.instance.pendingLaunch = false;
        // The activity start is posted to the UI thread, so this method may be called from a
        // background thread.
        activity.runOnUiThread(() -> startActivityWithTransition(intent, activity));
    }

    public void syncResourcesAsync(int bookType, int bookId, boolean isInquireEmpty,
                                   int hasResources, int subCateId, boolean isPure) {
        // All arguments are captured and the resource split and download run on the executor.
        BaseApplication.instance.executor.execute(() ->
                syncBookResources(bookType, bookId, isInquireEmpty, hasResources, subCateId, isPure));
    }

    public void startMediaService(BookTarget bookTarget) {
        // Prepares media for the single book or for each book in a group; other item types prepare
        // nothing.
        if (CourseTypeUtil.isSingleBook(bookTarget.itemType)) {
            MultimediaService.prepare(bookTarget.item.id);
        } else if (CourseTypeUtil.isBookGroup(bookTarget.itemType)) {
            BookGroup bookGroup = (BookGroup) bookTarget.item;
            for (BookInfo book : bookGroup.books) {
                MultimediaService.prepare(book.id);
            }
        }
    }

    public void deleteBookRecords(WriteDatabase db, BookTarget bookTarget) {
        // Both classroom DAOs come from the same ClassroomDatabase instance before any deletion
        // starts.
        ClassroomDatabase classroomDatabase = ClassroomDatabase.getInstance(BaseApplication.instance);
        CourseUploadDao courseUploadDao = classroomDatabase.courseUploadDao();
        ClassroomRecordDao classroomRecordDao = classroomDatabase.classroomRecordDao();
        try {
            if (CourseTypeUtil.isSingleBook(bookTarget.itemType)) {
                BookDataCleaner.delete(db, bookTarget.item.id);
                // With no current user this line throws after BookDataCleaner.delete has run; the
                // exception is logged, so the book data is gone while the upload and classroom
                // rows remain.
                courseUploadDao.delete(BaseApplication.instance.getCurrentUser().id, bookTarget.item.id, bookTarget.item.cid);
                classroomRecordDao.deleteByBook(bookTarget.item.id);
            } else if (CourseTypeUtil.isBookGroup(bookTarget.itemType)) {
                BookGroup bookGroup = (BookGroup) bookTarget.item;
                for (BookInfo book : bookGroup.books) {
                    BookDataCleaner.delete(db, book.id);
                    // upload entries are removed by the group's id, not the book's
                    courseUploadDao.delete(BaseApplication.instance.getCurrentUser().id, bookTarget.item.id, bookTarget.item.cid);
                    classroomRecordDao.deleteByBook(book.id);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void openMicroLibActivity(Activity activity, int bookId, int bookType, String bookName, int cateId,
                                      String cateName, String title) {
        // The steps run in a fixed order: mark opened, store playback ids for resetPlayback, post
        // the stop or keep event, then build and launch the intent.
        BaseApplication.markBookOpened(bookId, true);

        // The media id is stored as -1, so resetPlayback handles this book only through its book
        // id.
        setPlaybackIds(bookId, -1, bookType);
        postOpenStateEvent(bookId, bookType);
        Intent intent = createViewerIntent(activity, bookType);

        intent.putExtra("KEY_MICRO_LIB_BOOK_ID", bookId);
        // The current time in whole seconds is sent under KEY_MICRO_LIB_BV.
        intent.putExtra("KEY_MICRO_LIB_BV", System.currentTimeMillis() / 1000);
        intent.putExtra("KEY_MICRO_LIB_BOOK_IDF", bookName);
        intent.putExtra("KEY_MICRO_LIB_BOOK_CID", cateId);
        intent.putExtra("KEY_MICRO_LIB_BOOK_CIDF", cateName);
        intent.putExtra("KEY_MICRO_LIB_BOOK_NAME", title);
        // The current book and course are cleared before launching, overriding any set by
        // openBookWithState.
        setCurrentBook(null, null);
        launchReader(activity, intent, bookId, bookType, true, cateId, cateName, bookName);
    }

    @SuppressLint("CheckResult")
    private void openMicroLibBook(Activity activity, int bookId) {
        // With no current user, nothing is queried and nothing opens.
        if (BaseApplication.instance.getCurrentUser() != null) {
            // Opens on the io scheduler and ignores success; errors go to ErrorLogger.
            Completable.create(emitter -> openBookFromId(bookId, activity, emitter))
                    .subscribeOn(Schedulers.io())
                    .subscribe(BookNavigator::noOp, ErrorLogger::log);
        }
    }

    /**
     * 图书馆
     */
    private void openLibraryBook(Activity activity, int bookId) {
        // Loads on the io scheduler and delivers on the main thread, so postOpenEvent runs there.
        Single.<Pair<BookInfo, BookRecord>>create(emitter -> loadBookAndPages(bookId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookAndRecord -> postOpenEvent(activity, bookAndRecord), ErrorLogger::log);
    }

    /**
     * 通过这个id打开图书
     */
    private void openBookFromId(int bookId, Activity activity, CompletableEmitter emitter) {
        // The book is looked up through both the read and write databases, and the micro-library
        // viewer is started from this io thread.
        ReadDatabase db = ReadDatabaseManager.getInstance().openDatabase();
        WriteDatabase writeDatabase = WriteDatabaseManager.getInstance().openDatabase();
        try {

            BookInfo book = BookRepository.getInstance().findBook(db, writeDatabase, bookId);

            // 图书存在
            if (book != null) {
                // A missing book opens nothing and signals nothing to the emitter.
                openMicroLibActivity(activity, bookId, book.type, book.idf, book.cid, book.cidf, book.name);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            // Both managers are closed even when the lookup or the launch throws.
            ReadDatabaseManager.getInstance().closeDatabase();
            WriteDatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Success callback for the micro-library Completable; errors go to ErrorLogger instead.
     */
    private static void noOp() {
    }

    private static void loadBookAndPages(int bookId, SingleEmitter<Pair<BookInfo, BookRecord>> callback) {
        // Emits the book together with its record, or emits the error; the databases are closed in
        // finally after either is emitted.
        ReadDatabase db = ReadDatabaseManager.getInstance().openDatabase();
        WriteDatabase writeDb = WriteDatabaseManager.getInstance().openDatabase();
        try {
            BookInfo book = BookRepository.getInstance().findBook(db, writeDb, bookId);
            // A null book throws here; the error goes to the subscriber.
            BookRecord bookRecord = BookDao.getInstance().queryBookRecord(writeDb, bookId, book.type, false, false, book.cid);
            // Pair.first is the book and Pair.second its record, as postOpenEvent reads them.
            callback.onSuccess(new Pair<>(book, bookRecord));
        } catch (Exception e) {
            callback.onError(e);
        } finally {
            ReadDatabaseManager.getInstance().closeDatabase();
            WriteDatabaseManager.getInstance().closeDatabase();
        }
    }

    private static void postOpenEvent(Activity activity, Pair<BookInfo, BookRecord> bookAndRecord) {
        // The event is posted only when the activity is a DetailHostActivity; other activities get
        // nothing.
        if (bookAndRecord == null) return;
        if (activity instanceof DetailHostActivity) {
            BookInfo bookInfo = bookAndRecord.first;
            BookRecord bookRecord = bookAndRecord.second;
            // The record goes with the book while the other fields are null or -1.
            EventBus.getDefault().post(new DetailListener(bookInfo, bookRecord, null, -1, -1, -1));
        }
    }

    private static void startActivityWithTransition(Intent intent, Activity activity) {
        // A null intent is ignored; on API 21 and above the activity starts with a scene
        // transition animation.
        if (intent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
            } else {
                activity.startActivity(intent);
            }
        }
    }

    private void launchReader(Activity activity, Intent intent, int bookId, int browseFrom,
                              boolean isLesson, int courseId, String courseIdf, String courseName) {
        // The browseFrom value is stored under KEY_BOOK_TYPE, and the intent starts at once on the
        // calling thread without the scene transition.
        intent.putExtra("KEY_BOOK_ID", bookId);
        intent.putExtra("KEY_BOOK_TYPE", browseFrom);
        activity.startActivity(intent);
    }

    public static void setCurrentBook(BookInfo book, CourseItem courseItem) {
        // These are static fields shared by the whole app; passing null clears them.
        CurrentCourseHolder.book = book;
        CurrentCourseHolder.course = courseItem;
    }

    private Intent createViewerIntent(Activity activity, int bookType) {
        // Micro-library types open MicroLibActivity with IS_PURE false; every other type opens
        // ViewerLoadingActivity.
        if (CourseTypeUtil.isMicroLib(bookType)) {
            Intent intent = new Intent(activity, MicroLibActivity.class);
            intent.putExtra("IS_PURE", false);
            return intent;
        }
        return new Intent(activity, ViewerLoadingActivity.class);
    }

    private static void updateListItem(ArrayList<ListItem> list, int pos, String title, int isBuy,
                                       int isNew) {
        WriteDatabase db = WriteDatabaseManager.getInstance().openDatabase();
        try {
            // An out-of-range pos throws here and is logged, leaving the list and database
            // unchanged; a null entry is skipped.
            ListItem listItem = list.get(pos);
            if (listItem != null) {
                // The title is set on the in-memory item before the database update, so it stays
                // changed even if the update fails.
                listItem.title = title;
                BookDao.getInstance().updateListItem(db, isBuy, listItem, isNew);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            WriteDatabaseManager.getInstance().closeDatabase();
        }
    }

    private static void saveAnnotation(int bookId, Annotation annotation, int pageSlot) {
        WriteDatabase wdb = WriteDatabaseManager.getInstance().openDatabase();
        try {
            // As in each writer task below, closeDatabase in finally balances openDatabase even
            // when the DAO throws, and failures are only logged.
            BookDao.getInstance().saveAnnotation(wdb, bookId, annotation, pageSlot);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            WriteDatabaseManager.getInstance().closeDatabase();
        }
    }

    private static void saveReadingState(int bookId, int state, int slot) {
        WriteDatabase wdb = WriteDatabaseManager.getInstance().openDatabase();
        try {
            BookDao.getInstance().updateState(wdb, bookId, state, slot);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            WriteDatabaseManager.getInstance().closeDatabase();
        }
    }

    private static void saveReadingRecord(int bookId, int pageIndex, float render_progress, int videoPos,
                                          boolean isFailed, String failedXY, long updateTime) {
        WriteDatabase writeDatabase = WriteDatabaseManager.getInstance().openDatabase();
        try {
            // An upsert keyed on these fields: a non-empty record id means an update, while null
            // or an empty string means an insert.
            String bookRecordId = BookDao.getInstance().findRecordId(writeDatabase, bookId, pageIndex, render_progress, videoPos, isFailed);
            if (bookRecordId != null && !bookRecordId.isEmpty()) {
                BookDao.getInstance().updateRecord(writeDatabase, bookId, pageIndex, render_progress,
                        videoPos, isFailed, failedXY, updateTime);
            } else {
                BookDao.getInstance().insertRecord(writeDatabase, bookId, pageIndex, render_progress,
                        videoPos, isFailed, failedXY, updateTime);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            WriteDatabaseManager.getInstance().closeDatabase();
        }
    }

    private static void updateBookTitle(int bookId, String courseId) {
        WriteDatabase wdb = WriteDatabaseManager.getInstance().openDatabase();
        try {
            // The old title is deleted before the new one is inserted; if the insert throws, the
            // book is left with no title row and the error is logged.
            BookDao.getInstance().deleteTitle(wdb, bookId);
            BookDao.getInstance().insertTitle(wdb, bookId, courseId);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            WriteDatabaseManager.getInstance().closeDatabase();
        }
    }

    private static void updateStatus(int bookId, int status, int slot) {
        WriteDatabase wdb = WriteDatabaseManager.getInstance().openDatabase();
        try {
            BookDao.getInstance().updateStatus(wdb, bookId, status, slot);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            WriteDatabaseManager.getInstance().closeDatabase();
        }
    }

    private static void notifyPlayerChanged(BookInfo bookInfo, CourseItem courseItem, int currentPage, boolean isComplete, BookRecord bookRecord) {
        // Progress is updated before the local record is saved.
        StudyRecordUtil.updateProgressByFlag(bookInfo, courseItem, currentPage, isComplete);
        StudyRecordUtil.saveLocalRecord(bookInfo, courseItem, bookRecord);
    }

    private void resumeLastBook(Activity activity) {
        // saved state: book id, book type, save time, course id, course item id
        List<Integer> indexList = AppPrefs.getLastBookState();
        // Exactly five stored values are required; anything else, or no saved state, reopens
        // nothing.
        if (indexList == null || indexList.size() != 4 + 1) return;

        int lastBookId = indexList.get(0);
        int lastBookType = indexList.get(1);

        int lastBrowseTime = indexList.get(2);

        // A -1 id or type, as written by markOpenedNow, means there is no book to resume.
        if (lastBookId == -1 || lastBookType == -1) return;

        // saved state is only reused within one day
        int nowTime = (int) (System.currentTimeMillis() / 1000);
        // For example, a state saved at second 1000 is still used at 87399 but is ignored at
        // 87400, which is 86400 seconds later.
        if (nowTime - lastBrowseTime >= 86400) return;

        int courseId = indexList.get(3);
        int courseItemId = indexList.get(4);

        CourseItem courseItem = null;
        BookInfo bookInfo = null;

        // The course is looked up only when both course ids were saved; otherwise the book opens
        // with a null book and course.
        if (courseId != -1 && courseItemId != -1) {
            ReadDatabase readDatabase = ReadDatabaseManager.getInstance().openDatabase();
            WriteDatabase writeDatabase = WriteDatabaseManager.getInstance().openDatabase();
            try {
                // looks up the saved last book
                bookInfo = BookRepository.getInstance().findBook(readDatabase, writeDatabase, lastBookId);
                // A book that is not found makes bookInfo.cid throw; the exception is printed and
                // courseItem stays null.
                ArrayList<CourseItem> courseItemList = BookDao.getInstance().queryBookRecord(writeDatabase,
                        lastBookId, 10, false, false, bookInfo.cid
                ).courses;
                // If no course item has the saved id, courseItem stays null.
                for (CourseItem candidate : courseItemList) {
                    if (candidate.id == courseItemId) {
                        courseItem = candidate;
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ReadDatabaseManager.getInstance().closeDatabase();
                WriteDatabaseManager.getInstance().closeDatabase();
            }
        }

        // The book is reopened whether or not the lookup succeeded, with whatever bookInfo and
        // courseItem were found.
        openBookWithState(activity, lastBookId, lastBookType, bookInfo, courseItem);
    }

    private static void syncBookResources(int bookType, int bookId, boolean isInquireEmpty, int hasResources,
                                          int subCateId, boolean isPure) {
        WriteDatabase wdb = WriteDatabaseManager.getInstance().openDatabase();
        try {
            // The four returned lists are read by position: images, mp3, mp4 and annotation ids.
            ArrayList<ArrayList<Integer>> list = BookResources.splitResources(
                    bookType, bookId, isInquireEmpty, hasResources
            );

            ArrayList<Integer> imgList = list.get(0);
            ArrayList<Integer> mp3List = list.get(1);
            ArrayList<Integer> mp4List = list.get(2);
            ArrayList<Integer> annoList = list.get(3);

            // Annotation ids are turned into ResourceItem rows from the database, and only rows
            // found count toward the total.
            ArrayList<ResourceItem> annoResources = BookDao.getInstance().queryResources(wdb, bookType, annoList);

            // For example, 2 images and nothing else gives 2 and starts a download; all four empty
            // gives 0 and nothing is downloaded.
            int listSize = imgList.size() + mp3List.size() + mp4List.size() + annoResources.size();
            if (listSize > 0) {
                ResourceDownloader.getInstance().downloadResources(bookType, subCateId, isPure, imgList, mp3List, mp4List, annoResources);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            WriteDatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Failures are only printed to the stack trace, not sent to ErrorLogger.
     */
    private static void deleteFileQuietly(File file) {
        try {
            FileUtils.delete(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteFolderQuietly(File folder) {
        try {
            FileUtils.delete(folder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the two helpers above, failures here go to ErrorLogger.
     */
    private static void deletePathQuietly(String pathStr) {
        try {
            FileUtils.delete(new File(pathStr));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void postOpenStateEvent(int bookId, int bookType) {
        // Multimedia types keep playback running only when the service's current book is the one
        // being opened; with no current book, no event is posted.
        if (CourseTypeUtil.isMultimedia(bookType)) {
            BookBase book = MultimediaService.getCurrentBook();
            if (book == null) return;
            if (book.id != bookId) {
                EventBus.getDefault().post(new StopPlaybackEvent());
            } else {
                EventBus.getDefault().post(new KeepPlaybackEvent());
            }
        } else {
            // Non-multimedia types always stop any playback.
            EventBus.getDefault().post(new StopPlaybackEvent());
        }
    }

    public void deleteBookCacheAsync(int bookId) {
        // The directory is resolved on the calling thread and deleted later on the executor.
        File dir = FileUtils.getBookDir(bookId);
        BaseApplication.instance.executor.execute(() -> deleteFileQuietly(dir));
    }

    public void deleteTempCacheAsync() {
        // The temp directory path is resolved now; the deletion runs on the executor and only
        // prints failures.
        File dir = FileUtils.getTempDir();
        BaseApplication.instance.executor.execute(() -> deleteFolderQuietly(dir));
    }

    public void deletePathAsync(String path) {
        BaseApplication.instance.executor.execute(() -> deletePathQuietly(path));
    }

    public void updatePageAsync(int bookId, int slot) {
        // The slot is stored as the book's last page on the executor thread.
        BaseApplication.instance.executor.execute(() -> updateLastRead(bookId, slot));
    }

    private static void updateLastRead(int bookId, int slot) {
        WriteDatabase writeDb = WriteDatabaseManager.getInstance().openDatabase();
        try {
            BookDao.getInstance().updateLastPage(writeDb, bookId, slot);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            WriteDatabaseManager.getInstance().closeDatabase();
        }
    }
}
