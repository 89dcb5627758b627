/*
 * Shows one freight listing fetched from the server and offers the actions the current user may
 * take on it. onCreate sends a service-204 request with the goodsID extra. The asynchronous reply
 * arrives in setResultJsonData, which parses it into the static GoodsInfo and calls pullDataToView
 * to fill the layout, then buttonStatus to choose the visible buttons and the more-menu labels.
 * Menu labels live in menu_btn_tv, and onActionSheetItemSelected maps the chosen label back to an
 * action: republish, status change, edit, refresh or share. Status changes, child-screen results
 * and restarts all end in doServiceData, which refetches so the page redraws, while a Timer posts
 * once a second to a Handler that counts down the quotation deadline on the quote button.
 */
package com.pelvomex.xiaoniut.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.actionsheet.ActionSheet.OnActionSheetItemSelected;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuAdapter;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CarLengthInfo;
import com.pelvomex.xiaoniut.model.CarTypeInfo;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.FreightInfo;
import com.pelvomex.xiaoniut.model.GoodsInfo;
import com.pelvomex.xiaoniut.model.InvoiceInfo;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.model.PaymentModeInfo;
import com.pelvomex.xiaoniut.model.QuotationInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.model.VehicleNeedsInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DateUtils;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.NiuMoreMenu;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.MiniListView;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener for the page's own views and OnActionSheetItemSelected so the
 * more-menu popup can call back with the index of the chosen entry.
 */
