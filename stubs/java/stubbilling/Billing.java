// Stand-in for the payment service (not available here): always answers unpaid unless a test's own call sets paid.
package stubbilling;

import com.privezo.ticket.util.Constant;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Pays an order made by the backend. The answer is the trade number of a paid order, or null
 * while unpaid. Like a payment service, it tells the shop's server (the backend at the app's HOST)
 * of each order it paid.
 */
public final class Billing {

    /** The trade number the next payment answers; null (unpaid) unless a test sets it. */
    public static String paidTradeNo;

    /** The last order handed in. */
    public static String lastOrder;

    public static String pay(String order) {
        lastOrder = order;
        if (paidTradeNo != null) tellShop(order.replaceAll("^(.*&)?tradeNo=([^&]*).*$", "$2"));
        return paidTradeNo;
    }

    // Off the caller's thread (the app pays from its main thread), waited for, so the shop knows before pay answers.
    private static void tellShop(String tradeNo) {
        Thread notify = new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(Constant.HOST + "pay/notify?tradeNo="
                        + URLEncoder.encode(tradeNo, "UTF-8")).openConnection();
                c.setRequestMethod("POST");
                System.out.println("billing: order " + tradeNo + " paid, shop answered " + c.getResponseCode());
                c.disconnect();
            } catch (IOException e) {
                System.out.println("billing: the shop could not be told of " + tradeNo + ": " + e);
            }
        });
        notify.start();
        try {
            notify.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
