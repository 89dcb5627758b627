/*
 * Builds one dispatch from the cargo records handed over in the intent as a NiuDataParser. The
 * user picks a vehicle and a driver in selector screens, a departure time, and one arrival time
 * for each distinct consignee city. initTimeComponents reads the records once and builds
 * _arrDestinationTime, the per-city list that both the ListView adapter and the commit check read.
 * On commit, each record gets the vehicle, driver and both times written into its own map, and the
 * record list is sent with service code 603. setResultJsonData then opens the dispatch list or
 * shows the returned message.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.utils.SelectDateTimePopWin;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.AddressInfo;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.DriverAbstractInfo;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;
import java.util.HashMap;

public class DispatchCreatorActivity extends NiuBaseActivity implements View.OnClickListener{
	//Constants
	private static final int REQUEST_CODE_VEHICLE_SELECTOR = 1;
	/**
	 * Request codes given to startActivityForResult; onActivityResult switches on them to tell
	 * whether a vehicle or a driver came back.
	 */
	private static final int REQUEST_CODE_DRIVER_SELECTOR = 2;

	//Data
	private NiuDataParser _niuDataParser = null;
	/**
	 * Both stay null until the matching selector returns a result, and doCommit reads their IDs.
	 */
	private DriverAbstractInfo _driverAbstractInfo = null;
	private VehicleAbstractInfo2 _vehicleAbstractInfo = null;
	/**
	 * Departure time as text in the "yyyy-MM-dd HH:mm" pattern passed to the picker; null until
	 * one is picked.
	 */
	private String _strDeliveryTime = null;
	//目的地接货时间变量
	private ArrayList<HashMap<String, String>> _arrDestinationTime = new ArrayList<HashMap<String, String>>();
	//UI
	private ListView _destinationListview = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispatch_creator);
		String activity_from = this.getIntent().getStringExtra("ACTIVITY_FROM");
		// The caller is matched after trimming and ignoring case, so " orderdetailactivity" also
		// gets the back-title header and the visible amount line; any other caller gets the
		// cancel/next header with the amount hidden.
		if(!TextUtils.isEmpty(activity_from) && activity_from.trim().equalsIgnoreCase("OrderDetailActivity"))
		{
			findViewById(R.id.header_back_title).setVisibility(View.VISIBLE);
			findViewById(R.id.header_cancel_title_next).setVisibility(View.GONE);
			findViewById(R.id.dispatch_amount_tv).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_back_activity).setOnClickListener(this);
			
		}
		else
        {
			findViewById(R.id.header_back_title).setVisibility(View.GONE);
			findViewById(R.id.header_cancel_title_next).setVisibility(View.VISIBLE);
			findViewById(R.id.dispatch_amount_tv).setVisibility(View.GONE);
        }
		TextView activity_title = (TextView)findViewById(R.id.activity_title);
		activity_title.setVisibility(View.VISIBLE);
		activity_title.setText(R.string.title_dispatch_creator);
		
		// The parser must be read before initTimeComponents runs, since that method reads its
		// records straight away.
		_niuDataParser = (NiuDataParser)getIntent().getSerializableExtra("ARR_NIU_DATA_PARSER");
		
		initTimeComponents();
		//事件监听
		findViewById(R.id.vehicle_selector).setOnClickListener(this);
		findViewById(R.id.driver_selector).setOnClickListener(this);
		findViewById(R.id.delivery_time).setOnClickListener(this);
		findViewById(R.id.btnCreateDispatch).setOnClickListener(this);	
		findViewById(R.id.btn_forward_activity).setOnClickListener(this);
		findViewById(R.id.btn_backward_activity).setOnClickListener(this);
	}

	private void initTimeComponents(){
		// Entry 0 must exist: its cargo count and consignor city fill the amount line and the
		// departure row, whatever the other entries hold.
		ArrayList<HashMap<String, Object>> arrData = _niuDataParser.getArrData();
		//此单数量信息
		CargoInfo countCargoInfo = (CargoInfo)arrData.get(0).get("countCargoInfo");
		String cargoAmount = DisplayUtils.getCountDesc(countCargoInfo, 6, 2, false);
		((TextView)findViewById(R.id.dispatch_amount_tv)).setText("选择了1票货，共"+cargoAmount);
		//出发城市
		LinkmanInfo consignorInfo = (LinkmanInfo)arrData.get(0).get("consignorInfo");
		((NiuItem)findViewById(R.id.delivery_time)).setDesc(getResources().getString(R.string.desc_cong) + DisplayUtils.getCityShortName(consignorInfo.getAddressInfo().getCityShortName()));

		_destinationListview = (ListView)findViewById(R.id.listView);
		// The adapter keeps no copy of its own; getCount and getView read _arrDestinationTime
		// directly, so the city rows added by the loop below are what the list shows.
		DestinationAdapter destinationAdapter = new DestinationAdapter(this);
		_destinationListview.setAdapter(destinationAdapter);
		//选择接货时间
		_destinationListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// position is captured so the picker's callback writes the chosen time into the
			// matching _arrDestinationTime entry and shows it on the tapped row.
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				
				new SelectDateTimePopWin(DispatchCreatorActivity.this, "", findViewById(R.id.container),"yyyy-MM-dd HH:mm"){
					public void returnDate(String date) {
						_arrDestinationTime.get(position).put("destinationDate", date);
						((NiuItem)view).setExtContent(date);
					}
				};
			}
		});

		
		// Collapses the consignee cities to one row each, compared by city code ignoring case,
		// keeping first-seen order. Example: records bound for codes A, B, a give two rows, A and
		// B, and both A records later share one arrival time.
		for(int i=0;i<arrData.size();i++){
			LinkmanInfo consigneeInfo = (LinkmanInfo)arrData.get(i).get("consigneeInfo");
			AddressInfo addressInfo = consigneeInfo.getAddressInfo();
			
			// 按城市去重
			boolean exist = false;
			for(int j=0;j<_arrDestinationTime.size();j++){
				if(_arrDestinationTime.get(j).get("cityCode").equalsIgnoreCase(addressInfo.getCityCode())){
					exist = true;
					break;
				}
			}
			
			if(!exist){
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("cityCode",addressInfo.getCityCode());
				hashMap.put("cityName",DisplayUtils.getCityShortName(addressInfo.getCityShortName()));
				_arrDestinationTime.add(hashMap);
			}
		}
	}
	
	/**
	 * Reply handler: takes the "body" object, and a non-negative "code" counts as success. On
	 * success it opens DispatchListActivity, pops DispatchAddActivity from the application's
	 * activity manager and finishes this screen; otherwise the body is passed to
	 * ViewUtils.alertMessage.
	 */
	public void setResultJsonData(JsonObject resultData) {
		JsonObject js = null;
		if(resultData!=null){
			js = (JsonObject)resultData.get("body");
		} 
		if (js != null && js.get("code").getAsInt() >= 0) {
			final JsonObject jsContent = (js.get("content") instanceof JsonNull) ? null : (JsonObject)js.get("content");
			
			String strDispatchBatchID = jsContent.get("dispatchBatchID").getAsString();
			
			Intent intent = new Intent(this, DispatchListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			NiuApplication.getInstance().getActivityManager().popActivity(DispatchAddActivity.class);
			finish();
			overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
	    } else {
	    	final JsonObject alertMsg = js;
	    	ViewUtils.alertMessage(this, alertMsg);
	    }

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A selector that returns no data leaves the earlier vehicle or driver choice untouched.
		if(data==null)return;
		
		switch(requestCode){
		case REQUEST_CODE_VEHICLE_SELECTOR:
				_vehicleAbstractInfo = (VehicleAbstractInfo2)data.getSerializableExtra("VEHICLE");
				((NiuItem)findViewById(R.id.vehicle_selector)).setContent(DisplayUtils.getVehicleDesc(_vehicleAbstractInfo));
			break;
		case REQUEST_CODE_DRIVER_SELECTOR:
			_driverAbstractInfo = (DriverAbstractInfo)data.getSerializableExtra("DRIVER");
			// The driver row shows the name as its content and the mobile number as its phone
			// extension.
			String currentDriverName = _driverAbstractInfo.getName();
			((NiuItem)findViewById(R.id.driver_selector)).setContent(currentDriverName);
			((NiuItem)findViewById(R.id.driver_selector)).setExtContentPhoneNumber(_driverAbstractInfo.getMobile());
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_back_activity:
			// Both back buttons share this branch and close the screen with a slide to the right.
			case R.id.btn_backward_activity: {
				 finish();
			     overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				}
				break;
	        // The header's next button and the bottom create button both run the same doCommit.
	        case R.id.btn_forward_activity: {
	        		doCommit();
				}
				break;
		    case R.id.vehicle_selector:{
				Intent intent = new Intent(this, VehicleSelectorActivity.class);
				// The current choice's ID goes along as HIS_ID, or an empty string when nothing
				// has been picked yet.
				intent.putExtra("HIS_ID", (_vehicleAbstractInfo != null) ? _vehicleAbstractInfo.getVehicleID() : "");
				startActivityForResult(intent, REQUEST_CODE_VEHICLE_SELECTOR);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			}
			break;
		case R.id.driver_selector:{
				Intent intent = new Intent(this, DriverSelectorActivity.class);
				intent.putExtra("HIS_ID", (_driverAbstractInfo != null) ? _driverAbstractInfo.getDriverID() : "");
				startActivityForResult(intent, REQUEST_CODE_DRIVER_SELECTOR);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			}
			break;
		case R.id.delivery_time:{
			new SelectDateTimePopWin(DispatchCreatorActivity.this, "", findViewById(R.id.container),"yyyy-MM-dd HH:mm"){
				public void returnDate(String date) {
					((NiuItem)findViewById(R.id.delivery_time)).setExtContent(date);
					_strDeliveryTime = date;
				}
			};
			
			}break;
		case R.id.btnCreateDispatch:{
			doCommit();
			}break;
		}
	}
	
	/**
	 * Runs only when ViewUtils.doVerify passes. Records are checked in order, and the first whose
	 * city has no arrival time flags its row, shows a toast and stops the loop with haveDate
	 * false, so nothing is sent. Records handled before that stop keep the fields already written;
	 * a later attempt writes them again.
	 */
	private void doCommit(){

		if (ViewUtils.doVerify(this)) {
			boolean haveDate = false;
			ArrayList<HashMap<String, Object>> arrData = _niuDataParser.getArrData();
			for(int i=0;i<arrData.size();i++){
				HashMap<String, Object> hmData = arrData.get(i);
				LinkmanInfo consigneeInfo = (LinkmanInfo)arrData.get(i).get("consigneeInfo");
				// The row can be null when that city's row is scrolled off screen; the warning and
				// OK marks are then skipped.
				NiuItem destinationItem = getDestinationItem(consigneeInfo.getAddressInfo().getCityCode());
				//验证
				if(TextUtils.isEmpty(getDestinationDate(consigneeInfo.getAddressInfo().getCityCode()))){
					if(destinationItem!=null) destinationItem.showInputWarn();
					haveDate = false;
					Toast.makeText(DispatchCreatorActivity.this, "请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG).show();
					break;
				}
				haveDate = true;
				if(i!=arrData.size() && destinationItem!=null){
					destinationItem.showInputOK();
				}
				// These read the chosen vehicle and driver, so both must have been picked by this
				// point.
				hmData.put("vehicleID", _vehicleAbstractInfo.getVehicleID());
				hmData.put("driverID", _driverAbstractInfo.getDriverID());
				hmData.put("deliveryDate", _strDeliveryTime);
				hmData.put("destinationDate", getDestinationDate(consigneeInfo.getAddressInfo().getCityCode()));
			}
			
			if(haveDate){
				// The maps changed above belong to _niuDataParser's list, so the request sends the
				// updated records; this activity is passed in with service code 603.
				NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(603, this);
				niuAsyncHttp.doCommunicate(_niuDataParser.getArrData());	
			}
		}
	}
	
	/**
	 * Returns null both when no row matches the city code and when that row has no time yet; the
	 * caller's TextUtils.isEmpty check treats both as missing.
	 */
	private String getDestinationDate(String strCityCode){
		for(int i=0;i<_arrDestinationTime.size();i++){
			if(_arrDestinationTime.get(i).get("cityCode").equalsIgnoreCase(strCityCode)){
				// The time picked on row i is kept in _arrDestinationTime entry i, so it does not
				// depend on which rows are currently laid out.
				return _arrDestinationTime.get(i).get("destinationDate");
			}
		}
		
		return null;
	}

	private NiuItem getDestinationItem(String strCityCode){
		for(int i=0;i<_arrDestinationTime.size();i++){
			if(_arrDestinationTime.get(i).get("cityCode").equalsIgnoreCase(strCityCode)){
				// ListView children cover only the laid-out rows, so the index is shifted by the
				// first visible position. Example: first visible 2 and the city at entry 3 gives
				// child 1; an off-screen row gives an out-of-range index and getChildAt returns
				// null.
				return (NiuItem)_destinationListview.getChildAt(i - _destinationListview.getFirstVisiblePosition());
			}
		}
		return null;
	}

	/**
	 * getItem and getItemId both return the position itself; rows are looked up in
	 * _arrDestinationTime by index.
	 */
	private class DestinationAdapter extends BaseAdapter{
		private Context context = null;
		public DestinationAdapter(Context context){
			this.context = context;
		}
		@Override
		public int getCount() {
			return _arrDestinationTime.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            NiuItem view;
				// A new row is built on every call and convertView is never reused. Each row
				// therefore takes its time from _arrDestinationTime.
				view = new NiuItem(context);
				String strDate = _arrDestinationTime.get(position).get("destinationDate");
				if(strDate!=null) view.setExtContent(strDate);
				view.setDesc(getResources().getString(R.string.desc_dao)+_arrDestinationTime.get(position).get("cityName"));
				// Each row is marked as required and labelled with the desc_dao string followed by
				// the city's short name.
				view.setMust(true);
				view.setOperationIcon(R.drawable.btn_detail_default);
			return view;
		}
		
	}
}
