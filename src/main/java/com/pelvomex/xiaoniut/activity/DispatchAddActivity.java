/*
 * Lets the user choose cargo to dispatch by narrowing the available routes first by delivery city
 * and then by destination cities. On creation it sends the route request (601), and
 * setResultJsonData groups the returned routes by delivery city. Picking a delivery city rebuilds
 * the destination groups from those routes and clears the cargo list; picking destinations sends a
 * 602 request whose reply fills the checkable cargo list. _niuDataParser collects orderID,
 * deliveryCityCode and arrDestinationCityCode across these steps. Checked rows are totalled on
 * screen and, on forward, copied into a 603 parser that is passed to DispatchCreatorActivity.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuAdapter;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.DispatchCargoInfo;
import com.pelvomex.xiaoniut.model.DispatchCityGroupInfo;
import com.pelvomex.xiaoniut.model.DispatchRouteInfo;
import com.pelvomex.xiaoniut.model.OrderInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;
import java.util.HashMap;

public class DispatchAddActivity extends NiuBaseActivity implements View.OnClickListener {
	/**
	 * DispatchAmountActivity passes this constant to setResult as its result code, and
	 * onActivityResult uses it as the request code of the case that applies an edited amount.
	 */
	public static final int REQUEST_CODE_AMOUNT_UPDATE = 1;

	/**
	 * Request parameters for the 602 cargo query; the selection steps store orderID,
	 * deliveryCityCode and arrDestinationCityCode here, and they are read back with getDataByKey
	 * to filter routes and to preselect picker entries.
	 */
	private NiuDataParser _niuDataParser = null;
	private ListView _listview = null;
	
	private NiuAdapter _niuAdapter = null;
	/**
	 * Backing list of the adapter; ListView row positions index it directly, so it is changed in
	 * place and then followed by notifyDataSetChanged rather than being replaced.
	 */
	private ArrayList<DispatchCargoInfo> _listData = new ArrayList<DispatchCargoInfo>();
	/**
	 * Every route from the last 601 reply; both city group lists are derived from it.
	 */
	private ArrayList<DispatchRouteInfo> _listDispatchRoute = new ArrayList<DispatchRouteInfo>();
	
	/**
	 * Distinct delivery cities with the number of routes for each, in first-seen order; the
	 * position returned for REQUEST_CODE_DELIVERY indexes this list.
	 */
	private ArrayList<DispatchCityGroupInfo> _deliveryList = new ArrayList<DispatchCityGroupInfo>();
	/**
	 * Distinct destination cities of the routes leaving the chosen delivery city; rebuilt on each
	 * delivery choice and indexed by the positions the destination picker returns.
	 */
	private ArrayList<DispatchCityGroupInfo> _destinationList = new ArrayList<DispatchCityGroupInfo>();
	
	private OrderInfo _orderInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispatch_add);
		
		instance = this;
		
		TextView activity_title = (TextView)findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		
		findViewById(R.id.btn_cancel_activity).setOnClickListener(this);
		findViewById(R.id.btn_forward_activity).setOnClickListener(this);
		
		_niuDataParser = new NiuDataParser(602);
		
		_niuAdapter = new NiuAdapter(602, _listData, this);
		_listview = (ListView)findViewById(R.id.listView);
		_listview.setDivider(new ColorDrawable(getResources().getColor(R.color.g5)));
		_listview.setDividerHeight(ViewUtils.dip2px(this, 1.0f));
		_listview.setAdapter(_niuAdapter);
		// No row is checked yet, so this only hides the totals bar.
		calculateTotalDisplay();
		
		// 获取可调度路线
		NiuDataParser niuDataParserRouteList = new NiuDataParser(601);
		
		_orderInfo = (OrderInfo)getIntent().getSerializableExtra("ORDER_INFO");
		// When an order is passed in, both the route query and the later cargo query carry its
		// orderID.
		if(_orderInfo != null)
		{
			niuDataParserRouteList.setData("orderID", _orderInfo.getOrderID());
			_niuDataParser.setData("orderID", _orderInfo.getOrderID());
		}
		
		// The reply is handled by the 601 branch of setResultJsonData.
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(601, this);
		niuAsyncHttp.doCommunicate(niuDataParserRouteList.getData());
		
		findViewById(R.id.delivery_selector).setOnClickListener(this);
		findViewById(R.id.destination_selector).setOnClickListener(this);
	}
	
	/**
	 * Dispatches a server reply by service number. A missing body or a negative code is shown as
	 * an alert and no state changes; otherwise a JSON null content becomes null, and the resulting
	 * NullPointerException, like any parse error, is caught and ignored inside the branch.
	 */
	public void setResultJsonData(JsonObject resultData, int nService)
	{
		JsonObject jsonBody = null;
		if(resultData != null)
		{
			jsonBody = (JsonObject) resultData.get("body");
		}
		if(jsonBody == null || jsonBody.get("code").getAsInt() < 0)
		{
			ViewUtils.alertMessage(this, jsonBody);
		}
		else 
		{
			JsonObject jsonContent = null;
			if(!(jsonBody.get("content") instanceof JsonNull))
			{
				jsonContent = (JsonObject) jsonBody.get("content"); 

			}
			if(nService == 601)
			{
				// 获取可调度路线
				try
				{
					JsonArray jsonArray = (JsonArray) jsonContent.get("arrDispatchRouteInfo");
					// Replaces the route list and regroups delivery cities; destination groups
					// wait until a delivery city is picked.
					_listDispatchRoute = Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<DispatchRouteInfo>>(){}.getType());
					getDeliveryRouteGroup();
				}
				catch(Exception e)
				{
					
				}
			}
			if(nService == 602)
			{
				// 获取可调度数据
				try
				{
					JsonArray jsonArray = (JsonArray) jsonContent.get("arrDispatchCargoInfo");
					// Rows and checked positions are dropped together because checked positions
					// are row indexes and would otherwise mark rows of the new data.
					_listData.clear();
					_listview.clearChoices();
					_listData.addAll(Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<DispatchCargoInfo>>(){}.getType()));
					_niuAdapter.notifyDataSetChanged();
					calculateTotalDisplay();
				}
				catch(Exception e)
				{
					
				}
			}
		}
	}
	
	/**
	 * Counts routes per delivery city, matching codes without regard to case. For example, routes
	 * with delivery codes SH, BJ, sh give SH with count 2 and BJ with count 1; the code and city
	 * name of the first route seen are kept.
	 */
	private void getDeliveryRouteGroup()
	{
		
		_deliveryList.clear();
		
		for(int i = 0; i < _listDispatchRoute.size(); i++)
		{
			DispatchRouteInfo dispatchRouteInfo = _listDispatchRoute.get(i);
			boolean bInDelivery = false;
			for(int j = 0; j < _deliveryList.size(); j++)
			{
				DispatchCityGroupInfo dispatchCityGroupInfo = _deliveryList.get(j);
				if(dispatchCityGroupInfo.getCityCode().equalsIgnoreCase(dispatchRouteInfo.getDeliveryCityCode()))
				{
					dispatchCityGroupInfo.setCount(dispatchCityGroupInfo.getCount() + 1);
					bInDelivery = true;
					break;
				}
			}
			if(!bInDelivery)
			{
				DispatchCityGroupInfo dispatchCityGroupInfo = new DispatchCityGroupInfo(dispatchRouteInfo.getDeliveryCityCode(), dispatchRouteInfo.getDeliveryCity(), 1);
				_deliveryList.add(dispatchCityGroupInfo);
			}
		}
	
	}
	
	/**
	 * Sums weight-or-volume and quantity over the checked rows and shows them with the number of
	 * checked rows. Values are read as strings from biz type 6 of each row's count CargoInfo, and
	 * an empty string counts as zero. If the checked rows differ in valuation mode, the mixed text
	 * replaces the sums; with nothing checked the totals bar is hidden.
	 */
	public void calculateTotalDisplay()
	{
		int nCount = 0;
		long lQTotal = 0l;
		double dWVTotal = 0d;
		
		boolean isMix = false;
		boolean hasChecked = false; // 至少有一个选中标志
		
		String strValuationMode = null;
		CargoInfo cargoInfo = null;
		
		// Unchecking a row leaves a false entry here, so only entries whose value is true are
		// counted; ListView returns null here when its choice mode is none.
		SparseBooleanArray sparseBooleanArray = getListView().getCheckedItemPositions();
		for (int i = 0; i < sparseBooleanArray.size(); i++)
		{
			if (sparseBooleanArray.valueAt(i) == true)
			{
				DispatchCargoInfo dispatchCargoInfo = _listData.get(sparseBooleanArray.keyAt(i));
				dispatchCargoInfo.getArrCargoInfo();
				cargoInfo = dispatchCargoInfo.getCountCargoInfo();
				String strWeightOrVolume = DisplayUtils.getCountDesc(cargoInfo, 6, 3, false);
				String strQuantity = DisplayUtils.getCountDesc(cargoInfo, 6, 4, false);
				
				// The first checked row fixes the reference mode, and any later row whose mode
				// differs (ignoring case) marks the selection as mixed.
				if(strValuationMode == null)
					strValuationMode = cargoInfo.getValuationMode();
				if(!strValuationMode.equalsIgnoreCase(cargoInfo.getValuationMode()))
					isMix = true;

				// Example: two checked rows with weight-or-volume 1.5 and 2 and quantities 3 and
				// empty give totals of 3.5 and 3.
				dWVTotal += TextUtils.isEmpty(strWeightOrVolume) ? 0 : Double.valueOf(strWeightOrVolume);
				lQTotal += TextUtils.isEmpty(strQuantity) ? 0 : Long.valueOf(strQuantity);
				nCount++;
				hasChecked = true;
			}
		}
		
		if(!hasChecked)
		{
			findViewById(R.id.TotalContainer).setVisibility(View.GONE);
			return;
		}
	
		findViewById(R.id.TotalContainer).setVisibility(View.VISIBLE);
		
		// Units are taken from cargoInfo, which holds the last checked row.
		if(isMix) 
		{
			((TextView)findViewById(R.id.WorVTotal)).setText(getResources().getString(R.string.desc_dispatch_mix));
			((TextView)findViewById(R.id.QTotal)).setText("");
		}
		else
		{
			((TextView)findViewById(R.id.WorVTotal)).setText(String.valueOf(dWVTotal) + cargoInfo.getAmountWorVUnit(6));
			((TextView)findViewById(R.id.QTotal)).setText(String.valueOf(lQTotal) + cargoInfo.getDisplayQuantityUnit(6));
		}
		((TextView)findViewById(R.id.Count)).setText(String.valueOf(nCount) + getResources().getString(R.string.desc_piao));
	}
	
	private static final int REQUEST_CODE_DELIVERY = 2;
	private static final int REQUEST_CODE_DESTINATION = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every case reads extras from data, so a result without a data intent changes nothing.
		if(data == null) return;
		
		switch(requestCode)
		{
		case REQUEST_CODE_AMOUNT_UPDATE:
		{
			// Both amounts arrive as strings, and the position is used directly as an index into
			// _listData.
			Double dWVValue = Double.valueOf(data.getStringExtra("W_V_VALUE"));
			Long lQValue = Long.valueOf(data.getStringExtra("Q_VALUE"));
			int nPosition = data.getIntExtra("POSITION", -1);
			
			DispatchCargoInfo dispatchCargoInfo = _listData.get(nPosition);
			CargoInfo countCargoInfo = dispatchCargoInfo.getCountCargoInfo();
			// Writes the edited amounts into biz type 6, the same type that calculateTotalDisplay
			// and the totals read.
			countCargoInfo.setAmountWorV(6, dWVValue);
			countCargoInfo.setQuantity(6, lQValue);
		
			_niuAdapter.notifyDataSetChanged();
		}
		break;
		
		case REQUEST_CODE_DELIVERY:
			// The delivery picker returns one position, which indexes _deliveryList.
			int nCheckedPosition = data.getIntExtra("DICT_CHECKED_POSITION", -1);
			
			_niuDataParser.setData("deliveryCityCode", _deliveryList.get(nCheckedPosition).getCityCode());
			((NiuItem)findViewById(R.id.delivery_selector)).setContent(DisplayUtils.getCityShortName(_deliveryList.get(nCheckedPosition).getCity()));
			
			_destinationList.clear();
			
			// Groups destinations the same way getDeliveryRouteGroup groups delivery cities, but
			// only over routes whose delivery code matches the code just stored, ignoring case.
			for(int i = 0; i < _listDispatchRoute.size(); i++)
			{
				DispatchRouteInfo dispatchRouteInfo = _listDispatchRoute.get(i);
				
				if(dispatchRouteInfo.getDeliveryCityCode().equalsIgnoreCase(_niuDataParser.getDataByKey("deliveryCityCode").toString()))
				{
					boolean bInDestination = false;
					for(int j = 0; j < _destinationList.size(); j++)
					{
						DispatchCityGroupInfo dispatchCityGroupInfo = _destinationList.get(j);
						if(dispatchCityGroupInfo.getCityCode().equalsIgnoreCase(dispatchRouteInfo.getDestinationCityCode()))
						{
							dispatchCityGroupInfo.setCount(dispatchCityGroupInfo.getCount() + 1);
							bInDestination = true;
							break;
						}
					}
					if(!bInDestination)
					{
						DispatchCityGroupInfo dispatchCityGroupInfo = new DispatchCityGroupInfo(dispatchRouteInfo.getDestinationCityCode(), dispatchRouteInfo.getDestinationCity(), 1);
						_destinationList.add(dispatchCityGroupInfo);
					}
					
				}
			}
			
			// should clear the data
			((NiuItem)findViewById(R.id.destination_selector)).setContent("", false);
			// A new delivery city invalidates the earlier destinations and any loaded cargo, so
			// the choice, rows, checked positions and totals are all reset; the destination picker
			// then gets null as its current selection.
			_niuDataParser.setData("arrDestinationCityCode", null);
			_listData.clear();
			_listview.clearChoices();
			_niuAdapter.notifyDataSetChanged();
			findViewById(R.id.TotalContainer).setVisibility(View.GONE);
			break;
			
		case REQUEST_CODE_DESTINATION:
			// The destination picker returns a list of positions, each indexing _destinationList.
			ArrayList<Integer> arrCheckedPositions = data.getIntegerArrayListExtra("DICT_CHECKED_POSITION");
			
			ArrayList<String> arrDestinationCityCode = new ArrayList<String>();
			// Short city names are joined with " | ", so two chosen cities A and B display as "A |
			// B".
			String strDestinationCites = "";
			for(int i = 0; i < arrCheckedPositions.size(); i++)
			{
				arrDestinationCityCode.add(_destinationList.get(arrCheckedPositions.get(i)).getCityCode());
				
				if(strDestinationCites.length() > 0)
				{
					strDestinationCites += " | ";
				}
				strDestinationCites += DisplayUtils.getCityShortName(_destinationList.get(arrCheckedPositions.get(i)).getCity());
			}
			
			// Stored even when empty, so the next opening of the picker starts with nothing
			// preselected.
			_niuDataParser.setData("arrDestinationCityCode", arrDestinationCityCode);
			
			// Cargo is requested only when at least one destination is chosen; the request carries
			// deliveryCityCode, this list and, when present, orderID.
			if(arrCheckedPositions.size() > 0)
			{
				((NiuItem)findViewById(R.id.destination_selector)).setContent(strDestinationCites);
				
				NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(602, this);
				niuAsyncHttp.doCommunicate(_niuDataParser.getData());
			}
			else 
			{
				((NiuItem)findViewById(R.id.destination_selector)).setContent("", false);
			}
			
			break;
		}
		
	}
	
	/**
	 * calculateTotalDisplay reads the checked rows through this getter.
	 */
	public ListView getListView()
	{
		return _listview;
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.delivery_selector:
			// The current delivery code is handed to the picker as its selected value.
			ArrayList<String> arrStr = new ArrayList<String>(); 
			// Until a delivery city is chosen the key holds the parser's empty default.
			arrStr.add(_niuDataParser.getDataByKey("deliveryCityCode").toString());
			((NiuApplication)this.getApplication()).getDictSelectedItemByData(this, true, "delivery_city_selector", _deliveryList, arrStr, REQUEST_CODE_DELIVERY);
			break;
			
		case R.id.destination_selector:
			// Destinations depend on the delivery city, so this picker opens only once the
			// delivery selector shows a city.
			if(((NiuItem)findViewById(R.id.delivery_selector)).getContentText().length() > 0)
				((NiuApplication)this.getApplication()).getDictSelectedItemByData(this, false, "destination_city_selector", _destinationList, (ArrayList<String>)_niuDataParser.getDataByKey("arrDestinationCityCode"), REQUEST_CODE_DESTINATION);
			
			break;

		case R.id.btn_cancel_activity:
			finish();
			// Slides out to the right when an order was passed in, and downward otherwise.
			if(_orderInfo != null)
			{
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			else
			{
				overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
			}
			break;
			
		case R.id.btn_forward_activity:
		{	
			// buildDispatchInfo also sets isDispatchCreateorNull, so it must run before the flag
			// is tested.
			NiuDataParser dispatchInfo = buildDispatchInfo();
			if(!isDispatchCreateorNull){
				Toast toast =  Toast.makeText(getApplicationContext(), "请点击选择要调度的货物", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
	            toast.show();
				return;
			}else{

				Intent intent = new Intent(this, DispatchCreatorActivity.class);
				intent.putExtra("ARR_NIU_DATA_PARSER", dispatchInfo);
				// Passes the caller's ACTIVITY_FROM value on unchanged.
				intent.putExtra("ACTIVITY_FROM", getIntent().getStringExtra("ACTIVITY_FROM"));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
				break;
				
			}
		}	
		}	
	}
	
	/**
	 * True after buildDispatchInfo when at least one row was checked; it is only meaningful right
	 * after that call.
	 */
	private boolean isDispatchCreateorNull;

	/**
	 * Copies each checked row's order and dispatch IDs, cargo lists, consignor and consignee, and
	 * centre flags and IDs into one map, and adds the maps to the arrData list of a new 603
	 * parser. SparseBooleanArray keeps keys sorted, so maps follow ascending row position.
	 */
	private NiuDataParser buildDispatchInfo() 
	{
		isDispatchCreateorNull = false;
		
		SparseBooleanArray sparseBooleanArray = _listview.getCheckedItemPositions();
		NiuDataParser niuDataParser = new NiuDataParser(603);
		
		ArrayList<HashMap> arrDataParserData = niuDataParser.getArrData();
		
		for (int i = 0; i < sparseBooleanArray.size(); i++) 
		{
			if (sparseBooleanArray.valueAt(i) == true) {
				isDispatchCreateorNull = true;
				
			}
			else {
				// unchecked entries stay in the array after deselection
				continue;
			}
			
			HashMap<String, Object> hmData = new HashMap<String, Object>();
			
			DispatchCargoInfo dispatchCargoInfo = _listData.get(sparseBooleanArray.keyAt(i));
			
			hmData.put("orderID", dispatchCargoInfo.getOrderID());
			hmData.put("dispatchID", dispatchCargoInfo.getDispatchID());

			hmData.put("arrCargoInfo", dispatchCargoInfo.getArrCargoInfo());
			hmData.put("countCargoInfo", dispatchCargoInfo.getCountCargoInfo());
			
			hmData.put("consignorInfo", dispatchCargoInfo.getConsignorInfo());
			hmData.put("isDeliveryCentre", dispatchCargoInfo.isDeliveryCentre());
			hmData.put("deliveryCentreID", dispatchCargoInfo.getDeliveryCentreID());
			
			hmData.put("consigneeInfo", dispatchCargoInfo.getConsigneeInfo());
			hmData.put("isDestinationCentre", dispatchCargoInfo.isDestinationCentre());
			hmData.put("destinationCentreID", dispatchCargoInfo.getDestinationCentreID());

			arrDataParserData.add(hmData);

		}
		
		return niuDataParser;
	}
	/**
	 * Assigned in onCreate to the newest instance and never cleared in this class.
	 */
	public static DispatchAddActivity instance = null;
}
