/*
 * Runs one HTTP GET or POST in the background and hands the outcome to an SdkHttpListener on the
 * main thread. The caller sets the public fields (context, listener, postRequest and either
 * jsonBody or keyValuePairs) before execute, and passes the URL as the first parameter.
 * doInBackground makes up to three attempts and reads the body with readStream. It records in
 * statusError whether the last response was a non-200. onPostExecute picks onError or onResult
 * from that flag, while a cancelled task reports through onCancelled; each path clears listener
 * after notifying it.
 */
package com.fenlerio.sdkall.http.normalhttptask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenlerio.sdkall.http.network.NetworkImpl;
import com.fenlerio.sdkall.utils.SDKLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class SdkHttpTask extends AsyncTask<String, Void, String> {
    /**
     * Counts the attempts made so far, and the loop stops once it reaches 3, so setting it above 0
     * before execute leaves fewer attempts.
     */
    public int retryCount = 0;
    public SdkHttpListener listener = null;
    public Context context = null;
    public boolean postRequest = false;
    public ArrayList<NameValuePair> keyValuePairs = null;
    /**
     * When set on a POST, it is sent as raw UTF-8 bytes with Content-Type application/json and
     * keyValuePairs is ignored; otherwise keyValuePairs is form-encoded as UTF-8.
     */
    public String jsonBody = null;
    // Set when the last response read was not a 200, so its body goes to onError, not onResult.
    private boolean statusError = false;

    @Override
    public String doInBackground(String... params) {
        // No network or an empty URL returns null with statusError still false, so onPostExecute
        // reports onResult(null), not onError.
        if (!NetworkImpl.isNetworkConnected(context)) {
            return null;
        }
        HttpClient httpClient = NetworkImpl.getNewHttpClient(context);
        if (TextUtils.isEmpty(params[0])) {
            return null;
        }
        String url = params[0];
        String contentString = null;
        // retry up to 3 times until a whole response body has been read
        while (contentString == null && retryCount < 3) {
            // Checked before every attempt, so a cancel stops any further retries.
            if (isCancelled()) {
                return null;
            }
            try {
                HttpResponse httpResponse = null;
                SDKLog.d(toString() + "||mRetryCount=" + retryCount);
                if (postRequest) {  // POST方式
                    HttpPost httpPost = new HttpPost(url);
                    HttpEntity httpEntity;
                    // json请求方式，直接封装好json字符串
                    if (jsonBody != null) {
                        httpPost.setHeader("Content-Type", "application/json");
                        httpEntity = new ByteArrayEntity(jsonBody.getBytes("UTF-8"));
                    } else {
                        httpPost.setHeader("Content-Type",
                                "application/x-www-form-urlencoded;charset=utf-8");
                        SDKLog.d("platfrom request by mKeyValueArray url =" + url);
                        httpEntity = new UrlEncodedFormEntity(keyValuePairs, "utf-8");
                    }
                    httpPost.setEntity(httpEntity);
                    httpResponse = httpClient.execute(httpPost);
                } else { // GET方式
                    HttpGet httpGet = new HttpGet(url);
                    httpResponse = httpClient.execute(httpGet);
                }
                if (httpResponse != null && !isCancelled()) {
                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    SDKLog.d(toString() + "||st=" + statusCode);
                    // Recomputed on every response but left alone when an attempt throws, so it
                    // reflects the last response seen. For example, a 500 with no body followed by
                    // an IOException ends with null content and statusError true, which gives
                    // onError(null).
                    statusError = statusCode != 200;
                    // Both branches read the body the same way, so a 404 that has a body fills
                    // contentString and ends the loop; error pages are not retried.
                    if (statusCode == 200) {
                        HttpEntity httpEntity = httpResponse.getEntity();
                        if (httpEntity != null) {
                            InputStream inputStream = httpEntity.getContent();
                            if (inputStream != null) {
                                contentString = readStream(inputStream);
                            }
                        }
                    } else {
                        HttpEntity httpEntity = httpResponse.getEntity();
                        if (httpEntity != null) {
                            InputStream inputStream = httpEntity.getContent();
                            if (inputStream != null) {
                                contentString = readStream(inputStream);
                            }
                        }
                    }
                }
            } catch (SSLHandshakeException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            SDKLog.d("||response=" + contentString);
            // Counted after every attempt, failed ones included; the exceptions above leave
            // contentString null, so the loop tries again until three attempts are used.
            retryCount++;
        }
        return contentString;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if(listener != null){
            SDKLog.d(toString() + "||onCancelled");
            listener.onCancel();
            listener = null;
        }
    }

    @Override
    public void onPostExecute(String responseContent) {
        super.onPostExecute(responseContent);
        // statusError is tested first, so a non-200 body (or null if none was read) goes to
        // onError. Anything else not cancelled, including null from no network or exhausted
        // retries, goes to onResult.
        if(listener != null && !isCancelled() && statusError){
            listener.onError(responseContent);
            listener = null;
        }else if(listener != null && !isCancelled()){
            SDKLog.d(toString() + "||onResponse");
            listener.onResult(responseContent);
            listener = null;
        }else if(listener != null){
            listener.onResult(null);
            listener = null;
        }
    }

    /**
     * 读取输入流的全部内容并关闭流; null when reading breaks off, so a partial body is not taken
     */
    public static String readStream(InputStream inputStream) {
        // No charset is given to InputStreamReader, so the platform default charset decodes the
        // bytes.
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // readLine drops line terminators, so the lines "a" and "b" are joined as "ab" with no
            // separator.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
