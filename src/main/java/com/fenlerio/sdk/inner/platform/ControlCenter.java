/*
 * Central singleton that holds SDK session state and routes the facade's calls to the UI layer or
 * back to the game. init loads images into uiState, sets up ControlUI and may start the float
 * menu. login requires isInitialized; pay and checkIdVerification also require a non-empty session
 * id in BaseInfo. Results go back to the registered listener through the notify methods, several
 * of which also show or hide the float menu on the activity's UI thread.
 */
package com.fenlerio.sdk.inner.platform;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.base.LoginResult;
import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.base.PayParam;
import com.fenlerio.sdk.inner.base.RegResult;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.service.LoginService;
import com.fenlerio.sdk.inner.ui.elp.ElpFloatManager;
import com.fenlerio.sdk.inner.ui.floatmenu.FloatMenuManager;
import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.ui.uiUtils;
import com.fenlerio.sdk.inner.utils.SPUtil;
import com.fenlerio.sdk.inner.utils.task.H5GetOrderTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ControlCenter {

    /**
     * Guards only instance creation in getInstance; the other fields are read and written without
     * it.
     */
    public static Object lock = new Object();

    public BaseInfo baseInfo;
    public Handler handler;
    public Activity activity;
    public List<IListener> listeners;
    public boolean initialized = false;
    public static LoginService loginService;

    public static ControlCenter instance;

    public static ControlCenter getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ControlCenter();
            }
        }
        return instance;
    }

    /**
     * False until a BaseInfo exists; after that it needs uiState.status other than -1 and a prior
     * call to setInitialized.
     */
    public boolean isInitialized() {
        if (baseInfo == null) {
            return false;
        }
        return (uiState.status != -1 && initialized);
    }


    /**
     * Each construction assigns the static loginService, so a new instance replaces the shared
     * service.
     */
    public ControlCenter() {
        this.baseInfo = new BaseInfo();
        this.handler = new Handler(Looper.getMainLooper());

        // Capacity 1 matches addListener, which accepts a listener only while the list is empty.
        this.listeners = new ArrayList<IListener>(1);
        this.loginService = new LoginService();

    }

    public void setInitialized() {
        this.initialized = true;
    }

    /**
     * A Context that is not an Activity fails the cast below; the catch logs it, so activity stays
     * unchanged and no UI setup or float check happens.
     */
    public void init(Context pActivity, String appId, String appKey) {
        try {
            // The returned info is discarded; a NameNotFoundException simply lands in the catch.
            pActivity.getPackageManager().getApplicationInfo(
                    pActivity.getPackageName(), PackageManager.GET_META_DATA);

            this.activity = (Activity) pActivity;
            MYXRes.conR = activity;
            HashMap<String, Bitmap> map = uiUtils.loadImages(activity);
            Log.e("map", "size:" + map.size());
            uiState.setImages(map);
            initUi(pActivity, appId, appKey);
            // Has no effect unless a session id already exists when init runs.
            showFloatIfEnabled();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("tag", "获取清单文件信息异常");
        }
    }

    public Context getContext() {
        return this.activity;
    }

    public boolean isLogin() {
        // 只需要返回是否登录成功过

        return (!TextUtils.isEmpty(baseInfo.gSessionId));
    }

    /**
     * 执行界面的初始化
     */

    public void initUi(Context pActivity, String appId, String appKey) {
        // Skips ControlUI setup once initialized, so a repeated init only reloads images and
        // repeats the float check.
        if (!this.isInitialized()) {
            ControlUI.getInstance().init(baseInfo, pActivity, appId, appKey);
        }
    }

    public void login() {

        // Reports -2 through notifyResult, which shows the float menu before the callback only if
        // a session exists.
        if (!isInitialized()) {
            notifyResult(-2, "sdk尚未初始化！");
            return;
        }


        // Only the exact value 1 enables guest login; 0 or any other value gets the normal login
        // dialog.
        if ((ControlCenter.getInstance().getBaseInfo().isGuest == 1)) {//要开启游客

            LogUtil.e("游客注册登录");
            ControlUI.getInstance().showDialog(activity, ControlUI.LOGIN_TYPE.GUEST_LOGIN);


        } else {

            LogUtil.e("正常登录");
            ControlUI.getInstance().showDialog(activity, ControlUI.LOGIN_TYPE.LOGIN);

        }
    }

    /**
     * Clears only the session id, leaving uid, loginResult and payParam in BaseInfo; with no
     * session it reports -4 instead of calling onLogout.
     */
    public void logout() {
        if (!this.isLogin()) {
            notifyResult(-4, "尚未登陆");
        } else {
            this.baseInfo.gSessionId = null;
            notifyLogout();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void pay(String price, String serverName, String ServerID,
                    String roleName, String roleID, String roleLevel, String goodsNAME,
                    String goodsID, String cpOrder, String extendstr) {
        System.out.println("pay info serviceId :" + ServerID);
        // Both the not-initialized and the not-logged-in case report -3; only the message tells
        // them apart.
        if (!isInitialized()) {
            notifyResult(-3, "sdk未初始化");
            return;
        }
        if (!isLogin()) {
            notifyResult(-3, "账号未登录");
            return;
        }


        // With payVerified 1, a user without real-name status gets a toast and is sent to
        // checkIdVerification, and a verified minor is blocked; in both cases no PayParam is
        // built.
        if (ControlCenter.getInstance().getBaseInfo().payVerified == 1) {//要满足实名
            if (!baseInfo.loginResult.isTrueName()) {
                Toast.makeText(activity, "因国家法规规定,手游充值消费前须进行实名认证", Toast.LENGTH_LONG).show();
                checkIdVerification();
                return;
            } else if (!baseInfo.loginResult.isAdult()) {
                Toast.makeText(activity, "因国家法规规定,未成年用户不可进行游戏充值", Toast.LENGTH_LONG).show();
                return;

            } else {
                LogUtil.d("已成年");
            }

        } else {

            LogUtil.d("支付不需要实名");
        }

        String uid = baseInfo.gUid;
        // loginResult is read here, so a successful login must have stored it along with the
        // session id.
        String userNme = this.baseInfo.loginResult.getUsername();

        // The whole request is stored in BaseInfo rather than passed on; openWeb receives only the
        // page type.
        baseInfo.payParam = new PayParam(uid, userNme, price, serverName, ServerID,
                roleName, roleID, roleLevel, goodsNAME, goodsID, cpOrder, extendstr);

        ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.PAY);
    }


    /**
     * Hands the parameters to a new H5GetOrderTask; serverName, roleID and roleLevel from pay are
     * not part of this request.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void requestOrder(String uid, String userNme, String price, String ServerID,
                             String roleName, String goodsNAME,
                             String goodsID, String cpOrder, String extendstr) {
        H5GetOrderTask getOrderTask = new H5GetOrderTask();
        getOrderTask.getOrderId(uid, userNme, price, ServerID,
                roleName, goodsNAME, goodsID, cpOrder, extendstr);
    }

    public void checkIdVerification() {
        if (!this.isInitialized()) {
            Toast.makeText(activity, "sdk未初始化", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isLogin()) {
            Toast.makeText(activity, "账号未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        int payVerified = ControlCenter.getInstance().getBaseInfo().payVerified;

        boolean isVerification = baseInfo.loginResult.isTrueName();

        if (payVerified == 1) {//需要实名
            if (!isVerification) {


                // Per-user flag in the trueNameList preferences, keyed by username, with "" as the
                // default.
                SPUtil sp = new SPUtil(activity, "trueNameList");

                String trueNme = sp.getString(baseInfo.loginResult.getUsername(), "");


                LogUtil.d("isVerification:" + trueNme);
                // In effect an emptiness test: an empty value never equals "1", so a stored "1",
                // or any other text, keeps the verification page closed, while a missing entry
                // ("") opens it.
                if (TextUtils.isEmpty(trueNme) && !trueNme.equals("1")) {
                    ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.ID_VERIFICATION);
                }

            }

        }

    }


    public BaseInfo getBaseInfo() {
        return this.baseInfo;
    }

    /**
     * Prefers the handler set in the constructor; the activity is only a fallback, and with
     * neither the action is dropped.
     */
    public void runOnMainThread(Runnable pAction) {

        if (this.handler != null) {
            this.handler.post(pAction);
        } else if (this.activity != null) {
            this.activity.runOnUiThread(pAction);
        }
    }

    /**
     * Recreates the shared service only if the static field was cleared.
     */
    public LoginService getLoginService() {
        if (loginService == null) {
            loginService = new LoginService();
        }
        return loginService;
    }

    public void checkLoginState(Activity act) {
        if (!ControlUI.getInstance().isShowing()) {

            boolean isVer = isLogin();

        }
    }

    public Context getCurrentContext() {
        return this.activity;
    }

    public void onActivityResumed(Activity act) {
    }

    public void dismissFloatMenu() {

        // Destroys the menu, unlike hideFloatMenu, which only hides it.
        FloatMenuManager.getInstance().destroy();

    }

    //-------------------------------异步通知回调用接口------------------

    public void addListener(IListener plistener) {
        // Keeps only the first non-null listener and ignores later ones, so every notify method
        // reaches at most one listener.
        if (this.listeners != null && this.listeners.size() == 0) {
            if (plistener != null) {
                this.listeners.add(plistener);
            }
        }

    }

    public void notifyResult(int result, String msg) {
        // The float menu is requested once per listener before its callback; with no listener
        // registered, nothing happens at all.
        for (IListener listener : this.listeners) {

            showFloatMenu();

            listener.onResult(result, msg);
        }
    }

    public void notifyInit() {
        for (IListener listener : this.listeners) {
            listener.onInit();
        }
    }

    public void notifyRegResult(RegResult pResult) {
        for (IListener listener : this.listeners) {
            listener.onRegResult(pResult);
        }
    }

    public void notifyLoginResult(LoginResult pToken) {

        for (IListener listener : this.listeners) {
            listener.onLoginResult(pToken);
        }
    }

    public void notifyLogout() {
        // Both floats are hidden before onLogout, through activity.runOnUiThread, so activity must
        // already be set.
        for (IListener listener : this.listeners) {

            hideFloatMenu();
            hideElpFloat();

            listener.onLogout();
        }
    }

    /**
     * ConfirmExit passes 0 when the player confirms and -1 when they decline.
     */
    public void notifyExit(int action) {
        for (IListener listener : this.listeners) {

            hideFloatMenu();
            hideElpFloat();

            listener.exit(action);
        }
    }

    public void notifyPayResult(String pOrderID) {
        for (IListener listener : this.listeners) {

            showFloatMenu();

            listener.onPayResult(pOrderID);
        }
    }


    public void notifyEnterGame() {
        for (IListener listener : this.listeners) {
            listener.onEnterGameResult();
        }
    }

    public void notifyIdVerification() {
        for (IListener listener : this.listeners) {
            showFloatMenu();
            listener.onIDVerification();
        }
    }

    /**
     * 显示浮标
     */
    public void showFloatMenu() {

        // Activity.runOnUiThread runs the action at once when already on the UI thread and queues
        // it otherwise.
        if (isLogin()) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("isLogin,showMenu");
                    FloatMenuManager.getInstance().showMenu();
                }
            });
        }

    }

    /**
     * Requires a session and the value 1 for isShowfloat in the phoneList preferences; the default
     * 0 leaves the menu uninitialized.
     */
    public void showFloatIfEnabled() {
        if (isLogin()) {// 登录了才显示出来


            if (activity != null) {

                SPUtil sps = new SPUtil(activity, "phoneList");
                int isShow = sps.getInt("isShowfloat", 0);

                if (isShow == 1) {
                    FloatMenuManager.getInstance().initMenu(activity);

                }

            }
        }

    }

    /**
     * 隐藏Elp悬浮框
     */
    public void hideElpFloat() {

        // Posted through the activity, so activity must be non-null when this is called.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ElpFloatManager.getInstance().hide();
            }
        });

    }

    /**
     * 隐藏浮标
     */
    public void hideFloatMenu() {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatMenuManager.getInstance().hideMenu();
            }
        });

    }

    /**
     * 刷新浮标
     */
    public void refreshFloatMenu() {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The refresh is done by pausing the menu; it is not shown again here.
                FloatMenuManager.getInstance().pauseMenu();
            }
        });

    }

    // 退出游戏确认对话框
    static class ConfirmExit implements Runnable {

        /**
         * Must be assigned before run, since the dialog is built on its activity and both buttons
         * report through it.
         */
        public ControlCenter controlCenter;

        @Override
        public void run() {
            // The light device theme is chosen explicitly; the dialog is built each time run is
            // called.
            AlertDialog.Builder builder = new AlertDialog.Builder(controlCenter.activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setMessage("您是否确定退出游戏？");
            builder.setTitle("温馨提示");
            builder.setPositiveButton("是",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            controlCenter.notifyExit(0);
                        }
                    });

            builder.setNegativeButton("否",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            controlCenter.notifyExit(-1);
                            return;
                        }
                    });
            AlertDialog dlg = builder.create();
            // Back presses and outside touches cannot close the dialog, so the player has to pick
            // a button, and either choice reaches notifyExit, which hides both floats.
            dlg.setCancelable(false);
            dlg.show();
        }
    }
}
