package com.pelvomex.xiaoniut.inputverification;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具组
 * 
 */
public class VerifyUtils
{
	/**
	 * 执行验证
	 * @param mContext
	 * @param context 输入内容
	 * @param rule 匹配规则
	 * @param blank 空值提示
	 * @param error 不规则提示
	 * @return 验证结果
	 */
	public static boolean doVerifyRequired(Context mContext,String context,String rule,String blank,String error)
	{
		boolean result = true;
		// The verify call runs again in each branch, which compiles the pattern again for every
		// comparison.
		if(verify(context,rule)!=VerifyResult.MATCH)
		{
			if(verify(context,rule)==VerifyResult.BLANK)
			{
				// An empty message suppresses the toast, but the method still returns false.
				if (!blank.equals(""))
					Toast.makeText(mContext, blank, Toast.LENGTH_LONG).show();
				result = false;
			}
			else if(verify(context,rule)==VerifyResult.MISMATCH)
			{
				if (!error.equals(""))
					Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
				result = false;
			}
			else
			{
				// Reached only for UNKNOWN_ERROR, for example a null content or an invalid regex.
				Toast.makeText(mContext, "未知错误", Toast.LENGTH_LONG).show();
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 执行验证(可选项)
	 * @param mContext
	 * @param context 输入内容
	 * @param rule 匹配规则
	 * @param error 不规则提示
	 * @return 验证结果
	 */
	public static boolean doVerifyOptional(Context mContext,String context,String rule,String error)
	{
		boolean result = true;
		// Blank input passes, so an optional field may be left empty.
		if(verify(context,rule)!=VerifyResult.MATCH&&verify(context,rule)!=VerifyResult.BLANK)
		{
			if(verify(context,rule)==VerifyResult.MISMATCH)
			{
				if (!error.equals(""))
					Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
				result = false;
			}
			else
			{
				Toast.makeText(mContext, "未知错误", Toast.LENGTH_LONG).show();
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 执行验证(根据Object对象是否为null验证)
	 * @param mContext
	 * @param context 输入内容
	 * @param blank 提示
	 * @return 验证结果
	 */
	public static boolean doVerify4Object(Context mContext,Object context,String blank)
	{
		boolean result = true;
		if (context==null)
		{
			// Unlike the string checks, an empty blank message still shows a toast.
			Toast.makeText(mContext, blank, Toast.LENGTH_LONG).show();
			result = false;
		}
		return result;
	}
	
	/**
	 * 执行验证
	 * @param verifyPair 验证对组
	 * @return
	 */
	public static int verify(VerifyPair verifyPair)
	{
		int result=VerifyResult.MATCH;
		try
		{
			// A blank check applies only to an exactly empty string; whitespace is still matched
			// against the rule.
			if(verifyPair.getContent().equals(""))
				result=VerifyResult.BLANK;
			else
			{
				// matches() needs the whole content to fit the rule, not just a part of it.
				Pattern pattern=Pattern.compile(verifyPair.getRule());
				Matcher matcher=pattern.matcher(verifyPair.getContent());
				if(!matcher.matches())
					result=VerifyResult.MISMATCH;
			}
		}
		catch(Exception e)
		{
			result=VerifyResult.UNKNOWN_ERROR;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 执行验证
	 * @param content 内容
	 * @param rule 使用的规则
	 * @return 是否符合规则
	 */
	public static int verify(String content, String rule)
	{
		int result = VerifyResult.MATCH;
		try
		{
			// A null content throws a NullPointerException here, which gives UNKNOWN_ERROR rather
			// than BLANK.
			if(content.equals(""))
				result = VerifyResult.BLANK;
			else
			{
				Pattern pattern = Pattern.compile(rule);
				Matcher matcher = pattern.matcher(content);
				if(!matcher.matches())
					result = VerifyResult.MISMATCH;
			}
		}
		catch(Exception e)
		{
			result=VerifyResult.UNKNOWN_ERROR;
			e.printStackTrace();
		}
		return result;
	}
}
