/*
 * Drives the wallet tab of Home for a logged-in user: the summary figures, the first-run guide,
 * the links to the log and VIP screens, the withdraw button, and the reactions to AuthedEvent. The
 * withdraw button leads on only once the user has loaded. For that reason the test waits until
 * every getUser call has been answered before tapping it a second time.
 */
package com.privezo.ticket.jobs;

import android.content.Intent;
import android.widget.TextView;
import com.privezo.ticket.*;
import com.privezo.ticket.activity.*;
import com.privezo.ticket.activity.dialog.GuideDialog;
import com.privezo.ticket.model.AuthedEvent;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import static org.junit.Assert.*;

public class WalletJobTest extends UserTestBase {
    @Test
    public void summaryLinksGuideAndAuthedEvents() throws Exception {
        loginAs("local-user");
        // With guide set to "true", the tab opens GuideDialog and stores "false".
        BaseActivity.Companion.setSharePreference(app, "guide", "true");
        // Set before the activity is built so Home starts on tab 3; AuthedEvent(false) later puts
        // it back to 0.
        HomeActivity.Companion.setIndex(3);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        // a tap on withdraw before the user has come does nothing
        home.findViewById(R.id.withdraw).performClick();
        assertTrue(waitFor(() -> text(home, R.id.earningsRatio).equals("3.65")));
        assertEquals("13.238|13.23|0.301|288.80|2", text(home, R.id.deposit_earnings) + "|" + text(home, R.id.account_balance)
                + "|" + text(home, R.id.earningsToday) + "|" + text(home, R.id.deposit_total) + "|" + text(home, R.id.deposit_count));
        assertNotNull(waitStarted(GuideDialog.class));
        assertEquals("false", pref("guide"));

        // links and screens are paired by index: both deposit figures open the deposit log, the
        // earnings and balance figures open the account log.
        int[] links = {R.id.deposit_total_flag, R.id.deposit_count_flag, R.id.deposit_earnings_flag, R.id.account_balance_flag, R.id.open_vip};
        Class<?>[] screens = {DepositLogActivity.class, DepositLogActivity.class, MineAccountLogActivity.class, MineAccountLogActivity.class, OpenVIPActivity.class};
        for (int i = 0; i < links.length; i++) {
            home.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), next());
        }
        // every getUser call answered, the wallet's among them
        assertTrue(waitFor(() -> answers.stream().filter(x -> x.startsWith("getUser")).count() == calls.stream().filter(x -> x.startsWith("getUser")).count()));
        home.findViewById(R.id.withdraw).performClick();
        Intent tel = waitStarted(MineEditTelActivity.class);
        assertNotNull(tel.getSerializableExtra("user"));

        ((TextView) home.findViewById(R.id.earningsRatio)).setText("");
        EventBus.getDefault().post(new AuthedEvent(true));
        assertTrue(waitFor(() -> text(home, R.id.earningsRatio).equals("3.65")));
        // A successful auth event only refreshes the figures; it opens no screen.
        assertNull(next());
        EventBus.getDefault().post(new AuthedEvent(false));
        assertEquals(0, HomeActivity.Companion.getIndex());
        // Takes the activity through the rest of its lifecycle.
        c.pause().stop().destroy();
    }
}
