/*
 * Shows a withdrawal popup where the user picks one amount from a list of gears. initView builds
 * one radio button per gear, and the id of the checked button indexes back into gears to set
 * selectedMoney. Each selection checks that amount against the balance stored in preferences to
 * enable or disable the confirm button. Confirm passes the amount to the registered
 * OnWithdrawalCall without closing the popup.
 */
package com.fenlerio.sdk.inner.ui.elp.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.ui.elp.bean.Gear;
import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.utils.SPUtil;

import java.util.List;

public class WdDialog extends MyPopup implements RadioGroup.OnCheckedChangeListener {

    public View contentView;
    public Context context;
    public List<Gear> gears;
    public Button confirmButton;
    /**
     * Stays 0 until a radio button is checked, and the confirm button stays disabled until then.
     */
    public float selectedMoney;
    public OnWithdrawalCall withdrawalCall;


    public WdDialog(Context context, List<Gear> gears) {
        super(context);
        this.context = context;
        // gears must be non-empty, because initView reads its last entry for the limit text and
        // throws on an empty list.
        this.gears = gears;
        if (uiState.orientation == 0) {
            setHeight(dp2px(context, 250));
            contentView = LayoutInflater.from(this.context).inflate(MYXRes.layout.myx_wd_dialog_landscape, null, false);
        } else {
            setHeight(dp2px(context, 350));
            contentView = LayoutInflater.from(this.context).inflate(MYXRes.layout.myx_wd_dialog_portrait, null, false);
        }

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
    }

    public final void initView() {
        ImageView closeView = (ImageView) contentView.findViewById(MYXRes.id.iv_wd_close);
        LinearLayout llGear = (LinearLayout) contentView.findViewById(MYXRes.id.ll_wd_gear);

        // 对线性布局中的内容进行居中
        llGear.setGravity(Gravity.CENTER);

        // 创建一个单选容器
        RadioGroup radioGroup = new RadioGroup(context);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT,
                1.0f
        );
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        // i runs from 1 to size, so i-1 indexes gears, and the buttons are laid out in rows of
        // three inside a vertical group.
        for (int i = 1; i < gears.size() +1 ; i++) {
            RadioButton radioButton = new RadioButton(context);
            RadioGroup.LayoutParams buttonParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    dp2px(context, 30)
            );

            // 每行三个：第二、三个用负的上边距移到第一个的同一行
            if (((i - 1) % 3) == 0) {

            } else if (((i - 2) % 3) == 0){
                // Each button is 30dp tall, so a -30dp top margin lifts it onto the previous
                // button's row, shifted 71dp or 142dp to the right. With five gears, i=1 and i=4
                // start rows, i=2 and i=5 go to the middle column, and i=3 goes to the right
                // column.
                buttonParams.setMargins(dp2px(context, 71), dp2px(context, -30), 0, 0);
            } else if (((i - 3) % 3) == 0) {
                buttonParams.setMargins(dp2px(context, 142), dp2px(context, -30), 0, 0);
            }

            // 单选按钮的属性设置
            radioButton.setLayoutParams(buttonParams);
            // The id equals the gear index, which onCheckedChanged relies on; id 0 is valid here,
            // unlike the -1 used for no selection.
            radioButton.setId(i - 1);
            radioButton.setText(gears.get(i - 1).getMoney() + "元");
            radioButton.setTextColor(Color.parseColor("#000000"));
            radioGroup.addView(radioButton);
        }

        radioGroup.setLayoutParams(layoutParams);
        llGear.addView(radioGroup);
        radioGroup.setOnCheckedChangeListener(this);

        TextView tipsView = (TextView) contentView.findViewById(MYXRes.id.tv_wd_tips);
        confirmButton = (Button) contentView.findViewById(MYXRes.id.bt_wd);
        // Stays disabled until a selection passes the balance check.
        confirmButton.setEnabled(false);

        String textTips1 = "<font color='#FF0000'>温馨提示:</font>";
        String textTips2 = "我们将在24小时内将您兑换的红包发放到您绑定的微信中，没有实名开通微信支付的" +
                "用户和没有关注微信公众号";
        String textTips3 = "<font color='#FF0000'>(青木互娱)</font>";
        // The limit shown is taken from the last gear in the list, not from a search for the
        // largest amount.
        String textTips4 = "将无法领取。每次兑换金额不能超过" +
                gears.get(gears.size() - 1).getMoney() + "元，每天不能超过3次。";

        Spanned spanned = null;
        // From API 24 the Html.fromHtml overload that takes a flag is used; older versions only
        // have the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(textTips1 + textTips2 + textTips3 + textTips4, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(textTips1 + textTips2 + textTips3 + textTips4);
        }

        tipsView.setText(spanned);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the chosen amount; closing the popup is left to the callback or the
                // close icon.
                if(withdrawalCall != null) {
                    withdrawalCall.onWithdrawal(selectedMoney);
                }
            }
        });

        setContentView(contentView);
    }

    public final void updateConfirmButton() {
        SPUtil spUtil = new SPUtil(context, "phoneList");
        // The balance comes from the phoneList preferences under the key balance and defaults to
        // 0, so with nothing stored every positive amount stays disabled. For example, a balance
        // of 5.0 with a selection of 10 disables the button, and a selection of 5 enables it.
        if (selectedMoney <= spUtil.getFloat("balance", 0.00f)) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checkedId of -1 is sent when the group's check is cleared and is skipped.
        // Float.parseFloat throws NumberFormatException if the gear's money string is not numeric.
        if(checkedId != -1) {
            selectedMoney = Float.parseFloat(gears.get(checkedId).getMoney());
            updateConfirmButton();
            LogUtil.i("selected money=" + selectedMoney);
        }
    }


    public interface OnWithdrawalCall {

        void onWithdrawal(float selectedMoney);
    }

    public void setWithdrawalCall(OnWithdrawalCall withdrawalCall) {
        this.withdrawalCall = withdrawalCall;
    }
}
