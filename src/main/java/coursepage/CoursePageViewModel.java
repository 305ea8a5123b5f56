/*
 * Loads one course page's book, current item and item list on background threads and publishes
 * them through LiveData, while per-page text and drawings are delivered as EventBus events.
 * loadData runs initCourseInfo and loadCurrentItem against the local databases, then shows items
 * either from the user's drawing records (localMode) or from a downloaded list file; a missing
 * item triggers a network fetch that calls loadData again. loadItemAsync and loadPageAsync,
 * serialized on one static lock, build page text from cached prefix and suffix texts plus a byte
 * slice of the data file. Drawings are held in memory per page index and written to or cleared
 * from PPTDatabase on dbExecutor. setParams must run before any loading method, since every path
 * reads its fields.
 */
package coursepage;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import app.ui.base.BaseViewModel;

import android.util.LruCache;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.course.datasource.local.PPTDatabase;
import com.bravano.vvportal.course.datasource.local.PPTDrawingPath;
import com.bravano.vvportal.course.datasource.local.PPTPageDrawing;
import com.bravano.vvportal.database.CourseCardDatabase;

import repository.BookRepository;

import io.reactivex.CompletableEmitter;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.CacheFiles;
import commonutil.CollectionUtil;

import card.SecondaryItem;
import card.ItemGroup;
import card.ItemGroupDao;
import card.ItemGroupEntry;
import card.ItemGroupEntryDao;
import card.ItemInfo;
import card.DrawingRecord;
import card.DrawingRecordDao;
import card.PageDrawingDao;
import card.LessonRef;
import card.PageItem;
import card.PageItemDao;
import card.SecondaryItemDao;

import network.ApiClient;
import network.ApiRequests;

import event.DrawingRecordEvent;
import event.PageEvent;
import event.SecondaryPageEvent;
import event.ShowErrorEvent;
import event.PageDrawingEvent;

import org.greenrobot.eventbus.EventBus;

