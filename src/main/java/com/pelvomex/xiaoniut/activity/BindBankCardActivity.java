/*
 * Lets the user enter or edit a bank card binding: bank, cardholder name, card number, bank city
 * and opening branch. Unless the screen is launched with fromActivity equal to SETTLE, onCreate
 * asks the server for the current user's existing binding (service 1225). The first record
 * returned fills the fields and switches the screen into update mode. Bank and city choices come
 * back through onActivityResult and are stored as codes in a submit parser for service 1224, next
 * to the typed fields. On submit, a new binding is posted directly, while an update is handed to
 * SecureVerifyActivity; server replies arrive in setResultJsonData, keyed by service number.
 */
package com.pelvomex.xiaoniut.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.BankCardBindInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.EmptyLayout;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;
import java.util.HashMap;

public class BindBankCardActivity extends NiuBaseActivity implements
		OnClickListener {
	
	public static final int SETTLE = 0;
	/**
	 * Static, so it is shared by every instance; onCreate overwrites it from the intent, and it is
	 * -1 when the extra is missing.
	 */
	public static int toBindBankCard = -1;//绑定银行卡的目的
	
	/**
	 * Parser for the 1225 lookup; doServiceData builds a new one on each call.
	 */
	private NiuDataParser _niuDataParser = null;
	/**
	 * Submit parser for service 1224. It collects bankcode and bankCityCode from the pickers and
	 * userName, bankAccount and openingBank from prepareSubmitData.
	 */
	private NiuDataParser niuDataParser = null;
	private ArrayList<Object> _listData = new ArrayList<Object>();
	private BankCardBindInfo bankCardBindInfo = null;
	private NiuItem bankName;
	private NiuItem bankCardName;
	private NiuItem bankCardNumber;
	private NiuItem bankCardAddress;
	private NiuItem bank_deposit;
	private Button btnNext;
	/**
	 * True only after pullDataToView has loaded a non-null binding. It selects the update path in
	 * doCommit and enables the bank preselection in onClick.
	 */
	private boolean _bIsUpdate = false;
	
    private static NiuDialog niuDialog = null;

	
	/**
	 * Request codes that onActivityResult uses to tell apart the two pickers and the verify
	 * screen.
	 */
	private static final int ACTIVITY_BIND_BANK_CARD = 3;
	
	private static final int REQUEST_CODE_BANK = 1;
	private static final int REQUEST_CODE_CITY_BANK_CARD = 2;
	private EmptyLayout mErrorLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bind_bankcard);
		toBindBankCard = getIntent().getIntExtra("fromActivity", -1);
		
		initView();
		niuDataParser = new NiuDataParser(1224);
		// In the SETTLE flow the lookup is skipped, so the fields start empty and _bIsUpdate stays
		// false.
		if(toBindBankCard != SETTLE) {
			doServiceData();
		}
	}
	
	private void initView() {
		TextView activity_title = (TextView)findViewById(R.id.activity_title);		
		activity_title.setText(getTitle());
		
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller gets RESULT_OK only in the SETTLE flow and only once a binding has
				// been loaded; every other back press finishes without setting a result.
				if(_bIsUpdate && toBindBankCard== SETTLE) {
					setResult(Activity.RESULT_OK, getIntent());
				}
				finish();
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
			}
		});
		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
		if(toBindBankCard != SETTLE) {
			// The error layout keeps state 2 until setResultJsonData sets it to 4 on any reply.
			mErrorLayout.setErrorType(2);
		}
		
		bankName = (NiuItem)findViewById(R.id.bankName);
		bankCardName = (NiuItem)findViewById(R.id.bankCardName);
		bankCardNumber = (NiuItem)findViewById(R.id.bankCardNumber);
		bankCardAddress = (NiuItem)findViewById(R.id.bankCardAddress);
		bank_deposit = (NiuItem)findViewById(R.id.bank_deposit);
		btnNext = (Button)findViewById(R.id.btnNext);
		
		bankName.setOnClickListener(this);
		bankCardAddress.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}
	
	private void pullDataToView() {
		String strBankName = null;
		String username = null;
		String bankAccount = null;
		String bankCity = null;
		String openingBank = null;
		// Reset first, so a null binding leaves the screen in new-binding mode.
		_bIsUpdate = false;
		if(bankCardBindInfo!=null) {
			_bIsUpdate = true;
			strBankName = bankCardBindInfo.getBankName();
			username = bankCardBindInfo.getUserName();
			bankAccount = bankCardBindInfo.getBankAccount();
			bankCity = bankCardBindInfo.getBankCity();
			openingBank = bankCardBindInfo.getOpeningBank();
			// Seeds the submit parser from the loaded binding. In update mode, onClick later reads
			// its bankcode key to preselect the bank.
			niuDataParser.initData(bankCardBindInfo);
		}

		bankName.setExtContent(TextUtils.isEmpty(strBankName)?"":strBankName);
		bankCardName.setEditContent(TextUtils.isEmpty(username)?"":username);
		bankCardNumber.setEditContent(TextUtils.isEmpty(bankAccount)?"":bankAccount);
		bankCardAddress.setExtContent(TextUtils.isEmpty(bankCity)?"":DisplayUtils.getCityShortName(bankCity));
		bank_deposit.setEditContent(TextUtils.isEmpty(openingBank)?"":openingBank);
	}
	
	
	private void doServiceData() {

		_niuDataParser = new NiuDataParser(1225);
		// The lookup is keyed only by the current user's ID.
		_niuDataParser.setData("bindUserID", NiuApplication.getInstance().getCurrentUserID());
		
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1225,this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
		
	}
	
	public void setResultJsonData(JsonObject resultData, int nService) {
		// Any reply, including a failed or null one, sets the layout to state 4.
		mErrorLayout.setErrorType(4);
		JsonObject jsonBody = null;
        if(null != resultData) {           
        jsonBody = (JsonObject)resultData.get("body");
        }
        
        // A body code of 0 or more counts as success. A null reply or a negative code goes to
        // ViewUtils.alertMessage, which may receive a null body.
        if(null != jsonBody && jsonBody.get("code").getAsInt() >= 0){
            JsonObject jsonContent = null;
	        // A JSON null content ends handling silently, with no message.
	        if (!(jsonBody.get("content") instanceof JsonNull)) {
	            jsonContent = (JsonObject) jsonBody.get("content");
		        if(nService == 1225) {
		        	
		        	JsonArray jsonArray = (JsonArray) jsonContent.get("arrBankCardBindInfo");
		        	
		             ArrayList<?> resultListData = Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<BankCardBindInfo>>(){}.getType());
		            if(_listData != null) {
		            	// The list is cleared before refilling. If the new result is empty, the
		            	// earlier bankCardBindInfo is kept and the fields are not refreshed.
		            	_listData.removeAll(_listData);
		            }
		             if(resultListData != null && resultListData.size() > 0){
		                 _listData.addAll(resultListData);
		                 // Only the first record is used; for example, if two bindings come back,
		                 // only index 0 is shown.
		                 bankCardBindInfo = (BankCardBindInfo) _listData.get(0);
		                 pullDataToView();
		             }	        	
		        } else if(nService == 1224){
		        	// A successful new binding shows a dialog whose OK button reloads the binding,
		        	// which in turn puts the screen into update mode.
		        	alertMessage(BindBankCardActivity.this, getResources().getString(R.string.msg_bind_bank_card_success));
		        }
	        }
        } else {
        	ViewUtils.alertMessage(this, jsonBody);
        }		
	}
	
	/**
	 * Only one dialog is held at a time through NiuApplication; if one is already stored, this
	 * call shows nothing.
	 */
	public void alertMessage(Context context, String strMessage) {
		
		if(NiuApplication.getInstance().getNiuDialog() == null) {
			NiuApplication.getInstance().setNiuDialog(ViewUtils.showNiuDialog(context, context.getResources().getString(R.string.title_dialog), strMessage, 
					new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	doServiceData();
                	NiuApplication.getInstance().getNiuDialog().dismiss();
                	// Clearing the application's slot lets the next alertMessage call show a
                	// dialog again.
                	NiuApplication.getInstance().setNiuDialog(null);
                }
            }, context.getResources().getString(R.string.msg_btn_ok), null, null, true));
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// A picker closed without returning data is ignored.
		if(data != null) {
			switch(requestCode) {
				case REQUEST_CODE_BANK:
					@SuppressWarnings("unchecked")
					HashMap<String, Object> hmValuationMode = (HashMap<String, Object>)data.getSerializableExtra("DICT_CHECKED_ITEM");
					// The dict_id code goes to the submit parser, while dict_name is only
					// displayed.
					niuDataParser.setData("bankcode", hmValuationMode.get("dict_id"));
					bankName.setExtContent((String)hmValuationMode.get("dict_name"));
					break;
				case REQUEST_CODE_CITY_BANK_CARD:
					// The city code is submitted, and the name is shown in its short form.
					niuDataParser.setData("bankCityCode", data.getStringExtra("CITY_CODE"));
					bankCardAddress.setExtContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
					break;
				case ACTIVITY_BIND_BANK_CARD:
					// resultCode is not checked: any non-null data returned from the verify screen
					// shows the modify-success dialog.
					alertMessage(BindBankCardActivity.this, getResources().getString(R.string.msg_modify_bank_card_success));
					break;					
				default:
					break;
			}
		}

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.bankName:
				((NiuApplication) getApplication()).getDictSelectedItem(this, true,
						"bank_code",!_bIsUpdate?"":niuDataParser.getDataByKey("bankcode").toString() ,
						REQUEST_CODE_BANK);
				break;
			case R.id.bankCardAddress:
				((NiuApplication) getApplication()).getCity(this, 3, REQUEST_CODE_CITY_BANK_CARD);
				break;
			case R.id.btnNext:
				doCommit();
				break;
			default:
				break;
		}
	}

	public void prepareSubmitData() {
		// Bank and city reach the parser as codes from onActivityResult, so only the three typed
		// fields are copied here.
		bankName.getExtContentText();		
		String username = bankCardName.getEditContent();
		String bankAccount = bankCardNumber.getEditContent();
		bankCardAddress.getExtContentText();
		String openingBank = bank_deposit.getEditContent();
		
		niuDataParser.setData("userName", username);
		niuDataParser.setData("bankAccount", bankAccount);
		niuDataParser.setData("openingBank", openingBank);
	}
	
	private void doCommit() {
		if (doVerify()){
			prepareSubmitData();
			// A new binding posts 1224 directly, and the reply comes back through
			// setResultJsonData.
			if(!_bIsUpdate) {
				NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1224,this);
				niuAsyncHttp.doCommunicate(niuDataParser.getData());
			} else {
				// An update goes through SecureVerifyActivity, which receives the whole submit
				// parser under CONDITIONS.
				Intent intent = new Intent(this, SecureVerifyActivity.class);
				intent.putExtra("CONDITIONS", niuDataParser);
				startActivityForResult(intent, ACTIVITY_BIND_BANK_CARD);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}
	}
	
	/**
	 * Fields are checked in screen order, and only the first empty one produces a toast; for
	 * example, with a bank chosen but no name, only the name toast shows and false is returned.
	 */
	private boolean doVerify() {
		String strBankName = bankName.getExtContentText();		
		String username = bankCardName.getEditContent();
		String bankAccount = bankCardNumber.getEditContent();
		String bankCity = bankCardAddress.getExtContentText();
		String openingBank = bank_deposit.getEditContent();

		boolean isVerify = true;
		
		if(TextUtils.isEmpty(strBankName)) {
			Toast.makeText(this, "银行不能为空!", Toast.LENGTH_LONG).show();
			isVerify = false;
		} else if(TextUtils.isEmpty(username)) {
			Toast.makeText(this, "持卡人姓名不能为空!", Toast.LENGTH_LONG).show();
			isVerify = false;
		} else if(TextUtils.isEmpty(bankAccount)) {
			Toast.makeText(this, "卡号不能为空!", Toast.LENGTH_LONG).show();
			isVerify = false;
		} else if(TextUtils.isEmpty(bankCity)) {
			Toast.makeText(this, "开户省市不能为空!", Toast.LENGTH_LONG).show();
			isVerify = false;
		} else if(TextUtils.isEmpty(openingBank)) {
			Toast.makeText(this, "开户行不能为空!", Toast.LENGTH_LONG).show();
			isVerify = false;
		} 
		
		return isVerify;
	}
		
}
