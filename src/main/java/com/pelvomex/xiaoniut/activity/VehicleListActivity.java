/*
 * Shows a vehicle list through the NiuListActivity parent, which is configured by a bundle built
 * in onCreate, and routes the screen's clicks. Tapping a list row opens VehicleDetailActivity with
 * that row's vehicle id and mode. The title-bar buttons go back, open VehicleAddActivity, or open
 * VehicleSearchActivity for a result. The add and search screens both receive the parent's
 * NiuDataParser as the CONDITIONS extra.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.model.VehicleAbstractInfo2;

/**
 * 
 * 车源列表Activity
 */
public class VehicleListActivity extends NiuListActivity implements
		View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The parent gets this new bundle instead of savedInstanceState; it holds service code 403
		// and the layout and list view ids.
		Bundle bd = new Bundle();
		bd.putInt("SERVICE", 403);
		bd.putInt("FRAGMENT_RESOURCE_ID", R.layout.fragment_vehicle);
		bd.putInt("LIST_VIEW_ID", R.id.vehicle_list);
		super.onCreate(bd);
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, VehicleDetailActivity.class);
		// Row position n reads element n-1 of _listData, so positions are offset by one from the
		// data, and that element must be a VehicleAbstractInfo2.
		intent.putExtra("vehicleID",
				((VehicleAbstractInfo2) _listData.get(position - 1))
						.getVehicleID());
		intent.putExtra("vehicleMode",
				((VehicleAbstractInfo2) _listData.get(position - 1))
						.getVehicleMode());
		this.startActivityForResult(intent, 33);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		((TextView) this.findViewById(R.id.activity_title)).setText(this
				.getResources().getString(R.string.title_vehicle));
		// These listeners are set again on every start; each call replaces the previous listener,
		// so repeating it does no harm.
		this.findViewById(R.id.btn_back_activity).setOnClickListener(this);
		this.findViewById(R.id.btn_add_activity).setOnClickListener(this);
		this.findViewById(R.id.btn_search_activity).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back_activity:
			this.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.btn_add_activity:
			intent = new Intent(VehicleListActivity.this,
					VehicleAddActivity.class);
			intent.putExtra("CONDITIONS", this.getNiuDataParser());
			startActivity(intent);
			overridePendingTransition(R.anim.slide_down_in,
					R.anim.slide_none);
			break;
		case R.id.btn_search_activity:
			intent = new Intent(VehicleListActivity.this,
					VehicleSearchActivity.class);
			intent.putExtra("CONDITIONS", this.getNiuDataParser());
			intent.putExtra("isMyVehicle", false);
			// Uses request code 21; the search result comes back through onActivityResult, which
			// only forwards it to the parent.
			startActivityForResult(intent, 21);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
