package com.privezo.ticket.http;

import android.content.Context;
import android.util.Log;

import com.privezo.ticket.util.ExtLibKt;

import d.aa;
import d.ac;
import d.u;

import java.io.IOException;

/**
 * 发送Cookies
 */

public final class AddCookiesInterceptor implements u {

    private final Context context;

    public AddCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public ac intercept(u.a_2 chain) throws IOException {
        aa.a_2 builder = chain.a().e();
        Log.d("request url", chain.a().a().toString());
        String cookies = ExtLibKt.prefs(context).getString("cookie", "");
        // A deviceToken entry is appended only when the stored cookie string lacks one, keeping
        // one token per request.
        if (!cookies.contains("deviceToken")) {
            String deviceToken = ExtLibKt.prefs(context).getString("deviceToken", "");
            if (!deviceToken.contains("deviceToken")) {
                cookies += "deviceToken=" + deviceToken + "; ";
            }
        }
        // The Cookie header replaces any earlier value; with nothing stored it is sent empty.
        builder.b("Cookie", cookies);
        builder.b("Connection", "keep-alive");
        return chain.a(builder.a());
    }
}
