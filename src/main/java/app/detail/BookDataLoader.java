/*
 * Runs two network fetches on the application's request executor and reports each outcome as a
 * broadcast Intent whose action names the result. A result code of 1 counts as success; any other
 * code, or a thrown exception after it is logged, sends the matching fail action. Each database
 * handle opened for a request is closed in finally, so every open is paired with a close even when
 * the request throws.
 */
package app.detail;

import android.content.Intent;

import com.bravano.vvportal.BaseApplication;

import database.ReadDatabase;
import database.ReadDatabaseManager;
import database.WriteDatabase;
import database.WriteDatabaseManager;

import logging.ErrorLogger;

import network.ApiRequests;

import util.EventBroadcaster;

public class BookDataLoader {

    /**
     * Package-level wrappers that loadBuyList uses; they forward to sendSuccess and sendFail,
     * which each broadcast an Intent carrying only the action string.
     */
    static void onSuccess(String action) {
        sendSuccess(action);
    }

    static void onFail(String action) {
        sendFail(action);
    }

    private static void loadPageData(String token) {
        ReadDatabase rdb = ReadDatabaseManager.getInstance().openDatabase();
        WriteDatabase wdb = WriteDatabaseManager.getInstance().openDatabase();
        try {
            // requestPageData returns a pair, and only its first element, the result code, decides
            // success here.
            int resultCode = ApiRequests.requestPageData(rdb, wdb, token, 8,
                    5, 1530609309, 0, "", -1).first;
            if (resultCode == 1) {
                sendSuccess("get_page_data_success");
                // The success action is sent before the page-data-updated broadcast.
                EventBroadcaster.broadcastPageDataUpdated();
            } else {
                sendFail("get_page_data_fail");
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            sendFail("get_page_data_fail");
        } finally {
            ReadDatabaseManager.getInstance().closeDatabase();
            WriteDatabaseManager.getInstance().closeDatabase();
        }
    }

    private static void sendFail(String action) {
        EventBroadcaster.send(new Intent(action));
    }

    private static void sendSuccess(String action) {
        EventBroadcaster.send(new Intent(action));
    }

    /**
     * Only the reader is opened because requestBuyList takes just the read database; the caller
     * learns the outcome only through get_buy_list_success or get_buy_list_fail.
     */
    public static void loadBuyList(final String ill, final int type) {
        BaseApplication.instance.requestExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ReadDatabase rdb = ReadDatabaseManager.getInstance().openDatabase();
                try {
                    int resultCode = ApiRequests.requestBuyList(rdb, ill, type);
                    if (resultCode == 1) {
                        onSuccess("get_buy_list_success");
                    } else {
                        onFail("get_buy_list_fail");
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    onFail("get_buy_list_fail");
                } finally {
                    ReadDatabaseManager.getInstance().closeDatabase();
                }
            }
        });
    }

    public static void loadPageDataAsync(final String token) {
        // The work runs on requestExecutor, so this returns at once and the result arrives only as
        // a broadcast action.
        BaseApplication.instance.requestExecutor.execute(() -> loadPageData(token));
    }
}
