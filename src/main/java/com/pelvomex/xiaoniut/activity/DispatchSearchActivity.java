/*
 * Edits the filter conditions for a dispatch search and hands them back to the calling screen. The
 * conditions arrive as a serializable NiuDataParser under the "CONDITIONS" extra. onCreate copies
 * its entries into the on-screen items. Each item's click opens a selector under one of the
 * request codes, and onActivityResult writes the chosen value into both the parser and the item.
 * The parser is the state all three methods share. Only the commit button returns it with
 * RESULT_OK; the back button finishes without setting a result.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.DriverAbstractInfo;
import com.pelvomex.xiaoniut.model.OrderAbstractInfo;
import com.pelvomex.xiaoniut.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.view.NiuItem;
import com.pelvomex.xiaoniut.view.NiuItemBoolean;

import java.util.HashMap;

/**
 * 调度查询
 */
public class DispatchSearchActivity extends NiuBaseActivity implements View.OnClickListener {
	/**
	 * Request codes handed to startActivityForResult or to the application helpers and matched in
	 * onActivityResult; they must stay distinct because that switch picks its branch by this value
	 * alone.
	 */
	final int REQUEST_CODE_CITY_FROM       = 0; //出发地
	final int REQUEST_CODE_CITY_TO         = 1; //目的地
	final int REQUEST_CODE_ORDER           = 2; //订单
	final int REQUEST_CODE_VEHICLE         = 3; //车辆
	final int REQUEST_CODE_DRIVER          = 4; //司机
	final int REQUEST_CODE_DISPATCH_STATUS = 5; //调度状态
	
	/**
	 * Filter store received from and returned to the caller; every handler dereferences it, so it
	 * must be non-null once onCreate has run.
	 */
	private NiuDataParser      _niuDataParser      = null;
	/**
	 * Dispatch status ID read just before the dictionary picker opens, passed to
	 * getDictSelectedItem as the current value.
	 */
	private String             _strHisDispatchStatus = null;
	
