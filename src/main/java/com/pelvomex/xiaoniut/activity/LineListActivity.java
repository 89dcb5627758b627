/*
 * Lists logistics lines in a list screen provided by NiuListActivity and sends the user to the
 * detail, add and search screens. Instead of the saved state, onCreate gives the parent a bundle
 * that names the service code, the fragment layout and the list view. onStart wires the title bar
 * buttons each time the activity becomes visible. The add and search screens both receive the
 * parent's current NiuDataParser as the CONDITIONS extra.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.model.LineAbstractInfo;

public class LineListActivity extends NiuListActivity implements View.OnClickListener{
	public static final int ACTIVITY_RESULT_CODE =1;
	@Override
	public void onCreate(Bundle savedInstanceState){
		// The saved instance state is not passed on; the parent receives only this configuration
		// bundle.
		Bundle fragmentArgs = new Bundle();
		fragmentArgs.putInt("SERVICE", 303);
		fragmentArgs.putInt("FRAGMENT_RESOURCE_ID", R.layout.fragment_line);
		fragmentArgs.putInt("LIST_VIEW_ID", R.id.line_list);
		super.onCreate(fragmentArgs);
	}
	
    @Override
    public void onListItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        Intent intent = new Intent(this, LineDetailActivity.class);
        // The click position is reduced by one before _listData is indexed, so position 1 opens
        // the first element.
        intent.putExtra("lineID", ((LineAbstractInfo)this._listData.get(position - 1)).getLineID());
        startActivityForResult(intent,23);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the parent; this class adds no handling of its own for request codes 23
		// or 16.
		super.onActivityResult(requestCode, resultCode, data);
	}
    @Override
    public void onDestroy(){
		super.onDestroy();
    }
    
    @Override
	public void onPause(){
		super.onPause();
	}
	
    @Override
	public void onResume(){
		super.onResume();
	}
	
    @Override
	public void onStart(){
		super.onStart();
		((TextView)findViewById(R.id.activity_title)).setText(getResources().getString(R.string.title_line));
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		findViewById(R.id.btn_add_activity).setOnClickListener(this);
		findViewById(R.id.btn_search_activity).setOnClickListener(this);
	}
	
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
    		case R.id.btn_add_activity:
    	        Intent intent = new Intent(this, LineAddActivity.class);
    	        intent.putExtra("CONDITIONS", this.getNiuDataParser());
    	        // Started without asking for a result, so finishing the add screen triggers no
    	        // callback here.
    	        startActivity(intent);
    	        overridePendingTransition(R.anim.slide_down_in,R.anim.slide_none);
    	        break;
    		case R.id.btn_back_activity:
    			finish();
    			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
    			break;
    		case R.id.btn_search_activity:
	            Intent intentSearch = new Intent(this, LineSearchActivity.class);
	            intentSearch.putExtra("CONDITIONS", this.getNiuDataParser());
	            startActivityForResult(intentSearch, 16);
	            overridePendingTransition(R.anim.slide_right_in,R.anim.slide_none);
	            break;
    		default:
    			break;
 	    }
    }

    @Override
	public void onStop(){
		super.onStop();
	}
}
