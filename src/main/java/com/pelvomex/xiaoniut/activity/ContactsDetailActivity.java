/*
 * Shows a contact detail screen whose header title comes from the activity label and whose back
 * text is the title_linkman string; the back button closes the screen with a slide animation.
 */
package com.pelvomex.xiaoniut.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;

public class ContactsDetailActivity extends NiuBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_detail);
       
        init();
    }

    /**
     * finish is called before overridePendingTransition so the slide animation applies to this
     * exit.
     */
    private void init() {
    	TextView activity_title = (TextView) findViewById(R.id.activity_title);
    	activity_title.setText(this.getTitle());
    	
    	View btn_back_activity = findViewById(R.id.btn_back_activity);
    	TextView backText = (TextView) findViewById(R.id.back_text);
    	backText.setText(this.getResources().getString(R.string.title_linkman));
    	btn_back_activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				//左右移动效果
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
    }
}
