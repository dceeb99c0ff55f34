/*
 * Builds log lines as "[threadId] caller: message", finding the caller from the current stack, and
 * sends them to the log under one tag only while the log flag from Constants is set. Two builders
 * exist: the varargs one formats msg with args, and the two-string one joins a tag and a message
 * with '='.
 */
package com.fenlerio.sdkall.utils;

import android.util.Log;

import com.fenlerio.sdkall.constants.Constants;

import java.util.Locale;

public class SDKLog {
	public static final String TAG = "SampleSdk";

	/**
	 * args are applied through String.format only when at least one is given.
	 */
	public static void v(String message, Object... args) {
		if (Constants.getInstance().isLogFlag()) {
			Log.v(TAG, buildMessage(message, args));
		}
	}

	/**
	 * The single-argument call resolves to the varargs buildMessage with no args, so '%' signs in
	 * message are left as they are.
	 */
	public static void d(String message) {
		if (Constants.getInstance().isLogFlag()) {
			Log.d(TAG, buildMessage(message));
		}
	}

	public static void markLogin2File(String message) {
	}

	public static void e(String message, Object... args) {
		if (Constants.getInstance().isLogFlag()) {
			Log.e(TAG, buildMessage(message, args));
		}
	}

	public static void e(Throwable tr, String message, Object... args) {
		if (Constants.getInstance().isLogFlag()) {
			Log.e(TAG, buildMessage(message, args), tr);
		}
	}

	public static void e(String message) {
		if (Constants.getInstance().isLogFlag()) {
			Log.e(TAG, buildMessage(message));
		}
	}

	/**
	 * Two strings select the two-string buildMessage, giving "-------------->tag=msg" after the
	 * caller prefix.
	 */
	public static void p(String tag, String msg) {

		if (Constants.getInstance().isLogFlag()) {
			String errorMss = buildMessage(tag, msg);
			Log.d(TAG, "" + errorMss);
		}

	}

	public static String buildMessage(String tag, String msg) {
		StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();

		String caller = "<unknown>";
		// The first frame at index 2 becomes the caller: for SDKLog.e called from Foo.run the
		// stack is buildMessage, e, Foo.run, so caller is "Foo.run".
		for (int i = 2; i < trace.length; i++) {

			Class<?> clazz = trace[i].getClass();
			if (clazz.equals(SDKLog.class)) {
				continue;
			}

			String callingClass = trace[i].getClassName();
			// Strips the package and then any enclosing class: "com.a.Foo$Inner" becomes
			// "Foo$Inner" and then "Inner".
			callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
			callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

			caller = callingClass + "." + trace[i].getMethodName();
			break;
		}
		String msgHelper = "=";
		StringBuilder msgResult = new StringBuilder();
		msgResult.append("-------------->" + tag);
		msgResult.append(msgHelper);
		msgResult.append(msg);

		String threadIdstr = String.valueOf(Thread.currentThread().getId());
		// Locale.US keeps the output independent of the device locale; thread 1, caller Foo.run,
		// tag "t", msg "m" give "[1] Foo.run: -------------->t=m".
		return String.format(Locale.US, "[%s] %s: %s", threadIdstr, caller, msgResult.toString());
	}

	public static String buildMessage(String msg, Object... args) {
		if (msg == null) {
			msg = "null";
		} else if (args != null && args.length > 0) {
			// A pattern that does not match args throws from String.format, and nothing here
			// catches it; with msg null any args are ignored.
			msg = String.format(Locale.US, msg, args);
		}

		StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();

		String caller = "<unknown>";
		for (int i = 2; i < trace.length; i++) {

			Class<?> clazz = trace[i].getClass();
			if (clazz.equals(SDKLog.class)) {
				continue;
			}

			String callingClass = trace[i].getClassName();
			callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
			callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

			caller = callingClass + "." + trace[i].getMethodName();
			break;
		}
		String msgHelper = "-------------> ";
		StringBuilder msgResult = new StringBuilder(msgHelper);
		msgResult.append(msg);

		String threadIdstr = String.valueOf(Thread.currentThread().getId());
		// Unlike the two-string form, the caller is wrapped in angle brackets, e.g. "[1]
		// <Foo.run>: -------------> hi".
		return String.format(Locale.US, "[%s] <%s>: %s", threadIdstr, caller, msgResult.toString());
	}
}
