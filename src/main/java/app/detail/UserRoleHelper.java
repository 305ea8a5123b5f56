package app.detail;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.User;

import util.EventBroadcaster;

/**
 * The signed-in user's role, from the user's type.
 */
public class UserRoleHelper {

    /** Broadcasts logout_success once no user is signed in. */
    public static void notifyLogoutSuccess() {
        // Calling it while a user is still signed in sends nothing.
        if (BaseApplication.instance.getCurrentUser() == null) {
            EventBroadcaster.send("logout_success");
        }
    }

    public static boolean isGuest() {
        User user = BaseApplication.instance.getCurrentUser();
        // With no signed-in user both checks return false rather than throw.
        return user != null && user.type == 2;
    }

    public static boolean isRole3() {
        User user = BaseApplication.instance.getCurrentUser();
        return user != null && user.type == 3;
    }
}
