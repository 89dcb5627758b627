package com.pelvomex.xiaoniut.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.pelvomex.xiaoniut.R;

import java.util.ArrayList;

/**
 * 筛选标签栏：每个标签一个开关按钮，选中时在栏下弹出对应的菜单视图
 */
public class TabBarView extends LinearLayout {
	private final ArrayList<ToggleButton> mButtons = new ArrayList<ToggleButton>();
	private ArrayList<View> mViews;
	private PopupWindow mPopup;
	private ToggleButton mSelected;

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Each call appends buttons. The indexes of textArray and viewArray must match, with at least
	 * as many views as titles.
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		mViews = viewArray;
		for (int i = 0; i < textArray.size(); i++) {
			final ToggleButton button = (ToggleButton) LayoutInflater.from(getContext()).inflate(R.layout.toggle_button, this, false);
			// Zero width with weight 1 gives every tab an equal share of the bar.
			addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			mButtons.add(button);
			setTitle(textArray.get(i), i);
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// ToggleButton has already toggled when onClick runs, so isChecked is the new
					// state.
					if (button.isChecked()) {
						showMenu(index);
					} else {
						onPressBack();
					}
				}
			});
		}
	}

	private void showMenu(int index) {
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
		}
		// Unchecks the previous tab so only one appears selected.
		if (mSelected != null && mSelected != mButtons.get(index)) {
			mSelected.setChecked(false);
		}
		mSelected = mButtons.get(index);
		View view = mViews.get(index);
		// A view can have only one parent, so it is detached from an earlier popup before reuse.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setBackgroundDrawable(new ColorDrawable(0));
		// Drops down directly below the bar, full width.
		mPopup.showAsDropDown(this);
	}

	public void setTitle(String title, int index) {
		ToggleButton button = mButtons.get(index);
		button.setTextOn(title);
		button.setTextOff(title);
		button.setText(title);
	}

	public String getTitle(int index) {
		return mButtons.get(index).getText().toString();
	}

	/**
	 * 有菜单弹出时收起并返回true
	 */
	public boolean onPressBack() {
		// Unchecks even when no popup is showing. Returns true only when a popup was dismissed.
		if (mSelected != null) {
			mSelected.setChecked(false);
			mSelected = null;
		}
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
			return true;
		}
		return false;
	}
}
