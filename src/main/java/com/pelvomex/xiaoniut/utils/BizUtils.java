package com.pelvomex.xiaoniut.utils;

import com.pelvomex.xiaoniut.model.AmountInfo;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.TrajectoryInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 业务计算
 */
public class BizUtils {
	/** 还没有行驶数据时估算所用的车速，米/毫秒（60公里/小时） */
	private static final double DEFAULT_SPEED = 60000.0 / 3600000;

	/**
	 * 货物两种货量之差（A减B），轻货比较体积，重货、重泡货比较重量
	 */
	public static double diffAmount(CargoInfo cargoInfo, int nAmountBizTypeA, int nAmountBizTypeB) {
		return cargoInfo.getCargoDoubleInfoWorV(nAmountBizTypeA) - cargoInfo.getCargoDoubleInfoWorV(nAmountBizTypeB);
	}

	/**
	 * 复制nFromBizType的货量并改为nToBizType；没有该类货量时返回nToBizType的空货量
	 */
	public static AmountInfo cloneAmountInfo(ArrayList<AmountInfo> arrAmountInfo, int nFromBizType, int nToBizType) {
		AmountInfo amountInfo = null;
		for (AmountInfo source : arrAmountInfo) {
			if (source.getAmountBizType() == nFromBizType) {
				amountInfo = source.clone();
				break;
			}
		}
		if (amountInfo == null)
			amountInfo = new AmountInfo();
		amountInfo.setAmountBizType(nToBizType);
		return amountInfo;
	}

	/**
	 * 按发车以来的平均车速估算到达终点还需的时间与到达时间。距离单位为米，显示为公里
	 */
	public static TrajectoryInfo calculateRemainingTime(String strDeliveryDate, float fDelivery2Current,
			float fCurrent2Destination) {
		long lElapsed = Math.max(DateUtils.dateDiff(strDeliveryDate), 0);
		double dSpeed = (lElapsed > 0 && fDelivery2Current > 0) ? fDelivery2Current / lElapsed : DEFAULT_SPEED;
		long lNeed = (long) (Math.max(fCurrent2Destination, 0) / dSpeed);

		TrajectoryInfo trajectoryInfo = new TrajectoryInfo();
		trajectoryInfo.setDeliveryTime(DateUtils.getStringByDateYYMMDDHHMM(strDeliveryDate));
		trajectoryInfo.setDestinationTime(DateUtils.getStringByDateYYMMDDHHMM(DateUtils.getStringByDate(new Date(System
				.currentTimeMillis() + lNeed))));
		trajectoryInfo.setD2cDistance(String.format(Locale.CHINA, "%.1f", fDelivery2Current / 1000));
		trajectoryInfo.setC2dDistance(String.format(Locale.CHINA, "%.1f", fCurrent2Destination / 1000));
		trajectoryInfo.setTimeConsuming(getHourAndMinute(lElapsed));
		trajectoryInfo.setTimeNeed(getHourAndMinute(lNeed));
		return trajectoryInfo;
	}

	/**
	 * 两个时间之间的用时，如"5小时20分钟"
	 */
	public static String calculateTimeDesc(String strFrom, String strTo) {
		HashMap<String, String> hm = getHourAndMinute(DateUtils.dateDiff(strFrom, strTo));
		return hm.get("HOUR") + "小时" + hm.get("MINUTE") + "分钟";
	}

	private static HashMap<String, String> getHourAndMinute(long lMillis) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("HOUR", String.valueOf(lMillis / 3600000));
		hm.put("MINUTE", String.valueOf(lMillis % 3600000 / 60000));
		return hm;
	}
}
