/*
 * An abstract base for list screens, configured by a Bundle that a subclass builds with SERVICE,
 * LIST_VIEW_ID and the optional QUERYTYPE and ORDER_ID. The service code chooses the layout, the
 * default request conditions, the JSON array key and item type, and the ID used to drop duplicate
 * rows. Requests carry the current NiuDataParser data plus a private flag for new or history data.
 * setResultJsonData turns a reply into typed rows, removes existing rows with the same ID, then
 * prepends or appends the new ones. onRefreshComplete rebuilds the adapter and sets the error
 * layout. Pull-down uses afterTime and pull-up uses pageIndex and beforeTime; subclasses handle
 * item clicks.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.pelvomex.xiaoniut.model.CentreAbstractInfo;
import com.pelvomex.xiaoniut.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniut.model.DriverAbstractInfo;
import com.pelvomex.xiaoniut.model.GoodsAbstractInfo;
import com.pelvomex.xiaoniut.model.LineAbstractInfo;
import com.pelvomex.xiaoniut.model.OrderAbstractInfo;
import com.pelvomex.xiaoniut.model.UserAbstractInfo;
import com.pelvomex.xiaoniut.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DateUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.EmptyLayout;

import java.util.ArrayList;
import java.util.Date;

public abstract class NiuListActivity extends NiuBaseActivity implements
		View.OnClickListener {

	/**
	 * A RESULT_OK result carrying ACTIVITY_ORDER_DISPATCH returns early from onActivityResult, so
	 * the list is not reloaded.
	 */
	public static final int ACTIVITY_RESULT_CODE = 1;
	public static final int ACTIVITY_ORDER_DISPATCH = 2;

	/**
	 * A RESULT_OK result with any of these request codes replaces the parser with the CONDITIONS
	 * extra returned by the search screen.
	 */
	final int ACTIVITY_ORDER_SEARCH = 10;
	final int ACTIVITY_DISPATCH_SEARCH = 11;
	final int ACTIVITY_VEHICLE_SEARCH = 21;
	final int ACTIVITY_DRIVER_SEARCH = 13;
	final int ACTIVITY_CENTRE_SEARCH = 14;
	final int ACTIVITY_GOODS_SEARCH = 15;
	final int ACTIVITY_LINE_SEARCH = 16;

	final int ACTIVITY_VEHICLE_CREATE = 20;

	/**
	 * These flags are passed with each request; the reply's header privateField is compared with
	 * PRIVATE_LOAD_NEW_DATA to choose between prepending and appending, and to decide whether
	 * _strLastUpdateTime moves.
	 */
	private static final String PRIVATE_LOAD_NEW_DATA = "LOAD_NEW_DATA";
	private static final String PRIVATE_LOAD_HIS_DATA = "LOAD_HIS_DATA";

	/**
	 * Every switch in the class keys on this value; a code with no case gets no layout and no
	 * parsed rows.
	 */
	private int _nService = -1;

	/**
	 * Only positive values are sent as queryType; for service 116 the value 1, 2 or 3 also selects
	 * the layout.
	 */
	private int _queryType = -1;// 查询类型

	/**
	 * Kept so that the orderID condition for service 605 can be restored after buildData resets
	 * the parser in onActivityResult.
	 */
	private String _strOrderID = null;

	private PullToRefreshListView _pullToRefreshListView = null;

	private NiuAdapter _niuAdapter = null;

	ArrayList<Object> _listData = new ArrayList<Object>();

	private View _progressBar = null;

	/**
	 * Pull-up increments this page counter before each history request; only a search result
	 * resets it to 0.
	 */
	private int _nDownCurPageIndex = 0;

	/**
	 * Set by the first successful reply and sent as beforeTime on pull-up, so every older page is
	 * anchored to the same point; only a search result clears it.
	 */
	private String _strFirstUpdateTime = null;

	/**
	 * Updated only by successful replies to new-data requests and sent as afterTime on pull-down.
	 */
	private String _strLastUpdateTime = null;

	private NiuDataParser _niuDataParser = null;

	protected EmptyLayout mErrorLayout = null;
	/**
	 * A value other than -1 is applied to the error layout right after the first request is issued
	 * in onCreate.
	 */
	protected int mStoreEmptyState = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getInt returns 0 for a missing key, so a subclass that omits QUERYTYPE gets 0 and
		// no queryType condition.
		_nService = savedInstanceState.getInt("SERVICE");
		_queryType = savedInstanceState.getInt("QUERYTYPE");
		int nListViewID = savedInstanceState.getInt("LIST_VIEW_ID");
		// The layout must be set before any findViewById call, and it depends on both _nService
		// and _queryType read above.
		setContentViewByService();
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		_niuDataParser = new NiuDataParser(_nService);
		if (_queryType > 0) {
			_niuDataParser.setData("queryType", _queryType);
		}
		// Default conditions are added only after the parser exists, because they are written into
		// it.
		buildDefaultCondition(savedInstanceState);
		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
		// A tap on the error layout clears paging and time bounds and reloads the list as new
		// data.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_niuDataParser.setData("pageIndex", 0);
				_niuDataParser.setData("afterTime", null);
				_niuDataParser.setData("beforeTime", null);
				mErrorLayout.setErrorType(2);
				requestData(true);
			}
		});
		// The list stays hidden until onRefreshComplete shows it; Mode.BOTH enables both the
		// pull-down and pull-up handlers set in onStart.
		_pullToRefreshListView = (PullToRefreshListView) findViewById(nListViewID);
		_pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		_pullToRefreshListView.setVisibility(View.GONE);

		_niuAdapter = new NiuAdapter(_nService, _listData, this);

		_pullToRefreshListView.setAdapter(_niuAdapter);

		_pullToRefreshListView.getRefreshableView().setDivider(
				new ColorDrawable(this.getResources()
						.getColor(R.color.g4)));
		_pullToRefreshListView.getRefreshableView().setDividerHeight(
				ViewUtils.dip2px(this, 1.0f));
		_pullToRefreshListView.getRefreshableView().setCacheColorHint(0);
		// The raw ListView position is forwarded; OrderListActivity subtracts one before indexing
		// _listData.
		_pullToRefreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						onListItemClick(parent, view, position, id);
					}
				});

		if (mErrorLayout != null) {
			mErrorLayout.setErrorType(2);
		}

		// The first load goes out as new data, so a successful reply sets both update timestamps.
		requestData(true);
		if (mStoreEmptyState != -1) {
			mErrorLayout.setErrorType(mStoreEmptyState);
		}
	}

	/**
	 * A new NiuAsyncHttp is built for each request, and it sends the parser's current data
	 * together with the flag chosen here.
	 */
	protected void requestData(boolean refresh) {
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(
				_nService, NiuListActivity.this);
		if (refresh) {
			niuAsyncHttp.doCommunicate(_niuDataParser.getData(),
					PRIVATE_LOAD_NEW_DATA);
		} else {
			niuAsyncHttp.doCommunicate(_niuDataParser.getData(),
					PRIVATE_LOAD_HIS_DATA);
		}
	}

	/**
	 * Only service 605 reacts: the list is cleared, dispatchBatchID is set, paging is reset and a
	 * new-data load is issued. Other services ignore the call.
	 */
	public void refreshList(String strCondition) {
		switch (_nService) {
		case 605:
			_listData.clear();
			_niuDataParser.setData("dispatchBatchID", strCondition);
			_niuDataParser.setData("pageIndex", 0);
			_niuDataParser.setData("afterTime", null);
			_niuDataParser.setData("beforeTime", null);
			if (mErrorLayout != null) {
				mErrorLayout.setErrorType(2);
			}
			requestData(true);
			break;
		default:
			break;
		}

	}

	/**
	 * For 605 with a non-empty ORDER_ID, the orderID condition is added with pageSize -1; for
	 * 2020, isMyVehicle is set to true.
	 */
	private void buildDefaultCondition(Bundle savedInstanceState) {
		if (_nService == 605) {
			String strOrderID = savedInstanceState.getString("ORDER_ID");
			_strOrderID = strOrderID;
			if (!TextUtils.isEmpty(strOrderID)) {
				_niuDataParser.setData("orderID", strOrderID);
				_niuDataParser.setData("pageSize", -1);
			}
		} else if (_nService == 2020) {
			_niuDataParser.setData("isMyVehicle", true);
		}
	}

	/**
	 * For service 116, a queryType outside 1 to 3 sets no layout.
	 */
	private void setContentViewByService() {
		switch (_nService) {
		case 116:
			switch (_queryType) {
			case 1:
				setContentView(R.layout.activity_colleagues);
				break;
			case 2:
				setContentView(R.layout.activity_paisans);
				break;
			case 3:
				setContentView(R.layout.activity_trade_purviews);
				break;
			default:
				break;
			}
			break;
		case 802:
			setContentView(R.layout.activity_driver_list);
			break;
		case 703:
			setContentView(R.layout.activity_centre_list);
			break;
		case 203:
			setContentView(R.layout.activity_goods_list);
			break;
		case 303:
			setContentView(R.layout.activity_line_list);
			break;
		case 503:
			setContentView(R.layout.activity_order_list);
			findViewById(R.id.btn_add_activity).setVisibility(View.GONE);
			if (NiuApplication.getInstance().getBranchVersion() != 1)
				findViewById(R.id.btn_add_activity).setVisibility(View.GONE);
			break;
		case 605:
			setContentView(R.layout.activity_dispatch_list);
			break;
		case 403:
			setContentView(R.layout.activity_vehicle_list);
			break;
		case 2020:
			setContentView(R.layout.activity_my_vehicle_list);
			break;

		default:
			break;
		}
	}

	abstract public void onListItemClick(AdapterView<?> parent, View view,
			int position, long id);

	public void setResultJsonData(JsonObject resultData) {
		JsonObject jsonBody = null;
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}
		// A reply is handled as data only when a body is present and its code is zero or more; a
		// null reply or a missing body falls through to the failure branch with a message.
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
			try {
				JsonObject jsonHeader = (JsonObject) resultData.get("header");
				String strLastUpdateTime = DateUtils
						.getStringByTimestamp(jsonHeader.get("timestamp")
								.getAsString());
				String strOperationFlag = null;
				// A missing privateField leaves the flag null, so no rows are added, yet the reply
				// still counts as a success.
				try {
					strOperationFlag = jsonHeader.get("privateField")
							.getAsString();
				} catch (Exception e) {

				}
				// A JsonNull content adds nothing but is still reported as a success.
				if (!(jsonBody.get("content") instanceof JsonNull)) {
					JsonObject jsonContent = null;
					if (!(jsonBody.get("content") instanceof JsonNull)) {
						jsonContent = (JsonObject) jsonBody.get("content");
					}
					ArrayList<?> resultListData = null;
					// Services 403 and 2020 share the arrVehicleAbstractInfo key and the
					// VehicleAbstractInfo2 type.
					switch (_nService) {
					case 802:
						JsonArray jsonArrDriver = (JsonArray) jsonContent
								.get("arrDriverInfo");
						resultListData = Utils
								.getListFromJson(
										jsonArrDriver,
										new TypeToken<ArrayList<DriverAbstractInfo>>() {
										}.getType());
						break;
					case 116:
						JsonArray jsonArrUser = (JsonArray) jsonContent
								.get("arrUserAbstractInfo");
						resultListData = Utils
								.getListFromJson(
										jsonArrUser,
										new TypeToken<ArrayList<UserAbstractInfo>>() {
										}.getType());
						break;
					case 703:
						JsonArray jsonArrCentre = (JsonArray) jsonContent
								.get("arrCentreAbstractInfo");
						resultListData = Utils
								.getListFromJson(
										jsonArrCentre,
										new TypeToken<ArrayList<CentreAbstractInfo>>() {
										}.getType());
						break;
					case 203:
						JsonArray jsonArrGoods = (JsonArray) jsonContent
								.get("arrGoodsAbstractInfo");
						resultListData = Utils
								.getListFromJson(
										jsonArrGoods,
										new TypeToken<ArrayList<GoodsAbstractInfo>>() {
										}.getType());
						break;
					case 303:
						JsonArray jsonArrayLines = (JsonArray) jsonContent
								.get("arrLineAbstractInfo");
						resultListData = Utils
								.getListFromJson(
										jsonArrayLines,
										new TypeToken<ArrayList<LineAbstractInfo>>() {
										}.getType());
						break;
					case 2020:
						JsonArray jsonArrVehicle = (JsonArray) jsonContent
								.get("arrVehicleAbstractInfo");
						resultListData = Utils
								.getListFromJson(
										jsonArrVehicle,
										new TypeToken<ArrayList<VehicleAbstractInfo2>>() {
										}.getType());
						break;
					case 503:
						JsonArray jsonArrOrder = (JsonArray) jsonContent
								.get("arrOrderAbstractInfo");
						resultListData = Utils
								.getListFromJson(
										jsonArrOrder,
										new TypeToken<ArrayList<OrderAbstractInfo>>() {
										}.getType());
						break;
					case 605:
						JsonArray jsonArrDispatch = (JsonArray) jsonContent
								.get("arrDispatchAbstractInfo");
						resultListData = Utils
								.getListFromJson(
										jsonArrDispatch,
										new TypeToken<ArrayList<DispatchAbstractInfo2>>() {
										}.getType());
						break;
					case 403:
						JsonArray jsonArrMyVehicles = (JsonArray) jsonContent
								.get("arrVehicleAbstractInfo");
						resultListData = Utils
								.getListFromJson(
										jsonArrMyVehicles,
										new TypeToken<ArrayList<VehicleAbstractInfo2>>() {
										}.getType());
						break;
					default:
						break;
					}
					// Every existing row whose ID matches an incoming row (case-insensitive) is
					// removed, so the server copy replaces it. Example: the list holds orders A
					// and B, and a new-data reply holds B2 with ID B; B is removed and B2 is
					// prepended, giving B2, A.
					if (resultListData.size() > 0) {
						String strResultID = null;
						String strListDataID = null;
						for (int i = 0; i < resultListData.size(); i++) {
							for (int j = 0; j < getListData().size(); j++) {
								switch (_nService) {
								case 802:
									break;
								case 116:
									strResultID = ((UserAbstractInfo) resultListData
											.get(i)).getUserID();
									strListDataID = ((UserAbstractInfo) getListData()
											.get(j)).getUserID();
									break;
								case 703:
									break;
								case 203:
									strResultID = ((GoodsAbstractInfo) resultListData
											.get(i)).getGoodsID();
									strListDataID = ((GoodsAbstractInfo) getListData()
											.get(j)).getGoodsID();
									break;
								case 503:
									strResultID = ((OrderAbstractInfo) resultListData
											.get(i)).getOrderID();
									strListDataID = ((OrderAbstractInfo) getListData()
											.get(j)).getOrderID();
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
								case 605:
									strResultID = ((DispatchAbstractInfo2) resultListData
											.get(i)).getDispatchID();
									strListDataID = ((DispatchAbstractInfo2) getListData()
											.get(j)).getDispatchID();
									break;
								case 2020:
									break;
								default:
									break;
								}
								// services without an ID comparison skip de-duplication
								if (strResultID != null
										&& strResultID
												.equalsIgnoreCase(strListDataID)) {
									getListData().remove(j);
								}
							}
						}
						// A new-data reply is placed at the top of the list; any other non-empty
						// flag appends its rows as older data.
						if (!TextUtils.isEmpty(strOperationFlag)) {
							if (strOperationFlag
									.equalsIgnoreCase(PRIVATE_LOAD_NEW_DATA)) {
								getListData().addAll(0, resultListData);
							} else {
								getListData().addAll(resultListData);
							}
						}
					}
				}
				onRefreshComplete(true, strOperationFlag, strLastUpdateTime,
						false);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				onRefreshComplete(false, null, null, false);
				if (jsonBody != null && jsonBody.get("code").getAsInt() != 0) {
					ViewUtils.alertMessage(NiuListActivity.this, jsonBody);
				}
			}
		} else {
			// Code -99 shows the body's alert without the queued message; every other failure
			// shows error type 1 and queues an unknown-error message.
			if (jsonBody != null && jsonBody.get("code").getAsInt() == -99) {
				onRefreshComplete(false, null, null, false);
				ViewUtils.alertMessage(NiuListActivity.this, jsonBody);
			} else {
				onRefreshComplete(false, null, null, true);
			}
		}
	}

	/**
	 * Returns the live list that the adapter is built on, so changes show up on the next adapter
	 * rebuild.
	 */
	public ArrayList<Object> getListData() {
		return _listData;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == ACTIVITY_ORDER_DISPATCH) {
				return;
			}
			if (requestCode == ACTIVITY_ORDER_SEARCH
					|| requestCode == ACTIVITY_DISPATCH_SEARCH
					|| requestCode == ACTIVITY_VEHICLE_SEARCH
					|| requestCode == ACTIVITY_DRIVER_SEARCH
					|| requestCode == ACTIVITY_CENTRE_SEARCH
					|| requestCode == ACTIVITY_GOODS_SEARCH
					|| requestCode == ACTIVITY_LINE_SEARCH) {
				_niuDataParser = (NiuDataParser) data
						.getSerializableExtra("CONDITIONS");
				_niuDataParser.setData("pageIndex", 0);
				_niuDataParser.setData("afterTime", null);
				_niuDataParser.setData("beforeTime", null);
				_nDownCurPageIndex = 0;
				_strFirstUpdateTime = null;
			} else {
				// buildData runs before the defaults are reapplied, so isMyVehicle, queryType and
				// orderID survive the reset.
				_niuDataParser.buildData();
				if (_nService == 2020) {
					_niuDataParser.setData("isMyVehicle", true);
				}
				if (_queryType > 0) {
					_niuDataParser.setData("queryType", _queryType);
				}
				if (_nService == 605 && !TextUtils.isEmpty(_strOrderID)) {
					_niuDataParser.setData("orderID", _strOrderID);
					_niuDataParser.setData("pageSize", -1);
				}
			}
			_listData.clear();
			if (_progressBar != null) {
				if (_progressBar.getVisibility() != View.VISIBLE) {
					_progressBar.setVisibility(View.VISIBLE);
				}
			}
			if (mErrorLayout != null) {
				mErrorLayout.setErrorType(2);
			}
			requestData(true);
		}
	}

	public NiuDataParser getNiuDataParser() {
		return _niuDataParser;
	}

	/**
	 * Every outcome ends with error type 4 set and the list shown. A success may then switch to
	 * type 3 when no rows exist.
	 */
	public void onRefreshComplete(boolean isSuccess,
			String strOperationFlag, String strServerTimestamp,
			boolean showMessage) {
		mErrorLayout.setErrorType(4);
		_pullToRefreshListView.setVisibility(View.VISIBLE);
		if (isSuccess) {
			// Set only once, so later replies do not move the pull-up anchor.
			if (_strFirstUpdateTime == null) {
				_strFirstUpdateTime = strServerTimestamp;
			}
			if (strOperationFlag != null
					&& strOperationFlag
							.equalsIgnoreCase(PRIVATE_LOAD_NEW_DATA)) {
				_strLastUpdateTime = strServerTimestamp;
			}
			// The adapter is rebuilt over the same _listData on each call so the view picks up the
			// rows added or removed in setResultJsonData.
			_niuAdapter = new NiuAdapter(_nService, _listData, this);
			_pullToRefreshListView.setAdapter(_niuAdapter);
			if (_listData == null || _listData.size() == 0) {
				mErrorLayout.setErrorType(3);
			}
		} else {
			if (showMessage) {
				mErrorLayout.setErrorType(1);
				((NiuApplication) getApplication())
						.addMsgToQueue(
								4,
								-1,
								getResources().getString(
										R.string.desc_unknow_error),
								null,
								DateUtils.getStringByDate(new Date()),
								NiuApplication.getInstance()
										.getCurrentUserID(),
								0);
			}
		}
		// The pull-to-refresh indicator is closed 2000 ms later through a Handler on the calling
		// thread's looper.
		new Handler().postDelayed(new Runnable() {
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
		// The listener is set on each start and replaces the previous one.
		_pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						_niuDataParser.setData("pageIndex", 0);
						// Asks only for rows after the last new-data load; the server timestamp
						// replaces the last update time on success.
						_niuDataParser.setData("afterTime", _strLastUpdateTime);
						_niuDataParser.setData("beforeTime", null);
						requestData(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Each pull-up asks for the next page: after the first load, the first
						// pull-up sends pageIndex 1 and the second sends 2, both with beforeTime
						// set to the first update time.
						_nDownCurPageIndex++;
						_niuDataParser.setData("pageIndex",
								_nDownCurPageIndex);
						_niuDataParser.setData("beforeTime",
								_strFirstUpdateTime);
						_niuDataParser.setData("afterTime", null);
						requestData(false);
					}
				});
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
