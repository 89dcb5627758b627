package com.pelvomex.xiaoniut.databridge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 费用清单（只读）：每行为费用名称FeesName和金额FeesValue
 */
public class FeeDisplayAdapter extends CommonListAdapter {
	public FeeDisplayAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		super(context, list);
	}

	@SuppressWarnings("unchecked")
	public HashMap<String, String> getItem(int position) {
		// The constructor accepts only lists of HashMap<String, String>, so this cast holds.
		return (HashMap<String, String>) dataList.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_fee_detail, parent, false);
		}
		((TextView) convertView.findViewById(R.id.FeeName)).setText(getItem(position).get("FeesName"));
		((TextView) convertView.findViewById(R.id.FeeValue)).setText(getItem(position).get("FeesValue"));
		return convertView;
	}
}
