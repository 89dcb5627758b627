/*
 * Shows a list through NiuListActivity. The activity sets up that list with a bundle and adds a
 * back button that closes it with a slide animation.
 */
package com.pelvomex.xiaoniut.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;

public class TradePurviewActivity extends NiuListActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate receives this bundle instead of savedInstanceState. It carries the
		// service number, the query type and the id of the list view to use.
		Bundle bundle = new Bundle();
		bundle.putInt("SERVICE", 116);
		bundle.putInt("QUERYTYPE", 3);
		bundle.putInt("LIST_VIEW_ID", R.id.trade_purview_list);

		super.onCreate(bundle);
		
		TextView back_text = (TextView)findViewById(R.id.back_text);
        back_text.setText(getResources().getString(R.string.title_linkman));
		
        View btn_back_activity = findViewById(R.id.btn_back_activity);
    		btn_back_activity.setOnClickListener(this);
	}	

	/**
	 * Item clicks have no effect.
	 */
	@Override
	public void onListItemClick(AdapterView<?> l, View v, int position, long id) {

	}
	
    /**
     * Only the back button is handled; any other view id falls through to do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_activity:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            default:
                break;
        }
    }
}
