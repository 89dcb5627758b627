/*
 * Sample screen that validates on creation, running a required regex check, an optional regex
 * check on the same fixed string, then a null check on needVerifyObject. Each later check runs
 * only if every earlier one passed. Each failure shows its own Toast through VerifyUtils.
 */
package com.pelvomex.xiaoniut.inputverification;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class VerifySampleActivity extends Activity
{
	private Context mContext;
	private Object needVerifyObject;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext=this;
		doVerify();
	}
	/**
	 * 表单验证
	 */
	private boolean doVerify()
	{
		boolean verifyResult;

		verifyResult = VerifyUtils.doVerifyRequired(mContext, "莉诺雅", "^\\w{1,20}$", "名字不能为空", "名字格式或长度不正确");
		if(verifyResult)
		{
			verifyResult = VerifyUtils.doVerifyOptional(mContext, "莉诺雅", "^\\w{1,20}$", "名字格式或长度不正确");
			if(verifyResult)
			{
				verifyResult=VerifyUtils.doVerify4Object(mContext, needVerifyObject, "needVerifyObject不能为空");
			}
		}
		
		return verifyResult;
	} 

}
