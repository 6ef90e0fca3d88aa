// Stand-in for Xiaomi push, not served: written from the app's calls.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for Xiaomi push (not served). registerPush makes a registration id on this machine (a random
 * UUID kept in the app's preferences) and delivers the "register" result to the app's
 * PushMessageReceiver as a broadcast; setUserAccount records the account the same way.
 */
public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ACCOUNT = "set-account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = prefs(context).getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            prefs(context).edit().putString("regId", regId).apply();
        }
        send(context, COMMAND_REGISTER, regId);
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("regId", null);
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        prefs(context).edit().putString("account", userAccount).apply();
        send(context, COMMAND_SET_ACCOUNT, userAccount);
    }

    private static void send(Context context, String command, String argument) {
        Intent intent = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND,
                new MiPushCommandMessage(command, Collections.singletonList(argument), 0L, null));
        context.sendBroadcast(intent);
    }
}
