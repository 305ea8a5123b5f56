package learning;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's learning progress in one training, with its phases by id.
 */
public class LearningRecord {
    public long updateTime;
    public int isDone;
    public float completionRate;
    public float targetPoint;
    /**
     * Final and never null; the keys are phase ids as strings.
     */
    public final Map<String, PhaseRecord> phases = new HashMap<>();
}
