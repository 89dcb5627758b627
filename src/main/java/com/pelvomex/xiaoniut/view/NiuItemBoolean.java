package com.pelvomex.xiaoniut.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.pelvomex.xiaoniut.R;

/**
 * 是/否列表项：点击切换，操作图标显示当前状态；页面的点击监听在切换之后执行
 */
public class NiuItemBoolean extends NiuItem {
	private boolean mChecked = false;

	public NiuItemBoolean(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NiuItemBoolean);
		// The initial state comes from the checked XML attribute, false by default.
		boolean checked = a.getBoolean(R.styleable.NiuItemBoolean_checked, false);
		a.recycle();
		ViewGroup.LayoutParams lp = _operationIcon.getLayoutParams();
		lp.width = getResources().getDimensionPixelSize(R.dimen.com_boolean_image_width);
		lp.height = getResources().getDimensionPixelSize(R.dimen.com_boolean_image_height);
		_operationIcon.setLayoutParams(lp);
		// Needed so a tap reaches performClick.
		setClickable(true);
		setChecked(checked);
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
		setOperationIcon(checked ? R.drawable.btn_boolean_true : R.drawable.btn_boolean_false);
	}

	@Override
	public boolean performClick() {
		// The state flips before super.performClick, so the page's click listener already sees the
		// new isChecked value.
		setChecked(!mChecked);
		return super.performClick();
	}
}
