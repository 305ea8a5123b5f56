package app.model;

import app.book.LessonRef;

public class ItemEntry {
    public boolean enabled;
    public LessonRef lessonRef;
    public int sequence;

    /**
     * Stores the lesson reference, its place in the sequence and whether it is enabled.
     */
    public ItemEntry(LessonRef lessonRef, int sequence, boolean enabled) {
        this.enabled = enabled;
        this.lessonRef = lessonRef;
        this.sequence = sequence;
    }
}
