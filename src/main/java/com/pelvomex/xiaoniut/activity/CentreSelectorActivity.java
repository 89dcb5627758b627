/*
 * Lets the user pick one centre from a searchable list. onCreate sends a NiuAsyncHttp request
 * built from a new NiuDataParser(703); setResultJsonData parses a response and appends its
 * centres. Text typed in the SearchView becomes the ListView's text filter, which runs MyAdapter's
 * Filter over the full copy in _listDataBak and swaps the matches into _listData. Tapping a row
 * returns that centre under "CENTRE" with result code 1.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CentreAbstractInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.SingleChoiceComplexItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CentreSelectorActivity extends NiuBaseActivity implements SearchView.OnQueryTextListener{
	private ListView _listview = null;
	private SearchView _searchView = null;
	
	// 显示的数据
	private ArrayList<CentreAbstractInfo> _listData = new ArrayList<CentreAbstractInfo>();
	/**
	 * Stays null until the first filter pass, which copies _listData into it; after that it holds
	 * the full list and _listData holds what is shown.
	 */
	private ArrayList<CentreAbstractInfo> _listDataBak = null;
	private NiuDataParser _niuDataParser = null;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_centre_selector);
		
		TextView activity_title = (TextView)findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);			
			}           	
        });
		
		_niuDataParser = new NiuDataParser(703);
        // setResultJsonData reads _listview and _searchView, which are only assigned further down
        // in this method.
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(2030, this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());

		_listview = (ListView)findViewById(R.id.listView);
		_listview.setDivider(new ColorDrawable(getResources().getColor(R.color.g5)));
		_listview.setDividerHeight(ViewUtils.dip2px(this, 1));
		_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = getIntent();
				// The position indexes the current, possibly filtered, _listData, so the centre
				// returned is the one shown in that row. The launching Intent is reused as the
				// result, so its extras go back too. The result code is 1, not RESULT_OK (-1).
				intent.putExtra("CENTRE", (Serializable) _listData.get(position));
				setResult(1,intent);
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
        });
		
		MyAdapter myAdapter = new MyAdapter(this);
		_listview.setAdapter(myAdapter);
		_listview.setTextFilterEnabled(true);
		
		_searchView = (SearchView) findViewById(R.id.search_view);
		_searchView.setIconifiedByDefault(false);
		_searchView.setOnQueryTextListener(this);
		_searchView.setSubmitButtonEnabled(false);
		
		// This runs once, at the end of onCreate, so it can only check rows already in _listData
		// at that moment.
		setItemCheckedByHistoryChoice();
	}
	
	/**
	 * Checks the first row whose centre ID equals the "HIS_CENTRE_ID" extra, ignoring case. A
	 * missing or empty extra changes nothing.
	 */
	private void setItemCheckedByHistoryChoice() {
	     String strHisCentreID = getIntent().getStringExtra("HIS_CENTRE_ID");
	     if (strHisCentreID == null || strHisCentreID.length() == 0)
	    	 return;
	     
	     for(int i = 0; i < _listData.size(); i++) {
		     if (strHisCentreID.equalsIgnoreCase(_listData.get(i).getCentreID())) {
		    	 _listview.setItemChecked(i, true);
		    	 break;
		     }
	     }
	}
	
	/**
	 * A missing body or a negative "code" counts as failure, as does any exception while parsing.
	 * Once filtering has created _listDataBak, new centres go into that full list and the current
	 * query is applied again, so only matching rows appear. Before that, they are appended to
	 * _listData directly.
	 */
	public void setResultJsonData(JsonObject resultData) {
		try {
			JsonObject body = null;
			if (resultData != null)
				body = (JsonObject) resultData.get("body");
			
			if (body == null || body.get("code").getAsInt() < 0) {
				onRefreshComplete(false);
				return;
			}
			
			if (!(body.get("content") instanceof JsonNull)) {
				JsonObject content = null;
				if (!(body.get("content") instanceof JsonNull)) {
					content = (JsonObject) body.get("content");
				}
				JsonArray centreList = (JsonArray) content.get("arrCentreAbstractInfo");
				ArrayList<CentreAbstractInfo> resultListData = Utils.getListFromJson(centreList, new TypeToken<ArrayList<CentreAbstractInfo>>(){}.getType());
				if (resultListData.size() > 0 && null != _listDataBak) {
					_listDataBak.addAll(resultListData);
					((MyAdapter) _listview.getAdapter()).getFilter().filter(_searchView.getQuery());
				} else {
					if (resultListData.size() > 0) 
						_listData.addAll(resultListData);
					((MyAdapter) _listview.getAdapter()).notifyDataSetChanged();
				}
			}
			
			onRefreshComplete(true);
		} catch (Exception e) {
			e.printStackTrace();
			onRefreshComplete(false);
		}
	}
	
	/**
	 * Receives the success flag from setResultJsonData; the body here is empty.
	 */
	public void onRefreshComplete(boolean bSeccessful) {
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// An empty query clears the filter. performFiltering treats an empty constraint as "show
		// all of _listDataBak".
		if (TextUtils.isEmpty(newText)) {
			_listview.clearTextFilter();
		} else {
			
			_listview.setFilterText(newText);
		}
		// Returning false leaves SearchView's default handling in place.
		return false;
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	/**
	 * The row count and the rows come from _listData, so replacing that field changes what is
	 * shown. getItem returns the position, not the centre, which is why the click handler reads
	 * _listData itself. getView builds a new SingleChoiceComplexItem on every call and ignores
	 * convertView.
	 */
	class MyAdapter extends BaseAdapter implements Filterable {
		private Context context;
		
		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return _listData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SingleChoiceComplexItem singleChoiceComplexItem = new SingleChoiceComplexItem(2030, context, null);
			CentreAbstractInfo centreAbstractInfo = _listData.get(position);
			singleChoiceComplexItem.getView(centreAbstractInfo);
			return singleChoiceComplexItem;
		}

		@Override
		public Filter getFilter() {
			Filter filter = new Filter() {
				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// On an empty query the values are _listDataBak itself, so both fields then
					// refer to the same list object.
					_listData = (ArrayList<CentreAbstractInfo>) results.values;
					notifyDataSetChanged();
				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					ArrayList<CentreAbstractInfo> FilteredArrList = new ArrayList<CentreAbstractInfo>();
					// The first pass stores the list as loaded so far as the full list. Later
					// passes filter that copy and never the shrunken _listData.
					if (_listDataBak == null) {
						_listDataBak = new ArrayList<CentreAbstractInfo>(_listData);
					}
					
					if (constraint == null || constraint.length() == 0) {
						results.count = _listDataBak.size();
						results.values = _listDataBak;
					} else {
						// Matching is a case-insensitive substring test on the centre name or the
						// full address. For example, "park" matches a centre named "North Park
						// Centre".
						constraint = constraint.toString().toLowerCase();
						for (int i = 0; i < _listDataBak.size(); ++i) {
							CentreAbstractInfo centreAbstractInfo = _listDataBak.get(i);
							if (centreAbstractInfo.getCentreName().toLowerCase().indexOf(constraint.toString()) >= 0 || 
								centreAbstractInfo.getAddressInfo().getFullAddress().toLowerCase().indexOf(constraint.toString()) >= 0) {
								FilteredArrList.add(centreAbstractInfo);
							}
						}
						
						results.count = FilteredArrList.size();
						results.values = FilteredArrList;
					}
					return results;
				}
			};
			return filter;
		}
	}	
}
