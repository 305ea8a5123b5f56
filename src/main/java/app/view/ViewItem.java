package app.view;

/**
 * An item of a view list.
 */
public class ViewItem {
}
