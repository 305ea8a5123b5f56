package member;

/**
 * Posted after the user info has been reloaded.
 */
public class UserInfoRefreshEvent {
}
