/*
 * Converts WGS-84 coordinates to GCJ-02 by adding latitude and longitude offsets from two
 * polynomial-plus-sine functions evaluated relative to the point (105, 35). The offsets are scaled
 * into degrees using radii of curvature built from gcj_a and gcj_ee at the point's latitude.
 * Points outside a rough bounding box are returned unchanged. Results are always ordered
 * [longitude, latitude].
 */
package com.pelvomex.xiaoniut.map;

public class GpsInfo  
{
	private static final double pi = 3.14159265358979324;
	private static double gcj_a = 6378245.0;
	private static double gcj_ee = 0.00669342162296594323;

	/**
	 * 84 to 火星坐标系 (GCJ-02) World Geodetic System ==> Mars Geodetic System
	 * wgs转换到高德，不是精确的反算
	 */
	public static double[] wgs84ToGcj02Gps(double wgLon, double wgLat)  
	{
		double[] loc = new double[2];
		double mgLat;
		double mgLon;
		if (isOutOfChina(wgLat, wgLon))  // outside China the coordinates stay unchanged
		{
			mgLat = wgLat;
			mgLon = wgLon;

			loc[0] = mgLon;
			loc[1] = mgLat;
			return loc;
		}
		
		double dLat = baseLatToGoogleLat(wgLon - 105.0, wgLat - 35.0);
		double dLon = baseLngToGoogleLng(wgLon - 105.0, wgLat - 35.0);
		// The sine and cosine below need the latitude in radians.
		double radLat = wgLat / 180.0 * pi;
		double magic = Math.sin(radLat);
		magic = 1 - gcj_ee * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// Divides by the meridian radius of curvature a(1-e²)/(1-e²sin²φ)^1.5, scaled by π/180, to
		// turn the offset into degrees of latitude.
		dLat = (dLat * 180.0) / ((gcj_a * (1 - gcj_ee)) / (magic * sqrtMagic) * pi);
		// Uses the prime-vertical radius a/√(1-e²sin²φ) times cos φ, the radius of the latitude
		// circle, to get degrees of longitude.
		dLon = (dLon * 180.0) / (gcj_a / sqrtMagic * Math.cos(radLat) * pi);
		mgLat = wgLat + dLat;
		mgLon = wgLon + dLon;
		
		loc[0] = mgLon;
		loc[1] = mgLat;
		return loc;
	}

	/**
	 * Takes latitude first, and the caller passes (wgLat, wgLon). True if either value falls
	 * outside its fixed range.
	 */
	private static boolean isOutOfChina(double lat, double lon)
	{
		if (lon < 72.004 || lon > 137.8347)
			return true;
		if (lat < 0.8293 || lat > 55.8271)
			return true;
		return false;
	}
	
	// longitude offset, x and y relative to (105, 35)
	private static double baseLngToGoogleLng(double x, double y)  
	{
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y
				+ 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi))
				* 2.0 / 3.0;
		return ret;
	}

	// latitude offset, x and y relative to (105, 35)
	private static double baseLatToGoogleLat(double x, double y)  
	{
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
				+ 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0))
				* 2.0 / 3.0;
		return ret;
	}
}
