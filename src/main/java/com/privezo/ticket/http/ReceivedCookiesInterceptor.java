/*
 * Lets each request go through unchanged, then saves the cookies from its response in preferences
 * for later requests.
 */
package com.privezo.ticket.http;

import android.content.Context;

import com.privezo.ticket.util.ExtLibKt;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 接收Cookies: the Set-Cookie values of a response replace the "cookie" preference that
 * AddCookiesInterceptor sends, as "name=value; " pairs.
 */

public final class ReceivedCookiesInterceptor implements Interceptor {

    private final Context context;

    public ReceivedCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.headers("Set-Cookie").isEmpty()) {
            StringBuilder cookies = new StringBuilder();
            for (String header : response.headers("Set-Cookie")) {
                // Keeps only the name=value part: "sid=ab; Path=/; HttpOnly" adds "sid=ab; ".
                cookies.append(header.split(";")[0]).append("; ");
            }
            // Only responses with at least one Set-Cookie header reach this line, so other
            // responses keep the stored cookies.
            ExtLibKt.prefs(context).edit().putString("cookie", cookies.toString()).apply();
        }
        return response;
    }
}
