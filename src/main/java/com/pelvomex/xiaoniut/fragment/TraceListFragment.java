/*
 * Shows the progress of one dispatch as a column of trace points, with driver, vehicle and cargo
 * details below. onCreateView takes the dispatch from the host TraceDetailActivity and calls
 * service 901 with its dispatchID. setResultJsonData builds the point rows from the reply's
 * schedule list and fills the bottom panel. A placeholder current-position point is added between
 * a finished node 5 and an unfinished node 6; setTraceInfo or setCurrentPointIsNull fill it in
 * later.
 */
package com.pelvomex.xiaoniut.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.TraceDetailActivity;
import com.pelvomex.xiaoniut.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniut.model.DriverAbstractInfo;
import com.pelvomex.xiaoniut.model.ScheduleInfo;
import com.pelvomex.xiaoniut.model.TraceInfo;
import com.pelvomex.xiaoniut.model.TrajectoryInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.ComTracePoint;

import java.util.ArrayList;
import java.util.HashMap;

public class TraceListFragment extends NiuBaseFragment{

	private TraceInfo _traceInfo = null;
	private View mMainView = null;
	private DispatchAbstractInfo2 _dispatchAbstractInfo = null;
	/**
	 * Shared ImageLoader instance, used only to load the driver portrait.
	 */
	protected ImageLoader _imageLoader = ImageLoader.getInstance();

	/**
	 * 当前点
	 */
	private ComTracePoint mComTracePointCurrent = null;

	/**
	 * The host must be a TraceDetailActivity because of the cast. The request is sent each time
	 * the view is created, and its reply arrives in setResultJsonData.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		mMainView = inflater.inflate(R.layout.fragment_trace_list,
				container, false);

		_dispatchAbstractInfo = ((TraceDetailActivity) getActivity())
				.getDispatchInfo();

		// 调用服务
		HashMap<String, Object> conditions = new HashMap<String, Object>();
		conditions.put("dispatchID", _dispatchAbstractInfo.getDispatchID());

		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(901,
				TraceListFragment.this);
		niuAsyncHttp.doCommunicate(conditions);

		return mMainView;
	}

	public void setResultJsonData(JsonObject resultData) {
		JsonObject jsonBody = null;

		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}

		// Success needs a body with code >= 0; otherwise the body, possibly null, goes to the
		// error dialog and no points are drawn.
		if (jsonBody != null && (jsonBody.get("code").getAsInt() >= 0)) {
			// 显示列表二级标签
			getActivity().findViewById(R.id.rg_tab_group).setVisibility(
					View.VISIBLE);

			// A JsonNull content is turned into null before it is converted to TraceInfo.
			JsonObject jsonContent = jsonBody.get("content") instanceof JsonNull ? null
					: (JsonObject) jsonBody.get("content");

			// 获取运单全局信息
			_traceInfo = Utils.getObjectFromJson(jsonContent,
					TraceInfo.class);

			// 绘制内容容器
			TableLayout tableLayout = (TableLayout) mMainView
					.findViewById(R.id.table_layout);

			// 头部
			ComTracePoint comTracePoint = null;
			// The head point is type 1, is always shown as finished, and carries the location mode
			// and device code.
			comTracePoint = new ComTracePoint(mMainView.getContext(),
					1, true, //头结点强制为"完成"状态
					_traceInfo.getLocationMode(), _traceInfo.getDeviceCode());
			tableLayout.addView(comTracePoint);

			ArrayList<ScheduleInfo> arrScheduleInfo = _traceInfo
					.getArrScheduleInfo();
			// isDelivery stays true once any finished node with bizCode 5 has been seen.
			boolean isDelivery = false;
			for (int i = 0; i < arrScheduleInfo.size(); i++) {
				ScheduleInfo scheduleInfo = arrScheduleInfo.get(i);
				boolean isFinished = false;
				// Only status "2" counts as finished.
				if (scheduleInfo.getStatus().equalsIgnoreCase("2")) {
					isFinished = true;
				}
				String strBizCode = scheduleInfo.getBizCode();
				
				if (strBizCode.equalsIgnoreCase("5") && isFinished) {
					isDelivery = true;
				}

				// 节点"5"已完成且节点"6"未完成时，插入当前位置点
				if (strBizCode.equalsIgnoreCase("6") && !isFinished
						&& isDelivery) {
					mComTracePointCurrent = new ComTracePoint(
							mMainView.getContext(), "正在定位...", "");
					tableLayout.addView(mComTracePointCurrent);
				}

				// bizCode 9 uses point type 3; every other node uses type 2.
				if (strBizCode.equalsIgnoreCase("9")) {
					comTracePoint = new ComTracePoint(mMainView.getContext(),
							3, isFinished,
							scheduleInfo.getDesc(), scheduleInfo.getTime());
				} else {
					comTracePoint = new ComTracePoint(mMainView.getContext(),
							2, isFinished,
							scheduleInfo.getDesc(), scheduleInfo.getTime());
				}
				tableLayout.addView(comTracePoint);
			}

			// The bottom panel is filled from the dispatch held by the activity, not from this
			// reply.
			initAdditionInfoContainer();

			getActivity().findViewById(R.id.listContainer).setVisibility(
					View.VISIBLE);

			getActivity().findViewById(R.id.ll_additional_info).setVisibility(
					View.VISIBLE);
		}

		else {
			// 弹出错误提示框
			ViewUtils.alertMessage(TraceListFragment.this, jsonBody);
		}
	}

	/**
	 * 设置 位置追踪 信息（无轨迹）
	 */
	public void setCurrentPointIsNull() {
		// Does nothing when no current-position point was inserted.
		if (mComTracePointCurrent != null) {
			mComTracePointCurrent.setContent("当前位置", "没有行驶轨迹信息");
		}
	}

