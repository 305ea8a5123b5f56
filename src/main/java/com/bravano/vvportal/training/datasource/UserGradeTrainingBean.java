/*
 * A Serializable training entry of the user's grade: ids, name, cover and start and end times in
 * epoch seconds, with getDateStrHourJob turning the two times into a readable span.
 */
package com.bravano.vvportal.training.datasource;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A training of the user's grade.
 */
public class UserGradeTrainingBean implements Serializable {

    private int trainingId;
    private int courseId;
    private int planId;
    private int bookId;
    private String trainingName;
    private String coverUrl;
    /**
     * Start and end of the training, epoch seconds.
     */
    private long trainingStartTime;
    private long trainingEndTime;

    public int getTrainingId() {
        return trainingId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getPlanId() {
        return planId;
    }

    public int getBookId() {
        return bookId;
    }

    public String getTrainingName() {
        return trainingName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getTrainingStartTime() {
        return trainingStartTime;
    }

    public long getTrainingEndTime() {
        return trainingEndTime;
    }

    /**
     * The training's time span, start to end.
     */
    public String getDateStrHourJob() {
        // A new formatter on each call, since SimpleDateFormat is not safe to share across
        // threads; it uses the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        // Seconds become milliseconds for Date: in a UTC zone, start 3600 and end 7200 give
        // 1970.01.01 01:00 - 1970.01.01 02:00.
        return format.format(new Date(trainingStartTime * 1000L)) + " - " + format.format(new Date(trainingEndTime * 1000L));
    }
}
