/*
 * Lets the user type an address, looks up saved history rows whose description contains that text,
 * and lists the matches newest first. Picking a row fills the field and keeps that row's city
 * code, name and address. Confirming returns a LocalAddressInfo on the launching intent with
 * RESULT_OK. Any later edit clears that selection, so confirming after an edit returns only the
 * typed address. The clear button deletes all history after a dialog confirms it.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.model.LocalAddressInfo;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.widgets.EditTextWithDelete;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本地历史数据
 * 
 */
public class LocalDataActivity extends NiuBaseActivity implements View.OnClickListener,TextWatcher,AdapterView.OnItemClickListener {

	/**
	 * Starting text read from the "address" extra; may be null.
	 */
	private String address;
	private EditTextWithDelete editText;
	private String temp;
	private ListView listView = null;
	private Button btn_clear_cache = null;

	/**
	 * Rows now shown in the list; onItemClick indexes it by position, so it must be the same list
	 * given to the current adapter.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	private NiuDialog niuDialog = null;
	/**
	 * Row picked from the list, or null once the text changes after a pick.
	 */
	private LocalAddressInfo localAddressInfo = null;
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local);
		initView();
	}

	private void initView() {
		address = getIntent().getStringExtra("address");
		imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		View btn_ok_activity = findViewById(R.id.btn_ok_activity);
		editText = (EditTextWithDelete) findViewById(R.id.edit);
		btn_clear_cache = (Button) findViewById(R.id.btn_clear_cache);
		editText.setTag("0");
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);

		// The prefill runs before the text watcher is added at 119, so it starts no query and the
		// list stays empty until the user edits.
		if (!TextUtils.isEmpty(address)) {
			editText.setText(address);
		}

		editText.requestFocus();
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus drives the keyboard: gaining focus shows it and losing focus hides it,
				// which clearFocus in onClick relies on.
				if (hasFocus)
					imm.showSoftInput(v, 0);
				else
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

		editText.addTextChangedListener(this);
		
		btn_back_activity.setOnClickListener(this);
		btn_ok_activity.setOnClickListener(this);
		btn_clear_cache.setOnClickListener(this);
	}

	/**
	 * 查询本地数据
	 */
	private ArrayList<HashMap<String, Object>> getLocalAddressData(String temp) {
		// Matches rows whose description contains temp anywhere, ordered by descending id. A quote
		// is doubled, so O'Hare becomes LIKE '%O''Hare%'.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

		// 转义单引号，防止输入破坏SQL语句
		String sql = "SELECT history_city_code, history_city_name, history_address_desc  FROM niu_history_address WHERE history_address_desc LIKE '%" + temp.replace("'", "''") +"%' ORDER BY history_address_id DESC";
		Cursor cursor = NiuApplication.mDatabaseHelper.query(sql);

		String city_code = "";
		String city_name = "";
		String address = "";
		while (cursor.moveToNext()) {
			city_code = cursor.getString(cursor
					.getColumnIndex("history_city_code"));
			city_name = cursor.getString(cursor
					.getColumnIndex("history_city_name"));
			address = cursor.getString(cursor
					.getColumnIndex("history_address_desc"));
			// Each row gets its own map with keys city_code, city_name and address, which refresh
			// and onItemClick read.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("city_code", city_code);
			map.put("city_name", city_name);
			map.put("address", address);

			listItem.add(map);
		}
		cursor.close();
		return listItem;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The confirm button deletes every row of niu_history_address, then setList(null) empties
		// the list and hides this button. Cancel only closes the dialog.
		case R.id.btn_clear_cache:
			// 1：创建dialog
	           niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog), getResources().getString(R.string.msg_clear_cache), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NiuApplication.mDatabaseHelper.delete("niu_history_address");
						setList(null);
						niuDialog.dismiss();
					}
				}, getResources().getString(R.string.msg_btn_clear_cache), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						niuDialog.dismiss();
					}
				}, getResources().getString(R.string.msg_btn_cancel), false);

			break;

		case R.id.btn_back_activity:
			finish();
			break;

		case R.id.btn_ok_activity:
			// Clearing focus hides the keyboard through the focus listener.
			findViewById(R.id.edit).clearFocus();
			String address = editText.getText().toString().trim();
			
			Intent intent = getIntent();
			// With no pick since the last edit, the result carries only the trimmed typed text.
			// Otherwise the picked row's code, name and address are returned as stored.
			if(localAddressInfo==null){
				localAddressInfo = new LocalAddressInfo();
				localAddressInfo.setAddress(address);
			}
			intent.putExtra("LocalAddressInfo", localAddressInfo);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit drops the prior pick and runs the query again.
		temp = editText.getText().toString();
		localAddressInfo = null;
		
		setList(temp);
		
	}
	
	private void setList(String temp){
		listItem.clear();
		// Empty or null text gives an empty list without touching the database.
		if(!TextUtils.isEmpty(temp)){
			listItem = getLocalAddressData(temp);
		}else{
			listItem = new ArrayList<HashMap<String, Object>>();
		}
		// The clear button shows only while there are matches.
		if(listItem.size()>0){
			btn_clear_cache.setVisibility(View.VISIBLE);
		}else{
			btn_clear_cache.setVisibility(View.GONE);
		}
		SimpleAdapter tsSimpleAdapter = refresh(listItem);
		listView.setAdapter(tsSimpleAdapter);
	}

	public SimpleAdapter refresh(ArrayList<HashMap<String, Object>> list) {

		// Only the address key is bound to the row view; the city fields stay in the maps for
		// onItemClick.
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, list,
				R.layout.com_local_address_list_item, new String[] { "address" },
				new int[] { R.id.localaddress_tv});// 要注意与布局文件相对应
		return mSimpleAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 获取list中的对象
		// The row is read before the setText call below. That call fires afterTextChanged,
		// which replaces listItem with a new query result and clears the stored selection.
		HashMap<String, Object> item = listItem.get(position);
		editText.setText(item.get("address").toString());
		// This is built after setText because that call sets localAddressInfo to null; building it
		// earlier would lose the pick.
		localAddressInfo = new LocalAddressInfo();
		localAddressInfo.setCityCode(item.get("city_code").toString());
		localAddressInfo.setCityName(item.get("city_name").toString());
		localAddressInfo.setAddress(item.get("address").toString());
	}

}
