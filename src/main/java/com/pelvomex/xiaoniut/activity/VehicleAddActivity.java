/*
 * Lets the user add a new car or ship record, or edit one passed in as the "VehicleInfo" extra,
 * and upload it with two optional photos. Every value lives in one NiuDataParser. onCreate seeds
 * it either from the record or from the logged-in user's defaults, and initView copies it into the
 * NiuItem fields. Dictionary, city, photo and linkman pickers return through onActivityResult,
 * which writes into both the parser and the fields. On submit, doCommit verifies the form,
 * prepareSubmitData copies the fields back into the parser, and the parser is sent with
 * NiuAsyncHttp; setResultJsonData then either closes the screen or re-enables the form.
 */
package com.pelvomex.xiaoniut.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.bitmap.BitmapUtils;
import com.pelvomex.xiaoniut.databridge.ListViewEditAdapter;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.inputverification.VerifyUtils;
import com.pelvomex.xiaoniut.model.CarInfo;
import com.pelvomex.xiaoniut.model.CityInfo;
import com.pelvomex.xiaoniut.model.DriverInfo;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.model.NiuFileInfo;
import com.pelvomex.xiaoniut.model.ShipInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.model.VehicleInfo2;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.KeyboardUtil;
import com.pelvomex.xiaoniut.utils.NiuImager;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.MiniListView;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.NiuImageItem;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车辆信息
 */
public class VehicleAddActivity extends NiuBaseActivity implements View.OnClickListener {
	/**
	 * Both point at this activity and are passed together to KeyboardUtil in isShow.
	 */
	private Context ctx;
	private Activity act;
	private Button btnGo;
	
	// 车船类型列表
	private LinearLayout _layoutCarConditions;
	/**
	 * isShow keeps exactly one of the car and ship condition layouts visible.
	 */
	private LinearLayout _layoutShipConditions;
	/**
	 * The tag holds the mode code as a string, and prepareSubmitData reads the mode from this tag
	 * rather than from the parser.
	 */
	private NiuItem niVehicleMode; //车辆类型
	private NiuItem niVehicleNumber; //车船号
	/**
	 * The tags of the type, length and zone items hold dictionary ids. prepareSubmitData calls
	 * getTag().toString() on the ones for the current mode, so those tags must already be set from
	 * the loaded record or a picker result.
	 */
	private NiuItem niCarType; //车厢类型
	private NiuItem niCarLength; //车长类型
	private NiuItem niShipType; //船舶类型
	private NiuItem niShipZone; //船舶水区
	private NiuItem niCarWeight; //车船载重
	
	private NiuItem niCarContacts; //联系人
	private NiuItem niCarContactsMobile; //联系人手机号

	/**
	 * Adapter over _toCityEditList, so any edit to that list needs notifyDataSetChanged to show.
	 */
	private ListViewEditAdapter _editAdapter;
	private NiuItem niAddCites; //增加目的地
	private MiniListView mlvCarToCityEdit;
	/**
	 * Request codes for startActivityForResult. Each is matched by one case in onActivityResult,
	 * so the values must stay distinct, including 100 and 200 below.
	 */
	private final int REQUEST_CODE_VEHICLE_MODE   = 0;
	private final int REQUEST_CODE_CAR_TYPE       = 1;
	private final int REQUEST_CODE_CAR_LENGTH     = 2;
	private final int REQUEST_CODE_SHIP_TYPE      = 3;
	private final int REQUEST_CODE_SHIP_ZONE      = 4;
	public final int REQUEST_CODE_CAR_CITES = 7;
	public final int REQUEST_CODE_LINKMAN = 8; 

	/**
	 * Each row maps "CityCode" and "CityName" to strings, and empty strings mark a row not yet
	 * filled. A new record starts with one blank row, and niAddCites appends more.
	 */
	private ArrayList<HashMap<String, String>> _toCityEditList = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds every form value under string keys and is sent whole by NiuAsyncHttp.
	 * prepareSubmitData overwrites its keys just before sending.
	 */
	private NiuDataParser _niuDataParser = null;

	/**
	 * The current dictionary id, passed to the picker as the preselected item when it opens.
	 */
	private String _strHisVehicleMode = null;
	private String _strHisCarType = null;
	private String _strHisCarLength = null;
	private String _strHisShipType = null;
	private String _strHisShipZone = null;

