/*
 * Edits a set of vehicle-search conditions held in a NiuDataParser that arrives as the CONDITIONS
 * extra and goes back as the CONDITIONS result. onCreate fills the form from the parser. Tapping a
 * field opens a city or dictionary picker through NiuApplication with one of the request codes,
 * and onActivityResult writes the picked id and name into both the parser and the form. The
 * vehicle mode decides whether the car panel or the ship panel is shown. On commit, the tonnage
 * typed in the matching panel is copied into the parser before the result is set.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CityInfo;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 车源查询处理Activity
 * 
 */
public class VehicleSearchActivity extends NiuBaseActivity implements View.OnClickListener {

	/**
	 * These request codes tell onActivityResult which picker answered; they must stay distinct,
	 * because each one selects which parser keys get written.
	 */
	final int REQUEST_CODE_CITY_LOCATION = 0; 		// 所在城市
	final int REQUEST_CODE_CITY_TO = 1; 			// 到达城市
	final int REQUEST_CODE_VEHICLE_MODE = 2;		// 车源类型
	final int REQUEST_CODE_CAR_TYPE = 3;			// 车型
	final int REQUEST_CODE_CAR_LENGTH = 4;			// 车长
	final int REQUEST_CODE_SHIP_TYPE = 5;			// 船舶类型
	final int REQUEST_CODE_SHIP_ZONE = 6;			// 船舶区域

