package com.pelvomex.xiaoniut.fragment;

import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;

/**
 * Fragment的基类：接收服务器的应答
 */
public class NiuBaseFragment extends Fragment {
	/**
	 * 服务器的应答（整个应答的JSON，通信失败时为null）
	 */
	public void setResultJsonData(JsonObject resultData) {
	}

	/**
	 * 带服务代码的应答，缺省交给setResultJsonData(JsonObject)
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {
		// Subclasses may override either overload; by default nService is dropped.
		setResultJsonData(resultData);
	}
}
