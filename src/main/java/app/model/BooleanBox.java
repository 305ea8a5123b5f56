/*
 * Read-only box for a Boolean, which may be null, exposed through getValue.
 */
package app.model;

public class BooleanBox {
    private Boolean value;

    public BooleanBox(Boolean goToChapter) {
        value = goToChapter;
    }

    public Boolean getValue() {
        return value;
    }
}
