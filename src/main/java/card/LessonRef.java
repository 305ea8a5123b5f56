package card;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The view state of the card pages: pen size and colour, which bars are shown and the page index.
 * It is one row.
 */
@Entity
public class LessonRef {
    /**
     * The default pen size.
     */
    public static int defaultSize = 4;
    /**
     * The pen colours; the first is the default.
     */
    public static int[] penColors = {0xFFFF0000, 0xFF000000, 0xFF0000FF};

    /**
     * The constructor never sets it, so it stays 0 and every insert replaces the same single row.
     */
    @PrimaryKey
    public int id;
    public int size;
    public int color;
    public int index;
    public boolean visible;
    public boolean visibleBottom;

    public LessonRef(int size, int color, int index, boolean visible, boolean visibleBottom) {
        this.size = size;
        this.color = color;
        this.index = index;
        this.visible = visible;
        this.visibleBottom = visibleBottom;
    }

    /**
     * The setters change only this object. Insert it through ViewStateDao to keep the change.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setVisibleBottom(boolean visibleBottom) {
        this.visibleBottom = visibleBottom;
    }
}
