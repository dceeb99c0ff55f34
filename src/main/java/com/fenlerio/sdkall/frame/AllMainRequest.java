/*
 * Connects a game's calls (init, login, pay, role reports, exit) to a server data layer,
 * `IGetDataImpl`, and to a target platform SDK that subclasses supply through the abstract
 * `doThird*` hooks. Init runs in this order: `init`, then `getPlatfromInfo` and
 * `iGetDataImpl.initSdk`, then the server reply in `loadData` with code 1, which stores platform
 * info and either shows the update dialog or calls `dotargetSDKInit` and then `doThirdInit`.
 * Results from the target SDK come back through `thirdSdkListener`, which updates the `isInit` and
 * `isLogin` flags and forwards status codes to the game's `SDKListener` on the UI thread. Server
 * replies arrive in `loadData` or `loadEmptyData`, keyed by request code: 1 init, 3 login info, 4
 * role report, 5 order, 6 online, 8 register. `mCtx` is cast to `Activity` throughout, so it must
 * always hold an Activity. The class also downloads and installs a newer game APK, showing a
 * progress dialog driven by a `Handler`.
 */
package com.fenlerio.sdkall.frame;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerio.sdk.inner.utils.SPUtil;
import com.fenlerio.sdkall.constants.Constants;
import com.fenlerio.sdkall.dialog.SDKDialog;
import com.fenlerio.sdkall.download.net.DownloadProgressListener;
import com.fenlerio.sdkall.download.net.FileDownloader;
import com.fenlerio.sdkall.entity.Args;
import com.fenlerio.sdkall.entity.CallbackInfo;
import com.fenlerio.sdkall.entity.ChargeData;
import com.fenlerio.sdkall.entity.ChargeResult;
import com.fenlerio.sdkall.entity.LSGameRoleInfo;
import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.entity.LSPlatform;
import com.fenlerio.sdkall.entity.PayResult;
import com.fenlerio.sdkall.entity.RegData;
import com.fenlerio.sdkall.entity.RoleInfos;
import com.fenlerio.sdkall.entity.SdkInitInfo;
import com.fenlerio.sdkall.entity.Session;
import com.fenlerio.sdkall.http.network.NetworkImpl;
import com.fenlerio.sdkall.interfaces.ISdkInterface;
import com.fenlerio.sdkall.listener.OnThirdSdkListener;
import com.fenlerio.sdkall.listener.SDKListener;
import com.fenlerio.sdkall.request.Api;
import com.fenlerio.sdkall.response.InitResponse;
import com.fenlerio.sdkall.response.PayResponse;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.response.SignInfoResponse;
import com.fenlerio.sdkall.utils.ApkDownloader;
import com.fenlerio.sdkall.utils.BeanUtils;
import com.fenlerio.sdkall.utils.BitmapCache;
import com.fenlerio.sdkall.utils.DimensionUtil;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.SDKLog;
import com.fenlerio.sdkall.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses implement the target-platform steps (init, login, logout, pay, exit, role hooks,
 * float show and hide), the SDK version name and the exit mode. This class keeps the shared state
 * and turns every outcome into a numeric status for the game listener.
 */
public abstract class AllMainRequest implements ISdkInterface {
  public static final String TAG = AllMainRequest.class.getSimpleName();
  public static String mAppid;
  /**
   * Starts empty. It is replaced by the server's platform data when the init reply has code 1, and
   * sdkDestroy sets it to null. Order requests and role reports send whatever it holds at call
   * time.
   */
  public LSPlatform mplatformInfo = new LSPlatform();
  public SdkInitInfo sdkInitInfo;
  public CallbackInfo callbackInfo = new CallbackInfo();
  /**
   * Set to true only by onInitSucces, and to false by onInitFail and sdkDestroy. When true, login
   * may proceed and a repeated init goes straight back to doThirdInit.
   */
  public boolean isInit;
  /**
   * The splash flags drive dotargetSDKInit. The third-party init waits while isshowingSplash is
   * true, and the splash dismiss listener sets isshowedSplash.
   */
  public boolean isshowedSplash;
  public boolean isshowingSplash;
  /**
   * Defaults to true, but the constructor always replaces it with the boolean manifest metadata
   * "game_splash".
   */
  public boolean isshowsplashFrist = true;
  /**
   * Set only when the init reply has code 1. In splash mode dotargetSDKInit will not start the
   * third-party init until this is true.
   */
  public boolean isGetInitSuccess;
  /**
   * Set by a successful server login (case 3) or a third-party login success. Cleared by logout
   * success, exit success and sdkDestroy. Logout and pay both require it.
   */
  public boolean isLogin;
  /**
   * Computed once from the construction-time configuration, so a later rotation does not update
   * it.
   */
  public boolean isLandScape;
  public String oaid;

  /**
   * Holds the session from the last login-info reply. It is reassigned even when the reply code is
   * not 1.
   */
  public Session msession;
  /**
   * sdk上下文
   */
  public Context mCtx;

  /**
   * Hook that runs at the start of every init call, including the short repeated-init path.
   */
  public void sdkOncreate() {
  }

  private void printSDKVersion(String sdkVersionName) {
    LogUtil.log("--------->sdk_version_name=" + sdkVersionName);
  }

  public static String douId = "";
  public static String roleTokenId = "";
  public static String loginRoleId = "";
  /**
   * Last role info passed to sdkRoleInfo. pay refuses to order without it, and requestOrderId
   * reads its server id.
   */
  public RoleInfos sdkgameinfo;

  /**
   * The game's callback, stored by init. sdkDestroy sets it to null, so any callback that arrives
   * afterwards has no listener to reach.
   */
  public SDKListener mSDKListener;

  public IGetDataImpl iGetDataImpl;
  /**
   * The order result of the current payment. It is kept for subclasses and cleared on logout
   * success and destroy.
   */
  public ChargeResult mChargeResult;

  /**
   * Used both as the download handler's failure message code and as the share failure status.
   */
  public static final int FAILURE = -1;
  /**
   * Download progress message code. It has the value 1, so `case PROCESSING` in handler is the
   * same as `case 1`.
   */
  public static final int PROCESSING = 1;
  /**
   * Loading dialog. hideDialog sets it to null, and showDialog creates a new one against the
   * current mCtx when it is null.
   */
  public SDKDialog mSdkDialog;

  // 闪屏关闭后继续初始化第三方sdk
  public DialogInterface.OnDismissListener spalshListener = new DialogInterface.OnDismissListener() {
    @Override
    public void onDismiss(DialogInterface dialog) {
      SDKLog.d("spalshListener----------onDismiss");
      isshowingSplash = false;
      isshowedSplash = true;
      if (!isshowsplashFrist) {
        return;
      }
      dotargetSDKInit();
    }
  };

  /**
   * 标准构造函数，在此方法对数据进行部分初始化
   *
   * @param mCtx
   */
  public AllMainRequest(Context mCtx) {
    // Every later runOnUiThread and dialog call casts this context to Activity, so the constructor
    // must receive an Activity.
    this.mCtx = mCtx;
    Log.e(TAG, "----------------------- AllMainRequest construtor -------------------------");
    iGetDataImpl = GetDataImpl.getInstance(mCtx);
    isLandScape = mCtx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    mSdkDialog = new SDKDialog(mCtx);
    // Calls the abstract getSDKVersionName from the constructor. Java runs the subclass
    // implementation before the subclass's own field initializers, so it must not depend on those
    // fields.
    this.printSDKVersion(getSDKVersionName());
    GetDataImpl.getInstance(mCtx).logPlatformVersion(AllMainRequest.this.getSDKVersionName());
    // Overrides the field's default of true. It decides whether init goes through the splash path.
    this.isshowsplashFrist = Utils.getbooleanMeTaData(mCtx, "game_splash");
    LogUtil.log(" mCtx 1--->>" + mCtx);
  }

