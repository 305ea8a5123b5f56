/*
 * Mutable box for one int, read and written through a public field.
 */
package app.model;

public class IntHolder {

    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
