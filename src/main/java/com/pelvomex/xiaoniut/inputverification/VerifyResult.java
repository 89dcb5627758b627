package com.pelvomex.xiaoniut.inputverification;

/**
 * 验证结果
 * 
 */
public class VerifyResult 
{
	/** 匹配 */
	public static final int MATCH=1;
	/** 不匹配 */
	public static final int MISMATCH=-1;
	/** 空白 */
	public static final int BLANK=0;
	/** 未知错误*/
	public static final int UNKNOWN_ERROR=-99;
}
