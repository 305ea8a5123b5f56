package network;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.User;

import database.ReadDatabase;
import logging.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;

/**
 * Makes the HTTP calls to the backend at the address in BaseApplication's server config.
 */
public class ApiClient {

    /**
     * Posts the form to the path on the server and answers the body with the response headers.
     */
    static Pair<String, Map<String, String>> post(String server, String path, Map<String, String> form,
                                                  Map<String, String> headers) throws IOException {
        Pair<byte[], Map<String, String>> answer = postForBytes(server, path, form, headers);
        return new Pair<>(new String(answer.first, StandardCharsets.UTF_8), answer.second);
    }

    /**
     * Posts the form to the path on the server and answers the body's bytes with the response headers.
     */
    static Pair<byte[], Map<String, String>> postForBytes(String server, String path, Map<String, String> form,
                                                          Map<String, String> headers) throws IOException {
        // Trailing slashes on the server are stripped so that "host/" plus "/x" gives "host/x".
        // The path must therefore begin with "/".
        HttpURLConnection connection = (HttpURLConnection) new URL(server.replaceAll("/+$", "") + path).openConnection();
        // Connect and read each time out after 10 s and throw an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Caller headers are set after this one, so they can override the content type.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // The body must be written before the response code is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(encode(form).getBytes(StandardCharsets.UTF_8));
        }
        try {
            int code = connection.getResponseCode();
            // Any other status, even 201 or 204, throws, and the body is never read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + path);
            }
            Map<String, String> answerHeaders = new HashMap<>();
            // The status line arrives under a null key and is skipped. For a repeated header only
            // its first value is kept.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    answerHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads until read() returns -1. With a non-empty buffer it does not return 0.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return new Pair<>(body.toByteArray(), answerHeaders);
            }
        } finally {
            // Runs whether the call succeeds or throws.
            connection.disconnect();
        }
    }

    /**
     * Goes to the app server with no extra headers.
     */
    static Pair<String, Map<String, String>> post(String path, Map<String, String> form) throws IOException {
        return post(BaseApplication.instance.serverConfig.appServer, path, form, null);
    }

    /**
     * Makes the call on the request executor and hands its answer to the callback.
     */
    static void postAsync(String path, Map<String, String> form, Map<String, String> headers, ResultCallback callback) {
        // Callbacks run on the executor thread, not the main thread. An exception thrown by
        // onSuccess reaches onError as well.
        BaseApplication.instance.requestExecutor.execute(() -> {
            try {
                Pair<String, Map<String, String>> answer = post(BaseApplication.instance.serverConfig.appServer, path, form, headers);
                callback.onSuccess(answer.first, answer.second);
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * The call as a Single of the body and headers.
     */
    static Single<Pair<String, Map<String, String>>> postSingle(String server, String path, Map<String, String> form,
                                                                Map<String, String> headers) {
        // Nothing is sent until subscription. Each subscription makes a new request on the
        // subscribing thread.
        return Single.fromCallable(() -> post(server, path, form, headers));
    }

    /**
     * Asks the server to sync a book's detail; the answer is the token of the detail.
     */
    public static void requestDetail(boolean needDelay, int from, String sign, String bookDetailType, int screenType,
                                     String mapKey, ResultCallback callback) {
        // A null sign or type is left out of the form.
        postAsync("/book/sync", form("from", from, "sign", sign, "type", bookDetailType, "screenType", screenType), null, callback);
    }

    /**
     * Asks the server to sync an item's data; the answer is the token of the item's detail.
     */
    public static void requestSyncData(boolean needDelay, int from, String subscribeCode, int courseType, String type,
                                       String sign, ResultCallback callback) {
        postAsync("/item/sync", form("from", from, "subscribeCode", subscribeCode, "courseType", courseType, "type", type,
                "sign", sign), null, callback);
    }

    public static void postUserData(Map<String, String> form, Map<String, String> headers, ResultCallback callback) {
        postAsync("/user/data", form, headers, callback);
    }

    public static void postReadingData(Map<String, String> form, Map<String, String> headers, ResultCallback callback) {
        postAsync("/reading/data", form, headers, callback);
    }

    /**
     * A form of the name and value pairs given; null values are left out.
     */
    static Map<String, String> form(Object... namesAndValues) {
        // Names and values must alternate. An odd count throws ArrayIndexOutOfBoundsException and
        // a non-String name throws ClassCastException. A repeated name keeps its last value.
        // Example: form("a", 1, "b", null) gives {a=1}.
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                form.put((String) namesAndValues[i], String.valueOf(namesAndValues[i + 1]));
            }
        }
        return form;
    }

    /**
     * The card set that a course page shows.
     */
    public static Single<Pair<String, Map<String, String>>> fetchPageInfo(String groupId, String courseId, String code,
                                                                         String pageId, String number, String token) {
        // Null values are kept here, and encode sends them as the text "null".
        Map<String, String> form = new HashMap<>();
        form.put("group_id", groupId);
        form.put("course_id", courseId);
        form.put("code", code);
        form.put("page_id", pageId);
        form.put("number", number);
        form.put("token", token);
        return postSingle(BaseApplication.instance.serverConfig.appServer, "/course/page_info", form, null);
    }

    /**
     * The signed-in user's drawing records of a course.
     */
    public static Single<Pair<String, Map<String, String>>> fetchDrawings(int parentId) {
        Map<String, String> form = new HashMap<>();
        form.put("parent_id", String.valueOf(parentId));
        // Needs a signed-in user. The token is read when the Single is built, not when it is
        // subscribed.
        form.put("token", BaseApplication.instance.getCurrentUser().token);
        return postSingle(BaseApplication.instance.serverConfig.appServer, "/course/drawings", form, null);
    }

    /**
     * A training's book info, as the body and headers of the answer.
     */
    public static Single<Pair<String, Map<String, String>>> fetchBookInfo(int bookId, int trainingId) {
        Map<String, String> form = new HashMap<>();
        form.put("book_id", "" + bookId);
        form.put("training_id", "" + trainingId);
        return postSingle(BaseApplication.instance.serverConfig.appServer, "/training/book_info", form, null);
    }

    /**
     * The user's learning progress in a training; the answer names its user in the X-UID header.
     * Header names are case-insensitive, so they are handed on in upper case. Made on the calling
     * thread and delivered on the main thread; a failed request is logged and delivers nothing.
     */
    public static Single<Pair<String, Map<String, String>>> fetchLearningProgress(int uid, String token, String trainingId) {
        Map<String, String> form = new HashMap<>();
        form.put("uid", "" + uid);
        form.put("token", token);
        form.put("training_id", trainingId);
        return postSingle(BaseApplication.instance.serverConfig.appServer, "/training/learning_progress", form, null)
                .map(answer -> {
                    Map<String, String> headers = new HashMap<>();
                    for (Map.Entry<String, String> header : answer.second.entrySet()) {
                        // Names that differ only by case collapse into one key. Which value
                        // survives follows the map's order.
                        headers.put(header.getKey().toUpperCase(Locale.ROOT), header.getValue());
                    }
                    return new Pair<>(answer.first, headers);
                })
                .onErrorResumeNext(e -> {
                    ErrorLogger.log(e);
                    // The Single never ends after an error, so the subscriber must dispose it.
                    return Single.never();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The class report of a study book for the user.
     */
    public static Single<Pair<String, Map<String, String>>> getClassReport(int bookId, int classId, int userId) {
        Map<String, String> form = new HashMap<>();
        form.put("bid", String.valueOf(bookId));
        form.put("cid", String.valueOf(classId));
        form.put("uid", String.valueOf(userId));
        return postSingle(BaseApplication.instance.serverConfig.appServer, "/class/report", form, null);
    }

    /**
     * Posts an event with its parameters to the statistic server at the domain.
     */
    public static Single<Pair<String, Map<String, String>>> postStatistic(String domain, JSONObject params, String event,
                                                                         String userId, String token, String timestamp) {
        Map<String, String> form = new HashMap<>();
        form.put("ev", event);
        form.put("ui", userId);
        form.put("tk", token);
        form.put("ts", timestamp);
        // params must not be null.
        form.put("data", params.toString());
        return postSingle(domain, "/statistic", form, null);
    }

    /**
     * The field order follows the HashMap and is not fixed. A null form gives an empty body.
     * URLEncoder writes a space as "+", so {"a b"="x&y"} becomes "a+b=x%26y".
     */
    static String encode(Map<String, String> form) throws IOException {
        StringBuilder text = new StringBuilder();
        if (form != null) {
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (text.length() > 0) text.append('&');
                text.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
        }
        return text.toString();
    }

    /**
     * Makes the call on the request executor under the caller's tag, so
     * BaseApplication.cancelRequests(tag) can cancel it.
     */
    static void postTagged(String tag, String path, Map<String, String> form, ResultCallback callback) {
        // Callbacks run on the executor thread. An exception thrown by onSuccess is also passed to
        // onError.
        BaseApplication.instance.addRequest(tag, BaseApplication.instance.requestExecutor.submit(() -> {
            try {
                Pair<String, Map<String, String>> answer = post(path, form);
                callback.onSuccess(answer.first, answer.second);
            } catch (Exception e) {
                callback.onError(e);
            }
        }));
    }

    /** The signed-in user's id and token as a form. */
    static Map<String, String> userForm() {
        // Needs a signed-in user. A null token is sent as "null".
        User user = BaseApplication.instance.getCurrentUser();
        Map<String, String> form = new HashMap<>();
        form.put("user_id", String.valueOf(user.id));
        form.put("token", String.valueOf(user.token));
        return form;
    }

    /**
     * Whether the device has a connected network.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is no active network info when no network is up.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the data of the type was last loaded more than ten minutes ago, or never.
     */
    public static boolean isDataExpired(ReadDatabase database, int type) {
        try (Cursor cursor = database.db.rawQuery("SELECT time FROM data_time WHERE type = ?", new String[]{String.valueOf(type)})) {
            // The limit is 10 * 60 * 1000 = 600000 ms. No row counts as expired. A clock set back
            // gives a negative difference, so the data counts as fresh.
            return !cursor.moveToFirst() || System.currentTimeMillis() - cursor.getLong(0) > 10 * 60 * 1000;
        }
    }

    /** The signed-in user's personal info. */
    public static void getPersonalMessage(String tag, ResultCallback callback) {
        postTagged(tag, "/user/info", userForm(), callback);
    }

    /** The user info of the given user, by provider. */
    public static void getUserInfo(String tag, Map<String, String> form, ResultCallback callback) {
        // This writes into the caller's map, which must be mutable.
        form.put("token", String.valueOf(BaseApplication.instance.getCurrentUser().token));
        postTagged(tag, "/user/info", form, callback);
    }

    /** The number of the signed-in user's unread messages. */
    public static void getMessageCount(ResultCallback callback) {
        postAsync("/message/count", userForm(), null, callback);
    }

    /** The signed-in user's trainings. */
    public static void getTrainings(ResultCallback callback) {
        postAsync("/training/list", userForm(), null, callback);
    }

    /**
     * A book resource's content.
     */
    public static byte[] downloadResource(int bookType, int kind, int id, int subCateId, boolean isPure) throws IOException {
        Map<String, String> form = new HashMap<>();
        form.put("bookType", String.valueOf(bookType));
        form.put("kind", String.valueOf(kind));
        form.put("id", String.valueOf(id));
        form.put("subCateId", String.valueOf(subCateId));
        // Sent as "true" or "false".
        form.put("isPure", String.valueOf(isPure));
        // The whole body is held in memory and the headers are dropped.
        return postForBytes(BaseApplication.instance.serverConfig.appServer, "/resource/download", form, null).first;
    }
}
