/*
 * Robolectric tests of the red-packet float and its sheet, driven from MainActivity. setUp
 * launches the activity and adds player01 to AccountServer with a bound phone and a balance of
 * 1.5. showFloat runs init, login and role creation, then shows the float; openSheet taps the
 * float and returns the ElpDialog. Tests set ElpServer, SdkServer or StandInServer switches before
 * these helpers, then check view texts found by id name, toasts, the server-side account and the
 * values saved on the device. List rows are flattened into bracketed texts so a whole list
 * compares as one string.
 */
package com.fenlerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerio.sdk.inner.ui.elp.ElpDialog;
import com.fenlerio.sdk.inner.ui.elp.ElpFloatManager;
import com.fenlerio.sdk.inner.ui.elp.ElpFloatWindowView;
import com.fenlerio.sdk.inner.utils.SPUtil;
import com.fenlerio.sdk.inner.utils.WXFileUtils;
import com.fenlerio.sdkall.MainActivity;
import com.fenlerio.sdkall.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AccountServer;
import standin.ElpServer;
import standin.SdkServer;
import standin.StandInServer;

/**
 * 显示红包 / 隐藏红包 and the red-packet sheet (tasks, withdrawal, records, rules, WeChat binding)
 * as a user runs them from MainActivity after 初始化, 登录 and 创角, with the stand-in server up.
 */
@RunWith(RobolectricTestRunner.class)
public class ElpTest {
    private MainActivity main;
    /**
     * The server-side account: its balance and unionid are read back to check what the server
     * recorded.
     */
    private AccountServer.Account player;

    @Before
    public void setUp() throws Exception {
        main = StartApp.launch();
        player = AccountServer.add("player01", "secret01", "1");
        // With a phone set, login is not followed by the bind tip that LoginTest shows for
        // accounts without one.
        player.phone = "13800000001";
        // Every amount below is worked from 1.5: claiming the +0.3 login task gives 1.8, and
        // withdrawing 1元 leaves 0.5.
        player.balance = 1.5;
    }

    /** 初始化, 登录 and 创角, then 显示红包. */
    private void showFloat() {
        step("1");
        waitFor(() -> log().contains("初始化成功"));
        // Button 2 opens login, the edt_ entries give account and password and btn_login submits;
        // the wait is on the callback's user_name line.
        step("2", "edt_user=player01", "edt_psw=secret01", "btn_login");
        waitFor(() -> log().contains("user_name=player01"));
        // 3 creates the role and 6 shows the float; 7, used below, hides it.
        step("3", "6");
    }

