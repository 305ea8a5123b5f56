/*
 * Fetches a user's info through ApiClient and hands the answer to storeUser, which copies it into
 * the current user, stamps the refresh time and broadcasts the outcome. With post, requestUserInfo
 * sends the raw answer out as a GetMessageEvent for a subscriber instead of storing it.
 * handleUserInfo stores any answer, while parseResponse stores only answers under PERSONAL_INFO.
 */
package request;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.User;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import database.WriteDatabaseManager;
import detail.GetMessageEvent;
import logging.ErrorLogger;
import network.ApiClient;
import network.ResultCallback;
import util.EventBroadcaster;

/**
 * Loads the user info and stores it in the signed-in user. The answer is {"code": 0, "data":
 * {user}}; another code is a failure. Success and failure are broadcast as
 * personal_user_info_success / personal_user_info_fail.
 */
public class DetailRequest {
    /** The request id of the personal info. */
    public static final int PERSONAL_INFO = 80;

    /**
     * Asks for the user info; with post the answer comes as a GetMessageEvent under the request id,
     * otherwise it is stored at once. flag and extraData travel with the event.
     */
    public static void requestUserInfo(boolean post, int userId, String tag, boolean flag, int requestId, boolean extraData, int providerId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("provider_id", String.valueOf(providerId));
        // Both callbacks close over params, flag, requestId and extraData, so the posted event
        // carries the same values that were sent.
        ApiClient.getUserInfo(tag, params, new ResultCallback() {
            @Override
            public void onSuccess(String body, Map<String, String> headers) {
                if (post) {
                    EventBus.getDefault().post(new GetMessageEvent(requestId, true, body, params, flag, extraData));
                } else {
                    handleUserInfo(body, requestId, params, flag, extraData);
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorLogger.log(e);
                if (post) {
                    // A failed call posts the event with false and a null body. Nothing is
                    // broadcast on this path.
                    EventBus.getDefault().post(new GetMessageEvent(requestId, false, null, params, flag, extraData));
                } else {
                    EventBroadcaster.send("personal_user_info_fail");
                }
            }
        });
    }

    public static void parseResponse(int requestId, String response, Map<String, String> headers) {
        // Answers for any other request id are dropped without a broadcast.
        if (requestId == PERSONAL_INFO) {
            storeUser(response);
        }
    }

    public static void handleUserInfo(String data, int requestId, Map<String, String> params, boolean flag, boolean extraData) {
        storeUser(data);
    }

    private static void storeUser(String body) {
        try {
            JSONObject answer = new JSONObject(body);
            // A missing code reads as -1, so {} fails just like {"code": 1}.
            if (answer.optInt("code", -1) != 0) {
                EventBroadcaster.send("personal_user_info_fail");
                return;
            }
            // getJSONObject throws when data is missing or not an object; the catch turns that
            // into a failure broadcast.
            JSONObject data = answer.getJSONObject("data");
            // With no signed-in user the first field write throws, and the catch reports a
            // failure.
            User user = BaseApplication.instance.getCurrentUser();
            // type keeps its old value when absent. The other fields are overwritten: optString
            // gives "", balance 0 and service false.
            user.type = data.optInt("type", user.type);
            user.nickname = data.optString("nickname");
            user.balance = data.optDouble("balance", 0);
            user.phone = data.optString("phone");
            user.account = data.optString("account");
            user.service = data.optBoolean("service");
            user.vipExpire = data.optString("vip_expire");
            // The finally block closes what was opened here, so the open and close calls stay
            // paired even if the insert throws.
            SQLiteDatabase db = WriteDatabaseManager.getInstance().openDatabase().db;
            try {
                ContentValues values = new ContentValues();
                values.put("type", 3);
                values.put("time", System.currentTimeMillis());
                // CONFLICT_REPLACE replaces a row that clashes on a unique constraint instead of
                // failing; the time is in milliseconds.
                db.insertWithOnConflict("data_time", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } finally {
                WriteDatabaseManager.getInstance().closeDatabase();
            }
            EventBroadcaster.send("personal_user_info_success");
        } catch (Exception e) {
            // The user fields may already have been changed when the failure is broadcast, for
            // example when the database write throws.
            ErrorLogger.log(e);
            EventBroadcaster.send("personal_user_info_fail");
        }
    }
}
