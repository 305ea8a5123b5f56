/*
 * Wraps a single ValueInfo in an immutable reference.
 */
package app.dict.holder;

import model.ValueInfo;

public class ValueHolder {
    public final ValueInfo value;

    public ValueHolder(ValueInfo value) {
        this.value = value;
    }
}
