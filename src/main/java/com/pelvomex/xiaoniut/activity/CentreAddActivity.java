/*
 * Shows a form for adding a new outlet or, when a CentreInfo extra is passed in, for editing that
 * outlet. One NiuDataParser, built with code 701, holds the form's data. onCreate seeds it and
 * initView fills the fields from it. The pickers started from onClick write their choices back
 * through onActivityResult into item tags, fields and parser keys. prepareSubmitData copies the
 * form into the parser just before doCommit sends it, and setResultJsonData closes the screen with
 * RESULT_OK on success or restores the form and shows the error otherwise.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.AddressInfo;
import com.pelvomex.xiaoniut.model.CentreBizInfo;
import com.pelvomex.xiaoniut.model.CentreInfo;
import com.pelvomex.xiaoniut.model.CentreTypeInfo;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 网点新增
 */
public class CentreAddActivity extends NiuBaseActivity implements View.OnClickListener {
	/**
	 * Request codes passed to the pickers and matched in onActivityResult; REQUEST_CODE_DEPART is
	 * the one used for the city picker.
	 */
	private static final int REQUEST_CODE_DEPART = 1;
	private static final int REQUEST_CODE_LINKMAN_FAHUOREN = 0;
	private static final int REQUEST_CODE_CENTRE_TYPE = 2;
	private static final int REQUEST_CODE_CENTRE_BIZINFO = 3;

	private NiuItem niAddCentreName;
	private NiuItem niAddCentreType;
	private NiuItem niAddCentreBizInfo;
	private NiuItem niAddCentreCity;
	private NiuItem niAddCentreAddress;
	private NiuItem niAddCentreContacts;
	private NiuItem niAddCentreMobile;
	private NiuItem niAddCentreDesc;
	private Button btnGo = null;

	/**
	 * Last contact returned by the contact picker. prepareSubmitData builds its own LinkmanInfo
	 * from the text fields, so anything typed after picking is what gets sent.
	 */
	private LinkmanInfo linkmanInfo = null;
	private CentreInfo _centreInfo = null;// 编辑时传来的网点信息

	/**
	 * Holds all form data and is what doCommit sends. In edit mode it starts out holding the
	 * edited centre's fields, such as centreID, which prepareSubmitData reuses.
	 */
	private NiuDataParser _niuDataParser = null;

	private boolean _bIsUpdate; // 是否是更新网点
	
	
	/**
	 * This is seeded from the edited centre and replaced when the business picker returns. For a
	 * new outlet it stays null until then, so prepareSubmitData sends an empty arrCentreBizID.
	 */
	private ArrayList<CentreBizInfo> arrCentreBizModeInfo = null;
	
