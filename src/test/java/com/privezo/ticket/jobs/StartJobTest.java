package com.privezo.ticket.jobs;

import android.content.Intent;

import com.privezo.ticket.AppTestBase;
import com.privezo.ticket.activity.GuideActivity;
import com.privezo.ticket.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartJobTest extends AppTestBase {
    @Test
    public void guideOpensHomeAfterFiveSeconds() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        idle(5500);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
