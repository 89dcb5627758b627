package com.pelvomex.xiaoniut.actionsheet;

import android.app.Activity;

/**
 * 底部弹出菜单的选择回调
 */
public class ActionSheet {

	/**
	 * whichButton：0为取消，菜单项从1开始
	 */
	public interface OnActionSheetItemSelected {
		/**
		 * ActionSheet4WeChat dismisses the dialog before calling this.
		 */
		void onActionSheetItemSelected(Activity activity, int whichButton);
	}
}
