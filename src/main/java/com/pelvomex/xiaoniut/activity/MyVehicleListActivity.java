/*
 * Shows the user's own vehicles through NiuListActivity, set up with service 2020 and the
 * vehicle_list view. A TRIGGER_EVENT extra read in onCreate is checked once in onStart, and
 * CREATE_VEHICLE opens the add screen at once with request code 20. Row taps open the vehicle's
 * detail screen, and the header buttons go back, add or search.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.model.VehicleAbstractInfo2;

public class MyVehicleListActivity extends NiuListActivity implements View.OnClickListener{
		
	/**
	 * Holds the TRIGGER_EVENT extra until onStart uses it; onStart clears it so the add screen
	 * opens only on the first start.
	 */
	private String _strTriggerEvent = null;
	
	public void onCreate(Bundle savedInstanceState)	{
		// The parent gets this new bundle instead of savedInstanceState, so saved state is not
		// passed up; it carries only the service code and list view id.
		Bundle savedInstanceState1 = new Bundle();
		savedInstanceState1.putInt("SERVICE", 2020);
		savedInstanceState1.putInt("LIST_VIEW_ID", R.id.vehicle_list);
		
		Intent intent = getIntent();
		_strTriggerEvent = intent.getStringExtra("TRIGGER_EVENT");	
		
		super.onCreate(savedInstanceState1);
    	findViewById(R.id.btn_back_activity).setOnClickListener(this);
    	findViewById(R.id.btn_add_activity).setOnClickListener(this);
    	findViewById(R.id.btn_search_activity).setOnClickListener(this);
	}
	
	public void onStart() {
		if ((_strTriggerEvent != null) && (_strTriggerEvent.equalsIgnoreCase("CREATE_VEHICLE")))
		{
			_strTriggerEvent = null;

			Intent intent = new Intent (this, VehicleAddActivity.class);
			startActivityForResult(intent, 20); 
		}
		
		super.onStart();
	}
	      
	public void onActivityResult(int requestCode, int resultCode, Intent data)  {
    	super.onActivityResult(requestCode, resultCode, data);
	}
    			
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Intent intent = new Intent (this, VehicleDetailActivity.class);
		// Position is shifted down by one, so row 1 reads _listData index 0.
		intent.putExtra("vehicleID", ((VehicleAbstractInfo2)_listData.get(position-1)).getVehicleID());
		startActivityForResult(intent, 1);
		//添加串场动画
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_back_activity://返回按钮
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.btn_add_activity://添加按钮
			Intent addIntent = new Intent(this, VehicleAddActivity.class);
			startActivityForResult(addIntent, 1);
			overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
			break;
		case R.id.btn_search_activity:
			Intent intent = new Intent(this, VehicleSearchActivity.class);
			// The current query parser goes along as CONDITIONS, and isMyVehicle marks the search
			// as limited to the user's own vehicles.
			intent.putExtra("CONDITIONS", this.getNiuDataParser());
			intent.putExtra("isMyVehicle", true);
			startActivityForResult(intent, 21);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			break;
		default:break;
		}
	}
}
