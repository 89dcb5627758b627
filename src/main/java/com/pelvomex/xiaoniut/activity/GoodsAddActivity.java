/*
 * Runs one form screen that publishes a new goods listing, edits an existing one, or turns the
 * same form into an order made from a line or a vehicle. onCreate reads the entry type from the
 * intent into the static toGoodsAdd and fills _niuDataParser, either from a passed GoodsInfo or
 * with defaults. initView then copies that parser into the views. Clicks and onActivityResult
 * write each later choice back into the parser, and two text watchers keep _dFreightSubTotal equal
 * to count times unit price. doCommit validates and sends goods through prepareSubmitData and
 * NiuAsyncHttp(201), or orders through prepareOrderSubmitData on a second parser and
 * NiuAsyncHttp(501); setResultJsonData then handles a reply.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.utils.SelectDateTimePopWin;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.ListViewNeedsEditAdapter;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.inputverification.VerifyUtils;
import com.pelvomex.xiaoniut.model.AddressInfo;
import com.pelvomex.xiaoniut.model.AmountInfo;
import com.pelvomex.xiaoniut.model.CarAbstractInfo;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.DeliveryModeInfo;
import com.pelvomex.xiaoniut.model.FreightInfo;
import com.pelvomex.xiaoniut.model.GoodsInfo;
import com.pelvomex.xiaoniut.model.InvoiceInfo;
import com.pelvomex.xiaoniut.model.LineInfo;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.model.LocalAddressInfo;
import com.pelvomex.xiaoniut.model.PaymentModeInfo;
import com.pelvomex.xiaoniut.model.QuotationInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.model.VehicleInfo2;
import com.pelvomex.xiaoniut.model.VehicleNeedsInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.SelectTypePopWin;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.MiniListView;
import com.pelvomex.xiaoniut.view.NiuItem;
import com.pelvomex.xiaoniut.view.NiuItemBoolean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发布货源
 */
public class GoodsAddActivity extends NiuBaseActivity implements OnClickListener {
	/**
	 * 常量 新建货源
	 */
	public static final int NEWADDGOODS = 0;

	/**
	 * 常量 从专线进入
	 */
	public static final int LINETOGOODS = 1;

	/**
	 * 常量 从车源进入
	 */
	public static final int VEHICLETOGOODS = 2;
	/**
	 * 常量 从订单列表页进入
	 */
	public static final int ADDORDER = 3;
	/**
	 * 记录当前进入发布货源类型
	 */
	public static int toGoodsAdd = -1;

	/**
	 * Static, so its value outlives one activity instance. Only the yes button in alertMessage
	 * sets it true; every other submit path sets it false first. prepareSubmitData reads it to
	 * decide whether to build _goodsInfo and _quotationInfo, and setResultJsonData reads it to
	 * decide whether new goods open the order detail screen.
	 */
	private static boolean isOrderDetail = false;

	/**
	 * Adapter over _toVehicleNeedEditList; each add to the list or edit of a row in it is followed
	 * by notifyDataSetChanged so the mini list redraws.
	 */
	private ListViewNeedsEditAdapter _editAdapter;
	private NiuItem niAddVehicleNeeds;
	/**
	 * When checked, the price field holds a total price rather than a unit price, the text
	 * watchers stop recomputing the freight, and submits use the typed price as both subtotal and
	 * total.
	 */
	private NiuItemBoolean VehicleQuotationMode;
	private MiniListView mlvVehicleNeedEdit;

	/**
	 * Request codes handed to startActivityForResult or the application's picker helpers and
	 * matched in onActivityResult; each value must stay distinct or one picker's result would be
	 * handled as another's.
	 */
	final int REQUEST_CODE_LINKMAN_FAHUOREN = 0;
	final int REQUEST_CODE_LINKMAN_SHOUHUOREN = 1;
	final int REQUEST_CODE_CITY_FAHUOREN = 2;
	final int REQUEST_CODE_CITY_SHOUHUOREN = 3;
	final int REQUEST_CODE_DELIVERYMODE = 4;
	final int REQUEST_CODE_PAYMENTMODE = 5;
	final int REQUEST_CODE_INVOICE = 6;
	final int REQUEST_CODE_VALUATIONMODE = 8;
	final int REQUEST_CODE_CARGONAME = 9;
	final int REQUEST_CODE_APPOINT_TO = 10;
	final int REQUEST_CODE_CITY_FAHUOREN_ADDRESS = 11;
	final int REQUEST_CODE_CITY_SHOUHUOREN_ADDRESS = 12;
	private final int REQUEST_CODE_CAR_TYPE = 13;
	private final int REQUEST_CODE_CAR_LENGTH = 14;

	/**
	 * The one key-value store behind the goods form: views are filled from it, pickers write into
	 * it, and its getData() map is what NiuAsyncHttp(201) sends. It is built with 201, the same
	 * code used for the goods request.
	 */
	private NiuDataParser _niuDataParser = null;// 数据解析
	/**
	 * Created fresh in doCommit with 501 for each line or vehicle order, so it is null until then;
	 * prepareOrderSubmitData must only run after that creation.
	 */
	private NiuDataParser _orderNiuDataParse = null;// 订单数据解析
	/**
	 * True when a GoodsInfo came in the intent. It selects the prefill branch in initView, blocks
	 * changing the valuation mode, and stops splitGoods from offering the split prompt.
	 */
	private boolean _bIsUpdate = false;
	/**
	 * Count times unit price, kept by the weight and price text watchers and by initView when
	 * editing; null until first computed. Example: weight 12.5 and unit price 80 give 1000.0.
	 * Submits without vehicle quotation use it as subtotal and total.
	 */
	private Double _dFreightSubTotal = null;

	private NiuItem vConsignorCity = null;// 发货城市
	private NiuItem vDeliveryDate = null;// 要求到货时间
	private NiuItem vConsigneeCity = null;// 送达城市

	private NiuItem vValuationMode = null;// 计价方式
	private NiuItem vCargoName = null;// 货物名称

	private NiuItem vWeightOrVolume = null;// 计算方式数值

	private NiuItem vQuantity = null;// 件数

	private NiuItem vDeliveryMode = null;// 交货方式

	private NiuItem vPaymentMode = null;// 付款方式
	private NiuItem vInvoice = null;// 发票
	private NiuItemBoolean vPriceMode = null;// 是否提供报价

	private NiuItem vPrice = null;// 单价/总价

	private NiuItem vFreight = null;// 货源总价
	private NiuItemBoolean vSplitPackage = null;// 是否拆单
	private NiuItemBoolean vPrivateGoods = null;// 是否指定交易单位
	private NiuItem vAppointTo = null;// 指定交易单位
	private EditText vDesc = null;// 备注
	/**
	 * Read in initView from the "LineInfo" extra for line orders; its city codes, prices, delivery
	 * modes and owner feed the order.
	 */
	private LineInfo lineInfo = null;// 从专线页传入的数据
	/**
	 * Read in initView from the "VehicleInfo" extra for vehicle orders; only its owner's user ID
	 * is used, as the carrier.
	 */
	private VehicleInfo2 vehicleInfo = null;// 从车源页传入的数据
	/**
	 * Set only by the new-goods defaults in onCreate, which put one default delivery mode in it
	 * before storing it in the parser.
	 */
	private ArrayList<DeliveryModeInfo> arrDeliveryModeInfo = null;
	private DeliveryModeInfo deliveryModeInfo = null;
	private boolean isFirstIn = true;

	private String _strHisCarLength = null;
	private String _strHisCarType = null;
	private GoodsInfo goodsInfo = null;
	private GoodsInfo _goodsInfo = null;
	private QuotationInfo _quotationInfo = null;
	/**
	 * Name of the first company picked in the company selector, shown in the direct-order
	 * question.
	 */
	private String companyName;
	/**
	 * Count of companies picked in the company selector; doCommit offers a direct order only when
	 * it is exactly 1.
	 */
	private int arrCompanys = 0;
	/**
	 * Full company records from the company selector; the first one becomes the quotation user's
	 * company when a direct order is built.
	 */
	private ArrayList<CompanyInfo> arrCompanyInfo = null;

	/**
	 * Rows of the vehicle-needs editor. Rows are added by the add button, filled from existing
	 * goods when editing, and changed in place by setClickItemPosition; prepareSubmitData keeps
	 * only rows that produce a non-empty description.
	 */
	private ArrayList<VehicleNeedsInfo> _toVehicleNeedEditList = new ArrayList<VehicleNeedsInfo>();
	private int clickItemPosition = 0;

