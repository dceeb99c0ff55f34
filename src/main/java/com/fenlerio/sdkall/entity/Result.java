/*
 * Server reply whose parseJson reads one-letter keys: a is resultCode, b is resultDescr, d is
 * chargeDescr and e is exlogFlag. No key c is used.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class Result extends JsonParseInterface {

	public static String CLASS_NAME = Result.class.getSimpleName();

	public int resultCode; // Int 0-失败 1-成功
	public String resultDescr;// 结果描述
	public String chargeDescr;// 计费接口中。功能描述
	/**
	 * Neither buildJson nor parseJson reads or writes args.
	 */
	public Args args;
	public int exlogFlag;//是否传输项目中异常日志

	public Result() {

	}

	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("a", resultCode);
			put("b", resultDescr);
			put("d", chargeDescr);
			put("e", exlogFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
			if (json == null)
				return;
			this.json = json;
			// Both int reads pass 1 as their fallback, so a reply without "a" or "e" sets
			// resultCode and exlogFlag to 1.
			resultCode = getInt("a", 1);
			resultDescr = getString("b");
			chargeDescr = getString("d");
			exlogFlag = getInt("e", 1);
	}

	@Override
	public String getShortName() {
		return "r";
	}

	@Override
	public String toString() {
		return "Result [resultCode=" + resultCode + ", resultDescr="
				+ resultDescr + ", chargeDescr=" + chargeDescr + "]";
	}
}
