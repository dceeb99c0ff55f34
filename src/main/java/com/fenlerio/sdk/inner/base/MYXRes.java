/*
 * Looks up Android resource ids for layouts, view ids and drawables at run time by name, rather
 * than through a generated R class. Each nested class holds int fields set by getResourseIdByName,
 * and all of a nested class's lookups run together the first time any of its fields is read. Those
 * lookups read the static Context conR, which must be set before any nested field is read. If conR
 * is still null then, initialisation of the nested class throws and the JVM leaves that class
 * unusable for the rest of the process. The package name is taken from conR once and cached in
 * packagename.
 */
package com.fenlerio.sdk.inner.base;

import android.content.Context;

public class MYXRes {

	/**
	 * Context whose package and Resources are searched; it must be set before the first read of
	 * layout, id or drawable, because their field initialisers call getResourseIdByName.
	 */
	public static Context conR;
	/**
	 * Empty means not yet resolved; the first lookup fills it from conR and later lookups reuse
	 * it, so changing conR afterwards does not change the package searched unless this is reset to
	 * empty.
	 */
	public static String packagename = "";
	
    /**
     * Layout resource ids, looked up with type "layout"; a name missing from the package's
     * resources yields 0, because getIdentifier returns 0 when nothing matches.
     */
    public final static class layout{

    	/**
    	 * For example, the first read of MYXRes.layout.myx_login runs every initialiser in this
    	 * class in order, so myx_guest_login and all the others are resolved in that same step.
    	 */
    	public static int myx_guest_login = getResourseIdByName("layout", "myx_guest_login");
        public static int myx_login = getResourseIdByName("layout", "myx_login");
        public static int myx_regist = getResourseIdByName("layout", "myx_regist");
        public static int myx_reset = getResourseIdByName("layout", "myx_reset");
        public static int myx_quick_regist = getResourseIdByName("layout", "myx_quick_regist");

        public static int myx_go_bind_mobile = getResourseIdByName("layout", "myx_go_bind_mobile");
        public static int myx_bind_mobile = getResourseIdByName("layout", "myx_bind_mobile");
        public static int myx_bind_mail = getResourseIdByName("layout", "myx_bind_mail");


        public static int myx_show_float = getResourseIdByName("layout", "myx_show_float");
        public static int myx_float_bind_mobile = getResourseIdByName("layout", "myx_float_bind_mobile");
        public static int myx_modify_bind_mobile = getResourseIdByName("layout", "myx_modify_bind_mobile");
        public static int myx_show_agreement = getResourseIdByName("layout", "myx_show_agreement");
        /**
         * Landscape and portrait variants are separate resources; this class resolves both and
         * does not choose between them.
         */
        public static int myx_elp_dialog_landscape = getResourseIdByName("layout", "myx_elp_dialog_landscape");
        public static int myx_elp_dialog_portrait = getResourseIdByName("layout", "myx_elp_dialog_portrait");
        public static int myx_mission_layout = getResourseIdByName("layout", "myx_mission_layout");
        public static int myx_rule_dialog_landscape = getResourseIdByName("layout", "myx_rule_dialog_landscape");
        public static int myx_rule_dialog_portrait = getResourseIdByName("layout", "myx_rule_dialog_portrait");
        public static int myx_md_dialog_landscape = getResourseIdByName("layout", "myx_md_dialog_landscape");
        public static int myx_md_dialog_portrait = getResourseIdByName("layout", "myx_md_dialog_portrait");
        public static int myx_wd_dialog_landscape = getResourseIdByName("layout", "myx_wd_dialog_landscape");
        public static int myx_wd_dialog_portrait = getResourseIdByName("layout", "myx_wd_dialog_portrait");
        public static int myx_elp_float_window = getResourseIdByName("layout", "myx_elp_float_window");
        public static int myx_elp_tips_dialog = getResourseIdByName("layout", "myx_elp_tips_dialog");


        public static int myx_md_item = getResourseIdByName("layout", "myx_md_item");
    }

