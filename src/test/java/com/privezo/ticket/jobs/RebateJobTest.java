/*
 * Covers the rebate claim and the rebate log. The claim test picks an order picture, which is
 * uploaded and fetched back byte for byte. A second, unreadable pick must leave the first upload
 * in place, and a double tap on submit must send only one claim. The log test starts with an empty
 * list, which must open the claim screen exactly once. It then checks a reload after one claim,
 * and a second page after 21 claims.
 */
package com.privezo.ticket.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.*;
import com.privezo.ticket.*;
import com.privezo.ticket.activity.*;
import com.privezo.ticket.http.HttpControl;
import com.privezo.ticket.model.Rebate;
import com.privezo.ticket.util.Constant;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RebateJobTest extends UserTestBase {
    @Test
    public void claimWithPictureOnce() throws Exception {
        loginAs("local-user");
        RebateActivity r = open(RebateActivity.class, new Intent(app, RebateActivity.class));
        r.findViewById(R.id.question).performClick();
        assertNotNull(waitStarted(PublicLayoutActivity.class).getStringExtra("url"));

        ((EditText) r.findViewById(R.id.orderSerial)).setText("TB20240001");
        r.findViewById(R.id.order_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(r).getNextStartedActivityForResult();
        // The picker is started for a result with request code 200 and ACTION_PICK.
        assertEquals("200 " + Intent.ACTION_PICK, pick.requestCode + " " + pick.intent.getAction());
        File img = File.createTempFile("order", ".png");
        byte[] bytes = "order picture".getBytes();
        Files.write(img.toPath(), bytes);
        shadowOf(r).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        assertTrue(waitFor(() -> r.getImageId() != null));
        // The upload id serves the same bytes back from the picture endpoint.
        assertArrayEquals(bytes, new URL(Constant.HOST + "banner/pic?fileName=" + r.getImageId()).openStream().readAllBytes());
        // a picture that can't be read: told, and the uploaded one stays
        String uploaded = r.getImageId();
        r.findViewById(R.id.order_pic).performClick();
        pick = shadowOf(r).getNextStartedActivityForResult();
        shadowOf(r).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(img.getParent(), "gone.png"))));
        assertTrue(waitFor(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(uploaded, r.getImageId());

        r.findViewById(R.id.rebate).performClick();
        // Two taps before any answer arrives must send only one newRebate call.
        r.findViewById(R.id.rebate).performClick();
        assertNotNull(waitStarted(DepositLogActivity.class));
        assertTrue(r.isFinishing());
        assertEquals(1, calls.stream().filter(c -> c.startsWith("newRebate")).count());
        Rebate saved = HttpControl.getInstance(app).queryRebateLog(0, 20).execute().body().getList().get(0);
        // The newest claim holds the serial, the uploaded picture and status 0.
        assertEquals("TB20240001|" + r.getImageId() + "|0", saved.getOrderSerial() + "|" + saved.getOrderPic() + "|" + saved.getStatus());
    }

    @Test
    public void logOpensClaimOnceWhenEmpty() throws Exception {
        loginAs("t2-new-user");
        ActivityController<RebateLogActivity> c = Robolectric.buildActivity(RebateLogActivity.class,
                new Intent(app, RebateLogActivity.class)).create();
        // the list comes to rest before its first page
        ListView list = c.get().findViewById(R.id.rebate_log_list);
        // The idle state comes after create and before start, so the first page has not loaded
        // yet.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        c.start().postCreate(null).resume().visible();
        assertNotNull(waitStarted(RebateActivity.class));
        // Two queryRebateLog answers arrive, yet next() below is null, so the empty list started
        // RebateActivity only once.
        assertTrue(waitFor(() -> answers.stream().filter(a -> a.startsWith("queryRebateLog")).count() == 2));
        assertNull(next());

        Rebate claim = new Rebate();
        claim.setOrderSerial("TB20240002");
        claim.setGoodsName("夏季凉鞋");
        assertTrue(HttpControl.getInstance(app).newRebate(claim).execute().body().isSuccess());
        c.pause().resume();
        // A count of 2 means one claim plus the footer, and the list is no longer empty, so no
        // claim screen opens.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        TextView name = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).findViewById(R.id.goods_name);
        assertEquals("夏季凉鞋", name.getText().toString());
        assertNull(next());

        // 21 claims: a fresh screen's two first-page answers, then the footer brings the 21st
        for (int i = 10; i < 30; i++) {
            claim.setOrderSerial("TB202400" + i);
            assertTrue(HttpControl.getInstance(app).newRebate(claim).execute().body().isSuccess());
        }
        answers.clear();
        ListView all = open(RebateLogActivity.class, new Intent(app, RebateLogActivity.class)).findViewById(R.id.rebate_log_list);
        assertTrue(waitFor(() -> answers.stream().filter(a -> a.startsWith("queryRebateLog")).count() == 2));
        // A page holds 20 rows, so position 20 is the footer.
        all.setSelection(20);
        assertTrue(waitFor(() -> all.getLastVisiblePosition() == 20));
        shadowOf(all).getOnScrollListener().onScrollStateChanged(all, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 22 is the 21 claims plus the footer.
        assertTrue(waitFor(() -> all.getAdapter().getCount() == 22));
    }
}
