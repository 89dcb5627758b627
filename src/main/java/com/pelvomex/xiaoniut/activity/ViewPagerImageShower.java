package com.pelvomex.xiaoniut.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvomex.xiaoniut.R;

import java.util.ArrayList;

/**
 * 全屏浏览大图：BigImgUrlList为图片地址，BigImgUrlID为先显示的序号，左右滑动切换，点击关闭
 */
public class ViewPagerImageShower extends Activity {
	private ArrayList<String> _arrImageUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);

		// The list comes only from the intent, and the adapter reads it directly.
		_arrImageUrl = getIntent().getStringArrayListExtra("BigImgUrlList");

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		// The adapter is set first, so the requested index exists when the current item is chosen.
		pager.setCurrentItem(getIntent().getIntExtra("BigImgUrlID", 0));
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return _arrImageUrl.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so a page matches only its
			// own view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View item = getLayoutInflater().inflate(R.layout.item_pager_image, container, false);
			ImageView image = (ImageView) item.findViewById(R.id.image);
			final View loading = item.findViewById(R.id.loading);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on the image closes the viewer.
					finish();
				}
			});
			ImageLoader.getInstance().displayImage(_arrImageUrl.get(position), image, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					loading.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// The loading indicator is hidden on failure as well as on success, so a
					// broken image never spins forever.
					loading.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					loading.setVisibility(View.GONE);
				}
			});
			// The page is added to the container here. destroyItem removes the same view.
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
