/*
 * Demo activity for driving the SDK manager by hand. onCreate builds a scrolling column of
 * numbered buttons and a log TextView in code. onClick maps each button id to one
 * LSSdkManager.getInstace() call, and sdkListener appends each callback result to the log. Init
 * (button 1) must succeed first: only onInit with code 0 sets initialized, and until then every
 * other button just shows a toast. Activity lifecycle callbacks are forwarded to the manager after
 * super.
 */
package com.fenlerio.sdkall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerio.sdkall.entity.CallbackInfo;
import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.entity.RoleInfos;
import com.fenlerio.sdkall.entity.SdkInitInfo;
import com.fenlerio.sdkall.frame.LSSdkManager;
import com.fenlerio.sdkall.listener.SDKListener;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Set once in onCreate and shared by both role reports and the pay info, so they all name the
     * same role.
     */
    public String roleId;
    /**
     * Only onInit with code 0 sets this, and nothing in this class sets it back to false.
     */
    public boolean initialized = false;
    /**
     * Callbacks treat code 0 as success and any other code as failure. The listener is handed to
     * the manager on the init click.
     */
    public SDKListener sdkListener = new SDKListener() {
        @Override
        public void onInit(int code) {
            String msg;
            if (code == 0) {
                initialized = true;
                msg = "初始化成功";
            } else {
                msg = "初始化失败";
            }
            logView.append("\n" + msg);
        }

        @Override
        public void onLogin(Object info, int code) {
            if (code == 0) {
                // A successful login must deliver a CallbackInfo, or this cast throws. On failure
                // only toString is used, so a null info would throw there.
                CallbackInfo obj = (CallbackInfo) info;
                logView.append("\n" + obj.toString());
            } else {
                logView.append("\n" + info.toString());
            }
        }

        @Override
        public void onLogout(int code) {
            // Non-zero logout codes are ignored with no log line.
            if (code == 0) {
                logView.append("\n注销成功");
            }
        }

        @Override
        public void onExit(int code) {
            // On success the SDK is torn down and then the process is killed, so later lifecycle
            // callbacks such as onDestroy may never run. A non-zero code leaves the app running.
            if (code == 0) {
                LSSdkManager.getInstace().sdkDestroy();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }

        @Override
        public void onPay(int code) {
            if (code == 0) {
                logView.append("\n支付流程完成");
            } else {
                logView.append("\n支付失败或者退出支付页面");
            }
        }

        @Override
        public void onShare(int code) {
            // Only 0 counts as success. Every other code falls to default.
            switch (code) {
                case 0:
                    logView.append("\n分享完成");
                    break;
                default:
                    logView.append("\n分享失败");
                    break;
            }
        }
    };
    /**
     * A single instance is reused. buildPayInfo overwrites its fields on each pay click instead of
     * creating a new object.
     */
    public LSPayInfo payInfo = new LSPayInfo();
    public TextView logView;
    /**
     * Kept because the SDK's onCreate is only called on the init click, well after the activity's
     * own onCreate.
     */
    public Bundle savedState;

    /**
     * ResourceType lint is suppressed because the buttons use the plain integers 1 to 10 as view
     * ids, not generated resource ids.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        // contentParams fills the parent and is shared by the scroll view and its column. Each
        // button uses itemParams so it takes only its own height.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ScrollView rootLy = new ScrollView(this);
        rootLy.setBackgroundColor(Color.BLACK);
        rootLy.setLayoutParams(contentParams);
        LinearLayout ly = new LinearLayout(this);
        ly.setOrientation(LinearLayout.VERTICAL);
        ly.setLayoutParams(contentParams);
        rootLy.addView(ly);
        Button btn = new Button(this);
        btn.setLayoutParams(itemParams);
        btn.setText("初始化");
        // Each id must match a case label in onClick. A button whose id has no case falls to
        // default and does nothing.
        btn.setId(1);
        btn.setOnClickListener(this);
        ly.addView(btn);
        btn = new Button(this);
        btn.setLayoutParams(itemParams);
        btn.setText("登 录");
        btn.setId(2);
        btn.setOnClickListener(this);
        ly.addView(btn);
        btn = new Button(this);
        btn.setLayoutParams(itemParams);
        btn.setText("创 角");
        btn.setId(3);
        btn.setOnClickListener(this);
        ly.addView(btn);
        btn = new Button(this);
        btn.setLayoutParams(itemParams);
        btn.setText("选 角");
        btn.setId(4);
        btn.setOnClickListener(this);
        ly.addView(btn);
        btn = new Button(this);
        btn.setLayoutParams(itemParams);
        btn.setText("支 付");
        btn.setId(5);
        btn.setOnClickListener(this);
        ly.addView(btn);
        btn = new Button(this);
        btn.setLayoutParams(itemParams);
        // The label asks for a role login first, but onClick only checks initialized before
        // showing the panel.
        btn.setText("显示红包(角色登录之后再调用)");
        btn.setId(6);
        btn.setOnClickListener(this);
        ly.addView(btn);
        btn = new Button(this);
        btn.setLayoutParams(itemParams);
        btn.setText("隐藏红包");
        btn.setId(7);
        btn.setOnClickListener(this);
        ly.addView(btn);
        btn = new Button(this);
        btn.setLayoutParams(itemParams);
        btn.setText("注 销");
        btn.setId(8);
        btn.setOnClickListener(this);
        ly.addView(btn);
        btn = new Button(this);
        btn.setLayoutParams(itemParams);
        btn.setText("退 出");
        btn.setId(9);
        btn.setOnClickListener(this);
        ly.addView(btn);
        btn = new Button(this);
        btn.setLayoutParams(itemParams);
        btn.setText("获取渠道id");
        btn.setId(10);
        btn.setOnClickListener(this);
        ly.addView(btn);

        // This TextView is the only output: every listener callback and the channel-id button
        // append a new line here.
        logView = new TextView(this);
        logView.setTextColor(Color.WHITE);
        logView.setText("");
        ly.addView(logView);
        setContentView(rootLy);
        // Each new activity instance draws a new id, so a recreated activity reports a different
        // role.
        roleId = generateRoleId();
    }

    /**
     * Builds the id by concatenating five digits. Each digit is floor(random * 6), so it falls in
     * 0 to 5. For example, draws 0.2, 0.9, 0.5, 0.0, 0.7 give 1, 5, 3, 0, 4, producing "15304".
     * Leading zeros are kept because the result is a string.
     */
    public final String generateRoleId() {
        String rtn = "";
        for (int i = 0; i < 5; i++) {
            int s = (int) Math.floor(Math.random() * 6);
            rtn += s;
        }
        return rtn;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        // Every button except init is blocked until initialized is true.
        if (v.getId() != 1) {
            if (!initialized) {
                Toast.makeText(getApplicationContext(), "请先初始化", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        switch (v.getId()) {
            case 1:
                // The init button is not gated by initialized, so pressing it again calls init
                // again. The saved state is forwarded right after init, in that order.
                SdkInitInfo initInfo = new SdkInitInfo();
                initInfo.setCtx(this);
                initInfo.setDebug(true);
                LSSdkManager.getInstace().init(initInfo, sdkListener);
                LSSdkManager.getInstace().onCreate(savedState);
                break;
            case 2:
                LSSdkManager.getInstace().login();
                break;
            case 3:
                // Create-role and enter-game reports differ only in infoType, 0 versus 1.
                LSSdkManager.getInstace().sdkRoleInfo(createRoleInfo());
                break;
            case 4:
                LSSdkManager.getInstace().sdkRoleInfo(enterGameRoleInfo());
                break;
            case 5:
                LSSdkManager.getInstace().pay(buildPayInfo());
                break;
            case 6:
                LSSdkManager.getInstace().showElp();
                break;
            case 7:
                LSSdkManager.getInstace().hideElp();
                break;
            case 8:
                LSSdkManager.getInstace().logout();
                break;
            case 9:
                LSSdkManager.getInstace().sdkExit();
                break;
            case 10:
                // The result is appended as-is, so a null id shows as "null".
                String channelId = LSSdkManager.getInstace().getChannelId();
                logView.append("\n渠道id: " + channelId);
                break;
            default:
                break;
        }
    }

    /**
     * Fixed demo values except roleId and the timestamps.
     */
    public final RoleInfos createRoleInfo() {
        RoleInfos roleInfo = new RoleInfos();
        roleInfo.setInfoType(0);
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleLevel("88");
        roleInfo.setServerId("1000");
        roleInfo.setRoleName("大羊");
        roleInfo.setServerName("示例区服");
        // Division binds before the string concatenation, so milliseconds become whole seconds
        // first. For example, 12345678 ms gives "12345".
        roleInfo.setRoleUpLevelTime(System.currentTimeMillis() / 1000 + "");
        roleInfo.setCreateRoleTime(System.currentTimeMillis() / 1000 + "");
        roleInfo.setVip("0");
        roleInfo.setPartyName("冷血集中营");
        roleInfo.setBalance("0");
        return roleInfo;
    }

    /**
     * Same values as createRoleInfo except infoType 1, which marks entry into the game.
     */
    public final RoleInfos enterGameRoleInfo() {
        RoleInfos roleInfo = new RoleInfos();
        roleInfo.setInfoType(1);
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleLevel("88");
        roleInfo.setServerId("1000");
        roleInfo.setRoleName("大羊");
        roleInfo.setServerName("示例区服");
        roleInfo.setRoleUpLevelTime(System.currentTimeMillis() / 1000 + "");
        roleInfo.setCreateRoleTime(System.currentTimeMillis() / 1000 + "");
        roleInfo.setVip("0");
        roleInfo.setPartyName("冷血集中营");
        roleInfo.setBalance("0");
        return roleInfo;
    }

    /**
     * Mutates the shared payInfo field and returns it.
     */
    public final LSPayInfo buildPayInfo() {
    	payInfo.setCallBackStr("透传字段");
    	// The order id is the current time in milliseconds, so two presses in the same millisecond
    	// produce the same id.
    	payInfo.setCpOrderId(System.currentTimeMillis()+"");
    	payInfo.setGameGold("元宝");
    	payInfo.setProductName("60元宝");
    	payInfo.setGoodAccunt("1");
    	payInfo.setNoticeUrl("http://www.baidu.com");
    	payInfo.setProductId("productId");
    	payInfo.setRate(10);
    	payInfo.setRoleId(roleId);
    	payInfo.setRoleName("大羊");
    	payInfo.setMoney("0.01");
        return payInfo;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here without calling super, so the default key handling is skipped.
        // Shutdown is left to the SDK exit flow, whose onExit with code 0 kills the process.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //这里是你返回键要执行的操作
            LSSdkManager.getInstace().sdkExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the default back action (finishing the activity) happens before the
        // SDK is told.
        super.onBackPressed();
        LSSdkManager.getInstace().onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every lifecycle forward below calls super first and then passes the same activity to the
        // manager.
        LSSdkManager.getInstace().onStart(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        LSSdkManager.getInstace().onResume(this);
    }
    

    @Override
    public void onPause() {
    	super.onPause();
        LSSdkManager.getInstace().onPause(this);
    }

    @Override
    public void onStop() {
    	super.onStop();
        LSSdkManager.getInstace().onStop(this);
    }

    @Override
    public void onRestart() {
    	super.onRestart();
        LSSdkManager.getInstace().onRestart(this);
    }


    @Override
    public void onDestroy() {
    	super.onDestroy();
        // sdkDestroy also runs in onExit before the process is killed. A normal finish reaches it
        // here instead.
        LSSdkManager.getInstace().sdkDestroy();
    }
    
    @Override
    public void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
        LSSdkManager.getInstace().onNewIntent(this, intent);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that screens the SDK opens from this activity receive their results.
        LSSdkManager.getInstace().onActivityResult(this, requestCode, resultCode, data);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded without the activity, unlike the other forwards.
        LSSdkManager.getInstace().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
