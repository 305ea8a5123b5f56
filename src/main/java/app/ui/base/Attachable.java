/*
 * Generic hook for attaching a listener bounded by ActionListener.
 */
package app.ui.base;

public interface Attachable<T extends ActionListener> {

    void attachView(T listener);
}
