package order;

/**
 * A paid order; type "20" is a VIP purchase.
 */
public class PaymentOrder {
    /**
     * Kept as a string, so type checks compare text, not numbers.
     */
    public String type;
}
