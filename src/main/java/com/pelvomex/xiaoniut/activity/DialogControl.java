package com.pelvomex.xiaoniut.activity;

import android.app.ProgressDialog;

/**
 * Wait-dialog contract; implementations return the dialog they show and hideWaitDialog dismisses
 * it.
 */
public interface DialogControl
{
	public ProgressDialog showWaitDialog();
	public ProgressDialog showWaitDialog(int resid);
	public ProgressDialog showWaitDialog(String message);
	public void hideWaitDialog();
}
