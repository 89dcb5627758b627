/*
 * A checkable list entry that shows its checked state in one of two ways, chosen by the service
 * code passed in. For service 602, checking highlights the order code, shows the amount input and
 * the dispatch container, and then asks the hosting DispatchAddActivity to recompute its total.
 * For any other code it only shows or hides a selection icon. isChecked and toggle both work
 * through the mChecked flag.
 */
package com.pelvomex.xiaoniut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.DispatchAddActivity;

public class MultiChoiceComplexItem extends NiuComplexItem implements Checkable {
	private boolean mChecked = false;
	private int _nService;
	/**
	 * Held to call back into the activity; it must be a DispatchAddActivity when the service is
	 * 602.
	 */
	private Context _context;

	public MultiChoiceComplexItem(int nService, final Context context,
			AttributeSet attrs) {
		super(nService, context, attrs);

		// Kept so setChecked can choose its rendering after construction; only entries other than
		// 602 get the selection icon image.
		_nService = nService;
		_context = context;

		// 602: 调度服务
		if (nService != 602) {
			((ImageView) this.findViewById(R.id.icon))
					.setImageResource(R.drawable.icon_selected);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		// For this service the activity total is recomputed after every change in either
		// direction, once the views have been updated.
		if (_nService == 602) {
			// 调度服务
			if (checked) {
				// 显示调度箱输入框
				((TextView) this.findViewById(R.id.orderCode)).getPaint()
						.setFakeBoldText(true);
				((TextView) this.findViewById(R.id.orderCode)).setTextColor(this.getResources().getColor(R.color.flag_blue));
				
				this.findViewById(R.id.EditAmount).setVisibility(View.VISIBLE);
				this.findViewById(R.id.listItemRight).setBackgroundColor(this.getResources().getColor(R.color.flag_blue));
				this.findViewById(R.id.dispatchCargoListItem).setBackgroundColor(this.getResources().getColor(R.color.message_bar_bkg_info));
				this.findViewById(R.id.DispatchContainer).setVisibility(View.VISIBLE);
			} else {
				// 隐藏调度箱输入框
				((TextView) this.findViewById(R.id.orderCode)).getPaint()
				.setFakeBoldText(false);
				((TextView) this.findViewById(R.id.orderCode)).setTextColor(this.getResources().getColor(R.color.g1));
				
				this.findViewById(R.id.listItemRight).setBackgroundColor(this.getResources().getColor(R.color.w));
				// The amount field becomes INVISIBLE and keeps its space, while the container
				// below is set to GONE and collapses.
				this.findViewById(R.id.EditAmount).setVisibility(View.INVISIBLE);
				this.findViewById(R.id.dispatchCargoListItem).setBackgroundColor(this.getResources().getColor(R.color.w));
				this.findViewById(R.id.DispatchContainer).setVisibility(View.GONE);
			}
			
			// 计算调度箱总数
			((DispatchAddActivity)_context).calculateTotalDisplay();
		} else {
			// The icon becomes INVISIBLE rather than GONE when unchecked, so the row layout does
			// not shift.
			if (checked) {
				this.findViewById(R.id.icon).setVisibility(View.VISIBLE);
			} else {
				this.findViewById(R.id.icon).setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		// Goes through setChecked, so a toggle also updates the views and, for service 602, the
		// activity total.
		setChecked(!mChecked);
	}

}
