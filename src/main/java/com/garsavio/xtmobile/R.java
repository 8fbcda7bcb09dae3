package com.garsavio.xtmobile;

public final class R {
    private R() {}
    public static final class mipmap {
        public static int appicon = 2131492864;
        public static int defaultpic = 2131492865;
        public static int ic_launcher = 2131492866;
        public static int ic_launcher_round = 2131492867;
        public static int ic_launcher_webp = 2131492868;

        private mipmap() {}
    }
    public static final class transition {
        public static int slide_in_right = 2131820544;
        public static int slide_out_left = 2131820545;

        private transition() {}
    }
    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;

        private xml() {}
    }
    public static final class raw {
        public static int authenticateuser = 2131558400;
        public static int getalllaborlevels = 2131558401;
        public static int getbenefittypes = 2131558402;
        public static int getlaborlevelsforemployeetransfer = 2131558403;
        public static int getoneemployee = 2131558404;
        public static int getoneemployeeformattedpunchesbyidpaged = 2131558405;
        public static int getpunchesforoneemployeebyid = 2131558406;
        public static int getschedulebyuserid = 2131558407;
        public static int getzoneinfo = 2131558408;
        public static int mobilerecordpunch = 2131558409;
        public static int submitbenefitrequest = 2131558410;

        private raw() {}
    }
    public static final class string {
        public static int accept_btn_txt = 2131623963;
        public static int action_sign_in = 2131623964;
        public static int action_sign_in_short = 2131623965;
        public static int alertMsgNoGPS = 2131623966;
        public static int app_name = 2131623967;
        public static int cancel_btn_Txt = 2131623968;
        public static int change_labor_levels = 2131623969;
        public static int companyid_key = 2131623971;
        public static int companyid_label = 2131623972;
        public static int confirm_benefit_duration = 2131623973;
        public static int confirm_benefit_type = 2131623974;
        public static int defaultcompanyid = 2131623975;
        public static int defaultendpoint = 2131623976;
        public static int defaultloginid = 2131623977;
        public static int defaultpassword = 2131623978;
        public static int defaultservicekey = 2131623979;
        public static int emp_empnum = 2131623980;
        public static int emp_firstname = 2131623981;
        public static int emp_lastname = 2131623982;
        public static int emp_timezone = 2131623983;
        public static int emp_uid = 2131623984;
        public static int employee_data_key = 2131623985;
        public static int endpoint_key = 2131623986;
        public static int endpoint_label = 2131623987;
        public static int error_field_required = 2131623988;
        public static int error_incorrect_password = 2131623989;
        public static int error_invalid_password = 2131623990;
        public static int error_invalid_url = 2131623991;
        public static int error_login_incorrect = 2131623992;
        public static int error_no_benefits = 2131623993;
        public static int error_no_empdata = 2131623994;
        public static int error_no_punchdata = 2131623995;
        public static int error_no_schedules = 2131623996;
        public static int error_unknown = 2131623997;
        public static int error_zone_info_failed = 2131623998;
        public static int getbenefittypes_waitmsg = 2131623999;
        public static int hours_worked_title = 2131624000;
        public static int hoursworked_activity_waitmsg = 2131624001;
        public static int invalid_geo_tag = 2131624002;
        public static int laborlevel_activity_waitmsg = 2131624003;
        public static int location_tag = 2131624004;
        public static int login_cache_key = 2131624005;
        public static int login_failed = 2131624006;
        public static int loginid_key = 2131624007;
        public static int loginid_label = 2131624008;
        public static int logoff_dialog_title = 2131624009;
        public static int logoff_warnmsg = 2131624010;
        public static int other_options = 2131624011;
        public static int password_key = 2131624012;
        public static int password_label = 2131624013;
        public static int permission_rationale = 2131624014;
        public static int preference_file_key = 2131624015;
        public static int prompt_email = 2131624016;
        public static int prompt_password = 2131624017;
        public static int punch_activity_waitmsg = 2131624018;
        public static int punch_confirmation = 2131624019;
        public static int punch_details = 2131624020;
        public static int punch_labor_level = 2131624021;
        public static int punch_result_failed = 2131624022;
        public static int punch_result_key = 2131624023;
        public static int punch_result_success = 2131624024;
        public static int punch_status = 2131624025;
        public static int punch_type_key = 2131624026;
        public static int punchdate = 2131624027;
        public static int punchgeo = 2131624028;
        public static int punchremarks = 2131624029;
        public static int punchstat = 2131624030;
        public static int punchtime = 2131624031;
        public static int request_timeoff = 2131624032;
        public static int salt = 2131624033;
        public static int schedule_title = 2131624034;
        public static int schedules_activity_waitmsg = 2131624035;
        public static int servicekey_key = 2131624037;
        public static int servicekey_label = 2131624038;
        public static int timeoff_activity_waitmsg = 2131624040;
        public static int timeoff_confirm_title = 2131624041;
        public static int timeoff_footer = 2131624042;
        public static int timeoff_result_key = 2131624043;
        public static int title_activity_login = 2131624044;
        public static int valid_geo_tag = 2131624045;
        public static int welcome = 2131624046;

        private string() {}
    }
    public static final class color {
        public static int White = 2131034112;
        public static int black = 2131034146;
        public static int blue_grey = 2131034147;
        public static int colorAccent = 2131034156;
        public static int colorPrimary = 2131034157;
        public static int colorPrimaryDark = 2131034158;
        public static int fieldLabelBg = 2131034165;
        public static int greyDark200 = 2131034168;
        public static int greyLight500 = 2131034169;
        public static int xacttime_bg = 2131034208;

        private color() {}
    }
    public static final class id {
        public static int activity_home = 2131230778;
        public static int activity_login = 2131230779;
        public static int activity_punch = 2131230780;
        public static int activity_punch_confirm = 2131230781;
        public static int back_overlay = 2131230786;
        public static int benefits_tag = 2131230788;
        public static int bodylayout = 2131230790;
        public static int companyid_label = 2131230798;
        public static int companyid_view = 2131230799;
        public static int confirm_clock = 2131230800;
        public static int date_tag = 2131230805;
        public static int employeeNoteText = 2131230811;
        public static int employeename = 2131230812;
        public static int end_break_btn = 2131230814;
        public static int end_lunch_btn = 2131230815;
        public static int endpoint_url = 2131230816;
        public static int footer_buttonlayout = 2131230819;
        public static int footer_layout = 2131230820;
        public static int footer_tv = 2131230821;
        public static int fromtag = 2131230824;
        public static int geotag = 2131230825;
        public static int half_overlay = 2131230827;
        public static int header_clocklayout = 2131230828;
        public static int home_btn = 2131230831;
        public static int home_cancel_button_topright = 2131230832;
        public static int home_overlay = 2131230833;
        public static int hometimelabel = 2131230834;
        public static int hours_tag = 2131230835;
        public static int hours_worked = 2131230836;
        public static int hours_worked_list = 2131230837;
        public static int hoursperdaytag = 2131230838;
        public static int hoursworked_cancel_button_topright = 2131230839;
        public static int hoursworked_employee_name = 2131230840;
        public static int hoursworked_timelabel = 2131230841;
        public static int imageView2 = 2131230846;
        public static int in_btn = 2131230847;
        public static int includeweekendstag = 2131230848;
        public static int info_btn = 2131230850;
        public static int info_overlay = 2131230851;
        public static int inputtag = 2131230852;
        public static int laborlevel_accept_btn = 2131230854;
        public static int laborlevel_cancel_btn = 2131230855;
        public static int laborlevel_cancel_button_topright = 2131230856;
        public static int laborlevel_employee_name = 2131230857;
        public static int laborlevel_timelabel = 2131230858;
        public static int laborlevelnametag = 2131230859;
        public static int laborlevelslist = 2131230860;
        public static int login_button = 2131230865;
        public static int login_form = 2131230866;
        public static int login_progress = 2131230867;
        public static int loginid_label = 2131230868;
        public static int loginid_view = 2131230869;
        public static int logoff_btn = 2131230870;
        public static int other_btn = 2131230882;
        public static int other_options = 2131230883;
        public static int out_btn = 2131230884;
        public static int password_label = 2131230886;
        public static int password_view = 2131230887;
        public static int payType_tag = 2131230888;
        public static int picker_from = 2131230889;
        public static int picker_to = 2131230890;
        public static int pto = 2131230893;
        public static int punch_accept_btn = 2131230894;
        public static int punch_cancel_btn = 2131230895;
        public static int punch_cancel_button_topright = 2131230896;
        public static int punch_confirm_btn = 2131230897;
        public static int punch_confirmation = 2131230898;
        public static int punch_employee_name = 2131230899;
        public static int punch_laborlevel_btn = 2131230900;
        public static int punchdate = 2131230901;
        public static int punchremarks = 2131230902;
        public static int punchstatus = 2131230903;
        public static int punchtime = 2131230904;
        public static int schedules = 2131230908;
        public static int schedules_cancel_button_topright = 2131230909;
        public static int schedules_employee_name = 2131230910;
        public static int schedules_list = 2131230911;
        public static int schedules_timelabel = 2131230912;
        public static int schedulestag = 2131230913;
        public static int servicekey_label = 2131230929;
        public static int servicekey_view = 2131230930;
        public static int spinner_lldids = 2131230937;
        public static int spinner_type = 2131230938;
        public static int start_break_btn = 2131230943;
        public static int start_lunch_btn = 2131230944;
        public static int switch_tag = 2131230947;
        public static int timelabel = 2131230967;
        public static int timeoff_accept_btn = 2131230968;
        public static int timeoff_cancel_btn = 2131230969;
        public static int timeoff_cancel_button_topright = 2131230970;
        public static int timeoff_employee_name = 2131230971;
        public static int timeoff_request = 2131230972;
        public static int timeoff_timelabel = 2131230973;
        public static int timeofftypetag = 2131230974;
        public static int title_confirmation_tv = 2131230977;
        public static int totag = 2131230981;
        public static int transfer = 2131230982;

        private id() {}
    }
    public static final class style {
        public static int AlertDialogCustom = 2131689474;
        public static int AppTheme = 2131689478;
        public static int MyAppTheme = 2131689635;
        public static int PickerDialogCustom = 2131689636;
        public static int Theme_NoActionBar = 2131689742;
        public static int Theme_XTmobile = 2131689743;
        public static int Theme_Xtmobile = 2131689744;
        public static int negativeButton = 2131689829;
        public static int positiveButton = 2131689830;

        private style() {}
    }
    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;
        public static int btn_margin = 2131099731;
        public static int clock_margin = 2131099732;
        public static int logo_margin = 2131099749;
        public static int relative_vertical_margin = 2131099765;
        public static int textlable_horizontal_margin = 2131099766;
        public static int textlable_vertical_margin = 2131099767;
        public static int title_margin = 2131099768;

        private dimen() {}
    }
    public static final class drawable {
        public static int _xt_logo_high = 2131165185;
        public static int bg = 2131165265;
        public static int blue_button = 2131165266;
        public static int break_icon = 2131165267;
        public static int button_danger_bg = 2131165276;
        public static int button_highlight_bg = 2131165277;
        public static int button_info_bg = 2131165278;
        public static int button_neutral_bg = 2131165279;
        public static int button_success_bg = 2131165280;
        public static int cancel_button = 2131165281;
        public static int cancel_button_crossmark = 2131165282;
        public static int clock_icon = 2131165283;
        public static int container_bg = 2131165284;
        public static int crossmark = 2131165285;
        public static int data_view_bg = 2131165286;
        public static int dropdown = 2131165287;
        public static int f_buttonaccept = 2131165288;
        public static int f_buttoncancel = 2131165289;
        public static int f_buttonin = 2131165290;
        public static int f_buttonout = 2131165291;
        public static int f_clock = 2131165292;
        public static int f_endbreak = 2131165293;
        public static int f_endlunch = 2131165294;
        public static int f_endlunch_2x = 2131165295;
        public static int f_fieldcontainer = 2131165296;
        public static int f_formlogin = 2131165297;
        public static int f_header = 2131165298;
        public static int f_logo = 2131165299;
        public static int f_maincontainer = 2131165300;
        public static int f_nameholder = 2131165301;
        public static int f_okbutton = 2131165302;
        public static int f_otherbutton = 2131165303;
        public static int f_startbreak = 2131165304;
        public static int f_startlunch = 2131165305;
        public static int f_tab = 2131165306;
        public static int f_urlactive = 2131165307;
        public static int f_urlinactive = 2131165308;
        public static int f_viewlaborlabelbutton = 2131165309;
        public static int g_blankbutton = 2131165310;
        public static int g_clockicon = 2131165311;
        public static int g_comboboxbg = 2131165312;
        public static int g_loginform = 2131165313;
        public static int g_maincontainer = 2131165314;
        public static int g_othersbutton = 2131165315;
        public static int g_xbutton = 2131165316;
        public static int ic_arrow_back_black = 2131165317;
        public static int ic_arrow_back_black_48dp = 2131165318;
        public static int ic_highlight_off_white_24dp = 2131165319;
        public static int ic_home_black = 2131165320;
        public static int ic_home_black_48dp = 2131165321;
        public static int ic_in = 2131165322;
        public static int ic_info_black = 2131165323;
        public static int ic_info_black_48dp = 2131165324;
        public static int ic_launcher_background = 2131165325;
        public static int ic_launcher_foreground = 2131165326;
        public static int ic_place_black_18dp = 2131165327;
        public static int ic_place_green_18dp = 2131165328;
        public static int ic_place_grey_18dp = 2131165329;
        public static int ic_place_red_18dp = 2131165330;
        public static int ic_query_builder_white_24dp = 2131165331;
        public static int ic_restaurant_white_24dp = 2131165332;
        public static int ic_sign_in_white = 2131165333;
        public static int ic_sign_out_white = 2131165334;
        public static int in_icon = 2131165335;
        public static int login_form_field_label_bg = 2131165336;
        public static int login_form_field_textfield_bg = 2131165337;
        public static int lunch_icon = 2131165338;
        public static int neutral_button = 2131165339;
        public static int ok_button = 2131165352;
        public static int ok_button_checkmark = 2131165353;
        public static int out_icon = 2131165354;
        public static int rounded_view_bg = 2131165355;
        public static int shadow_bottom = 2131165356;
        public static int tab_bg = 2131165357;
        public static int textfield = 2131165358;
        public static int top_bar_logo = 2131165361;
        public static int url_field_bg = 2131165362;
        public static int url_icon = 2131165363;
        public static int x120 = 2131165364;
        public static int x180 = 2131165365;
        public static int x58 = 2131165366;
        public static int x80 = 2131165367;
        public static int xt_logo_high = 2131165368;
        public static int yellow_button = 2131165369;

        private drawable() {}
    }
    public static final class layout {
        public static int activity_home = 2131427356;
        public static int activity_hours_worked = 2131427357;
        public static int activity_labor_level = 2131427358;
        public static int activity_login = 2131427359;
        public static int activity_other = 2131427360;
        public static int activity_punch = 2131427361;
        public static int activity_punch_confirm = 2131427362;
        public static int activity_schedules = 2131427363;
        public static int activity_time_off = 2131427364;
        public static int item_benefits = 2131427366;
        public static int item_hoursworked = 2131427367;
        public static int item_schedules = 2131427368;
        public static int laborlevel_item = 2131427369;
        public static int row_laborleveldetails = 2131427376;

        private layout() {}
    }
}
