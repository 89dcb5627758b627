package com.pelvomex.xiaoniut.databridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器的基类，子类给出getItem和getView
 */
public abstract class CommonListAdapter extends BaseAdapter {
	protected Context cx;
	protected ArrayList<?> dataList;
	protected LayoutInflater inflater;

	public CommonListAdapter(Context cx, ArrayList<?> dataList) {
		this.cx = cx;
		// The caller's list is held, not copied; change it, then call notifyDataSetChanged.
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(cx);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when rows are removed.
		return position;
	}
}
