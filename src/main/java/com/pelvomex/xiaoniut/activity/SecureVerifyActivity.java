/*
 * Asks the user to confirm an action with a verification code sent for their mobile number. On
 * open, getCaptcha sends request 102 with bizCode "3" and starts a 30-second countdown on the code
 * button. The entered code is added to the caller's "CONDITIONS" parser and sent as request 1224.
 * setResultJsonData finishes with RESULT_OK on a successful, non-null content, and shows an alert
 * otherwise.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.EmptyLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 安全验证 -- 输入验证码界面
 */
public class SecureVerifyActivity extends NiuBaseActivity implements
		View.OnClickListener {

	private Button btnCaptcha, btnOk;
	private EditText Captcha;

	private EmptyLayout mErrorLayout;

	private NiuDataParser _niuDataParser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secure_verify);
		initView();
	}

	private void initView() {

		_niuDataParser = (NiuDataParser) getIntent().getSerializableExtra(
				"CONDITIONS");

		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		View btn_back_activity = findViewById(R.id.btn_back_activity);

		btn_back_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SecureVerifyActivity.this.finish();
				SecureVerifyActivity.this.overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		Captcha = (EditText) findViewById(R.id.Captcha);
		btnCaptcha = (Button) findViewById(R.id.btnCaptcha);
		btnCaptcha.setOnClickListener(this);

		// mobile must be set before getCaptcha below, because the request sends it.
		mobile = NiuApplication.getInstance().getCurrentUserMobile();
		((TextView) findViewById(R.id.verify_desc_mobile))
				.setText(DisplayUtils.getMobile(mobile));

		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);

		getCaptcha();

		findViewById(R.id.btnOk).setOnClickListener(this);
	}

	public void setResultJsonData(JsonObject resultData) {
		mErrorLayout.setErrorType(4);

		JsonObject body = null;
		if (resultData != null) {
			body = (JsonObject) resultData.get("body");
		}
		// When body is null, ViewUtils.alertMessage receives null.
		if (body == null || body.get("code").getAsInt() < 0) {
			ViewUtils.alertMessage(this, body);
		} else {
			// A success whose content is JsonNull leaves the screen open with no message.
			if (!(body.get("content") instanceof JsonNull)) {

				Intent resultIntent = new Intent();
				setResult(RESULT_OK, resultIntent);
				this.finish();
				this.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		}
	}

	private Timer timer;
	/**
	 * Timer ticks run on a background thread, so they post messages here to change the button on
	 * the thread that built this Handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what counts down from 30; at 0 the button text and enabled state are restored
			// and the timer stops, about 31 seconds after starting.
			if (msg.what > 0) {
				btnCaptcha.setText("重新获取" + msg.what + "秒");
			} else {
				btnCaptcha.setText(getResources().getString(
						R.string.button_captcha));
				btnCaptcha.setEnabled(true);
				timer.cancel();
			}
		}
	};

	private String mobile;

	public void TestTimer() {
		// Each call creates a new Timer; the button stays disabled until the countdown ends, so a
		// second tap waits until then.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			int i = 30;

			@Override
			public void run() {
				Message message = new Message();
				// Post-decrement sends 30 first, then 29, down to 0.
				message.what = i--;
				handler.sendMessage(message);
			}
		};
		// The first tick comes after 1000 ms, then one every 1000 ms.
		timer.schedule(task, 1000, 1000);
	}

	private void getCaptcha() {
		TestTimer();
		btnCaptcha.setEnabled(false);

		NiuDataParser niuDataParser = new NiuDataParser(102);
		niuDataParser.setData("mobile", mobile);
		niuDataParser.setData("bizCode", "3");
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(102, this);
		niuAsyncHttp.doCommunicate(niuDataParser.getData());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCaptcha:
			getCaptcha();
			break;
		case R.id.btnOk:
			String captcha = Captcha.getText().toString();
			// An empty code shows a toast and sends nothing.
			if (!TextUtils.isEmpty(captcha)) {

				mErrorLayout.setErrorType(2);

				// 保存录入数据
				_niuDataParser.setData("captcha", captcha);

				NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(
						1224, this);
				niuAsyncHttp.doCommunicate(_niuDataParser.getData());
			} else {
				Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