	// 照片上传列表
	private static final int REQUEST_CODE_RUNNING   = 100;
	private static final int REQUEST_CODE_FRONT     = 200;
	/**
	 * Each imager reports its picked image back under its own request code with an "IMAGE_PATH"
	 * extra.
	 */
	private NiuImager _niuImagerRunning = null;
	private NiuImager _niuImagerFront = null;
	/**
	 * Local paths of newly picked photos. They stay null until a pick, and only non-empty paths
	 * are attached at submit.
	 */
	private String _strPhotoRunning = null;
	private String _strPhotoFront = null;

	private View _progressBar = null;
	private TextView progress_tv = null;
	
	/**
	 * Non-null only when the screen was opened with a record, which switches it to edit mode.
	 */
	private VehicleInfo2 _vehicleInfo = null;
	private LinkmanInfo  _linkmanInfo = null;
	private DriverInfo _driverInfo = null;

	private boolean _bIsUpdate = false;

	protected ImageLoader _imageLoader = ImageLoader.getInstance();
	/**
	 * Created only when the car layout is shown, so it stays null in ship mode; every use checks
	 * for null first.
	 */
	private KeyboardUtil keyboardUtil;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_add);

		ctx = this;
		act = this;

		// 401 is the same value later given to NiuAsyncHttp in doCommit.
		_niuDataParser = new NiuDataParser(401);
		_vehicleInfo = (VehicleInfo2) getIntent().getSerializableExtra("VehicleInfo");

		// Edit mode lets initData fill the parser from the record. A new record gets defaults
		// instead.
		if (_vehicleInfo != null) {
			_bIsUpdate = true;
			_niuDataParser.initData(_vehicleInfo);
		} else {
			// A new record starts with one empty city in the parser and one blank editable row.
			// doVerifyListItem rejects blank names, so at least that row must be filled before
			// submitting.
			ArrayList<CityInfo> arrCityInfo = new ArrayList<CityInfo>();
			CityInfo cityInfo = new CityInfo();
			arrCityInfo.add(cityInfo);
			_niuDataParser.setData("arrCityInfo", arrCityInfo);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("CityCode", "");
			hashMap.put("CityName", "");
			_toCityEditList.add(hashMap);
			
			// The contact defaults to the logged-in user's name, mobile, address and company.
			UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
			_linkmanInfo = new LinkmanInfo();
			_linkmanInfo.setName(userInfo.getUserName());
			_linkmanInfo.setMobile(userInfo.getMobile());
			_linkmanInfo.setAddressInfo(userInfo.getAddressInfo());
			_linkmanInfo.setCompanyName(userInfo.getCompanyInfo().getAnyCompanyName());
			_niuDataParser.setData("linkmanInfo", _linkmanInfo);
			// The default mode 107100 makes a new form open with the car layout.
			_niuDataParser.setData("vehicleMode", "107100");
			_niuDataParser.setData("driverInfo", new DriverInfo());
		}

		// Must run after the parser is seeded, because initView reads its keys.
		initView();
	}

	private void initView() {
		// Each imager gets its own request code, crop type and placeholder drawable.
		_niuImagerRunning = new NiuImager(this, REQUEST_CODE_RUNNING);
		_niuImagerRunning.setCropType(10);
		_niuImagerRunning.setImgInfo(true, R.drawable.drivers_license);

		_niuImagerFront = new NiuImager(this, REQUEST_CODE_FRONT);
		_niuImagerFront.setCropType(11);
		_niuImagerFront.setImgInfo(true, R.drawable.car_front);

		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(this.getTitle());
		_progressBar = findViewById(R.id.progress_bar);
		// Hidden until doCommit shows it during a submit.
		_progressBar.setVisibility(View.GONE);
		progress_tv = (TextView) _progressBar.findViewById(R.id.progress_tv);

		activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(this.getTitle());

		View btn_cancel_activity = findViewById(R.id.btn_cancel_activity);
		View btn_save_activity = findViewById(R.id.btn_save_activity);
		
		this.niVehicleMode = (NiuItem) findViewById(R.id.niVehicleMode);
		this.niVehicleNumber = (NiuItem) findViewById(R.id.niVehicleNumber);
		this.niCarType = (NiuItem) findViewById(R.id.niCarType);
		this.niCarLength = (NiuItem) findViewById(R.id.niCarLength);
		this.niShipType = (NiuItem) findViewById(R.id.niShipType);
		this.niShipZone = (NiuItem) findViewById(R.id.niShipZone);
		this.niCarWeight = (NiuItem) findViewById(R.id.niCarWeight);
		
		this.niAddCites = (NiuItem) findViewById(R.id.niAddCites);
		this.niCarContacts = (NiuItem) findViewById(R.id.niCarContacts);
		this.niCarContactsMobile = (NiuItem) findViewById(R.id.niCarContactsMobile);

		this._layoutCarConditions = (LinearLayout) findViewById(R.id.CarConditions);
		this._layoutShipConditions = (LinearLayout) findViewById(R.id.ShipConditions);

		this.mlvCarToCityEdit = (MiniListView) findViewById(R.id.mlvCarToCityEdit);
		this.btnGo = (Button) findViewById(R.id.btnGo);

		// These casts assume the parser stores these keys with these types. In edit mode they come
		// from initData.
		String vehicleMode = (String) _niuDataParser.getDataByKey("vehicleMode");
		CarInfo carInfo = (CarInfo) _niuDataParser.getDataByKey("carInfo");
		ShipInfo shipInfo = (ShipInfo) _niuDataParser.getDataByKey("shipInfo");
		_linkmanInfo = (LinkmanInfo) _niuDataParser.getDataByKey("linkmanInfo");
		String strDrivingLicensePhotoUrl = (String) _niuDataParser.getDataByKey("drivingLicensePhotoUrl");
		String strFrontPhotoUrl = (String) _niuDataParser.getDataByKey("frontPhotoUrl");
		ArrayList<CityInfo> arrCityInfo = (ArrayList<CityInfo>) _niuDataParser.getDataByKey("arrCityInfo");
		int iBranchVersion = NiuApplication.getInstance().getBranchVersion();
		// Branches 1 and 2 show the contact with a linkman picker. Branch 3 hides both contact
		// fields, and any other value leaves them as the layout defines.
		switch (iBranchVersion) {
			case 1:{
				niCarContacts.setVisibility(View.VISIBLE);
				niCarContacts.setEditContent(_linkmanInfo.getName());
				niCarContactsMobile.setEditContent(_linkmanInfo.getMobile());
				// The icon opens the linkman list, and the chosen LinkmanInfo returns under
				// REQUEST_CODE_LINKMAN.
				niCarContacts._operationIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((NiuApplication)getApplication()).getLinkman(VehicleAddActivity.this, REQUEST_CODE_LINKMAN);
					}
				});
				break;
			}
			case 2 :{
				niCarContacts.setVisibility(View.VISIBLE);
				niCarContacts.setEditContent(_linkmanInfo.getName());
				niCarContactsMobile.setEditContent(_linkmanInfo.getMobile());
				niCarContacts._operationIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((NiuApplication)getApplication()).getLinkman(VehicleAddActivity.this, REQUEST_CODE_LINKMAN);
					}
				});
				break;
			}
			case 3 :{
				niCarContacts.setVisibility(View.GONE);
				niCarContactsMobile.setVisibility(View.GONE);
				break;
			}
		}

		mlvCarToCityEdit.setVisibility(View.VISIBLE);
		_editAdapter = new ListViewEditAdapter(this, _toCityEditList);
		mlvCarToCityEdit.setAdapter(_editAdapter);
		
		// 更新车船信息
		if (_bIsUpdate) {
			// Only 107100 selects the car fields. Any other mode code, compared ignoring case,
			// fills the ship fields.
			activity_title.setText("修改车船");
			
			if (vehicleMode.equalsIgnoreCase("107100")) {
				String vehicleModeStr = "车辆";
				niVehicleMode.setContent(vehicleModeStr);
				niVehicleMode.setTag(vehicleMode);
				
				isShow(true);
				
				niVehicleNumber.setEditContent(carInfo.getVehicleCode());
				niCarType.setContent(carInfo.getType());
				niCarType.setTag(carInfo.getTypeID());
				niCarLength.setContent(carInfo.getLength());
				niCarLength.setTag(carInfo.getLengthID());
				niCarWeight.setEditContent(carInfo.getTonnage());
				
			} else {
				String vehicleModeStr = "船舶";
				niVehicleMode.setContent(vehicleModeStr);
				niVehicleMode.setTag(vehicleMode);
				
				isShow(false);
				
				niVehicleNumber.setEditContent(shipInfo.getVehicleCode());
				niShipType.setContent(shipInfo.getType());
				niShipType.setTag(shipInfo.getTypeID());
				niShipZone.setContent(shipInfo.getZone());
				niShipZone.setTag(shipInfo.getZoneID());
				niCarWeight.setEditContent(shipInfo.getTonnage());
			}

			// Photos already on the server are only displayed here. They are not attached again
			// unless a new one is picked.
			if (!TextUtils.isEmpty(strDrivingLicensePhotoUrl)) {
				_imageLoader.displayImage(strDrivingLicensePhotoUrl, ((NiuImageItem)findViewById(R.id.drivingLicensePhotoID)).getImageView());
			}

			if (!TextUtils.isEmpty(strFrontPhotoUrl)) {
				_imageLoader.displayImage(strFrontPhotoUrl, ((NiuImageItem)findViewById(R.id.frontPhotoID)).getImageView());
			}

			// In edit mode _toCityEditList starts empty, so its rows come only from the record.
			// Cities with an empty name are skipped, and if all are skipped the list stays empty.
			if (arrCityInfo != null && arrCityInfo.size() > 0) {
				mlvCarToCityEdit.setVisibility(View.VISIBLE);
				for (int i = 0; i < arrCityInfo.size(); i++) {
					CityInfo cityInfo = arrCityInfo.get(i);
					if (TextUtils.isEmpty(cityInfo.getCityName())) {
						continue;
					}
					HashMap<String, String> hmFeesInfo = new HashMap<String, String>();
					hmFeesInfo.put("CityName", DisplayUtils.getCityShortName(cityInfo.getCityName()));
					hmFeesInfo.put("CityCode", cityInfo.getCityCode());
					_toCityEditList.add(hmFeesInfo);
				}
				_editAdapter.notifyDataSetChanged();
			}
		} else {
			// A new form always has "107100" here from onCreate, so the car layout is shown.
			if (!TextUtils.isEmpty(vehicleMode)) {
				if (vehicleMode.equalsIgnoreCase("107100")) {
                    String vehicleModeStr = "车辆";
					niVehicleMode.setContent(vehicleModeStr);
					niVehicleMode.setTag(vehicleMode);
					isShow(true);
				}else{
                    String vehicleModeStr = "船舶";
					niVehicleMode.setContent(vehicleModeStr);
					niVehicleMode.setTag(vehicleMode);
					isShow(false);
				}
			}
		}

		// Every click is routed to onClick, which dispatches on the view id.
		niVehicleMode.setOnClickListener(this);
		niCarType.setOnClickListener(this);
		niCarLength.setOnClickListener(this);
		niShipType.setOnClickListener(this);
		niShipZone.setOnClickListener(this);
		niAddCites.setOnClickListener(this);
		findViewById(R.id.drivingLicensePhotoID).setOnClickListener(this);
		findViewById(R.id.frontPhotoID).setOnClickListener(this);
		btnGo.setOnClickListener(this);
		btn_cancel_activity.setOnClickListener(this);
		btn_save_activity.setOnClickListener(this);
		
	}

	/**
	 * 切换车辆与船舶的输入项
	 * isCar为true时显示车辆，反之则显示船舶
	 */
	public void isShow(boolean isCar){
		// In car mode a new KeyboardUtil replaces any earlier one on each call. The ship branch
		// keeps the old one, so a stale car keyboard can still be hidden.
		if (isCar) {
			keyboardUtil = new KeyboardUtil(act, ctx, (EditText) niVehicleNumber._edit);

			// A touch clears the plate text and resets its colour, which doCommit sets to red on a
			// bad plate, then opens the custom keyboard. Returning false lets the field handle the
			// touch as well.
			niVehicleNumber._edit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
                    ((EditText) niVehicleNumber._edit).setText("");
                    ((EditText) niVehicleNumber._edit).setTextColor(getResources().getColor(R.color.g1));
					keyboardUtil.showKeyboard();
					return false;
				}
			});

			_layoutCarConditions.setVisibility(View.VISIBLE);
			_layoutShipConditions.setVisibility(View.GONE);

			niShipType.setVisibility(View.GONE);
			niShipZone.setVisibility(View.GONE);
			niCarType.setVisibility(View.VISIBLE);
			niCarLength.setVisibility(View.VISIBLE);
		}else{
			// Ships use the system input method instead of the plate keyboard.
			niVehicleNumber._edit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ViewUtils.ShowInputMethod((EditText) niVehicleNumber._edit);
					return false;
				}
			});

			_layoutShipConditions.setVisibility(View.VISIBLE);
			_layoutCarConditions.setVisibility(View.GONE);

			niShipType.setVisibility(View.VISIBLE);
			niShipZone.setVisibility(View.VISIBLE);
			niCarType.setVisibility(View.GONE);
			niCarLength.setVisibility(View.GONE);
		}
	}

	/**
	 * Index of the city row whose picker is open. It must be set before the city result arrives,
	 * because onActivityResult writes into the row at this index.
	 */
	private  int clickItemPosition = 0;
	public  void setClickItemPosition(int position){
		this.clickItemPosition = position;
	}

	/**
	 * Takes the server reply and reads its "body" object. A null reply or a missing body goes to
	 * the error path.
	 */
	public void setResultJsonData(JsonObject resultData) {

		JsonObject jsonBody = null;

		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}

		// A body "code" of 0 or more counts as success. A negative code, for example -1,
		// re-enables the form and shows the message.
		if (jsonBody != null && (jsonBody.get("code").getAsInt() >= 0)) {
			if (_bIsUpdate) {
                Intent intent = new Intent();
				// Edit mode returns result code 1 with an empty intent. A new record returns
				// RESULT_OK with the launching intent, and each closes with its own animation.
				VehicleAddActivity.this.setResult(1, intent);
				VehicleAddActivity.this.finish();
				VehicleAddActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			} else {
				VehicleAddActivity.this.setResult(RESULT_OK, getIntent());
				VehicleAddActivity.this.finish();
				VehicleAddActivity.this.overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
			}
		} else {
			// Undoes what doCommit did before sending, so the user can correct the form and submit
			// again.
			findViewById(R.id.btn_save_activity).setEnabled(true);
			findViewById(R.id.btnGo).setEnabled(true);
			
			ViewUtils.alertMessage(this, jsonBody);
			findViewById(R.id.container).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker changes nothing.
		if (resultCode == RESULT_OK) {
			// Closes the plate keyboard so it does not cover the screen after a picker returns.
			if(keyboardUtil != null && keyboardUtil.isShow()) {
				keyboardUtil.hideKeyboard();
			}

			HashMap<String, Object> hashMap = null;
			HashMap<String, String> hmFeesInfo = null;
			
			switch (requestCode) {
				case REQUEST_CODE_VEHICLE_MODE: // 车船类型
					// Dictionary pickers return a map with "dict_id" and "dict_name". The id and
					// name go into the parser, the name is shown, and the id becomes the item's
					// tag as a string.
					hashMap = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
					_niuDataParser.setData("vehicleMode", hashMap.get("dict_id"));
					_niuDataParser.setData("vehicleModeDesc", hashMap.get("dict_name"));
					niVehicleMode.setContent((String) hashMap.get("dict_name"));
					niVehicleMode.setTag(hashMap.get("dict_id").toString());
					// Changing the mode switches the visible fields at once. Values already chosen
					// for the other mode stay in the parser.
					if(((String) _niuDataParser.getDataByKey("vehicleMode")).equalsIgnoreCase("107100")){
						isShow(true);
					}else{
						isShow(false);
					}
					break;
				case REQUEST_CODE_CAR_TYPE: // 车厢类型
					hashMap = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
					_niuDataParser.setData("carType", hashMap.get("dict_id"));
					_niuDataParser.setData("carTypeDesc", hashMap.get("dict_name"));
					niCarType.setContent((String) hashMap.get("dict_name"));
					niCarType.setTag(hashMap.get("dict_id").toString());
					break;
				case REQUEST_CODE_CAR_LENGTH: // 车辆长度
					hashMap = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
					_niuDataParser.setData("carLength", hashMap.get("dict_id"));
					_niuDataParser.setData("carLengthDesc", hashMap.get("dict_name"));
					niCarLength.setContent((String) hashMap.get("dict_name"));
					niCarLength.setTag(hashMap.get("dict_id").toString());
					break;
				case REQUEST_CODE_SHIP_TYPE: // 船舶类型
					hashMap = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
					_niuDataParser.setData("shipType", hashMap.get("dict_id"));
					_niuDataParser.setData("shipTypeDesc", hashMap.get("dict_name"));
					niShipType.setContent((String) hashMap.get("dict_name"));
					niShipType.setTag(hashMap.get("dict_id").toString());
					break;
				case REQUEST_CODE_SHIP_ZONE: // 船舶水区
					hashMap = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
					_niuDataParser.setData("shipZone", hashMap.get("dict_id"));
					_niuDataParser.setData("shipZoneDesc", hashMap.get("dict_name"));
					niShipZone.setContent((String) hashMap.get("dict_name"));
					niShipZone.setTag(hashMap.get("dict_id").toString());
					break;
				case REQUEST_CODE_CAR_CITES: // 常运城市
					// Fills the row chosen earlier through setClickItemPosition with the city code
					// and the shortened city name.
					hmFeesInfo = _toCityEditList.get(clickItemPosition);
					hmFeesInfo.put("CityCode", data.getStringExtra("CITY_CODE"));
					hmFeesInfo.put("CityName", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
					_editAdapter.notifyDataSetChanged();
					break;
				case REQUEST_CODE_RUNNING: // 行驶证
					// Keeps the path for upload and shows a preview decoded through
					// BitmapUtils.getBitmapBySize with 200 and 200.
					_strPhotoRunning = data.getStringExtra("IMAGE_PATH");
					((NiuImageItem)findViewById(R.id.drivingLicensePhotoID)).setImage(BitmapUtils.getBitmapBySize(_strPhotoRunning, 200, 200));
					break;
				case REQUEST_CODE_FRONT: // 车头
					_strPhotoFront = data.getStringExtra("IMAGE_PATH");
					((NiuImageItem)findViewById(R.id.frontPhotoID)).setImage(BitmapUtils.getBitmapBySize(_strPhotoFront, 200, 200));
					break;
				case REQUEST_CODE_LINKMAN: // 联络人
					// Replaces the parser's linkman. prepareSubmitData later reads it back from
					// the parser when the branch is not 3.
					LinkmanInfo linkmanInfo = (LinkmanInfo) data.getSerializableExtra("LINKMAN");
					_niuDataParser.setData("linkmanInfo", linkmanInfo);
					niCarContacts.setEditContent(linkmanInfo.getName());
					niCarContactsMobile.setEditContent(linkmanInfo.getMobile());
					break;
				default:break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		// Hides the plate keyboard before any action, including opening pickers.
		if(keyboardUtil != null) {
			keyboardUtil.hideKeyboard();
		}
		
		switch (v.getId()) {
			// Both buttons submit the same way.
			case R.id.btnGo :
			case R.id.btn_save_activity:
				doCommit();
				break;
			case R.id.niVehicleMode: // 车船类型
				// The current id is passed so the picker can preselect it.
				_strHisVehicleMode = (String) _niuDataParser.getDataByKey("vehicleMode");
				NiuApplication.getInstance().getDictSelectedItem(VehicleAddActivity.this, true, "carrier_mode", _strHisVehicleMode, REQUEST_CODE_VEHICLE_MODE);
				break;
			case R.id.niCarType: // 车厢类型
				_strHisCarType = (String) _niuDataParser.getDataByKey("carType");
				NiuApplication.getInstance().getDictSelectedItem(VehicleAddActivity.this, true, "car_type", _strHisCarType, REQUEST_CODE_CAR_TYPE);
				break;
			case R.id.niCarLength: // 车辆长度
				_strHisCarLength = (String) _niuDataParser.getDataByKey("carLength");
				NiuApplication.getInstance().getDictSelectedItem(VehicleAddActivity.this, true, "car_length", _strHisCarLength, REQUEST_CODE_CAR_LENGTH);
				break;
			case R.id.niShipType: // 船舶类型
				_strHisShipType = (String) _niuDataParser.getDataByKey("shipType");
				NiuApplication.getInstance().getDictSelectedItem(VehicleAddActivity.this, true, "ship_type", _strHisShipType, REQUEST_CODE_SHIP_TYPE);
				break;
			case R.id.niShipZone: // 船舶水区
				_strHisShipZone = (String) _niuDataParser.getDataByKey("shipZone");
				NiuApplication.getInstance().getDictSelectedItem(VehicleAddActivity.this, true, "ship_zone", _strHisShipZone, REQUEST_CODE_SHIP_ZONE);
				break;
			case R.id.niAddCites: // 增加目的城市
				// Adds a blank row, which must be filled through its city picker or
				// doVerifyListItem rejects the submit.
				if (mlvCarToCityEdit.getVisibility() == View.GONE) {
					mlvCarToCityEdit.setVisibility(View.VISIBLE);
				}
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("CityCode", "");
				hashMap.put("CityName", "");
				_toCityEditList.add(hashMap);
				_editAdapter.notifyDataSetChanged();
				break;
			case R.id.drivingLicensePhotoID: // 行驶证拍照
				// Each menu leads to a result under that imager's request code.
				_niuImagerRunning.popImagerMenu();
				break;
			case R.id.frontPhotoID: // 车头拍照
				_niuImagerFront.popImagerMenu();
				break;
			case R.id.btn_cancel_activity :
				// If the caller asked with "Show_Vehicle_Add", the same flag comes back with
				// RESULT_OK. Otherwise no result is set.
				if(getIntent().getBooleanExtra("Show_Vehicle_Add", false)){
					Intent it = new Intent();
					it.putExtra("Show_Vehicle_Add", true);
					this.setResult(RESULT_OK, it);
				}
				this.finish();
				this.overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
				break;
		}
	}

	/**
	 * 提交车船信息数据到服务器
	 */
	private void doCommit() {
		// The && means the city rows are checked only when the general form check passes.
		if (ViewUtils.doVerify(this) && doVerifyListItem()) {
			if (((String) _niuDataParser.getDataByKey("vehicleMode")).equalsIgnoreCase("107100")) {
				// In car mode the plate must be one CJK character, one letter, four letters,
				// digits or underscores, then one letter, digit, underscore or CJK character,
				// seven characters in all. For example, 京A12345 passes. A negative result from
				// verify marks the plate red and stops the submit.
				if (VerifyUtils.verify(niVehicleNumber.getEditContent(), "^[\\u4e00-\\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{4}[a-zA-Z_0-9_\\u4e00-\\u9fa5]$") < 0) {
				   ((EditText) niVehicleNumber._edit).setTextColor(getResources().getColor(R.color.flag_red));
                   Toast.makeText(VehicleAddActivity.this, "请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG).show();
				   return;
			   }
                ((EditText) niVehicleNumber._edit).setTextColor(getResources().getColor(R.color.g1));
            }

			// Both submit buttons stay disabled until setResultJsonData re-enables them after a
			// failure, which blocks a second send while one is in flight.
			findViewById(R.id.btn_save_activity).setEnabled(false);
			findViewById(R.id.btnGo).setEnabled(false);
			findViewById(R.id.container).setVisibility(View.GONE);
			findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
			// Must run before doCommunicate, since the request sends whatever the parser then
			// holds.
			prepareSubmitData();

			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(401, this);
			niuAsyncHttp.doCommunicate(_niuDataParser);
		}
	}

	/**
	 * 验证城市列表的所有项目
	 */
	private boolean doVerifyListItem() {
		// Checks every row rather than stopping at the first blank one, then shows one toast at
		// most.
		boolean result = true;
		for (int i = 0; i < _toCityEditList.size(); i++) {
			if (TextUtils.isEmpty(_toCityEditList.get(i).get("CityName").toString())) {
				result = false;
			}
		}
		if (_editAdapter != null) {
			// Redraws the rows after the check.
			_editAdapter.notifyDataSetChanged();
		}
		if (!result) {
			Toast.makeText(VehicleAddActivity.this, "请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG).show();
		}
		return result;
	}

	/**
	 * 整理提交的数据
	 */
	public void prepareSubmitData() {
		// The mode comes from the item's tag, which onActivityResult and initView set alongside
		// the parser value.
		String vehicleMode = niVehicleMode.getTag().toString();
		String locationMode = "111100";
		String strMobile = "";
		String strName = "";
		String deviceCode = null;
		CarInfo carInfo  = (CarInfo) _niuDataParser.getDataByKey("carInfo");
		ShipInfo shipInfo =(ShipInfo) _niuDataParser.getDataByKey("shipInfo");
		
		// Only the object for the current mode is refreshed from the fields. The other is sent
		// back as loaded, which may be null.
		if(vehicleMode.equalsIgnoreCase("107100")){
			carInfo = carInfo !=null?carInfo :new CarInfo();
			carInfo.setVehicleCode(niVehicleNumber.getEditContent().toString());
			carInfo.setTypeID(niCarType.getTag().toString());
			carInfo.setLengthID(niCarLength.getTag().toString());
			carInfo.setTonnage(niCarWeight.getEditContent().toString());
		}
		else{
			shipInfo = shipInfo !=null?shipInfo :new ShipInfo();
			shipInfo.setVehicleCode(niVehicleNumber.getEditContent().toString());
			shipInfo.setTypeID(niShipType.getTag().toString());
			shipInfo.setZoneID(niShipZone.getTag().toString());
			shipInfo.setTonnage(niCarWeight.getEditContent().toString());
		}

		// Read on every branch. On branch 3 these hidden fields still supply the mobile unless a
		// new record replaces it below.
		strMobile =  niCarContactsMobile.getEditContent().toString();
		strName = niCarContacts.getEditContent().toString();
		int iBranchVersion = NiuApplication.getInstance().getBranchVersion();
		// On branch 3 the contact fields are hidden, so the linkman is not edited. For a new
		// vehicle the driver is filled from the logged-in user instead, and that user's mobile
		// becomes the device code. Otherwise the vehicle's own driver is sent back as it is.
		if(iBranchVersion != 3){
			_linkmanInfo = (LinkmanInfo) _niuDataParser.getDataByKey("linkmanInfo");
			_linkmanInfo.setName(strName);
			_linkmanInfo.setMobile(strMobile);
		}else if(!_bIsUpdate){
			UserInfo userInfo=NiuApplication.getInstance().getUserInfo();
			_driverInfo = (DriverInfo) _niuDataParser.getDataByKey("driverInfo");
			_driverInfo.setName(userInfo.getUserName());
			_driverInfo.setMobile(userInfo.getMobile());
			_driverInfo.setIdNumber(userInfo.getIdNumber());
			strMobile = userInfo.getMobile();
		}
		
		// On branches other than 3 this is the contact mobile, on branch 3 for a new record the
		// user's mobile, and on branch 3 when editing the hidden field's content.
		deviceCode = strMobile;

		// Rows without a city code are dropped, and only codes are sent, so a row that only has a
		// name from the loaded record is not submitted.
		ArrayList<CityInfo> arrCityInfo = new ArrayList<CityInfo>();
		for (int i = 0; i < _toCityEditList.size(); i++) {
			HashMap hashMap = _toCityEditList.get(i);
			if (TextUtils.isEmpty(hashMap.get("CityCode").toString())) {
				continue;
			}
			String cityCode = hashMap.get("CityCode").toString();
			CityInfo cityInfos = new CityInfo();
			cityInfos.setCityCode(cityCode);
			arrCityInfo.add(cityInfos);
		}

		// 如果是增加的车辆，则车辆ID需要为空
		if (!_bIsUpdate) {
			_niuDataParser.setData("vehicleID", null);
		} else {
			// Keeps the id that initData loaded for the record being edited.
			_niuDataParser.setData("vehicleID", _niuDataParser.getDataByKey("vehicleID"));
		}
		_niuDataParser.setData("vehicleMode",       vehicleMode);
		_niuDataParser.setData("carInfo",       carInfo);
		_niuDataParser.setData("shipInfo",       shipInfo);
		_niuDataParser.setData("linkmanInfo",       _linkmanInfo);
		// Uses the driver filled above if there is one, otherwise the parser's existing driver.
		_niuDataParser.setData("driverInfo",        _driverInfo != null ? _driverInfo : _niuDataParser.getDataByKey("driverInfo"));
		_niuDataParser.setData("locationMode",       locationMode);
		_niuDataParser.setData("deviceCode",       deviceCode);
		_niuDataParser.setData("arrCityInfo",       arrCityInfo);

		// Only photos picked on this screen are attached. The names match the photo view ids, and
		// the kinds 4 and 5 are passed as is.
		if (!TextUtils.isEmpty(_strPhotoRunning)) {
			_niuDataParser.addAttachmentFile(new NiuFileInfo("drivingLicensePhotoID", _strPhotoRunning, 4));
		}
		if (!TextUtils.isEmpty(_strPhotoFront)) {
			_niuDataParser.addAttachmentFile(new NiuFileInfo("frontPhotoID", _strPhotoFront, 5));
		}
	}

	/**
	 * 车辆自定义弹出
	 */
	private static NiuDialog niuDialog=null;

	/**
	 * The first back press closes an open plate keyboard. Otherwise it asks before leaving, and
	 * the OK button finishes without setting a result. Returning false in both cases keeps the
	 * default back handling from running.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if(keyboardUtil != null && keyboardUtil.isShow()) {
				keyboardUtil.hideKeyboard();
			} else {
				niuDialog = ViewUtils.showNiuDialog(this,
						getResources().getString((R.string.title_dialog)),
						getResources().getString(R.string.msg_vehicle_add_finish),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								VehicleAddActivity.this.finish();
								niuDialog.dismiss();
							}
						}, getResources().getString(R.string.msg_btn_ok),
						null,
						getResources().getString(R.string.msg_btn_cancel),
						false);
			}
			return false;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
