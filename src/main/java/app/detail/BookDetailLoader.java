/*
 * Loads book and item details from the server on background executors, stores them through
 * BookRepository and the two database managers, and reports the outcome as EventBus objects or as
 * broadcast Intents whose action ends in a caller key. Each public Async method only queues a
 * private worker on BaseApplication's ioExecutor; saveNoteAsync uses taskExecutor instead. Workers
 * that touch storage open a ReadDatabase and a WriteDatabase, call ApiRequests, and close both in
 * finally. Success and failure often travel on different channels for the same entry point, so a
 * receiver must listen to every event or action its entry point can send. The class also queues
 * background downloads of missing books or items, saves notes and bookmarks, and fills the
 * bookmark row of a detail screen on the caller's thread.
 */
package app.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bookutil.CourseTypeUtil;
import bookutil.DetailSaver;

import com.publish.app.R;
import com.bravano.vvportal.BaseApplication;

import repository.BookRepository;
import repository.DownloadStateManager;

import repository.BookPathResolver;

import logging.ErrorLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import database.ReadDatabase;
import database.ReadDatabaseManager;
import database.WriteDatabase;
import database.WriteDatabaseManager;

import repository.UserRecordHelper;

import store.BookmarkStore;

import app.book.BookDetailResult;
import app.book.DownloadTask;
import app.book.ItemDetailResult;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.course.BookItem;

import app.model.BookDetailHolder;
import app.model.FlaggedBookDetail;
import app.model.BookDetailWithItem;
import app.model.IntValue;
import app.model.FlaggedItemDetail;
import app.model.KeyedHelper;
import app.model.KeyedValue;

import util.EventBroadcaster;
import util.TextViewUtils;

import network.ApiClient;
import network.ApiRequests;
import network.ResultCallback;

/**
 * Holds no state of its own; every member is static, and all server, database and UI state lives
 * in the singletons it calls.
 */
