/*
 * Robolectric tests of login, guest login, quick and phone registration, password reset and phone
 * binding, driven through MainActivity's buttons and the account dialogs' views. Each test seeds
 * AccountServer accounts or switches, runs init through start, then steps through views by id name
 * or label. Checks cover which dialog ControlUI shows, the toasts, the log's CallbackInfo lines
 * and the accounts FileUtils saved on the device. Verification codes are read from
 * AccountServer.CODES, so the code steps first wait until the server has issued one.
 */
package com.fenlerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.fenlerio.sdk.inner.base.LoginInfo;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.ui.login.NewBindMobileDialog;
import com.fenlerio.sdk.inner.ui.login.NewBindingTipDialog;
import com.fenlerio.sdk.inner.ui.login.NewForgetDialog;
import com.fenlerio.sdk.inner.ui.login.NewLoginDialog;
import com.fenlerio.sdk.inner.ui.login.NewRegDialog;
import com.fenlerio.sdk.inner.ui.login.NewRegPhoneDialog;
import com.fenlerio.sdk.inner.utils.FileUtils;
import com.fenlerio.sdkall.MainActivity;
import com.fenlerio.sdkall.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AccountServer;
import standin.SdkServer;
import standin.StandInServer;

/**
 * 登录 and the account screens as a user runs them from MainActivity after 初始化, with the
 * stand-in server up.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = StartApp.launch();
    }

    /**
     * Init before each flow, waiting for its success line in the log.
     */
    private void start() {
        step("1");
        waitFor(() -> log().contains("初始化成功"));
    }

    @Test
    public void loginWithAnAccountPrintsTheCallbackInfo() {
        AccountServer.add("player01", "secret01", "1").phone = "13800000001";
        start();
        step("2");
        assertTrue(shown() instanceof NewLoginDialog);
        step("edt_user=player01", "edt_psw=secret01", "btn_login");
        // The success callback carries status 0, the server's user id and name, and platform id 1.
        waitFor(() -> log().contains("CallbackInfo [statusCode=0, user_id=10001, user_name=player01, platform_id=1"));
        assertEquals("player01", ControlCenter.getInstance().getBaseInfo().loginResult.getUsername());
        // The account just used is expected at index 0 of the saved list.
        assertEquals("player01", savedAccounts().get(0).getU());
        // A bound phone: no bind tip.
        assertFalse(shown() instanceof NewBindingTipDialog);
    }

    @Test
    public void aLoginCheckWithoutAPlatformIdIsReportedAsAFailureOnly() {
        AccountServer.add("player01", "secret01", "1").phone = "13800000001";
        // An empty platform id in the login check must log 'platformId is null' and send no
        // CallbackInfo.
        AccountServer.platformId = "";
        start();
        step("2", "edt_user=player01", "edt_psw=secret01", "btn_login");
        waitFor(() -> log().contains("platformId is null"));
        assertFalse(log().contains("CallbackInfo"));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        AccountServer.add("player01", "secret01", "1");
        start();
        // Password left empty: refused locally with a toast, and the login screen stays.
        step("2", "edt_user=player01", "btn_login");
        assertEquals("账号或密码都不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof NewLoginDialog);

        // Wrong password: the server refuses, the screen stays and no token is issued.
        step("edt_psw=wrong999", "btn_login");
        waitFor(() -> log().contains("登录失败"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof NewLoginDialog);
        assertEquals(null, AccountServer.ACCOUNTS.get("player01").token);
    }

    @Test
    public void cancellingALoginReturnsToTheLoginScreenAndLogsNobodyIn() throws Exception {
        AccountServer.add("player01", "secret01", "1").phone = "13800000001";
        start();
        step("2", "edt_user=player01", "edt_psw=secret01");
        // The click is made directly; the 切换账号 button shown while logging in then cancels the
        // login.
        StartApp.find("btn_login").performClick();
        StartApp.waitFor(5, () -> StartApp.find("切换账号") != null);
        step("切换账号");
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        Thread.sleep(3000); // past the login's own time
        StartApp.settle();
        // Once that time has passed the login screen is back and neither a failure nor a success
        // was logged.
        assertTrue(shown() instanceof NewLoginDialog);
        assertFalse(log().contains("登录失败"));
        assertFalse(log().contains("user_name=player01"));
    }

    @Test
    public void aLoginReplyWithoutTheBalanceFailsTheLogin() {
        AccountServer.add("player01", "secret01", "1").phone = "13800000001";
        // A login reply missing the balance must fail the login and keep the screen.
        AccountServer.loginWithoutBalance = true;
        start();
        step("2", "edt_user=player01", "edt_psw=secret01", "btn_login");
        waitFor(() -> log().contains("登录失败"));
        assertFalse(log().contains("user_name=player01"));
        assertTrue(shown() instanceof NewLoginDialog);
    }

    @Test
    public void quickRegistrationSendsThePasswordOnlyOverHttpsAndNeverToTheLog() {
        start();
        step("2", "iv_quick");
        // The generated password is read before submitting so the log can be searched for it.
        String password = text("edt_psw");
        step("btn_quick_login");
        waitFor(() -> log().contains("CallbackInfo [statusCode=0"));
        // StandInServer.PLAIN lists endpoints reached over plain HTTP; register and login must not
        // be among them.
        assertFalse(StandInServer.PLAIN.contains("sdk.example/Sdk/Register/doRegister"));
        assertFalse(StandInServer.PLAIN.contains("sdk.example/Sdk/Login/doLogin"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, String.valueOf(item.msg).contains(password));
    }

    @Test
    public void aLoginTheServerCannotAnswerShowsWhy() {
        AccountServer.add("player01", "secret01", "1");
        StandInServer.DOWN.add("sdk.example/Sdk/Login/doLogin");
        start();
        step("2", "edt_user=player01", "edt_psw=secret01", "btn_login");
        waitFor(() -> log().contains("登录失败"));
        assertEquals("无法连接到服务器，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestLoginRegistersOnceThenUsesTheSavedAccount() {
        // With isGuest at 1, button 2 logs in as guest with no screen: one account of userType 0
        // is registered and saved.
        SdkServer.isGuest = 1;
        start();
        step("2");
        waitFor(() -> log().contains("CallbackInfo [statusCode=0"));
        assertEquals(1, AccountServer.ACCOUNTS.size());
        AccountServer.Account guest = AccountServer.ACCOUNTS.values().iterator().next();
        assertEquals("0", guest.userType);
        assertEquals(guest.name, savedAccounts().get(0).getU());
        assertTrue(guest.polyRegistered);

        step("2");
        // Splitting on CallbackInfo gives n + 1 pieces for n callbacks, so 3 means a second login;
        // the count stays 1, so the saved guest was reused.
        waitFor(() -> log().split("CallbackInfo").length == 3);
        assertEquals(1, AccountServer.ACCOUNTS.size());
    }

    @Test
    public void quickRegistrationSavesAndLogsIn() {
        start();
        step("2", "iv_quick");
        assertTrue(shown() instanceof NewRegDialog);
        String account = text("edt_user");
        assertFalse(account.isEmpty());
        assertFalse(text("edt_psw").isEmpty());
        step("btn_quick_login");
        waitFor(() -> log().contains("user_name=" + account));
        // Quick registration creates userType 1 and sets polyRegistered.
        assertEquals("1", AccountServer.ACCOUNTS.get(account).userType);
        assertTrue(AccountServer.ACCOUNTS.get(account).polyRegistered);
        assertEquals(account, savedAccounts().get(0).getU());
    }

    @Test
    public void quickRegistrationOfATakenAccountShowsTheScreenAgain() {
        AccountServer.add("taken01", "secret01", "1");
        start();
        // A taken name: the server refuses, and the registration screen stays with the name kept.
        step("2", "iv_quick", "edt_user=taken01", "btn_quick_login");
        waitFor(() -> log().contains("登录失败"));
        assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof NewRegDialog);
        assertEquals("taken01", text("edt_user"));

        // A 3-character password is refused locally, under the 6-character minimum.
        step("edt_psw=123", "btn_quick_login");
        assertEquals("密码不能低于6位字符", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneRegistrationChecksTheCodeAndLogsInWithThePhone() {
        start();
        // iv_close on the quick screen leads to phone registration.
        step("2", "iv_quick", "iv_close");
        assertTrue(shown() instanceof NewRegPhoneDialog);
        // No code entered yet: the empty-field toast.
        step("edt_phone=13912345678", "edt_psw=phonepw1", "iv_regist");
        assertEquals("输入不能为空！", ShadowToast.getTextOfLatestToast());

        step("tv_get_code");
        waitFor(() -> AccountServer.CODES.containsKey("13912345678"));
        String code = AccountServer.CODES.get("13912345678");
        // The wrong code is one that differs from the issued one: 111111 if 000000 was issued,
        // otherwise 000000.
        step("edt_code=" + (code.equals("000000") ? "111111" : "000000"), "iv_regist");
        assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());

        step("edt_code=" + code, "iv_regist");
        // The right code registers and logs in with the phone number as user name.
        waitFor(() -> log().contains("user_name=13912345678"));
        assertEquals("13912345678", AccountServer.ACCOUNTS.get("13912345678").phone);
    }

    @Test
    public void aRegisteredPhoneOffersANewPassword() {
        // A phone already registered, userType 3: after the code, 修改密码 opens the reset screen with
        // account and phone filled in.
        AccountServer.add("13912345678", "phonepw1", "3").phone = "13912345678";
        start();
        step("2", "iv_quick", "iv_close", "edt_phone=13912345678", "tv_get_code");
        waitFor(() -> AccountServer.CODES.containsKey("13912345678"));
        step("edt_code=" + AccountServer.CODES.get("13912345678"), "edt_psw=other123", "iv_regist");
        step("修改密码");
        assertTrue(shown() instanceof NewForgetDialog);
        assertEquals("13912345678", text("edt_user"));
        assertEquals("13912345678", text("edt_phone"));
    }

    @Test
    public void forgottenPasswordSetsANewOne() {
        AccountServer.add("player01", "oldpass1", "1").phone = "13700000000";
        start();
        step("2", "edt_user=player01", "edt_psw=oldpass1", "btn_login");
        // A first login with the old password saves the account on the device.
        waitFor(() -> log().contains("user_name=player01"));

        step("2", "tv_forget");
        assertTrue(shown() instanceof NewForgetDialog);
        step("edt_user=player01", "edt_phone=13700000000", "tv_get_code");
        waitFor(() -> AccountServer.CODES.containsKey("13700000000"));
        // The code x is refused before any reset request.
        step("edt_psw=newpass1", "edt_code=x", "iv_reset");
        assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
        step("edt_code=" + AccountServer.CODES.get("13700000000"), "iv_reset");
        waitFor(() -> "密码重置成功，请登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown() instanceof NewLoginDialog);
        // The reset also updates the saved account's password on the device.
        assertEquals("newpass1", savedAccounts().get(0).getP());

        // The old password now fails; with the new one, 3 pieces after splitting on
        // user_name=player01 mean a second successful login.
        step("edt_user=player01", "edt_psw=oldpass1", "btn_login");
        waitFor(() -> log().contains("登录失败"));
        step("edt_user=player01", "edt_psw=newpass1", "btn_login");
        waitFor(() -> log().split("user_name=player01").length == 3);
    }

    @Test
    public void aLoginWithoutAPhoneOffersToBindOne() {
        // No phone on the account: the bind tip appears after login.
        AccountServer.add("player01", "secret01", "1");
        start();
        step("2", "edt_user=player01", "edt_psw=secret01", "btn_login");
        waitFor(() -> shown() instanceof NewBindingTipDialog);
        step("btn_go_bind_mobile");
        assertTrue(shown() instanceof NewBindMobileDialog);
        step("edt_user=player01", "edt_psw=secret01", "edt_mobile=13600000000", "tv_get_code");
        waitFor(() -> AccountServer.CODES.containsKey("13600000000"));
        step("edt_code=" + AccountServer.CODES.get("13600000000"), "btn_commit_bind");
        waitFor(() -> "绑定成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13600000000", AccountServer.ACCOUNTS.get("player01").phone);
    }

    @Test
    public void noMoreTipTurnsTheTipOffForThatAccount() {
        AccountServer.add("player01", "secret01", "1");
        start();
        step("2", "edt_user=player01", "edt_psw=secret01", "btn_login");
        waitFor(() -> shown() instanceof NewBindingTipDialog);
        // btn_no_hint stores tip false on the saved account, so its next login shows no tip.
        step("btn_no_hint");
        assertFalse(savedAccounts().get(0).tip);

        step("2", "edt_user=player01", "edt_psw=secret01", "btn_login");
        waitFor(() -> log().split("user_name=player01").length == 3);
        assertFalse(shown() instanceof NewBindingTipDialog);
    }

    private void step(String... steps) {
        for (String s : steps) StartApp.step(main, s);
    }

    /**
     * The dialog ControlUI holds, or null when none is showing.
     */
    private Dialog shown() {
        Dialog d = ControlUI.getInstance().dialog;
        return d != null && d.isShowing() ? d : null;
    }

    private String text(String id) {
        return ((EditText) StartApp.find(id)).getText().toString();
    }

    /**
     * The account list saved on the device; the tests expect the latest account at index 0.
     */
    private List<LoginInfo> savedAccounts() {
        return FileUtils.getTxtFileInfo(main);
    }

    private String log() {
        return main.logView.getText().toString();
    }

    /**
     * The same bound as ElpTest, 15 passed to StartApp.waitFor.
     */
    private static void waitFor(BooleanSupplier condition) {
        StartApp.waitFor(15, condition);
    }
}
