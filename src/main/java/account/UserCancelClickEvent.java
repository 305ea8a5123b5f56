package account;

/**
 * Posted by the settings page's user-cancel entry.
 */
public class UserCancelClickEvent {
}
