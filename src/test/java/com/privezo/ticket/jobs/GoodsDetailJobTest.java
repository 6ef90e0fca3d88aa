/*
 * Drives the goods detail screen for goods 4 against the local backend, one step after another,
 * each step relying on the state the one before left. It checks the fields and prices shown and
 * that the third picture loads only once scrolled into view. It checks that a restart and a
 * cancelled result leave the screen as it was, then uses share and copy. The order button is then
 * pressed while logged out, with the shop app absent, and with it installed, followed by the H5
 * setting and a copy made while every request fails.
 */
package com.privezo.ticket.jobs;

import android.app.Activity;
import android.content.*;
import android.view.*;
import android.widget.ImageView;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.*;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.privezo.ticket.*;
import com.privezo.ticket.activity.*;
import com.privezo.ticket.model.CommonPrefs;
import com.privezo.ticket.util.Constant;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GoodsDetailJobTest extends UserTestBase {
    @Test
    public void detailShareCopyAndOrder() throws Exception {
        ActivityController<GoodsDetailActivity> c = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class)
                .putExtra("goodsId", 4L).putExtra("itemId", "5600000004")).setup();
        GoodsDetailActivity d = c.get();
        // waitFor runs the main looper, so the detail answer is applied before the name can match.
        assertTrue(waitFor(() -> text(d, R.id.goods_detail_name).equals("夏季凉鞋")));
        assertEquals("杭州", text(d, R.id.goods_addr));
        assertEquals("热卖限量", text(d, R.id.goods_tag1) + text(d, R.id.goods_tag2));
        assertEquals(View.VISIBLE, vis(d, R.id.goods_tag2_layout));
        // The price is split into an integer part that keeps the dot and a two-digit decimal part;
        // joining four views with | checks them in one assertion.
        assertEquals("137.|90|167.90|30", text(d, R.id.goods_price_int) + "|" + text(d, R.id.goods_price_dec) + "|"
                + text(d, R.id.goods_org_price) + "|" + text(d, R.id.goods_coupon));
        assertEquals(View.VISIBLE, vis(d, R.id.coupon_area));

        ViewGroup scroll = d.findViewById(R.id.channel_scroll_view);
        ViewGroup content = (ViewGroup) scroll.getChildAt(0);
        // The third child is a picture that must stay empty until it is scrolled into view.
        assertTrue(waitFor(() -> content.getChildCount() == 3));
        ImageView pic = (ImageView) content.getChildAt(2);
        // Gives an eager load time to set a drawable, so the null check below means the load
        // really waited.
        idle(200);
        assertNull(pic.getDrawable());
        // Scrolling well past the bottom brings the picture on screen and starts its load.
        scroll.scrollTo(0, 5000);
        assertTrue(waitFor(() -> pic.getDrawable() != null));
        // back from another screen: the pictures stay as they were; a screen closed with no result is taken
        c.pause().stop().restart().start().resume();
        idle(500);
        assertEquals(3, content.getChildCount());
        Intent other = new Intent(app, AboutUsActivity.class);
        // Request code 7 answered with RESULT_CANCELED and null data; the screen has to get past
        // it to the share step.
        d.startActivityForResult(other, 7);
        assertEquals(AboutUsActivity.class.getName(), next());
        shadowOf(d).receiveResult(other, Activity.RESULT_CANCELED, null);

        d.findViewById(R.id.share).performClick();
        assertEquals("夏季凉鞋", OnekeyShare.lastShown.title);
        // The share URL begins with the H5 share address and ends with the item id parameter.
        assertTrue(OnekeyShare.lastShown.url.startsWith(Constant.H5_SHARE) && OnekeyShare.lastShown.url.endsWith("&itemId=5600000004"));
        d.findViewById(R.id.copy).performClick();
        // The copied code is the item id in upper-case base 36 between ￥ signs, after the name and
        // the coupon line.
        assertEquals("夏季凉鞋，领券立减30元\n￥" + Long.toString(5600000004L, 36).toUpperCase() + "￥", clip());

        // logged out: the click only signs in
        d.findViewById(R.id.make_order).performClick();
        // The token is written when the answer arrives, so the wait comes before checking that no
        // trade page or activity followed.
        assertTrue(waitFor(() -> !pref("token").isEmpty()));
        assertTrue(AlibcTrade.shownPages.isEmpty());
        assertNull(next());
        // the shop app is absent: the coupon page in the app's own web view
        d.findViewById(R.id.make_order).performClick();
        // Robolectric only records the start, so the coupon screen is opened by hand to let it
        // show its page.
        Intent coupon = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsCouponActivity.class.getName(), coupon.getComponent().getClassName());
        open(GoodsCouponActivity.class, coupon);
        // The first recorded page is the coupon URL built from HOST and the item id.
        assertEquals(Constant.HOST + "h5/coupon?itemId=5600000004", ((AlibcPage) AlibcTrade.shownPages.get(0)).url);
        // with the shop app: the trade page of the item
        installShopApp();
        d.findViewById(R.id.make_order).performClick();
        // Index 1, because the coupon page was recorded first.
        assertEquals("5600000004", ((AlibcDetailPage) AlibcTrade.shownPages.get(1)).itemId);
        CommonPrefs.INSTANCE.setUseH5(true);
        d.findViewById(R.id.coupon_and_order).performClick();
        // With useH5 on, this button opens the coupon screen and records no trade page, so the
        // count stays at two.
        assertEquals(GoodsCouponActivity.class.getName(), next());
        assertEquals(2, AlibcTrade.shownPages.size());
        // a server error on the copy: the goods link is copied
        backendFails();
        d.findViewById(R.id.copy).performClick();
        // When the request fails, the goods URL takes the place of the code line in the copied
        // text.
        assertTrue(waitFor(() -> ("夏季凉鞋，领券立减30元\n" + d.getGoods().getGoodsUrl()).equals(clip())));
    }
}
