package com.pelvomex.xiaoniut.databridge;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvomex.xiaoniut.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 可编辑的费用清单：输入写回行的FeesName、FeesValue，删除按钮移除该行；
 * 每次修改后调用页面的calculateFeeDisplay()重算合计
 */
public class FeeEditAdapter extends CommonListAdapter {
	public FeeEditAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		super(context, list);
	}

	@SuppressWarnings("unchecked")
	public HashMap<String, String> getItem(int position) {
		return (HashMap<String, String>) dataList.get(position);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.com_freight_input, parent, false);
		}
		final HashMap<String, String> fee = getItem(position);
		bind((EditText) convertView.findViewById(R.id.FeeName), fee, "FeesName");
		bind((EditText) convertView.findViewById(R.id.FeeValue), fee, "FeesValue");
		convertView.findViewById(R.id.btnDel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// remove(Object) uses HashMap.equals, so with two rows of equal content the first
				// one goes.
				dataList.remove(fee);
				notifyDataSetChanged();
				feeChanged();
			}
		});
		return convertView;
	}

	private void bind(EditText edit, final HashMap<String, String> fee, final String key) {
		if (edit.getTag() != null) {
			// A recycled EditText still carries the watcher of its former row; drop it first, or
			// setText would write into that row.
			edit.removeTextChangedListener((TextWatcher) edit.getTag());
		}
		// The text is set before the new watcher is added, so filling the field does not count as
		// an edit.
		edit.setText(fee.get(key));
		TextWatcher watcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				fee.put(key, s.toString().trim());
				feeChanged();
			}
		};
		edit.setTag(watcher);
		edit.addTextChangedListener(watcher);
	}

	private void feeChanged() {
		try {
			// getMethod finds only public methods; calculateFeeDisplay must be public and take no
			// arguments.
			cx.getClass().getMethod("calculateFeeDisplay").invoke(cx);
		} catch (Exception e) {
			// 页面没有合计时不需重算
		}
	}
}
