/*
 * Shows a list of drivers for the user to pick one, and hands the chosen driver back to the caller
 * as an Intent extra. onCreate sends the driver request, and setResultJsonData turns a reply's
 * body into DriverAbstractInfo entries and adds them to the list. The search box feeds the list
 * view's text filter, which runs MyAdapter's Filter. Once filtering has started, _listDataBak
 * holds every loaded driver and _listData holds only the visible matches, so the adapter and the
 * click handler both read _listData. Whenever drivers are added, the row whose id matches the
 * "HIS_ID" extra is checked.
 */
package com.pelvomex.xiaoniut.activity;

import android.annotation.SuppressLint;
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
import com.pelvomex.xiaoniut.model.DriverAbstractInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.SingleChoiceComplexItem;

import java.io.Serializable;
import java.util.ArrayList;

public class DriverSelectorActivity extends NiuBaseActivity  implements SearchView.OnQueryTextListener
{
	private ListView 						_listview = null;
	private SearchView 					_searchView = null;
	/**
	 * Rows currently shown; the adapter, the click handler and the history check all index into
	 * it. A filter pass replaces it with the filtered results.
	 */
	private ArrayList<DriverAbstractInfo> 	 	_listData = new ArrayList<DriverAbstractInfo>();
	/**
	 * Stays null until the first filter pass copies _listData into it; from then on it is the full
	 * set, and newly loaded drivers go here instead of into _listData.
	 */
	private ArrayList<DriverAbstractInfo> 		_listDataBak = null;
	private NiuDataParser				_niuDataParser = null;
	

	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_driver_selector);
		
		//设置ActionBar栏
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
		
		
	
		
		_niuDataParser = new NiuDataParser(802);
		_niuDataParser.setData("pageSize", -1);

		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(2040, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
		
		_listview = (ListView) findViewById(R.id.listView);
		//set divider	
		_listview.setDivider(new ColorDrawable(getResources().getColor(R.color.g5)));  
		_listview.setDividerHeight(ViewUtils.dip2px(this,1));
		_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				Intent intent = getIntent();
				// The position indexes _listData as the adapter does, so while a filter is active
				// the picked driver is taken from the visible matches.
				intent.putExtra("DRIVER",  (Serializable) _listData.get(position));
				// The caller receives result code 1, not Activity.RESULT_OK, with the driver
				// stored under "DRIVER".
				setResult(1, intent);
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);	
			}});
				
		MyAdapter myAdapter = new MyAdapter(DriverSelectorActivity.this);
            
		_listview.setAdapter(myAdapter);
		// Enabling the text filter lets setFilterText in onQueryTextChange reach
		// MyAdapter.getFilter().
		_listview.setTextFilterEnabled(true);
		
		_searchView = (SearchView)findViewById(R.id.search_view);
        _searchView.setIconifiedByDefault(false);
        _searchView.setOnQueryTextListener(this);
        _searchView.setSubmitButtonEnabled(false);
         
        // This runs right after the request is sent, before the drivers arrive; it runs again
        // when they do.
        setItemCheckedByHistoryChoice();	//选中历史选项
	}

	/**
	 * 选中历史选择的条目
	 */
	private void setItemCheckedByHistoryChoice()
	{
		// Matching ignores case and stops at the first hit. Rows are never unchecked here, and a
		// missing or empty extra leaves the list untouched.
		Intent intent = getIntent();
		String strHisID = intent.getStringExtra("HIS_ID");
		
		//如果该对象本身没有id，则直接返回，不需要再勾选
		if(strHisID == null || strHisID.length() == 0)
			return ;
		
		//查询历史对象id
		for(int i=0; i<_listData.size(); i++)
		{
			if(strHisID.equalsIgnoreCase(_listData.get(i).getDriverID()))
			{
				_listview.setItemChecked(i, true);
				return;
			}
		}
	}

	/**
	 * 分析返回的数据
	 */
	public void setResultJsonData(JsonObject resultData)
	{
		JsonObject bodyData = null;
		
		
		try {
			/****************获取司机信息*************************************/
			if(resultData != null)
				bodyData=(JsonObject)resultData.get("body");
			
			// A reply counts as success only when a body is present and its "code" is zero or
			// more; any exception in parsing falls through to onRefreshComplete(false).
			if(bodyData != null && bodyData.get("code").getAsInt() >= 0)
			{
				JsonArray content = (JsonArray)(((bodyData.get("content") instanceof JsonNull) 
						? null 
								: (JsonObject)bodyData.get("content")).get("arrDriverInfo"));

				
	        	// Reads the "arrDriverInfo" array from the body's "content" object and converts it
	        	// to driver objects.
	        	ArrayList<DriverAbstractInfo> listData =  Utils.getListFromJson(content, new TypeToken<ArrayList<DriverAbstractInfo>>(){}.getType());
	        	if(listData.size() > 0)
	        	{
	        		MyAdapter myAdapter = (MyAdapter)_listview.getAdapter();
	        		// After a filter has run, new drivers go into the full backup and the current
	        		// query is applied again, so any new matches appear in the visible list;
	        		// before that, they go straight into _listData.
	        		if (null != _listDataBak) {
	        			_listDataBak.addAll(listData);
	        			myAdapter.getFilter().filter(_searchView.getQuery());
	        		} else {
	        			_listData.addAll(listData);	
	        		
	        			myAdapter.notifyDataSetChanged();
	        		}
            		setItemCheckedByHistoryChoice();	//选中历史选项
	        	}
				// An empty driver array still counts as success; only the list is left unchanged.
				onRefreshComplete(true);
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		onRefreshComplete(false);
	}
	
	/**
	 * Called once per reply, with true on success and false otherwise; the body here is empty.
	 */
	public void onRefreshComplete(boolean result)
	{
		//用于设置完成刷新后的显示，请覆写此方法
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// An empty query clears the list's filter text; any other text is handed to the adapter's
		// filter.
		if (TextUtils.isEmpty(newText)) {
			_listview.clearTextFilter();
            } 
            else {
            	_listview.setFilterText(newText);
            }
            // Returning false leaves the search view's own handling of the change in place.
            return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
	       return false;
	}
	
    /**
     * Reads the activity's _listData field directly, so when publishResults replaces that field,
     * the rows shown change with it.
     */
    class MyAdapter extends BaseAdapter implements Filterable
	{
		private Context context;
		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			
			
			return _listData.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position rather than the driver; code that needs the driver indexes
			// _listData itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Builds a new row view on every call and does not use convertView.
			SingleChoiceComplexItem singleChoiceComplexItem = new  SingleChoiceComplexItem(2040, context, null);
			DriverAbstractInfo driverAbstractInfo = _listData.get(position);
			singleChoiceComplexItem.getView(driverAbstractInfo);
			
			return singleChoiceComplexItem;
		}
		@SuppressLint("DefaultLocale")
		@Override
		public Filter getFilter()
			{
			   // A new Filter is made on each call; all filter state lives in the activity's
			   // fields.
			   Filter filter = new Filter() {

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					// Android's Filter delivers results on the UI thread, so swapping the list and
					// notifying the adapter happen there.
					_listData                = (ArrayList<DriverAbstractInfo>) results.values;   // has the filtered values
					notifyDataSetChanged();							// notifies the data with new filtered values
					
				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
					ArrayList<DriverAbstractInfo> FilteredArrList = new ArrayList<DriverAbstractInfo>();

					if (_listDataBak == null) {
						// The first pass saves the full list, and every later query filters this
						// saved copy rather than the already-filtered _listData.
						_listDataBak = new ArrayList<DriverAbstractInfo>(_listData); // saves the original data in _listDataBak
					}

					
					/********
					 * 
					 *  If constraint(CharSequence that is received) is null or empty returns the _listDataBak(Original) values
					 *  else does the Filtering and returns FilteredArrList(Filtered)  
					 *
					 ********/
					if (constraint == null || constraint.length() == 0) {

						// set the Original result to return  
						results.count = _listDataBak.size();
						// The backup itself is returned, so after an empty query _listData and
						// _listDataBak are the same list object.
						results.values = _listDataBak;
					} 
					else 
					{
						// Matching is a case-insensitive substring test on name or mobile: the
						// query "Li" becomes "li" and keeps a driver named "Zhang Li", and "138"
						// keeps mobile "13800001111".
						constraint = constraint.toString().toLowerCase();
						for (int i = 0; i < _listDataBak.size(); i++) 
						{
							DriverAbstractInfo data = _listDataBak.get(i);
							
							//按照姓名和手机号进行过滤
							if (data.getName().toLowerCase().indexOf(constraint.toString()) >= 0 ||
							    data.getMobile().toLowerCase().indexOf(constraint.toString()) >= 0)
							{
								FilteredArrList.add(data);
							}
							
							
						}
						// set the Filtered result to return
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
