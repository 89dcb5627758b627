/*
 * Shows the message detail layout with the activity's own title in the header. The back button
 * finishes the activity with a slide animation.
 */
package com.pelvomex.xiaoniut.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;

public class MessageDetailActivity extends NiuBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		
		TextView activity_title	= (TextView)findViewById(R.id.activity_title);
		activity_title.setText(this.getTitle());
		
		View btn_back_activity	= findViewById(R.id.btn_back_activity);
        btn_back_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so this slide replaces the default exit animation.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
        });
	}
}
