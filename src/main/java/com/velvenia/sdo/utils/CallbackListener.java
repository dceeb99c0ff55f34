/*
 * One-method callback handing a single value of type T to its receiver.
 */
package com.velvenia.sdo.utils;

public interface CallbackListener<T> {
	public void callback(T value);
}
