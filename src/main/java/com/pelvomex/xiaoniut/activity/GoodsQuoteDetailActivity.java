/*
 * Shows the detail of one freight quotation for a goods listing and lets the user act on it.
 * onCreate reads the QuotationInfo and GoodsInfo extras, and init fills the carrier, cargo, price
 * and fee rows and shows action buttons based on goods status, ownership and quotation status.
 * eventTrigger can then jump straight to order creation or order detail. Editing returns through
 * onActivityResult, which requests the quotation again; the 208 case of setResultJsonData swaps in
 * the new quotation, removes the old fee rows and runs init again. isUpdateData records that
 * refresh so the back button can report RESULT_OK to the caller.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.FeesInfo;
import com.pelvomex.xiaoniut.model.FreightInfo;
import com.pelvomex.xiaoniut.model.GoodsInfo;
import com.pelvomex.xiaoniut.model.InvoiceInfo;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.model.QuotationInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;

public class GoodsQuoteDetailActivity extends NiuBaseActivity implements OnClickListener{

	/**
	 * Request code for GoodsQuoteAddActivity; onActivityResult matches it to trigger a reload.
	 */
	private static final int REQUEST_UPDATE = 1;
	/**
	 * Request code for the consignee linkman picker; onActivityResult copies the chosen name and
	 * mobile into the consignee fields.
	 */
	private static final int REQUEST_CODE_LINKMAN_SHOUHUOREN = 2;
	/**
	 * Set only when a 208 refresh has replaced the quotation, so the back button returns RESULT_OK
	 * only after that refresh.
	 */
	private boolean isUpdateData;
	private QuotationInfo _quotationInfo =null;
	private GoodsInfo _goodsInfo = null;
	/**
	 * Fee rows that init inserts after the Freight item, kept so a refresh can remove them before
	 * init inserts them again.
	 */
	ArrayList<View> _arrFeesView = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_quote_detail);
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the original intent back with RESULT_OK so the caller can reload after an
				// edit made on this screen.
				if (isUpdateData) {
					setResult(RESULT_OK, getIntent());
				}
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		// Both extras must be present, because init dereferences them without checks.
		_quotationInfo = (QuotationInfo) getIntent().getSerializableExtra("quotationInfo");
		_goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
		init();

		// Runs after init because its QUOTE_DELEGATE branch reads the visibility of
		// consignee_info, which init sets.
		eventTrigger();
	}

	/**
	 * Acts on an EVENT_TRIGGER extra: QUOTE_ORDER_DETAIL opens the order named by the orderID
	 * extra on top of this screen, and QUOTE_DELEGATE goes straight to order creation. Any other
	 * value, or no value, does nothing.
	 */
	private void eventTrigger() {
		String strEvent = getIntent().getStringExtra("EVENT_TRIGGER");
		if (!TextUtils.isEmpty(strEvent)) {
			if (strEvent.equalsIgnoreCase("QUOTE_ORDER_DETAIL")) {
				// 报价转订单通知
				Intent intent = new Intent(this, OrderDetailActivity.class);
				intent.putExtra("orderID", this.getIntent().getStringExtra("orderID"));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			else{
				// While consignee_info is hidden, the check stops at the first test and
				// ViewUtils.doVerify is not called.
				if (strEvent.equalsIgnoreCase("QUOTE_DELEGATE") && (this.findViewById(R.id.consignee_info).getVisibility() == View.GONE || ViewUtils.doVerify(this))) {
					toCreateOrderActivity();
				}
			}
		}
	}

	/**
	 * Rebuilds every section from _quotationInfo and _goodsInfo; it is run again after a refresh,
	 * so rows it adds dynamically must be removed first.
	 */
	private void init(){
		this.findViewById(R.id.container).setVisibility(View.VISIBLE);
		UserInfo userInfo = _quotationInfo.getUserInfo();
		_quotationInfo.getDeliveryModeInfo();
		_goodsInfo.getConsignorInfo().getAddressInfo();
		boolean isDeliveryCentre = _quotationInfo.getIsDeliveryCentre();
		String strDeliveryCentreID = _quotationInfo.getDeliveryCentreID();
		_goodsInfo.getConsigneeInfo().getAddressInfo();
		boolean isDestinationCentre = _quotationInfo.getIsDestinationCentre();
		String strDestinationCentreID = _quotationInfo.getDestinationCentreID();
		String strDate = _quotationInfo.getCreateTime();
		ArrayList<CargoInfo> quotationArr = _quotationInfo.getArrCargoInfo();


		// This takes the first cargo entry when the quotation carries at least one cargo item.
		String strValuationModeDesc = (quotationArr != null && quotationArr.size() > 0) ? quotationArr.get(0).getValuationModeDesc() : null;


		// The freight total, subtotal and fee list all come from this object.
		FreightInfo freightInfo = _quotationInfo.getFreightInfo();
		ArrayList<FeesInfo> arrFeesInfo = freightInfo.getArrFeesInfo();
		String strDeliveryDate = _quotationInfo.getDeliveryDate();
		String strDestinationDate = _quotationInfo.getDestinationDate();
		int nStatus = _quotationInfo.getStatus();
		// The description row appears only when the quotation has a non-empty description.
		if(!TextUtils.isEmpty(_quotationInfo.getDesc())){
			this.findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.tv_desc)).setText(_quotationInfo.getDesc());
		}

		String companyName = userInfo.getCompanyInfo().getAnyCompanyName();
		((NiuItem)findViewById(R.id.CarrierCompany)).setExtContent(companyName);
		// A phone icon is shown only when a user name is present; otherwise the row shows the
		// placeholder text with the icon turned off by the -1 id.
		if(!TextUtils.isEmpty(userInfo.getUserName())){
			((NiuItem)findViewById(R.id.CarrierUser)).setOperationIcon(R.drawable.phone_blue);
			((NiuItem)findViewById(R.id.CarrierUser)).setExtContent(userInfo.getUserName());
			((NiuItem)findViewById(R.id.CarrierUser))._operationIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dials the carrier's mobile number at once through ACTION_CALL rather than
					// opening the dialer.
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + userInfo.getMobile()));
					startActivity(intent);
				}
			});
		}else{
			((NiuItem)findViewById(R.id.CarrierUser)).setOperationIcon(-1);
			((NiuItem)findViewById(R.id.CarrierUser)).setExtContent("未填写");
		}


		// With no company address the address row is hidden, and the user row's divider is dropped
		// since that row is now last.
		if (userInfo.getCompanyInfo().getAddressInfo() == null) {
			findViewById(R.id.CarrierAddress).setVisibility(View.GONE);
			((NiuItem)findViewById(R.id.CarrierUser)).setLineVisibility(View.GONE);
		} else{
			((NiuItem)findViewById(R.id.CarrierAddress)).setContent(userInfo.getCompanyInfo().getFullAddress());
		}

		String cargoName = null;
		String CargoTotalAmount = null;
		String CargoWillShipAmount = null;
		// Uses the goods' aggregate count entry when one exists, and the per-item cargo lists
		// otherwise. The shipped amount in the first branch comes from the quotation's own count
		// entry.
		CargoInfo countCargoInfo = _goodsInfo.getCountCargoInfo();
		if (countCargoInfo != null) {
			cargoName = DisplayUtils.getCountDesc(countCargoInfo, -1, 1, false);
			CargoTotalAmount = DisplayUtils.getCountDesc(countCargoInfo, 1, 2, false);
			CargoWillShipAmount = DisplayUtils.getCountDesc(_quotationInfo.getCountCargoInfo(), 4, 2, false);
		}else if (quotationArr != null && quotationArr.size() > 0) {
			cargoName = DisplayUtils.getAmountDesc(quotationArr, -1, 1, false);
			CargoTotalAmount = DisplayUtils.getAmountDesc(_goodsInfo.getArrCargoInfo(), 1, 2, false);
			CargoWillShipAmount = DisplayUtils.getAmountDesc(quotationArr, 4, 2, false);
		}
		((TextView) findViewById(R.id.CargoName)).setText(TextUtils.isEmpty(cargoName)? "" : ViewUtils.DispalyCarName(cargoName));
		((NiuItem) findViewById(R.id.CargoTotalAmount)).setExtContent(TextUtils.isEmpty(CargoTotalAmount)? "" : CargoTotalAmount);
		((NiuItem) findViewById(R.id.CargoWillShipAmount)).setExtContent(TextUtils.isEmpty(CargoWillShipAmount)? "" : CargoWillShipAmount);

		String strPriceInfos = null;
		if (_goodsInfo != null) {
			InvoiceInfo invoiceInfo = _goodsInfo.getInvoiceInfo();
			if (invoiceInfo != null) {
				// Only invoice type "103103" adds the tax-included note to the total label; every
				// other type leaves the label unchanged.
				switch (invoiceInfo.getInvoiceType()) {
				case "103103":
					strPriceInfos = "（"+getResources().getString(R.string.desc_price_includes_tax)+"）";
					break;
				default:
					break;
				}
			}
		}
		if (!TextUtils.isEmpty(strPriceInfos)) {
			((NiuItem) findViewById(R.id.TotalPrice)).setContent(getResources().getString(R.string.desc_dispatch_total)+strPriceInfos);
		}
		// A missing total shows a dash in the g1 colour instead of a money value; the subtotal
		// below follows the same rule.
		if (freightInfo.getTotal() == null) {
			String totalStr = "－";
			((TextView) ((NiuItem) findViewById(R.id.TotalPrice))._extContent).setTextColor(getResources().getColor(R.color.g1));
			((NiuItem) findViewById(R.id.TotalPrice)).setExtContent(totalStr);
		} else {
			String totalStr = DisplayUtils.getDecimalFormatStrDisplay(freightInfo.getTotal());
			((NiuItem) findViewById(R.id.TotalPrice)).setExtContentMoney(totalStr);
		}
		((NiuItem) findViewById(R.id.Freight)).setContent(getResources().getString(R.string.desc_yunfei));
		if (freightInfo.getSubtotal() == null) {
			String subTotalStr = "－";
			((TextView) ((NiuItem) findViewById(R.id.Freight))._extContent).setTextColor(getResources().getColor(R.color.g1));
			((NiuItem) findViewById(R.id.Freight)).setExtContent(subTotalStr);
		} else {
			String subTotalStr = DisplayUtils.getDecimalFormatStrDisplay(freightInfo.getSubtotal());
			((NiuItem) findViewById(R.id.Freight)).setExtContentMoney(subTotalStr);
		}
		// Each fee row is appended after the previous one, so the order follows the fee list. For
		// example, two fees give Freight, fee 1, fee 2, and an amount formatted as "12.50" shows
		// as "￥12.50".
		View appendToView = findViewById(R.id.Freight);
		if (arrFeesInfo != null) {
			for (int i = 0; i < arrFeesInfo.size(); i++) {
				FeesInfo feesInfo = arrFeesInfo.get(i);
				String strDesc = DisplayUtils.getDecimalFormatStrDisplay(feesInfo.getFeesAmount());
				// An empty formatted amount gets no currency sign.
				if (!TextUtils.isEmpty(strDesc)) {
					strDesc = "￥"+strDesc;
				}
				appendToView = ViewUtils.appendNiuItem(GoodsQuoteDetailActivity.this, appendToView, null, feesInfo.getFeesDesc(), strDesc);
				((TextView) (((NiuItem) appendToView)._extContent)).setTextColor(getResources().getColor(R.color.money));
				((NiuItem) appendToView).setLineVisibility(View.GONE);
				_arrFeesView.add(appendToView);
			}
		}else {
			((NiuItem) findViewById(R.id.Freight)).setLineVisibility(View.GONE);
		}

		// The consignee block starts hidden each time init runs.
		findViewById(R.id.consignee_info).setVisibility(View.GONE);

		// Goods status "213100" is the only case that offers order creation or editing. Order
		// creation appears only when the trustor company equals the current user's company.
		if (_goodsInfo.getGoodsStatus().equalsIgnoreCase("213100")) {
			if (_goodsInfo.getTrustorInfo().getCompanyInfo().getCompanyID().equalsIgnoreCase(NiuApplication.getInstance().getCurrentUserCompanyID())) {
				findViewById(R.id.btnGo).setVisibility(View.VISIBLE);
				findViewById(R.id.btnGo).setOnClickListener(this);
			} else {
				findViewById(R.id.consignee_info).setVisibility(View.GONE);
			}

			// Only the user who made this quotation sees the edit button.
			if (NiuApplication.getInstance().getUserInfo().getUserID().equalsIgnoreCase(_quotationInfo.getUserInfo().getUserID())) {
				findViewById(R.id.btnEdit).setVisibility(View.VISIBLE);
				findViewById(R.id.btnEdit).setOnClickListener(this);
			}

		} else if (_quotationInfo.getStatus()==2) {
			findViewById(R.id.btnOrder).setVisibility(View.VISIBLE);
			findViewById(R.id.btnOrder).setOnClickListener(this);
		}
		((NiuItem) findViewById(R.id.CarrierCompany)).setOnClickListener(this);
	}

	/**
	 * Passes both models to OrderAddActivity, then finishes this screen with RESULT_OK so the
	 * caller can update its list.
	 */
	private void toCreateOrderActivity() {
		Intent intent = new Intent(GoodsQuoteDetailActivity.this, OrderAddActivity.class);
		intent.putExtra("quotationInfo", _quotationInfo);
		intent.putExtra("goodsInfo", _goodsInfo);
		intent.putExtra("Type", "goodsOrderCre");
		startActivity(intent);
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGo:
			// Same guard as the QUOTE_DELEGATE path in eventTrigger.
			if (this.findViewById(R.id.consignee_info).getVisibility() == View.GONE || ViewUtils.doVerify(this)) {
				toCreateOrderActivity();
			}
			break;
		case R.id.btnEdit:
			Intent intent = new Intent(GoodsQuoteDetailActivity.this, GoodsQuoteAddActivity.class);
			intent.putExtra("goodsInfo", _goodsInfo);
			intent.putExtra("quotationInfo", _quotationInfo);
			startActivityForResult(intent, REQUEST_UPDATE);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.CarrierCompany:
			// The profile type is 1 unless the company's org type matches
			// CompanyInfo.natural_person, in which case it is 0.
			UserInfo trustorInfo = _quotationInfo.getUserInfo();
			int type = 1;
			if (trustorInfo != null && trustorInfo.getCompanyInfo().getOrgType().equalsIgnoreCase(CompanyInfo.natural_person)) {
				type = 0;
			}
			Intent intent2 = new Intent(this, InfoDetailActivity.class);
			intent2.putExtra("userID", trustorInfo.getUserID());
			intent2.putExtra("type", type);
			startActivity(intent2);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.btnOrder:
			Intent intent3 = new Intent(this, OrderDetailActivity.class);
			intent3.putExtra("orderID", _quotationInfo.getOrderID());
			startActivity(intent3);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		}
	}

	/**
	 * Handles a response for service 206, which opens the new order and finishes, or 208, which
	 * reloads the quotation. A null body or a negative code leads to an alert built from the body
	 * instead.
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {
		JsonObject jsonBody = null, jsonContent = null;
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}
		if ((jsonBody != null) && (jsonBody.get("code").getAsInt() >= 0)) {
			if (!(jsonBody.get("content") instanceof JsonNull)) {
				jsonContent = (JsonObject) jsonBody.get("content");
			}
			switch (nService) {
			// Needs a non-null content object carrying orderID.
			case 206://转为订单
				Intent intent = new Intent(GoodsQuoteDetailActivity.this, OrderDetailActivity.class);
				intent.putExtra("orderID", jsonContent.get("orderID").getAsString());
				startActivity(intent);
				setResult(RESULT_OK);
				finish();
				break;
			// The old fee rows are removed from item_group_jiage before init, or init would append
			// a second set after Freight.
			case 208://刷新
				isUpdateData = true;
				_quotationInfo = Utils.getObjectFromJson(jsonContent.get("quotationInfo"), QuotationInfo.class);
				for (int i = 0; i < _arrFeesView.size(); i++) {
					((ViewGroup) findViewById(R.id.item_group_jiage)).removeView(_arrFeesView.get(i));
				}
				init();
				break;

			default:
				break;
			}
		} else {
			ViewUtils.alertMessage(this, jsonBody);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful edit hides the container and requests the quotation by ID under service
		// 208. The view comes back through the 208 case of setResultJsonData.
		if (requestCode == REQUEST_UPDATE && resultCode == RESULT_OK) {// 修改的
			NiuDataParser parser = new NiuDataParser(208);
			parser.setData("quotationID", _quotationInfo.getQuotationID());
			findViewById(R.id.container).setVisibility(View.GONE);
			NiuAsyncHttp asynhttp = new NiuAsyncHttp(208, this);
			asynhttp.doCommunicate(parser.getData());
		} else if (requestCode == REQUEST_CODE_LINKMAN_SHOUHUOREN) {// 收货联系人
			LinkmanInfo info = (LinkmanInfo) data.getSerializableExtra("LINKMAN");
			((NiuItem)findViewById(R.id.niConsigneeName)).setEditContent(info.getName());
			((NiuItem)findViewById(R.id.niConsigneeMobile)).setEditContent(info.getMobile());
		}
	}
}
