/*
 * Mutable box for one boolean, read and written through a public field.
 */
package app.model;

public class BoolHolder2 {

    public boolean flag;

    public BoolHolder2(boolean flag) {
        this.flag = flag;
    }
}
