/*
 * Lets the user edit a set of order search conditions and hand them back to the caller. The
 * conditions come in a NiuDataParser under the "CONDITIONS" extra and stay in `_niuDataParser` for
 * the whole session; onCreate reads that extra with no null check. Tapping a field opens a city or
 * dictionary picker through NiuApplication. onActivityResult writes each picked code and display
 * text back into the parser and onto the screen. Commit returns the same parser with RESULT_OK,
 * and clean resets it in place.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.HashMap;

/**
 * 订单搜索
 */
public class OrderSearchActivity extends NiuBaseActivity implements
		View.OnClickListener {

	// 出发地、目的地、订单类型、订单状态
	final int REQUEST_CODE_CITY_FROM = 0;
	final int REQUEST_CODE_CITY_TO = 1;
	final int REQUEST_CODE_ORDER_TYPE = 2;
	final int REQUEST_CODE_ORDER_STATUS = 3;

	/**
	 * Shared by every callback; keys used here are deliveryCity/deliveryCityCode,
	 * destinationCity/destinationCityCode, orderType/orderTypeDesc and
	 * orderStatus/orderStatusDesc.
	 */
	private NiuDataParser _niuDataParser = null;

	/**
	 * Holds the orderType id read just before the dictionary picker opens, so the picker can be
	 * told the current choice.
	 */
	private String _strHisOrderType = null;
	private String _strHisOrderStatus = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_search);

		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());

		// 获取客户传递的参数
		_niuDataParser = (NiuDataParser) getIntent().getSerializableExtra(
				"CONDITIONS");

		// 显示初始化条件
		((NiuItem) this.findViewById(R.id.OrderType))
				.setContent((String) _niuDataParser
						.getDataByKey("orderTypeDesc"));
		((NiuItem) this.findViewById(R.id.OrderStatus))
				.setContent((String) _niuDataParser
						.getDataByKey("orderStatusDesc"));
		((NiuItem) this.findViewById(R.id.Depart))
				.setContent((String) _niuDataParser
						.getDataByKey("deliveryCity"));
		((NiuItem) this.findViewById(R.id.Arrive))
				.setContent((String) _niuDataParser
						.getDataByKey("destinationCity"));

		// All seven clickable views go to the single onClick switch, which tells them apart by
		// view id.
		findViewById(R.id.Depart).setOnClickListener(this);
		findViewById(R.id.Arrive).setOnClickListener(this);
		findViewById(R.id.OrderType).setOnClickListener(this);
		findViewById(R.id.OrderStatus).setOnClickListener(this);
		findViewById(R.id.btnClean).setOnClickListener(this);
		findViewById(R.id.btnCommit).setOnClickListener(this);
		findViewById(R.id.btn_backward).setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker that returns no intent leaves the conditions unchanged; resultCode is not
		// checked, so any returned intent is applied.
		if (data == null)
			return;

		switch (requestCode) {
		// City pickers return the code under "CITY_CODE" and the name under "CITES_NAME"; the code
		// goes to the query key, and the short name is stored and shown.
		case REQUEST_CODE_CITY_FROM:
			_niuDataParser
					.setData("deliveryCityCode", data.getStringExtra("CITY_CODE"));
			_niuDataParser
					.setData("deliveryCity", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
			((NiuItem) this.findViewById(R.id.Depart)).setContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
			break;
		case REQUEST_CODE_CITY_TO:
			_niuDataParser
					.setData("destinationCityCode", data.getStringExtra("CITY_CODE"));
			_niuDataParser
					.setData("destinationCity", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
			((NiuItem) this.findViewById(R.id.Arrive)).setContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
			break;
		case REQUEST_CODE_ORDER_TYPE:
			// Dictionary pickers return a HashMap under "DICT_CHECKED_ITEM"; dict_id becomes the
			// query value and dict_name the stored and shown description, cast to String for
			// display.
			HashMap<String, Object> map = (HashMap<String, Object>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");
			_niuDataParser.setData("orderType", map.get("dict_id"));
			_niuDataParser.setData("orderTypeDesc", map.get("dict_name"));
			((NiuItem) this.findViewById(R.id.OrderType)).setContent((String) map.get("dict_name"));
			break;
		case REQUEST_CODE_ORDER_STATUS:
			HashMap<String, Object> map2 = (HashMap<String, Object>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");
			_niuDataParser.setData("orderStatus", map2.get("dict_id"));
			_niuDataParser.setData("orderStatusDesc", map2.get("dict_name"));
			((NiuItem) this.findViewById(R.id.OrderStatus)).setContent((String) map2.get("dict_name"));
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_backward:
			finish();
			this.overridePendingTransition(R.anim.slide_none,
					R.anim.slide_right_out);
			break;
		case R.id.btnClean:
			// The parser is reset first, then the four items are cleared so the screen matches the
			// emptied conditions.
			_niuDataParser.clearAndRebuild();

			((NiuItem) this.findViewById(R.id.Depart)).setContent(null);
			((NiuItem) this.findViewById(R.id.Arrive)).setContent(null);
			((NiuItem) this.findViewById(R.id.OrderType)).setContent(null);
			((NiuItem) this.findViewById(R.id.OrderStatus)).setContent(null);
			break;
		case R.id.btnCommit:
			// The parser goes back under the same "CONDITIONS" key it arrived under, so the caller
			// reads it the same way it wrote it.
			Intent resultIntent = new Intent();
			resultIntent.putExtra("CONDITIONS", _niuDataParser);
			setResult(RESULT_OK, resultIntent);
			finish();
			this.overridePendingTransition(R.anim.slide_none,
					R.anim.slide_right_out);
			break;
		// getCity is called with 2 and a request code; whatever it returns arrives in
		// onActivityResult under that code.
		case R.id.Depart:
			((NiuApplication) getApplication()).getCity(this, 2,
					REQUEST_CODE_CITY_FROM);
			break;
		case R.id.Arrive:
			((NiuApplication) getApplication()).getCity(this, 2,
					REQUEST_CODE_CITY_TO);
			break;
		case R.id.OrderType:
			// The current id is captured at click time, so a value picked earlier in this session
			// is the one preselected.
			_strHisOrderType = (String) _niuDataParser.getDataByKey("orderType");
			((NiuApplication) getApplication()).getDictSelectedItem(this, true,
					"order_type", _strHisOrderType, REQUEST_CODE_ORDER_TYPE);
			break;
		case R.id.OrderStatus:
			_strHisOrderStatus = (String) _niuDataParser.getDataByKey("orderStatus");
			((NiuApplication) getApplication())
					.getDictSelectedItem(this, true, "order_status",
							_strHisOrderStatus, REQUEST_CODE_ORDER_STATUS);
			break;
		default:
			break;
		}
	}
}
