/*
 * Shows one dispatch's travel trace on an AMap 2D map. init asks service 902 for the trace points
 * of the host activity's dispatch ID, and setResultJsonData takes the JSON reply, keeps the points
 * and starts a NiuMapAsync task with them. drawMapUI then takes a result map keyed by names such
 * as DELIVERY_ADDRESS_POINT, draws the polyline and markers, fits the camera and starts a
 * drive-route search whose callback lays the planned route over the map. The map view is built
 * once in onCreate and handed back by every onCreateView, and the fragment's lifecycle calls are
 * passed on to the MapView.
 */
package com.pelvomex.xiaoniut.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.TraceDetailActivity;
import com.pelvomex.xiaoniut.map.NiuDrivingRouteOverlay;
import com.pelvomex.xiaoniut.map.NiuMapAsync;
import com.pelvomex.xiaoniut.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniut.model.LocationInfo;
import com.pelvomex.xiaoniut.model.TrajectoryInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.AMapUtils;
import com.pelvomex.xiaoniut.utils.BizUtils;
import com.pelvomex.xiaoniut.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TraceMapFragment extends NiuBaseFragment implements AMap.OnMarkerClickListener,RouteSearch.OnRouteSearchListener {
	//暂存轨迹信息列表
    private ArrayList<LocationInfo> _arrLocationInfo = new ArrayList<LocationInfo>();
    /**
     * Copied from the host activity in setResultJsonData just before the map task starts;
     * drawMapUI reads it throughout, so it must be set before drawMapUI runs.
     */
    private DispatchAbstractInfo2 _dispatchAbstractInfo = null;
    private View mMainView = null;

    /**
     * Last non-null result given to drawMapUI; its keys supply the marker positions, distances and
     * current address.
     */
    @SuppressWarnings("rawtypes")
	HashMap mHmResult = null;
    
	private MapView mapView = null;

	private AMap mAMap = null;
	
	/**
	 * Kept so onMarkerClick can tell which marker was tapped and so the camera bounds can read
	 * their positions.
	 */
	private Marker mDeliveryMarker = null;
	private Marker mDestinationMarker = null;
	/**
	 * Only assigned when the dispatch has not arrived.
	 */
	private Marker mCurrentMarker = null;
    
    /**
     * Last drive-route result that had at least one path.
     */
    private DriveRouteResult driveRouteResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Inflated once here, not attached (false), so onCreateView can return the same view each
		// time; the MapView must exist before init calls getMap.
		mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_trace_map,
		        (ViewGroup) getActivity().findViewById(R.id.vPager), false);
		mapView = (MapView) mMainView.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // Runs from onCreate, so the trace request starts before any view is shown.
        init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The reused view may still sit in the parent of an earlier onCreateView call; Android
		// throws if a view that already has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup)mMainView.getParent();
		if(parent!=null){
			parent.removeView(mMainView);
		}

		return mMainView;
	}
	
	private void init(){
        // Guard so the map is fetched and styled only once.
        if(mAMap ==null){
        	mAMap = mapView.getMap();
        	mapDisplayStyleInit();
        }

		HashMap<String,Object> conditions = new HashMap<String, Object>();
		// The cast requires the host to be a TraceDetailActivity.
		conditions.put("dispatchID", ((TraceDetailActivity)getActivity()).getDispatchID());

		//开始通信取得轨迹信息
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(902,this);
		niuAsyncHttp.doCommunicate(conditions);

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {
	}

	//处理轨迹信息请求的返回结果
	public void setResultJsonData(JsonObject resultData) {
		JsonObject body,content = null;
		// Any exception while reading the reply is printed and swallowed, so no map is drawn and
		// no message is shown.
		try{
			if(resultData!=null){
				body = (JsonObject) resultData.get("body");
			}else{
				body = null;
			}

	    	if(body != null ){
		    	// Only a code of zero or more is handled; a negative code or a missing body leaves
		    	// the screen unchanged.
		    	if(body.get("code").getAsInt() >= 0){//处理成功
					// The tab group in the activity becomes visible only after a successful reply.
					getActivity().findViewById(R.id.rg_tab_group).setVisibility(View.VISIBLE);
		    		if(!(body.get("content") instanceof JsonNull)){
		    			content = (JsonObject) body.get("content");
		    		}

		    		// Turns the arrLocationInfo JSON array into LocationInfo objects, replacing
		    		// any earlier list.
		    		_arrLocationInfo = Utils.getListFromJson(content.get("arrLocationInfo"), new TypeToken<ArrayList<LocationInfo>>(){}.getType());
		    		//如果轨迹信息为空的话，会影响到list页面的TAB显示，要做处理
		    		if(_arrLocationInfo == null || _arrLocationInfo.isEmpty() || _arrLocationInfo.get(0) == null){
		    			((TraceDetailActivity)getActivity()).setCurrentPointIsNull();
		    			return;
		    		}

		    		_dispatchAbstractInfo = ((TraceDetailActivity)getActivity()).getDispatchInfo();
		    		//开始在UI上显示配送信息及轨迹信息
		    		NiuMapAsync niuMapAsync = new NiuMapAsync(getActivity(),this,_dispatchAbstractInfo,_arrLocationInfo);
		    		// Hands the dispatch info and trace points to the map task.
		    		niuMapAsync.execute(new Integer[]{100});
		    	}
	    	}
		}catch(Exception der){
			der.printStackTrace();
		}
	}
	
	//将路线规划及轨迹信息绘制到页面上
	public void drawMapUI(HashMap result){
		
		//路线规划及距离时间计算失败则直接返回
		if(result == null){
			// A null result shows an error toast and leaves the current map as it is.
			Toast.makeText(getActivity(),getResources().getString(R.string.desc_unknow_error),Toast.LENGTH_LONG).show();
			return;
		}
		
		mHmResult = result;
		
		// Removes every earlier polyline and marker, so each call redraws from scratch.
		mAMap.clear();

        // Vertices in order: delivery point, each trace point in list order, then the destination
        // only when the status is "114103"; with 3 trace points that gives 5 vertices, otherwise
        // 4.
        List<LatLonPoint> listLatLonPoints = new ArrayList<LatLonPoint>();
        listLatLonPoints.add(AMapUtils.convertToLatLonPoint((LatLng)mHmResult.get("DELIVERY_ADDRESS_POINT")));
        
        for (int i = 0; i < _arrLocationInfo.size(); i++) {
        	// Latitude and longitude are held as strings; parseDouble throws NumberFormatException
        	// on a bad value, and nothing here catches it.
        	listLatLonPoints.add(new LatLonPoint(Double.parseDouble(_arrLocationInfo.get(i).getLatitude()), Double.parseDouble(_arrLocationInfo.get(i).getLongitude())));
		}
        
        if (_dispatchAbstractInfo.getDispatchStatus().equalsIgnoreCase("114103")){
        	listLatLonPoints.add(AMapUtils.convertToLatLonPoint((LatLng)mHmResult.get("DESTINATION_ADDRESS_POINT")));
        }
        
        PolylineOptions position = new PolylineOptions();
        for (int i = 0; i < listLatLonPoints.size(); i++) {
        	position.add(AMapUtils.convertToLatLng(listLatLonPoints.get(i)));
		}
        		
        position.width(5f);
        position.color(Color.argb(180, 0, 0, 255));//半透明浅蓝
        mAMap.addPolyline(position);
           
        
        TrajectoryInfo trajectoryInfo = null;
        // Remaining time and the current-position marker exist only for a dispatch not yet
        // arrived; otherwise trajectoryInfo stays null, and every later use of it sits under the
        // same check.
        if (_dispatchAbstractInfo.isNotArrived()){
	        // Both keys must hold Float values; the cast and unboxing require them.
	        float fDelivery2Current = (Float) mHmResult.get("DELIVERY_TO_CURRENT_DISTANCE");
	        float fCurrent2Destination = (Float) mHmResult.get("CURRENT_TO_DESTINATION_DISTANCE");
	        
	        // Builds the elapsed and remaining times from the delivery date and the two distances.
	        trajectoryInfo = BizUtils.calculateRemainingTime(_dispatchAbstractInfo.getDeliveryDate(), fDelivery2Current, fCurrent2Destination);
	        trajectoryInfo.setCurrentAddress((String) mHmResult.get("CURRENT_ADDRESS"));
			//目前为止已行驶时间
			HashMap hmTimeCons = trajectoryInfo.getTimeConsuming();
			//到达终点还需时间
			HashMap hmTimeNeed = trajectoryInfo.getTimeNeed();
	
			//当前位置标记
			String strCurDesc = 
					"发车时间：" + trajectoryInfo.getDeliveryTime() + "\n" +
					"预计到达：" + trajectoryInfo.getDestinationTime() + "\n" +
					"已行驶" + trajectoryInfo.getD2cDistance() + "公里，用时" + hmTimeCons.get("HOUR") + "小时" + hmTimeCons.get("MINUTE") + "分钟" + "\n" +
					"离终点" + trajectoryInfo.getC2dDistance() + "公里，还需" + hmTimeNeed.get("HOUR") + "小时" + hmTimeNeed.get("MINUTE") + "分钟";
			
	        MarkerOptions moCurrent = new MarkerOptions()
	        	.anchor(0.5f, 0.5f)
	        	.icon(BitmapDescriptorFactory.defaultMarker(120.0f))//自定义Marker显示的图标类
	        	.title("当前位于：" + trajectoryInfo.getCurrentAddress())
	        	.snippet(strCurDesc);
	        
	        // The options carry no position, so it is set from CURRENT_ADDRESS_POINT right after
	        // adding.
	        mCurrentMarker  = mAMap.addMarker(moCurrent);
	        mCurrentMarker.setPosition((LatLng)mHmResult.get("CURRENT_ADDRESS_POINT"));
	        
	        //设置当前点的详细信息
	        mCurrentMarker.showInfoWindow();
	        ((TraceDetailActivity)getActivity()).setTraceInfo(trajectoryInfo);
        
        }

		//发货地标记
        MarkerOptions moDelivery = new MarkerOptions()
        	.anchor(0.5f, 0.5f)
        	.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_start))
        	.title(getResources().getString(R.string.desc_fahuodi)+ "\uff1a"
        			+ _dispatchAbstractInfo.getConsignorInfo().getAddressInfo().getFullAddress())
        	.snippet(getResources().getString(R.string.desc_chufashijian)+ "\uff1a" 
        			+ _dispatchAbstractInfo.getDeliveryDate());
        
  		 mDeliveryMarker = mAMap.addMarker(moDelivery);
  		 mDeliveryMarker.setPosition((LatLng)mHmResult.get("DELIVERY_ADDRESS_POINT"));
  		// Replaces the address title built in the options, so the info window shows this short
  		// label instead.
  		mDeliveryMarker.setTitle("起点");
		 
        //终点标记
		 String strDestinationMarkerDesc = "";
		 // Not arrived shows the expected arrival; arrived shows the actual time taken from
		 // delivery date to destination date.
		 if (_dispatchAbstractInfo.isNotArrived()){
			 strDestinationMarkerDesc = 
				"预计到达：" + trajectoryInfo.getDestinationTime();
		 }else{
			 strDestinationMarkerDesc = 
				"已完成。" + "实际用时：" +
				BizUtils.calculateTimeDesc(_dispatchAbstractInfo.getDeliveryDate(),
									   	   _dispatchAbstractInfo.getDestinationDate());
		 }

        MarkerOptions moDestination = new MarkerOptions()
        	.anchor(0.5f, 0.5f)
        	.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_end))
        	.title(getResources().getString(R.string.desc_shouhuodi)+ "\uff1a"
        			+ _dispatchAbstractInfo.getConsigneeInfo().getAddressInfo().getFullAddress())
        	.snippet(strDestinationMarkerDesc);
        
		 mDestinationMarker = mAMap.addMarker(moDestination);
		 mDestinationMarker.setPosition((LatLng)mHmResult.get("DESTINATION_ADDRESS_POINT"));
		 // Same as the start marker: the short label replaces the consignee address title.
		 mDestinationMarker.setTitle("终点");

		 LatLngBounds bounds = null;
		 
		 // The current marker is included only when it was created, which uses the same condition.
		 if (_dispatchAbstractInfo.isNotArrived()){
			 bounds = new LatLngBounds.Builder()
		     .include(mDeliveryMarker.getPosition())//包括点1
		     .include(mDestinationMarker.getPosition())//包括点2
		     .include(mCurrentMarker.getPosition()) 
		     .build();//生成LatLngBounds
			 
		 }else{
			 bounds = new LatLngBounds.Builder()
		     .include(mDeliveryMarker.getPosition())//包括点1
		     .include(mDestinationMarker.getPosition())//包括点2
		     .build();//生成LatLngBounds	 
		 }
		 
		 mAMap.setOnMarkerClickListener(this);
		 // Fits all included points in view with a 10-pixel padding.
		 mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,10));

		 // 规划起点到终点的驾车路线，由onDriveRouteSearched画出
		 RouteSearch routeSearch = new RouteSearch(getActivity());
		 routeSearch.setRouteSearchListener(this);
		 routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(
				 AMapUtils.convertToLatLonPoint(mDeliveryMarker.getPosition()),
				 AMapUtils.convertToLatLonPoint(mDestinationMarker.getPosition())), RouteSearch.DrivingDefault, null, null, ""));
    }
	
	//路线规划回调函数
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Only a success code (1000) with at least one path draws a route, and only the first path
		// is used. Other results are dropped without a message.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;
				// Each successful search builds a new overlay from the first path and its start
				// and target points.
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				NiuDrivingRouteOverlay drivingRouteOverlay = new NiuDrivingRouteOverlay(
						getActivity(), mAMap, drivePath,
						driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				// Refits the camera to the route, replacing the bounds set in drawMapUI.
				drivingRouteOverlay.zoomToSpan();
			} 
		} 

	}
	
	private void  mapDisplayStyleInit(){
				
        // Turns on the scale bar, zoom buttons and compass; called once when the map is first
        // fetched.
        UiSettings uiSettings = mAMap.getUiSettings();
		
		//设置显示比例尺
		uiSettings.setScaleControlsEnabled(true);
		
		// 设置是否允许显示缩放按钮
		uiSettings.setZoomControlsEnabled(true);
		
		//是否允许显示指南针
		uiSettings.setCompassEnabled(true);

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true consumes the click, so AMap's own handling is skipped; the info window
		// and centring are therefore done here.
		marker.showInfoWindow();
		if (marker.equals(mDeliveryMarker)){
			Log.d("onMarkerClick" , "mDeliveryMarker");
		}else if (marker.equals(mDestinationMarker)){
			Log.d("onMarkerClick" , "mDestinationMarker");
		}else if (marker.equals(mCurrentMarker)){
			Log.d("onMarkerClick" , "mCurrentMarker");
		}


		// Moves the camera centre to the tapped marker and keeps the zoom level.
		mAMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
		return true;
	}

    /**
     * MapView must receive the host's resume, pause, save and destroy calls to manage its own
     * state.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
            super.onDestroy();
            mapView.onDestroy();
    }

}