    /**
     * View ids, looked up with type "id"; each value is 0 when no id of that name exists in the
     * package's resources.
     */
    public final static class id{

    	/**
    	 * Each name is passed exactly as written, so it must match the resource name exactly or
    	 * the field silently becomes 0.
    	 */
    	public static int iv_back = getResourseIdByName("id", "iv_back");
    	public static int iv_close = getResourseIdByName("id", "iv_close");
    	public static int edt_user = getResourseIdByName("id", "edt_user");
    	public static int edt_psw = getResourseIdByName("id", "edt_psw");
    	public static int tv_forget = getResourseIdByName("id", "tv_forget");
    	public static int tv_visitor = getResourseIdByName("id", "tv_visitor");
    	public static int btn_login = getResourseIdByName("id", "btn_login");
        public static int iv_quick = getResourseIdByName("id", "iv_quick");

    	public static int input_ly_account = getResourseIdByName("id", "input_ly_account");
        public static int iv_more = getResourseIdByName("id", "iv_more");
        public static int iv_remmenber_pwd = getResourseIdByName("id", "iv_remmenber_pwd");
        public static int iv_agreement = getResourseIdByName("id", "iv_agreement");
        public static int tv_agreement = getResourseIdByName("id", "tv_agreement");

        public static int lv_elp = getResourseIdByName("id", "lv_elp");
        public static int iv_mission = getResourseIdByName("id", "iv_mission");
        public static int tv_mission_money = getResourseIdByName("id", "tv_mission_money");
        public static int tv_mission_content = getResourseIdByName("id", "tv_mission_content");
        public static int tv_mission_status = getResourseIdByName("id", "tv_mission_status");
        public static int sv_elp = getResourseIdByName("id", "sv_elp");
        public static int pb_elp = getResourseIdByName("id", "pb_elp");
        public static int tv_error = getResourseIdByName("id", "tv_error");
        public static int tv_role_name = getResourseIdByName("id", "tv_role_name");
        public static int tv_server_level = getResourseIdByName("id", "tv_server_level");
        public static int tv_rule = getResourseIdByName("id", "tv_rule");
        public static int tv_money_detail = getResourseIdByName("id", "tv_money_detail");
        public static int tv_money = getResourseIdByName("id", "tv_money");
        public static int tv_withdrawal = getResourseIdByName("id", "tv_withdrawal");
        public static int iv_wx_head = getResourseIdByName("id", "iv_wx_head");
        public static int tv_wx_name = getResourseIdByName("id", "tv_wx_name");
        public static int tv_wx_binding = getResourseIdByName("id", "tv_wx_binding");
        public static int iv_rule_close = getResourseIdByName("id", "iv_rule_close");
        public static int tv_rule_content = getResourseIdByName("id", "tv_rule_content");
        public static int iv_wd_close = getResourseIdByName("id", "iv_wd_close");
        public static int tv_wd_tips = getResourseIdByName("id", "tv_wd_tips");
        public static int ll_wd_gear = getResourseIdByName("id", "ll_wd_gear");
        public static int bt_wd = getResourseIdByName("id", "bt_wd");
        public static int iv_md_close = getResourseIdByName("id", "iv_md_close");
        public static int tv_md_content = getResourseIdByName("id", "tv_md_content");
        public static int fl_elp_title = getResourseIdByName("id", "fl_elp_title");
        public static int fl_content = getResourseIdByName("id", "fl_content");
        public static int ll_content = getResourseIdByName("id", "ll_content");
        public static int lv_md = getResourseIdByName("id", "lv_md");
        public static int tv_md_date_time = getResourseIdByName("id", "tv_md_date_time");
        public static int tv_md_money = getResourseIdByName("id", "tv_md_money");


