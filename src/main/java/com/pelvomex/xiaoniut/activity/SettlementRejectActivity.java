package com.pelvomex.xiaoniut.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.ViewUtils;

/**
 * 拒绝结算：填写原因，提交1220（orderID、rejectDesc）；成功后RESULT_OK，订单详情重新查询，
 * 并由1223列出这次拒绝。
 */
public class SettlementRejectActivity extends NiuBaseActivity {
	private EditText _editReason = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settlement_reject);

		((TextView) findViewById(R.id.activity_title)).setText(getTitle());
		findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		_editReason = (EditText) findViewById(R.id.context);
		findViewById(R.id.btnReject).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doReject();
			}
		});
	}

	private void doReject() {
		// The reason is trimmed, so a reason of only whitespace counts as empty and is refused
		// before any request.
		String strReason = _editReason.getText().toString().trim();
		if (TextUtils.isEmpty(strReason)) {
			ViewUtils.alertMessage(this, getResources().getString(R.string.desc_reject_hint));
			return;
		}
		NiuDataParser niuDataParser = new NiuDataParser(1220);
		// orderID is passed through unchanged from the starting intent.
		niuDataParser.setData("orderID", getIntent().getStringExtra("orderID"));
		niuDataParser.setData("rejectDesc", strReason);
		new NiuAsyncHttp(1220, this).doCommunicate(niuDataParser.getData());
	}

	@Override
	public void setResultJsonData(JsonObject resultData) {
		JsonObject jo = (resultData != null) ? resultData.getAsJsonObject("body") : null;
		// Any code of zero or more counts as success.
		if (jo != null && jo.get("code").getAsInt() >= 0) {
			Toast.makeText(this, "已拒绝结算", Toast.LENGTH_LONG).show();
			// The starting intent is returned as the result, so the caller gets its own orderID
			// back along with RESULT_OK.
			setResult(RESULT_OK, getIntent());
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		} else {
			ViewUtils.alertMessage(this, jo);
		}
	}
}
