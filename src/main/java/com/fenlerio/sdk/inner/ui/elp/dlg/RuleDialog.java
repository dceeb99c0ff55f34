/*
 * Shows a fixed activity-rules popup whose text is set once in the constructor and whose close
 * icon dismisses it.
 */
package com.fenlerio.sdk.inner.ui.elp.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.ui.uiState;

public class RuleDialog extends MyPopup {

    public RuleDialog(Context context) {
        super(context);
        View contentView;
        // Orientation 0 uses the landscape layout at 250dp high, and other values use the portrait
        // layout at 350dp.
        if (uiState.orientation == 0) {
            setHeight(dp2px(context, 250));
            contentView = LayoutInflater.from(context).inflate(MYXRes.layout.myx_rule_dialog_landscape, null, false);
        } else {
            setHeight(dp2px(context, 350));
            contentView = LayoutInflater.from(context).inflate(MYXRes.layout.myx_rule_dialog_portrait, null, false);
        }

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView closeView = (ImageView) contentView.findViewById(MYXRes.id.iv_rule_close);
        TextView ruleText = (TextView) contentView.findViewById(MYXRes.id.tv_rule_content);
        // Lets the text view scroll its own content, since the rules can be longer than the fixed
        // popup height allows.
        ruleText.setMovementMethod(ScrollingMovementMethod.getInstance());    //设置滚动
        // Three numbered rules are joined with newlines, so each one starts on its own line in the
        // view.
        String activityRule = "1、达成任务条件后，请通过账号中心-＞提现-＞领取成功后，返回微信钱包查看。（微信红包领取需要微信绑定银行卡且完成实名认证）。\n"
                + "2、每期活动奖励每个账号有且仅能领取一次\n"
                + "3、凡使用作弊手段或恶意刷奖达成活动条件的玩家将取消领奖资格，本活动解释权在法律允许范围内归本公司所有。";

        ruleText.setText(activityRule);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The content is set last, after every view inside it has been wired.
        setContentView(contentView);
    }

}
