/*
 * Holds a single boolean in a public final field set once.
 */
package app.model;

public class FinalBool {

    public final boolean flag;

    public FinalBool(boolean flag) {
        this.flag = flag;
    }

}
