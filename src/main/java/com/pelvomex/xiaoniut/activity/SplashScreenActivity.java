package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.Utils;

/**
 * 启动页：没有token时进入登录，有token时查询当前用户(112)后进入主页
 */
public class SplashScreenActivity extends NiuBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);

		String strToken = NiuApplication.getInstance().getSharedPreferencesUtils()
				.loadStringSharedPreference("token");
		if (TextUtils.isEmpty(strToken)) {
			toLogin();
			return;
		}
		// The saved token becomes the session token before request 112 is made. If the check
		// fails, the user goes to login instead.
		NiuApplication.getInstance().setServiceToken(strToken);
		NiuDataParser dataParser = new NiuDataParser(112);
		dataParser.setData("token", strToken);
		new NiuAsyncHttp(112, this).doCommunicate(dataParser.getData());
	}

	@Override
	public void setResultJsonData(JsonObject resultData) {
		JsonObject jsonBody = resultData != null ? (JsonObject) resultData.get("body") : null;
		// A missing body or a negative code both send the user to login.
		if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
			toLogin();
			return;
		}
		NiuApplication.getInstance().setUserInfo(Utils.getObjectFromJson(
				((JsonObject) jsonBody.get("content")).get("userInfo"), UserInfo.class));
		// The database is opened after the user info is set, so it belongs to this user.
		NiuApplication.getInstance().initDB();
		startActivity(new Intent(this, MainActivity.class));
		// The splash screen is finished so that back does not return to it.
		finish();
	}

	private void toLogin() {
		startActivity(new Intent(this, UserCenterLoginActivity.class));
		finish();
	}
}
