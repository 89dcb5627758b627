// Stand-in for the topinfo wheel library (com.topinfo.app.commons.wheel), which no package registry serves:
// own code, a small working wheel with the members that the app calls.
package com.topinfo.app.commons.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.topinfo.app.commons.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * A vertical wheel that shows five items of its adapter, the current one in the middle. Dragging moves
 * it item by item; a tap above or below the middle moves it one item up or down.
 */
public class WheelView extends View {
	private static final int VISIBLE = 5;
	private ArrayWheelAdapter<?> adapter;
	private int current = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private float downY, lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (paint.getTextSize() * 2);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		setCurrentItem(current);
		invalidate();
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		current = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
		invalidate();
	}

	public int getCurrentItem() {
		return current;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) return;
		int middle = getHeight() / 2;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, middle - itemHeight / 2, getWidth(), middle - itemHeight / 2, paint);
		canvas.drawLine(0, middle + itemHeight / 2, getWidth(), middle + itemHeight / 2, paint);
		for (int i = -VISIBLE / 2; i <= VISIBLE / 2; i++) {
			int index = current + i;
			if (index < 0 || index >= adapter.getItemsCount()) continue;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float y = middle + i * itemHeight - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				setCurrentItem(current + steps);
				lastY -= steps * itemHeight;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getY() - downY) < itemHeight / 2) {
				float fromMiddle = event.getY() - getHeight() / 2f;
				if (Math.abs(fromMiddle) > itemHeight / 2f) setCurrentItem(current + (fromMiddle > 0 ? 1 : -1));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
