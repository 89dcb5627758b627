/*
 * Shows the goods-account records passed in the intent extra GoodsAccounts as a list, with a title
 * and a back button.
 */
package com.pelvomex.xiaoniut.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.databridge.GoodsAccountListAdapter;
import com.pelvomex.xiaoniut.model.GoodsAccount;
import com.pelvomex.xiaoniut.view.MiniListView;

import java.util.ArrayList;

/** 运输货物流水列表 **/
public class GoodsAccountActivity extends NiuBaseActivity {
	private MiniListView goods_account_list;
	private GoodsAccountListAdapter adapter;
	private ArrayList<GoodsAccount> goodsAccounts;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_account);
		TextView tv_activity_title = (TextView) findViewById(R.id.activity_title);
		tv_activity_title.setText(getTitle());
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen with a slide-out animation.
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		});
		initView();
	}

	private void initView() {
		goodsAccounts = (ArrayList<GoodsAccount>) getIntent()
				.getSerializableExtra("GoodsAccounts");
		goods_account_list = (MiniListView) findViewById(R.id.goods_account_list);
		// With an empty list no adapter is attached, so the list stays blank.
		if (goodsAccounts.size() != 0) {
			adapter = new GoodsAccountListAdapter(
					GoodsAccountActivity.this, goodsAccounts);

			goods_account_list.setAdapter(adapter);

		}
	}

}
