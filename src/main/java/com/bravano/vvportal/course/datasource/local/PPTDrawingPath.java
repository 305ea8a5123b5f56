/*
 * Turns one drawn stroke into a JSON object with color, size and a points array, and back again.
 * PPTPageDrawing uses it to store its strokes as text.
 */
package com.bravano.vvportal.course.datasource.local;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stroke drawn on a page: pen colour and size and the points, x and y in turn.
 */
public class PPTDrawingPath {
    public int color;
    public int size;
    public float[] points;

    public PPTDrawingPath(int color, int size, float[] points) {
        this.color = color;
        this.size = size;
        this.points = points;
    }

    JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (float point : points) {
            // Each float is written in array order, so the x and y pairing survives the round
            // trip.
            array.put(point);
        }
        return new JSONObject().put("color", color).put("size", size).put("points", array);
    }

    static PPTDrawingPath fromJson(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("points");
        float[] points = new float[array.length()];
        for (int i = 0; i < points.length; i++) {
            // JSON numbers come back as double, so each one is narrowed to float; for example,
            // 12.5 stays 12.5.
            points[i] = (float) array.getDouble(i);
        }
        return new PPTDrawingPath(json.getInt("color"), json.getInt("size"), points);
    }
}
