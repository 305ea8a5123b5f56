/*
 * Mutable name and index, filled from the second and third constructor arguments.
 */
package app.model;

public class NamedInt {

    public String name;
    public int index;

    public NamedInt(String idValue, String quizValue, int quizValValue) {
        name = quizValue;
        index = quizValValue;
    }
}
