/*
 * Talks to the backend. Request methods build a form and post it through answer(), which waits on
 * the calling thread for ApiClient.post and parses the body as a JSON object. They then read its
 * "code", where 1 means success; some store the results in SQLite tables or the RecordDatabase
 * DAOs, and others return them. The parse methods instead take an answer already received and only
 * convert it. Network failures reach callers as UncheckedIOException, and malformed JSON as
 * JSONException.
 */
package network;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.record.RecordDatabase;
import com.bravano.vvportal.training.datasource.BookInfoResp;
import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.book.BookDetailResult;
import app.book.BookInfo;
import app.book.ItemDetailResult;
import app.course.CourseItem;
import app.report.StudyProgress;
import app.report.TrainingRecord;
import app.report.TrainingRecordDao;

import card.DrawingRecord;
import card.ItemInfo;

import database.ReadDatabase;
import database.WriteDatabase;

import repository.BookPathResolver;

/**
 * Makes a backend request, parses its answer ({"code": 1 on success, ...}) and stores it.
 */
public class ApiRequests {

    /**
     * The page data of a book: its pages are stored; answers the code with the pages.
     */
    public static Pair<Integer, List<CourseItem>> requestPageData(ReadDatabase readDatabase, WriteDatabase writeDatabase,
            String token, int bookType, int bookResId, int itemId, int pageIndex, String keyword, int flag) throws JSONException {
        JSONObject answer = answer("/page/data", ApiClient.form("token", token, "bookType", bookType, "bookResId", bookResId,
                "itemId", itemId, "pageIndex", pageIndex, "keyword", keyword, "flag", flag));
        int code = answer.getInt("code");
        // This stays null unless the code is 1, so callers must check the code before using the
        // pages.
        List<CourseItem> pages = null;
        if (code == 1) {
            // BookPathResolver turns the answer's "path" into the page list, writing through
            // writeDatabase. getString throws if a successful answer has no "path".
            pages = BookPathResolver.resolvePath(writeDatabase, bookResId, bookType, false, answer.getString("path"));
        }
        return new Pair<>(code, pages);
    }

    /**
     * The ids bought of a type replace the stored ones; answers the code.
     */
    public static int requestBuyList(ReadDatabase readDatabase, String ill, int type) throws JSONException {
        JSONObject answer = answer("/buy/list", ApiClient.form("ill", ill, "type", type));
        int code = answer.getInt("code");
        if (code == 1) {
            JSONArray ids = answer.getJSONArray("ids");
            // The stored ids of this type are replaced, not merged. For type 2 and ids [5, 9],
            // buy_list afterwards holds exactly (2, 5) and (2, 9) for that type, other types stay
            // untouched, and an empty "ids" array clears the type.
            readDatabase.db.delete("buy_list", "type = ?", new String[]{String.valueOf(type)});
            for (int i = 0; i < ids.length(); i++) {
                ContentValues values = new ContentValues();
                values.put("type", type);
                values.put("id", ids.getInt(i));
                readDatabase.db.insert("buy_list", null, values);
            }
        }
        return code;
    }

    public static BookDetailResult requestBookDetail(ReadDatabase readDatabase, WriteDatabase writeDatabase,
            String token, boolean isReadOperation) throws JSONException {
        JSONObject answer = answer("/book/detail", ApiClient.form("token", token));
        BookDetailResult result = new BookDetailResult();
        result.resultCode = answer.getInt("code");
        result.bookMarks = answer.optString("bookMarks", null);
        // parseBook gives null when "book" is absent, so result.book can be null even when the
        // code is 1; the same holds for "item" below.
        result.book = parseBook(answer.optJSONObject("book"));
        return result;
    }

    public static ItemDetailResult requestItemDetail(ReadDatabase readDatabase, WriteDatabase writeDatabase,
            String token, boolean isReadOperation) throws JSONException {
        JSONObject answer = answer("/item/detail", ApiClient.form("token", token));
        ItemDetailResult result = new ItemDetailResult();
        result.resultCode = answer.getInt("code");
        result.book = parseBook(answer.optJSONObject("item"));
        return result;
    }

    /**
     * Stores the user data the server answered to an upload.
     */
    public static void submitUserData(ReadDatabase readDatabase, WriteDatabase writeDatabase, String body) throws JSONException {
        // body is the server's answer text, which is only parsed and stored here; nothing is sent.
        storeData(writeDatabase, "user", body);
    }

    /**
     * Stores the reading data the server answered to an upload.
     */
    public static void submitReadingData(ReadDatabase readDatabase, WriteDatabase writeDatabase, String body) throws JSONException {
        storeData(writeDatabase, "reading", body);
    }

