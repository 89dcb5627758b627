/*
 * Shows the current user's stored messages from the local niu_message table as a pull-to-refresh
 * list, newest first, 30 rows per page. getMessageData reads one page. onCreate loads page 0,
 * pulling up appends the next older page, and pulling down puts rows newer than _strLastUpdateTime
 * at the top. _listData is the one list that the adapter and every loader share. _nCurPage counts
 * the pages loaded so far, so onRestart and setResultJsonData can rebuild pages 0 to _nCurPage
 * after a message has been handled. Tapping a message that is not of type 3 passes it to the
 * application's messageToDo.
 */
package com.pelvomex.xiaoniut.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuAdapter;
import com.pelvomex.xiaoniut.message.NiuMessageCenter;
import com.pelvomex.xiaoniut.model.MessageInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.EmptyLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NewApi")
public class MessageListActivity extends NiuBaseActivity implements SearchView.OnQueryTextListener {
	
	private EmptyLayout error_layout;
	//负责拉出加载更多组件的ListView
	private PullToRefreshListView _pullToRefreshListView = null;
	/**
	 * Rows in display order, shared with _niuAdapter; the pull handlers change this list in place
	 * and then call notifyDataSetChanged.
	 */
	private ArrayList<MessageInfo> _listData = null;
	private SearchView _searchView = null;
	private NiuAdapter _niuAdapter = null;
	
