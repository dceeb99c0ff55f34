/*
 * Error report that buildJson writes under one-letter keys a to g, in field order: msg, fileName,
 * methodName, LineNum, requestUrl, requestJson, platfromId. Whatever reads it must use that same
 * mapping. parseJson is empty. If a put throws, null is returned.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目中的异常数据
 */

public class ExceptionLog extends JsonParseInterface {
	public  String msg;
	public  String fileName;
	public  String methodName;
	public  String LineNum;
	public String requestUrl;
	public String requestJson;
	public String platfromId;


	public ExceptionLog() {

	}

	


	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("a", msg);
			put("b", fileName);
			put("c", methodName);
			put("d", LineNum);
			put("e", requestUrl);
			put("f", requestJson);
			put("g", platfromId);
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
		
	}

	@Override
	public String getShortName() {
		return "s";
	}


}
