package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 广告图片
 */
public class AdvImageInfo implements Serializable {
	private String imgURL;	// 图片地址
	/**
	 * Integer, so null when the count was never set.
	 */
	private Integer displayCount;	// 显示次数

	public String getImgURL() {
		return imgURL;
	}

	public Integer getDisplayCount() {
		return displayCount;
	}
}
