/*
 * Shows the dispatch list through NiuListActivity, set up with service 605 and the list view's id
 * in a Bundle passed to super.onCreate. An orderID extra adds ORDER_ID to that Bundle, hides
 * search and changes the request code used for detail screens. A TRIGGER_EVENT extra makes onStart
 * open one follow-up screen a single time. Row taps open trace detail when BIZ is "TRACE" and
 * dispatch detail otherwise.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.model.DispatchAbstractInfo2;

public class DispatchListActivity extends NiuListActivity implements View.OnClickListener {

	//Constants
	public static final String ACTIVITY_FROM = "DispatchListActivity";
	
	/* 记录当前Activity的实例对象 */
	public static DispatchListActivity instance = null;
	
	//Data
	private String _strBiz = null;
	private String _strTriggerEvent = null;
    /**
     * True when an orderID extra was given; it hides the search button and picks request code 2
     * for detail screens.
     */
    private boolean _bFromOrder = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		/* 构建业务参数列表 */
		
		_strBiz = getIntent().getStringExtra("BIZ");
		_strTriggerEvent = getIntent().getStringExtra("TRIGGER_EVENT");
		
		// The Bundle handed to super.onCreate is built here in place of the saved state, and
		// carries the service code, the list view's id and, when present, the order ID.
		Bundle bd = new Bundle();
		bd.putInt("SERVICE", 605);
		bd.putInt("LIST_VIEW_ID", R.id.dispatch_list);
		
        String strOrderID = getIntent().getStringExtra("orderID");
        if(!TextUtils.isEmpty(strOrderID)){
        	bd.putString("ORDER_ID", strOrderID);
        	_bFromOrder = true;
        }
		//ListActivity规定的成员变量，子类实现onCreate(Bundle状态包)方法 并调用super.onCreate()方法；
		//在super的onCreate()方法中完成基类初始化设置
		super.onCreate(bd);
		
		// Set only after the base setup, so the static field holds the latest created instance.
		instance = this;

		/* 支行版不能排车只能运单下单由调度排车 */
		
		if(NiuApplication.getInstance().getBranchVersion() == 1){
			this.findViewById(R.id.btn_add_activity).setVisibility(View.GONE);
		}else
		{
			this.findViewById(R.id.btn_add_activity).setVisibility(View.VISIBLE);
			
		}

		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		findViewById(R.id.btn_add_activity).setOnClickListener(this);
		
		if(_bFromOrder) {
			findViewById(R.id.btn_search_activity).setVisibility(View.GONE);
		} 
        else 
        {
			findViewById(R.id.btn_search_activity).setOnClickListener(this);

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each branch clears the event before launching, so onStart running again on return does
		// not open the same screen twice.
		if(_strTriggerEvent != null) {
			if(_strTriggerEvent.equalsIgnoreCase("CREATE_DISPATCH")) {
				_strTriggerEvent = null;
				Intent intent = new Intent(this, DispatchAddActivity.class);
				intent.putExtra("ACTIVITY_FROM", ACTIVITY_FROM);
				startActivityForResult(intent, 1);
			} else if(_strTriggerEvent.equalsIgnoreCase("DISPATCH_DETAIL")) {
				_strTriggerEvent = null;
				Intent intent = new Intent(this, DispatchDetailActivity.class);
				
				intent.putExtra("dispatchID", this.getIntent().getStringExtra("DISPATCH_ID"));
				startActivityForResult(intent, 1);	
			} else if(_strTriggerEvent.equalsIgnoreCase("DISPATCH_STATUS_UPD")) {
				_strTriggerEvent = null;
				
				// DISPATCH_ABSTRACT_INFO must be in the intent; its ID and status go to the detail
				// screen together with the DISPATCH_STATUS_UPD trigger.
				DispatchAbstractInfo2 dispatchAbstractInfo = 
					(DispatchAbstractInfo2)this.getIntent().getSerializableExtra("DISPATCH_ABSTRACT_INFO");
				
				Intent intent = new Intent(this, DispatchDetailActivity.class);
				intent.putExtra("TRIGGER_EVENT", "DISPATCH_STATUS_UPD");
				intent.putExtra("dispatchID", dispatchAbstractInfo.getDispatchID());
				intent.putExtra("DISPATCH_STATUS", dispatchAbstractInfo.getDispatchStatus());
				startActivityForResult(intent, 1);
			} 
		}
	}
	
	/* **************************** callback **************************** */
	
	@Override	
	public void onListItemClick(AdapterView<?> adapterView, View view, int position, long rowId){
		
		Intent intent = null;
		// The tapped position is one ahead of the list data index, so tapping position 1 opens
		// entry 0.
		if(_strBiz != null && _strBiz.equalsIgnoreCase("TRACE")) {
	        intent = new Intent(this, TraceDetailActivity.class);
	        intent.putExtra("ABSTRACT_DISPATCH_INFO", (DispatchAbstractInfo2)getListData().get(position - 1));
		} else {
				intent = new Intent(this, DispatchDetailActivity.class);	
				intent.putExtra("dispatchID", ((DispatchAbstractInfo2)_listData.get(position - 1)).getDispatchID());
		}
		// Detail screens opened from the order-filtered list use request code 2, otherwise 1.
		if(_bFromOrder){
			startActivityForResult(intent,2);
		}else
        {
        	startActivityForResult(intent,1);
        }

		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()) {
			case R.id.btn_add_activity: {
				Intent intent = new Intent(this, DispatchAddActivity.class);
				// Sends "DispatchListActivityAdd" without waiting for a result, unlike the onStart
				// path, which sends plain "DispatchListActivity" with request code 1.
				intent.putExtra("ACTIVITY_FROM", ACTIVITY_FROM+"Add");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
			}
				break;
			case R.id.btn_back_activity: {
				finish();
			    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
				break;
			case R.id.btn_search_activity: {
				Intent intent = new Intent(this, DispatchSearchActivity.class);
				// The list's current NiuDataParser goes to the search screen as CONDITIONS under
				// request code 11; onActivityResult here only delegates to the base class.
				intent.putExtra("CONDITIONS", getNiuDataParser());
				startActivityForResult(intent, 11);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			}
			break;
		}
	}
}
