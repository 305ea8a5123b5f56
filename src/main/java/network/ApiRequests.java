package network;

import android.util.Pair;

import com.bravano.vvportal.BaseApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import card.DrawingRecord;
import card.ItemInfo;

/**
 * Reads the backend's answers into the app's records.
 */
public class ApiRequests {

    /**
     * The card set in the answer's "data", or null when there is none.
     */
    public static ItemInfo parseItemInfo(Pair<String, Map<String, String>> answer) throws JSONException {
        JSONObject data = new JSONObject(answer.first).optJSONObject("data");
        if (data == null) {
            return null;
        }
        List<String> zipUrls = new ArrayList<>();
        JSONArray zips = data.optJSONArray("zip_urls");
        for (int i = 0; zips != null && i < zips.length(); i++) {
            zipUrls.add(zips.getString(i));
        }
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
            records.add(new DrawingRecord(parentId, userId, item.getInt("lib_id"), item.getInt("item_id"), item.getInt("info_id")));
        }
        return records;
    }
}
