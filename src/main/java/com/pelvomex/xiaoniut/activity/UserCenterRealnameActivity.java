package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.NiuFileInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.IDCardUtil;
import com.pelvomex.xiaoniut.utils.NiuImager;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.NiuImageItem;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;

/**
 * <b>type</b>:UserCenterRealnameActivity.java <br>
 * <b>description</b>: 实名认证<br>
 */
public class UserCenterRealnameActivity extends NiuBaseActivity implements OnClickListener
{
	/**
	 * Request codes double as the NiuImager identity; onActivityResult routes results back by
	 * these values, so each must stay distinct.
	 */
	private static final int REQUEST_CODE_IMAGER_IDCARD_FRONT = 101;
	private static final int REQUEST_CODE_IMAGER_IDCARD_BACK = 102;
	private static final int REQUEST_CODE_IMAGER_DRIVER_LICENSE = 103;
	private NiuImageItem frontImageItem;
	private NiuImageItem backImageItem;
	private NiuImageItem driverLicenseImageItem;
	private String strCompanyType = null;

	private String _strIDCardFrontFullPath = null;
	private String _strIDCardBackFullPath = null;
	private String _strDriverLicenseFullPath = null;
	private static NiuDialog niuDialog = null;

	private String idBackPhotoUrl;
	private String idDriverLicenseUrl;
	private String idFrontPhotoUrl;

	private NiuImager _niuImagerIDCardFront = null;
	private NiuImager _niuImagerIDCardBack = null;
	private NiuImager _niuImagerDriverLicense = null;
	// 集合用于点击大图显示
	public ArrayList<String> IMAGES = new ArrayList<String>();
	private UserInfo _userInfo = null;
	protected ImageLoader _imageLoader = ImageLoader.getInstance();
	private boolean isRealName = false;// 判断是否为仅仅实名认证
	private int certifitcationStatus = -1;

	/**
	 * 消息通信
	 */
	private NiuDataParser _niuDataParser = null;
	private NiuAsyncHttp niuAsyncHttp = null;
	
