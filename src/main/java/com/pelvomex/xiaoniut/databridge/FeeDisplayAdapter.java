package com.pelvomex.xiaoniut.databridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 费用清单（只读）：每行为费用名称FeesName和金额FeesValue
 */
public class FeeDisplayAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<HashMap<String, String>> mList;

	public FeeDisplayAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		mContext = context;
		mList = list;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fee_detail, parent, false);
		}
		((TextView) convertView.findViewById(R.id.FeeName)).setText(mList.get(position).get("FeesName"));
		((TextView) convertView.findViewById(R.id.FeeValue)).setText(mList.get(position).get("FeesValue"));
		return convertView;
	}
}
