/*
 * Lazily builds one shared API client and caches it in a static field. The client uses the OkHttp
 * setup from getClient and the Gson converter from GsonBuilderUtil. It also moves call callbacks
 * onto the main thread.
 */
package com.privezo.ticket.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.privezo.ticket.util.Constant;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class HttpControl {

    public static final HttpControl INSTANCE = new HttpControl();

    private HttpControl() {
    }

    /**
     * Interceptors run in the order they are added, so a request passes
     * ReceivedCookiesInterceptor, then AddCookiesInterceptor, then the logger. The response comes
     * back through them in reverse order.
     */
    private OkHttpClient getClient(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Passing the application context means the interceptors keep no reference to the caller's
        // Activity.
        builder = builder.addInterceptor(new ReceivedCookiesInterceptor(context.getApplicationContext()));
        builder = builder.addInterceptor(new AddCookiesInterceptor(context.getApplicationContext()));
        // Request logging is disabled: the logger discards everything
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public final void log(String log) {
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder = builder.addInterceptor(loggingInterceptor);
        // A connect or read that takes longer than 6 seconds fails the call with an IOException.
        builder.connectTimeout(6, TimeUnit.SECONDS).readTimeout(6, TimeUnit.SECONDS);
        return builder.build();
    }

    private static MyApiEndpointInterface myApiEndpointInterface = null;

    public static MyApiEndpointInterface getInstance(Context context) {
        // After the first call, the cached proxy is returned and the context argument is ignored.
        if (myApiEndpointInterface != null) {
            return myApiEndpointInterface;
        }

        Gson gson = GsonBuilderUtil.INSTANCE.create();

        myApiEndpointInterface = new Retrofit.Builder()
                .baseUrl(Constant.HOST)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(HttpControl.INSTANCE.getClient(context))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(MyApiEndpointInterface.class);

        return myApiEndpointInterface;
    }
}
