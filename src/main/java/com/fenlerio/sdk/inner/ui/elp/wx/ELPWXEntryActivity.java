/*
 * Receives WeChat SDK callbacks: onCreate builds and registers the SDK object and hands it the
 * launching intent, which the SDK dispatches to onReq or onResp. Auth responses become a WeiXin
 * event with error and auth codes, posted on the default EventBus, and any response then closes
 * the activity.
 */
package com.fenlerio.sdk.inner.ui.elp.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.ui.elp.bean.WeiXin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class ELPWXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Created in onCreate, which runs before onNewIntent uses it.
	 */
	public  IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(ELPWXEntryActivity.this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A running instance receives later intents here rather than in onCreate.
		api.handleIntent(intent, this);
		LogUtil.d("ELPWXEntryActivity onNewIntent");
	}
	@Override
	public void onReq(BaseReq req) {
		LogUtil.d("ELPWXEntryActivity onReq:"+req);
	}
	@Override
	public void onResp(BaseResp resp) {
		// type 1 is the auth (login) response
		if(resp.getType()==ConstantsAPI.COMMAND_SENDAUTH){
			LogUtil.d("微信登录");
            // The cast holds because the type check confirmed a SendAuth response.
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            WeiXin weiXin = new WeiXin(resp.errCode, authResp.code);
            EventBus.getDefault().post(weiXin);
        }
		
		finish();
	}

}
