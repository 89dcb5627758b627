package com.pelvomex.xiaoniut.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.pelvomex.xiaoniut.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NiuItemTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);

	@Test
	public void showsItsLayoutAttributes() {
		NiuItem item = new NiuItem(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.isMust, "true").addAttribute(R.attr.desc, "联系电话")
				.addAttribute(R.attr.operation, "1").addAttribute(R.attr.editHint, "请输入")
				.addAttribute(R.attr.editInputType, "2").addAttribute(R.attr.lineVisible, "false").build());
		assertEquals(View.VISIBLE, item.findViewById(R.id.must).getVisibility());
		assertEquals("联系电话", item.getDescText());
		EditText edit = item.getEditText();
		assertTrue(item.isEditOperation());
		assertEquals("请输入", edit.getHint().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
		assertEquals(View.GONE, item.findViewById(R.id.content).getVisibility());
		assertEquals(View.GONE, item.findViewById(R.id.line).getVisibility());
	}

	@Test
	public void booleanItemTogglesBeforeThePageReadsIt() {
		final NiuItemBoolean item = new NiuItemBoolean(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.checked, "true").build());
		final boolean[] seen = new boolean[]{true};
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				seen[0] = item.isChecked();
			}
		});
		assertTrue(item.isChecked());
		item.performClick();
		assertFalse(seen[0]);
	}
}
