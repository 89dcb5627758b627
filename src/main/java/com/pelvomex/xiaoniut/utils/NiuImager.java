/*
 * Lets an activity pick a photo by camera or gallery. popImagerMenu shows a two-item action sheet
 * with this object as the listener. The chosen item starts NiuImagerActivity for a result under
 * the request code given at construction. A NiuImagerHelper carries the crop type, the take type
 * and, for the camera, a fresh file path to that activity through the intent. Call setCropType and
 * setImgInfo before popImagerMenu, because their values are read when the menu shows or an item is
 * chosen.
 */
package com.pelvomex.xiaoniut.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.actionsheet.ActionSheet;
import com.pelvomex.xiaoniut.actionsheet.ActionSheet4WeChat;
import com.pelvomex.xiaoniut.actionsheet.ActionSheetConfig;
import com.pelvomex.xiaoniut.activity.NiuImagerActivity;
import com.pelvomex.xiaoniut.model.NiuImagerHelper;

import java.io.File;

/**
 * 选择图片的帮助类
 *
 */
public class NiuImager implements ActionSheet.OnActionSheetItemSelected
{
	// 载体
	private Activity _context = null;
	/**
	 * One helper is reused for every selection, so a crop type set once applies to all later
	 * picks.
	 */
	private NiuImagerHelper _niuImagerHelper = null;
	
	/**
	 * Passed back unchanged to the calling activity's result callback, so the caller can tell this
	 * picker's result apart.
	 */
	private int _nRequestCode = 0;
	
	private String _strImageFilePath = null;
	
	private boolean _isShowImg;
	
	private int _imgID;
	
	// 构造
	public NiuImager(Activity context, int nRequestCode)
	{
		_context = context;
		_nRequestCode = nRequestCode;
		_niuImagerHelper = new NiuImagerHelper();
	}
	
	// 设置相片的类型
	public void setCropType(int nCropType)
	{
		_niuImagerHelper.setCropType(nCropType);
	}
	
	public void setImgInfo(boolean isShowImg, int imgID){
		_isShowImg = isShowImg;
		_imgID = imgID;
	}
	
	// 显示图片选择的对话框
	public void popImagerMenu()
	{
		ActionSheet4WeChat _sheet = new ActionSheet4WeChat();
		ActionSheetConfig _asc = new ActionSheetConfig();
		// These image settings take effect only if setImgInfo ran before this call.
		_asc.isShowImg = _isShowImg; 
		_asc.imgId = _imgID;
		_asc.actionSheetStrings = new String[]{_context.getResources().getString(R.string.button_camera),
											   _context.getResources().getString(R.string.button_galley)};
		
		_asc.colors = new int[] {_context.getResources().getColor(R.color.g3),
								 _context.getResources().getColor(R.color.g3),
								 _context.getResources().getColor(R.color.w)};
		
		_asc.actionsheetStyle = 1;
	
		_sheet.show(_context, _asc, this, new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
			
			}
		});
	}
	
	
	/**
	 * 点击图片选择，实现其监听接口ActionSheet.OnActionSheetItemSelected
	 */
	@Override
	public void onActionSheetItemSelected(android.app.Activity activity, int whichButton)
	{
		// Index 0 starts no activity and leaves the helper unchanged.
		if (0 == whichButton)
		{
			return;
		}
		
		Intent intent = new Intent(_context, NiuImagerActivity.class);
		
		if (1 == whichButton )
		{
			// 用户拍照
			_strImageFilePath = getImageFileItemFullPath();
			
			// A null path, returned when external storage is not mounted, ends the selection after
			// that method has already shown its toast.
			if (TextUtils.isEmpty(_strImageFilePath))	return;
			
			_niuImagerHelper.setTakeType(1);
			_niuImagerHelper.setFilePath(_strImageFilePath);
		} else
		{
			// Any index other than 0 or 1 is treated as the second take type.
			_niuImagerHelper.setTakeType(2);
		}
		
		intent.putExtra("NiuImagerHelper", _niuImagerHelper);
		_context.startActivityForResult(intent, _nRequestCode);
	}
	
	/**
	 * 获取临时文件名
	 * @param img_type
	 * @return
	 */
	private String getImageFileTempName(String img_type)
	{
		// Example: a time of 1234 ms with type jpg gives IMG_1234.jpg. Two calls in the same
		// millisecond give the same name.
		return "IMG_" + System.currentTimeMillis() + "." + img_type;
	}
	
	/**
	 * 获取文件完整路径
	 * @return
	 */
	private String getImageFileItemFullPath()
	{
		String strFileFullPath = null;
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			// The photo directory is created on demand before the path is built.
			if (!AppConfig.PHOTO_DIR.exists()) AppConfig.PHOTO_DIR.mkdirs();
			strFileFullPath = AppConfig.PHOTO_DIR + File.separator + getImageFileTempName("jpg");
		}
		else
		{
			Toast.makeText(_context, "没有SD卡", Toast.LENGTH_LONG).show();
		}
		
		return strFileFullPath;
	}
}
