/*
 * Resets a password in two requests. A captcha click checks the mobile against a phone pattern,
 * starts a 30-second countdown on the button and sends service 102, and the captcha that comes
 * back is stored in _strCaptcha. The submit click validates the fields, compares the typed captcha
 * with the stored one and sends service 104. Its success dialog stops push work, clears the token,
 * closes all activities and opens the login screen, while any failure resets the captcha button
 * and cancels the timer.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.inputverification.VerifyUtils;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuDialog;

import java.util.Timer;
import java.util.TimerTask;

public class UserCenterPasswordActivity extends NiuBaseActivity implements View.OnClickListener {
	
	/**
	 * Null until a 102 response arrives; doVerify compares the typed captcha with this exact
	 * string.
	 */
	private String _strCaptcha = null;
	private Button btnCaptcha = null;
	private NiuDialog niuDialog = null;
	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_uc_password);
		this.btnCaptcha = (Button)findViewById(R.id.btnCaptcha);
		((TextView) findViewById(R.id.activity_title)).setText(getTitle());
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		btnCaptcha.setOnClickListener( this);
		findViewById(R.id.btnPassword).setOnClickListener(this);
	}
	
	
	/**
	 * nService picks the handling, and a body code of 0 or above counts as success for both
	 * services.
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {
		
		JsonObject jsonBody = resultData!= null ? (JsonObject)resultData.get("body") : null;

		if( jsonBody != null && jsonBody.get("code").getAsInt() >= 0 ){
			
			switch(nService){
			
			case 102:
				this._strCaptcha = ((JsonObject)jsonBody.get("content")).get("captcha").getAsString();
				break;
			case 104:
				niuDialog = ViewUtils.showNiuDialog(this,
						getResources().getString(R.string.title_dialog),
						getResources().getString(R.string.msg_uc_password), 
						new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Stops the push service, empties the saved token and pops every
								// activity before starting a fresh login screen.
								PushManager.stopWork(UserCenterPasswordActivity.this);
								NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("token", "");
								NiuApplication.getInstance().getActivityManager().popAllActivity();
								Intent intent = new Intent(UserCenterPasswordActivity.this,
										UserCenterLoginActivity.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
								niuDialog.dismiss();
							}
						}, 
						getResources().getString(R.string.msg_btn_ok),
						null, null, true);
				
			default:
				break;
			}
		} else {
			// Either service failing re-enables the captcha button, restores its label and stops
			// the countdown.
			ViewUtils.alertMessage(this, jsonBody);
			btnCaptcha.setEnabled( true);
			btnCaptcha.setText( getResources().getString( R.string.button_captcha));
			timer.cancel();
		}
	}
	
	
	private Timer timer;
	/**
	 * Created when the activity is constructed and receives the seconds left in msg.what: a
	 * positive value shows the countdown, and 0 restores the button, enables the submit button and
	 * cancels the timer.
	 */
	private Handler handler = new Handler(){
		   public void handleMessage(Message msg){
		    super.handleMessage(msg);
		    if(msg.what > 0 ){
		     btnCaptcha.setText("重发验证码" + msg.what +"秒");
		    }else{
		     btnCaptcha.setText(getResources().getString(R.string.msg_captcha_resend));
		     btnCaptcha.setEnabled(true);
		     findViewById(R.id.btnPassword).setEnabled(true);
		     timer.cancel();
		    }
		   }
		  };


	@Override
	public void onClick(View v) {
		
		switch( v.getId()){
		
		case R.id.btnCaptcha:
			String strMobile = ((EditText) findViewById(R.id.Mobile)).getText().toString();
			// The countdown starts and the button is disabled before the request is sent, and only
			// when the mobile passes the pattern.
			if (VerifyUtils.doVerifyRequired(this, strMobile,
					"^(((13[0-9])|(14[0-9])|(15([0-3]|[5-9]))|(17[0-9])|(18[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$",
					"手机号码不能为空", "手机号码格式或长度不正确")) {
				TestTimer();
				btnCaptcha.setEnabled(false);
				NiuDataParser niuDataParser = 
						new NiuDataParser(102);
				niuDataParser.setData("mobile", ((EditText) findViewById(R.id.Mobile)).getText());
				// The mobile goes with bizCode "2" under the same service code 102 that
				// NiuAsyncHttp receives.
				niuDataParser.setData("bizCode", "2");
				NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(102,this);
				niuAsyncHttp.doCommunicate(niuDataParser.getData());
			}
			break;
		case R.id.btnPassword:
			if (doVerify()) {
				NiuDataParser niuDataParser = 
						new NiuDataParser(104);
				niuDataParser.setData("mobile", ((EditText) findViewById(R.id.Mobile)).getText().toString());
				niuDataParser.setData("captcha", ((EditText) findViewById(R.id.Captcha)).getText().toString());
				niuDataParser.setData("newPassword", ((EditText) findViewById(R.id.PasswordOne)).getText().toString());
				NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(104,this);
				niuAsyncHttp.doCommunicate(niuDataParser.getData());
			}
			break;
		case R.id.btn_back_activity:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		break;
		}
	}
	
	/**
	 * Runs three VerifyUtils checks in order, each able to show its own message, but only the
	 * password check's return value seeds the result.
	 */
	private boolean doVerify() {
		
		VerifyUtils.doVerifyRequired(this,
				((EditText)findViewById(R.id.Mobile)).getText().toString(),
				"^(((13[0-9])|(14[0-9])|(15([0-3]|[5-9]))|(17[0-9])|(18[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$",
				"手机号码不能为空",
				"手机号码格式或长度不正确");
			
		VerifyUtils.doVerifyRequired(this,
				((EditText) findViewById(R.id.Captcha)).getText().toString(),
				"^[0-9]*$",
				"验证码不能为空",
				"验证码格式或长度不正确");
		
		boolean result = VerifyUtils.doVerifyRequired(this,
			((EditText) findViewById(R.id.PasswordOne)).getText().toString(),
			"^\\w{6,20}$",
			"密码不能为空",
			"请设置 6-20 位密码");
		
		// Before any captcha has arrived _strCaptcha is null, so equals is false and the result
		// becomes false.
		if(!((EditText) findViewById(R.id.Captcha)).getText().toString().equals(this._strCaptcha)){
			Toast.makeText(this, "手机验证码不正确", Toast.LENGTH_LONG).show();
			result = false;
		}

		return result;
	}

	/**
	 * Each call creates a new Timer whose task first runs after one second and then repeats every
	 * second.
	 */
	public void TestTimer() {

		timer = new Timer();
		TimerTask timerTask = new TimerTask() {

			// 剩余秒数
			int remaining = 30;

			@Override
			public void run() {
				Message msg = new Message();
				// Post-decrement sends 30 first, then 29 and so on, so the 0 that ends the
				// countdown arrives about 31 seconds after the click.
				msg.what = remaining--;
				handler.sendMessage(msg);
			}
		};
		timer.schedule(timerTask, 1000, 1000);
	}
}
