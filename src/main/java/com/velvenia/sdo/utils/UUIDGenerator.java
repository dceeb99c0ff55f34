package com.velvenia.sdo.utils;

import java.util.UUID;

public class UUIDGenerator {

	/** A random UUID as 32 hex digits, without dashes. */
	public static String getUUID32() {
		// Removing the dashes turns 36 characters into 32.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
