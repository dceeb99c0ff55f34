/*
 * Base for objects that convert to and from the JSONObject held in the public json field.
 * Subclasses fill it in buildJson and read it in parseJson, and the helpers here write to or read
 * from that field. The numeric puts let JSONException escape unwrapped, while put with a String
 * and every getter swallow errors and fall back to a default.
 */
package com.fenlerio.sdkall.interfaces;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParseInterface {

	public  JSONObject json;
	
	//构建json，必须实现
	public abstract JSONObject buildJson();
	//解析json
	public abstract void parseJson(JSONObject jsonObject);
	
	/**
	 * json must be non-null here; a null or empty key is skipped silently.
	 */
	public  void put(String key, int value) {
		try {
			if (!TextUtils.isEmpty(key))
				json.put(key, value);
		} catch (JSONException e) {
			throw rethrow(e);
		}
	}

	public  void put(String key, float value) {
		try {
			if (!TextUtils.isEmpty(key))
				json.put(key, value);
		} catch (JSONException e) {
			throw rethrow(e);
		}
	}

	/**
	 * A NaN or infinite value makes JSONObject.put throw JSONException, which escapes through
	 * rethrow without being declared.
	 */
	public  void put(String key, double value) {
		try {
			if (!TextUtils.isEmpty(key))
				json.put(key, value);
		} catch (JSONException e) {
			throw rethrow(e);
		}
	}

	public  void put(String key, long value) {
		try {
			if (!TextUtils.isEmpty(key))
				json.put(key, value);
		} catch (JSONException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Unlike the numeric puts, an empty value is skipped as well, and a JSONException is only
	 * printed.
	 */
	public  void put(String key, String value) {
		try {
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
				json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null json, an empty key, a missing key or a JSON null all return the default, and a value
	 * that cannot be read as an int, such as "abc", also ends in the default.
	 */
	public  int getInt(String key, int defaultValue) {
		int data = defaultValue;
		try {
			if (!isNullKey(key))
				data = json.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	public  boolean getBoolean(String key, boolean defaultValue) {
		boolean data = defaultValue;
		try {
			if (!isNullKey(key))
				data = json.getBoolean(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	public  double getDouble(String key, double defaultValue) {
		double data = defaultValue;
		try {
			if (!isNullKey(key))
				data = json.getDouble(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	public  long getLong(String key, long defaultValue) {
		long data = defaultValue;
		try {
			if (!isNullKey(key))
				data = json.getLong(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 此方法用于解析服务器端，以防止位key的时候，返回其它一些不正常的值
	 */
	public  String getString(String key) {
		// The result is "" rather than null whenever the key is absent or null.
		String data = "";
		try {
			if (!isNullKey(key))
				data = json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	//判定key是否存在
	public  boolean isNullKey(String key) {
		return (json == null || TextUtils.isEmpty(key) || json.isNull(key));
	}

	/**
	 * 需要基类实现的方法，标记获取对象
	 */
	public abstract String getShortName();

	// 不包装地重新抛出已检查异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast to an erased T lets a checked exception leave unwrapped; the
		// RuntimeException return type only lets callers write throw rethrow(e).
		throw (T) thrown;
	}
}
