package com.fenlerio.sdkall.http.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

public class NetworkImpl {
    /**
     * In milliseconds. The same value serves as both the connect and the socket timeout.
     */
    public static final int TIMEOUT = 15 * 1000;

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Counts only a fully connected network. A null info means there is no active network.
        return info != null && info.isConnected();
    }

    /**
     * The active network's type, e.g. "WIFI" or "MOBILE"; null when there is none.
     */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info == null ? null : info.getTypeName();
    }

    /**
     * A new HTTP client with 15 s connect and read timeouts that follows the JVM's proxy
     * settings (http.proxyHost and the like).
     */
    public static HttpClient getNewHttpClient(Context context) {
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(TIMEOUT)
                .setSocketTimeout(TIMEOUT)
                .build();
        return HttpClientBuilder.create().useSystemProperties().setDefaultRequestConfig(config).build();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null manager is treated the same as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
