/*
 * Lists the colleagues in the current user's company and lets a company admin add colleagues from
 * contacts or switch on an edit mode. The list is fetched from the server as service 1202 on
 * creation and again whenever a started screen returns RESULT_OK. setResultJsonData then refills
 * _listData in place and applies the search text again through the adapter's filter. The
 * isCompanyAdmin intent extra alone decides whether the edit button and the contacts row are
 * shown. Tapping a colleague opens MyColleagueDetailActivity with that UserInfo.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.MyColleagueListViewAdapter;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class MyColleagueActivity extends NiuBaseActivity implements View.OnClickListener, SearchView.OnQueryTextListener  {
	/**
	 * Request code for the detail screen; onActivityResult ignores request codes and reloads on
	 * any RESULT_OK.
	 */
	public static final int ACTIVITY_RESULT_CODE = 1;
	private boolean isCompanyAdmin;
	public final int REQUEST_CODE_LINKMAN = 0;
	private NiuDataParser _niuDataParser;
	
	private MyColleagueListViewAdapter adapter;
	private ListView _listview = null;
	private SearchView _searchView = null;
	private ArrayList<UserInfo> _listData = new ArrayList<UserInfo>();
	/**
	 * True while edit mode is on; each press of the edit button flips it and switches the label
	 * between 编辑 and 完成.
	 */
	private boolean isAllEdit = false;
	/**
	 * Per-colleague flags passed to the adapter: all true in edit mode and all false after it,
	 * keyed by UserInfo objects.
	 */
	private HashMap<UserInfo, Boolean> editDelSelected = new HashMap<UserInfo, Boolean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_colleague);
		
		((TextView) findViewById(R.id.activity_title)).setText(this.getTitle());
		initView();
	}
	
	private void initView() {
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Returns RESULT_OK so that a caller which started this screen for a result can
				// react.
				MyColleagueActivity.this.setResult(RESULT_OK);
				MyColleagueActivity.this.finish();
				MyColleagueActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}});
		
		
		((TextView) findViewById(R.id.tv_edit)).setText("编辑");
		View btn_edit_activity = findViewById(R.id.btn_edit_activity);
		
		// Defaults to false, so without the extra neither the edit button nor the contacts row
		// appears.
		isCompanyAdmin = this.getIntent().getBooleanExtra("isCompanyAdmin", false);
		
		findViewById(R.id.search_bar_container).setVisibility(View.VISIBLE);
		if(isCompanyAdmin) {
			findViewById(R.id.toContactsLayout).setVisibility(View.VISIBLE);
			btn_edit_activity.setVisibility(View.VISIBLE);
		}
		else {
			findViewById(R.id.toContactsLayout).setVisibility(View.GONE);
			btn_edit_activity.setVisibility(View.GONE);
		}
		btn_edit_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit mode can start only when there is at least one colleague; with an empty
				// list a hint to add from contacts is shown instead.
				if(MyColleagueActivity.this._listData != null && MyColleagueActivity.this._listData.size() >0) {
					if(!isAllEdit) {
						((TextView) findViewById(R.id.tv_edit)).setText("完成");
						EditAllColleague();
					}
					else {
						((TextView) findViewById(R.id.tv_edit)).setText("编辑");
						FinishEditAllColleague();
					}
				}
				else
					ViewUtils.alertMessage(MyColleagueActivity.this, "您还未添加同事,点击从通讯录添加吧!"); 
			}
			
		});
		
		//trigger to get data
		_niuDataParser = new NiuDataParser(1202);
		// The request runs asynchronously and its answer arrives in setResultJsonData as service
		// 1202; until then the adapter below shows the empty _listData.
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1202, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
		
		_listview = (ListView) findViewById(R.id.listView);
		_listview.setDivider(new ColorDrawable(getResources().getColor(R.color.g5)));//分隔线
		_listview.setDividerHeight((int)ViewUtils.dip2px(this, 1.0F));
		
		adapter = new MyColleagueListViewAdapter(MyColleagueActivity.this, _listData);
		
		_listview.setAdapter(adapter);
		_listview.setTextFilterEnabled(true);
		
		_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(MyColleagueActivity.this, MyColleagueDetailActivity.class);
				// The detail screen reads this extra back with getSerializableExtra.
				intent.putExtra("UserInfo", _listData.get(position));
				MyColleagueActivity.this.startActivityForResult(intent, ACTIVITY_RESULT_CODE);//需要获取数据
				MyColleagueActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}});
		_searchView = (SearchView) findViewById(R.id.search_view);
		_searchView.setIconifiedByDefault(false);
		_searchView.setOnQueryTextListener(this);
		_searchView.setSubmitButtonEnabled(false);
		
		findViewById(R.id.toContactsLayout).setOnClickListener(this);
	}
	
	/**
	 * Marks every current colleague true, then hands the map to the adapter and redraws the list.
	 */
	public void EditAllColleague() {
		UserInfo t = null;
		for (int i = 0; i < _listData.size(); i++) {
			t = _listData.get(i);
			editDelSelected.put(t, true);
		}
		isAllEdit = true;
		adapter.setIsDelEdit(editDelSelected);
		adapter.notifyDataSetChanged();
	}
	
	public void FinishEditAllColleague() {
		UserInfo t = null;
		for (int i = 0; i < _listData.size(); i++) {
			t = _listData.get(i);
			editDelSelected.put(t, false);
		}
		isAllEdit = false;
		adapter.setIsDelEdit(editDelSelected);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the detail screen and the contacts screen return here, and any RESULT_OK reloads
		// the colleague list whatever the request code.
		if(RESULT_OK == resultCode) {
			_niuDataParser = new NiuDataParser(1202);
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1202, MyColleagueActivity.this);
			niuAsyncHttp.doCommunicate(_niuDataParser.getData());
		}
	}
	
	public void setResultJsonData(JsonObject resultData, int nService) {
		JsonObject jo = null;
		
		// Any exception while reading the response, such as a missing field or a wrong JSON type,
		// is caught and printed, and no alert is shown.
		try {
			jo = (resultData != null) ? (JsonObject) resultData.get("body") : null;
			if(null != jo && jo.get("code").getAsInt() >= 0) {
				JsonObject jsonContent = (jo.get("content") instanceof JsonNull) ? null : (JsonObject)jo.get("content");
				
				switch(nService) {
				case 1202:
					// A JsonNull content leaves the current list unchanged; otherwise the list is
					// cleared even when the new array is empty.
					if (!(jo.get("content") instanceof JsonNull)) {
						_listData.clear();
						JsonArray arrUserInfo = (JsonArray) jsonContent.get("arrUserInfo");
						Type type = new TypeToken<ArrayList<UserInfo>>() {}.getType();
						ArrayList<UserInfo> p = (ArrayList<UserInfo>)Utils.getListFromJson(arrUserInfo, type);
						if(p.size() > 0)
							_listData.addAll(p);
						findViewById(R.id.search_bar_container).setVisibility(View.VISIBLE);
						// the search filters the reloaded list again (an empty one shows it whole)
						adapter.getFilter().filter(_searchView.getQuery());
					}
					break;
				// Service 1203 stores the returned companyInfo on the application's user, then
				// asks for the colleague list again.
				case 1203:
					((NiuApplication)getApplication()).getUserInfo().setCompanyInfo((CompanyInfo)Utils.getObjectFromJson(jsonContent.get("companyInfo"), CompanyInfo.class));
					_niuDataParser = new NiuDataParser(1202);
					NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1202, MyColleagueActivity.this);
					niuAsyncHttp.doCommunicate(_niuDataParser.getData());
					break;
				default:break;
				}
			}
			else {
				ViewUtils.alertMessage(this, jo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.toContactsLayout:{
				Intent i = new Intent(MyColleagueActivity.this, Linkman2Activity.class);
				i.putExtra("FromActivity", "MyColleagueActivity");//标识来源Activity
				// Reads the CompanyID extra and passes it on under the key companyID.
				i.putExtra("companyID", this.getIntent().getStringExtra("CompanyID"));
				startActivityForResult(i, REQUEST_CODE_LINKMAN);
				MyColleagueActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			}
			break;
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// While the list is empty the query is ignored and no filter is set.
		if(null != _listData && _listData.size() > 0) {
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
		return false;
	}
}
