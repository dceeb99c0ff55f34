/*
 * Downloads a URL into path plus fileName through DownloadApkFileUtil and reports the outcome as
 * an int: 1 when the file already exists, -1 when no stream could be opened or the write returned
 * null, 0 on success. The instance download reports through the supplied messager (code 2 when the
 * file exists, code 0 with the content length once connected) and keeps the written file in
 * downloadedFile. directDownload does the same steps statically, with no messager calls, no
 * connect timeout and no stored result.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;

import com.fenlerio.sdkall.frame.AllMainRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ApkDownloader {
	public URL url = null;
	public AllMainRequest.DownloadFileMessager messager;
	public File downloadedFile = null;

	public ApkDownloader(AllMainRequest.DownloadFileMessager messager) {
		this.messager = messager;

	}

	public int download(Context ctx, String urlStr, String path, String fileName) {
		InputStream inputStream = null;
		DownloadApkFileUtil dafu = new DownloadApkFileUtil(messager);

		// The two strings are joined directly, so path must end with a separator, e.g.
		// "/sdcard/dl/" + "a.apk".
		if (dafu.isFileExist(path + fileName)) {
			// 文件已存在
			messager.sendMessage(2, 0);
			return 1;
		} else {
			try {
				// An IOException is only printed; the null check below turns it into -1.
				inputStream = getInputStreamFromUrl(ctx, urlStr);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (inputStream == null) {
				return -1;
			}
			File resultFile = dafu.writeToSDFromInput(ctx, path, fileName, inputStream);
			if (resultFile == null) {
				return -1;
			}
			downloadedFile = resultFile;

		}

		return 0;
	}

	public static int directDownload(Context ctx, String urlStr, String path, String fileName) {
		InputStream inputStream = null;
		DownloadApkFileUtil dafu = new DownloadApkFileUtil(null);

		if (dafu.isFileExist(path + fileName)) {
			// 文件已存在
			return 1;
		} else {
			try {
				inputStream = staticGetInputStreamFromUrl(ctx, urlStr);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (inputStream == null) {
				return -1;
			}
			File resultFile = dafu.writeToSDFromInput(ctx, path, fileName, inputStream);
			if (resultFile == null) {
				return -1;
			}

		}

		return 0;
	}

	public static InputStream staticGetInputStreamFromUrl(Context ctx,String urlStr) throws MalformedURLException, IOException {
		URL url;
		InputStream inputStream;
		url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		inputStream = urlConn.getInputStream();
		return inputStream;
	}

	/**
	 * Stores the parsed URL in the url field and applies a 10-second connect timeout;
	 * getContentLength gives -1 when the server sends no length, and that value reaches the
	 * messager unchanged.
	 */
	public InputStream getInputStreamFromUrl(Context ctx,String urlStr) throws MalformedURLException, IOException {
		InputStream inputStream;
		url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		urlConn.setConnectTimeout(10000);
		inputStream = urlConn.getInputStream();
		messager.sendMessage(0, urlConn.getContentLength());

		return inputStream;
	}

	/**
	 * Set only when download writes a new file; it keeps its earlier value when download returns 1
	 * or -1.
	 */
	public File getDownloadedFile() {
		return downloadedFile;
	}

}
