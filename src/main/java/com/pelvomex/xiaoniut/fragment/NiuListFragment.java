/*
 * Shows one service's records in a pull-to-refresh list, fetches pages through NiuAsyncHttp and
 * merges the JSON replies into one list that the adapter shares. onCreate builds the view, the
 * adapter and a NiuDataParser that holds the request conditions. onCreateView, the overlay tap and
 * onActivityResult reset those conditions and call requestData. The onStart listener sends
 * pull-down for newer rows (after the last update time) and pull-up for the next older page
 * (before the first update time). Replies return through setResultJsonData, which removes
 * duplicates by record ID and ends in onRefreshComplete, where the timestamps, the status overlay
 * and the adapter are updated.
 */
package com.pelvomex.xiaoniut.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.pelvomex.xiaoniut.model.GoodsAbstractInfo;
import com.pelvomex.xiaoniut.model.LineAbstractInfo;
import com.pelvomex.xiaoniut.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DateUtils;
import com.pelvomex.xiaoniut.utils.LogUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.EmptyLayout;

import java.util.ArrayList;
import java.util.Date;

/**
 * 用于包含ListView的Fragment Class
 */
public abstract class NiuListFragment extends NiuBaseFragment {
	/**
	 * 加载新数据标志
	 */
	private static final String PRIVATE_LOAD_NEW_DATA = "LOAD_NEW_DATA";

	/**
	 * 加载历史数据标志
	 */
	private static final String PRIVATE_LOAD_HIS_DATA = "LOAD_HIS_DATA";

	/**
	 * 货源查询Activity请求标志
	 */
	private final int ACTIVITY_GOODS_SEARCH = 10;

	/**
	 * 线路查询Activity请求标志
	 */
	private final int ACTIVITY_LINE_SEARCH = 21;

	/**
	 * 车辆查询Activity请求标志
	 */
	private final int ACTIVITY_VEHICLE_SEARCH = 31;

	/**
	 * 视图销毁时保存的空布局状态
	 */
	protected int mStoreEmptyState = -1;

	/**
	 * 服务
	 */
	private int _nService = -1;

	/**
	 * 刷新的ListView控件
	 */
	private PullToRefreshListView _pullToRefreshListView = null;

	/**
	 * ListViw的Adapter
	 */
	private NiuAdapter _niuAdapter = null;

	/**
	 * ListView的数据
	 */
	ArrayList<Object> _listData = new ArrayList<Object>();

	/**
	 * Fragment的View
	 */
	private View _mainView;

	/**
	 * 加载进度条
	 */
	private View _progressBar = null;

	/**
	 * 当前下拉页（向下加载数据用）
	 */
	private int _nDownCurPageIndex = 0;

	/**
	 * List首次更新时间
	 */
	private String _strFirstUpdateTime = null;

	/**
	 * List最后更新时间
	 */
	private String _strLastUpdateTime = null;

	/**
	 * 向服务器请求的参数
	 */

	private NiuDataParser _niuDataParser = null;

	/**
	 * Status overlay above the list whose numbered error type is switched around each request;
	 * onDestroyView copies its state into mStoreEmptyState so onCreate can reapply it.
	 */
	private EmptyLayout mErrorLayout = null;

