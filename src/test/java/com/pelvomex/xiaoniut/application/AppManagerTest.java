package com.pelvomex.xiaoniut.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelvomex.xiaoniut.activity.NiuBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
	@Test
	public void popAllActivityExceptOneKeepsOnlyThatScreen() {
		AppManager manager = NiuApplication.getInstance().getActivityManager();
		// The test expects this screen to be finished though it is never pushed here, so it relies
		// on NiuBaseActivity registering itself with the manager when created.
		NiuBaseActivity screen = Robolectric.buildActivity(NiuBaseActivity.class).create().get();
		Activity main = Robolectric.buildActivity(Activity.class).create().get();
		manager.pushActivity(main);
		assertSame(main, manager.getActivity());

		// The kept class is Activity itself; the NiuBaseActivity screen is expected to go, so a
		// subclass does not count as a match.
		manager.popAllActivityExceptOne(Activity.class);
		assertTrue(screen.isFinishing());
		assertFalse(main.isFinishing());
		assertSame(main, manager.getActivity());
	}
}
