package com.pelvomex.xiaoniut.actionsheet;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.utils.NiuMoreMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionSheet4WeChatTest {
	@Test
	public void reportsItemsFromOneAndCancelAsZero() {
		final Activity activity = Robolectric.setupActivity(Activity.class);
		final List<Integer> chosen = new ArrayList<Integer>();
		ActionSheet.OnActionSheetItemSelected listener = new ActionSheet.OnActionSheetItemSelected() {
			public void onActionSheetItemSelected(Activity a, int whichButton) {
				// Only callbacks for this activity are recorded.
				if (a == activity) chosen.add(whichButton);
			}
		};
		NiuMoreMenu menu = new NiuMoreMenu(activity, new String[]{"修改", "退出公司"}, listener);
		menu.popNiuMoreMenu();
		Dialog sheet = ShadowDialog.getLatestDialog();
		((ViewGroup) sheet.findViewById(R.id.ll_btns)).getChildAt(1).performClick();
		// Popped again for the cancel case; getLatestDialog then finds the new sheet.
		menu.popNiuMoreMenu();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		// Cancel reports 0, and the order follows the clicks.
		assertArrayEquals(new Object[]{2, 0}, chosen.toArray());
	}
}
