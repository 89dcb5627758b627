/*
 * Loads one outlet from the server and shows its city, address, contact, type, businesses and
 * remark. onCreate sends a 704 request keyed by the centreID and centreName extras;
 * setResultJsonData unpacks the reply into _centreInfo, and pullDataToView fills the views. The
 * edit button hands _centreInfo to CentreAddActivity. An OK result from that screen repeats the
 * same request and marks this screen as updated, so it also reports RESULT_OK to its own caller.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CentreBizInfo;
import com.pelvomex.xiaoniut.model.CentreInfo;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;

/**
 * 网点详情
 */
public class CentreDetailActivity extends NiuBaseActivity implements View.OnClickListener {
	/**
	 * Set once an edit has succeeded, after which the back button returns RESULT_OK.
	 */
	private boolean isUpdate;

	private NiuItem niCentreCity; // 网点城市
	private NiuItem niCentreAddress; // 网点省市区地址
	private NiuItem niCentreName; // 联系人
	private NiuItem niCentreMobile; // 手机
	private NiuItem niCentreType; // 网点类型
	private NiuItem niCentreBizInfo; // 业务类别
	private TextView tvCentreDesc; // 备注

	private Button btnGo;

	private NiuDataParser _niuDataParser = null;
	private CentreInfo _centreInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_centre_detail);
		initView();
		_niuDataParser = new NiuDataParser(704);
		// The request is keyed by centreID and centreName from the launching Intent, and the same
		// two extras are sent again on every reload.
		_niuDataParser.setData("centreID", getIntent().getStringExtra("centreID"));
		_niuDataParser.setData("centreName", getIntent().getStringExtra("centreName"));
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(704, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// 编辑网点后返回，重新加载网点详情
				case 1:
					isUpdate = true;
					// Setting the result here means the caller gets RESULT_OK however this screen
					// is closed afterwards, not only through the back button.
					setResult(RESULT_OK, getIntent());
					// A fresh parser is built, so the reload sends only the two keys again.
					_niuDataParser = new NiuDataParser(704);
					_niuDataParser.setData("centreID", getIntent().getStringExtra("centreID"));
					_niuDataParser.setData("centreName", getIntent().getStringExtra("centreName"));
					// The content stays hidden until pullDataToView shows the reloaded data.
					findViewById(R.id.container).setVisibility(View.GONE);
					NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(704, this);
					niuAsyncHttp.doCommunicate(_niuDataParser.getData());
					break;
				default:
					break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void setResultJsonData(JsonObject resultData) {
		JsonObject jsonBody = null;
		JsonObject jsonCentreInfo = null;
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
			// A JSON-null content becomes null, and then nothing is loaded or shown.
			jsonCentreInfo = jsonBody.get("content") instanceof JsonNull ? null : (JsonObject) jsonBody.get("content");
			if (jsonCentreInfo != null) {
				// The centre itself sits one level down, under content.centreInfo.
				jsonCentreInfo = (JsonObject) jsonCentreInfo.get("centreInfo");
				_centreInfo = Utils.getObjectFromJson(jsonCentreInfo, CentreInfo.class);
				pullDataToView();
			}
		} else {
			// Any failure, including a missing body, only shows an alert; data already on screen
			// stays as it was.
			ViewUtils.alertMessage(this, jsonBody);
		}
	}

	public void pullDataToView() {
		// 网点信息
		if (_centreInfo != null) {
			findViewById(R.id.container).setVisibility(View.VISIBLE);
			
			String city = null, address = null;
			// A missing address or contact leaves those values null rather than failing.
			if (_centreInfo.getAddressInfo() != null) {
				city = _centreInfo.getAddressInfo().getCityShortName();
				address = _centreInfo.getAddressInfo().getFullAddress();
			}
			
			String name = null, mobile = null, centreType = null, centreDesc = null;
			LinkmanInfo linkmanInfo = _centreInfo.getLinkmanInfo();
			if (linkmanInfo != null) {
				name = linkmanInfo.getName();
				mobile = linkmanInfo.getMobile();
			}
			centreType = _centreInfo.getCentreType();
			centreDesc = _centreInfo.getDesc();
			
			// Empty strings are passed on as null, the same as missing values.
			niCentreCity.setContent(TextUtils.isEmpty(city) ? null : DisplayUtils.getCityShortName(city));
			niCentreAddress.setContent(TextUtils.isEmpty(address) ? null : address);
			niCentreName.setContent(TextUtils.isEmpty(name) ? null : name);
			niCentreMobile.setContent(TextUtils.isEmpty(mobile) ? null : mobile);
			niCentreType.setContent(TextUtils.isEmpty(centreType) ? null : centreType);
			
			// Unlike address and contact, the business list is used without a null check, so the
			// reply must include it; entries A and B display as "A | B".
			ArrayList<CentreBizInfo> arrCentreBizInfo = _centreInfo.getArrCentreBizInfo();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < arrCentreBizInfo.size(); i++) {
				sb.append(arrCentreBizInfo.get(i).getCentreBiz());
				if (i != arrCentreBizInfo.size() - 1) {
					sb.append(" | ");
				}
			}
			niCentreBizInfo.setContent(TextUtils.isEmpty(sb.toString()) ? null : sb.toString());
			tvCentreDesc.setText(TextUtils.isEmpty(centreDesc) ? null : centreDesc);
		}
	}

	private void initView() {
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());

		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isUpdate makes this return RESULT_OK after an edit; otherwise the result is left
				// as it was.
				if (isUpdate) {
					setResult(RESULT_OK, getIntent());
				}
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		View btn_modify_activity = findViewById(R.id.btn_edit_activity);
		btn_modify_activity.setOnClickListener(this);

		niCentreCity = (NiuItem) findViewById(R.id.niCentreCity);
		niCentreAddress = (NiuItem) findViewById(R.id.niCentreAddress);
		niCentreName = (NiuItem) findViewById(R.id.niCentreName);
		niCentreMobile = (NiuItem) findViewById(R.id.niCentreMobile);
		niCentreType = (NiuItem) findViewById(R.id.niCentreType);
		niCentreBizInfo = (NiuItem) findViewById(R.id.niCentreBizInfo);
		tvCentreDesc = (TextView) findViewById(R.id.tvCentreDesc);
		btnGo = (Button) findViewById(R.id.btnGo);
		
		btnGo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_edit_activity:
				Intent intent = new Intent(this, CentreAddActivity.class);
				// Passing the loaded CentreInfo opens CentreAddActivity in edit mode, and request
				// code 1 matches the case handled in onActivityResult.
				intent.putExtra("CentreInfo", _centreInfo);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
				break;
		}
	}
}
