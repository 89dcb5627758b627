package com.pelvomex.xiaoniut.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.map.GpsInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.AppConfig;
import com.pelvomex.xiaoniut.utils.DateUtils;
import com.pelvomex.xiaoniut.utils.SharedPreferencesUtils;

import java.util.Date;

/**
 * 定位上报服务：按服务器定位命令（NiuPushMessageReceiver写入的interval秒、mobile）周期上报设备位置(903)，
 * 调度轨迹(902)按设备号(手机号)取回这些位置
 */
public class NiuServices extends Service {

	/** 未收到定位命令时，隔多久再查看一次设置(毫秒) */
	private static final long IDLE_CHECK = 60 * 1000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mReport = new Runnable() {
		@Override
		public void run() {
			mHandler.postDelayed(this, report());
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mHandler.removeCallbacks(mReport);
		mHandler.post(mReport);
		return START_STICKY;
	}

	/**
	 * 上报一次当前位置，返回到下一次上报的毫秒数
	 */
	private long report() {
		SharedPreferencesUtils settings = new SharedPreferencesUtils(this, AppConfig.NIU_DATA_BETWEEN_SERVICE);
		long interval = settings.loadLongSharedPreference("interval");
		String mobile = settings.loadStringSharedPreference("mobile");
		if (interval <= 0 || TextUtils.isEmpty(mobile)) {
			return IDLE_CHECK;
		}
		Location location = lastLocation();
		if (location != null) {
			double[] gcj = GpsInfo.wgs84ToGcj02Gps(location.getLongitude(), location.getLatitude());
			NiuDataParser niuDataParser = new NiuDataParser(903);
			niuDataParser.setData("deviceCode", mobile);
			niuDataParser.setData("longitude", String.valueOf(gcj[0]));
			niuDataParser.setData("latitude", String.valueOf(gcj[1]));
			niuDataParser.setData("locationTime", DateUtils.getStringByDate(new Date()));
			new NiuAsyncHttp(903, this).doCommunicate(niuDataParser.getData());
		}
		return interval * 1000;
	}

	private Location lastLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			return gps != null ? gps : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mReport);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