	/**
	 * Type ID currently chosen, passed to the type picker as its current pick. It is set from the
	 * edited centre in initView and replaced whenever a type is picked.
	 */
	String centretypeId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_centre_add);
		_niuDataParser = new NiuDataParser(701);
		// Edit mode is decided once, by whether this extra is present, and _bIsUpdate then steers
		// initView, prepareSubmitData and setResultJsonData.
		_centreInfo = (CentreInfo) getIntent().getSerializableExtra("CentreInfo");
		if (_centreInfo != null) {
			_bIsUpdate = true;
			_niuDataParser.initData(_centreInfo);
			arrCentreBizModeInfo = (ArrayList<CentreBizInfo>) _niuDataParser.getDataByKey("arrCentreBizInfo");
		}
		else {
			// A new outlet still needs an empty list under arrCentreBizInfo, because initView and
			// the business-picker click iterate that key's list with no null check.
			ArrayList<CentreBizInfo> arrCentreBizModeInfo = new ArrayList<CentreBizInfo>();
			_niuDataParser.setData("arrCentreBizInfo", arrCentreBizModeInfo);
		}
		initView();
	}

	private void initView() {
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());

		View btn_cancel_activity = findViewById(R.id.btn_cancel_activity);
		btn_cancel_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
			}
		});
		View btn_save_activity = findViewById(R.id.btn_save_activity);
		btn_save_activity.setOnClickListener(this);

		niAddCentreName = (NiuItem) findViewById(R.id.niAddCentreName);
		niAddCentreType = (NiuItem) findViewById(R.id.niAddCentreType);
		niAddCentreBizInfo = (NiuItem) findViewById(R.id.niAddCentreBizInfo);
		niAddCentreCity = (NiuItem) findViewById(R.id.niAddCentreCity);
		niAddCentreAddress = (NiuItem) findViewById(R.id.niAddCentreAddress);
		niAddCentreContacts = (NiuItem) findViewById(R.id.niAddCentreContacts);
		niAddCentreMobile = (NiuItem) findViewById(R.id.niAddCentreMobile);
		niAddCentreDesc = (NiuItem) findViewById(R.id.niAddCentreDesc);
		btnGo = (Button) findViewById(R.id.btnGo);

		// Values are read from the parser in both modes; for a new outlet only the list is used,
		// by the loop below, which sees it empty and builds empty strings.
		String _niAddCentreName = (String) _niuDataParser.getDataByKey("centreName");

		String _centreType = (String) _niuDataParser.getDataByKey("centreType");
		String _centreTypeId = (String) _niuDataParser.getDataByKey("centreTypeID");
		ArrayList<CentreBizInfo> _centreBizInfo = (ArrayList<CentreBizInfo>) _niuDataParser.getDataByKey("arrCentreBizInfo");

		// Joins business names with " | " for display, with no separator after the last entry;
		// entries A and B give "A | B".
		StringBuffer arrBizModeInfos = new StringBuffer();
		StringBuffer arrBizModeInfoMode = new StringBuffer();
		for (int i = 0; i < _centreBizInfo.size(); i++) {
			arrBizModeInfos.append(_centreBizInfo.get(i).getCentreBiz());
			arrBizModeInfoMode.append(_centreBizInfo.get(i).getCentreBizID());
			if (i != _centreBizInfo.size() - 1) {
				arrBizModeInfos.append(" | ");
				arrBizModeInfoMode.append(",");
			}
		}
		AddressInfo addressInfo = (AddressInfo) _niuDataParser.getDataByKey("addressInfo");

		LinkmanInfo linkmanInfo = (LinkmanInfo) _niuDataParser.getDataByKey("linkmanInfo");

		String desc = (String) _niuDataParser.getDataByKey("desc");
		if (_bIsUpdate) {
			// Seeding centretypeId lets the type picker open with the current type already chosen.
			centretypeId = _centreTypeId;
			
			// Edit fields show a null field as empty text; display items show it as "null".
			// addressInfo and linkmanInfo are dereferenced directly, so both must be present when
			// editing.
			niAddCentreName.setEditContent(_niAddCentreName == null ? "" : _niAddCentreName);
			niAddCentreType.setContent("" + _centreType);
			niAddCentreBizInfo.setContent("" + arrBizModeInfos.toString());
			// The city and type items keep the stored codes as their tags, which prepareSubmitData
			// sends unless a city or type is picked anew.
			niAddCentreCity.setTag(addressInfo.getCityCode());
			niAddCentreType.setTag(_centreTypeId);
			niAddCentreCity.setContent("" + DisplayUtils.getCityShortName(addressInfo.getCityShortName()));
			niAddCentreAddress.setEditContent("" + addressInfo.getAddress());
			niAddCentreContacts.setEditContent(linkmanInfo.getName() == null ? "" : linkmanInfo.getName());
			niAddCentreMobile.setEditContent(linkmanInfo.getMobile() == null ? "" : linkmanInfo.getMobile());
			niAddCentreDesc.setEditContent(desc == null ? "" : desc);
		}

		niAddCentreType.setOnClickListener(this);
		niAddCentreBizInfo.setOnClickListener(this);
		niAddCentreCity.setOnClickListener(this);
		// A tap on the contact item's icon, not on the item itself, opens the contact picker; its
		// result fills both the name and the mobile fields.
		niAddCentreContacts._operationIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((NiuApplication) getApplication()).getLinkman(CentreAddActivity.this, REQUEST_CODE_LINKMAN_FAHUOREN);
			}
		});

		btnGo.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; a result that carries no data Intent changes nothing.
		if (data != null) {
			switch (requestCode) {
				case REQUEST_CODE_LINKMAN_FAHUOREN:
					linkmanInfo = (LinkmanInfo) data.getSerializableExtra("LINKMAN");
					// Stored under consignorInfo, a key prepareSubmitData does not write; the
					// submitted contact comes from the two fields set next.
					_niuDataParser.setData("consignorInfo", linkmanInfo);
					niAddCentreContacts.setEditContent(linkmanInfo.getName());
					niAddCentreMobile.setEditContent(linkmanInfo.getMobile());
					break;
				case REQUEST_CODE_DEPART:
					// The city code goes into the tag, which prepareSubmitData reads as cityCode,
					// while the content shows the shortened name.
					niAddCentreCity.setTag(data.getStringExtra("CITY_CODE"));
					niAddCentreCity.setContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
					break;
				case REQUEST_CODE_CENTRE_TYPE:
					@SuppressWarnings("unchecked")
					HashMap<String, Object> niCentreModeInfo = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");

					CentreTypeInfo centreTypeInfo = new CentreTypeInfo();
					centreTypeInfo.setCentreTypeId("" + niCentreModeInfo.get("dict_id"));
					centreTypeInfo.setCentreTypeValue((String) niCentreModeInfo.get("dict_name"));
					_niuDataParser.setData("centreTypeInfo", centreTypeInfo);

					// Kept so that reopening the type picker starts from this type.
					centretypeId = centreTypeInfo.getCentreTypeId();
					
					// The tag holds the raw dict_id object; prepareSubmitData turns it into a
					// string with toString.
					niAddCentreType.setTag(niCentreModeInfo.get("dict_id"));
					niAddCentreType.setContent(centreTypeInfo.getCentreTypeValue());
					break;
				case REQUEST_CODE_CENTRE_BIZINFO:
					// The new selection replaces the old list entirely, in both the field and the
					// parser, so the next picker opening preselects exactly these IDs and
					// prepareSubmitData sends them.
					arrCentreBizModeInfo = new ArrayList<CentreBizInfo>();
	
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> arrBizModeInfo = (ArrayList<HashMap<String, Object>>) data
							.getSerializableExtra("DICT_CHECKED_ITEM");

					String strDeliveryModeDisplay = "";
					String strDeliveryModeTag = "";
					for (int i = 0; i < arrBizModeInfo.size(); i++) {
						CentreBizInfo centreBizInfo = new CentreBizInfo();
						centreBizInfo.setCentreBizID((String) arrBizModeInfo.get(i).get("dict_id"));
						centreBizInfo.setCentreBiz((String) arrBizModeInfo.get(i).get("dict_name"));
						arrCentreBizModeInfo.add(centreBizInfo);
	
						// A separator is added before an item only once display text exists; picks
						// with IDs 1 and 2 named A and B give the tag "1,2" and the display "A |
						// B".
						if (strDeliveryModeDisplay.length() > 0) {
							strDeliveryModeDisplay += " | ";
							strDeliveryModeTag += ",";
						}
	
						strDeliveryModeTag += centreBizInfo.getCentreBizID();
						strDeliveryModeDisplay += centreBizInfo.getCentreBiz();
					}
					_niuDataParser.setData("arrCentreBizInfo", arrCentreBizModeInfo);
	
					niAddCentreBizInfo.setTag(strDeliveryModeTag);
					niAddCentreBizInfo.setContent(strDeliveryModeDisplay);
				break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.niAddCentreType:
				((NiuApplication) getApplication()).getDictSelectedItem(this, true, "outlets_type", centretypeId, REQUEST_CODE_CENTRE_TYPE);
				break;
			case R.id.niAddCentreBizInfo:
                // The current business IDs are collected so the picker can preselect them.
                ArrayList<CentreBizInfo> _arrCentreBizInfo = (ArrayList<CentreBizInfo>) _niuDataParser.getDataByKey("arrCentreBizInfo");
                ArrayList<String> arrDeliveryMode = new ArrayList<String>();
                for (int i = 0; i < _arrCentreBizInfo.size(); i++) {
                	arrDeliveryMode.add(_arrCentreBizInfo.get(i).getCentreBizID());
                }
				((NiuApplication) getApplication()).getDictSelectedItem(this, false, "outlets_business", arrDeliveryMode, REQUEST_CODE_CENTRE_BIZINFO);
				break;
			case R.id.niAddCentreCity:
				((NiuApplication) getApplication()).getCity(this, 3, REQUEST_CODE_DEPART);
				break;

			case R.id.btnGo:
			case R.id.btn_save_activity:
				doCommit();
				break;
		}
	}

	public void doCommit() {
		if (ViewUtils.doVerify(this)) {
			// Both save buttons are disabled and the form hidden while the request runs, so it
			// cannot be sent twice; setResultJsonData undoes this on failure.
			findViewById(R.id.btn_save_activity).setEnabled(false);
			findViewById(R.id.btnGo).setEnabled(false);
			findViewById(R.id.container).setVisibility(View.GONE);
			
			// prepareSubmitData must run before getData so the request carries the current field
			// values.
			prepareSubmitData();
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(701, this);
			niuAsyncHttp.doCommunicate(_niuDataParser.getData());
		}
	}

	public void prepareSubmitData() {

		String _centreName = niAddCentreName.getEditContent();
		// getTag().toString() throws when the tag is null: a new outlet's city and type are
		// required items, so doVerify rejects the form before they are unset here.
		String cityCode = niAddCentreCity.getTag().toString();
		String city = niAddCentreCity.getContentText();
		String address = niAddCentreAddress.getEditContent();
		String name = niAddCentreContacts.getEditContent();
		String mobile = niAddCentreMobile.getEditContent();
		String _desc = niAddCentreDesc.getEditContent();
		// isPublic is always sent as true.
		boolean isPublic = true;
		String _centreTypeID = niAddCentreType.getTag().toString();
		List<String> list = new ArrayList<String>();
		// With no business picked, or with a null field for a new outlet, an empty list is sent.
		if (arrCentreBizModeInfo != null && arrCentreBizModeInfo.size() > 0) {
			for (int i = 0; i < arrCentreBizModeInfo.size(); i++) {
				list.add(arrCentreBizModeInfo.get(i).getCentreBizID());
			}
		}

		/**
		 * AddressInfo地址
		 */
		AddressInfo addressInfo = new AddressInfo();
		addressInfo.setCityCode(TextUtils.isEmpty(cityCode) ? null : cityCode);
		addressInfo.setCityShortName(city);
		addressInfo.setAddress(address);

		/**
		 * LinkmanInfo联系人
		 */
		LinkmanInfo linkmanInfo = new LinkmanInfo();
		linkmanInfo.setName(TextUtils.isEmpty(name) ? null : name);
		linkmanInfo.setMobile(TextUtils.isEmpty(mobile) ? null : mobile);

		// bizTime is always empty, so it is sent as null.
		String bizTime = "";
		String desc = TextUtils.isEmpty(_desc) ? null : _desc;
		
		// An edit keeps the centreID loaded from the edited centre, while a new outlet sends null.
		if (_bIsUpdate) {
			_niuDataParser.setData("centreID", _niuDataParser.getDataByKey("centreID"));
		}
		else{
			_niuDataParser.setData("centreID", null);
		}
		// Empty strings are sent as null for every text value.
		_niuDataParser.setData("centreName", TextUtils.isEmpty(_centreName) ? null : _centreName);
		_niuDataParser.setData("isPublic", isPublic);
		_niuDataParser.setData("centreTypeID", TextUtils.isEmpty(_centreTypeID) ? null : _centreTypeID);
		_niuDataParser.setData("arrCentreBizID", list);
		_niuDataParser.setData("addressInfo", addressInfo);
		_niuDataParser.setData("linkmanInfo", linkmanInfo);
		_niuDataParser.setData("bizTime", TextUtils.isEmpty(bizTime) ? null : bizTime);
		_niuDataParser.setData("desc", TextUtils.isEmpty(desc) ? null : desc);
	}

	@SuppressWarnings("unchecked")
	public void setResultJsonData(JsonObject resultData) {
		JsonObject jsonBody = null;
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}
		// A body code of 0 or more counts as success.
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
			if (_bIsUpdate) {
				Intent intent = new Intent();
				// CentreDetailActivity reloads on RESULT_OK, so the edit shows at once.
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			else {
				// A new outlet returns the Intent it was started with, while an edit returns an
				// empty one; each path leaves with its own exit animation.
				setResult(RESULT_OK, getIntent());
				finish();
				overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
			}
		} else {
			// On failure the form comes back so it can be corrected and resent; jsonBody may be
			// null here when the response had no body.
			findViewById(R.id.btn_save_activity).setEnabled(true);
			findViewById(R.id.btnGo).setEnabled(true);
			findViewById(R.id.container).setVisibility(View.VISIBLE);
			ViewUtils.alertMessage(this, jsonBody);
		}
	}
}
