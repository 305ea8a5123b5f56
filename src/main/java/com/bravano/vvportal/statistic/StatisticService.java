package com.bravano.vvportal.statistic;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the parts of a request to the statistic server.
 */
public class StatisticService {
    /** The header that names the event, the statistic user and when it was sent. */
    public static JSONObject buildHeader(String event, String userId, String token, String timestamp) throws JSONException {
        // The four values go in under these exact keys; org.json drops a key whose value is null.
        JSONObject header = new JSONObject();
        header.put("event", event);
        header.put("userId", userId);
        header.put("token", token);
        header.put("timestamp", timestamp);
        return header;
    }
}
