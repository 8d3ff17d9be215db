/*
 * Maps 538 view identifier names to int values inside the nested ViewIds class. There are no
 * methods, no state changes and no call order to respect. Each value has the high half 0x7f09, and
 * the low half rises one step per field in declaration order, from 0x7f090000 on the first field
 * to 0x7f090219 on the last. The names follow a strict character-code sort. Most fields are
 * compile-time constants that javac copies into every class that reads them. Four are blank finals
 * filled by the static initializer at the end, so callers read those from this class at run time.
 */
package com.belridex.app;

/**
 * Declares no members of its own besides ViewIds. Being final, it cannot be subclassed. Since no
 * constructor is declared, Java supplies a public no-argument one, though an instance would carry
 * no state.
 */
public final class ResourceIds {
    /**
     * Grouping the identifiers here means callers write ResourceIds.ViewIds.name, and as a static
     * nested class it needs no ResourceIds instance. Under Java's rules, only reading one of the
     * four non-constant fields triggers this class's initialization and its static block. Reads of
     * the constant fields are resolved at compile time and never touch this class.
     */
    public static final class ViewIds {
        /**
         * Names sort by character code, and uppercase letters (0x41 to 0x5a) come before lowercase
         * ones. So the ten all-capital names ALT through SYM take low parts 0x0000 to 0x0009, and
         * about follows at 0x000a. Within them, SHIFT precedes SHOW_ALL because 'I' is below 'O'.
         */
        public static final int ALT=0x7f090000;
        public static final int CTRL=0x7f090001;
        public static final int FUNCTION=0x7f090002;
        public static final int META=0x7f090003;
        public static final int NO_DEBUG=0x7f090004;
        public static final int SHIFT=0x7f090005;
        public static final int SHOW_ALL=0x7f090006;
        public static final int SHOW_PATH=0x7f090007;
        public static final int SHOW_PROGRESS=0x7f090008;
        public static final int SYM=0x7f090009;
        public static final int about=0x7f09000a;
        public static final int accelerate=0x7f09000b;
        /**
         * accessibility_action_clickable_span precedes the 32 accessibility_custom_action_N fields
         * because 'a' sorts before 'c' at the first character where the names differ.
         */
        public static final int accessibility_action_clickable_span=0x7f09000c;
        /**
         * The numeric suffixes are ordered as text, not as numbers: after _0 and _1 come _10
         * through _19, and only then _2. An id found by adding N to the value of _0 would land on
         * the wrong field. For N = 2, 0x7f09000d + 2 gives 0x7f09000f, which is _10, not _2.
         */
        public static final int accessibility_custom_action_0=0x7f09000d;
        public static final int accessibility_custom_action_1=0x7f09000e;
        public static final int accessibility_custom_action_10=0x7f09000f;
        public static final int accessibility_custom_action_11=0x7f090010;
        public static final int accessibility_custom_action_12=0x7f090011;
        public static final int accessibility_custom_action_13=0x7f090012;
        public static final int accessibility_custom_action_14=0x7f090013;
        public static final int accessibility_custom_action_15=0x7f090014;
        public static final int accessibility_custom_action_16=0x7f090015;
        public static final int accessibility_custom_action_17=0x7f090016;
        public static final int accessibility_custom_action_18=0x7f090017;
        public static final int accessibility_custom_action_19=0x7f090018;
        /**
         * _2 sits between _19 and _20. Its value 0x7f090019 is one past _19 (0x7f090018), not one
         * past _1 (0x7f09000e).
         */
        public static final int accessibility_custom_action_2=0x7f090019;
        public static final int accessibility_custom_action_20=0x7f09001a;
        public static final int accessibility_custom_action_21=0x7f09001b;
        public static final int accessibility_custom_action_22=0x7f09001c;
        public static final int accessibility_custom_action_23=0x7f09001d;
        public static final int accessibility_custom_action_24=0x7f09001e;
        public static final int accessibility_custom_action_25=0x7f09001f;
        public static final int accessibility_custom_action_26=0x7f090020;
        public static final int accessibility_custom_action_27=0x7f090021;
        public static final int accessibility_custom_action_28=0x7f090022;
        public static final int accessibility_custom_action_29=0x7f090023;
        /**
         * _3 follows _29 and comes before _30 and _31, because a name that is a prefix of another
         * sorts first. For the same reason _4 through _9 come only after _31, ending at
         * 0x7f09002c.
         */
        public static final int accessibility_custom_action_3=0x7f090024;
        public static final int accessibility_custom_action_30=0x7f090025;
        public static final int accessibility_custom_action_31=0x7f090026;
        public static final int accessibility_custom_action_4=0x7f090027;
        public static final int accessibility_custom_action_5=0x7f090028;
        public static final int accessibility_custom_action_6=0x7f090029;
        public static final int accessibility_custom_action_7=0x7f09002a;
        public static final int accessibility_custom_action_8=0x7f09002b;
        public static final int accessibility_custom_action_9=0x7f09002c;
        /**
         * action0 sorts before action_back because '0' (0x30) is below '_' (0x5f). The same rule
         * puts a digit right after a shared prefix ahead of the underscored siblings.
         */
        public static final int action0=0x7f09002d;
        public static final int action_back=0x7f09002e;
        public static final int action_bar=0x7f09002f;
        public static final int action_bar_activity_content=0x7f090030;
        public static final int action_bar_container=0x7f090031;
        public static final int action_bar_root=0x7f090032;
        public static final int action_bar_spinner=0x7f090033;
        public static final int action_bar_subtitle=0x7f090034;
        public static final int action_bar_title=0x7f090035;
        public static final int action_clear=0x7f090036;
        public static final int action_clear_from=0x7f090037;
        public static final int action_clear_to=0x7f090038;
        public static final int action_container=0x7f090039;
        public static final int action_context_bar=0x7f09003a;
        public static final int action_divider=0x7f09003b;
        public static final int action_image=0x7f09003c;
        public static final int action_menu_divider=0x7f09003d;
        public static final int action_menu_presenter=0x7f09003e;
        public static final int action_mode_bar=0x7f09003f;
        public static final int action_mode_bar_stub=0x7f090040;
        public static final int action_mode_close_button=0x7f090041;
        public static final int action_text=0x7f090042;
        public static final int actions=0x7f090043;
        public static final int activity_chooser_view_content=0x7f090044;
        public static final int add=0x7f090045;
        public static final int add_info_text=0x7f090046;
        public static final int address=0x7f090047;
        public static final int address_text=0x7f090048;
        public static final int adjust_height=0x7f090049;
        public static final int adjust_width=0x7f09004a;
        public static final int alertTitle=0x7f09004b;
        public static final int all=0x7f09004c;
        public static final int always=0x7f09004d;
        public static final int amu_text=0x7f09004e;
        public static final int anticipate=0x7f09004f;
        /**
         * app_bar (0x7f090050) and appbar (0x7f090051) are separate ids. '_' (0x5f) sorts before
         * 'b' (0x62), so the underscored name comes first. Passing one where the other is expected
         * still compiles, since both are plain ints.
         */
        public static final int app_bar=0x7f090050;
        public static final int appbar=0x7f090051;
        public static final int asConfigured=0x7f090052;
        public static final int async=0x7f090053;
        public static final int attachmentLinkLayout=0x7f090054;
        public static final int auto=0x7f090055;
        public static final int automatic=0x7f090056;
        public static final int back=0x7f090057;
        public static final int background=0x7f090058;
        public static final int badge=0x7f090059;
        public static final int barrier=0x7f09005a;
        public static final int beginning=0x7f09005b;
        public static final int blocking=0x7f09005c;
        public static final int bottom=0x7f09005d;
        public static final int bottom_content_image=0x7f09005e;
        public static final int bottom_content_text=0x7f09005f;
        public static final int bottom_content_textbox=0x7f090060;
        public static final int bottom_panel=0x7f090061;
        public static final int bounce=0x7f090062;
        public static final int box_count=0x7f090063;
        public static final int brand_title=0x7f090064;
        public static final int browser_actions_header_text=0x7f090065;
        public static final int browser_actions_menu_item_icon=0x7f090066;
        public static final int browser_actions_menu_item_text=0x7f090067;
        public static final int browser_actions_menu_items=0x7f090068;
        public static final int browser_actions_menu_view=0x7f090069;
        public static final int btn_back=0x7f09006a;
        public static final int btn_menu=0x7f09006b;
        public static final int btn_save_coupon=0x7f09006c;
        public static final int btn_search=0x7f09006d;
        /**
         * This is a blank final whose value 0x7f09006e is set in the static block, yet it still
         * sits in sequence between btn_search (0x7f09006d) and builder (0x7f09006f). Because it is
         * not a constant expression, it cannot appear as a switch case label or an annotation
         * element value.
         */
        public static final int build_info;
        public static final int builder=0x7f09006f;
        public static final int button=0x7f090070;
        public static final int buttonPanel=0x7f090071;
        public static final int button_sign_in=0x7f090072;
        public static final int call=0x7f090073;
        public static final int cancel_action=0x7f090074;
        public static final int cancel_button=0x7f090075;
        public static final int captchaAnswer=0x7f090076;
        public static final int captcha_container=0x7f090077;
        public static final int card_root=0x7f090078;
        public static final int categories_rv=0x7f090079;
        public static final int center=0x7f09007a;
        public static final int center_horizontal=0x7f09007b;
        public static final int center_vertical=0x7f09007c;
        public static final int chains=0x7f09007d;
        public static final int checkbox=0x7f09007e;
        public static final int chronometer=0x7f09007f;
        public static final int clamp=0x7f090080;
        public static final int clip_horizontal=0x7f090081;
        public static final int clip_vertical=0x7f090082;
        public static final int close=0x7f090083;
        public static final int close_btn=0x7f090084;
        /**
         * collapseActionView follows close_btn because "cl" sorts before "co". The com_ names come
         * after collapsingToolbarLayout because 'm' is above 'l' at the third character.
         */
        public static final int collapseActionView=0x7f090085;
        public static final int collapsingToolbarLayout=0x7f090086;
        public static final int com_facebook_body_frame=0x7f090087;
        public static final int com_facebook_button_xout=0x7f090088;
        public static final int com_facebook_device_auth_instructions=0x7f090089;
        public static final int com_facebook_fragment_container=0x7f09008a;
        public static final int com_facebook_login_fragment_progress_bar=0x7f09008b;
        public static final int com_facebook_smart_instructions_0=0x7f09008c;
        public static final int com_facebook_smart_instructions_or=0x7f09008d;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f09008e;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f09008f;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f090090;
        public static final int confirmation_code=0x7f090091;
        public static final int contacts=0x7f090092;
        public static final int container=0x7f090093;
        public static final int content=0x7f090094;
        public static final int contentPanel=0x7f090095;
        /**
         * content_frame is another blank final, at 0x7f090096. contentPanel precedes it at
         * 0x7f090095 because 'P' (0x50) sorts before '_' (0x5f).
         */
        public static final int content_frame;
        public static final int control=0x7f090097;
        public static final int coordinator=0x7f090098;
        public static final int copyUrl=0x7f090099;
        public static final int cos=0x7f09009a;
        public static final int count=0x7f09009b;
        public static final int counter=0x7f09009c;
        public static final int coupon=0x7f09009d;
        public static final int coupon_list=0x7f09009e;
        public static final int coupon_number=0x7f09009f;
        public static final int coupon_qr=0x7f0900a0;
        public static final int custom=0x7f0900a1;
        public static final int customPanel=0x7f0900a2;
        public static final int dark=0x7f0900a3;
        public static final int days=0x7f0900a4;
        public static final int decelerate=0x7f0900a5;
        public static final int decor_content_parent=0x7f0900a6;
        public static final int default_activity_button=0x7f0900a7;
        public static final int delete=0x7f0900a8;
        public static final int deltaRelative=0x7f0900a9;
        public static final int description=0x7f0900aa;
        public static final int design_bottom_sheet=0x7f0900ab;
        public static final int design_menu_item_action_area=0x7f0900ac;
        public static final int design_menu_item_action_area_stub=0x7f0900ad;
        public static final int design_menu_item_text=0x7f0900ae;
        public static final int design_navigation_view=0x7f0900af;
        public static final int dialog_button=0x7f0900b0;
        public static final int dialogplus_content_container=0x7f0900b1;
        public static final int dialogplus_footer_container=0x7f0900b2;
        public static final int dialogplus_header_container=0x7f0900b3;
        public static final int dialogplus_list=0x7f0900b4;
        public static final int dialogplus_outmost_container=0x7f0900b5;
        public static final int dialogplus_view_container=0x7f0900b6;
        public static final int dimensions=0x7f0900b7;
        public static final int direct=0x7f0900b8;
        public static final int disableHome=0x7f0900b9;
        public static final int display_always=0x7f0900ba;
        public static final int distance=0x7f0900bb;
        public static final int dragDown=0x7f0900bc;
        public static final int dragLeft=0x7f0900bd;
        public static final int dragRight=0x7f0900be;
        public static final int dragUp=0x7f0900bf;
        /**
         * drawer_layout gets 0x7f0900c0 in the static block, filling the slot between dragUp
         * (0x7f0900bf) and easeIn (0x7f0900c1). It sorts after the drag names because 'w' is above
         * 'g'.
         */
        public static final int drawer_layout;
        public static final int easeIn=0x7f0900c1;
        public static final int easeInOut=0x7f0900c2;
        public static final int easeOut=0x7f0900c3;
        /**
         * editQuery (0x7f0900c4) and edit_query (0x7f0900c5) are two distinct ids, and capital 'Q'
         * (0x51) sorts ahead of '_' (0x5f). Code that compares against one will not match a value
         * taken from the other.
         */
        public static final int editQuery=0x7f0900c4;
        public static final int edit_query=0x7f0900c5;
        public static final int email=0x7f0900c6;
        public static final int end=0x7f0900c7;
        public static final int end_padder=0x7f0900c8;
        public static final int enterAlways=0x7f0900c9;
        public static final int enterAlwaysCollapsed=0x7f0900ca;
        public static final int exitUntilCollapsed=0x7f0900cb;
        public static final int expand_activities_button=0x7f0900cc;
        public static final int expanded_menu=0x7f0900cd;
        public static final int fast_scroller=0x7f0900ce;
        public static final int fastscroller_bubble=0x7f0900cf;
        public static final int fastscroller_handle=0x7f0900d0;
        public static final int fb=0x7f0900d1;
        public static final int features_header=0x7f0900d2;
        /**
         * fill, fill_horizontal, fill_parent, fill_vertical and filled run from 0x7f0900d3 to
         * 0x7f0900d7. The bare prefix comes first, then the underscored names, and filled comes
         * last because 'e' (0x65) is above '_' (0x5f).
         */
        public static final int fill=0x7f0900d3;
        public static final int fill_horizontal=0x7f0900d4;
        public static final int fill_parent=0x7f0900d5;
        public static final int fill_vertical=0x7f0900d6;
        public static final int filled=0x7f0900d7;
        public static final int filter_all=0x7f0900d8;
        public static final int filter_category=0x7f0900d9;
        public static final int filter_hot=0x7f0900da;
        public static final int filter_nearby=0x7f0900db;
        public static final int filter_new=0x7f0900dc;
        public static final int firstText=0x7f0900dd;
        public static final int fixed=0x7f0900de;
        public static final int flip=0x7f0900df;
        public static final int floor_number=0x7f0900e0;
        public static final int floors=0x7f0900e1;
        public static final int foot=0x7f0900e2;
        public static final int forever=0x7f0900e3;
        public static final int geo_request=0x7f0900e4;
        public static final int ghost_view=0x7f0900e5;
        public static final int go=0x7f0900e6;
        public static final int gone=0x7f0900e7;
        public static final int group_divider=0x7f0900e8;
        public static final int groups=0x7f0900e9;
        public static final int has_offers_badge=0x7f0900ea;
        public static final int header=0x7f0900eb;
        public static final int header_icon=0x7f0900ec;
        public static final int header_text=0x7f0900ed;
        public static final int home=0x7f0900ee;
        public static final int homeAsUp=0x7f0900ef;
        public static final int horizontal=0x7f0900f0;
        public static final int hybrid=0x7f0900f1;
        public static final int icon=0x7f0900f2;
        public static final int icon_group=0x7f0900f3;
        public static final int icon_only=0x7f0900f4;
        public static final int ifRoom=0x7f0900f5;
        public static final int image=0x7f0900f6;
        /**
         * imageView, imageView2 and imageView3 take consecutive values 0x7f0900f7 to 0x7f0900f9,
         * since a name that is a prefix of another sorts first.
         */
        public static final int imageView=0x7f0900f7;
        public static final int imageView2=0x7f0900f8;
        public static final int imageView3=0x7f0900f9;
        public static final int image_avatar=0x7f0900fa;
        public static final int image_info=0x7f0900fb;
        public static final int image_report=0x7f0900fc;
        public static final int image_signout=0x7f0900fd;
        public static final int image_terms_of_use=0x7f0900fe;
        public static final int imagesContainer=0x7f0900ff;
        public static final int imagesScrollView=0x7f090100;
        public static final int info=0x7f090101;
        public static final int inline=0x7f090102;
        public static final int invisible=0x7f090103;
        public static final int issuer=0x7f090104;
        public static final int issuer_layout=0x7f090105;
        public static final int issuer_logo=0x7f090106;
        public static final int issuer_title=0x7f090107;
        public static final int issuer_type=0x7f090108;
        public static final int italic=0x7f090109;
        public static final int item_touch_helper_previous_elevation=0x7f09010a;
        public static final int jumpToEnd=0x7f09010b;
        public static final int jumpToStart=0x7f09010c;
        public static final int label_about=0x7f09010d;
        public static final int label_coupon_number=0x7f09010e;
        public static final int label_report=0x7f09010f;
        public static final int label_signout=0x7f090110;
        public static final int label_terms_of_use=0x7f090111;
        public static final int labeled=0x7f090112;
        public static final int large=0x7f090113;
        public static final int largeLabel=0x7f090114;
        public static final int left=0x7f090115;
        public static final int light=0x7f090116;
        public static final int line1=0x7f090117;
        public static final int line3=0x7f090118;
        public static final int linear=0x7f090119;
        public static final int linkHost=0x7f09011a;
        public static final int linkTitle=0x7f09011b;
        public static final int list=0x7f09011c;
        public static final int listMode=0x7f09011d;
        public static final int list_item=0x7f09011e;
        public static final int loading=0x7f09011f;
        public static final int location_button=0x7f090120;
        public static final int location_layout=0x7f090121;
        public static final int location_text=0x7f090122;
        public static final int logo=0x7f090123;
        /**
         * mallMap, mallName and mall_pager are distinct. 'M' and 'N' both precede '_', which gives
         * 0x7f090124, 0x7f090125 and 0x7f090126 in that order.
         */
        public static final int mallMap=0x7f090124;
        public static final int mallName=0x7f090125;
        public static final int mall_pager=0x7f090126;
        public static final int map_view=0x7f090127;
        public static final int masked=0x7f090128;
        public static final int media_actions=0x7f090129;
        public static final int message=0x7f09012a;
        public static final int middle=0x7f09012b;
        public static final int mini=0x7f09012c;
        public static final int mirror=0x7f09012d;
        public static final int mtrl_child_content_container=0x7f09012e;
        public static final int mtrl_internal_children_alpha_tag=0x7f09012f;
        public static final int multiply=0x7f090130;
        public static final int my_location=0x7f090131;
        public static final int name=0x7f090132;
        public static final int nav_coupons=0x7f090133;
        public static final int nav_header=0x7f090134;
        public static final int nav_header_image=0x7f090135;
        public static final int nav_header_subtitle=0x7f090136;
        public static final int nav_header_title=0x7f090137;
        public static final int nav_malls=0x7f090138;
        public static final int nav_offers=0x7f090139;
        public static final int nav_profile=0x7f09013a;
        public static final int nav_shops=0x7f09013b;
        /**
         * nav_view is the fourth blank final, at 0x7f09013c, between nav_shops (0x7f09013b) and
         * navigation_header_container (0x7f09013d). "nav_" sorts before "navi" because '_' (0x5f)
         * is below 'i' (0x69).
         */
        public static final int nav_view;
        public static final int navigation_header_container=0x7f09013d;
        public static final int networkName=0x7f09013e;
        public static final int never=0x7f09013f;
        public static final int never_display=0x7f090140;
        public static final int none=0x7f090141;
        public static final int normal=0x7f090142;
        public static final int notification_background=0x7f090143;
        public static final int notification_main_column=0x7f090144;
        public static final int notification_main_column_container=0x7f090145;
        public static final int null_image=0x7f090146;
        public static final int null_layout=0x7f090147;
        public static final int null_list=0x7f090148;
        public static final int null_text=0x7f090149;
        public static final int num_shops=0x7f09014a;
        public static final int offer_desc=0x7f09014b;
        public static final int offer_discount=0x7f09014c;
        public static final int offer_expiration=0x7f09014d;
        public static final int offer_expiredate=0x7f09014e;
        public static final int offer_filter=0x7f09014f;
        public static final int offer_image=0x7f090150;
        public static final int offer_title=0x7f090151;
        public static final int offer_type=0x7f090152;
        public static final int offers=0x7f090153;
        public static final int offers_header=0x7f090154;
        public static final int offers_recycler=0x7f090155;
        public static final int open=0x7f090156;
        public static final int open_graph=0x7f090157;
        public static final int outline=0x7f090158;
        public static final int packed=0x7f090159;
        public static final int padding=0x7f09015a;
        public static final int page=0x7f09015b;
        public static final int parallax=0x7f09015c;
        public static final int parent=0x7f09015d;
        public static final int parentPanel=0x7f09015e;
        public static final int parentRelative=0x7f09015f;
        public static final int parent_matrix=0x7f090160;
        public static final int path=0x7f090161;
        public static final int pathRelative=0x7f090162;
        public static final int percent=0x7f090163;
        public static final int pin=0x7f090164;
        public static final int plan=0x7f090165;
        public static final int position=0x7f090166;
        public static final int postContent=0x7f090167;
        public static final int postContentLayout=0x7f090168;
        public static final int postSettingsLayout=0x7f090169;
        /**
         * progress, progressBar and progress_bar are three different ids, 0x7f09016a to
         * 0x7f09016c. The bare prefix comes first, then 'B' (0x42) before '_'. progress_circular
         * and progress_horizontal follow in the same underscored run.
         */
        public static final int progress=0x7f09016a;
        public static final int progressBar=0x7f09016b;
        public static final int progress_bar=0x7f09016c;
        public static final int progress_circular=0x7f09016d;
        public static final int progress_horizontal=0x7f09016e;
        public static final int radio=0x7f09016f;
        public static final int ratio=0x7f090170;
        public static final int rectangles=0x7f090171;
        public static final int recycler=0x7f090172;
        public static final int recyclerview=0x7f090173;
        public static final int repeat=0x7f090174;
        public static final int report_bug=0x7f090175;
        public static final int report_inaccuracy=0x7f090176;
        public static final int report_inaccuracy_line=0x7f090177;
        public static final int reverse=0x7f090178;
        public static final int reverseSawtooth=0x7f090179;
        public static final int right=0x7f09017a;
        public static final int right_icon=0x7f09017b;
        public static final int right_side=0x7f09017c;
        public static final int root=0x7f09017d;
        public static final int route=0x7f09017e;
        public static final int route_fab=0x7f09017f;
        public static final int route_panel=0x7f090180;
        public static final int rv=0x7f090181;
        public static final int rvAdditional=0x7f090182;
        public static final int satellite=0x7f090183;
        public static final int saveCoupon=0x7f090184;
        public static final int save_image_matrix=0x7f090185;
        public static final int save_non_transition_alpha=0x7f090186;
        public static final int save_scale_type=0x7f090187;
        public static final int sawtooth=0x7f090188;
        public static final int schedule=0x7f090189;
        public static final int screen=0x7f09018a;
        public static final int scroll=0x7f09018b;
        public static final int scrollIndicatorDown=0x7f09018c;
        public static final int scrollIndicatorUp=0x7f09018d;
        public static final int scrollView=0x7f09018e;
        public static final int scrollViewLayout=0x7f09018f;
        public static final int scrollable=0x7f090190;
        /**
         * The search names span 0x7f090191 to 0x7f09019e. search_from and search_to are placed
         * among the other search_ names by their letters, not next to each other.
         */
        public static final int search=0x7f090191;
        public static final int search_badge=0x7f090192;
        public static final int search_bar=0x7f090193;
        public static final int search_button=0x7f090194;
        public static final int search_close_btn=0x7f090195;
        public static final int search_edit_frame=0x7f090196;
        public static final int search_from=0x7f090197;
        public static final int search_go_btn=0x7f090198;
        public static final int search_mag_icon=0x7f090199;
        public static final int search_plate=0x7f09019a;
        public static final int search_src_text=0x7f09019b;
        public static final int search_to=0x7f09019c;
        public static final int search_view=0x7f09019d;
        public static final int search_voice_btn=0x7f09019e;
        public static final int select_dialog_listview=0x7f09019f;
        public static final int selected=0x7f0901a0;
        public static final int selection_header=0x7f0901a1;
        public static final int selection_panel=0x7f0901a2;
        public static final int selection_store=0x7f0901a3;
        /**
         * sendButton, sendButtonLayout and sendProgress are consecutive. sendButton precedes
         * sendButtonLayout because it is a prefix of it, and 'B' sorts before 'P'.
         */
        public static final int sendButton=0x7f0901a4;
        public static final int sendButtonLayout=0x7f0901a5;
        public static final int sendProgress=0x7f0901a6;
        public static final int shadow=0x7f0901a7;
        public static final int share=0x7f0901a8;
        public static final int shareText=0x7f0901a9;
        public static final int shortcut=0x7f0901aa;
        public static final int showCustom=0x7f0901ab;
        public static final int showHome=0x7f0901ac;
        public static final int showTitle=0x7f0901ad;
        public static final int sign_in_options=0x7f0901ae;
        public static final int sign_out=0x7f0901af;
        public static final int similar=0x7f0901b0;
        public static final int sin=0x7f0901b1;
        public static final int small=0x7f0901b2;
        public static final int smallLabel=0x7f0901b3;
        public static final int snackbar_action=0x7f0901b4;
        public static final int snackbar_text=0x7f0901b5;
        public static final int snap=0x7f0901b6;
        public static final int snapMargins=0x7f0901b7;
        public static final int social=0x7f0901b8;
        public static final int social_item=0x7f0901b9;
        public static final int spacer=0x7f0901ba;
        public static final int spline=0x7f0901bb;
        public static final int split_action_bar=0x7f0901bc;
        public static final int spread=0x7f0901bd;
        public static final int spread_inside=0x7f0901be;
        public static final int square=0x7f0901bf;
        public static final int src_atop=0x7f0901c0;
        public static final int src_in=0x7f0901c1;
        public static final int src_over=0x7f0901c2;
        public static final int standard=0x7f0901c3;
        public static final int start=0x7f0901c4;
        public static final int startHorizontal=0x7f0901c5;
        public static final int startVertical=0x7f0901c6;
        /**
         * status through status_loading run from 0x7f0901c7 to 0x7f0901cd.
         * status_bar_latest_event_content falls inside the run because 'b' precedes 'e'.
         */
        public static final int status=0x7f0901c7;
        public static final int status_bar_latest_event_content=0x7f0901c8;
        public static final int status_error=0x7f0901c9;
        public static final int status_error_button=0x7f0901ca;
        public static final int status_error_image=0x7f0901cb;
        public static final int status_error_text=0x7f0901cc;
        public static final int status_loading=0x7f0901cd;
        public static final int stores=0x7f0901ce;
        public static final int stores_header=0x7f0901cf;
        public static final int stores_list=0x7f0901d0;
        public static final int stretch=0x7f0901d1;
        public static final int submenuarrow=0x7f0901d2;
        public static final int submit=0x7f0901d3;
        public static final int submit_area=0x7f0901d4;
        public static final int subway_icon=0x7f0901d5;
        public static final int subway_text=0x7f0901d6;
        public static final int tabMode=0x7f0901d7;
        /**
         * The eight tag_ names sit together, from 0x7f0901d8 to 0x7f0901df. They come after
         * tabMode because "tab" sorts before "tag".
         */
        public static final int tag_accessibility_actions=0x7f0901d8;
        public static final int tag_accessibility_clickable_spans=0x7f0901d9;
        public static final int tag_accessibility_heading=0x7f0901da;
        public static final int tag_accessibility_pane_title=0x7f0901db;
        public static final int tag_screen_reader_focusable=0x7f0901dc;
        public static final int tag_transition_group=0x7f0901dd;
        public static final int tag_unhandled_key_event_manager=0x7f0901de;
        public static final int tag_unhandled_key_listeners=0x7f0901df;
        public static final int terms_of_use=0x7f0901e0;
        public static final int terrain=0x7f0901e1;
        public static final int text=0x7f0901e2;
        public static final int text2=0x7f0901e3;
        /**
         * textSpacerNoButtons precedes textStart because 'p' is below 't'. text2 comes before both
         * because '2' (0x32) is below 'S' (0x53).
         */
        public static final int textSpacerNoButtons=0x7f0901e4;
        public static final int textSpacerNoTitle=0x7f0901e5;
        public static final int textStart=0x7f0901e6;
        /**
         * textView2 through textView5 are consecutive, 0x7f0901e7 to 0x7f0901ea. They sort after
         * textStart because 'V' (0x56) is above 'S' (0x53). The text_ names come after them
         * because '_' is above 'V'.
         */
        public static final int textView2=0x7f0901e7;
        public static final int textView3=0x7f0901e8;
        public static final int textView4=0x7f0901e9;
        public static final int textView5=0x7f0901ea;
        public static final int text_input_password_toggle=0x7f0901eb;
        public static final int text_username=0x7f0901ec;
        public static final int textinput_counter=0x7f0901ed;
        public static final int textinput_error=0x7f0901ee;
        public static final int textinput_helper_text=0x7f0901ef;
        public static final int time=0x7f0901f0;
        public static final int title=0x7f0901f1;
        public static final int titleDividerNoCustom=0x7f0901f2;
        public static final int title_template=0x7f0901f3;
        public static final int to_offers_btn=0x7f0901f4;
        public static final int toggle=0x7f0901f5;
        public static final int toolbar=0x7f0901f6;
        public static final int toolbar_layout=0x7f0901f7;
        public static final int top=0x7f0901f8;
        public static final int topBarLayout=0x7f0901f9;
        public static final int topPanel=0x7f0901fa;
        public static final int touch_outside=0x7f0901fb;
        /**
         * The transition names run from 0x7f0901fc to 0x7f090202. transitionToEnd and
         * transitionToStart come first because 'T' (0x54) sorts before '_'.
         */
        public static final int transitionToEnd=0x7f0901fc;
        public static final int transitionToStart=0x7f0901fd;
        public static final int transition_current_scene=0x7f0901fe;
        public static final int transition_layout_save=0x7f0901ff;
        public static final int transition_position=0x7f090200;
        public static final int transition_scene_layoutid_cache=0x7f090201;
        public static final int transition_transform=0x7f090202;
        public static final int triangle=0x7f090203;
        public static final int tw=0x7f090204;
        public static final int tw__spinner=0x7f090205;
        public static final int tw__web_view=0x7f090206;
        public static final int type=0x7f090207;
        public static final int type_icon=0x7f090208;
        public static final int uniform=0x7f090209;
        public static final int unknown=0x7f09020a;
        public static final int unlabeled=0x7f09020b;
        public static final int up=0x7f09020c;
        public static final int useLogo=0x7f09020d;
        public static final int vertical=0x7f09020e;
        public static final int view_all_text=0x7f09020f;
        public static final int view_offset_helper=0x7f090210;
        public static final int visible=0x7f090211;
        public static final int vk=0x7f090212;
        public static final int vp=0x7f090213;
        public static final int webview=0x7f090214;
        public static final int wide=0x7f090215;
        public static final int window=0x7f090216;
        public static final int withText=0x7f090217;
        public static final int wrap=0x7f090218;
        /**
         * wrap_content closes the list at 0x7f090219. An id added to this class needs a value not
         * used by any other field, because two names holding the same int cannot be told apart by
         * a caller that compares values.
         */
        public static final int wrap_content=0x7f090219;

        // Assigned at class initialization, so these are not compile-time constants.
        static {
            // Each of the four blank finals must be assigned exactly once, in this block, or the
            // class does not compile. None of the assignments reads another field, so their order
            // has no effect. They run once, when ViewIds is first initialized.
            build_info=0x7f09006e;
            content_frame=0x7f090096;
            drawer_layout=0x7f0900c0;
            // A change to any of these four values reaches callers without recompiling them. The
            // constant fields are different: their values are copied into each caller's class file
            // when that caller is compiled, so editing one needs those callers rebuilt to take
            // effect.
            nav_view=0x7f09013c;
        }
    }
}
