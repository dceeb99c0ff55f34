/*
 * Shows a full-screen bottom-sheet dialog with the player's daily task list, cached balance,
 * WeChat binding state and a withdrawal entry. onCreate inflates a layout chosen by orientation
 * and sizes the window. initViews then creates five main-thread Handlers, registers for EventBus,
 * fills the header from cached login info and preferences, and starts the task and gear worker
 * threads. Each worker thread writes shared fields such as elpBeans, gears, balance, errorMsg,
 * wxInfo or wxError, then sends its status code to its own Handler, which reads those fields and
 * updates the views. dismiss starts the exit animation and calls releaseResources, which sets
 * spUtil to null; every Handler treats that null as "dialog closed" and drops the message.
 */
package com.fenlerio.sdk.inner.ui.elp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.base.WXLoginInfo;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.net.HttpResultArrayData;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.ui.elp.bean.ElpBean;
import com.fenlerio.sdk.inner.ui.elp.bean.Gear;
import com.fenlerio.sdk.inner.ui.elp.bean.WeiXin;
import com.fenlerio.sdk.inner.ui.elp.bean.WeiXinInfo;
import com.fenlerio.sdk.inner.ui.elp.dlg.ElpTipsDlgBuilder;
import com.fenlerio.sdk.inner.ui.elp.dlg.MdDialog;
import com.fenlerio.sdk.inner.ui.elp.dlg.OnDialogClickListener;
import com.fenlerio.sdk.inner.ui.elp.dlg.RuleDialog;
import com.fenlerio.sdk.inner.ui.elp.dlg.WdDialog;
import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.utils.DisplayHelper;
import com.fenlerio.sdk.inner.utils.SPUtil;
import com.fenlerio.sdk.inner.utils.WXFileUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnUserTaskListener so that a task item's receive click, passed through UtHandler's
 * weak reference, reaches onReceive here and starts the claim request.
 */
public class ElpDialog extends Dialog implements OnUserTaskListener{
    /**
     * Root view inflated in onCreate; the enter and exit animations run on it, and the exit
     * animation posts the real window dismissal through it.
     */
    public View contentView;
    /**
     * Optional observer told when show and dismiss run; dismiss notifies it as the exit animation
     * starts, not when the window is gone.
     */
    public OnBottomSheetShowListener sheetListener;
    public FrameLayout contentLayout;         // 透明背景，点击关闭弹窗
    public LinearLayout contentLinear;        // 内容区域
    public ImageView avatarView;              // 用户头像
    public FrameLayout titleLayout;           // 弹窗顶部
    public TextView roleNameView;             // 角色名
    public TextView serverLevelView;          // 区服等级
    public TextView moneyView;                // 余额
    public TextView wxNameView;               // 微信昵称
    public TextView ruleView;                 // 活动规则
    public TextView wxBindingView;            // 微信绑定
    public TextView withdrawalView;           // 余额提现
    public TextView moneyDetailView;          // 金额明细
    public ProgressBar progressBar;           // 每日任务加载进度条
    public ScrollView scrollView;             // 每日任务（显示布局）
    public TextView errorView;                // 每日任务（错误布局）
    public ListView listView;                 // 每日任务列表
    public SPUtil spUtil;                     // 缓存的数据在SpUtil上
    public List<ElpBean> elpBeans;            // 每日任务列表的数据
    public List<Gear> gears;                  // 档位的数据
    public MissionAdapter missionAdapter;

    /**
     * Kept so WdHandler can close the withdrawal popup after a successful withdrawal.
     */
    public WdDialog withdrawDialog;

