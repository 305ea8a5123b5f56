/*
 * Requests page data for one book resource on the ioExecutor and reports the outcome as
 * page_data_success or page_data_fail broadcasts, optionally keyed by mapKey. A single lazily
 * created instance does the work. Both databases are opened around each ApiRequests call and
 * closed in finally.
 */
package app.detail;

import android.content.Intent;
import android.text.TextUtils;

import com.bravano.vvportal.BaseApplication;

import logging.ErrorLogger;

import database.ReadDatabase;
import database.ReadDatabaseManager;
import database.WriteDatabase;
import database.WriteDatabaseManager;

import util.EventBroadcaster;

import network.ApiRequests;

public class PageDataLoader {

    /**
     * The holder class is loaded, and INSTANCE created, only on the first getInstance call; class
     * initialisation guarantees a single instance across threads.
     */
    private static class SingletonHolder {
        private static final PageDataLoader INSTANCE = new PageDataLoader();
    }

    private PageDataLoader() {}

    public static PageDataLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void fetchPageData(String token, int bookType, int bookResId, int itemId, int flag, String mapKey) {
        ReadDatabase readDatabase = ReadDatabaseManager.getInstance().openDatabase();
        WriteDatabase writeDatabase = WriteDatabaseManager.getInstance().openDatabase();
        try {
            // Only the first element of the returned pair is used, and 1 means success. The offset
            // argument is fixed at 0 and the string argument at empty.
            int result = ApiRequests.requestPageData(readDatabase, writeDatabase, token, bookType, bookResId, itemId, 0, "", flag).first;
            if (result == 1) {
                sendPageSuccess(mapKey);
                // Success is broadcast before the item-updated notice for bookResId.
                EventBroadcaster.broadcastItemUpdated(bookResId);
            } else {
                // Any other result is reported with code 0, the same code as an exception, so
                // receivers cannot tell the two apart.
                sendPageFail(0, mapKey);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            sendPageFail(0, mapKey);
        } finally {
            ReadDatabaseManager.getInstance().closeDatabase();
            WriteDatabaseManager.getInstance().closeDatabase();
        }
    }


    private void sendPageFail(int errorCode, String mapKey) {
        Intent intent;
        // A null or empty mapKey yields the bare action, so listeners without a key still receive
        // it.
        if (!TextUtils.isEmpty(mapKey)) {
            intent = new Intent("page_data_fail" + mapKey);
        } else {
            intent = new Intent("page_data_fail");
        }
        intent.putExtra("KEY_WORKER_ERROR_CODE", errorCode);
        EventBroadcaster.send(intent);
    }

    private void sendPageSuccess(String mapKey) {
        Intent intent;
        if (!TextUtils.isEmpty(mapKey)) {
            intent = new Intent("page_data_success" + mapKey);
        } else {
            intent = new Intent("page_data_success");
        }
        EventBroadcaster.send(intent);
    }

    public void loadPageAsync(String token, int bookType, int bookResId, int itemId, String mapKey, int flag) {
        BaseApplication.instance.ioExecutor.execute(() ->
                fetchPageData(token, bookType, bookResId, itemId, flag, mapKey)
        );
    }
}
