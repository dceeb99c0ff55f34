/*
 * Acts as the entry point a game calls into: each public method checks state and forwards to the
 * static ISdkInterface held in request, which nothing in this class sets to a non-null value. init
 * must run first; it stores the caller's Activity in mCtx and sets the debug flags. When request
 * is still null, init reflectively constructs com.fenlerio.sdkall.LSManager and then requires
 * request to be set, forwarding init either at once or after a runtime permission request. Many
 * methods throw IllegalStateException when no manager has been constructed, and most forwarding
 * methods do nothing while request is null. sdkDestroy clears request, and onNewIntent or init can
 * rebuild it.
 */
package com.fenlerio.sdkall.frame;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.fenlerio.sdk.inner.platform.SDKTools;
import com.fenlerio.sdkall.constants.Constants;
import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.entity.RoleInfos;
import com.fenlerio.sdkall.entity.SdkInitInfo;
import com.fenlerio.sdkall.interfaces.ISdkInterface;
import com.fenlerio.sdkall.interfaces.ISdkOpenInterface;
import com.fenlerio.sdkall.listener.SDKListener;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.PermissionHelper;
import com.fenlerio.sdkall.utils.Utils;

import java.lang.reflect.Constructor;

public class LSSdkManager implements ISdkOpenInterface {
    public static final String TAG = "LsSdk";

    /**
     * Set by the constructor, so the most recently constructed manager is the one kept. Many
     * methods use it only as a check that some manager exists, and onPause and onStop reset it to
     * null once request has been cleared.
     */
    public static LSSdkManager instance;
    /**
     * init and onNewIntent only construct LSManager reflectively and then require this field to be
     * non-null; sdkDestroy sets it back to null.
     */
    public static ISdkInterface request;
    /**
     * 是否已通过反射创建过 LSManager
     */
    public static boolean isNewInstance = false;
    /**
     * Static copy of the Activity from SdkInitInfo, kept after init returns; getChannelId and
     * getChannelName return null until it is set.
     */
    public static Activity mCtx;

    /**
     * Requested during init on API 23 and later; initialization continues whether they are granted
     * or not.
     */
    public final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public LSSdkManager() {
        instance = this;
    }

    /**
     * Returns the existing manager, or constructs one whose constructor stores itself in instance,
     * so later calls get that same object.
     */
    public static LSSdkManager getInstace() {
        if (instance == null) {
            return new LSSdkManager();
        } else {
            return instance;
        }
    }

    /**
     * A null info or listener ends the call after logging, with no callback; a null context
     * reports -13 through onInit instead. The context is cast to Activity, so any other Context
     * type throws ClassCastException here.
     */
    @Override
    public void init(SdkInitInfo mInitInfo, final SDKListener mSdkListener) {

        if (mInitInfo == null) {
            Log.e(TAG, "mInitInfo == null ");
            return;
        }

        if (mSdkListener == null) {
            Log.e(TAG, "mSdkListener == null ");
            return;
        }

        if (mInitInfo.getCtx() == null) {
            mSdkListener.onInit(-13);
            Log.e(TAG, "mInitInfo's context == null ");
            return;
        }
        mCtx = (Activity) mInitInfo.getCtx();

        //设置日志开关
        SDKTools.setDebug(mInitInfo.isDebug());

        Constants.getInstance().setDebug(mInitInfo.isDebug());

        // Reflection is tried only while request is null, so a second init after a successful one
        // reuses the existing delegate. Any failure, from a missing class to a throwing
        // constructor, is logged and swallowed, and the null check below then turns it into a
        // NullPointerException. isNewInstance is set only when construction returns normally.
        if (request == null) {
            try {
                Log.e(TAG, "==========================Class.forName init LSManager 1=========================");
                Class<?> clz = Class.forName("com.fenlerio.sdkall.LSManager");
                Constructor<?> constructor = clz.getDeclaredConstructor();
                constructor.setAccessible(true);
                constructor.newInstance();
                isNewInstance = true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "==================Exception in init LSManager 2 =====================");
                Log.e(TAG, "Exception in init LSManager = " + e.getMessage());
            }
        }

        Log.e(TAG, "--------------------- LSManager init -------------------------");

