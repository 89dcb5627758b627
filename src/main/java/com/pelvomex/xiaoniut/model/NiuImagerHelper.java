/*
 * Holds the choices for getting an image: whether it comes from the camera or the album, the path
 * of the picture to crop, and which crop shape to use. Its defaults are camera, no path and no
 * cropping, so a new instance describes a plain photo.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class NiuImagerHelper implements Serializable {

	
	/**
	 * Source values are 1 and 2, and crop values are 10 to 12. Because the two groups do not
	 * overlap, a value shows which group it belongs to.
	 */
	public static final int TAKE_PHOTO = 1;		//拍照
	public static final int ALBUM = 2;			//相册
	public static final int CROP_NONE = 10;		//非裁剪模式
	public static final int CROP_SQUARE = 11;	//正方形裁剪
	public static final int CROP_RECTANGLE = 12;	//矩形裁剪
	
	private int nTakeType = TAKE_PHOTO;					//拍照类型
	/**
	 * Stays null until setFilePath is called, so a reader must handle the no-file case.
	 */
	private String strFilePath = null;					//待裁剪图片路径
	private int nCropType = CROP_NONE;					//裁剪类型
	
	public void setTakeType(int value){
		nTakeType = value;
	}
	
	public void setFilePath(String path){
		strFilePath = path;
	}
	
	public void setCropType(int value){
		nCropType = value;
	}
	
	public int getTakeType(){
		return nTakeType;
	}
	
	public String getFilePath(){
		return strFilePath;
	}
	
	public int getCropType(){
		return nCropType;
	}
}
