package res;

import com.bravano.vvportal.BaseApplication;

/**
 * String resources read without a screen's context.
 */
public class StringResUtils {

    public static String getString(int id) {
        // Throws Resources.NotFoundException when id is not a string resource.
        return BaseApplication.instance.getString(id);
    }
}
