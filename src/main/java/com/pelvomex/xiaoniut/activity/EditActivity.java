/*
 * Provides a one-field text editor that preloads the "data" extra and, on save, returns the
 * field's text under "data" with RESULT_OK. A text watcher ties the save button's clickability and
 * the clear button's visibility to whether the field is empty. Cancel finishes without setting a
 * result.
 */
package com.pelvomex.xiaoniut.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.utils.TDevice;

public class EditActivity extends NiuBaseActivity{

	private EditText editText;

	private View btn_save_activity;

	private String _str;

	private ImageButton clearSearch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);

		init();
	}

	private void init() {

		// 设置ActionBar栏
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());

		View btn_cancel_activity = this.findViewById(R.id.btn_cancel_activity);
		btn_cancel_activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EditActivity.this.finish();
				EditActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		btn_save_activity = this.findViewById(R.id.btn_save_activity);
		// Save starts out unclickable until the watcher sees non-empty text.
		btn_save_activity.setClickable(false);
		btn_save_activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The text is read at click time, so it includes every edit made before saving.
				EditActivity.this.setResult(Activity.RESULT_OK, new Intent().putExtra("data", editText.getText().toString()));
				EditActivity.this.finish();
			}
		});

		_str = getIntent().getStringExtra("data");
		editText = (EditText) findViewById(R.id.editText);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.length() > 0) {
					btn_save_activity.setClickable(true);
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
					btn_save_activity.setClickable(false);
				}
			}
			public void afterTextChanged(Editable s) {

			}
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}
		});

		// The watcher is registered before this preload, so setText fires it, which enables save
		// and shows the clear button.
		if(!TextUtils.isEmpty(_str)) {
			editText.setText(_str);
		}

		clearSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing fires the watcher with empty text, which hides this button and disables
				// save again.
				editText.getText().clear();
				TDevice.hideSoftKeyboard(v);
			}
		});
		

	}
}
