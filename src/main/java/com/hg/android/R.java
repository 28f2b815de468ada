package com.hg.android;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class attr {
        public static final int backgroundColor=0x7f010004;
        public static final int background_mask=0x7f010012;
        public static final int border=0x7f01000b;
        public static final int border_bottom=0x7f010011;
        public static final int border_h=0x7f01000d;
        public static final int border_left=0x7f01000f;
        public static final int border_right=0x7f010010;
        public static final int border_top=0x7f01000e;
        public static final int border_v=0x7f01000c;
        public static final int colorscheme=0x7f010003;
        public static final int faces=0x7f010002;
        public static final int gate=0x7f01000a;
        public static final int initialFocus=0x7f010009;
        public static final int keywords=0x7f010007;
        public static final int layout=0x7f010001;
        public static final int primaryTextColor=0x7f010005;
        public static final int refreshInterval=0x7f010008;
        public static final int secondaryTextColor=0x7f010006;
        public static final int what=0x7f010000;
    }
    public static final class styleable {
        public static final int FacebookLikeButton_colorscheme = 3;
        public static final int FacebookLikeButton_faces = 2;
        public static final int FacebookLikeButton_layout = 1;
        public static final int FacebookLikeButton_what = 0;
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
        public static final int com_hg_infecct_canvas_BaseLayout_gate = 1;
        public static final int com_hg_infecct_canvas_BaseLayout_initialFocus = 0;
        public static final int com_hg_infecct_canvas_RelativeBorder_border = 0;
        public static final int com_hg_infecct_canvas_RelativeBorder_border_bottom = 6;
        public static final int com_hg_infecct_canvas_RelativeBorder_border_h = 2;
        public static final int com_hg_infecct_canvas_RelativeBorder_border_left = 4;
        public static final int com_hg_infecct_canvas_RelativeBorder_border_right = 5;
        public static final int com_hg_infecct_canvas_RelativeBorder_border_top = 3;
        public static final int com_hg_infecct_canvas_RelativeBorder_border_v = 1;
        public static final int com_hg_infecct_menu_item_ScaledImageButton_background_mask = 0;
        public static final int[] FacebookLikeButton = {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003};
        public static final int[] com_admob_android_ads_AdView = {0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
                0x7f010008};
        public static final int[] com_hg_infecct_canvas_BaseLayout = {0x7f010009, 0x7f01000a};
        public static final int[] com_hg_infecct_canvas_RelativeBorder = {0x7f01000b, 0x7f01000c, 0x7f01000d,
                0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011};
        public static final int[] com_hg_infecct_menu_item_ScaledImageButton = {0x7f010012};
    }
    public static final class dimen {
    	public static final int LEVELSELECT_LAYOUT_WIDTH = 0x7f090075;
    	public static final int LEVELSELECT_LAYOUT_HEIGHT = 0x7f090076;
    	public static final int LEVELSELECT_LEVEL_BTN_WIDTH = 0x7f090077;
    	public static final int LEVELSELECT_LEVEL_BTN_HEIGHT = 0x7f090078;

    	public static final int OFFSET_X_GATES=0x7f090000;
    	public static final int STONE_TILES_WIDTH = 0x7f090001;
        public static final int STONE_TILES_HEIGHT = 0x7f090002;

        public static final int MAIN_MENU_BG_GOLD_MARGIN_LEFT = 0x7f090003;
        public static final int MAIN_MENU_BG_GOLD_MARGIN_RIGHT = 0x7f090004;
        public static final int MAIN_MENU_SOUND_BUTTON_MARGIN_RIGHT = 0x7f090005;
        public static final int MAIN_MENU_SOUND_BUTTON_MARGIN_TOP = 0x7f090006;
        public static final int MAIN_MENU_LANGUAGE_BUTTON_MARGIN_RIGHT = 0x7f090007;
        public static final int MAIN_MENU_LEAF_RIGHT_01_MARGIN_RIGHT = 0x7f090009;
    	public static final int MAIN_MENU_LEAF_RIGHT_01_MARGIN_TOP = 0x7f090008;
    	public static final int MAIN_MENU_LEAF_RIGHT_02_MARGIN_RIGHT = 0x7f09000b;
    	public static final int MAIN_MENU_LEAF_RIGHT_02_MARGIN_TOP = 0x7f09000a;
    	public static final int MAIN_MENU_LEAF_LEFT_01_MARGIN_LEFT = 0x7f09000d;
    	public static final int MAIN_MENU_LEAF_LEFT_01_MARGIN_TOP = 0x7f09000c;
    	public static final int MAIN_MENU_LEAF_LEFT_02_MARGIN_LEFT = 0x7f09000f;
    	public static final int MAIN_MENU_LEAF_LEFT_02_MARGIN_TOP = 0x7f09000e;
    	public static final int MAIN_MENU_LEAF_LEFT_03_MARGIN_LEFT = 0x7f090011;
    	public static final int MAIN_MENU_LEAF_LEFT_03_MARGIN_TOP = 0x7f090010;
    	public static final int MAIN_MENU_LEAF_LEFT_04_MARGIN_LEFT = 0x7f090013;
    	public static final int MAIN_MENU_LEAF_LEFT_04_MARGIN_TOP = 0x7f090012;
    	public static final int MAIN_MENU_LEAF_LEFT_05_MARGIN_LEFT = 0x7f090015;
    	public static final int MAIN_MENU_LEAF_LEFT_05_MARGIN_TOP = 0x7f090014;
    	public static final int MAIN_MENU_LEAF_LEFT_06_MARGIN_LEFT = 0x7f090017;
    	public static final int MAIN_MENU_LEAF_LEFT_06_MARGIN_TOP = 0x7f090016;
    	public static final int MAIN_MENU_BUTTON_AREA_MARGIN_TOP = 0x7f090018;
    	public static final int MAIN_MENU_HIGHSCORE_BUTTON_MARGIN_TOP = 0x7f09001a;
    	public static final int MAIN_MENU_PROFILE_BUTTON_MARGIN_LEFT = 0x7f090019;

    	public static final int HIGHSCORE_LABRL_MARGIN_TOP = 0x7f09001b;
    	public static final int HIGHSCORE_LABRL_MARGIN_LEFT = 0x7f09001c;
    	public static final int HIGHSCORE_SCROLL_AREA_MARGIN_RIGHT = 0x7f09001e;
    	public static final int HIGHSCORE_SCROLL_AREA_MARGIN_LEFT = 0x7f09001d;
    	public static final int HIGHSCORE_SCROLL_AREA_MARGIN_TOP = 0x7f09001f;
    	public static final int HIGHSCORE_SCROLL_AREA_MARGIN_BOTTOM = 0x7f090020;
    	public static final int HIGHSCORE_SCORES_PADDING_LEFT = 0x7f090021;
    	public static final int HIGHSCORE_SCORES_PADDING_RIGHT = 0x7f090022;
    	public static final int HIGHSCORE_SCORES_PADDING_TOP = 0x7f090023;
    	public static final int HIGHSCORE_SCORES_PADDING_BOTTOM = 0x7f090024;
    	public static final int PROFILE_DELETE_BUTTON_MARGIN_RIGHT = 0x7f090026;
    	public static final int PROFILE_NAME_MARGIN_RIGHT = 0x7f090027;
    	public static final int PROFILE_NAME_MARGIN_TOP = 0x7f090028;
    	public static final int PROFILE_HEADER_MARGIN_TOP = 0x7f090025;
    	public static final int PROFILE_STATISTICS_SCORE_LABEL_MARGIN_TOP = 0x7f09002d;
    	public static final int PROFILE_STATISTIC_MARGIN_RIGHT = 0x7f09002e;
    	public static final int PROFILE_STATISTIC_MARGIN_LEFT = 0x7f09002f;
    	public static final int PROFILE_STATISTICS_LINE_SPACING = 0x7f090030;
    	public static final int PROFILE_STATISTIC_COLUMN_SPACING = 0x7f090031;
    	public static final int PROFILE_STATISTIC_INSET = 0x7f090032;
    	public static final int PROFILE_BUTTON_01_MARGIN_TOP = 0x7f090029;
    	public static final int PROFILE_BUTTON_01_MARGIN_LEFT = 0x7f09002a;
    	public static final int PROFILE_BUTTON_0N_MARGIN_TOP = 0x7f09002b;
    	public static final int PROFILE_CHOOSE_TEXT_MARGIN_TOP = 0x7f09002c;

    	public static final int LANGUAGE_SELECTION_LIST_MARGIN_TOP = 0x7f09007e;
    	public static final int LANGUAGE_SELECTION_LIST_MARGIN_LEFT = 0x7f09007f;
    	public static final int TUTORIAL_VIEW_TEXT_MARGIN_TOP = 0x7f09007a;
    	public static final int TUTORIAL_VIEW_TEXT_MARGIN_LEFT = 0x7f090079;
    	public static final int TUTORIAL_VIEW_TEXT_PADDING_RIGHT = 0x7f09007b;
    	public static final int TUTORIAL_VIEW_HELPSCREEN_MARGIN_TOP = 0x7f09007d;
    	public static final int TUTORIAL_VIEW_HELPSCREEN_MARGIN_LEFT = 0x7f09007c;

    	public static final int OFFSET_X_LEVELSELECT_PREV_BUTTON = 0x7f090063;
    	public static final int OFFSET_Y_LEVELSELECT_PREV_BUTTON = 0x7f090064;
    	public static final int OFFSET_X_LEVELSELECT_NEXT_BUTTON = 0x7f090065;
    	public static final int OFFSET_Y_LEVELSELECT_NEXT_BUTTON = 0x7f090066;
    	public static final int LEVELSELECT_BACKGROUND_GEAR_MARGIN_TOP = 0x7f090058;
    	public static final int LEVELSELECT_BACKGROUND_GEAR_MARGIN_LEFT = 0x7f090057;
    	public static final int LEVELSELECT_BACKGROUND_PLATE_MARGIN_TOP = 0x7f09005a;
    	public static final int LEVELSELECT_BACKGROUND_PLATE_MARGIN_LEFT = 0x7f090059;
    	public static final int LEVELSELECT_GALLERY_MARGIN_TOP = 0x7f09005c;
    	public static final int LEVELSELECT_GALLERY_MARGIN_LEFT = 0x7f09005b;
    	public static final int LEVELSELECT_GALLERY_HEIGHT = 0x7f09005e;
    	public static final int LEVELSELECT_GALLERY_WIDTH = 0x7f09005d;
    	public static final int LEVELSELECT_GALLERY_SPACING = 0x7f09005f;
    	public static final int LEVELSELECT_PAGENUMBER_TEXT_MARGIN_TOP = 0x7f090061;
    	public static final int LEVELSELECT_PAGENUMBER_TEXT_MARGIN_RIGHT = 0x7f090060;
    	public static final int LEVELSELECT_PROFILE_TEXT_MARGIN_LEFT = 0x7f090062;

    	public static final int HELP_BUTTON_NEXT_MARGIN_BOTTOM = 0x7f090034;
    	public static final int HELP_BUTTON_NEXT_MARGIN_RIGHT = 0x7f090033;
    	public static final int HELP_PAGE_01_LEFT_IMAGE_MARGIN_LEFT = 0x7f090035;
    	public static final int HELP_PAGE_01_LEFT_IMAGE_MARGIN_TOP = 0x7f090036;
    	public static final int HELP_PAGE_01_LEFT_TEXT_MARGIN_TOP = 0x7f090037;
    	public static final int HELP_PAGE_01_RIGHT_IMAGE_MARGIN_RIGHT = 0x7f090038;
    	public static final int HELP_PAGE_01_TEXT_PADDING_LEFT_RIGHT = 0x7f090039;

    	public static final int HELP_PAGE_02_IMAGES_MARGIN_LEFT = 0x7f09003a;
    	public static final int HELP_PAGE_02_IMAGES_MARGIN_TOP = 0x7f09003b;
    	public static final int HELP_PAGE_02_IMAGES_N_MARGIN_TOP = 0x7f09003c;
    	public static final int HELP_PAGE_02_TEXT_MARGIN_LEFT = 0x7f09003d;
    	public static final int HELP_PAGE_02_TEXT_MARGIN_RIGHT = 0x7f09003e;

    	public static final int HELP_PAGE_03_TIMER_IMAGE_MARGIN_LEFT = 0x7f09003f;
    	public static final int HELP_PAGE_03_TIMER_IMAGE_MARGIN_TOP = 0x7f090040;
    	public static final int HELP_PAGE_03_IMAGES_N_MARGIN_TOP = 0x7f090041;
    	public static final int HELP_PAGE_03_IMAGES_N_MARGIN_LEFT = 0x7f090042;
    	public static final int HELP_PAGE_03_TEXT_MARGIN_LEFT = 0x7f090043;
    	public static final int HELP_PAGE_03_TEXT_MARGIN_RIGHT = 0x7f090044;
    	public static final int HELP_PAGE_03_TEXT_PADDING_TOP = 0x7f090045;

    	public static final int HELP_PAGE_04_IMAGES_MARGIN_LEFT = 0x7f090046;
    	public static final int HELP_PAGE_04_IMAGES_MARGIN_TOP = 0x7f090047;
    	public static final int HELP_PAGE_04_IMAGES_N_MARGIN_TOP = 0x7f090048;
    	public static final int HELP_PAGE_04_TEXT_MARGIN_LEFT = 0x7f090049;
    	public static final int HELP_PAGE_04_TEXT_MARGIN_RIGHT = 0x7f09004a;
    	public static final int HELP_PAGE_04_TEXT_PADDING_TOP = 0x7f09004b;

    	public static final int HELP_PAGE_05_TEXT_MARGIN_TOP = 0x7f09004c;
    	public static final int HELP_PAGE_05_TEXT_MARGIN_LEFT = 0x7f09004d;
    	public static final int HELP_PAGE_05_TEXT_MARGIN_RIGHT = 0x7f09004e;
    	public static final int HELP_PAGE_05_TEXT_01_MARGIN_TOP = 0x7f09004f;
    	public static final int HELP_PAGE_05_TEXT_0N_MARGIN_TOP = 0x7f090050;

    	public static final int HELP_PAGE_06_TEXT_MARGIN_LEFT = 0x7f090051;
    	public static final int HELP_PAGE_06_TEXT_MARGIN_RIGHT = 0x7f090052;
    	public static final int HELP_PAGE_06_LOGO_MARGIN_TOP = 0x7f090053;
    	public static final int HELP_PAGE_06_COPYRIGHT_MARGIN_TOP = 0x7f090054;

    	public static final int GAMESCREEN_BUTTON_AREA_MARGIN_RIGHT = 0x7f090073;
    	public static final int GAMESCREEN_BUTTON_AREA_MARGIN_BOTTOM = 0x7f090074;
    	public static final int GAMESCREEN_PLAYFIELD_MARGIN_LEFT = 0x7f090067;
    	public static final int GAMESCREEN_PLAYFIELD_MARGIN_TOP = 0x7f090068;
    	public static final int GAMESCREEN_PLAYFIELD_WIDTH = 0x7f090069;
    	public static final int GAMESCREEN_PLAYFIELD_HEIGHT = 0x7f09006a;
    	public static final int GAMESCREEN_TAP_HINT_LAYOUT_MARGIN_TOP = 0x7f09006b;
    	public static final int GAMESCREEN_TAP_HINT_LAYOUT_MARGIN_LEFT = 0x7f09006c;
    	public static final int GAMESCREEN_TAP_HINT_LAYOUT_WIDTH = 0x7f09006d;
    	public static final int GAMESCREEN_TAP_HINT_LAYOUT_HEIGHT = 0x7f09006e;
    	public static final int GAMESCREEN_TAP_HINT_LAYOUT_PADDING_TOP = 0x7f09006f;
    	public static final int GAMESCREEN_TAP_HINT_LAYOUT_PADDING_BOTTOM = 0x7f090070;
    	public static final int GAMESCREEN_TIMER_MARGIN_TOP = 0x7f090071;
    	public static final int GAMESCREEN_TIMER_MARGIN_RIGHT = 0x7f090072;

    	public static final int PURCHASE_MENU_BUTTON_PURCHASE_MARGIN_TOP = 0x7f090055;
    	public static final int PURCHASE_MENU_BUTTON_N_MARGIN_TOP = 0x7f090056;

    	public static final int HELP_PADDING_RIGHT = 0x7f090080;
    	public static final int HELP_PADDING_BOTTOM = 0x7f090081;
    	public static final int HELP_PADDING_TOP = 0x7f090082;
    	public static final int HELP_PADDING_LEFT = 0x7f090083;
    	public static final int HELP_PAGE_01_LEFT_TEXT_PADDING_LEFT = 0x7f090084;
    	public static final int HELP_PAGE_01_LEFT_TEXT_WIDTH = 0x7f090085;
    	public static final int HELP_PAGE_01_RIGHT_IMAGE_MARGIN_LEFT = 0x7f090086;
    	public static final int HELP_PAGE_01_RIGHT_TEXT_PADDING_LEFT = 0x7f090087;
    	public static final int HELP_PAGE_01_RIGHT_TEXT_WIDTH = 0x7f090088;
    }

    public static final class string {
    	public static final int T_AD_CONTINUE=0x7f060000;
    	public static final int T_AD_MESSAGE=0x7f060001;
    	public static final int T_AD_PURCHASE=0x7f060002;
    	public static final int T_AD_WARNING=0x7f060003;
    	public static final int T_CROSS_PROMO_HEADER=0x7f060004;
    	public static final int T_CROSS_PROMO_LATER=0x7f060005;
    	public static final int T_CROSS_PROMO_NO=0x7f060006;
    	public static final int T_CROSS_PROMO_TEXT=0x7f060007;
    	public static final int T_CROSS_PROMO_YES=0x7f060008;
    	public static final int T_FLURRY_ANALYTICS_DISCLAIMER=0x7f060009;
    	public static final int T_GOOGLE_ANALYTICS_DISCLAIMER=0x7f06000a;
    	public static final int T_INAPP_BUY=0x7f06000b;
    	public static final int T_INAPP_BUY_SHORT=0x7f06000c;
    	public static final int T_INAPP_OK=0x7f06000d;
    	public static final int T_INAPP_PURCHASE_POPUP=0x7f06000e;
    	public static final int T_INAPP_THANKS=0x7f06000f;
    	public static final int T_INNAPP_REMOVE_ADS=0x7f060010;
    	public static final int T_MORE_GAMES=0x7f060011;
    	public static final int T_MORE_GAMES_ASCII=0x7f060012;
    	public static final int T_RATING_HEADER=0x7f060013;
    	public static final int T_RATING_LATER=0x7f060014;
    	public static final int T_RATING_NO=0x7f060015;
    	public static final int T_RATING_TEXT=0x7f060016;
    	public static final int T_RATING_YES=0x7f060017;
    	public static final int T_REMOVE_ADS_NO=0x7f060018;
    	public static final int T_REMOVE_ADS_QUESTION=0x7f060019;
    	public static final int T_REMOVE_ADS_YES_FREE=0x7f06001a;
    	public static final int T_REMOVE_ADS_YES_PAY=0x7f06001b;
    	public static final int moregames_webview_activity_listener=0x7f06001c;
    	public static final int moregames_webview_game_activity_class=0x7f06001d;
    	public static final int moregames_webview_url_prefix=0x7f06001e;
    	public static final int moregames_webview_source_orientation=0x7f06001f;
    	public static final int moregames_webview_game_orientation=0x7f060020;
    	public static final int haspsxcontrols=0x7f060023;
    	public static final int T_LANGUAGE_EN=0x7f060024;
    	public static final int T_LANGUAGE_IT=0x7f060025;
    	public static final int T_LANGUAGE_DE=0x7f060026;
    	public static final int T_LANGUAGE_FR=0x7f060027;
    	public static final int T_LANGUAGE_ES=0x7f060028;
    	public static final int T_LANGUAGE_PT=0x7f060029;
    	public static final int T_LANGUAGE_TR=0x7f06002a;
    	public static final int T_LANGUAGE_ZH=0x7f06002b;
    	public static final int T_LANGUAGE_ZH_TW=0x7f06002c;
    	public static final int T_LANGUAGE_RU=0x7f06002d;
    	public static final int T_SKT_ARM_AID=0x7f06002e;
    	public static final int T_SKT_ARM_ERROR_F0000004=0x7f06002f;
    	public static final int T_SKT_ARM_ERROR_F0000008=0x7f060030;
    	public static final int T_SKT_ARM_ERROR_F0000009=0x7f060031;
    	public static final int T_SKT_ARM_ERROR_F000000A=0x7f060032;
    	public static final int T_SKT_ARM_ERROR_F000000C=0x7f060033;
    	public static final int T_SKT_ARM_ERROR_F000000D=0x7f060034;
    	public static final int T_SKT_ARM_ERROR_F000000E=0x7f060035;
    	public static final int T_SKT_ARM_ERROR_F0000011=0x7f060036;
    	public static final int T_SKT_ARM_ERROR_F0000012=0x7f060037;
    	public static final int T_SKT_ARM_ERROR_F0000013=0x7f060038;
    	public static final int T_SKT_ARM_ERROR_F0000014=0x7f060039;
    	public static final int T_SKT_ARM_BUTTON_OK=0x7f06003a;
    	public static final int T_APPNAME=0x7f06003b;
    	public static final int T_APPNAME_FREE=0x7f06003c;
    	public static final int T_BUTTON_CONTINUE=0x7f06003d;
    	public static final int T_BUTTON_ENTER_SERIAL=0x7f06003e;
    	public static final int T_BUTTON_EXIT=0x7f06003f;
    	public static final int T_BUTTON_HELP=0x7f060040;
    	public static final int T_BUTTON_HIGHSCORE=0x7f060041;
    	public static final int T_BUTTON_PLAY=0x7f060042;
    	public static final int T_BUTTON_PROFILES=0x7f060043;
    	public static final int T_BUTTON_PURCHASE=0x7f060044;
    	public static final int T_BUTTON_PURCHASE_GAME=0x7f060045;
    	public static final int T_BUTTON_PURCHASE_HELP=0x7f060046;
    	public static final int T_CHOICE_PAGE=0x7f060047;
    	public static final int T_CHOICE_TUTORIAL=0x7f060048;
    	public static final int T_CHOICE_TUTORIAL_TEXT1=0x7f060049;
    	public static final int T_CHOICE_TUTORIAL_TEXT2=0x7f06004a;
    	public static final int T_CHOICE_TUTORIAL_TEXT3=0x7f06004b;
    	public static final int T_CHOICE_TUTORIAL_TEXT4=0x7f06004c;
    	public static final int T_HELP_PAGE1_1=0x7f06004d;
    	public static final int T_HELP_PAGE1_2=0x7f06004e;
    	public static final int T_HELP_PAGE2_1=0x7f06004f;
    	public static final int T_HELP_PAGE2_2=0x7f060050;
    	public static final int T_HELP_PAGE2_3=0x7f060051;
    	public static final int T_HELP_PAGE2_4=0x7f060052;
    	public static final int T_HELP_PAGE2_5=0x7f060053;
    	public static final int T_HELP_PAGE3_1=0x7f060054;
    	public static final int T_HELP_PAGE3_2=0x7f060055;
    	public static final int T_HELP_PAGE3_3=0x7f060056;
    	public static final int T_HELP_PAGE3_4=0x7f060057;
    	public static final int T_HELP_PAGE3_5=0x7f060058;
    	public static final int T_HELP_PAGE3_6=0x7f060059;
    	public static final int T_HELP_PAGE4_1=0x7f06005a;
    	public static final int T_HELP_PAGE4_2=0x7f06005b;
    	public static final int T_HELP_PAGE4_3=0x7f06005c;
    	public static final int T_HELP_PAGE4_4=0x7f06005d;
    	public static final int T_HELP_PAGE4_CAPTION=0x7f06005e;
    	public static final int T_HELP_PAGE5_1=0x7f06005f;
    	public static final int T_HIGHSCORE_EMPTY_MESSAGE=0x7f060060;
    	public static final int T_POPUP_ALL_FINISHED_1=0x7f060061;
    	public static final int T_POPUP_ALL_FINISHED_2=0x7f060062;
    	public static final int T_POPUP_ALREADY_PLAYED=0x7f060063;
    	public static final int T_POPUP_DELETE_HIGHSCORE=0x7f060064;
    	public static final int T_POPUP_DELETE_PROFILE=0x7f060065;
    	public static final int T_POPUP_LOCKED=0x7f060066;
    	public static final int T_POPUP_PLAY_AGAIN=0x7f060067;
    	public static final int T_POPUP_SHOW_SOLUTION=0x7f060068;
    	public static final int T_POPUP_SHOW_SOLUTION_SECURE=0x7f060069;
    	public static final int T_POPUP_SOUND_QUESTION=0x7f06006a;
    	public static final int T_POPUP_ZERO_SCORE=0x7f06006b;
    	public static final int T_PROFILES_CHALLENGES=0x7f06006c;
    	public static final int T_PROFILES_CHOOSE_PROFILE=0x7f06006d;
    	public static final int T_PROFILES_ENTER_NAME=0x7f06006e;
    	public static final int T_PROFILES_SOLVED=0x7f06006f;
    	public static final int T_PROFILES_TOTAL=0x7f060070;
    	public static final int T_PROFILES_TOTAL_SCORE=0x7f060071;
    	public static final int T_PROFILES_TOTAL_TIME=0x7f060072;
    	public static final int T_PROFILES_UNSOLVED=0x7f060073;
    	public static final int T_SPLASH_PLEASE_WAIT=0x7f060074;
    	public static final int T_WIN_CAPTION=0x7f060075;
    	public static final int T_WIN_ERRORS=0x7f060076;
    	public static final int T_WIN_SCORE=0x7f060077;
    	public static final int T_WIN_SOLUTION=0x7f060078;
    	public static final int T_WIN_TIME_BONUS=0x7f060079;
    	public static final int T_WIN_TOTAL=0x7f06007a;
    	public static final int T_KEYS_01=0x7f06007b;
    	public static final int T_KEYS_02=0x7f06007c;
    	public static final int T_KEYS_03=0x7f06007d;
    	public static final int T_VERSION=0x7f06007e;
    	public static final int T_APP_VERSION = 0x7f06007f;
    	public static final int T_VENDOR = 0x7f060080;
    	public static final int xperia_contains_manual = 0x7f060082;
    	public static final int xperia_parental_rating = 0x7f060083;
    	public static final int xperia_app_desc = 0x7f060084;
    	public static final int xperia_content = 0x7f060081;
    	public static final int xperiaplay_moregames_webview_activity_orientation = 0x7f060021;
    	public static final int xperiaplayoptimized = 0x7f060022;
    }
    public static final class drawable {
    	public static final int gold_ani_01 = 0x7f02002d;
    	public static final int	gold_ani_02	= 0x7f02002e;
    	public static final int	gold_ani_03	= 0x7f02002f;
    	public static final int	gold_ani_04	= 0x7f020030;
    	public static final int	gold_ani_05	= 0x7f020031;
    	public static final int	gold_ani_06	= 0x7f020032;
    	public static final int	gold_ani_07	= 0x7f020033;
    	public static final int	gold_ani_08	= 0x7f020034;
    	public static final int	gold_ani_09	= 0x7f020035;
    	public static final int	gold_ani_10	= 0x7f020036;
    	public static final int	gold_ani_11	= 0x7f020037;
    	public static final int	gold_ani_12	= 0x7f020038;

    	public static final int	gold_ani_menu_00= 0x7f020039;
    	public static final int	gold_ani_menu_01= 0x7f02003a;
    	public static final int	gold_ani_menu_02= 0x7f02003b;
    	public static final int	gold_ani_menu_03= 0x7f02003c;
    	public static final int	gold_ani_menu_04= 0x7f02003d;
    	public static final int	gold_ani_menu_05= 0x7f02003e;
    	public static final int	gold_ani_menu_06= 0x7f02003f;
    	public static final int	gold_ani_menu_07= 0x7f020040;
    	public static final int	gold_ani_menu_08= 0x7f020041;
    	public static final int	gold_ani_menu_09= 0x7f020042;
    	public static final int	gold_ani_menu_10= 0x7f020043;
    	public static final int	gold_ani_menu_11= 0x7f020044;

    	public static final int font_01= 0x7f02002a;

    	public static final int main_background = 0x7f02006b;
    	public static final int preview_tiles = 0x7f020094;

    	public static final int main_btn_play = 0x7f020078;
    	public static final int s_main_btn = 0x7f0200a6;
    	public static final int s_main_btn_play = 0x7f0200a7;
    	public static final int main_btn_play_down = 0x7f020079;
    	public static final int main_btn_play_up = 0x7f02007a;
    	public static final int main_btn_profiles = 0x7f02007b;
    	public static final int main_btn_profiles_down = 0x7f02007c;
    	public static final int main_btn_profiles_up = 0x7f02007d;
    	public static final int main_btn_highscore = 0x7f020075;
    	public static final int main_btn_highscore_down = 0x7f020076;
    	public static final int main_btn_highscore_up = 0x7f020077;
    	public static final int main_btn_purchase_game = 0x7f02007f;
    	public static final int main_btn_purchase_game_down = 0x7f020080;
    	public static final int main_btn_purchase_game_up = 0x7f020081;
    	public static final int main_btn_purchase_help = 0x7f020082;
    	public static final int main_btn_purchase_down = 0x7f02007e;
    	public static final int main_btn_purchase_up = 0x7f020085;
    	public static final int main_btn_purchase_help_down = 0x7f020083;
    	public static final int main_btn_purchase_help_up = 0x7f020084;
    	public static final int main_btn_help = 0x7f020072;
    	public static final int main_btn_help_down = 0x7f020073;
    	public static final int main_btn_help_up = 0x7f020074;
    	public static final int main_btn_enter_serial = 0x7f02006c;
    	public static final int main_btn_enter_serial_down = 0x7f02006d;
    	public static final int main_btn_enter_serial_up = 0x7f02006e;
    	public static final int main_btn_exit = 0x7f02006f;
    	public static final int main_btn_exit_down = 0x7f020070;
    	public static final int main_btn_exit_up = 0x7f020071;
    	public static final int gate_01iph = 0x7f02002b;
    	public static final int gate_02iph = 0x7f02002c;

    	public static final int bg_stone = 0x7f020000;
    	public static final int buttonbar = 0x7f02000d;
    	public static final int drag_buttonbar = 0x7f02001e;

    	public static final int	levelselectmap = 0x7f020069;
    	public static final int	levelselectmapup = 0x7f02006a;

    	public static final int	popup_small = 0x7f020093;

    	public static final int selector = 0x7f0200a8;

    	public static final int highscore_bg = 0x7f020059;
    	public static final int highscore_plate = 0x7f02005a;
    	public static final int profile_bg = 0x7f02009e;

    	public static final int	s_level_but_lft_0= 0x7f0200a3;
    	public static final int s_level_but_rt_0 = 0x7f0200a4;
    	public static final int s_but_small = 0x7f0200a2;

    	public static final int menu_leaf_01 = 0x7f020086;
    	public static final int	menu_leaf_02 = 0x7f020087;
    	public static final int	menu_leaf_03 = 0x7f020088;
    	public static final int	menu_leaf_04 = 0x7f020089;
    	public static final int	menu_leaf_05 = 0x7f02008a;
    	public static final int	menu_leaf_06 = 0x7f02008b;

    	public static final int stone_end_fx = 0x7f0200b3;
    	public static final int stone_end_fx_02 = 0x7f0200b4;
    	public static final int	stone_end_fx_03 = 0x7f0200b5;

    	public static final int	stone_tiles_01 = 0x7f0200b6;
    	public static final int	rank_tiles_01 = 0x7f0200a0;

    	public static final int	levelselect_plateup = 0x7f020068;
    	public static final int	highscore_txt = 0x7f02005b;
    	public static final int	profile1button = 0x7f020095;
    	public static final int	profile1down = 0x7f020096;
    	public static final int	profile1up = 0x7f020097;
    	public static final int	profile2button = 0x7f020098;
    	public static final int	profile2down = 0x7f020099;
    	public static final int	profile2up = 0x7f02009a;
    	public static final int	profile3button = 0x7f02009b;
    	public static final int	profile3down = 0x7f02009c;
    	public static final int	profile3up = 0x7f02009d;
    	public static final int	soundbutton = 0x7f0200a9;
    	public static final int	soundbuttonoff = 0x7f0200aa;
    	public static final int	soundbuttonoffdown = 0x7f0200ab;
    	public static final int	soundbuttonoffup = 0x7f0200ac;
    	public static final int	soundbuttonon = 0x7f0200ad;
    	public static final int	soundbuttonondown = 0x7f0200ae;
    	public static final int	soundbuttononup = 0x7f0200af;
    	public static final int	soundondown = 0x7f0200b0;
    	public static final int	soundonup = 0x7f0200b1;

    	public static final int	tutorial_plate= 0x7f0200b9;
    	public static final int	profiles_txt= 0x7f02009f;

    	public static final int	undo_fx= 0x7f0200ba;

    	public static final int	help_logo= 0x7f02004e;
    	public static final int	help_01= 0x7f020045;
    	public static final int	help_02= 0x7f020047;
    	public static final int	help_01_psp= 0x7f020046;
    	public static final int	help_02_psp= 0x7f020048;
    	public static final int	nextbutton= 0x7f02008e;

        public static final int buttonleftarrow= 0x7f020012;
        public static final int buttonrightarrow= 0x7f020019;
        public static final int buttonleftarrowup = 0x7f020014;
        public static final int buttonleftarrowdown = 0x7f020013;
        public static final int buttonrightarrowup = 0x7f02001b;
        public static final int buttonrightarrowdown = 0x7f02001a;
        public static final int nextup = 0x7f020090;
        public static final int nextdown = 0x7f02008f;
        public static final int levelselect_bg = 0x7f020065;
        public static final int levelselect_fg = 0x7f020066;
        public static final int levelselect_gear = 0x7f020067;
        public static final int help_timer = 0x7f020050;
        public static final int help_field_block = 0x7f02004a;
        public static final int help_field_0 = 0x7f020049;
        public static final int help_field_start = 0x7f02004b;
        public static final int help_field_tunnel = 0x7f02004c;
        public static final int help_field_xing = 0x7f02004d;
        public static final int time_field = 0x7f0200b8;
        public static final int tap_txt = 0x7f0200b7;
        public static final int deletebutton = 0x7f02001d;
        public static final int buttondeleteup = 0x7f020011;
        public static final int buttondeletedown = 0x7f020010;
        public static final int renamebutton = 0x7f0200a1;
        public static final int buttonrenameup  = 0x7f020018;
        public static final int buttonrenamedown = 0x7f020017;
        public static final int help_popup = 0x7f02004f;
        public static final int helpbutton = 0x7f020051;
        public static final int helpbuttondown = 0x7f020052;
        public static final int helpbuttonup = 0x7f020053;

        public static final int language_txt = 0x7f020064;
    	public static final int flag_de = 0x7f020020;
    	public static final int flag_en = 0x7f020021;
    	public static final int flag_es = 0x7f020022;
    	public static final int flag_fr = 0x7f020023;
    	public static final int flag_it = 0x7f020024;
    	public static final int flag_nl = 0x7f020025;
    	public static final int flag_pt = 0x7f020026;
    	public static final int flag_ru = 0x7f020027;
    	public static final int flag_tr = 0x7f020028;
    	public static final int flag_zh = 0x7f020029;
		public static final int button_language = 0x7f020001;
		public static final int button_language_up = 0x7f020003;
		public static final int button_language_down = 0x7f020002;
		public static final int mg_banner = 0x7f02008c;
		public static final int moregames_button = 0x7f02008d;
		public static final int helpscreens_01 = 0x7f020054;
    	public static final int helpscreens_02 = 0x7f020055;
    	public static final int helpscreens_02_psp = 0x7f020056;
    	public static final int helpscreens_03 = 0x7f020057;
    	public static final int helpscreens_04 = 0x7f020058;
		public static final int cancelbutton = 0x7f02001c;
		public static final int okbutton = 0x7f020091;
		public static final int popup = 0x7f020092;
		public static final int splash1 = 0x7f0200b2;
		public static final int icon = 0x7f02005c;
		public static final int buttoncanceldown = 0x7f02000e;
		public static final int buttoncancelup = 0x7f02000f;
		public static final int buttonokdown = 0x7f020015;
		public static final int buttonokup = 0x7f020016;
		public static final int final_popup = 0x7f02001f;
		public static final int icon_free = 0x7f02005d;
		public static final int buttonbackdown = 0x7f02000b;
		public static final int buttonbackup = 0x7f02000c;
		public static final int buttonback = 0x7f02000a;

		public static final int s_levelselect_map = 0x7f0200a5;

		public static final int button_vibra_on = 0x7f020007;
		public static final int button_vibra_on_up = 0x7f020009;
		public static final int button_vibra_on_down = 0x7f020008;
		public static final int button_vibra_off = 0x7f020004;
		public static final int button_vibra_off_up = 0x7f020006;
		public static final int button_vibra_off_down = 0x7f020005;

		public static final int icon_locked = 0x7f02005e;
		public static final int icon_paused = 0x7f02005f;

		public static final int icon_xperia = 0x7f020061;
		public static final int icon_xperia_free = 0x7f020062;

		public static final int icon_unknown = 0x7f020060;

		public static final int	land_moregames_button = 0x7f020063;
    }
    public static final class layout {
    	public static final int adview = 0x7f030000;

    	public static final int dialog_game_finished=0x7f030001;
    	public static final int dialog_level_locked=0x7f030002;
    	public static final int dialog_level_result=0x7f030003;
    	public static final int dialog_level_result_replay=0x7f030004;
    	public static final int dialog_level_result_solution=0x7f030005;
    	public static final int dialog_menu_ask_sound=0x7f030006;
    	public static final int dialog_menu_delete_highscore=0x7f030007;
    	public static final int dialog_menu_delete_profile=0x7f030008;
    	public static final int dialog_menu_new_profile=0x7f030009;
    	public static final int dialog_replay_level=0x7f03000a;
    	public static final int dialog_show_solution=0x7f03000b;
    	public static final int dialog_show_solution_replay=0x7f03000c;
    	public static final int dlg_moregames=0x7f03000d;
    	public static final int dlg_rateme=0x7f03000e;
    	public static final int dlg_remove_ads=0x7f03000f;
    	public static final int gamescreen=0x7f030010;
    	public static final int helpmenustate1=0x7f030011;
    	public static final int helpmenustate2=0x7f030012;
    	public static final int helpmenustate3=0x7f030013;
    	public static final int helpmenustate4=0x7f030014;
    	public static final int helpmenustate5=0x7f030015;
    	public static final int helpmenustate6=0x7f030016;
    	public static final int language_list_item=0x7f030017;
    	public static final int languageselection=0x7f030018;
    	public static final int levelselectplatelayout=0x7f030019;
    	public static final int levelselectplatetutorial=0x7f03001a;
    	public static final int menu_highscore=0x7f03001b;
    	public static final int menu_levelselect=0x7f03001c;
    	public static final int menu_profiles=0x7f03001e;
    	public static final int menu_purchase=0x7f03001f;

    	public static final int menu_main = 0x7f03001d;

    	public static final int screen_splash=0x7f030020;
    	public static final int template_gamescreen_controls=0x7f030021;
    	public static final int template_gates=0x7f030022;
    	public static final int template_levelselect_arrows=0x7f030023;
    	public static final int template_main_menu_button_area=0x7f030024;
    }
    public static final class style {
    	public static final int Theme_InfecctDialog = 0x7f0b0000;
    	public static final int Theme_InfecctDialogLarge = 0x7f0b0001;
        public static final int Theme_InfecctDialogFinal = 0x7f0b0002;
        public static final int TextAppearance_Small = 0x7f0b0003;
        public static final int Theme_levelFinished = 0x7f0b0004;
    }
    public static final class raw {
    	public static final int challenges=0x7f050000;
    	public static final int gt=0x7f050001;

    	public static final int ingame_loop_1=0x7f050002;
    	public static final int ingame_loop_2=0x7f050003;
    	public static final int ingame_loop_3=0x7f050004;

    	public static final int	ARROW_LEFT_SHAPE_X1= 0x7f050007;
    	public static final int ARROW_LEFT_SHAPE_Y1= 0x7f050008;
    	public static final int	ARROW_LEFT_SHAPE_X2= 0x7f050009;
    	public static final int	ARROW_LEFT_SHAPE_Y2= 0x7f05000a;
    	public static final int	ARROW_LEFT_SHAPE_X3= 0x7f05000b;
    	public static final int	ARROW_LEFT_SHAPE_Y3= 0x7f05000c;
    	public static final int	ARROW_RIGHT_SHAPE_X1= 0x7f05000d;
    	public static final int	ARROW_RIGHT_SHAPE_Y1= 0x7f05000e;
    	public static final int	ARROW_RIGHT_SHAPE_X2= 0x7f05000f;
    	public static final int	ARROW_RIGHT_SHAPE_Y2= 0x7f050010;
    	public static final int	ARROW_RIGHT_SHAPE_X3= 0x7f050011;
    	public static final int	ARROW_RIGHT_SHAPE_Y3= 0x7f050012;
    	public static final int	GATE_LEFT_RELATIVE_WIDTH = 0x7f050005;
    	public static final int	GATE_RIGHT_RELATIVE_WIDTH = 0x7f050006;

    	public static final int LEVELSELECT_CONTENT_BORDER_TOP = 0x7f05001c;
    	public static final int LEVELSELECT_CONTENT_BORDER_BOTTOM = 0x7f05001d;
    	public static final int LEVELSELECT_CONTENT_BORDER_LEFT = 0x7f05001e;
    	public static final int LEVELSELECT_CONTENT_BORDER_RIGHT = 0x7f05001f;

    	public static final int LEVELSELECT_BACKGROUND_TOP = 0x7f050020;
    	public static final int LEVELSELECT_BACKGROUND_BOTTOM = 0x7f050021;
    	public static final int LEVELSELECT_BACKGROUND_LEFT = 0x7f050022;
    	public static final int LEVELSELECT_BACKGROUND_RIGHT = 0x7f050023;

    	public static final int LEVELSELECT_PLATE_LEFT = 0x7f050024;
    	public static final int LEVELSELECT_PLATE_RIGHT = 0x7f050025;
    	public static final int LEVELSELECT_PLATE_1ST_ROW_TOP = 0x7f050026;
    	public static final int LEVELSELECT_PLATE_1ST_ROW_BOTTOM = 0x7f050027;
    	public static final int LEVELSELECT_PLATE_2ND_ROW_TOP = 0x7f050028;
    	public static final int LEVELSELECT_PLATE_2ND_ROW_BOTTOM = 0x7f050029;

    	public static final int GAMESCREEN_PLAYFIELD_BORDER_TOP = 0x7f05002a;
    	public static final int GAMESCREEN_PLAYFIELD_BORDER_BOTTOM = 0x7f05002b;
    	public static final int GAMESCREEN_PLAYFIELD_BORDER_LEFT = 0x7f05002c;
    	public static final int GAMESCREEN_PLAYFIELD_BORDER_RIGHT = 0x7f05002d;

    	public static final int GAMESCREEN_BUTTONS_BORDER_TOP = 0x7f05002e;
    	public static final int GAMESCREEN_BUTTONS_BORDER_BOTTOM = 0x7f05002f;
    	public static final int GAMESCREEN_BUTTONS_BORDER_LEFT = 0x7f050030;
    	public static final int GAMESCREEN_BUTTONS_BORDER_RIGHT = 0x7f050031;

    	public static final int GAMESCREEN_TIME_BORDER_TOP = 0x7f050032;
    	public static final int GAMESCREEN_TIME_BORDER_BOTTOM = 0x7f050033;
    	public static final int GAMESCREEN_TIME_BORDER_LEFT = 0x7f050034;
    	public static final int GAMESCREEN_TIME_BORDER_RIGHT = 0x7f050035;

    	public static final int TUTORIAL_PLATE_IMAGE_TOP = 0x7f050036;
    	public static final int TUTORIAL_PLATE_IMAGE_BOTTOM = 0x7f050037;
    	public static final int TUTORIAL_PLATE_IMAGE_LEFT = 0x7f050038;
    	public static final int TUTORIAL_PLATE_IMAGE_RIGHT = 0x7f050039;

    	public static final int TUTORIAL_PLATE_TEXT_TOP = 0x7f05003a;
    	public static final int TUTORIAL_PLATE_TEXT_BOTTOM = 0x7f05003b;
    	public static final int TUTORIAL_PLATE_TEXT_LEFT= 0x7f05003c;
    	public static final int TUTORIAL_PLATE_TEXT_RIGHT= 0x7f05003d;

    	public static final int HIGHSCORE_BG_CONTENT_BORDER_TOP= 0x7f05003e;
    	public static final int HIGHSCORE_BG_CONTENT_BORDER_BOTTOM= 0x7f05003f;
    	public static final int HIGHSCORE_BG_CONTENT_BORDER_SIDE= 0x7f050040;

    	public static final int HELP_POPUP_BORDER_V= 0x7f050041;
    	public static final int HELP_POPUP_BORDER_H= 0x7f050042;

    	public static final int MAIN_PLAYBUTTON_AREA_TOP = 0x7f050015;
    	public static final int MAIN_PLAYBUTTON_AREA_BOTTOM = 0x7f050016;
    	public static final int MAIN_BUTTON_AREA_TOP = 0x7f050017;
    	public static final int MAIN_BUTTON_AREA_BOTTOM = 0x7f050018;
    	public static final int MAIN_BACKGROUND_BORDER_V = 0x7f050013;
    	public static final int MAIN_BACKGROUND_BORDER_H = 0x7f050014;

    	public static final int PROFILE_BG_CONTENT_BORDER_TOP = 0x7f050019;
    	public static final int PROFILE_BG_CONTENT_BORDER_BOTTOM = 0x7f05001a;
    	public static final int PROFILE_BG_CONTENT_BORDER_SIDE = 0x7f05001b;
    }
    public static final class integer {
		public static final int PERFORM_HAPTIC_FEEDBACK = 0x7f0a0000;
		public static final int KEYPRESS_COOLDOWN = 0x7f0a0001;
		public static final int PROFILENAME_MAX_LENGTH = 0x7f0a0002;

	}
    public static final class id {
    	public static final int moregames_button = 0x7f070000;
    	public static final int START_LEVEL = 0x7f070002;
    	public static final int SWITCH_LEVELS = 0x7f070003;
    	public static final int START_NEXT_LEVEL = 0x7f070004;
    	public static final int INIT_SWITCH_LEVELS = 0x7f070005;
    	public static final int GOTO_SWITCH_LEVEL = 0x7f070006;
    	public static final int SAVE_AND_CLOSE_GAME = 0x7f070007;
    	public static final int SHOW_SOLUTION = 0x7f070008;
    	public static final int SAVE_AND_GOTO_SWITCH_LEVEL = 0x7f070009;
    	public static final int GOTO_MOREGAMES = 0x7f07000a;
    	public static final int START_PRE_LEVEL = 0x7f07000b;
    	public static final int SAVE_AND_GOTO_MAIN = 0x7f07000c;

    	public static final int gamescreen = 0x7f070048;
    	public static final int gamescreen_tap_hint = 0x7f07004a;
    	public static final int playfield = 0x7f070049;
    	public static final int gotoNextHelpScreen = 0x7f07004c;
    	public static final int menu_help01 = 0x7f07004b;
    	public static final int help_img_p1_01 = 0x7f07004e;
    	public static final int help_txt_p1_01 = 0x7f070050;
    	public static final int help_img_p1_02 = 0x7f07004f;
    	public static final int help_txt_p1_02 = 0x7f070051;
    	public static final int help_img_p1_01_psp = 0x7f070053;
    	public static final int help_txt_p1_01_psp = 0x7f070055;
    	public static final int help_img_p1_02_psp = 0x7f070054;
    	public static final int help_txt_p1_02_psp = 0x7f070056;
    	public static final int help_img_p2_01 = 0x7f070058;
    	public static final int help_img_p2_02 = 0x7f070059;
    	public static final int help_img_p2_03 = 0x7f07005a;
    	public static final int help_img_p2_04 = 0x7f07005b;
    	public static final int help_img_p2_05 = 0x7f07005c;
    	public static final int help_img_p3_01 = 0x7f07005e;
    	public static final int help_txt_p3_sony_xplay_1 = 0x7f07005f;
    	public static final int help_img_p3_02 = 0x7f070060;
    	public static final int help_img_p3_04 = 0x7f070061;
    	public static final int help_txt_p2_01 = 0x7f07005d;
    	public static final int help_txt_p3_01 = 0x7f070062;
    	public static final int help_img_p4_01 = 0x7f070063;
    	public static final int help_txt_p4_01 = 0x7f070065;
    	public static final int help_img_p4_02 = 0x7f070064;
    	public static final int help_txt_p4_02 = 0x7f070066;
    	public static final int help_txt_p4_03 = 0x7f070067;
    	public static final int help_txt_p4_04 = 0x7f070068;
    	public static final int help_txt_p4_05 = 0x7f070069;
    	public static final int help_img_p5_01 = 0x7f07006b;

    	public static final int layout_no_open_gates = 0x7f070057;

    	public static final int dlc_remove_ads_description = 0x7f070044;
    	public static final int dlc_remove_ads_sponsorpay = 0x7f070045;
    	public static final int dlc_remove_ads_buy = 0x7f070046;
    	public static final int dlc_remove_ads_later = 0x7f070047;
    	public static final int mg_moregames_description = 0x7f07003c;
    	public static final int bt_mg_buynow = 0x7f07003d;
    	public static final int bt_mg_asklater = 0x7f07003e;
    	public static final int bt_mg_asknever = 0x7f07003f;
    	public static final int mg_ratenow_description = 0x7f070040;
    	public static final int bt_rateme_ratenow = 0x7f070041;
    	public static final int bt_rateme_ratenever = 0x7f070043;
    	public static final int bt_rateme_ratelater = 0x7f070042;

		public static final int ad = 0x7f070013;
		public static final int land_moregames_button = 0x7f070001;
		public static final int button_language = 0x7f070011;
		public static final int ingamevibrabutton = 0x7f070012;
		public static final int levelselectmap1 = 0x7f070014;
		public static final int levelselectmap2 = 0x7f070015;
		public static final int levelselectmap3 = 0x7f070016;
		public static final int levelselectmap4 = 0x7f070017;
		public static final int levelselectmap5 = 0x7f070018;
		public static final int levelselectmap6 = 0x7f070019;
		public static final int levelselectmap7 = 0x7f07001a;
		public static final int levelselectmap8 = 0x7f07001b;
    	public static final int level_locked_ok = 0x7f070024;
    	public static final int challengesolvedtitle = 0x7f070025;
		public static final int challengelabel = 0x7f07009b;
    	public static final int score = 0x7f070026;
    	public static final int errorScore = 0x7f070028;
    	public static final int timebonus = 0x7f070029;
    	public static final int timebonusScore = 0x7f07002a;
    	public static final int total = 0x7f07002b;
    	public static final int totalScore = 0x7f07002c;
    	public static final int result_dialog_back = 0x7f07002d;
    	public static final int result_dialog_next = 0x7f07002e;
    	public static final int sound_enable = 0x7f07002f;
    	public static final int sound_disable = 0x7f070030;
    	public static final int delete_highscore_ok = 0x7f070031;
    	public static final int delete_highscore_cancel = 0x7f070032;
    	public static final int delete_profile_ok = 0x7f070033;
    	public static final int delete_profile_cancel = 0x7f070034;
    	public static final int inputprofile = 0x7f070035;
    	public static final int submitprofile = 0x7f070036;
    	public static final int cancelprofile = 0x7f070037;
    	public static final int replay_level_ok = 0x7f070038;
    	public static final int replay_level_back= 0x7f070039;
    	public static final int show_solution_ok = 0x7f07003a;
    	public static final int show_solution_back = 0x7f07003b;
    	public static final int adview = 0x7f07001c;
    	public static final int moregames_banner = 0x7f07001d;
    	public static final int adtimer = 0x7f07001e;
    	public static final int game_finished_ok = 0x7f070020;
    	public static final int game_finished_text = 0x7f070021;
    	public static final int solution = 0x7f070022;
    	public static final int solutionScore = 0x7f070023;

    	public static final int buttonprofile1 = 0x7f07000d;
    	public static final int buttonprofile2 = 0x7f07000e;
    	public static final int buttonprofile3 = 0x7f07000f;
    	public static final int button_vibra = 0x7f07008b;
    	public static final int deleteHighscore = 0x7f070079;
    	public static final int deleteprofile = 0x7f0700a4;
    	public static final int renameprofile = 0x7f070097;

    	public static final int level_selection_back = 0x7f070080;
    	public static final int levelgallery = 0x7f07007d;
    	public static final int foreground = 0x7f070081;
    	public static final int pagenumber = 0x7f070082;
    	public static final int level_select_gear = 0x7f07007b;
    	public static final int buttonpreviusplate = 0x7f07007e;
    	public static final int buttonnextplate = 0x7f07007f;
    	public static final int profilename = 0x7f070083;
    	public static final int totalscore = 0x7f070084;

    	public static final int menu_main = 0x7f070085;
    	public static final int buttonPlay= 0x7f070086;

    	public static final int menu_gold_ani_05 = 0x7f070087;
    	public static final int menu_gold_ani_06 = 0x7f070088;

    	public static final int leafRight = 0x7f07008d;
    	public static final int leafRightBelow = 0x7f07008c;
    	public static final int leafLeftBelow01 = 0x7f07008e;
    	public static final int leafLeftBelow02 = 0x7f07008f;
    	public static final int leafLeft01 = 0x7f070090;
    	public static final int leafLeft02 = 0x7f070091;
    	public static final int leafLeft03 = 0x7f070092;
    	public static final int leafLeft04 = 0x7f070093;
    	public static final int buttonback = 0x7f070095;
    	public static final int backgroundimage = 0x7f070089;
    	public static final int buttonSound = 0x7f07008a;
    	public static final int gotoMainMenu = 0x7f07006a;
    	public static final int defaultView = 0x7f0700a8;
    	public static final int img_splash = 0x7f0700a9;
    	public static final int txt_please_wait = 0x7f0700aa;
    	public static final int timer = 0x7f0700ab;
    	public static final int ingamehelpbutton = 0x7f0700ac;
    	public static final int backbutton = 0x7f0700ad;
    	public static final int gamescreen_control_area_drag= 0x7f0700af;
    	public static final int gamescreen_control_area= 0x7f0700ae;
    	public static final int ingamesoundbutton = 0x7f0700b0;
    	public static final int leftGate = 0x7f0700b1;
    	public static final int rightGate = 0x7f0700b2;
    	public static final int highscore = 0x7f0700b3;
    	public static final int help = 0x7f0700b5;
    	public static final int profiles = 0x7f0700b4;
    	public static final int moregames = 0x7f0700b6;
    	public static final int buttonprofile4 = 0x7f070010;
    	public static final int languageselection = 0x7f07006e;
    	public static final int background = 0x7f07007c;
    	public static final int levelselect_plate = 0x7f070070;
    	public static final int lng_list_txt = 0x7f07006d;
    	public static final int lng_list_flag = 0x7f07006c;
    	public static final int languagelist = 0x7f07006f;
    	public static final int menu_purchase = 0x7f0700a5;
    	public static final int purchase_game = 0x7f07001f;
    	public static final int purchase_help = 0x7f0700a6;
    	public static final int purchase_unlock_code= 0x7f0700a7;
    	public static final int tutorial_plate_01 = 0x7f070071;
    	public static final int tutorial_plate_imageview = 0x7f070072;
    	public static final int tutorial_plate_textview = 0x7f070073;
    	public static final int menu_levelselect = 0x7f07007a;

    	public static final int menu_help01_screen_normal = 0x7f07004d;
    	public static final int menu_help01_screen_psp = 0x7f070052;

		public static final int menu_profiles = 0x7f070094;
		public static final int name = 0x7f070096;
		public static final int profile_list = 0x7f070098;
		public static final int totalscorelabel = 0x7f070099;
		public static final int texttotalscore = 0x7f07009a;
		public static final int solvedlabel = 0x7f07009c;
		public static final int textsolved = 0x7f07009d;
		public static final int texttotal = 0x7f0700a1;
		public static final int textunsolved = 0x7f07009f;
		public static final int totallabel = 0x7f0700a0;
		public static final int unsolvedlabel = 0x7f07009e;
		public static final int totaltimelabel = 0x7f0700a2;
		public static final int texttotaltime = 0x7f0700a3;

		public static final int errors = 0x7f070027;

		public static final int abshighscorelayout = 0x7f070074;
		public static final int highscorescroll = 0x7f070075;
		public static final int highscoretext = 0x7f070076;
		public static final int higscorenames = 0x7f070077;
		public static final int higscorescores = 0x7f070078;
	}
    public static final class color {
        public static final int COLOR_SPLASH_0 = 0x7f080000;
        public static final int COLOR_SPLASH_1 = 0x7f080001;
        public static final int COLOR_SPLASH_2 = 0x7f080002;
        public static final int COLOR_SPLASH_3 = 0x7f080003;
        public static final int COLOR_SPLASH_4 = 0x7f080004;
        public static final int COLOR_MOREGAMES_TEXT = 0x7f080005;
        public static final int COLOR_MOREGAMES_TEXT_EFFECT = 0x7f080006;
        public static final int COLOR_MOREGAMES_TEXT_SEL = 0x7f080007;
        public static final int COLOR_MOREGAMES_TEXT_SEL_EFFECT = 0x7f080008;
        public static final int COLOR_MENU_BACKGROUND = 0x7f080009;
        public static final int COLOR_MENU_TITLE_TEXT = 0x7f08000a;
        public static final int COLOR_MENU_TITLE_TEXT_EFFECT = 0x7f08000b;
        public static final int COLOR_MENU_TEXT = 0x7f08000c;
        public static final int COLOR_MENU_ITEM_BACKGROUND = 0x7f08000d;
        public static final int COLOR_MENU_ITEM_TEXT = 0x7f08000e;
        public static final int COLOR_MENU_ITEM_TEXT_EFFECT = 0x7f08000f;
        public static final int COLOR_MENU_SELECTED_ITEM_BACKGROUND = 0x7f080010;
        public static final int COLOR_MENU_SELECTED_ITEM_TEXT = 0x7f080011;
        public static final int COLOR_MENU_SELECTED_ITEM_TEXT_EFFECT = 0x7f080012;
        public static final int COLOR_MENU_SLIDER_TERMINATOR = 0x7f080013;
        public static final int COLOR_MENU_SLIDER_HORIZONTAL_BAR = 0x7f080014;
        public static final int COLOR_MENU_SLIDER_CURRENT_BAR = 0x7f080015;
        public static final int COLOR_TOTAL_SCORE_TEXT = 0x7f080016;
        public static final int COLOR_TOTAL_SCORE_TEXT_OUTLINE = 0x7f080017;
        public static final int COLOR_TOTAL_SCORE = 0x7f080018;
        public static final int COLOR_TOTAL_SCORE_OUTLINE = 0x7f080019;
        public static final int COLOR_DIALOG_TEXT = 0x7f08001a;
        public static final int COLOR_DIALOG_TEXT_SHADOW = 0x7f08001b;
    }
    public static final class anim {
        public static final int gamescreen_drag_close = 0x7f040000;
        public static final int gamescreen_drag_open = 0x7f040001;
        public static final int gold_square_animation = 0x7f040002;
        public static final int helpscreentransiction = 0x7f040003;
        public static final int helptablelayoutanimation = 0x7f040004;
        public static final int hint_animation_in = 0x7f040005;
        public static final int hint_animation_out = 0x7f040006;
        public static final int left_gate_close = 0x7f040007;
        public static final int left_gate_open = 0x7f040008;
        public static final int level_selection_button_scaling_down = 0x7f040009;
        public static final int level_selection_button_scaling_up = 0x7f04000a;
        public static final int levelselection_menu_gear = 0x7f04000b;
        public static final int main_menu_gold_square_animation = 0x7f04000c;
        public static final int main_menu_left_leaf_below = 0x7f04000d;
        public static final int main_menu_left_leaf_below_02 = 0x7f04000e;
        public static final int main_menu_left_leaf_top = 0x7f04000f;
        public static final int main_menu_left_leaf_top_02 = 0x7f040010;
        public static final int main_menu_left_leaf_top_03 = 0x7f040011;
        public static final int main_menu_left_leaf_top_04 = 0x7f040012;
        public static final int main_menu_right_leaf = 0x7f040013;
        public static final int main_menu_right_leaf_below = 0x7f040014;
        public static final int right_gate_close = 0x7f040015;
        public static final int right_gate_open = 0x7f040016;
    }
}
