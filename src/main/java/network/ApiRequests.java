package network;

import android.util.Pair;

import com.bravano.vvportal.training.datasource.BookInfoResp;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Reads the answers of the backend calls.
 */
public class ApiRequests {

    /**
     * The answer's body as JSON, or null when it is not a JSON object.
     */
    public static JSONObject parseBody(Pair answer) {
        try {
            return new JSONObject((String) answer.first);
        } catch (JSONException e) {
            return null;
        }
    }

    public static BookInfoResp parseBookInfo(Pair<String, Map<String, String>> answer) {
        return new Gson().fromJson(answer.first, BookInfoResp.class);
    }
}