	/**
	 * 列表项点击事件，由子类实现
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public abstract void onListItemClick(AdapterView<?> parent, View view,
			int position, long id);

	/**
	 * Reads SERVICE, FRAGMENT_RESOURCE_ID and LIST_VIEW_ID from the bundle passed in. The service
	 * number then picks the parser, the adapter's row type, the add-button rule and the JSON array
	 * parsed in setResultJsonData.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_nService = savedInstanceState.getInt("SERVICE");
		int nFragmentResourceID = savedInstanceState.getInt("FRAGMENT_RESOURCE_ID");
		int nListViewID = savedInstanceState.getInt("LIST_VIEW_ID");
		_niuDataParser = new NiuDataParser(_nService);

		// 添加Activity至Application中
		NiuApplication.getInstance().getActivityManager()
				.pushActivity(NiuListFragment.this.getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Inflated once here, with vPager used only for layout params (attach false), so the same
		// view and list outlive view recreation; onCreateView reuses it.
		_mainView = inflater.inflate(nFragmentResourceID,
				(ViewGroup) getActivity().findViewById(R.id.vPager), false);

		mErrorLayout = (EmptyLayout) _mainView.findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the overlay restarts from page 0 with no time bounds and sends a fresh
				// new-data request.
				_niuDataParser.setData("pageIndex", 0);
				_niuDataParser.setData("afterTime", null);
				_niuDataParser.setData("beforeTime", null);
				mErrorLayout.setErrorType(2);
				requestData(true);
			}
		});

		// 根据服务及版本隐藏添加按钮
		switch (_nService) {
		// Add-button rule: service 203 keeps it only on branch version 1, 303 only on version 2,
		// and 403 on every version except 1.
		case 203:
			if (NiuApplication.getInstance().getBranchVersion() != 1) {
				_mainView.findViewById(R.id.btn_add_activity).setVisibility(
						View.GONE);
			}
			break;
		case 303:
			if (NiuApplication.getInstance().getBranchVersion() != 2) {
				_mainView.findViewById(R.id.btn_add_activity).setVisibility(
						View.GONE);
			}
			break;
		case 403:
			if (NiuApplication.getInstance().getBranchVersion() == 1) {
				_mainView.findViewById(R.id.btn_add_activity).setVisibility(
						View.GONE);
			}
			break;
		default:
			break;
		}

		_pullToRefreshListView = (PullToRefreshListView) _mainView
				.findViewById(nListViewID);

		// BOTH enables pull-down and pull-up, whose listener is set in onStart; the list stays
		// hidden until the first onRefreshComplete shows it.
		_pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		_pullToRefreshListView.setVisibility(View.GONE);

		// 设置数据适配器
		_niuAdapter = new NiuAdapter(_nService, _listData,
				NiuListFragment.this.getActivity());
		// The adapter is built over _listData itself, so edits made through getListData appear
		// after notifyDataSetChanged.
		_pullToRefreshListView.setAdapter(_niuAdapter);

		_pullToRefreshListView.getRefreshableView().setDivider(
				new ColorDrawable(getResources().getColor(R.color.g4)));
		// A divider of 1 dp, converted to pixels for the current screen density.
		_pullToRefreshListView.getRefreshableView().setDividerHeight(
				ViewUtils.dip2px(NiuListFragment.this.getActivity(), 1.0f));
		_pullToRefreshListView.getRefreshableView().setCacheColorHint(0);

		_pullToRefreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						onListItemClick(parent, view, position, id);
					}
				});

		// Still -1 unless onDestroyView has already stored the overlay state on this instance.
		if (mStoreEmptyState != -1) {
			mErrorLayout.setErrorType(mStoreEmptyState);
		}
	}

	/**
	 * Callback for requestData replies. A body with code >= 0 is parsed. Code -99 ends the refresh
	 * and shows the body's message. A null reply, a missing body or any other negative code ends
	 * the refresh and pushes the generic error to the message center.
	 */
	public void setResultJsonData(JsonObject resultData) {

		JsonObject jsonBody = null;
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}