	/**
	 * Picks edit or new mode from the intent, fills the parser accordingly, and then builds the
	 * views from it. initView expects every key it casts to be present, so the defaults below must
	 * stay in step with it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_add);

		((TextView) findViewById(R.id.activity_title)).setText(getTitle());
		findViewById(R.id.btn_cancel_activity).setOnClickListener(this);
		findViewById(R.id.btn_save_activity).setOnClickListener(this);
		// The intent must carry extras; Bundle.getInt returns 0, which is NEWADDGOODS, when "Type"
		// is absent.
		toGoodsAdd = this.getIntent().getExtras().getInt("Type");
		_niuDataParser = new NiuDataParser(201);

		// A passed GoodsInfo switches the whole screen into edit mode; its values are loaded into
		// the parser instead of the defaults.
		goodsInfo = (GoodsInfo) this.getIntent().getSerializableExtra("goodsInfo");
		if (goodsInfo != null) {
			_bIsUpdate = true;

			_niuDataParser.initData(goodsInfo);
		} else {
			// New goods start with one delivery mode "101100", the principal cash payment mode, an
			// empty invoice and an empty freight record, so every picker has a current value to
			// preselect.
			arrDeliveryModeInfo = new ArrayList<DeliveryModeInfo>();
			deliveryModeInfo = new DeliveryModeInfo();
			PaymentModeInfo paymentModeInfo = new PaymentModeInfo();
			FreightInfo freightInfo = new FreightInfo();
			deliveryModeInfo.setDeliveryMode("101100");
			deliveryModeInfo.setDeliveryModeDesc("门到门");
			arrDeliveryModeInfo.add(deliveryModeInfo);
			paymentModeInfo.setPaymentMode(PaymentModeInfo.principal_cash_payment);
			paymentModeInfo.setPaymentModeDesc("委托方现付");
			InvoiceInfo invoiceInfo = new InvoiceInfo();

			// The consignor is prefilled from the logged-in user; empty name or mobile become null
			// rather than empty strings.
			UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
			LinkmanInfo consignorInfo = new LinkmanInfo();

			if (userInfo != null) {
				consignorInfo.setName(TextUtils.isEmpty(userInfo.getUserName()) ? null : userInfo.getUserName());
				consignorInfo.setMobile(TextUtils.isEmpty(userInfo.getMobile()) ? null : userInfo.getMobile());
				consignorInfo.setAddressInfo(userInfo.getAddressInfo() != null ? userInfo.getAddressInfo() : new AddressInfo());
				// Street and address ID are cleared so only the city part of the user's address is
				// kept for the consignor.
				consignorInfo.getAddressInfo().setAddress(null);
				consignorInfo.getAddressInfo().setAddressID(null);
			} else
				consignorInfo.setAddressInfo(new AddressInfo());

			LinkmanInfo consigneeInfo = new LinkmanInfo();

			consigneeInfo.setAddressInfo(new AddressInfo());

			_niuDataParser.setData("consignorInfo", consignorInfo);
			_niuDataParser.setData("consigneeInfo", consigneeInfo);
			// One cargo holding one amount entry; initView and both prepare methods read index 0,
			// so this list must never be empty.
			ArrayList<CargoInfo> arrCargoInfo = new ArrayList<CargoInfo>();
			ArrayList<AmountInfo> arrAmountInfo = new ArrayList<AmountInfo>();
			AmountInfo amountInfo = new AmountInfo();
			arrAmountInfo.add(amountInfo);
			CargoInfo cargoInfo = new CargoInfo();
			cargoInfo.setArrAmountInfo(arrAmountInfo);
			arrCargoInfo.add(cargoInfo);
			_niuDataParser.setData("arrCargoInfo", arrCargoInfo);
			// Defaults to heavy cargo, with its description and ton as the price unit shown after
			// "yuan/".
			_niuDataParser.setData("valuationMode", CargoInfo.VALUATION_MODE_HEAVY);
			_niuDataParser.setData("valuationModeDesc", getResources().getString(R.string.desc_heavy_cargo));
			_niuDataParser.setData("priceUnit", getResources().getString(R.string.desc_ton));
			_niuDataParser.setData("arrDeliveryModeInfo", arrDeliveryModeInfo);
			_niuDataParser.setData("freightInfo", freightInfo);
			_niuDataParser.setData("paymentModeInfo", paymentModeInfo);
			_niuDataParser.setData("invoiceInfo", invoiceInfo);
			// "117101" is the value stored when the price switch is off, so new goods start
			// without a price.
			_niuDataParser.setData("priceMode", "117101");
			_niuDataParser.setData("splitPackage", false);
			_niuDataParser.setData("publicGoods", true);
		}
		initView();
	}

	/**
	 * 
	 * 方法功能说明：初始化布局
	 * 
	 */

