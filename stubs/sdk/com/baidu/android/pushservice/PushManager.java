package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.Random;

/**
 * Stand-in for the Baidu push SDK's PushManager (no served package). The push service runs in process:
 * startWork binds the app (ids generated once per process) and hands the bind result to the receiver that
 * the manifest registers for the push actions; stopWork unbinds it; deliverMessage hands a message on to
 * that receiver while the app is bound, as the push server would.
 */
public class PushManager {
	private static final Random RANDOM = new Random();
	private static String userId, channelId;
	private static boolean working;
	private static int requestCount;

	public static synchronized void startWork(Context context, int loginType, String apiKey) {
		if (userId == null) {
			userId = String.valueOf(Math.abs(RANDOM.nextLong()));
			channelId = String.valueOf(Math.abs(RANDOM.nextLong()));
		}
		working = !TextUtils.isEmpty(apiKey);
		Intent intent = receiverIntent(context, FrontiaPushMessageReceiver.ACTION_RECEIVE)
				.putExtra(FrontiaPushMessageReceiver.METHOD, FrontiaPushMessageReceiver.METHOD_BIND)
				// A bind without an api key fails, and no ids are given out.
				.putExtra(FrontiaPushMessageReceiver.ERROR_CODE, working ? 0 : 1);
		if (working) {
			intent.putExtra(FrontiaPushMessageReceiver.APP_ID, String.valueOf(Math.abs(apiKey.hashCode())))
					.putExtra(FrontiaPushMessageReceiver.USER_ID, userId)
					.putExtra(FrontiaPushMessageReceiver.CHANNEL_ID, channelId);
		}
		context.sendBroadcast(intent);
	}

	public static synchronized void stopWork(Context context) {
		working = false;
		context.sendBroadcast(receiverIntent(context, FrontiaPushMessageReceiver.ACTION_RECEIVE)
				.putExtra(FrontiaPushMessageReceiver.METHOD, FrontiaPushMessageReceiver.METHOD_UNBIND)
				.putExtra(FrontiaPushMessageReceiver.ERROR_CODE, 0));
	}

	/** Hands a pass-through message to the app's receiver; false (nothing sent) while the app is not bound. */
	public static synchronized boolean deliverMessage(Context context, String message, String customContent) {
		if (working) {
			context.sendBroadcast(receiverIntent(context, FrontiaPushMessageReceiver.ACTION_MESSAGE)
					.putExtra(FrontiaPushMessageReceiver.MESSAGE, message)
					.putExtra(FrontiaPushMessageReceiver.CUSTOM_CONTENT, customContent));
		}
		return working;
	}

	private static Intent receiverIntent(Context context, String action) {
		return new Intent(action).setPackage(context.getPackageName())
				.putExtra(FrontiaPushMessageReceiver.REQUEST_ID, String.valueOf(++requestCount));
	}
}
