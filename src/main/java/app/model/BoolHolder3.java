/*
 * Holds a single boolean in a public field that callers may change.
 */
package app.model;

public class BoolHolder3 {

    public boolean flag;

    public BoolHolder3(boolean flag) {
        this.flag = flag;
    }
}
