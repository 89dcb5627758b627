/*
 * Builds the screen for creating or editing a freight quotation on one goods listing, then sends
 * it. onCreate reads the goods and an optional existing quotation from the Intent, seeds a
 * NiuDataParser built with 205, and calls initView to fill and wire the fields. Each edit to the
 * weight/volume or price field runs calculateFeeDisplay, which calls prepareSubmitData to rewrite
 * the cargo, party, freight and description entries in the parser and then redraws the fee summary
 * from them. doCommit validates, refreshes the parser the same way and posts its data through
 * NiuAsyncHttp. setResultJsonData closes the screen on a non-negative reply code, or restores the
 * form and shows an alert.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.FeeDisplayAdapter;
import com.pelvomex.xiaoniut.databridge.FeeEditAdapter;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.CentreAbstractInfo;
import com.pelvomex.xiaoniut.model.DeliveryModeInfo;
import com.pelvomex.xiaoniut.model.FeesInfo;
import com.pelvomex.xiaoniut.model.FreightInfo;
import com.pelvomex.xiaoniut.model.GoodsInfo;
import com.pelvomex.xiaoniut.model.InvoiceInfo;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.model.QuotationInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.MiniListView;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every handler here shares the parser as its single store of submit data, so reading and writing
 * happen in the order the methods call each other.
 */
public class GoodsQuoteAddActivity extends NiuBaseActivity implements View.OnClickListener {
    /**
     * Passed to getDictSelectedItem when the delivery-mode row is tapped, and matched again in
     * onActivityResult.
     */
    private final int REQUEST_CODE_DELIVERY_MODE = 1;
    private final int REQUEST_CODE_DEPART_CENTRE_SELECT = 2;
    private final int REQUEST_CODE_ARRIVE_CENTRE_SELECT = 3;

    /**
     * True when a QuotationInfo came in the Intent. It selects biz type 4, restores the
     * description, keeps the existing freight ID and returns the unchanged Intent on success.
     */
    private boolean _bIsUpdate = false;

    private NiuDataParser _niuDataParser = null;
    private GoodsInfo _goodsInfo = null;
    /**
     * Delivery-mode codes the picker may offer, copied from the goods' own list at the end of
     * initView.
     */
    ArrayList<String> _arrDeliveryModeInfoRange = new ArrayList<String>();

