package events;

/**
 * Posted by the personal page's menu button.
 */
public class MenuClickEvent {
}
