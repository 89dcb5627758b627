/*
 * Callback interface that receives one log message per handleLog call.
 */
package com.pelvomex.xiaoniut.utils;

public interface LogcatObserver
{
	void handleLog(String logCatMsg);
}
