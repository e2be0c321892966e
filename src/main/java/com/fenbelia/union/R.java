package com.fenbelia.union;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int hwpush_bgcolor=0x7f080008;
        public static final int hwpush_black=0x7f080001;
        public static final int hwpush_black_color=0x7f08000b;
        public static final int hwpush_bt_txt_disable=0x7f080006;
        public static final int hwpush_bt_txt_nor=0x7f080005;
        public static final int hwpush_bt_txt_touch=0x7f080007;
        public static final int hwpush_select_color=0x7f08000a;
        public static final int hwpush_text_color_history_url=0x7f080004;
        public static final int hwpush_text_color_snapshot_title=0x7f080003;
        public static final int hwpush_url_line_color=0x7f080002;
        public static final int hwpush_warn_color=0x7f080009;
        public static final int hwpush_white=0x7f080000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f030000;
        public static final int activity_vertical_margin=0x7f030001;
    }
    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int evdevan_demo_app_icon=0x7f020002;
    }
    public static final class id {
        public static final int btn_yyb_free_pwd_login=0x7f07001c;
        public static final int btn_yyb_login_with_qq=0x7f070019;
        public static final int btn_yyb_login_with_weixin=0x7f07001a;
        public static final int btn_yyb_query_myInfo=0x7f07001b;
        public static final int btn_yyb_show_notice=0x7f070018;
        public static final int fn_btn_360_antiaddiction=0x7f070012;
        public static final int fn_btn_360_realname=0x7f070011;
        public static final int fn_btn_360_share=0x7f070013;
        public static final int fn_btn_bbs=0x7f070006;
        public static final int fn_btn_bdgame_queryLoginUserAuthenticateState=0x7f07002a;
        public static final int fn_btn_changwan_nearbyUser=0x7f070029;
        public static final int fn_btn_djcheck=0x7f070030;
        public static final int fn_btn_djcheckloop=0x7f070031;
        public static final int fn_btn_djconfig=0x7f07002d;
        public static final int fn_btn_djconfirm=0x7f070033;
        public static final int fn_btn_djgetorder=0x7f070034;
        public static final int fn_btn_djpay=0x7f07002e;
        public static final int fn_btn_djsetlistener=0x7f07002c;
        public static final int fn_btn_download=0x7f070048;
        public static final int fn_btn_exit=0x7f07000c;
        public static final int fn_btn_game_center=0x7f070005;
        public static final int fn_btn_gfan_loginGuest=0x7f07001e;
        public static final int fn_btn_gfan_modifyUser=0x7f07001d;
        public static final int fn_btn_hide_float=0x7f070008;
        public static final int fn_btn_log_test=0x7f07000b;
        public static final int fn_btn_login=0x7f070000;
        public static final int fn_btn_logout=0x7f070009;
        public static final int fn_btn_momo_feed=0x7f070028;
        public static final int fn_btn_momo_feedshare=0x7f070023;
        public static final int fn_btn_momo_friend_list=0x7f07001f;
        public static final int fn_btn_momo_friendshare=0x7f070024;
        public static final int fn_btn_momo_hide_user_center_logo=0x7f070026;
        public static final int fn_btn_momo_share=0x7f070022;
        public static final int fn_btn_momo_show_user_center=0x7f070027;
        public static final int fn_btn_momo_show_user_center_logo=0x7f070025;
        public static final int fn_btn_momo_userInfo_other=0x7f070021;
        public static final int fn_btn_momo_userInfo_personal=0x7f070020;
        public static final int fn_btn_pay=0x7f070001;
        public static final int fn_btn_select=0x7f070046;
        public static final int fn_btn_share=0x7f07000e;
        public static final int fn_btn_share_image_path=0x7f070043;
        public static final int fn_btn_share_image_path_with_text=0x7f070044;
        public static final int fn_btn_share_image_url=0x7f070042;
        public static final int fn_btn_share_link=0x7f070041;
        public static final int fn_btn_share_text=0x7f070040;
        public static final int fn_btn_show_float=0x7f070007;
        public static final int fn_btn_switch=0x7f07000a;
        public static final int fn_btn_tengxun_wxlogin=0x7f070015;
        public static final int fn_btn_test1=0x7f07004b;
        public static final int fn_btn_test2=0x7f07004c;
        public static final int fn_btn_test_djpay=0x7f07000f;
        public static final int fn_btn_tomp3=0x7f070049;
        public static final int fn_btn_tomp3_adv=0x7f07004a;
        public static final int fn_btn_uc_show_vip=0x7f070014;
        public static final int fn_btn_update=0x7f07000d;
        public static final int fn_btn_upload=0x7f070047;
        public static final int fn_btn_user_center=0x7f070004;
        public static final int fn_btn_yyb_share=0x7f070016;
        public static final int fn_btn_yyb_share_with_photo=0x7f070017;
        public static final int fn_edt_input=0x7f070045;
        public static final int fn_edt_pay=0x7f070002;
        public static final int fn_edt_product_id=0x7f070003;
        public static final int fn_et_check_time=0x7f070032;
        public static final int fn_et_order=0x7f070036;
        public static final int fn_et_pay_price=0x7f07002f;
        public static final int fn_et_status=0x7f070035;
        public static final int fn_share_btn_image_path=0x7f07003d;
        public static final int fn_share_btn_thumb_path=0x7f07003f;
        public static final int fn_share_edt_desc=0x7f070039;
        public static final int fn_share_edt_image_path=0x7f07003c;
        public static final int fn_share_edt_image_url=0x7f07003b;
        public static final int fn_share_edt_link=0x7f07003a;
        public static final int fn_share_edt_thumb_path=0x7f07003e;
        public static final int fn_share_edt_title=0x7f070038;
        public static final int fn_sp_order_selector=0x7f070037;
        public static final int fn_tv_msg=0x7f07002b;
        public static final int fn_tv_msg_bottom=0x7f070010;
    }
    public static final class layout {
        public static final int evdevan_demo_test_djpay=0x7f060000;
    }
    public static final class plurals {
        public static final int hwpush_delete_tip=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f040001;
        public static final int app_name=0x7f040000;
        public static final int cloudpush_app_name=0x7f040012;
        public static final int fn_plugin_tool_list=0x7f040015;
        public static final int evdevan_demo_app_name=0x7f040003;
        public static final int hello_world=0x7f040002;
        public static final int hwpush_cancel=0x7f04000f;
        public static final int hwpush_collect=0x7f040007;
        public static final int hwpush_collect_tip=0x7f04000d;
        public static final int hwpush_collect_tip_known=0x7f04000e;
        public static final int hwpush_delete=0x7f04000b;
        public static final int hwpush_deltitle=0x7f040008;
        public static final int hwpush_forward=0x7f040005;
        public static final int hwpush_goback=0x7f040004;
        public static final int hwpush_loading_title=0x7f040014;
        public static final int hwpush_msg_collect=0x7f040009;
        public static final int hwpush_msg_favorites=0x7f04000a;
        public static final int hwpush_no_collection=0x7f040011;
        public static final int hwpush_refresh=0x7f040006;
        public static final int hwpush_richmedia=0x7f040013;
        public static final int hwpush_selectall=0x7f04000c;
        public static final int hwpush_unselectall=0x7f040010;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
        public static final int UnityThemeSelector=0x7f050003;
        public static final int hwpush_NoActionBar=0x7f050002;
    }
}
