package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the Baidu push SDK's FrontiaPushMessageReceiver (no served package): the receiver an app
 * registers in its manifest. It turns the broadcasts that the stand-in PushManager sends into the callbacks
 * below.
 */
public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
	/** Bind and unbind results; extra METHOD tells which. */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	/** A pass-through message; extras MESSAGE and CUSTOM_CONTENT. */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String METHOD = "method", METHOD_BIND = "bind", METHOD_UNBIND = "unbind";
	public static final String ERROR_CODE = "error_code", APP_ID = "app_id", USER_ID = "user_id",
			CHANNEL_ID = "channel_id", REQUEST_ID = "request_id", MESSAGE = "message_string",
			CUSTOM_CONTENT = "custom_content";

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (ACTION_MESSAGE.equals(intent.getAction())) {
			onMessage(context, intent.getStringExtra(MESSAGE), intent.getStringExtra(CUSTOM_CONTENT));
		} else if (ACTION_RECEIVE.equals(intent.getAction())) {
			int errorCode = intent.getIntExtra(ERROR_CODE, 0);
			String requestId = intent.getStringExtra(REQUEST_ID);
			if (METHOD_BIND.equals(intent.getStringExtra(METHOD))) {
				onBind(context, errorCode, intent.getStringExtra(APP_ID), intent.getStringExtra(USER_ID),
						intent.getStringExtra(CHANNEL_ID), requestId);
			} else if (METHOD_UNBIND.equals(intent.getStringExtra(METHOD))) {
				onUnbind(context, errorCode, requestId);
			}
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);
}
