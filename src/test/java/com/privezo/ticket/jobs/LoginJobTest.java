/*
 * Drives the full login from the wallet tab and checks what the app and the backend hold
 * afterwards. Home is built on tab index 3 with no session, so it starts LoginActivity by itself.
 * The test waits for that screen to finish, then compares the stored preferences and the backend
 * user with the Alibc session. A second round logs out on tab 4 and back in while tab 3 is hidden.
 * Both rounds end with the wallet's earnings ratio reading 3.65, so the login event reached the
 * wallet each time.
 */
package com.privezo.ticket.jobs;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.privezo.ticket.*;
import com.privezo.ticket.activity.*;
import com.privezo.ticket.http.HttpControl;
import com.privezo.ticket.model.User;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import static org.junit.Assert.*;

public class LoginJobTest extends UserTestBase {
    @Test
    public void walletAsksLoginWhichSignsInAndReloadsIt() throws Exception {
        // The index must be set before the activity is built, because Home reads it while it
        // starts.
        HomeActivity.Companion.setIndex(3);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        // Waits for the intent that Home fires by itself and opens LoginActivity with that same
        // intent, as the system would.
        LoginActivity login = open(LoginActivity.class, waitStarted(LoginActivity.class));
        assertTrue(waitFor(login::isFinishing));
        assertFalse(pref("token").isEmpty());
        assertEquals("true", pref("isThird"));
        Session s = AlibcLogin.getInstance().getSession();
        User me = HttpControl.getInstance(app).getUser().execute().body().getValue();
        // All three fields go into one string, so a mismatch prints every field at once. The
        // source is always expected to be "taobao" for this login.
        assertEquals(s.openId + "|" + s.nick + "|taobao", me.getTbThirdId() + "|" + me.getNickName() + "|" + me.getSource());
        // AuthedEvent(true) reached the wallet, which loaded the summary
        assertTrue(waitFor(() -> text(home, R.id.earningsRatio).equals("3.65")));
        // Logged out on the Mine tab and in again there: the detached wallet takes AuthedEvent and reloads when shown
        ((android.widget.TextView) home.findViewById(R.id.earningsRatio)).setText("");
        ListBase.tab(home, 4).getView().findViewById(R.id.mine_logout).performClick();
        // Leaving tab 4 and showing it again, now logged out, is what makes the next step see
        // LoginActivity started.
        ListBase.tab(home, 0);
        ListBase.tab(home, 4);
        LoginActivity again = open(LoginActivity.class, waitStarted(LoginActivity.class));
        assertTrue(waitFor(again::isFinishing));
        // Gives the login event time to reach the hidden wallet fragment before its tab is shown
        // again.
        idle(500);
        ListBase.tab(home, 3);
        assertTrue(waitFor(() -> text(home, R.id.earningsRatio).equals("3.65")));
        // Tears Home down through the whole lifecycle so its listeners do not carry over into
        // later tests.
        c.pause().stop().destroy();
    }
}
