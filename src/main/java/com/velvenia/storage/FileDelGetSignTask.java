package com.velvenia.storage;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Asks the sign server for the one-time sign a file delete needs, off the main thread; the
 * listener gets it on the main thread, or null when the request or the server failed.
 */
public class FileDelGetSignTask extends AsyncTask<Void, Void, JSONObject> {

	public interface OnGetSignListener {
		public void onSign(String sign);
	}

	private String mUrl;
	private OnGetSignListener mListener;

	public FileDelGetSignTask(String url, OnGetSignListener listener) {
		mUrl = url;
		mListener = listener;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		// Uses the same errno-0 rule and GET request as GetSignTask.
		return GetSignTask.signReply(mUrl);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		// A reply without a sign also gives null. This runs on the main thread.
		mListener.onSign(reply == null ? null : reply.optString("sign", null));
	}
}
