package com.pelvomex.xiaoniut.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片的缩放读取
 */
public class BitmapUtils {
	/**
	 * 读取图片文件，按2的幂缩小到不小于nWidth x nHeight的尺寸，以节省内存；读取失败时返回null
	 */
	public static Bitmap getBitmapBySize(String strPath, int nWidth, int nHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size, without decoding pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(strPath, options);
		int nSampleSize = 1;
		// The scale keeps doubling while both halved sides still reach the target. For example, a
		// 4000x3000 file with 800x600 gives 4, decoded as 1000x750. Expects a positive width and
		// height.
		while (options.outWidth / (nSampleSize * 2) >= nWidth && options.outHeight / (nSampleSize * 2) >= nHeight) {
			nSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = nSampleSize;
		return BitmapFactory.decodeFile(strPath, options);
	}
}
