package account;

/**
 * Posted when the user's account has been cancelled.
 */
public class UserCancelSuccessEvent {
}
