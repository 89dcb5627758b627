/*
 * Runs AMap geocoding and driving-route lookups off the main thread and returns the results in a
 * string-keyed map. doInBackground picks its work from the first execute argument, while
 * onPostExecute dispatches on the _nService field that the constructor set. Trace mode geocodes
 * the delivery and destination addresses. For a shipment not yet arrived, it adds the latest
 * location, that location's address and two driving distances, then hands the map, or null, to the
 * TraceMapFragment parent. Address mode reverse-geocodes a single location into the ADDRESS key.
 */
package com.pelvomex.xiaoniut.map;

import android.content.Context;
import android.os.AsyncTask;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.pelvomex.xiaoniut.activity.VehicleDetailActivity;
import com.pelvomex.xiaoniut.fragment.TraceMapFragment;
import com.pelvomex.xiaoniut.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniut.model.LocationInfo;
import com.pelvomex.xiaoniut.utils.AMapUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class NiuMapAsync extends AsyncTask<Integer, Integer, HashMap<String,Object>>
{
	/**
	 * Service codes read both as the execute argument in doInBackground and as _nService in
	 * onPostExecute.
	 */
	public static final int SERVICE_TraceMapFragment =100;
	public static final int SERVICE_GET_ADDRESS = 110;
	public static final int SERVICE_NORMAL =200;

	DispatchAbstractInfo2 _dispatchAbstractInfo = null;
	ArrayList<LocationInfo> _arrLocationInfo = null;
	LocationInfo _locationInfo = null;
	Context _context = null;
	/**
	 * Stays -1 after the two-argument constructor, which matches no case in onPostExecute, so its
	 * results are not delivered anywhere.
	 */
	private int _nService = -1;
	private Object _parentObject = null;
	private GeocodeSearch mGeocoderSearch = null;
	private RouteSearch mRouteSearch = null;

	public NiuMapAsync(Context context, Object parentObject)
	{
		init(context, parentObject, null, null);
	}

	/**
	 * Trace mode. arrLocationInfo must hold at least one element, because doInBackground reads its
	 * last element.
	 */
	public NiuMapAsync(Context context, Object parentObject, DispatchAbstractInfo2 dispatchAbstractInfo, ArrayList arrLocationInfo)
	{
		_nService = SERVICE_TraceMapFragment;
		init(context, parentObject, dispatchAbstractInfo, arrLocationInfo);
	}
	
	/**
	 * Address mode. init is skipped, so _parentObject and _dispatchAbstractInfo stay null.
	 */
	public NiuMapAsync(Context context, LocationInfo locationInfo)
	{
		_nService = SERVICE_GET_ADDRESS;
		_locationInfo = locationInfo;
		_context = context;
		mGeocoderSearch = new GeocodeSearch(_context);
		mRouteSearch = new RouteSearch(context);
	}

	private void init(Context context, Object parentObject, DispatchAbstractInfo2 dispatchAbstractInfo,
			ArrayList arrLocationInfo)
	{
		_dispatchAbstractInfo = dispatchAbstractInfo;
		_arrLocationInfo = arrLocationInfo;
		_context = context;
		_parentObject = parentObject;
		mGeocoderSearch = new GeocodeSearch(_context);
		mRouteSearch = new RouteSearch(context);
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
	
	@Override
	protected HashMap doInBackground(Integer... params)
	{
		HashMap<String, Object> hmResult = new HashMap<String, Object>();

		// execute must be called with at least one argument, since only params[0] is read.
		switch(params[0])
		{
			case SERVICE_TraceMapFragment:
			{
				boolean isNotArrived = _dispatchAbstractInfo.isNotArrived();

				String strDelivery = _dispatchAbstractInfo.getConsignorInfo().getAddressInfo().getFullAddress();
				String strDestination = _dispatchAbstractInfo.getConsigneeInfo().getAddressInfo().getFullAddress();

				// The newest fix is taken as the last element of the list.
				LocationInfo locationInfo = _arrLocationInfo.get(_arrLocationInfo.size() - 1);

				hmResult.put("DELIVERY_ADDRESS_POINT", getLatLng(strDelivery));
				hmResult.put("DESTINATION_ADDRESS_POINT", getLatLng(strDestination));

				// getLatLng returns null on any lookup failure. If either address fails, the whole
				// result becomes null, and onPostExecute still passes that null to drawMapUI.
				if(hmResult.get("DELIVERY_ADDRESS_POINT") == null || hmResult.get("DESTINATION_ADDRESS_POINT") == null)
				{
					hmResult = null;
					break;
				}

				// 当前未到达
				if(locationInfo != null && isNotArrived)
				{
					// LatLng takes latitude first. The strings are parsed here, so a non-numeric
					// value throws out of doInBackground.
					hmResult.put("CURRENT_ADDRESS_POINT", new LatLng(Double.parseDouble(locationInfo.getLatitude()), Double
							.parseDouble(locationInfo.getLongitude())));
					hmResult.put("CURRENT_ADDRESS", getAddress((LatLng) hmResult.get("CURRENT_ADDRESS_POINT")));
				}

				// CURRENT_ADDRESS is absent when locationInfo was null. A failed reverse lookup
				// stores "" rather than null and does not trigger this branch.
				if(hmResult.get("CURRENT_ADDRESS") == null && isNotArrived)
				{
					hmResult = null;
					break;
				}

				if(isNotArrived)
				{
					// Despite the key, this is a driving-route distance from getDistance(LatLng,
					// LatLng), or -1 when routing fails.
					hmResult.put("DELIVERY_TO_CURRENT_DISTANCE", getDistance((LatLng) hmResult.get("DELIVERY_ADDRESS_POINT"),
							(LatLng) hmResult.get("CURRENT_ADDRESS_POINT")));

					DriveRouteResult routeCurrent2Destination = getDriveRoute((LatLng) hmResult.get("CURRENT_ADDRESS_POINT"),
							(LatLng) hmResult.get("DESTINATION_ADDRESS_POINT"));

					// If route planning fails, routeCurrent2Destination is null and the distance
					// is -1.
					hmResult.put("CURRENT_TO_DESTINATION_DISTANCE", routeCurrent2Destination == null ? -1f : getDistance(routeCurrent2Destination));
				}

			}
				break;
			case SERVICE_GET_ADDRESS:
			{
				// Parses the stored latitude and longitude strings. LatLonPoint also takes
				// latitude first.
				LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(_locationInfo.getLatitude()), Double.valueOf(_locationInfo.getLongitude()));
				hmResult.put("ADDRESS", getAddress(latLonPoint));
			}
			break;
			default:
				break;
		}
		


		return hmResult;
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(HashMap result)
	{
		// Dispatches on the mode fixed by the constructor, not on the execute argument.
		switch(_nService)
		{

			case SERVICE_TraceMapFragment:
				TraceMapFragment traceMapFragment = (TraceMapFragment) _parentObject;
				traceMapFragment.drawMapUI(result);
				break;
			case SERVICE_GET_ADDRESS:
				if(_context instanceof VehicleDetailActivity)
				{
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Blocking drive-route query from start to end with the default strategy. Any exception yields
	 * null.
	 */
	private DriveRouteResult getDriveRoute(LatLng latLngStart, LatLng latLngEnd)
	{
		DriveRouteResult driveRouteResult = null;
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(AMapUtils.convertToLatLonPoint(latLngStart),
				AMapUtils.convertToLatLonPoint(latLngEnd));
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null,
				null,
				"");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		try
		{
			driveRouteResult = mRouteSearch.calculateDriveRoute(query);
		}
		catch(Exception e)
		{

		}
		return driveRouteResult;
	}

	/**
	 * Reads the first path's length, so it needs a non-null result with at least one path.
	 */
	private float getDistance(DriveRouteResult driveRouteResult)
	{
		DrivePath drivePath = driveRouteResult.getPaths().get(0);
		return drivePath.getDistance();
	}

	/**
	 * Runs the same query as getDriveRoute but returns only the first path's distance. Any
	 * failure, including an empty path list, leaves the -1 default.
	 */
	public float getDistance(LatLng latLngStart, LatLng latLngEnd)
	{
		float fDistance = -1;
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(AMapUtils.convertToLatLonPoint(latLngStart),
				AMapUtils.convertToLatLonPoint(latLngEnd));
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null,
				null,
				"");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		try
		{
			DriveRouteResult driveRouteResult = mRouteSearch.calculateDriveRoute(query);
			DrivePath drivePath = driveRouteResult.getPaths().get(0);
			fDistance = drivePath.getDistance();
		}
		catch(Exception e)
		{

		}

		return fDistance;
	}

	/**
	 * Forward-geocodes an address with an empty city and takes the first match. An empty match
	 * list throws inside the try, so the result is null.
	 */
	private LatLng getLatLng(String strAddress)
	{
		LatLng latLng = null;
		GeocodeQuery query = new GeocodeQuery(strAddress, "");
		try
		{
			latLng = AMapUtils.convertToLatLng(mGeocoderSearch.getFromLocationName(query).get(0).getLatLonPoint());
		}
		catch(Exception e)
		{

		}
		return latLng;
	}

	private String getAddress(LatLng latLng)
	{
		return getAddress(AMapUtils.convertToLatLonPoint(latLng));
	}

	/**
	 * Reverse-geocodes with radius 200 in AMap coordinates, returning "" if the query throws.
	 */
	private String getAddress(LatLonPoint latLonPoint)
	{
		String strResult = "";
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);

		try
		{
			strResult = mGeocoderSearch.getFromLocation(query).getFormatAddress();
		}
		catch(Exception e)
		{

		}

		return strResult;
	}

}
