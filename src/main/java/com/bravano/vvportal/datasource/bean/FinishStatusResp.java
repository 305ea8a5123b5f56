/*
 * Read-only holder of one course's finish status. Getters expose the ids and a list of chapter
 * statuses, each with its progress and a list of page statuses. The fields are private with
 * getters only, so no code shown here changes them once set.
 */
package com.bravano.vvportal.datasource.bean;

import java.util.List;

/**
 * The statistic server's finish status of one uploaded course: its chapters' progress and their
 * pages' statuses.
 */
public class FinishStatusResp {
    private int userId;
    private int courseId;
    private int trainingId;
    private int planId;
    private List<ChapterStatus> books;

    public int getUserId() {
        return userId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getTrainingId() {
        return trainingId;
    }

    public int getPlanId() {
        return planId;
    }

    public List<ChapterStatus> getBooks() {
        return books;
    }

    public static class ChapterStatus {
        private int id;
        /**
         * A double whose scale is set by whatever fills it; nothing here bounds it.
         */
        private double progress;
        private List<PageStatus> pages;

        public int getId() {
            return id;
        }

        public double getProgress() {
            return progress;
        }

        public List<PageStatus> getPages() {
            return pages;
        }
    }

    public static class PageStatus {
        private int id;
        /**
         * A raw int with no named values in this code.
         */
        private int status;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }
    }
}
