/*
 * Holds one process-wide floating menu and routes taps on its icons. getInstance returns a single
 * instance that a holder class creates lazily. initMenu must run first: it stores the context,
 * then builds and shows the menu with six items that all report to this object's onClick. onClick
 * ignores taps while the logout dialog is showing or when the app is not in the foreground;
 * otherwise it opens a web page for the tapped type or asks the user to confirm logout. showMenu,
 * hideMenu and pauseMenu forward to the menu only once it exists, and destroy drops it so a later
 * initMenu builds a new one.
 */
package com.fenlerio.sdk.inner.ui.floatmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.utils.SystemHelper;

/**
 * 悬浮球管理类
 * 封装统一与 悬浮菜单交互的接口
 */
public class FloatMenuManager implements View.OnClickListener {

    /**
     * Replaced on every initMenu call and used for the background Toast; the logout dialog uses
     * ControlCenter's current context instead.
     */
    public Context context;
    /**
     * Null until initMenu runs and again after destroy, which is why every show, hide and pause
     * call checks it first.
     */
    public FloatMenu menu;
    /**
     * The last logout dialog built; onClick reads it to ignore taps while that dialog is still
     * showing.
     */
    public AlertDialog dialog = null;

    /**
     * The JVM initialises this holder, and so creates the instance, only on the first getInstance
     * call.
     */
    private static class MenuHolder {
        public static final FloatMenuManager instance = new FloatMenuManager();

        public MenuHolder() {
        }

        public static FloatMenuManager getInstance() {
            return instance;
        }
    }

    private FloatMenuManager() {

    }

    public static FloatMenuManager getInstance() {
        return MenuHolder.getInstance();
    }

    /**
     * Only the first call after construction or destroy builds the menu; later calls replace the
     * stored context but leave the existing menu as it was built.
     */
    public void initMenu(Context context) {
        this.context = context;
        if (menu == null) {
            menu = new FloatMenu.Builder(context)
                    .addItem(MenuItem.TYPE.FLOAT_ID_VERIFICATION, this)//实名认证
                    .addItem(MenuItem.TYPE.USER, this)//个人信息
                    .addItem(MenuItem.TYPE.MODIFY_BIND, this)//修改绑定
                    .addItem(MenuItem.TYPE.GIFT, this)//游戏礼包
                    .addItem(MenuItem.TYPE.LOGOUT, this)//注销
                    .addItem(MenuItem.TYPE.GAME_SERVER, this)//开服信息
                    .build();
            menu.setFocusable(true);
            menu.show();
        }

    }

    @Override
    public void onClick(View v) {
        if (v instanceof MenuItemView) {
            // Taps are dropped while the logout confirmation is open, so repeated taps cannot
            // stack dialogs on top of each other.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            Context currentContext = ControlCenter.getInstance().getCurrentContext();
            // The foreground check uses the current Activity context from ControlCenter, while the
            // Toast below uses the context stored by initMenu.
            if (!SystemHelper.isRunningForeground(currentContext)) {
                Toast.makeText(context, "游戏还没有处于后台运行哦", Toast.LENGTH_SHORT).show();
                return;
            }
            MenuItemView miv = (MenuItemView) v;
            MenuItem.TYPE t = miv.getMenuItem().getType(); //获取图标类型
            switch (t) {
                // initMenu never adds a SERVICE item, and this case does nothing.
                case SERVICE:
                    break;
                case GIFT:
                    ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.GIFT);
                    break;
                case MODIFY_BIND:
                    ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.MODIFY_BIND);//进入修改绑定界面
                    break;
                case GAME_SERVER:
                    ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.GAME_SERVER);
                    break;
                case USER://打开用户中心
                    ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.USER);
                    break;
                case LOGOUT://注销
                    showLogoutDialog();
                    break;
                case FLOAT_ID_VERIFICATION:
                    ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.FLOAT_ID_VERIFICATION);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Static accessor used by the inner cancel listener, whose parameter named dialog hides the
     * field of the same name.
     */
    public static AlertDialog getDialog(FloatMenuManager floatMenuManager) {
        return floatMenuManager.dialog;
    }

    /**
     * Builds a new dialog on every call and stores it in the field, which is what lets onClick's
     * isShowing guard work.
     */
    public void showLogoutDialog() {
        //使用当前 Activity 的上下文显示 Dialog
        Context currentContext = ControlCenter.getInstance().getCurrentContext();
        dialog = new AlertDialog.Builder(currentContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        dialog.setTitle("提示");
        dialog.setMessage("你确定要注销本账号吗？");

        // Confirm sits on the neutral button and cancel on the positive one; the confirm listener
        // only calls logout and leaves closing the dialog to AlertDialog's default button
        // handling.
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //注销账号
                ControlCenter.getInstance().logout();
            }
        });

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getDialog(FloatMenuManager.this).dismiss();//隐藏Dialog
            }
        });

        dialog.show();
    }


    public void showMenu() {
        if (menu != null) {
            menu.show();
        }
    }

    public void hideMenu() {
        if (menu != null) {
            menu.hide();
        }
    }

    public void pauseMenu() {
        if (menu != null) {
            menu.pause();
        }
    }

    /**
     * Hides the menu before destroying it, then clears the field even if it was already null, so
     * the next initMenu rebuilds the menu.
     */
    public void destroy() {
        hideMenu();
        if (menu != null) {
            menu.destroy();
        }
        menu = null;
    }
}
