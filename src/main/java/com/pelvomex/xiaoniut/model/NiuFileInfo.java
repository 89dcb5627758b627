/*
 * Describes one file to be sent or stored: the request parameter name it goes under, its local
 * path, and a business code that says what the file shows. The constructor needs all three values,
 * and the setters can replace any of them later.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class NiuFileInfo implements Serializable
{
	/**
	 * Business codes run from 1 to 8. The setter accepts any int, so a value outside this range is
	 * kept as it is.
	 */
	public static final int FILE_BIZ_CODE_PHOTO = 1;
	public static final int FILE_BIZ_CODE_IDCARD = 2;
	public static final int FILE_BIZ_CODE_DRIVER = 3;
	public static final int FILE_BIZ_CODE_RUNNING = 4;
	public static final int FILE_BIZ_CODE_VEHICLE = 5;
	public static final int FILE_BIZ_CODE_CARGO = 6;
	public static final int FILE_BIZ_CODE_ORDER = 7;
	public static final int FILE_BIZ_CODE_OTHER = 8;

	private String paramName;
	private String filePath;
	private int bizCode;
	
	/**
	 * This is the only constructor, so every instance starts with a parameter name, a path and a
	 * code.
	 */
	public NiuFileInfo(String strParamName, String strFilePath, int nbizCode){
		paramName = strParamName;
		filePath = strFilePath;
		bizCode = nbizCode;
	}
	public void setBizCode(int type){
		bizCode = type;
	}
	public void setFilePath(String strFilePath){
		filePath = strFilePath;
	}
	
	public void setParamName(String strParamName){
		paramName = strParamName;
	}
	
	public int getBizCode(){
		return bizCode;
	}
	public String getFilePath(){
		return filePath;
	}
	public String getParamName(){
		return paramName;
	}
}