    private static void storeData(WriteDatabase writeDatabase, String kind, String body) throws JSONException {
        JSONObject answer = new JSONObject(body);
        // Nothing is stored unless the code is 1, and a successful answer without a "data" object
        // throws.
        if (answer.getInt("code") == 1) {
            JSONObject data = answer.getJSONObject("data");
            for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                ContentValues values = new ContentValues();
                values.put("kind", kind);
                values.put("name", name);
                // Each value is stored as its text form, so numbers and nested objects land as
                // strings.
                values.put("value", data.getString(name));
                // A row that clashes with an existing one on a unique constraint replaces it, so
                // storing the same names again overwrites their values.
                writeDatabase.db.insertWithOnConflict("server_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    private static BookInfo parseBook(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        BookInfo book = new BookInfo();
        // Only "id" is required; a missing optional field becomes 0 for numbers and null for
        // strings.
        book.id = json.getInt("id");
        book.resourceId = json.optInt("resourceId");
        book.type = json.optInt("type");
        book.path = json.optString("path", null);
        book.companyId = json.optInt("companyId");
        book.recordType = json.optInt("recordType");
        book.name = json.optString("name", null);
        book.cid = json.optInt("cid");
        book.cidf = json.optString("cidf", null);
        book.idf = json.optString("idf", null);
        book.pageCount = json.optInt("pageCount");
        book.isBuy = json.optInt("isBuy");
        book.idList = new ArrayList<>();
        JSONArray ids = json.optJSONArray("idList");
        // The loop condition covers a missing "idList", which leaves idList empty but never null.
        for (int i = 0; ids != null && i < ids.length(); i++) {
            book.idList.add(ids.getString(i));
        }
        return book;
    }

    private static JSONObject answer(String path, Map<String, String> form) throws JSONException {
        try {
            // Only the body (first) of the answer is used. IOException is wrapped unchecked so
            // these methods can declare just JSONException.
            return new JSONObject(ApiClient.post(path, form).first);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Sends the signed-in user's unsynced progress rows and training records of a book; answers
     * whether the server took them.
     */
    public static boolean uploadStudyRecords(int bookId, int bookType, List<StudyProgress> progress,
                                             List<TrainingRecord> records) throws JSONException {
        Map<String, String> form = ApiClient.userForm();
        form.put("book_id", String.valueOf(bookId));
        form.put("book_type", String.valueOf(bookType));
        // Both lists are sent as JSON array text serialized by Gson, next to the signed-in user's
        // fields from userForm().
        form.put("progress", new Gson().toJson(progress));
        form.put("records", new Gson().toJson(records));
        // Any code other than 1 gives false.
        return answer("/study_record/upload", form).getInt("code") == 1;
    }

    /**
     * Stores the signed-in user's records of a book that the server keeps and the device lacks.
     */
    public static void fetchStudyRecords(RecordDatabase database, int bookId) throws JSONException {
        Map<String, String> form = ApiClient.userForm();
        form.put("book_id", String.valueOf(bookId));
        JSONObject answer = answer("/study_record/list", form);
        if (answer.getInt("code") != 1) {
            return;
        }
        // Rows are tied to the current user and to bookId, whatever ids the server's JSON carries.
        int userId = BaseApplication.instance.getCurrentUser().id;
        Gson gson = new Gson();
        for (StudyProgress row : gson.fromJson(answer.getJSONArray("progress").toString(), StudyProgress[].class)) {
            row.userId = userId;
            row.bookId = bookId;
            row.syncState = 1;
            database.studyProgressDao().insertIfAbsent(row);
        }
        TrainingRecordDao dao = database.trainingRecordDao();
        for (TrainingRecord record : gson.fromJson(answer.getJSONArray("records").toString(), TrainingRecord[].class)) {
            // The server's id is cleared, and duplicates are caught instead by the count over
            // user, book, course, lesson and update time. Fetching the same list twice therefore
            // inserts each record once: the second pass finds a count of 1 and skips it.
            record.id = 0;
            record.userId = userId;
            record.bookId = bookId;
            record.syncState = 1;
            if (dao.count(userId, bookId, record.courseId, record.lessonId, record.updateTime) == 0) {
                dao.insert(record);
            }
        }
    }

    /**
     * The card set in the answer's "data", or null when there is none.
     */
    public static ItemInfo parseItemInfo(Pair<String, Map<String, String>> answer) throws JSONException {
        // optJSONObject gives null when "data" is absent or not an object, and that is the null
        // return.
        JSONObject data = new JSONObject(answer.first).optJSONObject("data");
        if (data == null) {
            return null;
        }
        List<String> zipUrls = new ArrayList<>();
        JSONArray zips = data.optJSONArray("zip_urls");
        for (int i = 0; zips != null && i < zips.length(); i++) {
            zipUrls.add(zips.getString(i));
        }
        // id and lib_id are required, the optional strings become "" when absent, and a missing
        // "zip_urls" gives an empty list.
        return new ItemInfo(data.getInt("id"), data.getInt("lib_id"), data.optString("base_url"), data.optString("list_file"),
                data.optString("prefix_file"), data.optString("suffix_file"), zipUrls);
    }

    /**
     * The signed-in user's drawing records of the course in the answer's "data" list.
     */
    public static List<DrawingRecord> parseDrawings(Pair<String, Map<String, String>> answer, int parentId) throws JSONException {
        JSONArray data = new JSONObject(answer.first).getJSONArray("data");
        int userId = BaseApplication.instance.getCurrentUser().id;
        List<DrawingRecord> records = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            // Each record gets the given parentId and the current user's id; a missing "data"
            // array or item key throws.
            records.add(new DrawingRecord(parentId, userId, item.getInt("lib_id"), item.getInt("item_id"), item.getInt("info_id")));
        }
        return records;
    }

    /**
     * The answer's body as JSON, or null when it is not a JSON object.
     */
    public static JSONObject parseBody(Pair answer) {
        try {
            return new JSONObject((String) answer.first);
        } catch (JSONException e) {
            // A body that is not a JSON object yields null instead of an exception.
            return null;
        }
    }

    public static BookInfoResp parseBookInfo(Pair<String, Map<String, String>> answer) {
        // Gson maps the body onto BookInfoResp by field name, and an empty body gives null.
        return new Gson().fromJson(answer.first, BookInfoResp.class);
    }

    /**
     * The trainings of an answer {"code": 0, "data": [training, ...]}.
     */
    public static List<UserGradeTrainingBean> parseTrainings(String body) throws JSONException {
        // "code" is not checked here, and a missing "data" array throws.
        String data = new JSONObject(body).getJSONArray("data").toString();
        // Arrays.asList gives a fixed-size list, so add or remove on it throws
        // UnsupportedOperationException.
        return Arrays.asList(new Gson().fromJson(data, UserGradeTrainingBean[].class));
    }
}
