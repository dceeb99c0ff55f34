/*
 * Keeps one Context in a static singleton: init creates it only on the first call, getInstance
 * returns null until then, and destory clears both so a later init builds a new one.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;

public class ContextUtil {
    public static ContextUtil instance;
    public Context mCtx;
    
    
    
    
    public ContextUtil(Context mCtx) {
        this.mCtx = mCtx;
    }
    
    public static ContextUtil getInstance(){
        return instance;
    }
    
    public static void init(Context mCtx){
        if (instance==null) {
            instance=new ContextUtil(mCtx);
        }
    }

    public Context getmCtx() {
        return mCtx;
    }
    
    public void setmCtx(Context mCtx) {
        this.mCtx = mCtx;
    }
    
    public void destory(){
        instance=null;
        mCtx=null;
    }

}
