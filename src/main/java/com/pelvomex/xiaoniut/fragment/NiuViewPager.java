package com.pelvomex.xiaoniut.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不响应滑动的ViewPager（地图页的拖动不翻页），只由setCurrentItem切换
 */
public class NiuViewPager extends ViewPager {

	public NiuViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false from both leaves touches to child views, such as map drags.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
