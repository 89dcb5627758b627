/*
 * Edits the search conditions for the line list. The NiuDataParser received as CONDITIONS is shown
 * in five rows, and tapping a row opens a city or dictionary picker. onActivityResult then writes
 * the chosen code and display name back into both the parser and the row. Clean empties the parser
 * and the rows; commit stores the typed company name and returns the parser as CONDITIONS with
 * RESULT_OK, while back returns nothing.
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
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.HashMap;

public class LineSearchActivity extends NiuBaseActivity implements
		View.OnClickListener {

	/**
	 * Request codes that tell onActivityResult which picker is replying.
	 */
	final int REQUEST_CODE_CITY_FROM = 0;
	final int REQUEST_CODE_CITY_TO = 1;
	final int REQUEST_CODE_TRANSPORT_TYPE = 2;
	final int REQUEST_CODE_DELIVERY_MODE = 3;

	private NiuDataParser _niuDataParser = null;

	/**
	 * The currently chosen dictionary IDs, read from the parser just before a picker opens and
	 * passed to it.
	 */
	private String _strHisTransportType = null;
	private String _strHisDeliveryMode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_search);

		// 自定义Title名称
		((TextView) findViewById(R.id.activity_title)).setText(getTitle());
		// 接收上一页的数据
		_niuDataParser = (NiuDataParser) this.getIntent().getSerializableExtra(
				"CONDITIONS");

		// 更新活动框内容
		((NiuItem) findViewById(R.id.Depart)).setContent((String) _niuDataParser.getDataByKey("deliveryCity"));// 出发地
		((NiuItem) findViewById(R.id.Arrive)).setContent((String) _niuDataParser.getDataByKey("destinationCity"));// 目的地
		((NiuItem) findViewById(R.id.TransportType)).setContent((String) _niuDataParser.getDataByKey("transportModeDesc"));// 运输方式
		((NiuItem) findViewById(R.id.DeliveryMode)).setContent((String) _niuDataParser.getDataByKey("deliveryModeDesc"));// 配送方式
		((NiuItem) findViewById(R.id.LogisticCompany)).setEditContent((String) _niuDataParser.getDataByKey("companyName"));// 承运单位
		
		
		// 设置点击事件监听
		findViewById(R.id.Depart).setOnClickListener(this);
		findViewById(R.id.Arrive).setOnClickListener(this);
		findViewById(R.id.TransportType).setOnClickListener(this);
		findViewById(R.id.DeliveryMode).setOnClickListener(this);
		findViewById(R.id.btnClean).setOnClickListener(this);
		findViewById(R.id.btnCommit).setOnClickListener(this);
		findViewById(R.id.btn_backward).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker that returns no intent changes nothing.
		if (data != null) {
			switch (requestCode) {
			case REQUEST_CODE_CITY_FROM:
				// 出发地
				_niuDataParser.setData("deliveryCityCode",data.getStringExtra("CITY_CODE"));
				_niuDataParser.setData("deliveryCity", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
				((NiuItem) findViewById(R.id.Depart)).setContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));

				break;
			case REQUEST_CODE_CITY_TO:
				// 目的地
				_niuDataParser.setData("destinationCityCode", data.getStringExtra("CITY_CODE"));
				_niuDataParser.setData("destinationCity", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
				((NiuItem) findViewById(R.id.Arrive)).setContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
				break;
			case REQUEST_CODE_TRANSPORT_TYPE://运输方式
				// A dictionary result stores dict_id under the mode key and dict_name under the
				// matching Desc key; onCreate reads the Desc key when the screen opens again.
				HashMap<String, Object> dictTranType = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				_niuDataParser.setData("transportMode", dictTranType.get("dict_id"));
				_niuDataParser.setData("transportModeDesc", dictTranType.get("dict_name"));
				((NiuItem) findViewById(R.id.TransportType)).setContent((String) dictTranType.get("dict_name"));
				break;
			case REQUEST_CODE_DELIVERY_MODE://配送方式
				HashMap<String, Object> dictDeliMode = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				_niuDataParser.setData("deliveryMode", dictDeliMode.get("dict_id"));
				_niuDataParser.setData("deliveryModeDesc", dictDeliMode.get("dict_name"));
				((NiuItem) findViewById(R.id.DeliveryMode)).setContent((String) dictDeliMode.get("dict_name"));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_backward:
			finish();
			overridePendingTransition(R.anim.slide_none,
					R.anim.slide_right_out);
			break;
		case R.id.btnClean:
			// Resets every stored condition, then blanks the rows so the screen and the parser
			// stay in step.
			_niuDataParser.clearAndRebuild();
			((NiuItem) findViewById(R.id.Depart)).setContent(null);
			((NiuItem) findViewById(R.id.Arrive)).setContent(null);
			((NiuItem) findViewById(R.id.TransportType)).setContent(null);
			((NiuItem) findViewById(R.id.DeliveryMode)).setContent(null);
			((NiuItem) findViewById(R.id.LogisticCompany)).setEditContent(null);
			break;
		case R.id.btnCommit:
			// Blank or empty company text is stored as null rather than as an empty string.
			_niuDataParser.setData("companyName", TextUtils.isEmpty(((NiuItem) findViewById(R.id.LogisticCompany))
							.getEditContent()) ? null : ((NiuItem) findViewById(R.id.LogisticCompany)).getEditContent());
			Intent intent = new Intent();
			intent.putExtra("CONDITIONS", _niuDataParser);
			// Only this path sets a result; the back button finishes without one.
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_none,R.anim.slide_right_out);
			break;
		case R.id.Depart:
			((NiuApplication) getApplication()).getCity(this, 2,REQUEST_CODE_CITY_FROM);
			break;
		case R.id.Arrive:
			((NiuApplication) getApplication()).getCity(this, 2,REQUEST_CODE_CITY_TO);
			break;
		case R.id.DeliveryMode:
			// Passes the value stored by the last delivery mode pick, if there is one.
			_strHisDeliveryMode = (String)_niuDataParser.getDataByKey("deliveryMode");
			((NiuApplication) getApplication()).getDictSelectedItem(this, true, "delivery_mode",_strHisDeliveryMode, REQUEST_CODE_DELIVERY_MODE);
			break;
		case R.id.TransportType:
			_strHisTransportType = (String)_niuDataParser.getDataByKey("transportMode");
			((NiuApplication) getApplication()).getDictSelectedItem(this, true, "transport_mode", _strHisTransportType, REQUEST_CODE_TRANSPORT_TYPE);
			break;
		default:
			break;
		}

	}
}
