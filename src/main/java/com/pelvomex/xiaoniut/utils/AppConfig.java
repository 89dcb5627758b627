package com.pelvomex.xiaoniut.utils;

import android.os.Environment;

import java.io.File;

/**
 * 应用的全局配置
 */
public class AppConfig {
	/** 应用在外部存储上的根目录 */
	public static final String NIU_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "xiaoniut";
	/** 拍照、裁剪的图片目录 */
	public static final File PHOTO_DIR = new File(NIU_ROOT_PATH + File.separator + "photo");
	/** 错误日志目录 */
	public static final String NIU_LOG_PATH = NIU_ROOT_PATH + File.separator + "log";
	/** 旧版本保存token的文件 */
	public static final String NIU_TOKEN_FILE_PATH = NIU_ROOT_PATH + File.separator + "token";
	/** 定位上报服务与推送之间共享的设置文件名 */
	public static final String NIU_DATA_BETWEEN_SERVICE = "niu_data_between_service";
	/** 金额、重量等输入框允许的小数位数 */
	public static final int DECIMAL_COUNT = 2;
	/** 服务器地址，NiuApplication启动时从manifest的meta-data "SERVER_URL"读取 */
	public static String SERVER_URL;
}
