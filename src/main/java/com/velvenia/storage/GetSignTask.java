package com.velvenia.storage;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Asks the sign server for a storage sign off the main thread. The reply is
 * {"errno":0,"sign":...,"date":"yyyyMMdd"}; the listener gets the sign and date on the main
 * thread, or nulls when the request or the server failed.
 */
public class GetSignTask extends AsyncTask<Void, Void, JSONObject> {

	public interface OnGetSignListener {
		public void onSign(String sign, String date);
	}

	private String mUrl;
	private OnGetSignListener mListener;

	public GetSignTask(String url, OnGetSignListener listener) {
		mUrl = url;
		mListener = listener;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		return signReply(mUrl);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (reply == null)
			mListener.onSign(null, null);
		else
			mListener.onSign(reply.optString("sign", null), reply.optString("date", null));
	}

	/** The reply when its errno is 0, or null. */
	static JSONObject signReply(String url) {
		try {
			// A GET, unlike HttpPost's own POST. A null body means a non-200 code or a failed
			// request.
			String body = HttpPost.request("GET", url);
			JSONObject reply = body == null ? null : new JSONObject(body);
			// A missing errno counts as -1, so it is a failure.
			return reply != null && reply.optInt("errno", -1) == 0 ? reply : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