	private int _nCurPage = 0; //数据库MESSAGE 表当前页，0 代表消息列表最新的数据（当前数据），1，2，.... 往前
	private final int RECORD_PAGE_SIZE = 30;//一页的数据条数
	/**
	 * A yyyy-MM-dd HH:mm:ss timestamp set by each full load and each pull-down; the next pull-down
	 * asks only for rows created after it.
	 */
	private String _strLastUpdateTime = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(this.getTitle());
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MessageListActivity.this.finish();
				MessageListActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}});
		
		error_layout = (EmptyLayout) findViewById(R.id.error_layout);
		//初始化成第0页，即当前页
		_listData = getMessageData(_nCurPage, null);
		
		_pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH turns on pull-down for newer rows and pull-up for the next older page.
		_pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		_pullToRefreshListView.setVisibility(View.GONE);
		
		_niuAdapter = new NiuAdapter(1001, _listData, MessageListActivity.this);
		_pullToRefreshListView.setAdapter(_niuAdapter);
		_pullToRefreshListView.getRefreshableView().setDivider(
			new ColorDrawable(getResources().getColor(R.color.g5)));//分隔线
		_pullToRefreshListView.getRefreshableView().setDividerHeight((int)ViewUtils.dip2px(this, 1.0F));
		
		_pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row for a click is taken from _listData at position - 1, so positions here
				// run one past the data index.
				if (_listData.get(position - 1).getMessageType() != 3) {//消息类型3的不用处理，其它需要处理
					TextView tv = (TextView) view.findViewById(R.id.tv_message_content);
					
					// Changes only this row's view, so the row looks handled at once; the stored
					// message is not touched here.
					tv.setTextColor(MessageListActivity.this.getResources().getColor(R.color.g1));
					View viewBtnContainer = view.findViewById(R.id.ll_btn_container);
					viewBtnContainer.setVisibility(View.GONE);
					((NiuApplication)getApplication())
					.messageToDo(_listData.get(position - 1).getCode(), _listData.get(position - 1).getMessageID(),
							_listData.get(position - 1).getParams(), MessageListActivity.this);
				}
				
			}});
		
		// Makes the list visible; any refresh indicator is ended two seconds later.
		onRefreshComplete();
		_pullToRefreshListView.getRefreshableView().setTextFilterEnabled(true);
		_searchView = (SearchView) findViewById(R.id.search_view);
		_searchView.setIconifiedByDefault(false);
		_searchView.setOnQueryTextListener(this);
		_searchView.setSubmitButtonEnabled(false);
	}
	
	/**
	 * Network callback. A body code of 0 or more counts as success, and the pages shown so far are
	 * then reloaded from the database.
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {
		// If the response or its body is null, the else branch runs and passes a null body to
		// alertMessage.
		JsonObject jo = (resultData != null) ? (JsonObject) resultData.get("body") : null;
		if(null != jo && jo.get("code").getAsInt() >= 0) {
			JsonObject jsonContent = (jo.get("content") instanceof JsonNull) ? null : (JsonObject)jo.get("content");
			Toast.makeText(this, "您的操作已受理成功!", Toast.LENGTH_LONG).show();
			switch(nService) {
			// For service 1206 the returned userInfo replaces the user that the application holds.
			case 1206:
				((NiuApplication)getApplication()).setUserInfo((UserInfo)Utils.getObjectFromJson(jsonContent.get("userInfo"), UserInfo.class));
				break;
			default:break;
			}
			NiuMessageCenter.addNoticeToQueue();
			_listData.removeAll(_listData);//重新初始化当前页数据
			for (int i = 0; i <= _nCurPage; i++) {
				_listData.addAll(getMessageData(i, null));
			}
			// A new adapter is set on the rebuilt list; the pull handlers read the _niuAdapter
			// field, so they notify this new adapter.
			_niuAdapter = new NiuAdapter(1001, _listData, MessageListActivity.this);
			_pullToRefreshListView.setAdapter(_niuAdapter);
		}
		else {
			ViewUtils.alertMessage(this, jo);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen reloads pages 0 to _nCurPage, so a message handled elsewhere is
		// shown in its new state.
		NiuMessageCenter.addNoticeToQueue();
		_listData.removeAll(_listData);//重新初始化当前页数据
		// Each getMessageData(i, null) call also resets _strLastUpdateTime to now. For example,
		// with _nCurPage 2, pages 0, 1 and 2 (up to 90 rows) are read back in order.
		for (int i = 0; i <= _nCurPage; i++) {
			_listData.addAll(getMessageData(i, null));
		}
		_niuAdapter = new NiuAdapter(1001, _listData, MessageListActivity.this);
		_pullToRefreshListView.setAdapter(_niuAdapter);
	}
	
	/**
	 * Page n skips n*30 rows, so page 2 reads LIMIT 30 OFFSET 60. A null or empty time means a
	 * full load: 2000-01-01 00:00:00 becomes the lower bound, and _strLastUpdateTime is set to now
	 * as a side effect. The cursor indexes 0 to 6 below must match the SELECT column order.
	 */
	private ArrayList<MessageInfo> getMessageData(int nPage, String strLastUpdateTime) {
		ArrayList<MessageInfo> listData = new ArrayList<MessageInfo>();
		
		String querySQL = null;
		if(null == strLastUpdateTime || strLastUpdateTime.length() == 0) {
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
			_strLastUpdateTime = formatter.format(curDate);
			strLastUpdateTime = "2000-01-01 00:00:00";
		}
		
		querySQL = "SELECT message_id, message_type, message_biz_code, message_content, message_params, message_status, create_datetime ,message_user_id FROM niu_message WHERE create_datetime > '" + strLastUpdateTime + "'" +
			" AND message_user_id='" + NiuApplication.getInstance().getCurrentUserID() + "'" +
			"ORDER BY create_datetime DESC LIMIT " + RECORD_PAGE_SIZE + " OFFSET " + (nPage * RECORD_PAGE_SIZE);
		Cursor c = NiuApplication.mDatabaseHelper.query(querySQL);
		
		while(c.moveToNext()) {
			listData.add(NiuMessageCenter.buildMsg(
				c.getLong(0),
				c.getInt(1),
				c.getInt(2),
				c.getString(3),
				c.getString(4),
				c.getInt(5),
				c.getString(6)));
		}
		c.close();
		
		return listData;
	}
	
	//显示列表，2秒后结束刷新状态
	public void onRefreshComplete() {
		_pullToRefreshListView.setVisibility(View.VISIBLE);
		// A Handler created on the UI thread, as in these callbacks, runs the delayed call on that
		// same thread.
		Handler handler = new Handler();
		handler.postDelayed( new Runnable() { 
			@Override   
			public void run() {
				_pullToRefreshListView.onRefreshComplete();
			}
		}, 2000);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		_pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Inserts at index 0 only rows newer than the last mark, at most 30 because the
				// page is always 0, and then moves the mark to now.
				_listData.addAll(0, getMessageData(0, _strLastUpdateTime));
				_niuAdapter.notifyDataSetChanged();
				Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
				_strLastUpdateTime = formatter.format(curDate);
				onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number goes up before the read, so the first pull-up reads page 1
				// (OFFSET 30). Because an explicit start date is passed, _strLastUpdateTime stays
				// as it is.
				_nCurPage = _nCurPage + 1;//下一页
				_listData.addAll(getMessageData(_nCurPage, "2000-01-01 00:00:00"));
				_niuAdapter.notifyDataSetChanged();
				onRefreshComplete();
			}});
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// An empty query clears the filter. Returning false keeps the SearchView's default
		// handling.
		if (TextUtils.isEmpty(newText)) {
			_pullToRefreshListView.getRefreshableView().clearTextFilter();
        } else {
        	_pullToRefreshListView.getRefreshableView().setFilterText(newText);
        }		
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		
		// Filtering already follows each text change and the submit button is off, so submit adds
		// nothing.
		return false;
	}

}
