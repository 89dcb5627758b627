package com.pelvomex.xiaoniut.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 登录页的滚动容器
 */
public class ReboundScrollView extends ScrollView {

	/**
	 * Only the XML-inflation constructor exists.
	 */
	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