public class BookDetailLoader {
    /**
     * Worker for requestSyncAsync. An exception thrown while issuing the request is logged and
     * swallowed, so autoCallback hears nothing from this method in that case.
     */
    private static void requestDetailSync(boolean needDelay, int from, String sign, String bookDetailType, int screenType, String mapKey, ResultCallback autoCallback) {
        try {
            ApiClient.requestDetail(needDelay, from, sign, bookDetailType, screenType, mapKey, autoCallback);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Posts user data. When the server answers, the body is handed to ApiRequests.submitUserData
     * on the ioExecutor, so the database work stays off whatever thread delivers the callback. An
     * error reply is ignored, and only exceptions thrown while issuing the request are logged.
     */
    private static void uploadUserData(HashMap<String, String> formParams, HashMap<String, String> headerParams) {
        try {
            ApiClient.postUserData(formParams, headerParams, new ResultCallback() {
                // Both handles are closed in finally, so they are released even when
                // submitUserData throws.
                private static void saveUserData(String body) {
                    ReadDatabase readDatabase = ReadDatabaseManager.getInstance().openDatabase();
                    WriteDatabase writeDatabase = WriteDatabaseManager.getInstance().openDatabase();
                    try {
                        ApiRequests.submitUserData(readDatabase, writeDatabase, body);
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    } finally {
                        ReadDatabaseManager.getInstance().closeDatabase();
                        WriteDatabaseManager.getInstance().closeDatabase();
                    }
                }

                @Override
                public void onSuccess(String body, Map<String, String> headerMap) {
                    BaseApplication.instance.ioExecutor.execute(() -> saveUserData(body));
                }

                @Override
                public void onError(Throwable t) {

                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Same flow as uploadUserData, for reading data. The success body is stored by
     * ApiRequests.submitReadingData on the ioExecutor with both databases open, and error replies
     * are ignored.
     */
    private static void uploadReadingData(HashMap<String, String> formParams, HashMap<String, String> headerParams) {
        try {
            ApiClient.postReadingData(formParams, headerParams, new ResultCallback() {
                private static void saveReadingData(String body) {
                    ReadDatabase readDatabase = ReadDatabaseManager.getInstance().openDatabase();
                    WriteDatabase writeDatabase = WriteDatabaseManager.getInstance().openDatabase();
                    try {
                        ApiRequests.submitReadingData(readDatabase, writeDatabase, body);
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    } finally {
                        ReadDatabaseManager.getInstance().closeDatabase();
                        WriteDatabaseManager.getInstance().closeDatabase();
                    }
                }

                @Override
                public void onSuccess(String body, Map<String, String> headerMap) {
                    BaseApplication.instance.ioExecutor.execute(() -> saveReadingData(body));
                }

                @Override
                public void onError(Throwable t) {

                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Worker for requestSyncDataAsync; like requestDetailSync, it only logs an exception thrown
     * while issuing the request.
     */
    private static void requestSyncData(boolean needDelay, int from, String subscribeCode, int courseType, String type, String sign, ResultCallback autoCallback) {
        try {
            ApiClient.requestSyncData(needDelay, from, subscribeCode, courseType, type, sign, autoCallback);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Always loads with isReadOperation true, so a successful detail is also saved through
     * saveDetail; refreshHit only steers the user-record update. The result posted under mapKey is
     * null when the reply is not a success. An exception instead goes out as a detail_fail
     * broadcast with code 0 and the caller's flag, so a listener must watch both channels.
     */
    private static void fetchDetailEvent(String token, int bookType, boolean refreshHit, String mapKey, int flag) {
        WriteDatabase writeDatabase = WriteDatabaseManager.getInstance().openDatabase();
        ReadDatabase readDatabase = ReadDatabaseManager.getInstance().openDatabase();
        try {
            BookDetailResult result = loadBookDetail(readDatabase, writeDatabase, token, bookType, true, refreshHit);
            EventBus.getDefault().post(new KeyedHelper(mapKey, result));
        } catch (Exception e) {
            ErrorLogger.log(e);
            sendDetailFail(0, mapKey, flag);
        } finally {
            WriteDatabaseManager.getInstance().closeDatabase();
            ReadDatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Posts a DetailResultEvent carrying the caller's listener. detail is null both on an
     * exception and when fetchAndSaveDetail finds no successful book, so the listener gets exactly
     * one event either way.
     */
    private static void fetchDetailWithListener(String token, DetailListener callback) {
        WriteDatabase writeDatabase = WriteDatabaseManager.getInstance().openDatabase();
        ReadDatabase readDatabase = ReadDatabaseManager.getInstance().openDatabase();
        try {
            BookDetailResult result = fetchAndSaveDetail(token, writeDatabase, readDatabase);
            EventBus.getDefault().post(new DetailResultEvent(result, callback));
        } catch (Exception e) {
            ErrorLogger.log(e);
            EventBus.getDefault().post(new DetailResultEvent(null, callback));
        } finally {
            WriteDatabaseManager.getInstance().closeDatabase();
            ReadDatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Like fetchDetailWithListener, but posts a bare BookDetailHolder, with null standing for any
     * failure.
     */
    private static void fetchSimpleDetail(String token) {
        WriteDatabase writeDatabase = WriteDatabaseManager.getInstance().openDatabase();
        ReadDatabase readDatabase = ReadDatabaseManager.getInstance().openDatabase();
        try {
            BookDetailResult result = fetchAndSaveDetail(token, writeDatabase, readDatabase);
            EventBus.getDefault().post(new BookDetailHolder(result));
        } catch (Exception e) {
            ErrorLogger.log(e);
            EventBus.getDefault().post(new BookDetailHolder(null));
        } finally {
            WriteDatabaseManager.getInstance().closeDatabase();
            ReadDatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Sends the caller's bookItem back together with the detail. On an exception both fields are
     * null. A non-success reply keeps the bookItem, and only the detail is null.
     */
    private static void fetchBookItemDetail(String token, BookItem bookItem) {
        WriteDatabase writeDatabase = WriteDatabaseManager.getInstance().openDatabase();
        ReadDatabase readDatabase = ReadDatabaseManager.getInstance().openDatabase();
        try {
            BookDetailResult result = fetchAndSaveDetail(token, writeDatabase, readDatabase);
            EventBus.getDefault().post(new BookDetailWithItem(result, bookItem));
        } catch (Exception e) {
            ErrorLogger.log(e);
            EventBus.getDefault().post(new BookDetailWithItem(null, null));
        } finally {
            WriteDatabaseManager.getInstance().closeDatabase();
            ReadDatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Posts FlaggedBookDetail on success and IntValue otherwise. loadBookDetail returns null for
     * any reply that is not resultCode 1 with a book, so the non-success path here posts
     * Integer.MIN_VALUE. Code 0 is reserved for exceptions, so IntValue(0) means the request
     * itself threw.
     */
    private static void fetchBookDetailEvent(String token, int bookType, boolean isReadOperation) {
        ReadDatabase readDatabase = ReadDatabaseManager.getInstance().openDatabase();
        WriteDatabase writeDatabase = WriteDatabaseManager.getInstance().openDatabase();
        try {
            BookDetailResult result = loadBookDetail(readDatabase, writeDatabase, token, bookType, isReadOperation, true);
            if (result != null && result.resultCode == 1) {
                postDetailEvent(result, isReadOperation);
            } else {
                int errorCode = result == null ? Integer.MIN_VALUE :
                        result.resultCode;
                postErrorEvent(errorCode);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            postErrorEvent(0);
        } finally {
            ReadDatabaseManager.getInstance().closeDatabase();
            WriteDatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Item counterpart of fetchBookDetailEvent. loadItemDetail returns the result even when it
     * failed, so the server's own resultCode is forwarded as the IntValue, and 0 again means an
     * exception. Saving follows isReadOperation, with forDetail and the record update both true.
     */
    private static void fetchItemDetailEvent(String token, int bookType, boolean isReadOperation) {
        ReadDatabase readDatabase = ReadDatabaseManager.getInstance().openDatabase();
        WriteDatabase writeDatabase = WriteDatabaseManager.getInstance().openDatabase();
        try {
            ItemDetailResult result = loadItemDetail(readDatabase, writeDatabase, token, bookType, isReadOperation, true, true);
            if (result.resultCode == 1) {
                postItemDetailEvent(result, isReadOperation);
            } else {
                postErrorEvent(result.resultCode);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            postErrorEvent(0);
        } finally {
            ReadDatabaseManager.getInstance().closeDatabase();
            WriteDatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Always saves, because isReadOperation is passed to loadItemDetail as true, and uses
     * forDetail false. The caller's isReadOperation only decides the user-record update. The whole
     * result, successful or not, is posted as KeyedValue under mapKey; only an exception turns
     * into a detail_fail broadcast.
     */
    private static void fetchItemDetailByTag(String token, int bookType, boolean isReadOperation, String mapKey, int flag) {
        ReadDatabase readDatabase = ReadDatabaseManager.getInstance().openDatabase();
        WriteDatabase writeDatabase = WriteDatabaseManager.getInstance().openDatabase();
        try {
            ItemDetailResult result = loadItemDetail(readDatabase, writeDatabase, token, bookType, true, false, isReadOperation);
            EventBus.getDefault().post(new KeyedValue(mapKey, result));
        } catch (Exception e) {
            ErrorLogger.log(e);
            sendDetailFail(0, mapKey, flag);
        } finally {
            ReadDatabaseManager.getInstance().closeDatabase();
            WriteDatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Failure broadcast for callers that have no add flag; IS_ADD is always false here.
     */
    private static void sendDetailFail(int code, String mapKey, int flag) {
        sendDetailFailWithAdd(code, mapKey, flag, false);
    }

    /**
     * The action is the fixed prefix plus mapKey, so receivers must register for the exact
     * suffixed action. A null mapKey becomes the text null through string concatenation, giving
     * detail_failnull. The flag is echoed back unchanged in KEY_WORKER_FLAG.
     */
    private static void sendDetailFailWithAdd(int code, String mapKey, int flag, boolean isReadOperation) {
        Intent intent = new Intent("detail_fail" + mapKey);
        intent.putExtra("KEY_WORKER_ERROR_CODE", code);
        intent.putExtra("IS_ADD", isReadOperation);
        intent.putExtra("KEY_WORKER_FLAG", flag);
        EventBroadcaster.send(intent);
    }

    /**
     * Success counterpart of sendDetailFailWithAdd. detail must be Serializable to travel as an
     * extra; saveNote passes the new row id boxed as a Long.
     */
    private static void sendDetailSuccess(int flag, String mapKey,
            Serializable detail, boolean isReadOperation) {
        Intent intent = new Intent("detail_success" + mapKey);
        intent.putExtra("IS_ADD", isReadOperation);
        intent.putExtra("KEY_WORKER_FLAG", flag);
        intent.putExtra("KEY_WORKER_DATA", detail);
        EventBroadcaster.send(intent);
    }

    /**
     * Requests with isReadOperation true and saves the book with the repository flag false. It
     * returns null unless resultCode is 1 and a book is present, so callers treat null as every
     * kind of unsuccessful reply. A JSONException from the request propagates to the caller's
     * catch.
     */
    private static BookDetailResult fetchAndSaveDetail(String token, WriteDatabase writeDatabase, ReadDatabase readDatabase) throws JSONException {
        BookDetailResult result = ApiRequests.requestBookDetail(readDatabase, writeDatabase,
                token, true);
        if (result.resultCode == 1 && result.book != null) {
            BookRepository.getInstance()
                    .saveBookDetail(readDatabase, writeDatabase, result.book, false);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Queues fetchDetailEvent on the ioExecutor. isReadOperation is forwarded into the refreshHit
     * parameter, so here it controls the user-record update rather than whether the detail is
     * saved.
     */
    public static void fetchDetailAsync(String mapKey, int flag,
            String token, int bookType, boolean isReadOperation) {
        BaseApplication.instance.ioExecutor.execute(() ->
                fetchDetailEvent(token, bookType, isReadOperation,
                        mapKey, flag)
        );
    }

    /**
     * These Async wrappers return at once, and the result is posted later from the ioExecutor
     * thread. EventBus delivers on that posting thread unless the subscriber asks for another
     * thread mode, so subscribers that touch views must switch to the main thread.
     */
    public static void fetchDetailWithListenerAsync(String token, DetailListener callback) {
        BaseApplication.instance.ioExecutor.execute(() ->
                fetchDetailWithListener(token, callback));
    }

    public static void fetchSimpleDetailAsync(String token) {
        BaseApplication.instance.ioExecutor.execute(() ->
                fetchSimpleDetail(token));
    }

    public static void fetchBookItemAsync(String token, BookItem bookItem) {
        BaseApplication.instance.ioExecutor.execute(() ->
                fetchBookItemDetail(token, bookItem));
    }

    /**
     * The result arrives as either FlaggedBookDetail or IntValue, never both.
     */
    public static void fetchBookDetailAsync(String token, int bookType, boolean isReadOperation) {
        BaseApplication.instance.ioExecutor.execute(() ->
                fetchBookDetailEvent(token, bookType, isReadOperation)
        );
    }

    /**
     * The result arrives as either FlaggedItemDetail or IntValue, never both.
     */
    public static void fetchItemDetailAsync(String token, int bookType, boolean isReadOperation) {
        BaseApplication.instance.ioExecutor.execute(() ->
                fetchItemDetailEvent(token, bookType, isReadOperation)
        );
    }

    /**
     * mapKey and flag come first here but are forwarded last to the worker.
     */
    public static void fetchItemDetailByTagAsync(String mapKey, int flag,
            String token, int bookType, boolean isReadOperation) {
        BaseApplication.instance.ioExecutor.execute(() ->
                fetchItemDetailByTag(token, bookType, isReadOperation,
                        mapKey, flag)
        );
    }

    /**
     * Wraps the detail with the isReadOperation flag the load used, which also decided whether the
     * detail was saved.
     */
    private static void postDetailEvent(BookDetailResult result, boolean isReadOperation) {
        EventBus.getDefault().post(new FlaggedBookDetail(result, isReadOperation));
    }

    /**
     * IntValue carries only the code: Integer.MIN_VALUE for an unsuccessful book reply, the server
     * code for items, and 0 for exceptions.
     */
    private static void postErrorEvent(int errorCode) {
        EventBus.getDefault().post(new IntValue(errorCode));
    }

    private static void postItemDetailEvent(ItemDetailResult result, boolean isReadOperation) {
        EventBus.getDefault().post(new FlaggedItemDetail(result, isReadOperation));
    }

    /**
     * Sent after a queued download's metadata has been saved; the extras carry whatever values
     * downloadBook or downloadItem passed in.
     */
    private static void broadcastUpdateItemSuccess(int itemType, int itemId) {
        Intent intent = new Intent("update_not_exist_item_success");
        intent.putExtra("ITEM_TYPE", itemType);
        intent.putExtra("ITEM_ID", itemId);
        EventBroadcaster.send(intent);
    }

    /**
     * Returns true when the bookmark row was hidden. Empty, null, or the literal text null hides
     * the segment, divider and container together. Otherwise the container is emptied first, so
     * rebinding does not stack chips from an earlier call. String.split keeps inner empty parts
     * and drops trailing ones: a,,b gives three chips, one of them blank, while a,b, gives two.
     */
    public static boolean bindBookMarks(BookDetailResult detail, Context context, ViewGroup llBookMarks,
            View divider, View segment, View.OnClickListener clickCallback) {
        boolean hidden;
        if (TextUtils.isEmpty(detail.bookMarks) || detail.bookMarks.equals("null")) {
            segment.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            llBookMarks.setVisibility(View.GONE);
            hidden = true;
        } else {
            segment.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            llBookMarks.setVisibility(View.VISIBLE);
            llBookMarks.removeAllViews();

            String[] marks = detail.bookMarks.split(",");
            LayoutInflater inflater = LayoutInflater.from(context);
            for (String mark : marks) {
                // Inflated with attachToRoot false, so layout params come from llBookMarks while
                // the view is added explicitly below. Every chip shares clickCallback, which
                // receives the clicked TextView to tell the marks apart.
                TextView tv = (TextView) inflater.inflate(R.layout.item_book_detail_book_mark, llBookMarks, false);
                TextViewUtils.setText(tv, mark);
                tv.setOnClickListener(clickCallback);

                llBookMarks.addView(tv);
            }
            hidden = false;
        }
        return hidden;
    }

    /**
     * Used only after a queued download's detail has been stored.
     */
    private static void saveDownloadTask(ReadDatabase readDatabase, WriteDatabase writeDatabase, DownloadTask downloadTask) {
        DetailSaver.save(readDatabase, writeDatabase, downloadTask);
    }

    /**
     * Passes the fixed type 1 and isItemDetail false to saveAndNotify; CourseTypeUtil decides
     * which branch 1 selects.
     */
    private static void saveDetail(ReadDatabase readDatabase, WriteDatabase writeDatabase, Object data, boolean isReadOperation) {
        saveAndNotify(readDatabase, writeDatabase, 1, data, false, isReadOperation);
    }

    /**
     * Casts data according to the branch CourseTypeUtil picks for bookType, so the object must
     * match that branch. A mismatch throws ClassCastException, which is logged, and the broadcast
     * is skipped. When neither branch applies, nothing is saved, but broadcastUpdateItem still
     * fires with resId -1. The item branch uses only the read database and always passes true as
     * its last flag, regardless of isReadOperation.
     */
    private static void saveAndNotify(ReadDatabase readDatabase, WriteDatabase writeDatabase, int bookType, Object data, boolean isItemDetail, boolean isReadOperation) {
        int resId = -1;
        try {
            if (CourseTypeUtil.isBookType(bookType)) {
                BookRepository.getInstance().saveBookDetail(readDatabase, writeDatabase,
                        ((BookDetailResult) data).book, isReadOperation);
                resId = ((BookDetailResult) data).book.id;
            } else if (CourseTypeUtil.isItemType(bookType)) {
                BookRepository.getInstance().saveItemDetail(readDatabase, ((ItemDetailResult) data).book,
                        isItemDetail, true);
                resId = ((ItemDetailResult) data).book.id;
            }
            EventBroadcaster.broadcastUpdateItem(bookType, resId);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Runs on taskExecutor, not ioExecutor. The outcome comes back as detail_success or
     * detail_fail broadcasts keyed by token, with bookType as the flag and isNote as IS_ADD.
     */
    public static void saveNoteAsync(String token, int bookType, int bookResId, int pageIndex,
            int noteColor, int startOffset, String url, String content, boolean isNote) {
        BaseApplication.instance.taskExecutor.execute(() ->
                saveNote(isNote, bookResId, pageIndex, noteColor, startOffset, url, content, bookType, token)
        );
    }

    /**
     * Writes through the ReadDatabase handle only. A return of -1 from either insert means nothing
     * was stored, and it is reported as failure code 0, the same code an exception produces.
     */
    private static void saveNote(boolean isNote, int bookResId, int pageIndex, int noteColor,
            int startOffset, String url, String content, int bookType, String token) {
        ReadDatabase readDatabase = ReadDatabaseManager.getInstance().openDatabase();
        try {
            long res;
            // 保存笔记
            if (isNote) {
                res = BookmarkStore.insertNote(readDatabase, bookResId, pageIndex,
                        noteColor, startOffset, url, content, null, true);
            }
            // 保存书签
            else {
                res = BookmarkStore.insertBookmark(readDatabase, bookResId, pageIndex, noteColor);
            }
            if (res != -1) {
                sendDetailSuccess(bookType, token, res, isNote);
            } else {
                sendDetailFailWithAdd(0, token, bookType, isNote);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            sendDetailFailWithAdd(0, token, bookType, isNote);
        } finally {
            ReadDatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Returns true only when BookRepository already reports the resource as downloaded. Otherwise
     * it optionally queues a background download and still returns false, because the download
     * finishes later and, on success, is announced by update_not_exist_item_success.
     */
    public static boolean ensureDownloaded(ReadDatabase readDatabase, int bookType, int type,
            int id, String itemId, String token, DownloadTask downloadTask, boolean needDownload) {
        if (BookRepository.getInstance().isDownloaded(readDatabase, type, String.valueOf(bookType), true)) {
            return true;
        }
        if (needDownload) {
            queueDownload(bookType, type, id, itemId, token, downloadTask);
        }
        return false;
    }

    /**
     * The steps run in order: request the detail, update the user record with refreshHit, and
     * attach the download state for kind 1. Then the page list is expanded for series types, and
     * the detail is saved only when isReadOperation is set, so the saved copy already holds the
     * resolved pages. Any other reply, including success with no book, returns null.
     */
    private static BookDetailResult loadBookDetail(ReadDatabase rd, WriteDatabase wd, String token,
            int bookType, boolean isReadOperation, boolean refreshHit) throws JSONException {
        BookDetailResult result = ApiRequests.requestBookDetail(rd, wd, token, isReadOperation);
        if (result.resultCode == 1 && result.book != null) {
            UserRecordHelper.updateRecord(rd, bookType,
                    result.book.resourceId, refreshHit);
            result.downloadState = DownloadStateManager.getInstance()
                    .getDownloadState(rd, result.book.id, 1, bookType);
            if (CourseTypeUtil.isSeriesType(result.book.type)) {
                // 解析path
                result.book.pages = BookPathResolver
                        .resolvePath(wd, result.book.id, result.book.type, false, result.book.path);
            }

            if (isReadOperation) {
                saveDetail(rd, wd, result, false);
            }
            return result;
        }
        return null;
    }

    /**
     * Unlike loadBookDetail, it returns the result whatever the resultCode, so callers can forward
     * the server code. On success, book must be non-null because it is dereferenced. Download
     * state is read for kind 2, and saving goes through saveAndNotify with type 2 and forDetail.
     */
    private static ItemDetailResult loadItemDetail(ReadDatabase rd, WriteDatabase wd, String token,
            int bookType, boolean isReadOperation, boolean forDetail, boolean saveRecord) throws JSONException {
        ItemDetailResult result = ApiRequests.requestItemDetail(rd, wd, token, isReadOperation);
        if (result.resultCode == 1) {
            UserRecordHelper.updateRecord(rd, bookType,
                    result.book.resourceId, saveRecord);
            result.downloadState = DownloadStateManager.getInstance()
                    .getDownloadState(rd, result.book.id, 2, bookType);
            if (isReadOperation) {
                saveAndNotify(rd, wd, 2, result, forDetail, false);
            }
        }
        return result;
    }

    /**
     * Queues requestDetailSync on the ioExecutor and returns immediately; handling the reply is
     * left to autoCallback.
     */
    public static void requestSyncAsync(boolean needDelay, int from, String sign,
            String bookDetailType, int screenType, String mapKey, ResultCallback autoCallback) {
        BaseApplication.instance.ioExecutor.execute(() ->
                requestDetailSync(needDelay, from, sign,
                        bookDetailType, screenType, mapKey, autoCallback)
        );
    }

    /**
     * Returns at once; the reply is stored from inside uploadUserData's own callback.
     */
    public static void uploadUserDataAsync(HashMap<String, String> formParams, HashMap<String, String> headerParams) {
        BaseApplication.instance.ioExecutor.execute(() ->
                uploadUserData(formParams, headerParams)
        );
    }

    public static void uploadReadingDataAsync(HashMap<String, String> formParams, HashMap<String, String> headerParams) {
        BaseApplication.instance.ioExecutor.execute(() ->
                uploadReadingData(formParams, headerParams)
        );
    }

    /**
     * Queues requestSyncData on the ioExecutor; handling the reply is left to autoCallback.
     */
    public static void requestSyncDataAsync(boolean needDelay, int from, String subscribeCode,
            int courseType, String type, String sign, ResultCallback autoCallback) {
        BaseApplication.instance.ioExecutor.execute(() ->
                requestSyncData(needDelay, from, subscribeCode,
                        courseType, type, sign, autoCallback)
        );
    }

    /**
     * Does nothing, and reports nothing, when ApiClient says there is no network. Otherwise type
     * decides between the book and item paths, and any exception is logged.
     */
    private static void queueDownload(int bookType, int type, int id, String itemId,
            String token, DownloadTask downloadTask) {
        try {
            if (ApiClient.isNetworkConnected()) {
                if (CourseTypeUtil.isBookType(type)) {
                    downloadBook(bookType, type, id, itemId, token, downloadTask);
                } else if (CourseTypeUtil.isItemType(type)) {
                    downloadItem(bookType, token, id, itemId, type, downloadTask);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Skips silently unless both itemId and token are non-empty. The arguments go to
     * requestSyncAsync by position: id as from, itemId as sign, token as bookDetailType and
     * bookType as screenType, with no delay and no mapKey.
     */
    private static void downloadBook(int bookType, int type, int id, String itemId,
            String token, DownloadTask downloadTask) {
        if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(token)) {
            requestSyncAsync(false, id, itemId, token, bookType, null, new ResultCallback() {
                @Override
                public void onSuccess(String body, Map<String, String> headerMap) {
                    // The reply body is processed on the ioExecutor, where both databases are
                    // opened.
                    BaseApplication.instance.ioExecutor.execute(() -> loadAndSaveDetail(body, downloadTask,
                            bookType, type));
                }

                @Override
                public void onError(Throwable t) {

                }

                // Updates the stored book info, records the download task if one was given, and
                // only then broadcasts, so receivers see the saved state. A non-success reply does
                // nothing.
                private static void loadAndSaveDetail(String body, DownloadTask downloadTask,
                        int itemType, int itemId) {
                    ReadDatabase readDatabase = ReadDatabaseManager.getInstance().openDatabase();
                    WriteDatabase writeDatabase = WriteDatabaseManager.getInstance().openDatabase();
                    try {
                        BookDetailResult result = ApiRequests.requestBookDetail(readDatabase, writeDatabase, body, true);
                        if (result.resultCode == 1) {
                            BookRepository.getInstance().updateBookInfo(readDatabase, writeDatabase, result.book);
                            if (downloadTask != null) {
                                saveDownloadTask(readDatabase, writeDatabase, downloadTask);
                            }
                            broadcastUpdateItemSuccess(itemType, itemId);
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    } finally {
                        ReadDatabaseManager.getInstance().closeDatabase();
                        WriteDatabaseManager.getInstance().closeDatabase();
                    }
                }
            });
        }
    }

    /**
     * Requests sync data with no delay and bookType as the from argument. On success it stores the
     * item info and the optional download task, then broadcasts update_not_exist_item_success with
     * bookType and id.
     */
    public static void downloadItem(int bookType, String subscribeCode, int courseType,
            String type, int id, DownloadTask downloadTask) {
        requestSyncDataAsync(false, bookType, subscribeCode, courseType, type, null, new ResultCallback() {
            @Override
            public void onSuccess(String body, Map<String, String> headerMap) {
                BaseApplication.instance.ioExecutor.execute(() -> loadAndSaveItem(body, downloadTask,
                        bookType, id));
            }

            @Override
            public void onError(Throwable t) {

            }

            // Same order as loadAndSaveDetail: save the item info, then the download task, then
            // broadcast. Failures are only logged.
            private static void loadAndSaveItem(String body, DownloadTask downloadTask,
                    int itemType, int itemId) {
                ReadDatabase readDatabase = ReadDatabaseManager.getInstance().openDatabase();
                WriteDatabase writeDatabase = WriteDatabaseManager.getInstance().openDatabase();
                try {
                    ItemDetailResult result = ApiRequests.requestItemDetail(readDatabase, writeDatabase, body, true);
                    if (result.resultCode == 1) {
                        BookRepository.getInstance().saveItemInfo(readDatabase, result.book, true);
                        if (downloadTask != null) {
                            saveDownloadTask(readDatabase, writeDatabase, downloadTask);
                        }
                        broadcastUpdateItemSuccess(itemType, itemId);
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                } finally {
                    ReadDatabaseManager.getInstance().closeDatabase();
                    WriteDatabaseManager.getInstance().closeDatabase();
                }
            }
        });
    }
}
