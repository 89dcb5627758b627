package com.pelvomex.xiaoniut.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：把目标视图放进一个FrameLayout，在其上按位置显示数字
 * 位置：1 左上，2 右上，3 左下，4 右下，5 居中
 */
public class BadgeView extends TextView {
	private int mPosition = 2;
	private int mHorizontalMargin = 0;
	private int mVerticalMargin = 0;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setVisibility(View.GONE);
		if (target != null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout container = new FrameLayout(context);
			parent.addView(container, index, lp);
			container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			container.addView(this);
		}
	}

	public void setBadgePosition(int position) {
		mPosition = position;
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		mHorizontalMargin = horizontal;
		mVerticalMargin = vertical;
	}

	public void show() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (mPosition) {
		case 1:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case 3:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case 4:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case 5:
			lp.gravity = Gravity.CENTER;
			break;
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		lp.setMargins(mHorizontalMargin, mVerticalMargin, mHorizontalMargin, mVerticalMargin);
		setLayoutParams(lp);
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
