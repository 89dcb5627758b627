package com.pelvomex.xiaoniut.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 打开着的Activity栈，最后加入的为当前Activity
 */
public class AppManager {
	private ArrayList<Activity> _activityStack = new ArrayList<Activity>();

	public void pushActivity(Activity activity) {
		// The same activity is never listed twice, so one remove in popActivity is enough.
		if (!_activityStack.contains(activity))
			_activityStack.add(activity);
	}

	/**
	 * Activity销毁时移出栈
	 */
	public void popActivity(Activity activity) {
		_activityStack.remove(activity);
	}

	/**
	 * 关闭并移出cls类的所有Activity
	 */
	public void popActivity(Class<?> cls) {
		Iterator<Activity> iterator = _activityStack.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			if (activity.getClass().equals(cls)) {
				// Removal goes through the iterator, because removing from the list while
				// iterating it throws ConcurrentModificationException.
				iterator.remove();
				activity.finish();
			}
		}
	}

	/**
	 * 关闭所有Activity
	 */
	public void popAllActivity() {
		// With null, no class matches, so every activity is closed.
		popAllActivityExceptOne(null);
	}

	/**
	 * 关闭cls类以外的所有Activity
	 */
	public void popAllActivityExceptOne(Class<?> cls) {
		Iterator<Activity> iterator = _activityStack.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			if (!activity.getClass().equals(cls)) {
				iterator.remove();
				activity.finish();
			}
		}
	}

	/**
	 * 当前Activity，栈为空时为null
	 */
	public Activity getActivity() {
		// The most recently pushed activity counts as the current one.
		return _activityStack.isEmpty() ? null : _activityStack.get(_activityStack.size() - 1);
	}

	/**
	 * 关闭所有Activity并结束进程
	 */
	public void AppExit() {
		// All activities are finished first, then the process is killed.
		popAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
