package app.report;

/**
 * A training's learning record.
 */
public class TrainingRecord {
}
