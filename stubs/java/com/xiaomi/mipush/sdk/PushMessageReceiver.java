// Stand-in for Xiaomi push, not served: written from the app's calls.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Xiaomi push (not served): the app's receiver of push events. MiPushClient delivers a
 * command result to it as a broadcast (action {@link #ACTION}, extra {@link #EXTRA_COMMAND}), and
 * onReceive hands it on to onCommandResult and, for "register", to onReceiveRegisterResult.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_COMMAND = "command";

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushCommandMessage message = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
        if (message == null) return;
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
            onReceiveRegisterResult(context, message);
        }
        onCommandResult(context, message);
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
