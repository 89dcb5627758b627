package com.pelvomex.xiaoniut.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;

/**
 * 微信样式的底部菜单：按配置列出菜单项和取消按钮，选择结果交给OnActionSheetItemSelected
 */
public class ActionSheet4WeChat {

	/**
	 * config.colors needs one entry per item. One extra entry colors the cancel button.
	 * cancelListener fires only on back press or, if allowed, an outside touch, not on button
	 * clicks.
	 */
	public void show(final Activity activity, ActionSheetConfig config,
			final ActionSheet.OnActionSheetItemSelected listener, DialogInterface.OnCancelListener cancelListener) {
		final Dialog dialog = new Dialog(activity, R.style.ActionSheet);
		View view = LayoutInflater.from(activity).inflate(config.actionsheetStyle == 1
				? R.layout.widget_actionsheet_wechat_style_1 : R.layout.widget_actionsheet_wechat_style, null);
		LinearLayout items = (LinearLayout) view.findViewById(R.id.ll_btns);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(config.title);
		// A null title hides the title view entirely.
		title.setVisibility(config.title == null ? View.GONE : View.VISIBLE);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		if (config.isShowImg) {
			img.setImageResource(config.imgId);
		} else {
			img.setVisibility(View.GONE);
		}
		String[] strings = config.actionSheetStrings;
		for (int i = 0; i < strings.length; i++) {
			Button button = new Button(activity);
			button.setBackgroundResource(R.drawable.actionsheet_wechat_style_button_item);
			button.setText(strings[i]);
			button.setTextColor(config.colors[i]);
			// Menu items are numbered from 1, because 0 is reserved for cancel.
			final int which = i + 1;
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// dismiss() rather than cancel(), so cancelListener does not also fire after a
					// choice.
					dialog.dismiss();
					listener.onActionSheetItemSelected(activity, which);
				}
			});
			items.addView(button);
		}
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		// 比菜单项多给颜色时，最后一个用于取消按钮
		if (config.colors.length > strings.length) {
			cancel.setTextColor(config.colors[config.colors.length - 1]);
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				listener.onActionSheetItemSelected(activity, 0);
			}
		});
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Must come after setContentView. The sheet spans the full width at the bottom of the
		// screen.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(config.isDismissCancel);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
	}
}
