/*
 * Collects a display name and an optional portrait, then, when one of three role buttons is
 * tapped, validates the name and submits it through NiuAsyncHttp. The caller named in the
 * "FromActivity" extra decides the service code: 105 from MainActivity (editing an existing
 * profile) or 117 from UserCenterRegisterActivity (registration). setResultJsonData then handles
 * the reply: it stores the returned user info, initialises the database and opens the next screen.
 * The fields fromActivity and isDriver carry state from onCreate and onClick through doCommit into
 * that handler. isDriver must therefore be set before each submit.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.bitmap.BitmapUtils;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.inputverification.VerifyUtils;
import com.pelvomex.xiaoniut.model.NiuFileInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.NiuImager;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;

public class UserCenterRegisterTwoActivity extends NiuBaseActivity implements View.OnClickListener {
	
	/**
	 * Passed to NiuImager and matched in onActivityResult to pick up the chosen portrait file
	 * path.
	 */
	private static final int REQUEST_CODE_PORTRAIT = 200;
	private Button btnLogisticsComapny = null;
	private NiuDataParser niuDataParser=null;
	private NiuAsyncHttp niuAsyncHttp=null;
	private NiuImager _niuImagePortrait = null;
	private String _strPhotoPortrait = null;
	private String fromActivity = null;
	private ImageView portraitImg = null;
	protected ImageLoader _imageLoader = ImageLoader.getInstance();
	private RelativeLayout portraitLayout;
	private Button btnShipper;
	private Button btnDriver;
	/**
	 * Set in onClick just before each submit and read in setResultJsonData: true opens the
	 * real-name screen, false opens the join-company screen.
	 */
	private boolean isDriver = false;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_uc_register_2);
		
		// Drives the title, the prefill, which service doCommit calls and where the screen goes
		// after a successful reply.
		fromActivity = getIntent().getStringExtra("FromActivity");
		((TextView)findViewById(R.id.activity_title)).setText(getTitle());
		portraitImg = (ImageView)findViewById(R.id.portraitImg);
		
		if(!TextUtils.isEmpty(fromActivity)){
			// Parser handed over by the previous step; on the registration path doCommit reads its
			// "mobile" value, and the name, role and portrait are added to it.
			niuDataParser = (NiuDataParser)getIntent().getSerializableExtra("CONDITIONS");
			
			// Coming from MainActivity the screen edits the current user, so the name and portrait
			// are prefilled from the application's UserInfo and the camera placeholder is hidden.
			if(fromActivity.equalsIgnoreCase("MainActivity")){
				((TextView)findViewById(R.id.activity_title)).setText(getString(R.string.title_Adding_infos));
				UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
				String name = userInfo.getUserName();
				String portraitUrl = userInfo.getPortraitPhotoUrl();
				((EditText) findViewById(R.id.UserName)).setText(TextUtils
						.isEmpty(name) ? "" : name);
				portraitImg.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(portraitUrl)){
					_imageLoader.displayImage(portraitUrl, portraitImg);
				}
				((ImageView) findViewById(R.id.img_camera_default)).setVisibility(View.GONE);
			}
		}
		
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		
		// 头像
		_niuImagePortrait = new NiuImager(this, REQUEST_CODE_PORTRAIT);
		_niuImagePortrait.setCropType(11);
		portraitLayout = (RelativeLayout) findViewById(R.id.portraitLayout);
		portraitLayout.setOnClickListener(this);
		
		//选择身份
		btnShipper = (Button)findViewById(R.id.btnShipper);
		btnDriver = (Button)findViewById(R.id.btnDriver);
		btnLogisticsComapny = (Button)findViewById(R.id.btnLogisticsComapny);
		btnShipper.setOnClickListener(this);
		btnDriver.setOnClickListener(this);
		
		btnLogisticsComapny.setOnClickListener(this);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful picks are handled; a cancelled pick leaves any earlier _strPhotoPortrait
		// in place, so that photo is still uploaded.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_PORTRAIT:
				_strPhotoPortrait = data.getStringExtra("IMAGE_PATH");				
				portraitImg.setVisibility(View.VISIBLE);
				// The preview is decoded at 150x150, while the full-size path stays in
				// _strPhotoPortrait for upload.
				portraitImg.setImageBitmap(BitmapUtils.getBitmapBySize(_strPhotoPortrait, 150, 150));
			    ((ImageView) findViewById(R.id.img_camera_default)).setVisibility(View.GONE);	
		
			}

		}
	}
	
	/**
	 * Handles the JSON reply for service nService and hides the wait dialog first. A body code of
	 * 0 or more counts as success; otherwise the body is passed to ViewUtils.alertMessage.
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {
		JsonObject jsonContent = null;
		JsonObject jsonHeader = null;
		hideWaitDialog();
		// A null resultData gives a null body, which goes to the alert branch.
		JsonObject jsonBody =  resultData!=null ? (JsonObject)resultData.get("body") : null;
		if(jsonBody!=null&&jsonBody.get("code").getAsInt()>=0){					
			// A JSON null content leaves jsonContent as Java null.
			if (!(jsonBody.get("content") instanceof JsonNull)){
				jsonContent = (JsonObject)jsonBody.get("content");
			}
			
			switch (nService) {
				case 105:
				case 117:
					// The profile-edit and registration services share this handling; the header
					// is only read for its token on the registration path.
					jsonHeader = (JsonObject) resultData.get("header");
					((NiuApplication)this.getApplication()).setUserInfo((UserInfo)Utils.getObjectFromJson(jsonContent.get("userInfo"),UserInfo.class));
					NiuApplication.getInstance().initDB();
					// With a known caller the next screen depends on the chosen role; with none,
					// all managed activities are popped instead.
					if(!TextUtils.isEmpty(fromActivity)){
						Intent intent =null;
						if(!isDriver){
							intent = new Intent(this,UserCenterJoinCompanyActivity.class);
						}else{
							intent = new Intent(this,UserCenterRealnameActivity.class);
							intent.putExtra("REALNAME_ONLY", false);
						}
						
						
						intent.putExtra("FROM_ACTIVITY", "UserCenterRegisterTwoActivity");
						if(!TextUtils.isEmpty(fromActivity)&&fromActivity.equalsIgnoreCase("MainActivity")){
							intent.putExtra("showBackBtn", true);
						}else{
							intent.putExtra("showBackBtn", false);
						}
						
						startActivity(intent);
						overridePendingTransition(R.anim.slide_down_in,R.anim.slide_none);
						// After a fresh registration the token is kept both in the application and
						// in shared preferences, and the activity stack is cleared after the next
						// screen has been started.
						if(fromActivity.equalsIgnoreCase("UserCenterRegisterActivity")){
							((NiuApplication)this.getApplication()).setServiceToken(jsonHeader.get("token").getAsString());
							NiuApplication.getInstance().getSharedPreferencesUtils()
							.saveSharedPreferences("token", jsonHeader.get("token").getAsString());
							//关闭所有
							NiuApplication.getInstance().getActivityManager().popAllActivity();
						}
					}else{
						NiuApplication.getInstance().getActivityManager().popAllActivity();
					}
					NiuApplication.getInstance().setIsShowRealNameActivity(false);
					finish();				
					break;
					
				default:
					break;
				
			}
		}else{
			ViewUtils.alertMessage(this, jsonBody);
		}
	}

	@Override
	public void onClick(View v) {
		// Each role button submits its own companyType code, and only the driver button sets
		// isDriver to true.
		switch (v.getId()) {
		case R.id.portraitLayout:
			_niuImagePortrait.popImagerMenu();
            break;
		case R.id.btnShipper:
			isDriver = false;
			doCommit("254101");
			
			break;
		case R.id.btnLogisticsComapny:
			isDriver = false;
			doCommit("254102");
			break;
		case R.id.btnDriver:
			isDriver = true;
			doCommit("254103");
			
			break;
			
		case R.id.btn_back_activity:
			// 返回
			finish();
			// The closing animation mirrors the opening one: it slides down when the caller was
			// MainActivity and slides sideways otherwise.
			if(!TextUtils.isEmpty(fromActivity)&&fromActivity.equalsIgnoreCase("MainActivity")){
				overridePendingTransition(R.anim.slide_none,R.anim.slide_down_out);
			}else{
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
			}
			
			break;
			
		default:
			break;
		}
	}
	/** 提交数据
	 * @param companyType 公司类型
	 */
	private void doCommit(String companyType) {
		// 提交
		if(doVerify()){
			showWaitDialog(getString(R.string.desc_subit_wait));
			// Stays -1 when fromActivity is empty or names neither known caller.
			int _service=-1;
			if(!TextUtils.isEmpty(fromActivity)){
				if(fromActivity.equalsIgnoreCase("MainActivity")){
					//修改个人信息接口
					_service=105;
				}else if(fromActivity.equalsIgnoreCase("UserCenterRegisterActivity")){
				//注册接口
					_service =117;
					// Saves the mobile number carried in the handed-over parser as "loginMobile";
					// this path needs niuDataParser to be non-null.
					NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences(
							"loginMobile", (String)niuDataParser.getDataByKey("mobile"));
				}
			}
			 // A new parser is created only when none came with the intent, as on the MainActivity
			 // path.
			 if(niuDataParser==null){
				niuDataParser = new NiuDataParser(_service);
			 }
			 
			 
			niuDataParser.setData("name",
					((EditText) findViewById(R.id.UserName)).getText()
							.toString());
			 // An empty companyType is sent as null.
			 niuDataParser.setData("companyType",
						TextUtils.isEmpty(companyType) ? null : companyType);
			 
			 //头像上传 
			if(!TextUtils.isEmpty(_strPhotoPortrait)){
				//上传个人头像
				niuDataParser.addAttachmentFile(new NiuFileInfo("portraitPhotoFileID",
						_strPhotoPortrait, 1));
			}
			
			
			niuAsyncHttp = new NiuAsyncHttp(_service, this);
			niuAsyncHttp.doCommunicate(niuDataParser, false);
		}
		
	}
	/**
	 * 提交验证
	 */
	private boolean doVerify() {
		// The name is required and must match 1 to 20 word characters (letters, digits or
		// underscore); the two strings are the messages for an empty value and for a bad format or
		// length.
		boolean result = VerifyUtils.doVerifyRequired(this,
		((EditText) findViewById(R.id.UserName)).getText().toString(),
		"^\\w{1,20}$", "名字不能为空", "名字格式或长度不正确");
        return result;
		
	}

}