    /**
     * Rows of the read-only summary: the freight subtotal, one row per extra fee, then the grand
     * total. The list is cleared and rebuilt on every calculateFeeDisplay.
     */
    private ArrayList<HashMap<String, String>> _feeDisplayList = new ArrayList<HashMap<String, String>>();
    /**
     * Editable extra-fee rows keyed "FeesName" and "FeesValue". AddFee appends an empty map, and
     * prepareSubmitData ignores any row that lacks either value.
     */
    private ArrayList<HashMap<String, String>> _feeEditList = new ArrayList<HashMap<String, String>>();
    private FeeEditAdapter _feeEditAdapter = null;
    private FeeDisplayAdapter _feeDisplayAdapter = null;
    private DeliveryModeInfo _deliveryModeInfo = null;
    private CentreAbstractInfo _departCentreAbstractInfo = null;
    private CentreAbstractInfo _arriveCentreAbstractInfo = null;
    private LinkmanInfo _consignorInfo = null;
    private LinkmanInfo _consigneeInfo = null;
    /**
     * Quantity cap read from the count cargo with argument 4; doCommit refuses any entered
     * quantity above it.
     */
    private String _strMaxQ = null;
    /**
     * Fallback weight or volume, sent in place of the field text whenever that field is hidden.
     */
    private String _strMaxWeightOrVolume = null;
    /**
     * Label suffix added to both freight rows of the summary; only invoice type 103103 sets it,
     * otherwise it stays null and nothing is appended.
     */
    private String strPriceInfos = null;
    /**
     * Amount biz type handed to DisplayUtils and the CargoInfo getters. It is -1 until initView
     * sets it to 4 when updating or 3 when creating.
     */
    int nAmountBizType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_quote_add);
        ((TextView)findViewById(R.id.activity_title)).setText(getTitle());
        findViewById(R.id.btn_cancel_activity).setOnClickListener(this);
        findViewById(R.id.btn_save_activity).setOnClickListener(this);

        // The goods is needed on both paths, because each branch below dereferences it without a
        // null check.
        _goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
        _niuDataParser = new NiuDataParser(205);
        QuotationInfo quotationInfo = (QuotationInfo) getIntent().getSerializableExtra("quotationInfo");
        // Edit path: the parser, both parties and the delivery mode are taken from the existing
        // quotation rather than from the goods.
        if(quotationInfo != null) {
            _bIsUpdate = true;
            _niuDataParser.initData(quotationInfo);
            _consignorInfo = quotationInfo.getConsignorInfo();
            _consigneeInfo = quotationInfo.getConsigneeInfo();
            _deliveryModeInfo = quotationInfo.getDeliveryModeInfo();
            // The goods ID is stored so it is included in the submit and available to the
            // create-path result in setResultJsonData.
            _niuDataParser.setData("goodsID", _goodsInfo.getGoodsID());
        } else {
            ArrayList<DeliveryModeInfo> arrDeliveryModeInfo = _goodsInfo.getArrDeliveryModeInfo();
            // A single allowed mode is preselected; with zero or several, the screen starts from a
            // new DeliveryModeInfo with code 101100.
            if(arrDeliveryModeInfo.size() == 1) {
                _deliveryModeInfo = arrDeliveryModeInfo.get(0);
            } else {
                _deliveryModeInfo = new DeliveryModeInfo();
                _deliveryModeInfo.setDeliveryMode("101100");
            }
            _consignorInfo = _goodsInfo.getConsignorInfo();
            _consigneeInfo = _goodsInfo.getConsigneeInfo();
            // Create path: the parser is seeded from the goods' default data.
            _niuDataParser.initDataByDefaultData(_goodsInfo);
        }

        // Must run last, since initView reads the parser and _deliveryModeInfo prepared above.
        initView();
    }

    /**
     * Fills every field from the parser and the goods, attaches the recalculating watchers and fee
     * adapters, and sets the picker range. It draws the first summary only when fees are editable.
     */
    private void initView() {
        if(_bIsUpdate) {
            nAmountBizType = 4;
        } else {
            nAmountBizType = 3;
        }

        // arrCargoInfo is used without a null check (size and get(0) below), so the parser must
        // always hold it.
        ArrayList<CargoInfo> arrCargoInfo = (ArrayList<CargoInfo>)_niuDataParser.getDataByKey("arrCargoInfo");
        FreightInfo freightInfo = (FreightInfo)_niuDataParser.getDataByKey("freightInfo");
        CargoInfo cargoInfo = (CargoInfo)_niuDataParser.getDataByKey("countCargoInfo");

        if(_bIsUpdate) {
            String desc = (String)_niuDataParser.getDataByKey("desc");
            ((NiuItem)findViewById(R.id.tv_desc)).setEditContent(TextUtils.isEmpty(desc)?null:desc);
        }

        MiniListView mlvFeeDisplay = (MiniListView)findViewById(R.id.mlvFeeDisplay);
        _feeDisplayAdapter = new FeeDisplayAdapter(this, _feeDisplayList);
        mlvFeeDisplay.setAdapter(_feeDisplayAdapter);

        String valuationMode = _goodsInfo.getValuationMode();
        // The field text and _strMaxWeightOrVolume come from the same call with argument 3, so the
        // field starts at the stored maximum. Argument 4 feeds the quantity cap and 2 feeds the
        // header line.
        String weightOrVolumeStr = DisplayUtils.getCountDesc(cargoInfo, nAmountBizType, 3, false);
        _strMaxQ = DisplayUtils.getCountDesc(cargoInfo, nAmountBizType, 4, false);
        _strMaxWeightOrVolume = DisplayUtils.getCountDesc(cargoInfo, nAmountBizType, 3, false);
        String cargoAmountStr = DisplayUtils.getCountDesc(cargoInfo, nAmountBizType, 2, false);

        ((TextView)findViewById(R.id.tv_CargoAmount)).setText(getResources().getString(R.string.desc_chengyunhuowu) + "：" + (TextUtils.isEmpty(cargoAmountStr) ? "" : cargoAmountStr));
        // equals is called on the goods' valuation mode, so it must be non-null. LIGHT labels the
        // field as volume with volume units; any other mode uses weight.
        if(valuationMode.equals(CargoInfo.VALUATION_MODE_LIGHT)) {
            ((NiuItem)findViewById(R.id.WeightOrVolume)).setDesc(getResources().getString(R.string.desc_chengyun_tiji));
            ((NiuItem)findViewById(R.id.WeightOrVolume)).setExtContent(cargoInfo != null ? cargoInfo.getDisplayVolumeUnit(nAmountBizType) : "");
            ((NiuItem)findViewById(R.id.WeightOrVolume)).setEditContent(TextUtils.isEmpty(weightOrVolumeStr) ? "" : weightOrVolumeStr);
        } else {
            ((NiuItem)findViewById(R.id.WeightOrVolume)).setDesc(getResources().getString(R.string.desc_chengyun_zhongliang));
            ((NiuItem)findViewById(R.id.WeightOrVolume)).setExtContent(cargoInfo != null ? cargoInfo.getDisplayWeightUnit(nAmountBizType) : "");
            ((NiuItem)findViewById(R.id.WeightOrVolume)).setEditContent(TextUtils.isEmpty(weightOrVolumeStr) ? "" : weightOrVolumeStr);
        }
        ((EditText)((NiuItem)findViewById(R.id.WeightOrVolume))._edit).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateFeeDisplay();
            }
        });

        /** 处理货物数量 **/
        if(arrCargoInfo.size() > 1 || !_goodsInfo.getSplitPackage() || _goodsInfo.getVehicleQuotation()) {
            ((NiuItem)findViewById(R.id.WeightOrVolume)).setEditEnabled(false);
            ((NiuItem)findViewById(R.id.Quantity)).setEditEnabled(false);
            ((NiuItem) findViewById(R.id.WeightOrVolume)).setVisibility(View.GONE);
            ((NiuItem) findViewById(R.id.Quantity)).setVisibility(View.GONE);
        } else {
            ((NiuItem)findViewById(R.id.WeightOrVolume)).setEditEnabled(true);
            ((NiuItem)findViewById(R.id.Quantity)).setEditEnabled(true);
            ((NiuItem)findViewById(R.id.Quantity)).setDesc(getResources().getString(R.string.desc_chengyun_shuliang));
            ((NiuItem)findViewById(R.id.Quantity)).setExtContent(arrCargoInfo.get(0).getDisplayQuantityUnit(nAmountBizType));
            ((NiuItem)findViewById(R.id.Quantity)).setEditContent(DisplayUtils.getAmountDesc(arrCargoInfo, nAmountBizType, 4, false));
        }

        // Codes 101103 and 101102 set isDeliveryCentre; 101101 and 101102 set isDestinationCentre,
        // so 101102 sets both. prepareSubmitData checks these flags before choosing which party
        // info to send.
        if("101103".equals(_deliveryModeInfo.getDeliveryMode()) || "101102".equals(_deliveryModeInfo.getDeliveryMode())) {
            _niuDataParser.setData("isDeliveryCentre", true);
        }

        if("101101".equals(_deliveryModeInfo.getDeliveryMode()) || "101102".equals(_deliveryModeInfo.getDeliveryMode())) {
            _niuDataParser.setData("isDestinationCentre", true);
        }

        // A missing invoice, or any type other than 103103, leaves strPriceInfos null.
        InvoiceInfo invoiceInfo = _goodsInfo.getInvoiceInfo();
        if(invoiceInfo != null) {
            switch (invoiceInfo.getInvoiceType()) {
                case "103103":
                    strPriceInfos = "（" + getResources().getString(R.string.desc_price_includes_tax) + "）";
                    break;
                default:
                    break;
            }
        }

        // For a vehicle quotation the price field is a total in yuan. Otherwise it is a unit price
        // in yuan per volume or weight unit of the first cargo line.
        if(_goodsInfo.getVehicleQuotation()){
            ((NiuItem)findViewById(R.id.Freight)).setDesc(getResources().getString(R.string.desc_zongjia));
            ((NiuItem)findViewById(R.id.Freight)).setExtContent(getResources().getString(R.string.desc_yuan));
        } else if(valuationMode.equals(CargoInfo.VALUATION_MODE_LIGHT)) {
            ((NiuItem)findViewById(R.id.Freight)).setDesc(getResources().getString(R.string.desc_light_cargo_unit_price));
            ((NiuItem)findViewById(R.id.Freight)).setExtContent(getResources().getString(R.string.desc_yuan) + "/" + arrCargoInfo.get(0).getDisplayVolumeUnit(nAmountBizType));
        } else {
            ((NiuItem)findViewById(R.id.Freight)).setDesc(getResources().getString(R.string.desc_heavy_cargo_unit_price));
            ((NiuItem)findViewById(R.id.Freight)).setExtContent(getResources().getString(R.string.desc_yuan) + "/" + arrCargoInfo.get(0).getDisplayWeightUnit(nAmountBizType));
        }

        ((EditText)((NiuItem)findViewById(R.id.Freight))._edit).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is not yet a number, so the recalculation is skipped until a digit
                // follows.
                if(s.toString().trim().substring(0).equals(".")) {
                    return;
                }
                // A leading zero followed by anything but a dot skips recalculation: "05" returns
                // early, while "0", "0." and "0.5" go on to calculateFeeDisplay.
                if(s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if(!s.toString().substring(1, 2).equals(".")) {
                        return;
                    }
                }
                calculateFeeDisplay();
            }
        });

        // Prefills with two decimals: the subtotal for a vehicle quotation, the unit price
        // otherwise. This text change already fires the watcher above.
        if(freightInfo != null) {
            if(_goodsInfo.getVehicleQuotation()){
                ((NiuItem)findViewById(R.id.Freight)).setEditContent(DisplayUtils.getDecimalFormatStr(freightInfo.getSubtotal(), 2));
            } else {
                ((NiuItem)findViewById(R.id.Freight)).setEditContent(DisplayUtils.getDecimalFormatStr(freightInfo.getPrice(), 2));
            }
        }
        // Price mode 117100 locks the price and hides the fee area. _feeEditAdapter is then never
        // created and no AddFee listener is attached.
        if(_goodsInfo.getPriceMode().equals("117100")) {
            ((NiuItem)findViewById(R.id.Freight)).setEditEnabled(false);
            findViewById(R.id.feeLayout).setVisibility(View.GONE);
        } else {
            MiniListView mlvFeeEdit = (MiniListView)findViewById(R.id.mlvFeeEdit);
            mlvFeeEdit.setVisibility(View.VISIBLE);
            findViewById(R.id.AddFee).setVisibility(View.VISIBLE);
            findViewById(R.id.AddFee).setOnClickListener(this);
            _feeEditAdapter = new FeeEditAdapter(this, _feeEditList);
            mlvFeeEdit.setAdapter(_feeEditAdapter);

            ArrayList<FeesInfo> arrFeesInfo;
            if(freightInfo != null) {
                arrFeesInfo = freightInfo.getArrFeesInfo();
            } else {
                arrFeesInfo = new ArrayList<FeesInfo>();
            }
            // Existing fees become edit rows, with the amount written via String.valueOf(double),
            // so 12.5 is stored as "12.5".
            if(arrFeesInfo != null && arrFeesInfo.size() > 0) {
                for(int i = 0; i < arrFeesInfo.size(); i++) {
                    FeesInfo feesInfo = arrFeesInfo.get(i);
                    HashMap<String, String> hmFeesInfo = new HashMap<String, String>();
                    hmFeesInfo.put("FeesName", feesInfo.getFeesDesc());
                    hmFeesInfo.put("FeesValue", String.valueOf(feesInfo.getFeesAmount().doubleValue()));
                    _feeEditList.add(hmFeesInfo);
                }
            }
            _feeEditAdapter.notifyDataSetChanged();

            // Draws the first summary so it shows before any edit is made.
            calculateFeeDisplay();
        }

        // Each allowed mode code becomes a string in the picker range, in the goods' order.
        ArrayList<DeliveryModeInfo> arrDeliveryModeInfo = _goodsInfo.getArrDeliveryModeInfo();
        for(int i = 0; i < arrDeliveryModeInfo.size(); i++) {
            _arrDeliveryModeInfoRange.add(String.valueOf(arrDeliveryModeInfo.get(i).getDeliveryMode()));
        }

        findViewById(R.id.DeliveryMode).setOnClickListener(this);
        findViewById(R.id.btnGo).setOnClickListener(this);
    }

    /**
     * Rebuilds the summary from the freight that prepareSubmitData has just written, so each call
     * also overwrites parser state. For example, price 10 and count 3 with one fee of 5 gives the
     * rows 30.00, 5.00 and 35.00: always the fee count plus two rows.
     */
    public void calculateFeeDisplay() {
        prepareSubmitData();
        _feeDisplayList.clear();
        FreightInfo freightInfo = (FreightInfo)_niuDataParser.getDataByKey("freightInfo");

        HashMap<String, String> hmFreight = new HashMap<String, String>();
        hmFreight.put("FeesName", getResources().getString(R.string.desc_yunfei) + (TextUtils.isEmpty(strPriceInfos)?"":strPriceInfos));
        hmFreight.put("FeesValue", DisplayUtils.getDecimalFormatStr(freightInfo.getSubtotal(), 2));
        _feeDisplayList.add(hmFreight);

        ArrayList<FeesInfo> arrFeesInfo = freightInfo.getArrFeesInfo();
        for(int i = 0; i < arrFeesInfo.size(); i++) {
            FeesInfo feesInfo = arrFeesInfo.get(i);
            hmFreight = new HashMap<String, String>();
            hmFreight.put("FeesName", feesInfo.getFeesDesc());
            hmFreight.put("FeesValue", DisplayUtils.getDecimalFormatStr(feesInfo.getFeesAmount(), 2));
            _feeDisplayList.add(hmFreight);
        }

        hmFreight = new HashMap<String, String>();
        hmFreight.put("FeesName", getResources().getString(R.string.desc_yunfeiheji) + (TextUtils.isEmpty(strPriceInfos)?"":strPriceInfos));
        hmFreight.put("FeesValue", DisplayUtils.getDecimalFormatStr(freightInfo.getTotal(), 2));
        _feeDisplayList.add(hmFreight);
        _feeDisplayAdapter.notifyDataSetChanged();
    }

    /**
     * The reply counts as success when body.code is zero or more. Editing returns the original
     * Intent; creating adds the parser's goodsID so the caller can find the new entry.
     */
    public void setResultJsonData(JsonObject resultData) {
        JsonObject jsonBody = null;
        if (resultData != null) {
            jsonBody = (JsonObject) resultData.get("body");
        }
        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
            if (_bIsUpdate) {
                setResult(RESULT_OK, getIntent());
                finish();
                overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
            } else {
                Intent intent = getIntent();
                intent.putExtra("goodsID", (String)_niuDataParser.getDataByKey("goodsID"));
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
            }
        } else {
            // Re-shows the container that doCommit hid, then alerts with the body, which may be
            // null when the reply had none.
            findViewById(R.id.container).setVisibility(View.VISIBLE);
            ViewUtils.alertMessage(this, jsonBody);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a choice returns null data, and that leaves the state unchanged.
        if(data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_DELIVERY_MODE:
                HashMap<String, Object> hmResult = (HashMap<String, Object>)data.getSerializableExtra("DICT_CHECKED_ITEM");
                // The shared DeliveryModeInfo is changed in place, and the parser entry set in
                // prepareSubmitData points to it. Both centre flags are recomputed here, so a flag
                // can go back to false, which initView never does.
                _deliveryModeInfo.setDeliveryMode((String)hmResult.get("dict_id"));
                _deliveryModeInfo.setDeliveryModeDesc((String)hmResult.get("dict_name"));
                _niuDataParser.setData("isDeliveryCentre", "101103".equals(_deliveryModeInfo.getDeliveryMode()) || "101102".equals(_deliveryModeInfo.getDeliveryMode()));
                _niuDataParser.setData("isDestinationCentre", "101101".equals(_deliveryModeInfo.getDeliveryMode()) || "101102".equals(_deliveryModeInfo.getDeliveryMode()));
                ((NiuItem)findViewById(R.id.DeliveryMode)).setExtContent((String)hmResult.get("dict_name"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGo:
                doCommit();
                break;
            case R.id.DeliveryMode:
                ((NiuApplication)getApplication()).getDictSelectedItem(this, true, "delivery_mode", _arrDeliveryModeInfoRange, _deliveryModeInfo.getDeliveryMode() != null ? _deliveryModeInfo.getDeliveryMode().toString() : null, REQUEST_CODE_DELIVERY_MODE);
                break;
            case R.id.btn_cancel_activity:
                // Cancel hands back the unchanged Intent with RESULT_CANCELED and slides the
                // screen down.
                setResult(RESULT_CANCELED, getIntent());
                finish();
                overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
                break;
            case R.id.btn_save_activity:
                doCommit();
                break;
            case R.id.AddFee:
                // A blank row is added for the adapter to edit; it is left out of the submit until
                // both name and value are filled.
                HashMap<String, String> hmFee = new HashMap<String, String>();
                _feeEditList.add(hmFee);
                _feeEditAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Runs ViewUtils.doVerify first, then compares quantity and cap as doubles: entering "12" with
     * a cap of "10" raises the overflow alert and stops. An empty quantity or cap skips the check.
     */
    private void doCommit() {
        if (ViewUtils.doVerify(this)) {
            String quantity = ((NiuItem)findViewById(R.id.Quantity)).getEditContent();
            if(!TextUtils.isEmpty(quantity) && !TextUtils.isEmpty(_strMaxQ)
                    && Double.valueOf(quantity) > Double.valueOf(_strMaxQ)) {
                ViewUtils.alertMessage(this, getResources().getString(R.string.msg_qutote_amount_overflow));
                return;
            }

            // The form is hidden while the request is pending, and setResultJsonData shows it
            // again on failure.
            findViewById(R.id.container).setVisibility(View.GONE);
            // Refreshes the parser from the current fields so getData carries the latest values.
            prepareSubmitData();
            NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(205, this);
            niuAsyncHttp.doCommunicate(_niuDataParser.getData());
        }
    }

    /**
     * Copies the form into the parser: cargo amounts under slot 4, the count cargo, delivery mode,
     * consignor and consignee, a freshly computed FreightInfo and the description.
     */
    public boolean prepareSubmitData() {
        ArrayList<CargoInfo> arrCargoInfo = (ArrayList<CargoInfo>)_niuDataParser.getDataByKey("arrCargoInfo");
        CargoInfo countCargoInfo = (CargoInfo)_niuDataParser.getDataByKey("countCargoInfo");
        boolean isTotal = _goodsInfo.getIsTotal();
        // One cargo line takes its values from the visible fields or from the stored fallbacks.
        // isTotal zeroes only the weight or volume here, while the loop for several lines zeroes
        // the quantity as well.
        if(arrCargoInfo.size() == 1) {
            CargoInfo cargoInfo = arrCargoInfo.get(0);
            boolean isWeightOrVolumeVisible = ((NiuItem) findViewById(R.id.WeightOrVolume)).getVisibility() == View.VISIBLE;
            boolean isQuantity = ((NiuItem) findViewById(R.id.Quantity)).getVisibility() == View.VISIBLE;
            if(cargoInfo.getValuationMode().equalsIgnoreCase(CargoInfo.VALUATION_MODE_LIGHT)) {
                cargoInfo.setVolume(4,
                        isTotal ? 0 : Utils.DoubleValueOf(isWeightOrVolumeVisible ? ((NiuItem) findViewById(R.id.WeightOrVolume)).getEditContent() : _strMaxWeightOrVolume));
            } else {
                cargoInfo.setWeight(4,
                        isTotal ? 0 : Utils.DoubleValueOf(isWeightOrVolumeVisible ? ((NiuItem) findViewById(R.id.WeightOrVolume)).getEditContent() : _strMaxWeightOrVolume));
            }
            cargoInfo.setQuantity(4,
                    Utils.LongValueOf(isQuantity?((NiuItem)findViewById(R.id.Quantity)).getEditContent():DisplayUtils.getAmountDesc(arrCargoInfo, 3, 4, false)));
        } else {
            for (int i = 0;i < arrCargoInfo.size(); i++) {
                CargoInfo cargoInfo = arrCargoInfo.get(i);
                if(cargoInfo.getValuationMode().equalsIgnoreCase(CargoInfo.VALUATION_MODE_LIGHT)) {
                    cargoInfo.setVolume(4, isTotal?0:Utils.DoubleValueOf(cargoInfo.getVolume(nAmountBizType)));
                } else {
                    cargoInfo.setWeight(4, isTotal?0:Utils.DoubleValueOf(cargoInfo.getWeight(nAmountBizType)));
                }
                cargoInfo.setQuantity(4, isTotal?0:Utils.LongValueOf(cargoInfo.getDisplayQuantity(nAmountBizType)));
            }
        }

        // The count cargo always receives the form values, with no isTotal zeroing.
        if(countCargoInfo != null) {
            boolean isWeightOrVolumeVisible = ((NiuItem) findViewById(R.id.WeightOrVolume)).getVisibility() == View.VISIBLE;
            boolean isQuantity = ((NiuItem) findViewById(R.id.Quantity)).getVisibility() == View.VISIBLE;
            if (countCargoInfo.getValuationMode().equalsIgnoreCase(CargoInfo.VALUATION_MODE_LIGHT)) {
                countCargoInfo.setVolume(4, Utils.DoubleValueOf(isWeightOrVolumeVisible ? ((NiuItem) findViewById(R.id.WeightOrVolume)).getEditContent() : _strMaxWeightOrVolume));
            } else {
                countCargoInfo.setWeight(4, Utils.DoubleValueOf(isWeightOrVolumeVisible ? ((NiuItem) findViewById(R.id.WeightOrVolume)).getEditContent() : _strMaxWeightOrVolume));
            }
            countCargoInfo.setQuantity(4, Utils.LongValueOf(isQuantity ? ((NiuItem) findViewById(R.id.Quantity)).getEditContent() : DisplayUtils.getCountDesc(countCargoInfo, 3, 4, false)));
        }

        _niuDataParser.setData("countCargoInfo", countCargoInfo);
        _niuDataParser.setData("deliveryModeInfo", _deliveryModeInfo);
        // When a centre flag is set, the party's address is replaced by the centre's address, but
        // only when centre info exists. Otherwise the parser's party entry is left as it was.
        if((Boolean)_niuDataParser.getDataByKey("isDeliveryCentre")) {
            if(_departCentreAbstractInfo != null) {
                _consignorInfo.setAddressInfo(_departCentreAbstractInfo.getAddressInfo());
                _niuDataParser.setData("consignorInfo", _consignorInfo);
            }
        } else {
            _niuDataParser.setData("consignorInfo", _consignorInfo);
        }
        if((Boolean)_niuDataParser.getDataByKey("isDestinationCentre")) {
            if(_arriveCentreAbstractInfo != null) {
                _consigneeInfo.setAddressInfo(_arriveCentreAbstractInfo.getAddressInfo());
                _niuDataParser.setData("consigneeInfo", _consigneeInfo);
            }
        } else {
            _niuDataParser.setData("consigneeInfo", _consigneeInfo);
        }

        // A new FreightInfo is built on every call. When updating, it keeps the ID of the current
        // parser freight, which after the first call is the previous rebuilt copy carrying the
        // same ID.
        FreightInfo freightInfo = new FreightInfo();
        if(_bIsUpdate) {
            String freightInfoID = ((FreightInfo)_niuDataParser.getDataByKey("freightInfo")).getFreightID();
            freightInfo.setFreightID(freightInfoID);
        }

        double dPrice = Utils.DoubleValueOf(((NiuItem) findViewById(R.id.Freight)).getEditContent());
        // The count is always read from the weight/volume field, even when the field is hidden;
        // its text then still holds the initView prefill.
        double dCount = Utils.DoubleValueOf(((NiuItem) findViewById(R.id.WeightOrVolume)).getEditContent());
        freightInfo.setPrice(dPrice);
        freightInfo.setCount(dCount);
        double dTotal = 0d;
        // A vehicle quotation makes the entered price the subtotal. Otherwise subtotal is price
        // times count, for example 12.5 × 4 = 50.
        if(_goodsInfo.getVehicleQuotation()){
            dTotal = dPrice;
            freightInfo.setSubtotal(dPrice);
        } else {
            dTotal = dPrice * dCount;
            freightInfo.setSubtotal(dTotal);
        }
        ArrayList<FeesInfo> arrFeesInfo = new ArrayList<FeesInfo>();
        // Only rows with both a non-empty name and a non-empty value are kept, and each value is
        // added to the total: a subtotal of 50 with fees of 5 and 3 gives 58.
        for(int i = 0; i < _feeEditList.size(); i++) {
            String strFeesName = (String)_feeEditList.get(i).get("FeesName");
            String strFeesValue = (String)_feeEditList.get(i).get("FeesValue");
            if(strFeesName != null && strFeesName.length() > 0) {
                if(strFeesValue != null && strFeesValue.length() > 0) {
                    FeesInfo feesInfo = new FeesInfo();
                    feesInfo.setFeesDesc(strFeesName);
                    feesInfo.setFeesAmount(Utils.DoubleValueOf(strFeesValue));
                    arrFeesInfo.add(feesInfo);
                    dTotal += Utils.DoubleValueOf(strFeesValue);
                }
            }
        }

        freightInfo.setArrFeesInfo(arrFeesInfo);
        freightInfo.setTotal(dTotal);

        _niuDataParser.setData("freightInfo", freightInfo);
        String desc = ((NiuItem)findViewById(R.id.tv_desc)).getEditContent();
        // An empty description is stored as null rather than an empty string.
        _niuDataParser.setData("desc", TextUtils.isEmpty(desc)?null:desc);

        return false;
    }
}
