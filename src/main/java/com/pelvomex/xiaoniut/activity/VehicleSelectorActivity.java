/*
 * Shows the user's vehicles in a searchable single-choice list and returns the picked vehicle to
 * the caller. onCreate builds the screen and sends one request through NiuAsyncHttp, and
 * setResultJsonData takes a parsed reply, appends its vehicles and refreshes the adapter. Text
 * typed in the SearchView goes through the ListView's text filter to MyAdapter's Filter, which
 * swaps _listData for a subset of the backup list _listDataBak. Tapping a row puts the vehicle
 * from the current _listData into the launching intent as "VEHICLE", sets result code 1 and
 * finishes.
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
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.SingleChoiceComplexItem;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class VehicleSelectorActivity extends NiuBaseActivity implements
		SearchView.OnQueryTextListener {

	private ListView _listview = null;
	private SearchView _searchView = null;

	/**
	 * Rows the adapter shows; after the first filter pass it is replaced by the filter's result,
	 * which is either a filtered copy or the backup list object itself.
	 */
	private ArrayList<VehicleAbstractInfo2> _listData = new ArrayList<VehicleAbstractInfo2>();
	/**
	 * Full list copied on the first filter pass. Data that arrives after that copy is made is added
	 * to it and the current filter is applied again.
	 */
	private ArrayList<VehicleAbstractInfo2> _listDataBak = null;

	private NiuDataParser _niuDataParser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_vehicle_selector);

		final TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		});

		View btn_search_activity = findViewById(R.id.btn_search_activity);
		btn_search_activity.setVisibility(View.GONE);
		View btn_add_activity = findViewById(R.id.btn_add_activity);
		btn_add_activity.setVisibility(View.GONE);

		btn_add_activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VehicleSelectorActivity.this,
						VehicleAddActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_down_in,
						R.anim.slide_none);
			}

		});

		// The parser's data map is what doCommunicate sends: the user's own vehicles with pageSize
		// -1.
		_niuDataParser = new NiuDataParser(403);
		_niuDataParser.setData("isMyVehicle", true);
		_niuDataParser.setData("pageSize", -1);

		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(2050, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());

		_listview = (ListView) findViewById(R.id.listView);
		_listview.setDivider(new ColorDrawable(getResources().getColor(R.color.g5)));
		_listview.setDividerHeight(ViewUtils.dip2px(this, 1.0F));

		_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The launching intent is reused as the result, so its extras, such as HIS_ID, go
				// back along with the chosen vehicle.
				Intent intent = getIntent();
				// position indexes _listData, which holds only the matching rows while a search is
				// active, so the returned vehicle is the one on the tapped row.
				intent.putExtra("VEHICLE", (Serializable) _listData.get(position));
				setResult(1, intent);

				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}

		});

		MyAdapter myAdapter = new MyAdapter(this);
		_listview.setAdapter(myAdapter);
		// Needed so that setFilterText and clearTextFilter in onQueryTextChange reach the
		// adapter's Filter.
		_listview.setTextFilterEnabled(true);

		_searchView = (SearchView) findViewById(R.id.search_view);
		_searchView.setIconifiedByDefault(false);
		_searchView.setOnQueryTextListener(this);
		_searchView.setSubmitButtonEnabled(false);

		// Runs at the end of onCreate, so it can only match vehicles that are already in _listData
		// at this point.
		setItemCheckedByHistoryChoice();
	}

	/**
	 * Checks the first row whose vehicle ID equals the HIS_ID extra, ignoring case; a null or
	 * empty extra, or no match, leaves every row unchecked.
	 */
	private void setItemCheckedByHistoryChoice() {
		String strHisID = getIntent().getStringExtra("HIS_ID");
		if (null == strHisID || strHisID.length() == 0) {
			return;
		}

		for (int i = 0; i < _listData.size(); i++) {
			if (strHisID.equalsIgnoreCase(_listData.get(i).getVehicleID())) {
				_listview.setItemChecked(i, true);
				return;
			}
		}
	}

	/**
	 * Expects a reply shaped like {"body":{"code":n,"content":{"arrVehicleAbstractInfo":[...]}}}.
	 * A null reply, a missing body or a negative code reports failure, and any parse or cast error
	 * inside the try is caught and reported as failure too.
	 */
	public void setResultJsonData(JsonObject resultData) {
		JsonObject jsonBody = null;
		if (resultData != null)
			jsonBody = (JsonObject) resultData.get("body");

		if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
			onRefreshComplete(false);
			return;
		}

		try {
			JsonArray vehicleList = (JsonArray) ((JsonObject) jsonBody.get("content"))
					.get("arrVehicleAbstractInfo");

			ArrayList<VehicleAbstractInfo2> resultListData = Utils
					.<VehicleAbstractInfo2> getListFromJson(vehicleList,
							new TypeToken<ArrayList<VehicleAbstractInfo2>>() {
							}.getType());
			if (resultListData.size() > 0) {
				MyAdapter adapter = (MyAdapter) _listview.getAdapter();
				// Once a filter has run, the backup holds the full list, so new rows go there and
				// the current query is re-run to rebuild _listData; otherwise they go straight
				// into _listData. An empty result changes neither list but still reports success.
				if (null != _listDataBak) {
					_listDataBak.addAll(resultListData);
					adapter.getFilter().filter(_searchView.getQuery());
				} else {
					this._listData.addAll(resultListData);

					adapter.notifyDataSetChanged();
				}
			}

			onRefreshComplete(true);
		} catch (Exception e) {
			e.printStackTrace();
			onRefreshComplete(false);
		}
	}

	/**
	 * Empty hook that receives the outcome of each load.
	 */
	public void onRefreshComplete(boolean isSuccess) {
	}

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
			// A new SingleChoiceComplexItem is built for every row, and convertView is not reused.
			SingleChoiceComplexItem singleChoiceComplexItem = new SingleChoiceComplexItem(
					2050, context, null);
			VehicleAbstractInfo2 vehicleAbstractInfo = _listData.get(position);
			singleChoiceComplexItem.getView(vehicleAbstractInfo);
			return singleChoiceComplexItem;
		}

		/**
		 * Each call returns a new Filter. performFiltering runs on a worker thread, and
		 * publishResults assigns its list back to _listData on the UI thread.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public Filter getFilter() {

			Filter filter = new Filter() {

				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					_listData = (ArrayList<VehicleAbstractInfo2>) results.values;

					MyAdapter.this.notifyDataSetChanged();
				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					ArrayList<VehicleAbstractInfo2> FilteredArrList = new ArrayList<VehicleAbstractInfo2>();

					// keep the unfiltered list so the filter can be cleared later
					if (null == _listDataBak) {
						// The copy is taken from _listData as it stands on the first pass, and
						// every later pass reads from this copy instead of from _listData.
						_listDataBak = new ArrayList<VehicleAbstractInfo2>(
								_listData);
					}

					// Matching is a case-insensitive substring test on the vehicle code or the
					// linkman's name; for example, the query "Ab" becomes "ab" and matches the
					// code "XAB12" through "xab12".
					if (null != constraint && constraint.length() != 0) {
						CharSequence filterString = constraint.toString()
								.toLowerCase();

						VehicleAbstractInfo2 vehicleAbstractInfo = null;
						for (int i = 0; i < _listDataBak.size(); i++) {
							vehicleAbstractInfo = _listDataBak.get(i);
							// Mode "107100" takes the code from car info, and any other mode takes
							// it from ship info.
							String vehicleCode = vehicleAbstractInfo
									.getVehicleMode().equalsIgnoreCase(
											"107100") ? vehicleAbstractInfo
									.getCarInfo().getVehicleCode()
									: vehicleAbstractInfo.getShipInfo()
											.getVehicleCode();
							String vehicleCodeTemp = vehicleCode.toLowerCase();

							String vheicleOwnerNameTemp = vehicleAbstractInfo
									.getLinkmanInfo().getName().toLowerCase();

							if (vehicleCodeTemp.indexOf(filterString
									.toString()) >= 0
									|| vheicleOwnerNameTemp
											.indexOf(filterString.toString()) >= 0) {
								FilteredArrList.add(vehicleAbstractInfo);
							}

							vehicleAbstractInfo = null;
						}

						results.count = FilteredArrList.size();
						results.values = FilteredArrList;
					} else {
						// An empty query returns the backup list itself, so _listData becomes the
						// same object as _listDataBak and later additions to the backup appear in
						// the list directly.
						results.count = _listDataBak.size();
						results.values = _listDataBak;
					}

					return results;
				}
			};

			return filter;
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Empty text clears the ListView's text filter; any other text is passed on as the filter
		// constraint. Returning false leaves the SearchView's default handling in place.
		String newFilter = !TextUtils.isEmpty(newText) ? newText : null;
		if (null == newFilter) {
			_listview.clearTextFilter();
		} else {
			_listview.setFilterText(newText);
		}

		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}
}
