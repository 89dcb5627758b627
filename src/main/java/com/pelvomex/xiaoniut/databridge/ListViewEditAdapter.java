/*
 * Shows an editable list of city entries. Each entry is a map whose "CityName" value fills a
 * mandatory, deletable item view. Tapping the delete icon removes that entry and redraws the list.
 * Tapping the item tells the hosting VehicleAddActivity which row was chosen and calls the
 * application's getCity, so the context passed in must be that activity.
 */
package com.pelvomex.xiaoniut.databridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.VehicleAddActivity;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewEditAdapter extends CommonListAdapter {
	
	public ListViewEditAdapter(Context cx, ArrayList<?> dataList) {
		super(cx,dataList);
	}
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each row's listeners
		// are always bound to its current position.
		View view = inflater.inflate(R.layout.item_car_intention_direction, null);
		HashMap<String, String> itemValue=(HashMap<String, String>) getItem(position);
		final NiuItem niuItemFeeValue=(NiuItem)view.findViewById(R.id.toCityValue);
		niuItemFeeValue.setMust(true);
		niuItemFeeValue.setDelAble(true);
		niuItemFeeValue._icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes by the position captured at bind time. notifyDataSetChanged then
				// rebuilds every row, so each later entry moves up by one position.
				dataList.remove(position);
				notifyDataSetChanged();
			}
		});
		niuItemFeeValue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((VehicleAddActivity)cx).setClickItemPosition(position);
				NiuApplication app = (NiuApplication) ((VehicleAddActivity)cx).getApplication();
				app.getCity(cx, 3, 7);
			}
		});
		// If the key is missing or its value is empty, the row shows the warning state with the
		// "常跑城市" prompt instead of content.
		String toCityValue=itemValue.get("CityName");
		if(!TextUtils.isEmpty(toCityValue)){
			niuItemFeeValue.showInputOK();
			niuItemFeeValue.setContent(toCityValue);
		}else{
			niuItemFeeValue.showInputWarn();
			niuItemFeeValue.setDesc("常跑城市");
		}
		return view;
	}
}