    /**
     * Index into elpBeans of the last task whose receive button was clicked; set by onReceive and
     * read by refreshAfterReceive once the claim succeeds.
     */
    public int selectedId;
    /**
     * Written by BalanceThread and WdThread on worker threads, then read by BlHandler and
     * WdHandler on the main thread, which store it in preferences and show it.
     */
    public float balance;
    /**
     * Shared by all request threads; whichever request failed last decides the text that BlHandler
     * or WdHandler shows.
     */
    public String errorMsg;
    /**
     * Failure text from the WeChat token or bind steps; WxHandler shows it when it is non-null.
     */
    public String wxError;
    /**
     * Set by WxThread to the result of the full WeChat chain; null means the chain failed at some
     * step.
     */
    public WeiXinInfo wxInfo;
    /**
     * Decides whether the withdrawal button opens the gear picker or the bind prompt; set from
     * cached login info and later by WxHandler.
     */
    public boolean wxBound;
    public IWXAPI wxApi;
    /**
     * True from the start to the end of the exit animation; dismiss ignores calls while it is set.
     */
    public boolean exiting=false;
    /**
     * Set when an auth code is accepted so that later codes are ignored until WxHandler clears it.
     */
    public boolean wxLoginPending=false;

    public interface OnBottomSheetShowListener {
        void onShow();
        void onDismiss();
    }

