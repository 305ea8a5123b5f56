/*
 * Unpacks an Android Pair of StudyProgress and TrainingRecord lists into two final fields; a null
 * pair throws NullPointerException.
 */
package app.model;

import android.util.Pair;

import java.util.List;

import app.report.StudyProgress;
import app.report.TrainingRecord;

public class ListPair {

    public final List<StudyProgress> first;
    public final List<TrainingRecord> second;

    public ListPair(Pair<List<StudyProgress>, List<TrainingRecord>> pair) {
        this.first = pair.first;
        this.second = pair.second;
    }
}
