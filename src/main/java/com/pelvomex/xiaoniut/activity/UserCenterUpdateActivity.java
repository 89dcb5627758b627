/*
 * Lets the user edit their profile or, when the launching intent sets REALNAME_ONLY, submit an ID
 * number with front and back ID card photos for real-name verification. onCreate builds three
 * image pickers, each with its own request code, and initViewAndData fills the form from the
 * application's UserInfo and picks the mode. onActivityResult stores the chosen city and the local
 * paths of picked images. doCommit validates the form, prepareSubmitData writes fields and
 * attachments into a fresh NiuDataParser, and NiuAsyncHttp sends it as service 103 or 105.
 * setResultJsonData handles the reply for either service code.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.bitmap.BitmapUtils;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.AddressInfo;
import com.pelvomex.xiaoniut.model.NiuFileInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.AppConfig;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.FileUtils;
import com.pelvomex.xiaoniut.utils.IDCardUtil;
import com.pelvomex.xiaoniut.utils.NiuImager;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.NiuImageItem;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;

public  class UserCenterUpdateActivity extends NiuBaseActivity implements View.OnClickListener{	
	/**
	 * Request codes let onActivityResult tell which launched screen returned; each NiuImager gets
	 * its own code, so a picked image lands in the matching slot.
	 */
	private static final int REQUEST_CODE_CITY= 1;
	private static final int REQUEST_CODE_IMAGER_PHOTO=100;
	private static final int REQUEST_CODE_IMAGER_IDCARD_FRONT=101;
	private static final int REQUEST_CODE_IMAGER_IDCARD_BACK=102;
	/**
	 * Kept in a field so the confirmation dialog's button listener can dismiss the dialog after
	 * finishing the activity.
	 */
	private static NiuDialog niuDialog = null;
	/**
	 * Becomes true only after a successful profile update (service 105); the cancel button then
	 * reports RESULT_OK to the caller.
	 */
	private boolean _isUpdate;

	private RelativeLayout layout_modify_icon;
	private NiuImager _niuImagerPhoto=null;
	private NiuImager _niuImagerIDCardFront=null;
	private NiuImager _niuImagerIDCardBack=null;
	/**
	 * Local paths of newly picked images, null until a picker returns. prepareSubmitData attaches
	 * only non-empty paths, so untouched images are not uploaded again.
	 */
	private String _strPhotoFullPath=null;
	private String _strIDCardFrontFullPath=null;
	private String _strIDCardBackFullPath=null;

	protected ImageLoader _imageLoader = ImageLoader.getInstance();

	private UserInfo _userInfo=null;
	private NiuDataParser _niuDataParser;

	public ArrayList<String> IMAGES = new ArrayList<String>();
	private View _progressBar = null;
	private TextView progress_tv = null;
	private NiuImageItem portraitPhotoImageItem;
	private NiuImageItem frontImageItem;
	private NiuImageItem backImageItem;
	/**
	 * Server URLs of the images already on record, copied from UserInfo so the current pictures
	 * can be shown.
	 */
	private String portraitPhotoUrl;
	private String idFrontPhotoUrl;
	private String idBackPhotoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center_update);	
		
		_niuImagerPhoto=new NiuImager(this,REQUEST_CODE_IMAGER_PHOTO);
		_niuImagerPhoto.setCropType(11);
		_niuImagerIDCardFront=new NiuImager(this,REQUEST_CODE_IMAGER_IDCARD_FRONT);
		_niuImagerIDCardBack=new NiuImager(this,REQUEST_CODE_IMAGER_IDCARD_BACK);
		// The pickers are created before the views are wired, because onClick uses them as soon as
		// the listeners are set.
		initViewAndData();
	}
	
	private void initViewAndData(){
		this.IMAGES.clear();
		this.IMAGES = new ArrayList<String>();

		findViewById(R.id.container).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.activity_title)).setText(getTitle());

		_progressBar = findViewById(R.id.progress_bar);
		_progressBar.setVisibility(View.GONE);
		progress_tv = (TextView) _progressBar.findViewById(R.id.progress_tv);

		// When the application has no UserInfo, nothing below runs: the form stays empty and no
		// click listeners are attached.
		_userInfo=((NiuApplication) getApplication()).getUserInfo();
		portraitPhotoImageItem = (NiuImageItem) findViewById(R.id.portraitPhoto);
		frontImageItem = (NiuImageItem) findViewById(R.id.IDCardFrontPhoto);
		backImageItem = (NiuImageItem) findViewById(R.id.IDCardBackPhoto);

		if(_userInfo != null){
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.header_none) // 设置图片在下载期间显示的图片
					.showImageOnFail(R.drawable.header_none) // 设置图片加载/解码过程中错误时候显示的图片
					.showImageForEmptyUri(R.drawable.header_none)// 设置图片Uri为空或是错误的时候显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565)   // 使用RGB_565降低图片内存占用
					.displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
					.build(); // 构建完成

			// The header photo uses rounded corners, with the same placeholder for loading,
			// failure and an empty URL.
			_imageLoader.displayImage(_userInfo.getPortraitPhotoUrl(), (ImageView) this.findViewById(R.id.Photo),options);
			layout_modify_icon=(RelativeLayout) this.findViewById(R.id.layout_modify_icon);

			((NiuItem)findViewById(R.id.UserName)).setEditContent(_userInfo.getUserName());
			((NiuItem)findViewById(R.id.Mobile)).setEditContent(_userInfo.getMobile());
			((NiuItem)findViewById(R.id.IDNumber)).setEditContent(_userInfo.getIdNumber());
			// The City item shows the short name, and its tag holds the city code, which
			// prepareSubmitData reads back.
			if(_userInfo.getAddressInfo()!=null){
				((NiuItem)findViewById(R.id.City)).setContent(DisplayUtils.getCityShortName(_userInfo.getAddressInfo().getCityShortName()));
				((NiuItem)findViewById(R.id.City)).setTag(_userInfo.getAddressInfo().getCityCode());
				((NiuItem)findViewById(R.id.Address)).setEditContent(_userInfo.getAddressInfo().getAddress());
			}

			portraitPhotoUrl = _userInfo.getPortraitPhotoUrl();
			idFrontPhotoUrl = _userInfo.getIdFrontPhotoUrl();
			idBackPhotoUrl = _userInfo.getIdBackPhotoUrl();

			// Verification mode hides the profile fields, shows the portrait item, marks the ID
			// number and both ID images as required, and relabels the save button.
			Boolean isRealName=this.getIntent().getBooleanExtra("REALNAME_ONLY",false);
			if(isRealName){
				findViewById(R.id.layout_modify_icon).setVisibility(View.GONE);
				findViewById(R.id.UserName).setVisibility(View.GONE);
				findViewById(R.id.Mobile).setVisibility(View.GONE);
				findViewById(R.id.City).setVisibility(View.GONE);
				findViewById(R.id.Address).setVisibility(View.GONE);

				findViewById(R.id.portraitPhoto).setVisibility(View.VISIBLE);

				((NiuItem)findViewById(R.id.IDNumber)).setMust(true);
				frontImageItem.setMust(true);
				backImageItem.setMust(true);

				//显示用户个人照
				if(!TextUtils.isEmpty(portraitPhotoUrl)) {
					_imageLoader.displayImage(portraitPhotoUrl, portraitPhotoImageItem.getImageView());
				}

				((Button) findViewById(R.id.btnSave)).setText("申请实名认证");

			}else{
				// In profile mode, an existing ID image is shown only when its URL is non-empty.
				if(!TextUtils.isEmpty(idFrontPhotoUrl)) {
					_imageLoader.displayImage(idFrontPhotoUrl, frontImageItem.getImageView());
				}

				if(!TextUtils.isEmpty(idBackPhotoUrl)) {
					_imageLoader.displayImage(idBackPhotoUrl, backImageItem.getImageView());
				}
			}

			// The header area, City, both save buttons, the cancel button and the three image
			// items all go through onClick.
			layout_modify_icon.setOnClickListener(this);
			findViewById(R.id.City).setOnClickListener(this);
			findViewById(R.id.btn_cancel_activity).setOnClickListener(this);
			findViewById(R.id.btn_save_activity).setOnClickListener(this);

			findViewById(R.id.btnSave).setOnClickListener(this);
			findViewById(R.id.portraitPhoto).setOnClickListener(this);
			findViewById(R.id.IDCardBackPhoto).setOnClickListener(this);
			findViewById(R.id.IDCardFrontPhoto).setOnClickListener(this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result is ignored, so the previously picked paths and city stay in place.
		if (resultCode == RESULT_OK) {
			Bitmap bmp = null;
			switch (requestCode) {
				case REQUEST_CODE_CITY:{

					// Uses the stored AddressInfo or a new one, and sets both the short and full
					// name from the same "CITES_NAME" extra. The City item's tag receives the code
					// for later submission.
					AddressInfo addressInfo=_userInfo.getAddressInfo();
					if(addressInfo==null){
						addressInfo=new AddressInfo();
					}
					addressInfo.setCityCode(data.getStringExtra("CITY_CODE"));
					addressInfo.setCityShortName(data.getStringExtra("CITES_NAME"));
					addressInfo.setCityName(data.getStringExtra("CITES_NAME"));

					findViewById(R.id.City).setTag(addressInfo.getCityCode());
					((NiuItem)findViewById(R.id.City)).setContent(DisplayUtils.getCityShortName(addressInfo.getCityShortName()));
				}
					break;
				case REQUEST_CODE_IMAGER_PHOTO:
					_strPhotoFullPath=data.getStringExtra("IMAGE_PATH");
					// The portrait goes into the portrait item in verification mode. In profile
					// mode it is decoded at a size bounded by 480 by 480 and shown in the header
					// photo.
					Boolean isRealName=this.getIntent().getBooleanExtra("REALNAME_ONLY",false);
					if(isRealName){
						((NiuImageItem)findViewById(R.id.portraitPhoto)).setImage(_strPhotoFullPath);
					}else{
						bmp = BitmapUtils.getBitmapBySize(_strPhotoFullPath,480,480);
						((ImageView)findViewById(R.id.Photo)).setImageBitmap(null);
						((ImageView)findViewById(R.id.Photo)).setImageBitmap(bmp);
					}

					break;

				case REQUEST_CODE_IMAGER_IDCARD_FRONT:
					_strIDCardFrontFullPath=data.getStringExtra("IMAGE_PATH");
					((NiuImageItem)findViewById(R.id.IDCardFrontPhoto)).setImage(_strIDCardFrontFullPath);
					break;

				case REQUEST_CODE_IMAGER_IDCARD_BACK:
					_strIDCardBackFullPath=data.getStringExtra("IMAGE_PATH");
					((NiuImageItem)findViewById(R.id.IDCardBackPhoto)).setImage(_strIDCardBackFullPath);
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		// The header area and the portrait item share one picker, and both save buttons go to
		// doCommit.
		switch (v.getId()){
			case R.id.layout_modify_icon:
			case R.id.portraitPhoto:
				_niuImagerPhoto.popImagerMenu();
				break;
			case R.id.City:
				((NiuApplication)getApplication()).getCity(this,3,REQUEST_CODE_CITY);
				break;
			case R.id.btnSave:
			case R.id.btn_save_activity:
				doCommit();
				break;
			case R.id.btnLogout:
				// Logout overwrites the token file, opens the login screen and finishes this one.
				FileUtils.writeFileSdcard(AppConfig.NIU_TOKEN_FILE_PATH, "");
				Intent intent = new Intent(this,UserCenterLoginActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.IDCardFrontPhoto:
				_niuImagerIDCardFront.popImagerMenu();
				break;
			case R.id.IDCardBackPhoto:
				_niuImagerIDCardBack.popImagerMenu();
				break;
			case R.id.btn_cancel_activity:
				// Cancelling reports RESULT_OK only if a profile update already succeeded;
				// otherwise the result is left unset.
				if(_isUpdate){
					setResult(RESULT_OK, new Intent());
				}
				this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			default:
				break;

		}
	}
	
	/**
	 * ViewUtils.doVerify must pass first. Verification mode then needs doVerifyRealname and sends
	 * service 103. Profile mode treats the ID number as optional, but checks any entered value,
	 * and sends service 105. Both paths hide the form, show progress and disable the top save
	 * button; setResultJsonData restores them on failure.
	 */
	public void doCommit() {

		// 验证表单数据
		if (ViewUtils.doVerify(this)) {
			((EditText)((NiuItem)findViewById(R.id.IDNumber))._edit).setTextColor(getResources().getColor(R.color.g3));
			
			// A new parser is built for each submit, so fields and attachments from an earlier
			// attempt are not carried over.
			_niuDataParser = null;
			boolean isRealName = this.getIntent().getBooleanExtra("REALNAME_ONLY", false);
			NiuAsyncHttp niuAsyncHttp = null;
			if(isRealName){					//实名验证
				if(this.doVerifyRealname()){	//判断文本框文本是否合适
					findViewById(R.id.btn_save_activity).setEnabled(false);
					// The parser has to exist before prepareSubmitData, which writes into it.
					_niuDataParser = new NiuDataParser(103);
					prepareSubmitData(true);			//封装提交数据
					niuAsyncHttp = new NiuAsyncHttp(103, this);
					niuAsyncHttp.doCommunicate(_niuDataParser);
					_progressBar.setVisibility(View.VISIBLE);
					findViewById(R.id.container).setVisibility(View.GONE);
				}
			}else{							//个人信息修改
				String idNumber=((NiuItem)findViewById(R.id.IDNumber)).getEditContent();

				if(!TextUtils.isEmpty(idNumber)){
					boolean result = doverifyIdNumber(idNumber);
					if(!result){
						Toast.makeText(this, "请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG).show();
						return;
					}
				}
				_niuDataParser = new NiuDataParser(105);
				prepareSubmitData(false);
				niuAsyncHttp = new NiuAsyncHttp(105, this);
				niuAsyncHttp.doCommunicate(_niuDataParser);
				_progressBar.setVisibility(View.VISIBLE);
				findViewById(R.id.btn_save_activity).setEnabled(false);
				findViewById(R.id.container).setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 验证身份证号码是否合法
	 */
	private boolean doverifyIdNumber(String idNumber) {
		// IDCardUtil.isIDCard decides validity. On failure the hint turns red if the field is
		// empty, otherwise the text turns red. On success the item shows its OK state.
		boolean result = true;
		if(IDCardUtil.isIDCard(idNumber)==false){
			result=false;
			if(TextUtils.isEmpty(idNumber)){
				((EditText)((NiuItem)findViewById(R.id.IDNumber))._edit).setHintTextColor(getResources().getColor(R.color.flag_red));
			}else{
				((EditText)((NiuItem)findViewById(R.id.IDNumber))._edit).setTextColor(getResources().getColor(R.color.flag_red));
			}
		}else{
			((NiuItem)findViewById(R.id.IDNumber)).showInputOK();
		}
		return result;
	}
	/**
	 * 判断身份证号码为空否?正反面是否上传？
	 */
	private boolean doVerifyRealname() {
		// Every check runs even after one fails, so all missing inputs are flagged in one pass and
		// a single toast is shown. Example: a valid ID number with no back image gives false, with
		// only the back item warned.
		boolean result = true;
		String idNumber=((NiuItem)findViewById(R.id.IDNumber)).getEditContent();

		result = this.doverifyIdNumber(idNumber);

		if(TextUtils.isEmpty(_strIDCardFrontFullPath)){
			result=false;
			((NiuImageItem)findViewById(R.id.IDCardFrontPhoto)).showInputWarn();
		}else{
			((NiuImageItem)findViewById(R.id.IDCardFrontPhoto)).showInputOK();
		}
		if(TextUtils.isEmpty(_strIDCardBackFullPath)){
			result=false;
			((NiuImageItem)findViewById(R.id.IDCardBackPhoto)).showInputWarn();
		}else{
			((NiuImageItem)findViewById(R.id.IDCardBackPhoto)).showInputOK();
		}
		if(result==false){
			Toast.makeText(this, "请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG).show();
		}
		return result;
	};

	public void prepareSubmitData(boolean isRealnameOnly) {

		// Profile mode also sends name, mobile and address; each empty field is sent as null.
		if(isRealnameOnly==false){	//若非实名认证（真实姓名)，则包括个人基本信息的修改
			String userName=((NiuItem)findViewById(R.id.UserName)).getEditContent();
			String mobile=((NiuItem)findViewById(R.id.Mobile)).getEditContent();
			AddressInfo _addressInfo=new AddressInfo();
			String address=((NiuItem)findViewById(R.id.Address)).getEditContent();
			String cityShortName = ((NiuItem)findViewById(R.id.City)).getContentText();
			address = TextUtils.isEmpty(address)?null:address;
			cityShortName=TextUtils.isEmpty(cityShortName)?null:cityShortName;
			
			_addressInfo.setAddress(address);
			_addressInfo.setCityShortName(cityShortName);
			// The city code is read from the City tag only when the city text is non-empty.
			// Example: no city chosen gives a null short name and a null code.
			_addressInfo.setCityCode(TextUtils.isEmpty(cityShortName)?null:(((NiuItem)findViewById(R.id.City)).getTag().toString()));
			_niuDataParser.setData("name", TextUtils.isEmpty(userName)?null:userName);
			_niuDataParser.setData("mobile", TextUtils.isEmpty(mobile)?null:mobile);
			_niuDataParser.setData("addressInfo", _addressInfo==null?null:_addressInfo);
		}
		// The ID number is sent in both modes, or null when empty.
		String idNumber=((NiuItem)findViewById(R.id.IDNumber)).getEditContent();
		_niuDataParser.setData("idNumber", TextUtils.isEmpty(idNumber)?null:idNumber);
			
		// Each picked image becomes an attachment under its own field name; images that were not
		// picked are skipped.
		if(TextUtils.isEmpty(_strPhotoFullPath)==false){   	 		//头像
			_niuDataParser.addAttachmentFile(new NiuFileInfo("portraitPhotoFileID", _strPhotoFullPath, 1));				
		}
		if(TextUtils.isEmpty(_strIDCardFrontFullPath)==false){   	//用户正面图片附件
			_niuDataParser.addAttachmentFile(new NiuFileInfo("idFrontPhotoFileID", _strIDCardFrontFullPath, 1));
		}
		if(TextUtils.isEmpty(_strIDCardBackFullPath)==false){				//用户背面图片附件
			_niuDataParser.addAttachmentFile(new NiuFileInfo("idBackPhotoFileID", _strIDCardBackFullPath, 1));
		}
	}
	/**
	 * 设置失败，成功的信息
	 */
	public void setResultJsonData(JsonObject resultData,int nService) {
		// A missing body or a code below zero counts as failure: the form reappears, save is
		// re-enabled and the message is shown. Example: code -1 is a failure, code 0 a success.
		JsonObject jsonBody = resultData != null ? (JsonObject) resultData.get("body") : null;
		if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
			findViewById(R.id.container).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_save_activity).setEnabled(true);

			ViewUtils.alertMessage(this, jsonBody);
		} else {
			JsonObject jsonContent = (JsonObject) jsonBody.get("content");

			//回填新的用户详细信息
			NiuApplication.getInstance().setUserInfo((UserInfo)Utils.getObjectFromJson(jsonContent.get("userInfo"), UserInfo.class));
			// Verification (103) finishes only after the user taps OK in the dialog; a profile
			// update (105) finishes at once with RESULT_OK and the caller's own intent.
			switch (nService){
				case 103:
					niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog), "您的实名认证信息已提交成功，我们将在1工作日内完成审核。", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setResult(RESULT_OK, getIntent());
							UserCenterUpdateActivity.this.finish();
							overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
							niuDialog.dismiss();
						}
					}, getResources().getString(R.string.msg_btn_ok), null, null, false);
					break;
				case 105:
					_isUpdate=true;
					setResult(RESULT_OK, getIntent());
					UserCenterUpdateActivity.this.finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					break;
				default:
					break;
			}

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}


	
}
