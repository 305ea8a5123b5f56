package network;

import android.util.Pair;

import com.bravano.vvportal.training.datasource.BookInfoResp;
import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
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

    /**
     * The trainings of an answer {"code": 0, "data": [training, ...]}.
     */
    public static List<UserGradeTrainingBean> parseTrainings(String body) throws JSONException {
        String data = new JSONObject(body).getJSONArray("data").toString();
        return Arrays.asList(new Gson().fromJson(data, UserGradeTrainingBean[].class));
    }
}
