/*
 * A dialog with a title, a content view from the caller and up to two buttons, built from the
 * com_niu_dialog layout. The constructor only stores its arguments, and onCreate applies them when
 * the dialog is first created, so they must be set before then. A null cancel listener hides the
 * second button together with its divider line. The dialog itself never reads editText; it only
 * holds the string for callers.
 */
package com.pelvomex.xiaoniut.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;

public class NiuDialog extends Dialog {
	private Context context;
	private String title;
	private View view;
	private View.OnClickListener onClickListener;
	private View.OnClickListener onCancelListener;
	/**
	 * Starts as "40" and changes only through setEditText.
	 */
	private String editText = "40";
	private String oneBtnText;
	private String twoBtnText;

	public NiuDialog(Context context, String title, View view,
			View.OnClickListener onClickListener, View.OnClickListener onCancelClickListener, String oneBtnText, String twoBtnText) {
		super(context, R.style.NiuDialog);
		this.context = context;
		this.title = title;
		this.view = view;
		this.onClickListener = onClickListener;
		this.onCancelListener = onCancelClickListener;
		this.oneBtnText = oneBtnText;
		this.twoBtnText = twoBtnText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.com_niu_dialog);
		Button btn_confir = (Button) this.findViewById(R.id.btn_confir);
		// An empty or null label keeps the layout's default button text.
		if (!TextUtils.isEmpty(oneBtnText)) {
			btn_confir.setText(oneBtnText);
		}
		Button btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
		View line = this.findViewById(R.id.line_dialog_btn);
		TextView textv_title = (TextView) this.findViewById(R.id.textv_title);
		textv_title.setText(title);
		LinearLayout mainLayout = (LinearLayout) this
				.findViewById(R.id.relayout_addview);
		// The content view is attached to this dialog's layout, so it must not already have a
		// parent.
		mainLayout.addView(view);
		// The confirm listener is attached as given; nothing here dismisses the dialog on a click.
		btn_confir.setOnClickListener(onClickListener);
		if (onCancelListener == null) {
			btn_cancel.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(twoBtnText)) {
				btn_cancel.setText(twoBtnText);
			}
			btn_cancel.setOnClickListener(onCancelListener);
		}

	}

	public String getEditText() {
		return editText;
	}

	public void setEditText(String editText) {
		this.editText = editText;
	}

}
