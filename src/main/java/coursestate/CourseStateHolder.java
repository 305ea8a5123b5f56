package coursestate;

import bookutil.CourseTypeUtil;

/**
 * The training the user studies in now, with its course, training and plan ids, and the course
 * of the last training.
 */
public class CourseStateHolder {
    private static final CourseStateHolder INSTANCE = new CourseStateHolder();

    private int courseId;
    private int trainingId;
    private int planId;
    private int lastCourseId;

    public static CourseStateHolder getInstance() {
        return INSTANCE;
    }

    public void setTraining(int courseId, int trainingId, int planId) {
        this.courseId = courseId;
        this.trainingId = trainingId;
        this.planId = planId;
        this.lastCourseId = courseId;
    }

    /** Whether a book of this type is studied inside the current training. */
    public boolean isTraining(int bookId, int companyId, int type) {
        return trainingId != 0 && CourseTypeUtil.isTrainingType(type);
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

    public int getLastCourseId() {
        return lastCourseId;
    }
}
