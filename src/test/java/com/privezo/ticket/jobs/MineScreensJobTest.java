/*
 * Exercises the Mine sub-screens against the local backend. Most screens are opened with the
 * current user, which me() fetches fresh from the backend and with() puts in the "user" extra.
 * Each test types into fields, clicks, and then checks the toast, whether the screen finished, and
 * the user stored on the backend. The phone test reads the SMS code from what the backend prints
 * to System.out. It then carries on into a withdrawal from the wallet tab.
 */
package com.privezo.ticket.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import com.privezo.ticket.R;
import com.privezo.ticket.UserTestBase;
import com.privezo.ticket.activity.*;
import com.privezo.ticket.http.HttpControl;
import com.privezo.ticket.model.User;
import com.privezo.ticket.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;

public class MineScreensJobTest extends UserTestBase {
    /**
     * Always asks the backend, so the result shows what a screen saved rather than the copy it was
     * opened with.
     */
    private User me() throws Exception {
        return HttpControl.getInstance(app).getUser().execute().body().getValue();
    }

    private Intent with(Class<?> c, User u) {
        return new Intent(app, c).putExtra("user", u);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Polls only the latest toast. If the same text was shown earlier and nothing replaced it,
     * this returns true at once.
     */
    private static boolean toasted(String s) {
        return waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void notificationsListed() throws Exception {
        loginAs("local-user");
        MineNotifyActivity a = open(MineNotifyActivity.class, with(MineNotifyActivity.class, me()));
        ListView list = a.findViewById(R.id.notify_list);
        // Waits for exactly four notifications, the number the backend holds for this user.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        ListAdapter ad = list.getAdapter();
        View row = ad.getView(0, null, list);
        assertEquals("夏季专场|夏季专场上新，多款商品限时秒杀。", ListBase.text(row, R.id.notify_title) + "|" + ListBase.text(row, R.id.notify_content));
        assertEquals("欢迎使用", ListBase.text(ad.getView(2, null, list), R.id.notify_title));
        // With the backend failing, the same intent is opened again, so only the failed load
        // changes the outcome.
        backendFails();
        open(MineNotifyActivity.class, a.getIntent());
        assertTrue(waitFor(() -> "访问数据出错".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void recommendOpensQrCodeWhichShares() throws Exception {
        loginAs("local-user");
        User u = me();
        MineRecomActivity r = open(MineRecomActivity.class, with(MineRecomActivity.class, u));
        // Expects recommend code R100001 with no one recommended yet.
        assertEquals("R100001|0", text(r, R.id.recom_code) + "|" + text(r, R.id.recom_count));
        click(r, R.id.recom_qrcode);
        Intent i = waitStarted(QrCodeActivity.class);
        assertEquals(Constant.H5_SHARE_QRCODE + "1", i.getStringExtra("url"));
        QrCodeActivity q = open(QrCodeActivity.class, i);
        assertTrue(waitFor(() -> text(q, R.id.nickName).equals("本机用户")));
        assertEquals("R100001", text(q, R.id.recomCode));
        // The expiry date is shown as yyyy-MM-dd and built from the same user object, so the test
        // does not depend on the date it runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(u.getQrcodeExpiried()), text(q, R.id.qrcodeExpiried));
        Object qr = q.findViewById(R.id.qrcode).getTag();
        // The QR image view keeps its request in the tag. Its "model" field holds the image URL
        // built from the ticket.
        assertEquals("https://mp.weixin.qq.com/cgi-bin/showqrcode?ticket=ticket-1", ReflectionHelpers.getField(qr, "model"));
        // Clears the last share first, so the assertions below prove this click produced it.
        OnekeyShare.lastShown = null;
        click(q, R.id.share);
        assertEquals(Constant.H5_SHARE_QRCODE + "1", OnekeyShare.lastShown.url);
        assertEquals(Constant.HOST + "banner/pic?fileName=logo_show.png", OnekeyShare.lastShown.imageUrl);
    }

    @Test
    public void bindRecommendCode() throws Exception {
        loginAs("local-user");
        MineEditRecommendActivity a = open(MineEditRecommendActivity.class, with(MineEditRecommendActivity.class, me()));
        type(a, R.id.recomCode, "R999999");
        click(a, R.id.save);
        // An unknown code leaves the screen open so the user can correct it.
        assertTrue(toasted("推荐码不存在"));
        assertFalse(a.isFinishing());
        type(a, R.id.recomCode, "R100002");
        click(a, R.id.save);
        assertTrue(waitFor(a::isFinishing));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // R100002 binds the user to parent id 2.
        assertEquals(Long.valueOf(2), me().getPid());
    }

    @Test
    public void bindPhoneThenWithdrawFromTheWallet() throws Exception {
        loginAs("local-user");
        MineEditTelActivity t = open(MineEditTelActivity.class, with(MineEditTelActivity.class, me()));
        type(t, R.id.tel, "13800000000");
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // The backend prints the SMS to System.out, so output is captured from before the click
        // until the toast confirms the send. The finally block restores the real stream even when
        // an assertion fails.
        System.setOut(new PrintStream(sms, true));
        Matcher code;
        try {
            click(t, R.id.send_code);
            assertTrue(toasted("验证码已发送"));
            code = Pattern.compile("SMS to 13800000000: verify code (\\d+)").matcher(sms.toString());
        } finally {
            System.setOut(out);
        }
        assertTrue(code.find());
        type(t, R.id.verifyCode, "x");
        click(t, R.id.bound);
        assertTrue(toasted("验证码错误"));
        // A wrong code must not save the phone number.
        assertNull(me().getTel());
        type(t, R.id.verifyCode, code.group(1));
        click(t, R.id.bound);
        assertTrue(waitFor(t::isFinishing));
        assertEquals("13800000000", me().getTel());

        HomeActivity.Companion.setIndex(3);
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        // Waits for two successful getUser answers and the withdraw button before clicking it.
        assertTrue(waitFor(() -> answers.stream().filter("getUser=ok"::equals).count() == 2 && home.findViewById(R.id.withdraw) != null));
        click(home, R.id.withdraw);
        Intent wi = waitStarted(WithdrawActivity.class);
        assertNotNull(wi);
        WithdrawActivity w = open(WithdrawActivity.class, wi);
        type(w, R.id.amount, "20");
        click(w, R.id.withdraw);
        // The limit shown is 13.23, while the balance left after taking 10 is 3.238, so the stored
        // balance was 13.238. The toast shows that amount cut to two decimals.
        assertTrue(toasted("余额不足，可提现13.23元"));
        type(w, R.id.amount, "10");
        click(w, R.id.withdraw);
        assertTrue(waitFor(w::isFinishing));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("3.238", HttpControl.getInstance(app).summary().execute().body().getBalance().toPlainString());
    }

    @Test
    public void editProfileSavesTheNick() throws Exception {
        loginAs("local-user");
        MineEditActivity a = open(MineEditActivity.class, with(MineEditActivity.class, me()));
        assertEquals("本机用户", text(a, R.id.nickName));
        type(a, R.id.nickName, "新昵称");
        click(a, R.id.save);
        assertTrue(waitFor(a::isFinishing));
        assertEquals("新昵称", me().getNickName());
    }
}
