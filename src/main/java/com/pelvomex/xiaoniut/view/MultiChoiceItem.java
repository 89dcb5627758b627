/*
 * A checkable NiuItem that shows a selection icon when checked and hides it, keeping its space,
 * when unchecked; isChecked answers from the flag alone.
 */
package com.pelvomex.xiaoniut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.pelvomex.xiaoniut.R;

public class MultiChoiceItem extends NiuItem implements Checkable {
	private boolean mChecked = false;

	public MultiChoiceItem(Context context, AttributeSet attrs) {
		// The icon image is set once here; setChecked changes only its visibility.
		super(context, attrs);
		((ImageView) this.findViewById(R.id.icon))
				.setImageResource(R.drawable.icon_selected); 
	}

	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		if (checked) {
			this.findViewById(R.id.icon).setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.icon).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

}
