/*
 * Lets a user join an existing company or apply to register a new one, using the name typed into
 * the CompanyName item. Next sends service 106 to look the name up. setResultJsonData then shows
 * either the Join path (which sends 107) or the photo-upload path (Register sends 110 with any
 * chosen photos). Three NiuImager instances return picked images through onActivityResult, which
 * fills the photo path fields that 110 reads. The FROM_ACTIVITY extra picks between an
 * upgrade-from-user-center mode and a first-run mode, and this changes the title, the back header
 * and where each exit leads.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.NiuFileInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.NiuImager;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.NiuImageItem;
import com.pelvomex.xiaoniut.view.NiuItem;

public class UserCenterJoinCompanyActivity extends NiuBaseActivity implements View.OnClickListener {

	/**
	 * Each image slot has its own request code, so onActivityResult can tell which photo a
	 * returned path belongs to.
	 */
	private static final int REQUEST_CODE_IMAGER_BIZLICE = 100;
	private static final int REQUEST_CODE_IMAGER_COMPANY = 101;
	private static final int REQUEST_CODE_IMAGER_BIZCARD = 102;
	/**
	 * Set only by a successful 106 reply. The Join button is shown only in that branch, so 107 and
	 * its reply text can read it.
	 */
	private CompanyInfo _companyInfo = null;
	/**
	 * Matched case-insensitively against "UserCenterActivity" to pick upgrade mode. Null or any
	 * other value means first-run mode.
	 */
	private String _strFromActivity = null;
	private NiuImager _niuImagerBizLicensePhoto = null;
	private NiuImager _niuImagerCompanyPhoto = null;
	private NiuImager _niuImagerBizCardPhoto = null;
	/**
	 * Photo paths stay null until a picker returns. Empty or null paths are left out of the 110
	 * request.
	 */
	private String _strBizLicensePhoto = null;
	private String _strCompanyPhoto = null;
	private String _strBizCardPhoto = null;
	/**
	 * Kept in a field so the dialog's own OK listener can dismiss it.
	 */
	private NiuDialog niuDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uc_join_company);
		
		// The back header is hidden by default and shown only in upgrade mode.
		findViewById(R.id.header_back_title).setVisibility(View.GONE);
		_strFromActivity=getIntent().getStringExtra("FROM_ACTIVITY");
		if (_strFromActivity != null && _strFromActivity.equalsIgnoreCase("UserCenterActivity")) {
			findViewById(R.id.WelcomeTitle).setVisibility(View.GONE);
			((TextView)findViewById(R.id.activity_title)).setText(getResources().getString(R.string.title_update_to_company));
			findViewById(R.id.header_back_title).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_back_activity).setOnClickListener(this);
		} else {
			((TextView)findViewById(R.id.activity_title)).setText(getTitle());
		}
		
		// Each imager is bound to its own request code, so its result comes back through
		// onActivityResult with that code.
		_niuImagerBizLicensePhoto = new NiuImager(this, REQUEST_CODE_IMAGER_BIZLICE);
		_niuImagerCompanyPhoto = new NiuImager(this, REQUEST_CODE_IMAGER_COMPANY);
		_niuImagerBizCardPhoto = new NiuImager(this, REQUEST_CODE_IMAGER_BIZCARD);
		
		findViewById(R.id.bizLicensePhoto).setOnClickListener(this);
		findViewById(R.id.companyPhoto).setOnClickListener(this);
		findViewById(R.id.bizCardPhoto).setOnClickListener(this);
		findViewById(R.id.btnNext).setOnClickListener(this);
		findViewById(R.id.btnLater).setOnClickListener(this);
		findViewById(R.id.btnJoin).setOnClickListener(this);
		findViewById(R.id.btnUsing).setOnClickListener(this);
		findViewById(R.id.btnRegCompany).setOnClickListener(this);
	}

	/**
	 * Handles a reply for service nService (106, 107 or 110, as sent from onClick). A reply counts
	 * as a success only if it has a body whose code is zero or more. A null resultData, a missing
	 * body or a negative code (for example -1) all take the failure branch.
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {
		JsonObject jsonBody = null;
		JsonObject jsonContent = null;

		if (resultData != null)
			jsonBody = (JsonObject) resultData.get("body");
		if (!(jsonBody == null || jsonBody.get("code").getAsInt() < 0)) {
			// A JSON null content is turned into a Java null rather than cast, which would throw.
			if(jsonBody.get("content") instanceof JsonNull)
				jsonContent=null;
			else 
				jsonContent = (JsonObject) jsonBody.get("content");
		
			switch (nService) {
			// Success on 106 means the company already exists. The name is locked, Next is swapped
			// for Join, and the user is asked whether to apply.
			case 106:
				_companyInfo = Utils.getObjectFromJson(jsonContent.get("companyInfo"), CompanyInfo.class);
				((NiuItem)findViewById(R.id.CompanyName)).setEditEnabled(false);
				findViewById(R.id.tvMessage).setVisibility(View.VISIBLE);
				findViewById(R.id.btnJoin).setVisibility(View.VISIBLE);
				findViewById(R.id.btnNext).setVisibility(View.GONE);;
				((TextView)findViewById(R.id.tvMessage)).setText("您输入的公司已经存在，要申请加入吗？");
				break;
			// The reply text names the company's linkman from the _companyInfo saved by the
			// earlier 106 reply. Join and Later are then hidden.
			case 107:
				((TextView)findViewById(R.id.tvMessage)).setText("已经提交申请，请等待对方审核。如需要，您可以与该企业管理员"+" "+_companyInfo.getLinkmanInfo().getName()+"（"+_companyInfo.getLinkmanInfo().getMobile()+"） 取得联系。");
				findViewById(R.id.btnJoin).setVisibility(View.GONE);
				findViewById(R.id.btnLater).setVisibility(View.GONE);
				break;
			// Success on 110 saves the returned user into the application, makes Register
			// clickable again and shows a dialog. What its OK button does depends on the mode.
			case 110:
				UserInfo userInfo = Utils.getObjectFromJson(jsonContent.get("userInfo"), UserInfo.class);
				((NiuApplication) getApplication()).setUserInfo(userInfo);
				
				findViewById(R.id.btnRegCompany).setClickable(true);
				niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog), getResources().getString(R.string.msg_join_company), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(_strFromActivity != null && _strFromActivity.equalsIgnoreCase("UserCenterActivity")) {
							// In upgrade mode every activity is popped and the app restarts from
							// the splash screen, so the new user state is loaded from scratch.
							NiuApplication.getInstance().getActivityManager().popAllActivity();
							Intent intent = new Intent(UserCenterJoinCompanyActivity.this, SplashScreenActivity.class);
							startActivity(intent);
							finish();
						} else {
							// In first-run mode this reuses the btnUsing click handler to go to
							// MainActivity.
							findViewById(R.id.btnUsing).performClick();
						}
						niuDialog.dismiss();
					}
				}, getResources().getString(R.string.msg_btn_ok), null, null, false);
				break;
			default:
				break;
			}
		} else {
			// On failure, 106 means the name was not found. The name is locked and the
			// certification photos and the Register button are shown in place of Next.
			switch (nService) {
			case 106:
				((NiuItem)findViewById(R.id.CompanyName)).setEditEnabled(false);
				findViewById(R.id.tvMessage).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.tvMessage)).setText("上传公司营业执照、门头照片或名片，申请企业认证");
				findViewById(R.id.authDesc).setVisibility(View.VISIBLE);
				findViewById(R.id.bizLicensePhoto).setVisibility(View.VISIBLE);
				findViewById(R.id.companyPhoto).setVisibility(View.VISIBLE);
				findViewById(R.id.bizCardPhoto).setVisibility(View.VISIBLE);
				

				findViewById(R.id.btnNext).setVisibility(View.GONE);
				findViewById(R.id.btnRegCompany).setVisibility(View.VISIBLE);
				break;
			// There is no break here, so a failed 110 also falls through into the default alert
			// after Register is made clickable again.
			case 110:
				findViewById(R.id.btnRegCompany).setClickable(true);
			default:
				ViewUtils.alertMessage(this, jsonBody);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, so the slot keeps any path it already had.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case REQUEST_CODE_IMAGER_BIZLICE:
				// 营业执照
				_strBizLicensePhoto = data.getStringExtra("IMAGE_PATH");
				((NiuImageItem)findViewById(R.id.bizLicensePhoto)).setImage(_strBizLicensePhoto);
				break;
			case REQUEST_CODE_IMAGER_COMPANY:
				// 公司
				_strCompanyPhoto = data.getStringExtra("IMAGE_PATH");
				((NiuImageItem)findViewById(R.id.companyPhoto)).setImage(_strCompanyPhoto);
				break;
			case REQUEST_CODE_IMAGER_BIZCARD:
				// 名片
				_strBizCardPhoto = data.getStringExtra("IMAGE_PATH");
				((NiuImageItem)findViewById(R.id.bizCardPhoto)).setImage(_strBizCardPhoto);
				break;
			default:
				break;
			}
	}

	@Override
	public void onClick(View view) {
		// The name is read on every click, even by buttons that don't use it.
		String companyName=((NiuItem)findViewById(R.id.CompanyName)).getEditContent();
		
			switch (view.getId()) {
			case R.id.btnNext:
				if (!TextUtils.isEmpty(companyName)) {
					NiuDataParser niuDataParser= new NiuDataParser(106);
					// The lookup is by name only, so the ID is sent as null.
					niuDataParser.setData("companyID",null);
					niuDataParser.setData("companyName",companyName);
					NiuAsyncHttp niuAsyncHttp=new NiuAsyncHttp(106, this);
					niuAsyncHttp.doCommunicate(niuDataParser.getData());
				} else {
					Toast.makeText(this,"请输入公司的全称", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.bizLicensePhoto:
				_niuImagerBizLicensePhoto.popImagerMenu();
				break;
			case R.id.companyPhoto:
				_niuImagerCompanyPhoto.popImagerMenu();
				break;
			case R.id.bizCardPhoto:
				_niuImagerBizCardPhoto.popImagerMenu();
				break;
			case R.id.btnJoin:
				NiuDataParser niuDataParser= new NiuDataParser(107);
				// Join is visible only after a successful 106, so _companyInfo is set by this
				// point.
				niuDataParser.setData("companyID",_companyInfo.getCompanyID());
				NiuAsyncHttp niuAsyncHttp=new NiuAsyncHttp(107, this);
				niuAsyncHttp.doCommunicate(niuDataParser.getData());
				break;
			case R.id.btnUsing:
				Intent intent = new Intent(UserCenterJoinCompanyActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.btnRegCompany:
				// Disabled until a 110 reply arrives. A failed 110 reply also turns it back on.
				findViewById(R.id.btnRegCompany).setClickable(false);
				// This reuses the niuDataParser and niuAsyncHttp variables declared in the btnJoin
				// case, which share the switch block's scope.
				niuDataParser= new NiuDataParser(110);
				niuDataParser.setData("companyName",companyName);
				// Each photo is optional and only added when a path exists. The request can go out
				// with none of them.
				if(!TextUtils.isEmpty(_strBizLicensePhoto))
					niuDataParser.addAttachmentFile(new NiuFileInfo("bizLicensePhotoFileID",_strBizLicensePhoto,1));
				if(!TextUtils.isEmpty(_strCompanyPhoto))
					niuDataParser.addAttachmentFile(new NiuFileInfo("companyPhotoFileID",_strCompanyPhoto,8));
				if(!TextUtils.isEmpty(_strBizCardPhoto))
					niuDataParser.addAttachmentFile(new NiuFileInfo("bizCardPhotoFileID",_strBizCardPhoto,1));
				niuAsyncHttp=new NiuAsyncHttp(110, this);
				// Unlike 106 and 107, this passes the parser object itself rather than getData().
				niuAsyncHttp.doCommunicate(niuDataParser);
				break;
			case R.id.btnLater:
			case R.id.btn_back_activity:
				// Upgrade mode just closes this screen with a slide animation. First-run mode goes
				// to the splash screen instead.
				if(_strFromActivity != null && _strFromActivity.equalsIgnoreCase("UserCenterActivity")) {
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				} else {
					intent = new Intent(UserCenterJoinCompanyActivity.this, SplashScreenActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			default:
				break;
			}
		
	}
}
