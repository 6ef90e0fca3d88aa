/*
 * Covers the Mine tab for a signed-in user. The profile is edited on the backend first and the
 * last-notify mark is reset, so the screen has a name, an avatar and an unread notice to show.
 * Each row is then clicked and checked against the screen it starts. The test ends with logout,
 * which must clear the token, the Alibc login, the logout row and the name.
 */
package com.privezo.ticket.jobs;

import android.view.View;
import android.widget.*;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.privezo.ticket.*;
import com.privezo.ticket.activity.*;
import com.privezo.ticket.http.HttpControl;
import com.privezo.ticket.model.User;
import com.privezo.ticket.util.Constant;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import static org.junit.Assert.*;

public class MineJobTest extends UserTestBase {
    @Test
    public void userBadgeRowsAndLogout() throws Exception {
        loginAs("local-user");
        // Opens the Alibc login with NONE before Home starts. After logout the test expects
        // AlibcLogin to report no login.
        AlibcLogin.getInstance().showLogin(NONE);
        User edit = new User();
        edit.setName("张三");
        edit.setAvatar(Constant.HOST + "banner/pic?fileName=g1.png");
        assertTrue(HttpControl.getInstance(app).editUser(edit).execute().body().isSuccess());
        // With lastNotify set to "0" before Home starts, the new-notification badge is expected to
        // become visible.
        BaseActivity.Companion.setSharePreference(app, "lastNotify", "0");
        HomeActivity.Companion.setIndex(4);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        // At index 4 the Mine page is the fragment tagged "my".
        View mine = c.get().getSupportFragmentManager().findFragmentByTag("my").getView();
        TextView name = mine.findViewById(R.id.mine_tel);
        assertTrue(waitFor(() -> name.getText().toString().equals("张三")));
        assertTrue(waitFor(() -> ((ImageView) mine.findViewById(R.id.mine_avatar)).getDrawable() != null));
        assertTrue(waitFor(() -> mine.findViewById(R.id.notify_new).getVisibility() == View.VISIBLE));

        // This array pairs with the next one by position, so both must keep the same length and
        // order. The sign-in and recommend rows both lead to MineEditTelActivity.
        int[] rows = {R.id.mine_rebate, R.id.mine_info, R.id.mine_about, R.id.mine_link, R.id.notify, R.id.mine_signin, R.id.mine_recom, R.id.mine_account_log};
        Class<?>[] screens = {RebateActivity.class, MineEditActivity.class, AboutUsActivity.class, MineLinkActivity.class,
                MineNotifyActivity.class, MineEditTelActivity.class, MineEditTelActivity.class, MineAccountLogActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            // next() returns the class name of the activity the click started, and each click is
            // expected to start exactly one screen.
            assertEquals(screens[i].getName(), next());
        }

        View logout = mine.findViewById(R.id.mine_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertEquals("", pref("token"));
        assertFalse(AlibcLogin.getInstance().isLogin());
        // Logout hides its own row and clears the name text on the same view, without Home being
        // rebuilt.
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals("", name.getText().toString());
        c.pause().stop().destroy();
    }
}
