package contenttree;

import android.util.Pair;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import logging.ErrorLogger;

/**
 * Hands the server's class report of a book to the page that prompts about it.
 */
public class ClassReportHandler {

    /** A class report the server answered with status 1. */
    public static class ClassReportEvent {
        public final int bookId;
        public final int classId;
        public final int userId;
        public final JSONObject data;

        public ClassReportEvent(int bookId, int classId, int userId, JSONObject data) {
            this.bookId = bookId;
            this.classId = classId;
            this.userId = userId;
            this.data = data;
        }
    }

    public static void handleClassReport(int bookId, int classId, int userId, Pair result) {
        try {
            // result.first must be the body text; any other type throws ClassCastException, which
            // this catch does not handle.
            JSONObject body = new JSONObject((String) result.first);
            // optInt gives 0 when status is missing or not a number, so such answers post nothing.
            if (body.optInt("status") == 1) {
                // data is null when it is missing or not an object.
                EventBus.getDefault().post(new ClassReportEvent(bookId, classId, userId, body.optJSONObject("data")));
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }
}
