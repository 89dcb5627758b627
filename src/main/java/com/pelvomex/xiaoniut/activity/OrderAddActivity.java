/*
 * Builds and submits an order in one of three modes, chosen by matching the "Type" extra against
 * the names of services 201, 206 and 501. onCreate reads the extras for the mode, and init binds
 * every NiuItem field. For 201 and 206, initData then fills a mostly read-only summary from
 * _goodsInfo and _quotationInfo; for 501, init seeds defaults into _niuDataParse and
 * initOrderCreData shows them and wires two watchers that keep the freight equal to count times
 * unit price. Pickers started from onClick report back through onActivityResult, which writes into
 * the items, _niuDataParse or _goodsInfo, and doCommit later reads all of these to build and send
 * the request for the current mode.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.AddressInfo;
import com.pelvomex.xiaoniut.model.AmountInfo;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.FreightInfo;
import com.pelvomex.xiaoniut.model.GoodsInfo;
import com.pelvomex.xiaoniut.model.InvoiceInfo;
import com.pelvomex.xiaoniut.model.LineInfo;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.model.LocalAddressInfo;
import com.pelvomex.xiaoniut.model.PaymentModeInfo;
import com.pelvomex.xiaoniut.model.QuotationInfo;
import com.pelvomex.xiaoniut.model.UserAbstractInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.model.VehicleInfo2;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own click listener, and onClick switches on the view id, so a case runs only
 * for views that init, initOrderCreData or initData registered with this listener.
 */
public class OrderAddActivity extends NiuBaseActivity implements OnClickListener {
	/**
	 * Used both to open FreightActivity and to open OrderDetailActivity; onActivityResult has no
	 * case for it, so any result sent back under this code changes nothing.
	 */
	private static final int REQUEST_FREIGHT = 4;
	/**
	 * These finals have constant initialisers, which makes them compile-time constants and lets
	 * onActivityResult use them as case labels; every value must stay distinct from the others and
	 * from REQUEST_FREIGHT, or two pickers' results would land in the same branch.
	 */
	private final int REQUEST_CODE_LINKMAN_FAHUOREN = 0;
	private final int REQUEST_CODE_LINKMAN_SHOUHUOREN = 1;
	private final int REQUEST_CODE_CITY_FAHUOREN = 2;
	private final int REQUEST_CODE_CITY_SHOUHUOREN = 3;
	private final int REQUEST_CODE_CITY_FAHUOREN_ADDRESS = 5;
	private final int REQUEST_CODE_CITY_SHOUHUOREN_ADDRESS = 6;
	private final int REQUEST_CODE_VALUATIONMODE = 8;
	private final int REQUEST_CODE_PAYMENTMODE = 9;
	private final int REQUEST_CODE_INVOICE = 10;
	/**
	 * Holds the request body for the 206 and 501 submits; doCommit creates a new one for each
	 * submit, and the 201 submit sends conditions instead and never touches it.
	 */
	private NiuDataParser _orderNiuDataParse = null;
	/**
	 * Form state for the 501 mode only (valuationMode, valuationModeDesc, paymentModeInfo,
	 * invoiceInfo, priceUnit); it stays null in the other modes, which is why the items whose
	 * handlers read it get their listeners only in that mode.
	 */
	private NiuDataParser _niuDataParse = null;
	private LocalAddressInfo localAddressInfo = null;
	/**
	 * Set from extras only in the 201 and 206 modes; initData, displayFreight and the consignor
	 * click read it there.
	 */
	private QuotationInfo _quotationInfo = null;
	/**
	 * Goods being ordered, given in the 201 and 206 modes; onActivityResult also writes a picked
	 * city into its linkman addresses, and getPriceDesc reads its invoice type.
	 */
	private GoodsInfo _goodsInfo = null;

