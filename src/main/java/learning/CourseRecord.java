package learning;

/**
 * The user's progress in one course of a training phase.
 */
public class CourseRecord {
    public float learnPoint;
    /**
     * isDone is an int rather than a boolean; it reads 0 when unset.
     */
    public int isDone;
}
