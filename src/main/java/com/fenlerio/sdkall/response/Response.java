/*
 * Base reply type: a numeric code and a text message, both settable.
 */
package com.fenlerio.sdkall.response;

/**
 * 接口返回的数据：code 1 为成功
 */
public class Response {

	/**
	 * Defaults to 0, which is not the success value 1.
	 */
	public int code;
	public String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
