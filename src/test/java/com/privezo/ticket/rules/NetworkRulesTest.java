/*
 * Checks the network layer. It covers how ExtLibKt.execute routes a response to its success,
 * failure or not-authorised callback, and how BaseActivity judges a failed response. It also
 * checks that the session and device token go out in the Cookie header, and that dates travel as
 * epoch milliseconds. The class extends ListBase to use its login method.
 */
package com.privezo.ticket.rules;

import android.app.Application;

import com.google.gson.Gson;
import com.privezo.ticket.activity.BaseActivity;
import com.privezo.ticket.base.model.BaseResult;
import com.privezo.ticket.http.AddCookiesInterceptor;
import com.privezo.ticket.http.GsonBuilderUtil;
import com.privezo.ticket.jobs.ListBase;
import com.privezo.ticket.model.Notification;
import com.privezo.ticket.util.ApiKt;
import com.privezo.ticket.util.Constant;
import com.privezo.ticket.util.ExtLibKt;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NetworkRulesTest extends ListBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a response body with a success flag and a message.
     */
    private static BaseResult result(boolean success, String message) {
        BaseResult r = new BaseResult();
        r.setSuccess(success);
        r.setMessage(message);
        return r;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void executeRoutesEachAnswerAndIsHttpFailedJudgesIt() {
        List<String> seen = new ArrayList<>();
        // The five answers, in order, are: 403, a failure with a message, a failure with a blank
        // message, 500, and a success.
        for (Response<Object> answer : Arrays.<Response<Object>>asList(Response.error(403, ResponseBody.create(null, "")),
                Response.success(result(false, "余额不足")), Response.success(result(false, " ")), Response.error(500, ResponseBody.create(null, "")),
                Response.success(result(true, null)))) {
            // This Call's enqueue answers at once with the prepared response, so the callbacks run
            // before the loop goes on; every other method returns null.
            Call<Object> call = (Call<Object>) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class[]{Call.class}, (p, m, a) -> {
                if (m.getName().equals("enqueue")) ((Callback<Object>) a[0]).onResponse((Call<Object>) p, answer);
                return null;
            });
            // Each lambda returns Unit because the Kotlin function types require it; List.add
            // returns true here, so the null branch is not taken.
            ExtLibKt.execute(call, r -> seen.add("success") ? Unit.INSTANCE : null,
                    (c, t) -> seen.add("fail " + t.getMessage()) ? Unit.INSTANCE : null, () -> seen.add("nonAuth") ? Unit.INSTANCE : null);
        }
        // 403 goes to the not-authorised callback, and a blank message is replaced by the same
        // generic message as the 500.
        assertEquals(Arrays.asList("nonAuth", "fail 余额不足", "fail 访问数据出错", "fail 访问数据出错", "success"), seen);
        BaseActivity.Companion c = BaseActivity.Companion;
        assertTrue(c.isHttpFailed(Response.error(404, ResponseBody.create(null, "x"))));
        assertTrue(c.isHttpFailed(Response.success(result(false, "no"))));
        assertFalse(c.isHttpFailed(Response.success(result(true, null))));
        // A body that is not a BaseResult counts as not failed.
        assertFalse(c.isHttpFailed(Response.success("plain")));
    }

    @Test
    public void cookiesKeepTheSessionAndCarryTheDeviceToken() throws Exception {
        BaseActivity.Companion.saveDeviceInfo(app, "dev-1", "device-1");
        // Without a session the server answers 403.
        assertEquals(403, ApiKt.api(app).getUser().execute().code());
        login();
        String cookie = ExtLibKt.prefs(app).getString("cookie", "");
        // After login the stored cookie is a single token pair ending in "; ".
        assertTrue(cookie, cookie.matches("token=\\w+; "));
        assertEquals(200, ApiKt.api(app).getUser().execute().code());
        List<String> sent = new ArrayList<>();
        // AddCookiesInterceptor is added first, so the recording interceptor sees the header it
        // builds.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AddCookiesInterceptor(app))
                .addInterceptor(chain -> {
                    sent.add(chain.request().header("Cookie"));
                    return chain.proceed(chain.request());
                }).build();
        client.newCall(new Request.Builder().url(Constant.HOST + "notify/last").build()).execute().close();
        ExtLibKt.prefs(app).edit().putString("cookie", "deviceToken=old; ").apply();
        client.newCall(new Request.Builder().url(Constant.HOST + "notify/last").build()).execute().close();
        // The device token from saveDeviceInfo is appended after the stored cookie, but not when
        // the stored cookie already holds a deviceToken. In both cases the header ends in ";" with
        // no trailing space.
        assertEquals(Arrays.asList(cookie + "deviceToken=dev-1;", "deviceToken=old;"), sent);
    }

    @Test
    public void datesTravelAsEpochMilliseconds() throws Exception {
        Gson gson = GsonBuilderUtil.INSTANCE.create();
        Date d = new Date(1500000000123L);
        // A date is written as a bare number of milliseconds since the epoch and reads back equal.
        assertEquals("1500000000123", gson.toJson(d));
        assertEquals(d, gson.fromJson(gson.toJson(d), Date.class));
        List<Notification> n = ApiKt.api(app).queryNotify(0, 20).execute().body().getList();
        long day = 86_400_000L;
        // The gaps between the first three notifications are rounded to whole days, 6 and then 23,
        // so gaps that are not exact multiples of a day still pass.
        assertEquals(6, Math.round((n.get(0).getCreateTime().getTime() - n.get(1).getCreateTime().getTime()) / (double) day));
        assertEquals(23, Math.round((n.get(1).getCreateTime().getTime() - n.get(2).getCreateTime().getTime()) / (double) day));
    }
}