	/**
	 * The single conditions object that every handler reads and writes; it comes from the
	 * launching intent and is the same object returned on commit.
	 */
	private NiuDataParser _niuDataParser = null;
	/**
	 * The _strHis fields hold the value read from the parser just before a picker opens, which is
	 * then passed to the picker as the current selection.
	 */
	private String _strHisVehicleMode = null; 		// 车源类型
	private String _strHisCarType = null; 			// 车型
	private String _strHisCarLength = null; 		// 车长
	private String _strHisCarTone = null; 			// 吨数
	private String _strHisShipType = null; 			// 船舶类型
	private String _strHisShipZone = null; 			// 船舶区域
	private String _strHisShipTone = null; 			// 吨数
	/**
	 * Copied from the isMyVehicle extra, defaulting to false; on commit, only a true value is also
	 * stored in the parser.
	 */
	private boolean isMyVehicle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_search);
		((TextView) this.findViewById(R.id.activity_title)).setText(this.getTitle());

		// The caller must supply CONDITIONS, because the parser is dereferenced below without a
		// null check.
		_niuDataParser = (NiuDataParser) this.getIntent().getSerializableExtra("CONDITIONS");
		isMyVehicle = this.getIntent().getBooleanExtra("isMyVehicle", false);

		// 所在城市
		String strLocationCity = null;
		CityInfo locationCityInfo = (CityInfo) _niuDataParser.getDataByKey("locationCityInfo");
		// A missing city, or a city with a null or empty name, leaves the field content null.
		if (locationCityInfo != null && !TextUtils.isEmpty(locationCityInfo.getCityName()))
			strLocationCity = DisplayUtils.getCityShortName(locationCityInfo.getCityName());

		// 到达城市
		String strArriveCity = null;
		ArrayList<CityInfo> arrCityInfo = (ArrayList<CityInfo>) _niuDataParser.getDataByKey("arrCityInfo");
		// A non-null destination list must hold at least one element, since only its first entry
		// is shown; for example, a one-city list from the picker shows that city's short name.
		if (arrCityInfo != null && arrCityInfo.get(0) != null && !TextUtils.isEmpty(arrCityInfo.get(0).getCityName()))
			strArriveCity = DisplayUtils.getCityShortName(arrCityInfo.get(0).getCityName());

		((NiuItem) this.findViewById(R.id.locationCity)).setContent(strLocationCity);
		((NiuItem) this.findViewById(R.id.toCity)).setContent(strArriveCity);
		((NiuItem) this.findViewById(R.id.VehicleMode)).setContent((String) _niuDataParser.getDataByKey("vehicleModeDesc"));

		String strVehicleMode = (String) _niuDataParser.getDataByKey("vehicleMode");
		// When the mode is empty or absent, onCreate changes neither panel's visibility.
		if (strVehicleMode != null && strVehicleMode.length() > 0) {
			// Mode 107100 shows the car panel with type, length and tonnage; any other non-empty
			// mode shows the ship panel. Both panels read the same tonnage key.
			if (strVehicleMode.equalsIgnoreCase("107100")) { // 车辆
				this.findViewById(R.id.CarConditions).setVisibility(View.VISIBLE);
				((NiuItem) this.findViewById(R.id.CarType)).setContent((String) _niuDataParser.getDataByKey("carTypeDesc"));
				((NiuItem) this.findViewById(R.id.CarLength)).setContent((String) _niuDataParser.getDataByKey("carLengthDesc"));
				((NiuItem) this.findViewById(R.id.CarTone)).setEditContent((String) _niuDataParser.getDataByKey("tonnage"));

			} else { // 船舶
				this.findViewById(R.id.ShipConditions).setVisibility(View.VISIBLE);
				((NiuItem) this.findViewById(R.id.ShipType)).setContent((String) _niuDataParser.getDataByKey("shipTypeDesc"));
				((NiuItem) this.findViewById(R.id.ShipZone)).setContent((String) _niuDataParser.getDataByKey("shipZoneDesc"));
				((NiuItem) this.findViewById(R.id.ShipTone)).setEditContent((String) _niuDataParser.getDataByKey("tonnage"));
			}
		}
		// Listeners are attached to both panels' fields whatever their visibility, so a hidden
		// panel's pickers are already wired when the mode changes.
		this.findViewById(R.id.locationCity).setOnClickListener(this);
		this.findViewById(R.id.toCity).setOnClickListener(this);
		this.findViewById(R.id.VehicleMode).setOnClickListener(this);
		this.findViewById(R.id.CarType).setOnClickListener(this);
		this.findViewById(R.id.CarLength).setOnClickListener(this);
		this.findViewById(R.id.ShipType).setOnClickListener(this);
		this.findViewById(R.id.ShipZone).setOnClickListener(this);
		this.findViewById(R.id.btnClean).setOnClickListener(this);
		this.findViewById(R.id.btnCommit).setOnClickListener(this);
		this.findViewById(R.id.btn_backward).setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are applied whenever data is non-null, and resultCode is not consulted; a null
		// intent changes nothing.
		if (data != null) {
			CityInfo cityInfo;
			HashMap<String, Object> hashMap;
			switch (requestCode) {
			case REQUEST_CODE_CITY_LOCATION: // 所在城市
				cityInfo = new CityInfo();
				cityInfo.setCityCode(data.getStringExtra("CITY_CODE"));
				// The name is shortened before it is stored and again for display; CITY_CODE and
				// CITES_NAME are the extras read from the city picker's answer.
				cityInfo.setCityName(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
				_niuDataParser.setData("locationCityInfo", cityInfo);
				((NiuItem) this.findViewById(R.id.locationCity)).setContent(DisplayUtils.getCityShortName(cityInfo
						.getCityName()));
				break;

			case REQUEST_CODE_CITY_TO: // 到达地点
				// The destination is stored as a new one-element list that replaces any earlier
				// list, matching the shape onCreate reads with get(0).
				ArrayList<CityInfo> arrCityInfo = new ArrayList<CityInfo>();
				cityInfo = new CityInfo();
				cityInfo.setCityCode(data.getStringExtra("CITY_CODE"));
				cityInfo.setCityName(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
				arrCityInfo.add(cityInfo);
				_niuDataParser.setData("arrCityInfo", arrCityInfo);
				((NiuItem) this.findViewById(R.id.toCity)).setContent(DisplayUtils.getCityShortName(arrCityInfo.get(0)
						.getCityName()));
				break;

			case REQUEST_CODE_VEHICLE_MODE: // 车源类型
				// The picker returns a HashMap; its dict_id goes under the plain key and its
				// dict_name under the matching Desc key. A missing extra makes the get calls fail.
				hashMap = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				_niuDataParser.setData("vehicleMode", hashMap.get("dict_id"));
				_niuDataParser.setData("vehicleModeDesc", hashMap.get("dict_name"));
				((NiuItem) this.findViewById(R.id.VehicleMode)).setContent((String) hashMap.get("dict_name"));

				// Changing the mode only swaps panel visibility, so car or ship keys already in
				// the parser are kept. A null dict_id throws here.
				if (((String) _niuDataParser.getDataByKey("vehicleMode")).equalsIgnoreCase("107100")) {
					this.findViewById(R.id.CarConditions).setVisibility(View.VISIBLE);
					this.findViewById(R.id.ShipConditions).setVisibility(View.GONE);
				} else {
					this.findViewById(R.id.ShipConditions).setVisibility(View.VISIBLE);
					this.findViewById(R.id.CarConditions).setVisibility(View.GONE);
				}
				break;

			case REQUEST_CODE_CAR_TYPE: // 车型
				hashMap = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				_niuDataParser.setData("carType", hashMap.get("dict_id"));
				_niuDataParser.setData("carTypeDesc", hashMap.get("dict_name"));
				((NiuItem) this.findViewById(R.id.CarType)).setContent((String) hashMap.get("dict_name"));
				break;

			case REQUEST_CODE_CAR_LENGTH: // 车长
				hashMap = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				_niuDataParser.setData("carLength", hashMap.get("dict_id"));
				_niuDataParser.setData("carLengthDesc", hashMap.get("dict_name"));
				((NiuItem) this.findViewById(R.id.CarLength)).setContent((String) hashMap.get("dict_name"));
				break;

			case REQUEST_CODE_SHIP_TYPE: // 船舶类型
				hashMap = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				_niuDataParser.setData("shipType", hashMap.get("dict_id"));
				_niuDataParser.setData("shipTypeDesc", hashMap.get("dict_name"));
				((NiuItem) this.findViewById(R.id.ShipType)).setContent((String) hashMap.get("dict_name"));
				break;

			case REQUEST_CODE_SHIP_ZONE: // 船舶区域
				hashMap = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				_niuDataParser.setData("shipZone", hashMap.get("dict_id"));
				_niuDataParser.setData("shipZoneDesc", hashMap.get("dict_name"));
				((NiuItem) this.findViewById(R.id.ShipZone)).setContent((String) hashMap.get("dict_name"));
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_backward:
			this.finish();
			overridePendingTransition(R.anim.slide_none, R.anim.slide_right_out);
			break;

		case R.id.locationCity: // 当前所在地点
			((NiuApplication) getApplication()).getCity(this, 2, REQUEST_CODE_CITY_LOCATION);
			break;

		case R.id.toCity: // 要去的地点
			((NiuApplication) getApplication()).getCity(this, 2, REQUEST_CODE_CITY_TO);
			break;

		case R.id.VehicleMode:
			// Each dictionary field passes its dictionary name, its current id from the parser and
			// its own request code, so the answer arrives in the matching onActivityResult case.
			_strHisVehicleMode = (String) _niuDataParser.getDataByKey("vehicleMode");
			((NiuApplication) getApplication()).getDictSelectedItem(this, true, "carrier_mode", _strHisVehicleMode,
					REQUEST_CODE_VEHICLE_MODE); // 车源类型
			break;

		case R.id.CarType:
			_strHisCarType = (String) _niuDataParser.getDataByKey("carType");
			((NiuApplication) getApplication()).getDictSelectedItem(this, true, "car_type", _strHisCarType,
					REQUEST_CODE_CAR_TYPE); // 车型
			break;

		case R.id.CarLength:
			_strHisCarLength = (String) _niuDataParser.getDataByKey("carLength");
			((NiuApplication) getApplication()).getDictSelectedItem(this, true, "car_length", _strHisCarLength,
					REQUEST_CODE_CAR_LENGTH); // 车长
			break;

		case R.id.ShipType:
			_strHisShipType = (String) _niuDataParser.getDataByKey("shipType");
			((NiuApplication) getApplication()).getDictSelectedItem(this, true, "ship_type", _strHisShipType,
					REQUEST_CODE_SHIP_TYPE); // 船舶类型
			break;

		case R.id.ShipZone:
			_strHisShipZone = (String) _niuDataParser.getDataByKey("shipZone");
			((NiuApplication) getApplication()).getDictSelectedItem(this, true, "ship_zone", _strHisShipZone,
					REQUEST_CODE_SHIP_ZONE); // 船舶区域
			break;

		case R.id.btnClean: // 清空
			// Resets the parser and blanks every field, including both tonnage boxes, but leaves
			// panel visibility as it was.
			_niuDataParser.clearAndRebuild();
			((NiuItem) this.findViewById(R.id.locationCity)).setContent(null);
			((NiuItem) this.findViewById(R.id.toCity)).setContent(null);
			((NiuItem) this.findViewById(R.id.VehicleMode)).setContent(null);
			((NiuItem) this.findViewById(R.id.CarType)).setContent(null);
			((NiuItem) this.findViewById(R.id.CarLength)).setContent(null);
			((NiuItem) this.findViewById(R.id.CarTone)).setEditContent(null);
			((NiuItem) this.findViewById(R.id.ShipType)).setContent(null);
			((NiuItem) this.findViewById(R.id.ShipZone)).setContent(null);
			((NiuItem) this.findViewById(R.id.ShipTone)).setEditContent(null);
			break;

		case R.id.btnCommit: // 提交
			intent = new Intent();

			String vehileMode = (String) _niuDataParser.getDataByKey("vehicleMode");
			// Tonnage is read only from the panel matching the mode at commit time, so typed
			// values reach the parser only here. Empty text is stored as null; for example, an
			// empty car box sets tonnage to null. With no mode set, any earlier tonnage in the
			// parser is kept.
			if (!TextUtils.isEmpty(vehileMode)) {
				if (((String) _niuDataParser.getDataByKey("vehicleMode")).equalsIgnoreCase("107100")) {
					String tonnage = ((NiuItem) this.findViewById(R.id.CarTone)).getEditContent();
					_niuDataParser.setData("tonnage", TextUtils.isEmpty(tonnage) ? null : tonnage);
				} else {
					String tonnage = ((NiuItem) this.findViewById(R.id.ShipTone)).getEditContent();
					_niuDataParser.setData("tonnage", TextUtils.isEmpty(tonnage) ? null : tonnage);
				}
			}

			// A false flag writes nothing, so the parser keeps whatever isMyVehicle value it
			// already held.
			if (isMyVehicle) {
				_niuDataParser.setData("isMyVehicle", isMyVehicle);
			}
			intent.putExtra("CONDITIONS", _niuDataParser);
			// The caller receives the edited parser with RESULT_OK. The back button finishes
			// without calling setResult, so in that case the caller gets no conditions.
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_none, R.anim.slide_right_out);
			break;
		}
	}
}
