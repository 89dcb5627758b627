/*
 * Adapts a list of ListItemInfo into rows of one fixed layout, each showing the item's value, its
 * description and an avatar picked by item type. Rows are recycled: a ViewHolder kept in the row's
 * tag caches the child views, so findViewById runs only when a row is first inflated.
 */
package com.pelvomex.xiaoniut.databridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.model.ListItemInfo;

import java.util.List;

/**
 * 联系人列表adapter（寻找同行、顾客等等）
 */
public class SearchContactAdapter extends ArrayAdapter<ListItemInfo> {

	private LayoutInflater layoutInflater;
	private int res;
	/**
	 * getView reads rows from this list directly, while getCount and getItem go through the
	 * superclass, so both must see the same list.
	 */
	private List<ListItemInfo> litemItemList;

	public SearchContactAdapter(Context context, int resource,
			List<ListItemInfo> objects) {
		super(context, resource, objects);
		this.res = resource;
		this.litemItemList = objects;
		layoutInflater = LayoutInflater.from(context);
	}

	private static class ViewHolder {
		TextView itemTv;
		TextView itemDescTv;
		ImageView avatar;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up child views only when no recycled row is offered.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.com_add_friend_item, null);
			holder.itemTv = (TextView) convertView
					.findViewById(R.id.itemTv);
			holder.itemDescTv = (TextView) convertView
					.findViewById(R.id.itemDescTv);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.avatar);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListItemInfo litem = litemItemList.get(position);
		String itemType = litem.getItemType();
		// itemType must be non-null, since equals is called on it. The branches differ only in the
		// avatar, and "item_trade_purview" and any unmatched type get the same drawable.
		if (itemType.equals("item_paisan")) {
			holder.itemTv.setText(litem.getItemValue());
			holder.itemDescTv.setText(litem.getItemDesc());
			holder.avatar.setImageResource(R.drawable.colleague);
		} else if (itemType.equals("item_trade_purview")) {
			holder.itemTv.setText(litem.getItemValue());
			holder.itemDescTv.setText(litem.getItemDesc());
			holder.avatar.setImageResource(R.drawable.paisan);
		} else if (itemType.equals("item_sacn_code")) {
			holder.itemTv.setText(litem.getItemValue());
			holder.itemDescTv.setText(litem.getItemDesc());
			holder.avatar.setImageResource(R.drawable.business);
		} else {
			holder.itemTv.setText(litem.getItemValue());
			holder.itemDescTv.setText(litem.getItemDesc());
			holder.avatar.setImageResource(R.drawable.paisan);
		}
		return convertView;
	}

	@Override
	public ListItemInfo getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

}