        public static int img_float_window = getResourseIdByName("id", "img_float_window");
        public static int tv_env_tips_dlg_title = getResourseIdByName("id", "tv_env_tips_dlg_title");
        public static int tv_env_tips_dlg_msg = getResourseIdByName("id", "tv_env_tips_dlg_msg");
        public static int btn_env_dlg_cancel = getResourseIdByName("id", "btn_env_dlg_cancel");
        public static int btn_env_dlg_sure = getResourseIdByName("id", "btn_env_dlg_sure");



    	public static int edt_phone = getResourseIdByName("id", "edt_phone");
    	public static int edt_code = getResourseIdByName("id", "edt_code");
    	public static int tv_get_code = getResourseIdByName("id", "tv_get_code");
    	public static int iv_regist = getResourseIdByName("id", "iv_regist");

    	public static int iv_reset = getResourseIdByName("id", "iv_reset");
    	public static int btn_quick_login = getResourseIdByName("id", "btn_quick_login");
    	public static int iv_has_acc = getResourseIdByName("id", "iv_has_acc");
    	public static int btn_go_bind_mobile = getResourseIdByName("id", "btn_go_bind_mobile");
    	public static int btn_no_hint = getResourseIdByName("id", "btn_no_hint");
    	public static int btn_lgnore = getResourseIdByName("id", "btn_lgnore");
        public static int btn_commit_bind = getResourseIdByName("id", "btn_commit_bind");
        public static int edt_mobile = getResourseIdByName("id", "edt_mobile");


        public static int edt_old_mobile = getResourseIdByName("id", "edt_old_mobile");
        public static int edt_new_mobile = getResourseIdByName("id", "edt_new_mobile");
        public static int iv_show_pwd = getResourseIdByName("id", "iv_show_pwd");
        public static int decsText1 = getResourseIdByName("id", "decsText1");
        public static int decsText2 = getResourseIdByName("id", "decsText2");
        public static int bt_go2wx = getResourseIdByName("id", "bt_go2wx");
        public static int img_public = getResourseIdByName("id", "img_public");
        public static int banner_container = getResourseIdByName("id", "banner_container");
    }

    /**
     * Drawable ids, looked up with type "drawable"; each field shares its resource's name except
     * myx_iv_btnbackgroud.
     */
    public final static class drawable{

        public static int myx_more_down = getResourseIdByName("drawable", "myx_more_down");
        public static int myx_more_up = getResourseIdByName("drawable", "myx_more_up");
        public static int myx_iv_dot = getResourseIdByName("drawable", "myx_iv_dot");
        /**
         * Looks up the drawable named myx_et_reg, not one called myx_iv_btnbackgroud, so renaming
         * either the field or that resource must keep this pairing in mind.
         */
        public static int myx_iv_btnbackgroud = getResourseIdByName("drawable", "myx_et_reg");
        public static int myx_bg2 = getResourseIdByName("drawable", "myx_bg2");
        public static int myx_close = getResourseIdByName("drawable", "myx_close");
        public static int myx_pwd_remmenber = getResourseIdByName("drawable", "myx_pwd_remmenber");
        public static int myx_remmenber_pwd = getResourseIdByName("drawable", "myx_remmenber_pwd");
        public static int myx_rule_bt = getResourseIdByName("drawable", "myx_rule_bt");
        public static int myx_mission_bt = getResourseIdByName("drawable", "myx_mission_bt");
        public static int myx_elp_user = getResourseIdByName("drawable", "myx_elp_user");

    }

    /**
     * Returns the numeric id of a resource with the given type and name in the app's package,
     * using Resources.getIdentifier, which returns 0 when there is no match. className is the
     * resource type (layout, id, drawable), not a Java class. Example: ("id", "btn_login")
     * searches for id/btn_login in packagename.
     */
    public static int getResourseIdByName(String className, String name) {
		// Looks up and caches the package name on the first call; a null conR makes this step
		// throw NullPointerException.
		if(packagename.equalsIgnoreCase(""))
		{
			packagename = conR.getPackageName();
		}
		// getIdentifier takes (name, type, package), the reverse of this method's (type, name)
		// order.
		return conR.getResources().getIdentifier(name, className, packagename);
	}




}
