package com.sellelor.webviewapp;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static final int preloaded_fonts = 2130903044;

        private array() {
        }
    }

    public static final class attr {
        public static final int overlay_height = 2130969377;
        public static final int overlay_image = 2130969378;
        public static final int overlay_width = 2130969379;
        public static final int tile_mode = 2130969673;

        private attr() {
        }
    }

    public static final class color {
        public static final int app_icon_01_background = 2131099677;
        public static final int app_icon_colorbook_01_background = 2131099678;
        public static final int bg_grey_shade = 2131099683;
        public static final int black = 2131099684;
        public static final int blue = 2131099685;
        public static final int dialog_bg = 2131099737;
        public static final int font_color_dark_grey = 2131099752;
        public static final int purple_200 = 2131100234;
        public static final int purple_500 = 2131100235;
        public static final int purple_700 = 2131100236;
        public static final int scratch_end_gradient = 2131100241;
        public static final int scratch_start_gradient = 2131100242;
        public static final int teal_200 = 2131100253;
        public static final int teal_700 = 2131100254;
        public static final int white = 2131100260;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg = 2131230890;
        public static final int border_rounded_line = 2131230891;
        public static final int ic_arrow_back_outlines = 2131230984;
        public static final int ic_button_bg_01 = 2131230985;
        public static final int ic_checked = 2131230986;
        public static final int ic_close_01 = 2131230988;
        public static final int ic_delete = 2131230989;
        public static final int ic_delete_02 = 2131230990;
        public static final int ic_delete_03 = 2131230991;
        public static final int ic_empty_gal_box = 2131230992;
        public static final int ic_empty_gal_box_02 = 2131230993;
        public static final int ic_empty_gal_box_03 = 2131230994;
        public static final int ic_empty_msg_bar = 2131230995;
        public static final int ic_empty_msg_bar_03 = 2131230996;
        public static final int ic_gallery = 2131230997;
        public static final int ic_go_back = 2131230998;
        public static final int ic_go_back_02 = 2131230999;
        public static final int ic_go_back_03 = 2131231000;
        public static final int ic_go_back_04 = 2131231001;
        public static final int ic_go_next_01 = 2131231002;
        public static final int ic_home_01 = 2131231003;
        public static final int ic_launcher_background = 2131231005;
        public static final int ic_launcher_foreground = 2131231006;
        public static final int ic_notify_color = 2131231014;
        public static final int ic_notify_puzzle = 2131231015;
        public static final int ic_scratch_pattern = 2131231016;
        public static final int ic_share = 2131231017;
        public static final int ic_share_02 = 2131231018;
        public static final int ic_share_03 = 2131231019;
        public static final int ic_share_04 = 2131231020;
        public static final int later_btn_bg = 2131231021;
        public static final int purchase_btn_bg = 2131231063;
        public static final int purchase_dialog_bg = 2131231064;
        public static final int shape_digit = 2131231065;
        public static final int shape_language_tile = 2131231066;
        public static final int shape_language_tile_selected = 2131231067;

        private drawable() {
        }
    }

    public static final class font {
        public static final int alfa_slab_one = 2131296256;
        public static final int chela_one = 2131296257;
        public static final int helveticaneue_condensedbold = 2131296258;
        public static final int helveticaneue_medium = 2131296259;
        public static final int helveticaneue_regular = 2131296260;
        public static final int helveticaneuebold = 2131296261;
        public static final int poppins_medium = 2131296262;
        public static final int reading_room = 2131296263;
        public static final int roboto = 2131296264;
        public static final int roboto_bold = 2131296265;
        public static final int sf_pro_display_medium = 2131296267;
        public static final int sf_pro_display_semibold = 2131296268;
        public static final int varelaround_regular = 2131296269;

        private font() {
        }
    }

    public static final class id {
        public static final int alertText = 2131361864;
        public static final int animation_view = 2131361872;
        public static final int appName = 2131361875;
        public static final int appbar = 2131361876;
        public static final int bgShade = 2131361890;
        public static final int btDigit0 = 2131361897;
        public static final int btDigit1 = 2131361898;
        public static final int btDigit2 = 2131361899;
        public static final int btDigit3 = 2131361900;
        public static final int btDigit4 = 2131361901;
        public static final int btDigit5 = 2131361902;
        public static final int btDigit6 = 2131361903;
        public static final int btDigit7 = 2131361904;
        public static final int btDigit8 = 2131361905;
        public static final int btDigit9 = 2131361906;
        public static final int btnCancel = 2131361907;
        public static final int btnClickGetOffer = 2131361908;
        public static final int btnExit = 2131361909;
        public static final int btnRetry = 2131361910;
        public static final int btnSetLang = 2131361911;
        public static final int btnSetLangOld = 2131361912;
        public static final int btnShare = 2131361913;
        public static final int btn_premium = 2131361914;
        public static final int clickGoHome = 2131361937;
        public static final int clickGoNext = 2131361938;
        public static final int clickShare = 2131361939;
        public static final int coloredImage = 2131361945;
        public static final int etAnswer = 2131362003;
        public static final int greyShade = 2131362079;
        public static final int header = 2131362085;
        public static final int imageView = 2131362098;
        public static final int imageView2 = 2131362099;
        public static final int imageView3 = 2131362100;
        public static final int imageView4 = 2131362101;
        public static final int imageView5 = 2131362102;
        public static final int imageView6 = 2131362103;
        public static final int imageView7 = 2131362104;
        public static final int imageView8 = 2131362105;
        public static final int imgArrowBack = 2131362106;
        public static final int imgBackArrow = 2131362107;
        public static final int imgBanner = 2131362108;
        public static final int imgColor = 2131362109;
        public static final int imgDelete = 2131362110;
        public static final int imgGoBack = 2131362111;
        public static final int imgShare = 2131362112;
        public static final int imgThumb = 2131362113;
        public static final int imgView = 2131362114;
        public static final int konfettiView = 2131362128;
        public static final int langLayout = 2131362130;
        public static final int laterBtn = 2131362131;
        public static final int layoutEmptyBoxArea = 2131362133;
        public static final int layoutEmptyMsgHolder = 2131362134;
        public static final int layoutPercentage = 2131362135;
        public static final int lineSeparate = 2131362141;
        public static final int loadingLayout = 2131362145;
        public static final int loadingMsg = 2131362146;
        public static final int noDataLayout = 2131362216;
        public static final int progressBar = 2131362247;
        public static final int purchaseBtn = 2131362250;
        public static final int purchaseText = 2131362251;
        public static final int radioLang = 2131362253;
        public static final int rcViewGallery = 2131362255;
        public static final int rcViewLang = 2131362256;
        public static final int rootDrawBoard = 2131362265;
        public static final int rootView = 2131362266;
        public static final int scratchCard = 2131362275;
        public static final int solution1 = 2131362310;
        public static final int textButton = 2131362361;
        public static final int textView = 2131362367;
        public static final int textView2 = 2131362368;
        public static final int textView3 = 2131362369;
        public static final int textView4 = 2131362370;
        public static final int textView5 = 2131362371;
        public static final int toolbar = 2131362387;
        public static final int tvPaintProgress = 2131362399;
        public static final int tvPremiumText = 2131362400;
        public static final int tvRandomNumber = 2131362401;
        public static final int tvlang = 2131362402;
        public static final int webview = 2131362417;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_color_gallery = 2131558428;
        public static final int activity_color_purchase = 2131558429;
        public static final int activity_crayon_coloring = 2131558430;
        public static final int activity_first_home = 2131558431;
        public static final int activity_language = 2131558432;
        public static final int activity_main = 2131558433;
        public static final int activity_single_image_viewer = 2131558434;
        public static final int activity_test = 2131558435;
        public static final int adapter_item_gallery = 2131558436;
        public static final int adapter_item_language = 2131558437;
        public static final int adapter_item_language_2 = 2131558438;
        public static final int dialogue_confirm = 2131558456;
        public static final int fragment_web_common = 2131558468;
        public static final int loadinglayout = 2131558469;
        public static final int no_internet = 2131558516;
        public static final int popup_age_check = 2131558532;
        public static final int popup_premium_splash_01 = 2131558533;
        public static final int purchase_confirm = 2131558534;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int app_icon_01 = 2131689472;
        public static final int app_icon_01_foreground = 2131689473;
        public static final int app_icon_01_round = 2131689474;
        public static final int app_icon_animals_colorbook_03 = 2131689475;
        public static final int app_icon_animals_colorbook_03_background = 2131689476;
        public static final int app_icon_animals_colorbook_03_foreground = 2131689477;
        public static final int app_icon_animals_colorbook_03_round = 2131689478;
        public static final int app_icon_baby_colorbook_02 = 2131689479;
        public static final int app_icon_baby_colorbook_02_background = 2131689480;
        public static final int app_icon_baby_colorbook_02_foreground = 2131689481;
        public static final int app_icon_baby_colorbook_02_round = 2131689482;
        public static final int app_icon_christmas_coloring_07 = 2131689483;
        public static final int app_icon_christmas_coloring_07_background = 2131689484;
        public static final int app_icon_christmas_coloring_07_foreground = 2131689485;
        public static final int app_icon_christmas_coloring_07_round = 2131689486;
        public static final int app_icon_christmas_jigsaw_06 = 2131689487;
        public static final int app_icon_christmas_jigsaw_06_background = 2131689488;
        public static final int app_icon_christmas_jigsaw_06_foreground = 2131689489;
        public static final int app_icon_christmas_jigsaw_06_round = 2131689490;
        public static final int app_icon_colorbook_01 = 2131689491;
        public static final int app_icon_colorbook_01_foreground = 2131689492;
        public static final int app_icon_colorbook_01_round = 2131689493;
        public static final int app_icon_girls_coloring_05 = 2131689494;
        public static final int app_icon_girls_coloring_05_background = 2131689495;
        public static final int app_icon_girls_coloring_05_foreground = 2131689496;
        public static final int app_icon_girls_coloring_05_round = 2131689497;
        public static final int app_icon_puzzleapp_04 = 2131689498;
        public static final int app_icon_puzzleapp_04_background = 2131689499;
        public static final int app_icon_puzzleapp_04_foreground = 2131689500;
        public static final int app_icon_puzzleapp_04_round = 2131689501;
        public static final int ic_launcher = 2131689502;
        public static final int ic_launcher_round = 2131689503;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int loading_circle = 2131820544;
        public static final int rhino = 2131820545;

        private raw() {
        }
    }

    public static final class string {
        public static final int Free = 2131886080;
        public static final int active = 2131886108;
        public static final int alert_eating_fasting = 2131886109;
        public static final int alert_fasting = 2131886110;
        public static final int already_following_another_plan = 2131886111;
        public static final int already_following_plan = 2131886112;
        public static final int already_purchased = 2131886113;
        public static final int app_article_url = 2131886116;
        public static final int app_name = 2131886117;
        public static final int article = 2131886119;
        public static final int autophagy_fasting = 2131886120;
        public static final int bottomsheet_current_eating = 2131886123;
        public static final int bottomsheet_current_fasting = 2131886124;
        public static final int bottomsheet_eating = 2131886125;
        public static final int bottomsheet_fasting = 2131886126;
        public static final int bottomsheet_start_current_eating = 2131886127;
        public static final int bottomsheet_start_current_fasting = 2131886128;
        public static final int bottomsheet_start_eating = 2131886129;
        public static final int bottomsheet_start_fasting = 2131886130;
        public static final int cancel = 2131886131;
        public static final int choose_an_app = 2131886136;
        public static final int com_crashlytics_android_build_id = 2131886138;
        public static final int cook_once_eat_today = 2131886140;
        public static final int ct_backup = 2131886141;
        public static final int default_web_client_id = 2131886142;
        public static final int delete = 2131886143;
        public static final int diary = 2131886144;
        public static final int discard = 2131886145;
        public static final int do_you_want_to_delete_this_image = 2131886146;
        public static final int do_you_want_to_exit = 2131886147;
        public static final int do_you_want_to_exit_color = 2131886148;
        public static final int do_you_want_to_purchase_this_pack_for = 2131886149;
        public static final int eat_today = 2131886150;
        public static final int eating = 2131886151;
        public static final int eating_end_fasting = 2131886152;
        public static final int eating_start_fasting = 2131886153;
        public static final int edit_plan = 2131886154;
        public static final int end_fasting = 2131886155;
        public static final int error_sending_email = 2131886157;
        public static final int exit = 2131886158;
        public static final int fast_must_fasting = 2131886215;
        public static final int fasting = 2131886216;
        public static final int fasting_end = 2131886217;
        public static final int fasting_start = 2131886218;
        public static final int fasting_tracker_fasting = 2131886219;
        public static final int fat_burning_fasting = 2131886220;
        public static final int foodo_clock_fasting = 2131886221;
        public static final int gallery_empty = 2131886222;
        public static final int gcm_defaultSenderId = 2131886223;
        public static final int get_ready_fasting = 2131886224;
        public static final int get_text = 2131886225;
        public static final int get_your_personalized = 2131886226;
        public static final int getting_languages = 2131886227;
        public static final int google_api_key = 2131886228;
        public static final int google_app_id = 2131886229;
        public static final int google_crash_reporting_api_key = 2131886230;
        public static final int google_storage_bucket = 2131886231;
        public static final int iap_name_full_version = 2131886233;
        public static final int image_deleted = 2131886235;
        public static final int in_eating_period_fasting = 2131886236;
        public static final int in_fasting_period = 2131886237;
        public static final int increase_diet_plan_efficiency = 2131886238;
        public static final int ketosis_fasting = 2131886240;
        public static final int language_title = 2131886241;
        public static final int language_updated = 2131886242;
        public static final int later = 2131886243;
        public static final int level = 2131886244;
        public static final int loading = 2131886245;
        public static final int loading_gallery = 2131886246;
        public static final int login_signup = 2131886247;
        public static final int my_plan = 2131886329;
        public static final int no = 2131886330;
        public static final int no_connection = 2131886331;
        public static final int no_internet = 2131886332;
        public static final int no_purchase_found = 2131886333;
        public static final int now = 2131886334;
        public static final int nutritional_info = 2131886335;
        public static final int other_plans = 2131886336;
        public static final int passed_time_fasting = 2131886337;
        public static final int portions = 2131886343;
        public static final int premium_title_new = 2131886344;
        public static final int premium_user = 2131886345;
        public static final int project_id = 2131886346;
        public static final int purchase = 2131886347;
        public static final int purchase_restored = 2131886348;
        public static final int purchase_successful = 2131886349;
        public static final int quick_launch = 2131886350;
        public static final int recommended = 2131886351;
        public static final int recommended_proportions_to_have = 2131886352;
        public static final int reduce_cooking_effort = 2131886353;
        public static final int reduce_food_wastage = 2131886354;
        public static final int retry = 2131886355;
        public static final int screenshot_share_message = 2131886356;
        public static final int screenshot_share_message_puzzle = 2131886357;
        public static final int set_language = 2131886359;
        public static final int share = 2131886360;
        public static final int share_title = 2131886361;
        public static final int signin_other_error = 2131886362;
        public static final int smart_recipe = 2131886363;
        public static final int something_went_wrong = 2131886364;
        public static final int start_fasting = 2131886365;
        public static final int start_tracker_fasting = 2131886366;
        public static final int store_for_tomorrow = 2131886368;
        public static final int sugar_drop_fasting = 2131886369;
        public static final int sugar_rise_fasting = 2131886370;
        public static final int sugar_settle_fasting = 2131886371;
        public static final int sup_sub_text_one = 2131886372;
        public static final int sup_sub_text_two = 2131886373;
        public static final int today_fasting = 2131886374;
        public static final int tomorrow_fasting = 2131886375;
        public static final int total_portions = 2131886376;
        public static final int unlock = 2131886377;
        public static final int upcoming_time_fasting = 2131886378;
        public static final int video_recipes_text = 2131886379;
        public static final int videos_text = 2131886380;
        public static final int wellness_sub_four = 2131886381;
        public static final int wellness_sub_one = 2131886382;
        public static final int wellness_sub_three = 2131886383;
        public static final int wellness_sub_two = 2131886384;
        public static final int words = 2131886385;
        public static final int workout_home_sub_text_one = 2131886386;
        public static final int workout_home_sub_text_two = 2131886387;
        public static final int yes = 2131886388;
        public static final int yes_fasting = 2131886389;
        public static final int you_are_offline = 2131886390;
        public static final int you_can_eat_fasting = 2131886391;
        public static final int you_want_to_change_plan = 2131886392;
        public static final int your_images_will_be_added_here_when_you_finish_coloring = 2131886393;
        public static final int your_tracker = 2131886394;
        public static final int youre_fasting = 2131886395;

        private string() {
        }
    }

    public static final class style {
        public static final int AlertDialogCustom = 2131951618;
        public static final int Theme_AppCompat_Light_NoActionBar_FullScreen = 2131952147;
        public static final int Theme_WebViewApp = 2131952228;
        public static final int my_dialog = 2131952674;

        private style() {
        }
    }

    public static final class xml {
        public static final int filepaths = 2132082688;
        public static final int remote_config_defaults = 2132082689;

        private xml() {
        }
    }

    public static final class styleable {
        public static final int ScratchView_overlay_height = 0;
        public static final int ScratchView_overlay_image = 1;
        public static final int ScratchView_overlay_width = 2;
        public static final int ScratchView_tile_mode = 3;
        public static final int[] ScratchView = {R.attr.overlay_height, R.attr.overlay_image, R.attr.overlay_width, R.attr.tile_mode};

        private styleable() {
        }
    }
}
