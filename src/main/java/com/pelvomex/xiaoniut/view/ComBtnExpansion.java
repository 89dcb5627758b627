/*
 * A text button that expands or collapses every grouped NiuItem in the hosting activity at once,
 * then relabels itself to offer the opposite action. One flag, shared by the constructor and the
 * click handler, holds the current state and starts as expanded.
 */
package com.pelvomex.xiaoniut.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.utils.ViewUtils;

import java.util.List;

/**
 * 展开/收起按钮
 */
public class ComBtnExpansion extends TextView {
	private boolean _isExpansioned = true;

	public ComBtnExpansion(final Context context, AttributeSet attrs) {
		super(context, attrs);

		if (_isExpansioned) {
			this.setText(R.string.btn_contraction);
		} else {
			this.setText(R.string.btn_expansion);
		}

		this.setOnClickListener(new OnClickListener() {
			NiuItem niuItem = null;

			@Override
			public void onClick(View v) {
				// The context must be an Activity, and every view returned must be a NiuItem, or
				// the casts throw.
				List<View> list = ViewUtils.getAllGroupNiuItem((Activity) getContext());
				for (int i = 0; i < list.size(); i++) {
					niuItem = (NiuItem) list.get(i);
					// Items receive the state being switched to, worked out before the flag flips;
					// for example, from expanded (true) each item gets false.
					niuItem.extraExpansion(!_isExpansioned);
				}
				_isExpansioned = _isExpansioned ? false : true;

				if (_isExpansioned) {
					// 已展开，按钮显示收起
					ComBtnExpansion.this.setText(R.string.btn_contraction);
				} else {
					// 已收起，按钮显示展开
					ComBtnExpansion.this.setText(R.string.btn_expansion);
				}
			}
		});

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
