package com.pelvomex.xiaoniut.easemob.applib.controller;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信SDK的帮助类：应用的Context、联系人是否已与服务器同步，以及同步结果的监听者。
 * 由子类（NiuHXSDKHelper）创建唯一实例。
 */
public abstract class HXSDKHelper {

	/** 联系人同步结果的监听 */
	public interface HXSyncListener {
		void onSyncSucess(boolean success);
	}

	private static HXSDKHelper me = null;

	protected Context appContext = null;

	private boolean isContactsSyncedWithServer = false;

	private final List<HXSyncListener> syncContactsListeners = new ArrayList<HXSyncListener>();

	protected HXSDKHelper(Context context) {
		appContext = context;
		// Each construction replaces the instance; getInstance returns null until a subclass is
		// built.
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public Context getAppContext() {
		return appContext;
	}

	public boolean isContactsSyncedWithServer() {
		return isContactsSyncedWithServer;
	}

	public void addSyncContactListener(HXSyncListener listener) {
		syncContactsListeners.add(listener);
	}

	public void removeSyncContactListener(HXSyncListener listener) {
		syncContactsListeners.remove(listener);
	}

	/** 记录同步结果并通知所有监听者 */
	protected void notifyContactsSyncListener(boolean success) {
		// A failed sync sets the flag back to false.
		isContactsSyncedWithServer = success;
		// Iterates over a copy so a listener may remove itself during the callback.
		for (HXSyncListener listener : new ArrayList<HXSyncListener>(syncContactsListeners)) {
			listener.onSyncSucess(success);
		}
	}
}
