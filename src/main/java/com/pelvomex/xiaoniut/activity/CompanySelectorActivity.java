/*
 * Shows a list of companies loaded by a 2070 request at start, filters it as the user types, and
 * returns the checked companies to the caller as three parallel extras: IDs, names and CompanyInfo
 * objects. Each reply passes through setResultJsonData, which replaces the list and then re-checks
 * rows. Those rows come from the caller's "HIS_IDS" extra or, when that is empty, from the IDs
 * returned by CompanyMemberAddActivity. The add button opens that activity for result. On
 * RESULT_OK the same 2070 request is resent, so newly added companies appear and come back
 * checked.
 */
package com.pelvomex.xiaoniut.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.databridge.NiuAdapter;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CompanySelectorActivity extends NiuBaseActivity implements SearchView.OnQueryTextListener {
	
	private NiuAdapter _niuAdapter = null;
	private ListView _listview = null;
	private SearchView _searchView;
	private ArrayList<CompanyInfo> _listData = new ArrayList<CompanyInfo>();
	private NiuDataParser _niuDataParser = null;
	/**
	 * Tags the CompanyMemberAddActivity launch so onActivityResult reacts only to its result.
	 */
	private int REQUEST_CODE_MEMBER = 1;
	/**
	 * Comma-separated IDs returned by CompanyMemberAddActivity; used for re-checking only when the
	 * intent carries no "HIS_IDS".
	 */
	String companyIDs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_selector);
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewUtils.closeInputMethod(CompanySelectorActivity.this);
				CompanySelectorActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		
		// Kept in a field so onActivityResult can resend the same request data after members are
		// added.
		_niuDataParser = new NiuDataParser(2070);
    	NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(2070, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());

		this._listview = (ListView) findViewById(R.id.listView);
		this._listview.setDivider(new ColorDrawable(this.getResources().getColor(R.color.g5)));
		this._listview.setDividerHeight(ViewUtils.dip2px(this, 1));
		
		this._niuAdapter = new NiuAdapter(2070, _listData, this);
		this._listview.setAdapter(_niuAdapter);
		// Enables setFilterText in onQueryTextChange to narrow the visible rows.
		this._listview.setTextFilterEnabled(true);

		_searchView = (SearchView) findViewById(R.id.search_view);
		_searchView.setIconifiedByDefault(false);
		_searchView.setOnQueryTextListener(this);
		// The submit button is hidden because filtering happens while typing, and
		// onQueryTextSubmit does nothing.
		_searchView.setSubmitButtonEnabled(false);
		
		//OK btn
        findViewById(R.id.btn_ok_activity).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
				// The three lists are filled in step, so index k in each refers to the same
				// checked company.
				ArrayList<String> arrCompanyID = new ArrayList<String>();
				ArrayList<String> arrCompanyName = new ArrayList<String>();
				ArrayList<CompanyInfo> arrCompanyInfo = new ArrayList<CompanyInfo>();
                SparseBooleanArray sparseBooleanArray = _listview.getCheckedItemPositions();
                for (int i = 0; i < sparseBooleanArray.size(); i++) {  
                    if (sparseBooleanArray.valueAt(i)){
                    	arrCompanyID.add((_listData.get(sparseBooleanArray.keyAt(i))).getCompanyID());
						arrCompanyName.add((_listData.get(sparseBooleanArray.keyAt(i))).getAnyCompanyName());
						arrCompanyInfo.add(_listData.get(sparseBooleanArray.keyAt(i)));
                    }
                }
				// getIntent() returns the Intent that started this activity, so the caller gets
				// back its own extras, such as "HIS_IDS", together with these three.
				getIntent().putExtra("DICT_CHECKED_ITEM", arrCompanyID);
				getIntent().putExtra("DICT_CHECKED_ITEM_COMPANY_NAME", arrCompanyName);
				getIntent().putExtra("DICT_CHECKED_ITEM_COMPANY_INFO", arrCompanyInfo);
				CompanySelectorActivity.this.setResult(RESULT_OK, getIntent());
				CompanySelectorActivity.this.finish();
				CompanySelectorActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
        
		findViewById(R.id.AddNewMember).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CompanySelectorActivity.this, CompanyMemberAddActivity.class);
				CompanySelectorActivity.this.startActivityForResult(intent, REQUEST_CODE_MEMBER);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or foreign result leaves the list and companyIDs untouched.
		if (requestCode == REQUEST_CODE_MEMBER && resultCode == RESULT_OK) {
			companyIDs = data.getStringExtra("companyIDs");
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(2070, this);
			// companyIDs is stored before the reload, so setItemCheckedByHistoryChoice can check
			// the new companies when the reply arrives.
			niuAsyncHttp.doCommunicate(_niuDataParser.getData());
		}
	}
	
	/**
	 * Checks one row per remembered ID. For "12,30", each ID is compared ignoring case with the
	 * rows in order; the first matching row is checked and the scan for that ID stops. So a
	 * duplicated company row is checked only once, and IDs not in the list are skipped. Existing
	 * checks are not cleared here.
	 */
	private void setItemCheckedByHistoryChoice() {
		String strHisIDS = getIntent().getStringExtra("HIS_IDS");
		if (TextUtils.isEmpty(strHisIDS)) {
			strHisIDS = this.companyIDs;
		}
		if (!TextUtils.isEmpty(strHisIDS)) {
			String[] arrHisIDS = strHisIDS.split(",");
			if (arrHisIDS != null && arrHisIDS.length != 0) {
				for (int i = 0; i < arrHisIDS.length; i++) {
					for (int j = 0; j < _listData.size(); j++) {
						if (arrHisIDS[i].equalsIgnoreCase(_listData.get(j).getCompanyID())) {
							_listview.setItemChecked(j, true);
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Clears both rows and checks before loading new ones, so old positions never carry over. The
	 * re-check call at the end runs after every reply, including error replies, which keep the
	 * previous rows.
	 */
	public void setResultJsonData(JsonObject resultData) {
		JsonObject jsonData = null;
		if (resultData != null) {
			jsonData = (JsonObject) resultData.get("body");
		}
		if (jsonData != null && jsonData.get("code").getAsInt() >= 0) {
			try {
				JsonObject content = null;
				if (!(jsonData.get("content") instanceof JsonNull)) {
					_listData.clear();
					_listview.clearChoices();
					content = (!(jsonData.get("content") instanceof JsonNull)) ? (JsonObject) jsonData.get("content") : null;
					JsonArray companyList = (JsonArray) content.get("arrCompanyInfo");
					ArrayList<CompanyInfo> resultListData = Utils.getListFromJson(companyList, new TypeToken<ArrayList<CompanyInfo>>() {}.getType());
					if (resultListData.size() > 0) {
						_listData.addAll(resultListData);
						// The search bar is shown only once some company arrives, and this method
						// never hides it again.
						findViewById(R.id.search_bar_container).setVisibility(View.VISIBLE);
					}
					_niuAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ViewUtils.alertMessage(this, jsonData);
		}
		setItemCheckedByHistoryChoice();
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Filtering is skipped while the list is empty. An empty query removes the filter instead
		// of filtering by an empty string.
		if (_listData != null && _listData.size() > 0) {
			if (TextUtils.isEmpty(newText)) {
				_listview.clearTextFilter();
			} else {
				_listview.setFilterText(newText);
			}
		}
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Nothing happens on submit; the list is filtered in onQueryTextChange.
		return false;
	}
	
}
