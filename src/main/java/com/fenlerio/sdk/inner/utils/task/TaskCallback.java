package com.fenlerio.sdk.inner.utils.task;

import com.fenlerio.sdk.inner.net.HttpResultData;

/**
 * The steps of one TaskUtils run: onPreTask, OnUpdateProgress and OnPostTask on the main thread,
 * onBackGroudTask off it.
 */
public interface TaskCallback {

	void onPreTask();

	/**
	 * Runs off the main thread, so it must not touch views.
	 */
	HttpResultData onBackGroudTask();

	void OnUpdateProgress(int progress);

	void OnPostTask(HttpResultData res);
}
