/*
 * Holds one course record waiting for upload: the user, course, training and plan ids, plus the
 * content ids, all set once by the constructor and kept as the given list.
 */
package app.book;

import java.util.List;

/**
 * A course record waiting to be uploaded.
 */
public class CourseUploadItem {
    public int userId;
    public int courseId;
    public int trainingId;
    public int planId;
    public List<Integer> contentIds;

    public CourseUploadItem(int userId, int courseId, int trainingId, int planId, List<Integer> contentIds) {
        this.userId = userId;
        this.courseId = courseId;
        this.trainingId = trainingId;
        this.planId = planId;
        this.contentIds = contentIds;
    }
}
