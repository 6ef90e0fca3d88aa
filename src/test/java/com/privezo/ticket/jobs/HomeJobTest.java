/*
 * Checks the home screen's tab host and the app-wide behaviour tied to it. The first test starts
 * home with a stored token the backend rejects. It checks that the settings arrive and the token
 * is dropped, walks the five tabs matching tags, the static index and fragment classes, then opens
 * a new home on the tab last chosen. The second compares the notification id stored in prefs with
 * the backend's latest to show or hide the badge. The third drives the back presses that finish
 * every tracked screen.
 */
package com.privezo.ticket.jobs;

import android.app.Application;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.privezo.ticket.R;
import com.privezo.ticket.activity.BaseActivity;
import com.privezo.ticket.activity.DiscoverFragment;
import com.privezo.ticket.activity.HomeActivity;
import com.privezo.ticket.activity.IndexFragment;
import com.privezo.ticket.activity.MineFragment;
import com.privezo.ticket.activity.SearchActivity;
import com.privezo.ticket.activity.SeckillFragment;
import com.privezo.ticket.activity.WalletFragment;
import com.privezo.ticket.base.BaseActivityManager;
import com.privezo.ticket.model.CommonPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeJobTest extends ListBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeHasFiveTabsStoresSettingsClearsADeadTokenAndKeepsTheTab() {
        // Both settings are cleared first, so the waits below prove the settings answer set them.
        CommonPrefs.INSTANCE.setShowRedpack(false);
        CommonPrefs.INSTANCE.setRedpackUrl("");
        // A token the backend does not accept; home must drop it, so isLoggedIn turns false.
        BaseActivity.Companion.setSharePreference(app, "token", "dead");
        HomeActivity home = home();
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        String[] tags = {"home", "seckill", "discover", "wallet", "my"};
        Class<?>[] pages = {IndexFragment.class, SeckillFragment.class, DiscoverFragment.class, WalletFragment.class, MineFragment.class};
        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertTrue(waitFor(() -> CommonPrefs.INSTANCE.getShowRedpack()));
        assertTrue(CommonPrefs.INSTANCE.getRedpackUrl().endsWith("h5/redpack"));
        assertTrue(waitFor(() -> !BaseActivity.Companion.isLoggedIn(app)));
        // Walks down from the last tab, so each switch changes the tab from the starting index 0.
        for (int i = 4; i >= 0; i--) {
            tabs.setCurrentTab(i);
            idle(100);
            assertEquals(tags[i], tabs.getCurrentTabTag());
            // The companion's static index follows the current tab.
            assertEquals(i, HomeActivity.Companion.getIndex());
            assertEquals(pages[i], home.getSupportFragmentManager().findFragmentByTag(tags[i]).getClass());
        }
        // A new home opens on the tab chosen last, carried by the static index.
        tabs.setCurrentTab(2);
        FragmentTabHost again = home().findViewById(android.R.id.tabhost);
        assertEquals("discover", again.getCurrentTabTag());
    }

    @Test
    public void notifyBadgeShowsForAChangedIdOnlyAndTheMyTabHidesIt() throws Exception {
        // Logs in; the backend's latest notification id is 3.
        login();
        View badge = home().findViewById(R.id.notify_new);
        // On the first home, id 3 is stored and the badge stays hidden.
        assertTrue(waitFor(() -> "3".equals(BaseActivity.Companion.getSharePreference(app, "lastNotifyForHome"))));
        idle(100);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // An older stored id, 1, makes the next home see a change: the badge shows and the stored
        // id moves to 3.
        BaseActivity.Companion.setSharePreference(app, "lastNotifyForHome", "1");
        HomeActivity home = home();
        View badge2 = home.findViewById(R.id.notify_new);
        assertTrue(waitFor(() -> badge2.getVisibility() == View.VISIBLE));
        assertEquals("3", BaseActivity.Companion.getSharePreference(app, "lastNotifyForHome"));
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        assertEquals(View.INVISIBLE, badge2.getVisibility());
    }

    @Test
    public void backTwiceWithinThreeSecondsQuitsEveryScreen() throws Exception {
        ((List<?>) ReflectionHelpers.getField(BaseActivityManager.getInstance(), "activities")).clear();
        HomeActivity home = home();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The first press only shows the exit hint toast.
        home.onBackPressed();
        assertEquals(home.getString(R.string.repeat_click_exit), ShadowToast.getTextOfLatestToast());
        // Waiting out the three-second window makes the next press count as a first one again: a
        // second toast and no finish.
        Thread.sleep(3000);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // This press falls within three seconds of the last one, so every tracked screen, search
        // included, finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing() && search.isFinishing());
    }
}