		if (jsonBody != null && (jsonBody.get("code").getAsInt() >= 0)) {

			try {
				// privateField is compared below with the same flags requestData passes to
				// doCommunicate, and it decides whether rows are prepended or appended.
				JsonObject jsonHeader = (JsonObject) resultData.get("header");

				// 获取服务器时间(转换)
				String strServerTime = DateUtils.getStringByTimestamp(jsonHeader
						.get("timestamp").getAsString());
				// 获取操作标志
				String strOperationFlag = jsonHeader.get("privateField")
						.getAsString();

				// Null content skips parsing but still counts as success, so onRefreshComplete
				// runs with the list unchanged.
				if (!(jsonBody.get("content") instanceof JsonNull)) {
					mErrorLayout.setErrorType(4);

					JsonObject jsonContent = (JsonObject) jsonBody
							.get("content");
					ArrayList<?> resultListData = null;
					JsonArray jsonArray = null;
					// The service number selects both the array key in content and the model class
					// the array is converted to.
					switch (_nService) {
					case 203:
						jsonArray = (JsonArray) jsonContent
								.get("arrGoodsAbstractInfo");
						resultListData = Utils
								.getListFromJson(jsonArray,
										new TypeToken<ArrayList<GoodsAbstractInfo>>() {
										}.getType());
						break;
					case 303:
						jsonArray = (JsonArray) jsonContent
								.get("arrLineAbstractInfo");
						resultListData = Utils
								.getListFromJson(jsonArray,
										new TypeToken<ArrayList<LineAbstractInfo>>() {
										}.getType());
						break;
					case 403:
						jsonArray = (JsonArray) jsonContent
								.get("arrVehicleAbstractInfo");
						resultListData = Utils
								.getListFromJson(jsonArray,
										new TypeToken<ArrayList<VehicleAbstractInfo2>>() {
										}.getType());
						break;
					default:
						break;
					}
					if (resultListData.size() > 0) {
						// 将新请求到的对象内已有的此条数据删除，以新请求到的为准——始终保证数据是最新的
						String strResultID = null;
						String strListDataID = null;
						// Each existing row whose ID matches an incoming row (ignoring case) is
						// removed, so a refetched record appears once, in its new position.
						// Example: list [A,B], new-data reply [B,C]: B is removed giving [A], and
						// the front insert gives [B,C,A].
						for (int i = 0; i < resultListData.size(); i++) {
							for (int j = 0; j < getListData().size(); j++) {
								switch (_nService) {
								case 203:
									strResultID = ((GoodsAbstractInfo) resultListData
											.get(i)).getGoodsID();
									strListDataID = ((GoodsAbstractInfo) getListData()
											.get(j)).getGoodsID();
									break;
								case 303:
									strResultID = ((LineAbstractInfo) resultListData
											.get(i)).getLineID();
									strListDataID = ((LineAbstractInfo) getListData()
											.get(j)).getLineID();
									break;
								case 403:
									strResultID = ((VehicleAbstractInfo2) resultListData
											.get(i)).getVehicleID();
									strListDataID = ((VehicleAbstractInfo2) getListData()
											.get(j)).getVehicleID();
									break;
								default:
									break;
								}
								if (strResultID
										.equalsIgnoreCase(strListDataID)) {
									getListData().remove(j);
								}
							}
						}
						// 加载新数据用.addAll(0...)，加载历史数据（上拉）用.addAll()
						if (strOperationFlag
								.equalsIgnoreCase(PRIVATE_LOAD_NEW_DATA)) {
							getListData().addAll(0, resultListData);
						} else {
							getListData().addAll(resultListData);
						}
					}
				}
				// The converted server time becomes the timestamp that onRefreshComplete stores as
				// the first or last update time.
				onRefreshComplete(true, strOperationFlag, strServerTime, false);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while parsing (a cast, a missing header field) reports failure
				// without a message-center entry; the body's message is shown only when its code
				// is nonzero.
				onRefreshComplete(false, null, null, false);

				// 弹出错误提示框
				if (jsonBody != null && jsonBody.get("code").getAsInt() != 0) {
					ViewUtils.alertMessage(NiuListFragment.this, jsonBody);
				}
			}

		} else if (jsonBody != null && jsonBody.get("code").getAsInt() == -99) {
			onRefreshComplete(false, null, null, false);
			ViewUtils.alertMessage(NiuListFragment.this, jsonBody);
		} else {
			// Only this path passes isShowMessage true, which sets error state 1 and queues the
			// generic error message.
			onRefreshComplete(false, null, null, true);
		}

	}

	/**
	 * Returns the same list the adapter displays, so changes here show up in the UI.
	 */
	public ArrayList<Object> getListData() {
		return _listData;
	}

	/**
	 * Returns the view inflated in onCreate after detaching it from any old parent, since a view
	 * can have only one parent. A request is sent only while the list is empty, so a view rebuilt
	 * with rows already loaded does not reload.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup p = (ViewGroup) _mainView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		if (_listData.size() == 0) {
			/*
			 * 首次加载时，对货源服务按版本加入 isMyGoods 筛选条件
			 */
			if (_nService == 203
					&& NiuApplication.getInstance().getBranchVersion() == 1) {
				// On branch version 1, service 203 adds the isMyGoods condition before its first
				// request.
				_niuDataParser.setData("isMyGoods", true);
			}
			if (mErrorLayout != null) {
				mErrorLayout.setErrorType(2);
			}
			requestData(true);
		}
		return _mainView;
	}

	/**
	 * 数据请求，向服务器请求数据
	 * 
	 * @param refresh
	 */
	public void requestData(boolean refresh) {
		// Each call makes a new NiuAsyncHttp bound to this fragment and sends the parser's current
		// conditions. refresh picks the LOAD_NEW_DATA flag, otherwise LOAD_HIS_DATA;
		// setResultJsonData reads that flag back.
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(_nService,
				NiuListFragment.this);
		if (refresh) {
			niuAsyncHttp.doCommunicate(_niuDataParser.getData(),
					PRIVATE_LOAD_NEW_DATA);
		} else {
			niuAsyncHttp.doCommunicate(_niuDataParser.getData(),
					PRIVATE_LOAD_HIS_DATA);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload. A result from one of the three search screens replaces
		// the conditions with the NiuDataParser in the CONDITIONS extra and clears paging and time
		// bounds. Any other request code rebuilds the current conditions.
		if (resultCode == Activity.RESULT_OK) {
			/*
			 * 用于接收上一个查询Activity获取的自定义的搜索条件，并build给_niuDataParser
			 */
			if (requestCode == ACTIVITY_GOODS_SEARCH
					|| requestCode == ACTIVITY_LINE_SEARCH
					|| requestCode == ACTIVITY_VEHICLE_SEARCH) {
				_niuDataParser = (NiuDataParser) data
						.getSerializableExtra("CONDITIONS");
				_niuDataParser.setData("pageIndex", 0);
				_niuDataParser.setData("afterTime", null);
				_niuDataParser.setData("beforeTime", null);
			} else {
				_niuDataParser.buildData();
			}
			// Paging restarts and old rows are cleared, so the next pull-up asks for page 1 of the
			// new result set.
			_nDownCurPageIndex = 0;

			_listData.clear();

			// 对货源服务按版本加入 isMyGoods 筛选条件
			if (_nService == 203
					&& NiuApplication.getInstance().getBranchVersion() == 1) {
				_niuDataParser.setData("isMyGoods", true);
			}

			if (mErrorLayout != null) {
				mErrorLayout.setErrorType(2);
			}
			requestData(true);
		}
	}

	/**
	 * 返回请求NiuDataParser，包含计算的条件
	 * 
	 * @return
	 */
	public NiuDataParser getNiuDataParser() {
		// Returns the live parser, so changes made by callers apply to the next request.
		return _niuDataParser;
	}

	/**
	 * 下拉刷新结束后，设置ListView首次更新时间
	 */
	public void onRefreshComplete(boolean isSuccess,
			String strOperationFlag, String strServerTimestamp,
			boolean isShowMessage) {

		// Runs after every reply. The first successful timestamp becomes _strFirstUpdateTime, the
		// beforeTime for pull-up. Each successful new-data reply sets _strLastUpdateTime, the
		// afterTime for pull-down. A success that leaves the list empty switches the overlay to
		// state 3.
		mErrorLayout.setErrorType(4);
		_pullToRefreshListView.setVisibility(View.VISIBLE);

		if (isSuccess) {
			if (_strFirstUpdateTime == null) {
				_strFirstUpdateTime = strServerTimestamp;
			}
			if (strOperationFlag != null
					&& strOperationFlag.equalsIgnoreCase(PRIVATE_LOAD_NEW_DATA)) {
				_strLastUpdateTime = strServerTimestamp;
			}

			_niuAdapter.notifyDataSetChanged();

			if (_listData == null || _listData.size() == 0) {
				mErrorLayout.setErrorType(3);
			}
		} else {
			// 显示网络错误，并推送错误消息至消息中心
			if (isShowMessage) {
				mErrorLayout.setErrorType(1);
				((NiuApplication) NiuListFragment.this.getActivity().getApplication())
						.addMsgToQueue(
								4,
								-1,
								getResources().getString(
										R.string.desc_unknow_error),
								null,
								DateUtils.getStringByDate(new Date()),
								NiuApplication.getInstance().getCurrentUserID(),
								0);
			}
		}

		// 延时结束刷新状态
		Handler mHandler = new Handler();
		// The Handler uses the calling thread's looper; the pull indicator closes 2000 ms after
		// each reply, whether it succeeded or failed.
		mHandler.postDelayed(new Runnable() {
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

	/**
	 * The refresh listener is set on every start; both directions reuse the same parser and only
	 * differ in the paging and time fields they set.
	 */
	@Override
	public void onStart() {
		super.onStart();

		/*
		 * ListView的下拉刷新(包括上下拉)
		 */
		_pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						_niuDataParser.setData("pageIndex", 0);
						// afterTime is the last update time from before this pull; a later
						// successful refresh overwrites it with the server time.
						_niuDataParser.setData("afterTime", _strLastUpdateTime);
						_niuDataParser.setData("beforeTime", null);

						LogUtils.printLog(NiuListFragment.class,
								"onPullDownToRefresh---->"
										+ _niuDataParser.getData().toString());
						requestData(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up moves to the next page, so the first pull-up sends pageIndex 1
						// with beforeTime set to the first update time. Only onActivityResult
						// resets this counter.
						_nDownCurPageIndex = _nDownCurPageIndex + 1;
						_niuDataParser.setData("pageIndex", _nDownCurPageIndex);
						_niuDataParser.setData("beforeTime",
								_strFirstUpdateTime);
						_niuDataParser.setData("afterTime", null);

						LogUtils.printLog(NiuListFragment.class,
								"onPullUpToRefresh----->"
										+ _niuDataParser.getData().toString());
						requestData(false);
					}
				});

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// The overlay state is kept on the instance and reapplied by onCreate whenever it is not
		// -1.
		mStoreEmptyState = mErrorLayout.getErrorState();
		super.onDestroyView();
	}

}
