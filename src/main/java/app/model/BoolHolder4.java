/*
 * Public mutable boolean box, initialised from the constructor's isSecret argument.
 */
package app.model;

public class BoolHolder4 {

    public boolean flag;

    public BoolHolder4(boolean isSecret) {
        this.flag = isSecret;
    }
}