	private void initView() {
		// Binds all form views, fills them from the parser with separate branches for edit and new
		// mode, attaches the text watchers that keep the freight subtotal, then adapts the layout
		// to the entry type. It runs once from onCreate after the parser is filled.
		vConsignorCity = (NiuItem) findViewById(R.id.ConsignorCity);
		vDeliveryDate = (NiuItem) findViewById(R.id.DeliveryDate);
		vConsigneeCity = (NiuItem) findViewById(R.id.ConsigneeCity);
		vValuationMode = (NiuItem) findViewById(R.id.ValuationMode);
		vCargoName = (NiuItem) findViewById(R.id.CargoName);
		vWeightOrVolume = (NiuItem) findViewById(R.id.WeightOrVolume);
		vQuantity = (NiuItem) findViewById(R.id.Quantity);
		vDeliveryMode = (NiuItem) findViewById(R.id.DeliveryMode);
		vPaymentMode = (NiuItem) findViewById(R.id.PaymentMode);
		vInvoice = (NiuItem) findViewById(R.id.Invoice);
		vPriceMode = (NiuItemBoolean) findViewById(R.id.PriceMode);
		vPrice = (NiuItem) findViewById(R.id.Price);
		vFreight = (NiuItem) findViewById(R.id.Freight);
		vSplitPackage = (NiuItemBoolean) findViewById(R.id.SplitPackage);
		vPrivateGoods = (NiuItemBoolean) findViewById(R.id.PrivateGoods);
		vAppointTo = (NiuItem) findViewById(R.id.AppointTo);
		vDesc = (EditText) findViewById(R.id.Desc);
		VehicleQuotationMode = (NiuItemBoolean) findViewById(R.id.VehicleQuotationMode);
		niAddVehicleNeeds = (NiuItem) findViewById(R.id.niAddVehicleNeeds);
		mlvVehicleNeedEdit = (MiniListView) findViewById(R.id.mlvVehicleNeedEdit);

		// All values are read from the parser once here; later changes are written back to the
		// parser by the handlers, not through these locals.
		LinkmanInfo consignorInfo = (LinkmanInfo) _niuDataParser.getDataByKey("consignorInfo");
		LinkmanInfo consigneeInfo = (LinkmanInfo) _niuDataParser.getDataByKey("consigneeInfo");
		String deliveryDate = (String) _niuDataParser.getDataByKey("deliveryDate");
		String valuationModeDesc = (String) _niuDataParser.getDataByKey("valuationModeDesc");// 计价方式描述
		ArrayList<CargoInfo> arrCargoInfo = (ArrayList<CargoInfo>) _niuDataParser.getDataByKey("arrCargoInfo");
		CargoInfo cargoInfo = null;
		// Only the first cargo supplies the unit labels below; editing with several cargos locks
		// the fields instead.
		if (arrCargoInfo != null)
			cargoInfo = arrCargoInfo.get(0);
		CargoInfo countCargoInfo = (CargoInfo) _niuDataParser.getDataByKey("countCargoInfo");
		ArrayList<DeliveryModeInfo> arrDeliveryModeInfo = (ArrayList<DeliveryModeInfo>) _niuDataParser
				.getDataByKey("arrDeliveryModeInfo");
		PaymentModeInfo paymentModeInfo = (PaymentModeInfo) _niuDataParser.getDataByKey("paymentModeInfo");
		boolean isTotal = (Boolean) _niuDataParser.getDataByKey("isTotal");

		String priceMode = (String) _niuDataParser.getDataByKey("priceMode");
		InvoiceInfo invoiceInfo = (InvoiceInfo) _niuDataParser.getDataByKey("invoiceInfo");
		FreightInfo freightInfo = (FreightInfo) _niuDataParser.getDataByKey("freightInfo");
		boolean splitPackage = (Boolean) _niuDataParser.getDataByKey("splitPackage");
		boolean publicGoods = (Boolean) _niuDataParser.getDataByKey("publicGoods");

		boolean vehicleQuotation = (Boolean) _niuDataParser.getDataByKey("vehicleQuotation");

		String desc = (String) _niuDataParser.getDataByKey("desc");
		ArrayList<VehicleNeedsInfo> arrVehicleNeedsInfo = (ArrayList<VehicleNeedsInfo>) _niuDataParser
				.getDataByKey("arrVehicleNeedsInfo");
		// 发货城市信息
		String cityShortName = consignorInfo.getAddressInfo().getCityShortName();
		String strAddress = consignorInfo.getAddressInfo().getAddress();
		// The city text is set only when the consignor address has a short name, otherwise the
		// item is left empty.
		vConsignorCity.setContent(!TextUtils.isEmpty(cityShortName) ? DisplayUtils.getCityShortName(cityShortName) : null);

		mlvVehicleNeedEdit.setVisibility(View.VISIBLE);
		_editAdapter = new ListViewNeedsEditAdapter(GoodsAddActivity.this, _toVehicleNeedEditList);
		mlvVehicleNeedEdit.setAdapter(_editAdapter);
		// Edit mode: show the stored date, needs, cities, cargo amounts, invoice and visibility
		// settings.
		if (_bIsUpdate) {
			ArrayList<CompanyInfo> arrAppointCompanyInfo;
			// With no appointed companies the list is empty, so the private label below reads with
			// a count of 0.
			if (goodsInfo.getArrCompanyInfo() != null)
				arrAppointCompanyInfo = goodsInfo.getArrCompanyInfo();
			else
				arrAppointCompanyInfo = new ArrayList<CompanyInfo>();
			vDeliveryDate.setContent(deliveryDate, false);

			if (arrVehicleNeedsInfo != null && arrVehicleNeedsInfo.size() > 0) {
				// Stored needs are copied into the editable list only when the first need uses
				// vehicle mode "107100", the mode the add button gives new rows; otherwise the
				// list and the add button are hidden.
				if (arrVehicleNeedsInfo.get(0).getVehicleMode().equalsIgnoreCase("107100")) {
					mlvVehicleNeedEdit.setVisibility(View.VISIBLE);
					for (int i = 0; i < arrVehicleNeedsInfo.size(); i++) {
						VehicleNeedsInfo vehicleNeedsInfo = arrVehicleNeedsInfo.get(i);
						if (vehicleNeedsInfo != null)
							_toVehicleNeedEditList.add(vehicleNeedsInfo);
					}
					_editAdapter.notifyDataSetChanged();
				} else {
					mlvVehicleNeedEdit.setVisibility(View.GONE);
					niAddVehicleNeeds.setVisibility(View.GONE);
				}
			}

			vConsigneeCity.setContent(DisplayUtils.getCityShortName(consigneeInfo.getAddressInfo().getCityShortName()));

			vValuationMode.setContent(valuationModeDesc);

			// The name, weight-or-volume and quantity texts come from countCargoInfo, not from the
			// first cargo.
			String cargoName = DisplayUtils.getCountDesc(countCargoInfo, -1, 1, false);
			String weightOrVolume = DisplayUtils.getCountDesc(countCargoInfo, 1, 3, false);
			String quantity = DisplayUtils.getCountDesc(countCargoInfo, 1, 4, false);
			vCargoName.setEditContent(cargoName);

			// Light cargo is entered by volume and everything else by weight; priceUnit is updated
			// so the price suffix "yuan/unit" matches the field's unit.
			if (_niuDataParser.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_LIGHT)) {
				vWeightOrVolume.setHintText(getResources().getString(R.string.desc_tiji));
				vWeightOrVolume.setEditContent(weightOrVolume);
				vWeightOrVolume.setExtContent(cargoInfo.getDisplayVolumeUnit(1));
				_niuDataParser.setData("priceUnit", cargoInfo.getDisplayVolumeUnit(1));
			} else {
				vWeightOrVolume.setHintText(getResources().getString(R.string.desc_zhongliang));
				vWeightOrVolume.setEditContent(weightOrVolume);
				vWeightOrVolume.setExtContent(cargoInfo.getDisplayWeightUnit(1));
				_niuDataParser.setData("priceUnit", cargoInfo.getDisplayWeightUnit(1));
			}
			vQuantity.setEditContent(quantity);
			vQuantity.setExtContent(cargoInfo.getDisplayQuantityUnit(1));
			vSplitPackage.setVisibility(View.VISIBLE);
			// With several cargos or a total record the three cargo fields are made read-only and
			// splitting is hidden, since one set of fields can't describe several cargos.
			if ((arrCargoInfo != null && arrCargoInfo.size() > 1) || isTotal) {
				vSplitPackage.setVisibility(View.GONE);
				vCargoName._edit.setFocusable(false);
				vCargoName._edit.setFocusableInTouchMode(false);
				vWeightOrVolume._edit.setFocusable(false);
				vWeightOrVolume._edit.setFocusableInTouchMode(false);
				vQuantity._edit.setFocusable(false);
				vQuantity._edit.setFocusableInTouchMode(false);
			}

			if (invoiceInfo != null) {
				// The stored description is shown first, then replaced by a resource string for
				// the four known invoice types; any other type keeps the description.
				vInvoice.setContent(invoiceInfo.getInvoiceTypeDesc());
				switch (invoiceInfo.getInvoiceType()) {
				case "103100":
					vInvoice.setContent(getResources().getString(R.string.desc_no_invoice));
					break;
				case "103101":
					vInvoice.setContent(getResources().getString(R.string.desc_personal_invoice));
					break;
				case "103102":
					vInvoice.setContent(getResources().getString(R.string.desc_enterprise_invoice));
					break;
				case "103103":
					vInvoice.setContent(getResources().getString(R.string.desc_tax_invoice));
					break;
				default:
					break;
				}
			}

			// Private goods rebuild the comma-joined company IDs, for example IDs A and B give
			// "A,B", and store them under appointToCompanies, which the company selector later
			// receives as HIS_IDS.
			if (publicGoods)
				vPrivateGoods.setChecked(false);
			else {
				vPrivateGoods.setChecked(true);
				vAppointTo.setContent("指定了" + arrAppointCompanyInfo.size() + "家物流公司可见");
				StringBuffer appointToCompanies = new StringBuffer();
				for (int i = 0; i < arrAppointCompanyInfo.size(); i++) {
					if (i > 0)
						appointToCompanies.append(",");
					appointToCompanies.append(arrAppointCompanyInfo.get(i).getCompanyID());
				}
				_niuDataParser.setData("appointToCompanies", appointToCompanies.toString());
			}

		} else {
			// New goods take their unit labels from resources alone, since there is no cargo
			// record with units yet.
			if (_niuDataParser.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_LIGHT)) {
				vWeightOrVolume.setHintText(getResources().getString(R.string.desc_tiji));
				vWeightOrVolume.setExtContent(getResources().getString(R.string.desc_lifangmi));
				_niuDataParser.setData("priceUnit", getResources().getString(R.string.desc_lifangmi));
			} else {
				vWeightOrVolume.setHintText(getResources().getString(R.string.desc_zhongliang));
				vWeightOrVolume.setExtContent(getResources().getString(R.string.desc_ton));
				_niuDataParser.setData("priceUnit", getResources().getString(R.string.desc_ton));
			}
			vQuantity.setExtContent(getResources().getString(R.string.desc_jian));
		}
		vValuationMode.setContent((String) _niuDataParser.getDataByKey("valuationModeDesc"));

		String strDeliveryModesDesc = null;
		// This local shadows the field of the same name; after the loop it holds the last delivery
		// mode in the list, and the line branch below stores that value under deliveryModeInfo.
		DeliveryModeInfo deliveryModeInfo = null;
		for (int i = 0; i < arrDeliveryModeInfo.size(); i++) {
			deliveryModeInfo = arrDeliveryModeInfo.get(i);
			if (strDeliveryModesDesc != null)
				strDeliveryModesDesc += " | ";
			strDeliveryModesDesc += deliveryModeInfo.getDeliveryModeDesc();
		}

		if (splitPackage)
			vSplitPackage.setChecked(true);
		else
			vSplitPackage.setChecked(false);

		// A vehicle quotation is priced as a whole, so splitting is hidden while it is on.
		if (vehicleQuotation) {
			VehicleQuotationMode.setChecked(true);
			vSplitPackage.setVisibility(View.GONE);
		} else {
			VehicleQuotationMode.setChecked(false);
			vSplitPackage.setVisibility(View.VISIBLE);
		}

		// Private goods show the appoint-to row and its divider; public goods hide both.
		if (publicGoods) {
			vPrivateGoods.setChecked(false);
			vAppointTo.setVisibility(View.GONE);
			vPrivateGoods.setLineVisibility(View.GONE);
		} else {
			vPrivateGoods.setChecked(true);
			vPrivateGoods.setLineVisibility(View.VISIBLE);
			vAppointTo.setVisibility(View.VISIBLE);
		}

		((EditText) findViewById(R.id.Desc)).setText(desc);

		vConsignorCity.setOnClickListener(this);
		vConsigneeCity.setOnClickListener(this);
		vValuationMode.setOnClickListener(this);
		vCargoName.setOnClickListener(this);
		niAddVehicleNeeds.setOnClickListener(this);

		((EditText) vWeightOrVolume._edit).addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the freight only without vehicle quotation, and skips input that is
				// just "." (Double.valueOf would throw on it) or a leading zero followed by a
				// digit, such as "05". Example: weight "2.5" with price "80" gives a subtotal of
				// 200.0.
				if (!VehicleQuotationMode.isChecked())
					if (!(s.toString().trim().substring(0).equals(".")
							|| (s.toString().startsWith("0") && s.toString().trim().length() > 1
									&& !s.toString().substring(1, 2).equals(".")))) {

						// An empty price counts as 0, so typing a weight before a price shows a
						// freight of 0.
						String strPrice = vPrice.getEditContent();
						if (strPrice == null || strPrice.length() <= 0)
							strPrice = "0";

						Double dPrice = Double.valueOf(strPrice);

						Double dCount = Double.valueOf(s.toString().length() > 0 ? s.toString() : "0");
						_dFreightSubTotal = dCount * dPrice;

						vFreight.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(_dFreightSubTotal));
					}
			}
		});

		findViewById(R.id.DeliveryDate).setOnClickListener(this);
		findViewById(R.id.DeliveryMode).setOnClickListener(this);
		findViewById(R.id.PaymentMode).setOnClickListener(this);
		findViewById(R.id.Invoice).setOnClickListener(this);
		findViewById(R.id.PriceMode).setOnClickListener(this);

		((EditText) vPrice._edit).addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirror of the weight watcher: takes the new price from the edit and the count
				// from the weight field. Example: price "0.5" passes the guard because its second
				// character is "." and, with a weight of 40, gives 20.0.
				if (!VehicleQuotationMode.isChecked())
					if (!(s.toString().trim().substring(0).equals(".")
							|| (s.toString().startsWith("0") && s.toString().trim().length() > 1
									&& !s.toString().substring(1, 2).equals("."))))
					{
						String strCount = vWeightOrVolume.getEditContent();
						if (strCount == null || strCount.length() <= 0)
							strCount = "0";

						Double dCount = Double.valueOf(strCount);
						Double dPrice = Double.valueOf(s.toString().length() > 0 ? s.toString() : "0");

						_dFreightSubTotal = dCount * dPrice;
						vFreight.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(_dFreightSubTotal));
					}
			}
		});

		// "117100" means a price is given. A vehicle quotation asks for a total in yuan and hides
		// the freight row; otherwise it asks for a unit price and shows the freight row.
		if (priceMode.equals("117100")) {
			vPriceMode.setChecked(true);
			vPrice.setVisibility(View.VISIBLE);
			if (vehicleQuotation) {
				((EditText) vPrice._edit).setHint("总价");
				vFreight.setVisibility(View.GONE);
				vPrice.setExtContent(getResources().getString(R.string.desc_yuan));
			} else {
				((EditText) vPrice._edit).setHint("单价");
				vFreight.setVisibility(View.VISIBLE);
			}
			// Edit mode refills the price. For a vehicle quotation the stored subtotal becomes
			// both the shown price and _dFreightSubTotal; otherwise the unit price is shown and
			// the subtotal is recomputed, for example 80.00 times 12 gives 960.0.
			if (_bIsUpdate) {
				if (vehicleQuotation) {
					vPrice.setEditContent(DisplayUtils.getDecimalFormatStr(freightInfo.getSubtotal(), 2));
					String strPrice = vPrice.getEditContent();
					if (strPrice == null || strPrice.length() <= 0)
						strPrice = "0";

					Double dPrice = Double.valueOf(strPrice);

					_dFreightSubTotal = dPrice;
				} else {
					vPrice.setEditContent(DisplayUtils.getDecimalFormatStr(freightInfo.getPrice(), 2));

					if (((String) _niuDataParser.getDataByKey("valuationMode"))
							.equalsIgnoreCase(CargoInfo.VALUATION_MODE_LIGHT)) {
						vPrice.setExtContent(getResources().getString(R.string.desc_yuan) + "/"
								+ cargoInfo.getDisplayVolumeUnit(1));
					} else {
						vPrice.setExtContent(getResources().getString(R.string.desc_yuan) + "/"
								+ cargoInfo.getDisplayWeightUnit(1));
					}

					String strPrice = vPrice.getEditContent();
					String strWeightOrVolume = vWeightOrVolume.getEditContent();

					if (strPrice == null || strPrice.length() <= 0)
						strPrice = "0";

					Double dPrice = Double.valueOf(strPrice);

					if (strWeightOrVolume == null || strWeightOrVolume.length() <= 0)
						strWeightOrVolume = "0";

					Double dCount = Double.valueOf(strWeightOrVolume);

					_dFreightSubTotal = dCount * dPrice;
					vFreight.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(_dFreightSubTotal));
				}
			} else {
				// New goods without a vehicle quotation start with the suffix "yuan/ton", matching
				// the heavy default.
				if (!vehicleQuotation)
					vPrice.setExtContent(
							getResources().getString(R.string.desc_yuan) + "/" + getResources().getString(R.string.desc_ton));
			}
		} else {
			// Without a price both the price and the freight rows are hidden.
			vPriceMode.setChecked(false);
			vFreight.setVisibility(View.GONE);
			vPrice.setVisibility(View.GONE);
		}

		// 判断是从哪进入的发布货源，并修改布局
		switch (toGoodsAdd) {
		// A line order fixes both cities to the line's cities, hides the split, visibility and
		// price switches, and uses the line's heavy price as an uneditable unit price. The
		// "LineInfo" extra must be present.
		case LINETOGOODS:
			vSplitPackage.setVisibility(View.GONE);
			vPrivateGoods.setVisibility(View.GONE);
			vAppointTo.setVisibility(View.GONE);
			((TextView) findViewById(R.id.activity_title)).setText(getResources().getString(R.string.desc_create_order));
			((Button) findViewById(R.id.btnGo)).setText(getResources().getString(R.string.desc_create_order));
			lineInfo = (LineInfo) this.getIntent().getSerializableExtra("LineInfo");
			((NiuItem) findViewById(R.id.other_item_group)).extraExpansion(true);

			niAddVehicleNeeds.setVisibility(View.GONE);

			vConsignorCity.setContent(DisplayUtils.getCityShortName(lineInfo.getDeliveryCity()));
			// The city code is kept as the view's tag; prepareOrderSubmitData calls toString() on
			// it, so the tag must be set before a line order is committed.
			vConsignorCity.setTag(lineInfo.getDeliveryCityCode());
			vConsignorCity.hideOperationIcon();
			vConsignorCity.setClickable(false);
			vConsigneeCity.setContent(DisplayUtils.getCityShortName(lineInfo.getDestinationCity()));
			vConsigneeCity.setTag(lineInfo.getDestinationCityCode());
			vConsigneeCity.hideOperationIcon();
			vConsigneeCity.setClickable(false);
			findViewById(R.id.PriceMode).setVisibility(View.GONE);
			// The delivery-mode picker for a line order offers only the line's modes, and its
			// preselected mode is the one stored next.
			_niuDataParser.setData("arrDeliveryModeInfo", lineInfo.getArrDeliveryModeInfo());
			_niuDataParser.setData("deliveryModeInfo", deliveryModeInfo);
			vPrice.setVisibility(View.VISIBLE);
			vFreight.setVisibility(View.VISIBLE);
			vPrice.setExtContent(
					getResources().getString(R.string.desc_yuan) + "/" + _niuDataParser.getDataByKey("priceUnit"));

			vPrice.setEditEnabled(false);
			// The heavy price matches the default heavy valuation; choosing another valuation mode
			// later swaps in the line's light or deadweight price.
			vPrice.setEditContent(lineInfo.getHeavyPrice() + "");
			break;
		// A vehicle order hides the same switches as a line order but leaves the cities and the
		// price editable.
		case VEHICLETOGOODS:// 车源到货源
			vSplitPackage.setVisibility(View.GONE);
			vPrivateGoods.setVisibility(View.GONE);
			vAppointTo.setVisibility(View.GONE);
			((TextView) findViewById(R.id.activity_title)).setText(getResources().getString(R.string.desc_create_order));
			((Button) findViewById(R.id.btnGo)).setText(getResources().getString(R.string.desc_create_order));
			((NiuItem) findViewById(R.id.other_item_group)).extraExpansion(true);
			niAddVehicleNeeds.setVisibility(View.GONE);

			vehicleInfo = (VehicleInfo2) this.getIntent().getSerializableExtra("VehicleInfo");

			findViewById(R.id.PriceMode).setVisibility(View.GONE);
			vPrice.setVisibility(View.VISIBLE);
			vFreight.setVisibility(View.VISIBLE);
			vPrice.setExtContent(
					getResources().getString(R.string.desc_yuan) + "/" + _niuDataParser.getDataByKey("priceUnit"));
			break;
		// An order started from the order list only changes the title, the button text and the
		// expanded group.
		case ADDORDER:
			((TextView) findViewById(R.id.activity_title)).setText(getResources().getString(R.string.desc_create_order));
			((Button) findViewById(R.id.btnGo)).setText(getResources().getString(R.string.desc_create_order));
			((NiuItem) findViewById(R.id.other_item_group)).extraExpansion(true);
			break;
		default:
			break;
		}

		vSplitPackage.setOnClickListener(this);
		VehicleQuotationMode.setOnClickListener(this);
		vPrivateGoods.setOnClickListener(this);
		vAppointTo.setOnClickListener(this);
		findViewById(R.id.btnGo).setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();

		if (isFirstIn) {
			isFirstIn = false;
		}
	}

	/**
	 * Remembers the tapped row and opens a type picker for that row's need; position must be a
	 * valid index of _toVehicleNeedEditList. A non-null result copies car info, vehicle mode and
	 * ship info into the same list object, so the change is seen at submit without re-adding it; a
	 * null result leaves the row unchanged.
	 */
	public void setClickItemPosition(int position) {
		this.clickItemPosition = position;
		final VehicleNeedsInfo vehicleNeedsInfo = _toVehicleNeedEditList.get(clickItemPosition);
		new SelectTypePopWin(GoodsAddActivity.this, findViewById(R.id.container), vehicleNeedsInfo) {

			@Override
			public void returnData(Object data) {

				if (data != null) {
					VehicleNeedsInfo needsInfodata = null;
					needsInfodata = (VehicleNeedsInfo) data;
					vehicleNeedsInfo.setCarAbstractInfo(needsInfodata.getCarAbstractInfo());
					vehicleNeedsInfo.setVehicleMode(needsInfodata.getVehicleMode());
					vehicleNeedsInfo.setShipAbstractInfo(needsInfodata.getShipAbstractInfo());
					_editAdapter.notifyDataSetChanged();
				}
			}

		};

	}

	/**
	 * Writes each picker's result into the parser and the matching view. A result with no data
	 * intent is ignored for every request code, so a cancelled picker leaves everything as it was.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null)
			switch (requestCode) {
			case REQUEST_CODE_LINKMAN_FAHUOREN:
				LinkmanInfo linkmanInfo = (LinkmanInfo) data.getSerializableExtra("LINKMAN");
				break;
			case REQUEST_CODE_LINKMAN_SHOUHUOREN:
				linkmanInfo = (LinkmanInfo) data.getSerializableExtra("LINKMAN");
				break;
			// A new AddressInfo replaces the consignor's old one, so any street or address ID is
			// dropped; the picked name is used as both city name and short name.
			case REQUEST_CODE_CITY_FAHUOREN:
				LinkmanInfo consignorLinkmanInfo = (LinkmanInfo) _niuDataParser.getDataByKey("consignorInfo");
				AddressInfo consignorAddressInfo = new AddressInfo();
				consignorAddressInfo.setCityCode(data.getStringExtra("CITY_CODE"));
				consignorAddressInfo.setCityName(data.getStringExtra("CITES_NAME"));
				consignorAddressInfo.setCityShortName(data.getStringExtra("CITES_NAME"));
				consignorLinkmanInfo.setAddressInfo(consignorAddressInfo);
				_niuDataParser.setData("consignorInfo", consignorLinkmanInfo);
				vConsignorCity.setContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
				break;
			// Same handling as the consignor city, applied to the consignee.
			case REQUEST_CODE_CITY_SHOUHUOREN:
				LinkmanInfo consigneeLinkmanInfo = (LinkmanInfo) _niuDataParser.getDataByKey("consigneeInfo");
				AddressInfo addressInfo = new AddressInfo();
				addressInfo.setCityCode(data.getStringExtra("CITY_CODE"));
				addressInfo.setCityName(data.getStringExtra("CITES_NAME"));
				addressInfo.setCityShortName(data.getStringExtra("CITES_NAME"));
				consigneeLinkmanInfo.setAddressInfo(addressInfo);
				_niuDataParser.setData("consigneeInfo", consigneeLinkmanInfo);
				vConsigneeCity.setContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
				break;
			case REQUEST_CODE_DELIVERYMODE:
				// New goods pick several modes and get back a list of maps with dict_id and
				// dict_name. The display joins names with " | " and the tag joins IDs with ",",
				// for example two picks give "A | B" and "id1,id2".
				if (toGoodsAdd == NEWADDGOODS) {
					ArrayList<DeliveryModeInfo> arrDeliveryModeInfo = new ArrayList<DeliveryModeInfo>();
					DeliveryModeInfo deliveryModeInfo;
					ArrayList<HashMap<String, Object>> arrHmDeliveryModeInfo = (ArrayList<HashMap<String, Object>>) data
							.getSerializableExtra("DICT_CHECKED_ITEM");
					String strDeliveryModeDisplay = "";
					String strDeliveryModeTag = "";// 选取的交货方式的id信息
					for (int i = 0; i < arrHmDeliveryModeInfo.size(); i++) {
						deliveryModeInfo = new DeliveryModeInfo();
						deliveryModeInfo.setDeliveryMode((String) arrHmDeliveryModeInfo.get(i).get("dict_id"));
						deliveryModeInfo.setDeliveryModeDesc((String) arrHmDeliveryModeInfo.get(i).get("dict_name"));
						arrDeliveryModeInfo.add(deliveryModeInfo);
						if (strDeliveryModeDisplay.length() > 0) {
							strDeliveryModeDisplay += " | ";
							strDeliveryModeTag += ",";
						}
						strDeliveryModeDisplay += deliveryModeInfo.getDeliveryModeDesc();
						strDeliveryModeTag += deliveryModeInfo.getDeliveryMode();
					}

					_niuDataParser.setData("arrDeliveryModeInfo", arrDeliveryModeInfo);
					vDeliveryMode.setTag(strDeliveryModeTag);
					vDeliveryMode.setContent(strDeliveryModeDisplay);
				} else {
					// Other entry types pick a single mode as one map; it is stored under
					// deliveryModeInfo, which prepareOrderSubmitData sends as the order's delivery
					// mode.
					HashMap<String, Object> hmDeliveryModeInfo = (HashMap<String, Object>) data
							.getSerializableExtra("DICT_CHECKED_ITEM");
					DeliveryModeInfo deliveryModeInfo = new DeliveryModeInfo();
					deliveryModeInfo.setDeliveryMode((String) hmDeliveryModeInfo.get("dict_id"));
					deliveryModeInfo.setDeliveryModeDesc((String) hmDeliveryModeInfo.get("dict_name"));
					vDeliveryMode.setTag(deliveryModeInfo.getDeliveryMode());
					_niuDataParser.setData("deliveryModeInfo", deliveryModeInfo);
					vDeliveryMode.setContent(deliveryModeInfo.getDeliveryModeDesc());
				}

				break;
			// Replaces the payment info with a new object built from the picked dictionary entry;
			// its mode is both the view's tag and the value later sent.
			case REQUEST_CODE_PAYMENTMODE:
				HashMap<String, Object> hmPaymentModeInfo = (HashMap<String, Object>) data
						.getSerializableExtra("DICT_CHECKED_ITEM");
				PaymentModeInfo paymentModeInfo = new PaymentModeInfo();
				paymentModeInfo.setPaymentMode((String) hmPaymentModeInfo.get("dict_id"));
				paymentModeInfo.setPaymentModeDesc((String) hmPaymentModeInfo.get("dict_name"));
				_niuDataParser.setData("paymentModeInfo", paymentModeInfo);
				vPaymentMode.setTag(paymentModeInfo.getPaymentMode());
				vPaymentMode.setContent(paymentModeInfo.getPaymentModeDesc());
				break;

			case REQUEST_CODE_INVOICE:
				HashMap<String, Object> hmInvoice = (HashMap<String, Object>) data
						.getSerializableExtra("DICT_CHECKED_ITEM");
				// Only the type of the existing invoice object changes; the label comes from the
				// four known types, and any other type leaves the previous label shown.
				InvoiceInfo invoiceInfo = (InvoiceInfo) _niuDataParser.getDataByKey("invoiceInfo");
				invoiceInfo.setInvoiceType((String) hmInvoice.get("dict_id"));
				switch (invoiceInfo.getInvoiceType()) {
				case "103100":
					vInvoice.setContent(getResources().getString(R.string.desc_no_invoice));
					break;
				case "103101":
					vInvoice.setContent(getResources().getString(R.string.desc_personal_invoice));
					break;
				case "103102":
					vInvoice.setContent(getResources().getString(R.string.desc_enterprise_invoice));
					break;
				case "103103":
					vInvoice.setContent(getResources().getString(R.string.desc_tax_invoice));
					break;
				default:
					break;
				}
				break;
			case REQUEST_CODE_VALUATIONMODE:
				HashMap<String, Object> hmValuationMode = (HashMap<String, Object>) data
						.getSerializableExtra("DICT_CHECKED_ITEM");
				// Changing the valuation clears weight and quantity, because a number typed in the
				// old unit would be wrong in the new one.
				_niuDataParser.setData("valuationMode", hmValuationMode.get("dict_id"));
				vValuationMode.setContent((String) hmValuationMode.get("dict_name"));
				vWeightOrVolume.setEditContent("");
				vQuantity.setEditContent("");
				// Light cargo uses cubic metres and the line's light price; heavy cargo uses tons
				// and the heavy price; any other mode uses kilograms and the deadweight price.
				// Line prices apply only when a line was passed in.
				if (_niuDataParser.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_LIGHT)) {
					vWeightOrVolume.setHintText(getResources().getString(R.string.desc_tiji));
					vWeightOrVolume.setExtContent(getResources().getString(R.string.desc_lifangmi));
					_niuDataParser.setData("priceUnit", getResources().getString(R.string.desc_lifangmi));
					if (lineInfo != null)
						vPrice.setEditContent(lineInfo.getLightPrice() + "");
				} else {
					vWeightOrVolume.setHintText(getResources().getString(R.string.desc_zhongliang));
					if (_niuDataParser.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_HEAVY)) {
						vWeightOrVolume.setExtContent(getResources().getString(R.string.desc_ton));
						_niuDataParser.setData("priceUnit", getResources().getString(R.string.desc_ton));
						if (lineInfo != null)
							vPrice.setEditContent(lineInfo.getHeavyPrice() + "");
					} else {
						vWeightOrVolume.setExtContent(getResources().getString(R.string.desc_kg));
						_niuDataParser.setData("priceUnit", getResources().getString(R.string.desc_kg));
						if (lineInfo != null)
							vPrice.setEditContent(lineInfo.getDeadweightPrice() + "");
					}

				}
				// The price suffix is rebuilt from the new priceUnit, for example "yuan/ton".
				vPrice.setExtContent(
						getResources().getString(R.string.desc_yuan) + "/" + _niuDataParser.getDataByKey("priceUnit"));
				break;
			case REQUEST_CODE_APPOINT_TO:
				ArrayList<String> arrCompanyID = (ArrayList<String>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				ArrayList<String> arrCompanyName = (ArrayList<String>) data
						.getSerializableExtra("DICT_CHECKED_ITEM_COMPANY_NAME");
				arrCompanyInfo = (ArrayList<CompanyInfo>) data.getSerializableExtra("DICT_CHECKED_ITEM_COMPANY_INFO");
				String appointToCompanies = "";
				// Picked IDs are joined with commas, for example three IDs give "a,b,c".
				for (int i = 0; i < arrCompanyID.size(); i++)
					appointToCompanies += (i == 0 ? "" : ",") + arrCompanyID.get(i);
				// With at least one pick the IDs, the count label, the first company's name and
				// the count are stored; with none the label and appointToCompanies are cleared, so
				// doCommit will not offer a direct order.
				if (appointToCompanies.length() > 0) {
					_niuDataParser.setData("appointToCompanies", appointToCompanies);
					vAppointTo.setContent("指定了" + arrCompanyID.size() + "家物流公司可见");
					companyName = arrCompanyName.get(0);
					arrCompanys = arrCompanyID.size();
				} else {
					vAppointTo.setContent("", false);
					_niuDataParser.setData("appointToCompanies", null);// 清空内容
				}

				break;
			case REQUEST_CODE_CITY_FAHUOREN_ADDRESS:
				LocalAddressInfo localAddressInfo = (LocalAddressInfo) data.getSerializableExtra("LocalAddressInfo");
				// Only a local address that has a city name updates the consignor; the existing
				// address object is changed in place, so its street is kept.
				if (!TextUtils.isEmpty(localAddressInfo.getCityName())) {
					AddressInfo consignorAddress = ((LinkmanInfo) _niuDataParser.getDataByKey("consignorInfo"))
							.getAddressInfo();
					consignorAddress.setCityCode(localAddressInfo.getCityCode());
					consignorAddress.setCityName(localAddressInfo.getCityName());
					consignorAddress.setCityShortName(localAddressInfo.getCityName());
					String strLocalAddress = localAddressInfo.getAddress().replaceAll(localAddressInfo.getCityName(), "");
					vConsignorCity.setContent(DisplayUtils.getCityShortName(localAddressInfo.getCityName()));
				} else {
					String strLocalAddress = localAddressInfo.getAddress();
				}
				break;
			case REQUEST_CODE_CITY_SHOUHUOREN_ADDRESS:
				LocalAddressInfo localAddressInfo1 = (LocalAddressInfo) data.getSerializableExtra("LocalAddressInfo");
				// Same handling for the consignee's local address.
				if (!TextUtils.isEmpty(localAddressInfo1.getCityName())) {
					AddressInfo consigneeAddress = ((LinkmanInfo) _niuDataParser.getDataByKey("consigneeInfo"))
							.getAddressInfo();
					consigneeAddress.setCityCode(localAddressInfo1.getCityCode());
					consigneeAddress.setCityName(localAddressInfo1.getCityName());
					consigneeAddress.setCityShortName(localAddressInfo1.getCityName());
					String strLocalAddress1 = localAddressInfo1.getAddress().replaceAll(localAddressInfo1.getCityName(), "");
					vConsigneeCity.setContent(DisplayUtils.getCityShortName(localAddressInfo1.getCityName()));
				} else {
					String strLocalAddress1 = localAddressInfo1.getAddress();
				}
				break;
			}

	}

	/**
	 * A reply counts as success only when it has a body whose code is 0 or more; a JsonNull
	 * content leaves jsonContent null. New goods either open the order detail or return RESULT_OK;
	 * line and vehicle orders open the order detail with the returned orderID. Any success then
	 * closes this screen.
	 */
	public void setResultJsonData(JsonObject resultData) {
		JsonObject jsonBody = null;
		JsonObject jsonContent = null;
		if (resultData != null)
			jsonBody = (JsonObject) resultData.get("body");
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
			if (!(jsonBody.get("content") instanceof JsonNull))
				jsonContent = (JsonObject) jsonBody.get("content");
			switch (toGoodsAdd) {
			case GoodsAddActivity.NEWADDGOODS:
				if (isOrderDetail) {
					String orderID = jsonContent.get("orderID").getAsString();
					Intent intent = new Intent(this, OrderDetailActivity.class);
					intent.putExtra("orderID", orderID);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				} else {
					setResult(RESULT_OK, getIntent());
				}
				break;
			case GoodsAddActivity.LINETOGOODS:
				String orderID = jsonContent.get("orderID").getAsString();
				Intent intent = new Intent(this, OrderDetailActivity.class);
				intent.putExtra("orderID", orderID);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case GoodsAddActivity.VEHICLETOGOODS:
				orderID = jsonContent.get("orderID").getAsString();
				intent = new Intent(this, OrderDetailActivity.class);
				intent.putExtra("orderID", orderID);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;

			}
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		} else {

			// On failure the form shown again and the two submit buttons disabled in doCommit are
			// enabled again, so the user can retry.
			findViewById(R.id.container).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_save_activity).setEnabled(true);
			findViewById(R.id.btnGo).setEnabled(true);
			ViewUtils.alertMessage(this, jsonBody);

		}
	}

	@Override
	public void onClick(View v) {
		// Routes every click: pickers write their result back through onActivityResult or a popup
		// callback, switches update both the layout and the parser, and both submit buttons go
		// through doCommit.
		switch (v.getId()) {
		case R.id.btnGo:
			doCommit();
			break;
		case R.id.DeliveryDate:
			// The popup returns the date in the "yyyy-MM-dd HH:mm" pattern, and that string is
			// stored as deliveryDate unchanged.
			new SelectDateTimePopWin(GoodsAddActivity.this, "", findViewById(R.id.container), "yyyy-MM-dd HH:mm") {

				@Override
				public void returnDate(String date) {
					vDeliveryDate.setContent(date, false);
					_niuDataParser.setData("deliveryDate", date);
				}
			};

			break;
		case R.id.niAddVehicleNeeds:
			if (mlvVehicleNeedEdit.getVisibility() == View.GONE)
				mlvVehicleNeedEdit.setVisibility(View.VISIBLE);
			// Each click adds one empty need with vehicle mode "107100" and an empty car record;
			// empty rows are dropped at submit because their description is empty.
			VehicleNeedsInfo vehicleNeedsInfo = new VehicleNeedsInfo();
			vehicleNeedsInfo.setVehicleMode("107100");
			CarAbstractInfo carAbstractInfo = new CarAbstractInfo();
			vehicleNeedsInfo.setCarAbstractInfo(carAbstractInfo);
			_toVehicleNeedEditList.add(vehicleNeedsInfo);
			_editAdapter.notifyDataSetChanged();
			break;
		case R.id.ConsignorCity:
			((NiuApplication) this.getApplication()).getCity(GoodsAddActivity.this, 3,
					GoodsAddActivity.this.REQUEST_CODE_CITY_FAHUOREN);
			break;
		case R.id.ConsigneeCity:
			((NiuApplication) this.getApplication()).getCity(GoodsAddActivity.this, 3,
					GoodsAddActivity.this.REQUEST_CODE_CITY_SHOUHUOREN);
			break;
		case R.id.ValuationMode:
			ArrayList<CargoInfo> arrCargoInfo = (ArrayList<CargoInfo>) _niuDataParser.getDataByKey("arrCargoInfo");
			boolean isTotal = (Boolean) _niuDataParser.getDataByKey("isTotal");
			// The valuation mode is locked when there are several cargos, a total record, or
			// existing goods being edited; a toast explains and no picker opens.
			if ((arrCargoInfo != null && arrCargoInfo.size() > 1) || isTotal || _bIsUpdate) {
				Toast.makeText(GoodsAddActivity.this, "当前状态下不可修改货物类型!", Toast.LENGTH_LONG).show();
				break;
			} else
				((NiuApplication) this.getApplication()).getDictSelectedItem(GoodsAddActivity.this, true, "valuation_mode",
						_niuDataParser.getDataByKey("valuationMode").toString(), REQUEST_CODE_VALUATIONMODE);
			break;

		case R.id.DeliveryMode:
			ArrayList<DeliveryModeInfo> arrDeliveryModeInfo = (ArrayList<DeliveryModeInfo>) _niuDataParser
					.getDataByKey("arrDeliveryModeInfo");
			ArrayList<String> arrDeliveryMode = new ArrayList<String>();
			// The IDs of the current modes are passed so the picker can show them as already
			// chosen.
			for (int i = 0; i < arrDeliveryModeInfo.size(); i++) {
				arrDeliveryMode.add(arrDeliveryModeInfo.get(i).getDeliveryMode().toString());
			}
			switch (toGoodsAdd) {
			// The new-goods call passes false and its result is read in onActivityResult as a
			// list; the other calls pass true and are read as one map.
			case NEWADDGOODS:
				((NiuApplication) this.getApplication()).getDictSelectedItem(GoodsAddActivity.this, false, "delivery_mode",
						arrDeliveryMode, REQUEST_CODE_DELIVERYMODE);
				break;
			case LINETOGOODS:
				// A line order preselects the mode stored by initView's line branch; that value
				// must be present or this call fails.
				DeliveryModeInfo deliveryModeInfo = (DeliveryModeInfo) _niuDataParser.getDataByKey("deliveryModeInfo");
				((NiuApplication) this.getApplication()).getDictSelectedItem(GoodsAddActivity.this, true, "delivery_mode",
						arrDeliveryMode, deliveryModeInfo.getDeliveryMode(), REQUEST_CODE_DELIVERYMODE);
				break;
			case VEHICLETOGOODS:
				((NiuApplication) this.getApplication()).getDictSelectedItem(GoodsAddActivity.this, true, "delivery_mode",
						arrDeliveryMode, REQUEST_CODE_DELIVERYMODE);
				break;
			}
			break;
		case R.id.PaymentMode:
			PaymentModeInfo paymentModeInfo = (PaymentModeInfo) _niuDataParser.getDataByKey("paymentModeInfo");
			((NiuApplication) this.getApplication()).getDictSelectedItem(GoodsAddActivity.this, true, "payment_mode",
					paymentModeInfo.getPaymentMode(), REQUEST_CODE_PAYMENTMODE);
			break;
		case R.id.Invoice:
			((NiuApplication) this.getApplication()).getDictSelectedItem(GoodsAddActivity.this, true, "invoice_type",
					((InvoiceInfo) _niuDataParser.getDataByKey("invoiceInfo")).getInvoiceType(), REQUEST_CODE_INVOICE);
			break;
		case R.id.VehicleQuotationMode:
			// Turning vehicle quotation on hides splitting and forces splitPackage to false; with
			// a price given it clears the price, zeroes the freight, asks for a total in yuan and
			// ends with the freight row hidden.
			if (VehicleQuotationMode.isChecked()) {
				vSplitPackage.setVisibility(View.GONE);
				_niuDataParser.setData("splitPackage", (boolean) false);
				if (vPriceMode.isChecked()) {
					vPrice.setEditContent("");
					vFreight.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(0));
					((EditText) vPrice._edit).setHint("总价");
					vPrice.setExtContent(getResources().getString(R.string.desc_yuan));
					vFreight.setVisibility(View.VISIBLE);
					vFreight.setVisibility(View.GONE);
				}
			} else {
				// Turning it off shows splitting again; with a price given it clears the price and
				// asks for a unit price with both rows shown, otherwise both rows stay hidden.
				vSplitPackage.setVisibility(View.VISIBLE);
				if (vPriceMode.isChecked()) {
					vPrice.setEditContent("");
					vFreight.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(0));
					((EditText) vPrice._edit).setHint("单价");
					vPrice.setExtContent(
							getResources().getString(R.string.desc_yuan) + "/" + _niuDataParser.getDataByKey("priceUnit"));
					vPrice.setVisibility(View.VISIBLE);
					vFreight.setVisibility(View.VISIBLE);
				} else {
					vFreight.setVisibility(View.GONE);
					vPrice.setVisibility(View.GONE);
				}
			}
			_niuDataParser.setData("vehicleQuotation", (boolean) VehicleQuotationMode.isChecked());
			break;
		case R.id.PriceMode:
			// The price switch shows the price row; under vehicle quotation it also clears the
			// price and hides freight, under unit pricing it keeps the typed price and shows
			// freight.
			if (vPriceMode.isChecked()) {
				// 车源报价
				if (VehicleQuotationMode.isChecked()) {
					vPrice.setEditContent("");
					vFreight.setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(0));
					((EditText) vPrice._edit).setHint("总价");
					vPrice.setExtContent(getResources().getString(R.string.desc_yuan));

					vPrice.setVisibility(View.VISIBLE);
					vFreight.setVisibility(View.GONE);
				} else {
					((EditText) vPrice._edit).setHint("单价");
					vPrice.setExtContent(
							getResources().getString(R.string.desc_yuan) + "/" + _niuDataParser.getDataByKey("priceUnit"));
					vPrice.setVisibility(View.VISIBLE);
					vFreight.setVisibility(View.VISIBLE);
				}
			} else {
				vFreight.setVisibility(View.GONE);
				vPrice.setVisibility(View.GONE);
			}
			// The stored value drives initView and the prepare methods: "117100" when the switch
			// is on, "117101" when it is off.
			if (vPriceMode.isChecked())
				_niuDataParser.setData("priceMode", "117100");
			else
				_niuDataParser.setData("priceMode", "117101");
			break;
		case R.id.SplitPackage:
			_niuDataParser.setData("splitPackage", (boolean) vSplitPackage.isChecked());
			break;
		case R.id.PrivateGoods:
			if (vPrivateGoods.isChecked()) {
				vAppointTo.setVisibility(View.VISIBLE);
				vPrivateGoods.setLineVisibility(View.VISIBLE);
			} else {
				vAppointTo.setVisibility(View.GONE);
				vPrivateGoods.setLineVisibility(View.GONE);
			}
			// publicGoods is stored as the inverse of the private switch, and the appoint-to row
			// follows the switch.
			_niuDataParser.setData("publicGoods", (boolean) !vPrivateGoods.isChecked());
			break;
		case R.id.AppointTo:
			Intent intent = new Intent(this, CompanySelectorActivity.class);
			// The stored comma-joined IDs are passed so the selector can show the current picks.
			intent.putExtra("HIS_IDS", (String) _niuDataParser.getDataByKey("appointToCompanies"));
			startActivityForResult(intent, REQUEST_CODE_APPOINT_TO);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			break;
		case R.id.btn_cancel_activity:
			finish();
			overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
			break;
		case R.id.btn_save_activity:
			doCommit();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 方法功能说明：整理提交用到的数据
	 * 
	 */

	public void prepareSubmitData() {
		// Copies the form into _niuDataParser just before a goods submit or a direct order. It
		// fills the cargo, invoice, freight, needs, visibility and notes, and when isOrderDetail
		// is set it also builds _goodsInfo and _quotationInfo for OrderAddActivity.
		LinkmanInfo consignorInfo = (LinkmanInfo) _niuDataParser.getDataByKey("consignorInfo");
		LinkmanInfo consigneeInfo = (LinkmanInfo) _niuDataParser.getDataByKey("consigneeInfo");
		AddressInfo consignorAddress = consignorInfo.getAddressInfo();
		AddressInfo consigneeAddress = consigneeInfo.getAddressInfo();

		ArrayList<CargoInfo> arrCargoInfo = (ArrayList<CargoInfo>) _niuDataParser.getDataByKey("arrCargoInfo");
		CargoInfo cargoInfo = (CargoInfo) arrCargoInfo.get(0);
		CargoInfo countCargoInfo = (CargoInfo) _niuDataParser.getDataByKey("countCargoInfo");
		FreightInfo freightInfo = (FreightInfo) _niuDataParser.getDataByKey("freightInfo");
		// A missing freight record is created and stored, so the price block below always has an
		// object to fill.
		if (freightInfo == null) {
			freightInfo = new FreightInfo();
			_niuDataParser.setData("freightInfo", freightInfo);
		}
		PaymentModeInfo paymentModeInfo = (PaymentModeInfo) _niuDataParser.getDataByKey("paymentModeInfo");
		InvoiceInfo invoiceInfo = (InvoiceInfo) _niuDataParser.getDataByKey("invoiceInfo");
		String priceMode = (String) _niuDataParser.getDataByKey("priceMode");

		// Only a single cargo is taken from the fields; with several cargos the fields were
		// read-only and the cargos keep their stored values.
		if (arrCargoInfo.size() <= 1) {
			cargoInfo.setCargoName(vCargoName.getEditContent());
			cargoInfo.setValuationMode((String) _niuDataParser.getDataByKey("valuationMode"));
			// setQuantity gets 1 for new goods (type 0) and 3 for every other entry type.
			int bizType = toGoodsAdd == 0 ? 1 : 3;
			// The quantity field must hold whole-number text, since Long.valueOf rejects decimals;
			// an empty field counts as 0.
			cargoInfo.setQuantity(bizType, Long.valueOf((vQuantity.getEditContent().length() > 0) ? vQuantity.getEditContent() : "0"));
			if (cargoInfo.getValuationMode().equals(CargoInfo.VALUATION_MODE_LIGHT))
				cargoInfo.setVolume(bizType, Double.valueOf(
						(vWeightOrVolume.getEditContent().length() > 0) ? vWeightOrVolume.getEditContent() : "0"));
			else
				cargoInfo.setWeight(bizType, Double.valueOf(
						(vWeightOrVolume.getEditContent().length() > 0) ? vWeightOrVolume.getEditContent() : "0"));
		}
		// The invoice holder is filled from the logged-in user or company: a personal invoice uses
		// the user name, an ordinary company invoice the company name, and "103103" also copies
		// address, phone, tax code, bank and account.
		switch (invoiceInfo.getInvoiceType()) {
		case "103101":// 若是个人发票
			invoiceInfo.setCompanyName(NiuApplication.getInstance().getUserInfo().getUserName());
			break;
		case "103102":// 若是普通企业发票
			invoiceInfo.setCompanyName(NiuApplication.getInstance().getCompanyInfo().getAnyCompanyName());
			break;
		case "103103":
			invoiceInfo.setCompanyName(NiuApplication.getInstance().getCompanyInfo().getAnyCompanyName());
			invoiceInfo.setAddress(NiuApplication.getInstance().getCompanyInfo().getFullAddress());
			invoiceInfo.setTel(NiuApplication.getInstance().getCompanyInfo().getTel());
			invoiceInfo.setTaxCode(NiuApplication.getInstance().getCompanyInfo().getTaxCode());
			invoiceInfo.setOpeningBank(NiuApplication.getInstance().getCompanyInfo().getOpeningBank());
			invoiceInfo.setBankAccount(NiuApplication.getInstance().getCompanyInfo().getBankAccount());
			break;
		case "103100":
		default:
			break;
		}
		// Freight is filled only when a price is given. Example under vehicle quotation: price
		// 3000 gives subtotal, total and price all 3000. Without it: weight 12 and price 80 give
		// subtotal and total 960 and price 80.
		if (priceMode.equals("117100")) {
			freightInfo.setCount(
					Double.valueOf((vWeightOrVolume.getEditContent().length() > 0) ? vWeightOrVolume.getEditContent() : "0"));
			String strPrice = vPrice.getEditContent();
			if (strPrice == null || strPrice.length() <= 0)
				strPrice = "0";

			Double dPrice = Double.valueOf(strPrice);
			if (VehicleQuotationMode.isChecked()) {
				freightInfo.setSubtotal(dPrice);
				freightInfo.setTotal(dPrice);
			} else {
				freightInfo.setSubtotal(_dFreightSubTotal);
				freightInfo.setTotal(_dFreightSubTotal);
			}
			freightInfo
					.setPrice(Double.valueOf((TextUtils.isEmpty(vPrice.getEditContent())) ? "0" : vPrice.getEditContent()));
		}

		// Needs are rebuilt from the editor rows; null rows and rows whose description is empty
		// are left out.
		ArrayList<VehicleNeedsInfo> arrVehicleNeedsInfo = new ArrayList<VehicleNeedsInfo>();
		if (_toVehicleNeedEditList != null && _toVehicleNeedEditList.size() > 0) {
			for (int i = 0; i < _toVehicleNeedEditList.size(); i++) {
				VehicleNeedsInfo vehicleNeedsInfo = _toVehicleNeedEditList.get(i);
				if (vehicleNeedsInfo != null
						&& !TextUtils.isEmpty(DisplayUtils.getVehicleNeedsDesc(vehicleNeedsInfo)))
					arrVehicleNeedsInfo.add(vehicleNeedsInfo);
			}
		}

		_niuDataParser.setData("countCargoInfo", countCargoInfo);

		_niuDataParser.setData("arrVehicleNeedsInfo", arrVehicleNeedsInfo);
		// publicGoods is taken again from the switch, so the sent value always matches what is
		// shown.
		_niuDataParser.setData("publicGoods", (boolean) !vPrivateGoods.isChecked());

		// Notes are trimmed, and blank notes are stored as null instead of an empty string.
		_niuDataParser.setData("desc", TextUtils.isEmpty(vDesc.getText().toString().trim()) ? null : vDesc.getText().toString().trim());

		// Only the direct-order path builds these objects; they are passed to OrderAddActivity
		// instead of being sent as goods.
		if (isOrderDetail) {
			_goodsInfo = new GoodsInfo();

			_goodsInfo.setTrustorInfo(NiuApplication.getInstance().getUserInfo());
			_goodsInfo.setConsignorInfo(consignorInfo);
			_goodsInfo.setConsigneeInfo(consigneeInfo);
			_goodsInfo.setInvoiceInfo(invoiceInfo);
			_goodsInfo.setPaymentModeInfo(paymentModeInfo);

			_quotationInfo = new QuotationInfo();
			_quotationInfo.setFreightInfo(freightInfo);
			_quotationInfo.setArrCargoInfo(arrCargoInfo);
			// new goods have no count yet: their one cargo is the count
			_quotationInfo.setCountCargoInfo(countCargoInfo != null ? countCargoInfo : cargoInfo);

			// A fresh UserInfo carries the single appointed company; with no company picked it
			// stays without a company.
			UserInfo userInfo = new UserInfo();

			if (arrCompanyInfo != null && arrCompanyInfo.size() > 0)
				userInfo.setCompanyInfo(arrCompanyInfo.get(0));

			_quotationInfo.setUserInfo(userInfo);

		}
	}

	/**
	 * 
	 * 方法功能说明：整理车源/专线提交数据
	 * 
	 */

	private void prepareOrderSubmitData() {

		// Builds _orderNiuDataParse for a line or vehicle order from the form and from values held
		// in _niuDataParser, and saves both addresses locally on the way. doCommit creates
		// _orderNiuDataParse right before calling this.
		LinkmanInfo consignorInfo = (LinkmanInfo) _niuDataParser.getDataByKey("consignorInfo");
		LinkmanInfo consigneeInfo = (LinkmanInfo) _niuDataParser.getDataByKey("consigneeInfo");

		AddressInfo consignorAddress = consignorInfo.getAddressInfo();
		AddressInfo consigneeAddress = consigneeInfo.getAddressInfo();

		ArrayList<CargoInfo> arrCargoInfo = (ArrayList<CargoInfo>) _niuDataParser.getDataByKey("arrCargoInfo");
		CargoInfo cargoInfo = (CargoInfo) arrCargoInfo.get(0);
		CargoInfo countCargoInfo = (CargoInfo) _niuDataParser.getDataByKey("countCargoInfo");
		// A new freight record is used for every order, so nothing from an earlier freight object
		// is carried over.
		FreightInfo freightInfo = new FreightInfo();
		InvoiceInfo invoiceInfo = (InvoiceInfo) _niuDataParser.getDataByKey("invoiceInfo");

		// Both addresses are saved locally as city name followed by street. A missing street is
		// saved as an empty string.
		if (toGoodsAdd == LINETOGOODS) {
			// Line orders take the city codes from the tags set in initView, because their city
			// views can't be clicked.
			consignorAddress.setCityCode(vConsignorCity.getTag().toString());
			consigneeAddress.setCityCode(vConsigneeCity.getTag().toString());
		}
		consignorAddress.setCityShortName(vConsignorCity.getContentText());
		// Both addresses need a city code here, since trim() is called on it.
		Utils.addAddressToLocal(consignorAddress.getCityCode().trim(), vConsignorCity.getContentText().trim(),
				vConsignorCity.getContentText().trim() + (consignorAddress.getAddress() != null ? consignorAddress.getAddress().trim() : ""));
		consigneeAddress.setCityShortName(vConsigneeCity.getContentText());
		Utils.addAddressToLocal(consigneeAddress.getCityCode().trim(), vConsigneeCity.getContentText().trim(),
				vConsigneeCity.getContentText().trim() + (consigneeAddress.getAddress() != null ? consigneeAddress.getAddress().trim() : ""));

		cargoInfo.setCargoName(vCargoName.getEditContent());
		cargoInfo.setValuationMode((String) _niuDataParser.getDataByKey("valuationMode"));
		// This method only runs for line and vehicle orders, so bizType is always 3 here.
		int bizType = toGoodsAdd == 0 ? 1 : 3;
		cargoInfo.setQuantity(bizType, Long.valueOf((vQuantity.getEditContent().length() > 0) ? vQuantity.getEditContent() : "0"));
		if (cargoInfo.getValuationMode().equals(CargoInfo.VALUATION_MODE_LIGHT))
			cargoInfo.setVolume(bizType, Double
					.valueOf((vWeightOrVolume.getEditContent().length() > 0) ? vWeightOrVolume.getEditContent() : "0"));
		else
			cargoInfo.setWeight(bizType, Double
					.valueOf((vWeightOrVolume.getEditContent().length() > 0) ? vWeightOrVolume.getEditContent() : "0"));

		_orderNiuDataParse.setData("countCargoInfo", countCargoInfo);

		// orderID is null because this request creates a new order.
		_orderNiuDataParse.setData("orderID", null);

		switch (toGoodsAdd) {
		case LINETOGOODS:
			consignorAddress.setCityCode(vConsignorCity.getTag().toString());

			consigneeAddress.setCityCode(vConsigneeCity.getTag().toString());

			// The carrier is the owner of the line or vehicle; it is null when that record has no
			// user info.
			_orderNiuDataParse.setData("carrierUserID",
					lineInfo.getUserAbstractInfo() != null ? lineInfo.getUserAbstractInfo().getUserID() : null);

			break;
		case VEHICLETOGOODS:
			_orderNiuDataParse.setData("carrierUserID",
					vehicleInfo.getUserAbstractInfo() != null ? vehicleInfo.getUserAbstractInfo().getUserID() : null);

			break;
		default:
			break;
		}
		// Unlike the goods path, freight is filled whether or not the price switch is on, with the
		// same subtotal rule: typed price under vehicle quotation, _dFreightSubTotal otherwise.
		freightInfo.setCount(Double.valueOf((TextUtils.isEmpty(vWeightOrVolume.getEditContent())) ? "0" : vWeightOrVolume.getEditContent()));
		String strPrice = vPrice.getEditContent();
		if (strPrice == null || strPrice.length() <= 0)
			strPrice = "0";

		Double dPrice = Double.valueOf(strPrice);
		if (VehicleQuotationMode.isChecked()) {
			freightInfo.setSubtotal(dPrice);
			freightInfo.setTotal(dPrice);
		} else {
			freightInfo.setSubtotal(_dFreightSubTotal);
			freightInfo.setTotal(_dFreightSubTotal);
		}
		freightInfo.setPrice(Double.valueOf((TextUtils.isEmpty(vPrice.getEditContent())) ? "0" : vPrice.getEditContent()));

		_orderNiuDataParse.setData("consignorInfo", consignorInfo != null ? consignorInfo : null);
		_orderNiuDataParse.setData("consigneeInfo", consigneeInfo != null ? consigneeInfo : null);
		_orderNiuDataParse.setData("arrCargoInfo", arrCargoInfo);
		// Orders made from a line or a vehicle send the picked delivery mode, or "101100", the same
		// value the new-goods defaults use, when none was picked.
		DeliveryModeInfo pickedDeliveryMode = (DeliveryModeInfo) _niuDataParser.getDataByKey("deliveryModeInfo");
		_orderNiuDataParse.setData("deliveryMode", pickedDeliveryMode != null ? pickedDeliveryMode.getDeliveryMode() : "101100");
		// The payment mode comes from the stored payment info, which holds the default or the
		// last picked mode.
		_orderNiuDataParse.setData("paymentMode", ((PaymentModeInfo) _niuDataParser.getDataByKey("paymentModeInfo")).getPaymentMode());
		_orderNiuDataParse.setData("freightInfo", freightInfo != null ? freightInfo : null);
		_orderNiuDataParse.setData("invoiceInfo", invoiceInfo);

		// The notes are passed as the field's Editable, with no trimming and no null for blank
		// text.
		_orderNiuDataParse.setData("desc", vDesc.getText());

	}

	/**
	 * 
	 * 方法功能说明：手机号码验证
	 * 
	 */

	public void doVerifyForMobile(String mobile, View view) {
		// Only input starting with "1" is checked against the pattern; any other input keeps
		// bResult 0 and counts as valid. On failure the field turns red, a toast asks for valid
		// input and the method returns; otherwise, and also for empty input, the text is set to
		// the normal color. The view must be an EditText.
		String strRule;
		if (!TextUtils.isEmpty(mobile)) {
			int bResult = 0;
			if (mobile.startsWith("1"))
				strRule = "^(((13[0-9])|(14[0-9])|(15([0-3]|[5-9]))|(17[0-9])|(18[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";
			else
				strRule = "NOVERIFY";
			if (!strRule.equalsIgnoreCase("NOVERIFY"))
				bResult = VerifyUtils.verify(mobile, strRule);
			if (bResult < 0) {
				((EditText) view).setTextColor(this.getResources().getColor(R.color.flag_red));
				Toast.makeText(this, "请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG).show();
				return;
			}
		}
		((EditText) view).setTextColor(this.getResources().getColor(R.color.g1));
	}

	/**
	 * 
	 * 方法功能说明：核对提交信息
	 * 
	 */

	private void doCommit() {
		// Sends nothing unless ViewUtils.doVerify passes. Both submit buttons are disabled before
		// sending so a second tap can't send twice; setResultJsonData enables them again when the
		// reply is a failure.
		if (ViewUtils.doVerify(this)) {
			findViewById(R.id.btn_save_activity).setEnabled(false);
			findViewById(R.id.btnGo).setEnabled(false);
			switch (toGoodsAdd) {
			case GoodsAddActivity.NEWADDGOODS:
				// New goods with a price, private visibility and exactly one picked company first
				// ask whether to order directly from that company; every other case goes to
				// splitGoods.
				if (vPriceMode.isChecked() && vPrivateGoods.isChecked() && arrCompanys == 1)
					alertMessage(GoodsAddActivity.this, "您只向 " + companyName + " 发布该货源，需要直接下单吗?");
				else
					splitGoods();
				break;
			case GoodsAddActivity.LINETOGOODS:
			case GoodsAddActivity.VEHICLETOGOODS:
				findViewById(R.id.container).setVisibility(View.GONE);
				// Line and vehicle orders build a new 501 parser each time and send its data with
				// the matching 501 request.
				_orderNiuDataParse = new NiuDataParser(501);
				prepareOrderSubmitData();
				NiuAsyncHttp niuAsyncHttpOrderVehicle = new NiuAsyncHttp(501, this);
				niuAsyncHttpOrderVehicle.doCommunicate(_orderNiuDataParse.getData());
				break;
			}
		}
	}

	/**
	 * Offers to split the goods before a normal goods submit. The prompt appears only for heavy
	 * cargo not already split, a single cargo, a weight above 50, public goods, new goods and no
	 * vehicle quotation. Example: weight 60 opens the prompt, while 50 is submitted directly.
	 */
	public void splitGoods() {
		String valuationMode = (String) _niuDataParser.getDataByKey("valuationMode");
		Boolean isHeavy = valuationMode.equalsIgnoreCase(CargoInfo.VALUATION_MODE_HEAVY);
		Boolean splitPackage = (Boolean) _niuDataParser.getDataByKey("splitPackage");
		ArrayList<CargoInfo> arrCargoInfo = (ArrayList<CargoInfo>) _niuDataParser.getDataByKey("arrCargoInfo");
		Boolean isArrCargo = (arrCargoInfo != null && arrCargoInfo.size() > 1) ? false : true;
		String strCount = vWeightOrVolume.getEditContent();
		if (strCount == null || strCount.length() <= 0)
			strCount = "0";
		Double dCount = Double.valueOf(strCount);
		boolean publicGoods = (Boolean) _niuDataParser.getDataByKey("publicGoods");
		boolean vehicleQuotation = (Boolean) _niuDataParser.getDataByKey("vehicleQuotation");

		if (isHeavy && !splitPackage && isArrCargo && (dCount > 50) && publicGoods && !_bIsUpdate && !vehicleQuotation)
		{
			String goods_split = getResources().getString(R.string.msg_goods_split);
			alertSplitGoods(GoodsAddActivity.this, goods_split, dCount);
		} else {
			// Without the prompt the form is hidden, createOrder is stored as false, and the
			// prepared data is sent as goods.
			findViewById(R.id.container).setVisibility(View.GONE);
			isOrderDetail = false;
			_niuDataParser.setData("createOrder", isOrderDetail);
			prepareSubmitData();
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(201, GoodsAddActivity.this);
			niuAsyncHttp.doCommunicate(_niuDataParser.getData());
		}

	}

	/**
	 * Shows the split dialog through the application's single stored dialog; when one is already
	 * stored nothing opens. Each button that finishes dismisses the dialog and clears it so a
	 * later prompt can open.
	 */
	public void alertSplitGoods(Context context, String strMessage, final Double dCount) {

		if (NiuApplication.getInstance().getNiuDialog() == null) {
			NiuApplication.getInstance()
					.setNiuDialog(ViewUtils.showNiuDialog(context,
							context.getResources().getString(R.string.title_split_dialog), strMessage,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									// The entered split must be non-empty and no more than the
									// total weight; otherwise a toast appears and the dialog stays
									// open. Example: with a total of 60, entering 70 is refused
									// and 20 sends splitWeight 20.0 with isSplit true.
									String editText = NiuApplication.getInstance().getNiuDialog().getEditText();
									if (TextUtils.isEmpty(editText))
										Toast.makeText(GoodsAddActivity.this,
												getResources().getString(R.string.msg_split_goods_not_null),
												Toast.LENGTH_LONG).show();
									else if (Double.valueOf(editText) > dCount)
										Toast.makeText(GoodsAddActivity.this,
												getResources().getString(R.string.msg_split_goods), Toast.LENGTH_LONG)
												.show();
									else {
										isOrderDetail = false;
										_niuDataParser.setData("createOrder", isOrderDetail);
										// isSplit and splitWeight are stored after
										// prepareSubmitData and before getData(), so they are part
										// of the sent map.
										prepareSubmitData();
										_niuDataParser.setData("isSplit", true);
										_niuDataParser.setData("splitWeight",
												Double.valueOf((editText.toString().length() > 0) ? editText.toString()
														: "0"));
										NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(201, GoodsAddActivity.this);
										niuAsyncHttp.doCommunicate(_niuDataParser.getData());
										NiuApplication.getInstance().getNiuDialog().dismiss();
										NiuApplication.getInstance().setNiuDialog(null);
									}

								}
							}, context.getResources().getString(R.string.msg_btn_sure), new OnClickListener() {

								@Override
								public void onClick(View v) {

									// The other button sends the goods unsplit, without setting
									// isSplit or splitWeight.
									isOrderDetail = false;
									_niuDataParser.setData("createOrder", isOrderDetail);
									prepareSubmitData();
									NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(201, GoodsAddActivity.this);
									niuAsyncHttp.doCommunicate(_niuDataParser.getData());
									NiuApplication.getInstance().getNiuDialog().dismiss();
									NiuApplication.getInstance().setNiuDialog(null);

								}
							}, context.getResources().getString(R.string.msg_btn_split), true));
		}
	}

	/**
	 * Returns the activity's own parser, so writes through the result change what is later
	 * submitted.
	 */
	public NiuDataParser getNiuDataParser() {
		return _niuDataParser;
	}

	/**
	 * Asks whether to order directly from the one appointed company, using the application's
	 * single stored dialog; when a dialog is already stored nothing opens. Both buttons dismiss
	 * and clear the dialog.
	 */
	public void alertMessage(Context context, String strMessage) {

		if (NiuApplication.getInstance().getNiuDialog() == null) {
			NiuApplication.getInstance()
					.setNiuDialog(ViewUtils.showNiuDialog(context,
							context.getResources().getString(R.string.title_dialog), strMessage, new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Yes builds the goods and quotation objects and hands them,
									// the parser data and the type "goodsCreUdp2" to
									// OrderAddActivity, then closes this screen without sending
									// the goods request.
									isOrderDetail = true;
									_niuDataParser.setData("createOrder", isOrderDetail);
									prepareSubmitData();
									Intent intent = new Intent(GoodsAddActivity.this, OrderAddActivity.class);
									intent.putExtra("quotationInfo", _quotationInfo);
									intent.putExtra("goodsInfo", _goodsInfo);
									intent.putExtra("CONDITIONS", _niuDataParser.getData());
									intent.putExtra("Type", "goodsCreUdp2");
									startActivity(intent);
									finish();
									overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
									NiuApplication.getInstance().getNiuDialog().dismiss();
									NiuApplication.getInstance().setNiuDialog(null);

								}
							}, context.getResources().getString(R.string.msg_btn_yes), new OnClickListener() {

								@Override
								public void onClick(View v) {
									// No hides the form and sends the goods as a normal listing
									// with createOrder false.
									findViewById(R.id.container).setVisibility(View.GONE);
									isOrderDetail = false;
									_niuDataParser.setData("createOrder", isOrderDetail);

									prepareSubmitData();
									NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(201, GoodsAddActivity.this);
									niuAsyncHttp.doCommunicate(_niuDataParser.getData());

									NiuApplication.getInstance().getNiuDialog().dismiss();
									NiuApplication.getInstance().setNiuDialog(null);
								}
							}, context.getResources().getString(R.string.msg_btn_no), true));
		}
	}
}
