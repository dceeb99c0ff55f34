/*
 * Drives the app as a user would, through StartApp steps on MainActivity after init (button 1) and
 * login (button 2). It then checks the rows in PayServer and AccountServer, the toasts, the log
 * view and the dialog ControlUI holds. setUp launches afresh for each test, and launch clears the
 * app's singletons and the servers' state. Each step settles the main looper before it returns.
 * waitFor then polls for up to 15 s for results that come back later.
 */
package com.fenlerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.bytedance.applog.AppLog;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.ui.floatmenu.FloatMenuManager;
import com.fenlerio.sdk.inner.ui.login.FloatBindMobileDialog;
import com.fenlerio.sdk.inner.ui.login.FloatModifyBindMobileDialog;
import com.fenlerio.sdk.inner.ui.web.IdVerificationDialog;
import com.fenlerio.sdk.inner.ui.web.PayDialog;
import com.fenlerio.sdkall.MainActivity;
import com.fenlerio.sdkall.StartApp;
import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.frame.LSSdkManager;
import com.fenlerio.sdkall.sdk.request.LeiShenRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.AccountServer;
import standin.PayServer;
import standin.SdkServer;

/**
 * 创角, 选角, 支付, 注销 and the floating menu as a user runs them from MainActivity after 初始化
 * and 登录, with the stand-in server up.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The log view's texts for a finished pay and for a failed or left pay; tests see pay outcomes
     * only through them.
     */
    private static final String PAID = "支付流程完成";
    private static final String FAILED = "支付失败或者退出支付页面";
    private MainActivity main;
    /**
     * The account the tests log in as; setting its fields before login() changes what the server
     * reports for it.
     */
    private AccountServer.Account account;

    @Before
    public void setUp() throws Exception {
        main = StartApp.launch();
        // Added after launch, because launch resets AccountServer and would drop an earlier
        // account.
        account = AccountServer.add("player01", "secret01", "1");
        // Defaults are a bound phone and a verified adult, so pay and the change-phone menu pass
        // unless a test changes them.
        account.phone = "13800000001";
        account.isVerified = 1;
        account.age = 30;
    }

    private void login() {
        step("1");
        // Init must finish first: before it, buttons 2 to 10 only toast 请先初始化, as LaunchTest
        // checks.
        waitFor(() -> log().contains("初始化成功"));
        step("2", "edt_user=player01", "edt_psw=secret01", "btn_login");
        // The user_name line in the log marks that login is done.
        waitFor(() -> log().contains("user_name=player01"));
    }

    // ---- 创角 and 选角

    @Test
    public void createAndEnterReportTheRoleThenOnlineTime() {
        login();
        step("3");
        // The form of a PayServer.ROLES key: user id, the fixed part 1000, then MainActivity's
        // role id.
        String key = account.userId + "/1000/" + main.roleId;
        waitFor(() -> PayServer.ROLES.containsKey(key));
        assertEquals("大羊", PayServer.ROLES.get(key).name);
        assertTrue(AppLog.events().contains("create_gamerole roleId=" + main.roleId));

        step("4");
        waitFor(() -> PayServer.ROLES.get(key).entered == 1);
        // The online report comes 5 s after 选角.
        waitFor(() -> PayServer.ROLES.get(key).online == 1);
        // After the enter report, the request holder's role info type reads 1.
        assertEquals(1, LeiShenRequest.instance.roles.getInfoType());

        // The same role again: the server refuses it and the frame shows the refusal.
        step("3");
        // The toast joins the server's code and message with a comma.
        waitFor(() -> "-1, 角色已存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- 支付

    @Test
    public void payWithoutARoleAsksForOne() {
        login();
        // Step 3 was never run, so no role exists.
        step("5");
        assertEquals("请先创建角色或者角色登录", ShadowToast.getTextOfLatestToast());
        // Still null, so no dialog was ever opened, not just one opened and closed.
        assertNull(ControlUI.getInstance().dialog);
    }

    @Test
    public void payingOnThePageThenClosingCompletesThePay() {
        login();
        // Step 3 creates a role and step 5 starts a pay with MainActivity's payInfo.
        step("3", "5");
        PayDialog pay = (PayDialog) shown();
        String url = shadowOf(pay.webView).getLastLoadedUrl();
        assertTrue(url.startsWith("https://gamesdk.example/Sdk/Payment/pay?money=0.01&game_id=1001"));
        // The game's order id is kept as the order id of payParam.
        assertEquals(main.payInfo.getCpOrderId(), ControlCenter.getInstance().getBaseInfo().payParam.getOrderId());

        // Loads the page and follows its pay action, which creates the order; ORDERS was cleared
        // at launch, so its first value is this one.
        step("pay_page");
        PayServer.Order order = PayServer.ORDERS.values().iterator().next();
        // Marks the order paid with pay way 2, which the analytics event below reports.
        PayServer.pay(order.number, 2);
        step("关闭");
        waitFor(() -> log().contains(PAID));
        assertTrue(order.paid);
        // Analytics gets the whole yuan of 0.01 and the pay way.
        assertTrue(AppLog.events().toString(), AppLog.events().contains(
                "purchase orderType= outTradeNo= productID= amount=0 gameServer= userID= success=true payWay=2"));
        assertEquals(main.roleId, order.playerId);
        assertEquals(order.number, pay.orderNumber);
        // Closing the page leaves no showing dialog.
        assertNull(shown());
    }

    @Test
    public void aGoodsNameAndExtraWithSpacesAndAnAmpersandReachTheOrderWhole() {
        login();
        step("3");
        // Pays through the SDK directly instead of by step 5, so the goods name and extra can be
        // set first.
        LSPayInfo info = main.buildPayInfo();
        info.setProductName("60 元宝 & 礼包");
        info.setCallBackStr("a=1&b=2");
        LSSdkManager.getInstace().pay(info);
        StartApp.settle();
        // browse loads the page so the order is created.
        StartApp.browse(((PayDialog) shown()).webView);
        PayServer.Order order = PayServer.ORDERS.values().iterator().next();
        // Spaces, & and Chinese text must reach the order unchanged.
        assertEquals("60 元宝 & 礼包", order.goodsName);
        assertEquals("a=1&b=2", order.extra);
    }

    @Test
    public void thePagesBridgeEndsThePay() {
        login();
        step("3", "5");
        // The page calls into Java through the interface the dialog registered under the name
        // qiqu_pay.
        PayDialog.JSBridge bridge = (PayDialog.JSBridge) shadowOf(((PayDialog) shown()).webView).getJavascriptInterface("qiqu_pay");
        StartApp.payPage();
        PayServer.pay(PayServer.ORDERS.keySet().iterator().next(), 1);
        // The paid page's 返回游戏 button calls qiqu_pay.exitPay('0').
        bridge.exitPay("0");
        waitFor(() -> log().contains(PAID));
    }

    @Test
    public void closingWithoutPayingFails() throws Exception {
        login();
        // Closed without pay_page, so no order is paid and FAILED is logged.
        step("3", "5", "关闭");
        waitFor(() -> log().contains(FAILED));

        // The pay action's address seen, but the page left before it loaded: the order is unpaid.
        Thread.sleep(1000);
        step("5");
        PayDialog pay = (PayDialog) shown();
        String page = StartApp.browse(pay.webView);
        // Keeps only the page's href value, then hands it to the WebViewClient as a tap would,
        // without loading it.
        String redirect = page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
        shadowOf(pay.webView).getWebViewClient().shouldOverrideUrlLoading(pay.webView, redirect);
        step("关闭");
        // The first and last index differ once FAILED appears twice.
        waitFor(() -> log().indexOf(FAILED) != log().lastIndexOf(FAILED));
        assertFalse(PayServer.ORDERS.get(pay.orderNumber).paid);
    }

    @Test
    public void payNeedsARealNameAndAnAdultWhenTheGameSaysSo() {
        // Set after setUp's launch, which resets SdkServer.
        SdkServer.payVerified = 1;
        account.isVerified = 0;
        login();
        step("3", "5");
        assertEquals("因国家法规规定,手游充值消费前须进行实名认证", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof IdVerificationDialog);

        // Verified, but 17: no pay.
        account.isVerified = 1;
        account.age = 17;
        // Closes the real-name dialog and logs in again, so the client gets the new verification
        // and age.
        step("关闭", "2", "edt_user=player01", "edt_psw=secret01", "btn_login");
        // A second user_name line marks the second login.
        waitFor(() -> log().indexOf("user_name=player01") != log().lastIndexOf("user_name=player01"));
        step("5");
        assertEquals("因国家法规规定,未成年用户不可进行游戏充值", ShadowToast.getTextOfLatestToast());
        // Either a real-name dialog or nothing may be shown, but not the pay page.
        assertFalse(shown() instanceof PayDialog);
    }

    @Test
    public void anUnverifiedLoginOpensTheRealNamePageWhenTheGameSaysSo() {
        // Here the game asks for a real name at login instead of at pay.
        SdkServer.loginVerified = 1;
        account.isVerified = 0;
        login();
        assertTrue(shown() instanceof IdVerificationDialog);
        assertEquals(AccountServer.realNameUrl, shadowOf(((IdVerificationDialog) shown()).webView).getLastLoadedUrl());
    }

    // ---- 注销

    @Test
    public void logoutEndsTheSessionThenPayAndLogoutFail() {
        login();
        step("3");
        // The floating menu's bar is shown only while logged in.
        View bar = FloatMenuManager.getInstance().menu.bar;
        assertTrue(bar.isShown());
        step("8");
        assertTrue(log().endsWith("注销成功"));
        assertFalse(bar.isShown());

        // After logout, a pay fails.
        step("5");
        waitFor(() -> log().endsWith(FAILED));
        step("8");
        // A second logout adds no 注销成功, so the log still ends with FAILED.
        assertTrue(log().endsWith(FAILED));
    }

    // ---- the floating menu

    @Test
    public void theMenusLogoutAsksFirst() {
        login();
        // menu_logout matches the menu item by its icon name.
        step("menu_logout");
        // The confirm prompt opens first; the logout happens only after 确定.
        assertTrue(StartApp.find("你确定要注销本账号吗？") != null);
        step("确定");
        assertTrue(log().endsWith("注销成功"));
    }

    @Test
    public void theMenuChangesTheBoundPhone() {
        login();
        step("menu_modify_bind");
        assertTrue(shown() instanceof FloatModifyBindMobileDialog);
        step("edt_old_mobile=13800000001", "edt_new_mobile=13800000002", "tv_get_code");
        // CODES holds the code sent, keyed by phone number.
        waitFor(() -> AccountServer.CODES.containsKey("13800000001"));
        step("edt_code=" + AccountServer.CODES.get("13800000001"), "btn_commit_bind");
        waitFor(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000002", account.phone);
        // A successful change closes the dialog.
        assertNull(shown());
    }

    @Test
    public void theMenuBindsAPhoneWhenNoneIs() {
        // With no bound phone, the same menu item opens the bind dialog instead of the change
        // dialog.
        account.phone = "";
        login();
        step("menu_modify_bind");
        assertTrue(shown() instanceof FloatBindMobileDialog);
        // Binding asks for the account password as well as the new phone.
        step("edt_psw=secret01", "edt_mobile=13600000000", "tv_get_code");
        waitFor(() -> AccountServer.CODES.containsKey("13600000000"));
        step("edt_code=" + AccountServer.CODES.get("13600000000"), "btn_commit_bind");
        waitFor(() -> "绑定成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13600000000", account.phone);
    }

    @Test
    public void twoQuickTapsOnGetCodeCountDownOnceASecond() throws InterruptedException {
        account.phone = "";
        login();
        step("menu_modify_bind", "edt_mobile=13600000000");
        FloatBindMobileDialog dialog = (FloatBindMobileDialog) shown();
        View getCode = StartApp.find("tv_get_code");
        getCode.performClick();
        getCode.performClick();
        // Waits until the countdown is running, so that before reads a started count.
        waitFor(() -> dialog.countdown <= 117);
        int before = dialog.countdown;
        // Four seconds: one countdown ticks at most five times.
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            // Runs the main looper's work every 50 ms through the four seconds.
            shadowOf(main.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Two running countdowns would take off about eight in four seconds, which is over this
        // bound.
        assertTrue(before - dialog.countdown <= 5);
    }

    @Test
    public void theMenuOpensTheRealNamePageAndNothingForItsOtherItems() {
        login();
        // None of these items opens a dialog that ControlUI holds.
        step("menu_gift", "menu_user", "menu_kefu");
        assertNull(shown());
        step("menu_verification");
        assertTrue(shown() instanceof IdVerificationDialog);
    }

    private void step(String... steps) {
        // StartApp settles the looper after each step, except typing.
        for (String s : steps) StartApp.step(main, s);
    }

    private Dialog shown() {
        Dialog d = ControlUI.getInstance().dialog;
        // Only a showing dialog counts, so a closed one left in ControlUI reads as null.
        return d != null && d.isShowing() ? d : null;
    }

    private String log() {
        return main.logView.getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Fails by assertion if the condition does not hold within 15 s.
        StartApp.waitFor(15, condition);
    }
}
