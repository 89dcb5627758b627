package com.pelvomex.xiaoniut.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：把目标视图放进一个FrameLayout，在其右上角显示数字
 */
public class BadgeView extends TextView {
	private int mHorizontalMargin = 0;
	private int mVerticalMargin = 0;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setVisibility(View.GONE);
		// Without a ViewGroup parent the badge is attached nowhere, and show has no visible
		// effect.
		if (target != null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout container = new FrameLayout(context);
			// The container takes the target's index and layout params, so the surrounding layout
			// is unchanged. The target becomes wrap_content inside it.
			parent.addView(container, index, lp);
			container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			container.addView(this);
		}
	}

	/**
	 * 调用方只用位置2（右上），即角标的位置
	 */
	public void setBadgePosition(int position) {
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		mHorizontalMargin = horizontal;
		mVerticalMargin = vertical;
	}

	public void show() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT | Gravity.TOP;
		// Margins are read only here, so setBadgeMargin takes effect on the next show. With
		// top-right gravity, only the right and top margins move the badge.
		lp.setMargins(mHorizontalMargin, mVerticalMargin, mHorizontalMargin, mVerticalMargin);
		setLayoutParams(lp);
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
