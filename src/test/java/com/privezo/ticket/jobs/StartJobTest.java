/*
 * Checks app start-up and the guide screen under Robolectric. After login, the test expects the
 * keep-alive service to have been started, sharing to be set up after a delay, and the push token
 * and device name to reach the server user. The guide either opens Home on its own timer or, once
 * paged to its end, waits for its start button. Timings are driven by idle with fixed millisecond
 * counts, so changing a delay in the app means changing the numbers here.
 */
package com.privezo.ticket.jobs;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;

import com.privezo.ticket.AppTestBase;
import com.privezo.ticket.R;
import com.privezo.ticket.activity.BaseActivity;
import com.privezo.ticket.activity.GuideActivity;
import com.privezo.ticket.activity.HomeActivity;
import com.privezo.ticket.model.User;
import com.privezo.ticket.service.KeepService;
import com.privezo.ticket.util.ApiKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartJobTest extends AppTestBase {
    @Test
    public void appStartsKeepServiceThenRegistersPushAndSavesTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is static and may still be true from an earlier test, so it is reset here;
        // without the reset, the false check after 2900 ms would fail.
        ShareSDK.initialized = false;
        assertEquals(KeepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ListBase.login();
        // The two idles bracket the delay: sharing must not be set up after 2900 ms, but must be
        // after 3100 ms.
        idle(2900);
        assertFalse(ShareSDK.initialized);
        idle(200);
        assertTrue(ShareSDK.initialized);
        String token = BaseActivity.Companion.getSharePreference(app, "pushToken");
        assertFalse(token.isEmpty());
        // me reads the server user again on each poll, since the token may reach the server only
        // after this point.
        assertTrue(waitFor(() -> token.equals(me(app).getPushToken())));
        assertEquals(Build.BRAND + "-" + Build.MODEL, me(app).getLastLoginDevice());
    }

    /**
     * Makes a synchronous getUser call and wraps the checked exception, so it can be used inside
     * the waitFor lambda.
     */
    private static User me(Application app) {
        try {
            return ApiKt.api(app).getUser().execute().body().getValue();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void guideOpensHomeAfterFiveSeconds() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        idle(5500);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pagedGuideStaysUntilItsStartButtonOpensHome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps straight to the last of the three pages without animation; 5500 ms later nothing
        // has been started.
        pager.setCurrentItem(2, false);
        idle(5500);
        assertNull(shadowOf(guide).getNextStartedActivity());
        guide.findViewById(R.id.start).performClick();
        assertEquals(HomeActivity.class.getName(), ListBase.started(guide));
        assertTrue(guide.isFinishing());
    }
}
