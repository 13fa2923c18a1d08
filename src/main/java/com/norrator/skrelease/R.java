package com.norrator.skrelease;

public final class R {
    private R() {}

    public static final class color {
        public static final int ly_background_gray=0x7f010000;
        public static final int ly_btn=0x7f010001;
        public static final int ly_btn_blue=0x7f010002;
        public static final int ly_btn_blue_pressed=0x7f010003;
        public static final int ly_btn_gray=0x7f010004;
        public static final int ly_btn_lianyun=0x7f010005;
        public static final int ly_btn_lianyun_pressed=0x7f010006;
        public static final int ly_btn_pressed=0x7f010007;
        public static final int ly_btn_toufan=0x7f010008;
        public static final int ly_btn_toufan_pressed=0x7f010009;
        public static final int ly_color_login=0x7f01000a;
        public static final int ly_color_login_s=0x7f01000b;
        public static final int ly_dark=0x7f01000c;
        public static final int ly_title_blue=0x7f01000d;
        public static final int ly_title_yelow=0x7f01000e;
        private color() {}
    }

    public static final class dimen {
        public static final int ly_autologin_textsize=0x7f020000;
        public static final int ly_common_textsize_content=0x7f020001;
        public static final int ly_common_textsize_l=0x7f020002;
        public static final int ly_common_textsize_m=0x7f020003;
        public static final int ly_common_textsize_s=0x7f020004;
        public static final int ly_common_textsize_title=0x7f020005;
        public static final int ly_common_title_height=0x7f020006;
        private dimen() {}
    }

    public static final class drawable {
        public static final int ly_cancel_btn=0x7f030000;
        public static final int ly_cancel_btn_n=0x7f030001;
        public static final int ly_cancel_btn_p=0x7f030002;
        public static final int ly_corner_btn=0x7f030003;
        public static final int ly_corner_btn_bg=0x7f030004;
        public static final int ly_corner_btn_normal=0x7f030005;
        public static final int ly_corner_btn_pressed=0x7f030006;
        public static final int ly_corner_button=0x7f030007;
        public static final int ly_corner_button_focused=0x7f030008;
        public static final int ly_corner_button_normal=0x7f030009;
        public static final int ly_corner_button_pressed=0x7f03000a;
        public static final int ly_corner_gray=0x7f03000b;
        public static final int ly_corner_title=0x7f03000c;
        public static final int ly_corner_title_v2=0x7f03000d;
        public static final int ly_dialog_corner_bg=0x7f03000e;
        public static final int ly_login_bt_l=0x7f03000f;
        public static final int ly_login_bt_shape=0x7f030010;
        public static final int ly_login_bt_shape_s=0x7f030011;
        public static final int ly_pay_dailog_shape=0x7f030012;
        public static final int ly_pbar_draw=0x7f030013;
        public static final int ly_title_back=0x7f030014;
        public static final int ly_title_close=0x7f030015;
        public static final int ly_title_left_bg=0x7f030016;
        public static final int rating_corner_button=0x7f030017;
        public static final int rating_corner_button_lianyun=0x7f030018;
        public static final int rating_corner_button_normal=0x7f030019;
        public static final int rating_corner_button_normal_lianyun=0x7f03001a;
        public static final int rating_corner_button_normal_toufan=0x7f03001b;
        public static final int rating_corner_button_pressed=0x7f03001c;
        public static final int rating_corner_button_pressed_lianyun=0x7f03001d;
        public static final int rating_corner_button_pressed_toufan=0x7f03001e;
        public static final int rating_corner_button_toufan=0x7f03001f;
        public static final int rating_pay_dailog_shape=0x7f030020;
        private drawable() {}
    }