import coursedata.BookRecord;
import coursedata.CourseItem;
import bookdata.BookInfo;
import database.ReadDatabaseManager;
import database.ReadDatabase;
import database.WriteDatabaseManager;
import database.WriteDatabase;
import store.BookStore;
import download.FileDownloader;
import logging.ErrorLogger;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CoursePageViewModel extends BaseViewModel {
    /**
     * Static, so it is shared by every instance: preparePageFiles and drawAndShowPage of all view
     * models take turns on it.
     */
    private static final Object LOCK = new Object();

    /**
     * Filled by initCourseInfo together with bookInfo; loadCurrentItem, the network fetch and
     * loadPageFile all read its id.
     */
    private BookRecord bookRecord;
    private BookInfo bookInfo;
    private int parentId;
    private String rawCode;
    private String numberText;
    private String token;
    private CourseItem pageInfo;
    /**
     * Set only by loadCurrentItem, which skips the lookup once this is non-null, so the item is
     * resolved at most once per view model unless it was never found.
     */
    private ItemInfo currentItem;
    /**
     * Chooses the item source: true reads the user's drawing records, false reads the list file of
     * currentItem, and false also allows network refreshes of the item info.
     */
    private boolean localMode;

    /**
     * Starts as null, and both switchMode and toggleMode do nothing until setMode has posted a
     * first value.
     */
    private MutableLiveData<Integer> mode = new MutableLiveData<>(null);
    private MutableLiveData<BookRecord> course = new MutableLiveData<>();
    private MutableLiveData<BookInfo> book = new MutableLiveData<>();
    /**
     * Set to true after initCourseInfo has loaded the book; while it reads false or null, each
     * initCourseInfo call reloads the book from the databases.
     */
    private MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private MutableLiveData<ItemInfo> item = new MutableLiveData<>();
    private MutableLiveData<List<PageItem>> itemList = new MutableLiveData<>();
    private MutableLiveData<LessonRef> itemGroup = new MutableLiveData<>();
    /**
     * Selects SecondaryItem over PageItem everywhere: which list is loaded and posted, how ranges
     * are read, and which page event is posted.
     */
    private boolean isSecondary;
    private MutableLiveData<List<SecondaryItem>> secondaryItemList = new MutableLiveData<>();
    /**
     * Keyed by page index; kept only in memory until saveAllDrawings writes them or
     * clearDrawingsInDb drops them.
     */
    private ConcurrentHashMap<Integer, PPTPageDrawing> drawings = new ConcurrentHashMap<>();
    /**
     * True while a download of that data file is running and false after its callback, so
     * downloadDataIfNeeded starts only one download per file.
     */
    private ConcurrentHashMap<File, Boolean> pendingFiles = new ConcurrentHashMap<>();
    /**
     * Keyed by the bare prefix file name rather than the URL, so items sharing a file name share
     * one cached text; suffixTexts below works the same way.
     */
    private Map<String, String> prefixTexts = Collections.synchronizedMap(new HashMap<>());
    private Map<String, String> suffixTexts = Collections.synchronizedMap(new HashMap<>());

    /**
     * Because sizeOf returns the array length, the limit is counted in bytes: 2 * 1024 * 1024 =
     * 2,097,152 bytes of slices, with the least recently used slices evicted first.
     */
    private LruCache<String, byte[]> byteCache = new LruCache<String, byte[]>(2 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };

    public void setParams(int parentId, String rawCode, String numberText, String token, CourseItem pageInfo, boolean localMode, boolean isSecondary) {
        this.parentId = parentId;
        this.rawCode = rawCode;
        this.numberText = numberText;
        this.token = token;
        this.pageInfo = pageInfo;
        this.localMode = localMode;
        this.isSecondary = isSecondary;
    }

    public MutableLiveData<Integer> getMode() {
        return mode;
    }

    public MutableLiveData<ItemInfo> getItem() {
        return item;
    }

    public MutableLiveData<BookRecord> getCourse() {
        return course;
    }

    public MutableLiveData<BookInfo> getBook() {
        return book;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<List<PageItem>> getItemList() {
        return itemList;
    }

    public MutableLiveData<List<SecondaryItem>> getSecondaryItemList() {
        return secondaryItemList;
    }

    public MutableLiveData<LessonRef> getItemGroup() {
        return itemGroup;
    }

    /**
     * postValue delivers on the main thread later, so a getValue right after this call can still
     * return the old mode.
     */
    public void setMode(int mode) {
        this.mode.postValue(mode);
    }

    public boolean hasDrawings() {
        return drawings.size() > 0;
    }

    /**
     * Only adds a drawing for a page that has none yet and only when paths is non-empty; an entry
     * that already exists for pageIndex is left as it is.
     */
    public void addDrawing(List<PPTDrawingPath> paths, int bookId, int itemId, int pageIndex) {
        PPTPageDrawing pageDrawing = this.drawings.get(pageIndex);

        if (!paths.isEmpty()) {
            if (pageDrawing != null) {
                pageDrawing.getPathList().size();
            } else {
                pageDrawing = new PPTPageDrawing(bookId, itemId, pageIndex, null);
                pageDrawing.setPathList(paths);
                this.drawings.put(pageIndex, pageDrawing);
            }
        }
    }

    public void removeDrawing(int pageIndex) {
        drawings.remove(pageIndex);
    }

    /**
     * Empties the memory map at once, while the database delete for the whole book and item runs
     * later on dbExecutor. pageInfo and bookInfo must be non-null, and both ids are read on the
     * calling thread before the task is queued.
     */
    public void clearDrawingsInDb() {
        drawings.clear();
        int itemId = pageInfo.itemId;
        int bookId = bookInfo.bookId;
        BaseApplication.instance.dbExecutor.execute(() -> deleteDrawings(bookId, itemId));
    }

    private static void deleteDrawings(int bookId, int itemId) {
        PageDrawingDao drawingDao = PPTDatabase.getInstance(BaseApplication.instance).drawingDao();
        drawingDao.deleteDrawings(bookId, itemId);
    }

    /**
     * Flips 0 to 1 and any other value to 0, so a mode of 2 becomes 0.
     */
    public void switchMode() {
        Integer currentMode = mode.getValue();
        if (currentMode != null) {
            setMode(currentMode == 0 ? 1 : 0);
        }
    }

    /**
     * Swaps 1 and 2 only; a mode of 0 stays unchanged.
     */
    public void toggleMode() {
        Integer currentMode = mode.getValue();
        if (currentMode != null) {
            if (currentMode == 1) {
                setMode(2);
            } else if (currentMode == 2) {
                setMode(1);
            }
        }
    }

    /**
     * Mutates the current LessonRef in place, reposts that same object, and then writes it on
     * dbExecutor, so observers and the database receive the same instance.
     */
    public void setStateSize(int size) {
        LessonRef value = itemGroup.getValue();
        if (value != null) {
            value.setSize(size);
        }
        itemGroup.postValue(value);
        BaseApplication.instance.dbExecutor.execute(() -> saveSizeState(value));
    }

    /**
     * Inserts the whole LessonRef row, so each of the four setState methods persists every field,
     * not only the one it changed.
     */
    private static void saveSizeState(LessonRef lessonRef) {
        PPTDatabase pptDatabase = PPTDatabase.getInstance(BaseApplication.instance);
        pptDatabase.viewStateDao().insert(lessonRef);
    }

    /**
     * Same pattern as setStateSize, applied to the pen color.
     */
    public void setStateColor(int mColor) {
        LessonRef value = itemGroup.getValue();
        if (value != null) {
            value.setColor(mColor);
        }
        itemGroup.postValue(value);
        //保存到数据库
        BaseApplication.instance.dbExecutor.execute(() -> saveColorState(value));
    }

    private static void saveColorState(LessonRef lessonRef) {
        PPTDatabase pptDatabase = PPTDatabase.getInstance(BaseApplication.instance);
        pptDatabase.viewStateDao().insert(lessonRef);
    }

    /**
     * Both visibility flags are always set together, so callers must pass the current value of the
     * flag they do not mean to change.
     */
    public void setStateVisibility(boolean isVisible, boolean isVisibleBottom) {
        LessonRef value = itemGroup.getValue();
        if (value != null) {
            value.setVisible(isVisible);
            value.setVisibleBottom(isVisibleBottom);
        }
        itemGroup.postValue(value);
        BaseApplication.instance.dbExecutor.execute(() -> saveVisibilityState(value));
    }

    private static void saveVisibilityState(LessonRef lessonRef) {
        PPTDatabase pptDatabase = PPTDatabase.getInstance(BaseApplication.instance);
        pptDatabase.viewStateDao().insert(lessonRef);
    }

    /**
     * Same pattern as setStateSize, applied to the index.
     */
    public void setStateIndex(int index) {
        LessonRef value = itemGroup.getValue();
        if (value != null) {
            value.setIndex(index);
        }
        itemGroup.postValue(value);
        BaseApplication.instance.dbExecutor.execute(() -> saveIndexState(value));
    }

    private static void saveIndexState(LessonRef lessonRef) {
        PPTDatabase pptDatabase = PPTDatabase.getInstance(BaseApplication.instance);
        pptDatabase.viewStateDao().insert(lessonRef);
    }

    /**
     * Finds this user's stored drawing record for the page on the io scheduler. It then posts
     * DrawingRecordEvent on the main thread, even if the lookup failed.
     */
    public void loadDrawingInfo(PageItem pageItem) {
        disposables.add(Single.<Boolean>create(emitter -> loadDrawingPath(pageItem, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((b, throwable) -> postDrawingEvent(pageItem, b, throwable)));
    }

    /**
     * Looks the record up by parentId, the current user's id, libId and itemId, and stores it on
     * the PageItem itself, which is the object the event later carries.
     */
    private void loadDrawingPath(PageItem pageItem, SingleEmitter<Boolean> emitter) {
        CourseCardDatabase db = CourseCardDatabase.getInstance(BaseApplication.instance);
        DrawingRecord record = db.getDrawingRecordDao().findOne(parentId, BaseApplication.instance.getCurrentUser().id, pageItem.libId, pageItem.itemId);
        pageItem.drawingRecord = record;
        emitter.onSuccess(true);
    }

    /**
     * With the combined subscriber, aBoolean is null when the lookup threw, so receivers see null
     * instead of true; the throwable is not forwarded.
     */
    private static void postDrawingEvent(PageItem pageItem, Boolean aBoolean, Throwable throwable) {
        EventBus.getDefault().post(new DrawingRecordEvent(aBoolean, pageItem));
    }

    /**
     * The page text arrives as a PageEvent or ShowErrorEvent posted from inside prepareItemFiles,
     * not through this Completable; exceptions thrown there go to ErrorLogger.
     */
    public void loadItemAsync(PageItem pageItem, int pageIndex) {
        disposables.add(Completable.create(emitter -> preparePageFiles(pageItem, pageIndex, emitter)).subscribeOn(Schedulers.io()).subscribe(CoursePageViewModel::emptyAction, ErrorLogger::log));
    }

    /**
     * Has the same effect and preconditions as clearDrawingsInDb.
     */
    public void reloadDrawings() {
        clearDrawingsInDb();
    }

    /**
     * No-op success callback, so the subscribe overload that also takes an error handler can be
     * used.
     */
    private static void emptyAction() {

    }

    /**
     * Passes a null secondaryItem, so this path needs isSecondary to be false, because
     * prepareItemFiles reads secondaryItem.dataFile when it is true.
     */
    private void preparePageFiles(PageItem pageItem, int pageIndex, CompletableEmitter emitter) {
        synchronized (CoursePageViewModel.LOCK) {
            prepareItemFiles(pageItem, null, pageIndex);
        }
    }

    /**
     * For secondary pages: after preparing the files, it also loads the book and item's drawing for
     * pageIndex.
     */
    public void loadPageAsync(SecondaryItem secondaryItem, int pageIndex, int bookId, int itemId) {
        disposables.add(Completable.create(emitter -> drawAndShowPage(secondaryItem, pageIndex, bookId, itemId, emitter)).subscribeOn(Schedulers.io()).subscribe(CoursePageViewModel::emptyAction, ErrorLogger::log));
    }

    /**
     * The drawing lookup runs after the files are prepared and inside the same lock. A null
     * pageItem is passed, so this path needs isSecondary to be true.
     */
    private void drawAndShowPage(SecondaryItem secondaryItem, int pageIndex, int bookId, int itemId, CompletableEmitter emitter) {
        synchronized (CoursePageViewModel.LOCK) {
            prepareItemFiles(null, secondaryItem, pageIndex);
            loadDrawing(pageIndex, bookId, itemId);
        }
    }

    /**
     * When prepareData completes, refreshFromNetwork refetches the item info in non-local mode
     * with isForce true, which updates the stored row without calling loadData again.
     */
    public void loadData(boolean isForce) {
        disposables.add(Completable.create(emitter -> prepareData(isForce, emitter)).subscribeOn(Schedulers.io()).subscribe(() -> refreshFromNetwork(), ErrorLogger::log));
    }

    /**
     * Example with an empty item table and loadData(true): currentItem stays null, so
     * loadOnBackground(false) fetches and stores the item and its group, onNetworkDone calls
     * loadData(false), loadCurrentItem now finds the group, items load and the Completable
     * completes. If the item is still missing on that second pass, isForce is false, so
     * ShowErrorEvent is posted and the chain ends. When bookRecord is null, nothing after
     * initCourseInfo happens.
     */
    private void prepareData(boolean isForce, CompletableEmitter emitter) {
        initCourseInfo();

        loadCurrentItem();

        if (bookRecord != null) {
            if (currentItem != null || localMode) {
                loadItems();
            } else {
                if (isForce) {
                    loadOnBackground(false);
                    return;
                } else {
                    postFailEvent();
                }
            }
            emitter.onComplete();
        }
    }

    /**
     * numberText is parsed as an int; a non-numeric value throws NumberFormatException, which is
     * printed, and the previous fields stay as they were. Both database managers are always closed
     * in finally, even when loading fails.
     */
    private void initCourseInfo() {
        Boolean isLoaded = loading.getValue();
        if (bookRecord == null || bookInfo == null || isLoaded == null || !isLoaded) {
            WriteDatabase wdb = WriteDatabaseManager.getInstance().openDatabase();
            ReadDatabase rdb = ReadDatabaseManager.getInstance().openDatabase();
            try {
                bookRecord = BookStore.getInstance().loadBook(wdb, parentId, 10, false, false, false, Integer.parseInt(numberText));
                bookInfo = BookRepository.getInstance().loadBookInfo(rdb, wdb, parentId);
                course.postValue(bookRecord);
                book.postValue(bookInfo);
                loading.postValue(true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                WriteDatabaseManager.getInstance().closeDatabase();
                ReadDatabaseManager.getInstance().closeDatabase();
            }
        }
    }

    private void refreshFromNetwork() {
        if (!localMode) {
            loadOnBackground(true);
        }
    }

    /**
     * Runs only when no item is known, not in localMode, and with pageInfo set. It needs
     * bookRecord to be loaded and takes the first group stored for bookRecord.id and
     * pageInfo.itemId.
     */
    private void loadCurrentItem() {
        if (currentItem == null && !localMode && pageInfo != null) {
            CourseCardDatabase db = CourseCardDatabase.getInstance(BaseApplication.instance);

            List<ItemGroup> list = db.getItemGroupDao().findByCourse(bookRecord.id, pageInfo.itemId);

            if (CollectionUtil.isNotEmpty(list)) {
                ItemGroup group = list.get(0);
                currentItem = db.getItemInfoDao().find(group.infoId, group.libId);
                item.postValue(currentItem);
            }
        }
    }

    private void loadOnBackground(boolean isForce) {
        BaseApplication.instance.networkExecutor.execute(() -> fetchRemoteData(isForce));
    }

    /**
     * When offline, when pageInfo is null or when the request throws while subscribing, it goes
     * straight to onNetworkDone, so a non-forced pass still reloads once from local data.
     */
    private void fetchRemoteData(boolean isForce) {
        if (ApiClient.isNetworkConnected() && pageInfo != null) {
            try {
                disposables.add(ApiClient.fetchPageInfo(String.valueOf(pageInfo.groupId), String.valueOf(bookRecord.id), rawCode, String.valueOf(pageInfo.pageId), numberText, token).subscribe((pair, throwable) -> onRemoteLoaded(isForce, pair, throwable)));
                return;
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        onNetworkDone(isForce);
    }

    /**
     * A forced refresh only replaces the ItemInfo row. A non-forced fetch also rebinds the course
     * group so that loadCurrentItem can find the item. onNetworkDone runs after both success and
     * failure.
     */
    private void onRemoteLoaded(boolean isForce, Pair pair, Throwable throwable) {
        try {
            if (pair != null) {
                ItemInfo itemInfo = ApiRequests.parseItemInfo(pair);
                if (itemInfo != null) {
                    if (isForce) {
                        CourseCardDatabase db = CourseCardDatabase.getInstance(BaseApplication.instance);
                        db.getItemInfoDao().insert(itemInfo);
                    } else {
                        saveItemToDb(itemInfo);
                    }
                }
            }

            if (throwable != null) {
                ErrorLogger.log(throwable);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        onNetworkDone(isForce);
    }

    /**
     * Delete-then-insert leaves exactly one group for the course and item, which is the one that
     * loadCurrentItem's list.get(0) then picks.
     */
    private void saveItemToDb(ItemInfo itemInfo) {
        CourseCardDatabase db = CourseCardDatabase.getInstance(BaseApplication.instance);
        db.getItemInfoDao().insert(itemInfo);

        ItemGroupDao itemGroupDao = db.getItemGroupDao();
        itemGroupDao.deleteByCourse(bookRecord.id, pageInfo.itemId);
        itemGroupDao.insert(new ItemGroup(bookRecord.id, pageInfo.itemId, itemInfo.id, itemInfo.libId));
    }

    /**
     * Only non-forced passes reload, which is what ends the chain after the forced refresh.
     */
    private void onNetworkDone(boolean isForce) {
        if (!isForce) {
            loadData(false);
        }
    }

    private void loadItems() {
        if (localMode) {
            loadLocalItems(true);
        } else {
            loadPageFile();
        }
    }

    /**
     * With isForce true it first refreshes the drawing records from the server, and that path ends
     * in loadLocalItems(false). With false it pairs each page with the record matching libId and
     * itemId; for example, pages (1,5) and (1,6) with one record (1,6) give only the second page a
     * record. Each matched record is removed from drawList so later pages scan fewer entries.
     */
    private void loadLocalItems(boolean isForce) {
        if (isForce) {
            loadRemote();
        } else {
            CourseCardDatabase db = CourseCardDatabase.getInstance(BaseApplication.instance);

            List<PageItem> resultList = db.getPageItemDao().findByParent(parentId, BaseApplication.instance.getCurrentUser().id);

            List<DrawingRecord> drawList = db.getDrawingRecordDao().findList(parentId, BaseApplication.instance.getCurrentUser().id);
            for (PageItem pageItem : resultList) {
                for (DrawingRecord record : drawList) {
                    if (pageItem.libId == record.libId && pageItem.itemId == record.itemId) {
                        pageItem.drawingRecord = record;
                        break;
                    }
                }
                if (pageItem.drawingRecord != null) {
                    drawList.remove(pageItem.drawingRecord);
                }
            }

            itemList.postValue(resultList);
        }
    }

    public void loadRemote() {
        BaseApplication.instance.networkExecutor.execute(this::fetchRemoteList);
    }

    /**
     * Falls back to the locally stored records when offline or when the request throws while
     * subscribing.
     */
    private void fetchRemoteList() {
        if (ApiClient.isNetworkConnected()) {
            try {
                disposables.add(ApiClient.fetchDrawings(parentId).subscribeOn(Schedulers.io()).subscribe((pair, throwable) -> onDrawingRecordsLoaded(pair, throwable)));
            } catch (Exception e) {
                ErrorLogger.log(e);
                loadLocalItems(false);
            }
        } else {
            loadLocalItems(false);
        }
    }

    /**
     * Replaces this user's records for parentId with the server list by deleting first and then
     * inserting. A null pair skips the database update, and a JSONException still shows the local
     * items with the old records.
     */
    private void onDrawingRecordsLoaded(Pair pair, Throwable throwable) {
        try {
            if (pair != null) {
                List<DrawingRecord> records = ApiRequests.parseDrawings(pair, parentId);

                CourseCardDatabase d = CourseCardDatabase.getInstance(BaseApplication.instance);
                DrawingRecordDao drawingRecordDao = d.getDrawingRecordDao();
                drawingRecordDao.deleteByUser(parentId, BaseApplication.instance.getCurrentUser().id);
                drawingRecordDao.insertAll(records);

            }
            loadLocalItems(false);
        } catch (JSONException e) {
            loadLocalItems(false);
            e.printStackTrace();
        }
    }

    /**
     * In localMode the ItemInfo comes from the page's drawing record, which needs a non-null
     * pageItem, and falls back to currentItem when the page has no record. When no info is found,
     * nothing is posted. Cache files are named from parentId and the URL key, with a one-letter
     * kind: "h", "f" or "d".
     */
    private void prepareItemFiles(PageItem pageItem, SecondaryItem secondaryItem, int index) {
        ItemInfo info = currentItem;
        if (localMode) {
            if (pageItem.drawingRecord != null) {
                info = CourseCardDatabase.getInstance(BaseApplication.instance).getItemInfoDao().find(pageItem.drawingRecord.infoId, pageItem.drawingRecord.libId);
            }
        }

        if (info != null) {
            // The prefix and suffix text is read once per file name and then kept in memory. A
            // download is only started while no text is cached yet.
            String prefixKey = info.baseUrl + info.prefixFile;
            File prefixCacheFile = CacheFiles.getFile(parentId, prefixKey, "h");
            String prefixText = getPrefixText(info.prefixFile);
            if (TextUtils.isEmpty(prefixText)) {
                downloadTextIfMissing(prefixKey, prefixCacheFile, true, info);
            }

            String suffixKey = info.baseUrl + info.suffixFile;
            File suffixCacheFile = CacheFiles.getFile(parentId, suffixKey, "f");
            String suffixText = getSuffixText(info.suffixFile);
            if (TextUtils.isEmpty(suffixText)) {
                downloadTextIfMissing(suffixKey, suffixCacheFile, false, info);
            }

            // item
            String itemKey = info.baseUrl + (isSecondary ? secondaryItem.dataFile : pageItem.dataFile);
            // A data file already on disk is used as it is. Offline with no file, ShowErrorEvent
            // is posted and no page event follows. postPageEvent reads the prefix and suffix maps
            // as they stand at the moment it runs.
            File itemFile = CacheFiles.getFile(parentId, itemKey, "d");
            if (!itemFile.exists()) {
                if (ApiClient.isNetworkConnected()) {
                    downloadDataIfNeeded(itemFile, itemKey, info, pageItem, secondaryItem, index);
                } else {
                    postFailEvent();
                }
            } else {
                postPageEvent(itemFile, info, pageItem, secondaryItem, index);
            }
        }
    }

    /**
     * Used for both the prefix and the suffix file. isPrefix chooses the map the text goes into.
     */
    private void downloadTextIfMissing(String url, File file, boolean isPrefix, ItemInfo info) {
        // A file already on disk is read into the map without any network call; offline with no
        // file, ShowErrorEvent is posted.
        if (!file.exists()) {
            if (ApiClient.isNetworkConnected()) {
                disposables.add(FileDownloader.download(url, file.getAbsolutePath()).subscribe((status, throwable) -> onTextFileDownloaded(file, isPrefix, info, status, throwable)));
            } else {
                postFailEvent();
            }
        } else {
            storeFileText(file, isPrefix, info);
        }
    }

    /**
     * When a download of this file is already running, the page event is posted at once instead of
     * waiting for that download to finish.
     */
    private void downloadDataIfNeeded(File file, String url, ItemInfo info, PageItem pageItem, SecondaryItem secondaryItem, int index) {
        Boolean pending = pendingFiles.get(file);
        if (!Boolean.TRUE.equals(pending) && !file.exists()) {
            pendingFiles.put(file, true);
            Disposable disposable = FileDownloader.download(url, file.getAbsolutePath()).subscribe((status, throwable) -> onDownloadFinished(file, info, pageItem, secondaryItem, index, status, throwable));
            disposables.add(disposable);
        } else {
            postPageEvent(file, info, pageItem, secondaryItem, index);
        }
    }

    /**
     * Only the status "OK" counts as success; any other status, including null, posts
     * ShowErrorEvent. The pending flag is cleared after both outcomes, so a later call can
     * download again if the file is still missing.
     */
    private void onDownloadFinished(File file, ItemInfo info, PageItem pageItem, SecondaryItem secondaryItem, int index, String status, Throwable throwable) {
        if (status != null && status.equals("OK")) {
            postPageEvent(file, info, pageItem, secondaryItem, index);
        } else {
            postFailEvent();
        }
        pendingFiles.put(file, false);
    }

    private void onTextFileDownloaded(File file, boolean isPrefix, ItemInfo info, String status, Throwable throwable) {
        if (status != null && status.equals("OK")) {
            storeFileText(file, isPrefix, info);
        } else {
            postFailEvent();
        }
    }

    /**
     * Stores the text under info.prefixFile or info.suffixFile, not under the URL used for
     * downloading, which matches how getPrefixText and getSuffixText look it up.
     */
    private void storeFileText(File file, boolean isPrefix, ItemInfo info) {
        String text = CardFileUtils.readFileText(file.getAbsolutePath());
        if (isPrefix) {
            putPrefixText(info.prefixFile, text);
        } else {
            putSuffixText(info.suffixFile, text);
        }
    }

    private String getPrefixText(String fileName) {
        return prefixTexts.get(fileName);
    }

    private void putPrefixText(String fileName, String text) {
        prefixTexts.put(fileName, text);
    }

    private String getSuffixText(String fileName) {
        return suffixTexts.get(fileName);
    }

    private void putSuffixText(String fileName, String text) {
        suffixTexts.put(fileName, text);
    }

    /**
     * Secondary ranges must hold exactly two values (offset, length) and primary ranges exactly
     * four (front offset and length, then reverse offset and length); for example, {100,50,150,40}
     * reads bytes 100 to 149 for the front and 150 to 189 for the reverse. Any other shape, or a
     * side that hasFront or hasReverse rejects, leaves that text null. The event is posted even
     * when building the text throws.
     */
    private void postPageEvent(File file, ItemInfo info, PageItem pageItem, SecondaryItem secondaryItem, int index) {
        String prefixText = null;
        String text = null;
        String reverseText = null;
        String suffixText = null;
        try {
            prefixText = getPrefixText(info.prefixFile);
            suffixText = getSuffixText(info.suffixFile);
            if (isSecondary) {
                if (secondaryItem.ranges != null && secondaryItem.ranges.length == 2) {
                    text = buildPartText(file, info, index, prefixText, suffixText, secondaryItem.ranges[0], secondaryItem.ranges[1]);
                }
            } else {
                if (pageItem.ranges != null && pageItem.ranges.length == 4) {
                    if (pageItem.hasFront()) {
                        text = buildPartText(file, info, index, prefixText, suffixText, pageItem.ranges[0], pageItem.ranges[1]);
                    }
                    if (pageItem.hasReverse()) {
                        reverseText = buildPartText(file, info, index, prefixText, suffixText, pageItem.ranges[2], pageItem.ranges[3]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isSecondary) {
            EventBus.getDefault().post(new SecondaryPageEvent(index, text));
        } else {
            EventBus.getDefault().post(new PageEvent(index, text, reverseText));
        }
    }

    /**
     * The cache key holds the file path and the offset only, for example path + "/100", so each
     * offset in a file maps to one cached slice whatever the length. new String uses the platform
     * default charset.
     */
    private String buildPartText(File file, ItemInfo info, int index, String prefix, String suffix, int offset, int length) {
        String cacheKey = file.getAbsolutePath() + "/" + offset;
        byte[] cached = getCachedBytes(cacheKey);
        if (cached == null) {
            cached = readFileSlice(file, info, offset, length);
            if (cached != null) {
                cacheBytes(cacheKey, cached);
            }
        }
        // The result is prefix text + slice + suffix text. A missing prefix or suffix text is
        // concatenated as "null".
        return cached != null ? prefix + new String(cached) + suffix : null;
    }

    private byte[] getCachedBytes(String key) {
        return byteCache.get(key);
    }

    private void cacheBytes(String key, byte[] bytes) {
        byteCache.put(key, bytes);
    }

    // reads the given byte range of the file and decodes it for the item
    private byte[] readFileSlice(File file, ItemInfo info, int offset, int length) {
        byte[] data = null;
        // An offset of -1 or a length of 0 means no slice, and the null array still goes to
        // decodeBytes. readFully throws EOFException, an IOException, when fewer than length bytes
        // remain after offset; it is logged and data becomes null.
        if (offset != -1 && length != 0) {
            try (RandomAccessFile accessFile = new RandomAccessFile(file, "r")) {
                data = new byte[length];
                accessFile.seek(offset);
                accessFile.readFully(data);
            } catch (IOException e) {
                ErrorLogger.log(e);
                data = null;
            }
        }
        return CardFileUtils.decodeBytes(info, data);
    }

    /**
     * The list file is cached under bookRecord.id rather than parentId, with kind "i". Stored
     * items are posted when the database has any; otherwise the file is parsed if present or
     * downloaded first. currentItem must be non-null, which prepareData ensures on this path.
     */
    private void loadPageFile() {
        String url = currentItem.baseUrl + currentItem.listFile;
        File file = CacheFiles.getFile(bookRecord.id, url, "i");
        if (file.exists()) {
            CourseCardDatabase db = CourseCardDatabase.getInstance(BaseApplication.instance);
            List itemList;
            if (isSecondary) {
                SecondaryItemDao secondaryItemDao = db.getSecondaryItemDao();
                itemList = secondaryItemDao.findByCourse(currentItem.libId, currentItem.id);
            } else {
                PageItemDao pageItemDao = db.getPageItemDao();
                itemList = pageItemDao.findByCourse(currentItem.libId, currentItem.id);
            }
            if (CollectionUtil.isNotEmpty(itemList)) {
                if (isSecondary) {
                    secondaryItemList.postValue(itemList);
                } else {
                    this.itemList.postValue(itemList);
                }
            } else {
                downloadFileIfMissing(url, file);
            }
        } else {
            downloadFileIfMissing(url, file);
        }
    }

    private void downloadFileIfMissing(String url, File file) {
        if (!file.exists()) {
            if (ApiClient.isNetworkConnected()) {
                disposables.add(FileDownloader.download(url, file.getAbsolutePath()).subscribe((status, throwable) -> onPageFileDownloaded(file, status, throwable)));
            } else {
                postFailEvent();
            }
        } else {
            parseAndStoreFile(file);
        }
    }

    private void onPageFileDownloaded(File file, String status, Throwable throwable) {
        if (status != null && status.equals("OK")) {
            parseAndStoreFile(file);
        } else {
            postFailEvent();
        }
    }

    /**
     * Each array element needs a "position" object; getJSONObject throws when it is missing, which
     * ends the loop, and the items parsed before that element are still stored and posted. Missing
     * item_id values read as 0.
     */
    private void parseAndStoreFile(File file) {
        String content = CardFileUtils.decodeFile(currentItem, file, true);

        ArrayList<PageItem> list = new ArrayList<>();
        ArrayList<SecondaryItem> secondaryItems = new ArrayList<>();
        List<ItemGroupEntry> entries = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(content);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                JSONObject position = jsonObject.getJSONObject("position");
                // Only primary mode uses the "front" object.
                JSONObject front = position.optJSONObject("front");

                String timeRange = buildTimeRange(position, front, "");

                int id = jsonObject.optInt("item_id");
                parseItem(list, secondaryItems, jsonObject, timeRange, id);

                entries.add(new ItemGroupEntry(currentItem.libId, currentItem.id, id));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Nothing is stored or posted when no item was parsed. Otherwise the items, then the group
        // entries, are written before the list is posted.
        CourseCardDatabase db = CourseCardDatabase.getInstance(BaseApplication.instance);

        if (isSecondary) {
            if (CollectionUtil.isNotEmpty(secondaryItems)) {
                db.getSecondaryItemDao().insertAll(secondaryItems);
                saveItemGroups(entries, db);
                secondaryItemList.postValue(secondaryItems);
            }
        } else {
            if (CollectionUtil.isNotEmpty(list)) {
                db.getPageItemDao().insertAll(list);
                saveItemGroups(entries, db);
                itemList.postValue(list);
            }
        }
    }

    /**
     * Deleting by currentItem id and libId first makes the entries reflect only the latest parse.
     */
    private void saveItemGroups(List<ItemGroupEntry> entries, CourseCardDatabase db) {
        ItemGroupEntryDao entryDao = db.getItemGroupEntryDao();
        entryDao.deleteByItem(currentItem.id, currentItem.libId);
        entryDao.insertAll(entries);
    }

    /**
     * Secondary gives "start,length", for example start 100 and length 50 become "100,50". Primary
     * gives "fs,fl;rs,rl" only when both front and reverse exist; otherwise the passed range (""
     * from the caller) is returned. Missing numbers read as 0 through optLong.
     */
    private String buildTimeRange(JSONObject position, JSONObject front, String range) {
        if (isSecondary) {
            if (position != null) {
                range = position.optLong("start") + "," + position.optLong("length");
            }
        } else {
            JSONObject back = position.optJSONObject("reverse");
            if (front != null && back != null) {
                range = front.optLong("start") + "," + front.optLong("length") + ";" + back.optLong("start") + "," + back.optLong("length");
            }
        }
        return range;
    }

    /**
     * In secondary mode zip_url is an index into currentItem.zipUrls; an index out of range is
     * printed and leaves zipUrl as "". Audio and video are stored as the JSON array text, and both
     * stay "" without a func object. In primary mode zip_url is kept as a string.
     */
    private void parseItem(List<PageItem> list, List<SecondaryItem> secondaryItems, JSONObject jsonObject, String timeRange, int id) {
        if (isSecondary) {
            int zipIndex = jsonObject.optInt("zip_url");
            String zipUrl = "";
            try {
                zipUrl = currentItem.zipUrls.get(zipIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject func = jsonObject.optJSONObject("func");
            int paint = 0;
            int flower = 0;
            String audio = "";
            String video = "";
            if (func != null) {
                paint = func.optInt("paint");
                flower = func.optInt("flower");
                JSONArray audioArray = func.optJSONArray("audio");
                if (audioArray != null) {
                    audio = audioArray.toString();
                }
                JSONArray videoArray = func.optJSONArray("video");
                if (videoArray != null) {
                    video = videoArray.toString();
                }
            }

            String thumb = jsonObject.optString("thumb_img");
            int zipType = jsonObject.optInt("sublib_id");
            secondaryItems.add(new SecondaryItem(currentItem.libId, id, jsonObject.optString("item_name"), jsonObject.optString("item_identify"), jsonObject.optString("sign_idf"), timeRange, zipUrl, currentItem.baseUrl, thumb, zipType, paint, flower, audio, video));
        } else {
            list.add(new PageItem(currentItem.libId, id, jsonObject.optString("item_name"), jsonObject.optString("item_identify"), jsonObject.optString("sign_idf"), timeRange, jsonObject.optString("zip_url"), jsonObject.optInt("front_listen_status"), jsonObject.optInt("front_record_time"), jsonObject.optString("front_listen_file"), jsonObject.optInt("reverse_listen_status"), jsonObject.optInt("reverse_record_time"), jsonObject.optString("reverse_listen_file"), jsonObject.optInt("front"), jsonObject.optInt("reverse"), currentItem.baseUrl));
        }
    }

    /**
     * Memory is checked first, then the database; a database copy has restorePaths called before
     * it is cached. The event is posted even when no drawing exists, carrying null.
     */
    private void loadDrawing(int pageIndex, int bookId, int itemId) {
        PPTPageDrawing pageDrawing = this.drawings.get(pageIndex);

        if (pageDrawing == null) {
            pageDrawing = PPTDatabase.getInstance(BaseApplication.instance).drawingDao().findDrawing(bookId, itemId, pageIndex);
            if (pageDrawing != null) {
                pageDrawing.restorePaths();
                this.drawings.put(pageIndex, pageDrawing);
            }
        }
        EventBus.getDefault().post(new PageDrawingEvent(pageDrawing, pageIndex));
    }

    private void postFailEvent() {
        EventBus.getDefault().post(new ShowErrorEvent());
    }

    /**
     * Builds a LessonRef from LessonRef.defaultSize and the first penColors entry and only posts
     * it; nothing is written to the database here.
     */
    private void saveDefaultState() {
        LessonRef lessonRef = new LessonRef(LessonRef.defaultSize, LessonRef.penColors[0], 0, false, false);
        itemGroup.postValue(lessonRef);
    }

    public void saveState() {
        BaseApplication.instance.dbExecutor.execute(this::saveDefaultState);
    }

    /**
     * The values are copied into a list and the ids are read on the calling thread, so changes
     * made to the map after this call do not affect the write. pageInfo and bookInfo must be
     * non-null.
     */
    public void saveAllDrawings() {
        if (drawings != null && drawings.size() > 0) {
            int itemId = pageInfo.itemId;
            int bookId = bookInfo.bookId;
            Collection<PPTPageDrawing> values = drawings.values();
            ArrayList<PPTPageDrawing> valueList = new ArrayList<>(values);
            BaseApplication.instance.dbExecutor.execute(() -> saveDrawings(valueList, bookId, itemId));
        }
    }

    /**
     * storePaths runs on each drawing before the write. Deleting all rows for the book and item
     * before inserting means pages removed from the map also disappear from the database.
     */
    private static void saveDrawings(ArrayList<PPTPageDrawing> drawingList, int bookId, int itemId) {
        for (PPTPageDrawing pageDrawing : drawingList) {
            pageDrawing.storePaths();
        }
        PageDrawingDao drawingDao = PPTDatabase.getInstance(BaseApplication.instance).drawingDao();
        drawingDao.deleteDrawings(bookId, itemId);
        drawingDao.insertAll(drawingList);
    }
}
