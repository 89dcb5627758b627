/*
 * Shows a list of dictionary entries for the user to pick one or several, and returns the pick to
 * the calling screen as an activity result. onCreate reads the mode and module from the intent and
 * fills _listData, either from a list passed in DICT_DATA or from the niu_dict table. It then
 * builds the header and list, wires the click handlers and pre-checks the rows named in
 * HIS_DICT_IDS. Each row is a map with dict_id, dict_code and dict_name keys, which the adapter,
 * the history matching and the results all share. Single choice returns on the first tap with
 * RESULT_OK; multiple choice returns the checked rows and their positions with result code 1 when
 * OK is pressed.
 */
package com.pelvomex.xiaoniut.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.model.DispatchCityGroupInfo;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.view.MultiChoiceItem;
import com.pelvomex.xiaoniut.view.NiuItem;
import com.pelvomex.xiaoniut.view.SingleChoiceItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DictSelectorActivity extends NiuBaseActivity {
	/**
	 * Replaced by the SINGLE_CHOICE extra, which also defaults to true when absent.
	 */
	private boolean _isSingleChoice = true;
	/**
	 * Chooses where the rows come from, and for relationType it also adds a description view below
	 * the list.
	 */
	private String _strDictModule = null;
	/**
	 * Header title; it must be set before initComponentStyle writes it into the header.
	 */
	private String _strDictModuleName = null;
	private MyAdapter _myAdapter = null;
	private ListView _listview = null;
	private ArrayList<HashMap<String, Object>> _listData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dict_selector);
		_isSingleChoice = getIntent().getBooleanExtra(
				"SINGLE_CHOICE", true);
		_strDictModule = getIntent().getStringExtra(
				"DICT_MODULE");
		
		//设置调度路线数据。从其他界面传过来。
		if(_strDictModule.equalsIgnoreCase("delivery_city_selector")){
			buildDictDataForDispatchRoute();
			_strDictModuleName = getResources().getString(R.string.title_delivery_selector);
		}else if(_strDictModule.equalsIgnoreCase("destination_city_selector")){
			buildDictDataForDispatchRoute();
			_strDictModuleName = getResources().getString(R.string.title_destination_selector);
		}else if(_strDictModule.equalsIgnoreCase("relationType")){
			buildDictDataForDispatch();
			_strDictModuleName = getResources().getString(R.string.desc_driver_relationType);
		}else{
			// Any other module is read from the niu_dict table; getChoiceItemData also sets the
			// title from the database.
			_listData = getChoiceItemData();
		}
		
		// Must run after the data and title are ready: it inflates and attaches the header and
		// list, sets the choice mode and fills in the title.
		initComponentStyle();	
		
		_listview = (ListView) findViewById(R.id.listView);
		_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (_isSingleChoice) {
					// Reuses the launching intent as the result, so the caller's own extras go
					// back along with the chosen row.
					Intent intent = getIntent();
					intent.putExtra("DICT_CHECKED_ITEM",
							(Serializable) _listData.get(position));
					intent.putExtra("DICT_CHECKED_POSITION",
							position);
					setResult(Activity.RESULT_OK, intent);
					finish();
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_right_out);
				}else{  //多选模式下只有一个选项，点击即视为确认，直接返回到上个界面
					// With more than one row, a tap only toggles that row's check mark through the
					// list's multiple choice mode.
					if(_listData.size() == 1){
						// Runs the OK handler registered further down in onCreate, which is in
						// place before any tap can arrive.
						findViewById(R.id.btn_ok_activity).performClick();
					}
				}
			}
		});

		// 为headerView上的返回按钮设置监听器
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A cancel carries no intent, so the caller receives no data.
				setResult(Activity.RESULT_CANCELED);
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		});

		_myAdapter = new MyAdapter(this);
		_listview.setAdapter(_myAdapter);

		// 设置多选模式确定按钮的监听器
		if (!_isSingleChoice) {
			View btn_ok_activity = findViewById(R.id.btn_ok_activity);
			btn_ok_activity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<Integer> nCheckedPostition = new ArrayList<Integer>();
					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					Intent intent = getIntent();
					SparseBooleanArray sparseBooleanArray = _listview
							.getCheckedItemPositions();
					// The array also keeps rows that were checked and then unchecked, with false
					// values, so only true entries count. For example, checking rows 0 and 2 and
					// then unchecking row 0 gives {0:false, 2:true}, which returns only row 2 and
					// the positions [2].
					for (int i = 0; i < sparseBooleanArray.size(); i++) {
						if (sparseBooleanArray.valueAt(i) == true) {
							list.add(_listData.get(sparseBooleanArray.keyAt(i)));
							nCheckedPostition.add(sparseBooleanArray.keyAt(i));
						}
					}
					intent.putExtra("DICT_CHECKED_ITEM", list);
					intent.putExtra("DICT_CHECKED_POSITION",
							nCheckedPostition);
					// Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so callers
					// must test for 1.
					setResult(1, intent);
					finish();
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_right_out);
				}
			});
		}
		
		// 单选或者多选初始化处理好后，设置上次选中的项目为checked状态
		setItemCheckedByHistoryChoice();
	}

	/**
	 * DICT_DATA must hold DispatchCityGroupInfo objects. Both dict_id and dict_code take the city
	 * code, so the history ids for these modules are city codes.
	 */
	@SuppressWarnings("unchecked")
	private void buildDictDataForDispatchRoute() {
		_listData = new ArrayList<HashMap<String, Object>>();
		ArrayList<DispatchCityGroupInfo> arrData = (ArrayList<DispatchCityGroupInfo>) getIntent()
				.getSerializableExtra("DICT_DATA");
		for (int i = 0; i < arrData.size(); i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("dict_id",
					arrData.get(i).getCityCode());
			hashMap.put("dict_code",
					arrData.get(i).getCityCode());
			
			// Delivery labels append the group count in full-width brackets: a city with count 3
			// shows its short name followed by "（3）"; destination labels show the name only.
			if (_strDictModule.equalsIgnoreCase("delivery_city_selector"))
			hashMap.put(
					"dict_name",
					DisplayUtils.getCityShortName(arrData.get(i).getCity())
							+ "（" + arrData.get(i).getCount() + "）");
			else
			hashMap.put("dict_name",
					DisplayUtils.getCityShortName(arrData.get(i).getCity()));
			_listData.add(hashMap);
		}
	}
	
	/**
	 * dict_id is the row index as a string ("0", "1", ...), so the history ids for relationType
	 * must be positions rather than codes.
	 */
	@SuppressWarnings("unchecked")
	private void buildDictDataForDispatch() {
		_listData = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap> arrData = (ArrayList<HashMap>) getIntent()
				.getSerializableExtra("DICT_DATA");
		for (int i = 0; i < arrData.size(); i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("dict_id", ""+i);
			hashMap.put("dict_code", arrData.get(i).get("dict_code"));
			hashMap.put("dict_name", arrData.get(i).get("dict_name"));
			_listData.add(hashMap);
		}
	}
	
	// 单选或者多选初始化处理好后，设置上次选中的项目为checked状态
	@SuppressWarnings("unchecked")
	private void setItemCheckedByHistoryChoice() {
		// The history may be a comma-separated String or an ArrayList of Strings. Each id is
		// compared case-insensitively with dict_id and checks only the first row that matches, so
		// "2,5" checks the rows whose ids are 2 and 5.
		Serializable data = getIntent().getSerializableExtra(
				"HIS_DICT_IDS");
		if (data != null) {
			if (data instanceof String) {
				String strHistoryDictCode = (String) data;
				// An empty string leaves every row unchecked.
				if(strHistoryDictCode.length() == 0){
					return;
				}else{
					String[] strCodeArray = strHistoryDictCode.split(",");
					for (int i = 0; i < strCodeArray.length; i++) {
						for (int j = 0; j < _listData.size(); j++) {
							if (strCodeArray[i].equalsIgnoreCase((String) _listData
									.get(j).get("dict_id"))) {
								_listview.setItemChecked(j, true);
								break;
							}
						}
					}
				}
			} else if (data instanceof ArrayList<?>) {
				ArrayList<String> strHistoryDictCode = (ArrayList<String>) data;
				for (int i = 0; i < strHistoryDictCode.size(); i++) {
					for (int j = 0; j < _listData.size(); j++) {
						if (strHistoryDictCode.get(i).equalsIgnoreCase(
								(String) _listData.get(j).get(
										"dict_id"))) {
							_listview.setItemChecked(j, true);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Puts the header at index 0 and the list at index 1 of the activity's LinearLayout. The
	 * header has only a back button in single mode, and back plus OK in multiple mode.
	 */
	private void initComponentStyle() {
		_listview = (ListView) View.inflate(this,
				R.layout.com_dict_item_listview, null);
		// 如果是单选，则显示单纯的返回按钮，点击列表中的项目，直接跳转回前个界面；
		// 如果是多选，则显示返回按钮，和一个确定按钮。必须点击确定按钮才能回到前个界面。
		View headerView;
		if (_isSingleChoice) {
			headerView = View.inflate(this, R.layout.header_back_title, null);
			_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} else {
			headerView = View.inflate(this, R.layout.header_back_title_ok, null);
			_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}

		// add to activity wrapper
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.activity_dict_selector);
		linearLayout.addView(headerView, 0);
		linearLayout.addView(_listview, 1);
		
		// For relationType, a description view goes at index 2, below the list.
		if(_strDictModule.equalsIgnoreCase("relationType")){
			View bodyChildView = View.inflate(this, R.layout.driver_relationtype_desc, null);
			linearLayout.addView(bodyChildView, 2);
			// Non-null because addView gave the child default layout params.
			ViewGroup.LayoutParams layoutParams = bodyChildView.getLayoutParams(); // 取控件当前的布局参数  
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			bodyChildView.setLayoutParams(layoutParams); // 使设置好的布局参数应用到控件  
		}
		
		// 设置headerView的高度，使用dimens资源文件里所定义的固定高度
		ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
		layoutParams.height = getResources().getDimensionPixelOffset(
				R.dimen.com_header_height);
		layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
		headerView.setLayoutParams(layoutParams);

		// 设置headerView里面的标题信息
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(_strDictModuleName);
	}

	private ArrayList<HashMap<String, Object>> getChoiceItemData() {
		// An optional whitelist of dict_id values; without it, every row of the module is shown.
		ArrayList<String> arrRange = (ArrayList<String>) getIntent()
				.getSerializableExtra("DICT_IDS_RANGE");
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		//字典数据表是一个公用表，选择的时候，按模块名称字段来过滤
		NiuApplication application = (NiuApplication) getApplication();
		// The module name is put into the SQL with single quotes doubled, so a quote stays inside
		// the string literal. Rows flagged is_delete '1' or any value other than '0' are left out.
		Cursor cursor = application.mDatabaseHelper.query(
				"SELECT dict_id, dict_code, dict_name FROM niu_dict WHERE dict_module = '"
						+ _strDictModule.replace("'", "''") + "' and is_delete= '0' ");
		while (cursor.moveToNext()) {
			// 只显示指定范围内的字典项目
			if (choiceItemInRange(arrRange, cursor.getString(0))) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("dict_id", cursor.getString(0));
				hashMap.put("dict_code", cursor.getString(1));
				hashMap.put("dict_name", cursor.getString(2));
				list.add(hashMap);
			}
		}
		cursor.close();
				
		NiuApplication application1 = (NiuApplication) getApplication();
		// The title comes from the database only in this branch; the other modules take it from
		// string resources.
		_strDictModuleName = application1.mDatabaseHelper.getDictModuleName(_strDictModule);


		return list;
	}

	/**
	 * A null or empty range means no filter.
	 */
	private boolean choiceItemInRange(ArrayList<String> arrRange, String strID) {
		if (arrRange == null || arrRange.size() == 0)
			return true;
		else
			return (arrRange.contains(strID));
	}

	/**
	 * Builds a new row view on every call and never reuses convertView, so the rows show the
	 * current mode and data.
	 */
	class MyAdapter extends BaseAdapter {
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
			// Returns the position, not the row map; the click handlers read _listData directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NiuItem niuItem;

			if (_isSingleChoice) {
				niuItem = new SingleChoiceItem(context, null);
			} else {
				niuItem = new MultiChoiceItem(context, null);
				niuItem.setOperationIcon(R.drawable.icon_multi_selector);
			}

			// 如果是最后一项，则需要把line去掉
			if (position == _listData.size() - 1) {
				niuItem.setLineVisibility(View.GONE);
			}

			// Labels are always Strings here, including the delivery labels built with a count.
			niuItem.setContent(
					(String) _listData.get(position).get(
							"dict_name"), true);
			return niuItem;
		}
	};
}
