/*
 * Keeps one lazily created floating view and attaches it to an Activity's content area on demand.
 * show() reads an int stored under "isShowfloat" in the "phoneList" preferences and goes on only
 * when it equals 1. It then builds the view once and adds it with wrap-content margin params,
 * which the view later moves by editing its margins.
 */
package com.fenlerio.sdk.inner.ui.elp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.utils.SPUtil;

public class ElpFloatManager{
    public ElpFloatWindowView floatWindowView;

    private static class ElpFloatHolder {
        /**
         * The holder class is loaded on the first getInstance() call, so the instance is built
         * lazily, once, under the JVM's class-initialization locking.
         */
        public final static ElpFloatManager INSTANCE = new ElpFloatManager();

        public static ElpFloatManager getInstance() {
            return INSTANCE;
        }
    }

    public static ElpFloatManager getInstance() {
        return ElpFloatHolder.getInstance();
    }

    private ElpFloatManager(){

    }

    public void show(Context context){
        int isShow = new SPUtil(context, "phoneList").getInt("isShowfloat", 0);
        if(isShow != 1){
            LogUtil.d("floatWindowView 不显示");
            return;
        }
        if(null == floatWindowView){
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The context must be an Activity; the cast on the next line throws ClassCastException
            // otherwise.
            floatWindowView = new ElpFloatWindowView(context);
            ((Activity)context).addContentView(floatWindowView, marginParams);
        } else {
            LogUtil.d("floatWindowView 已显示");
        }
    }

    /**
     * The view is taken off its parent and the reference cleared; the next show() builds and
     * attaches a new view.
     */
    public void hide(){
        if(null != floatWindowView){
            floatWindowView.setVisibility(View.GONE);
            ((ViewGroup) floatWindowView.getParent()).removeView(floatWindowView);
            floatWindowView = null;
        }else{
            LogUtil.d("floatWindowView 没显示");
        }
    }
}
