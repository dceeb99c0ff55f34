/*
 * Adapts the AllMainRequest framework to MYXChannelSDK. The framework calls the doThird*, pay and
 * lifecycle methods, which forward to the channel SDK or ThirdUtils. The channel listener
 * installed in the constructor turns SDK events back into calls on getTargetsdkListener(). Login
 * runs in two stages: the SDK returns a uid and token, then checkToken sends the uid to the
 * server, and loadData2 or loadEmptyData2 reports the outcome. State is shared through fields: the
 * listener fills uid and token, and sdkRoleInfo stores the role that pay requires, so a role
 * report must come before any payment.
 */
package com.fenlerio.sdkall.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fenlerio.sdk.MYXChannelListener;
import com.fenlerio.sdk.MYXChannelSDK;
import com.fenlerio.sdk.inner.base.LoginResult;
import com.fenlerio.sdk.inner.base.RegResult;
import com.fenlerio.sdk.inner.ui.elp.ElpFloatManager;
import com.fenlerio.sdk.inner.utils.ThirdUtils;
import com.fenlerio.sdkall.entity.Args;
import com.fenlerio.sdkall.entity.CallbackInfo;
import com.fenlerio.sdkall.entity.ChargeResult;
import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.entity.RegData;
import com.fenlerio.sdkall.entity.RoleInfos;
import com.fenlerio.sdkall.frame.AllMainRequest;
import com.fenlerio.sdkall.listener.OnThirdSdkListener;
import com.fenlerio.sdkall.response.LoginResponse;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LeiShenRequest extends AllMainRequest {


  public static LeiShenRequest instance;
  /**
   * Obtained once per object; every channel call in this class goes through this instance.
   */
  public final MYXChannelSDK sdk = MYXChannelSDK.getInstance();


  /**
   * Filled by onLoginResult just before the server token check starts.
   */
  public String uid;
  public String token;
  /**
   * Set by sdkRoleInfo; pay refuses to start an order while it is null.
   */
  public RoleInfos roles;
  public String orderId;


  /**
   * Runs ThirdUtils.launchApp first, then installs the channel listener, so SDK events after
   * construction reach the callbacks below.
   */
  public LeiShenRequest(Context mCtx) {
    super(mCtx);
    ThirdUtils.launchApp(mCtx);

    sdk.setChannelListener(new MYXChannelListener() {
      @Override
      public void onInit() {
        getTargetsdkListener().onInitSucces();
      }

      @Override
      public void onLoginResult(LoginResult loginResult) {
        // Both uid and token are stored, but only the uid is sent on for server verification.
        uid = loginResult.getUid();
        token = loginResult.getToken();
        checkToken(uid);
      }

      @Override
      public void onRegResult(RegResult regResult) {
        RegData regData = new RegData();
        regData.setUserId(regResult.getUserId());
        LogUtil.log("login data-->" + regData.toString());
        regSuccess(regData);
      }

      @Override
      public void onResult(int returnCode, String msg) {
        // Negative codes are failures. -3, -2 and -1 are passed on as pay, login and init failures
        // with codes -36, -26 and -12. -5 and -4 are only logged, and any other code is ignored.
        switch (returnCode) {
          case -5: {
            LogUtil.log("上传用户信息失败，msg：" + msg);
          }
          break;
          case -4: {
            LogUtil.log("注销失败，msg：" + msg);
          }
          break;
          case -3: {
            LogUtil.log("支付失败，msg：" + msg);
            getTargetsdkListener().onPayFail("支付失败，" + msg, -36);
          }
          break;
          case -2: {
            LogUtil.log("登录失败，msg：" + msg);
            getTargetsdkListener().onLoginFail("登录失败", -26);
          }
          break;
          case -1: {
            LogUtil.log("初始化失败，msg：" + msg);
            getTargetsdkListener().onInitFail("初始化失败", -12);
          }
          break;
        }
      }

      @Override
      public void exit(int code) {
        getTargetsdkListener().onExitSuccess();
      }

      @Override
      public void onLogout() {
        getTargetsdkListener().onLogoutSuccess();
      }

      @Override
      public void onIDVerification() {

      }

      @Override
      public void onEnterGameResult() {
        LogUtil.log("update role info success");
      }

      @Override
      public void onPayResult(String s) {
        getTargetsdkListener().onPaySuccess(s);
      }
    });
  }


  /**
   * Lazily creates one shared object; the context passed on later calls is ignored once the
   * instance exists.
   */
  public static LeiShenRequest getInstance(Context mCtx) {
    LogUtil.log("------- LeiShenRequest getInstance -------");
    if (instance == null) {
      instance = new LeiShenRequest(mCtx);
    }
    return instance;
  }

  /**
   * 获取平台标识
   */
  @Override
  public String getTargetPlatgormId() {
    return "1";
  }

  /**
   * 获取SDK版本标识
   */
  @Override
  public String getSDKVersionName() {
    return "1.1.0";
  }

  @Override
  public void doThirdInit(OnThirdSdkListener sdkListener) {
    LogUtil.log("------- LeiShenRequest init --------");
    // Guest, login and pay flags are copied from getplatformInfo() before sdk.init. Success or
    // failure is reported through onInit, or onResult with code -1, not by this method.
    sdk.setGuest(getplatformInfo().is_guest);
    sdk.setLoginVerified(getplatformInfo().login_verified);
    sdk.setPayVerified(getplatformInfo().pay_verified);
    sdk.init(mCtx, Utils.getMeTaData(mCtx, "ls_appkey"), Utils.getMeTaData(mCtx, "ls_appkey"));
  }

  @Override
  public void doThirdLogin(OnThirdSdkListener sdkListener) {

    LogUtil.log("--------- LeiShenRequest login --------");
    // The login call is posted to the UI thread through the SDK, and the result arrives later in
    // onLoginResult.
    sdk.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        sdk.login();
      }
    });
  }

  /**
   * 向服务器校验登录用户
   */
  private void checkToken(String uid) {

    // Example: uid "1001" becomes args {"sdk_uid":"1001"}. checkTokenByServer then answers through
    // loadData2 or loadEmptyData2.
    Args args = new Args();
    args.args = getJsonStr(uid);
    checkTokenByServer(args);
  }

  private String getJsonStr(String uid) {
    JSONObject jsonObject = new JSONObject();
    String json = "";
    // If a JSONException occurs, the empty string is returned. A null uid drops the key, giving
    // "{}".
    try {
      jsonObject.put("sdk_uid", uid);
      json = jsonObject.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json;
  }

  @Override
  public void loadEmptyData2(int what, Response response) {
    // Hides the progress dialog first, then reports an empty server answer as a login failure with
    // the server's message and code.
    hideDialog();

    LogUtil.log("----------- LeiShenRequest loadEmptyData2 -----------");
    LogUtil.log("response code:" + response.getCode() + " | msg:" + response.getMsg() + " | what:" + what);

    getTargetsdkListener().onLoginFail(response.getMsg(), response.getCode());
  }

  @Override
  public void loadData2(int what, Response response) {
    hideDialog();

    LogUtil.log("----------- LeiShenRequest loadData2 -----------");
    LogUtil.log("response code:" + response.getCode() + " | msg:" + response.getMsg() + " | what:" + what);

    // The cast assumes the server check produced a LoginResponse. Code 1 means success; any other
    // code is passed to onLoginFail unchanged.
    LoginResponse lr = (LoginResponse) response;
    CallbackInfo loginResult = lr.getData();

    if (response.getCode() == 1) {

      getTargetsdkListener().onLoginSuccess(loginResult);

    } else {
      getTargetsdkListener().onLoginFail(response.getMsg(), response.getCode());

    }

  }

  @Override
  public void doThirdPay(LSPayInfo lsPayInfo, ChargeResult result, OnThirdSdkListener sdkListenner) {

  }

  @Override
  public void pay(final LSPayInfo lsPayInfo) {
    LogUtil.log("--------- LeiShenRequest pay --------");
    // Requires a role from sdkRoleInfo. Without one, or without pay info, only a toast is shown
    // and no order starts.
    if (roles == null) {
      Toast.makeText(mCtx, "请先创建角色或者角色登录", Toast.LENGTH_SHORT).show();
    } else {
      if (lsPayInfo != null) {
        String price = lsPayInfo.getMoney();
        String serviceName = roles.getServerName();
        String serviceId = roles.getServerId();
        String roleName = roles.getRoleName();
        String roleId = roles.getRoleId();
        String role_level = roles.getRoleLevel();
        String productName = lsPayInfo.getProductName();
        String productId = lsPayInfo.getProductId();
        String payCallBackUrl = lsPayInfo.getCpOrderId();
        String extendstr = lsPayInfo.getCallBackStr();

        // Arguments are positional: the CP order id fills the slot named payCallBackUrl, and the
        // callback string fills the extension slot.
        sdk.pay(price, serviceName, serviceId, roleName, roleId, role_level, productName, productId, payCallBackUrl, extendstr);
      } else {
        Toast.makeText(mCtx, "支付信息为空", Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void showElp() {
    ElpFloatManager.getInstance().show(mCtx);
  }

  @Override
  public void hideElp() {
    ElpFloatManager.getInstance().hide();
  }

  @Override
  public boolean isexitbyExitView() {
    return false;
  }

  @Override
  public void share(String description) {

  }

  @Override
  public void showFlaot(Activity context) {

  }

  @Override
  public void hideFlaot(Activity context) {

  }

  @Override
  public void showUserCenter() {

  }

  @Override
  public void cs() {

  }

  /**
   * 上传角色信息
   */
  @Override
  public void sdkRoleInfo(RoleInfos roleInfos) {
    // The base class sees every report, including null, before this method returns on null. The
    // stored role is what pay reads later.
    super.sdkRoleInfo(roleInfos);
    if (roleInfos == null) {
      return;
    }
    roles = roleInfos;
    switch (roleInfos.getInfoType()) {
      // Types 0 and 2 send an event only when a server id is present. Types 1 and 3 change nothing
      // beyond storing the role.
      case 0: //创建角色
        if (roleInfos.getServerId() != null) {
          ThirdUtils.onEventCreateGameRole(roleInfos.getRoleId(), roleInfos.getRoleName());
        }
        break;

      case 1:
        break;
      case 2: //等级提升
        if (roleInfos.getServerId() != null) {
          // parseInt throws NumberFormatException if the level text is not a decimal integer, for
          // example "12" works but "Lv12" does not.
          ThirdUtils.onEventUpdateLevel(Integer.parseInt(roleInfos.getRoleLevel()));
        }
        break;
      case 3:
        break;
      default:
        LogUtil.log("The InfoType is null");
        break;
    }
  }

  /**
   * 上传角色信息
   * 暂不处理
   */
  @Override
  public void doThirdNewRole(RoleInfos roleInfo) {
    LogUtil.log("--------- LeiShenRequest newRole --------");
  }

  @Override
  public void doThirdSaveRole(RoleInfos roleInfo) {
    LogUtil.log("--------- LeiShenRequest saveRole --------");
  }

  @Override
  public void sdkSwitchUser() {
    // Switching user only reports a logout to the game; the channel SDK is not called.
    getTargetsdkListener().onLogoutSuccess();
  }

  @Override
  public void doThirdLogout(OnThirdSdkListener sdkListener) {
    LogUtil.log("--------- LeiShenRequest logout --------");
    // Logout runs on the UI thread, and completion arrives through the listener's onLogout.
    sdk.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        sdk.logout();
      }
    });
  }

  @Override
  public void doThirdExit(OnThirdSdkListener sdkListener) {
    //退出要回调
    LogUtil.log("--------- LeiShenRequest exit --------");
    // The caller's listener hears of the exit before ThirdUtils.exitApp runs.
    sdkListener.onExitSuccess();
    ThirdUtils.exitApp();

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

  }

  @Override
  public void onStart(Activity mCtx) {

  }


  @Override
  public void onResume(Activity mCtx) {
    // Each resume rechecks the channel login state before ThirdUtils gets its resume call.
    sdk.checkLoginState(mCtx);
    ThirdUtils.onResume(mCtx);


  }

  @Override
  public void onPause(Activity mCtx) {
    sdk.onActivityResumed(mCtx);
    ThirdUtils.onPause(mCtx);
  }

  @Override
  public void onStop(Activity mCtx) {
  }


  @Override
  public void onRestart(Activity mCtx) {
  }

  @Override
  public void sdkDestroy() {
    // The channel float menu and the red-packet float are dismissed before the base class tears
    // down.
    sdk.dismissFloatMenu();
    hideElp();
    super.sdkDestroy();
  }


  @Override
  public void onNewIntent(Activity mCtx, Intent intent) {
  }

  @Override
  public void onActivityResult(Activity mCtx, int requestCode, int resultCode, Intent data) {
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  }


  @Override
  public void onBackPressed() {
  }

  @Override
  public void setcurrentmCtx(Activity mCtx) {
  }

}
