/*
 * Listener through which download progress is reported as an int percent.
 */
package com.fenlerio.sdkall.download.net;

public interface DownloadProgressListener {
	 void onProgressChanged(int percent);
}
