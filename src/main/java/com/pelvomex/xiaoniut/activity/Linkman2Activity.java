package com.pelvomex.xiaoniut.activity;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.InvitationInfo;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 从手机通讯录勾选多人，邀请加入公司（companyID）：1200发送arrInvitationInfo与companyID，
 * 成功后RESULT_OK，同事列表重新查询。列表、搜索、索引沿用LinkmanActivity的邀请模式。
 */
public class Linkman2Activity extends LinkmanActivity {
	private ListView _listview = null;
	/** 已勾选的联系人，搜索过滤后仍然保留 */
	private HashSet<LinkmanInfo> _selected = new HashSet<LinkmanInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 邀请模式：显示确定按钮，点击行不直接返回
		getIntent().putExtra("INVITATION", true);
		super.onCreate(savedInstanceState);

		_listview = (ListView) findViewById(R.id.listView);
		_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In multiple-choice mode ListView toggles the row's checked state before this
				// callback, so isItemChecked is the new state.
				if (_listview.isItemChecked(position)) {
					_selected.add(_listData.get(position));
				} else {
					_selected.remove(_listData.get(position));
				}
			}
		});

		findViewById(R.id.btn_ok_activity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doInvite();
			}
		});
	}

	@Override
	public void setListAdapter(ArrayList<LinkmanInfo> result) {
		super.setListAdapter(result);
		// 过滤后行号变了，按已勾选的联系人重新勾选
		_listview.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				_listview.clearChoices();
				for (int i = 0; i < _listData.size(); i++) {
					_listview.setItemChecked(i, _selected.contains(_listData.get(i)));
				}
			}
		});
	}

	private void doInvite() {
		ArrayList<InvitationInfo> arrInvitationInfo = new ArrayList<InvitationInfo>();
		// Contacts without a mobile number are skipped. If none remain, an alert is shown and no
		// request is sent.
		for (LinkmanInfo linkmanInfo : _selected) {
			if (!TextUtils.isEmpty(linkmanInfo.getMobile())) {
				InvitationInfo invitationInfo = new InvitationInfo();
				// 通讯录里的号码常带空格或横线
				invitationInfo.setMobile(linkmanInfo.getMobile().replaceAll("[\\s-]", ""));
				arrInvitationInfo.add(invitationInfo);
			}
		}
		if (arrInvitationInfo.isEmpty()) {
			ViewUtils.alertMessage(this, "请选择要添加的同事");
			return;
		}
		NiuDataParser niuDataParser = new NiuDataParser(1200);
		niuDataParser.setData("arrInvitationInfo", arrInvitationInfo);
		// companyID comes from the launching intent.
		niuDataParser.setData("companyID", getIntent().getStringExtra("companyID"));
		new NiuAsyncHttp(1200, this).doCommunicate(niuDataParser.getData());
	}

	@Override
	public void setResultJsonData(JsonObject resultData) {
		JsonObject jo = (resultData != null) ? resultData.getAsJsonObject("body") : null;
		// A null body (network failure) or a negative code goes to the alert branch.
		if (jo != null && jo.get("code").getAsInt() >= 0) {
			Toast.makeText(this, "邀请已发送", Toast.LENGTH_LONG).show();
			setResult(RESULT_OK, getIntent());
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		} else {
			ViewUtils.alertMessage(this, jo);
		}
	}
}
