/*
 * Carries a text string in a public final field set at construction.
 */
package app.model;

public class StringHolder {

    public final String text;

    public StringHolder(boolean flag, String text) {
        this.text = text;
    }
}
