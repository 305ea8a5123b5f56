/*
 * Holds a name string that can only be read through getName.
 */
package app.model;

public class NameHolder {

    private String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
