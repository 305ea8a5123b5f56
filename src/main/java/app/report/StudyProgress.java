package app.report;

/**
 * A study progress row of one page.
 */
public class StudyProgress {
}