public class GoodsDetailActivity extends NiuBaseActivity implements
		Serializable, OnClickListener, OnActionSheetItemSelected {
	/**
	 * Request builder for the detail fetch; a fresh instance is created on every refetch instead
	 * of reusing this one.
	 */
	private NiuDataParser _niuDataParser = null;
	/**
	 * Static so other screens can read the current listing through getGoodsInfo; it is overwritten
	 * by every 204 reply and outlives this activity instance.
	 */
	private static GoodsInfo _goodsInfo = null;
	/**
	 * Views removed from the item_group_other container in onActivityResult after a quote or edit
	 * comes back.
	 */
	ArrayList<View> arrInvoiceView = new ArrayList<View>();
	/**
	 * Rows appended under AppointTo, one per appointed company, tracked so the next draw can
	 * detach them before appending again.
	 */
	ArrayList<View> arrAppointCompanyView = new ArrayList<View>();
	/**
	 * Vehicle-needs rows appended after the first one; removeAppendedViews empties this at the
	 * start of each draw so refetches do not duplicate rows.
	 */
	ArrayList<View> arrVehicleNeedsView = new ArrayList<View>();
	private NiuMoreMenu niuMenu = null;
	/**
	 * Publisher's phone number from the last draw, read when the TrustorName call icon is tapped.
	 */
	private String mobile = null;
	/**
	 * Holds the most recently shown confirmation dialog so cancel handlers, againAddGoods and
	 * updateGoodsStatus can dismiss it; each new dialog replaces the reference.
	 */
	private static NiuDialog niuDialog = null;
	/**
	 * Labels for the more-menu, rebuilt by buttonStatus; onActionSheetItemSelected switches on
	 * these exact strings, so the text added there and the case labels must stay identical.
	 */
	private ArrayList<String> menu_btn_tv = new ArrayList<String>();
	private static final int FINISH = 2;
	private static final int INVALID = 3;
	private static final int MODIFY = 1;
	/**
	 * True until the first result-driven refetch or restart; while true, a 204 reply may run
	 * eventTrigger and open the quote screen automatically.
	 */
	private boolean isQuote = true;
	/**
	 * Request codes for startActivityForResult; onActivityResult treats REQUEST_QUOTE and
	 * REQUEST_UPDATE alike, while REQUEST_DELEGATE and REQUEST_QUOTE_UPDATE only cause a refetch.
	 */
	private static final int REQUEST_UPDATE = 1;
	private static final int REQUEST_QUOTE = 2;
	public static final int REQUEST_DELEGATE = 3;
	public static final int REQUEST_QUOTE_UPDATE = 4;
	/**
	 * Server time from the last successful reply's header; the countdown and closingEndTime
	 * measure from this rather than the device clock.
	 */
	private String strServerTime = null;
	/**
	 * One-shot guards for the two pre-draw listeners that copy a measured height from the
	 * right-hand layout to its left-hand partner.
	 */
	private boolean hasMeasured;
	private boolean hasMeasured2;
	/**
	 * Countdown timer; ClosingTimer replaces it, and it is cancelled when the countdown reaches
	 * zero or in onDestroy.
	 */
	private Timer timer;
	/**
	 * Route ends and publisher portrait from the last draw, passed to the share screen by the 分享
	 * menu entry.
	 */
	private String fromCity = null;
	private String toCity = null;
	private String imgUrl = null;
	/**
	 * Paired layouts: each layout numbered 1 is given the measured height of the matching layout
	 * numbered 2.
	 */
	private LinearLayout ConsignorLayout1;
	private LinearLayout ConsignorLayout2;
	private LinearLayout ConsigneeLayout1;
	private LinearLayout ConsigneeLayout2;
	/**是否来自分享来          */
	private boolean isShare = false;
	/**
	 * Set whenever the listing may have changed (notice cleared, status change, quote or edit
	 * returned, restart); the back button then reports RESULT_OK to the caller.
	 */
	private boolean isUpdate;
	/**
	 * Whether consignor and consignee names and call icons are revealed; it is only ever set to
	 * true, so once revealed it stays revealed across refetches in this instance.
	 */
	private boolean isShowLinkmanInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail_2);

		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(this.getTitle());
		isShare = getIntent().getBooleanExtra("is_share", false);
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A shared launch finishes without setting a result; otherwise RESULT_OK is set
				// only when something changed.
				if (!isShare) {
					if (isUpdate) {
						setResult(RESULT_OK, new Intent());
					}
				}
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		});


		// The same service code is given to NiuAsyncHttp with this activity as the callback, and
		// setResultJsonData dispatches on the code it receives, so this request lands in its 204
		// branch.
		_niuDataParser = new NiuDataParser(204);
		_niuDataParser.setData("goodsID", getIntent().getStringExtra("goodsID"));

		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(204,
				this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());

	}

	/**
	 * Returns whatever listing was last parsed, or null before the first 204 reply.
	 */
	public static GoodsInfo getGoodsInfo() {
		return _goodsInfo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned quote or edit clears appended rows, marks the page changed and stops
		// eventTrigger from firing again before refetching.
		if ((requestCode == REQUEST_QUOTE && resultCode == RESULT_OK)
				|| (requestCode == REQUEST_UPDATE && resultCode == RESULT_OK)) {

			isUpdate = true;
			// Detaches rows from item_group_other so the redraw after the refetch does not show
			// stale ones.
			for (int i = 0; i < arrInvoiceView.size(); i++) {

				((ViewGroup) findViewById(R.id.item_group_other))
						.removeView(arrInvoiceView.get(i));
			}
			for (int i = 0; i < arrAppointCompanyView.size(); i++) {
				((ViewGroup) findViewById(R.id.item_group_other))
						.removeView(arrAppointCompanyView.get(i));
			}
			// Without this, the refetched 204 reply would run eventTrigger again and reopen the
			// quote screen.
			isQuote = false;

			doServiceData();

		} else if ((requestCode == REQUEST_DELEGATE || requestCode == REQUEST_QUOTE_UPDATE)
				&& resultCode == RESULT_OK) {

			// Delegate and quote-update results only refetch; they do not set isUpdate.
			doServiceData();

		}

	}

	/**
	 * Hides the container while loading and requests the listing again by the ID of the held
	 * GoodsInfo, so it needs an earlier 204 reply to have set _goodsInfo.
	 */
	private void doServiceData() {
		findViewById(R.id.container).setVisibility(View.GONE);
		_niuDataParser = new NiuDataParser(204);
		_niuDataParser.setData("goodsID", _goodsInfo.getGoodsID());
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(204,
				this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	/**
	 * Callback for every request this screen sends. A missing body or a negative code is shown
	 * through alertMessage; otherwise the header timestamp becomes the new server time, the
	 * content object is kept unless the server sent JSON null, and the service code picks the
	 * follow-up.
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {
		JsonObject jsonBody = null;
		JsonObject jsonContent = null;

		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}

		if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
			ViewUtils.alertMessage(this, jsonBody);
		} else {
			// Updated on every successful reply, status changes included, so the next countdown
			// starts from the newest server time.
			strServerTime = DateUtils.getStringByTimestamp(resultData
					.getAsJsonObject("header").get("timestamp").getAsString());
			if (!(jsonBody.get("content") instanceof JsonNull)) {
				jsonContent = (JsonObject) jsonBody.get("content");
			}
			switch (nService) {
			case 201:

				// Republishing succeeded: return RESULT_OK and close, since this page still shows
				// the old listing.
				setResult(RESULT_OK, new Intent());
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;
			case 204:

				// The content is parsed into the static listing before drawing; pullDataToView and
				// buttonStatus both read it.
				_goodsInfo = Utils.getObjectFromJson(jsonContent,
						GoodsInfo.class);
				pullDataToView();
				// Only the first load may open the quote screen automatically; later refetches
				// have isQuote cleared.
				if (isQuote) {
					eventTrigger();
				}

				break;
			case 209:
				// Replies to the 作废, 流标 and 不再接受报价 menu entries each mark the page changed,
				// refetch so the new status is drawn, and show a message.
				isUpdate = true;
				doServiceData();
				ViewUtils.alertMessage(this, "该票货源已经作废");
				break;
			case 214:
				isUpdate = true;
				doServiceData();
				ViewUtils.alertMessage(this, "该票货源已经流标");
				break;
			case 212:
				// Reply to getLinkManInfo: only a refetch, so whatever it changed shows up through
				// the next 204 reply.
				doServiceData();
				break;
			case 210:
				// Refresh-to-top succeeded: close with RESULT_OK.
				setResult(RESULT_OK, new Intent());
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;
			case 202:
				isUpdate = true;
				doServiceData();
				ViewUtils.alertMessage(this, "该票货源已经结束");
				break;
			default:
				break;
			}

		}

	}

	/***
	 * 根据触发事件，直接调出对应的模块
	 */
	private void eventTrigger() {
		// Opens the quote screen only when the launch intent's EVENT_TRIGGER extra equals
		// ADD_GOODS_QUTOTE, ignoring case; repeats are held back by isQuote being cleared after
		// results and restarts.
		String strEvent = getIntent().getStringExtra("EVENT_TRIGGER");
		if (!TextUtils.isEmpty(strEvent)
				&& strEvent.equalsIgnoreCase("ADD_GOODS_QUTOTE")) {
			Intent intent = new Intent(this, GoodsQuoteAddActivity.class);
			intent.putExtra("goodsInfo", _goodsInfo);
			startActivityForResult(intent, REQUEST_QUOTE);
			overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
			getIntent().putExtra("ADD_GOODS_QUTOTE", "");
		}

	}

	/**
	 * Created on the main thread, so the timer thread only posts messages here and never touches
	 * views itself; msg.what carries the seconds left.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) { // 报价截止倒计时，更新报价按钮文字
			super.handleMessage(msg);
			// Positive seconds show the remaining time in brackets after the quote label; zero or
			// less disables the button, shows the closed text and stops the timer. A deadline
			// already past gives a negative first value, so the button is disabled on the first
			// tick.
			if (msg.what > 0) {
				String closingTime = DateUtils.getClosingTime(msg.what);
				((Button) findViewById(R.id.btnQuotation))
						.setText(getResources().getString(
								R.string.desc_woyaobaojia)
								+ "（"
								+ closingTime
								+ "）");

			} else {
				((Button) findViewById(R.id.btnQuotation)).setEnabled(false);
				((Button) findViewById(R.id.btnQuotation))
						.setText(getResources().getString(
								R.string.desc_woyaobaojia)
								+ "（"
								+ getResources().getString(
										R.string.desc_quotation_closing)
								+ "）");
				// Stops further ticks once the deadline text is shown.
				timer.cancel();
			}
		}
	};

	/**
	 * Cancels any earlier countdown so refetches do not stack timers, then ticks every second
	 * starting one second from now. quotationClosingTime and strServerTime must be set first;
	 * pullDataToView sets the former just before calling this.
	 */
	public void ClosingTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			// Computed once when the task is created, as whole seconds from server time to the
			// deadline; e.g. a 90500 ms gap gives 90, and the post-decrement sends 90, 89, 88 on
			// successive ticks.
			int i = (int) (DateUtils.dateDiff(strServerTime, quotationClosingTime) / 1000);

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = i--;
				handler.sendMessage(msg);
			}
		};
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * Deadline string from the last draw, read by ClosingTimer and buttonStatus.
	 */
	String quotationClosingTime = null;

	/**
	 * 填充显示样式，并绑定控件事件
	 */
	private void pullDataToView() {
		// Shows the container hidden by doServiceData; everything below rewrites views from
		// _goodsInfo, so this runs only after a 204 reply has set it.
		findViewById(R.id.container).setVisibility(View.VISIBLE);
		// Outside branch version 4, a pending quotation notice for this listing is cleared, and
		// isUpdate makes the back button report RESULT_OK.
		if (NiuApplication.getInstance().getBranchVersion() != 4) {
			int notice = NiuApplication.getInstance().getmNotice()
					.getQuotationNotice(_goodsInfo.getGoodsID());
			if (notice > 0) {
				Utils.updateNotice(_goodsInfo.getGoodsID());
				isUpdate = true;
			}
		}

		UserInfo trustorInfo = _goodsInfo.getTrustorInfo();// 委托方信息
		LinkmanInfo consignorInfo = _goodsInfo.getConsignorInfo();// 托运人信息
		LinkmanInfo consigneeInfo = _goodsInfo.getConsigneeInfo();// 收货人信息
		ArrayList<CargoInfo> arrCargoInfo = _goodsInfo.getArrCargoInfo();// 托运货物信息
		_goodsInfo.getArrCarTypeInfo();// 需要的车型
		_goodsInfo.getArrCarLengthInfo();// 需要的车长
		_goodsInfo.getArrCarWidthInfo();// 需要的车宽
		String deliveryDate = _goodsInfo.getDeliveryDate();// 出发时间
		String receivingDate = _goodsInfo.getArrivalDate();// 接货时间
		quotationClosingTime = _goodsInfo.getQuotationClosingTime();// 报价关闭时间
		PaymentModeInfo paymentModeInfo = _goodsInfo.getPaymentModeInfo();// 付款方式
		String priceMode = _goodsInfo.getPriceMode();// 计价方式
		String priceModeDesc = _goodsInfo.getPriceModeDesc();// 计价描述
		FreightInfo freightInfo = _goodsInfo.getFreightInfo();// 运费
		_goodsInfo.getSplitPackage().booleanValue();// 拆包
		InvoiceInfo invoiceInfo = _goodsInfo.getInvoiceInfo();// 发票
		ArrayList<QuotationInfo> arrQuotationInfo = _goodsInfo
				.getArrQuotationInfo();// 报价信息
		String desc = _goodsInfo.getDesc();// 描述

		ArrayList<CompanyInfo> arrAppointCompanyInfo = _goodsInfo
				.getArrCompanyInfo(); // 指定下单企业
		boolean vehicleQuotation = _goodsInfo.getVehicleQuotation();

		ConsignorLayout1 = (LinearLayout) findViewById(R.id.ConsignorLayout1);
		ConsignorLayout2 = (LinearLayout) findViewById(R.id.ConsignorLayout2);
		ConsigneeLayout1 = (LinearLayout) findViewById(R.id.ConsigneeLayout1);
		ConsigneeLayout2 = (LinearLayout) findViewById(R.id.ConsigneeLayout2);

		// Sizes ConsignorLayout1 to the measured height of ConsignorLayout2 once; hasMeasured
		// keeps later draws from requesting layout again, and returning true lets every draw
		// proceed.
		ViewTreeObserver vto = ConsignorLayout2.getViewTreeObserver();
		vto.addOnPreDrawListener(new OnPreDrawListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					int height = ConsignorLayout2.getMeasuredHeight();
					LayoutParams lp1 = ConsignorLayout1.getLayoutParams();
					lp1.height = height;
					ConsignorLayout1.requestLayout();
					hasMeasured = true;
				}
				return true;
			}
		});

		// Same height copy for the consignee pair, guarded by its own flag.
		ViewTreeObserver vto1 = ConsigneeLayout2.getViewTreeObserver();
		vto1.addOnPreDrawListener(new OnPreDrawListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured2) {
					int height = ConsigneeLayout2.getMeasuredHeight();
					LayoutParams lp1 = ConsigneeLayout1.getLayoutParams();
					lp1.height = height;
					ConsigneeLayout1.requestLayout();
					hasMeasured2 = true;
				}
				return true;
			}
		});

		// Kept in fields because the share menu entry sends these values to the next screen.
		fromCity = consignorInfo.getAddressInfo().getFullAddress();
		toCity = consigneeInfo.getAddressInfo().getFullAddress();
		imgUrl = trustorInfo.getPortraitPhotoUrl();

		// The deadline row and countdown apply only when the publisher's company setting enables
		// closing times; the publisher sees the row but gets no countdown.
		if (trustorInfo.getCompanyInfo().getCompanySettingInfo()
				.getQuotationClosingTime()) {

			if (!TextUtils.isEmpty(quotationClosingTime)) {
				if (!_goodsInfo.getTrustorInfo().getUserID()
						.equalsIgnoreCase(NiuApplication.getInstance().getCurrentUserID())) {
					ClosingTimer();
				}
				// Returning here skips the rest of pullDataToView, including buttonStatus and the
				// click wiring, when the layout has no deadline row.
				if (findViewById(R.id.deadline) == null) {
					return;
				}
				findViewById(R.id.deadline).setVisibility(View.VISIBLE);
			} else {
				if (findViewById(R.id.deadline) == null) {
					return;
				}
				findViewById(R.id.deadline).setVisibility(View.GONE);
			}
			((NiuItem) findViewById(R.id.deadline))
					.setExtContent(TextUtils.isEmpty(quotationClosingTime) ? ""
							: DateUtils
									.getStringByDateYYMMDDHHMMSS(quotationClosingTime));
		}

		// 起运地
		((TextView) findViewById(R.id.ConsignorAddress)).setText(fromCity);
		// 收货地
		((TextView) findViewById(R.id.ConsigneeAddress)).setText(toCity);
		// An empty delivery date hides its row; otherwise the formatted date plus the hour suffix
		// is shown.
		if (TextUtils.isEmpty(deliveryDate)) {
			((NiuItem) findViewById(R.id.delivery_time)).setVisibility(View.GONE);
		} else {
			((NiuItem) findViewById(R.id.delivery_time)).setVisibility(View.VISIBLE);
			// 出发时间
			((NiuItem) findViewById(R.id.delivery_time))
					.setExtContent(TextUtils.isEmpty(deliveryDate) ? ""
							: DateUtils.getStringByDateYYMMDDHH(deliveryDate)
									+ "时");
		}

		// With no receiving date, both the receiving row and the divider under the delivery row
		// are hidden.
		if (TextUtils.isEmpty(receivingDate)) {
			((NiuItem) findViewById(R.id.delivery_time)).setLineVisibility(View.GONE);
			((NiuItem) findViewById(R.id.receiving_time)).setVisibility(View.GONE);

		} else {
			((NiuItem) findViewById(R.id.delivery_time)).setLineVisibility(View.VISIBLE);
			((NiuItem) findViewById(R.id.receiving_time)).setVisibility(View.VISIBLE);

			// 接货时间
			((NiuItem) findViewById(R.id.receiving_time))
					.setExtContent(TextUtils.isEmpty(receivingDate) ? ""
							: DateUtils.getStringByDateYYMMDDHH(receivingDate)
									+ "时");

		}

		/** 发布方信息 */

		findViewById(R.id.btn_more).setVisibility(View.GONE);

		((NiuItem) findViewById(R.id.TrustorCompany))
				.setExtContent(trustorInfo.getCompanyInfo().getAnyCompanyName());
		if (trustorInfo
				.getCompanyInfo()
				.getCompanyID()
				.equalsIgnoreCase(
						NiuApplication.getInstance().getCurrentUserCompanyID())) {

		}

		String name = trustorInfo.getUserName();
		// Stored in a field so the call icon dials the number from the latest draw.
		mobile = trustorInfo.getMobile();
		((NiuItem) findViewById(R.id.TrustorName)).setExtContent(name);
		((NiuItem) findViewById(R.id.TrustorName))._operationIcon
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + mobile));
						startActivity(intent);

					}
				});

		// 判断如果该货源当前登陆公司有报价，并且状态是已接受，则可以显示托运方和收货方的信息
		if (null != arrQuotationInfo && arrQuotationInfo.size() > 0) {
			// The publisher's own company qualifies; with quotes present, so does any company
			// owning a quote of status 2. Example: two quotes with statuses 1 and 2, the current
			// company owning the status-2 one, so the flag becomes true.
			if (NiuApplication.getInstance().getCurrentUserCompanyID()
					.equalsIgnoreCase(
							_goodsInfo.getTrustorInfo().getCompanyInfo()
									.getCompanyID())) {

				isShowLinkmanInfos = true;
			}
			for (int i = 0; i < arrQuotationInfo.size(); i++) {
				QuotationInfo quotationInfo = arrQuotationInfo.get(i);
				if (((quotationInfo.getStatus() == 2))
						&& NiuApplication
								.getInstance()
								.getCurrentUserCompanyID()
								.equalsIgnoreCase(
										quotationInfo.getUserInfo()
												.getCompanyInfo()
												.getCompanyID())) {
					isShowLinkmanInfos = true;

				}
			}
		} else {
			if (NiuApplication.getInstance().getCurrentUserCompanyID()
					.equalsIgnoreCase(
							_goodsInfo.getTrustorInfo().getCompanyInfo()
									.getCompanyID())) {
				isShowLinkmanInfos = true;
			}
		}

		if (isShowLinkmanInfos) {
			// An empty consignor name shows 未填写 and removes the call icon (-1); otherwise the name
			// gets a phone icon.
			if (TextUtils.isEmpty(consignorInfo.getName())) {
				((NiuItem) findViewById(R.id.Consignor_info))
						.setOperationIcon(-1);
				((NiuItem) findViewById(R.id.Consignor_info))
						.setExtContent("未填写");
			} else {
				((NiuItem) findViewById(R.id.Consignor_info))
						.setOperationIcon(R.drawable.phone_blue);
				((NiuItem) findViewById(R.id.Consignor_info))
						.setExtContent(consignorInfo.getName());
			}
		} else {
			((NiuItem) findViewById(R.id.Consignor_info)).setExtContent("委托后公开");
			((NiuItem) findViewById(R.id.Consignor_info))
					.setOperationIcon(-1);
		}

		// Same rules for the consignee row.
		if (isShowLinkmanInfos) {
			if (TextUtils.isEmpty(consigneeInfo.getName())) {
				((NiuItem) findViewById(R.id.consignee_info))
						.setOperationIcon(-1);
				((NiuItem) findViewById(R.id.consignee_info))
						.setExtContent("未填写");
			} else {
				((NiuItem) findViewById(R.id.consignee_info))
						.setOperationIcon(R.drawable.phone_blue);
				((NiuItem) findViewById(R.id.consignee_info))
						.setExtContent(consigneeInfo.getName());
			}
		} else {
			((NiuItem) findViewById(R.id.consignee_info)).setExtContent("委托后公开");
			((NiuItem) findViewById(R.id.consignee_info))
					.setOperationIcon(-1);
		}

		((NiuItem) findViewById(R.id.Consignor_info))._operationIcon
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dials the consignor captured from this draw; when names are withheld the
						// icon is removed, so the tap is not offered.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + consignorInfo.getMobile()));
						startActivity(intent);
					}
				});
		((NiuItem) findViewById(R.id.consignee_info))._operationIcon
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + consigneeInfo.getMobile()));
						startActivity(intent);

					}
				});

		/** 货物信息 */
		String cargoName = null;
		String cargoAmount = null;
		String cargoCommissionedAmount = null;

		// A summary CargoInfo is preferred over the cargo list; with neither available, name,
		// amount and commissioned amount stay null and are shown as empty text.
		CargoInfo countCargoInfo = _goodsInfo.getCountCargoInfo();
		if (countCargoInfo != null) {
			cargoName = DisplayUtils.getCountDesc(countCargoInfo, -1,
					1, false);
			cargoAmount = DisplayUtils.getCountDesc(countCargoInfo,
					1,
					2, false);
			cargoCommissionedAmount = DisplayUtils.getCountDesc(countCargoInfo,
					2, 2,
					false);
		} else if (null != arrCargoInfo && arrCargoInfo.size() > 0) {
			cargoName = DisplayUtils.getAmountDesc(arrCargoInfo, -1,
					1, false);
			cargoAmount = DisplayUtils.getAmountDesc(arrCargoInfo,
					1,
					2, false);
			cargoCommissionedAmount = DisplayUtils.getAmountDesc(arrCargoInfo,
					2, 2,
					false);
		}

		// More than one cargo line shows the count and opens GoodsAccountActivity on tap; one or
		// none hides the row, and a null list leaves it as laid out.
		if (arrCargoInfo != null) {
			if (arrCargoInfo.size() > 1) {
				((NiuItem) findViewById(R.id.show_cargo_detail)).setExtContent(arrCargoInfo.size()+"");
				((NiuItem) findViewById(R.id.show_cargo_detail)).setOnClickListener(this);
			}else {
				((NiuItem) findViewById(R.id.show_cargo_detail)).setVisibility(View.GONE);
				((NiuItem) findViewById(R.id.show_cargo_detail)).setClickable(false);
			}
		}
		// 货品名称
		((TextView) findViewById(R.id.CargoName))
				.setText(TextUtils.isEmpty(cargoName) ? "" : ViewUtils.DispalyCarName(
						cargoName));
		// 货品数量
		((NiuItem) findViewById(R.id.CargoAmount))
				.setExtContent(TextUtils.isEmpty(cargoAmount) ? ""
						: cargoAmount);

		// 委托货品数量
		((NiuItem) findViewById(R.id.CargoCommissioned))
				.setExtContent(TextUtils.isEmpty(cargoCommissionedAmount) ? ""
						: cargoCommissionedAmount);
		
		String ladingNeeds = _goodsInfo.getLoadingNeeds();
		
		// Loading needs are shown only when the listing has them.
		if(!TextUtils.isEmpty(ladingNeeds)) {
			findViewById(R.id.loading_needs_layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.loading_needs)).setText(ladingNeeds);
			
		}

		/** 车辆需求 */

		removeAppendedViews(arrVehicleNeedsView);
		// The list is shown only when its first entry has vehicle mode 107100. The first entry
		// fills VehicleNeeds and each further entry is appended below the previous row; with three
		// entries, rows two and three are appended and only row three loses its divider.
		ArrayList<VehicleNeedsInfo> arrVehicleNeedsInfo = _goodsInfo.getArrVehicleNeedsInfo();
		if (null != arrVehicleNeedsInfo && arrVehicleNeedsInfo.size() > 0) {
			if (arrVehicleNeedsInfo.get(0).getVehicleMode()
					.equalsIgnoreCase("107100")) {
				findViewById(R.id.vehicle_needs_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.vehicle_needs_layout).setPadding(0, 20, 0, 0);
				View VehicleNeeds = findViewById(R.id.VehicleNeeds);
				((NiuItem) VehicleNeeds).setExtContent(DisplayUtils
						.getVehicleNeedsDesc(arrVehicleNeedsInfo.get(0)));
				for (int i = 1; i < arrVehicleNeedsInfo.size(); i++) {
					VehicleNeeds = ViewUtils.appendNiuItem(this, VehicleNeeds,
							null, null, DisplayUtils
									.getVehicleNeedsDesc(arrVehicleNeedsInfo
											.get(i)));
					// Tracked so removeAppendedViews can detach it on the next draw.
					arrVehicleNeedsView.add(VehicleNeeds);
					((TextView) ((NiuItem) VehicleNeeds)._extContent)
							.setTextColor(getResources().getColor(R.color.g3));
					if (i + 1 == arrVehicleNeedsInfo.size()) {
						((NiuItem) VehicleNeeds).setLineVisibility(View.GONE);
					}

				}
			} else {
				findViewById(R.id.vehicle_needs_layout).setVisibility(View.GONE);
				findViewById(R.id.vehicle_needs_layout).setPadding(0, 0, 0, 0);
			}

		} else {
			findViewById(R.id.vehicle_needs_layout).setVisibility(View.GONE);
			findViewById(R.id.vehicle_needs_layout).setPadding(0, 0, 0, 0);

		}
		// vehicleQuotation only toggles the fixed label row; it carries no value.
		if (vehicleQuotation) {
			((NiuItem) findViewById(R.id.VehicleQuotation))
					.setVisibility(View.VISIBLE);
			((NiuItem) findViewById(R.id.VehicleQuotation))
					.setContent(getResources().getString(
							R.string.desc_vehilce_quotation));

		} else {

			((NiuItem) findViewById(R.id.VehicleQuotation))
					.setVisibility(View.GONE);
		}

		/** 付款方式 */

		// 付款方式
		((NiuItem) findViewById(R.id.PaymentMode))
				.setExtContent(paymentModeInfo.getPaymentModeDesc());

		/** 发票信息 */
		String invoiceType = invoiceInfo.getInvoiceType();
		// Only the four listed invoice codes set text; any other type leaves the Invoice row's
		// earlier content.
		switch (invoiceType) {
		case "103100":
			/** 不需要发票 */
			((NiuItem) findViewById(R.id.Invoice)).setExtContent(getResources()
					.getString(R.string.desc_no_invoice));
			break;
		case "103101":
			/** 个人发票 */
			((NiuItem) findViewById(R.id.Invoice)).setExtContent(getResources()
					.getString(R.string.desc_personal_invoice));
			break;
		case "103102":
			/** 企业发票 */
			((NiuItem) findViewById(R.id.Invoice)).setExtContent(getResources()
					.getString(R.string.desc_enterprise_invoice));
			break;
		case "103103":
			/** 增值税专用发票 */
			((NiuItem) findViewById(R.id.Invoice)).setExtContent(getResources()
					.getString(R.string.desc_tax_invoice));
			break;
		}

		/** 发货方报价信息 */
		if (priceMode.equals("117100")) {

			// Only price mode 117100 shows the publisher's own price, with the mode description as
			// the label and the freight subtotal as the amount.
			findViewById(R.id.ShipperQuote).setVisibility(
					View.VISIBLE);

			((NiuItem) findViewById(R.id.ShipperQuote))
					.setContent(priceModeDesc);
			((NiuItem) findViewById(R.id.ShipperQuote))
					.setExtContentMoney(DisplayUtils
							.getDecimalFormatStrDisplay(freightInfo
									.getSubtotal()));
			((NiuItem) findViewById(R.id.ShipperQuote))
					.setOperationIcon(-1);

		} else {

			findViewById(R.id.ShipperQuote).setVisibility(
					View.GONE);
		}
		/***
		 * 指定下单公司(为空表示不指定下单公司，即任何公司都可以报价；不为空表示仅列出的公司可见)
		 */
		removeAppendedViews(arrAppointCompanyView);
		// A non-empty list limits visibility to the named companies, shown as numbered rows; an
		// empty or null list hides AppointTo.
		if (null != arrAppointCompanyInfo && arrAppointCompanyInfo.size() > 0) {
			((NiuItem) findViewById(R.id.ShipperQuote)).setLineVisibility(View.VISIBLE);
			findViewById(R.id.AppointTo).setVisibility(View.VISIBLE);
			((NiuItem) findViewById(R.id.AppointTo)).setExtContent("仅以下物流商可见");
			((NiuItem) findViewById(R.id.AppointTo)).setLineVisible(true);
			View view = findViewById(R.id.AppointTo);
			arrAppointCompanyView.clear();
			arrAppointCompanyView = new ArrayList<View>();
			for (int i = 0; i < arrAppointCompanyInfo.size(); i++) {

				// Each row is appended after the previous one and numbered from 1, e.g. two
				// companies give rows 1. and 2. below the header.
				view = ViewUtils.appendNiuItem(this, view, (i + 1) + ".", null,
						arrAppointCompanyInfo.get(i).getAnyCompanyName());
				arrAppointCompanyView.add(view);
			}

		} else {
			findViewById(R.id.AppointTo).setVisibility(View.GONE);
		}
		/* 备注 */
		if (!TextUtils.isEmpty(desc)) {
			findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_desc)).setText(desc);
		}

		/** 报价信息 */
		if (_goodsInfo.getTrustorInfo().getUserID()
				.equalsIgnoreCase(NiuApplication.getInstance().getCurrentUserID())) {

			// The publisher sees a summary row with count and price range; others see the quote
			// list.
			findViewById(R.id.tv_quote).setVisibility(View.GONE);
			findViewById(R.id.Quote_item).setVisibility(View.VISIBLE);
			// A null count becomes an empty string, so both null and 0 hide the summary row.
			String quotationCount = (_goodsInfo.getQuotationCount() == null ? ""
					: _goodsInfo.getQuotationCount()) + "";
			if ((!TextUtils.isEmpty(quotationCount))
					&& (!quotationCount.equalsIgnoreCase("0"))) {
				((NiuItem) findViewById(R.id.Quote_item)).setPadding(0, 20, 0,
						0);
				((NiuItem) findViewById(R.id.Quote_item))
						.setVisibility(View.VISIBLE);
				String quotationCountdesc = "共收到" + quotationCount + "个报价";
				((NiuItem) findViewById(R.id.Quote_item))
						.setContent(quotationCountdesc);
				if (_goodsInfo.getMinPrice() != null
						&& _goodsInfo.getMaxPrice() != null) {
					String minPriceStr = DisplayUtils.getDecimalFormatStr(
							_goodsInfo.getMinPrice(), 2);
					String maxPriceStr = DisplayUtils.getDecimalFormatStr(
							_goodsInfo.getMaxPrice(), 2);
					// The range collapses to one value when both ends format alike, e.g. 1200.00
					// and 1200.00 show 1200.00, and 1200.00 and 1500.00 show 1200.00~1500.00.
					String quotationArea = minPriceStr.equalsIgnoreCase(maxPriceStr) ? maxPriceStr : minPriceStr + "~" + maxPriceStr;
					((NiuItem) findViewById(R.id.Quote_item))
							.setExtContentMoney(quotationArea);

				}
			} else {
				((NiuItem) findViewById(R.id.Quote_item))
						.setVisibility(View.GONE);
				((NiuItem) findViewById(R.id.Quote_item)).setPadding(0, 0, 0, 0);

			}

		} else {

			// Non-publishers see the quotes listed in the reply, each opening
			// GoodsQuoteDetailActivity with that quote and the listing.
			if (null != arrQuotationInfo && arrQuotationInfo.size() > 0) {
				MiniListView mlvQuote = (MiniListView) findViewById(R.id.Quote);
				findViewById(R.id.Quote_item).setVisibility(View.GONE);
				findViewById(R.id.tv_quote).setVisibility(View.VISIBLE);
				mlvQuote.setVisibility(View.VISIBLE);
				mlvQuote.setDividerHeight(10);
				mlvQuote.setAdapter(new NiuAdapter(2000,
						arrQuotationInfo, this));
				mlvQuote.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(GoodsDetailActivity.this,
								GoodsQuoteDetailActivity.class);
						intent.putExtra("quotationInfo",
								(Serializable) arrQuotationInfo.get(position));
						intent.putExtra("goodsInfo", _goodsInfo);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
					}
				});
			}
		}

		// buttonStatus runs after quotationClosingTime and the view text are set, and the
		// listeners below are attached again on every draw.
		buttonStatus();
		findViewById(R.id.ShipperQuote).setOnClickListener(this);
		findViewById(R.id.btnQuotation).setOnClickListener(this);
		findViewById(R.id.TrustorCompany).setOnClickListener(this);
		findViewById(R.id.Quote_item).setOnClickListener(this);
	}

	/**
	 * 页面上按钮显示和状态管理
	 */
	private void buttonStatus() {
		// Rebuilds the labels from scratch; the order they are added is the order shown and the
		// order onActionSheetItemSelected indexes.
		menu_btn_tv.clear();
		menu_btn_tv = new ArrayList<String>();

		String strCurrentUserID = ((NiuApplication) getApplication()).getCurrentUserID();
		String strCurrentUserCompanyID = ((NiuApplication) getApplication()).getCurrentUserCompanyID();
		// Sharing is offered only in branch version 4.
		if (NiuApplication.getInstance().getBranchVersion() == 4) {
		
			menu_btn_tv.add("分享");
			
		}
		
		// Shown here and hidden again at the end if no label was added.
		findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_more).setOnClickListener(this);

		/** 分支版本1或发布人本人：不显示报价按钮，只提供更多菜单 */
		if (NiuApplication.getInstance().getBranchVersion() == 1
				|| _goodsInfo.getTrustorInfo().getUserID()
						.equalsIgnoreCase(NiuApplication.getInstance().getCurrentUserID())) {

			// Branch version 1 or the publisher never get the quote button.
			findViewById(R.id.btnQuotation).setVisibility(View.GONE);

			if (_goodsInfo.getGoodsType() != null
					&& _goodsInfo.getGoodsType().toString()
							.equalsIgnoreCase(GoodsInfo.match_goods)) {

			}
			// Status 213100 gives the publisher refresh, 流标, 修改, 不再接受报价 and 作废 entries under their
			// own conditions; any other status offers only republishing. A non-publisher in branch
			// 1 also reaches this, and with status 213100 gets no entries beyond sharing, since
			// the inner check needs the publisher.
			if (_goodsInfo.getGoodsStatus().equalsIgnoreCase("213100")) {

				/** 更多按钮是否显示状态设置 */
				if (_goodsInfo.getTrustorInfo().getUserID()
						.equalsIgnoreCase(strCurrentUserID)
						&& _goodsInfo.getGoodsStatus().equalsIgnoreCase("213100")) {
					// 213100 等待报价

					/** 如果货源是未结束状态才展示刷新置顶 */
					menu_btn_tv.add("刷新置顶");
					// Seconds until the deadline from server time, or -1 when the company uses no
					// closing time or the listing has none.
					int closingEndTime = -1;
					if (_goodsInfo.getTrustorInfo().getCompanyInfo()
							.getCompanySettingInfo().getQuotationClosingTime()) {
						if (!TextUtils.isEmpty(quotationClosingTime))
							closingEndTime = (int) (DateUtils.dateDiff(
									strServerTime, quotationClosingTime) / 1000);

					}

					// 流标 is offered only while getIsExistTrusted is false.
					if (closingEndTime == 0) {
						if (!_goodsInfo.getIsExistTrusted()) {

							menu_btn_tv.add("流标");
						}

					} else {
						if (!_goodsInfo.getIsExistTrusted()) {

							menu_btn_tv.add("流标");
						}

					}

					/** 是否是无人报价的 */
					if (_goodsInfo.getQuotationCount() != null
							&& _goodsInfo.getQuotationCount() == 0) {

						// Editing is offered only when the quote count is exactly 0; a null count
						// does not qualify.
						menu_btn_tv.add("修改");
					}

					// This local boolean shadows the deadline string field and holds the company
					// setting; 不再接受报价 is offered only when the company does not use closing times.
					boolean quotationClosingTime = _goodsInfo.getTrustorInfo()
							.getCompanyInfo().getCompanySettingInfo()
							.getQuotationClosingTime();
					if (!quotationClosingTime) {
						menu_btn_tv.add("不再接受报价");

					}

					// 作废 is always offered to the publisher while the listing waits for quotes.
					menu_btn_tv.add("作废");

				}

			} else {
				menu_btn_tv.add("再次发布");
			}

		} else {

			boolean isQuotation = false;
			if (_goodsInfo.getGoodsType() != null) {
				if (_goodsInfo.getGoodsType().toString()
						.equalsIgnoreCase(GoodsInfo.seat_goods)) {

					// For seat listings, a paid viewer gets the quote button and the call icon; an
					// unpaid one gets the two fee buttons, no call icon, and the fee dialog on
					// every draw, refetches included.
					if (_goodsInfo.getIsPaid()) {
						findViewById(R.id.btnQuotation).setVisibility(View.VISIBLE);

						findViewById(R.id.btnGetFeeInfoTop).setVisibility(View.GONE);

						findViewById(R.id.btnGetFeeInfoBottom)
								.setVisibility(View.GONE);
						((NiuItem) findViewById(R.id.TrustorName))
								.setOperationIcon(R.drawable.phone_blue);

					} else {
						findViewById(R.id.btnGetFeeInfoTop).setVisibility(View.VISIBLE);
						findViewById(R.id.btnGetFeeInfoBottom).setVisibility(
								View.VISIBLE);
						((NiuItem) findViewById(R.id.TrustorName)).hideOperationIcon();

						// Fee formatted to two decimals and shown in both buttons and the dialog.
						String infoFeeDesc = DisplayUtils.getDecimalFormatStr(
								_goodsInfo.getInfoFee(), 2);
						((Button) findViewById(R.id.btnGetFeeInfoTop))
								.setText("获取联系方式或在线报价（信息费￥" + infoFeeDesc
										+ "）");

						((Button) findViewById(R.id.btnGetFeeInfoBottom))
								.setText("获取联系方式或在线报价（信息费￥" + infoFeeDesc
										+ "）");

						findViewById(R.id.btnGetFeeInfoTop).setOnClickListener(this);

						findViewById(R.id.btnGetFeeInfoBottom).setOnClickListener(
								this);
						showDialog(infoFeeDesc);
					}

				} else if (_goodsInfo.getGoodsType().toString()
						.equalsIgnoreCase(GoodsInfo.self_goods)) {
					// Self listings show the quote button plus the info text; other typed listings
					// hide the text.
					findViewById(R.id.btnQuotation).setVisibility(View.VISIBLE);
					findViewById(R.id.textInfoDesc).setVisibility(View.VISIBLE);

				} else {
					findViewById(R.id.btnQuotation).setVisibility(View.VISIBLE);
					findViewById(R.id.textInfoDesc).setVisibility(View.GONE);
				}
			}

			/** 如果货源是未结束才可以有修改报价的操作 */
			if (_goodsInfo.getGoodsStatus().equalsIgnoreCase("213100")) {

				// While waiting for quotes, the button is hidden when the current company
				// published the listing or already quoted; e.g. a company that quoted once no
				// longer sees it.
				ArrayList<QuotationInfo> arrQuotationInfo = _goodsInfo
						.getArrQuotationInfo();
				if (null != arrQuotationInfo && arrQuotationInfo.size() > 0) {
					for (int i = 0; i < arrQuotationInfo.size(); i++) {
						QuotationInfo quotationInfo = arrQuotationInfo.get(i);
						if (quotationInfo
								.getUserInfo()
								.getCompanyInfo()
								.getCompanyID()
								.equalsIgnoreCase(strCurrentUserCompanyID)) {
							isQuotation = true;
						}
					}
				}
				if (_goodsInfo.getTrustorInfo().getCompanyInfo().getCompanyID()
						.equalsIgnoreCase(strCurrentUserCompanyID)
						|| isQuotation
						|| !_goodsInfo.getGoodsStatus().equalsIgnoreCase(
								"213100")) {

					findViewById(R.id.btnQuotation).setVisibility(View.GONE);

				}
				// Split-package listings show the button again for any company other than the
				// publisher's, even after it has quoted.
				if (_goodsInfo.getSplitPackage()
						&& !_goodsInfo.getTrustorInfo().getCompanyInfo()
								.getCompanyID()
								.equalsIgnoreCase(strCurrentUserCompanyID)) {

					findViewById(R.id.btnQuotation).setVisibility(View.VISIBLE);

				}

			} else {

				((Button) findViewById(R.id.btnQuotation))
						.setVisibility(View.GONE);
			}

		}
		// 没有菜单项时隐藏更多按钮
		if (menu_btn_tv.size() == 0) {
			// With no labels the more button would open nothing, so it is hidden.
			findViewById(R.id.btn_more).setVisibility(View.GONE);
		}

	}

	/**
	 * Confirming calls getLinkManInfo; cancelling dismisses through the static niuDialog
	 * reference, which this call has just replaced.
	 */
	private void showDialog(String infoFeeDesc) {
		// 联系方式信息费提示
		niuDialog = ViewUtils.showNiuDialog(
				GoodsDetailActivity.this,
				getResources().getString(R.string.title_dialog),
				getResources().getString(R.string.msg_goods_paid_info)
						+ infoFeeDesc + "元信息费，是否继续查看？",

				new OnClickListener() {
					@Override
					public void onClick(View v) {
						getLinkManInfo();

					}
				},
				getResources().getString(R.string.msg_btn_ok),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						niuDialog.dismiss();

					}
				},
				getResources().getString(R.string.msg_btn_cancel), false);
	}

	/**
	 * 各按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// 操作按钮
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_more:
			// Copies labels in order so the popup index lines up with menu_btn_tv; an empty list
			// opens no menu.
			String[] btn_tv = new String[menu_btn_tv.size()];
			for (int i = 0; i < menu_btn_tv.size(); i++) {
				btn_tv[i] = menu_btn_tv.get(i);
			}
			if (btn_tv.length > 0) {
				niuMenu = new NiuMoreMenu(GoodsDetailActivity.this,
						btn_tv, this);
				niuMenu.popNiuMoreMenu();
			}

			break;
		case R.id.show_cargo_detail:
			intent = new Intent(GoodsDetailActivity.this,
					GoodsAccountActivity.class);
			// Account data is built from the cargo list, the summary cargo and the isTotal flag.
			intent.putExtra(
					"GoodsAccounts",
					DisplayUtils.BuilderGoodsAccountData(_goodsInfo
							.getArrCargoInfo(), 1,
							_goodsInfo.getCountCargoInfo(),_goodsInfo.getIsTotal()));
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.btnGetFeeInfoTop:
		case R.id.btnGetFeeInfoBottom:

			String infoFeeDesc = DisplayUtils.getDecimalFormatStr(
					_goodsInfo.getInfoFee(), 2);
			// Both fee buttons reopen the same confirmation dialog.
			showDialog(infoFeeDesc);

			break;
		/* 查看发布方信息 */
		case R.id.TrustorCompany:

			UserInfo trustorInfo = _goodsInfo.getTrustorInfo();
			int type = 0;
			// type is 0 for a natural-person publisher and 1 for any other organisation type.
			if (trustorInfo != null
					&& trustorInfo.getCompanyInfo().getOrgType()
							.equalsIgnoreCase(CompanyInfo.natural_person)) {
				// 个人
				type = 0;
			} else {

				type = 1;
			}
			intent = new Intent(GoodsDetailActivity.this,
					InfoDetailActivity.class);
			intent.putExtra("userID", trustorInfo.getUserID());
			intent.putExtra("type", type);
			intent.putExtra("goodsType", _goodsInfo.getGoodsType().toString());
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.Quote_item:

			// The count is put in the title, e.g. 3 gives 货源报价（3）, and a null count leaves the
			// brackets empty.
			String quotationCount = (_goodsInfo.getQuotationCount() == null ? ""
					: _goodsInfo.getQuotationCount()) + "";
			Intent intent_taggle = new Intent(GoodsDetailActivity.this,
					GoodsQuoteListActivity.class);
			intent_taggle.putExtra("title", "货源报价（" + quotationCount + "）");
			intent_taggle.putExtra("goodsInfo", _goodsInfo);
			// Uses REQUEST_QUOTE so a RESULT_OK from the list goes through the full refresh path
			// in onActivityResult.
			startActivityForResult(intent_taggle, REQUEST_QUOTE);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;

		/* 报价 */
		case R.id.btnQuotation:

			boolean quotationLimit = _goodsInfo.getTrustorInfo()
					.getCompanyInfo().getCompanySettingInfo()
					.getQuotationLimit();
			boolean isVip = NiuApplication.getInstance().getCompanyInfo()
					.getIsVip();
			// A publisher company that limits quoting blocks non-VIP companies with a dialog
			// offering a call; otherwise the quote form opens.
			if (quotationLimit && !isVip) {

				niuDialog = ViewUtils.showNiuDialog(
						GoodsDetailActivity.this,
						getResources().getString(R.string.title_dialog),
						getResources().getString(R.string.msg_goods_not_vip),
						new OnClickListener() {
							@Override
							public void onClick(View v) {

								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:4000000000"));
								startActivity(intent);
								niuDialog.dismiss();

							}
						},
						getResources().getString(R.string.msg_btn_call),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								niuDialog.dismiss();
							}
						},
						getResources().getString(R.string.msg_btn_cancel),
						false);
			} else {
				Intent intent_quote = new Intent(GoodsDetailActivity.this,
						GoodsQuoteAddActivity.class);
				intent_quote.putExtra("goodsInfo", _goodsInfo);
				startActivityForResult(intent_quote, REQUEST_QUOTE);
				overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
			}
			break;
		}
	}

	/**
	 * Asks for contact access with service code 212; the reply in setResultJsonData only triggers
	 * a refetch.
	 */
	private void getLinkManInfo() {
		NiuDataParser niuDataParser = new NiuDataParser(
				212);
		niuDataParser.setData("goodsID", _goodsInfo.getGoodsID());
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(
				212, this);
		niuAsyncHttp.doCommunicate(niuDataParser.getData());
	}

	@Override
	protected void onRestart() {
		// Any return to this page refetches, pre-sets RESULT_OK and marks it changed; clearing
		// isQuote keeps eventTrigger from firing again.
		super.onRestart();
		isQuote = false;
		isUpdate = true;
		setResult(RESULT_OK, new Intent());
		doServiceData();

	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so it no longer posts countdown messages once the activity is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Detaches each tracked view from whatever parent it has now, skipping ones already detached,
	 * then empties the list so the next draw starts fresh.
	 */
	private void removeAppendedViews(ArrayList<View> views) {
		for (int i = 0; i < views.size(); i++) {
			ViewGroup parent = (ViewGroup) views.get(i).getParent();
			if (parent != null) {
				parent.removeView(views.get(i));
			}
		}
		views.clear();
	}

	/**
	 * Sends the current listing as a new 201 publish request with the goods, cargo and invoice IDs
	 * nulled. The cargo, summary cargo and invoice objects of the static listing are changed in
	 * place before sending.
	 */
	private void againAddGoods() {
		if (niuDialog != null) {
			niuDialog.dismiss();
		}

		NiuDataParser niuDataParser = new NiuDataParser(
				201);
		niuDataParser.initData(_goodsInfo);
		niuDataParser.setData("goodsID", null);
		ArrayList<CargoInfo> arrCargoInfo = _goodsInfo.getArrCargoInfo();
		for (int i = 0; i < arrCargoInfo.size(); i++) {
			CargoInfo cargoInfo = arrCargoInfo.get(i);
			cargoInfo.setCargoID(null);
		}
		niuDataParser.setData("arrCargoInfo", arrCargoInfo);
		CargoInfo countCargoInfo = _goodsInfo.getCountCargoInfo();
		if (countCargoInfo != null) {
			countCargoInfo.setCargoID(null);
		}

		InvoiceInfo invoiceInfo = _goodsInfo.getInvoiceInfo();
		invoiceInfo.setInvoiceID(null);
		niuDataParser.setData("invoiceInfo", invoiceInfo);

		String carLengthIds = "";

		ArrayList<CarLengthInfo> arrCarLengthInfos = _goodsInfo
				.getArrCarLengthInfo();
		if (null != arrCarLengthInfos && arrCarLengthInfos.size() > 0) {
			for (int i = 0; i < arrCarLengthInfos.size(); i++) {
				// Joins values with commas and no trailing comma, e.g. lengths 4.2 and 9.6 give
				// 4.2,9.6.
				carLengthIds += (i == 0 ? "" : ",")
						+ arrCarLengthInfos.get(i).getCarLength();

			}
		}

		String carTypeIds = "";

		ArrayList<CarTypeInfo> arrCarTypeInfos = _goodsInfo
				.getArrCarTypeInfo();
		if (null != arrCarTypeInfos && arrCarTypeInfos.size() > 0) {
			for (int i = 0; i < arrCarTypeInfos.size(); i++) {
				carTypeIds += (i == 0 ? "" : ",")
						+ arrCarTypeInfos.get(i).getCarType();
			}
		}

		// An empty join is sent as null instead of an empty string.
		niuDataParser
				.setData("needCarLengths", TextUtils.isEmpty(carLengthIds) ? null
						: carLengthIds);
		niuDataParser.setData("needCarTypes", TextUtils.isEmpty(carTypeIds) ? null
				: carTypeIds);

		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(201,
				this);
		niuAsyncHttp.doCommunicate(niuDataParser.getData());

	}

	@Override
	public void onActionSheetItemSelected(Activity activity, int whichButton) {

		// Indexes above 0 are shifted down by one, while 0 and 1 both map to the first label; e.g.
		// whichButton 3 selects index 2.
		switch (menu_btn_tv.get((whichButton > 0 ? whichButton - 1 : whichButton))
				.trim()) {

		case "再次发布":
			// Republishing asks for confirmation first; confirming runs againAddGoods, whose 201
			// reply closes this page.
			niuDialog = ViewUtils.showNiuDialog(
					GoodsDetailActivity.this,
					getResources().getString(R.string.title_dialog),
					getResources().getString(R.string.msg_goods_again_add),
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							againAddGoods();
						}
					},
					getResources().getString(R.string.msg_btn_ok),
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							niuDialog.dismiss();
						}
					}, getResources().getString(R.string.msg_btn_no), false);

			break;
		case "不再接受报价":
			// Confirming sends status code 202, whose reply refetches and reports that the listing
			// has ended.
			niuDialog = ViewUtils.showNiuDialog(
					GoodsDetailActivity.this,
					getResources().getString(R.string.title_dialog),
					getResources().getString(R.string.msg_goods_finish),
					new OnClickListener() {
						@Override
						public void onClick(View v) {

							updateGoodsStatus(202);

						}
					},
					getResources().getString(R.string.msg_btn_ok),
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							niuDialog.dismiss();
						}
					}, getResources().getString(R.string.msg_btn_no), false);

			break;
		case "修改":
			// Editing returns through REQUEST_UPDATE, which refetches and clears isQuote.
			Intent intent = new Intent(GoodsDetailActivity.this,
					GoodsAddActivity.class);
			intent.putExtra("goodsInfo", _goodsInfo);
			startActivityForResult(intent, REQUEST_UPDATE);
			overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
			break;
		case "作废":
			// Confirming sends status code 209, whose reply refetches and reports the listing
			// void.
			niuDialog = ViewUtils.showNiuDialog(
					GoodsDetailActivity.this,
					getResources().getString(R.string.title_dialog),
					getResources().getString(R.string.msg_goods_invalid),
					new OnClickListener() {
						@Override
						public void onClick(View v) {

							updateGoodsStatus(209);

						}
					},
					getResources().getString(R.string.msg_btn_ok),
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							niuDialog.dismiss();
						}
					}, getResources().getString(R.string.msg_btn_no), false);
			break;
		case "流标":
			// Confirming sends status code 214, whose reply refetches and reports the listing as
			// failed.
			niuDialog = ViewUtils.showNiuDialog(
					GoodsDetailActivity.this,
					getResources().getString(R.string.title_dialog),
					getResources().getString(R.string.msg_goods_failing),
					new OnClickListener() {
						@Override
						public void onClick(View v) {

							updateGoodsStatus(214);

						}
					},
					getResources().getString(R.string.msg_btn_ok),
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							niuDialog.dismiss();
						}
					}, getResources().getString(R.string.msg_btn_no), false);
			break;

		case "刷新置顶":
			// Whole minutes since the last update; e.g. 45 sends the 210 request, 12 shows wait 18
			// minutes, and exactly 30 still blocks.
			long min = DateUtils.dateDiff(_goodsInfo.getUpdateTime()) / 60 / 1000;
			if (min > 30) {
				NiuDataParser niuDataParser = new NiuDataParser(
						210);
				niuDataParser.setData("goodsID", _goodsInfo.getGoodsID());
				NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(
						210, this);
				niuAsyncHttp.doCommunicate(niuDataParser.getData());

			} else {
				Toast.makeText(this, "刷新太频繁,请" + (30 - min) + "分钟后再尝试！",
						Toast.LENGTH_LONG).show();

			}
			break;
		case "分享":
			// The share screen gets the route ends and portrait saved by the last draw plus the
			// goods ID.
			Intent intent_share = new Intent(GoodsDetailActivity.this,
					PickContactsActivity.class);
			intent_share.putExtra("is_share", true);
			intent_share.putExtra("type", 1);
			intent_share.putExtra("portraitUrl", imgUrl);
			intent_share.putExtra("end", toCity);
			intent_share.putExtra("start", fromCity);
			intent_share.putExtra("id", _goodsInfo.getGoodsID());
			startActivity(intent_share);
			overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);

			break;
		}
	}

	/**
	 * The code is both the request and the reply dispatch value, so 202, 209 and 214 land in the
	 * matching setResultJsonData cases; the open dialog is dismissed before sending.
	 */
	private void updateGoodsStatus(final int strMethod) {
		if (niuDialog != null) {
			niuDialog.dismiss();
		}
		NiuDataParser niuDataParser = new NiuDataParser(strMethod);
		niuDataParser.setData("goodsID", _goodsInfo.getGoodsID());

		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(strMethod, this);
		niuAsyncHttp.doCommunicate(niuDataParser.getData());
	}

}
