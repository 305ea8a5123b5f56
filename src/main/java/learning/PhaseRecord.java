package learning;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's progress in one phase of a training, with its courses by id.
 */
public class PhaseRecord {
    public int isDone;
    public float completionRate;
    public int type;
    public float value;
    /**
     * Final and never null; the keys are course ids as strings.
     */
    public final Map<String, CourseRecord> courses = new HashMap<>();
}
