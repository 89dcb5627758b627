/*
 * Lets the user either rate or file a complaint about a target given by intent extras, with a
 * radio group choosing between the two. replaceFragment swaps in EvaluateFragment or
 * ComplaintFragment and records the choice in _nClickItemIndex. doCommit reads that index to build
 * the matching request and sends it through NiuAsyncHttp. setResultJsonData then closes the
 * activity with RESULT_OK when the reply's body code is zero or more, and shows an alert
 * otherwise. Tapping the root layout cancels with RESULT_CANCELED.
 */
package com.pelvomex.xiaoniut.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.fragment.ComplaintFragment;
import com.pelvomex.xiaoniut.fragment.EvaluateFragment;
import com.pelvomex.xiaoniut.model.ComplainInfo;
import com.pelvomex.xiaoniut.model.RatingInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.ViewUtils;

public class UserActionSelectorActivity extends FragmentActivity {

	private FragmentManager _fragmentManager = null;
	private RadioGroup _radioGroup = null;
	private RadioButton _radioOneEvaluate;
	private RadioButton _radioTwoComplaint;
	private NiuDataParser _niuDataParser;
	private int _nClickItemIndex;
	private RatingInfo _ratingInfo = null;
	private ComplainInfo _complainInfo = null;
	private String _companyID;
	
	public void setRatingInfo(RatingInfo ratingInfo) {
		_ratingInfo = ratingInfo;
	}
	
	public RatingInfo getRatingInfo() {
		return _ratingInfo;
	}
	
	private int type;
	private String _recordID;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
		        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_user_action_selector);

		// The rating info may be absent, in which case doCommit sends a null ratingID.
		_ratingInfo = (RatingInfo)getIntent().getSerializableExtra("RatingInfo");
		if (_ratingInfo != null)
			setRatingInfo(_ratingInfo);
			
		_complainInfo = (ComplainInfo)getIntent().getSerializableExtra("ComplainInfo");	
		
		_companyID = getIntent().getStringExtra("companyID");	
		// Defaults to -1 when the intent has no "Type" extra. The value is sent as ratingType or
		// complainType.
		type = getIntent().getIntExtra("Type", -1);
		_recordID = getIntent().getStringExtra("recordID");

		// A tap on the root layout counts as cancel: it returns RESULT_CANCELED and slides the
		// screen down.
		View rootLayout = findViewById(R.id.activity_user_action_selector);
		rootLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
		    	finish();
		    	overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
			}
		});
		
		_radioGroup = (RadioGroup)findViewById(R.id.rg_tab_group);
		_radioOneEvaluate = (RadioButton)_radioGroup.findViewById(R.id.radioOneEvaluate);
		_radioTwoComplaint = (RadioButton)_radioGroup.findViewById(R.id.radioTwoComplaint);
		
		_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == _radioOneEvaluate.getId()) {
					replaceFragment(1);
				}
				else if (checkedId == _radioTwoComplaint.getId()) {
					replaceFragment(2);
				}
			}
		});
		
		// The evaluate page shows first, so _nClickItemIndex is 1 before any commit.
		replaceFragment(1);
	}
	
	/**
	 * For example, a reply whose body has code 0 finishes with RESULT_OK, while code -1 shows an
	 * alert with the body. A null resultData gives a null body and also takes the alert branch.
	 */
	public void setResultJsonData(JsonObject resultData) {
		JsonObject jsonBody = resultData != null ? (JsonObject)resultData.get("body") : null;
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
			setResult(RESULT_OK);
	    	finish();
	    	overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
		} else
			ViewUtils.alertMessage(this, jsonBody);
	}
	
	/**
	 * Index 1 builds a request with function id 907, holding the rating id, target, type, record,
	 * star score and comment. Index 2 builds one with function id 1207, holding the complaint
	 * target, type, record and comment but no score. Each call replaces _niuDataParser.
	 */
	public void doCommit(int score, String comment) {		
		int nFunctionId = -1;
		switch (_nClickItemIndex) {
	      case 1: {
	    	  nFunctionId = 907;
	    	  _niuDataParser = new NiuDataParser(nFunctionId);
	    	  _niuDataParser.setData("ratingID", _ratingInfo != null ? _ratingInfo.getRatingID() : null);
	    	  _niuDataParser.setData("ratingTargetID", _companyID);
	    	  _niuDataParser.setData("ratingType", type);
	    	  _niuDataParser.setData("recordID", _recordID);
	    	  // The raw score is converted by ViewUtils.displayStar before it is sent.
	    	  _niuDataParser.setData("score", ViewUtils.displayStar(score));
	    	  _niuDataParser.setData("comment", comment);
	    	  break;
	      }
	      case 2: {
	    	  nFunctionId = 1207;
	    	  _niuDataParser = new NiuDataParser(nFunctionId);
	    	  _niuDataParser.setData("complainTargetID", _companyID);
	    	  _niuDataParser.setData("complainType", type);
	    	  _niuDataParser.setData("recordID", _recordID);
	    	  _niuDataParser.setData("comment", comment);
	    	  break;
	      }
	    }
	    // The request object is built with the same function id as the parser, and with this
	    // activity.
	    NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(nFunctionId, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());		
	}
	
	private String _strParentCode = null;
	/**
	 * Each switch creates a new fragment and replaces the container's content, so any input on the
	 * previous page is lost. The fragment manager is fetched once and then reused.
	 */
	private void replaceFragment(int nLevel) {
		Fragment newFragment = null;
		switch (nLevel) {
	      case 1: {
	    	  _nClickItemIndex = nLevel;
	    	  newFragment = new EvaluateFragment();
	    	  break;
	      }
	      case 2: {
	    	  _nClickItemIndex = nLevel;
	    	  newFragment = new ComplaintFragment();
	    	  break;
	      }
	    }
	    if (_fragmentManager == null) 
	      _fragmentManager = getSupportFragmentManager();
	    FragmentTransaction ft = _fragmentManager.beginTransaction();
	    ft.replace(R.id.user_action_fragment_container, newFragment);
	    ft.commit();
	}
	
}
