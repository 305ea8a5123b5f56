/*
 * Room entity keyed by book, item and page index, storing a page's strokes as one JSON text
 * column. Room ignores the in-memory pathList. Callers must call storePaths before saving and
 * restorePaths after loading to keep the two in step.
 */
package com.bravano.vvportal.course.datasource.local;

import androidx.room.Entity;
import androidx.room.Ignore;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import logging.ErrorLogger;

/**
 * The strokes drawn on one page of a book's item. The stored column paths holds them as JSON:
 * storePaths writes it from the path list, restorePaths reads it back.
 */
@Entity(primaryKeys = {"bookId", "itemId", "pageIndex"})
public class PPTPageDrawing {
    public int bookId;
    public int itemId;
    public int pageIndex;
    public String paths;
    // Not a column, so a row fresh from Room has an empty list here until restorePaths runs.
    @Ignore
    private List<PPTDrawingPath> pathList = new ArrayList<>();

    public PPTPageDrawing(int bookId, int itemId, int pageIndex, String paths) {
        this.bookId = bookId;
        this.itemId = itemId;
        this.pageIndex = pageIndex;
        this.paths = paths;
    }

    public List<PPTDrawingPath> getPathList() {
        return pathList;
    }

    public void setPathList(List<PPTDrawingPath> pathList) {
        this.pathList = pathList;
    }

    // Rebuilds paths from scratch each call. If one stroke fails to convert, the loop stops and
    // paths holds only the strokes before it; with three strokes and the second failing, paths is
    // a one-element array.
    public void storePaths() {
        JSONArray array = new JSONArray();
        try {
            for (PPTDrawingPath path : pathList) {
                array.put(path.toJson());
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        // Runs even after an error, so paths is always overwritten with whatever was converted.
        paths = array.toString();
    }

    // Replaces pathList with a new list first. A malformed paths string therefore leaves it empty,
    // and a bad stroke keeps only those read before it.
    public void restorePaths() {
        pathList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(paths);
            for (int i = 0; i < array.length(); i++) {
                pathList.add(PPTDrawingPath.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }
}
