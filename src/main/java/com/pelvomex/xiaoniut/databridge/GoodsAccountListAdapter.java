/*
 * Binds a list of goods-account records to rows that show each account's name and amount
 * description, reusing recycled rows through a holder kept in the row's tag.
 */
package com.pelvomex.xiaoniut.databridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.model.GoodsAccount;

import java.util.ArrayList;

public class GoodsAccountListAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	public Context cx;
	/**
	 * Declared with a wildcard, but getView casts every element to GoodsAccount, so the list must
	 * hold only that type.
	 */
	public ArrayList<?> dataList;

	public GoodsAccountListAdapter(Context cx, ArrayList<?> dataList) {
		this.cx = cx;
		this.inflater = LayoutInflater.from(this.cx);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return this.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with an item when the list changes.
		return position;
	}

	class ViewHolper {
		private TextView goodsAccountName, goodsAccountAmountDesc;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolper viewHolper = null;
		// A null convertView means no recycled row is available, so one is inflated and its two
		// text views are cached in its tag. Otherwise the tag returns the holder made when that
		// row was first built.
		if (convertView == null) {
			viewHolper = new ViewHolper();
			convertView = inflater.inflate(R.layout.com_activity_goods_account_item, null);
			viewHolper.goodsAccountName = (TextView) convertView.findViewById(R.id.goods_account_list_item_name);
			viewHolper.goodsAccountAmountDesc = (TextView) convertView.findViewById(R.id.goods_account_list_item_desc);

			convertView.setTag(viewHolper);
		} else {
			viewHolper = (ViewHolper) convertView.getTag();
		}
		viewHolper.goodsAccountName.setText(((GoodsAccount) dataList.get(position)).getGoodsAccountName());
		viewHolper.goodsAccountAmountDesc.setText(((GoodsAccount) dataList.get(position)).getGoodsAccountAmountDesc());
		return convertView;
	}
}