    public ElpDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉头部黑线
        setupTitleDivider();
        // An orientation value of 0 selects the landscape layout; any other value selects the
        // portrait layout.
        if (uiState.orientation == 0) {
            contentView = LayoutInflater.from(getContext()).inflate(MYXRes.layout.myx_elp_dialog_landscape, null);
        } else {
            contentView = LayoutInflater.from(getContext()).inflate(MYXRes.layout.myx_elp_dialog_portrait, null);
        }
        setContentView(contentView);
        //设置对话框宽度高度
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = DisplayHelper.getScreenWidth(getContext());
        lp.height = DisplayHelper.getScreenHeight(getContext());
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        // Must come after setContentView, because initViews looks up every view by id in the
        // inflated layout.
        initViews();
    }

    /**
     * Looks up the framework title divider by resource name and clears its color; if no view is
     * found, the null check leaves the dialog unchanged.
     */
    public final void setupTitleDivider() {
        Context context = this.getContext();
        int topDividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View topDivider = this.findViewById(topDividerId);
        if (topDivider != null) {
            topDivider.setBackgroundColor(Color.TRANSPARENT);
        }
    }



    /**
     * Slides the content up from one own-height below its place while fading in, over 200 ms with
     * deceleration; setFillAfter keeps the final state after the animation ends.
     */
    public final void playEnterAnimation() {
        if (contentView == null) {
            return;
        }

        TranslateAnimation slideUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0
        );
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        AnimationSet enterSet = new AnimationSet(true);
        enterSet.addAnimation(slideUp);
        enterSet.addAnimation(fadeIn);
        enterSet.setInterpolator(new DecelerateInterpolator());
        enterSet.setDuration(200);
        enterSet.setFillAfter(true);
        contentView.startAnimation(enterSet);
    }

    /**
     * Mirror of the enter animation: slides down by one own-height while fading out. Only when it
     * ends does the window actually close.
     */
    public final void playExitAnimation() {
        if (contentView == null) {
            return;
        }

        TranslateAnimation slideDown = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1
        );
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        AnimationSet exitSet = new AnimationSet(true);
        exitSet.addAnimation(slideDown);
        exitSet.addAnimation(fadeOut);
        exitSet.setInterpolator(new DecelerateInterpolator());
        exitSet.setDuration(200);
        exitSet.setFillAfter(true);
        exitSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                exiting=true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                exiting=false;
                // Posted rather than called directly, so the dismissal runs after the animation
                // callback returns; ElpDialog.super.dismiss skips this class's override, which
                // would otherwise start the animation again. Exceptions thrown while closing are
                // swallowed.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ElpDialog.super.dismiss();
                        }catch (Exception e){

                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(exitSet);
    }

    @Override
    public void show() {
        // The window must be shown first so contentView is attached before the enter animation
        // starts.
        super.show();
        playEnterAnimation();
        OnBottomSheetShowListener listener=this.sheetListener;
        if(listener != null){
            listener.onShow();
        }
    }

    @Override
    public void dismiss() {
        // Keeps a second dismiss during the exit animation from restarting it or releasing
        // resources twice.
        if(exiting){
            return;
        }
        playExitAnimation();
        OnBottomSheetShowListener listener=this.sheetListener;
        if(listener != null){
            listener.onDismiss();
        }
        // Resources are released as the 200 ms exit animation starts, so any result message that
        // arrives while the sheet is still visibly closing is dropped by the handlers' spUtil
        // check.
        releaseResources();
    }

    public void setOnBottomSheetShowListener(OnBottomSheetShowListener mOnBottomSheetShowListener){
        this.sheetListener=mOnBottomSheetShowListener;
    }

    /*
     * 将已领取的任务移至列表尾
     * 重排序elpBeans
     *
     */
    public final List<ElpBean> sortElpBeans(){
        if(elpBeans != null){
            int j = 0;
            for(int i = 0; i < elpBeans.size() - j; i++){
                if(elpBeans.get(i).getIsReceive() == 2){
                    ElpBean temp = elpBeans.get(i);
                    elpBeans.remove(i);
                    // Stepping i back re-examines the element that shifted into the removed slot.
                    i--;
                    j++;
                    elpBeans.add(elpBeans.size(), temp);
                }
            }
            for(int i = 0; i < elpBeans.size(); i++){
                elpBeans.get(i).setId(i);
            }
            return elpBeans;
        }
        return null;
    }

    /*
     * 任务领取成功后更新每日任务列表
     * 将完成的列表移至列表尾
     */
    public final void refreshAfterReceive(){
        LogUtil.d("mId= " + selectedId);
        //将点击按钮设置为已领取
        elpBeans.get(selectedId).setIsReceive(2);
        //将已领取的任务放至列表尾
        int j = 0;
        for(int i = 0; i < elpBeans.size() - j; i++){
            if(elpBeans.get(i).getIsReceive() == 2){
                ElpBean temp = elpBeans.get(i);
                elpBeans.remove(i);
                i--;
                j++;
                elpBeans.add(elpBeans.size(), temp);
            }
        }
        for(int i = 0; i < elpBeans.size(); i++){
            elpBeans.get(i).setId(i);
        }
        missionAdapter.notifyDataSetChanged();
    }

    public final void initViews() {
        // Created inside onCreate on the main thread, so each Handler binds to the main Looper and
        // its handleMessage runs there. UtHandler receives this dialog twice: as the dialog and as
        // the task listener.
        utHandler = new UtHandler(this,this);
        grHandler = new GrHandler(this);
        wxHandler = new WxHandler(this);
        blHandler = new BlHandler(this);
        wdHandler = new WdHandler(this);

        //EventBus
        EventBus.getDefault().register(this);

        //Content Layout
        contentLayout = (FrameLayout)findViewById(MYXRes.id.fl_content);
        contentLinear = (LinearLayout)findViewById(MYXRes.id.ll_content);

        //Title Layout
        titleLayout = (FrameLayout)findViewById(MYXRes.id.fl_elp_title);
        roleNameView = (TextView)findViewById(MYXRes.id.tv_role_name);
        serverLevelView = (TextView)findViewById(MYXRes.id.tv_server_level);
        moneyView = (TextView)findViewById(MYXRes.id.tv_money);
        avatarView = (ImageView)findViewById(MYXRes.id.iv_wx_head);
        wxNameView = (TextView)findViewById(MYXRes.id.tv_wx_name);
        ruleView = (TextView)findViewById(MYXRes.id.tv_rule);
        wxBindingView = (TextView)findViewById(MYXRes.id.tv_wx_binding);
        withdrawalView = (TextView)findViewById(MYXRes.id.tv_withdrawal);
        moneyDetailView = (TextView)findViewById(MYXRes.id.tv_money_detail);
        progressBar = (ProgressBar) findViewById(MYXRes.id.pb_elp);
        scrollView = (ScrollView)findViewById(MYXRes.id.sv_elp);
        errorView = (TextView)findViewById(MYXRes.id.tv_error);
        listView  = (ListView) findViewById(MYXRes.id.lv_elp);

        // 微信绑定判断
        WXLoginInfo wxLoginInfo = WXFileUtils.getWXLoginInfo(getContext(),
                ControlCenter.getInstance().getBaseInfo().gUid);
        if(wxLoginInfo != null){
            wxBound = true;
            wxBindingView.setVisibility(View.GONE);
            // The cache stores the literal text "null" when no avatar or nickname exists, so these
            // compare strings rather than references.
            if (!wxLoginInfo.getWxHead().equals("null")) {
                Glide.with(getContext()).load(wxLoginInfo.getWxHead()).into(avatarView);
            } else {
                avatarView.setImageResource(MYXRes.drawable.myx_elp_user);
            }
            if (!wxLoginInfo.getWxName().equals("null")) {
                wxNameView.setText(wxLoginInfo.getWxName());
            } else {
                wxNameView.setText("无名小将");
            }
        } else {
            wxBound = false;
            wxBindingView.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(MYXRes.drawable.myx_elp_user).into(avatarView);
            wxNameView.setText("未绑定");
        }

        // Loading state shown until UtHandler switches to the list or the error view.
        progressBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        // 每日任务列表从网络获取
        new UserTaskThread().start();
        // 提现档位列表从网络获取
        new GearThread().start();

        // 用户信息从SpUtil获取
        spUtil = new SPUtil(getContext(), "phoneList");
        balance = spUtil.getFloat("balance",0);

        roleNameView.setText(spUtil.getString("roleName", "1"));
        // With server "S1" and level "30", the line reads "S1  30级".
        serverLevelView.setText(spUtil.getString("roleServer", "1") + "  " + spUtil.getString("roleLevel", "1") + "级");
        moneyView.setText(balance + "元");

        //WX API初始化
        wxApi = WXAPIFactory.createWXAPI(getContext(),"YOUR_WX_APP_ID",true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        //  点击弹窗之外区域关闭弹窗
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // An empty listener makes the content area clickable, so taps inside it are consumed and
        // never reach the background's close listener.
        contentLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // 活动规则
        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new RuleDialog(getContext()).show(titleLayout);
            }
        });

        // 金额明细
        moneyDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MdDialog(getContext()).show(titleLayout);
            }
        });

        // 余额提现
        withdrawalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(wxBound){
                    //已绑定 显示提现页面
                    showWithdrawDialog();
                } else {
                    //未绑定 显示绑定提示 点击确认跳转微信
                    ElpTipsDlgBuilder.showBindTips(getContext(), titleLayout, new OnDialogClickListener() {
                        @Override
                        public void onClick(PopupWindow ppw) {
                            ppw.dismiss();
                            sendWxAuthRequest();
                        }
                     });
                }

            }
        });

        // 绑定微信
        wxBindingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示需要打开微信提示 点击确认跳转微信
                ElpTipsDlgBuilder.showOpenWeChatTips(getContext(), titleLayout, new OnDialogClickListener() {
                    @Override
                    public void onClick(PopupWindow ppw) {
                        ppw.dismiss();
                        sendWxAuthRequest();
                    }
                });
            }
        });
    }

    /*
     * 提现
     */
    public final void showWithdrawDialog(){
        // gears stays null until GearThread finishes, and is empty when the server sent no data;
        // both cases block the popup with a toast.
        if(gears == null || gears.size() == 0){
            Toast.makeText(getContext(), "档位未获取", Toast.LENGTH_SHORT).show();
        } else {
            withdrawDialog = new WdDialog(getContext(), gears);
            withdrawDialog.show(titleLayout);
            withdrawDialog.setWithdrawalCall(new WdDialog.OnWithdrawalCall() {
                @Override
                public void onWithdrawal(float money) {
                    // Each confirmed amount starts its own WdThread; the result comes back through
                    // WdHandler.
                    WdThread wdThread = new WdThread(money);
                    wdThread.start();
                }
            });
        }
    }

    /*
     * 拉起微信授权登录界面
     */
    public final void sendWxAuthRequest(){
        // Requests the user-info scope; the state value is the current time in milliseconds.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        wxApi.sendReq(req);
    }

    /*
     * Event Bus 获取wx code
     * 并取得 wxinfo
     */
    @Subscribe
    public void onEventMainThread(WeiXin data){
        // Events without a code are ignored. The first code sets wxLoginPending and starts
        // WxThread, and any further code is dropped until WxHandler clears the flag.
        if(data.getCode()!= null){
            if(!wxLoginPending){
                wxLoginPending=true;
            }else {
                return;
            }

            LogUtil.d("收到eventbus请求:"+data.getCode());
            WxThread wxThread = new WxThread("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", data.getCode());
            wxThread.start();
        }
    }

    @Override
    public void onReceive(int id, int taskId) {
        selectedId = id;
        BalanceThread balanceThread = new BalanceThread(taskId);
        balanceThread.start();
    }

    /*
     * 获取微信信息流程1：
     * https://api.weixin.qq.com/sns/oauth2/access_token
     * 请求方式：GET
     *  appid：应用唯一标识
     *  secret：应用密钥
     *  code：填写第一步获取的code参数
     *  grant_type：authorization_code（默认）
     */
    public final WeiXinInfo fetchWxAccessToken(String appId, String secret, String code) {
        // Blocking network call that runs only on WxThread. On errcode 0 it chains straight into
        // fetchWxUserInfo and returns that result. Otherwise it stores errmsg in wxError and
        // returns null; exceptions store their message instead. fastjson's getIntValue yields 0
        // when errcode is absent, so a response with no errcode counts as success.
        LogUtil.e("--------------- getWxToken start ------------" + appId + "," + code);
        try {
            OkHttpClient client = new OkHttpClient();
            String uri = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+appId+
                    "&secret="+secret+"&code="+code+
                    "&grant_type=authorization_code";
            Request request = new Request.Builder()
                    .url(uri)
                    .get()
                    .build();

            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw  new IOException("无法连接到服务器，请检查网络连接");
            }
            String res = response.body().string();
            JSONObject object = JSON.parseObject(res);
            LogUtil.e(object.getIntValue("errcode")
                    +","+object.getString("errmsg"));
            if(object.getIntValue("errcode") == 0){
                return fetchWxUserInfo(object.getString("access_token"),
                        object.getString("openid"));
            } else {
                wxError = object.getString("errmsg");
            }
        } catch (Exception e) {
            wxError = e.getMessage();
        }
        return null;
    }

    /*
     * 获取微信信息流程2：
     * https://api.weixin.qq.com/sns/userinfo
     * 请求方式：GET
     *  access_token：接口调用凭证
     *  openid：当前用户的唯一标识
     */
    public final WeiXinInfo fetchWxUserInfo(String token, String openId){
        // Builds the WeiXinInfo from the user-info response, then binds the unionid to the game
        // account. Server codes 1 and -12 are both accepted as bound and cache the nickname and
        // avatar for this uid. Any other code puts the server message in wxError and returns null.
        // Exceptions also return null but leave wxError unchanged.
        LogUtil.e("--------------- getWxInfo start ------------" + openId);
        WeiXinInfo weiXinInfo = null;
        try {
            OkHttpClient client = new OkHttpClient();
            String uri = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token +
                    "&openid=" + openId;
            Request request = new Request.Builder()
                    .url(uri)
                    .get()
                    .build();

            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw  new IOException("无法连接到服务器，请检查网络连接");
            }
            weiXinInfo = new WeiXinInfo();
            String res = response.body().string();
            LogUtil.e("wx2 responseBody--->>"+res);
            JSONObject object = JSON.parseObject(res);
            weiXinInfo.setUnionid(object.getString("unionid"));
            weiXinInfo.setOpenid(object.getString("openid"));
            weiXinInfo.setNickname(object.getString("nickname"));
            weiXinInfo.setHeadimgurl(object.getString("headimgurl"));
            LogUtil.e("wx2 getWxInfo data : " + weiXinInfo.toString());

            // The bind call runs on the calling worker thread, so it is a blocking request.
            HttpResultData result = ControlCenter.getInstance().getLoginService()
                    .bindWechat(object.getString("unionid"));

            LogUtil.e("bindWechat :"+result.toString());
            if (result.code == 1 || result.code == -12) {
                //微信绑定成功:缓存用户微信信息
                WXFileUtils.resetNewUseUser(getContext(),
                        ControlCenter.getInstance().getBaseInfo().gUid,
                        object.getString("nickname"),
                        object.getString("headimgurl"));
            } else {
                wxError=result.msg;
                return null;
            }

            return weiXinInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * 接收子线程结果的handler
     */
    @SuppressLint("HandlerLeak")
    public Handler utHandler;
    @SuppressLint("HandlerLeak")
    public Handler grHandler;
    @SuppressLint("HandlerLeak")
    public Handler wxHandler;
    @SuppressLint("HandlerLeak")
    public Handler blHandler;
    @SuppressLint("HandlerLeak")
    public Handler wdHandler;

    /*
     * 每日任务获取操作：
     * 开启子线程获取每日任务数据，返回给主线程
     *
     * 主线程更新ui
     */
    private class UserTaskThread extends Thread {
        /**
         * status stays 0 when the request throws before a code is read, which UtHandler treats
         * like any server failure.
         */
        @Override
        public void run() {
            int status = 0;
            try {
                HttpResultArrayData result = ControlCenter.getInstance().getLoginService().getUserTask();
                LogUtil.e("userTask result : " + result.toString());
                status = result.code;
                String msg = result.msg;
                if(status == 1){
                    JSONArray jsonArray =result.data;
                    // A new list replaces elpBeans on the worker thread; the main thread reads it
                    // only after the status message arrives.
                    elpBeans = new ArrayList<ElpBean>();
                    for(int i = 0; i < jsonArray.size(); i++) {
                        ElpBean newBean = new ElpBean();
                        newBean.setId(i);
                        newBean.setTaskId(jsonArray.getJSONObject(i).getInteger("task_id"));
                        newBean.setTaskReward(jsonArray.getJSONObject(i).getFloat("task_reward"));
                        newBean.setTaskDesc(jsonArray.getJSONObject(i).getString("task_desc"));
                        newBean.setIsReceive(jsonArray.getJSONObject(i).getInteger("is_receive"));
                        elpBeans.add(newBean);
                    }
                    LogUtil.e("elpBeanList: " + elpBeans.toString());
                } else {
                    errorMsg = msg;
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            if(utHandler != null) {
                utHandler.sendEmptyMessage(status);
            }
        }
    }

    /**
     * Static, holding weak references, so queued messages do not keep the dialog alive. spUtil
     * being null is the sign that releaseResources has run. On status 1 it builds the adapter over
     * the sorted list and forwards item clicks to the listener.
     */
    private static class UtHandler extends Handler {
        public WeakReference<ElpDialog> dialogRef;
        public WeakReference<OnUserTaskListener> listenerRef;

        public UtHandler(ElpDialog dlg, OnUserTaskListener listener) {
            dialogRef = new WeakReference<>(dlg);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ElpDialog dlg = dialogRef.get();
            OnUserTaskListener listener = listenerRef.get();
            if (dlg == null || dlg.spUtil == null) return; // closed meanwhile

            // Every status other than 1, including 0 from an exception, hides the list and shows
            // errorView.
            if(msg.what == 1){
                dlg.progressBar.setVisibility(View.GONE);
                dlg.scrollView.setVisibility(View.VISIBLE);
                dlg.errorView.setVisibility(View.GONE);
                dlg.scrollView.smoothScrollTo(0, 0);

                // 每日任务列表
                dlg.missionAdapter = new MissionAdapter(dlg.getContext(), MYXRes.layout.myx_mission_layout, dlg.sortElpBeans());
                dlg.listView.setAdapter(dlg.missionAdapter);
                dlg.missionAdapter.setItemClickListener(new MissionAdapter.OnItemClickListener() {
                    @Override
                    public void onReceive(int id, int taskId) {
                        if(null!=listener){
                            listener.onReceive(id,taskId);
                        }
                    }
                });
            } else {
                dlg.progressBar.setVisibility(View.GONE);
                dlg.scrollView.setVisibility(View.GONE);
                dlg.errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * 提现档位获取操作：
     * 开启子线程获取档位列表，结果返回给主线程
     */
    private class GearThread extends Thread {
        /**
         * A null data array with status 1 leaves gears as an empty list, which showWithdrawDialog
         * reports as "档位未获取".
         */
        @Override
        public void run() {
            int status = 0;
            try {
                HttpResultArrayData result = ControlCenter.getInstance().getLoginService().getRedLevel();

                LogUtil.e("gear result : " + result.toString());
                status = result.code;
                String msg = result.msg;
                if (status == 1) {
                    JSONArray jsonArray =result.data;
                    gears = new ArrayList<Gear>();
                    if(jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            Gear newGear = new Gear();
                            newGear.setId(jsonArray.getJSONObject(i).getString("id"));
                            newGear.setMoney(jsonArray.getJSONObject(i).getString("money"));
                            gears.add(newGear);
                        }
                    }
                } else {
                    errorMsg = msg;
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            if(grHandler != null){
                grHandler.sendEmptyMessage(status);
            }
        }
    }

    /**
     * Reports only failure; success needs no UI because gears is read when the withdrawal button
     * is clicked.
     */
    private static class GrHandler extends Handler {
        public WeakReference<ElpDialog> dialogRef;

        public GrHandler(ElpDialog dlg) { dialogRef = new WeakReference<>(dlg); }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ElpDialog dlg = dialogRef.get();
            if (dlg == null || dlg.spUtil == null) return; // closed meanwhile
            if(msg.what != 1){
                Toast.makeText(dlg.getContext(), "档位获取失败，请关闭窗口重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     * 微信绑定操作：
     * 开启子线程获得wxinfo,传递给主线程
     *
     * 更新微信绑定信息
     */
    private class WxThread extends Thread {
        /**
         * Runs the two-step token and user-info chain off the main thread; status becomes 1 only
         * when the whole chain, bind included, returned info.
         */
        public String appId;
        public String appSecret;
        public String code;

        public WxThread(String id, String secret, String cd){
            appId = id;
            appSecret = secret;
            code = cd;
        }

        @Override
        public void run() {
            int status = 0;
            wxInfo = fetchWxAccessToken(appId, appSecret, code);
            if(wxInfo != null){
                status = 1;
            }
            if(wxHandler != null) {
                wxHandler.sendEmptyMessage(status);
            }
        }
    }

    /**
     * Clears wxLoginPending first, so a new auth code can be handled whether binding succeeded or
     * failed. On success it updates the header from wxInfo, using the default avatar and name when
     * those fields are null.
     */
    private static class WxHandler extends Handler {
        public WeakReference<ElpDialog> dialogRef;


        public WxHandler(ElpDialog dlg) { dialogRef = new WeakReference<>(dlg); }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ElpDialog dlg = dialogRef.get();
            if (dlg == null || dlg.spUtil == null) return; // closed meanwhile
            dlg.wxLoginPending=false;

            if(msg.what == 1){
                dlg.wxBound = true;
                // 微信绑定
                dlg.wxBindingView.setVisibility(View.GONE);
                if (dlg.wxInfo.getHeadimgurl() != null) {
                    Glide.with(dlg.getContext()).load(dlg.wxInfo.getHeadimgurl()).into(dlg.avatarView);
                } else {
                    dlg.avatarView.setImageResource(MYXRes.drawable.myx_elp_user);
                }
                if (dlg.wxInfo.getNickname() != null) {
                    dlg.wxNameView.setText(dlg.wxInfo.getNickname());
                } else {
                    dlg.wxNameView.setText("无名小将");
                }
                Toast.makeText(dlg.getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
            } else {
                dlg.wxBound = false;
                if(dlg.wxError != null) {
                    Toast.makeText(dlg.getContext(), "绑定失败: " + dlg.wxError, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(dlg.getContext(), "绑定失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /*
     * 任务领取操作：
     * 开启子线程获得领取结果，传递给主线程
     *
     * 更新当前余额
     */
    public class BalanceThread extends Thread {
        public int taskId;
        public BalanceThread(int taskId){
            this.taskId = taskId;
        }

        @Override
        public void run() {
            int status = 0;
            try {
                LogUtil.e("balance : " + taskId);
                HttpResultData result =ControlCenter.getInstance().getLoginService().getBalance(taskId);
                LogUtil.e("balance result : " + result.toString());
                status = result.code;
                String msg = result.msg;
                if(status == 1) {
                    balance = result.data.getFloat("balance");
                } else {
                    errorMsg = msg;
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            if(blHandler != null){
                blHandler.sendEmptyMessage(status);
            }
        }
    }

    /**
     * Only on success does it persist and show the new balance and move the claimed task to the
     * end of the list; on failure it shows errorMsg.
     */
    private static class BlHandler extends Handler {
        public WeakReference<ElpDialog> dialogRef;


        public BlHandler(ElpDialog dlg) { dialogRef = new WeakReference<>(dlg); }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ElpDialog dlg = dialogRef.get();
            if (dlg == null || dlg.spUtil == null) return; // closed meanwhile

            if(msg.what == 1){
                Toast.makeText(dlg.getContext(), "领取成功", Toast.LENGTH_SHORT).show();
                dlg.spUtil.putFloat("balance", dlg.balance);
                dlg.moneyView.setText(dlg.balance + "元");
                dlg.refreshAfterReceive();
            } else {
                Toast.makeText(dlg.getContext(), "领取失败: " + dlg.errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     * 提现操作：
     * 开启子线程根据提现金额获得提现结果，结果传递给主线程
     *
     * 更新当前余额
     */
    public class WdThread extends Thread {
        /**
         * On success the new balance is computed locally: the cached preference balance minus the
         * withdrawn amount, rounded to two decimals. Example: 12.5 minus 3 formats as "9.50" and
         * parses back to 9.5.
         */
        public float money;
        public WdThread(float money){
            this.money = money;
        }

        @Override
        public void run() {
            int status = 0;
            try {
                LogUtil.e("extract : " + money);
                HttpResultData result = ControlCenter.getInstance().getLoginService().extractMoney(money);
                LogUtil.e("extract result : " + result.toString());
                status = result.code;
                String msg = result.msg;
                if(status == 1) {
                    DecimalFormat df =new DecimalFormat();
                    // 固定小数点符号，保证 Float.parseFloat 能解析
                    df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
                    df.applyPattern("0.00");
                    float newBalance = spUtil.getFloat("balance", 0) - money;
                    String formatted=df.format(newBalance);
                    balance=Float.parseFloat(formatted);
                } else {
                    errorMsg = msg;
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            if(wdHandler != null){
                wdHandler.sendEmptyMessage(status);
            }
        }
    }

    private static class WdHandler extends Handler {
        /**
         * Status -4 gets a fixed message; any other failure shows errorMsg. On success it closes
         * the gear popup and stores and shows the new balance.
         */
        public WeakReference<ElpDialog> dialogRef;

        public WdHandler(ElpDialog dlg) { dialogRef = new WeakReference<>(dlg); }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ElpDialog dlg = dialogRef.get();
            if (dlg == null || dlg.spUtil == null) return; // closed meanwhile

            if(msg.what == 1){
                Toast.makeText(dlg.getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                if(dlg.withdrawDialog != null) {
                    dlg.withdrawDialog.dismiss();
                }
                dlg.spUtil.putFloat("balance", dlg.balance);
                dlg.moneyView.setText(dlg.balance + "元");
            } else if (msg.what == -4) {
                Toast.makeText(dlg.getContext(), "兑换失败: 商家提现出现问题,请联系客服", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(dlg.getContext(), "兑换失败: " + dlg.errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /*
    * 释放操作
    */
    public final void releaseResources(){
        LogUtil.e("Elp onDestroy");
        EventBus.getDefault().unregister(this);

        wxInfo = null;
        wxApi = null;
        elpBeans = null;
        gears = null;
        withdrawDialog = null;
        missionAdapter = null;
        spUtil = null;

        if(null!=utHandler){
            utHandler.removeCallbacksAndMessages(null);
        }
        if(null!=grHandler){
            grHandler.removeCallbacksAndMessages(null);
        }
        if(null!=blHandler){
            blHandler.removeCallbacksAndMessages(null);
        }
        if(null!=wdHandler){
            wdHandler.removeCallbacksAndMessages(null);
        }
        if(null!=wxHandler){
            wxHandler.removeCallbacksAndMessages(null);
        }
    }
 }
