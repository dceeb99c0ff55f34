package com.velvenia.sdo.utils;

/**
 * Result codes handed to Unity with each callback.
 */
public enum ErrorCode {
	/**
	 * Unity receives the constant's name as text, so renaming a constant changes the message.
	 */
	SUCCESS,
	ERROR_CANCEL,
	ERROR_FAIL,
	ERROR_FAIL_DETECT
}
