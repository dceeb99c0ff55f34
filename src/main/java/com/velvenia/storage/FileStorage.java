/*
 * Bridges the Unity side to cloud file storage for upload, stat query, delete and download, and
 * reports results through Unity3DCallback with the caller's extraData echoed back. Upload, query
 * and delete first fetch a signature from the signing service, then run an SDK task authorised
 * with it. Upload and delete also notify the signing service through HttpPost before the final
 * Unity callback. Call setAccount first so URLs carry the account fields. Call createUploadManager
 * or createDownloader before the operations that dereference those objects.
 */
package com.velvenia.storage;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.download.Downloader;
import com.tencent.download.core.DownloadResult;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.Dentry;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.FileUploadTask;
import com.tencent.upload.task.impl.ObjectDeleteTask;
import com.tencent.upload.task.impl.ObjectStatTask;
import com.unity3d.player.UnityPlayer;
import com.velvenia.sdo.utils.ErrorCode;
import com.velvenia.sdo.utils.UUIDGenerator;
import com.velvenia.sdo.utils.Unity3DCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FileStorage {

	/**
	 * Created lazily and shared by upload, queryObject and deleteObject, none of which checks it
	 * for null.
	 */
	public UploadManager 	fileUploadMgr = null;
	public String 			persistenceId_upload = "sdofile_upload";
	public String 			persistenceId_download = "sdofile_download";
	
	/**
	 * These values are copied into sign and notification URLs as query parameters. Before
	 * setAccount they are empty strings and zero.
	 */
	public String mAccountId = "";
	public int mAccountTime = 0;
	public String mSessionKey = "";
	public String mRoleId = "";
	
	/**
	 * Posts to the main looper so that SDK callbacks reach Unity on the UI thread.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	
	
	public void createUploadManager() {
		if (fileUploadMgr == null) {
			fileUploadMgr = new UploadManager(UnityPlayer.currentActivity, String.valueOf(Config.fileAppid), Const.FileType.File, persistenceId_upload);
		}
	}
	
	public void setAccount(String accountId, int time, String sessionKey, String roleId) {
		mAccountId = accountId;
		mAccountTime = time;
		mSessionKey = sessionKey;
		mRoleId = roleId;
	}
	
	
	/**
	 * Each field keeps only the latest task of its kind, and a new call overwrites the reference.
	 */
	FileUploadTask 		fileUploadTask = null;
	ObjectStatTask 		statTask = null;
	ObjectDeleteTask 		delTask = null;
	

	/**
	 * Builds "/<type>/<date>/<uuId>". For example, fileType file_video with date "d" and uuId "u"
	 * gives "/video/d/u". An unknown type such as 7 gives "/other/d/u".
	 */
	public String GetDestPath(int fileType, String date, String uuId) {
		String fileId = "/";
		if (fileType == Config.file_video) {
			fileId += "video";
		} else if (fileType == Config.file_audio) {
			fileId += "audio";
		} else if (fileType == Config.file_photo) {
			fileId += "photo";
		} else {
			fileId += "other";
		}
		fileId += "/";
		
		fileId += date;
		fileId += "/";
		fileId += uuId;
		return fileId;
	}
	
	public void upload(final int fileType,final String filePath, final String extraData) {
		
		//前往获取签名
		GetSignTask getSignTask = new GetSignTask(Config.filesignUrl +"upload?accountid="+mAccountId+"&roleid="+mRoleId, new GetSignTask.OnGetSignListener() {
			@Override
			public void onSign(final String sign,final String date) {
				if(sign != null && !sign.isEmpty()){
					Log.i("TAG", "upload_sign获取成功！");
					Log.i("TAG", "上传日期！date:"+ date);
					
					// A fresh id per upload keeps destination paths distinct even when the same
					// local file is uploaded twice.
					String uuId = UUIDGenerator.getUUID32();
					
					final String fileId = GetDestPath(fileType, date, uuId);
					Log.i("TAG", "文件目录:" + fileId);
					
					fileUploadTask = new FileUploadTask(Config.fileBucket, filePath, fileId, "", new IUploadTaskListener() {
						@Override
						public void onUploadSucceed(FileInfo result) {
							Log.i("TAG", "上传结果: 成功——url="+result.url);
							final String fileUrl = result.url;
							// The SDK callback thread hands off to the main thread. The server
							// notification and the Unity result happen there.
							mMainHandler.post(new Runnable() {
								@Override
								public void run() {
									doUploadSuccess(fileId, fileUrl,extraData);
								}
							});
						}
						@Override
						public void onUploadStateChange(ITask.TaskState state) {
							Log.i("TAG", "上传状态: "+ state.toString());
						}
						@Override
						public void onUploadProgress(final long totalSize,final long sendSize) {
							mMainHandler.post(new Runnable() {
								@Override
								public void run() {
									// The division is done in float, so 512 of 2048 bytes gives
									// 25. The value is only logged and never sent to Unity.
									final long nProgress = (long) (sendSize * 100 / (totalSize*1.0f));
									Log.i("TAG", "上传中: "+nProgress + "%");
								}
							});
						}
						@Override
						public void onUploadFailed(final int errorCode,final String errorMsg) {
							mMainHandler.post(new Runnable() {
								@Override
								public void run() {
									Log.i("TAG", "上传结果:失败! res:" + errorCode + " msg:" + errorMsg);
									Unity3DCallback.uploadFile(ErrorCode.ERROR_FAIL, "", "",extraData);
								}
							});
						}
					});

					fileUploadTask.setAuth(sign);
					// If the manager refuses the task, failure is reported immediately with empty
					// fileId and URL.
					if (!fileUploadMgr.upload(fileUploadTask)) {	
						Unity3DCallback.uploadFile(ErrorCode.ERROR_FAIL, "", "",extraData);
					}
				}else{
					Unity3DCallback.uploadFile(ErrorCode.ERROR_FAIL, "", "",extraData);
					Log.i("TAG", "upload_sign获取失败！");
				}
			}
		});
		
		getSignTask.execute();
	}
	
	//上传成功向服务器发送通知
	public void doUploadSuccess(final String fileId, final String fileUrl,final String extraData){
		// The notification authenticates with the session key as "sign" plus time, not with the
		// upload signature. It reports the stored path and the URL returned by the SDK.
		String urlPost = Config.filesignUrl + "upload_success?"+"accountid="+mAccountId+"&time="+mAccountTime+"&sign="+mSessionKey+"&roleid=" + mRoleId +"&fileid="+fileId+"&url="+fileUrl;
		//创建post访问对象
		HttpPost httpPost = new HttpPost(urlPost, new HttpPost.OnHttpPostListener() {
			@Override
			public void onResult(String  result) {
				if(result != null && !result.isEmpty()){
					// 解析结果results
					try {						
						JSONObject json = new JSONObject(result);
						int res = json.getInt("errno");
						Log.i("TAG", "data:"+json.toString());
						
						// errno 0 reports SUCCESS and errno 3 reports ERROR_FAIL_DETECT. Any other
						// errno, a parse error or an empty response reports ERROR_FAIL. fileId and
						// URL are passed in every case.
						if(res == 0){
							//上传成功						
							Unity3DCallback.uploadFile(ErrorCode.SUCCESS, fileId, fileUrl,extraData);
						}else if(res == 3){
							//上传失败-敏感图片
							Unity3DCallback.uploadFile(ErrorCode.ERROR_FAIL_DETECT, fileId, fileUrl,extraData);
						}else{
							Unity3DCallback.uploadFile(ErrorCode.ERROR_FAIL, fileId, fileUrl,extraData);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Unity3DCallback.uploadFile(ErrorCode.ERROR_FAIL, fileId, fileUrl,extraData);
					}
				}else{
					Unity3DCallback.uploadFile(ErrorCode.ERROR_FAIL, fileId, fileUrl,extraData);
				}
			}
		});
		httpPost.execute();
	}	
	
	
	public void queryObject(final String fileId,final String extraData) {	
		//前往获取签名
		GetSignTask getSignTask = new GetSignTask(Config.filesignUrl + "stat?accountid="+mAccountId+"&roleid="+mRoleId, new GetSignTask.OnGetSignListener() {
			@Override
			public void onSign(String sign,String date) {
				if(sign != null && !sign.isEmpty()){
					
					Log.i("TAG", "stat_sign获取成功！");
					
					// Queries metadata for the path in the file bucket. Its result is reported as
					// a small JSON size object.
					statTask = new ObjectStatTask(Const.FileType.File, Config.fileBucket, fileId, 1, new ObjectStatTask.IListener() {						
						@Override
						public void onSuccess(final ObjectStatTask.CmdTaskRsp result) {
							mMainHandler.post(new Runnable() {
								@Override
								public void run() {
									Log.i("TAG", "查询结果:成功!" + result.msg);
									Dentry dentry = result.inode;
									String info = "name:" + dentry.name;
									info += " sha:" + dentry.sha;
									info += " path:" + dentry.path;
									info += " type:" + dentry.type;
									info += " accessUrl:" + dentry.accessUrl;
									info += " attribute:" + dentry.attribute;
									info += " fileSize:" + dentry.fileSize;
									info += " fileLength:" + dentry.fileLength;
									info += " createTime:" + dentry.createTime;
									info += " modifyTime:" + dentry.modifyTime;
									Log.i("TAG", "-------:query:"+info);
									
									String content ="";
									try {
										// Converts bytes to whole KiB by truncation, so 1536 bytes
										// gives 1. If building the JSON throws, content stays ""
										// but SUCCESS is still sent.
										int fileSize = (int) (dentry.fileSize/1024.0);
										JSONObject jdata = new JSONObject();
										jdata.put("size", fileSize);
										content = jdata.toString();
									} catch (JSONException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									Unity3DCallback.queryFile(ErrorCode.SUCCESS,fileId,content,extraData);
									
								}
							});
						}
						
						@Override
						public void onFailure(final int ret,final String msg) {
							Log.d("TAG", "查询结果:失败! ret:" + ret + " msg:" + msg);
							Unity3DCallback.queryFile(ErrorCode.ERROR_FAIL,fileId,"",extraData);
						}
					});
					statTask.setAuth(sign);
					// A refused command is reported as failure straight away with empty content.
					if (!fileUploadMgr.sendCommand(statTask)) {
						Unity3DCallback.queryFile(ErrorCode.ERROR_FAIL,fileId,"",extraData);
					}
				}else{
					Log.i("TAG", "stat_sign获取失败！");
					Unity3DCallback.queryFile(ErrorCode.ERROR_FAIL,fileId,"",extraData);
				}
			}
		});
		
		getSignTask.execute();
	}
	
	public void deleteObject(final String fileId,final String extraData) {
		// Unlike upload and stat, this sign URL carries time, session key and the full object
		// path. That path is prefixed by "/<appid>/<bucket>", so bucket B, appid A and fileId
		// "/photo/d/u" give fileid=/A/B/photo/d/u.
		String delUrl = Config.filesignUrl + "del?accountid="+mAccountId+"&time="+mAccountTime+"&sign="+mSessionKey+"&roleid="+mRoleId+"&fileid=/"+ Config.fileAppid +"/"+ Config.fileBucket + fileId;
		//前往获取签名
		FileDelGetSignTask getSignTask = new FileDelGetSignTask(delUrl, new FileDelGetSignTask.OnGetSignListener() {
			@Override
			public void onSign(String sign) {
				if(sign != null && !sign.isEmpty()){
					Log.i("TAG", "del_sign获取成功！");
					
					delTask = new ObjectDeleteTask(Const.FileType.File, Config.fileBucket, fileId, 1, new ObjectDeleteTask.IListener() {
						
						@Override
						public void onSuccess(final ObjectDeleteTask.CmdTaskRsp result) {
							mMainHandler.post(new Runnable() {
								@Override
								public void run() {
									Log.i("TAG", "删除结果:成功!" + result.msg);
									// The Unity side hears of success only after the server
									// acknowledges it in doDeleteSuccess.
									doDeleteSuccess(fileId, extraData);
								}
							});
						}
						
						@Override
						public void onFailure(final int ret,final String msg) {
							mMainHandler.post(new Runnable() {
								@Override
								public void run() {
									Log.i("TAG", "删除结果:失败! ret:" + ret + " msg:" + msg);
									Unity3DCallback.deleteFile(ErrorCode.ERROR_FAIL,fileId,extraData);
								}
							});
						}
					});
					
					delTask.setAuth(sign);
					if (!fileUploadMgr.sendCommand(delTask)) {
						Unity3DCallback.deleteFile(ErrorCode.ERROR_FAIL,fileId,extraData);
					}
				}else{
					Log.i("TAG", "del_sign获取失败！");
					Unity3DCallback.deleteFile(ErrorCode.ERROR_FAIL,fileId,extraData);
				}
			}
		});
		
		getSignTask.execute();
	}
	
	//删除成功向服务器发送通知
	public void doDeleteSuccess(final String fileId, final String extraData){
		// Uses the same "/<appid>/<bucket>" prefixed path as the delete sign request, so both
		// identify the object the same way.
		String urlPost = Config.filesignUrl + "del_success?"+"accountid="+mAccountId+"&time="+mAccountTime+"&sign="+mSessionKey+"&roleid="+mRoleId+"&fileid=/"+Config.fileAppid +"/"+ Config.fileBucket + fileId;
		//创建post访问对象
		HttpPost httpPostTask = new HttpPost(urlPost, new HttpPost.OnHttpPostListener() {
			@Override
			public void onResult(String  result) {
				
				if(result != null && !result.isEmpty()){
					// 解析结果results
					try {						
						JSONObject json = new JSONObject(result);
						int res = json.getInt("errno");

						// Only errno 0 counts as success. Any other value, a parse error or an
						// empty body yields ERROR_FAIL.
						if(res == 0){
							Unity3DCallback.deleteFile(ErrorCode.SUCCESS, fileId, extraData);
						}else{
							Unity3DCallback.deleteFile(ErrorCode.ERROR_FAIL, fileId, extraData);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Unity3DCallback.deleteFile(ErrorCode.ERROR_FAIL, fileId, extraData);
					}
				}else{
					Unity3DCallback.deleteFile(ErrorCode.ERROR_FAIL, fileId, extraData);
				}
			}
		});
		httpPostTask.execute();
	}
	
	
	
	Downloader mDownloader = null;
	/**
	 * Maps each download URL to its listener so cancelDownload can hand the same listener back to
	 * the downloader. Starting a second download of the same URL replaces the earlier entry.
	 */
	Map<String, Downloader.DownloadListener> downloadList = new HashMap<String, Downloader.DownloadListener>();
	
	public void createDownloader(){
		if(mDownloader == null){
			mDownloader = new Downloader(UnityPlayer.currentActivity, String.valueOf(Config.fileAppid), persistenceId_download);
			// Allows up to four transfers at once. HTTP range requests are enabled.
			mDownloader.setMaxConcurrent(4);	
			mDownloader.enableHTTPRange(true);
		}
	}
	
	public void download(final String fileId,String fileUrl, final String extraData) {
		
		if (fileUrl==null || fileUrl.isEmpty()){
			// With no URL given, one is built from bucket, appid and fileId. The map key and the
			// download target are then that derived URL.
			fileUrl = "http://"+ Config.fileBucket +"-" + Config.fileAppid +".file.myqcloud.com/"+ fileId;
		}
		Log.i("TAG", "准备下载: " + fileUrl);
		final String downloadUrl = fileUrl;
		Downloader.DownloadListener listener = new Downloader.DownloadListener() {
			@Override
			public void onDownloadSucceed(String url, final DownloadResult result) {
				Log.i("TAG", "下载成功: " + result.getPath());
				downloadList.remove(url);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The local path from the result is what Unity receives as the downloaded
						// file.
						Unity3DCallback.downloadFile(ErrorCode.SUCCESS,fileId,result.getPath(),extraData);
					}
				});
			}
			@Override
			public void onDownloadProgress(String url, long totalSize, final float progress) {
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The progress fraction is scaled and truncated, so 0.375 logs 37. It is
						// never sent to Unity.
						int nProgress = (int)(progress*100);
						Log.i("TAG", "下载中: "+nProgress + "%");
					}
				});
			}
			@Override
			public void onDownloadFailed(String url, DownloadResult result) {
				Log.i("TAG", "下载失败: " + result.getErrorCode());
				downloadList.remove(url);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Failure and cancel callbacks send empty fileId and path, so callers must
						// rely on extraData to match the request.
						Unity3DCallback.downloadFile(ErrorCode.ERROR_FAIL,"","",extraData);
					}
				});
			}
			@Override
			public void onDownloadCanceled(String url) {
				Log.i("TAG", "下载任务被取消");
				downloadList.remove(url);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						Unity3DCallback.downloadFile(ErrorCode.ERROR_CANCEL,"","",extraData);
					}
				});
			}
		};
		
		// The entry is registered before starting so it exists before any listener callback
		// removes it. A refused start removes it again and reports failure at once.
		downloadList.put(downloadUrl, listener);
		if (mDownloader.download(downloadUrl, listener)) {
			Log.i("TAG", "开始下载: " + downloadUrl);
		} else {
			downloadList.remove(downloadUrl);
			Log.i("TAG", "下载失败: " + downloadUrl);
			Unity3DCallback.downloadFile(ErrorCode.ERROR_FAIL,"","",extraData);
		}	
	}

	// 取消下载
	public void cancelDownload(String url) {
		// If the URL was never registered or the downloader is missing, this does nothing. The map
		// entry is removed later by onDownloadCanceled.
		Downloader.DownloadListener listener = downloadList.get(url);
		if (mDownloader != null && listener != null){
			mDownloader.cancel(url, listener);
		}
	}
	
	// 取消所有下载
	public void cancelDownLoadAll() {
		if (mDownloader != null){
			mDownloader.cancelAll();
		}
		// The map is cleared even when no downloader exists.
		downloadList.clear();	
	}

	public boolean hasCache(String path) {
		// Before createDownloader, this reports no cache, and getCacheFile returns null.
		if (mDownloader == null) {
			return false;
		}
		return mDownloader.hasCache(path);
	}
	
	public File getCacheFile(String path){
		if (mDownloader == null) {
			return null;
		}
		return mDownloader.getCacheFile(path);
	}
	
	public void cleanCache() {
		if (mDownloader != null) {
			mDownloader.cleanCache();
		}
	}
	
	
	/**
	 * Built once on the current Unity activity as a spinner that the user cannot cancel.
	 */
	ProgressDialog m_pDialog = null;

	public void createProgressDialog() {
		if (m_pDialog == null) {
			m_pDialog = new ProgressDialog(UnityPlayer.currentActivity);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
		}
	}
	
}
