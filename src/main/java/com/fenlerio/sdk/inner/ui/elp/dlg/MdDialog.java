/*
 * Shows a popup listing history records fetched from the login service. initView creates a Handler
 * on the constructing thread and starts a worker thread. The worker fills mdList or errorMsg and
 * posts the status code, and MdHandler then either installs an MdAdapter on the list or shows a
 * retry toast. The fields mdList and errorMsg are the hand-off between the two threads, and they
 * are written before the message is sent.
 */
package com.fenlerio.sdk.inner.ui.elp.dlg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpResultArrayData;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.ui.elp.bean.MdBean;
import com.fenlerio.sdk.inner.ui.uiState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MdDialog extends MyPopup {

    public View contentView;

    public Context context;
    public ListView listView;
    public MdAdapter adapter;
    public List<MdBean> mdList;
    public String errorMsg;

    @SuppressLint("HandlerLeak")
    public Handler handler;

    public MdDialog(Context context) {
        super(context);
        this.context = context;

        // Orientation 0 picks the landscape layout and a 250dp height, and anything else picks the
        // portrait layout and 350dp.
        if (uiState.orientation == 0) {
            setHeight(dp2px(context, 250));
            contentView = LayoutInflater.from(this.context).inflate(MYXRes.layout.myx_md_dialog_landscape, null, false);
        } else {
            setHeight(dp2px(context, 350));
            contentView = LayoutInflater.from(this.context).inflate(MYXRes.layout.myx_md_dialog_portrait, null, false);
        }

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView();
    }

    public final void initView() {
        // The Handler binds to the Looper of the thread running the constructor, so that thread
        // must have one. It is assigned before the worker starts, so run never sees it as null.
        handler = new MdHandler(this);
        ImageView closeView = (ImageView) contentView.findViewById(MYXRes.id.iv_md_close);
        listView = (ListView) contentView.findViewById(MYXRes.id.lv_md);
        MdThread mdThread = new MdThread();
        mdThread.start();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);
    }

    /**
     * Besides closing, it drops any result message still queued, so that message does not set an
     * adapter or show a toast.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep a closed dialog
     * reachable.
     */
    private static class MdHandler extends Handler {

        public WeakReference<MdDialog> dialogRef;

        // 弱引用
        public MdHandler(MdDialog dialog) {
            super();
            this.dialogRef = new WeakReference<MdDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MdDialog t = dialogRef.get();
            if (t == null) return; // collected after it closed
            // Status 1 means the worker built mdList; any other code shows errorMsg in a toast.
            if(msg.what == 1) {
                t.adapter = new MdAdapter(t.context, MYXRes.layout.myx_md_item, t.mdList);
                t.listView.setAdapter(t.adapter);
            } else {
                Toast.makeText(t.context, "请重试: " + t.errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class MdThread extends Thread {

        @Override
        public void run() {
            // Stays 0 when the request throws before a code is read, and the handler treats 0 as
            // failure.
            int statusCode = 0;
            try {
                HttpResultArrayData result = ControlCenter.getInstance().getLoginService().getRedList();
                LogUtil.e("md result : " + result.toString());
                statusCode = result.code;

                String msg = result.msg;
                if(statusCode == 1) {
                    JSONArray data = result.data;
                    mdList = new ArrayList<>();
                    // Each array element is read for addtime and total_amount, and both are stored
                    // as strings.
                    for (int i = 0; i < data.size(); i++) {
                        MdBean mdBean = new MdBean();
                        mdBean.setAddtime(data.getJSONObject(i).getString("addtime"));
                        mdBean.setTotalAmount(data.getJSONObject(i).getString("total_amount"));
                        mdList.add(mdBean);
                    }
                } else {
                    errorMsg = msg;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The empty message carries only the status code, while the data travels through the
            // dialog's fields.
            if(handler != null)
                handler.sendEmptyMessage(statusCode);
        }
    }

}
