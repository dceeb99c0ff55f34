/*
 * Offers two fixed prompts built with ElpTipsDlg.Builder, each shown at the given anchor view.
 */
package com.fenlerio.sdk.inner.ui.elp.dlg;

import android.content.Context;
import android.view.View;

public class ElpTipsDlgBuilder {

    /**
     * Cancel gets a null listener, so it simply dismisses. The caller's listener runs on confirm
     * and decides whether to close, and a null one makes confirm dismiss too.
     */
    public static void showOpenWeChatTips(Context context, View anchor, OnDialogClickListener listener) {
        new ElpTipsDlg.Builder(context)
                .setTitle("微信绑定")
                .setMessage("您是否要打开微信")
                .setCancelButton("取消", null)
                .setConfirmButton("打开", listener)
                .show(anchor);
    }

    public static void showBindTips(Context context, View anchor, OnDialogClickListener listener) {
        new ElpTipsDlg.Builder(context)
                .setTitle("通知")
                .setMessage("绑定微信账号才能兑换红包哦~")
                .setCancelButton("取消", null)
                .setConfirmButton("绑定", listener)
                .show(anchor);
    }
}