  @Override
  public void init(SdkInitInfo info, SDKListener callBack) {
    // sdkOncreate runs before the isInit check, so a repeated call to init also triggers it.
    this.sdkOncreate();
    LogUtil.log(" mCtx 2--->>" + mCtx);
    // Once initialised, a repeated init only re-runs the target SDK init. The new info and
    // callBack are ignored, because they are stored only further down.
    if (isInit) {
      this.doThirdInit(thirdSdkListener);
      return;
    }
    Log.e(TAG, "----------------------- AllMainRequest init -------------------------");
    // A null callback makes init return without storing info or starting any request.
    if (callBack == null) {
      LogUtil.log("OnSDKListener is null");
      return;
    }
    this.sdkInitInfo = info;
    this.mSDKListener = callBack;
    // Offline init shows a toast and reports -11 right away, before any server request.
    if (!NetworkImpl.isNetworkConnected(mCtx)) {
      Toast.makeText(mCtx, "网络不可用", Toast.LENGTH_SHORT).show();
      callBack.onInit(-11);
      return;
    }
    LogUtil.log("isshowsplashFrist===>>" + isshowsplashFrist);
    // Both branches request platform info. The splash branch also calls showSplash the first time.
    // That call usually only shows the loading dialog, because isGetInitSuccess is still false
    // until the server reply arrives.
    if (isshowsplashFrist) {
      getPlatfromInfo(callBack);
      // On a repeat of the splash path after the splash was shown, the server request is still
      // sent, but continuation is left to the init reply and the dismiss listener.
      if (isshowedSplash) {
        LogUtil.log("============== isshowedSplash  显示过了闪屏页面=============");
        return;
      }

      LogUtil.log("============== showSplash() =============");
      this.showSplash();
    } else {
      getPlatfromInfo(callBack);
    }
  }


