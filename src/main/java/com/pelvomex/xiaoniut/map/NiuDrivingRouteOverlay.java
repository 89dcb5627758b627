package com.pelvomex.xiaoniut.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.pelvomex.xiaoniut.utils.AMapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：起点、路径各步骤的折线点、终点连成一条线，起终点各加一个标记
 */
public class NiuDrivingRouteOverlay {
	private AMap mAMap;
	private DrivePath mDrivePath;
	private LatLng mStart;
	private LatLng mEnd;
	private Polyline mPolyline;
	private List<Marker> mMarkers = new ArrayList<Marker>();

	public NiuDrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end) {
		mAMap = aMap;
		mDrivePath = drivePath;
		mStart = AMapUtils.convertToLatLng(start);
		mEnd = AMapUtils.convertToLatLng(end);
	}

	/** 路线的全部点：起点、各步骤的折线点、终点 */
	private List<LatLng> getRoutePoints() {
		List<LatLng> points = new ArrayList<LatLng>();
		// Start and end are always added, so the line has at least two points even with no steps.
		points.add(mStart);
		for (DriveStep step : mDrivePath.getSteps()) {
			for (LatLonPoint point : step.getPolyline()) {
				points.add(AMapUtils.convertToLatLng(point));
			}
		}
		points.add(mEnd);
		return points;
	}

	public void addToMap() {
		// Each call adds a new line and two markers; call removeFromMap before calling again.
		// Alpha 200 of 255 is about 78% opaque.
		mPolyline = mAMap.addPolyline(new PolylineOptions().addAll(getRoutePoints()).width(8f)
				.color(Color.argb(200, 0, 150, 0)));
		mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mStart).title("起点")
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
		mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEnd).title("终点")
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
	}

	/** 只移除本图层自己加上的线和标记 */
	public void removeFromMap() {
		// Calling this twice, or before addToMap, finds nothing left to remove.
		if (mPolyline != null) {
			mPolyline.remove();
			mPolyline = null;
		}
		for (Marker marker : mMarkers) {
			marker.remove();
		}
		mMarkers.clear();
	}

	/** 移动镜头，使整条路线都在视野内 */
	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng point : getRoutePoints()) {
			builder.include(point);
		}
		// 50 px of padding around the route; the bounds always hold at least start and end.
		mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
	}
}
