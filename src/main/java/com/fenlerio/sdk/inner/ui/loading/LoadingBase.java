/*
 * A loading dialog that cannot be cancelled, showing an icon, a title, a spinning image with a
 * message, and an optional switch-account button. The constructors only store values; onCreate
 * records the start time, sizes the window, builds the view and starts the spinner's rotation.
 * ensureMinimumDisplay depends on that start time, so it only makes sense after onCreate, and it
 * blocks the calling thread for the remaining time. The button column is always laid out but
 * hidden when showButton is false, and a tap on it goes to the optional listener.
 */
package com.fenlerio.sdk.inner.ui.loading;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlerio.sdk.inner.base.AnimCreate;
import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.platform.MyClickListener;
import com.fenlerio.sdk.inner.ui.BaseDialog;
import com.fenlerio.sdk.inner.ui.uiUtils;

public class LoadingBase extends BaseDialog {

    public Context context;
    public ImageView spinner;
    public String title;
    public String message;
    /**
     * Wall-clock time in milliseconds, set in onCreate; it stays zero before that.
     */
    public long startTime;

    /**
     * Copied from the constructor; it decides whether the right-hand column is visible or only
     * keeps its space.
     */
    public boolean showSwitchButton = false;

    public MyClickListener switchListener;

    public LoadingBase(Context context, String title, String message,
                       boolean showButton) {
        super(BaseDialog.TYPE.LOADING_DIALOG, context, showButton);
        this.context = context;
        this.title = title;
        this.message = message;
        this.showSwitchButton = showButton;
    }

    public LoadingBase(Context context, String title, String message,
                       boolean showButton, MyClickListener listener) {
        super(BaseDialog.TYPE.LOADING_DIALOG, context, showButton);
        this.context = context;
        this.title = title;
        this.message = message;
        this.showSwitchButton = showButton;
        this.switchListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.startTime = System.currentTimeMillis();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Adds a vertical margin of 5 percent of the available height and lets the window's
            // width follow its content.
            layoutParams.verticalMargin = 0.05F;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        setContentView(createContentView(context));
        // spinner is only assigned inside createContentView, so the rotation can only start after
        // the content view has been built.
        AnimCreate.RotateAlways(spinner);
        // Neither a tap outside nor the back key closes the dialog; it has to be dismissed in
        // code.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Example: if onCreate ran 300 ms ago, the caller sleeps 500 ms, and after 800 ms or more it
     * returns at once; while startTime is still zero, dT is huge and nothing sleeps.
     */
    public void ensureMinimumDisplay() {
        long dT = System.currentTimeMillis() - this.startTime;
        if (dT < 800L) {
            //保证加载框至少显示800毫秒
            SystemClock.sleep(800L - dT);
        }
    }

    /**
     * Builds a row of three parts: an icon column, a text column, and a right-hand button column
     * with a fixed width of 200.
     */
    public final LinearLayout createContentView(Context context) {
        LinearLayout layout = uiUtils
                .createLayout(uiUtils.LAYOUT.LOADING_BG, context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout ly_user = createImageLayout(
                "loading_user", 9.0F, context);
        LinearLayout ly_content = new LinearLayout(context);
        ly_content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout ly_top = new LinearLayout(context);
        ly_top.setOrientation(LinearLayout.VERTICAL);
        ly_top.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        TextView tv_title = new TextView(context);
        tv_title.setText(this.title);
        tv_title.setTextSize(16.0F);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        tv_title.setMarqueeRepeatLimit(6);
        // The title stays on one line of about six ems and is cut with an ellipsis at the end.
        tv_title.setMaxEms(6);
        tv_title.setSingleLine(true);
        tv_title.setTextColor(Color.BLACK);
        ly_top.addView(tv_title);
        LinearLayout ly_bottom = new LinearLayout(context);
        ly_bottom.setOrientation(LinearLayout.HORIZONTAL);
        ly_bottom.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LinearLayout ly_loading = new LinearLayout(context);
        ly_loading.setOrientation(LinearLayout.VERTICAL);
        ly_loading.setGravity(Gravity.CENTER_VERTICAL);
        // The column's total weight is fixed at 12, which is the total that the spinner's weight
        // of 6 is measured against.
        ly_loading.setWeightSum(12.0F);
        this.spinner = new ImageView(context);
        this.spinner.setImageBitmap(uiUtils.getBitmap("loading_spinner"));
        ly_loading.addView(this.spinner, verticalWeight(6.0F));
        LinearLayout ly_msg = new LinearLayout(context);
        ly_msg.setOrientation(LinearLayout.VERTICAL);
        ly_msg.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv_msg = new TextView(context);
        tv_msg.setText(this.message);
        tv_msg.setTextSize(14.0F);
        // An ARGB value for black at about half opacity, so the message looks grey next to the
        // black title.
        tv_msg.setTextColor(0x80000000);
        ly_msg.addView(tv_msg);
        LinearLayout ly_right = new LinearLayout(context);
        ly_right.setOrientation(LinearLayout.VERTICAL);
        ly_right.setGravity(Gravity.RIGHT);
        // The width of 200 is in pixels, not dp, so it does not scale with density; the button's
        // height of 70 and its margins are pixels too.
        ly_right.setLayoutParams(new ViewGroup.LayoutParams(200,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams btn_vlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 70);
        btn_vlp.setMargins(0, 35, 25, 0);
        TextView switchAccount = new TextView(context);
        switchAccount.setGravity(Gravity.CENTER);
        switchAccount.setLayoutParams(btn_vlp);
        switchAccount.setBackgroundResource(MYXRes.drawable.myx_iv_btnbackgroud);
        switchAccount.setText("切换账号");
        switchAccount.setTextSize(12.0F);
        switchAccount.setTextColor(Color.BLACK);
        switchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // switchListener is set only by the five-argument constructor; with the other one
                // a tap does nothing.
                if (switchListener != null) {
                    switchListener.onClick(view);
                }
            }
        });
        ly_right.addView(switchAccount);
        // INVISIBLE, unlike GONE, keeps the column's space in the layout, so the dialog is the
        // same width whether or not the button shows.
        if (showSwitchButton) {
            ly_right.setVisibility(View.VISIBLE);
        } else {
            ly_right.setVisibility(View.INVISIBLE);
        }
        // Weights passed here: spinner 1 to message 7; then title 3 to the bottom row 2; then icon
        // 1 to the text column 2.
        ly_bottom.addView(ly_loading, horizontalWeight(1.0F));
        ly_bottom.addView(ly_msg, horizontalWeight(7.0F));
        ly_content.addView(ly_top, verticalWeight(3.0F));
        ly_content.addView(ly_bottom, verticalWeight(2.0F));
        layout.addView(ly_user, horizontalWeight(1.0F));
        layout.addView(ly_content, horizontalWeight(2.0F));
        layout.addView(ly_right);
        return layout;
    }
}