	private NiuDialog _niuDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname);
		_niuImagerIDCardFront = new NiuImager(this, REQUEST_CODE_IMAGER_IDCARD_FRONT);
		_niuImagerIDCardBack = new NiuImager(this, REQUEST_CODE_IMAGER_IDCARD_BACK);
		_niuImagerDriverLicense = new NiuImager(this, REQUEST_CODE_IMAGER_DRIVER_LICENSE);
		isRealName = getIntent().getBooleanExtra("REALNAME_ONLY", false);
		initViewAndData();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed picks leave the previous image, path and URL untouched.
		if (resultCode != RESULT_OK)
		{
			return;
		}
		switch (requestCode)
		{
			case REQUEST_CODE_IMAGER_IDCARD_FRONT:
				// A freshly picked image replaces the server copy; clearing the URL makes
				// prepareSubmitData attach the local file instead of skipping it.
				idFrontPhotoUrl = null;
				_strIDCardFrontFullPath = intent.getStringExtra("IMAGE_PATH");
				frontImageItem.setImage(_strIDCardFrontFullPath);
				break;
			case REQUEST_CODE_IMAGER_IDCARD_BACK:
				idBackPhotoUrl = null;
				_strIDCardBackFullPath = intent.getStringExtra("IMAGE_PATH");
				backImageItem.setImage(_strIDCardBackFullPath);
				break;
			case REQUEST_CODE_IMAGER_DRIVER_LICENSE:
				idDriverLicenseUrl = null;
				_strDriverLicenseFullPath = intent.getStringExtra("IMAGE_PATH");
				driverLicenseImageItem.setImage(_strDriverLicenseFullPath);
				break;
		}
	}

	/**
	 * Builds the form from the cached user; IMAGES is rebuilt so each photo's tag matches its
	 * index in the list passed to the viewer.
	 */
	private void initViewAndData()
	{
		// 加载了控件
		IMAGES.clear();
		IMAGES = new ArrayList<String>();
		findViewById(R.id.container).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.activity_title)).setText(getTitle());
		// 绑定监听
		findViewById(R.id.btn_back_activity).setOnClickListener(this);

		_userInfo = NiuApplication.getInstance().getUserInfo();

		frontImageItem = (NiuImageItem) findViewById(R.id.IDCardFrontPhoto);
		backImageItem = (NiuImageItem) findViewById(R.id.IDCardBackPhoto);
		driverLicenseImageItem = (NiuImageItem) findViewById(R.id.DrivingLicensePhoto);

		// In realname-only mode ID number and both ID card sides are required; the licence is
		// required and shown only for company type 254103 with a natural-person org type, hidden
		// for other orgs of that type.
		if (isRealName)
		{
			((NiuItem) findViewById(R.id.IDNumber)).setMust(true);
			frontImageItem.setMust(true);
			backImageItem.setMust(true);

			String companyType = NiuApplication.getInstance().getCompanyInfo().getCompanyType();
			// For other company types the licence item keeps its layout visibility, and
			// doVerifyRealname still requires it whenever it is visible.
			if (!TextUtils.isEmpty(companyType) && (companyType.equalsIgnoreCase("254103")))
			{
				if (NiuApplication.getInstance().getCompanyInfo().getOrgType()
						.equalsIgnoreCase(CompanyInfo.natural_person))
				{
					driverLicenseImageItem.setMust(true);
					driverLicenseImageItem.setVisibility(View.VISIBLE);
				}
				else
				{
					driverLicenseImageItem.setVisibility(View.GONE);
				}

			}
		}
		else
		{
			((NiuItem) findViewById(R.id.IDNumber)).setMust(false);
			frontImageItem.setMust(false);
			backImageItem.setMust(false);

			driverLicenseImageItem.setVisibility(View.VISIBLE);
			driverLicenseImageItem.setMust(false);

		}
		if (_userInfo != null)
		{
			idFrontPhotoUrl = _userInfo.getIdFrontPhotoUrl();
			idBackPhotoUrl = _userInfo.getIdBackPhotoUrl();

			idDriverLicenseUrl = _userInfo.getLicensePhotoUrl();
			strCompanyType = _userInfo.getCompanyType();
			String idNumber = _userInfo.getIdNumber();

			// 公司认证状态
			certifitcationStatus = _userInfo.getCompanyInfo().getCertificationStatus();
			String companyType = _userInfo.getCompanyInfo().getCompanyType();//公司类型
			// Status 0 shows a role-specific hint; status 2 locks the form read-only while review
			// is pending. Other values leave the form editable.
			switch (certifitcationStatus)
			{
				case 0:

					findViewById(R.id.textInfoDesc).setVisibility(View.VISIBLE);
					String descIngo = null;

					if (!TextUtils.isEmpty(companyType))
					{
						if (companyType.equalsIgnoreCase("254101"))
						{//货主
							descIngo = getString(R.string.desc_realname_shipper);

						}
						else
						{//承运人
							descIngo = getString(R.string.desc_realname_carrier);
						}
					}

					((TextView) findViewById(R.id.textInfoDesc)).setText(TextUtils.isEmpty(descIngo) ? ""
							: descIngo);

					break;
				case 2:

					((Button) findViewById(R.id.btnConfirm)).setText("我们将尽快完成审核,请稍候");
					findViewById(R.id.btnConfirm).setEnabled(false);

					((NiuItem) findViewById(R.id.IDNumber)).setEditEnabled(false);

					frontImageItem.setEnabled(false);
					backImageItem.setEnabled(false);
					driverLicenseImageItem.setEnabled(false);

					((NiuItem) findViewById(R.id.IDNumber)).setMust(false);
					frontImageItem.setMust(false);
					backImageItem.setMust(false);
					driverLicenseImageItem.setMust(false);

					break;
			}

			((NiuItem) findViewById(R.id.IDNumber)).setEditContent((TextUtils.isEmpty(idNumber) ? "" : idNumber));
			if (!TextUtils.isEmpty(idFrontPhotoUrl))
			{
				// Tag is the index this URL will occupy in IMAGES, e.g. front at 0, back at 1,
				// licence at 2, or shifted down when an earlier photo is absent.
				frontImageItem.setTag(IMAGES.size());
				IMAGES.add(idFrontPhotoUrl);
				_imageLoader.displayImage(idFrontPhotoUrl, frontImageItem.getImageView());
				frontImageItem.setEnabled(true);
				frontImageItem.setOnClickListener(this);
			}

			if (!TextUtils.isEmpty(idBackPhotoUrl))
			{
				backImageItem.setTag(IMAGES.size());
				IMAGES.add(idBackPhotoUrl);
				_imageLoader.displayImage(idBackPhotoUrl, backImageItem.getImageView());
				backImageItem.setEnabled(true);
				backImageItem.setOnClickListener(this);
			}

			if (!TextUtils.isEmpty(idDriverLicenseUrl))
			{
				driverLicenseImageItem.setTag(IMAGES.size());
				IMAGES.add(idDriverLicenseUrl);
				_imageLoader.displayImage(idDriverLicenseUrl, driverLicenseImageItem.getImageView());
				driverLicenseImageItem.setEnabled(true);
				driverLicenseImageItem.setOnClickListener(this);
			}

			if (!TextUtils.isEmpty(strCompanyType))
			{

			}
		}


		// Listeners are set regardless of user info so the picker menu always opens; the per-photo
		// calls above set the same listener.
		frontImageItem.setOnClickListener(this);
		backImageItem.setOnClickListener(this);
		driverLicenseImageItem.setOnClickListener(this);

		findViewById(R.id.btnConfirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.IDCardFrontPhoto:
				// While under review, tapping opens the gallery at this photo's index instead of
				// the picker. Integer.parseInt on the tag throws if the photo had no URL and so no
				// tag was set.
				if (certifitcationStatus == 2)
				{
					Intent intent = new Intent(UserCenterRealnameActivity.this, ViewPagerImageShower.class);
					intent.putExtra("BigImgUrlID",
							Integer.parseInt(frontImageItem.getTag().toString()));
					intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
					startActivity(intent);
				}
				else
				{
					_niuImagerIDCardFront.popImagerMenu();
				}
				break;

			case R.id.IDCardBackPhoto:
				if (certifitcationStatus == 2)
				{
					Intent intent = new Intent(UserCenterRealnameActivity.this, ViewPagerImageShower.class);
					intent.putExtra("BigImgUrlID",
							Integer.parseInt(backImageItem.getTag().toString()));
					intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
					startActivity(intent);
				}
				else
				{
					_niuImagerIDCardBack.popImagerMenu();
				}
				break;
			case R.id.DrivingLicensePhoto:
				if (certifitcationStatus == 2)
				{
					Intent intent = new Intent(UserCenterRealnameActivity.this, ViewPagerImageShower.class);
					intent.putExtra("BigImgUrlID",
							Integer.parseInt(driverLicenseImageItem.getTag().toString()));
					intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
					startActivity(intent);
				}
				else
				{
					_niuImagerDriverLicense.popImagerMenu();
				}
				break;

			case R.id.btnConfirm:
				doCommit();
				break;
			case R.id.btn_back_activity:
				// Outside realname-only mode leaving needs confirmation, which restarts from the
				// splash screen.
				if (!isRealName)
				{// 如果非仅仅实名认证
					showDialog();
				}
				else
				{
					finish();
					overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Runs generic field checks first, then realname checks; only when both pass is the button
	 * disabled to block a second submit until the response re-enables it on failure.
	 */
	public void doCommit()
	{
		if (ViewUtils.doVerify(this))
		{
			if (doVerifyRealname())
			{
				showWaitDialog(getString(R.string.desc_subit_wait));
				findViewById(R.id.btnConfirm).setEnabled(false);
				// 103 is the service id for both the parser and the request, and is matched again
				// in setResultJsonData.
				_niuDataParser = new NiuDataParser(103);

				prepareSubmitData(true);

				niuAsyncHttp = new NiuAsyncHttp(103, this);
				niuAsyncHttp.doCommunicate(_niuDataParser);
			}
		}
	}

	/**
	 * Sends only photos that are new locally; when a server URL still exists the photo is left out
	 * because the server already holds it.
	 */
	private void prepareSubmitData(boolean isRealnameOnly)
	{
		if (isRealnameOnly)
		{
			String idNumber = ((NiuItem) findViewById(R.id.IDNumber)).getEditContent();
			// An empty ID number is sent as null rather than an empty string.
			_niuDataParser.setData("idNumber", (TextUtils.isEmpty(idNumber)) ? null : idNumber);

			if (TextUtils.isEmpty(idFrontPhotoUrl) && !TextUtils.isEmpty(_strIDCardFrontFullPath))
			{
				_niuDataParser.addAttachmentFile(new NiuFileInfo("idFrontPhotoFileID", _strIDCardFrontFullPath, 1));
			}

			if (TextUtils.isEmpty(idBackPhotoUrl) && !TextUtils.isEmpty(_strIDCardBackFullPath))
			{
				_niuDataParser.addAttachmentFile(new NiuFileInfo("idBackPhotoFileID", _strIDCardBackFullPath, 1));
			}

			if (TextUtils.isEmpty(idDriverLicenseUrl) && !TextUtils.isEmpty(_strDriverLicenseFullPath))
			{
				_niuDataParser.addAttachmentFile(new NiuFileInfo("licensePhotoFileID", _strDriverLicenseFullPath, 1));
			}
		}
	}

	/**
	 * An empty number turns the hint red, an invalid non-empty one turns the text red.
	 */
	private boolean doverifyIdNumber(String idNumber)
	{
		boolean result = true;
		if (!IDCardUtil.isIDCard(idNumber))
		{
			result = false;
			if (TextUtils.isEmpty(idNumber))
			{
				((EditText) ((NiuItem) findViewById(R.id.IDNumber))._edit).setHintTextColor(getResources().getColor(
						R.color.flag_red));
			}
			else
			{
				((EditText) ((NiuItem) findViewById(R.id.IDNumber))._edit).setTextColor(getResources().getColor(
						R.color.flag_red));
			}
		}
		else
		{
			((NiuItem) findViewById(R.id.IDNumber)).showInputOK();
		}
		return result;
	}

	/**
	 * Checks every field even after one fails so every missing item is flagged at once; a photo
	 * passes if either a local path or a server URL exists.
	 */
	private boolean doVerifyRealname()
	{
		boolean result = true;
		String idNumber = ((NiuItem) findViewById(R.id.IDNumber)).getEditContent();

		result = doverifyIdNumber(idNumber);
		if (result)
		{
			((NiuItem) findViewById(R.id.IDNumber)).showInputOK();
		}
		if (TextUtils.isEmpty(_strIDCardFrontFullPath) && TextUtils.isEmpty(idFrontPhotoUrl))
		{
			result = false;
			((NiuImageItem) findViewById(R.id.IDCardFrontPhoto)).showInputWarn();
		}
		else
		{
			((NiuImageItem) findViewById(R.id.IDCardFrontPhoto)).showInputOK();
		}

		if (TextUtils.isEmpty(_strIDCardBackFullPath) && TextUtils.isEmpty(idBackPhotoUrl))
		{
			result = false;
			((NiuImageItem) findViewById(R.id.IDCardBackPhoto)).showInputWarn();
		}
		else
		{
			((NiuImageItem) findViewById(R.id.IDCardBackPhoto)).showInputOK();
		}

		// The licence is checked only when visible, so hiding it in realname mode removes it from
		// validation.
		int visibility = driverLicenseImageItem.getVisibility();
		if (visibility == View.VISIBLE)
		{
			if (TextUtils.isEmpty(_strDriverLicenseFullPath) && TextUtils.isEmpty(idDriverLicenseUrl))
			{
				result = false;
				((NiuImageItem) findViewById(R.id.DrivingLicensePhoto)).showInputWarn();
			}
			else
			{
				((NiuImageItem) findViewById(R.id.DrivingLicensePhoto)).showInputOK();
			}
		}

		if (!result)
		{
			Toast.makeText(this, "请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG).show();
		}
		return result;
	}

	/**
	 * Callback for the network result. A null response or negative body code counts as failure,
	 * re-enables submit and shows the server message.
	 */
	public void setResultJsonData(JsonObject resultData, int nService)
	{
		hideWaitDialog();
		JsonObject jsonBody=null;
		if (resultData != null)
		{
			// Assumes a body object; a non-object body would fail this cast.
			jsonBody = (JsonObject) resultData.get("body");
		}

		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0)
		{
			JsonObject jsonContent = (JsonObject) jsonBody.get("content");
			// Replaces the cached user with the server's copy on any success, before the
			// service-specific handling.
			NiuApplication.getInstance().setUserInfo(
					(UserInfo) Utils.getObjectFromJson(jsonContent.get("userInfo"), UserInfo.class));

			switch (nService)
			{
				case 103:
					// The dialog is held in a static field because the click handler dismisses it
					// through that field after finishing.
					niuDialog = ViewUtils.showNiuDialog(
							this,
							getResources().getString(R.string.title_dialog),
							"您的实名认证信息已提交成功，我们将在1工作日内完成审核。",
							new OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									setResult(RESULT_OK, getIntent());
									finish();
									overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
									niuDialog.dismiss();
								}
							}, getResources().getString(R.string.msg_btn_ok), null,
							null, false);
					break;
			}
		}
		else
		{
			findViewById(R.id.btnConfirm).setEnabled(true);
			ViewUtils.alertMessage(this, jsonBody);
		}
	}

	private void showDialog()
	{
		_niuDialog = ViewUtils.showNiuDialog(
				UserCenterRealnameActivity.this,
				getResources().getString(R.string.title_dialog),
				getResources().getString(R.string.msg_not_realname),
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(UserCenterRealnameActivity.this,
								SplashScreenActivity.class);
						startActivity(intent);
						finish();
						_niuDialog.dismiss();
					}
				},
				getResources().getString(R.string.msg_btn_ok),
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						_niuDialog.dismiss();
					}
				},
				getResources().getString(R.string.msg_btn_cancel), true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back follows the same rule as the back button: confirm outside realname-only mode,
		// otherwise default handling.
		boolean result = false;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				if (!isRealName)
				{// 如果非仅仅实名认证
					showDialog();
					result = true;
				}
				else
				{
					result = super.onKeyDown(keyCode, event);
				}

				break;

			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}

		return result;
	}
}
