/*
 * Shows a contact list through NiuListActivity, configured by a Bundle with service 116, query
 * type 2 and the paisans_list view; back finishes with a slide animation, and item clicks do
 * nothing.
 */
package com.pelvomex.xiaoniut.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;

/**
 * 车老板通讯录
 * 
 */
public class PaisanActivity extends NiuListActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = new Bundle();
		bundle.putInt("SERVICE", 116);
		bundle.putInt("QUERYTYPE", 2);
		bundle.putInt("LIST_VIEW_ID", R.id.paisans_list);

		// The configuration bundle is passed in place of savedInstanceState, so the base class
		// reads its settings from it and no saved state reaches it.
		super.onCreate(bundle);

		((TextView) findViewById(R.id.back_text)).setText(getResources().getString(R.string.title_linkman));
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_activity:
			finish();
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		}
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
