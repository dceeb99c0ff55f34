/*
 * Builds a two-button confirm popup. The constructor sizes the window and inflates the layout, and
 * the setters then fill in the title, message and button labels and register click handling.
 * Clicks reach onClick, which routes by view id to the stored cancel or confirm listener, or
 * closes the popup when that listener is null. The nested Builder wraps the same setters for
 * chained calls that end in show.
 */
package com.fenlerio.sdk.inner.ui.elp.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.ui.uiState;

public class ElpTipsDlg extends MyPopup implements View.OnClickListener {

    public Context context;

    public TextView titleView;
    public TextView messageView;
    public Button cancelButton;
    public Button confirmButton;

    public OnDialogClickListener cancelListener;
    public OnDialogClickListener confirmListener;

    public ElpTipsDlg(Context context) {
        super(context);
        this.context = context;
        // An orientation value of 0 gets a 250dp tall window and any other value gets 350dp, while
        // the width always fills the parent.
        if (uiState.orientation == 0) {
            setHeight(dp2px(context, 250));
        } else {
            setHeight(dp2px(context, 350));
        }
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
    }

    /**
     * Runs from the constructor, so the four view fields are set before any setter can use them.
     */
    public final void initView() {
        View contentView = LayoutInflater.from(context).inflate(MYXRes.layout.myx_elp_tips_dialog, null, false);
        titleView = (TextView) contentView.findViewById(MYXRes.id.tv_env_tips_dlg_title);
        messageView = (TextView) contentView.findViewById(MYXRes.id.tv_env_tips_dlg_msg);
        cancelButton = (Button) contentView.findViewById(MYXRes.id.btn_env_dlg_cancel);
        confirmButton = (Button) contentView.findViewById(MYXRes.id.btn_env_dlg_sure);

        setContentView(contentView);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setMessage(String text) {
        messageView.setText(text);
    }

    /**
     * A button gets this dialog as its click handler only once its setter is called, so a button
     * that is never set up does nothing when tapped.
     */
    public void setCancelButton(String text, OnDialogClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(this);
        this.cancelListener = listener;
    }

    public void setConfirmButton(String text, OnDialogClickListener listener) {
        confirmButton.setText(text);
        confirmButton.setOnClickListener(this);
        this.confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the cancel button is treated as confirm. A set listener is handed
        // this popup and must close it itself; with no listener the click just dismisses.
        if (v.getId() == MYXRes.id.btn_env_dlg_cancel) {
            if(cancelListener != null)
                cancelListener.onClick(this);
            else
                dismiss();
        } else {
            if(confirmListener != null)
                confirmListener.onClick(this);
            else
                dismiss();
        }
    }

    public static class Builder {

        public ElpTipsDlg dialog;

        /**
         * The dialog is created here, so each builder call changes the real popup at once, and
         * show can follow any order of setters.
         */
        public Builder(Context context) {
            dialog = new ElpTipsDlg(context);
        }

        public Builder setTitle(String text) {
            dialog.setTitle(text);
            return this;
        }

        public Builder setConfirmButton(String text, OnDialogClickListener listener) {
            dialog.setConfirmButton(text, listener);
            return this;
        }

        public Builder setCancelButton(String text, OnDialogClickListener listener) {
            dialog.setCancelButton(text, listener);
            return this;
        }

        public Builder setMessage(String text) {
            dialog.setMessage(text);
            return this;
        }

        public void show(View v) {
            dialog.show(v);
        }
    }

}
