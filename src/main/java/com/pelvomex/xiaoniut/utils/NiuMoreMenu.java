/*
 * Shows a caller-supplied list of titles as an action sheet and sends the chosen index to the
 * caller's listener. Each button gets the same g3 color, one entry per title, so the colors and
 * titles arrays stay the same length.
 */
package com.pelvomex.xiaoniut.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.actionsheet.ActionSheet;
import com.pelvomex.xiaoniut.actionsheet.ActionSheet4WeChat;
import com.pelvomex.xiaoniut.actionsheet.ActionSheetConfig;

public class NiuMoreMenu{
	private Activity _context = null;
	private ActionSheet.OnActionSheetItemSelected actionSheetItemSelected;
	private String[] btn_title;
	
	public NiuMoreMenu(Activity context,String[] strings,ActionSheet.OnActionSheetItemSelected actionSheetItemSelected) {
		_context = context;
		btn_title = strings;
		this.actionSheetItemSelected = actionSheetItemSelected;
	}

	/**
	 * A new sheet and config are built on every call, so the current contents of the title array
	 * are what is shown.
	 */
	public void popNiuMoreMenu(){
		ActionSheet4WeChat _sheet = new ActionSheet4WeChat();
		ActionSheetConfig _asc = new ActionSheetConfig();
		_asc.actionSheetStrings = btn_title;
		int[] colors = new int[btn_title.length];
		for (int i = 0; i < btn_title.length; i++) {
			colors[i] = _context.getResources().getColor(R.color.g3);
		}
		_asc.colors = colors;
		_asc.actionsheetStyle = 1;
		_asc.isDismissCancel = true;
		// Cancelling does nothing here; only item selection reaches the caller's listener.
		_sheet.show(_context, _asc, actionSheetItemSelected, new DialogInterface.OnCancelListener() {	
			@Override
			public void onCancel(DialogInterface dialog) {	
			}
	   });
	}
}
