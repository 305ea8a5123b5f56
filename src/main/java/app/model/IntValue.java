/*
 * Holds one int that can only be read, through getValue, after construction.
 */
package app.model;

public class IntValue {

    private int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
