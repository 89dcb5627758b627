/*
 * Creates a new driver record, or edits one passed in the launching intent under "DriverInfo", by
 * keeping all form values in a NiuDataParser. onCreate seeds the parser from that record, or with
 * relationType 1 for a new driver, and initView reads the parser to fill the form. Picker results
 * handled in onActivityResult (license photo, relation type, contact) update both the form and the
 * parser. Saving goes through doCommit: it validates, locks the save buttons, has
 * prepareSubmitData write the form into the parser and sends it with NiuAsyncHttp;
 * setResultJsonData then either closes with RESULT_OK or unlocks the form and shows the message.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.pelvomex.xiaoniut.bitmap.BitmapUtils;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.DriverInfo;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.model.NiuFileInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.IDCardUtil;
import com.pelvomex.xiaoniut.utils.NiuImager;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuImageItem;
import com.pelvomex.xiaoniut.view.NiuItem;
import com.pelvomex.xiaoniut.view.NiuItemBoolean;

import java.util.ArrayList;
import java.util.HashMap;

public class DriverAddActivity extends NiuBaseActivity implements OnClickListener {
	private NiuItem niDriverName,niDriverMobile,niDriverRelationType,niDriverIdNumber,niDriverDrivingYears,niDriverDesc;
	private NiuItemBoolean niDriverSaveContacts;
	private Button btnSave;
	/**
	 * True only when a DriverInfo came in the intent; it makes initView prefill the fields and
	 * prepareSubmitData keep the existing driverID.
	 */
	private boolean _bIsUpdate;
	/**
	 * Request codes given to the picker screens and matched again in onActivityResult.
	 */
	private static final int REQUEST_CODE_LINKMAN_FAHUOREN = 0;
	private static final int REQUEST_CODE_DRIVER_RELATION_TYPE = 1;
	private static final int REQUEST_CODE_DRIVING_LICENSE = 2;
	private NiuImager _niuImagerDrivingLicense = null;
	/**
	 * Local path of the newly picked license image; when set, it is attached as licensePhotoFileID
	 * on save.
	 */
	private String _strDrivingLicense = null;
	private View _progressBar = null;
	private TextView progress_tv = null;
	/**
	 * Holds the current relation entry so the picker can mark it; initView stores relationType
	 * minus one, e.g. code 1 becomes "0".
	 */
	private ArrayList<String> arrHistoryDictIDs = new ArrayList<String>();
	private LinkmanInfo linkmanInfo = null;//联系人,发车人
	private NiuDataParser _niuDataParser = null;
	private DriverInfo _driverInfo = null;
	/**
	 * Mirrors the check state of niDriverSaveContacts; it starts true, so name and mobile go to
	 * the contacts unless the user unticks it.
	 */
	private boolean _isSaveContacts = true;
	protected ImageLoader _imageLoader = ImageLoader.getInstance(); 
	
	/**
	 * Position i is offered to the picker as dict_code i+1, so code 1 maps to index 0 and code 2
	 * to index 1.
	 */
	private String[] relationTypes = {"\u5916\u534f\u53f8\u673a", "\u516c\u53f8\u540c\u4e8b"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_add);
		_niuDataParser = new NiuDataParser(800);
		//获得驾驶员信息[修改时]
		_driverInfo = (DriverInfo)getIntent().getSerializableExtra("DriverInfo");
		// A DriverInfo extra means edit mode; seeding the parser from it lets getDataByKey return
		// the stored values.
		if(_driverInfo != null){
			_bIsUpdate = true;
			_niuDataParser.initData(_driverInfo);
		}else{
			//添加驾驶员
			_niuDataParser.setData("relationType", 1);
		}
		
		// Images picked through this imager come back to onActivityResult under
		// REQUEST_CODE_DRIVING_LICENSE.
		_niuImagerDrivingLicense = new NiuImager(this, REQUEST_CODE_DRIVING_LICENSE);

		initView();
	}
	
	private void initView(){
		_progressBar = findViewById(R.id.progress_bar);
		_progressBar.setVisibility(View.GONE);
		progress_tv = (TextView) _progressBar.findViewById(R.id.progress_tv);
		
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		
		View btn_cancel_activity = findViewById(R.id.btn_cancel_activity);
		// Cancel finishes without calling setResult, so the caller gets RESULT_CANCELED.
		btn_cancel_activity.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				DriverAddActivity.this.finish();
				overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
			}
		});
		
		View btn_save_activity = findViewById(R.id.btn_save_activity);
		btn_save_activity.setOnClickListener(this);
		
		niDriverName = (NiuItem) findViewById(R.id.niDriverName);
		niDriverMobile = (NiuItem) findViewById(R.id.niDriverMobile);
		niDriverRelationType = (NiuItem) findViewById(R.id.niDriverRelationType);
		niDriverIdNumber = (NiuItem) findViewById(R.id.niDriverIdNumber);
		niDriverDrivingYears = (NiuItem) findViewById(R.id.niDriverDrivingYears);
		niDriverDesc = (NiuItem) findViewById(R.id.niDriverDesc);
		niDriverSaveContacts = (NiuItemBoolean) findViewById(R.id.niDriverSaveContacts);
		btnSave = (Button) findViewById(R.id.btnGo);
		
		String  niDriverDetName = (String) _niuDataParser.getDataByKey("name");
		String niDriverDetMobile = (String) _niuDataParser.getDataByKey("mobile");
		String _niDriverIdNumber =  (String) _niuDataParser.getDataByKey("idNumber");
		String _niDriverDrivingYears =	(String) _niuDataParser.getDataByKey("drivingYears");
		String desc = (String) _niuDataParser.getDataByKey("desc");
		String licensePhotoUrl = (String) _niuDataParser.getDataByKey("licensePhotoUrl");


		// The cast expects relationType to be stored as an Integer; for a new driver onCreate
		// stored 1.
		int _niDriverRelationType = (Integer) _niuDataParser.getDataByKey("relationType");
		String relationTypeStr = null;
	
		// Only codes 1 and 2 have labels; any other code leaves relationTypeStr null, and the
		// concatenation below then shows the text "null".
		switch(_niDriverRelationType)
		{
			case 1:
				relationTypeStr = relationTypes[0];
				break;
			case 2:
				relationTypeStr = relationTypes[1];
				break;
		}
		// The tag carries the relation code that prepareSubmitData reads back with getTag on save.
		niDriverRelationType.setTag(_niDriverRelationType);
		arrHistoryDictIDs.clear();
		arrHistoryDictIDs.add("" + (_niDriverRelationType - 1));
		niDriverRelationType.setContent("" + relationTypeStr);
		// Fields are prefilled only in edit mode, and the stored license image is loaded only when
		// its URL is non-empty.
		if(_bIsUpdate){
			niDriverName.setEditContent(niDriverDetName);
			niDriverMobile.setEditContent(niDriverDetMobile);
			niDriverIdNumber.setEditContent(_niDriverIdNumber);
			niDriverDrivingYears.setEditContent(_niDriverDrivingYears);
			niDriverDesc.setEditContent(desc);
			if(!TextUtils.isEmpty(licensePhotoUrl)){
				_imageLoader.displayImage(licensePhotoUrl, ((NiuImageItem)findViewById(R.id.DrivingLicense)).getImageView());
			}
		}
		
		// The name item's icon opens a contact picker whose answer arrives under
		// REQUEST_CODE_LINKMAN_FAHUOREN.
		niDriverName._operationIcon.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				((NiuApplication)getApplication()).getLinkman( DriverAddActivity.this, REQUEST_CODE_LINKMAN_FAHUOREN);
			}
		});
		
		niDriverRelationType.setOnClickListener(this);
		
		findViewById(R.id.DrivingLicense).setOnClickListener(this);
		
		niDriverSaveContacts.setOnClickListener(this);
		
		btnSave.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers are ignored and leave the form unchanged.
		if (resultCode == RESULT_OK){
			switch(requestCode){
			case REQUEST_CODE_DRIVING_LICENSE:
				// The full path is kept for upload, while the preview is decoded through
				// BitmapUtils.getBitmapBySize with 200 by 200.
				_strDrivingLicense = data.getStringExtra("IMAGE_PATH");
				((NiuImageItem)findViewById(R.id.DrivingLicense)).setImage(BitmapUtils.getBitmapBySize(_strDrivingLicense, 200, 200));
				
				break;			
				
			case REQUEST_CODE_DRIVER_RELATION_TYPE:
				HashMap<String,Object> info = (HashMap<String,Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				
				// The picked item's dict_code replaces relationType in both the parser and the
				// tag, and its dict_id becomes the history entry for the next time the picker
				// opens.
				arrHistoryDictIDs.clear();
				arrHistoryDictIDs.add((String)info.get("dict_id"));
				_niuDataParser.setData("relationType", info.get("dict_code"));

				niDriverRelationType.setTag((String)info.get("dict_code"));
				
				niDriverRelationType.setContent((String)info.get("dict_name"));
				
				break;
				
			case REQUEST_CODE_LINKMAN_FAHUOREN:
			    // The chosen contact is stored as consignorInfo, and its name and mobile overwrite
			    // whatever was typed in the form.
			    linkmanInfo = ((LinkmanInfo)data.getSerializableExtra("LINKMAN"));
				_niuDataParser.setData("consignorInfo", linkmanInfo);
				niDriverName.setEditContent(linkmanInfo.getName());
				niDriverMobile.setEditContent(linkmanInfo.getMobile());
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// The footer button and the title-bar save button share one commit path.
		case R.id.btnGo:
		case R.id.btn_save_activity:{
			doCommit();
			break;
		}
		
		case R.id.DrivingLicense:
			_niuImagerDrivingLicense.popImagerMenu();
			break;
			
		case R.id.niDriverSaveContacts:{
			// The flag and the checkbox are flipped together so they stay in step.
			if(_isSaveContacts){
				_isSaveContacts = false;
				niDriverSaveContacts.setChecked(false);
			}else{
				_isSaveContacts = true;
				niDriverSaveContacts.setChecked(true);
			}
			
			break;
		}
		
		case R.id.niDriverRelationType:{
			// The picker list is rebuilt from relationTypes on each tap, with the codes as the
			// strings "1" and "2".
			ArrayList<HashMap> list = new ArrayList<HashMap>();
			for(int i=0; i<relationTypes.length; i++){
				HashMap hash = new HashMap();
				hash.put("dict_code", "" + (i+1));
				hash.put("dict_name", relationTypes[i]);
				list.add(hash);
			}			
			((NiuApplication)getApplication()).getDictSelectedItemByData(DriverAddActivity.this, true, "relationType", list, arrHistoryDictIDs, REQUEST_CODE_DRIVER_RELATION_TYPE);
			break;
		}
			
		}
		
	}
	
	public void doCommit(){
		// If ViewUtils.doVerify rejects the form, nothing is sent and the buttons stay enabled.
		if(ViewUtils.doVerify(this))
		{
			String idNumber = niDriverIdNumber.getEditContent();
			boolean result = true;
			// The ID number is optional: empty input skips the check, but non-empty input must
			// pass IDCardUtil, or the commit stops with a toast.
			if(!TextUtils.isEmpty(idNumber)){
				result = doverifyIdNumber(idNumber);
				if (!result) {
					Toast.makeText(this, "您的身份证号有误,请确认输入信息的正确性！", Toast.LENGTH_LONG).show();
					return ;
				}
			}
			((EditText)niDriverIdNumber._edit).setTextColor(getResources().getColor(R.color.g3));
			
			// Both save buttons are disabled before sending so that another tap cannot start a
			// second request; setResultJsonData enables them again on failure.
			findViewById(R.id.btn_save_activity).setEnabled(false);
			findViewById(R.id.btnGo).setEnabled(false);
			
			prepareSubmitData();
			
			// The form container stays hidden while the request runs and is shown again only on
			// failure.
			findViewById(R.id.container).setVisibility(View.GONE);
			
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(800, this);
			niuAsyncHttp.doCommunicate(_niuDataParser);
		}
	}
	
	/**
	 * （身份证为非必须输入项  但输入内容必须正确）
	 */
	private boolean doverifyIdNumber(String idNumber){
		// On failure the field turns red, using the hint colour when the input is empty and the
		// text colour otherwise; on success the item shows its OK state.
		boolean result = true;
		if(!IDCardUtil.isIDCard(idNumber)){
			result = false;
			if (TextUtils.isEmpty(idNumber)) {
				((EditText)((NiuItem)findViewById(R.id.niDriverIdNumber))._edit).setHintTextColor(getResources().getColor(R.color.flag_red));
			} else {
				((EditText)((NiuItem)findViewById(R.id.niDriverIdNumber))._edit).setTextColor(getResources().getColor(R.color.flag_red));
			}
		}else{
			((NiuItem)findViewById(R.id.niDriverIdNumber)).showInputOK();
		}
		return result;
	}
	
	public void setResultJsonData(JsonObject resultData){
		JsonObject jsonBody = null;
		// A null response, a missing body or a body code below zero all count as failure.
		if(resultData != null)
			jsonBody = (JsonObject) resultData.get("body");
		if((jsonBody != null) && jsonBody.get("code").getAsInt() >= 0)
		{			
			// The launching intent goes back unchanged as the result data.
			setResult(RESULT_OK, getIntent());
			
			finish();
			overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
			
		}else
		{
			findViewById(R.id.btn_save_activity).setEnabled(true);
			findViewById(R.id.btnGo).setEnabled(true);
			findViewById(R.id.container).setVisibility(View.VISIBLE);
			
			// alertMessage receives the body, which is null when the response had none.
			ViewUtils.alertMessage(this, jsonBody);
		}	
	}
	/**
	 * 非18位直接舍弃，因为是非必填项
	 */
	private String getIdNmumber(String strIDNumber){
		// Any value that is not exactly 18 characters is sent as null; for example, a 15-character
		// string is sent as null.
		strIDNumber = (strIDNumber == null ? null : (strIDNumber.length() == 18 ? strIDNumber : null));
		return strIDNumber;
	}
	
	public void prepareSubmitData(){		
		String strDriverName = niDriverName.getEditContent().toString();
		String strDriverMobile= niDriverMobile.getEditContent().toString();
		String strDriverRelationType = niDriverRelationType.getTag().toString();
		String _driverIdNumber = niDriverIdNumber.getEditContent().toString();
		String strDriverDrivingYears =  niDriverDrivingYears.getEditContent().toString();
		String strDriverDesc = niDriverDesc.getEditContent().toString();
		//如果有添加联系人
		LinkmanInfo linkmanInfo = new LinkmanInfo();
		linkmanInfo.setName(strDriverName);
		linkmanInfo.setMobile(strDriverMobile);
		
		if(_isSaveContacts)
			Utils.addContact(linkmanInfo,this);
		
		// A new driver sends a null driverID; in edit mode the ID seeded from DriverInfo is
		// written back unchanged.
		if(!_bIsUpdate){
			_niuDataParser.setData("driverID", null);
		}else{
			_niuDataParser.setData("driverID", _niuDataParser.getDataByKey("driverID"));
		}
		// Empty fields are sent as null rather than as empty strings.
		_niuDataParser.setData("name", TextUtils.isEmpty(strDriverName) ? null : strDriverName);
		_niuDataParser.setData("mobile",TextUtils.isEmpty(strDriverMobile) ? null : strDriverMobile);
		_niuDataParser.setData("relationType", TextUtils.isEmpty(strDriverRelationType) ? null : strDriverRelationType);
		_niuDataParser.setData("idNumber", getIdNmumber(_driverIdNumber));
		_niuDataParser.setData("drivingYears", TextUtils.isEmpty(strDriverDrivingYears) ? null : strDriverDrivingYears);
		_niuDataParser.setData("desc",  TextUtils.isEmpty(strDriverDesc) ? null : strDriverDesc);
		// The portrait and ID photo IDs are always cleared to null on every save.
		_niuDataParser.setData("portraitPhotoFileID", null);
		_niuDataParser.setData("idPhotoFileID", null);
		// A license file is attached only when a new photo was picked in this session; otherwise
		// no license file is added.
		if(!TextUtils.isEmpty(_strDrivingLicense))
			_niuDataParser.addAttachmentFile(new NiuFileInfo("licensePhotoFileID", _strDrivingLicense, 3));
	}	
}
