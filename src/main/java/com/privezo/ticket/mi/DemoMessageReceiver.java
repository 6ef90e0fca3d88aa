/*
 * Receives MiPush SDK callbacks for the app. Arriving, clicked and pass-through messages are only
 * logged, while command results are parsed into instance fields. onCommandResult and
 * onReceiveRegisterResult follow the same steps: read the command name, take the first argument
 * (and for accept-time also the second), and store it only when the result code is 0. A successful
 * register result also passes the regId and a brand-model label to
 * BaseActivity.Companion.saveDeviceInfo, the one place where data leaves this class.
 */
package com.privezo.ticket.mi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.privezo.ticket.activity.BaseActivity;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DemoMessageReceiver extends PushMessageReceiver {
	/**
	 * Each field holds the argument from the last successful matching command, as set by
	 * onCommandResult or onReceiveRegisterResult, and all start as null.
	 */
	private String mRegId;
	private String mAlias;
	private String mAccount;
	private String mStartTime;
	private String mEndTime;
	private String mTopic;
	private static final String TAG = "DemoMessageReceiver";

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		Log.d(TAG, "onReceivePassThroughMessage is called. " + message.toString());
	}

	@SuppressLint("SimpleDateFormat")
	private static String getSimpleDate() {
		// The pattern uses hh, a 12-hour clock with no AM/PM marker, so a time of 14:05:09 formats
		// its time part as 02:05:09.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
		return format.format(new Date());
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		Log.v(TAG, "onNotificationMessageArrived is called. " + message.toString());
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		Log.v(TAG, "onNotificationMessageClicked is called. " + message.toString());
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		Log.v(TAG, "onCommandResult is called. " + message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// A null or empty argument list gives null here instead of throwing; a one-element list
		// gives cmdArg1 its value and cmdArg2 null.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		if(MiPushClient.COMMAND_REGISTER.equals(command)) {
			// A result code of 0 marks success; on any other code the field keeps its previous
			// value.
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
			}
		}
		else if(("set-alias").equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
			}
		}
		else if(("unset-alias").equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
			}
		}
		else if(MiPushClient.COMMAND_SET_ACCOUNT.equals(command)) {
			if (message.getResultCode() == 0L) {
				mAccount = cmdArg1;
			}
		}
		else if(("unset-account").equals(command)) {
			if (message.getResultCode() == 0L) {
				mAccount = cmdArg1;
			}
		}
		else if(("subscribe-topic").equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			}
		}
		else if(("unsubscibe-topic").equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			}
		}else if (("accept-time").equals(command)) {
			if (message.getResultCode() == 0L) {
				// Start and end come from the first two arguments; if only one came back, mEndTime
				// becomes null.
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
			}
		} else {
			String reason = message.getReason();
		}
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		Log.v(TAG, "onReceiveRegisterResult is called. " + message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		if(MiPushClient.COMMAND_REGISTER.equals(command)) {
			// Only a success code stores the regId and saves device info; on any other code both
			// steps are skipped.
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
                // The label passed next joins Build.BRAND and Build.MODEL with a hyphen, so brand
                // "A" and model "B1" give "A-B1".
                Log.i(TAG, "register success");
				// The Mi regId is this device's push token, saved like Umeng's device token.
				BaseActivity.Companion.saveDeviceInfo(context, mRegId, Build.BRAND + "-" + Build.MODEL);
			}
		} else {
			String reason = message.getReason();
		}
	}
}
