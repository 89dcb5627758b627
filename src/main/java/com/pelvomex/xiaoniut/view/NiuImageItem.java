/*
 * A NiuItem whose operation icon also serves as an image slot, showing a camera icon by default
 * when built from XML. Images come either from a file path, scaled through BitmapUtils, or
 * directly as a bitmap, and callers can reach the icon view itself.
 */
package com.pelvomex.xiaoniut.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.bitmap.BitmapUtils;

public class NiuImageItem extends NiuItem implements View.OnClickListener{
	protected ImageLoader _imageLoader = ImageLoader.getInstance();
 
	public NiuImageItem(Context context) {
		super(context);
	}

	public NiuImageItem(Context context, AttributeSet attrs) {
		// Only this constructor sets the camera icon and the click listener; the other two leave
		// the icon as NiuItem sets it.
		super(context, attrs);
		setOperationIcon(R.drawable.btn_camera_default);
		findViewById(R.id.operationIcon).setOnClickListener(this);
	}
 
	public NiuImageItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.operationIcon:
			Log.d("operationIcon", "clicked!");
			break;
		default:
			break;
		}

	}
	
	public void setImage(String strFilePath) {
		// The file is decoded against 480 by 800 through BitmapUtils before it is displayed.
		Bitmap bmp = BitmapUtils.getBitmapBySize(strFilePath, 480, 800);
		setImage(bmp);
	}
	
	/**
	 * Clears the view to null first, then sets the new bitmap.
	 */
	public void setImage(Bitmap bmp) {
		((ImageView)_operationIcon).setImageBitmap(null);
		((ImageView)_operationIcon).setImageBitmap(bmp);
	}
	
	public ImageView getImageView() {
		// The cast assumes the operation icon is an ImageView.
		return (ImageView)_operationIcon;
	}
}
