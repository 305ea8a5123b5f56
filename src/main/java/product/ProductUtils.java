package product;

import com.bravano.vvportal.BaseApplication;

/**
 * Product rules of the app.
 */
public class ProductUtils {

    /** The purchase record shows where the app sells with its coin. */
    public static boolean isPurchaseRecordVisible() {
        // Only a rechargeFlag of exactly 1 shows it; any other value hides it.
        return BaseApplication.instance.appInfo.rechargeFlag == 1;
    }
}
