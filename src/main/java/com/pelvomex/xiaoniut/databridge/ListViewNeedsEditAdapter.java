/*
 * Applies the same edit-list pattern to vehicle-needs entries: each VehicleNeedsInfo is summarised
 * by DisplayUtils into one text shown on a deletable item view. Deleting removes the entry at its
 * position and redraws the list. Tapping only reports the position to the hosting
 * GoodsAddActivity, which the context must be.
 */
package com.pelvomex.xiaoniut.databridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.GoodsAddActivity;
import com.pelvomex.xiaoniut.model.VehicleNeedsInfo;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;

public class ListViewNeedsEditAdapter extends CommonListAdapter {

	public ListViewNeedsEditAdapter(Context cx, ArrayList<?> dataList) {
		super(cx, dataList);
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflated fresh on every call, with convertView ignored, so the listeners always capture
		// the current position.
		View view = inflater.inflate(R.layout.item_goods_intention_direction, null);
		VehicleNeedsInfo itemValue = (VehicleNeedsInfo) getItem(position);
		final NiuItem niuItemFeeValue = (NiuItem) view.findViewById(R.id.toNeedsValue);
		niuItemFeeValue.setDelAble(true);
		niuItemFeeValue._icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dataList.remove(position);
				notifyDataSetChanged();
			}
		});
		niuItemFeeValue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((GoodsAddActivity) cx).setClickItemPosition(position);
			}
		});
		// If the summary is empty, the row shows the warning state with the "载具要求" prompt instead
		// of content.
		String desc = DisplayUtils.getVehicleNeedsDesc(itemValue);
		if (!TextUtils.isEmpty(desc)) {
			niuItemFeeValue.showInputOK();
			niuItemFeeValue.setContent(desc);
		} else {
			niuItemFeeValue.showInputWarn();
			niuItemFeeValue.setDesc("载具要求");
		}
		return view;
	}
}
