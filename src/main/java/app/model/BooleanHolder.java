/*
 * Carries one boolean in a public final field fixed at construction.
 */
package app.model;

public class BooleanHolder {

    public final boolean flag;

    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }
}
