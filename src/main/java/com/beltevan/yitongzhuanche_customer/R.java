package com.beltevan.yitongzhuanche_customer;

public final class R {
    public static final class anim {
        public static final int actionsheet_dialog_in = 0x7f050000;
        public static final int actionsheet_dialog_out = 0x7f050001;
        public static final int slide_in_bottom = 0x7f050002;
        public static final int slide_in_from_bottom = 0x7f050003;
        public static final int slide_in_from_top = 0x7f050004;
        public static final int slide_out_bottom = 0x7f050005;
        public static final int slide_out_to_bottom = 0x7f050006;
        public static final int slide_out_to_top = 0x7f050007;
    }
    public static final class attr {
        public static final int activeColor=0x7f010000;
        public static final int inactiveColor=0x7f010001;
        public static final int radius=0x7f010002;
        public static final int centered=0x7f010003;
        public static final int fadeOut=0x7f010004;
        public static final int inactiveType=0x7f010005;
        public static final int activeType=0x7f010006;
        public static final int circleSeparation=0x7f010007;
        public static final int activeRadius=0x7f010008;
        public static final int exampleString=0x7f010009;
        public static final int exampleDimension=0x7f01000a;
        public static final int exampleColor=0x7f01000b;
        public static final int exampleDrawable=0x7f01000c;
        public static final int titlePadding=0x7f010020;
        public static final int selectedColor=0x7f010021;
        public static final int textColor=0x7f010022;
        public static final int textSize=0x7f010023;
        public static final int footerLineHeight=0x7f010024;
        public static final int footerColor=0x7f010025;
        public static final int footerTriangleHeight=0x7f010026;
        public static final int sidebuffer=0x7f010027;
        public static final int gravity=0x7f010028;
        public static final int textColorOut=0x7f010029;
        public static final int textColorCenter=0x7f01002a;
        public static final int dividerColor=0x7f01002b;
        public static final int ptrRefreshableViewBackground=0x7f01000d;
        public static final int ptrHeaderBackground=0x7f01000e;
        public static final int ptrHeaderTextColor=0x7f01000f;
        public static final int ptrHeaderSubTextColor=0x7f010010;
        public static final int ptrMode=0x7f010011;
        public static final int ptrShowIndicator=0x7f010012;
        public static final int ptrDrawable=0x7f010013;
        public static final int ptrDrawableStart=0x7f010014;
        public static final int ptrDrawableEnd=0x7f010015;
        public static final int ptrOverScroll=0x7f010016;
        public static final int ptrHeaderTextAppearance=0x7f010017;
        public static final int ptrSubHeaderTextAppearance=0x7f010018;
        public static final int ptrAnimationStyle=0x7f010019;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01001a;
        public static final int ptrListViewExtrasEnabled=0x7f01001b;
        public static final int ptrRotateDrawableWhilePulling=0x7f01001c;
        public static final int ptrAdapterViewBackground=0x7f01001d;
        public static final int ptrDrawableTop=0x7f01001e;
        public static final int ptrDrawableBottom=0x7f01001f;
    }
    public static final class color {
        public static final int actionsheet_blue=0x7f070000;
        public static final int actionsheet_red=0x7f070001;
        public static final int background_gradient_end=0x7f070002;
        public static final int background_gradient_start=0x7f070003;
        public static final int bg_color=0x7f070004;
        public static final int black=0x7f070005;
        public static final int black_opaque=0x7f070006;
        public static final int city_item_normal=0x7f070007;
        public static final int city_item_pressed=0x7f070008;
        public static final int common_blue=0x7f070009;
        public static final int default_background=0x7f07000a;
        public static final int detail_background=0x7f07000b;
        public static final int edit_save_btn_color_click=0x7f07000c;
        public static final int edit_save_btn_color_disable=0x7f07000d;
        public static final int fastlane_background=0x7f07000e;
        public static final int gray=0x7f07000f;
        public static final int hint_text_color=0x7f070010;
        public static final int img_full_opaque=0x7f070011;
        public static final int img_soft_opaque=0x7f070012;
        public static final int light_cyan_color=0x7f070013;
        public static final int main_cyan_color=0x7f070014;
        public static final int orange=0x7f070015;
        public static final int orange_transparent=0x7f070016;
        public static final int pickerview_bg_topbar=0x7f070017;
        public static final int pickerview_timebtn_nor=0x7f070018;
        public static final int pickerview_timebtn_pre=0x7f070019;
        public static final int pickerview_topbar_title=0x7f07001a;
        public static final int pickerview_wheelview_textcolor_center=0x7f07001b;
        public static final int pickerview_wheelview_textcolor_divider=0x7f07001c;
        public static final int pickerview_wheelview_textcolor_out=0x7f07001d;
        public static final int pickview_overlay_bg=0x7f07001e;
        public static final int red=0x7f07001f;
        public static final int search_opaque=0x7f070020;
        public static final int soft_opaque=0x7f070021;
        public static final int spilt_color=0x7f070022;
        public static final int text_label_color=0x7f070023;
        public static final int transparent=0x7f070024;
        public static final int white=0x7f070025;
        public static final int yellow=0x7f070026;
        public static final int common_top_bar_right_string_color=0x7f070027;
        public static final int cyan_text_color_selector=0x7f070028;
        public static final int edit_save_btn_text_color=0x7f070029;
        public static final int radio_button_selector=0x7f07002a;
    }
    public static final class dimen {
        public static final int SmallButtonHeight=0x7f060001;
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060002;
        public static final int btn_topbar_layout_minwidth=0x7f060003;
        public static final int btn_topbar_marginHorizontal=0x7f060004;
        public static final int btn_topbar_minwidth=0x7f060005;
        public static final int btn_topbar_paddingHorizontal=0x7f060006;
        public static final int header_footer_left_right_padding=0x7f060007;
        public static final int header_footer_top_bottom_padding=0x7f060008;
        public static final int indicator_corner_radius=0x7f060009;
        public static final int indicator_internal_padding=0x7f06000a;
        public static final int indicator_right_padding=0x7f06000b;
        public static final int list_divider_height=0x7f06000c;
        /**  PickerView 
         */
        public static final int pickerview_topbar_btn_textsize=0x7f06000d;
        public static final int pickerview_topbar_height=0x7f06000e;
        public static final int pickerview_topbar_paddingleft=0x7f06000f;
        public static final int pickerview_topbar_paddingright=0x7f060010;
        public static final int pickerview_topbar_title_textsize=0x7f060011;
        public static final int size_big=0x7f060012;
        public static final int size_large=0x7f060013;
        public static final int size_medium=0x7f060014;
        public static final int size_small=0x7f060015;
        public static final int size_tiny=0x7f060016;
        public static final int size_top_title_size=0x7f060017;
        public static final int text_size_big=0x7f060018;
        public static final int topbar_content_height=0x7f060019;
        public static final int topbar_height=0x7f06001a;
    }
    public static final class drawable {
        public static final int about_icon=0x7f020000;
        public static final int actionsheet_bottom_normal=0x7f020001;
        public static final int actionsheet_bottom_pressed=0x7f020002;
        public static final int actionsheet_bottom_selector=0x7f020003;
        public static final int actionsheet_middle_normal=0x7f020004;
        public static final int actionsheet_middle_pressed=0x7f020005;
        public static final int actionsheet_middle_selector=0x7f020006;
        public static final int actionsheet_single_normal=0x7f020007;
        public static final int actionsheet_single_pressed=0x7f020008;
        public static final int actionsheet_single_selector=0x7f020009;
        public static final int actionsheet_top_normal=0x7f02000a;
        public static final int actionsheet_top_pressed=0x7f02000b;
        public static final int actionsheet_top_selector=0x7f02000c;
        public static final int address_locate=0x7f02000d;
        public static final int arch_btn_normal=0x7f02000e;
        public static final int arch_btn_selected=0x7f02000f;
        public static final int arch_button_selector=0x7f020010;
        public static final int badger_bg=0x7f020011;
        public static final int big_ratingbar_cyan_drawable=0x7f020012;
        public static final int big_start_bar_selected=0x7f020013;
        public static final int big_start_bar_unselected=0x7f020014;
        public static final int bottom_radius_bg=0x7f020015;
        public static final int circular_call_button=0x7f020016;
        public static final int city_item_selector=0x7f020017;
        public static final int common_top_bar_arrow_down=0x7f020018;
        public static final int common_top_bar_arrow_up=0x7f020019;
        public static final int coupons_icon=0x7f02001a;
        public static final int cyan_button_selector=0x7f02001b;
        public static final int cyan_hollow_button_selector=0x7f02001c;
        public static final int cyan_solid_button_selector=0x7f02001d;
        public static final int dark_dot=0x7f02001e;
        public static final int decrease_button=0x7f02001f;
        public static final int default_ptr_flip=0x7f020020;
        public static final int default_ptr_rotate=0x7f020021;
        public static final int divider_line=0x7f020022;
        public static final int dot=0x7f020023;
        public static final int double_arrow_right=0x7f020024;
        public static final int guide1=0x7f020025;
        public static final int guide2=0x7f020026;
        public static final int help_icon=0x7f020027;
        public static final int hollow_btn_clicked=0x7f020028;
        public static final int hollow_btn_normal=0x7f020029;
        public static final int ic_launcher=0x7f02002a;
        public static final int icon_arrow_down=0x7f02002b;
        public static final int icon_arrow_right=0x7f02002c;
        public static final int icon_back=0x7f02002d;
        public static final int icon_car_checked=0x7f02002e;
        public static final int icon_car_normal=0x7f02002f;
        public static final int icon_delete=0x7f020030;
        public static final int icon_gift=0x7f020031;
        public static final int icon_photo=0x7f020032;
        public static final int icon_qq=0x7f020033;
        public static final int icon_qq_zone=0x7f020034;
        public static final int icon_round_delete=0x7f020035;
        public static final int icon_search=0x7f020036;
        public static final int icon_service=0x7f020037;
        public static final int icon_update_point=0x7f020038;
        public static final int icon_user=0x7f020039;
        public static final int icon_weibo=0x7f02003a;
        public static final int icon_weixin=0x7f02003b;
        public static final int icon_weixin_friend=0x7f02003c;
        public static final int increase_button=0x7f02003d;
        public static final int indicator_arrow=0x7f02003e;
        public static final int indicator_bg_bottom=0x7f02003f;
        public static final int indicator_bg_top=0x7f020040;
        public static final int juhua01=0x7f020041;
        public static final int juhua02=0x7f020042;
        public static final int juhua03=0x7f020043;
        public static final int juhua04=0x7f020044;
        public static final int juhua05=0x7f020045;
        public static final int juhua06=0x7f020046;
        public static final int juhua07=0x7f020047;
        public static final int juhua08=0x7f020048;
        public static final int juhua09=0x7f020049;
        public static final int juhua10=0x7f02004a;
        public static final int juhua11=0x7f02004b;
        public static final int juhua12=0x7f02004c;
        public static final int loading_anim=0x7f02004d;
        public static final int loading_dailog_bg=0x7f02004e;
        public static final int loading_dialog_bg=0x7f02004f;
        public static final int logo=0x7f020050;
        public static final int map_bubble_normal=0x7f020051;
        public static final int map_bubble_pressed=0x7f020052;
        public static final int map_departure_icon=0x7f020053;
        public static final int map_start=0x7f020054;
        public static final int message_icon=0x7f020055;
        public static final int message_main_icon=0x7f020056;
        public static final int navi_map_gps_locked=0x7f020057;
        public static final int phone_book_icon=0x7f020058;
        public static final int pickerview_btn_selector=0x7f020059;
        public static final int pop_menu_bg=0x7f02005a;
        public static final int pop_menu_call_icon=0x7f02005b;
        public static final int pop_menu_help_icon=0x7f02005c;
        public static final int pop_menu_share_icon=0x7f02005d;
        public static final int radio_button_checked=0x7f02005e;
        public static final int radio_button_normal=0x7f02005f;
        public static final int radio_button_selector=0x7f020060;
        public static final int radio_car_selector=0x7f020061;
        public static final int radio_group_bg=0x7f020062;
        public static final int radio_reg_normal=0x7f020063;
        public static final int radio_reg_selected=0x7f020064;
        public static final int ratingbar_cyan_drawable=0x7f020065;
        public static final int rectangle_call_button=0x7f020066;
        public static final int right_wards_arrows=0x7f020067;
        public static final int search_bg=0x7f020068;
        public static final int search_puin=0x7f020069;
        public static final int solid_btn_clicked=0x7f02006a;
        public static final int solid_btn_disable=0x7f02006b;
        public static final int solid_btn_normal=0x7f02006c;
        public static final int spinner_bg_disable=0x7f02006d;
        public static final int spinner_bg_normal=0x7f02006e;
        public static final int spinner_bg_selector=0x7f02006f;
        public static final int splash=0x7f020070;
        public static final int start_black_selected=0x7f020071;
        public static final int start_black_unselected=0x7f020072;
        public static final int tax_type_btn_bg=0x7f020073;
        public static final int tick_radio_selector=0x7f020074;
        public static final int top_radius_bg=0x7f020075;
        public static final int travel_icon=0x7f020076;
        public static final int type_change_icon=0x7f020077;
        public static final int white_dot=0x7f020078;
    }
    public static final class id {
        public static final int action_settings=0x7f0c00ed;
        public static final int disabled=0x7f0c0003;
        public static final int fill=0x7f0c0000;
        public static final int manualOnly=0x7f0c0004;
        public static final int pullDownFromTop=0x7f0c0005;
        public static final int pullFromEnd=0x7f0c0006;
        public static final int pullFromStart=0x7f0c0007;
        public static final int pullUpFromBottom=0x7f0c0008;
        public static final int rotate=0x7f0c000a;
        public static final int stroke=0x7f0c0001;
        public static final int btnCancel=0x7f0c00ea;
        public static final int btnSubmit=0x7f0c00ec;
        public static final int center=0x7f0c000b;
        public static final int cityName=0x7f0c00ad;
        public static final int common_top_wrapper=0x7f0c00ae;
        public static final int content_container=0x7f0c00aa;
        public static final int day=0x7f0c00e7;
        public static final int flip=0x7f0c0009;
        public static final int hour=0x7f0c00e8;
        public static final int infoRowContainer=0x7f0c00ac;
        public static final int left=0x7f0c000c;
        public static final int lv_addresses=0x7f0c0019;
        public static final int min=0x7f0c00e9;
        public static final int month=0x7f0c00e6;
        public static final int outmost_container=0x7f0c00a9;
        public static final int pull_to_refresh_image=0x7f0c00e0;
        public static final int pull_to_refresh_progress=0x7f0c00e1;
        public static final int pull_to_refresh_sub_text=0x7f0c00e3;
        public static final int pull_to_refresh_text=0x7f0c00e2;
        public static final int right=0x7f0c000d;
        public static final int right_point=0x7f0c00b8;
        public static final int sLayout_content=0x7f0c00ba;
        public static final int sectionTextView=0x7f0c00ab;
        public static final int timepicker=0x7f0c00e4;
        public static final int tvTitle=0x7f0c00eb;
        public static final int year=0x7f0c00e5;
        public static final int iv_loading=0x7f0c00dd;
        public static final int tv_message=0x7f0c00de;
        public static final int sp_companies=0x7f0c001c;
        public static final int btn_arrive_success=0x7f0c00dc;
        public static final int btn_call_driver=0x7f0c0088;
        public static final int cb_agree=0x7f0c008f;
        public static final int btn_cancel=0x7f0c0018;
        public static final int btn_car_chartering=0x7f0c006a;
        public static final int btn_car_sharing=0x7f0c006b;
        public static final int btn_close=0x7f0c001b;
        public static final int btn_confirm=0x7f0c00c2;
        public static final int btn_coupons=0x7f0c003a;
        public static final int btn_decrease=0x7f0c0032;
        public static final int btn_driver_agree=0x7f0c00da;
        public static final int btn_fetch_verification=0x7f0c0074;
        public static final int btn_friends=0x7f0c0092;
        public static final int btn_increase=0x7f0c0034;
        public static final int btn_inner_city_trip=0x7f0c0078;
        public static final int btn_inter_city_trip=0x7f0c0077;
        public static final int btn_left=0x7f0c00af;
        public static final int btn_login=0x7f0c006f;
        public static final int btn_logout=0x7f0c00a0;
        public static final int btn_middle=0x7f0c00b2;
        public static final int btn_official_vehicle_using=0x7f0c007a;
        public static final int btn_passenger_aboard=0x7f0c00db;
        public static final int btn_pay=0x7f0c0087;
        public static final int btn_pilot_service=0x7f0c007c;
        public static final int btn_qq=0x7f0c0093;
        public static final int btn_qzone=0x7f0c0094;
        public static final int btn_right=0x7f0c00b6;
        public static final int btn_search=0x7f0c0025;
        public static final int btn_show_all=0x7f0c007d;
        public static final int btn_small_logistics=0x7f0c006c;
        public static final int btn_submit=0x7f0c0022;
        public static final int btn_take_time=0x7f0c0030;
        public static final int btn_taxi_using=0x7f0c007b;
        public static final int btn_timer=0x7f0c0086;
        public static final int btn_tourism_services=0x7f0c0079;
        public static final int btn_weixin=0x7f0c0091;
        public static final int et_code=0x7f0c008d;
        public static final int iv_avatar=0x7f0c003e;
        public static final int btn_call=0x7f0c001d;
        public static final int car_arrive_success=0x7f0c00d8;
        public static final int car_driver_agree=0x7f0c00d6;
        public static final int car_passenger_aboard=0x7f0c00d7;
        public static final int et_confirm_password=0x7f0c0076;
        public static final int et_keyword=0x7f0c0024;
        public static final int iv_new_message=0x7f0c009d;
        public static final int lv_city=0x7f0c0026;
        public static final int mv_baidu=0x7f0c0064;
        public static final int tv_explain=0x7f0c00c7;
        public static final int et_name=0x7f0c008a;
        public static final int rg_pay_type=0x7f0c0036;
        public static final int rg_evaluation_group_3=0x7f0c004b;
        public static final int rb_weixin_pay=0x7f0c0037;
        public static final int rb_set_star_score=0x7f0c0044;
        public static final int rb_evaluation_item_22=0x7f0c004a;
        public static final int rb_evaluation_item_42=0x7f0c0050;
        public static final int rb_female=0x7f0c00a3;
        public static final int rb_evaluation_item_62=0x7f0c0056;
        public static final int rb_crash_pay=0x7f0c0039;
        public static final int rb_star_score=0x7f0c0042;
        public static final int rb_evaluation_item_21=0x7f0c0049;
        public static final int rb_trip_other=0x7f0c0062;
        public static final int tv_actually_paid=0x7f0c003c;
        public static final int rb_evaluation_item_72=0x7f0c0059;
        public static final int rb_trip_self=0x7f0c0061;
        public static final int rb_credit=0x7f0c0097;
        public static final int rg_evaluation_group_4=0x7f0c004e;
        public static final int rg_evaluation_group_6=0x7f0c0054;
        public static final int rb_evaluation_item_61=0x7f0c0055;
        public static final int rg_evaluation_group_7=0x7f0c0057;
        public static final int rb_evaluation_item_12=0x7f0c0047;
        public static final int rb_evaluation_item_51=0x7f0c0052;
        public static final int rb_evaluation_item_11=0x7f0c0046;
        public static final int rg_evaluation_group_5=0x7f0c0051;
        public static final int rb_ali_pay=0x7f0c0038;
        public static final int rb_evaluation_item_71=0x7f0c0058;
        public static final int rb_male=0x7f0c00a2;
        public static final int rg_evaluation_group_2=0x7f0c0048;
        public static final int rb_evaluation_item_32=0x7f0c004d;
        public static final int rb_evaluation_item_31=0x7f0c004c;
        public static final int rg_evaluation_group_1=0x7f0c0045;
        public static final int rb_evaluation_item_41=0x7f0c004f;
        public static final int rg_sex=0x7f0c00a1;
        public static final int rb_evaluation_item_52=0x7f0c0053;
        public static final int tv_order_status=0x7f0c00cb;
        public static final int iv_phone_book=0x7f0c002f;
        public static final int ev_from_address_detail=0x7f0c002a;
        public static final int ll_from_address_detail=0x7f0c0029;
        public static final int sp_dest=0x7f0c0069;
        public static final int ll_passenger_telephone=0x7f0c002d;
        public static final int plv_coupons=0x7f0c003d;
        public static final int iv_location=0x7f0c0066;
        public static final int iv_cancel=0x7f0c00be;
        public static final int ll_cancel_order=0x7f0c00d1;
        public static final int tv_driver_name=0x7f0c003f;
        public static final int tv_remainder_seat=0x7f0c0035;
        public static final int iv_ad=0x7f0c001a;
        public static final int fl_inner=0x7f0c00df;
        public static final int tv_dirver_name=0x7f0c00cf;
        public static final int sp_start=0x7f0c0068;
        public static final int tv_name=0x7f0c0096;
        public static final int et_pass_again=0x7f0c008c;
        public static final int tv_city=0x7f0c0016;
        public static final int ll_contact_client=0x7f0c005f;
        public static final int tv_phone=0x7f0c00a5;
        public static final int ll_share_trip=0x7f0c00d2;
        public static final int tv_middle=0x7f0c00b3;
        public static final int ll_driver_info=0x7f0c00ce;
        public static final int et_new_password=0x7f0c0075;
        public static final int ll_emergency_call=0x7f0c00d4;
        public static final int et_tel=0x7f0c006d;
        public static final int rg_car_state=0x7f0c00d5;
        public static final int tv_address=0x7f0c0065;
        public static final int topbar_update_point=0x7f0c00b1;
        public static final int tv_forget_pass=0x7f0c0070;
        public static final int top_right=0x7f0c00b4;
        public static final int et_phone=0x7f0c008b;
        public static final int ll_user_info=0x7f0c0095;
        public static final int et_password_again=0x7f0c0021;
        public static final int ev_passenger_telephone=0x7f0c002e;
        public static final int tv_credit=0x7f0c0098;
        public static final int plv_messages=0x7f0c007e;
        public static final int tv_tax_type=0x7f0c0028;
        public static final int iv_new_coupons=0x7f0c009b;
        public static final int tv_time=0x7f0c0080;
        public static final int both=0x7f0c0002;
        public static final int text_right=0x7f0c00b7;
        public static final int ev_content=0x7f0c0071;
        public static final int tv_birthday=0x7f0c00a4;
        public static final int ev_keyword=0x7f0c0017;
        public static final int tv_car_licence=0x7f0c0041;
        public static final int et_pass=0x7f0c006e;
        public static final int tv_conpous_use=0x7f0c00cc;
        public static final int rl_map=0x7f0c0063;
        public static final int wv_page=0x7f0c00a8;
        public static final int ll_update=0x7f0c0012;
        public static final int rv_order_state=0x7f0c0089;
        public static final int rg_button_state=0x7f0c00d9;
        public static final int ll_help=0x7f0c009e;
        public static final int tv_car_detail=0x7f0c00d0;
        public static final int et_email=0x7f0c00a6;
        public static final int iv_choosed_mark=0x7f0c00ca;
        public static final int ll=0x7f0c005b;
        public static final int tv_passenger_name=0x7f0c0082;
        public static final int plv_orders=0x7f0c0081;
        public static final int tv_version=0x7f0c0013;
        public static final int vp_guide=0x7f0c005a;
        public static final int tv_expire_time=0x7f0c00c6;
        public static final int ll_message_center=0x7f0c009c;
        public static final int et_password=0x7f0c0020;
        public static final int tv_line=0x7f0c0027;
        public static final int ll_change_password=0x7f0c00a7;
        public static final int et_old_password=0x7f0c001f;
        public static final int ll_cancel=0x7f0c00c0;
        public static final int tv_transport_time=0x7f0c0031;
        public static final int ll_head=0x7f0c00c4;
        public static final int ll_discount_coupon=0x7f0c009a;
        public static final int ll_city=0x7f0c0015;
        public static final int iv_call=0x7f0c0043;
        public static final int et_yq_uid=0x7f0c008e;
        public static final int ll_protocol=0x7f0c0010;
        public static final int ev_to_address_detail=0x7f0c002c;
        public static final int ll_complaint_suggest=0x7f0c005d;
        public static final int ll_my_trips=0x7f0c0099;
        public static final int tv_content=0x7f0c007f;
        public static final int ll_use_help=0x7f0c005c;
        public static final int tv_title=0x7f0c00bd;
        public static final int et_input_verification=0x7f0c0073;
        public static final int lLayout_content=0x7f0c00bb;
        public static final int ll_look_lost=0x7f0c005e;
        public static final int tv_passenger_num=0x7f0c0033;
        public static final int ll_call_service=0x7f0c00d3;
        public static final int ll_about_yt=0x7f0c0011;
        public static final int tv_version_tips=0x7f0c0014;
        public static final int tv_user_agree=0x7f0c0090;
        public static final int tv_coupons_name=0x7f0c00c5;
        public static final int ll_confirm=0x7f0c00c1;
        public static final int tv_address_detail=0x7f0c0084;
        public static final int tv_pay_type=0x7f0c0085;
        public static final int et_input_telephone=0x7f0c0072;
        public static final int searchBarContainer=0x7f0c0023;
        public static final int top_progressbar=0x7f0c00b5;
        public static final int txt_cancel=0x7f0c00bc;
        public static final int iv_start_img=0x7f0c00c3;
        public static final int ll_about=0x7f0c009f;
        public static final int ll_law=0x7f0c000f;
        public static final int ll_to_address_detail=0x7f0c002b;
        public static final int tbv_header=0x7f0c001e;
        public static final int tbv_heaer=0x7f0c000e;
        public static final int text_left=0x7f0c00b0;
        public static final int tg_trip_type=0x7f0c0060;
        public static final int tv_car_label=0x7f0c0040;
        public static final int tv_coupons=0x7f0c003b;
        public static final int tv_create_time=0x7f0c00cd;
        public static final int tv_info=0x7f0c00bf;
        public static final int tv_passenger_phone=0x7f0c0083;
        public static final int tv_price=0x7f0c00c8;
        public static final int tv_yuan=0x7f0c00c9;
        public static final int txt_title=0x7f0c00b9;
        public static final int v_shade=0x7f0c0067;
    }
    public static final class integer {
        /**  Default animation duration 
         */
        public static final int animation_default_duration=0x7f080000;
    }
    public static final class layout {
        public static final int activity_about_us=0x7f040000;
        public static final int activity_address_choose=0x7f040001;
        public static final int activity_ads=0x7f040002;
        public static final int activity_all_service=0x7f040003;
        public static final int activity_calling=0x7f040004;
        public static final int activity_change_password=0x7f040005;
        public static final int activity_city_list=0x7f040006;
        public static final int activity_comfirm_order=0x7f040007;
        public static final int activity_coupons_selector=0x7f040008;
        public static final int activity_evaluate=0x7f040009;
        public static final int activity_guide=0x7f04000a;
        public static final int activity_help=0x7f04000b;
        public static final int activity_inter_city=0x7f04000c;
        public static final int activity_login=0x7f04000d;
        public static final int activity_look_lost=0x7f04000e;
        public static final int activity_look_pass=0x7f04000f;
        public static final int activity_main=0x7f040010;
        public static final int activity_msg_center=0x7f040011;
        public static final int activity_msg_detail=0x7f040012;
        public static final int activity_my_coupons=0x7f040013;
        public static final int activity_my_gifts=0x7f040014;
        public static final int activity_my_orders=0x7f040015;
        public static final int activity_none_service=0x7f040016;
        public static final int activity_order_detail=0x7f040017;
        public static final int activity_order_pay=0x7f040018;
        public static final int activity_order_track=0x7f040019;
        public static final int activity_proposal=0x7f04001a;
        public static final int activity_register=0x7f04001b;
        public static final int activity_share=0x7f04001c;
        public static final int activity_splash=0x7f04001d;
        public static final int activity_user_center=0x7f04001e;
        public static final int activity_user_info=0x7f04001f;
        public static final int activity_webview=0x7f040020;
        public static final int activity_wxpay=0x7f040021;
        public static final int address_item=0x7f040022;
        public static final int base_picker_view=0x7f040023;
        public static final int city_item=0x7f040024;
        public static final int common_top_bar=0x7f040025;
        public static final int dialog_actionsheet=0x7f040026;
        public static final int dialog_alert=0x7f040027;
        public static final int guide_dots=0x7f040028;
        public static final int guide_page_one=0x7f040029;
        public static final int guide_page_two=0x7f04002a;
        public static final int item_coupons=0x7f04002b;
        public static final int item_message=0x7f04002c;
        public static final int item_order=0x7f04002d;
        public static final int layout_all_service=0x7f04002e;
        public static final int layout_help_popmenu=0x7f04002f;
        public static final int layout_spinner_drop_item=0x7f040030;
        public static final int layout_spinner_item=0x7f040031;
        public static final int order_state_view=0x7f040032;
        public static final int pop_loading=0x7f040033;
        public static final int pull_to_refresh_header_horizontal=0x7f040034;
        public static final int pull_to_refresh_header_vertical=0x7f040035;
        public static final int time_picker_view=0x7f040036;
        public static final int topbar_picker=0x7f040037;
    }
    public static final class menu {
        public static final int menu_about_us=0x7f0b0000;
        public static final int menu_address_choose=0x7f0b0001;
        public static final int menu_ads=0x7f0b0002;
        public static final int menu_all=0x7f0b0003;
        public static final int menu_appraise=0x7f0b0004;
        public static final int menu_calling=0x7f0b0005;
        public static final int menu_change_password=0x7f0b0006;
        public static final int menu_city_list=0x7f0b0007;
        public static final int menu_comfirm_order=0x7f0b0008;
        public static final int menu_coupons_selector=0x7f0b0009;
        public static final int menu_guide=0x7f0b000a;
        public static final int menu_help=0x7f0b000b;
        public static final int menu_inter_city=0x7f0b000c;
        public static final int menu_login=0x7f0b000d;
        public static final int menu_look_lost=0x7f0b000e;
        public static final int menu_look_pass=0x7f0b000f;
        public static final int menu_main=0x7f0b0010;
        public static final int menu_msg_center=0x7f0b0011;
        public static final int menu_msg_detail=0x7f0b0012;
        public static final int menu_my_coupons=0x7f0b0013;
        public static final int menu_my_gifts=0x7f0b0014;
        public static final int menu_my_orders=0x7f0b0015;
        public static final int menu_none=0x7f0b0016;
        public static final int menu_order_detail=0x7f0b0017;
        public static final int menu_order_pay=0x7f0b0018;
        public static final int menu_order_track=0x7f0b0019;
        public static final int menu_proposal=0x7f0b001a;
        public static final int menu_register=0x7f0b001b;
        public static final int menu_share=0x7f0b001c;
        public static final int menu_splash=0x7f0b001d;
        public static final int menu_user_centerctivity=0x7f0b001e;
        public static final int menu_user_info=0x7f0b001f;
        public static final int menu_web_view=0x7f0b0020;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
    public static final class string {
        public static final int about=0x7f090000;
        public static final int about_app=0x7f090001;
        public static final int about_tips=0x7f090002;
        public static final int about_yt=0x7f090003;
        public static final int action_settings=0x7f090004;
        public static final int actually_paid=0x7f090005;
        public static final int agree=0x7f090006;
        public static final int app_name=0x7f090007;
        public static final int app_version=0x7f090008;
        public static final int arive_destination=0x7f090009;
        public static final int birthday=0x7f09000a;
        public static final int birthday_tips=0x7f09000b;
        public static final int book_order_prompt=0x7f09000c;
        public static final int book_time=0x7f09000d;
        public static final int browse_title=0x7f09000e;
        public static final int buy_1=0x7f09000f;
        public static final int buy_2=0x7f090010;
        public static final int call_service=0x7f090011;
        public static final int calling_service=0x7f090012;
        public static final int cancel=0x7f090013;
        public static final int cancel_order=0x7f090014;
        public static final int car_chartering=0x7f090015;
        public static final int car_sharing=0x7f090016;
        public static final int change_avatar=0x7f090017;
        public static final int change_password=0x7f090018;
        public static final int chargeback_rule=0x7f090019;
        public static final int clear=0x7f09001a;
        public static final int complaint_suggest=0x7f09001b;
        public static final int confirm=0x7f09001c;
        public static final int confirm_password=0x7f09001d;
        public static final int confirm_password_again=0x7f09001e;
        public static final int contact_client=0x7f09001f;
        public static final int coupon_expire_format=0x7f090020;
        public static final int coupons=0x7f090021;
        public static final int custom_in_tax=0x7f090022;
        public static final int destination=0x7f090023;
        public static final int discount_coupon=0x7f090024;
        public static final int discount_coupon_tips=0x7f090025;
        public static final int dismiss_error=0x7f090026;
        public static final int download=0x7f090027;
        public static final int driver_answer_order=0x7f090028;
        public static final int email=0x7f090029;
        public static final int email_tips=0x7f09002a;
        public static final int emergency_call=0x7f09002b;
        public static final int entry_view=0x7f09002c;
        public static final int error=0x7f09002d;
        public static final int error_fragment=0x7f09002e;
        public static final int error_fragment_message=0x7f09002f;
        public static final int evaluation=0x7f090030;
        public static final int evaluation_item_1=0x7f090031;
        public static final int evaluation_item_10=0x7f090032;
        public static final int evaluation_item_11=0x7f090033;
        public static final int evaluation_item_12=0x7f090034;
        public static final int evaluation_item_13=0x7f090035;
        public static final int evaluation_item_14=0x7f090036;
        public static final int evaluation_item_2=0x7f090037;
        public static final int evaluation_item_3=0x7f090038;
        public static final int evaluation_item_4=0x7f090039;
        public static final int evaluation_item_5=0x7f09003a;
        public static final int evaluation_item_6=0x7f09003b;
        public static final int evaluation_item_7=0x7f09003c;
        public static final int evaluation_item_8=0x7f09003d;
        public static final int evaluation_item_9=0x7f09003e;
        public static final int explain_share=0x7f09003f;
        public static final int female=0x7f090040;
        public static final int fetch_verification=0x7f090041;
        public static final int finish_register=0x7f090042;
        public static final int forget_password=0x7f090043;
        public static final int from_address_detail=0x7f090044;
        public static final int from_address_detail_tip=0x7f090045;
        public static final int from_address_empty=0x7f090046;
        public static final int grid_view=0x7f090047;
        public static final int has_new_version=0x7f090048;
        public static final int hello_world=0x7f090049;
        public static final int help=0x7f09004a;
        public static final int help_and_share=0x7f09004b;
        public static final int help_tips=0x7f09004c;
        public static final int init_text=0x7f09004d;
        public static final int inner_city_trip=0x7f09004e;
        public static final int input_name=0x7f09004f;
        public static final int input_old_password=0x7f090050;
        public static final int input_password=0x7f090051;
        public static final int input_referral_code=0x7f090052;
        public static final int input_search_address=0x7f090053;
        public static final int input_telephone=0x7f090054;
        public static final int input_verification=0x7f090055;
        public static final int inter_city_trip=0x7f090056;
        public static final int is_newest_version=0x7f090057;
        public static final int law_clause=0x7f090058;
        public static final int loading=0x7f090059;
        public static final int login=0x7f09005a;
        public static final int logout=0x7f09005b;
        public static final int look_lost=0x7f09005c;
        public static final int look_password=0x7f09005d;
        public static final int main_title=0x7f09005e;
        public static final int male=0x7f09005f;
        public static final int message_center=0x7f090060;
        public static final int message_center_tips=0x7f090061;
        public static final int movie=0x7f090062;
        public static final int my_history_trips=0x7f090063;
        public static final int my_trips=0x7f090064;
        public static final int name=0x7f090065;
        public static final int name_tips=0x7f090066;
        public static final int no_video_found=0x7f090067;
        public static final int official_vehicle_using=0x7f090068;
        public static final int ok=0x7f090069;
        public static final int oops=0x7f09006a;
        public static final int order_detail=0x7f09006b;
        public static final int order_for_other=0x7f09006c;
        public static final int order_is_finished=0x7f09006d;
        public static final int order_is_noevaluate=0x7f09006e;
        public static final int order_is_nopay=0x7f09006f;
        public static final int order_is_underway=0x7f090070;
        public static final int order_myself=0x7f090071;
        public static final int order_rule=0x7f090072;
        public static final int order_status_finish=0x7f090073;
        public static final int order_status_underway=0x7f090074;
        public static final int order_travel=0x7f090075;
        public static final int passenger_telephone=0x7f090076;
        public static final int passenger_telephone_tip=0x7f090077;
        public static final int password=0x7f090078;
        public static final int password_verify_info=0x7f090079;
        public static final int pause=0x7f09007a;
        public static final int pay_for_order=0x7f09007b;
        public static final int pay_info=0x7f09007c;
        public static final int pay_type=0x7f09007d;
        public static final int people_num=0x7f09007e;
        public static final int personal_credit=0x7f09007f;
        public static final int personal_settings=0x7f090080;
        public static final int picker_view_cancel=0x7f090081;
        public static final int picker_view_day=0x7f090082;
        public static final int picker_view_hours=0x7f090083;
        public static final int picker_view_minutes=0x7f090084;
        public static final int picker_view_month=0x7f090085;
        public static final int picker_view_seconds=0x7f090086;
        public static final int picker_view_submit=0x7f090087;
        public static final int picker_view_year=0x7f090088;
        public static final int pilot_service=0x7f090089;
        public static final int play=0x7f09008a;
        public static final int play_pause_description=0x7f09008b;
        public static final int popular_header=0x7f09008c;
        public static final int preferences=0x7f09008d;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f09008e;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f09008f;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f090090;
        public static final int pull_to_refresh_pull_label=0x7f090091;
        public static final int pull_to_refresh_refreshing_label=0x7f090092;
        public static final int pull_to_refresh_release_label=0x7f090093;
        public static final int referral_code=0x7f090094;
        public static final int register=0x7f090095;
        public static final int related_movies=0x7f090096;
        public static final int remainder_seat=0x7f090097;
        public static final int rent_1=0x7f090098;
        public static final int rent_2=0x7f090099;
        public static final int sd_card_not=0x7f09009a;
        public static final int search_results=0x7f09009b;
        public static final int select_car_type=0x7f09009c;
        public static final int select_coupons=0x7f09009d;
        public static final int select_evaluation_item=0x7f09009e;
        public static final int select_line=0x7f09009f;
        public static final int select_star_level=0x7f0900a0;
        public static final int service_protocol=0x7f0900a1;
        public static final int set_new_password=0x7f0900a2;
        public static final int set_user_info=0x7f0900a3;
        public static final int sex=0x7f0900a4;
        public static final int share=0x7f0900a5;
        public static final int share_trip=0x7f0900a6;
        public static final int should_start=0x7f0900a7;
        public static final int small_logistics=0x7f0900a8;
        public static final int start_point=0x7f0900a9;
        public static final int start_position=0x7f0900aa;
        public static final int stop=0x7f0900ab;
        public static final int submit=0x7f0900ac;
        public static final int submit_evaluation=0x7f0900ad;
        public static final int submit_order=0x7f0900ae;
        public static final int take_pic_from_album=0x7f0900af;
        public static final int take_pic_from_camera=0x7f0900b0;
        public static final int tax_chartered_explain=0x7f0900b1;
        public static final int tax_coupon_type_alone=0x7f0900b2;
        public static final int tax_coupon_type_coop=0x7f0900b3;
        public static final int tax_none_explain=0x7f0900b4;
        public static final int tax_pool_explain=0x7f0900b5;
        public static final int taxi_using=0x7f0900b6;
        public static final int telephone=0x7f0900b7;
        public static final int telephone_no=0x7f0900b8;
        public static final int title_activity_about_us=0x7f0900b9;
        public static final int title_activity_address_choose=0x7f0900ba;
        public static final int title_activity_ads=0x7f0900bb;
        public static final int title_activity_all_service=0x7f0900bc;
        public static final int title_activity_appraise=0x7f0900bd;
        public static final int title_activity_calling=0x7f0900be;
        public static final int title_activity_change_password=0x7f0900bf;
        public static final int title_activity_city_list=0x7f0900c0;
        public static final int title_activity_comfirm_order=0x7f0900c1;
        public static final int title_activity_coupons_selector=0x7f0900c2;
        public static final int title_activity_guide=0x7f0900c3;
        public static final int title_activity_help=0x7f0900c4;
        public static final int title_activity_inter_city=0x7f0900c5;
        public static final int title_activity_login=0x7f0900c6;
        public static final int title_activity_look_lost=0x7f0900c7;
        public static final int title_activity_look_pass=0x7f0900c8;
        public static final int title_activity_main=0x7f0900c9;
        public static final int title_activity_msg_center=0x7f0900ca;
        public static final int title_activity_msg_detail=0x7f0900cb;
        public static final int title_activity_my_coupons=0x7f0900cc;
        public static final int title_activity_my_gifts=0x7f0900cd;
        public static final int title_activity_my_orders=0x7f0900ce;
        public static final int title_activity_none_service=0x7f0900cf;
        public static final int title_activity_order_detail=0x7f0900d0;
        public static final int title_activity_order_pay=0x7f0900d1;
        public static final int title_activity_order_track=0x7f0900d2;
        public static final int title_activity_proposal=0x7f0900d3;
        public static final int title_activity_register=0x7f0900d4;
        public static final int title_activity_share=0x7f0900d5;
        public static final int title_activity_splash=0x7f0900d6;
        public static final int title_activity_user_centerctivity=0x7f0900d7;
        public static final int title_activity_user_info=0x7f0900d8;
        public static final int title_activity_web_view=0x7f0900d9;
        public static final int to_address_detail=0x7f0900da;
        public static final int to_address_detail_tip=0x7f0900db;
        public static final int tourism_services=0x7f0900dc;
        public static final int transport_time=0x7f0900dd;
        public static final int travel_line=0x7f0900de;
        public static final int update_version=0x7f0900df;
        public static final int use_coupons_info=0x7f0900e0;
        public static final int use_coupons_tip=0x7f0900e1;
        public static final int use_help=0x7f0900e2;
        public static final int user_agreement=0x7f0900e3;
        public static final int user_center=0x7f0900e4;
        public static final int user_info=0x7f0900e5;
        public static final int verification_code=0x7f0900e6;
        public static final int version=0x7f0900e7;
        public static final int vertical_grid_title=0x7f0900e8;
        public static final int video_error_media_load_timeout=0x7f0900e9;
        public static final int video_error_server_inaccessible=0x7f0900ea;
        public static final int video_error_unknown_error=0x7f0900eb;
        public static final int watch_trailer_1=0x7f0900ec;
        public static final int watch_trailer_2=0x7f0900ed;
        public static final int wating=0x7f0900ee;
        public static final int wei_xin=0x7f0900ef;
        public static final int xian_jin=0x7f0900f0;
        public static final int zhi_fu_bao=0x7f0900f1;
    }
    public static final class style {
        /**  Base application theme. 
         */
        public static final int AppTheme=0x7f0a0000;
        public static final int action_Sheet_dialog_style=0x7f0a0001;
        public static final int action_sheet_dialog_animation=0x7f0a0002;
        public static final int alert_dialog=0x7f0a0003;
        public static final int main_nav_button_style=0x7f0a0004;
        public static final int main_service_button_style=0x7f0a0005;
        public static final int no_title_dialog=0x7f0a0006;
        public static final int order_textview_style=0x7f0a0007;
        public static final int room_big_rating_bar_style=0x7f0a0008;
        public static final int room_rating_bar_style=0x7f0a0009;
        public static final int style_topbar_textview_shadow=0x7f0a000a;
        public static final int text_edit_style=0x7f0a000b;
        public static final int text_label_style=0x7f0a000c;
    }
    public static final class styleable {
        /** Attributes that can be used with a CircleFlowIndicator.
         */
        public static final int[] CircleFlowIndicator={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008
        };
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#activeColor}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
         */
        public static final int CircleFlowIndicator_activeColor = 0;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#activeRadius}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
         */
        public static final int CircleFlowIndicator_activeRadius = 8;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#activeType}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
         */
        public static final int CircleFlowIndicator_activeType = 6;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#centered}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
         */
        public static final int CircleFlowIndicator_centered = 3;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#circleSeparation}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
         */
        public static final int CircleFlowIndicator_circleSeparation = 7;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#fadeOut}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
         */
        public static final int CircleFlowIndicator_fadeOut = 4;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#inactiveColor}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
         */
        public static final int CircleFlowIndicator_inactiveColor = 1;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#inactiveType}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
         */
        public static final int CircleFlowIndicator_inactiveType = 5;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#radius}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
         */
        public static final int CircleFlowIndicator_radius = 2;
        /** Attributes that can be used with a OrderStateView.
           @see #OrderStateView_exampleColor
           @see #OrderStateView_exampleDimension
           @see #OrderStateView_exampleDrawable
           @see #OrderStateView_exampleString
         */
        public static final int[] OrderStateView={
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c
        };
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#exampleColor}
           attribute's value can be found in the {@link #OrderStateView} array.
         */
        public static final int OrderStateView_exampleColor = 2;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#exampleDimension}
           attribute's value can be found in the {@link #OrderStateView} array.
         */
        public static final int OrderStateView_exampleDimension = 1;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#exampleDrawable}
           attribute's value can be found in the {@link #OrderStateView} array.
         */
        public static final int OrderStateView_exampleDrawable = 3;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#exampleString}
           attribute's value can be found in the {@link #OrderStateView} array.
         */
        public static final int OrderStateView_exampleString = 0;
        /** Attributes that can be used with a PullToRefresh.
           @see #PullToRefresh_ptrAdapterViewBackground
           @see #PullToRefresh_ptrAnimationStyle
           @see #PullToRefresh_ptrDrawable
           @see #PullToRefresh_ptrDrawableBottom
           @see #PullToRefresh_ptrDrawableEnd
           @see #PullToRefresh_ptrDrawableStart
           @see #PullToRefresh_ptrDrawableTop
           @see #PullToRefresh_ptrHeaderBackground
           @see #PullToRefresh_ptrHeaderSubTextColor
           @see #PullToRefresh_ptrHeaderTextAppearance
           @see #PullToRefresh_ptrHeaderTextColor
           @see #PullToRefresh_ptrListViewExtrasEnabled
           @see #PullToRefresh_ptrMode
           @see #PullToRefresh_ptrOverScroll
           @see #PullToRefresh_ptrRefreshableViewBackground
           @see #PullToRefresh_ptrRotateDrawableWhilePulling
           @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
           @see #PullToRefresh_ptrShowIndicator
           @see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh={
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
            0x7f01001d, 0x7f01001e, 0x7f01001f
        };
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrAdapterViewBackground}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrAnimationStyle}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrDrawable}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrDrawableBottom}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrDrawableEnd}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrDrawableStart}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrDrawableTop}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrHeaderBackground}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrHeaderSubTextColor}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrHeaderTextAppearance}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrHeaderTextColor}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrListViewExtrasEnabled}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrMode}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrMode = 4;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrOverScroll}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrRefreshableViewBackground}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrRotateDrawableWhilePulling}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrScrollingWhileRefreshingEnabled}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrShowIndicator}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#ptrSubHeaderTextAppearance}
           attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /** Attributes that can be used with a TitleFlowIndicator.
           @see #TitleFlowIndicator_footerColor
           @see #TitleFlowIndicator_footerLineHeight
           @see #TitleFlowIndicator_footerTriangleHeight
           @see #TitleFlowIndicator_selectedColor
           @see #TitleFlowIndicator_textColor
           @see #TitleFlowIndicator_textSize
           @see #TitleFlowIndicator_titlePadding
         */
        public static final int[] TitleFlowIndicator={
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
            0x7f010024, 0x7f010025, 0x7f010026
        };
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#footerColor}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
         */
        public static final int TitleFlowIndicator_footerColor = 5;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#footerLineHeight}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
         */
        public static final int TitleFlowIndicator_footerLineHeight = 4;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#footerTriangleHeight}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
         */
        public static final int TitleFlowIndicator_footerTriangleHeight = 6;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#selectedColor}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
         */
        public static final int TitleFlowIndicator_selectedColor = 1;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#textColor}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
         */
        public static final int TitleFlowIndicator_textColor = 2;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#textSize}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
         */
        public static final int TitleFlowIndicator_textSize = 3;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#titlePadding}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
         */
        public static final int TitleFlowIndicator_titlePadding = 0;
        /**
         * Attributes that can be used with a ViewFlow.
         * @see #ViewFlow_sidebuffer
         */
        public static final int[] ViewFlow={
            0x7f010027
        };
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#sidebuffer}
           attribute's value can be found in the {@link #ViewFlow} array.
         */
        public static final int ViewFlow_sidebuffer = 0;
        /**
         * Attributes that can be used with a WheelView.
         */
        public static final int[] WheelView={
            0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b
        };
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#gravity}
           attribute's value can be found in the {@link #WheelView} array.
         */
        public static final int WheelView_gravity = 0;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#dividerColor}
           attribute's value can be found in the {@link #WheelView} array.
         */
        public static final int WheelView_dividerColor = 3;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#textColorCenter}
           attribute's value can be found in the {@link #WheelView} array.
         */
        public static final int WheelView_textColorCenter = 2;
        /**
           <p>This symbol is the offset where the {@link com.beltevan.yitongzhuanche_customer.R.attr#textColorOut}
           attribute's value can be found in the {@link #WheelView} array.
         */
        public static final int WheelView_textColorOut = 1;
    };
}
