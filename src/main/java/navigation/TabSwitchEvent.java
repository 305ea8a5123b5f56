package navigation;

/**
 * Asks the main screen to switch to a tab.
 */
public class TabSwitchEvent {
    /**
     * The index of the tab to show, fixed when the event is made.
     */
    public final int tab;

    public TabSwitchEvent(int tab) {
        this.tab = tab;
    }
}
