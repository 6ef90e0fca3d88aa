/*
 * Adds the stored cookie string, plus a device token taken from preferences, to every outgoing
 * request.
 */
package com.privezo.ticket.http;

import android.content.Context;
import android.util.Log;

import com.privezo.ticket.util.ExtLibKt;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * 发送Cookies
 */

public final class AddCookiesInterceptor implements Interceptor {

    private final Context context;

    public AddCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Log.d("request url", chain.request().url().toString());
        // The cookie string is read from the preferences returned by ExtLibKt.prefs, once per
        // request, so later changes to the stored value take effect on the next call.
        String cookies = ExtLibKt.prefs(context).getString("cookie", "");
        // The token is appended only when the cookies lack it; for example, cookie "a=1; " and
        // push token "xyz" give "a=1; deviceToken=xyz; ". An empty push token still appends
        // "deviceToken=; ".
        if (!cookies.contains("deviceToken")) {
            String deviceToken = ExtLibKt.prefs(context).getString("pushToken", "");
            if (!deviceToken.contains("deviceToken")) {
                cookies += "deviceToken=" + deviceToken + "; ";
            }
        }
        // header() replaces any Cookie value already on the request rather than adding a second
        // one.
        builder.header("Cookie", cookies);
        builder.header("Connection", "keep-alive");
        return chain.proceed(builder.build());
    }
}
