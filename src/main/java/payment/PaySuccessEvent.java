package payment;

import order.PaymentOrder;

/**
 * Posted when an order has been paid.
 */
public class PaySuccessEvent {
    public final PaymentOrder order;

    public PaySuccessEvent(PaymentOrder order) {
        this.order = order;
    }
}