	/**
	 * 设置 位置追踪 信息
	 */
	public void setTraceInfo(TrajectoryInfo trajectoryInfo) {
		// Builds the text from the current address, the estimated arrival time and the distance in
		// km; it is ignored when there is no placeholder.
		if (mComTracePointCurrent != null) {
			String strDesc = "位于 " + trajectoryInfo.getCurrentAddress();
			String strAddition = "预计"
					+ trajectoryInfo.getDestinationTime() + "到达（"
					+ trajectoryInfo.getC2dDistance() + "km）";
			mComTracePointCurrent.setContent(strDesc, strAddition);
		}
	}

	/**
	 * 初始化底部附加信息（司机、车辆、货物）
	 */
	private void initAdditionInfoContainer() {
		// The real-name icon is hidden only for drivers who are not verified. The portrait is
		// loaded only when its URL is non-empty, otherwise the layout's default image stays.
		View viewContainer = mMainView.findViewById(R.id.ll_additional_info);
		ImageView portrait = (ImageView) viewContainer
				.findViewById(R.id.img_portrait);
		TextView realname = (TextView) viewContainer
				.findViewById(R.id.tv_realname);
		TextView name = (TextView) viewContainer
				.findViewById(R.id.tv_name);
		TextView mobile = (TextView) viewContainer
				.findViewById(R.id.tv_mobile);
		TextView vehicle = (TextView) viewContainer
				.findViewById(R.id.tv_vehicle);
		TextView cargo = (TextView) viewContainer
				.findViewById(R.id.tv_cargo);

		DriverAbstractInfo driverAbstractInfo = _dispatchAbstractInfo
				.getDriverAbstractInfo();
		name.setText(driverAbstractInfo.getName());
		mobile.setText(driverAbstractInfo.getMobile());

		/*
		 *  未实名认证时隐藏实名认证图标
		 */
		if (!driverAbstractInfo.getIsRealname()) {
			realname.setVisibility(View.GONE);
		}

		// 显示头像
		if (!TextUtils.isEmpty(driverAbstractInfo.getPortraitPhotoUrl())) {
			_imageLoader.displayImage(driverAbstractInfo.getPortraitPhotoUrl(),
					portrait);
		}

		// 显示车辆信息
		vehicle.setText(DisplayUtils.getVehicleDesc(_dispatchAbstractInfo
				.getVehicleAbstractInfo()));

		// 显示货物信息
		cargo.setText(DisplayUtils.getCargoDesc(
				_dispatchAbstractInfo.getArrCargoInfo(), 6));
	}
}
