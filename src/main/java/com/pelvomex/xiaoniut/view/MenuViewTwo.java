package com.pelvomex.xiaoniut.view;

import android.content.Context;

/**
 * 报价列表的筛选菜单：按报价时间（0 最新在前，1 最早在前）
 */
public class MenuViewTwo extends MenuViewOne {

	public MenuViewTwo(Context context) {
		// Position 0 puts the newest first; 1 the oldest first.
		super(context, new String[]{"最新报价", "最早报价"});
	}
}
