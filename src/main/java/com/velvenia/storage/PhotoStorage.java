/*
 * Lets Unity scripts upload, copy, delete, query and download photos through the Tencent cloud
 * upload and download SDKs. Every storage command first requests a signature from Config.signUrl
 * through GetSignTask, then passes that signature to an SDK task; SDK callbacks are posted to the
 * main looper before results go to Unity3DCallback. Upload and delete make a second round trip,
 * posting upload_success or del_success, and the errno in that reply decides the code Unity
 * finally receives. The account fields from setAccount, the current upload task, the download
 * listener map and one shared progress dialog are held across calls. createUploadManager must run
 * before upload, copy, delete or query, and createProgressDialog before any dialog shows.
 */
package com.velvenia.storage;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.download.Downloader;
import com.tencent.download.Downloader.DownloadListener;
import com.tencent.download.core.DownloadResult;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.ITask.TaskState;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.FileCopyTask;
import com.tencent.upload.task.impl.FileDeleteTask;
import com.tencent.upload.task.impl.FileStatTask;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.unity3d.player.UnityPlayer;
import com.velvenia.sdo.utils.ErrorCode;
import com.velvenia.sdo.utils.Unity3DCallback;
import com.velvenia.storage.GetSignTask.OnGetSignListener;
import com.velvenia.storage.HttpPost.OnHttpPostListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoStorage {
	/**
	 * Used directly by the upload, copy, delete and query paths without a null check, so
	 * createUploadManager has to run first.
	 */
	public UploadManager mFileUploadManager = null;
	public Const.FileType mFileType = Const.FileType.Photo;
	public String persistenceId_upload = "sdophoto_upload";
	public String persistenceId_download = "sdophoto_download";
	public String persistenceId_download_XN = "sdophoto_download_XN";
	
	/**
	 * Session values set by setAccount are appended to every sign and confirmation URL; until then
	 * the defaults ("0", 0 and empty strings) are sent.
	 */
	public String mAccountId = "0";
	public int  mAccountTime = 0;
	public String mSessionKey = "";
	public String mRoleId = ""; 
	String result = null;
	
	/**
	 * Bound to the main looper so SDK callbacks can reach Unity and the dialog on the UI thread.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Holds only the most recent upload; a second upload overwrites it, and pause, resume and
	 * cancel then act on the newer task.
	 */
	PhotoUploadTask imgUploadTask=null;
	
	
	Downloader mDownloaderXN=null;
	Downloader mDownloaderHeiTao=null;
	/**
	 * Maps an image URL to its live listener so cancelDownload can pass the same listener back to
	 * the downloader; a second download of the same URL replaces the earlier entry.
	 */
	Map<String, DownloadListener> downloadList = new HashMap<String, DownloadListener>();
	
	/**
	 * Shared by every operation, so overlapping operations show and hide the same spinner.
	 */
	ProgressDialog m_pDialog=null;
	
	/**
	 * Creates the manager once with the upload persistence id; later calls keep the existing
	 * instance.
	 */
	public void createUploadManager(){
		if (mFileUploadManager == null) {
			mFileUploadManager = new UploadManager(UnityPlayer.currentActivity, String.valueOf(Config.appid), mFileType, persistenceId_upload);
		}
	}
	
	/**
	 * Stores the session credentials reused by all later requests; nothing here validates them.
	 */
	public void setAccount(String account, int timestamp, String sign, String roleid) {
		mAccountId = account;
		mAccountTime = timestamp;
		mSessionKey = sign;
		mRoleId = roleid;
	}
	
	/**
	 * Fetches an upload signature, then starts a PhotoUploadTask; success continues in
	 * OnUploadSuccess, while every failure path reports ERROR_FAIL with empty id and URL.
	 */
	public void upload(final String filePath, final String extraData) {
		showProgressDialog();
		
		GetSignTask getSignTask = new GetSignTask(new StringBuilder(String.valueOf(Config.signUrl)).append("upload?accountid=").append(mAccountId).append("&roleid=").append(mRoleId).toString(), new OnGetSignListener(){
			@Override
			public void onSign(String sign, String date) {
				// A null or empty signature ends the upload before any SDK task exists, so
				// imgUploadTask keeps its previous value.
				if (sign == null || sign.isEmpty()){
					Unity3DCallback.uploadPhoto(ErrorCode.ERROR_FAIL, "", "", extraData);
					hideProgressDialog();
					Log.d("jia", "sign fail!");
					return;
				}						
				Log.d("jia", "sign success!");
				
				imgUploadTask = new PhotoUploadTask(filePath, new IUploadTaskListener() {
					@Override
					public void onUploadSucceed(final FileInfo result) {
						Log.i("jia", "upload succeed: url=" + result.url + ",fileId=" + result.fileId);
						
						// The server confirmation and the dialog change run on the main thread;
						// Unity hears of success only after OnUploadSuccess gets its reply.
						mMainHandler.post(new Runnable(){
							@Override
							public void run() {
								OnUploadSuccess(result.fileId, result.url, extraData);
								hideProgressDialog();
							}
						});
					}

					@Override
					public void onUploadStateChange(ITask.TaskState state) {
						// 任务状态发生变化的时候会被调用。同时你也可以根据此函数判断当前是否处于上传状态
						Log.i("jia", "TaskState: " + state.toString());
					}

					@Override
					public void onUploadProgress(final long totalSize, final long sendSize) {
						// Float division keeps a percentage: 500 of 2000 bytes gives
						// 100*500/2000.0 = 25. With totalSize 0 the float result is NaN or
						// Infinity, which casts to 0 or Long.MAX_VALUE.
						long p = (long) (100 * sendSize / (totalSize * 1.0f));
						Log.i("jia", "上传进度: " + p + "%");		
						mMainHandler.post(new Runnable(){
							@Override
							public void run() {
								long nProgress = (long) (100 * sendSize / (totalSize * 1.0f));
								Log.i("jia", "上传进度: " + nProgress + "%");		
								setProgressDialog("上传进度: " + nProgress + "%");
							}
						});
					}

					@Override
					public void onUploadFailed(final int errorCode, final String errorMsg) {
						Log.i("jia", "上传结果:失败! ret:" + errorCode + " msg:" + errorMsg);
						mMainHandler.post(new Runnable(){
							@Override
							public void run() {
								Unity3DCallback.uploadPhoto(ErrorCode.ERROR_FAIL, "", "", extraData);
								hideProgressDialog();
							}
						});
					}
				});
				// Bucket and auth must be set before the task reaches the manager, since the
				// signature is what authorizes the request.
				imgUploadTask.setBucket(Config.bucket);
				imgUploadTask.setAuth(sign);
				
				// A false return means the manager refused the task, so no listener callback will
				// come and the failure is reported here instead.
				if (mFileUploadManager.upload(imgUploadTask)) {
					Log.i("jia", "开始上传！！");
				}
				else {
					Unity3DCallback.uploadPhoto(ErrorCode.ERROR_FAIL, "", "", extraData);
					hideProgressDialog();
					Log.i("jia", "开始上传失败！！！");
				}
			}});
		getSignTask.execute();
	}
	
	/**
	 * Posts the new fileId and URL to upload_success along with the session values; errno 0 maps
	 * to SUCCESS, 3 to ERROR_FAIL_DETECT and any other value to ERROR_FAIL.
	 */
	public void OnUploadSuccess(final String fileId, final String fileUrl, final String extraData) {
		String urlPost = new StringBuilder(String.valueOf(Config.signUrl))
		.append("upload_success?")
		.append("accountid=")
		.append(mAccountId).append("&time=").append(mAccountTime)
		.append("&sign=").append(mSessionKey)
		.append("&roleid=").append(mRoleId)
		.append("&fileid=").append(fileId)			
		.append("&url=").append(fileUrl)
		.toString();
		
		HttpPost httpPostTask = new HttpPost(urlPost, new OnHttpPostListener(){
			@Override
			public void onResult(String body) {
				if (body != null && !body.isEmpty()) {
					try {
						JSONObject obj = new JSONObject(body);
						// A body without an integer errno throws JSONException, which the catch
						// below turns into ERROR_FAIL.
						int ret = obj.getInt("errno");
						if(ret==0)
							Unity3DCallback.uploadPhoto(ErrorCode.SUCCESS, fileId, fileUrl, extraData);
						else if(ret==3)
							Unity3DCallback.uploadPhoto(ErrorCode.ERROR_FAIL_DETECT, fileId, fileUrl, extraData);
						else
							Unity3DCallback.uploadPhoto(ErrorCode.ERROR_FAIL, fileId, fileUrl, extraData);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						Unity3DCallback.uploadPhoto(ErrorCode.ERROR_FAIL, fileId, fileUrl, extraData);
					}
				}
				else
					Unity3DCallback.uploadPhoto(ErrorCode.ERROR_FAIL, fileId, fileUrl, extraData);
			}			
		});
		httpPostTask.execute();
	}
	
	/**
	 * A missing or already succeeded task just clears the reference; otherwise the manager pauses
	 * it by task id.
	 */
	public void pauseUpload() {
		if (imgUploadTask == null || imgUploadTask.getTaskState() == TaskState.SUCCEED) {
			imgUploadTask = null;
			return;
		}

		if (mFileUploadManager != null) {
			mFileUploadManager.pause(imgUploadTask.getTaskId());
		}
	}
	
	public void resumeUpload() {
		if (imgUploadTask == null || imgUploadTask.getTaskState() == TaskState.SUCCEED) {
			imgUploadTask = null;
			return;
		}

		if (mFileUploadManager != null) {
			mFileUploadManager.resume(imgUploadTask.getTaskId());
		}
	}
	
	/**
	 * Same guard as pause and resume, but the reference is cleared after cancelling only when the
	 * manager confirms it.
	 */
	public void cancelUpload() {
		if (imgUploadTask == null || imgUploadTask.getTaskState() == TaskState.SUCCEED) {
			imgUploadTask = null;
			return;
		}
		
		if (mFileUploadManager != null) {
			boolean ret = mFileUploadManager.cancel(imgUploadTask.getTaskId());
			if (ret) {
				imgUploadTask = null;
			}
		}
	}
	
	/**
	 * Signs with the source fileId and sends a FileCopyTask; no result reaches Unity on any path,
	 * and only the dialog is hidden.
	 */
	public void copy(final String src_fileId, final String det_fileId) {
		showProgressDialog();
		GetSignTask getSignTask = new GetSignTask(new StringBuilder(String.valueOf(Config.signUrl)).append("copy?accountid=").append(mAccountId).append("&roleid=").append(mRoleId).append("&fileid=").append(src_fileId).toString(), new OnGetSignListener(){
			@Override
			public void onSign(String sign, String date) {
				if (sign == null || sign.isEmpty()){
					Log.d("jia", "sign fail!");
					hideProgressDialog();
					return;
				}
				// Both outcomes only hide the dialog; the FileInfo and error code are not used.
				FileCopyTask task = new FileCopyTask(mFileType, Config.bucket, src_fileId, det_fileId, new FileCopyTask.IListener() {
					@Override
					public void onSuccess(FileInfo result) {
						mMainHandler.post(new Runnable(){
							@Override
							public void run() {
								hideProgressDialog();
							}
						});
					}

					@Override
					public void onFailure(int ret, String msg) {
						mMainHandler.post(new Runnable(){
							@Override
							public void run() {
								hideProgressDialog();
							}
						});
					}
				});
				task.setAuth(sign);
				if (mFileUploadManager.sendCommand(task)) {
					Log.i("jia", "开始拷贝！！");
				}
				else {
					hideProgressDialog();
					Log.i("jia", "开始拷贝失败！！");
				}
				}});
		getSignTask.execute();
	}
	
	public void delete(final String fileId, final String extraData) {
		showProgressDialog();
		// Unlike the upload, copy and query sign requests, this one also carries time and sign
		// from the session.
		GetSignTask getSignTask = new GetSignTask(new StringBuilder(String.valueOf(Config.signUrl)).append("del?accountid=").append(mAccountId).append("&time=").append(mAccountTime).append("&sign=").append(mSessionKey).append("&roleid=").append(mRoleId).append("&fileid=").append(fileId).toString(), new OnGetSignListener(){
			@Override
			public void onSign(String sign, String date) {
				Log.d("jia", "deleteImg!");
				if (sign == null || sign.isEmpty()){
					Unity3DCallback.deletePhoto(ErrorCode.ERROR_FAIL, fileId, extraData);
					hideProgressDialog();
					Log.d("jia", "sign fail!");
					return;
				}
				
				// A sign response of "check sign failed" (the session was rejected) is reported to
				// Unity as a failed delete. Nothing is sent to storage and del_success is never posted.
				if(sign.equalsIgnoreCase("check sign failed")){
					Unity3DCallback.deletePhoto(ErrorCode.ERROR_FAIL, fileId, extraData);
					hideProgressDialog();
					return;
				}
				
				FileDeleteTask task = new FileDeleteTask(fileId, mFileType, Config.bucket, new FileDeleteTask.IListener() {
					@Override
					public void onSuccess(Void result) {
						mMainHandler.post(new Runnable(){
							@Override
							public void run() {
								OnDeleteSuccess(fileId, extraData);
								hideProgressDialog();
							}
						});
					}

					@Override
					public void onFailure(final int ret, String msg) {
						mMainHandler.post(new Runnable(){
							@Override
							public void run() {
								// This error code takes the same confirmation path as onSuccess,
								// so del_success is still posted.
								if(ret==-197)//资源不存在也认为删除成功
									OnDeleteSuccess(fileId, extraData);
								else
									Unity3DCallback.deletePhoto(ErrorCode.ERROR_FAIL, fileId, extraData);
								hideProgressDialog();
							}
						});
					}
				});
				task.setAuth(sign);
				if (mFileUploadManager.sendCommand(task)) {
					Log.i("jia", "开始删除！！");
				}
				else {
					Unity3DCallback.deletePhoto(ErrorCode.ERROR_FAIL, fileId, extraData);
					hideProgressDialog();
					Log.i("jia", "开始删除失败！！");
				}
			}});
		getSignTask.execute();
	}
	
	/**
	 * Confirms a deletion with del_success; only errno 0 becomes SUCCESS, and an empty body, a
	 * JSON error or any other errno becomes ERROR_FAIL.
	 */
	public void OnDeleteSuccess(final String fileId, final String extraData)
	{
		String urlPost = new StringBuilder(String.valueOf(Config.signUrl))
		.append("del_success?")
		.append("accountid=")
		.append(mAccountId).append("&time=").append(mAccountTime)
		.append("&sign=").append(mSessionKey)
		.append("&roleid=").append(mRoleId)
		.append("&fileid=").append(fileId)			
		.toString();
		
		HttpPost httpPostTask = new HttpPost(urlPost, new OnHttpPostListener(){
			@Override
			public void onResult(String body) {
				if (body != null && !body.isEmpty()) {
					try {
						JSONObject obj = new JSONObject(body);
						// getInt throws if errno is missing or not numeric, which lands in the
						// catch below.
						int ret = obj.getInt("errno");
						if(ret==0)
							Unity3DCallback.deletePhoto(ErrorCode.SUCCESS, fileId, extraData);
						else
							Unity3DCallback.deletePhoto(ErrorCode.ERROR_FAIL, fileId, extraData);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						Unity3DCallback.deletePhoto(ErrorCode.ERROR_FAIL, fileId, extraData);
					}
				}
				else
					Unity3DCallback.deletePhoto(ErrorCode.ERROR_FAIL, fileId, extraData);
			}			
		});
		httpPostTask.execute();
	}
	
	/**
	 * Signs a stat request and runs FileStatTask; on success the file details go to Unity as a
	 * JSON string.
	 */
	public void query(final String fileId, final String extraData) {
		showProgressDialog();
		GetSignTask getSignTask = new GetSignTask(new StringBuilder(String.valueOf(Config.signUrl)).append("stat?accountid=").append(mAccountId).append("&roleid=").append(mRoleId).append("&fileid=").append(fileId).toString(), new OnGetSignListener(){
			@Override
			public void onSign(String sign, String date) {
				if (sign == null || sign.isEmpty()){
					Unity3DCallback.queryPhoto(ErrorCode.ERROR_FAIL, fileId, "", extraData);
					hideProgressDialog();
					Log.d("jia", "sign fail!");
					return;
				}
				
				FileStatTask task = new FileStatTask(fileId, mFileType, Config.bucket, new FileStatTask.IListener() {

					@Override
					public void onSuccess(final FileInfo result) {
						mMainHandler.post(new Runnable() {
							@Override
							public void run() {
								String content = "";
								try {
									String fileMd5 = result.extendInfo.get("file_md5");
		                            // Size is reported in whole kilobytes, truncated: 5000 bytes
		                            // becomes 5000/1024.0 = 4.88, then 4. A missing file_size
		                            // makes parseLong throw, which the catch below absorbs.
		                            int fileSize = (int) (Long.parseLong(result.extendInfo.get("file_size")) / 1024.0);
		                            String fileWidth = result.extendInfo.get("photo_width");
		                            String fileHeight = result.extendInfo.get("photo_height");
		                            String fileType = result.extendInfo.get("file_type");
				                            
		                            JSONObject jdata = new JSONObject();  
		    						jdata.put("md5", fileMd5);  
		    						jdata.put("size", fileSize);
		    						jdata.put("width", fileWidth);
		    						jdata.put("height", fileHeight);
		    						jdata.put("type", fileType);
		    						
		    						content = jdata.toString();
								} catch (JSONException e) {
									e.printStackTrace();
								} 
								catch (Exception e) {
									e.printStackTrace();
								}
	                           
								// Runs even after a caught exception, so Unity can get SUCCESS
								// with an empty content string.
								Unity3DCallback.queryPhoto(ErrorCode.SUCCESS, fileId, content, extraData);	
								hideProgressDialog();
							}
						});
					}

					@Override
					public void onFailure(int ret, String msg) {
						mMainHandler.post(new Runnable() {
							@Override
							public void run() {
								Unity3DCallback.queryPhoto(ErrorCode.ERROR_FAIL, fileId, "", extraData);
								hideProgressDialog();
							}
						});
					}
				});

				task.setAuth(sign);
				if (mFileUploadManager.sendCommand(task)) {
					Log.i("jia", "开始询问！！");
				}
				else {
					Unity3DCallback.queryPhoto(ErrorCode.ERROR_FAIL, fileId, "", extraData);
					hideProgressDialog();
					Log.i("jia", "开始询问失败！！");
				}
			}});
		getSignTask.execute();
	}
	
	/**
	 * Builds two downloaders, one for Config.appid_XN and one for Config.appid, each with its own
	 * persistence id, four concurrent downloads and HTTP range requests; existing instances are
	 * kept.
	 */
	public void createDownloader() {
		if (mDownloaderXN == null) {
			mDownloaderXN = new Downloader(UnityPlayer.currentActivity, String.valueOf(Config.appid_XN), persistenceId_download_XN);
			mDownloaderXN.setMaxConcurrent(4);
			mDownloaderXN.enableHTTPRange(true);
		}
		
		if (mDownloaderHeiTao == null) {
			mDownloaderHeiTao = new Downloader(UnityPlayer.currentActivity, String.valueOf(Config.appid), persistenceId_download);
			mDownloaderHeiTao.setMaxConcurrent(4);
			mDownloaderHeiTao.enableHTTPRange(true);
		}
	}
	
	public Downloader getDownloader(final String imgUrl) {
		// Picks a downloader by URL text: if Config.appid_XN is N, any URL containing "-N." goes
		// to mDownloaderXN, otherwise to mDownloaderHeiTao. Before createDownloader both are null,
		// and the result is null.
		boolean bXN = imgUrl.contains("-"+Config.appid_XN+".");
		if(bXN)
			return mDownloaderXN;
		else
			return mDownloaderHeiTao;
	}
	
	/**
	 * Registers a listener keyed by imgUrl, then starts the download on the downloader chosen from
	 * that URL; each outcome removes the entry and reports to Unity.
	 */
	public void download(final String fileId, final String imgUrl, final String extraData) {
		Log.i("jia", "准备下载: " + imgUrl);
		createDownloader();
		showProgressDialog();
		// Every terminal callback removes its URL from downloadList before posting to the main
		// thread, so cancelDownload stops finding it.
		final DownloadListener listener = new DownloadListener(){
			@Override
			public void onDownloadSucceed(final String url, final DownloadResult result) {
				Log.i("jia", "下载成功: " + result.getPath());
				// Removes by the URL the downloader passes back, which must equal the imgUrl used
				// as the key for the entry to clear.
				downloadList.remove(url);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						Unity3DCallback.downloadPhoto(ErrorCode.SUCCESS, fileId, result.getPath(), extraData);
						hideProgressDialog();
					}
				});
			}
			@Override
			public void onDownloadProgress(final String url, long totalSize, final float progress) {
				mMainHandler.post(new Runnable(){
					@Override
					public void run() {
						long nProgress = (int) (progress * 100);
						Log.i("jia", "下载进度: " + nProgress + "%");
						setProgressDialog("下载进度: " + nProgress + "%");
					}
				});
			}
			@Override
			public void onDownloadFailed(final String url,final DownloadResult result) {
				Log.i("jia", "下载失败: " + result.getErrorCode());
				downloadList.remove(url);
				mMainHandler.post(new Runnable(){
					@Override
					public void run() {
						Unity3DCallback.downloadPhoto(ErrorCode.ERROR_FAIL, fileId, "", extraData);
						hideProgressDialog();
					}
				});
			}
			@Override
			public void onDownloadCanceled(final String url) {
				Log.i("jia", "下载任务被取消");
				downloadList.remove(url);
				mMainHandler.post(new Runnable(){

					@Override
					public void run() {
						Unity3DCallback.downloadPhoto(ErrorCode.ERROR_CANCEL, fileId, "", extraData);
						hideProgressDialog();
					}
				});
			}};
			// The listener is registered before the download starts so a cancel arriving at any
			// point can find it.
			downloadList.put(imgUrl, listener);
		
			Downloader loader = getDownloader(imgUrl);
			// When no downloader exists or it refuses the URL, no callback will come, so the entry
			// is removed and ERROR_FAIL is sent here.
			if (loader == null || (! loader.download(imgUrl, listener))) {
				downloadList.remove(imgUrl);
				Unity3DCallback.downloadPhoto(ErrorCode.ERROR_FAIL, fileId, "", extraData);
				hideProgressDialog();
				Log.i("jia", "开始下载失败: " + imgUrl);
				return;
			}
			Log.i("jia", "开始下载: " + imgUrl);
	}

	/**
	 * Acts only on URLs still in downloadList; the entry itself is removed later by
	 * onDownloadCanceled.
	 */
	public void cancelDownload(final String url) {
		DownloadListener listener = downloadList.get(url);
		if (listener != null) {
			Downloader loader = getDownloader(url);
			if(loader!= null)
				loader.cancel(url, listener);
		}
	}
	
	/**
	 * Cancels everything on both downloaders and clears the map right away, rather than waiting
	 * for cancel callbacks.
	 */
	public void cancelDownloadAll() {
		if(mDownloaderXN!=null)
			mDownloaderXN.cancelAll();
		if(mDownloaderHeiTao!=null)
			mDownloaderHeiTao.cancelAll();
		downloadList.clear();
	}
	
	/**
	 * Returns false when the downloader for this URL has not been created yet.
	 */
	public boolean hasCache(final String url) {
		Downloader loader = getDownloader(url);
		if(loader == null)
			return false;
		
		return loader.hasCache(url);
	}
	
	public File getCacheFile(final String url) {
		Downloader loader = getDownloader(url);
		if(loader == null)
			return null;
		
		return loader.getCacheFile(url);
	}
	
	public void cleanCache() {
		if(mDownloaderXN!=null)
			mDownloaderXN.cleanCache();
		if(mDownloaderHeiTao!=null)
			mDownloaderHeiTao.cleanCache();
	}
	
	/**
	 * Creates the dialog once for the current Unity activity; it can't be cancelled by the user,
	 * so only code hides it.
	 */
	public void createProgressDialog() {
		if(m_pDialog==null) {
			m_pDialog = new ProgressDialog(UnityPlayer.currentActivity);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
		}
	}
	
	private void showProgressDialog() {
		if(m_pDialog!=null)
			m_pDialog.show();
	}
	
	/**
	 * hide keeps the dialog object, so the next showProgressDialog can reuse it.
	 */
	private void hideProgressDialog() {
		if(m_pDialog!=null)
			m_pDialog.hide();
	}
	
	private void setProgressDialog(final String message) {
		if(m_pDialog!=null)
			m_pDialog.setMessage(message);
	}
}