        // Below API 23 there are no runtime permissions, so the delegate is initialized at once;
        // from 23 on, its init runs from the permission callback instead.
        if (request != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                //版本比6.0低
                Log.d(TAG, "Build.VERSION.SDK_INT < 23");
                request.init(mInitInfo, mSdkListener);
            } else {
                //版本不低于6.0
                Log.d(TAG, "Build.VERSION.SDK_INT >= 23");
                initPermission(mCtx, mInitInfo, mSdkListener);
            }


        } else {
            throw new NullPointerException("reuqest == null because  please newinstance sdkReqest in LSManager()");
        }


    }

    /**
     * 初始化权限
     *
     * @param context
     * @param mInitInfo
     * @param mSdkListene
     */
    public void initPermission(final Context context, final SdkInitInfo mInitInfo, final SDKListener mSdkListene) {
        // Both callbacks call request.init, so a refusal doesn't block initialization; a refusal
        // also shows the denial tip dialog after init has been started. request is read when the
        // callback fires, not when the permissions are requested.
        PermissionHelper.with((Activity) context)
                .permissions(PERMISSIONS)
                .CallBack(new PermissionHelper.OnPermissionRequestListener() {
                    @Override
                    public void onGranted() {
                        Log.d(TAG, "onGranted");
                        request.init(mInitInfo, mSdkListene);
                    }

                    @Override
                    public void onDenied() {
                        Log.d(TAG, "onDenied");
                        request.init(mInitInfo, mSdkListene);
                        PermissionHelper.showDeniedTipDialog((Activity) context);
                    }
                }).request();

    }

    /**
     * 登录
     */
    @Override
    public void login() {
        LogUtil.log("client call: sdkLogin()");
        // The forwarding methods share this guard order: a missing manager throws, while a null
        // request, before init succeeds or after sdkDestroy, makes the call a silent no-op.
        if (instance == null) {
            throw new IllegalStateException("please init instance frist ");
        }

        if (request == null) {
            return;
        }
        request.login();
    }

    /*
     * 注销
     */
    @Override
    public void logout() {
        LogUtil.log("client call: sdkLogout()");
        if (instance == null) {
            throw new IllegalStateException("please init instance frist ");
        }

        if (request == null) {
            return;
        }
        request.logout();
    }

    /**
     * 充值
     */
    @Override
    public void pay(LSPayInfo payInfo) {
        LogUtil.log("client call: sdkPay()");
        if (instance == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        if (request == null) {
            return;
        }

        // isFastDoubleClick returns true when the call is allowed, so the negation drops a pay
        // request arriving within one second of the last accepted one.
        if (!isFastDoubleClick()) {
            LogUtil.log("1秒内按钮无效");
            return;
        } else {
            request.pay(payInfo);
        }

    }

    /**
     * Time in milliseconds of the last pay call that was let through; it starts at 0, so the first
     * call passes.
     */
    public long lastClickTime = 0L;

    /**
     * Only accepted calls move lastClickTime, so the window counts from the last accepted call. If
     * a call is accepted at 10000 ms, a call at 10400 gives 400 and is rejected, a call at 10999
     * is also rejected, and a call at 11000 gives exactly 1000 and passes. A zero or negative
     * difference, as after the clock is set back, is accepted.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    /**
     * showElp and hideElp skip the instance check and depend only on request.
     */
    @Override
    public void showElp() {
        if (request == null) {
            return;
        }
        request.showElp();
    }

    @Override
    public void hideElp() {
        if (request == null) {
            return;
        }
        request.hideElp();
    }

    /**
     * 设置角色
     *
     * @param mGameRoleInfo
     */
    @Override
    public void sdkRoleInfo(RoleInfos mGameRoleInfo) {
        LogUtil.log("client call: sdkRoleInfo()    GameRoleInfo:" + mGameRoleInfo.toString());
        if (instance == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        if (request == null) {
            return;
        }
        request.sdkRoleInfo(mGameRoleInfo);
    }

    @Override
    public void sdkExit() {
        LogUtil.log("client call: sdkExit()");
        if (instance == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        if (request == null) {
            return;
        }
        request.sdkExit();
    }


    @Override
    public void showUserCenter() {
        LogUtil.log("client call: showUserCenter()");
        if (instance == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        if (request == null) {
            return;
        }
        request.showUserCenter();
    }

    /**
     * 客服
     */
    @Override
    public void cs() {
        LogUtil.log("client call: cs()");
        if (instance == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        if (request == null) {
            return;
        }
        request.cs();
    }

    @Override
    public void share(String shareInfo) {
        LogUtil.log("client call: share()");
        if (instance == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        if (request == null) {
            return;
        }
        request.share(shareInfo);
    }

    /**
     * Reads the channel_id value through Utils.getNOXMeTaData using the Activity stored by init;
     * if init never stored one, it returns null instead of reading.
     */
    @Override
    public String getChannelId() {
        LogUtil.log("client call: getChannelId()");

        Activity ctx = mCtx;
        if (ctx == null) {
            LogUtil.log("mCtx == null");
            return null;
        }
        return Utils.getNOXMeTaData(ctx, "channel_id");
    }

    @Override
    public String getChannelName() {
        LogUtil.log("client call: getChannelName()");

        Activity ctx = mCtx;
        if (ctx == null) {
            LogUtil.log("mCtx == null");
            return null;
        }
        return Utils.getNOXMeTaData(ctx, "channel_name");
    }

    /**
     * onCreate, onStart, onResume, onRestart and onBackPressed log and return when no manager
     * exists, rather than throwing like most other methods.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.log("client call: onCreate()");
        if (instance == null) {
            Log.e(TAG, "instance == null");
            return;
        }
        if (request == null) {
            return;
        }
        request.onCreate(savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        LogUtil.log("client call: onStart()");
        if (instance == null) {
            Log.e(TAG, "instance == null");
            return;
        }
        if (request == null) {
            return;
        }
        request.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.log("client call: onResume()");
        if (instance == null) {
            Log.e(TAG, "instance == null");
            return;
        }
        if (request == null) {
            return;
        }
        request.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.log("client call: onPause()");
        // A null request here means the delegate was never set or sdkDestroy has run. Clearing
        // instance makes the throwing guards in other methods fire until a manager is constructed
        // again.
        if (request == null) {
            Log.e(TAG, "onPause---- After sdkDestroy ");
            instance = null;
            return;
        }
        request.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.log("client call: onStop()");
        // Same teardown as onPause: once request is gone, instance is dropped too.
        if (request == null) {
            Log.e(TAG, "onStop---- After sdkDestroy ");
            instance = null;
            return;
        }
        request.onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.log("client call: onRestart()");
        if (instance == null) {
            Log.e(TAG, "instance == null");
            return;
        }
        if (request == null) {
            return;
        }
        request.onRestart(activity);
    }

    @Override
    public void sdkDestroy() {
        LogUtil.log("client call: sdkDestroy()");
        if (instance == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        if (request == null) {
            return;
        }
        // The delegate is destroyed before the reference is dropped. Afterwards most forwarding
        // calls return without effect, and onPause or onStop will then clear instance.
        request.sdkDestroy();
        request = null;
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.e(TAG, "client call: onNewIntent()");
        if (instance == null) {
            throw new IllegalStateException("please init instance frist ");
        }

        // Intents are forwarded only if init built LSManager reflectively; otherwise they are
        // ignored.
        if (!isNewInstance) {
            Log.e(TAG, "client call: no newInstance");
            return;
        }

        // After sdkDestroy has cleared request, LSManager is constructed again so the intent can
        // still be delivered. As in init, construction failures are only logged, and the check
        // below throws if request is still null.
        if (request == null) {
            try {
                Log.e(TAG,
                        "========================== onNewIntent Class.forName init LSManager 1=========================");
                Class<?> clz = Class.forName("com.fenlerio.sdkall.LSManager");
                Constructor<?> constructor = clz.getDeclaredConstructor();
                constructor.setAccessible(true);
                constructor.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "==================Exception in init LSManager 2 =====================");
                Log.e(TAG, "Exception in init LSManager = " + e.getMessage());
            }
        }
        if (request != null) {
            request.onNewIntent(activity, intent);
        } else {
            throw new NullPointerException("reuqest == null because  please newinstance sdkReqest in LSManager()");
        }
    }

    /**
     * The mCtx parameter shadows the static field, so the Activity passed in is forwarded and the
     * stored one is left as it is.
     */
    @Override
    public void onActivityResult(Activity mCtx, int requestCode, int resultCode, Intent data) {
        LogUtil.log("client call: onActivityResult()");
        if (instance == null) {
            throw new IllegalStateException("please init instance frist ");
        }

        if (request == null) {
            return;
        }
        request.onActivityResult(mCtx, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.log("client call: onRequestPermissionsResult()");
        if (instance == null) {
            throw new IllegalStateException("please init instance frist ");
        }

        if (request == null) {
            return;
        }
        // Results reach the delegate first and then PermissionHelper; while request is null,
        // neither receives them.
        request.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        LogUtil.log("client call: onBackPressed()");
        if (instance == null) {
            Log.e(TAG, "instance == null");
            return;
        }
        if (request == null) {
            return;
        }
        request.onBackPressed();
    }

    @Override
    public void setcurrentmCtx(Activity activity) {
        LogUtil.log("client call: setcurrentmCtx()");
        if (instance == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        if (request == null) {
            return;
        }
        request.setcurrentmCtx(activity);
    }

    @Override
    public void sdkSwitchUser() {
        LogUtil.log("client call: sdkSwitchUser()");
        if (instance == null) {
            throw new IllegalStateException("please init instance frist ");
        }
        if (request == null) {
            return;
        }
        request.sdkSwitchUser();
    }

    /**
     * The four paging loaders skip the instance check and pass currentPage and response straight
     * through when request is set.
     */
    @Override
    public void loadEmptyData(int currentPage, Response response) {
        if (request == null) {
            return;
        }
        request.loadEmptyData(currentPage, response);
    }

    @Override
    public void loadData(int currentPage, Response response) {
        if (request == null) {
            return;
        }
        request.loadData(currentPage, response);
    }

    @Override
    public void loadEmptyData2(int currentPage, Response response) {
        if (request == null) {
            return;
        }
        request.loadEmptyData2(currentPage, response);
    }

    @Override
    public void loadData2(int currentPage, Response response) {
        if (request == null) {
            return;
        }
        request.loadData2(currentPage, response);
    }

    /**
     * Requires request to be set; unlike the other forwarding methods, it has no null guard.
     */
    @Override
    public String getGameAppId() {
        return request.getGameAppId();
    }

}
