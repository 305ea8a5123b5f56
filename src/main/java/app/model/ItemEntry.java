package app.model;

import app.book.LessonRef;

public class ItemEntry {
    public boolean enabled;
    public LessonRef lessonRef;
    public int sequence;

    /**
     * The parameter named bookRef is stored as lessonRef.
     */
    public ItemEntry(LessonRef bookRef, int sequence, boolean enabled) {
        this.enabled = enabled;
        lessonRef = bookRef;
        this.sequence = sequence;
    }
}
