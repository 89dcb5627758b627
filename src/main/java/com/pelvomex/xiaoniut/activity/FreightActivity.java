/*
 * Shows or edits the freight charges of one order, depending on the intent extra Readonly. The
 * read layout lists price, count, subtotal, extra fees and total, plus an agree checkbox and
 * button. The edit layout recalculates totals as the user types, through calculateFeeDisplay and
 * prepareSubmitData. That path rewrites the shared FreightInfo and loads the request parser, so
 * the parser must exist before the edit views are built. Saving sends service 505; apply-settle
 * mode first makes sure a bank account is known, then sends settle request 1222, and
 * setResultJsonData returns the order ID to the caller.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.FeeEditAdapter;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.BankCardBindInfo;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.FeesInfo;
import com.pelvomex.xiaoniut.model.FreightInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.MiniListView;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 运价显示/编辑界面。 打开的界面分两种，一种是只读显示，另外一种是编辑提交。
 */
public class FreightActivity extends NiuBaseActivity implements
		View.OnClickListener {
	/**
	 * Request code for the company-update or bank-card screen started by doCommit; it is also
	 * passed to that screen as the fromActivity extra, and onActivityResult matches on it.
	 */
	private static final int REQUEST_CODE_BIND_FROM = 0;

	/**
	 * Request builder shared by prepareSubmitData and doSettleServiceData; it is created for
	 * service 505 only in edit mode, and doSettleServiceData replaces it with a 1222 builder.
	 */
	private NiuDataParser _niuDataParser = null;
	/**
	 * Freight data from the intent; prepareSubmitData overwrites its price, count, subtotal, fees
	 * and total, and the settle request sends it as it stands.
	 */
	private FreightInfo _freightInfo = null;

	private FeeEditAdapter _feeEditAdapter = null;

	private String _strOrderID = null; // 保存界面的时候需要，将数据带回上个界面。
	/**
	 * Sent as freightType; 1 picks the contract-amount title, and any other value, including the
	 * default -1, picks the settlement-amount title.
	 */
	private int _nAmountType = -1; // 结算金额，合同金额。
	private boolean _isReadonly = true; // 是只读模式还是编辑模式。
	private boolean _isShowBtn = false; // 是否显示确认按钮

	private boolean _isApplySettle = false;// 是否为申请结算操作
    private String _strUnit=null;
    private String _strCount=null;
    private String _priceDesc=null;
	/**
	 * One map per editable fee row, keyed FeesName and FeesValue; the same list backs
	 * FeeEditAdapter and is read back by prepareSubmitData.
	 */
	private ArrayList<HashMap<String, String>> _feeEditList = new ArrayList<HashMap<String, String>>();

	private LinearLayout menu_layout = null;
	private CheckBox checkBox = null;
	private Button btnAgreeClosing = null;
     private NiuDialog niuDialog=null;
	/**
	 * Set by onCreate when the company has a bank name and account, by a non-empty 1225 reply, or
	 * by a successful binding result; doCommit reads it to choose between settling and opening a
	 * binding screen.
	 */
	private boolean isBindBandCard = false; // 是否绑定银行卡，此参数决定是否直接申请结算。	
	/**
	 * Bank cards from the last 1225 reply; it is emptied before each refill so that cards are not
	 * duplicated.
	 */
	private	ArrayList<Object> _listData=new ArrayList<Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_strOrderID = getIntent().getStringExtra("orderID");
		_nAmountType = getIntent().getIntExtra("amountType", -1);
		_freightInfo = (FreightInfo) getIntent().getSerializableExtra(
				"FreightInfo"); // 运单的的运费信息。
		_isReadonly = getIntent().getBooleanExtra("Readonly", true);
		_isShowBtn = getIntent().getBooleanExtra("isShowBtn", false);
		_isApplySettle = getIntent().getBooleanExtra("isApplySettle", false);
        _strUnit=getIntent().getStringExtra("Unit");
        _strCount=getIntent().getStringExtra("Count");
        _priceDesc=getIntent().getStringExtra("priceDesc");
		// Only edit mode builds the 505 parser, which initViewWithEdit needs because its first
		// calculateFeeDisplay call writes into it.
		if (!_isReadonly) {
			_niuDataParser = new NiuDataParser(505);
		}
        if(_isApplySettle){
            // Organisations count as bound when both company bank fields are filled in; natural
            // persons must ask the server for their bound cards, and the reply arrives in
            // setResultJsonData as service 1225.
            if(!NiuApplication.getInstance().getUserInfo().getCompanyInfo()
                    .getOrgType()
                    .equalsIgnoreCase(CompanyInfo.natural_person)){
                String companyBankName = NiuApplication.getInstance()
                        .getUserInfo().getCompanyInfo().getOpeningBank();
                String companyBankAccount = NiuApplication.getInstance()
                        .getUserInfo().getCompanyInfo().getBankAccount();
                if (!TextUtils.isEmpty(companyBankName)
                        && !TextUtils.isEmpty(companyBankAccount)) {
                    isBindBandCard = true;
                }
            }else{
                doServiceData();

            }}

		if (_isReadonly) {
			setContentView(R.layout.activity_freight_read);
			initViewWithRead();
		} else {
			setContentView(R.layout.activity_freight_edit);
			initViewWithEdit();
		}
        TextView activity_title=(TextView)findViewById(R.id.activity_title);
        if(_nAmountType==1){ // 显示合同金额
            activity_title.setText(getResources().getString(R.string.desc_hetongjine));
        }else{ // 显示结算金额
            activity_title.setText(getResources().getString(R.string.desc_jiesuanjine));
        }



	}

	/**
	 * 只读界面的初始化设置
	 */
	private void initViewWithRead() {
		menu_layout = (LinearLayout) findViewById(R.id.menu_layout);
		if (_isShowBtn) {
			menu_layout.setVisibility(View.VISIBLE);
		} else {
			menu_layout.setVisibility(View.GONE);
		}
		checkBox = (CheckBox) findViewById(R.id.chkItem);
		btnAgreeClosing = (Button) findViewById(R.id.btnAgreeClosing);
		// Agreeing is possible only while the checkbox is ticked; both start cleared, so the
		// button starts disabled.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					btnAgreeClosing.setEnabled(true);
				} else {
					btnAgreeClosing.setEnabled(false);
				}
			}
		});
		checkBox.setChecked(false);
		btnAgreeClosing.setEnabled(false);
		btnAgreeClosing.setOnClickListener(this);

		((NiuItem) findViewById(R.id.Freight)).setDescTextColor(R.color.g1);
		((NiuItem) findViewById(R.id.Count)).setDescTextColor(R.color.g1);

		((NiuItem) findViewById(R.id.Freight)).setExtContentMoney(DisplayUtils
				.getDecimalFormatStr(_freightInfo.getPrice(), 2));
        // The count label follows the unit: tons and kilograms show weight, cubic meters show
        // volume, and any other unit shows quantity.
        if(_strUnit.equalsIgnoreCase("吨")|| _strUnit.equalsIgnoreCase("千克")){
            ((NiuItem) findViewById(R.id.Count)).setDesc("重量");
        }else if(_strUnit.equalsIgnoreCase("立方米")){
            ((NiuItem) findViewById(R.id.Count)).setDesc("体积");
        }else{
            ((NiuItem) findViewById(R.id.Count)).setDesc("数量");
        }
		((NiuItem) findViewById(R.id.Count)).setExtContent(_strCount);
		((NiuItem) findViewById(R.id.SubTotal)).setExtContentMoney(DisplayUtils
				.getDecimalFormatStr(_freightInfo.getSubtotal(), 2));

		// 添加各项附加费用

		ArrayList<FeesInfo> arrFeesInfo = _freightInfo.getArrFeesInfo();
		// Each fee row is inserted after the previous one, starting below SubTotal, so the fees
		// keep their list order between subtotal and total.
		View appendToView = findViewById(R.id.SubTotal);
		if (arrFeesInfo != null) {
			for (int i = 0; i < arrFeesInfo.size(); i++) {
				FeesInfo feesInfo = arrFeesInfo.get(i);
				String strDesc = DisplayUtils.getDecimalFormatStrDisplay(feesInfo.getFeesAmount());
				// A fee that formats to an empty string gets no currency sign.
				if(!TextUtils.isEmpty(strDesc)){
					strDesc = "￥" + strDesc;
				}
				appendToView = ViewUtils.appendNiuItem(this, appendToView, null,
					feesInfo.getFeesDesc(), strDesc);
				((TextView) ((NiuItem) appendToView)._extContent)
						.setTextColor(getResources().getColor(R.color.money));
				// The last fee row hides its divider line.
				if (i + 1 == arrFeesInfo.size()) {
					((NiuItem) appendToView).setLineVisibility(View.GONE);
				}
			}
		}

		String _total = DisplayUtils.getDecimalFormatStr(_freightInfo.getTotal(),2);
        if(!TextUtils.isEmpty(_priceDesc)){
            ((NiuItem) findViewById(R.id.Total)).setContent(getResources().getString(R.string.desc_dispatch_total)+_priceDesc);
        }
		((NiuItem) findViewById(R.id.Total)).setExtContentMoney(_total);
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
	}

	/**
	 * 编辑模式下的初始化
	 */
	private void initViewWithEdit() {
		((NiuItem) findViewById(R.id.Freight)).setExtContent(getResources()
				.getString(R.string.desc_yuan) +"/"+ _strUnit);
		((NiuItem) findViewById(R.id.Freight)).setEditContent(DisplayUtils
				.getDecimalFormatStr(_freightInfo.getPrice(),2));

		((EditText) ((NiuItem) findViewById(R.id.Freight))._edit)
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Recalculates only for usable input: a lone "." is skipped, and so is a
						// leading zero not followed by a point. For example, "05" is skipped while
						// "0.5" and "12" recalculate.
						if (!s.toString().trim().substring(0).equals(".")) {
							if (s.toString().startsWith("0")
									&& s.toString().trim().length() > 1) {
								if (!s.toString().substring(1, 2).equals(".")) {
									return;
								}

							}

						} else {
							return;
						}
						calculateFeeDisplay();
					}
				});

        if(_strUnit.equalsIgnoreCase("吨")|| _strUnit.equalsIgnoreCase("千克")){
            ((NiuItem) findViewById(R.id.Count)).setDesc("重量");
        }else if(_strUnit.equalsIgnoreCase("立方米")){
            ((NiuItem) findViewById(R.id.Count)).setDesc("体积");
        }else{
            ((NiuItem) findViewById(R.id.Count)).setDesc("数量");
        }
		((NiuItem) findViewById(R.id.Count)).setExtContent(_strUnit);
		((NiuItem) findViewById(R.id.Count)).setEditContent(_strCount);

		((EditText) ((NiuItem) findViewById(R.id.Count))._edit)
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Partial count input such as "." makes Double.valueOf throw inside
						// prepareSubmitData; the exception is swallowed and the totals keep their
						// last values.
						try {
							calculateFeeDisplay();
						} catch (NumberFormatException e) {
							// 数量尚未输入完整，暂不计算
						}
					}
				});

		MiniListView mlvFeeEdit = (MiniListView) findViewById(R.id.mlvFeeEdit);
		mlvFeeEdit.setVisibility(View.VISIBLE);
		findViewById(R.id.AddFee).setVisibility(View.VISIBLE);
		findViewById(R.id.AddFee).setOnClickListener(this);
		_feeEditAdapter = new FeeEditAdapter(this, _feeEditList);
		mlvFeeEdit.setAdapter(_feeEditAdapter);

		// 加载原始费用数据到EditList中
		ArrayList<FeesInfo> arrFeesInfo = _freightInfo.getArrFeesInfo();
		// Each existing fee becomes an editable row. Its amount is stored as text from
		// doubleValue, so 10 becomes "10.0".
		if (arrFeesInfo != null) {
			for (int i = 0; i < arrFeesInfo.size(); i++) {
				FeesInfo feesInfo = arrFeesInfo.get(i);
				HashMap<String, String> hmFeesInfo = new HashMap<String, String>();
				hmFeesInfo.put("FeesName", feesInfo.getFeesDesc());
				hmFeesInfo.put("FeesValue",
						String.valueOf(feesInfo.getFeesAmount().doubleValue()));
				_feeEditList.add(hmFeesInfo);
			}
		}
		_feeEditAdapter.notifyDataSetChanged();
        if(!TextUtils.isEmpty(_priceDesc)){
            ((NiuItem) findViewById(R.id.Total)).setContent(getResources().getString(R.string.desc_dispatch_total)+_priceDesc);
        }
		// Fills in the subtotal and total for the loaded values before the user edits anything.
		calculateFeeDisplay();

		findViewById(R.id.btn_cancel_activity).setOnClickListener(this);
		findViewById(R.id.btn_save_activity).setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_save_activity || v.getId()==R.id.btnSave) {
			doCommit();
		} else if (v.getId() == R.id.btn_cancel_activity
				|| v.getId() == R.id.btn_back_activity) {
			finish();
			overridePendingTransition(R.anim.slide_none,
					R.anim.slide_right_out);
		} else if (v.getId() == R.id.AddFee) {
			// Adds a blank row. prepareSubmitData skips it until both its name and its value are
			// filled in.
			_feeEditList.add(new HashMap<String, String>());
			_feeEditAdapter.notifyDataSetChanged();
		} else if (v.getId() == R.id.btnAgreeClosing) {
			 // Returns the intent unchanged with RESULT_OK, which signals that the user accepted
			 // the shown amounts.
			 setResult(RESULT_OK, getIntent());
			finish();
			overridePendingTransition(R.anim.slide_none,
					R.anim.slide_right_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful binding marks the card as bound and offers to settle straight away through
		// the dialog.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_BIND_FROM) {
			isBindBandCard = true;
			String str = getResources().getString(R.string.desc_bind_card_succ);
			alertMessage(this, str);

		}
	}

	/**
	 * Shows a confirm dialog only when NiuApplication holds none. OK sends the settle request, and
	 * either button dismisses the dialog and clears the shared reference so that later dialogs can
	 * appear.
	 */
	public void alertMessage(Context context, String strMessage) {
		if (NiuApplication.getInstance().getNiuDialog() == null) {
			NiuApplication
					.getInstance()
					.setNiuDialog(
							ViewUtils
									.showNiuDialog(
											context,
											context.getResources().getString(
													R.string.title_dialog),
											strMessage,
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													doSettleServiceData();
													NiuApplication
															.getInstance()
															.getNiuDialog()
															.dismiss();
													NiuApplication.getInstance()
															.setNiuDialog(null);
												}
											},
											context.getResources().getString(
													R.string.msg_btn_ok),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													NiuApplication.getInstance()
															.getNiuDialog()
															.dismiss();
													NiuApplication.getInstance()
															.setNiuDialog(null);
												}
											},
											context.getResources().getString(
													R.string.msg_btn_cancel),
											true));
		}
	}

	private boolean doVerify() {
		boolean bResult = true;
		return bResult;
	}

	/**
	 * A body code of zero or more counts as success. Any service other than 1225 is taken as a
	 * save or settle reply. Apply-settle returns the order ID at once, and a plain save first
	 * shows a success dialog.
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {

		JsonObject jsonBody = null;

		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
			if (nService != 1225) {
				if (_isApplySettle) {

					getIntent().putExtra("orderID", _strOrderID);
					setResult(RESULT_OK, getIntent());
					finish();
				} else {
					niuDialog = ViewUtils.showNiuDialog(
							FreightActivity.this,
							getResources().getString(R.string.title_dialog),
							getResources()
									.getString(R.string.msg_freight_succ),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
                                    getIntent().putExtra("orderID", _strOrderID);
                                    setResult(RESULT_OK, getIntent());
                                    finish();
									niuDialog.dismiss();
								}
							}, getResources().getString(R.string.msg_btn_ok),
							null, null, false);
				}

			}else	{ // 获取到绑定的银行卡列表。
			// A null content leaves the bound flag and card list untouched.
			if (!(jsonBody.get("content") instanceof JsonNull)) {
				JsonObject jsonContent = (JsonObject) jsonBody.get("content");
				ArrayList<?> resultListData;
				if (nService == 1225) {
					JsonArray jsonArray = (JsonArray) jsonContent.get("arrBankCardBindInfo");
					resultListData = Utils.getListFromJson(jsonArray,new TypeToken<ArrayList<BankCardBindInfo>>(){}.getType());
						if (_listData != null) {
							_listData.removeAll(_listData);
						}
					if (resultListData != null && resultListData.size() > 0) { // 如果已绑定了银行卡
						_listData.addAll(resultListData);
						isBindBandCard = true;
				}}}}
              }
                else {
			 // Failed bank-list lookups stay silent; only save and settle failures show the server
			 // message.
			 if(nService!=1225) {
                 ViewUtils.alertMessage(this, jsonBody);
             }
		}
       // Re-enables the save buttons after any save or settle reply, since doCommit disables them
       // before settling.
       if(nService!=1225) {
           findViewById(R.id.btn_save_activity).setEnabled(true);
           findViewById(R.id.btnSave).setEnabled(true);
       }
	}
	private void doServiceData() {
		// Local builder for service 1225; it leaves the shared _niuDataParser unchanged.
		NiuDataParser _niuDataParser = new NiuDataParser(1225);
		_niuDataParser.setData("bindUserID", NiuApplication
				.getInstance().getCurrentUserID());
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(
				1225,
				FreightActivity.this);
		niuAsyncHttp.doCommunicate(_niuDataParser
				.getData());
	}
	private void doSettleServiceData() {
		// Sends the FreightInfo without calling prepareSubmitData first, so it carries the values
		// from the last recalculation.
		_niuDataParser = new NiuDataParser(1222);
		_niuDataParser.setData("orderID", _strOrderID);
		_niuDataParser.setData("freightInfo", _freightInfo);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(
				1222,
                FreightActivity.this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}
	private void doCommit() {
		if (doVerify()) {
			// In apply-settle mode, a known account settles directly with both save buttons
			// disabled. Otherwise organisations go to company update and natural persons to card
			// binding, and the result returns in onActivityResult.
			if(_isApplySettle){ // 如果是申请结算，则判断是否绑定银行卡，如果绑定了银行卡则直接调用接口申请结算，否则才跳转到绑卡界面。
				if (isBindBandCard){
					findViewById(R.id.btn_save_activity).setEnabled(false);
					findViewById(R.id.btnSave).setEnabled(false);
					doSettleServiceData();
					}
				else {
					Intent intent;
					if (!NiuApplication.getInstance().getUserInfo()
							.getCompanyInfo().getOrgType()
							.equalsIgnoreCase(CompanyInfo.natural_person)) {
						intent = new Intent(FreightActivity.this,
								CompanyUpdateActivity.class);
					} else {
						intent = new Intent(FreightActivity.this,
								BindBankCardActivity.class);
					}
					intent.putExtra("fromActivity", REQUEST_CODE_BIND_FROM);
					startActivityForResult(intent, REQUEST_CODE_BIND_FROM);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			}else{
			// A plain save rebuilds the request from the current fields before sending 505.
			prepareSubmitData();
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(
					505, this);
			niuAsyncHttp.doCommunicate(_niuDataParser.getData());}
		}
	}

	/**
	 * 组合提交到网络的数据
	 */
	public void prepareSubmitData() {
		String strPrice = ((NiuItem) findViewById(R.id.Freight))
				.getEditContent();
		// Empty fields count as zero, so clearing the price gives a subtotal of 0 instead of an
		// exception.
		if(TextUtils.isEmpty(strPrice)){
			strPrice="0";
		}
		Double dPrice = Double.valueOf(strPrice);

		_strCount = ((NiuItem) findViewById(R.id.Count)).getEditContent();
		Double dCount = Double.valueOf(TextUtils.isEmpty(_strCount) ? "0" : _strCount);


		double dTotal = dCount.doubleValue() * dPrice.doubleValue();

		_freightInfo.setPrice(dPrice);
		_freightInfo.setCount(dCount);
		_freightInfo.setSubtotal(dTotal);

		ArrayList<FeesInfo> arrFeesInfo = new ArrayList<FeesInfo>();
		// Only rows with both a name and a value are sent and added to the total. For example,
		// price 12.5 and count 4 give a subtotal of 50, and fees of 10 and 5.5 make the total
		// 65.5.
		for (int i = 0; i < _feeEditList.size(); i++) {
			String strFeesName = _feeEditList.get(i).get("FeesName");
			String strFeesValue = _feeEditList.get(i).get("FeesValue");
			if (strFeesName != null && strFeesName.length() > 0
					&& strFeesValue != null && strFeesValue.length() > 0) {
				FeesInfo feesInfo = new FeesInfo();
				feesInfo.setFeesDesc(strFeesName);
				feesInfo.setFeesAmount(Double.valueOf(strFeesValue).doubleValue());
						arrFeesInfo.add(feesInfo);
						dTotal +=Double.valueOf(strFeesValue).doubleValue();
			}
		}
		_freightInfo.setArrFeesInfo(arrFeesInfo);
		_freightInfo.setTotal(dTotal);

		_niuDataParser.setData("orderID", _strOrderID);
		_niuDataParser.setData("freightType", Integer.valueOf(_nAmountType));
		_niuDataParser.setData("freightInfo", _freightInfo);

	}
/*   计算合计、总计
 *  合计=运费*单量
 *  总计=Σ(运费清单) + 合计*/
	public void calculateFeeDisplay() {
		// Runs on every accepted keystroke, so the FreightInfo and the request data always match
		// the fields on screen.
		prepareSubmitData();

		((NiuItem) findViewById(R.id.SubTotal))
				.setExtContentMoney(DisplayUtils
						.getDecimalFormatStrDisplay(_freightInfo.getSubtotal()));
		((NiuItem) findViewById(R.id.Total)).setExtContentMoney(DisplayUtils
				.getDecimalFormatStrDisplay(_freightInfo.getTotal()));

	}
	
	
}
