package com.pelvomex.xiaoniut.utils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图与搜索两套坐标类型之间的转换
 */
public class AMapUtils {

	public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}

	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}
}
