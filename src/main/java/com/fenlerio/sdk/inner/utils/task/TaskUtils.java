/*
 * Adapts AsyncTask to a TaskCallback by forwarding each lifecycle hook to the matching callback
 * method. The HttpResultData returned by the background work is handed to OnPostTask.
 */
package com.fenlerio.sdk.inner.utils.task;

import android.os.AsyncTask;

import com.fenlerio.sdk.inner.net.HttpResultData;

public class TaskUtils extends AsyncTask<Void, Integer, HttpResultData> {

	public TaskCallback callback;
	public TaskUtils(TaskCallback call){
		callback = call;
	}

	@Override
	public void onPreExecute() {
		callback.onPreTask();
		super.onPreExecute();
	}

	@Override
	public HttpResultData doInBackground(Void... params) {
		return callback.onBackGroudTask();
	}
	
	@Override
	public void onProgressUpdate(Integer... values) {
		// Only the first progress value is forwarded to the callback.
		callback.OnUpdateProgress(values[0]);
		super.onProgressUpdate(values);
	}

	@Override
	public void onPostExecute(HttpResultData result) {
		callback.OnPostTask(result);
		super.onPostExecute(result);
	}

}
