/*
 * Enumerates three page cover modes, with no fields or behaviour.
 */
package coursepage;

public enum PageCoverMode {
    HIDE_TOP, HIDE_BOT, SHOW_ALL
}
