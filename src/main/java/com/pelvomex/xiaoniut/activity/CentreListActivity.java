/*
 * Shows a list of centres through NiuListActivity and opens the detail, add and search screens
 * from row taps and three header buttons. The parent is configured through a Bundle holding the
 * service code 703 and the list view id. The add and search screens are given the current query
 * conditions from getNiuDataParser. Their results come back through onActivityResult, which only
 * defers to the parent.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.model.CentreAbstractInfo;

public class CentreListActivity extends NiuListActivity implements View.OnClickListener{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The incoming savedInstanceState is not passed on; super.onCreate gets a fresh Bundle
		// holding only these two settings.
		Bundle bundle = new Bundle();
		bundle.putInt("SERVICE", 703);
		bundle.putInt("LIST_VIEW_ID", R.id.centre_list);
		
		super.onCreate(bundle);
		
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		findViewById(R.id.btn_add_activity).setOnClickListener(this);
		findViewById(R.id.btn_search_activity).setOnClickListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onListItemClick(AdapterView<?> l, View v, int position, long id) {		
		Intent intent = new Intent(this, CentreDetailActivity.class);
		// Adapter positions are one ahead of _listData, so tapping position 1 reads element 0.
		intent.putExtra("centreID", ((CentreAbstractInfo) _listData.get(position-1)).getCentreID());		
		intent.putExtra("centreName", ((CentreAbstractInfo) _listData.get(position-1)).getCentreName());		
		startActivityForResult(intent, 1); 
    	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		
		switch(view.getId()) {
		case R.id.btn_back_activity: // 返回
			finish();
	    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.btn_add_activity: // 加号
			intent = new Intent(this, CentreAddActivity.class);
			intent.putExtra("CONDITIONS", getNiuDataParser());
			startActivityForResult(intent, 1); 
	    	overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
			break;
		case R.id.btn_search_activity: // 搜索
			intent = new Intent(this, CentreSearchActivity.class);
			intent.putExtra("CONDITIONS", getNiuDataParser());
			// Search uses request code 14 while the detail and add screens use 1, so the codes
			// received in onActivityResult tell search results apart.
			startActivityForResult(intent, 14); 
	    	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			break;
		}
	}
}
