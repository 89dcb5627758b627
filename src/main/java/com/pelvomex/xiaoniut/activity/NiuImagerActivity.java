package com.pelvomex.xiaoniut.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvomex.xiaoniut.bitmap.BitmapUtils;
import com.pelvomex.xiaoniut.model.NiuImagerHelper;
import com.pelvomex.xiaoniut.utils.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 取图界面（无界面）：按NiuImagerHelper拍照或从相册选择，按裁剪类型裁剪、缩小，
 * 存为JPEG文件，以IMAGE_PATH返回其路径。
 */
public class NiuImagerActivity extends Activity {
	/** 长边的最大像素 */
	private static final int MAX_SIZE = 1280;
	/** 正方形（头像、标志）的最大边长 */
	private static final int SQUARE_SIZE = 640;

	private NiuImagerHelper _niuImagerHelper = null;
	private String _strImagePath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_niuImagerHelper = (NiuImagerHelper) getIntent().getSerializableExtra("NiuImagerHelper");
		// 相册选择时没有路径，存到拍照同一目录
		_strImagePath = _niuImagerHelper.getFilePath();
		if (TextUtils.isEmpty(_strImagePath)) {
			AppConfig.PHOTO_DIR.mkdirs();
			// The file name is unique per millisecond, e.g. "IMG_<millis>.jpg".
			_strImagePath = new File(AppConfig.PHOTO_DIR, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
		}

		Intent intent;
		if (_niuImagerHelper.getTakeType() == NiuImagerHelper.TAKE_PHOTO) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 相机把照片写入file:的地址（Android 7起须关闭StrictMode对file:地址的检查）
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(_strImagePath)));
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		// 重建时拍照或相册界面已经打开，等待其结果
		if (savedInstanceState == null) {
			// The take type doubles as request code and is checked against ALBUM in
			// onActivityResult.
			startActivityForResult(intent, _niuImagerHelper.getTakeType());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed camera or picker returns RESULT_CANCELED without touching the
		// file.
		if (resultCode != RESULT_OK) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		try {
			File file = new File(_strImagePath);
			if (requestCode == NiuImagerHelper.ALBUM) {
				// The picked image is copied to _strImagePath. The camera has already written its
				// photo there.
				writeFile(getContentResolver().openInputStream(data.getData()), file);
			}

			Bitmap bmp = BitmapUtils.getBitmapBySize(_strImagePath, MAX_SIZE, MAX_SIZE);
			// An undecodable file is handled like any other failure: a toast and RESULT_CANCELED.
			if (bmp == null) {
				throw new IOException("not an image: " + _strImagePath);
			}
			// Overwrites the same file with the cropped, scaled JPEG.
			saveBitmap(cropImage(bmp), file);

			Intent intent = new Intent();
			intent.putExtra("IMAGE_PATH", _strImagePath);
			setResult(RESULT_OK, intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * 居中裁剪：正方形，或长宽比4:3的矩形（横竖随原图）；再缩小到最大尺寸以内
	 */
	private Bitmap cropImage(Bitmap bmp) {
		int nWidth = bmp.getWidth();
		int nHeight = bmp.getHeight();
		int nCropWidth = nWidth;
		int nCropHeight = nHeight;
		int nMaxSize = MAX_SIZE;
		switch (_niuImagerHelper.getCropType()) {
		case NiuImagerHelper.CROP_SQUARE:
			// Example: 3000×2000 → 2000×2000 crop, scale 640/2000 = 0.32 → 640×640.
			nCropWidth = nCropHeight = Math.min(nWidth, nHeight);
			nMaxSize = SQUARE_SIZE;
			break;
		case NiuImagerHelper.CROP_RECTANGLE:
			if (nWidth >= nHeight) {
				// Example: 4000×2000 → width min(4000, 2666) = 2666, height 2666*3/4 = 1999, scale
				// 1280/2666 ≈ 0.48.
				nCropWidth = Math.min(nWidth, nHeight * 4 / 3);
				nCropHeight = nCropWidth * 3 / 4;
			} else {
				nCropHeight = Math.min(nHeight, nWidth * 4 / 3);
				nCropWidth = nCropHeight * 3 / 4;
			}
			break;
		}
		// Capped at 1, so small images are never enlarged.
		float fScale = Math.min(1f, (float) nMaxSize / Math.max(nCropWidth, nCropHeight));
		Matrix matrix = new Matrix();
		matrix.postScale(fScale, fScale);
		// The offsets center the crop on both axes.
		return Bitmap.createBitmap(bmp, (nWidth - nCropWidth) / 2, (nHeight - nCropHeight) / 2,
				nCropWidth, nCropHeight, matrix, true);
	}

	private static void saveBitmap(Bitmap bmp, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	private static void writeFile(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			// Copies until read() returns no more data. Both streams are closed even when the copy
			// fails.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
