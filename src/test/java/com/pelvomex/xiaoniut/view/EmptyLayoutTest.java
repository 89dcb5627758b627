package com.pelvomex.xiaoniut.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmptyLayoutTest {
	@Test
	public void statesShowAndRetryOnlyOnNetworkError() {
		EmptyLayout layout = new EmptyLayout(RuntimeEnvironment.getApplication(), null);
		final int[] retries = {0};
		layout.setOnLayoutClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				retries[0]++;
			}
		});
		View page = layout.findViewById(R.id.pageerrLayout);
		// Type 2 shows the progress spinner; a click in this state is expected not to retry.
		layout.setErrorType(2);
		page.performClick();
		assertEquals(View.VISIBLE, layout.findViewById(R.id.animProgress).getVisibility());
		layout.setErrorType(1);
		page.performClick();
		// Only the click under type 1, the network error, counted.
		assertEquals(1, retries[0]);
		// The text is set before type 7 shows it.
		layout.setNoDataContent("没有匹配的数据");
		layout.setErrorType(7);
		assertEquals("没有匹配的数据", ((TextView) layout.findViewById(R.id.tv_error_layout)).getText().toString());
		assertEquals(7, layout.getErrorState());
		layout.setErrorType(4);
		// Type 4 hides the whole layout.
		assertEquals(View.GONE, layout.getVisibility());
	}
}
