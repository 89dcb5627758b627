/*
 * Shows the loading layout with a tip text and starts an animation on its image while the screen
 * is up; the back key is kept from reaching the base class handling.
 */
package com.pelvomex.xiaoniut.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;

public class LoadingActivity extends NiuBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.loading_dialog);

		LinearLayout layout = (LinearLayout) findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) findViewById(R.id.img);
		TextView tipTextView = (TextView) findViewById(R.id.tipTextView);
		tipTextView.setText(R.string.desc_download_1);

		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				this, R.anim.load_animation);

		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the base Activity back handling, so the back
		// key does not close this screen through the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} 
		return super.onKeyDown(keyCode, event);
	}

}
