/*
 * Lets the user search companies by name, check several rows and submit their company IDs, then
 * returns those IDs to the caller once the server confirms. Submitting a search sends a 1100
 * request. Its reply, handled in setResultJsonData with nService 1100, replaces _listData and
 * clears the checks. The OK button joins the checked rows' IDs into companyIDs and sends a 1101
 * request. On the 1101 reply a dialog appears, and its button puts that same companyIDs string
 * into the result intent and finishes. So companyIDs is shared state between the OK click and the
 * later dialog.
 */
package com.pelvomex.xiaoniut.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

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
public class CompanyMemberAddActivity extends NiuBaseActivity implements SearchView.OnQueryTextListener {
	
	private NiuAdapter _niuAdapter = null;
	private ListView _listview = null;
	private SearchView _searchView;
	private ArrayList<CompanyInfo> _listData = new ArrayList<CompanyInfo>();
	private NiuDataParser _niuDataParser = null;
	/**
	 * Rebuilt on every OK click and read again by the 1101 dialog handler, so the dialog always
	 * reports the IDs from the most recent submission; null before the first click.
	 */
	private StringBuffer companyIDs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_member);
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewUtils.closeInputMethod(CompanyMemberAddActivity.this);
				CompanyMemberAddActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		this._listview = (ListView) findViewById(R.id.listView);
		this._listview.setDivider(new ColorDrawable(this.getResources().getColor(R.color.g5)));
		this._listview.setDividerHeight(ViewUtils.dip2px(this, 1));
		
		// Uses the same code 1100 as the search request, and is backed by _listData, so changes to
		// that list show only after notifyDataSetChanged.
		this._niuAdapter = new NiuAdapter(1100, _listData, this);
		this._listview.setAdapter(_niuAdapter);
		this._listview.setTextFilterEnabled(true);

		_searchView = (SearchView) findViewById(R.id.search_view);
		_searchView.setIconifiedByDefault(false);
		_searchView.setOnQueryTextListener(this);
		_searchView.setSubmitButtonEnabled(true);
		//OK btn
        findViewById(R.id.btn_ok_activity).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            	companyIDs = new StringBuffer();
            	boolean isAddCopmpanyP = false;
                // Holds positions mapped to true or false; unchecked rows can still be present
                // with false, so the value is tested rather than assuming every key is checked.
                SparseBooleanArray sparseBooleanArray = _listview.getCheckedItemPositions();
                for (int i = 0; i < sparseBooleanArray.size(); i++) {  
                    if (sparseBooleanArray.valueAt(i)){
                    	// The comma is added only before the second and later IDs. For example,
                    	// rows 0 and 2 holding IDs 12 and 30 give "12,30", with no leading or
                    	// trailing comma.
                    	if(companyIDs.length()>0){
                    		companyIDs.append(",");
                    	}
                    	// keyAt is a list position; a reload clears the checks, so it indexes
                    	// the current _listData.
                    	companyIDs.append((_listData.get(sparseBooleanArray.keyAt(i))).getCompanyID());
                    	isAddCopmpanyP = true;
                    }
                }
                // Sends the request only when at least one checked row was found; otherwise a
                // toast asks the user to choose a company.
                if(isAddCopmpanyP){
                	NiuDataParser niuDataParser = new NiuDataParser(1101);
    				niuDataParser.setData("companyIDs", companyIDs.toString());
                	NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1101, CompanyMemberAddActivity.this);
    				niuAsyncHttp.doCommunicate(niuDataParser.getData());
                }else{
                	Toast.makeText(CompanyMemberAddActivity.this, "您还未选择要添加的公司,请选择!", Toast.LENGTH_LONG).show();
                }
            }
        });
	}

	/**
	 * Reads "body" from the reply and treats a non-negative "code" as success, then branches on
	 * nService, which matches the code given to NiuAsyncHttp for each request. Any other reply
	 * goes to ViewUtils.alertMessage. Exceptions while parsing are printed and swallowed.
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {
        JsonObject jsonData = null;
        if (resultData != null) {
            jsonData = (JsonObject) resultData.get("body");
        }
        if (jsonData != null && jsonData.get("code").getAsInt() >= 0) {
        	try {
        		JsonObject content = null;
                switch (nService) {
				case 1100:
					if (!(jsonData.get("content") instanceof JsonNull)) {
						content = (!(jsonData.get("content") instanceof JsonNull)) ? (JsonObject) jsonData.get("content") : null;
						JsonArray companyList = (JsonArray) content.get("arrCompanyInfo");
						ArrayList<CompanyInfo> resultListData = Utils.getListFromJson(companyList, new TypeToken<ArrayList<CompanyInfo>>() {}.getType());
						// Old rows are removed before the new ones are added, so the list shows
						// only the latest search. clearChoices then drops any checks, because old
						// positions would now point at different companies.
						if (_listData != null) {
							_listData.removeAll(_listData);
						}
						if (resultListData.size() > 0) {
							_listData.addAll(resultListData);
						}
						_listview.clearChoices();
						_niuAdapter.notifyDataSetChanged();
					}
					break;
				case 1101:
					// The result is returned only when the dialog button is pressed, not when the
					// 1101 reply arrives.
					ViewUtils.showNiuDialog(this, this.getResources().getString(R.string.title_dialog), getResources().getString(R.string.msg_company_member), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
							Intent intent = new Intent();
							// CompanySelectorActivity reads this comma-joined string under
							// "companyIDs" in its onActivityResult.
							intent.putExtra("companyIDs", companyIDs.toString());
							setResult(RESULT_OK, intent);
							CompanyMemberAddActivity.this.finish();
							CompanyMemberAddActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                        }
                    }, getResources().getString(R.string.msg_btn_ok), null, null, false);
					break;
				default:
					break;
				}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
        } else {
            ViewUtils.alertMessage(this, jsonData);
        }
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Typing triggers no request. Returning true marks the change as handled by this listener.
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Searches only on submit. The text is taken from _searchView rather than the query
		// parameter, and returning false leaves the SearchView's default submit handling in place.
		_niuDataParser = new NiuDataParser(1100);
		_niuDataParser.setData("companyName", _searchView.getQuery());
    	NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1100, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
		return false;
	}
}
