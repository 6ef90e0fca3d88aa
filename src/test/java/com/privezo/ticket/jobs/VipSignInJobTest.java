/*
 * Exercises the VIP purchase and daily sign-in flows against the test backend. Billing.paidTradeNo
 * decides whether a payment counts as paid. When it is null, the VIP screen stays open and shows a
 * toast; when it holds a trade number, the success screen opens and shows that number. The sign-in
 * test fetches the award itself first, then expects the same goods in the income dialog and in the
 * detail screen opened from it.
 */
package com.privezo.ticket.jobs;

import android.content.Intent;

import com.privezo.ticket.R;
import com.privezo.ticket.UserTestBase;
import com.privezo.ticket.activity.GoodsDetailActivity;
import com.privezo.ticket.activity.OpenVIPActivity;
import com.privezo.ticket.activity.PayVipSucceedActivity;
import com.privezo.ticket.activity.SignInActivity;
import com.privezo.ticket.activity.dialog.IncomeDialog;
import com.privezo.ticket.http.HttpControl;
import com.privezo.ticket.model.GoodsVO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubbilling.Billing;

import static org.junit.Assert.*;

public class VipSignInJobTest extends UserTestBase {
    @Test
    public void openVipPaysAndOpensSucceedOnlyWhenPaid() throws Exception {
        loginAs("local-user");
        // The field is static and shared with other tests; null makes this checkout unpaid, and
        // the test sets it back to null at its end.
        Billing.paidTradeNo = null;
        OpenVIPActivity vip = open(OpenVIPActivity.class, new Intent(app, OpenVIPActivity.class));
        vip.findViewById(R.id.vip_package2).performClick();
        assertTrue(waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
        // Package 2 is expected to order 3 months for 28; package 3 below orders 12 months for
        // 108.
        assertTrue(Billing.lastOrder.endsWith("&type=2&months=3&amount=28"));
        assertNull(next());
        assertFalse(vip.isFinishing());

        Billing.paidTradeNo = "T-3";
        vip.findViewById(R.id.vip_package3).performClick();
        Intent paid = waitStarted(PayVipSucceedActivity.class);
        assertTrue(Billing.lastOrder.endsWith("&type=3&months=12&amount=108"));
        assertTrue(vip.isFinishing());
        // The extra carries the package number, 3, not the number of months.
        assertEquals(3, paid.getIntExtra("packageType", 0));
        PayVipSucceedActivity ok = open(PayVipSucceedActivity.class, paid);
        assertEquals("超级会员1个月，原价180元，现价108元", text(ok, R.id.packageDes));
        // The end date is today plus 12 months, written in LocalDate's ISO form.
        assertEquals("您的超级会员有效期至" + LocalDate.now().plusMonths(12), text(ok, R.id.vipEndTime));
        assertEquals("T-3", text(ok, R.id.tradeNo));
        Billing.paidTradeNo = null;
    }

    @Test
    public void signInAwardShowsIncomeThenTheGoods() throws Exception {
        loginAs("local-user");
        // Relies on loginAward returning the same goods for this user on a second call, because
        // the sign-in screen fetches the award again.
        GoodsVO g = HttpControl.getInstance(app).loginAward().execute().body().getValue();
        SignInActivity s = open(SignInActivity.class, new Intent(app, SignInActivity.class));
        Intent i = waitStarted(IncomeDialog.class);
        assertTrue(s.isFinishing());
        IncomeDialog d = open(IncomeDialog.class, i);
        assertEquals(g.getAward().toString(), text(d, R.id.income));
        assertEquals(g.getName() + "|" + g.getSellPrice() + "|立减" + g.getCoupon() + "元",
                text(d, R.id.goods_desc) + "|" + text(d, R.id.goods_price) + "|" + text(d, R.id.goods_detail));
        d.findViewById(R.id.goods_detail).performClick();
        Intent detail = waitStarted(GoodsDetailActivity.class);
        // The item id passed on is the goods' third id, not its own id.
        assertEquals(g.getId().longValue(), detail.getLongExtra("goodsId", 0));
        assertEquals(g.getThirdId(), detail.getStringExtra("itemId"));
        assertTrue(d.isFinishing());
    }
}
