/*
 * Shows one colleague's profile from the UserInfo extra: a rounded portrait, the name, the
 * registration time, the real-name mark, the company name, the mobile number and an empty
 * description. The extra must be present, because its fields are read without a null check. The
 * account-related button area is hidden.
 */
package com.pelvomex.xiaoniut.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuItem;

public class MyColleagueDetailActivity extends NiuBaseActivity {

	protected ImageLoader _imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_colleague_detail);
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(this.getTitle());
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MyColleagueDetailActivity.this.finish();
				MyColleagueDetailActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}});
		
		initView();
	}

	private void initView() {
		UserInfo m = (UserInfo)this.getIntent().getSerializableExtra("UserInfo");
		findViewById(R.id.btn_detail_layout).setVisibility(View.GONE);//整个账号相关的信息
		// Loading, failed and empty URLs all show header_none. Images are cached in memory and on
		// disk, decoded as RGB_565 and drawn with a corner radius of 20.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.header_none)
			.showImageOnFail(R.drawable.header_none)
			.showImageForEmptyUri(R.drawable.header_none)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(20))
			.build();
        _imageLoader.displayImage(m.getPortraitPhotoUrl(), (ImageView) findViewById(R.id.Photo), options);
		((TextView) findViewById(R.id.Name)).setText(m.getUserName());
		((TextView) findViewById(R.id.UserDesc)).setText("注册时间：" + m.getCreateTime());
		ViewUtils.displayRealname(findViewById(R.id.realnameimg), m.getIsRealname());
		
		// Stays null when the user has no company info, and is passed to setExtContent as null.
		String companyName = null;
		if (m.getCompanyInfo() != null) {
			companyName = m.getCompanyInfo().getAnyCompanyName();
		}
		((NiuItem) findViewById(R.id.CompanyName)).setExtContent(companyName);
		((NiuItem) findViewById(R.id.Tel)).setExtContent(TextUtils.isEmpty(m.getMobile()) ? "" : m.getMobile());
		((NiuItem) findViewById(R.id.colleague_desc)).setExtContent("");//介绍
	}
}
