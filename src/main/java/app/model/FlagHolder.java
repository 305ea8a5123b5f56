/*
 * Holds a flag plus optional title and content strings; the one-argument constructor leaves both
 * strings null.
 */
package app.model;

public class FlagHolder {

    public boolean flag;
    public String title;
    public String content;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public FlagHolder(boolean flag, String title, String content) {
        this(flag);
        this.title = title;
        this.content = content;
    }
}
