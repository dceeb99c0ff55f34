/*
 * Sends a JSON body of appid, bucket and photo URL as a POST to a detection endpoint on a
 * background thread, then passes the raw response text to a listener on the UI thread. Callers
 * supply the endpoint, the photo URL and the Authorization header value, then call execute once.
 * The listener gets null when the request throws or the status is not 200.
 */
package com.velvenia.storage;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class DetectionTask extends AsyncTask<Void, Integer, String> {
	String result;
	String mAuthorization;
	String mUrlDetection;
	String mUrlPhoto;
	String mCharsetName = "UTF-8";
	/**
	 * Field initializers read Config when the task is constructed, so later changes to
	 * Config.appid or Config.bucket do not reach an existing task.
	 */
	int mAppid = Config.appid;
	String mBucket = Config.bucket;
	
	private OnGetAuthListener mListener;
	
	public interface OnGetAuthListener {
		public void onAuth(String result);
	}
	
	public DetectionTask(String urlD, String urlP, String authorization, OnGetAuthListener listener) {
		mAuthorization = authorization;
		mUrlDetection = urlD;
		mUrlPhoto = urlP;
		mListener = listener;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		URL url = null;
		HttpURLConnection urlConnection = null;// 连接
		try {
			url = new URL(mUrlDetection);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(10 * 1000);
			urlConnection.setReadTimeout(10 * 1000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("Host", "service.image.myqcloud.com");// 请求的服务器地址
			urlConnection.setRequestProperty("Content-Type", "application/json");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			urlConnection.setRequestProperty("Charset", mCharsetName);// 字符编码
			urlConnection.setRequestProperty("Authorization",mAuthorization);// 鉴权
			
			JSONObject jdata = new JSONObject();
			jdata.put("appid", mAppid);
			jdata.put("bucket", mBucket);
			jdata.put("url", mUrlPhoto);
			String requestString = jdata.toString();
			
			// The body is encoded once so that Content-length carries the byte count rather than
			// the character count. A two-byte UTF-8 character, for example, adds 2.
			byte[] requestStringBytes = requestString.getBytes(mCharsetName);
			urlConnection.setRequestProperty("Content-length",String.valueOf(requestStringBytes.length));// 请求数据长度
			OutputStream outputStream = urlConnection.getOutputStream();// 写数据
			outputStream.write(requestStringBytes);
			outputStream.close();
			int responseCode = urlConnection.getResponseCode();// 返回状态码
			
			if (HttpURLConnection.HTTP_OK == responseCode) {// 可以开始返回数据
				StringBuffer sb = new StringBuffer();
				String readLine;
				BufferedReader responseReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(),mCharsetName));
				while ((readLine = responseReader.readLine()) != null) {
					// Each line gets "\n" appended again, so non-empty results end with a newline.
					sb.append(readLine).append("\n");
				}
				responseReader.close();
				result = sb.toString();
			}
		} catch (Exception e) {
			
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// This runs on the UI thread and calls the listener unconditionally, so the listener must
		// not be null.
		mListener.onAuth(result);
	}
	
	
}
