/*
 * Two final ints; second is set from the constructor's unreadCount argument.
 */
package app.model;

public class IntPair {

    public final int first;
    public final int second;

    public IntPair(int value, int unreadCount) {
        first = value;
        second = unreadCount;
    }
}
