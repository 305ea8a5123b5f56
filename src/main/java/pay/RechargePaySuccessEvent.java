package pay;

import order.PaymentOrder;

/**
 * Posted when an order has been paid.
 */
public class RechargePaySuccessEvent {
    /**
     * The paid order; the constructor stores it as given, even null.
     */
    public final PaymentOrder order;

    public RechargePaySuccessEvent(PaymentOrder order) {
        this.order = order;
    }
}