    public static final class id {
        public static final int ly_agree=0x7f040000;
        public static final int ly_agreement_and_title=0x7f040001;
        public static final int ly_bbs_pbar=0x7f040002;
        public static final int ly_bbs_webview=0x7f040003;
        public static final int ly_child_rule=0x7f040004;
        public static final int ly_close=0x7f040005;
        public static final int ly_logingame_bt=0x7f040006;
        public static final int ly_logingame_to_realname=0x7f040007;
        public static final int ly_no_agree=0x7f040008;
        public static final int ly_p_back=0x7f040009;
        public static final int ly_p_title=0x7f04000a;
        public static final int ly_p_titlebar=0x7f04000b;
        public static final int ly_p_webprotocol=0x7f04000c;
        public static final int ly_pay_dialog_tv=0x7f04000d;
        public static final int ly_private_agreement_protocal=0x7f04000e;
        public static final int ly_protocol_cancel=0x7f04000f;
        public static final int ly_protocol_ok=0x7f040010;
        public static final int ly_reg_txt=0x7f040011;
        public static final int ly_tip=0x7f040012;
        public static final int ly_u_backgame=0x7f040013;
        public static final int ly_warn_dialog_view_cancel=0x7f040014;
        public static final int ly_warn_dialog_view_content=0x7f040015;
        public static final int ly_warn_dialog_view_ok=0x7f040016;
        public static final int ly_warn_dialog_view_title=0x7f040017;
        public static final int ly_webview_protocol=0x7f040018;
        public static final int rating_warn_dialog_view_cancel=0x7f040019;
        public static final int rating_warn_dialog_view_content=0x7f04001a;
        public static final int rating_warn_dialog_view_ok=0x7f04001b;
        public static final int rating_warn_dialog_view_title=0x7f04001c;
        public static final int u8_protocol_webview=0x7f04001d;
        private id() {}
    }

    public static final class layout {
        public static final int ly_bbs_view=0x7f050000;
        public static final int ly_pay_dialog_realname=0x7f050001;
        public static final int ly_pay_dialog_tips=0x7f050002;
        public static final int ly_protocol_confirm_layout=0x7f050003;
        public static final int ly_protocol_dialog_layout=0x7f050004;
        public static final int ly_protocol_webview=0x7f050005;
        public static final int ly_protocol_webview_content=0x7f050006;
        public static final int ly_warning_dialog_view=0x7f050007;
        public static final int rating_warning_dialog_view=0x7f050008;
        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher=0x7f060000;
        private mipmap() {}
    }

    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int done=0x7f070001;
        public static final int go=0x7f070002;
        public static final int ly_and=0x7f070003;
        public static final int ly_childrule=0x7f070004;
        public static final int ly_close=0x7f070005;
        public static final int ly_contiue_game=0x7f070006;
        public static final int ly_login_limit=0x7f070007;
        public static final int ly_login_qrcode_limit=0x7f070008;
        public static final int ly_logingame=0x7f070009;
        public static final int ly_pay_dialog_tips_title=0x7f07000a;
        public static final int ly_period=0x7f07000b;
        public static final int ly_permission_confirm_cancel=0x7f07000c;
        public static final int ly_permission_confirm_ok=0x7f07000d;
        public static final int ly_permission_confirm_title=0x7f07000e;
        public static final int ly_permission_confirm_txt1=0x7f07000f;
        public static final int ly_permission_confirm_txt2=0x7f070010;
        public static final int ly_permission_exit_tip=0x7f070011;
        public static final int ly_point=0x7f070012;
        public static final int ly_privacy_agreement=0x7f070013;
        public static final int ly_privacy_guide=0x7f070014;
        public static final int ly_warn_btn_text=0x7f070015;
        public static final int ly_warn_btn_text_logingame=0x7f070016;
        public static final int ly_warn_btn_text_logoutgame=0x7f070017;
        public static final int ly_warn_content=0x7f070018;
        public static final int ly_warn_content_nonage=0x7f070019;
        public static final int ly_warn_content_nonage_timelimit=0x7f07001a;
        public static final int ly_warn_exit_game_channel=0x7f07001b;
        public static final int ly_warn_exit_game_realname_page=0x7f07001c;
        public static final int ly_warn_exittip_game_channel=0x7f07001d;
        public static final int ly_warn_exittip_game_realname_page=0x7f07001e;
        public static final int ly_warn_title=0x7f07001f;
        public static final int next=0x7f070020;
        public static final int rating_contiue_game=0x7f070021;
        public static final int rating_login_limit=0x7f070022;
        public static final int rating_logingame=0x7f070023;
        public static final int rating_warn_btn_text=0x7f070024;
        public static final int rating_warn_btn_text_logingame=0x7f070025;
        public static final int rating_warn_btn_text_logoutgame=0x7f070026;
        public static final int rating_warn_title=0x7f070027;
        public static final int search=0x7f070028;
        public static final int send=0x7f070029;
        private string() {}
    }

    public static final class style {
        public static final int ly_common_divide=0x7f080000;
        public static final int ly_common_title=0x7f080001;
        public static final int ly_permission_dialog=0x7f080002;
        private style() {}
    }

}
