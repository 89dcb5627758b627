package com.easemob;

/**
 * Stand-in for the EaseMob IM SDK's EMCallBack (no served package): the result of an IM call.
 */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
