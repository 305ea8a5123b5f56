package network;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.book.BookDetailResult;
import app.book.BookInfo;
import app.book.ItemDetailResult;
import app.course.CourseItem;

import database.ReadDatabase;
import database.WriteDatabase;

import i9.BookPathResolver;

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
        List<CourseItem> pages = null;
        if (code == 1) {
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
        if (answer.getInt("code") == 1) {
            JSONObject data = answer.getJSONObject("data");
            for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                ContentValues values = new ContentValues();
                values.put("kind", kind);
                values.put("name", name);
                values.put("value", data.getString(name));
                writeDatabase.db.insertWithOnConflict("server_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    private static BookInfo parseBook(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        BookInfo book = new BookInfo();
        book.id = json.getInt("id");
        book.resourceId = json.optInt("resourceId");
        book.type = json.optInt("type");
        book.path = json.optString("path", null);
        return book;
    }

    private static JSONObject answer(String path, Map<String, String> form) throws JSONException {
        try {
            return new JSONObject(ApiClient.post(path, form).first);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