	/**
	 * Selected driver, vehicle and order objects, also kept in the parser; their IDs are sent as
	 * "HIS_ID" whenever the matching selector is opened again.
	 */
	private DriverAbstractInfo  _driverAbstractInfo  = null;
	private VehicleAbstractInfo2 _vehicleAbstractInfo = null;
	private OrderAbstractInfo   _orderAbstractInfo   = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_search);
        
        //标题
        TextView tvTitle = (TextView) findViewById(R.id.activity_title);
        tvTitle.setText(getTitle());
        
        //获得筛选条件
        _niuDataParser = (NiuDataParser)this.getIntent().getSerializableExtra("CONDITIONS");
        
        // The intent must carry a "CONDITIONS" parser, or these lookups throw. The stored objects
        // are restored here so that a later selector can receive their IDs. In the items below, a
        // missing order shows an empty string and a missing isMyDispatch entry shows unchecked.
        _vehicleAbstractInfo = (VehicleAbstractInfo2)_niuDataParser.getDataByKey("vehicleAbstractInfo");
        _driverAbstractInfo = (DriverAbstractInfo)_niuDataParser.getDataByKey("driverAbstractInfo");
        _orderAbstractInfo = (OrderAbstractInfo)_niuDataParser.getDataByKey("orderAbstractInfo");
        
        
        ((NiuItem)findViewById(R.id.Order)).setContent(_orderAbstractInfo != null ? _orderAbstractInfo.getOrderCode() : "", false);
    	((NiuItem)findViewById(R.id.Depart)).setContent((String)_niuDataParser.getDataByKey("deliveryCity"));
    	((NiuItem)findViewById(R.id.Arrive)).setContent((String)_niuDataParser.getDataByKey("destinationCity"));
    	((NiuItem)findViewById(R.id.Vehicle)).setContent(DisplayUtils.getVehicleCode(_vehicleAbstractInfo));
    	((NiuItem)findViewById(R.id.Driver)).setContent(DisplayUtils.getDriverDesc(_driverAbstractInfo));
    	((NiuItem)findViewById(R.id.DispatchStatus)).setContent((String)_niuDataParser.getDataByKey("dispatchStatusDesc"));
    	((NiuItemBoolean)findViewById(R.id.MyDispatch)).setChecked(_niuDataParser.getDataByKey("isMyDispatch") != null ? (Boolean)_niuDataParser.getDataByKey("isMyDispatch") : false);
    	
    	// Every item and button shares this activity as listener; onClick tells them apart by view
    	// ID.
    	findViewById(R.id.Order).setOnClickListener(this);
    	findViewById(R.id.Depart).setOnClickListener(this);
    	findViewById(R.id.Arrive).setOnClickListener(this);
    	findViewById(R.id.Vehicle).setOnClickListener(this);
    	findViewById(R.id.Driver).setOnClickListener(this);
    	findViewById(R.id.DispatchStatus).setOnClickListener(this);
    	findViewById(R.id.MyDispatch).setOnClickListener(this);
    	
		findViewById(R.id.btnClean).setOnClickListener(this);
		findViewById(R.id.btnCommit).setOnClickListener(this);
		findViewById(R.id.btn_backward).setOnClickListener(this);
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A selector that returns no intent leaves the conditions untouched; resultCode is not
		// checked, so any returned intent is applied.
		if( data == null ) return;
		switch (requestCode) {
		case REQUEST_CODE_CITY_FROM:
			// Each city pick stores two entries: the code under a "...CityCode" key and the short
			// name under the display key. The item shows that same short name, so the screen and
			// the parser agree.
			_niuDataParser.setData("deliveryCityCode", data.getStringExtra("CITY_CODE"));
			_niuDataParser.setData("deliveryCity", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
			((NiuItem)findViewById(R.id.Depart)).setContent( DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")) );
			break;
		case REQUEST_CODE_CITY_TO:
			_niuDataParser.setData("destinationCityCode", data.getStringExtra("CITY_CODE"));
			_niuDataParser.setData("destinationCity", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
			((NiuItem)findViewById(R.id.Arrive)).setContent( DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")) );
			break;
		case REQUEST_CODE_ORDER:
			// The whole order object is stored, not just orderID, so onCreate can show its code
			// the next time these conditions are edited.
			_orderAbstractInfo = (OrderAbstractInfo)data.getSerializableExtra("ORDER");
			
			_niuDataParser.setData("orderAbstractInfo", _orderAbstractInfo);
			_niuDataParser.setData("orderID", _orderAbstractInfo.getOrderID());
			((NiuItem)findViewById(R.id.Order)).setContent( _orderAbstractInfo.getOrderCode(), false );
			break;
		case REQUEST_CODE_VEHICLE:
			// Same pattern as the order branch: object for redisplay, vehicleID for the filter.
			_vehicleAbstractInfo = (VehicleAbstractInfo2)data.getSerializableExtra("VEHICLE");
			
			_niuDataParser.setData("vehicleAbstractInfo", _vehicleAbstractInfo);
			_niuDataParser.setData("vehicleID", _vehicleAbstractInfo.getVehicleID());
			((NiuItem)findViewById(R.id.Vehicle)).setContent( DisplayUtils.getVehicleCode(_vehicleAbstractInfo) );
			break;
		case REQUEST_CODE_DRIVER:
			// Same pattern again: driver object for redisplay, driverID for the filter.
			_driverAbstractInfo = (DriverAbstractInfo)data.getSerializableExtra("DRIVER");
			
			_niuDataParser.setData("driverAbstractInfo", _driverAbstractInfo);
			_niuDataParser.setData("driverID", _driverAbstractInfo.getDriverID());
			((NiuItem)findViewById(R.id.Driver)).setContent( DisplayUtils.getDriverDesc(_driverAbstractInfo) );
			break;
		case REQUEST_CODE_DISPATCH_STATUS: 
			HashMap<String,Object> hashMap = (HashMap<String,Object>)data.getSerializableExtra("DICT_CHECKED_ITEM");
			
			// The dictionary entry's "dict_id" becomes the filter value and "dict_name" the label;
			// the DispatchStatus click later reads "dispatchStatus" back as the current selection.
			_niuDataParser.setData("dispatchStatus", hashMap.get("dict_id"));
			_niuDataParser.setData("dispatchStatusDesc", hashMap.get("dict_name"));
			((NiuItem)findViewById(R.id.DispatchStatus)).setContent( (String)hashMap.get("dict_name"));
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_backward: //后退
			this.finish();
			// Called after finish to replace the default exit animation with a slide to the right.
			overridePendingTransition(R.anim.slide_none, R.anim.slide_right_out);
			break;
		case R.id.btnClean: //清空重录
			// Empties the parser, then blanks every item and unchecks MyDispatch so the screen
			// matches the now-empty conditions.
			_niuDataParser.clearAndRebuild();
			((NiuItem)findViewById(R.id.Depart)).setContent(null);
        	((NiuItem)findViewById(R.id.Arrive)).setContent(null);
        	((NiuItem)findViewById(R.id.Order)).setContent(null);
        	((NiuItem)findViewById(R.id.Vehicle)).setContent(null);
        	((NiuItem)findViewById(R.id.Driver)).setContent(null);
        	((NiuItem)findViewById(R.id.DispatchStatus)).setContent(null);
        	((NiuItemBoolean)findViewById(R.id.MyDispatch)).setChecked(false);
			break;
		case R.id.btnCommit:
			// The same parser instance, with all edits applied, is returned under the key it
			// arrived with.
			Intent intent = new Intent();
			intent.putExtra("CONDITIONS", _niuDataParser);
			setResult(RESULT_OK, intent);
			this.finish();
			overridePendingTransition(R.anim.slide_none, R.anim.slide_right_out);
			break;
		case R.id.Driver: { //司机
			intent = new Intent(this, DriverSelectorActivity.class);
			// Sends the current driver ID, or an empty string when none is selected, as "HIS_ID".
			intent.putExtra("HIS_ID", _driverAbstractInfo != null ? _driverAbstractInfo.getDriverID() : "");
			this.startActivityForResult( intent, REQUEST_CODE_DRIVER);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			break;
		}
		case R.id.Vehicle: {
			intent = new Intent(this, VehicleSelectorActivity.class);
			// Current vehicle ID or an empty string, as for the driver.
			intent.putExtra("HIS_ID", _vehicleAbstractInfo != null ? _vehicleAbstractInfo.getVehicleID() : "");
			this.startActivityForResult( intent, REQUEST_CODE_VEHICLE);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			break;
		}
		case R.id.Order: { //订单
			intent = new Intent(this, OrderSelectorActivity.class);
			// Current order ID or an empty string, as for the driver.
			intent.putExtra("HIS_ID", _orderAbstractInfo != null ? _orderAbstractInfo.getOrderID() : "");
			this.startActivityForResult( intent, REQUEST_CODE_ORDER);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			break;
		}
		case R.id.Depart:
			((NiuApplication)this.getApplication()).getCity(this, 2, REQUEST_CODE_CITY_FROM);
			break;
		case R.id.Arrive: //目的地
			((NiuApplication)this.getApplication()).getCity(this, 2, REQUEST_CODE_CITY_TO);
			break;
		case R.id.DispatchStatus: //电子表单字典项
			// Read from the parser rather than a cached field, so a value restored in onCreate or
			// cleared by btnClean is what the picker receives.
			_strHisDispatchStatus = (String)_niuDataParser.getDataByKey("dispatchStatus");
			((NiuApplication)this.getApplication()).getDictSelectedItem(this, true, "dispatch_status", _strHisDispatchStatus, REQUEST_CODE_DISPATCH_STATUS);
			break;
		case R.id.MyDispatch:
			// Stores the item's checked state as read at click time; nothing else in this screen
			// writes "isMyDispatch" except clearing the parser.
			_niuDataParser.setData("isMyDispatch", ((NiuItemBoolean)view).isChecked());
			break;
		default:
			break;
		}
	}


}
