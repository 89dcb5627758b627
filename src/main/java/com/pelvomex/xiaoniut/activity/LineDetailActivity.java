/*
 * Shows the details of one logistics line and lets the viewer either place an order on it or, if
 * they own it, edit it. onCreate sends a request that carries the lineID extra. The reply arrives
 * in setResultJsonData, which parses it into _linedetail and shows one action button by comparing
 * the logged-in user with the line's owner. It then fills the rows through pullDataToView and may
 * go straight to order creation through eventTrigger. When the edit screen returns result code 1,
 * the content is hidden, isUpload is set and the same request is sent again, so the page redraws
 * from fresh data.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.DeliveryModeInfo;
import com.pelvomex.xiaoniut.model.LineInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuItem;

public class LineDetailActivity extends NiuBaseActivity implements
		View.OnClickListener {

	/** 作为上传返回结果 */
	public static final int RESULT_UPLOAD_CODE = 0;

	private NiuItem niCarrierCompany;
	private NiuItem niCarrierLinkman;
	private NiuItem niLogisticLine;
	private NiuItem niTransportMode;
	private NiuItem niExpressType;
	private NiuItem niDeliveryMode;
	private NiuItem niETA;
	private NiuItem niHeavyCargo;
	private NiuItem niLightCargo;
	private NiuItem niHeavyLightCargo;
	private TextView niMark;
	private Button btnGo;
	private Button btnModify;

	private NiuDataParser _niuDataParser = null;
	/**
	 * Holds the detail parsed from the last successful reply; pullDataToView reads it, and both
	 * navigation paths pass it to the next screen as an extra.
	 */
	private LineInfo _linedetail = null;
	/** 修改后按返回键时向上层界面返回结果 */
	public static boolean isUpload;
	private boolean isOpen = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_detail);

		// 自定义Title名称
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		// 自定义Title的Button事件
		View btn_back_activity = findViewById(R.id.btn_back_activity);

		btn_back_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no edit has succeeded, no result is set and the caller gets the default
				// cancelled result.
				if (isUpload) {
					setResult(RESULT_OK, new Intent());
				}
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		});

		// 初始化页面
		initView();
		// 初始化数据通信
		_niuDataParser = new NiuDataParser(304);
		_niuDataParser.setData("lineID",
				getIntent().getStringExtra("lineID"));
		// 数据异步请求详细信息
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(304, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	/**
	 * 
	 * 初始化页面
	 */
	private void initView() {
		niCarrierCompany = (NiuItem) findViewById(R.id.niCarrierCompany);
		niCarrierLinkman = (NiuItem) findViewById(R.id.niCarrierLinkman);
		niLogisticLine = (NiuItem) findViewById(R.id.niLogisticLine);
		niTransportMode = (NiuItem) findViewById(R.id.niTransportMode);
		niExpressType = (NiuItem) findViewById(R.id.niExpressType);
		niDeliveryMode = (NiuItem) findViewById(R.id.niDeliveryMode);
		niETA = (NiuItem) findViewById(R.id.niETA);
		niHeavyCargo = (NiuItem) findViewById(R.id.niHeavyCargo);
		niLightCargo = (NiuItem) findViewById(R.id.niLightCargo);
		niHeavyLightCargo = (NiuItem) findViewById(R.id.niHeavyLightCargo);
		niMark = (TextView) findViewById(R.id.niMark);
		btnGo = (Button) findViewById(R.id.btnGo);
		btnModify = (Button) findViewById(R.id.btnModify);
	}

	// 当新开的activity结束的时候由系统触发
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code: only a child that finishes with code
		// 1 triggers the reload, and any other code, including RESULT_OK, leaves the page
		// unchanged.
		switch (resultCode) {
		case 1:
			isUpload = true;
			/* 重新加载线路详情 */
			_niuDataParser = new NiuDataParser(304);
			_niuDataParser.setData("lineID",
					getIntent().getStringExtra("lineID"));
			// 数据异步请求详细信息
			
			findViewById(R.id.container).setVisibility(View.GONE);
			
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(304, this);
			niuAsyncHttp.doCommunicate(_niuDataParser.getData());
			break;
		default:
			break;
		}
	}

	/**
	 * 拉数据显示到页面
	 */
	private void pullDataToView() {
		if (_linedetail != null) {
			findViewById(R.id.container).setVisibility(View.VISIBLE);
			// 设置公司信息 
			UserInfo userInfo = ((NiuApplication) getApplication()).getUserInfo();
			
			// With no stored user, the company row keeps the visibility the layout gave it;
			// natural-person organisations hide the row and all others show it.
			if(userInfo == null){
				Log.d("error", "errorororor");
			}else if(!userInfo.getCompanyInfo().getOrgType().equalsIgnoreCase(CompanyInfo.natural_person)){
				niCarrierCompany.setVisibility(View.VISIBLE);
			} else {
				niCarrierCompany.setVisibility(View.GONE);
			}
			
			// The company and linkman rows are filled only when the user abstract and its company
			// abstract are present.
			if (_linedetail.getUserAbstractInfo() != null) {
				if (_linedetail.getUserAbstractInfo().getCompanyAbstractInfo() != null) {
					niCarrierCompany.setContent(_linedetail.getUserAbstractInfo()
							.getCompanyAbstractInfo().getCompanyName());
				}
				// 设置承运人联系方式
				niCarrierLinkman.setContent(_linedetail.getUserAbstractInfo()
						.getUserName());
				niCarrierLinkman.setExtContentPhoneNumber(_linedetail
						.getUserAbstractInfo().getMobile());
			}
			// 设置物流线路
			niLogisticLine.setContent(DisplayUtils.getCityShortName(_linedetail.getDeliveryCity()) + " -> "
					+ DisplayUtils.getCityShortName(_linedetail.getDestinationCity()));
			// 设置运输方式
			String transportTypeDesc = _linedetail.getTransportModeDesc();
			niTransportMode.setContent(transportTypeDesc);
			// 设置快递类型
			String agingTypeDesc = _linedetail.getAgingTypeDesc();
			niExpressType.setContent(agingTypeDesc);
			// 设置配送方式
			StringBuffer arrDeliveryModeInfo = new StringBuffer();
			// Joins the descriptions with " | " between neighbours: modes A, B and C give "A | B |
			// C", a single mode gives just its own text, and an empty list gives an empty string.
			for (int i = 0; i < _linedetail.getArrDeliveryModeInfo().size(); i++) {
				arrDeliveryModeInfo.append(((DeliveryModeInfo) _linedetail.getArrDeliveryModeInfo().get(i)).getDeliveryModeDesc());
				if(i != _linedetail.getArrDeliveryModeInfo().size() -1){
					arrDeliveryModeInfo.append(" | ");
				}
			}
			niDeliveryMode.setContent(arrDeliveryModeInfo.toString());
			
			niETA.setExtContent(_linedetail.getPlanDateDesc());// 预计到达时间
			// 重货单价
			if (_linedetail.getHeavyPrice().doubleValue() == 0) {
				niHeavyCargo.setExtContent("面议");
			} else {
				niHeavyCargo.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(_linedetail.getHeavyPrice()));
			}
			// 轻货单价
			if (_linedetail.getLightPrice().doubleValue() == 0) {
				niLightCargo.setExtContent("面议");
			} else {
				niLightCargo.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(_linedetail.getLightPrice()));
			}
			// 重轻单价
			if (_linedetail.getDeadweightPrice().doubleValue() == 0) {
				niHeavyLightCargo.setExtContent("面议");
			} else {
				niHeavyLightCargo.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(_linedetail.getDeadweightPrice()));
			}

			// A null or empty description is shown as an empty string.
			niMark.setText((TextUtils.isEmpty(_linedetail.getDesc())) ? ""
					: _linedetail.getDesc());
		}
	}

	/**
	 * 设置详单信息界面的json数据
	 * 
	 * @param resultData
	 *            回调函数传入的json数据,用于初始化界面
	 */
	public void setResultJsonData(JsonObject resultData) {
		JsonObject jsonBody = null;
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}
		// A reply counts as successful only when it has a body whose code is zero or more; a null
		// reply or a negative code goes to the alert branch with the body, which may be null.
		if ((jsonBody != null) && jsonBody.get("code").getAsInt() >= 0) {
			// A JSON null content becomes a Java null before conversion instead of being cast.
			JsonObject jsonContent = (jsonBody.get("content") instanceof JsonNull) ? null
					: (JsonObject) jsonBody.get("content");
			_linedetail = (LineInfo) Utils.getObjectFromJson(jsonContent,
					LineInfo.class);
			if (_linedetail == null) {
				// Returning here also skips attaching the button listeners at the end of the
				// method.
				return;
			}
			
			// 获取当前用户的UserID
			UserInfo loginUserInfo = ((NiuApplication) getApplication()).getUserInfo();
			String loginUserInfoID = (loginUserInfo == null) ? null : loginUserInfo.getUserID();
			
			// 获取当前物流信息的UserID
			String nowLineInfoID = null;
			if (_linedetail.getUserAbstractInfo() != null) {
				nowLineInfoID = _linedetail.getUserAbstractInfo().getUserID();
			}

			// Button visibility changes only when both IDs are non-empty; otherwise both buttons
			// keep their current state. Both IDs are trimmed first, so " 42" and "42 " count as
			// the same user.
			if (!TextUtils.isEmpty(loginUserInfoID)
					&& !TextUtils.isEmpty(nowLineInfoID)) {
				if (loginUserInfoID.trim().equals(nowLineInfoID.trim())) {
					btnModify.setVisibility(View.VISIBLE); //修改
					btnGo.setVisibility(View.GONE);
				} else {
					btnModify.setVisibility(View.GONE);
					btnGo.setVisibility(View.VISIBLE);   //下单
				}
			}

			pullDataToView();

			eventTrigger();
		} else {
			ViewUtils.alertMessage(this, jsonBody);
		}
		// Listeners are attached on the success path and on the error path, after every reply that
		// the early return does not cut off.
		btnGo.setOnClickListener(this);
		btnModify.setOnClickListener(this);
		Log.i("LineDetailActivity", "setResultJsonData has been triggered.");
	}

	/**
	 * 事件触发响应
	 */
	private void eventTrigger() {
		// Runs after every successful load, including the reload after an edit, so while the
		// launching intent carries ADD_ORDER the order screen opens again each time.
		String strEvent = this.getIntent().getStringExtra("EVENT_TRIGGER");

		if (!TextUtils.isEmpty(strEvent)
				&& strEvent.equalsIgnoreCase("ADD_ORDER")) {
			Intent intent = new Intent(this, OrderAddActivity.class);
			// Uses the same extras as the btnGo branch of onClick, so the order screen gets
			// identical input from an automatic launch and from a button press.
			intent.putExtra("lineInfo", _linedetail);
			intent.putExtra("Type", "orderCreUpd"); // 标识是新建订单
			intent.putExtra("Entrance", "Line");
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnGo:
			intent = new Intent(this, OrderAddActivity.class);
			intent.putExtra("lineInfo", _linedetail);
			intent.putExtra("Type", "orderCreUpd"); // 标识是新建订单
			intent.putExtra("Entrance", "Line");
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.btnModify: // 修改
			intent = new Intent(this, LineAddActivity.class);
			// Passed under "LineInfo" with a capital L, unlike the "lineInfo" key given to the
			// order screen.
			intent.putExtra("LineInfo", _linedetail);
			// Request code 1 marks the edit flow; the reload in onActivityResult depends on the
			// edit screen finishing with result code 1.
			startActivityForResult(intent, 1);
			this.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
			break;
		default:
			break;
		}
	}
}
