/*
 * Checks the money formatting helpers and the money log rows without a logged-in user or a server.
 * It covers rounding down, multiplying by long and double factors, and how each log type maps to a
 * label and a signed amount.
 */
package com.privezo.ticket.rules;

import android.view.View;
import android.widget.*;
import com.privezo.ticket.R;
import com.privezo.ticket.activity.adaptor.MoneyLogAdaptor;
import com.privezo.ticket.model.MoneyLog;
import com.privezo.ticket.util.ExtLibKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.math.BigDecimal;
import java.util.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MoneyFormatRulesTest {
    @Test
    public void roundDownAndMult() {
        // roundDown truncates toward zero: 1.2399 gives 1.23, -1.2399 gives -1.239, and null gives
        // 0.00.
        assertEquals("0.00|1.23|-1.239", ExtLibKt.roundDown(null, 2) + "|" + ExtLibKt.roundDown(new BigDecimal("1.2399"), 2)
                + "|" + ExtLibKt.roundDown(new BigDecimal("-1.2399"), 3));
        assertEquals("3.65", ExtLibKt.roundDown(ExtLibKt.mult(new BigDecimal("0.0365"), 100), 2));
        // A long factor keeps the value's scale, so 2.5 × 10 is 25.0; BigDecimal.equals also
        // compares scale.
        assertEquals(new BigDecimal("25.0"), ExtLibKt.mult(new BigDecimal("2.5"), 10L));
        // 1 × 0.29 must give 0.29, so the double factor has to be taken by its decimal text. Its
        // exact binary value lies just below 0.29 and would round down to 0.28.
        assertEquals("0.30|0.29", ExtLibKt.roundDown(ExtLibKt.mult(new BigDecimal("3"), 0.1), 2)
                + "|" + ExtLibKt.roundDown(ExtLibKt.mult(BigDecimal.ONE, 0.29), 2));
        assertNull(ExtLibKt.mult(null, 100));
    }

    @Test
    public void moneyLogLabelsAndSigns() {
        // types, amounts and shown are paired by index. Deposits are cut to two places, and -0.005
        // shows as 0.00 with no sign, while daily-interest keeps 0.218. Type 0 shares the
        // daily-interest label, type 2 shares the draw label, and null gets a fallback label.
        // Positive amounts get a plus sign.
        String[] types = {"deposit", "deposit", "daily-interest", "0", "1", "2", "draw", null};
        String[] amounts = {"12.349", "-0.005", "0.218", "12.5", "3.456", "-10", "-5.50", "1"};
        String[] shown = {"消费存入|+12.34", "消费存入|0.00", "购物返利|+0.218", "购物返利|+12.5", "会员购物|+3.45",
                "提现成功|-10", "提现成功|-5.50", "其它|+1"};
        List<MoneyLog> logs = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            MoneyLog l = new MoneyLog();
            l.setType(types[i]);
            l.setAmount(new BigDecimal(amounts[i]));
            l.setCreateTime(new Date());
            logs.add(l);
        }
        MoneyLogAdaptor adaptor = new MoneyLogAdaptor(logs, RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View row = null;
        for (int i = 0; i < types.length; i++) {
            // The row from the previous call is passed back, so each type is checked on a reused
            // view.
            row = adaptor.getView(i, row, parent);
            assertEquals(shown[i], ((TextView) row.findViewById(R.id.account_log_type)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.account_log_amount)).getText());
        }
    }
}
