// Stand-in for Umeng, not served: written from the app's calls.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Umeng push (not served). register answers onSuccess with a device token made on this
 * machine (a random UUID, kept in the app's preferences so the device keeps its token).
 */
public final class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private boolean debugMode;
    private String resourcePackageName;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void onAppStart() {
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setResourcePackageName(String resourcePackageName) {
        this.resourcePackageName = resourcePackageName;
    }

    public void register(IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("deviceToken", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("deviceToken", token).apply();
        }
        callback.onSuccess(token);
    }
}
