package com.velvenia.storage;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts to the sign server off the main thread (the values are in the URL) and hands the reply's
 * body to the listener on the main thread; null if the request failed.
 */
public class HttpPost extends AsyncTask<Void, Void, String> {

	public interface OnHttpPostListener {
		public void onResult(String body);
	}

	private String mUrl;
	private OnHttpPostListener mListener;

	public HttpPost(String url, OnHttpPostListener listener) {
		mUrl = url;
		mListener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		return request("POST", mUrl);
	}

	@Override
	protected void onPostExecute(String body) {
		mListener.onResult(body);
	}

	/** The body of a 200 reply, or null. */
	static String request(String method, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading get 10 s each, so a stalled server ends in null rather than
			// hanging.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod(method);
			// getResponseCode sends the request. Any code but 200 gives null without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released on every path, failures included.
			if (conn != null)
				conn.disconnect();
		}
	}
}
