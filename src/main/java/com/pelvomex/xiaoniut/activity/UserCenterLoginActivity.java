/*
 * Runs the login screen. A login click checks the network and both fields, shows a progress dialog
 * and sends the mobile and password as service 101 through NiuAsyncHttp. setResultJsonData then
 * takes the response. On success it stores the token and user info, logs into the Easemob chat
 * server when the branch version is 4, and may show an upgrade dialog. After that it moves on at
 * once, or from the dialog's buttons. The pd and niuDialog fields and the progressShow flag carry
 * state between the click, the response and the chat callbacks, and the RE_LOGIN intent extra
 * changes both the exit path and the back key.
 */
package com.pelvomex.xiaoniut.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.application.NiuHXSDKHelper;
import com.pelvomex.xiaoniut.database.UserDao;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.easemob.applib.controller.HXSDKHelper;
import com.pelvomex.xiaoniut.model.User;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.LogUtils;
import com.pelvomex.xiaoniut.utils.TDevice;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.widgets.CustomRelativeLayout;
import com.pelvomex.xiaoniut.widgets.ReboundScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterLoginActivity extends NiuBaseActivity implements
		View.OnClickListener, CustomRelativeLayout.onKybdsChangeListener {

	/**
	 * Created only when a login click passes validation, and setResultJsonData and the chat
	 * callbacks dismiss it, so they rely on a request having been sent from this instance first.
	 */
	private ProgressDialog pd = null;
	/**
	 * Becomes non-null when CheckVersion shows the upgrade dialog, and setResultJsonData then
	 * leaves proceedAfterLogin to that dialog's buttons.
	 */
	private NiuDialog niuDialog = null;
	private ImageView img_logo;
	private ReboundScrollView scrollView;
	private ViewTreeObserver vto;
	private LinearLayout linear;
	private Button btnLogin;
	/**
	 * Set true on each login click and false when the progress dialog is cancelled; the chat-login
	 * success callback skips its loading work while it is false.
	 */
	private boolean progressShow;

	private String currentUsername;
	private String currentPassword;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_uc_login);
		img_logo = (ImageView) findViewById(R.id.logo);
		linear = (LinearLayout) findViewById(R.id.linearView);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		String mobile = NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("loginMobile");
		((EditText) findViewById(R.id.Mobile)).setText(TextUtils.isEmpty(mobile) ? "" : mobile);
		((EditText) findViewById(R.id.Mobile)).addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,int count) {
				((EditText) findViewById(R.id.Password)).setText(null);
			}
		});
		btnLogin.setOnClickListener(this);
		findViewById(R.id.ForgetPassword).setOnClickListener(this);
		findViewById(R.id.Register).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	
	/**
	 * A body code of 0 or above counts as success, so 0 logs in and -1 takes the failure branch; a
	 * null response or missing body also fails, and alertMessage is then passed null.
	 */
	public void setResultJsonData(JsonObject resultData) {

		JsonObject jsonBody = resultData != null ? (JsonObject) resultData.get("body") : null;
		
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {

			JsonObject jsonHeader = (JsonObject) resultData.get("header");
			((NiuApplication) getApplication()).setServiceToken(jsonHeader.get("token").getAsString());
			NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("token",jsonHeader.get("token").getAsString());
			UserInfo userInfo = Utils.getObjectFromJson(((JsonObject) jsonBody.get("content")).get("userInfo"),UserInfo.class);
			NiuApplication.getInstance().setUserInfo(userInfo);
			if (NiuApplication.getInstance().getBranchVersion() == 4) {//包中含有IM则登陆IM
				// The chat login is asynchronous, so initDB and the version check run before its
				// callback fires.
				bindLoginSNS(userInfo.getUserID());
			}
			NiuApplication.getInstance().initDB();
			
			//检查版本
			String version = jsonHeader.get("version").getAsString();
			// The ignore button in CheckVersion sets "UPLOAD" to true, after which later logins
			// skip the version check entirely.
			boolean isUpload = NiuApplication.getInstance().getSharedPreferencesUtils().loadBooleanSharedPreference("UPLOAD");
			if (!isUpload)
				CheckVersion(version);

			if (!isFinishing() && pd.isShowing()) {
				pd.dismiss();
			}
			// When CheckVersion showed a dialog, its buttons call proceedAfterLogin instead;
			// otherwise the screen moves on here.
			if (niuDialog == null) {
				proceedAfterLogin();
			}
		} else {
			if (!isFinishing() && pd.isShowing()) {
				pd.dismiss();
			}
			// Re-enabling the button lets the user retry after a failed login.
			findViewById(R.id.btnLogin).setEnabled(true);
			ViewUtils.alertMessage(this, jsonBody);
		}
	}
	/**
	 * With RE_LOGIN set the activity only finishes, revealing the screen beneath it; otherwise it
	 * opens SplashScreenActivity first.
	 */
	private void proceedAfterLogin() {
		if (!getIntent().getBooleanExtra("RE_LOGIN", false)) {
			Intent intent = new Intent(this, SplashScreenActivity.class);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * 登录IM服务器
	 * @param userID
	 */
	private void bindLoginSNS(final String userID){
		// The chat account name is the user ID lower-cased and the password is the ID unchanged,
		// the same pair stored on success.
		EMChatManager.getInstance().login(userID.toLowerCase(), userID, new EMCallBack() {
			
			@Override
			public void onSuccess() {
				LogUtils.printLog(UserCenterLoginActivity.class,"登陆环信服务器成功！");
				if (progressShow) {
					NiuApplication.getInstance().setUserName(userID.toLowerCase());	// 默认用户名
					NiuApplication.getInstance().setPassword(userID);		// 默认密码
					try {
						// ** manually load all local groups and conversations
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						// 初始化联系人本地数据
						initializeContacts();

					} catch (Exception e) {
						// A loading failure dismisses the progress dialog, logs out of chat, shows
						// a toast and returns before the nickname update; this UI work goes
						// through runOnUiThread.
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								pd.dismiss();
								NiuHXSDKHelper.getInstance().logout(true,null);
								Toast.makeText(getApplicationContext(),R.string.login_failure_failed, Toast.LENGTH_LONG).show();
							}
						});
						return;
					}
					
					// 更新当前用户的nickname
					boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(NiuApplication.currentUserNick.trim());
					if (!updatenick) {
						Log.e("userCenterLoginActivity", "update current user nick fail");
					}
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				
				LogUtils.printLog(UserCenterLoginActivity.class,"登陆环信服务器失败！");
				// Failures are only logged; the early return leaves nothing further to skip either
				// way.
				if (!progressShow) {
					return;
				}
			}
		});
	}
	

	/**
	 * Builds five fixed entries, each keyed by its own username string, puts the map into the chat
	 * helper's memory and then saves the same values through UserDao.
	 */
	private void initializeContacts() {
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new _friends");
		String strChat = getResources().getString(R.string.item_new_friends_and_notify);
		newFriends.setNick(strChat);
		userlist.put("item_new _friends", newFriends);
		// 添加"同事"
		User colleague = new User();
		String strGroup = getResources().getString(R.string.item_colleague);
		colleague.setUsername("item_colleague");
		colleague.setNick(strGroup);
		colleague.setHeader("");
		userlist.put("item_colleague", colleague);
		// 添加"老乡"
		User paisan = new User();
		String strPaisan = getResources().getString(R.string.item_paisan);
		paisan.setUsername("item_paisan");
		paisan.setNick(strPaisan);
		paisan.setHeader("");
		userlist.put("item_paisan", paisan);
		// 添加"委托"
		User tradePurview = new User();
		String strTradePurview = getResources().getString(R.string.item_trade_purview);
		tradePurview.setUsername("item_trade_purview");
		tradePurview.setNick(strTradePurview);
		tradePurview.setHeader("");
		userlist.put("item_trade_purview", tradePurview);
		// 添加"所加群列表"
		User groups = new User();
		String strGroups = getResources().getString(R.string.item_groups);
		groups.setUsername("item_groups");
		groups.setNick(strGroups);
		groups.setHeader("");
		userlist.put("item_groups", groups);
		// 存入内存
		((NiuHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}

	/**
	 * Re-enables the login button, then shows the upgrade dialog only for a non-empty version that
	 * differs, ignoring case, from "1.5.3"; "1.5.3" leaves niuDialog null, while "1.6.0" shows the
	 * dialog.
	 */
	public void CheckVersion(String version) {
		findViewById(R.id.btnLogin).setEnabled(true);

		if (!TextUtils.isEmpty(version) && !"1.5.3".equalsIgnoreCase(version)) {
			niuDialog = ViewUtils.showNiuDialog(this,
					getResources().getString(R.string.title_dialog),
					getResources().getString(R.string.desc_upload_text_2),
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The download choice fetches the download URL, then still closes the
							// dialog and continues past login.
							ViewUtils.getDownloadUrl(UserCenterLoginActivity.this);
							niuDialog.dismiss();
							proceedAfterLogin();
						}
					}, getResources()
							.getString(R.string.desc_upload_btn),
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Ignoring saves "UPLOAD" as true, so later logins do not call
							// CheckVersion again.
							NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("UPLOAD", true);
							niuDialog.dismiss();
							proceedAfterLogin();
						}
					},
					getResources()
							.getString(R.string.desc_ignore_upload),
					false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			// The network check comes first, then both fields are trimmed, and an empty one stops
			// the click with a toast.
			if (!TDevice.isNetWorkConnected(this)) {
				Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
				return;
			}
			currentUsername = ((EditText) findViewById(R.id.Mobile)).getText().toString().trim();
			currentPassword = ((EditText) findViewById(R.id.Password)).getText().toString().trim();
			if (TextUtils.isEmpty(currentUsername)) {
				Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(currentPassword)) {
				Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			// The button stays disabled until the failure branch or CheckVersion re-enables it,
			// which blocks a second request meanwhile.
			findViewById(R.id.btnLogin).setEnabled(false);
			progressShow = true;
			pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(false);
			// Cancelling only clears progressShow; the HTTP request still completes and
			// setResultJsonData still runs.
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					progressShow = false;
				}
			});
			pd.setMessage(getString(R.string.Is_landing));
			pd.show();
			
			// The mobile is saved before the request, so it is prefilled next time even if this
			// login fails.
			NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("loginMobile", currentUsername);
			
			// The same service code 101 is given to both the parser and NiuAsyncHttp.
			NiuDataParser niuDataParser = new NiuDataParser(101);
			niuDataParser.setData("mobile", currentUsername);
			niuDataParser.setData("password", currentPassword);
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(101,this);
			niuAsyncHttp.doCommunicate(niuDataParser.getData());
			break;
		case R.id.ForgetPassword:
			Intent intent = new Intent(this,UserCenterPasswordActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.Register:
			Intent intent1 = new Intent(this,UserCenterRegisterActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		}
	}

	/**
	 * Posts to a Handler on the calling thread's looper and scrolls to 1000 minus the view's
	 * height, clamped at 0: a height of 600 scrolls to 400, and a height of 1200 to 0.
	 */
	public static void scrollToBottom(final View scroll, final View inner) {

		Handler mHandler = new Handler();

		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				int offset = 1000 - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}
				scroll.scrollTo(0, offset);
			}
		});
	}

	/**
	 * Counts every key press on this screen, not only back presses.
	 */
	public int count;
	public boolean isExit;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isTokenNull = getIntent().getBooleanExtra("RE_LOGIN", false);

		count++;

		if (isTokenNull) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				// Since count includes every earlier key, this branch runs once any key has been
				// pressed before this back press; it clears the token, pops all activities and
				// ends the process.
				if (count > 1) {
					NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("token", "");
					NiuApplication.getInstance().getActivityManager().popAllActivityExceptOne(UserCenterLoginActivity.class);
					NiuApplication.getInstance().getActivityManager().popAllActivity();
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
					isExit = super.onKeyDown(keyCode, event);
				} else {
					// The first press only shows a toast and consumes the event by returning true.
					Toast.makeText(this, "再按一次退出软件", Toast.LENGTH_LONG).show();
					isExit = true;
				}

			} else {
				return super.onKeyDown(keyCode, event);
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}

		return isExit;

	}

	@Override
	public void onKeyBoardStateChange(int state) {
		switch (state) {
		// Only states -3 and -2 are handled; any other value does nothing.
		case -3:
			scrollToBottom(scrollView, linear);
			break;
		case -2:
			scrollView.fullScroll(View.FOCUS_UP);
			break;
		}

	}

}
