/*
 * Starts the app process: on creation it stores itself as a shared static instance, initialises
 * the preference library and begins asynchronous trade SDK setup. Sharing and push setup wait
 * three seconds and then run in DelayedInit, which registers with one of two push services
 * depending on a device check. The keep-alive service is started last. Push registration that
 * succeeds stores the device token and a brand-model name through BaseActivity.
 */
package com.privezo.ticket.application;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.chibatching.kotpref.Kotpref;
import com.pawegio.kandroid.KAndroid;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.privezo.ticket.activity.BaseActivity;
import com.privezo.ticket.mi.MiPushRegister;
import com.privezo.ticket.service.KeepService;

public final class App extends Application {

    public static final Companion Companion = new Companion(null);
    /**
     * Backs the static instance; reading it before setInstance has run throws
     * IllegalStateException, so getInstance is only usable once onCreate has started.
     */
    private static ReadWriteProperty instanceDelegate = Delegates.INSTANCE.notNull();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("app:", "apponCreate");
        // Set before anything else so code running later in this process can reach the application
        // through Companion.getInstance.
        Companion.setInstance(this);
        Context applicationContext = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
        // Must run before any preference object is read or written, since those need the context
        // given here.
        Kotpref.INSTANCE.init(applicationContext);
        this.taobaoThirdLoginInit();

        // DelayedInit.invoke runs after 3000 ms, so the sharing and push SDKs start after onCreate
        // has returned rather than inside it.
        KAndroid.runDelayed(3000L, new DelayedInit());
        //初始化服务
        startService(new Intent(this, KeepService.class));
    }


    private final void taobaoThirdLoginInit() {

        // The call returns at once and onCreate does not wait for either callback; both callbacks
        // take no action beyond the null check on msg.
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            public void onFailure(int code, String msg) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");
            }

            public void onSuccess() {
            }
        });
    }

    private final void umengPushRegister() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(false);
        Intrinsics.checkExpressionValueIsNotNull(mPushAgent, "mPushAgent");
        // Example: for com.privezo.ticket.application.App the first cut gives
        // com.privezo.ticket.application and the second gives com.privezo.ticket; with no dot at
        // all, each cut returns the name unchanged.
        String className = this.getClass().getName();
        Intrinsics.checkExpressionValueIsNotNull(className, "this.javaClass.name");
        // resource package: the class name without its last two segments
        mPushAgent.setResourcePackageName(StringsKt.substringBeforeLast(StringsKt.substringBeforeLast(className, ".", className), ".", StringsKt.substringBeforeLast(className, ".", className)));
        mPushAgent.register(new IUmengRegisterCallback() {
            public void onSuccess(String deviceToken) {
                Intrinsics.checkParameterIsNotNull(deviceToken, "deviceToken");
                Log.i("deviceToken:", deviceToken);
                Context context = App.this.getApplicationContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "applicationContext");
                // Brand and model joined by a hyphen; this and the token are handed to
                // BaseActivity.Companion.saveDeviceInfo.
                String deviceName = Build.BRAND + "-" + Build.MODEL;
                BaseActivity.Companion.saveDeviceInfo(context, deviceToken, deviceName);
            }

            public void onFailure(String s, String s1) {
                Intrinsics.checkParameterIsNotNull(s, "s");
                Intrinsics.checkParameterIsNotNull(s1, "s1");
                Log.e("mPushAgent.reg Failure:", s + "," + s1);
            }
        });
    }


    public static final class Companion {
        /**
         * Holds the single property reference, index 0 for instance, that the delegate's getValue
         * and setValue calls are keyed on.
         */
        static final KProperty[] delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/privezo/ticket/application/App;"))};

        public final App getInstance() {
            return (App) instanceDelegate.getValue(this, delegatedProperties[0]);
        }

        public final void setInstance(App app) {
            Intrinsics.checkParameterIsNotNull(app, "<set-?>");
            instanceDelegate.setValue(this, delegatedProperties[0], app);
        }

        private Companion() {
        }

        /**
         * The static Companion field is built through this constructor; the marker argument is
         * unused and passed as null.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Zero-argument lambda handed to runDelayed; invoke does the deferred work and returns Unit.
     */
    final class DelayedInit extends Lambda implements Function0 {
        public Object invoke() {
            this.initThirdParties();
            return Unit.INSTANCE;
        }

        public final void initThirdParties() {
            ShareSDK.initSDK(App.this.getApplicationContext(), "YOUR_SHARESDK_APP_KEY");
            Context context = App.this.getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "applicationContext");
            // Only one push service is registered: MiPushRegister when the device check passes,
            // otherwise the Umeng agent, whose exceptions are caught and only logged so the
            // delayed task ends normally.
            if(MiPushRegister.INSTANCE.checkDevice(context)) {
                MiPushRegister.INSTANCE.register(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
            } else {
                try {
                    App.this.umengPushRegister();//初始化推送
                } catch (Exception e) {
                    Log.i("ext lib", String.valueOf(e));
                }
            }
        }

        DelayedInit() {
            super(0);
        }
    }
}