  /**
   * 获取平台信息
   *
   * @param onSDKListener
   */
  public void getPlatfromInfo(SDKListener onSDKListener) {// 传入初始化回调接口

    // A value of "-1" for com_sdk_version counts as not configured and aborts init with a
    // NullPointerException. The host manifest must therefore declare this key.
    String sdk_version = Utils.getNOXMeTaData(mCtx, "com_sdk_version");
    SDKLog.p("sdk_version", sdk_version);
    if ("-1".equals(sdk_version)) {
      throw new NullPointerException("未在配置文件中配置com_sdk_version");
    }

    String packageName = mCtx.getPackageName();// 包名

    LSPlatform mplatform = new LSPlatform();

    // Java string concatenation turns a null metadata result into the text "null" instead of a
    // null appKey.
    mplatform.appKey = "" + Utils.getMeTaData(mCtx, "ls_appkey");
    mplatform.appname = this.getApplicationName();// app名称
    try {
      // Both the version code and the version name come from the game's own package info. If the
      // lookup fails, both fall back to empty strings and the request still proceeds.
      mplatform.curGameVersionCode =
          String.valueOf(mCtx.getPackageManager().getPackageInfo(packageName, 0).versionCode);
      mplatform.curGameVersionName = mCtx.getPackageManager().getPackageInfo(packageName, 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      mplatform.curGameVersionCode = "";
      mplatform.curGameVersionName = "";
      e.printStackTrace();// 游戏版本号和versionName
    }
    // A final copy, so the UI-thread runnable below can capture the locally built platform info.
    final LSPlatform platformInfo = mplatform;

    // The loading dialog is shown only while the activity is not finishing. loadData or
    // loadEmptyData hide it again.
    if (!((Activity) mCtx).isFinishing()) {
      showDialog("初始化...");
    }
    SDKLog.d("begin to get PlatformInfo from SdkServe");// 获取平台信息 从 sdk 服务器
    // Second network check after the dialog was queued. On failure it hides the dialog and reports
    // -11 to the listener that was passed in.
    if (!NetworkImpl.isNetworkConnected(mCtx)) {
      SDKLog.e("No network ");
      Toast.makeText(mCtx, "无法连接网络,请检查网络情况!", Toast.LENGTH_SHORT).show();
      hideDialog();
      onSDKListener.onInit(-11);
      return;
    }
    ((Activity) mCtx).runOnUiThread(new Runnable() {

      @Override
      public void run() {
        // The init request is started from the UI thread. Its result is expected back in loadData
        // or loadEmptyData with request code 1.
        iGetDataImpl.initSdk(platformInfo);
      }
    });
  }

  /**
   * 网络请求失败
   */
  @Override
  public void loadEmptyData(int what, Response response) {
    // Failure path for a server request. It always hides the loading dialog, and shows a
    // code-and-message toast only when the message is not null.
    this.hideDialog();
    LogUtil.log("----------- AllMainRequest loadEmptyData -----------");
    LogUtil.log("loadEmptyData error code:" + response.getCode() + " | msg:" + response.getMsg() + " | what:" + what);
    if (null != response.getMsg()) {
      Toast.makeText(mCtx, response.getCode() + ", " + response.getMsg(), Toast.LENGTH_SHORT).show();
    }
    // Only requests 1, 3 and 5 produce a game callback: init gives -11, login gives the message
    // with -25, and order gives -34. A failure for 4, 6 or 8 is only logged.
    switch (what) {
      case 1:// 初始化
        mSDKListener.onInit(-11);
        break;
      case 3:// 获取登录信息
        mSDKListener.onLogin(response.getMsg(), -25);
        break;
      case 5:// 获取订单
        mSDKListener.onPay(-34);
        break;
    }
  }

  /**
   * 网络请求返回，按请求类型分别处理
   */
  @Override
  public void loadData(final int what, Response response) {
    // Successful transport path. Each case reads the reply's own code, and 1 means the server
    // accepted the request.
    LogUtil.log("----------- AllMainRequest loadData -----------");
    LogUtil.log("response code:"+response.getCode() + " | msg:"+response.getMsg()+" | what:"+what);
    switch (what) {
      case 1:// 初始化
        this.hideDialog();
        // The reply for code 1 must be an InitResponse. Any other type would throw a
        // ClassCastException at this cast.
        InitResponse initResponse = (InitResponse) response;
        LogUtil.log("------------ init 1---------------"+response.getCode());
        if (response.getCode() == 1) {
          LSPlatform platformInfo = initResponse.getData();
          // The server's platform data replaces the local copy that getPlatfromInfo sent.
          this.mplatformInfo = platformInfo;
          SDKLog.d("..."+platformInfo.toString());

          isGetInitSuccess = true;
          // `updating` is static and stays true once the update dialog has been shown. A later
          // init reply then stores the data but neither re-checks the version nor continues the
          // init.
          if (updating) {
            return;
          } else {
            // checkGameUpdate either opens the update dialog or continues straight into
            // dotargetSDKInit.
            this.checkGameUpdate(platformInfo);
          }

        } else {
          // A non-1 code reports -11 and leaves isGetInitSuccess false, so splash mode never
          // starts the third-party init.
          SDKLog.d("get PlatformInfo fail beacuse network");
          mSDKListener.onInit(-11);
          return;
        }
        break;
      case 3:// 获取登录信息
        this.hideDialog();
        // The login-info reply carries the session, and its code decides whether the game sees a
        // success.
        SignInfoResponse signInfoResponse = (SignInfoResponse) response;
        LogUtil.log("------------1---------------");
        msession = signInfoResponse.getData();
        if (null != msession) {
          // On success, callbackInfo is filled from the session with status 0 and the platform
          // user id. Timestamp and sign are written only when the session has them, otherwise
          // their previous values stay.
          if (response.getCode() == 1) {
            SDKLog.d("登录成功  获取签名信息 = " + msession.sign + " , 时间戳 = " + msession.loginTime);
            callbackInfo.desc = "登录成功";
            if (msession.loginTime != null) {
              callbackInfo.timestamp = msession.loginTime + "";
            }
            if (msession.sign != null) {
              callbackInfo.sign = msession.sign + "";
            }
            callbackInfo.statusCode = 0;
            callbackInfo.user_id = msession.platformUserId;
            LogUtil.log("------------2---------------");

            // isLogin is set before the UI callback is posted, so a pay call made from inside
            // onLogin already passes the login check.
            isLogin = true;
            ((Activity) mCtx).runOnUiThread(new Runnable() {
              @Override
              public void run() {
                LogUtil.log("------------3---------------");
                // Order on the UI thread: report the login, then show the float on the current
                // activity, then run the afterLoginSuccess hook.
                mSDKListener.onLogin(callbackInfo, 0);

                showFlaot((Activity) mCtx);
                afterLoginSuccess();

              }
            });
            System.out.println("---------------获取用户信息成功！----------------");
          } else {
            // A session with a non-1 code reports a null payload with -25 on the UI thread.
            this.hideDialog();
            ((Activity) mCtx).runOnUiThread(new Runnable() {
              @Override
              public void run() {
                LogUtil.log("------------4---------------");
                mSDKListener.onLogin(null, -25);
              }
            });
          }
        } else {
          LogUtil.log("------ msession is null ------");
          // A missing session reports -25 directly on the calling thread, not through
          // runOnUiThread.
          mSDKListener.onLogin(response.getMsg(), -25);
        }

        break;
      // Role report results. Success resets the counter to 1. Each failure increments it and
      // resubmits the stored role.
      case 4:// 角色信息上报
        if (response.getCode() == 1) {
          LogUtil.log("------------角色信息上报ok---------------");
          roleTime = 1;
        } else {
          LogUtil.log("------------角色信息上报fail---------------");
          roleTime++;
          upRoleInfo(sdkgameinfo, mplatformInfo);
          // Trace from roleTime 1: the first failure makes it 2 and resubmits, the second makes it
          // 3, and the third makes it 4, which still resubmits but also passes this check and
          // schedules a restart about 1500 ms later.
          if (roleTime>3){
            ((Activity) mCtx).runOnUiThread(new Runnable() {
              @Override
              public void run() {
                AllMainRequest.this.restartGame("信息错误，正在从新启动游戏！", 1500);
              }
            });
          }
        }
        break;

      // Online-report success also resets roleTime, which both report types share. A failure is
      // only logged, and the timer keeps running.
      case 6:// 在线上报
        if (response.getCode() == 1) {
          LogUtil.log("------------在线上报ok---------------");
          roleTime = 1;
        } else {
          LogUtil.log("------------在线上报fail---------------");
        }
        break;

      // The register report outcome (from regSuccess) is only logged. The game gets no callback.
      case 8:// 注册上报
        if (response.getCode() == 1) {
          LogUtil.log("------------ 注册上报成功 -------------");
        } else {
          LogUtil.log("------------ 注册上报失败 -------------");
        }
        break;

      // Order reply. A null payload, a non-1 code or a missing order_number each report -34.
      // Otherwise the payment goes to the target SDK.
      case 5:// 获取订单，调起支付界面
        this.hideDialog();
        PayResponse payResponse = (PayResponse) response;
        if (payResponse.getData() == null) {
          SDKLog.d("get orderId Fail");
          LogUtil.log("------------1---------------");
          mSDKListener.onPay(-34);
          return;
        } else if (response.getCode() != 1) {
          SDKLog.d("get orderId Fail");
          LogUtil.log("------------2---------------");
          LogUtil.log("pay erro msg--->>"+response.getMsg());
          mSDKListener.onPay(-34);
          return;
        }
        final ChargeResult chargeResult = payResponse.getData();
        LogUtil.log("chargeResult--->>>" + chargeResult.toString());
        if (chargeResult.order_number == null) {
          LogUtil.log("------------3---------------");
          mSDKListener.onPay(-34);
          return;
        }
        SDKLog.d("get orderId success");
        // Uses backPayInfo, the pay info stored by the latest requestOrderId. If two orders
        // overlap, both replies use the most recent one.
        showPayview(backPayInfo, chargeResult);
        break;
    }
  }

  // 登录成功后的扩展点，子类按需重写
  public void afterLoginSuccess() {

  }

  /**
   * No splash UI is built here. The call goes straight to dotargetSDKInit.
   */
  private void showSplash() {
    this.dotargetSDKInit();
  }

  /**
   * Decides whether the target SDK init can start. Without splash mode it starts at once on the
   * calling thread. In splash mode it starts on the UI thread once the server init has succeeded
   * and no splash is showing. Otherwise it shows the loading dialog and waits for the init reply
   * or the splash dismissal to call it again.
   */
  private void dotargetSDKInit() {
    LogUtil.log("isshowsplashFrist 2-->>" + isshowsplashFrist + " | isGetInitSuccess-->" + isGetInitSuccess);
    if (!isshowsplashFrist) {
      LogUtil.log("-----------------begin to init targetSdk 1----------------");
      this.hideDialog();
      doThirdInit(thirdSdkListener);
      return;
    } else {
      if (isGetInitSuccess && !isshowingSplash) {
        ((Activity) mCtx).runOnUiThread(new Runnable() {
          @Override
          public void run() {
            LogUtil.log("-----------------begin to init targetSdk 2----------------");
            AllMainRequest.this.hideDialog();
            doThirdInit(thirdSdkListener);// 在sdk初始化完成后进行初始化
          }
        });
      } else if (!isGetInitSuccess && !isshowingSplash) {
        LogUtil.log("-----------------TEXT_LOADING_INIT_BEGIN----------------");
        Constants.getInstance();
        showDialog("初始化...");
      }
    }
  }

  /**
   * 更换当前activity
   *
   * @param activity
   */
  @Override
  public void setcurrentmCtx(Activity activity) {
    // Later dialogs, toasts and casts use this activity. An existing mSdkDialog stays bound to the
    // context it was created with until hideDialog sets it to null.
    this.mCtx = activity;

  }

  /**
   * Forwards registration data to the server. The reply arrives as request code 8.
   */
  public void regSuccess(RegData regData) {
    iGetDataImpl.register2(regData);
  }

  @Override
  public void login() {
    LogUtil.log("AllMainRequest: game call sdkLogin()");
    if (!NetworkImpl.isNetworkConnected(mCtx)) {
      Toast.makeText(mCtx, "网络不可用", Toast.LENGTH_SHORT).show();
      return;
    }
    if (!isInit) {
      LogUtil.log("-------------- sdk is not init --------------" + isInit);
      mSDKListener.onLogin("登录失败", -21);
      return;
    }
    if(this.updating){
      LogUtil.log("-------------- sdk is need update --------------");
      return;
    }
    doThirdLogin(thirdSdkListener);
  }

  /**
   * 登录验证
   *
   * @param arg
   */
  public void checkTokenByServer(Args arg) {
    // Stores the arguments and shows the verification dialog. The server reply to checkToken2,
    // which also sends the current platform info, is what hides the dialog.
    this.arg = arg;
    this.showDialog("验证中...");
    iGetDataImpl.checkToken2(arg, mplatformInfo);
  }

  /**
   * 华为特殊情况：
   * 登录验证
   *
   * @param arg
   */
  public void submitHuaWeiLoginData2Server(Args arg) {
    // Same as checkTokenByServer, but it sends only the arguments through checkTokenByArgs,
    // without platform info.
    this.arg = arg;
    this.showDialog("验证中...");
    iGetDataImpl.checkTokenByArgs(arg);
  }

  /**
   * Last arguments passed to either login-verification method.
   */
  public Args arg;

  /**
   * Called from the constructor, so see the note there about subclass fields.
   */
  public abstract String getSDKVersionName();

  @Override
  public void logout() {
    // Without a login it reports -1 and never reaches the target SDK.
    Log.d(TAG, "BaseMainRequest : game call sdkLogout()");
    if (!isLogin) {// 判断当前是否登录过
      SDKLog.d("is not login");
      mSDKListener.onLogout(-1);
      return;// 如果没有登录过，就不进行注销
    }
    doThirdLogout(thirdSdkListener);

  }

  /**
   * Subclass hook that shows the floating tool. handlerToolFloat calls it on resume and after
   * payment, and loadData calls it after a server login.
   */
  public abstract void showFlaot(final Activity ac);

  public abstract void hideFlaot(final Activity ac);

  /**
   * Besides toggling the float, this replaces mCtx with the given activity. onResume and onPause
   * therefore keep mCtx pointing at the foreground activity.
   */
  public void handlerToolFloat(Activity ac, boolean isShow) {
    mCtx = ac;
    if (isShow) {
      showFlaot(ac);
    } else {
      hideFlaot(ac);
    }

  }

  /**
   * 支付
   */
  @Override
  public void pay(LSPayInfo mpayInfo) {
    // Checks run in this order: network (toast, no callback), float hidden, required fields (-31),
    // login (-33), role info (toast, no callback). Then the order is requested from the server.
    if (!NetworkImpl.isNetworkConnected(mCtx)) {
      Toast.makeText(mCtx, "网络不可用", Toast.LENGTH_LONG).show();
      return;
    }
    handlerToolFloat(((Activity) mCtx), false);
    // Role id, role name, product id, product name and money must all be non-empty. A null or ""
    // in any of them gives -31.
    if (TextUtils.isEmpty(mpayInfo.getRoleId())
        || TextUtils.isEmpty(mpayInfo.getRoleName())
        || TextUtils.isEmpty(mpayInfo.getProductId())
        || TextUtils.isEmpty(mpayInfo.getProductName())
        || TextUtils.isEmpty(mpayInfo.getMoney())) {
      Log.d("QianYou", "提交的订单参数不足 必须参数没有找到");
      SDKLog.p("payInfo  ", " " + mpayInfo.toString());
      mSDKListener.onPay(-31);// 参数不足
      return;
    }
    SDKLog.p("mCtx  ", " " + ((Activity) mCtx).getLocalClassName());
    SDKLog.p("payInfo  ", " " + mpayInfo.toString());
    if (!isLogin) {// 需先登录
      LogUtil.log("--------- no login -----------");
      mSDKListener.onPay(-33);
      return;
    }
    if (sdkgameinfo == null) {
      Toast.makeText(mCtx, "请先创建角色或者角色登录", Toast.LENGTH_SHORT).show();
      return;
    }
    LogUtil.log("--------- requestOrderId start -----------");
    requestOrderId(mpayInfo);// 请求后台获取订单号
  }

  public LSPayInfo backPayInfo;

  /**
   * 请求订单号
   *
   * @param mpayInfo
   */
  public void requestOrderId(LSPayInfo mpayInfo) {

    // Stored so the order reply in loadData case 5 can pass the same pay info on to showPayview.
    this.backPayInfo = mpayInfo;
    ChargeData data = new ChargeData();
    data.callBackInfo = mpayInfo.getCallBackStr();
    data.money = mpayInfo.getMoney();
    data.roleId = mpayInfo.getRoleId();
    // ChargeData field names differ from the pay info getters. For example getGoodAccunt fills
    // number and getProductName fills googName.
    data.number = mpayInfo.getGoodAccunt();
    data.roleName = mpayInfo.getRoleName();
    data.googName = mpayInfo.getProductName();
    data.productId = mpayInfo.getProductId();
    data.cpOrderId = mpayInfo.getCpOrderId();
    try {
      // serverId comes from the last role info. If there is none, it keeps whatever ChargeData
      // defaults to.
      if (this.sdkgameinfo != null) {
        data.serverId = this.sdkgameinfo.getServerId();
      }
    } catch (Exception e) {
      LogUtil.log("--------- pay serverid is null -----------");
      e.printStackTrace();
    }
    LogUtil.log("--------- requestOrderId 1 -----------");
    // The dialog stays up until the order reply hides it in loadData or loadEmptyData.
    showDialog("加载中...");
    SDKLog.d("begin to get orderID");
    iGetDataImpl.requestOrder(mplatformInfo, data);
  }

  public void showPayview(LSPayInfo mpayInfo, final ChargeResult chargeResult) {
    // Keeps the order for subclasses and hides the float during payment. onPaySuccess and
    // onPayFail show it again.
    mChargeResult = chargeResult;
    LogUtil.log("--------- showPayview start -----------");
    handlerToolFloat(((Activity) mCtx), false);
    doThirdPay(mpayInfo, chargeResult, thirdSdkListener);
  }

  /**
   * True means the target SDK shows its own exit UI, so sdkExit calls doThirdExit directly.
   */
  public abstract boolean isexitbyExitView();

  @Override
  public void sdkExit() {
    Log.e(TAG, "AllMainRequest : game call sdkExit()");
    // Otherwise a non-cancelable confirm dialog appears. "Yes" hands off to doThirdExit, and "No"
    // reports -37 to the game.
    if (this.isexitbyExitView()) {
      doThirdExit(thirdSdkListener);
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(mCtx, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
      builder.setMessage("您是否确定退出游戏？");
      builder.setTitle("温馨提示");
      builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          doThirdExit(thirdSdkListener);
        }
      });
      builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          mSDKListener.onExit(-37);
        }
      });
      AlertDialog dlg = builder.create();
      dlg.setCancelable(false);
      dlg.show();
    }
  }

  @Override
  public void sdkDestroy() {
    // Resets the login and init flags and releases the data layer, so a later init runs the full
    // path again. mSDKListener and mplatformInfo are set to null here.
    SDKLog.d("进行sdkDestroy");
    this.isInit = false;
    isLogin = false;
    mSDKListener = null;
    mplatformInfo = null;
    // The dialog is dismissed only if it is showing, but the field is set to null either way.
    if (mSdkDialog != null && mSdkDialog.isShowing()) {
      mSdkDialog.dismiss();
      mSdkDialog.cancel();
    }
    mSdkDialog = null;
    if (iGetDataImpl != null) {
      iGetDataImpl.release();
    }
    mChargeResult = null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
  }

  @Override
  public void onStart(Activity activity) {
  }

  @Override
  public void onResume(Activity ac) {
    // Resuming shows the float and rebinds mCtx to the resumed activity. Pausing hides it.
    LogUtil.log("BaseMainRequest:onResume()");
    handlerToolFloat(ac, true);
  }

  @Override
  public void onPause(Activity activity) {
    handlerToolFloat(activity, false);
  }

  @Override
  public void onStop(Activity activity) {
  }

  @Override
  public void onRestart(Activity activity) {
  }

  @Override
  public void onNewIntent(Activity activity, Intent intent) {
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  }

  @Override
  public void onBackPressed() {
  }

  @Override
  public void sdkRoleInfo(RoleInfos info) {
    Log.d(TAG, "AllMainRequest : game call sdkRoleInfo()");
    if (info != null) {
      SDKLog.d("roleInfo type = " + info.getInfoType());// 信息类型，0：表示创建角色时情况；1：表示点击“进入游戏”时用户信息。
      SDKLog.d("roleInfo: " + info.toString());
      sdkgameinfo = info;
      if (info.getInfoType() == 0) {
        // 创建角色信息
        Api.ROLE_INFO = "Sdk/Install/player";
        // Role report replies arrive as request code 4, and their failure count decides whether
        // the game restarts.
        upRoleInfo(info, mplatformInfo);

        doThirdNewRole(info);


      } else if (info.getInfoType() == 1) {
        Api.ROLE_INFO = "Sdk/Login/player";
        upRoleInfo(info, mplatformInfo);

        doThirdSaveRole(info);

        onlineTime(info, mplatformInfo);

      }
      // For any non-null info, the role name, server name and level are saved under the
      // "phoneList" preferences.
      SPUtil mySaves = new SPUtil(mCtx, "phoneList");
      mySaves.putString("roleName", info.getRoleName());
      mySaves.putString("roleServer", info.getServerName());
      mySaves.putString("roleLevel", info.getRoleLevel());
    } else {
      Log.d(TAG, "AllMainRequest :roleInfo为空");
    }
  }
  /**
   * Hooks for forwarding role events to the target SDK: NewRole for type 0 and SaveRole for type
   * 1.
   */
  public abstract void doThirdNewRole(RoleInfos info);
  public abstract void doThirdSaveRole(RoleInfos info);
  // 角色信息上报
  public int roleTime = 1;
  /**
   * Builds the report from the role. An empty role name falls back to the role id, so id "1001"
   * with name "" is sent as name "1001".
   */
  private void upRoleInfo(RoleInfos roleInfo,LSPlatform platformInfo){
    LSGameRoleInfo info = new LSGameRoleInfo();
    info.roleId = roleInfo.getRoleId();
    if (TextUtils.isEmpty(roleInfo.getRoleName())){
      info.roleName = roleInfo.getRoleId();
    }else {
      info.roleName = roleInfo.getRoleName();
    }
    info.roleLevel = roleInfo.getRoleLevel();
    info.serverId = roleInfo.getServerId();
    info.serverName = roleInfo.getServerName();
    info.infoType = roleInfo.getInfoType();
    info.createRoleTime = roleInfo.getCreateRoleTime();
    iGetDataImpl.submitRoleInfo2(info,platformInfo);
  }
  // 在线上报
  private void online(RoleInfos roleInfo,LSPlatform platformInfo){
    // Same field mapping as upRoleInfo, including the role-id fallback for an empty name, but sent
    // as an online report that returns as request code 6.
    LSGameRoleInfo info = new LSGameRoleInfo();
    info.roleId = roleInfo.getRoleId();
    if (TextUtils.isEmpty(roleInfo.getRoleName())) {
      info.roleName = roleInfo.getRoleId();
    } else {
      info.roleName = roleInfo.getRoleName();
    }
    info.roleLevel = roleInfo.getRoleLevel();
    info.serverId = roleInfo.getServerId();
    info.serverName = roleInfo.getServerName();
    info.infoType = roleInfo.getInfoType();
    info.createRoleTime = roleInfo.getCreateRoleTime();
    iGetDataImpl.submitOnline2(info,platformInfo);
  }
  // 在线上报定时器
  public Timer timer;
  /**
   * Cancels any earlier timer first, so only one schedule runs. The first report fires after 5000
   * ms and then every 5 * 60 * 1000 = 300000 ms on the Timer thread, reusing the role and platform
   * objects captured here.
   */
  private void onlineTime(final RoleInfos roleInfo, final LSPlatform platformInfo){
    if (timer != null) {
      timer.cancel();
    }
    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        LogUtil.log("onlineTime");
        online(roleInfo, platformInfo);
      }
    }, 5000, 5 * 60 * 1000);
  }

  /**
   * Passes the payment result to the data layer, which saves the charge record on the server.
   */
  public void saveChargeData2Sever(PayResult mpayResult) {
    iGetDataImpl.handlePayResult(mpayResult);// 保存充值记录
  }


  /**
   * Returns the app label from the package manager for the game's own package. getPlatfromInfo and
   * onLoginSuccess use it as appname.
   */
  public String getApplicationName() {
    PackageManager packageManager = null;
    ApplicationInfo applicationInfo = null;
    try {
      packageManager = mCtx.getPackageManager();
      applicationInfo = packageManager.getApplicationInfo(mCtx.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      applicationInfo = null;
    }
    return (String) packageManager.getApplicationLabel(applicationInfo);
  }

  public LSPlatform getplatformInfo() {
    return mplatformInfo;
  }

  public void setPlatformInfo(LSPlatform mplatformInfo) {
    this.mplatformInfo = mplatformInfo;
  }

  public Session getSession() {
    return msession;
  }

  public boolean isLogin() {
    return isLogin;
  }

  public void setLogin(boolean isLogin) {
    this.isLogin = isLogin;
  }

  /**
   * restartGame and onSelfPlatformLoginSuccess use it to fire the logout-success path.
   */
  public OnThirdSdkListener getTargetsdkListener() {
    return thirdSdkListener;
  }

  @Override
  public String getGameAppId() {
    // Reads the game id from the manifest metadata key "ls_game_id".
    return Utils.getMeTaData(mCtx, "ls_game_id");
  }

  public SDKListener getmSdkListener() {
    return mSDKListener;
  }

  public RoleInfos getGameRoleInfo() {
    return sdkgameinfo;
  }

  /**
   * Always posts to the UI thread. It creates a new dialog if the last one was cleared, and skips
   * showing it while the activity is finishing.
   */
  public void showDialog(final String msg) {
    ((Activity) mCtx).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mSdkDialog == null) {
          mSdkDialog = new SDKDialog(mCtx);
        }
        if (!((Activity) mCtx).isFinishing()) {
          mSdkDialog.showMessage(msg);
        }
      }
    });
  }

  /**
   * Setting the field to null after dismissing means the next showDialog builds a new dialog
   * against the current mCtx.
   */
  public void hideDialog() {
    ((Activity) mCtx).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mSdkDialog != null && mSdkDialog.isShowing()) {
          mSdkDialog.dismiss();
          mSdkDialog.cancel();
          mSdkDialog = null;
        }
      }
    });
  }

  /**
   * Abstract getter for the id of the target platform. The subclass supplies it.
   */
  public abstract String getTargetPlatgormId();

  /**
   * Every call in this class passes thirdSdkListener to these hooks. Results reported to it reach
   * the game through mSDKListener.
   */
  public abstract void doThirdInit(OnThirdSdkListener onThirdSdkListener);

  public abstract void doThirdLogin(OnThirdSdkListener onThirdSdkListener);

  public abstract void doThirdLogout(OnThirdSdkListener onThirdSdkListener);

  public abstract void doThirdPay(LSPayInfo mpayInfo, ChargeResult result, OnThirdSdkListener onThirdSdkListener);

  public abstract void doThirdExit(OnThirdSdkListener onThirdSdkListener);

  // ---------------回调
  public OnThirdSdkListener thirdSdkListener = new OnThirdSdkListener() {

    // Marks the SDK as initialised immediately, then reports 0 to the game on the UI thread.
    @Override
    public void onInitSucces() {
      LogUtil.log("---------------Targetsdk init Success---------------");
      System.out.println("---------------初始化成功 ----------------");
      isInit = true;
      ((Activity) mCtx).runOnUiThread(new Runnable() {// 初始化之后在主线程上进行回调
            @Override
            public void run() {
              mSDKListener.onInit(0);
              System.out.println("---------------初始化成功 2----------------");
            }
          }
      );
    }

    @Override
    public void onInitFail(String desc, final int statuCode) {
      SDKLog.d("Targetsdk init Fail");
      System.out.println("---------------初始化失败----------------");
      isInit = false;
      // A failure code of 1 is rejected with an IllegalArgumentException before any callback, so
      // failure reports must use another value. The same rule applies to login failures.
      if (statuCode == 1) {
        throw new IllegalArgumentException("失败状态码不符合");
      }
      ((Activity) mCtx).runOnUiThread(new Runnable() {// 初始化之后在主线程上进行回调
            @Override
            public void run() {
              mSDKListener.onInit(statuCode);
              System.out.println("---------------初始化失败 2----------------");
            }
          }
      );
    }

    @Override
    public void onLoginSuccess(final CallbackInfo loginInfo) {

      System.out.println("---------------登录成功----------------");

      SDKLog.d("login targetsdk success ");
      ((Activity) mCtx).runOnUiThread(new Runnable() {// 在主线程中回调
            @Override
            public void run() {
              if (loginInfo != null) {
                if (loginInfo.platform_id == null || "".equals(loginInfo.platform_id)) {
                  mSDKListener.onLogin("platformId is null", -24);
                  return;
                }
                isLogin = true;
                mplatformInfo.appname = getApplicationName();
                mplatformInfo.platformUserId = loginInfo.user_id;
                mplatformInfo.platformUsername = loginInfo.platformUsername;
                // callbackInfo is replaced by the third-party object instead of being filled in
                // the way the server login path does it.
                callbackInfo = loginInfo;
                System.out.println("---------------登录成功 2----------------");
                mSDKListener.onLogin(callbackInfo, 0);
              } else
                mSDKListener.onLogin("logincall is null", -23);
            }

          }
      );
    }

    @Override
    public void onLoginFail(final String desc, final int statuCode) {
      System.out.println("---------------登录失败----------------");
      // Same rule as onInitFail: a code of 1 throws instead of being passed on to the game.
      if (statuCode == 1) {
        throw new IllegalArgumentException("失败状态码不符合");
      }
      ((Activity) mCtx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              mSDKListener.onLogin(desc, statuCode);
              System.out.println("---------------登录失败 2----------------");
            }
          }
      );
    }

    @Override
    public void onLogoutSuccess() {
      SDKLog.d("logout success--->");
      // isLogin is cleared before the callback is posted. The pending charge result is cleared on
      // the UI thread just before onLogout(0).
      isLogin = false;
      ((Activity) mCtx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              mChargeResult = null;
              mSDKListener.onLogout(0);
              System.out.println("---------------注销成功----------------");
            }
          }
      );
    }

    @Override
    public void onLogoutFail(String desc, final int statuCode) {
      SDKLog.d("logout fail--->");
      ((Activity) mCtx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              mSDKListener.onLogout(statuCode);
              System.out.println("---------------失败----------------");
            }
          }
      );
    }


    @Override
    public void onExitSuccess() {
      SDKLog.d("退出sdk成功");
      isLogin = false;
      ((Activity) mCtx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              mSDKListener.onExit(0);
              System.out.println("---------------退出成功----------------");
            }
          }
      );
    }

    @Override
    public void onExitFail(String desc, final int statuCode) {
      SDKLog.d("並未退出SDK-----");
      ((Activity) mCtx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              mSDKListener.onExit(statuCode);
              System.out.println("---------------退出失败----------------");
            }
          }
      );
    }

    @Override
    public void onPaySuccess(String orderID) {// 支付成功
      ((Activity) mCtx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              mSDKListener.onPay(0);
              System.out.println("---------------支付成功----------------");
            }
          }
      );
      handlerToolFloat((Activity) mCtx, true);
    }

    @Override
    public void onPayFail(String orderID, final int statusCode) {// 支付失败或者错误
      SDKLog.d("pay fial by targetSDk: statusCode =" + statusCode);
      ((Activity) mCtx).runOnUiThread(new Runnable() {
        public void run() {
          mSDKListener.onPay(statusCode);
        }
      });
      handlerToolFloat((Activity) mCtx, true);
    }

    @Override
    public void onSelfPlatformLoginSuccess(Session session, LSPlatform platformInfo) {
      ((Activity) mCtx).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          getTargetsdkListener().onLogoutSuccess();
        }
      });
    }

    @Override
    public void onShareSuccess() {
      ((Activity) mCtx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              mSDKListener.onShare(0);
              System.out.println("---------------Facebook分享成功----------------");
            }
          }
      );
    }

    @Override
    public void onShareFail() {
      ((Activity) mCtx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              mSDKListener.onShare(FAILURE);
              System.out.println("---------------Facebook分享失败----------------");
            }
          }
      );
    }

  };

  // 重启游戏
  public void restartGame(final String toastStr, int time) {
    // A time of 0 falls back to 1500 ms. The logout callback fires first, then a toast appears
    // unless the text is empty.
    if (time == 0)
      time = 1500;
    getTargetsdkListener().onLogoutSuccess();// 回调注销
    ((Activity) mCtx).runOnUiThread(new Runnable() {
      public void run() {
        if (!toastStr.equals("")) {
          Toast.makeText(mCtx, toastStr, Toast.LENGTH_SHORT).show();
        }
      }
    });
    // `new Handler()` binds to the calling thread's Looper, so restartGame must run on a Looper
    // thread. Both callers here invoke it from UI-thread code.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        Intent localIntent = mCtx.getPackageManager().getLaunchIntentForPackage(mCtx.getPackageName());
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(mCtx, mPendingIntentId, localIntent,
            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) mCtx.getSystemService(Context.ALARM_SERVICE);
        // After the delay, an alarm relaunches the launch activity 1500 ms later and the process
        // exits. With time 1500, exit happens at about 1.5 s and relaunch at about 3 s after the
        // call.
        mgr.set(AlarmManager.RTC,
            System.currentTimeMillis() + 1500, mPendingIntent);
        System.exit(0);
      }
    }, time);
  }

  /**
   * 获取pk version
   *
   * @return version
   */
  public int getVersion() {
    // Parses the manifest metadata "pk_version". A missing or non-numeric value, or any other
    // exception, leaves the local version at 0.
    int version = 0;
    try {
      version = Integer.parseInt(Utils.getMeTaData(mCtx, "pk_version"));
      LogUtil.log("version ======================>>>>>>"+version);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return version;
  }


  /**
   * Static, so it is shared by every instance. It becomes true when the update dialog is shown,
   * and while true login returns silently.
   */
  public static boolean updating = false;
  /**
   * 检测版本更新
   */
  public void checkGameUpdate(LSPlatform platformInfo) {

    LogUtil.log("BaseMainRequest:checkGameUpdate()");

    int version = getVersion();
    int sVersion = 0;

    try {
      if(platformInfo.versionCode != null && !platformInfo.versionCode.equals("")){
        sVersion = Integer.parseInt(platformInfo.versionCode);
        LogUtil.log("sVersion::"+platformInfo.versionCode);
      }else{
        LogUtil.log("------------- sVersion is null --------------");
      }
    } catch (Exception e) {
      LogUtil.log("------ get server version fail --->>"+e.toString());
      e.printStackTrace();
    }

    LogUtil.log(" ---->>version:"+version+"  sVersion:"+sVersion);

    // `|` is a non-short-circuit OR, so both comparisons are evaluated. For booleans the result is
    // the same as with `||`.
    if (sVersion == 0 | sVersion <= version) {
      LogUtil.log("------------ don't need update do dotargetSDKInit() ------------");
      dotargetSDKInit();
    } else {
      LogUtil.log("-------------- game need update, show update dialog --------------");
      updating = true;
      showDlgGameUpdate(platformInfo);
    }
  }


  /**
   * 游戏内更新提示框
   */
  public void showDlgGameUpdate(LSPlatform platformInfo) {
    // The dialog is non-cancelable, so the player must choose either update or exit. updating
    // stays true in both cases.
    final Dialog dlg = new Dialog(mCtx);
    dlg.setCancelable(false);
    // The download URL is captured before the layout is built, so the click handler uses the
    // platform info as it was at this moment.
    final String url = platformInfo.updateUri;
    /*******************************布局文件***********************************/
    LinearLayout wholeLayout = new LinearLayout(mCtx);
    wholeLayout.setOrientation(LinearLayout.VERTICAL);
    /*
     * 标题
     */
    LinearLayout.LayoutParams llpTvTilte =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(mCtx, 35));
    TextView tvTitle = new TextView(mCtx);
    tvTitle.setText("更新提示");
    tvTitle.setGravity(Gravity.CENTER);
    tvTitle.setTextSize(14);
    tvTitle.setBackgroundColor(Color.parseColor("#03A9F4"));
    tvTitle.setTextColor(Color.WHITE);
    tvTitle.setLayoutParams(llpTvTilte);
    wholeLayout.addView(tvTitle);

    /*
     * 内容
     */
    LinearLayout.LayoutParams llpScrollView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
    // Height 0 with weight 1 lets the scroll view take all vertical space left after the title,
    // the line and the buttons.
    ScrollView scrollViewContent = new ScrollView(mCtx);
    scrollViewContent.setLayoutParams(llpScrollView);
    scrollViewContent.setBackgroundColor(Color.WHITE);

    LinearLayout contentLayout = new LinearLayout(mCtx);
    contentLayout.setBackgroundColor(Color.WHITE);

    LinearLayout.LayoutParams llpTextvParams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    llpTextvParams.setMargins(20, 10, 20, 5);
    TextView tvContent = new TextView(mCtx);
    tvContent.setLayoutParams(llpTextvParams);
    tvContent.setBackgroundColor(Color.WHITE);
    tvContent.setText("游戏有新版本推出，请更新再玩！");
    tvContent.setTextColor(Color.parseColor("#212121"));
    contentLayout.addView(tvContent);
    scrollViewContent.addView(contentLayout);
    wholeLayout.addView(scrollViewContent);

    /*
     * 分隔line
     */
    LinearLayout line = new LinearLayout(mCtx);
    line.setBackgroundColor(Color.parseColor("#03A9F4"));
    LinearLayout.LayoutParams llpLine =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
    line.setLayoutParams(llpLine);
    wholeLayout.addView(line);

    /*
     * 按钮
     */

    LinearLayout layoutButtons = new LinearLayout(mCtx);
    LinearLayout.LayoutParams llpBtns =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(mCtx, 40));
    layoutButtons.setLayoutParams(llpBtns);
    layoutButtons.setBackgroundColor(Color.WHITE);
    layoutButtons.setOrientation(LinearLayout.HORIZONTAL);

    // Width 0 with weight 1.0 on both buttons splits the button row into equal halves.
    LinearLayout.LayoutParams llpBtn =
        new LinearLayout.LayoutParams(0, DimensionUtil.dip2px(mCtx, 40), 1.0f);

    TextView btnLeft = new TextView(mCtx);
    btnLeft.setClickable(true);
    btnLeft.setLayoutParams(llpBtn);
    btnLeft.setTextSize(12);
    btnLeft.setTextColor(Color.parseColor("#03A9F4"));
    btnLeft.setBackgroundDrawable(
        BitmapCache.getStateCornerListDrawable(mCtx, Color.parseColor("#d5d5d5"), Color.WHITE, 0));
    btnLeft.setGravity(Gravity.CENTER);
    layoutButtons.addView(btnLeft);

    TextView btnRight = new TextView(mCtx);
    btnRight.setClickable(true);
    btnRight.setText("立即更新");
    btnRight.setTextColor(Color.parseColor("#03A9F4"));
    btnRight.setLayoutParams(llpBtn);
    btnRight.setGravity(Gravity.CENTER);
    btnRight.setTextSize(12);
    btnRight.setBackgroundDrawable(
        BitmapCache.getStateCornerListDrawable(mCtx, Color.parseColor("#d5d5d5"), Color.WHITE, 0));

    // The row is attached before the right button is added. The left button was added earlier, so
    // it stays on the left.
    wholeLayout.addView(layoutButtons);
    layoutButtons.addView(btnRight);
    btnRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dlg.dismiss();
        downloadAndInstallNewGameApk(url);
        LogUtil.log("download url---->>>" + url);
      }
    });
    btnLeft.setText("退出游戏");
    btnLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dlg.dismiss();
        // 执行退出游戏动作
        doThirdExit(thirdSdkListener);
      }
    });

    /*******************************结束添加布局***********************************/

    dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Requests a fullscreen window on KITKAT and later so the system bars stay hidden while the
    // dialog is up.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    dlg.setContentView(wholeLayout);

    Window dialogWindow = dlg.getWindow();
    dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialogWindow.setGravity(Gravity.CENTER);
    WindowManager windowManager = ((Activity) mCtx).getWindowManager();
    Display display = windowManager.getDefaultDisplay();
    WindowManager.LayoutParams params = dialogWindow.getAttributes();
    // The dialog takes half the display height and 40% of its width. A 1920 by 1080 display gives
    // a height of 540 and a width of 768.
    params.height = (int) (display.getHeight() * 0.5);
    params.width = (int) (display.getWidth() * 0.4);
    dialogWindow.setAttributes(params);
    dlg.show();
  }


  /**
   * 启动安装服务
   */
  private void openApkFile(File file) {
    // Opens the system installer through a FileProvider URI. The manifest must declare a provider
    // with the authority packageName + ".fileprovider" that covers the file's directory.
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.setDataAndType(FileProvider.getUriForFile(mCtx, mCtx.getPackageName() + ".fileprovider", file),
        "application/vnd.android.package-archive");
    mCtx.startActivity(intent);
  }

  /**
   * apk 下载部分
   */

  public FileDownloader loader;
  /**
   * Shared by both download paths. Each download start replaces it, and the download handlers
   * update it.
   */
  public MyProgressDialog downloadProgressDialog;
  public ApkDownloader httpDownloader;

  /**
   * Progress dialog built in code. totalSize holds bytes and totalMegabytes holds the whole number
   * of MB.
   */
  class MyProgressDialog extends Dialog {
    public int totalSize = 0;
    public int totalMegabytes = 0;
    public ProgressBar progressBar;
    public TextView percentText;
    public TextView sizeText;

    public MyProgressDialog(Context context) {
      super(context);

      /*******************************布局文件***********************************/
      LinearLayout wholeLayout = new LinearLayout(mCtx);
      wholeLayout.setOrientation(LinearLayout.VERTICAL);
      /*
       * 标题
       */
      LinearLayout.LayoutParams llpTvTilte =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(mCtx, 35));
      TextView tvTitle = new TextView(mCtx);
      tvTitle.setText("正在下载");
      tvTitle.setGravity(Gravity.CENTER);
      tvTitle.setTextSize(14);
      tvTitle.setBackgroundColor(Color.parseColor("#03A9F4"));
      tvTitle.setTextColor(Color.WHITE);
      tvTitle.setLayoutParams(llpTvTilte);
      wholeLayout.addView(tvTitle);

      /*
       * 内容
       */
      LinearLayout.LayoutParams llpMainContent =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);

      LinearLayout mainContent = new LinearLayout(mCtx);
      mainContent.setOrientation(LinearLayout.VERTICAL);
      mainContent.setLayoutParams(llpMainContent);
      mainContent.setBackgroundColor(Color.WHITE);

      /*
       * 进度条
       */
      LinearLayout.LayoutParams llpProgressBar =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2.0f);
      llpProgressBar.setMargins(25, 50, 50, 25);

      progressBar = new ProgressBar(mCtx);
      progressBar.setLayoutParams(llpProgressBar);
      // Sets ProgressBar's field mOnlyIndeterminate to false through BeanUtils, so that the
      // setIndeterminate(false) call below can switch the bar into determinate mode.
      BeanUtils.setFieldValue(progressBar, "mOnlyIndeterminate", new Boolean(false));
      progressBar.setIndeterminate(false);
      progressBar.setProgressDrawable(
          mCtx.getResources().getDrawable(android.R.drawable.progress_horizontal));
      progressBar.setIndeterminateDrawable(
          mCtx.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
      progressBar.setMinimumHeight(15);
      // totalSize is still 0 here. updateProgress sets the real maximum on every update.
      progressBar.setMax(totalSize);
      mainContent.addView(progressBar);
      /*
       * 进度显示框
       */
      LinearLayout.LayoutParams llpLayoutInfo =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 3.0f);
      LinearLayout layoutInfo = new LinearLayout(mCtx);
      layoutInfo.setLayoutParams(llpLayoutInfo);
      layoutInfo.setOrientation(LinearLayout.HORIZONTAL);

      // Percent and size texts share the row equally, each with a fixed height of 50 pixels.
      LinearLayout.LayoutParams llpTvPercent = new LinearLayout.LayoutParams(0, 50, 1);
      LinearLayout.LayoutParams llpTvProgress = new LinearLayout.LayoutParams(0, 50, 1);
      percentText = new TextView(mCtx);
      percentText.setLayoutParams(llpTvPercent);
      percentText.setTextColor(Color.parseColor("#212121"));
      percentText.setGravity(Gravity.CENTER_VERTICAL);
      percentText.setText("    0%");

      sizeText = new TextView(mCtx);
      sizeText.setLayoutParams(llpTvProgress);
      sizeText.setTextColor(Color.parseColor("#212121"));
      sizeText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      sizeText.setText("已下载0M");

      layoutInfo.addView(percentText);
      layoutInfo.addView(sizeText);

      mainContent.addView(layoutInfo);
      wholeLayout.addView(mainContent);

      /*******************************结束添加布局***********************************/

      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }

      this.setContentView(wholeLayout);
      Window dialogWindow = this.getWindow();
      dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialogWindow.setGravity(Gravity.CENTER);
      WindowManager windowManager = ((Activity) mCtx).getWindowManager();
      Display display = windowManager.getDefaultDisplay();
      WindowManager.LayoutParams params = dialogWindow.getAttributes();
      // The progress dialog takes 40% of the display height and 60% of its width.
      params.height = (int) (display.getHeight() * 0.4);
      params.width = (int) (display.getWidth() * 0.6);
      dialogWindow.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
    }

    /**
     * Integer division truncates. 15,000,000 bytes gives 14 MB, because 15000000 / 1048576 is
     * about 14.3.
     */
    public void setTotalSize(int totalSize) {
      this.totalSize = totalSize;
      totalMegabytes = totalSize / (1024 * 1024);
    }

    // 更新进度
    public void updateProgress(int progress) {
      // With totalSize 20,971,520 and progress 5,242,880, the percent shows 25.00% and the size
      // text shows 5 of 20 MB. The percent is skipped when the total is 0.
      progressBar.setMax(totalSize);
      progressBar.setProgress(progress);
      if (totalSize != 0) {
        percentText.setText("    " + String.format("%.2f", progress * 1.0 / totalSize * 1.0 * 100) + "%");
      }
      sizeText.setText(
          "已下载" + String.valueOf(progress / (1024 * 1024)) + "M/总大小" + String.valueOf(totalMegabytes) + "M    ");
    }

    // 获取当前进度
    public float getProgress() {
      // Returns the bar's integer values as floats, which UIHandler compares to detect completion.
      return progressBar.getProgress();
    }

    public float getMax() {
      return progressBar.getMax();
    }
  }

  /**
   * 从服务器下载新的游戏apk
   */
  public void downloadAndInstallNewGameApk(final String url) {
    // The progress dialog is shown before the worker thread starts. The downloader reports through
    // DownloadFileMessager, and therefore through handler.
    final DownloadFileMessager downloadFileMessager = new DownloadFileMessager();
    downloadProgressDialog = new MyProgressDialog(mCtx);
    downloadProgressDialog.setCancelable(false);
    downloadProgressDialog.show();

    new Thread() {
      public void run() {
        // Assigned on the worker thread. handler reads it when the download completes to find the
        // file to install.
        httpDownloader = new ApkDownloader(downloadFileMessager);
        // Saves under "qyapp/" with a name made from the platform id and the current time in
        // seconds. Platform id 7 at second 1000 gives "game_7_update1000.apk".
        int result = httpDownloader.download(mCtx, url, "qyapp/",
            "game_" + getplatformInfo().platformId + "_update" + String.valueOf(
                System.currentTimeMillis() / 1000) + ".apk");
        // 0 means the download connected and started, and 1 is ignored. Any other result opens a
        // non-cancelable dialog offering to restart or exit the game.
        if (result == 0) {
          LogUtil.log("成功连接服务器，开始下载新的apk");
        } else if (result != 1) {
          ((Activity) mCtx).runOnUiThread(new Runnable() {

            @Override
            public void run() {

              AlertDialog.Builder builder = new AlertDialog.Builder(mCtx, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
              builder.setMessage("下载游戏更新失败");
              builder.setTitle("提示");
              builder.setPositiveButton("重启游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  restartGame("正在重启", 1000);
                }
              });
              builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  doThirdExit(thirdSdkListener);
                }
              });
              AlertDialog dlg = builder.create();
              dlg.setCancelable(false);
              dlg.show();

            }
          });
        }

      }
    }.start();
  }

  /**
   * Apk下载消息类
   */
  public class DownloadFileMessager {
    /**
     * Only what and arg1 are set, so handler receives the size or progress in arg1.
     */
    public void sendMessage(int what, int arg1) {
      Message message = new Message();
      message.what = what;
      message.arg1 = arg1;
      handler.sendMessage(message);
    }
  }

  /**
   * Created when the instance is built, so it runs on the constructing thread's Looper. Code 0
   * sets the total size, PROCESSING (1) updates progress, 2 dismisses and installs, and FAILURE
   * (-1) shows the "error" string from the message data.
   */
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Messages are skipped while the handler's thread is interrupted, but super.handleMessage
      // still runs.
      if (!Thread.currentThread().isInterrupted()) {
        switch (msg.what) {
          case 0: // 返回从服务器获得新apk文件的总大小
            downloadProgressDialog.setTotalSize(msg.arg1);
            break;
          case 2: // 完成，启动安装
            downloadProgressDialog.dismiss();
            openApkFile(httpDownloader.getDownloadedFile());
            break;
          case PROCESSING:
            downloadProgressDialog.updateProgress(msg.arg1);
            break;
          case FAILURE:// 错误，比如网络断开，服务器有问题等情况。
            Bundle data = msg.getData(); // 获取消息内容
            String error = data.getString("error");
            Toast.makeText(mCtx, error, Toast.LENGTH_SHORT).show();
            break;
        }
      }
      super.handleMessage(msg);
    }
  };



  /*******************************以下是下载的***************************************/

  public DownloadTask task;

  /**
   * apk下载封装
   */
  private final class DownloadTask implements Runnable {
    /**
     * A download job for FileDownloader that runs on its own thread. It stores the URL and the
     * target directory.
     */
    public String downloadPath;
    public File saveDir;

    public DownloadTask(String downloadPath, File saveDir) {
      this.downloadPath = downloadPath;
      this.saveDir = saveDir;
    }

    // 退出下载
    public void cancel() {
      // Stops the FileDownloader if one was created. It does nothing before run has created it.
      if (loader != null) {
        loader.stop();
      }
    }

    @Override
    public void run() {
      try {
        // FileDownloader is created on the worker thread. Any exception from creating it or
        // downloading sends a FAILURE message with no data.
        loader = new FileDownloader(mCtx, downloadPath, saveDir, 4);
        loader.download(progressListener);

      } catch (Exception e) {
        e.printStackTrace();
        handler.sendMessage(handler.obtainMessage(FAILURE));
      }
    }

    public DownloadProgressListener progressListener = new DownloadProgressListener() {
      @Override
      public void onProgressChanged(int progress) {
        // The progress count goes into the data bundle under "size" with code PROCESSING.
        Message msg = new Message();
        msg.what = PROCESSING;
        msg.getData().putInt("size", progress);
        handler.sendMessage(msg);
      }
    };
  }

  /**
   * 下载文件
   */
  public void doDownload(String downloadPath) {
    // Only the last path segment is URL-encoded. "dir/a b.apk" becomes "dir/a+b.apk". A path
    // without '/' gives index -1 + 1 = 0, so the whole path is encoded and the prefix is empty.
    String filename = downloadPath.substring(downloadPath.lastIndexOf('/') + 1);
    try {
      filename = URLEncoder.encode(filename, "UTF-8");
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    String str1 = downloadPath.substring(0, downloadPath.lastIndexOf("/") + 1);
    downloadPath = str1 + filename;

    // Downloads into external storage only when it is mounted. Otherwise it shows a toast, but the
    // progress dialog below is shown in either case.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      File savDir = Environment.getExternalStorageDirectory();
      download(downloadPath, savDir);
    } else {
      Toast.makeText(mCtx, "找不到存储路径", Toast.LENGTH_LONG).show();
    }

    downloadProgressDialog = new MyProgressDialog(mCtx);
    downloadProgressDialog.setCancelable(false);
    downloadProgressDialog.show();

  }

  /**
   * 开始下载
   */
  private void download(String path, File saveDir) {
    // 启动新线程下载软件
    task = new DownloadTask(path, saveDir);
    // Each call replaces task, so cancel only reaches the loader of the latest download.
    new Thread(task).start();
  }

  /**
   * 更新进度条
   */
  private final class UIHandler extends Handler {
    /**
     * The instance whose dialog, loader and task the messages update.
     */
    public AllMainRequest owner;

    /**
     * Reads the size from the data bundle and refreshes the total from the loader on each update.
     * Once progress equals the maximum, it shows a toast, dismisses the dialog, stops the loader,
     * clears updating and starts the installer on the saved file.
     */
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case PROCESSING: // 更新进度
          owner.downloadProgressDialog.setTotalSize(owner.loader.getFileSize());
          owner.downloadProgressDialog.updateProgress(msg.getData().getInt("size"));
          if (owner.downloadProgressDialog.getProgress() == owner.downloadProgressDialog.getMax()) {
            Toast.makeText(owner.mCtx, "下载完成", Toast.LENGTH_LONG).show();
            owner.downloadProgressDialog.dismiss();
            owner.task.cancel();
            updating = false;
            // 启动安装
            owner.openApkFile(owner.loader.getSaveFile());
          }
          break;

        case FAILURE: // 下载失败
          Toast.makeText(owner.mCtx, "下载失败", Toast.LENGTH_LONG).show();
          break;
      }
    }
  }

}
