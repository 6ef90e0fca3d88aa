package com.privezo.ticket.http;

import android.content.Context;

import com.a.a.f;
import com.privezo.ticket.util.Constant;

import d.b.a_2;
import d.x;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class HttpControl {

    public static final HttpControl INSTANCE = new HttpControl();

    private HttpControl() {
    }

    /**
     * The application context is passed to the interceptors so the client never holds an activity.
     */
    private x getClient(Context context) {
        x.a_2 builder = new x.a_2();
        // Received cookies are handled before outgoing ones are added, in the order the
        // interceptors are registered here.
        builder = builder.a(new ReceivedCookiesInterceptor(context.getApplicationContext()));
        builder = builder.a(new AddCookiesInterceptor(context.getApplicationContext()));
        // Request logging is disabled: the logger discards everything
        a_2 loggingInterceptor = new a_2(new a_2.b_2() {
            @Override
            public final void log(String log) {
            }
        });
        loggingInterceptor.a(a_2.a_3.NONE);
        builder = builder.a(loggingInterceptor);
        // Six seconds apply to the two timeouts set here; longer server responses fail.
        builder.a(6, TimeUnit.SECONDS).b(6, TimeUnit.SECONDS);
        x client = builder.a();
        return client;
    }

    /**
     * Shared across all callers; the first context passed to getInstance fixes the client for the
     * process lifetime.
     */
    private static MyApiEndpointInterface myApiEndpointInterface = null;

    /**
     * Not synchronized: two threads arriving first together may each build a client, and the last
     * one assigned wins.
     */
    public final MyApiEndpointInterface getInstance(Context context) {
        if (myApiEndpointInterface != null) {
            return myApiEndpointInterface;
        }

        f gson = GsonBuilderUtil.INSTANCE.create();

        myApiEndpointInterface = new Retrofit.Builder()
                .baseUrl(Constant.HOST)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(HttpControl.INSTANCE.getClient(context))
                .build()
                .create(MyApiEndpointInterface.class);

        return myApiEndpointInterface;
    }
}
