/*
 * Shows a searchable list of order summaries fetched from the server and returns the tapped one to
 * the caller. onCreate sends request 2060 built from parser 503. The response is handled in
 * setResultJsonData, which appends rows to `_listData`, or to the backup `_listDataBak` once
 * filtering has begun. SearchView text drives the ListView text filter, which runs MyAdapter's
 * Filter. That filter replaces `_listData` with a subset of `_listDataBak`, so `_listData` is
 * always what is displayed and what item clicks index into.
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
import com.pelvomex.xiaoniut.model.OrderAbstractInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.SingleChoiceComplexItem;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class OrderSelectorActivity extends NiuBaseActivity implements SearchView.OnQueryTextListener {

	private ListView _listview = null;
	private SearchView _searchView = null;
	/**
	 * The rows on screen; getCount, getView and item clicks all read this list, and publishResults
	 * replaces its reference.
	 */
	private ArrayList<OrderAbstractInfo> _listData = new ArrayList<OrderAbstractInfo>();
	/**
	 * The full unfiltered list; null until the first filter run copies `_listData` into it.
	 */
	private ArrayList<OrderAbstractInfo> _listDataBak = null;
	private NiuDataParser _niuDataParser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_selector);

		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		View btn_back_activity = findViewById(R.id.btn_back_activity);

		btn_back_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderSelectorActivity.this.finish();
				OrderSelectorActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		_niuDataParser = new NiuDataParser(503);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(2060, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());

		_listview = (ListView) findViewById(R.id.listView);
		_listview.setDivider(new ColorDrawable(getResources().getColor(R.color.g5)));
		_listview.setDividerHeight(ViewUtils.dip2px(this, 1));

		_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The launching intent is reused as the result, so its extras go back alongside
				// "ORDER"; result code 1 is used rather than RESULT_OK.
				Intent intent = getIntent();
				intent.putExtra("ORDER", (Serializable) _listData.get(position));
				OrderSelectorActivity.this.setResult(1, intent);
				OrderSelectorActivity.this.finish();
				OrderSelectorActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		MyAdapter myAdapter = new MyAdapter(this);
		_listview.setAdapter(myAdapter);
		_listview.setTextFilterEnabled(true);

		_searchView = (SearchView) findViewById(R.id.search_view);
		_searchView.setIconifiedByDefault(false);
		_searchView.setOnQueryTextListener(this);
		_searchView.setSubmitButtonEnabled(false);

		setItemCheckedByHistoryChoice(); // 默认选中指定的运单
	}

	// 默认选中指定的运单
	private void setItemCheckedByHistoryChoice() {

		// A null or empty HIS_ID leaves the selection alone; otherwise the first row whose
		// getOrderID matches it, ignoring case, is checked.
		String strHisID = getIntent().getStringExtra("HIS_ID");
		if (strHisID == null || strHisID.length() == 0) {
			return;
		}
		for (int i = 0; i < _listData.size(); i++) {
			if (strHisID.equalsIgnoreCase(_listData.get(i).getOrderID())) {
				_listview.setItemChecked(i, true);
				break;
			}
		}
	}

	public void onRefreshComplete(boolean isSuccess) {
	}

	/**
	 * A missing body or a negative code counts as failure, a JsonNull content counts as success
	 * with no rows, and any exception while parsing is reported as failure.
	 */
	public void setResultJsonData(JsonObject resultData) {
		JsonObject body = null;

		try {
			if (resultData != null) {
				body = (JsonObject) resultData.get("body");
			}
			if (body == null || body.get("code").getAsInt() < 0) {
				onRefreshComplete(false);
				return;
			}
			if (!(body.get("content") instanceof JsonNull)) {
				// The inner ternary cannot yield null here, because the enclosing if already
				// excludes JsonNull; rows are read from content.arrOrderAbstractInfo.
				JsonArray datas = (JsonArray) ((body.get("content") instanceof JsonNull) ? null : body.get("content").getAsJsonObject()).get("arrOrderAbstractInfo");
				ArrayList<OrderAbstractInfo> resultListData = Utils.getListFromJson(datas,
						new TypeToken<ArrayList<OrderAbstractInfo>>() {
						}.getType());
				if (resultListData.size() > 0) {
					// Once a filter has run, new rows go into the backup and the current query is
					// applied again so they appear if they match; before that, they go straight
					// into the displayed list.
					if (null != _listDataBak) {
						_listDataBak.addAll(resultListData);
						((MyAdapter) _listview.getAdapter()).getFilter().filter(_searchView.getQuery());
					} else {
						_listData.addAll(resultListData);
						((BaseAdapter) _listview.getAdapter()).notifyDataSetChanged();
					}
				}
			}
			onRefreshComplete(true);
		} catch (Exception e) {
			e.printStackTrace();
			onRefreshComplete(false);
		}
	}

	// 匹配项
	@Override
	public boolean onQueryTextChange(String newText) {
		// An empty query clears the filter and restores every row; returning false leaves the
		// SearchView's default handling in place.
		if (TextUtils.isEmpty(newText)) {
			_listview.clearTextFilter();
		} else {
			_listview.setFilterText(newText.toString());
		}
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	class MyAdapter extends BaseAdapter implements Filterable {
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return _listData.size(); // 表示Item的数量
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row object; click handling reads `_listData`
			// directly instead.
			return position; // 表示第position条的记录值
		}

		@Override
		public long getItemId(int position) {
			return position; // 表示position的值
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) { // 对显示的内容进行定义
			// convertView is not used; each call builds a new item view for the row at this
			// position in `_listData`.
			SingleChoiceComplexItem singleChoiceComplexItem = new SingleChoiceComplexItem(
					2060, context, null);
			final OrderAbstractInfo source = _listData.get(position);
			singleChoiceComplexItem.getView(source);
			return singleChoiceComplexItem;
		}

		@Override
		public Filter getFilter() {
			Filter filter = new Filter() {

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {

					// With an empty query the results are `_listDataBak` itself, so the two fields
					// then share one list object.
					_listData = (ArrayList<OrderAbstractInfo>) results.values;
					notifyDataSetChanged();
				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					ArrayList<OrderAbstractInfo> FilteredArrList = new ArrayList<OrderAbstractInfo>();
					// The backup is taken only on the first filter run, from whatever `_listData`
					// holds at that moment.
					if (_listDataBak == null) {
						_listDataBak = new ArrayList<OrderAbstractInfo>(_listData);
					}

					if (constraint == null || constraint.length() == 0) {
						results.count = _listDataBak.size();
						results.values = _listDataBak;
					} else {
						// Matching is a case-insensitive substring test on order code, consignor
						// full address and consignee full address; for example, "ab" matches order
						// code "XAB12".
						constraint = constraint.toString().toLowerCase();
						for (int i = 0; i < _listDataBak.size(); i++) {
							OrderAbstractInfo oai = _listDataBak.get(i);
							if (oai.getOrderCode().toLowerCase().indexOf(constraint.toString()) >= 0
									|| oai.getConsignorInfo().getAddressInfo().getFullAddress().toLowerCase().indexOf(constraint.toString()) >= 0
									|| oai.getConsigneeInfo().getAddressInfo().getFullAddress().toLowerCase().indexOf(constraint.toString()) >= 0) {
								FilteredArrList.add(oai);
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
