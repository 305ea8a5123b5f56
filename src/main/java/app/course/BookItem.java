package app.course;

import java.util.ArrayList;
import java.util.List;

import contenttree.ContentNode;

/**
 * A book on the shelf with its course state.
 */
public class BookItem extends ContentNode {
    public CourseItem course;
    /**
     * Starts empty, never null unless a caller assigns null.
     */
    public List<ContentNode> children = new ArrayList<>();
    public double progress;
}
