/*
 * Shows a pull-to-refresh list of ratings (type 0, service 906) or complaints (type 1, service
 * 1218) for the companyID passed in the intent. onCreate sends the first request.
 * setResultJsonData turns a response's body content into RatingInfo or ComplainInfo rows. Results
 * whose header flag is LOAD_NEW_DATA go to the front of _listData, and any other non-empty flag
 * appends to the end. onRefreshComplete records the first and latest server times, which pull-down
 * and pull-up send as afterTime and beforeTime. Pull-up also advances a page index that is rolled
 * back when the load fails.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuAdapter;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.ComplainInfo;
import com.pelvomex.xiaoniut.model.RatingInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DateUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;

public class ListViewDataActivity extends NiuBaseActivity
{
	/**
	 * These flags are passed to doCommunicate and compared with the response header's privateField
	 * to decide between prepending and appending.
	 */
	private static final String PRIVATE_LOAD_NEW_DATA = "LOAD_NEW_DATA";
	private static final String PRIVATE_LOAD_HIS_DATA = "LOAD_HIS_DATA";
	
	private PullToRefreshListView _pullToRefreshListView = null;
	private View _progressBar = null;
	private NiuAdapter _niuAdapter = null;
	
	/**
	 * The same list instance is handed to NiuAdapter. Here it is only changed in place through
	 * addAll, followed by notifyDataSetChanged.
	 */
	ArrayList<Object> _listData = new ArrayList<Object>();

	private String companyID;
	private int type;
	
	private int _nService;
	private NiuDataParser _niuDataParser;
	
	/**
	 * Counts history pages already requested: 0 for the first load, raised on each pull-up and
	 * lowered again when that pull-up fails.
	 */
	private int _nDownCurPageIndex = 0;
	
	/**
	 * Set once, from the first successful response, and sent as beforeTime on every pull-up so
	 * paging stays anchored to that moment.
	 */
	private String _strFirstUpdateTime = null;
	/**
	 * Updated only on a successful LOAD_NEW_DATA response, and sent as afterTime on the next
	 * pull-down.
	 */
	private String _strLastUpdateTime = null;
	private boolean _bLoadingHisData = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				ListViewDataActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		
		Intent intent = getIntent();
		companyID = intent.getStringExtra("companyID");
		type = intent.getIntExtra("type", -1);
		
		TextView activity_title = (TextView)findViewById(R.id.activity_title);
		
		if(type == 0)
		{
			activity_title.setText("客户评价");
			
			_nService = 906;
			_niuDataParser = new NiuDataParser(_nService);
			_niuDataParser.setData("ratingTargetID", companyID);
			_niuDataParser.setData("ratingType", 0);
		}
		else if(type == 1)
		{
			activity_title.setText("客户投诉");
			
			_nService = 1218;
			_niuDataParser = new NiuDataParser(_nService);
			_niuDataParser.setData("complainTargetID", companyID);
			_niuDataParser.setData("complainType", 0);
		}
		
		_progressBar = findViewById(R.id.progress_bar);
		_progressBar.setVisibility(View.VISIBLE);
		
		_pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.listView);
		// BOTH enables pull-down for newer items and pull-up for older pages.
		_pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The list stays hidden behind the progress bar until the first onRefreshComplete makes it
		// visible.
		_pullToRefreshListView.setVisibility(View.GONE);
		
		_niuAdapter = new NiuAdapter(_nService, _listData, ListViewDataActivity.this);
		_pullToRefreshListView.setAdapter(_niuAdapter);
		_pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.g5)));
		_pullToRefreshListView.getRefreshableView().setDividerHeight(ViewUtils.dip2px(ListViewDataActivity.this, 10));
		// A cache color hint of 0 is transparent, so the list background shows through while
		// scrolling.
		_pullToRefreshListView.getRefreshableView().setCacheColorHint(0);
		
		NiuAsyncHttp _niuAsyncHttp = new NiuAsyncHttp(_nService, ListViewDataActivity.this);
		_niuAsyncHttp.doCommunicate(_niuDataParser.getData(), PRIVATE_LOAD_NEW_DATA);
	}

	/**
	 * nService selects which content array is parsed: "arrRatingInfo" for 906 and
	 * "arrComplainInfo" for 1218.
	 */
	public void setResultJsonData(JsonObject jsonResultData,final int nService)
	{
		JsonObject jsonBody = null;
		
		if(jsonResultData != null)
		{
			jsonBody = (JsonObject) jsonResultData.get("body");
		}
		
		// A negative code or a missing body completes the refresh as a failure.
		if(jsonBody != null && jsonBody.get("code").getAsInt() >= 0)
		{
			try
			{
				JsonObject jsonHeader = (JsonObject) jsonResultData.get("header");
				String strServerTime = DateUtils.getStringByTimestamp(jsonHeader.get("timestamp").getAsString());

				String strOperationFlag = null;
				try
				{
					// A missing or non-string privateField leaves the flag null. The rows are then
					// not added, yet the refresh still completes as a success.
					strOperationFlag = jsonHeader.get("privateField").getAsString();
				}
				catch(Exception e)
				{
				}
				
				if(!(jsonBody.get("content") instanceof JsonNull))
				{
					JsonObject jsonContent = (jsonBody.get("content") instanceof JsonNull) ? null : (JsonObject) jsonBody.get("content");
					
					ArrayList<?> resultListData = null;
					
					switch(nService)
					{
					case 906:
						JsonArray jsonArray = (JsonArray) jsonContent.get("arrRatingInfo");
						resultListData = Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<RatingInfo>>(){}.getType());
						break;
					case 1218:
						jsonArray = (JsonArray) jsonContent.get("arrComplainInfo");
						resultListData = Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<ComplainInfo>>(){}.getType());
						break;
					}
					
					// For example, with 10 rows shown, a LOAD_NEW_DATA response of 3 puts them at
					// indexes 0–2, while a history response appends them at 10–12. An empty page
					// changes nothing.
					if (resultListData.size() > 0 && !TextUtils.isEmpty(strOperationFlag))
					{
						if (strOperationFlag.equalsIgnoreCase(PRIVATE_LOAD_NEW_DATA))
						{
							_listData.addAll(0, resultListData);
						}
						else
						{
							_listData.addAll(resultListData);
						}
					}
				}
				
				onRefreshComplete(true, strOperationFlag, strServerTime, false);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				onRefreshComplete(false, null, null, false);
				
				if(jsonBody != null && jsonBody.get("code").getAsInt() != 0)
				{
					ViewUtils.alertMessage(this, jsonBody);
				}
			}
		}
		else
		{
			onRefreshComplete(false, null, null, false);
		}
	}
	
	/**
	 * On success it records timestamps and redraws. On failure it undoes the pull-up page
	 * increment when a history load was in progress. Either way it clears the history flag, shows
	 * the list and hides the progress bar.
	 */
	public void onRefreshComplete(boolean result, String strOperationFlag, String strServerTimestamp, boolean isShowMessage)
	{
		if (result)
        {
            if (_strFirstUpdateTime == null)
            {
                _strFirstUpdateTime = strServerTimestamp;
            }

            if (strOperationFlag != null && strOperationFlag.equalsIgnoreCase(PRIVATE_LOAD_NEW_DATA))
            {
                _strLastUpdateTime = strServerTimestamp;
            }
            
            _niuAdapter.notifyDataSetChanged();
        }

        else
        {
            if (_bLoadingHisData)
            {
                _nDownCurPageIndex--;
            }

            if (isShowMessage)
            {
            	NiuApplication myApp = (NiuApplication)getApplication();
                myApp.addMsgToQueue(4, -1, getResources().getString(R.string.desc_unknow_error), null, DateUtils.getStringByDate(new Date()), NiuApplication.getInstance().getCurrentUserID(), 0);
            }
        }

        _bLoadingHisData = false;
        _pullToRefreshListView.setVisibility(View.VISIBLE);
        
        // The refresh header is closed two seconds later, so the pull indicator stays visible
        // briefly after the data arrives.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                _pullToRefreshListView.onRefreshComplete();
            }
        }, 2000);

        _progressBar.setVisibility(View.GONE);
	}

	@Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        
        // The listener is set in onStart, so it is attached again each time the activity becomes
        // visible.
        _pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
        	@Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
        		// The afterTime sent is the previous refresh time; onRefreshComplete replaces it with
        		// the server time on success.
        		_niuDataParser.setData("pageIndex", 0);
        		_niuDataParser.setData("afterTime", _strLastUpdateTime);
        		_niuDataParser.setData("beforeTime", null);
                
                NiuAsyncHttp _niuAsyncHttp = new NiuAsyncHttp(_nService, ListViewDataActivity.this);
        		_niuAsyncHttp.doCommunicate(_niuDataParser.getData(), PRIVATE_LOAD_NEW_DATA);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // The page index advances before the request and is rolled back in
                // onRefreshComplete if the load fails.
                _nDownCurPageIndex++;
                _bLoadingHisData = true;

                _niuDataParser.setData("pageIndex", _nDownCurPageIndex);
                _niuDataParser.setData("beforeTime", _strFirstUpdateTime);
                _niuDataParser.setData("afterTime", null);
        		
                NiuAsyncHttp _niuAsyncHttp = new NiuAsyncHttp(_nService, ListViewDataActivity.this);
        		_niuAsyncHttp.doCommunicate(_niuDataParser.getData(), PRIVATE_LOAD_HIS_DATA);
            }
        });
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
