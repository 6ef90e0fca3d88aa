/*
 * Checks how goods are shown and bought: the detail screen's tags, split price and copy text, the
 * list adaptor's row binding and reuse, and the saving of orders reported by the trade page.
 * AlibcTrade.show takes AlibcTrade.result once and clears it, so each purchase needs its own
 * result, set before the click or screen that starts it. A null result makes show answer
 * onFailure. Orders are counted through the calls and answers lists.
 */
package com.privezo.ticket.rules;

import android.app.Activity;
import android.content.*;
import android.view.View;
import android.widget.*;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.trade.biz.context.*;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.privezo.ticket.*;
import com.privezo.ticket.activity.*;
import com.privezo.ticket.activity.adaptor.GoodsAdaptor;
import com.privezo.ticket.model.Goods;
import com.privezo.ticket.util.Constant;
import org.junit.Test;
import java.util.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GoodsRulesTest extends UserTestBase {
    /**
     * Opens the detail screen for a goods id and item id and waits until its goods are loaded, so
     * later assertions read bound views.
     */
    private GoodsDetailActivity detail(long id, String itemId) {
        GoodsDetailActivity d = open(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class)
                .putExtra("goodsId", id).putExtra("itemId", itemId));
        assertTrue(waitFor(() -> d.getGoods() != null));
        return d;
    }

    @Test
    public void detailTagsPriceAndCopyFallback() {
        GoodsDetailActivity d = detail(3, "0");
        assertEquals(View.GONE, vis(d, R.id.goods_tag1_layout));
        assertEquals(View.GONE, vis(d, R.id.goods_tag2_layout));
        // The price is split after the decimal point: 115.90 shows as "115." and "90".
        assertEquals("115.|90", text(d, R.id.goods_price_int) + "|" + text(d, R.id.goods_price_dec));
        assertEquals(View.VISIBLE, vis(d, R.id.coupon_and_order));
        assertEquals(View.GONE, vis(d, R.id.coupon_area));
        // no tkl for this item id: the goods url is copied
        d.findViewById(R.id.copy).performClick();
        // The url carries the loaded goods' item id, not the "0" given in the intent.
        assertEquals("夏季防晒衣，领券立减15元\n" + Constant.HOST + "h5/item?itemId=5600000003", clip());

        GoodsDetailActivity one = detail(1, "5600000001");
        assertEquals("新品", text(one, R.id.goods_tag1));
        assertEquals(View.VISIBLE, vis(one, R.id.goods_tag1_layout));
        assertEquals(View.GONE, vis(one, R.id.goods_tag2_layout));
    }

    @Test
    public void adaptorPriceSplitTagsAndOpen() {
        // Goods 7 has price 19.9 and tags "a,b,"; goods 8 has price 20 and no tags. An Activity is
        // opened only to serve as the adaptor's context.
        GoodsAdaptor adaptor = new GoodsAdaptor(Arrays.asList(goods(7L, "a,b,", "19.9"), goods(8L, null, "20")), open(Activity.class, null));
        FrameLayout parent = new FrameLayout(app);
        View row = adaptor.getView(0, null, parent);
        // 19.9 splits into "19." and "9", the trailing comma adds no third tag, and coupon 5 is
        // shown inside a fixed phrase.
        assertEquals("|19.|9|a|b|立减5元|0", texts(row, R.id.goods_price_int, R.id.goods_price_dec, R.id.goods_tag1,
                R.id.goods_tag2, R.id.goods_coupon, R.id.biz_thirty_day));
        assertEquals(View.VISIBLE, row.findViewById(R.id.goods_tag2).getVisibility());
        // The second row must reuse the passed view, so the checks below read goods 8 from the
        // same views.
        assertSame(row, adaptor.getView(1, row, parent));
        // With no decimal point, the integer part is empty and the whole price, 20, goes into the
        // decimal field.
        assertEquals("||20", texts(row, R.id.goods_price_int, R.id.goods_price_dec));
        assertEquals(View.GONE, row.findViewById(R.id.goods_tag1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.goods_tag2).getVisibility());
        row.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), open.getComponent().getClassName());
        // goods builds the third id as "t" plus the id, so goods 8 gives "t8".
        assertEquals("8|t8", open.getLongExtra("goodsId", 0) + "|" + open.getStringExtra("itemId"));
    }

    @Test
    public void tradeCallbacksSavePaidAndFailedOrders() throws Exception {
        loginAs("local-user");
        AlibcLogin.getInstance().showLogin(NONE);
        installShopApp();
        GoodsDetailActivity d = detail(4, "5600000004");
        AlibcTrade.result = result(Arrays.asList("p1", "p2"), Arrays.asList("f1"));
        d.findViewById(R.id.make_order).performClick();
        // Paid and failed orders are both saved, with one saveTempOrder call each.
        assertTrue(waitFor(() -> answers.containsAll(Arrays.asList("saveTempOrder[p1]=ok", "saveTempOrder[p2]=ok", "saveTempOrder[f1]=ok"))));
        // the default callback (util BcCallback), as the in-app coupon page uses it
        AlibcTrade.result = result(Arrays.asList("p3"), Arrays.asList("f2"));
        open(GoodsCouponActivity.class, new Intent(app, GoodsCouponActivity.class).putExtra("goods", d.getGoods()));
        assertTrue(waitFor(() -> answers.containsAll(Arrays.asList("saveTempOrder[p3]=ok", "saveTempOrder[f2]=ok"))));
        // This result has no payResult, and the click that follows must make no saveTempOrder
        // call. The count therefore stays at 5: three from the first purchase and two from the
        // coupon page.
        AlibcTrade.result = new AlibcTradeResult();
        d.findViewById(R.id.make_order).performClick();
        assertEquals(5, calls.stream().filter(c -> c.startsWith("saveTempOrder")).count());
    }

    /**
     * Builds a trade answer that lists paid and failed order ids.
     */
    private static AlibcTradeResult result(List<String> paid, List<String> failed) {
        AlibcTradeResult r = new AlibcTradeResult();
        r.payResult = new AlibcPayResult();
        r.payResult.paySuccessOrders = paid;
        r.payResult.payFailedOrders = failed;
        return r;
    }

    /**
     * Only id, tag and sell price vary; price and coupon are fixed at 30.00 and 5.
     */
    private static Goods goods(Long id, String tag, String sellPrice) {
        Goods g = new Goods();
        g.setId(id);
        g.setThirdId("t" + id);
        g.setTag(tag);
        g.setSellPrice(sellPrice);
        g.setPrice("30.00");
        g.setCoupon("5");
        return g;
    }

    /**
     * Puts "|" before each view's text, so the joined result always begins with "|".
     */
    private static String texts(View row, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append("|").append(((TextView) row.findViewById(id)).getText());
        return s.toString();
    }
}
