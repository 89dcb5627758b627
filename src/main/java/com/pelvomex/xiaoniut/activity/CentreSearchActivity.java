/*
 * Edits centre search conditions held in a NiuDataParser that arrives under "CONDITIONS". It shows
 * the parser's cityName and centreName, lets the user pick a city through the application's city
 * picker, and can clear everything. The picked city comes back through onActivityResult under
 * REQUEST_CODE_CITY. Commit returns the updated parser with RESULT_OK, while back finishes without
 * setting a result.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.view.NiuItem;

public class CentreSearchActivity extends NiuBaseActivity implements View.OnClickListener{
	final int REQUEST_CODE_CITY = 0;
	
	private NiuDataParser _niuDataParser = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_centre_search);

		((TextView)findViewById(R.id.activity_title)).setText(getTitle());
		
		// The extra is required: without it this is null, and the getDataByKey calls just below
		// throw a NullPointerException.
		_niuDataParser = (NiuDataParser) getIntent().getSerializableExtra("CONDITIONS");
		
		((NiuItem)findViewById(R.id.LocationCity)).setContent((String)_niuDataParser.getDataByKey("cityName"));
		((NiuItem)findViewById(R.id.CentreName)).setContent((String)_niuDataParser.getDataByKey("centreName"));
		
		findViewById(R.id.LocationCity).setOnClickListener(this);
		findViewById(R.id.btnClean).setOnClickListener(this);
		findViewById(R.id.btnCommit).setOnClickListener(this);
		findViewById(R.id.btn_backward).setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A result with no Intent, such as a cancelled pick, leaves the conditions unchanged;
		// resultCode itself is not checked.
		if(data == null) {
			return;
		}

		switch(requestCode) {
	       	case REQUEST_CODE_CITY:
	       		// The parser keeps the full code from CITY_CODE but only the short form of the
	       		// comma-joined CITES_NAME, and the screen shows that same short form.
	       		_niuDataParser.setData("cityCode", data.getStringExtra("CITY_CODE"));
	       		_niuDataParser.setData("cityName", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
	       		((NiuItem)findViewById(R.id.LocationCity)).setContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
	       		break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.btn_backward:
			finish();
			overridePendingTransition(R.anim.slide_none, R.anim.slide_right_out);			
			break;
		case R.id.LocationCity: 
			((NiuApplication)getApplication()).getCity(this, 2, REQUEST_CODE_CITY); 
			break;
		case R.id.btnClean:
			// The parser and both fields are reset, but nothing is returned until commit.
			// CentreName is cleared through setEditContent because its text is typed, not picked.
			_niuDataParser.clearAndRebuild();
			((NiuItem)findViewById(R.id.LocationCity)).setContent(null);
			((NiuItem)findViewById(R.id.CentreName)).setEditContent(null);
			break;
		case R.id.btnCommit:
			Intent intent = new Intent();
			// The typed centre name enters the parser only here, so text typed before pressing
			// back is dropped.
			_niuDataParser.setData("centreName", ((NiuItem)findViewById(R.id.CentreName)).getEditContent());
			intent.putExtra("CONDITIONS", _niuDataParser);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_none, R.anim.slide_right_out);
			break;
		}
	}
}
