/*
 * Covers screens that need little setup: About Us and the contact link, the web page that needs
 * login, the gift dialog, and the wallet guide. The web test opens the page twice. The first open
 * only signs in, and the second loads the URL with a token cookie and the JavaScript bridge. The
 * guide test runs the first-run screen twice, so the guide dialog is shown after the first run and
 * not after the second.
 */
package com.privezo.ticket.jobs;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.privezo.ticket.R;
import com.privezo.ticket.UserTestBase;
import com.privezo.ticket.activity.AboutUsActivity;
import com.privezo.ticket.activity.GuideActivity;
import com.privezo.ticket.activity.HomeActivity;
import com.privezo.ticket.activity.MineLinkActivity;
import com.privezo.ticket.activity.PublicLayoutActivity;
import com.privezo.ticket.activity.dialog.GiftDialog;
import com.privezo.ticket.activity.dialog.GuideDialog;
import com.privezo.ticket.util.Constant;
import com.privezo.ticket.util.InterfaceForH5;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PagesJobTest extends UserTestBase {
    @Test
    public void aboutUsAndLinkShowVersionAndWeChat() {
        AboutUsActivity about = open(AboutUsActivity.class, new Intent(app, AboutUsActivity.class));
        assertEquals("版本 1.0", text(about, R.id.version));
        // The WeChat contact is loaded later than the version, so it is awaited while the version
        // is read at once.
        assertTrue(waitFor(() -> text(about, R.id.link_weChat).equals("客服微信：ticket-service-01")));
        MineLinkActivity link = open(MineLinkActivity.class, new Intent(app, MineLinkActivity.class));
        assertTrue(waitFor(() -> text(link, R.id.link_weChat).equals("客服微信：ticket-service-01")));
    }

    @Test
    public void webPageNeedingLoginLoadsWithTokenCookieAndBridge() {
        String url = Constant.HOST + "h5/redpack";
        Intent i = new Intent(app, PublicLayoutActivity.class).putExtra("url", url).putExtra("needLogin", true);
        PublicLayoutActivity first = open(PublicLayoutActivity.class, i);
        assertTrue(waitFor(() -> !pref("token").isEmpty()));
        // On the first open the login happens and no URL is loaded.
        assertNull(shadowOf((WebView) first.findViewById(R.id.pb_webview)).getLastLoadedUrl());

        PublicLayoutActivity page = open(PublicLayoutActivity.class, i);
        WebView web = page.findViewById(R.id.pb_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The cookie value is exactly "token=" plus the token in preferences.
        assertEquals("token=" + pref("token"), CookieManager.getInstance().getCookie(url));
        assertTrue(shadowOf(web).getJavascriptInterface("InterfaceForH5") instanceof InterfaceForH5);
        // a link to another site carries no token; a screen closed with no result is taken
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page");
        assertNull(CookieManager.getInstance().getCookie("http://other.example/page"));
        Intent other = new Intent(app, AboutUsActivity.class);
        page.startActivityForResult(other, 7);
        // A cancelled result with no data must not stop the page from closing on back.
        shadowOf(page).receiveResult(other, android.app.Activity.RESULT_CANCELED, null);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void giftRegistersToTheWalletTab() {
        GiftDialog gift = open(GiftDialog.class, new Intent(app, GiftDialog.class));
        assertEquals("200.00", text(gift, R.id.deposit));
        gift.findViewById(R.id.register).performClick();
        assertEquals(HomeActivity.class.getName(), next());
        // Register opens Home and sets its tab index to 3 before starting it.
        assertEquals(3, HomeActivity.Companion.getIndex());
        assertTrue(gift.isFinishing());
    }

    @Test
    public void walletGuideShownOnceAfterFirstRunAndClosedByATap() throws Exception {
        loginAs("local-user");
        open(GuideActivity.class, new Intent(app, GuideActivity.class));
        assertEquals("true", pref("guide"));
        HomeActivity.Companion.setIndex(3);
        open(HomeActivity.class, new Intent(app, HomeActivity.class));
        Intent shown = waitStarted(GuideDialog.class);
        assertNotNull(shown);
        GuideDialog guide = open(GuideDialog.class, shown);
        // Showing the dialog sets the flag back to "false", which is why the second run does not
        // show it again.
        assertEquals("false", pref("guide"));
        guide.findViewById(R.id.guide).performClick();
        assertTrue(guide.isFinishing());

        open(GuideActivity.class, new Intent(app, GuideActivity.class));
        assertEquals("false", pref("guide"));
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        assertTrue(waitFor(() -> home.findViewById(R.id.earningsRatio) != null && text(home, R.id.earningsRatio).equals("3.65")));
        // Drains every started activity until next() returns null, and none may be the guide
        // dialog.
        for (String n; (n = next()) != null; ) assertNotEquals(GuideDialog.class.getName(), n);
    }
}
