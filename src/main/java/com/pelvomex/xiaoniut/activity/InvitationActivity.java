/*
 * Sends an invitation to a phone number typed by the user, or hands contact picking to the
 * application through getLinkmanToInvitation. doCommit reads and trims the number, checks it with
 * doVerify, and sends request 1200 with a one-element InvitationInfo list. setResultJsonData turns
 * the reply into an error alert or a success toast. Both search callbacks return false.
 */
package com.pelvomex.xiaoniut.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.inputverification.VerifyUtils;
import com.pelvomex.xiaoniut.model.InvitationInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.ViewUtils;

import java.util.ArrayList;

public class InvitationActivity extends NiuBaseActivity implements SearchView.OnQueryTextListener, View.OnClickListener {

	private NiuDataParser _niuDataParser;

	/**
	 * REQUEST_CODE_LINKMAN is final, so this constructor is where it gets its value of 0.
	 */
	public InvitationActivity() {
		REQUEST_CODE_LINKMAN = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation);

		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InvitationActivity.this.finish();
				InvitationActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		initView();
	}

	private void initView() {
		findViewById(R.id.Invitation_to_contacts).setOnClickListener(this);

		findViewById(R.id.Invitation_phone_join).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InvitationActivity.this.doCommit();
			}
		});
	}

	/**
	 * A null reply, a missing body or code < 0 all count as failure. The alert shows body's "desc"
	 * when it is present and non-empty, and the unknown-error string otherwise.
	 */
	public void setResultJsonData(JsonObject resultData) {
		JsonObject jsonBody = null;

		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}

		// 如果失败
		if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
			String strMessage = "";

			// The try makes any error while reading "desc", such as a non-string value, fall back
			// to the unknown-error text.
			try {
				if (jsonBody == null || ((JsonObject) jsonBody).equals("null") || ((JsonObject) jsonBody).get("desc") == null
						|| TextUtils.isEmpty(((JsonObject) jsonBody).get("desc").getAsString())) {
					strMessage = getResources().getString(R.string.desc_unknow_error);
				} else {
					strMessage = ((JsonObject) jsonBody).get("desc").getAsString();
				}
			} catch (Exception ex) {
				strMessage = getResources().getString(R.string.desc_unknow_error);
			}
			ViewUtils.alertMessage(this, strMessage);
		} else {
			Toast.makeText(this, "邀请成功！", Toast.LENGTH_LONG).show();
		}
	}

	private void doCommit() {

		// The number is trimmed before both verification and sending.
		String mobile = ((EditText) findViewById(R.id.edit_phone)).getText().toString().trim();

		if (doVerify(mobile)) {
			// 调用后台API发送邀请
			_niuDataParser = new NiuDataParser(1200);
			// The API takes a list of invitations, and this path always sends exactly one.
			ArrayList<InvitationInfo> arrInvitationInfo = new ArrayList<InvitationInfo>();
			
			InvitationInfo invitationInfo = new InvitationInfo();
			invitationInfo.setMobile(mobile.toString());
			arrInvitationInfo.add(invitationInfo);

			_niuDataParser.setData("arrInvitationInfo", arrInvitationInfo);
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1200, this);//后台请求
			niuAsyncHttp.doCommunicate(_niuDataParser.getData());//传递后台需要的参数
		}

	}

	/**
	 * 验证 手机号码
	 * 
	 * @param mobile
	 * 
	 * @return 号码是否有效
	 */
	private boolean doVerify(String mobile) {

		boolean bReturn = false;

		// The do/while(false) block lets each failed check break out with bReturn still false, so
		// only the first failing check alerts.
		do {
			// 判断 手机号码 是否为空
			if (TextUtils.isEmpty(mobile)) {
				ViewUtils.alertMessage(this, "请输入正确的手机号码");
				break;
			}

			// 判断 手机号码 是否符合要求
			String strMobile = "^(((13[0-9])|(14[0-9])|(15([0-3]|[5-9]))|(17[0-9])|(18[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";
			// A negative result means no match. The pattern accepts 11-digit mobiles with a 13,
			// 14, 15 (except 154), 17 or 18 prefix, or landlines like 0xx-xxxxxxxx or
			// 0xxx-xxxxxxx.
			if (VerifyUtils.verify(mobile, strMobile) < 0) {
				ViewUtils.alertMessage(this, "请输入正确的手机号码");
				break;
			}

			bReturn = true;

		} while (false);

		return bReturn;
	}

	public final int REQUEST_CODE_LINKMAN;

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.Invitation_to_contacts:
			((NiuApplication) getApplication()).getLinkmanToInvitation(this, REQUEST_CODE_LINKMAN, "InvitationActivity");
			break;

		default:
			break;
		}
	}

}
