/*
 * Keeps process-wide static settings and helpers for the Unity activity: IDs, URLs, panel and
 * service flags, and callback listeners that other code sets and reads through paired setters and
 * getters, plus storage-path and free-space queries, asset reading and copying, and a fatal-error
 * dialog. Init turns on crash reporting when its flag allows, creates the Wi-Fi manager, registers
 * the network receiver and starts the RSSI timer; Uninit only unregisters that receiver, so it
 * belongs after Init. Most helpers read UnityPlayer.currentActivity when called; Init and Uninit
 * skip their work when it is null, and some others catch the resulting exception and return a
 * default.
 */
package com.velvenia.sdo.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Common {
	/**
	 * Log tag for the storage-path messages and the platform-ID set and get messages in this
	 * class.
	 */
	public static String TAG = "XNHD";
	
	// 解压时不幸遇到超级反派“未知错误”
	public static String fatalMsg = "解压时不幸遇到超级反派“未知错误”，请您重启游戏~";
	// 确定
	public static String fatalOKMsg = "确定";
	public static CallbackListener<Integer> fatalErrorlistener;
	
	/**
	 * These start empty; each setter overwrites its value and each getter returns it unchanged,
	 * with no null or format check.
	 */
	public static String sQQAppID = "";
	public static String sWXAppID = "";
	public static String sSDKURL = "";
	private static String sPublisher = "";
	private static String sPlatformId = "";
	
	/**
	 * Panel flags default to the login panel shown and the rest off until the matching setter
	 * runs.
	 */
	public static boolean sHasLoginPanel = true;
	public static boolean sHasZonePanel = false;
	public static boolean sNeedRequestZoneState = false;
	public static boolean sHasUserRule = false;
	public static boolean sHasPayPanel = false;
  public static boolean sHasGM = false;
	/**
	 * sHasUserCentre only becomes true through SetUserCentre, which also stores the listener;
	 * nothing here resets it.
	 */
	private static boolean sHasUserCentre = false;
	private static boolean sHasAccountCenter = false;
	
	private static boolean sHasExit = false;
	
	public static CallbackListener<Integer> userCentrelistener;
	
	public static CallbackListener<Void> tryQuitGamelistener;
	
	/**
	 * Service switches: the first four default on and the rest off. Inside this class only
	 * buglySupported is read, by Init, so changing it after Init has run neither starts nor stops
	 * crash reporting.
	 */
	private static boolean buglySupported = true;
	private static boolean talkingDataSupported = true;
	private static boolean xgPushSupported = true;
	private static boolean qCloudSupported = true;

	private static boolean shareSDKSupported = false;
	//TalkingData后台设置的渠道号
	public static String TDGA_CHANNEL_ID = "";

	private static boolean facebookSupported = false;
	private static boolean facebookFriendListSupported = false;
	private static boolean supportCM = false;
	private static boolean cmCheckVersion = false;
	private static int cmVersionCode = 0;

	/**
	 * Crash reporting is set up first, and WifiUtil gets its manager before SetRssiChangedTimer
	 * runs; RegisterReceiver also caches the current IP as the baseline for later change notices.
	 */
	public static void Init() {
		Context context = UnityPlayer.currentActivity;
		if (context != null) {
			if (Common.IsSupportBugly()) {
				CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
			}
			WifiUtil.GetWifiManager(context);
			NetworkUtil.RegisterReceiver(context);
			WifiUtil.SetRssiChangedTimer();
		}
	}
	/**
	 * Unregisters the receiver that Init registered; Android throws IllegalArgumentException if it
	 * was never registered, for example when Init ran with no activity. FatalExitListener calls
	 * this before finishing the activity.
	 */
	public static void Uninit() {
		Context context = UnityPlayer.currentActivity;
		if (context != null) {
			NetworkUtil.UnregisterReceiver(context);
		}
	}
	
	/**
	 * Prefers the app's external files directory when SDCardUtil reports a card, otherwise the
	 * internal files directory, each with a hand-built fallback path. For package com.example.game
	 * with no external dir object, the fallback is the external storage root plus
	 * /Android/data/com.example.game/files. Returns an empty string when there is no activity or
	 * any step throws, so callers must check for it.
	 */
	public static String GetPersistentDataPath() {
		String path = "";
		try {
			Context context = UnityPlayer.currentActivity;
			if (context != null) {
				// /sdcard/Android/data/<package name>/files/
		        if (SDCardUtil.ExistSDCard()){
		        	File sdcarddir = context.getExternalFilesDir(null);
		        	if (sdcarddir != null) {
		        		path = sdcarddir.getAbsolutePath();
		        		Log.i(TAG, "Got sdcard path :" + path);
	        		}
	        		// 方案备用
		        	if (path == "") {
		        		File sdcarddir1 = Environment.getExternalStorageDirectory();
		        		if (sdcarddir1 != null) {
		        			path = sdcarddir1.getPath() + "/Android/data/" + context.getPackageName() + "/files";
		        			Log.i(TAG, "Using fallback sdcard path :" + path);
		        		}
		        	}
		        } else {
		        	// 内部存储的 files 目录
		        	File filesdir = context.getFilesDir();
		        	if (filesdir != null) {
		        		path = filesdir.getAbsolutePath();
		        		Log.i(TAG, "Got internal path :" + path);
		        	} else {
		        		// /data/data/<package name>/files/
		        		File filesdir1 = Environment.getDataDirectory();
		        		if (filesdir1 != null) {
		        			// Environment.getDataDirectory is /data, so for package
		        			// com.example.game this gives /data/data/com.example.game/files.
		        			path = filesdir1.getPath() + "/data/" + context.getPackageName() + "/files";
		        			Log.i(TAG, "Using fallback internal path :" + path);
		        		}
		        	}
		        }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
	
	/**
	 * Returns whatever SDCardUtil reports for the path, or -1 if building the File or the query
	 * throws; the two space queries below follow the same -1 rule.
	 */
	public static long getFreeSpace(String path) {
		long val = -1L;
		try {
			val = SDCardUtil.getFreeSize(new File(path));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}
	
	public static long getUsableSpace(String path) {
		long val = -1L;
		try {
			val = SDCardUtil.getAvailableSize(new File(path));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}
	
	public static long getTotalSpace(String path) {
		long val = -1L;
		try {
			val = SDCardUtil.getAllSize(new File(path));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}
	
	/**
	 * Formats SDCardUtil's system free size as a short human-readable string with
	 * Formatter.formatFileSize; returns an empty string if anything throws.
	 */
	public static String getSystemFreeSize() {
		String val = "";
		try {
			Context context = UnityPlayer.currentActivity;
			long freespace = SDCardUtil.getSystemFreeSize();
			val = Formatter.formatFileSize(context, freespace);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}
	
	/**
	 * 读入字节数组
	 * @param inStream
	 * @return
	 * @throws IOException
	 */
	private static byte[] readtextbytes(InputStream inStream) throws IOException {
		// 新建内存输出流，用于在原流和目标流之间中转数据
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Copies in 1024-byte chunks until read returns -1: a 2500-byte stream takes reads of
        // 1024, 1024 and 452 bytes and yields a 2500-byte array.
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inStream.read(buffer)) != -1) {
            	outputStream.write(buffer, 0, len);
            }
            // A read failure returns null instead of throwing; either way the finally block closes
            // both streams, so the caller's stream is consumed and closed, and an IOException from
            // those closes still propagates.
            return outputStream.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            outputStream.close();
            inStream.close();
        }
	}
	
	/**
	 * Reads a whole asset, addressed by its path inside the app's assets, into memory; returns
	 * null when the asset cannot be opened or read. The stream opened here is closed by
	 * readtextbytes.
	 */
	public static byte[] LoadAB(String assets) {
        byte[] data = null;
        try {
            AssetManager assetManager = UnityPlayer.currentActivity.getAssets();
            InputStream inputStream = assetManager.open(assets);
            data = readtextbytes(inputStream);
        } catch (IOException e) {
            Log.v("unity", e.getMessage());
            return null;
        }
        return data;
    }
	
	/**
	 * Copies an asset to the given file path, replacing any existing content, and returns true
	 * only if the copy and every close succeed. The parent directory must already exist; otherwise
	 * creating or opening the file throws and the result is false.
	 */
	public static boolean copyAssetsToSD(String strSrcFileName, String strOutFileName) {
		boolean ret = true;
		InputStream myInput = null;
		OutputStream myOutput = null;
		BufferedInputStream bi = null;
		BufferedOutputStream bo = null;
		try {
			AssetManager assetManager = UnityPlayer.currentActivity.getAssets();
			myInput = assetManager.open(strSrcFileName);
			
			bi = new BufferedInputStream(myInput);

			// 如果文件不存在，创建输出文件
			File dirFile = new File(strOutFileName);
			if (!dirFile.exists()) {
				dirFile.createNewFile();
			}

			// 创建输出流
			myOutput = new FileOutputStream(strOutFileName);
			bo = new BufferedOutputStream(myOutput);

			// 拷贝文件
			byte[] buf = new byte[1];

			// Reads and writes one byte per call; the buffered wrappers batch the underlying asset
			// and file I/O, and flush pushes the last buffered bytes out before the finally block
			// closes the streams.
			while (bi.read(buf) != -1) {
				bo.write(buf);
			}
			bo.flush();
		} catch (Exception e) {
			ret = false;
			e.printStackTrace();
		} finally {
			try {
				// The buffered wrappers are closed before the raw streams they wrap, which flushes
				// any pending output first; the input is closed first, so a failed flush leaves
				// no asset stream open.
				if (bi != null) bi.close();
				if (myInput != null) myInput.close();
				if (bo != null) bo.close();
				if (myOutput != null) myOutput.close();
			} catch (IOException e) {
				ret = false;
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * 设置解压异常时的提示信息及回调
	 * @param msg 解压时异常提示信息（可为null，为null则使用默认提示信息）
	 * @param ok  OK字段名（可为null，为null则使用默认提示信息）
	 * @param listener 异常后点击确认按钮后的回调
	 */
	public static void SetFatalMsg(String msg, String ok, CallbackListener<Integer> listener) {
		if (msg != null)
			Common.fatalMsg = msg;
		if (ok != null)
			Common.fatalOKMsg = ok;
		Common.fatalErrorlistener = listener;
	}
	
	/**
	 * The dialog is built on the UI thread through runOnUiThread; pressing its button runs
	 * FatalExitListener, which unregisters the receiver, finishes the activity and ends the
	 * process.
	 */
	public static void ShowFatalErrorMsg() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MiscUtil.errorExit(Common.fatalMsg, Common.fatalOKMsg, new FatalExitListener());
			}
		});
	}

	public static void SetQQAppID(String id) {
		Common.sQQAppID = id;
	}
	
	public static String GetQQAppID() {
		return Common.sQQAppID;
	}
	
	public static void SetWXAppID(String id) {
		Common.sWXAppID = id;
	}
	
	public static String GetWXAppID() {
		return Common.sWXAppID;
	}
	
	public static void SetSDKURL(String url) {
		Common.sSDKURL = url;
	}
	
	public static String GetSDKURL() {
		return Common.sSDKURL;
	}
	
	public static void SetPublisher(String publisher) {
		Common.sPublisher = publisher;
	}
	
	public static String GetPublisher() {
		return Common.sPublisher;
	}
	
	/**
	 * Both SetPlatformId and GetPlatformId log the value at error level, so every access shows in
	 * the log.
	 */
	public static void SetPlatformId(String platformId) {
    Common.sPlatformId = platformId;
		Log.e(TAG, "######Set:" + Common.sPlatformId);
	}
	
	public static String GetPlatformId() {
		Log.e(TAG, "######Get:" + Common.sPlatformId);
		return Common.sPlatformId;
	}
	
	public static void SetLoginPanel(boolean has) {
		Common.sHasLoginPanel = has;
	}
	
	public static boolean HasLoginPanel() {
		return Common.sHasLoginPanel;
	}
	
	public static void SetZonePanel(boolean has) {
		Common.sHasZonePanel = has;
	}
	
	public static boolean HasZonePanel() {
		return Common.sHasZonePanel;
	}
	
	public static void SetNeedRequestZoneState(boolean has) {
		Common.sNeedRequestZoneState = has;
	}
	
	public static boolean NeedRequestZoneState() {
		return Common.sNeedRequestZoneState;
	}
	
	public static void SetUserRule(boolean has) {
		Common.sHasUserRule = has;
	}
	
	public static boolean HasUserRule() {
		return Common.sHasUserRule;
	}
	
	public static void SetPayPanel(boolean has) {
		Common.sHasPayPanel = has;
	}
	
	public static boolean HasPayPanel() {
		return Common.sHasPayPanel;
	}

  public static void SetGM(boolean has) {
		Common.sHasGM = has;
	}
	
	public static boolean HasGM() {
		return Common.sHasGM;
	}

	/**
	 * 设置用户中心按钮功能，调用该接口后将显示该按钮，并且设置点击后的回调。
	 * @param listener 悬浮按钮的点击回调
	 */
	public static void SetUserCentre(CallbackListener<Integer> listener) {
		Common.sHasUserCentre = true;
		Common.userCentrelistener = listener;
	}
	
	public static boolean HasUserCentre() {
		return Common.sHasUserCentre;
	}
	
	/**
	 * 显示用户中心界面，效果等同点击了用户中心悬浮按钮。
	 */
	public static void ShowUserCentre() {
		// Passes 0 to the listener; without a listener the call is ignored.
		if (Common.userCentrelistener != null) {
			Common.userCentrelistener.callback(0);
		}
	}
	
	/**
	 * 设置SDK中用户中心按钮是否展示'关联渠道官方帐号'按钮
	 * @param has 是否展示（默认false）
	 */
	public static void SetAccountCenter(boolean has) {
		Common.sHasAccountCenter = has;
	}
	
	public static boolean HasAccountCenter() {
		return Common.sHasAccountCenter;
	}
	
	public static void SetExit(boolean has) {
		Common.sHasExit = has;
	}
	
	public static boolean HasExit() {
		return Common.sHasExit;
	}

	/**
	 * 设置尝试退出游戏的回调。
	 * @param listener 尝试退出游戏时的回调
	 */
	public static void SetTryQuitGame(CallbackListener<Void> listener) {
		Common.tryQuitGamelistener = listener;
	}
	
	/**
	 * 尝试退出游戏。
	 */
	public static void TryQuitGame() {
		// Does nothing unless SetTryQuitGame stored a listener; the Void callback receives null.
		if (Common.tryQuitGamelistener != null) {
			Common.tryQuitGamelistener.callback(null);
		}
	}
	
	/**
	 * Must be called before Init to take effect, because Init is the only reader of this flag
	 * here.
	 */
	public static void SupportBugly(boolean support) {
		Common.buglySupported = support;
	}
	
	public static boolean IsSupportBugly() {
		return Common.buglySupported;
	}
	
	public static void SupportTalkingData(boolean support) {
		Common.talkingDataSupported = support;
	}
	
	public static boolean IsSupportTalkingData() {
		return Common.talkingDataSupported;
	}

	public static void SupportXGPush(boolean support) {
		Common.xgPushSupported = support;
	}
	
	public static boolean IsSupportXGPush() {
		return Common.xgPushSupported;
	}

	public static void SupportQCloud(boolean support) {
		Common.qCloudSupported = support;
	}
	
	public static boolean IsSupportQCloud() {
		return Common.qCloudSupported;
	}

	public static void SupportShareSDK(boolean support) {
		Common.shareSDKSupported = support;
	}
	
	public static boolean IsSupportShareSDK() {
		return Common.shareSDKSupported;
	}

	/**
	 * 设置TalkingData后台渠道号
	 * @param channelId
	 */
	public static void SetTalkingDataChannelID(String channelId) { Common.TDGA_CHANNEL_ID = channelId; }
	public static String GetTalkingDataChannelID() { return Common.TDGA_CHANNEL_ID; }

	/**
	 * 设置SDK中是否支持Facebook
	 * @param support
	 */
	public static void SupportFacebook(boolean support) { Common.facebookSupported = support; }
	public static boolean IsSupportFacebook() { return Common.facebookSupported; }

	public static void SupportFacebookFriendList(boolean support) { Common.facebookFriendListSupported = support; }
	public static boolean IsSupportFacebookFriendList() { return Common.facebookFriendListSupported; }

	/**
	 * 设置SDK中是否支持CM
	 * @param support
	 */
	public static void SupportCM(boolean support) { Common.supportCM = support; }
	public static boolean IsCM() { return Common.supportCM; }

	public static void SupportCMCheckVersion(boolean valid) {
		Common.cmCheckVersion = valid;
	}
	public static boolean IsCheckVersion() {
		return Common.cmCheckVersion;
	}

	public static void CMVersionCode(int versionCode) {
		Common.cmVersionCode = versionCode;
	}

	/**
	 * Returns the value last passed to CMVersionCode, 0 by default.
	 */
	public static int getPubCode() {
		return Common.cmVersionCode;
	}
}
