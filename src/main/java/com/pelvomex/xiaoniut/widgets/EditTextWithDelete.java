package com.pelvomex.xiaoniut.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pelvomex.xiaoniut.R;

/**
 * 带清除图标的输入框：有焦点且有内容时右侧显示清除图标，点击清空
 */
public class EditTextWithDelete extends EditText {
	private final Drawable mDelete;

	public EditTextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDelete = getResources().getDrawable(R.drawable.search_clear);
		mDelete.setBounds(0, 0, mDelete.getIntrinsicWidth(), mDelete.getIntrinsicHeight());
		updateDelete();
	}

	private void updateDelete() {
		// Super's constructor can call this through text or focus callbacks before mDelete is
		// assigned.
		if (mDelete == null) return;
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are kept; only the right slot changes.
		setCompoundDrawables(drawables[0], drawables[1], isFocused() && length() > 0 ? mDelete : null, drawables[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateDelete();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateDelete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only an ACTION_UP right of the text area, where the icon is drawn, clears. Down and move
		// events still reach super.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			// Clearing triggers onTextChanged, which removes the icon again.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
