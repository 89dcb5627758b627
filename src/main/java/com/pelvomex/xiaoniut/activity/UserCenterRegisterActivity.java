/*
 * Registration screen that sends two requests, both built with NiuDataParser and sent with
 * NiuAsyncHttp: service 102 asks for a verification code, and service 100 registers the user.
 * Responses come back into setResultJsonData together with that service number. Two fields tie the
 * steps together. _strCaptcha is filled by the 102 response and later checked by doVerify. timer
 * is started by TestTimer, drives a 30-second countdown on the code button through handler, and is
 * cancelled either when the countdown ends or when a response fails.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.inputverification.VerifyUtils;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

public class UserCenterRegisterActivity extends NiuBaseActivity implements View.OnClickListener {
  /**
   * Stays null until a 102 response arrives, and String.equals(null) is false, so doVerify rejects
   * registration until a code has been received.
   */
  private String _strCaptcha = null;
  private Button btnCaptcha  = null;
  NiuDataParser niuDataParser = null;
  NiuAsyncHttp niuAsyncHttp = null;  
  private CheckBox checkBox;
  private TextView agreement_detail_link;
  
  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(R.layout.activity_uc_register);
    btnCaptcha = (Button)findViewById(R.id.btnCaptcha);
    ((TextView) findViewById(R.id.activity_title)).setText(this.getTitle());
    checkBox = (CheckBox) findViewById(R.id.chkItem);
    checkBox.setChecked(true);
    checkBox.setOnClickListener(this);
    agreement_detail_link = (TextView) findViewById(R.id.agreement_detail_link);
    agreement_detail_link.setOnClickListener(this);
    findViewById(R.id.btn_back_activity).setOnClickListener(this);
    findViewById(R.id.btnRegister).setOnClickListener(this);
    btnCaptcha.setOnClickListener(this);
  }

  /**
   * Picks the branch by nService, which is the number the request was built with: 100 for
   * registration and 102 for the code.
   */
  public void setResultJsonData(JsonObject resultData, int nService) {
    JsonObject response_body = null;
    JsonObject response_content = null;
    if(resultData != null)
      response_body = (JsonObject) resultData.get("body");
    // A missing body or a negative "code" counts as failure: it shows the alert, restores the code
    // button and stops the countdown, so the user can ask again right away.
    if(response_body == null || response_body.get("code").getAsInt() < 0){
      ViewUtils.alertMessage(this, response_body);
      findViewById(R.id.btnCaptcha).setEnabled(true);
      ((Button)findViewById(R.id.btnCaptcha)).setText(getResources().getString(R.string.button_captcha));
      timer.cancel();
      return;
    }
    // "content" may be JSON null, and then response_content stays null.
    if(!(response_body.get("content") instanceof JsonNull))
      response_content = (JsonObject) response_body.get("content");

    switch (nService) {
    case 100:
      // On success, the token is read from the response header, not from the body. It is stored in
      // the application and also saved to shared preferences under "token".
      JsonObject response_header      = (JsonObject) resultData.get("header");
      ((NiuApplication)getApplication()).setServiceToken(response_header.get("token").getAsString());
      NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("token", response_header.get("token").getAsString());
      ((NiuApplication)getApplication()).setUserInfo(Utils.getObjectFromJson(response_content.get("userInfo"), UserInfo.class));
      NiuApplication.getInstance().initDB();
      Intent intent = new Intent(this, MainActivity.class);
      // Only branch version 3 adds the Show_UserCenterUpdate extra to the MainActivity intent.
      if (NiuApplication.getInstance().getBranchVersion() == 3) {
      	intent.putExtra("Show_UserCenterUpdate", true);
      }
      startActivity(intent);
      // Pops the login screen from the activity manager, and finish closes this screen, so
      // MainActivity is left on top.
      NiuApplication.getInstance().getActivityManager().popActivity(UserCenterLoginActivity.class);
      finish();
      break;
    case 102:
      // Keeps the code the server returned so doVerify can compare it with what the user types.
      _strCaptcha = response_content.get("captcha").getAsString();
      break;
    default:
      break;
    }
  }
  
  /**
   * Built during activity construction, so handleMessage runs on the main thread and can change
   * views that the Timer thread must not touch; msg.what holds the seconds left.
   */
  private Handler handler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if(msg.what > 0) {//更新Button Text的数字
        btnCaptcha.setText("重发验证码" + msg.what + "秒");
      }else{
        btnCaptcha.setText(getResources().getString(R.string.button_captcha));
        btnCaptcha.setEnabled(true);
        findViewById(R.id.btnRegister).setEnabled(true);
        timer.cancel();
      }
    }
  };
  private Timer timer;
  /**
   * The counter starts at 30, and the first tick comes after 1 second, then one every second. It
   * sends 30, 29, ..., 1 and then 0, so the label counts 30 down to 1 and resets about 31 seconds
   * after the click.
   */
  public void TestTimer(){
    timer = new Timer();
    TimerTask timerTask = new TimerTask() {
      int i = 30;
      @Override
      public void run() {
        Message msg = new Message();
        // The post-decrement sends the current value and then lowers it for the next tick.
        msg.what = i --;
        handler.sendMessage(msg);
      }
    };
    timer.schedule(timerTask, 1000, 1000);
  }
  @Override
  public void onClick(View v) {
    switch(v.getId()){
    case R.id.chkItem:
      // Register stays enabled only while the agreement box is checked.
      if(checkBox.isChecked()){
    	 findViewById(R.id.btnRegister).setEnabled(true);
      }else{
    	 findViewById(R.id.btnRegister).setEnabled(false);
      }
      break;
    case R.id.btnCaptcha:
      String strMobile = ((EditText)findViewById(R.id.Mobile)).getText().toString();
      // Accepts 13x, 14x, 15x (except 154), 17x and 18x followed by 8 digits, or 0 plus 2 digits,
      // a dash and 8 digits, or 0 plus 3 digits, a dash and 7 digits. If the number fails, break
      // skips both the countdown and the request.
      if(!VerifyUtils.doVerifyRequired(this, strMobile, "^(((13[0-9])|(14[0-9])|(15([0-3]|[5-9]))|(17[0-9])|(18[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$",
        "手机号码不能为空", "手机号码格式或长度不正确"))
        break;
      // The countdown starts before the request is sent; a failed 102 response cancels it in
      // setResultJsonData.
      TestTimer();
      btnCaptcha.setEnabled(false);
      
      niuDataParser = new NiuDataParser(102);
      niuDataParser.setData("mobile",((EditText)findViewById(R.id.Mobile)).getText());
      niuDataParser.setData("bizCode","1");
      niuAsyncHttp = new NiuAsyncHttp(102, this);
      niuAsyncHttp.doCommunicate(niuDataParser.getData());
      break;
    case R.id.agreement_detail_link:
    	Intent app_Intent = new Intent(this, ShowUrlActivity.class);
    	app_Intent.putExtra("type", 3);
    	// Opens the agreement page in ShowUrlActivity with type 3 and request code 2.
    	app_Intent.putExtra("Url", "http://www.logistics.example/test/getRegisterAgreemt");
    	startActivityForResult(app_Intent,2);
    	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    	break;
    case R.id.btnRegister:      
      if(doVerify()){
        /***************
        * 获取数据
        */
        niuDataParser = new NiuDataParser(100);
        niuDataParser.setData("name",((EditText)findViewById(R.id.UserName)).getText().toString());
        niuDataParser.setData("mobile",((EditText)findViewById(R.id.Mobile)).getText().toString());
        niuDataParser.setData("captcha",((EditText)findViewById(R.id.Captcha)).getText().toString());
        niuDataParser.setData("password",((EditText)findViewById(R.id.PasswordOne)).getText().toString());
        String recommendCode = ((EditText)findViewById(R.id.Referral)).getText().toString();
        // An empty code sends null for both fields. A code starting with "1" gives type "1" (e.g.
        // "13800000000"), and any other code gives type "2" (e.g. "A1").
        niuDataParser.setData("recommendType",TextUtils.isEmpty(recommendCode) ? null : recommendCode.startsWith("1") ? "1":"2");
        niuDataParser.setData("recommendCode", TextUtils.isEmpty(recommendCode) ? null : recommendCode);
        niuAsyncHttp = new NiuAsyncHttp(100, this);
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
   * Checks run in order and stop at the first failure: name is 1 to 20 word characters, then the
   * mobile number, then the code is digits only, then the password is 6 to 20 word characters, and
   * last the code must equal _strCaptcha.
   */
  private boolean doVerify(){
    if(!VerifyUtils.doVerifyRequired(this, ((EditText)findViewById(R.id.UserName)).getText().toString(),"^\\w{1,20}$","名字不能为空", "名字格式或长度不正确"))
      return false;
    if(!VerifyUtils.doVerifyRequired(this, ((EditText)findViewById(R.id.Mobile)).getText().toString(), "^(((13[0-9])|(14[0-9])|(15([0-3]|[5-9]))|(17[0-9])|(18[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$",
      "手机号码不能为空", "手机号码格式或长度不正确"))
      return false;
    if(VerifyUtils.doVerifyRequired(this, ((EditText)findViewById(R.id.Captcha)).getText().toString(), "^[0-9]*$", "验证码不能为空", "验证码格式或长度不正确")){
      if(!VerifyUtils.doVerifyRequired(this, ((EditText)findViewById(R.id.PasswordOne)).getText().toString(), "^\\w{6,20}$",
        "密码不能为空", "请设置 6-20 位密码"))
        return false;
      // This is the only check here that shows its own Toast.
      if(!((EditText)findViewById(R.id.Captcha)).getText().toString().equals(_strCaptcha)){
        Toast.makeText(this, "手机验证码不正确", Toast.LENGTH_SHORT).show();
        return false;
      }else
        return true;
    }
    // Reached when the code check fails.
    return false;
  }
}
