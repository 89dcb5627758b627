package com.pelvomex.xiaoniut.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvomex.xiaoniut.R;

/**
 * 报价列表的筛选菜单：按价格排序（0 不排序，1 从低到高，2 从高到低）
 */
public class MenuViewOne extends LinearLayout {
	private OnSelectListener mOnSelectListener;

	public interface OnSelectListener {
		/**
		 * distance is the position as text, showText the item label, and position the same index
		 * as an int.
		 */
		void getValue(String distance, String showText, int position);
	}

	public MenuViewOne(Context context) {
		this(context, new String[]{"按价格排序", "价格从低到高", "价格从高到低"});
	}

	/**
	 * The label order defines the values: position 0 is the first label, and so on.
	 */
	protected MenuViewOne(Context context, final String[] items) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.choose_item, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnSelectListener != null) {
					// Each subclass gives the same position numbers a different meaning.
					mOnSelectListener.getValue(String.valueOf(position), items[position], position);
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}
}