    /** The float tapped: the sheet, its tasks loaded. */
    private ElpDialog openSheet() {
        showFloat();
        // Tapping the float image opens the sheet as the latest dialog.
        step("img_float_window");
        ElpDialog sheet = (ElpDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void showElpShowsADraggableFloatThatSnapsToAnEdgeAndHideElpHidesIt() throws Exception {
        showFloat();
        // The touch goes down at x 30 and is moved and released at x 250.
        ElpFloatWindowView floatView = ElpFloatManager.getInstance().floatWindowView;
        assertTrue(floatView.isShown());
        // Dragged towards the right edge and let go: it slides to it.
        ImageView image = floatView.floatImage;
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 30, 200, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 250, 220, 0));
        Thread.sleep(150); // held over 100 ms, as a drag is
        image.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 250, 220, 0));
        StartApp.settle();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) floatView.getLayoutParams();
        // After release the left margin must equal screenWidth minus viewWidth, so the float sits
        // flush at the right edge.
        assertEquals(floatView.screenWidth - floatView.viewWidth, lp.leftMargin);
        // A drag must not count as a tap: no sheet may open.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ElpDialog);

        // Hiding must remove the view and clear the manager's reference to it.
        step("7");
        assertFalse(floatView.isShown());
        assertNull(ElpFloatManager.getInstance().floatWindowView);
    }

    @Test
    public void showElpAfterHideElpShowsOneFloat() {
        showFloat();
        // Showing again after hiding must leave exactly one float view in the content view, not
        // two.
        step("7", "6");
        ViewGroup content = main.findViewById(android.R.id.content);
        int floats = 0;
        for (int i = 0; i < content.getChildCount(); i++) if (content.getChildAt(i) instanceof ElpFloatWindowView) floats++;
        assertEquals(1, floats);
    }

    @Test
    public void withTheFloatSwitchOffShowElpShowsNothing() {
        // With the float switch off at the SDK server, showing creates no float view at all.
        SdkServer.isFloat = 0;
        showFloat();
        assertNull(ElpFloatManager.getInstance().floatWindowView);
        assertNull(StartApp.find("img_float_window"));
    }

    @Test
    public void theSheetShowsTheRoleBalanceWechatStateAndTasksClaimedLast() {
        // The login task was claimed earlier today.
        ElpServer.CLAIMED.computeIfAbsent(player.userId, k -> new java.util.LinkedHashSet<>()).add(1);
        // Role name, server and level, balance and WeChat state are read from the sheet's header
        // views.
        openSheet();
        assertEquals("大羊", text("tv_role_name"));
        assertEquals("示例区服  88级", text("tv_server_level"));
        assertEquals("1.5元", text("tv_money"));
        assertEquals("未绑定", text("tv_wx_name"));
        assertTrue(StartApp.find("tv_wx_binding").isShown());
        // Claimed tasks are listed last: task 1, the login task, is at the bottom as claimed
        // though it comes first by id.
        assertEquals("[[+0.5元][创建或进入角色][领取], [+1.0元][充值任意金额][待完成], [+0.3元][每日登录游戏][已领取]]",
                rows("lv_elp").toString());
    }

    @Test
    public void aTaskServerFailureShowsTheErrorView() {
        // A refused task list replaces the sheet's scroll view with the error view.
        ElpServer.refuseTasks = "服务器维护中";
        openSheet();
        assertTrue(StartApp.find("tv_error").isShown());
        assertNull(StartApp.find("sv_elp"));
    }

    @Test
    public void claimingATaskRaisesTheBalanceOnceAndARefusedClaimChangesNothing() {
        openSheet();
        // The first 领取 button is the login task's, +0.3: 1.5 becomes 1.8 in the view, in the
        // phoneList balance and on the server, and the task moves last.
        step("领取");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1.8元", text("tv_money"));
        assertEquals(1.8f, new SPUtil(main, "phoneList").getFloat("balance", 0), 0.001);
        assertEquals(1.8, player.balance, 0.001);
        assertEquals("[[+0.5元][创建或进入角色][领取], [+1.0元][充值任意金额][待完成], [+0.3元][每日登录游戏][已领取]]",
                rows("lv_elp").toString());

        // The role task claimed meanwhile elsewhere (another device): the server refuses it here.
        ElpServer.CLAIMED.get(player.userId).add(2);
        // The role task's button is still shown, but the server now refuses it and no balance
        // changes.
        step("领取");
        assertEquals("领取失败: 任务已领取", ShadowToast.getTextOfLatestToast());
        assertEquals("1.8元", text("tv_money"));
        assertEquals(1.8, player.balance, 0.001);
    }

    @Test
    public void closingTheSheetBeforeAClaimAnswersShowsNothingOfIt() {
        // The latch holds the claim reply until countDown; fl_content is tapped meanwhile, closing
        // the sheet.
        ElpServer.claimHeld = new java.util.concurrent.CountDownLatch(1);
        openSheet();
        step("领取", "fl_content");
        ElpServer.claimHeld.countDown();
        // The server still records the claim, 1.8, but the closed sheet must not show the success
        // toast.
        waitFor(() -> player.balance > 1.5);
        StartApp.settle();
        assertEquals(1.8, player.balance, 0.001);
        assertFalse("领取成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withdrawalAsksForWechatThenWithdrawsAnAmountNotAboveTheBalance() {
        openSheet();
        // Without WeChat bound, withdrawal first asks for binding; 绑定 and the wechat: step bind a
        // nickname, then withdrawal is opened again.
        step("tv_withdrawal");
        assertEquals("绑定微信账号才能兑换红包哦~", text("tv_env_tips_dlg_msg"));
        assertEquals("取消", text("btn_env_dlg_cancel"));
        step("绑定", "wechat:小明", "tv_withdrawal");
        // Amounts above the balance leave the confirm button disabled: 5 > 1.5 disables it, 1 ≤
        // 1.5 enables it.
        assertEquals("[0.3元, 1元, 5元]", radioTexts().toString());
        View confirm = StartApp.find("bt_wd");
        step("5元");
        assertFalse(confirm.isEnabled());
        step("1元");
        assertTrue(confirm.isEnabled());
        step("bt_wd");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // 1.5 − 1 leaves 0.5 in the view and on the server, and the withdrawal view closes.
        assertEquals("0.5元", text("tv_money"));
        assertEquals(0.5, player.balance, 0.001);
        assertFalse(confirm.isShown());
    }

    @Test
    public void aPayoutFaultShowsTheMerchantProblem() {
        // payoutFault makes the server report a merchant payout problem; the balance must stay 1.5
        // everywhere.
        ElpServer.payoutFault = true;
        openSheet();
        step("tv_withdrawal", "绑定", "wechat:小明", "tv_withdrawal", "0.3元", "bt_wd");
        assertEquals("兑换失败: 商家提现出现问题,请联系客服", ShadowToast.getTextOfLatestToast());
        assertEquals("1.5元", text("tv_money"));
        assertEquals(1.5, player.balance, 0.001);
    }

    @Test
    public void aWithdrawalTheServerCannotAnswerShowsWhy() {
        // With the withdrawal endpoint down, the toast gives the connection message and the
        // balance is unchanged.
        StandInServer.DOWN.add("sdk.example/Sdk/User/extract");
        openSheet();
        step("tv_withdrawal", "绑定", "wechat:小明", "tv_withdrawal", "0.3元", "bt_wd");
        assertEquals("兑换失败: 无法连接到服务器，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals("1.5元", text("tv_money"));
    }

    @Test
    public void recordsListTheClaimsAndWithdrawals() {
        openSheet();
        step("领取", "tv_money_detail");
        List<String> rows = rows("lv_md");
        assertEquals(1, rows.size());
        // One claim gives one record: a timestamp and the amount with two decimals, +0.30.
        assertTrue(rows.get(0), rows.get(0).matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\]\\[\\+0\\.30\\]"));
        step("iv_md_close");
        assertNull(StartApp.find("lv_md"));
    }

    @Test
    public void rulesShowTheirTextAndClose() {
        openSheet();
        step("tv_rule");
        // The rules text is checked by its opening only, then its close button must remove it.
        assertTrue(text("tv_rule_content").startsWith("1、达成任务条件后"));
        step("iv_rule_close");
        assertNull(StartApp.find("tv_rule_content"));
    }

    @Test
    public void bindingWechatShowsTheNicknameAndAvatarAndIsRemembered() {
        ElpDialog sheet = openSheet();
        // Binding asks to open WeChat, then shows the nickname, hides the bind link and loads an
        // avatar.
        step("tv_wx_binding");
        assertEquals("您是否要打开微信", text("tv_env_tips_dlg_msg"));
        step("打开", "wechat:小明");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", text("tv_wx_name"));
        assertNull(StartApp.find("tv_wx_binding"));
        assertNotNull(sheet.avatarView.getDrawable());
        // The server's unionid lands on the account, and the login info is saved on the device
        // under the player's user id.
        assertEquals(ElpServer.WX_USERS.values().iterator().next().unionid, player.unionid);
        assertEquals("小明", WXFileUtils.getWXLoginInfo(main, player.userId).getWxName());
    }

    @Test
    public void aWechatBoundToAnotherAccountIsRefused() {
        // This WeChat user is authorized up front and tied to other01's unionid, so binding it to
        // player01 must be refused and store nothing.
        ElpServer.authorize("小明");
        AccountServer.add("other01", "secret01", "1").unionid = ElpServer.WX_USERS.values().iterator().next().unionid;
        openSheet();
        step("tv_wx_binding", "打开", "wechat:小明");
        assertEquals("绑定失败: 该微信已绑定其他账号", ShadowToast.getTextOfLatestToast());
        assertEquals("未绑定", text("tv_wx_name"));
        assertEquals("", player.unionid);
        assertNull(WXFileUtils.getWXLoginInfo(main, player.userId));
    }

    @Test
    public void aWechatReplyCutOffFailsTheBinding() {
        // userInfoCut cuts the WeChat user-info reply short; the binding must fail with a plain
        // failure toast.
        ElpServer.userInfoCut = true;
        openSheet();
        step("tv_wx_binding", "打开", "wechat:小明");
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
        assertEquals("未绑定", text("tv_wx_name"));
    }

    @Test
    public void aLoginWithoutWechatKeepsTheWechatOfAnotherAccount() {
        AccountServer.add("other01", "secret01", "1").phone = "13800000002"; // user id 10002
        openSheet();
        // player01 binds a nickname and closes the sheet, then other01 logs in; player01's saved
        // WeChat info must survive that login.
        step("tv_wx_binding", "打开", "wechat:小明10002", "fl_content");
        step("2", "edt_user=other01", "edt_psw=secret01", "btn_login");
        waitFor(() -> log().contains("user_name=other01"));
        assertEquals("小明10002", WXFileUtils.getWXLoginInfo(main, player.userId).getWxName());
    }

    private String text(String name) {
        return ((TextView) StartApp.find(name)).getText().toString();
    }

    /** The texts of each row of the list with that id name, in order. */
    private List<String> rows(String name) {
        // Only the list's current child views are read, so rows not laid out are left out.
        ListView list = (ListView) StartApp.find(name);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            rows.add(row.toString());
        }
        return rows;
    }

    private List<String> radioTexts() {
        // The amount choices sit in the first child of ll_wd_gear.
        ViewGroup gears = (ViewGroup) ((ViewGroup) StartApp.find("ll_wd_gear")).getChildAt(0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < gears.getChildCount(); i++) texts.add(((TextView) gears.getChildAt(i)).getText().toString());
        return texts;
    }

    /**
     * Depth-first: each TextView adds its text in brackets and groups are walked child by child,
     * giving [+0.5元][创建或进入角色][领取] for a task row.
     */
    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) out.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private String log() {
        return main.logView.getText().toString();
    }

    private void step(String... steps) {
        for (String s : steps) StartApp.step(main, s);
    }

    /**
     * The same bound as LoginTest, 15 passed to StartApp.waitFor.
     */
    private static void waitFor(BooleanSupplier condition) {
        StartApp.waitFor(15, condition);
    }
}
