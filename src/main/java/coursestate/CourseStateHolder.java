package coursestate;

import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;

/**
 * The course and training the user is studying in, shared by the screens.
 */
public class CourseStateHolder {

    private static final CourseStateHolder INSTANCE = new CourseStateHolder();

    private int courseId;
    private int projectId;

    public static CourseStateHolder getInstance() {
        return INSTANCE;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getProjectId() {
        return projectId;
    }

    /**
     * Studying in the training from now on.
     */
    public void setTraining(UserGradeTrainingBean training) {
        courseId = training.getCourseId();
        projectId = training.getTrainingId();
    }

    /**
     * Back to no training.
     */
    public void reset() {
        courseId = 0;
        projectId = 0;
    }
}
