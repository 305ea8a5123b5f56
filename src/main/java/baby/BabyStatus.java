/*
 * Holds whether the baby is born and copies itself as a shallow clone.
 */
package baby;

/**
 * The user's baby: born or still expected.
 */
public class BabyStatus implements Cloneable {
    public boolean born;

    public boolean isBorn() {
        return born;
    }

    @Override
    public BabyStatus clone() {
        try {
            return (BabyStatus) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot be thrown because the class implements Cloneable, so it is wrapped as an
            // assertion failure.
            throw new AssertionError(e);
        }
    }
}
