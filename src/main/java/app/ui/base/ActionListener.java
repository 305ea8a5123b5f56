/*
 * Callback pair: one method for confirming and one for cancelling.
 */
package app.ui.base;

public interface ActionListener {

    void onConfirm();

    void onCancel();
}