	private NiuItem vAddOrderConsignor;
	private NiuItem vAddorderContacts;
	private NiuItem vAddOrderGoodsType;
	private NiuItem vAddOrderGoodsName;
	private NiuItem vAddOrderGoodsCount;
	private NiuItem vShowCargoInfoDetail;
	private NiuItem vConsignorName = null;
	private NiuItem vConsignorMobile = null;
	private NiuItem vConsignorCity = null;
	private NiuItem vConsignorStreet = null;
	private NiuItem vConsigneeName = null;
	private NiuItem vConsigneeMobile = null;
	private NiuItem vConsigneeCity = null;
	private NiuItem vConsigneeStreet = null;
	private NiuItem vValuationMode = null;
	private NiuItem vCargoName = null;
	private NiuItem vWeightOrVolume = null;
	private NiuItem vQuantity = null;
	private NiuItem vPaymentMode;
	private NiuItem vInvoice;
	private NiuItem vPrice;
	private NiuItem vContractFreight;
	private EditText vDesc = null;
	/**
	 * The "Type" extra; every mode branch compares it case-insensitively against
	 * NiuApplication.getServiceName results, so an empty or unmatched value leaves the form with
	 * no mode set up.
	 */
	private String _type = null;
	/**
	 * "Entrance" extra of the 501 mode; "Vehicle" or "Line" decides whether _vehicleInfo or
	 * _lineInfo is filled and how the price is entered.
	 */
	private String entrance = null;
	/**
	 * The "CONDITIONS" map from the 201 caller; prepareSubmitGoodsCreUpdData edits the linkman
	 * objects it holds in place, and doCommit sends this same map as the request.
	 */
	private HashMap conditions = null;
	private VehicleInfo2 _vehicleInfo = null;
	private LineInfo _lineInfo = null;
	/**
	 * Count times unit price, written by the two text watchers and read by
	 * prepareSubmitOrderCreUpdData as both subtotal and total; it stays null until a watcher has
	 * run.
	 */
	private Double _dFreightSubTotal = null;
	/**
	 * The line's unit price as text for the current valuation mode, used in place of the disabled
	 * price field on the Line entrance; initOrderCreData starts it at the heavy price, and a
	 * valuation-mode pick replaces it.
	 */
	private String strPriceVal = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before init, because init looks up every view by id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_add);
		_type = getIntent().getStringExtra("Type");
		if (!TextUtils.isEmpty(_type)) {
			// Service 201 carries the conditions map as well as the quotation and the goods.
			if (_type.equalsIgnoreCase(NiuApplication.getServiceName(201))) {
				conditions = (HashMap) getIntent().getSerializableExtra("CONDITIONS");
				_quotationInfo = (QuotationInfo) getIntent().getSerializableExtra("quotationInfo");
				_goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
			} else if (_type.equalsIgnoreCase(NiuApplication.getServiceName(206))) {
				// Service 206 carries only the quotation and the goods; conditions stays null in
				// this mode.
				_quotationInfo = (QuotationInfo) getIntent().getSerializableExtra("quotationInfo");
				_goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
			} else if (_type.equalsIgnoreCase(NiuApplication.getServiceName(501))) {
				// Service 501 carries one of a vehicle or a line, and the "Entrance" text decides
				// which extra is read.
				entrance = getIntent().getStringExtra("Entrance");
				if (entrance.equalsIgnoreCase("Vehicle")) {
					_vehicleInfo = (VehicleInfo2) getIntent().getSerializableExtra("vehicleInfo");
				} else if (entrance.equalsIgnoreCase("Line")) {
					_lineInfo = (LineInfo) getIntent().getSerializableExtra("lineInfo");
				}
			}
		}
		// init runs last because its branches depend on _type, entrance and the objects read
		// above.
		init();
	}

	/**
	 * Binds all items, sets up the layout and defaults for the current mode, then adds the
	 * listeners that every mode shares: the linkman icons, the consignor item, the commit buttons
	 * and the two street items.
	 */
	public void init() {
		TextView vTitle = (TextView) findViewById(R.id.activity_title);
		vTitle.setText(getTitle());
		View vBtnClose = findViewById(R.id.btn_back_activity);
		// The back button closes the screen without saving, using a slide-down exit animation.
		vBtnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
			}
		});
		// The save button in the title bar commits through doCommit, the same path as
		// btnCreateAdd.
		View vbtnSave = findViewById(R.id.btn_ok_activity);
		vAddOrderConsignor = (NiuItem) findViewById(R.id.niAddOrderConsignor);
		vAddorderContacts = (NiuItem) findViewById(R.id.niAddOrderContacts);
		vAddOrderGoodsType = (NiuItem) findViewById(R.id.niAddOrderGoodsType);
		vAddOrderGoodsName = (NiuItem) findViewById(R.id.niAddOrderGoodsName);
		vAddOrderGoodsCount = (NiuItem) findViewById(R.id.niAddOrderGoodsCount);
		vShowCargoInfoDetail = (NiuItem) findViewById(R.id.show_cargo_detail);
		vConsignorName = (NiuItem) findViewById(R.id.ConsignorName);
		vConsignorMobile = (NiuItem) findViewById(R.id.ConsignorMobile);
		vConsignorCity = (NiuItem) findViewById(R.id.ConsignorCity);
		vConsignorStreet = (NiuItem) findViewById(R.id.ConsignorStreet);
		vConsigneeName = (NiuItem) findViewById(R.id.ConsigneeName);
		vConsigneeMobile = (NiuItem) findViewById(R.id.ConsigneeMobile);
		vConsigneeCity = (NiuItem) findViewById(R.id.ConsigneeCity);
		vConsigneeStreet = (NiuItem) findViewById(R.id.ConsigneeStreet);
		vPaymentMode = (NiuItem) findViewById(R.id.PaymentMode);
		vInvoice = (NiuItem) findViewById(R.id.Invoice);
		vPrice = (NiuItem) findViewById(R.id.Price);
		vContractFreight = (NiuItem) findViewById(R.id.ContractFreight);
		vValuationMode = (NiuItem) findViewById(R.id.ValuationMode);
		vCargoName = (NiuItem) findViewById(R.id.CargoName);
		vWeightOrVolume = (NiuItem) findViewById(R.id.WeightOrVolume);
		vQuantity = (NiuItem) findViewById(R.id.Quantity);
		vDesc = (EditText) findViewById(R.id.Desc);

		if (!TextUtils.isEmpty(_type)) {
			int bizType;
			if (_type.equalsIgnoreCase(NiuApplication.getServiceName(201))) {
				// Service 201 shows the read-only block and the price, and passes bizType 1 to
				// initData, which uses it to describe amounts.
				findViewById(R.id.linearOnly).setVisibility(View.VISIBLE);
				findViewById(R.id.linearEdit).setVisibility(View.GONE);
				bizType = 1;
				vPrice.setVisibility(View.VISIBLE);
				initData(bizType);
			} else if (_type.equalsIgnoreCase(NiuApplication.getServiceName(206))) {
				findViewById(R.id.linearOnly).setVisibility(View.VISIBLE);
				findViewById(R.id.linearEdit).setVisibility(View.GONE);
				// Service 206 shows the same read-only block but hides the price, and passes
				// bizType 4 to initData.
				vPrice.setVisibility(View.GONE);
				bizType = 4;
				initData(bizType);
			} else if (_type.equalsIgnoreCase(NiuApplication.getServiceName(501))) {
				// Service 501 swaps to the editable block so the user enters the cargo, price,
				// payment mode and invoice.
				findViewById(R.id.linearOnly).setVisibility(View.GONE);
				findViewById(R.id.linearEdit).setVisibility(View.VISIBLE);
				vPrice.setVisibility(View.VISIBLE);
				findViewById(R.id.other_item_tv).setVisibility(View.GONE);
				findViewById(R.id.other_item_group).setVisibility(View.VISIBLE);
				vPaymentMode.setOperationIcon(R.drawable.btn_detail_default);
				vInvoice.setOperationIcon(R.drawable.btn_detail_default);
				_niuDataParse = new NiuDataParser(201);
				// The defaults are a payment mode of principal_cash_payment with its fixed label,
				// and invoice type "103100", which the invoice switches show as the no-invoice
				// string, under the current company's name.
				PaymentModeInfo paymentModeInfo = new PaymentModeInfo();
				paymentModeInfo.setPaymentMode(PaymentModeInfo.principal_cash_payment);
				paymentModeInfo.setPaymentModeDesc("委托方现付");
				InvoiceInfo invoiceInfo = new InvoiceInfo();
				invoiceInfo.setInvoiceType("103100");
				invoiceInfo.setInvoiceTypeDesc(getResources().getString(R.string.desc_no_invoice));
				invoiceInfo.setCompanyName(NiuApplication.getInstance().getCompanyInfo().getAnyCompanyName());
				// Valuation starts as heavy with the ton unit; initOrderCreData reads these
				// entries, so the setData calls must come before it.
				_niuDataParse.setData("valuationMode", CargoInfo.VALUATION_MODE_HEAVY);
				_niuDataParse.setData("valuationModeDesc", getResources().getString(R.string.desc_heavy_cargo));
				_niuDataParse.setData("paymentModeInfo", paymentModeInfo);
				_niuDataParse.setData("invoiceInfo", invoiceInfo);
				_niuDataParse.setData("priceUnit", getResources().getString(R.string.desc_ton));
				// Valuation mode, cargo name and weight or volume are flagged with setMust only in
				// this mode, where they are entered by hand.
				vValuationMode.setMust(true);
				vCargoName.setMust(true);
				vWeightOrVolume.setMust(true);
				// This must follow the setData calls above, since it reads valuationModeDesc,
				// paymentModeInfo, invoiceInfo and valuationMode from _niuDataParse.
				initOrderCreData();
				// These three handlers read _niuDataParse, so they are registered only in the mode
				// that creates it.
				vValuationMode.setOnClickListener(this);
				vPaymentMode.setOnClickListener(this);
				vInvoice.setOnClickListener(this);
			}
		}
		// The icon on the consignor name opens the linkman picker; onActivityResult fills both the
		// name and the mobile from the chosen LinkmanInfo.
		vConsignorName._operationIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NiuApplication g = (NiuApplication) getApplication();
				g.getLinkman(OrderAddActivity.this, REQUEST_CODE_LINKMAN_FAHUOREN);
			}
		});
		vConsigneeName._operationIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NiuApplication g = (NiuApplication) getApplication();
				g.getLinkman(OrderAddActivity.this, REQUEST_CODE_LINKMAN_SHOUHUOREN);
			}
		});
		// Opens InfoDetailActivity for the carrier; see the niAddOrderConsignor case in onClick.
		vAddOrderConsignor.setOnClickListener(this);
		findViewById(R.id.btnCreateAdd).setOnClickListener(this);
		vbtnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doCommit();
			}
		});
		// Street items open LocalDataActivity in every mode, and onActivityResult may also set the
		// city from the chosen address.
		vConsignorStreet.setOnClickListener(this);
		vConsigneeStreet.setOnClickListener(this);
	}

	/**
	 * Fills the 501 form from _niuDataParse, sets units from the valuation mode, shows the carrier
	 * from the vehicle or the line, and adds the watchers that recompute the freight whenever the
	 * amount or the price changes.
	 */
	public void initOrderCreData() {
		String valuationModeDesc = (String) _niuDataParse.getDataByKey("valuationModeDesc");
		PaymentModeInfo paymentModeInfo = (PaymentModeInfo) _niuDataParse.getDataByKey("paymentModeInfo");
		InvoiceInfo invoiceInfo = (InvoiceInfo) _niuDataParse.getDataByKey("invoiceInfo");
		vValuationMode.setContent(valuationModeDesc);
		// Only the light mode measures volume in cubic metres; any other id, the default heavy
		// mode included, is shown here as weight in tons, although a later pick can switch it to
		// kilograms.
		if (_niuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_LIGHT)) {
			vWeightOrVolume.setHintText(getResources().getString(R.string.desc_tiji));
			vWeightOrVolume.setExtContent(getResources().getString(R.string.desc_lifangmi));
			_niuDataParse.setData("priceUnit", getResources().getString(R.string.desc_lifangmi));
		} else {
			vWeightOrVolume.setHintText(getResources().getString(R.string.desc_zhongliang));
			vWeightOrVolume.setExtContent(getResources().getString(R.string.desc_ton));
			_niuDataParse.setData("priceUnit", getResources().getString(R.string.desc_ton));
		}
		// Quantity is always counted in pieces, whatever the valuation mode.
		vQuantity.setExtContent(getResources().getString(R.string.desc_jian));
		vPaymentMode.setContent(paymentModeInfo.getPaymentModeDesc());
		// The tag carries the payment mode id; prepareSubmitOrderCreUpdData sends
		// vPaymentMode.getTag(), so the tag must be set before any submit.
		vPaymentMode.setTag(paymentModeInfo.getPaymentMode());
		// The label is first taken from the stored description, then replaced for the four known
		// invoice types; any other type keeps the stored description.
		vInvoice.setContent(invoiceInfo.getInvoiceTypeDesc());
		switch (invoiceInfo.getInvoiceType()) {
		case "103100": // 无开票
			vInvoice.setContent(getResources().getString(R.string.desc_no_invoice));
			break;
		case "103101": // 个人开票
			vInvoice.setContent(getResources().getString(R.string.desc_personal_invoice));
			break;
		case "103102": // 企业开票
			vInvoice.setContent(getResources().getString(R.string.desc_enterprise_invoice));
			break;
		case "103103":
			vInvoice.setContent(getResources().getString(R.string.desc_tax_invoice));
			break;
		}
		if (!TextUtils.isEmpty(entrance)) {
			// With an entrance the freight is computed on this screen, so its operation icon is
			// hidden.
			vContractFreight.hideOperationIcon();
			if (entrance.equalsIgnoreCase("Vehicle")) {
				// On a vehicle the user types the unit price, so the price item is required.
				vPrice.setMust(true);

				UserAbstractInfo userAbstractInfo = _vehicleInfo.getUserAbstractInfo();
				String orderConsignor = "";
				// A natural-person organisation shows the user name, any other shows the company
				// name; without user or company info the item shows an empty string.
				if (userAbstractInfo != null && userAbstractInfo.getCompanyAbstractInfo() != null && userAbstractInfo.getCompanyAbstractInfo().getOrgType().equalsIgnoreCase(CompanyInfo.natural_person)) {
					orderConsignor = userAbstractInfo.getUserName();
				} else if (userAbstractInfo != null && userAbstractInfo.getCompanyAbstractInfo() != null) {
					orderConsignor = userAbstractInfo.getCompanyAbstractInfo().getCompanyName();
				}
				vAddOrderConsignor.setExtContent(TextUtils.isEmpty(orderConsignor) ? "" : orderConsignor);
				vAddorderContacts.setExtContent(userAbstractInfo == null || TextUtils.isEmpty((userAbstractInfo.getUserName())) ? "" : userAbstractInfo.getUserName());
				// The dial action is wired only when the vehicle's linkman has a mobile; the
				// number dialled is the mobile of the vehicle's user.
				if (!TextUtils.isEmpty(_vehicleInfo.getLinkmanInfo().getMobile()))
					vAddorderContacts._operationIcon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// ACTION_CALL places the call directly rather than opening the
							// dialler.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + userAbstractInfo.getMobile()));
							startActivity(intent);
						}
					});
				// The price suffix reads yuan per unit, for example yuan per ton under the default
				// heavy mode.
				vPrice.setExtContent(getResources().getString(R.string.desc_yuan) + "/" + _niuDataParse.getDataByKey("priceUnit"));

				// City items are pickable only on a vehicle; on a line they are fixed from the
				// line below.
				vConsignorCity.setOnClickListener(this);
				vConsigneeCity.setOnClickListener(this);
			} else if (entrance.equalsIgnoreCase("Line")) {
				// On a line the price comes from the line and is not typed, so it is not required
				// and its editing is turned off.
				vPrice.setMust(false);
				UserAbstractInfo userAbstractInfo = _lineInfo.getUserAbstractInfo();
				String orderConsignor = "";
				if (userAbstractInfo != null && userAbstractInfo.getCompanyAbstractInfo() != null && userAbstractInfo.getCompanyAbstractInfo().getOrgType().equalsIgnoreCase(CompanyInfo.natural_person)) {
					orderConsignor = userAbstractInfo.getUserName();
				} else if (userAbstractInfo != null && userAbstractInfo.getCompanyAbstractInfo() != null) {
					orderConsignor = userAbstractInfo.getCompanyAbstractInfo().getCompanyName();
				}
				vAddOrderConsignor.setExtContent(TextUtils.isEmpty(orderConsignor) ? "" : orderConsignor);
				vAddorderContacts.setExtContent(userAbstractInfo == null || TextUtils.isEmpty((userAbstractInfo.getUserName())) ? "" : userAbstractInfo.getUserName());
				// Here the dial action is wired only when the line's user has a mobile, which is
				// also the number dialled.
				if (userAbstractInfo != null && !TextUtils.isEmpty(userAbstractInfo.getMobile()))
					vAddorderContacts._operationIcon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + userAbstractInfo.getMobile()));
							startActivity(intent);
						}
					});
				// The label combines the valuation mode description with yuan per unit in
				// full-width parentheses.
				vPrice.setDesc(valuationModeDesc + "（" + getResources().getString(R.string.desc_yuan) + "/"
						+ _niuDataParse.getDataByKey("priceUnit") + "）");
				vPrice.setEditEnabled(false);
				// The heavy price is taken first because heavy is the default mode; for example, a
				// heavy price of 120.0 gives "120.0", which the weight watcher later multiplies by
				// the count.
				strPriceVal = "" + _lineInfo.getHeavyPrice();
				vPrice.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(_lineInfo.getHeavyPrice()));
				// Cities come from the line, with the short name shown and the code kept in the
				// tag, which is what the submit reads.
				vConsignorCity.setExtContent(!TextUtils.isEmpty(_lineInfo.getDeliveryCity()) ? DisplayUtils.getCityShortName(_lineInfo.getDeliveryCity())
						: null);
				vConsignorCity.setTag(!TextUtils.isEmpty(_lineInfo.getDeliveryCityCode()) ? _lineInfo.getDeliveryCityCode() : null);
				vConsigneeCity.setExtContent(!TextUtils.isEmpty(_lineInfo.getDestinationCity()) ? DisplayUtils.getCityShortName(_lineInfo.getDestinationCity())
						: null);
				vConsigneeCity.setTag(!TextUtils.isEmpty(_lineInfo.getDestinationCityCode()) ? _lineInfo.getDestinationCityCode() : null);
			}
		}
		((EditText) vWeightOrVolume._edit).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// skip a lone "." and numbers with a leading zero not followed by "."
				if (!s.toString().trim().substring(0).equals(".") && (!s.toString().startsWith("0")
						|| s.toString().trim().length() <= 1 || s.toString().substring(1, 2).equals("."))) {
					// Worked cases: "05" starts with "0", has a length of 2 and a second character
					// that is not ".", so it is skipped and the old freight stays; "0.5", "0" and
					// "" all pass, and "" counts as 0.
					String strPrice;
					if (!TextUtils.isEmpty(entrance) && entrance.equalsIgnoreCase("Line")) {
						// On the Line entrance the price field is disabled, so the unit price
						// comes from strPriceVal, which holds the line's price for the chosen
						// valuation mode.
						strPrice = strPriceVal;
					} else {
						strPrice = vPrice.getEditContent();
					}
					// An empty price counts as zero, so the freight shows 0 until a price is
					// entered.
					strPrice = (null != strPrice && strPrice.length() > 0) ? strPrice : "0";
					Double dPrice = Double.valueOf(strPrice);
					Double dCount = Double.valueOf(s.toString().length() > 0 ? s.toString() : "0");
					// For example, a count of 2.5 at a price of 100 gives 250.0, which
					// vContractFreight shows through getDecimalFormatStrDisplay.
					_dFreightSubTotal = dCount * dPrice;
					vContractFreight.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(_dFreightSubTotal));
				}
			}
		});
		((EditText) vPrice._edit).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// skip a lone "." and numbers with a leading zero not followed by "."
				if (!s.toString().trim().substring(0).equals(".") && (!s.toString().startsWith("0")
						|| s.toString().trim().length() <= 1 || s.toString().substring(1, 2).equals("."))) {
					// The mirror watcher: here the price is the edited text and the count is read
					// from the weight or volume item, with an empty count as zero.
					String strCount = vWeightOrVolume.getEditContent();
					strCount = (null != strCount && strCount.length() > 0) ? strCount : "0";
					Double dCount = Double.valueOf(strCount);
					Double dPrice = Double.valueOf(s.toString().length() > 0 ? s.toString() : "0");
					// For example, a typed price of 80 with a count of 3 stores 240.0 for the
					// submit.
					_dFreightSubTotal = dCount * dPrice;
					vContractFreight.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(_dFreightSubTotal));
				}
			}
		});
	}

	/**
	 * Fills the read-only 201 and 206 form from _goodsInfo and _quotationInfo, where bizType
	 * selects how the cargo amount is described; it also prefills the linkman and address fields
	 * that the user may still change.
	 */
	public void initData(int bizType) {
		LinkmanInfo consignorInfo = _goodsInfo.getConsignorInfo();
		LinkmanInfo consigneeInfo = _goodsInfo.getConsigneeInfo();
		PaymentModeInfo paymentModeInfo = _goodsInfo.getPaymentModeInfo();
		InvoiceInfo invoiceInfo = _goodsInfo.getInvoiceInfo();
		_goodsInfo.getPriceMode();
		_goodsInfo.getPriceModeDesc();
		FreightInfo freightInfo = _quotationInfo.getFreightInfo();
		UserInfo carrierUserInfo = _quotationInfo.getUserInfo();
		ArrayList<CargoInfo> arrCargoInfo = _quotationInfo.getArrCargoInfo();
		CargoInfo countCargoInfo = _quotationInfo.getCountCargoInfo();
		String unitDesc;
		// Only when _type equals the literal "goodsCreUdp2" is the price label built from the
		// summary cargo and the quoted price shown read-only.
		if (_type != null && _type.equalsIgnoreCase("goodsCreUdp2")) {
			unitDesc = countCargoInfo != null ? countCargoInfo.getAmoutDescUnit(bizType) : "";
			vPrice.setDesc(new StringBuilder().append(countCargoInfo != null ? countCargoInfo.getGoodTypeVal() : "").append("(")
					.append(getResources().getString(R.string.desc_yuan)).append("/").append(unitDesc).append(")").toString());
			vPrice.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(freightInfo.getPrice()));
			vPrice.setEditEnabled(false);
		}

		// The two getCountDesc calls differ only in bizType and the third argument, giving the
		// name text and the amount text for the summary cargo.
		String cargoName = DisplayUtils.getCountDesc(countCargoInfo, -1, 1, false);
		String cargoAmount = DisplayUtils.getCountDesc(countCargoInfo, bizType, 2, false);

		// The consignor item shows the carrier's company name, or an empty string when the carrier
		// has no company info.
		vAddOrderConsignor.setExtContent(carrierUserInfo.getCompanyInfo() != null ? carrierUserInfo.getCompanyInfo().getAnyCompanyName() : "");
		vAddorderContacts.setExtContent(TextUtils.isEmpty((carrierUserInfo.getUserName())) ? "" : carrierUserInfo.getUserName());
		// The call icon is wired only when the carrier has a mobile.
		if (!TextUtils.isEmpty(carrierUserInfo.getMobile()))
			vAddorderContacts._operationIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + carrierUserInfo.getMobile()));
					startActivity(intent);
				}
			});
		vAddOrderGoodsType.setExtContent(countCargoInfo != null ? countCargoInfo.getGoodTypeVal() : "");
		vAddOrderGoodsName.setExtContent(TextUtils.isEmpty(cargoName) ? "" : ViewUtils.DispalyCarName(cargoName));
		vAddOrderGoodsCount.setExtContent(TextUtils.isEmpty(cargoAmount) ? "" : cargoAmount);
		// With more than one cargo the item shows the count, for example "3", and opens the cargo
		// list on click; with one or none it is hidden and not clickable.
		if (arrCargoInfo.size() > 1) {
			vShowCargoInfoDetail.setExtContent("" + arrCargoInfo.size());
			vShowCargoInfoDetail.setOnClickListener(this);
		} else {
			vShowCargoInfoDetail.setVisibility(View.GONE);
			vShowCargoInfoDetail.setClickable(false);
		}
		if (consignorInfo != null) {
			// An empty name or mobile is turned into null before it is shown.
			vConsignorName.setEditContent(!TextUtils.isEmpty(consignorInfo.getName()) ? consignorInfo.getName() : null);
			vConsignorMobile.setEditContent(!TextUtils.isEmpty(consignorInfo.getMobile()) ? consignorInfo.getMobile() : null);
			AddressInfo addressInfo = consignorInfo.getAddressInfo();
			if (addressInfo != null) {
				vConsignorCity.setContent(!TextUtils.isEmpty(addressInfo.getCityShortName()) ? DisplayUtils.getCityShortName(addressInfo.getCityShortName())
						: null);
				vConsignorStreet.setContent(!TextUtils.isEmpty(addressInfo.getAddress()) ? addressInfo.getAddress() : null);
				// The tag holds the city code that the submit reads through getTag().toString().
				vConsignorCity.setTag(!TextUtils.isEmpty(addressInfo.getCityCode()) ? addressInfo.getCityCode() : null);
			}
		}
		if (consigneeInfo != null) {
			vConsigneeName.setEditContent(!TextUtils.isEmpty(consigneeInfo.getName()) ? consigneeInfo.getName() : null);
			vConsigneeMobile.setEditContent(!TextUtils.isEmpty(consigneeInfo.getMobile()) ? consigneeInfo.getMobile() : null);

			AddressInfo addressInfo = consigneeInfo.getAddressInfo();
			if (addressInfo != null) {
				vConsigneeCity.setContent(!TextUtils.isEmpty(addressInfo.getCityShortName()) ? DisplayUtils.getCityShortName(addressInfo.getCityShortName())
						: null);
				vConsigneeCity.setTag(!TextUtils.isEmpty(addressInfo.getCityCode()) ? addressInfo.getCityCode() : null);
				vConsigneeStreet.setContent(!TextUtils.isEmpty(addressInfo.getAddress()) ? addressInfo.getAddress() : null);
			}
		}
		// Payment and invoice labels go into the ext content here; an invoice type outside the
		// four cases leaves vInvoice unchanged.
		vPaymentMode.setExtContent(paymentModeInfo.getPaymentModeDesc());
		switch (invoiceInfo.getInvoiceType()) {
		case "103100": // 无开票
			vInvoice.setExtContent(getResources().getString(R.string.desc_no_invoice));
			break;
		case "103101": // 个人开票
			vInvoice.setExtContent(getResources().getString(R.string.desc_personal_invoice));
			break;
		case "103102": // 企业开票
			vInvoice.setExtContent(getResources().getString(R.string.desc_enterprise_invoice));
			break;
		case "103103":
			vInvoice.setExtContent(getResources().getString(R.string.desc_tax_invoice));
			break;
		}
		// The total is the quoted freight, and clicking the item opens the freight detail in
		// read-only form.
		vContractFreight.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(freightInfo.getTotal()));
		vContractFreight.setOnClickListener(this);
		String desc = _goodsInfo.getDesc();
		vDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
	}

	/**
	 * Handles a response object: a body code of zero or more counts as success and opens the order
	 * detail for the returned orderID; anything else restores the form and shows the body through
	 * ViewUtils.alertMessage.
	 */
	public void setResultJsonData(JsonObject resultData) {
		JsonObject jsonBody = null;

		if (resultData != null)
			jsonBody = (JsonObject) resultData.get("body");

		// For example, a code of 0 goes to the order detail, while a code of -1 or a missing body
		// goes to the alert branch.
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
			JsonObject content = !(jsonBody.get("content") instanceof JsonNull) ? (JsonObject) jsonBody.get("content") : null;
			String orderID = content.get("orderID").getAsString();
			// The new order is shown in OrderDetailActivity, and finish closes this form so that
			// going back does not return to it.
			Intent intent = new Intent(this, OrderDetailActivity.class);
			intent.putExtra("orderID", orderID);
			startActivityForResult(intent, REQUEST_FREIGHT);
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else {
			// doCommit hid the container before sending, so it is shown again here to let the user
			// correct the form.
			findViewById(R.id.container).setVisibility(View.VISIBLE);
			ViewUtils.alertMessage(this, jsonBody);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cargo list screen gets data built from the goods' cargo list, amount type 1, the
		// summary cargo and the total flag.
		case R.id.show_cargo_detail: {
			Intent intent = new Intent(this, GoodsAccountActivity.class);
			intent.putExtra("GoodsAccounts", DisplayUtils.BuilderGoodsAccountData(_goodsInfo.getArrCargoInfo(), 1,
					_goodsInfo.getCountCargoInfo(), _goodsInfo.getIsTotal()));
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
			break;
		// The chosen city comes back under REQUEST_CODE_CITY_FAHUOREN, which shortens its name and
		// keeps its code in the tag.
		case R.id.ConsignorCity:
			((NiuApplication) getApplication()).getCity(OrderAddActivity.this, 3, REQUEST_CODE_CITY_FAHUOREN);
			break;
		case R.id.ConsigneeCity:
			((NiuApplication) getApplication()).getCity(OrderAddActivity.this, 3, REQUEST_CODE_CITY_SHOUHUOREN);
			break;
		// The dictionary picker gets the current valuation mode id as its preselected item; the
		// result arrives under REQUEST_CODE_VALUATIONMODE.
		case R.id.ValuationMode:
			((NiuApplication) getApplication()).getDictSelectedItem(this, true, "valuation_mode",
					_niuDataParse.getDataByKey("valuationMode").toString(), REQUEST_CODE_VALUATIONMODE);
			break;
		case R.id.PaymentMode:
			// The current payment mode is preselected; a pick replaces the stored PaymentModeInfo
			// and the item's tag.
			PaymentModeInfo paymentModeInfo = (PaymentModeInfo) _niuDataParse.getDataByKey("paymentModeInfo");
			((NiuApplication) getApplication()).getDictSelectedItem(this, true, "payment_mode", paymentModeInfo.getPaymentMode(), REQUEST_CODE_PAYMENTMODE);
			break;
		case R.id.Invoice:
			// The current invoice type is preselected; a pick changes the type of the stored
			// InvoiceInfo.
			InvoiceInfo invoiceInfo = (InvoiceInfo) _niuDataParse.getDataByKey("invoiceInfo");
			((NiuApplication) getApplication()).getDictSelectedItem(this, true, "invoice_type", invoiceInfo.getInvoiceType(), REQUEST_CODE_INVOICE);
			break;
		// Type 0 marks a natural-person carrier and 1 any other; with no _type, -1 and a null
		// userID are passed on.
		case R.id.niAddOrderConsignor: {
			int type = -1;
			String userID = null;
			if (!TextUtils.isEmpty(_type)) {

				if (_type.equalsIgnoreCase(NiuApplication.getServiceName(201))
						|| _type.equalsIgnoreCase(NiuApplication.getServiceName(206))) {
					UserInfo carrierInfo = _quotationInfo.getUserInfo();
					// In the 201 and 206 modes a carrier without company info also counts as type
					// 1.
					if (carrierInfo != null && carrierInfo.getCompanyInfo() != null && carrierInfo.getCompanyInfo().getOrgType().equalsIgnoreCase(CompanyInfo.natural_person)) {
						type = 0;
					} else {
						type = 1;
					}
					userID = carrierInfo.getUserID();
				} else if (_type.equalsIgnoreCase(NiuApplication.getServiceName(501))) {
					UserAbstractInfo userAbstractInfo = null;
					if (entrance.equalsIgnoreCase("Vehicle")) {
						userAbstractInfo = _vehicleInfo.getUserAbstractInfo();
					} else if (entrance.equalsIgnoreCase("Line")) {
						userAbstractInfo = _lineInfo.getUserAbstractInfo();
					}

					if (userAbstractInfo != null && userAbstractInfo.getCompanyAbstractInfo().getOrgType().equalsIgnoreCase(CompanyInfo.natural_person)) {
						type = 0;
					} else {
						type = 1;
					}
					userID = userAbstractInfo.getUserID();
				}
			}
			Intent intent = new Intent(this, InfoDetailActivity.class);
			intent.putExtra("userID", userID);
			intent.putExtra("type", type);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
			break;
		case R.id.ConsignorStreet: {
			Intent intent = new Intent(this, LocalDataActivity.class);
			// The current street text is handed to the address picker, and its choice comes back
			// under the FAHUOREN_ADDRESS code.
			intent.putExtra("address", vConsignorStreet.getContentText().toString().trim());
			startActivityForResult(intent, REQUEST_CODE_CITY_FAHUOREN_ADDRESS);
		}
			break;
		case R.id.ConsigneeStreet: {
			Intent intent = new Intent(this, LocalDataActivity.class);
			intent.putExtra("address", vConsigneeStreet.getContentText().toString().trim());
			startActivityForResult(intent, REQUEST_CODE_CITY_SHOUHUOREN_ADDRESS);
		}
			break;
		// The freight item gets this listener only in initData, so this case runs only in the 201
		// and 206 modes.
		case R.id.ContractFreight:
			displayFreight();
			break;
		case R.id.btnCreateAdd:
		case R.id.btn_save_activity:
			doCommit();
			break;
		}
	}

	/**
	 * Nothing is sent unless ViewUtils.doVerify passes; the container is hidden while the request
	 * is in flight, and setResultJsonData shows it again on failure.
	 */
	private void doCommit() {
		if (ViewUtils.doVerify(this)) {
			findViewById(R.id.container).setVisibility(View.GONE);
			if (!TextUtils.isEmpty(_type)) {
				if (_type.equalsIgnoreCase(NiuApplication.getServiceName(206))) {
					// A new parser is made for each submit and filled by prepareSubmitData before
					// its data is sent.
					_orderNiuDataParse = new NiuDataParser(206);
					prepareSubmitData();
					NiuAsyncHttp niuAsyncHttpOrderVehicle = new NiuAsyncHttp(206, OrderAddActivity.this);
					niuAsyncHttpOrderVehicle.doCommunicate(_orderNiuDataParse.getData());
				} else if (_type.equalsIgnoreCase(NiuApplication.getServiceName(201))) {
					// This edits the linkmans inside conditions in place, so it must run before
					// conditions is sent.
					prepareSubmitGoodsCreUpdData();
					NiuAsyncHttp niuAsyncHttpOrderVehicle = new NiuAsyncHttp(201, OrderAddActivity.this);
					niuAsyncHttpOrderVehicle.doCommunicate(conditions);
				} else if (_type.equalsIgnoreCase(NiuApplication.getServiceName(501))) {
					_orderNiuDataParse = new NiuDataParser(501);
					prepareSubmitOrderCreUpdData();
					NiuAsyncHttp niuAsyncHttpOrderVehicle = new NiuAsyncHttp(501, OrderAddActivity.this);
					niuAsyncHttpOrderVehicle.doCommunicate(_orderNiuDataParse.getData());
				}
			}
		}
	}

	/**
	 * Builds the 501 request: linkmans, cargo and invoice are taken from the parser if it already
	 * holds them, otherwise from the form; the freight uses the count, _dFreightSubTotal as both
	 * subtotal and total, and the price of the current entrance.
	 */
	public void prepareSubmitOrderCreUpdData() {
		LinkmanInfo consignorInfo = (LinkmanInfo) _orderNiuDataParse.getDataByKey("consignorInfo");
		LinkmanInfo consigneeInfo = (LinkmanInfo) _orderNiuDataParse.getDataByKey("consigneeInfo");
		ArrayList<CargoInfo> arrCargoInfo = (ArrayList<CargoInfo>) _orderNiuDataParse.getDataByKey("arrCargoInfo");
		FreightInfo freightInfo = new FreightInfo();
		InvoiceInfo invoiceInfo = (InvoiceInfo) _orderNiuDataParse.getDataByKey("invoiceInfo");
		// The fallback is the form's invoice, which the invoice picker updates in place.
		if (invoiceInfo == null) {
			invoiceInfo = (InvoiceInfo) _niuDataParse.getDataByKey("invoiceInfo");
		}

		if (consignorInfo == null) {
			consignorInfo = new LinkmanInfo();
			AddressInfo consignorAddress = new AddressInfo();
			consignorInfo.setName(vConsignorName.getEditContent());
			consignorInfo.setMobile(vConsignorMobile.getEditContent());
			consignorAddress.setCityShortName(vConsignorCity.getContentText());
			// The city code comes from the item's tag, set by the city picker, the address picker
			// or the line.
			consignorAddress.setCityCode(vConsignorCity.getTag().toString());
			consignorAddress.setAddress(vConsignorStreet.getContentText());
			consignorInfo.setAddressInfo(consignorAddress);
		}
		if (consigneeInfo == null) {
			consigneeInfo = new LinkmanInfo();
			AddressInfo consigneeAddress = new AddressInfo();
			consigneeInfo.setName(vConsigneeName.getEditContent());
			consigneeInfo.setMobile(vConsigneeMobile.getEditContent());
			consigneeAddress.setCityShortName(vConsigneeCity.getContentText());
			consigneeAddress.setAddress(vConsigneeStreet.getContentText());
			consigneeAddress.setCityCode(vConsigneeCity.getTag().toString());
			consigneeInfo.setAddressInfo(consigneeAddress);
		}

		// With no cargo list a single cargo is built from the form, holding one empty AmountInfo,
		// and bizType 3 is passed to the quantity, volume and weight setters.
		if (arrCargoInfo == null || arrCargoInfo.size() == 0) {
			arrCargoInfo = new ArrayList<CargoInfo>();
			CargoInfo cargoInfo = new CargoInfo();
			ArrayList<AmountInfo> arrAmountInfo = new ArrayList<AmountInfo>();
			AmountInfo amountInfo = new AmountInfo();
			arrAmountInfo.add(amountInfo);
			cargoInfo.setArrAmountInfo(arrAmountInfo);
			cargoInfo.setCargoName(vCargoName.getEditContent());
			cargoInfo.setValuationMode((String) _niuDataParse.getDataByKey("valuationMode"));
			int bizType = 3;
			// An empty quantity counts as 0; for example, "12" is stored as 12.
			cargoInfo.setQuantity(bizType, Long.valueOf(vQuantity.getEditContent().length() > 0 ? vQuantity.getEditContent() : "0"));
			// For example, in light mode a volume of "12.5" goes to setVolume(3, 12.5); any other
			// mode stores the same number as weight.
			if (cargoInfo.getValuationMode().equals(CargoInfo.VALUATION_MODE_LIGHT)) {
				cargoInfo.setVolume(bizType, Double.valueOf(vWeightOrVolume.getEditContent().length() > 0 ? vWeightOrVolume.getEditContent() : "0"));
			} else {
				cargoInfo.setWeight(bizType, Double.valueOf(vWeightOrVolume.getEditContent().length() > 0 ? vWeightOrVolume.getEditContent() : "0"));
			}
			arrCargoInfo.add(cargoInfo);
		}

		// A null orderID is stored before the rest of the order data.
		_orderNiuDataParse.setData("orderID", null);
		String carrierUserID = null;
		String vPriceVal = null;
		// On a line the price is strPriceVal, because the price item is disabled there; on a
		// vehicle it is the typed text.
		if (!TextUtils.isEmpty(entrance)) {
			if (entrance.equalsIgnoreCase("Line")) {
				vPriceVal = strPriceVal;
				carrierUserID = _lineInfo.getUserAbstractInfo() != null ? _lineInfo.getUserAbstractInfo().getUserID() : null;
			} else if (entrance.equalsIgnoreCase("Vehicle")) {
				vPriceVal = vPrice.getEditContent();
				carrierUserID = _vehicleInfo.getUserAbstractInfo() != null ? _vehicleInfo.getUserAbstractInfo().getUserID() : null;
			}
		}
		// The count is the weight or volume, or 0 when empty; for example, "2.5" becomes 2.5.
		freightInfo.setCount(Double.valueOf(TextUtils.isEmpty((vWeightOrVolume.getEditContent())) ? "0" : vWeightOrVolume.getEditContent()));
		freightInfo.setSubtotal(_dFreightSubTotal);
		freightInfo.setTotal(_dFreightSubTotal);
		// An empty price, or an unset entrance, is sent as 0.
		vPriceVal = !TextUtils.isEmpty(vPriceVal) ? vPriceVal : "0";
		freightInfo.setPrice(Double.valueOf(vPriceVal));
		_orderNiuDataParse.setData("carrierUserID", carrierUserID);
		_orderNiuDataParse.setData("consignorInfo", consignorInfo != null ? consignorInfo : null);
		_orderNiuDataParse.setData("consigneeInfo", consigneeInfo != null ? consigneeInfo : null);
		_orderNiuDataParse.setData("arrCargoInfo", arrCargoInfo);
		_orderNiuDataParse.setData("deliveryMode", "101100");
		// The payment mode id is read from the tag set by initOrderCreData or the payment picker.
		_orderNiuDataParse.setData("paymentMode", vPaymentMode.getTag().toString());
		_orderNiuDataParse.setData("freightInfo", freightInfo != null ? freightInfo : null);
		_orderNiuDataParse.setData("invoiceInfo", invoiceInfo);
		// vDesc.getText() returns an Editable, so the value stored is that object rather than a
		// String.
		_orderNiuDataParse.setData("desc", TextUtils.isEmpty(vDesc.getText()) ? null : vDesc.getText());
	}

	/**
	 * In the 201 mode the form's linkman and address values are written back into the objects held
	 * by conditions; every empty field becomes null, and the city text fills both the short name
	 * and the full name.
	 */
	public void prepareSubmitGoodsCreUpdData() {
		LinkmanInfo consignorInfo = (LinkmanInfo) conditions.get("consignorInfo");
		LinkmanInfo consigneeInfo = (LinkmanInfo) conditions.get("consigneeInfo");
		AddressInfo consignorAddress = consignorInfo.getAddressInfo();
		AddressInfo consigneeAddress = consigneeInfo.getAddressInfo();

		consignorInfo.setName(!TextUtils.isEmpty(vConsignorName.getEditContent()) ? vConsignorName.getEditContent() : null);
		consignorInfo.setMobile(!TextUtils.isEmpty(vConsignorMobile.getEditContent()) ? vConsignorMobile.getEditContent() : null);
		consignorAddress.setAddress(!TextUtils.isEmpty(vConsignorStreet.getContentText()) ? vConsignorStreet.getContentText() : null);
		consignorAddress.setCityShortName(!TextUtils.isEmpty(vConsignorCity.getContentText()) ? vConsignorCity.getContentText() : null);
		consignorAddress.setCityName(!TextUtils.isEmpty(vConsignorCity.getContentText()) ? vConsignorCity.getContentText() : null);
		consignorAddress.setCityCode(!TextUtils.isEmpty(vConsignorCity.getTag().toString()) ? vConsignorCity.getTag().toString() : null);
		consignorInfo.setAddressInfo(consignorAddress);

		consigneeInfo.setName(!TextUtils.isEmpty(vConsigneeName.getEditContent()) ? vConsigneeName.getEditContent() : null);
		consigneeInfo.setMobile(!TextUtils.isEmpty(vConsigneeMobile.getEditContent()) ? vConsigneeMobile.getEditContent() : null);
		consigneeAddress.setAddress(!TextUtils.isEmpty(vConsigneeStreet.getContentText()) ? vConsigneeStreet.getContentText() : null);
		consigneeAddress.setCityShortName(!TextUtils.isEmpty(vConsigneeCity.getContentText()) ? vConsigneeCity.getContentText() : null);
		consigneeAddress.setCityName(!TextUtils.isEmpty(vConsigneeCity.getContentText()) ? vConsigneeCity.getContentText() : null);
		consigneeAddress.setCityCode(!TextUtils.isEmpty(vConsigneeCity.getTag().toString()) ? vConsigneeCity.getTag().toString() : null);
		consigneeInfo.setAddressInfo(consigneeAddress);
	}

	/**
	 * In the 206 mode new linkman and address objects are built from the form, each address is
	 * recorded through Utils.addAddressToLocal, and the goods and quotation ids are added for the
	 * request.
	 */
	public void prepareSubmitData() {
		LinkmanInfo consignorInfo = new LinkmanInfo();
		LinkmanInfo consigneeInfo = new LinkmanInfo();
		AddressInfo consignorAddress = new AddressInfo();
		AddressInfo consigneeAddress = new AddressInfo();

		consignorInfo.setName(!TextUtils.isEmpty(vConsignorName.getEditContent()) ? vConsignorName.getEditContent() : null);
		consignorInfo.setMobile(!TextUtils.isEmpty(vConsignorMobile.getEditContent()) ? vConsignorMobile.getEditContent() : null);
		consignorAddress.setAddress(!TextUtils.isEmpty(vConsignorStreet.getContentText()) ? vConsignorStreet.getContentText() : null);
		consignorAddress.setCityShortName(!TextUtils.isEmpty(vConsignorCity.getContentText()) ? vConsignorCity.getContentText() : null);
		consignorAddress.setCityName(!TextUtils.isEmpty(vConsignorCity.getContentText()) ? vConsignorCity.getContentText() : null);
		consignorAddress.setCityCode(!TextUtils.isEmpty(vConsignorCity.getTag().toString()) ? vConsignorCity.getTag().toString() : null);
		consignorInfo.setAddressInfo(consignorAddress);
		// This runs after the address is filled, because its city code and street are read back
		// from that AddressInfo.
		Utils.addAddressToLocal(consignorAddress.getCityCode().trim(), vConsignorCity.getContentText().trim(), consignorAddress.getAddress().trim());

		consigneeInfo.setName(!TextUtils.isEmpty(vConsigneeName.getEditContent()) ? vConsigneeName.getEditContent() : null);
		consigneeInfo.setMobile(!TextUtils.isEmpty(vConsigneeMobile.getEditContent()) ? vConsigneeMobile.getEditContent() : null);
		consigneeAddress.setAddress(!TextUtils.isEmpty(vConsigneeStreet.getContentText()) ? vConsigneeStreet.getContentText() : null);
		consigneeAddress.setCityShortName(!TextUtils.isEmpty(vConsigneeCity.getContentText()) ? vConsigneeCity.getContentText() : null);
		consigneeAddress.setCityName(!TextUtils.isEmpty(vConsigneeCity.getContentText()) ? vConsigneeCity.getContentText() : null);
		consigneeAddress.setCityCode(!TextUtils.isEmpty(vConsigneeCity.getTag().toString()) ? vConsigneeCity.getTag().toString() : null);
		consigneeInfo.setAddressInfo(consigneeAddress);
		Utils.addAddressToLocal(consigneeAddress.getCityCode().trim(), vConsigneeCity.getContentText().trim(), consigneeAddress.getAddress().trim());

		// The goods id and the quotation id tie the order to the quoted goods.
		_orderNiuDataParse.setData("goodsID", _goodsInfo.getGoodsID());
		_orderNiuDataParse.setData("quotationID", _quotationInfo.getQuotationID());
		_orderNiuDataParse.setData("consignorInfo", consignorInfo);
		_orderNiuDataParse.setData("consigneeInfo", consigneeInfo);
		_orderNiuDataParse.setData("desc", !TextUtils.isEmpty(vDesc.getText()) ? vDesc.getText() : null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When data is null the form is left unchanged.
		if (data != null) {
			switch (requestCode) {
			case REQUEST_CODE_LINKMAN_FAHUOREN: {
				LinkmanInfo linkmanInfo = (LinkmanInfo) data.getSerializableExtra("LINKMAN");
				// Both the name and the mobile are overwritten with the chosen linkman's values.
				vConsignorName.setEditContent(linkmanInfo.getName());
				vConsignorMobile.setEditContent(linkmanInfo.getMobile());
			}
				break;
			case REQUEST_CODE_LINKMAN_SHOUHUOREN: {
				LinkmanInfo linkmanInfo = (LinkmanInfo) data.getSerializableExtra("LINKMAN");
				vConsigneeName.setEditContent(linkmanInfo.getName());
				vConsigneeMobile.setEditContent(linkmanInfo.getMobile());
			}
				break;
			case REQUEST_CODE_CITY_FAHUOREN:
				// The picked city name is shortened before it is shown, while its code goes to the
				// tag for the submit.
				vConsignorCity.setContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
				vConsignorCity.setTag(data.getStringExtra("CITY_CODE"));
				break;
			case REQUEST_CODE_CITY_SHOUHUOREN:
				vConsigneeCity.setContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
				vConsigneeCity.setTag(data.getStringExtra("CITY_CODE"));
				break;
			case REQUEST_CODE_CITY_FAHUOREN_ADDRESS: {
				LocalAddressInfo localAddressInfo = (LocalAddressInfo) data.getSerializableExtra("LocalAddressInfo");
				String address = "";
				// An address without a city name is shown as it is; otherwise the city is applied
				// and then removed from the street text.
				if (TextUtils.isEmpty(localAddressInfo.getCityName())) {
					address = localAddressInfo.getAddress();
				} else {
					// With goods the chosen city goes into the consignor address of _goodsInfo. On a
					// vehicle the user picks the city, so the city item that is sent takes it; a
					// line fixes its cities.
					if (_goodsInfo != null) {
						AddressInfo addressInfo = _goodsInfo.getConsignorInfo().getAddressInfo();
						addressInfo.setCityCode(localAddressInfo.getCityCode());
						addressInfo.setCityName(localAddressInfo.getCityName());
						addressInfo.setCityShortName(localAddressInfo.getCityName());
					} else if ("Vehicle".equalsIgnoreCase(entrance)) {
						vConsignorCity.setContent(localAddressInfo.getCityName());
						vConsignorCity.setTag(localAddressInfo.getCityCode());
					}
					// replaceAll treats the city name as a regular expression and removes every
					// match; for example, an address of "CityA Road 5" with city "CityA" leaves "
					// Road 5".
					address = localAddressInfo.getAddress().replaceAll(localAddressInfo.getCityName(), "");
				}
				// If nothing is left, the street item goes back to its prompt text and is emptied.
				if (TextUtils.isEmpty(address)) {
					vConsignorStreet.setDesc(getResources().getString(R.string.desc_street));
					vConsignorStreet.setContent(null);
				} else {
					vConsignorStreet.setContent(address);
				}
			}
				break;
			case REQUEST_CODE_CITY_SHOUHUOREN_ADDRESS: {
				LocalAddressInfo localAddressInfo = (LocalAddressInfo) data.getSerializableExtra("LocalAddressInfo");
				String address = "";
				if (TextUtils.isEmpty(localAddressInfo.getCityName())) {
					address = localAddressInfo.getAddress();
				} else {
					// As for the consignor, the picked city goes into the consignee address held
					// by _goodsInfo, where there are goods, or on a vehicle into the city item.
					if (_goodsInfo != null) {
						AddressInfo addressInfo = _goodsInfo.getConsigneeInfo().getAddressInfo();
						addressInfo.setCityCode(localAddressInfo.getCityCode());
						addressInfo.setCityName(localAddressInfo.getCityName());
						addressInfo.setCityShortName(localAddressInfo.getCityName());
					} else if ("Vehicle".equalsIgnoreCase(entrance)) {
						vConsigneeCity.setContent(localAddressInfo.getCityName());
						vConsigneeCity.setTag(localAddressInfo.getCityCode());
					}
					address = localAddressInfo.getAddress().replaceAll(localAddressInfo.getCityName(), "");
				}
				if (TextUtils.isEmpty(address)) {
					vConsigneeStreet.setDesc(getResources().getString(R.string.desc_street));
					vConsigneeStreet.setContent(null);
				} else {
					vConsigneeStreet.setContent(address);
				}
			}
				break;
			// A valuation-mode pick stores the new id, clears both amounts because their unit
			// changes, and sets the unit and line price: light uses cubic metres and the light
			// price, heavy uses tons and the heavy price, and any other id uses kilograms and the
			// deadweight price.
			case REQUEST_CODE_VALUATIONMODE:
				HashMap<String, Object> hmValuationMode = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				_niuDataParse.setData("valuationMode", hmValuationMode.get("dict_id"));
				vValuationMode.setContent((String) hmValuationMode.get("dict_name"));
				vWeightOrVolume.setEditContent("");
				vQuantity.setEditContent("");
				if (_niuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_LIGHT)) {
					vWeightOrVolume.setHintText(getResources().getString(R.string.desc_tiji));
					vWeightOrVolume.setExtContent(getResources().getString(R.string.desc_lifangmi));
					_niuDataParse.setData("priceUnit", getResources().getString(R.string.desc_lifangmi));
					if (_lineInfo != null) {
						strPriceVal = "" + _lineInfo.getLightPrice();
						vPrice.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(_lineInfo.getLightPrice()));
					}
				} else {
					vWeightOrVolume.setHintText(getResources().getString(R.string.desc_zhongliang));
					if (_niuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_HEAVY)) {
						vWeightOrVolume.setExtContent(getResources().getString(R.string.desc_ton));
						_niuDataParse.setData("priceUnit", getResources().getString(R.string.desc_ton));
						if (_lineInfo != null) {
							strPriceVal = "" + _lineInfo.getHeavyPrice();
							vPrice.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(_lineInfo.getHeavyPrice()));
						}
					} else {
						vWeightOrVolume.setExtContent(getResources().getString(R.string.desc_kg));
						_niuDataParse.setData("priceUnit", getResources().getString(R.string.desc_kg));
						if (_lineInfo != null) {
							strPriceVal = "" + _lineInfo.getDeadweightPrice();
							vPrice.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(_lineInfo.getDeadweightPrice()));
						}
					}
				}
				// On a line the price label names the mode and unit; otherwise only the price
				// suffix changes.
				if (_lineInfo != null) {
					vPrice.setDesc((String) hmValuationMode.get("dict_name") + "（" + getResources().getString(R.string.desc_yuan) + "/"
							+ (String) _niuDataParse.getDataByKey("priceUnit") + "）");
				} else {
					vPrice.setExtContent(getResources().getString(R.string.desc_yuan) + "/" + (String) _niuDataParse.getDataByKey("priceUnit"));
				}
				break;
			case REQUEST_CODE_PAYMENTMODE:
				// A new PaymentModeInfo replaces the stored one, and the tag is updated because
				// the submit reads it from there.
				HashMap<String, Object> hmPaymentModeInfo = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				PaymentModeInfo paymentModeInfo = new PaymentModeInfo();
				paymentModeInfo.setPaymentMode((String) hmPaymentModeInfo.get("dict_id"));
				paymentModeInfo.setPaymentModeDesc((String) hmPaymentModeInfo.get("dict_name"));
				_niuDataParse.setData("paymentModeInfo", paymentModeInfo);
				vPaymentMode.setTag(paymentModeInfo.getPaymentMode());
				vPaymentMode.setContent(paymentModeInfo.getPaymentModeDesc());
				break;
			case REQUEST_CODE_INVOICE:
				HashMap<String, Object> hmInvoice = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				// Only the type of the stored InvoiceInfo changes, so the 501 submit, which falls
				// back to this object, sends the new type.
				InvoiceInfo invoiceInfo = (InvoiceInfo) _niuDataParse.getDataByKey("invoiceInfo");
				invoiceInfo.setInvoiceType((String) hmInvoice.get("dict_id"));
				switch (invoiceInfo.getInvoiceType()) {
				case "103100": // 无开票
					vInvoice.setContent(getResources().getString(R.string.desc_no_invoice));
					break;
				case "103101": // 个人开票
					vInvoice.setContent(getResources().getString(R.string.desc_personal_invoice));
					break;
				case "103102": // 企业开票
					vInvoice.setContent(getResources().getString(R.string.desc_enterprise_invoice));
					break;
				case "103103":
					vInvoice.setContent(getResources().getString(R.string.desc_tax_invoice));
					break;
				}
				break;
			}
		}
	}

	/**
	 * Opens FreightActivity in read-only mode with the quoted freight, a unit and the count; the
	 * unit is a volume unit for light valuation and a weight unit otherwise.
	 */
	private void displayFreight() {
		Intent intent = new Intent(this, FreightActivity.class);
		FreightInfo freightInfo = _quotationInfo.getFreightInfo();
		intent.putExtra("FreightInfo", freightInfo);
		intent.putExtra("amountType", 1);
		intent.putExtra("Readonly", true);

		CargoInfo countCargoInfo = _quotationInfo.getCountCargoInfo();
		if (countCargoInfo == null) { // 取第一个cargo
			// Without a summary cargo the first cargo of the list decides the unit.
			if (_quotationInfo.getArrCargoInfo().get(0).getValuationMode().equalsIgnoreCase(CargoInfo.VALUATION_MODE_LIGHT)) {
				intent.putExtra("Unit", _quotationInfo.getArrCargoInfo().get(0).getDisplayVolumeUnit(4));
				intent.putExtra("Count", "" + freightInfo.getCount());
			} else {
				intent.putExtra("Unit", _quotationInfo.getArrCargoInfo().get(0).getDisplayWeightUnit(4));
				intent.putExtra("Count", "" + freightInfo.getCount());
			}
		} else {
			if (countCargoInfo.getValuationMode().equalsIgnoreCase(CargoInfo.VALUATION_MODE_LIGHT)) {
				intent.putExtra("Unit", countCargoInfo.getDisplayVolumeUnit(4));
				intent.putExtra("Count", "" + freightInfo.getCount());
			} else {
				intent.putExtra("Unit", countCargoInfo.getDisplayWeightUnit(4));
				intent.putExtra("Count", "" + freightInfo.getCount());
			}
		}
		// A price description is added only when there are goods to take the invoice type from.
		if (_goodsInfo != null) {
			intent.putExtra("priceDesc", getPriceDesc());
		}
		startActivityForResult(intent, REQUEST_FREIGHT);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * Returns a full-width parenthesised tax-included note for invoice type "103103", and null for
	 * the other three types, for any other type or when the goods have no invoice info.
	 */
	public String getPriceDesc() {
		String strPriceInfos = null;
		InvoiceInfo invoiceInfo = _goodsInfo.getInvoiceInfo();
		if (invoiceInfo != null) {
			switch (invoiceInfo.getInvoiceType()) {
			case "103103":
				strPriceInfos = "（" + getResources().getString(R.string.desc_price_includes_tax) + "）";
				break;
			case "103100":
			case "103101":
			case "103102":
				break;
			}
		}
		return strPriceInfos;
	}
}
