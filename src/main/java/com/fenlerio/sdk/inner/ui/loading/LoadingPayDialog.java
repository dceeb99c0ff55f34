/*
 * Keeps one shared indeterminate spinner dialog for payments: create builds a new one with a fixed
 * message and replaces the stored instance, and getInstance returns it, null until create has run.
 */
package com.fenlerio.sdk.inner.ui.loading;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingPayDialog  extends ProgressDialog{
	public static LoadingPayDialog instance;
	  	
	public LoadingPayDialog(Context context) {
		super(context);
		
	}

	public static void create(Context context){
        instance = new LoadingPayDialog(context);
        instance.setMessage("正在运行支付操作");
        instance.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        instance.setIndeterminate(true);      
	}
	
	public static LoadingPayDialog getInstance(){
		return instance;
	}
}
