package com.pelvomex.xiaoniut.inputverification;

/**
 * 验证对组：输入内容及其匹配规则（正则表达式）
 * 
 */
public class VerifyPair
{
	private String content;
	private String rule;
	
	public VerifyPair(String content, String rule)
	{
		this.content = content;
		// Both are stored as given; neither is checked for null.
		this.rule = rule;
	}
	
	/** 输入内容 */
	public String getContent()
	{
		return content;
	}
	
	/** 匹配规则 */
	public String getRule()
	{
		return rule;
	}
}
