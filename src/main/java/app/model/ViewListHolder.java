/*
 * Wraps a list of ViewItem objects in a public, reassignable field.
 */
package app.model;

import java.util.List;

import app.view.ViewItem;

public class ViewListHolder {

    public List<ViewItem> items;

    public ViewListHolder(List<ViewItem> items) {
        this.items = items;
    }
}
