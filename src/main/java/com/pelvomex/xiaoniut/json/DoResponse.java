/*
 * Turns a server JSON string into a Response holding the raw header and body values, then uses
 * Gson to map the body onto Body and return its Content. Both keys are first read as JSON objects,
 * then retried as arrays if that fails. When no body was read, an unknown-error alert is shown and
 * null is returned.
 */
package com.pelvomex.xiaoniut.json;

import android.content.Context;

import com.google.gson.Gson;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 真应答的构建
 * 
 */
public class DoResponse
{
	public static Response json2Response(String resString)
	{
		JSONObject objRes = JsonUtils.str2JSONObj(resString);

		Object headerObj = null;
		Object bodyObj = null;

		try
		{
			headerObj = objRes.getJSONObject(Response.RES_KEY_HEADER);
			bodyObj = objRes.getJSONObject(Response.RES_KEY_BODY);
		}
		catch(JSONException el)
		{
			// Reached when either key is not a JSON object. If header is an object but body is an
			// array, getJSONArray on header throws first, so headerObj keeps its object and
			// bodyObj stays null.
			try
			{
				headerObj = objRes.getJSONArray(Response.RES_KEY_HEADER);
				bodyObj = objRes.getJSONArray(Response.RES_KEY_BODY);
			}
			catch(JSONException e2)
			{
				e2.printStackTrace();
			}
		}

		Response res = new Response();
		res.header = headerObj;
		res.body = bodyObj;

		return res;
	}
	
	/**
	 * 从JSON字符串中获取实际内容的Object
	 * @param jsonStr JSON字符串
	 * @param context 上下文
	 * @return Content对象
	 */
	public static Content getJsonContentObject(String jsonStr, Context context)
	{
		Content resultObject = null;
		
		Response res = json2Response(jsonStr);
		Gson gson = new Gson();
		// res is never null; a missing body leads to the alert branch.
		if(res != null && res.body != null)
		{
			Body body = gson.fromJson(res.body.toString(), Body.class);

			if(body != null && body.getContent() != null)
			{
				Content content = body.getContent();
				resultObject = content;
			}
		}
		else
		{
			ViewUtils.alertMessage(context, context.getResources().getString(R.string.desc_unknow_error));
		}
		
		return resultObject;
	}
}
