/*
 * An order list screen on service 503 with the list view order_list, built by handing the base
 * class a fresh Bundle instead of any saved state. A BIZ extra of "TRACE" changes the title and
 * opens the dispatch list for a tapped order instead of its detail. The search button passes the
 * current conditions to the search screen; the base class applies what comes back.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.model.OrderAbstractInfo;

public class OrderListActivity extends NiuListActivity implements
		View.OnClickListener {

	public static final int ORDER_UPDATE = 1;

	public static final String ACTIVITY_FROM = "OrderListActivity";

	private String _strBiz = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		_strBiz = intent.getStringExtra("BIZ");
		// The saved state is replaced, so QUERYTYPE and ORDER_ID are absent, and the base reads 0
		// for the query type and sends none.
		savedInstanceState = new Bundle();
		savedInstanceState.putInt("SERVICE", 503);
		savedInstanceState.putInt("LIST_VIEW_ID", R.id.order_list);
		super.onCreate(savedInstanceState);

		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		findViewById(R.id.btn_add_activity).setOnClickListener(this);
		findViewById(R.id.btn_search_activity).setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The base onCreate has already set the title from getTitle(); this replaces it on every
		// start when the screen is in trace mode.
		if (_strBiz != null && _strBiz.equalsIgnoreCase("TRACE")) {
			TextView activity_title = (TextView) findViewById(R.id.activity_title);
			activity_title.setText("订单跟踪");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		if (_strBiz != null && _strBiz.equalsIgnoreCase("TRACE")) {
			intent = new Intent(this, DispatchListActivity.class);
			intent.putExtra("BIZ", "TRACE");
		} else {
			intent = new Intent(this, OrderDetailActivity.class);
		}
		// The row index is position minus one, to step over the header row that the
		// pull-to-refresh list puts ahead of the data.
		intent.putExtra("orderID",
				((OrderAbstractInfo) _listData.get(position - 1)).getOrderID());
		// ORDER_UPDATE matches none of the base search codes, so a RESULT_OK return takes the
		// base's rebuild-and-reload path.
		startActivityForResult(intent, ORDER_UPDATE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_activity:
			Intent orderAddActivity = new Intent(this, OrderAddActivity.class);
			startActivity(orderAddActivity);
			overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
			break;
		case R.id.btn_back_activity:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.btn_search_activity:
			// The current parser is sent as CONDITIONS; on RESULT_OK the base replaces its parser
			// with the one returned and reloads from the first page.
			Intent intent = new Intent(this, OrderSearchActivity.class);
			intent.putExtra("CONDITIONS", getNiuDataParser());
			startActivityForResult(intent, ACTIVITY_ORDER_SEARCH);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			break;
		default:
			break;
		}
	}
}
