// Stand-in for the payment service (not available here): always answers unpaid unless a test's own call sets paid.
package stubbilling;

/**
 * Pays an order made by the backend. The answer is the trade number of a paid order, or null
 * while unpaid.
 */
public final class Billing {

    /** The trade number the next payment answers; null (unpaid) unless a test sets it. */
    public static String paidTradeNo;

    /** The last order handed in. */
    public static String lastOrder;

    public static String pay(String order) {
        lastOrder = order;
        return paidTradeNo;
    }
}
