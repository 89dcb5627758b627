/*
 * Shows the signed-in user's profile, built from the UserInfo held by NiuApplication, and sends
 * each tapped row to its own screen. When a child screen returns RESULT_OK, it redraws the
 * profile. A return from the shop screen first reloads the user info from the server. Results from
 * the server arrive in setResultJsonData, which stores the new UserInfo and calls initData again.
 * Logout clears the saved token, pops every tracked activity and opens the login screen.
 */
package com.pelvomex.xiaoniut.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.easemob.EMCallBack;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.application.NiuHXSDKHelper;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.NiuItem;

public class UserCenterActivity extends NiuBaseActivity implements
		OnClickListener {
	/**
	 * Becomes true once any child screen returns RESULT_OK, and stays true. The back button reads
	 * it to pass RESULT_OK on to whoever opened this screen.
	 */
	private boolean isUpdate; // 判断是否已经进入信息修改页面
	public static final int ACTIVITY_RESULT_CODE = 1;

	protected ImageLoader _imageLoader = ImageLoader.getInstance();

	/**
	 * One Intent field is shared by every onClick branch and the logout callbacks, and each of
	 * them replaces it before use.
	 */
	Intent intent = null;
	/**
	 * Kept as a field because the dialog's own button listeners need it to dismiss the dialog
	 * after showNiuDialog has returned it.
	 */
	NiuDialog niuDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_center);

		((TextView) findViewById(R.id.activity_title))
				.setText(this.getTitle());

		initData();
		findViewById(R.id.btn_activity_niushop).setOnClickListener(this); // 牛商城
		findViewById(R.id.Invitation_join).setOnClickListener(this); // 邀请加入
		findViewById(R.id.btn_activity_uc).setOnClickListener(this); // 实名信息
		findViewById(R.id.JoinToCompany).setOnClickListener(this); // 加入公司
		findViewById(R.id.CompanyName).setOnClickListener(this); // 公司信息内容
		findViewById(R.id.UpdatePassword).setOnClickListener(this); // 修改密码
		findViewById(R.id.btnLogout).setOnClickListener(this);

		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		findViewById(R.id.btn_edit_activity).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child screens change nothing. Calling setResult here means the
		// caller also sees RESULT_OK if this screen is closed by the system back key rather than
		// btn_back_activity.
		if (resultCode == RESULT_OK) {
			isUpdate = true;
			setResult(RESULT_OK, new Intent());
			// Request code 2 comes only from the shop launch in onClick, and it triggers a server
			// reload. Code 1 screens only cause a redraw from the UserInfo already held by the
			// application.
			if (requestCode == 2) {
				getUserInfo();
			} else {
				initData();
			}
		}
	}

	// 查询牛顿返回用户信息
	private void getUserInfo() {
		// 获取token
		String strToken = NiuApplication.getInstance().getSharedPreferencesUtils()
				.loadStringSharedPreference("token");
		// With no saved token, for example after logout stored "", no request is sent and the
		// screen keeps its current data.
		if (!TextUtils.isEmpty(strToken)) {
			// Request type 112 is used both for the parser and for NiuAsyncHttp, and the token is
			// its only field. setResultJsonData below reads the reply's body/content/userInfo
			// layout.
			NiuDataParser dataParser = new NiuDataParser(112);
			dataParser.setData("token", strToken);
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(112, this);
			niuAsyncHttp.doCommunicate(dataParser.getData());

		}
	}

	@Override
	public void setResultJsonData(JsonObject result_json) {
		JsonObject contentJson = null;
		JsonObject jsonBody = null;
		if (result_json != null) {
			jsonBody = (JsonObject) result_json.get("body");
		}
		// A null result, a missing "body" or a negative "code" goes to the alert, and stored user
		// info is left as it is.
		if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
			ViewUtils.alertMessage(this, jsonBody);
		} else {
			// Both a missing "content" (get returns null, and the cast keeps null) and an explicit
			// JSON null leave contentJson null. In that case the stored UserInfo is not replaced,
			// but the screen is still redrawn.
			if (!(jsonBody.get("content") instanceof JsonNull)) {
				contentJson = (JsonObject) jsonBody.get("content");
			}
			if (contentJson != null) {
				NiuApplication.getInstance().setUserInfo(
						(UserInfo) Utils.getObjectFromJson(
								contentJson.get("userInfo"), UserInfo.class)); // 更新用户信息
			}
			initData();
		}
	}

	/**
	 * With no UserInfo in the application, the method does nothing and every view keeps its layout
	 * defaults or earlier content. Each call sets visibility both ways, so it can be rerun after
	 * any update.
	 */
	public void initData() {
		UserInfo _userInfo = ((NiuApplication) this.getApplication())
				.getUserInfo();
		// 显示用户信息
		if (_userInfo != null) {
			// 显示用户头像
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.header_none) // 设置图片下载期间显示的图片
					.showImageOnFail(R.drawable.header_none) // 设置图片加载或解码过程中发生错误显示的图片
					.showImageForEmptyUri(R.drawable.header_none) // 设置图片Uri为空或是错误的时候显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(10)) // 显示圆角图片
					.build();
			// Passes the portrait URL to the shared ImageLoader. It shows header_none while
			// loading, on failure, or for an empty URL, and caches the result in memory and on
			// disk.
			_imageLoader.displayImage(_userInfo.getPortraitPhotoUrl(),
					(ImageView) findViewById(R.id.Photo), options);

			((TextView) findViewById(R.id.niudun_tv)).setTextSize(16);
			((TextView) findViewById(R.id.niudun_value)).setText(DisplayUtils
					.getDecimalFormatStr(_userInfo.getNiudun(), 2));
			// 显示用户名称
			((TextView) findViewById(R.id.Name)).setText(_userInfo
					.getUserName());
			// 显示用户身份
			if (_userInfo.getCompanyInfo() != null && _userInfo.getCompanyInfo().getIsVip()) {
				findViewById(R.id.vipImg).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.vipImg).setVisibility(View.GONE);
			}

			// 显示是否实名
			if (_userInfo.getIsRealname()) {
				findViewById(R.id.realnameimg).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.realnameimg).setVisibility(View.GONE);
			}
			// 加入公司
			if (_userInfo.getCompanyInfo() != null && _userInfo.getCompanyInfo().getOrgType()
					.equalsIgnoreCase(CompanyInfo.natural_person)) {

				findViewById(R.id.JoinToCompany).setVisibility(View.VISIBLE);
				findViewById(R.id.CompanyName).setVisibility(View.GONE);
				findViewById(R.id.Role).setVisibility(View.GONE);
				findViewById(R.id.Tel).setVisibility(View.GONE);
				findViewById(R.id.CompanyAddress).setVisibility(View.GONE);

			} else {
				// When there is no company at all, this return also skips the ID number, mobile
				// and address rows below, so they keep whatever they last showed.
				if(_userInfo.getCompanyInfo() == null){
					return;
				}
				findViewById(R.id.JoinToCompany).setVisibility(View.GONE);
				findViewById(R.id.CompanyName).setVisibility(View.VISIBLE);
				((NiuItem) findViewById(R.id.CompanyName))
						.setContent(!TextUtils.isEmpty(_userInfo
								.getCompanyInfo().getCompanyName()) ? _userInfo
								.getCompanyInfo().getCompanyName() : "");
				// The divider under the company name row is turned on only if a phone or an
				// address row is shown. Nothing here turns it off again.
				if (_userInfo.getCompanyInfo().getLinkmanInfo() != null
						&& !TextUtils.isEmpty(_userInfo.getCompanyInfo()
								.getLinkmanInfo().getTel())) {
					((NiuItem) findViewById(R.id.CompanyName))
							.setLineVisibility(View.VISIBLE);
					((NiuItem) findViewById(R.id.Tel))
							.setVisibility(View.VISIBLE);
					((NiuItem) findViewById(R.id.Tel))
							.setContent(_userInfo.getCompanyInfo()
									.getLinkmanInfo().getTel());
				} else {
					((NiuItem) findViewById(R.id.Tel))
							.setVisibility(View.GONE);
				}
				if (_userInfo.getCompanyInfo().getAddressInfo() != null
						&& !TextUtils.isEmpty(_userInfo.getCompanyInfo()
								.getAddressInfo().getFullAddress())) {
					((NiuItem) findViewById(R.id.CompanyName))
							.setLineVisibility(View.VISIBLE);
					((NiuItem) findViewById(R.id.CompanyAddress))
							.setVisibility(View.VISIBLE);
					((NiuItem) findViewById(R.id.CompanyAddress))
							.setContent(_userInfo.getCompanyInfo()
									.getAddressInfo().getFullAddress());
				} else {
					((NiuItem) findViewById(R.id.CompanyAddress))
							.setVisibility(View.GONE);
				}
			}

			// 显示用户身份证
			if (!TextUtils.isEmpty(_userInfo.getIdNumber())) {
				((NiuItem) findViewById(R.id.IDNumber)).setContent(_userInfo
						.getIdNumber());
				// A real-named user's ID row is locked, with no icon and no click. Otherwise it
				// shows a pending-review label and opens the real-name-only editor on tap.
				if (_userInfo.getIsRealname()) {
					((NiuItem) findViewById(R.id.IDNumber)).hideOperationIcon();
					findViewById(R.id.IDNumber).setClickable(false);
				} else {
					((NiuItem) findViewById(R.id.IDNumber))
							.setExtContent("等待审核");
					((TextView) ((NiuItem) findViewById(R.id.IDNumber))._extContent)
							.setTextColor(getResources().getColor(R.color.g3));
					((NiuItem) findViewById(R.id.IDNumber))
							.setOperationIcon(R.drawable.btn_detail_selector);
					findViewById(R.id.IDNumber).setOnClickListener(this);
				}
			} else {
				((NiuItem) findViewById(R.id.IDNumber))
						.setContent(getResources().getString(
								R.string.desc_unregistered_idNumber)); // 无身份证号码
				((NiuItem) findViewById(R.id.IDNumber)).setExtContent("申请实名认证");
				((TextView) ((NiuItem) findViewById(R.id.IDNumber))._extContent)
						.setTextColor(getResources().getColor(R.color.g3));
				((NiuItem) findViewById(R.id.IDNumber))
						.setOperationIcon(R.drawable.btn_detail_selector);
				// No ID number on file: the row shows a placeholder and an apply prompt, and
				// tapping it opens the same real-name-only editor.
				findViewById(R.id.IDNumber).setOnClickListener(this);
			}

			// 显示手机号码
			((NiuItem) findViewById(R.id.Mobile)).setContent(_userInfo
					.getMobile());
			// 显示用户地址
			if (_userInfo.getAddressInfo() != null) {
				((NiuItem) findViewById(R.id.Address)).setContent(_userInfo
						.getAddressInfo().getFullAddress());
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Screens opened with startActivityForResult report back through onActivityResult.
		// Invitation and password use startActivity, so their results are never seen here.
		switch (v.getId()) {
		case R.id.btn_activity_uc: // 进个人信息修改
			intent = new Intent(UserCenterActivity.this,
					UserCenterUpdateActivity.class);
			startActivityForResult(intent, ACTIVITY_RESULT_CODE);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.IDNumber: // 身份证
			intent = new Intent(UserCenterActivity.this,
					UserCenterUpdateActivity.class);
			// REALNAME_ONLY tells UserCenterUpdateActivity to show only the real-name part.
			this.intent.putExtra("REALNAME_ONLY", true);
			startActivityForResult(intent, ACTIVITY_RESULT_CODE);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.btn_activity_niushop: // 牛商城
			intent = new Intent(UserCenterActivity.this,
					ShowUrlActivity.class);
			// Request code 2 here is what makes onActivityResult reload user info from the server
			// instead of only redrawing.
			this.intent.putExtra("type", 2);
			this.intent.putExtra("Url", "http://www.shop.example/pointsmall");
			startActivityForResult(intent, 2);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.Invitation_join: // 邀请加入
			intent = new Intent(UserCenterActivity.this,
					InvitationActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;

		case R.id.JoinToCompany: // 加入公司
			intent = new Intent(UserCenterActivity.this,
					UserCenterJoinCompanyActivity.class);
			// FROM_ACTIVITY tells the join-company screen which screen opened it.
			intent.putExtra("FROM_ACTIVITY", "UserCenterActivity");
			startActivityForResult(intent, ACTIVITY_RESULT_CODE);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.CompanyName: // 公司信息
			intent = new Intent(UserCenterActivity.this,
					CompanyDetailActivity.class);
			intent.putExtra("FROM_ACTIVITY", "UserCenterActivity");
			startActivityForResult(intent, ACTIVITY_RESULT_CODE);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.UpdatePassword: // 修改密码
			intent = new Intent(UserCenterActivity.this,
					UserCenterPasswordActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.btnLogout: // 退出
			niuDialog = ViewUtils.showNiuDialog(UserCenterActivity.this,
					getResources().getString(R.string.title_dialog),
					getResources().getString(R.string.desc_dialog_message_exit),
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Confirming logout stops push, saves an empty token so getUserInfo
							// will no longer send, pops all tracked activities and then opens
							// login. This path does not call the chat SDK logout.
							PushManager.stopWork(UserCenterActivity.this);
							NiuApplication.getInstance()
									.getSharedPreferencesUtils()
									.saveSharedPreferences("token", "");
							NiuApplication.getInstance()
									.getActivityManager().popAllActivity();
							intent = new Intent(UserCenterActivity.this,
									UserCenterLoginActivity.class);
							startActivity(intent);
							finish();
							niuDialog.dismiss();

						}
					}, null, new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancel only closes the dialog and keeps the session.
							niuDialog.dismiss();
						}
					}, null, false);
			break;
		case R.id.btn_back_activity: // 返回
			// Gives RESULT_OK only if some child screen changed data while this screen was open.
			if (isUpdate) {
				setResult(RESULT_OK, new Intent());
			}
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.btn_edit_activity: // 编辑
			intent = new Intent(UserCenterActivity.this,
					UserCenterUpdateActivity.class);
			startActivityForResult(intent, ACTIVITY_RESULT_CODE);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		}
	}

	/**
	 * Logs out of the chat SDK behind a progress dialog that cannot be dismissed by an outside
	 * touch. The local session is cleared only when the SDK reports success.
	 */
	void logout() {
		final ProgressDialog pd = new ProgressDialog(this);
		final String st = getResources().getString(R.string.Are_logged_out);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		NiuHXSDKHelper.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				// runOnUiThread moves the dialog, activity start and finish onto the main thread,
				// where Android requires such UI work to run.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						PushManager.stopWork(UserCenterActivity.this);
						NiuApplication.getInstance()
								.getSharedPreferencesUtils()
								.saveSharedPreferences("token", "");
						NiuApplication.getInstance()
								.getActivityManager().popAllActivity();
						intent = new Intent(UserCenterActivity.this,
								UserCenterLoginActivity.class);
						startActivity(intent);
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				// On failure the dialog is closed and a toast is shown. The token and push stay as
				// they were, so the user remains signed in.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Toast.makeText(UserCenterActivity.this,
								"unbind devicetokens failed", Toast.LENGTH_SHORT)
								.show();
					}
				});

			}
		});

	}

}
