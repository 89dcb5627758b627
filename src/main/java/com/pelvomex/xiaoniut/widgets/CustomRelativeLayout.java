package com.pelvomex.xiaoniut.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 可通知软键盘状态的RelativeLayout
 */
public class CustomRelativeLayout extends RelativeLayout {

	/**
	 * state：-3 软键盘弹出，-2 软键盘收起
	 */
	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}

	/**
	 * Only the XML-inflation constructor exists.
	 */
	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
