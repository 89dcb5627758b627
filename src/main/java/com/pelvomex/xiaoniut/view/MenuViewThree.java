package com.pelvomex.xiaoniut.view;

import android.content.Context;

/**
 * 报价列表的筛选菜单：按状态（0 全部，1 中标在前）
 */
public class MenuViewThree extends MenuViewOne {

	public MenuViewThree(Context context) {
		// Position 0 shows all statuses; 1 puts winning bids first.
		super(context, new String[]{"全部状态", "中标优先"});
	}
}
