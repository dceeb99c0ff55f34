/*
 * Pairs a menu icon type with its click listener and the name of the bitmap drawn for it. The
 * constructor derives iconName from the type, and MenuItemView later loads the bitmap by that
 * name.
 */
package com.fenlerio.sdk.inner.ui.floatmenu;

import android.view.View;

public class MenuItem {

    /**
     * 图标类型
     */
    public enum TYPE {
        MODIFY_BIND,   //修改绑定
        SERVICE,     //客服中心
        GIFT,        //礼包中心
        GAME_SERVER,       //开服信息
        USER,          //用户中心
        LOGOUT,        //注销
        FLOAT_ID_VERIFICATION; // 实名认证
    }

    //图标类型
    public TYPE type;
    //图标名称
    public String iconName;
    //图标点击事件
    public View.OnClickListener listener;

    /**
     * Every current enum constant has its own case, so the default branch is never reached; a new
     * constant added without a case would leave iconName null.
     */
    public MenuItem(TYPE type, View.OnClickListener listener) {
        this.type = type;
        this.listener = listener;
        switch (type) {
            case SERVICE:
                this.iconName = "menu_service";
                break;
            case GIFT:
                this.iconName = "menu_gift";
                break;
            case MODIFY_BIND:
                this.iconName = "menu_modify_bind";
                break;
            case GAME_SERVER:
                this.iconName = "menu_kefu";
                break;
            case USER:
                this.iconName = "menu_user";
                break;
            case LOGOUT:
                this.iconName = "menu_logout";
                break;
            case FLOAT_ID_VERIFICATION:
                this.iconName = "menu_verification";
                break;
            default:
                break;
        }
    }

    public TYPE getType() {
        return type;
    }

    public String getIconName() {
        return iconName;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
