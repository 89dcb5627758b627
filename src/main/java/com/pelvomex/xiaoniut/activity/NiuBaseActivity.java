package com.pelvomex.xiaoniut.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;

/**
 * 界面的基类：加入应用的Activity栈，提供等待对话框，并接收服务器的应答
 */
public class NiuBaseActivity extends FragmentActivity implements DialogControl {
	private ProgressDialog _waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every subclass must call super.onCreate and super.onDestroy to keep the application's
		// activity stack balanced.
		NiuApplication.getInstance().getActivityManager().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the window goes away, so the dialog does not outlive the activity.
		hideWaitDialog();
		NiuApplication.getInstance().getActivityManager().popActivity(this);
		super.onDestroy();
	}

	@Override
	public ProgressDialog showWaitDialog() {
		return showWaitDialog(R.string.desc_loading);
	}

	@Override
	public ProgressDialog showWaitDialog(int resid) {
		return showWaitDialog(getString(resid));
	}

	@Override
	public ProgressDialog showWaitDialog(String message) {
		// One dialog is reused, and a second call only changes its message. It cannot be
		// cancelled, so it stays until hideWaitDialog.
		if (_waitDialog == null) {
			_waitDialog = new ProgressDialog(this);
			_waitDialog.setCancelable(false);
		}
		_waitDialog.setMessage(message);
		_waitDialog.show();
		return _waitDialog;
	}

	@Override
	public void hideWaitDialog() {
		if (_waitDialog != null && _waitDialog.isShowing())
			_waitDialog.dismiss();
	}

	/**
	 * 服务器的应答（整个应答的JSON，通信失败时为null）
	 */
	public void setResultJsonData(JsonObject resultData) {
	}

	/**
	 * 带服务代码的应答，缺省交给setResultJsonData(JsonObject)
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {
		// Subclasses override whichever overload they need. This default drops nService.
		setResultJsonData(resultData);
	}
}
