package com.telrevo.appsflyer;

public final class R {

    public static final class attr {
        public static final int adSize = 2130772001;
        public static final int adSizes = 2130772002;
        public static final int adUnitId = 2130772003;
        public static final int allowShortcuts = 2130772206;
        public static final int buttonSize = 2130772262;
        public static final int circleCrop = 2130772220;
        public static final int colorScheme = 2130772263;
        public static final int contentProviderUri = 2130772175;
        public static final int corpusId = 2130772173;
        public static final int corpusVersion = 2130772174;
        public static final int defaultIntentAction = 2130772203;
        public static final int defaultIntentActivity = 2130772205;
        public static final int defaultIntentData = 2130772204;
        public static final int documentMaxAgeSecs = 2130772179;
        public static final int featureType = 2130772261;
        public static final int imageAspectRatio = 2130772219;
        public static final int imageAspectRatioAdjust = 2130772218;
        public static final int indexPrefixes = 2130772258;
        public static final int inputEnabled = 2130772209;
        public static final int noIndex = 2130772256;
        public static final int paramName = 2130772192;
        public static final int paramValue = 2130772193;
        public static final int perAccountTemplate = 2130772180;
        public static final int schemaOrgProperty = 2130772260;
        public static final int schemaOrgType = 2130772177;
        public static final int scopeUris = 2130772264;
        public static final int searchEnabled = 2130772200;
        public static final int searchLabel = 2130772201;
        public static final int sectionContent = 2130772208;
        public static final int sectionFormat = 2130772255;
        public static final int sectionId = 2130772254;
        public static final int sectionType = 2130772207;
        public static final int sectionWeight = 2130772257;
        public static final int semanticallySearchable = 2130772178;
        public static final int settingsDescription = 2130772202;
        public static final int sourceClass = 2130772210;
        public static final int subsectionSeparator = 2130772259;
        public static final int toAddressesSection = 2130772214;
        public static final int trimmable = 2130772176;
        public static final int userInputSection = 2130772212;
        public static final int userInputTag = 2130772211;
        public static final int userInputValue = 2130772213;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131492999;
        public static final int common_google_signin_btn_text_dark_default = 2131492906;
        public static final int common_google_signin_btn_text_dark_disabled = 2131492907;
        public static final int common_google_signin_btn_text_dark_focused = 2131492908;
        public static final int common_google_signin_btn_text_dark_pressed = 2131492909;
        public static final int common_google_signin_btn_text_light = 2131493000;
        public static final int common_google_signin_btn_text_light_default = 2131492910;
        public static final int common_google_signin_btn_text_light_disabled = 2131492911;
        public static final int common_google_signin_btn_text_light_focused = 2131492912;
        public static final int common_google_signin_btn_text_light_pressed = 2131492913;
        public static final int common_plus_signin_btn_text_dark = 2131493001;
        public static final int common_plus_signin_btn_text_dark_default = 2131492914;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131492915;
        public static final int common_plus_signin_btn_text_dark_focused = 2131492916;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131492917;
        public static final int common_plus_signin_btn_text_light = 2131493002;
        public static final int common_plus_signin_btn_text_light_default = 2131492918;
        public static final int common_plus_signin_btn_text_light_disabled = 2131492919;
        public static final int common_plus_signin_btn_text_light_focused = 2131492920;
        public static final int common_plus_signin_btn_text_light_pressed = 2131492921;
    }

    public static final class drawable {
        public static final int button_exit = 2130837589;
        public static final int button_exit_pressed = 2130837590;
        public static final int common_full_open_on_phone = 2130837624;
        public static final int common_google_signin_btn_icon_dark = 2130837625;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837626;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837627;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837628;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837629;
        public static final int common_google_signin_btn_icon_light = 2130837630;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837631;
        public static final int common_google_signin_btn_icon_light_focused = 2130837632;
        public static final int common_google_signin_btn_icon_light_normal = 2130837633;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837634;
        public static final int common_google_signin_btn_text_dark = 2130837635;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837636;
        public static final int common_google_signin_btn_text_dark_focused = 2130837637;
        public static final int common_google_signin_btn_text_dark_normal = 2130837638;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837639;
        public static final int common_google_signin_btn_text_light = 2130837640;
        public static final int common_google_signin_btn_text_light_disabled = 2130837641;
        public static final int common_google_signin_btn_text_light_focused = 2130837642;
        public static final int common_google_signin_btn_text_light_normal = 2130837643;
        public static final int common_google_signin_btn_text_light_pressed = 2130837644;
        public static final int common_ic_googleplayservices = 2130837645;
        public static final int common_plus_signin_btn_icon_dark = 2130837646;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837647;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837648;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837649;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837650;
        public static final int common_plus_signin_btn_icon_light = 2130837651;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837652;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837653;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837654;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837655;
        public static final int common_plus_signin_btn_text_dark = 2130837656;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837657;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837658;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837659;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837660;
        public static final int common_plus_signin_btn_text_light = 2130837661;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837662;
        public static final int common_plus_signin_btn_text_light_focused = 2130837663;
        public static final int common_plus_signin_btn_text_light_normal = 2130837664;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837665;
        public static final int ic_plusone_medium_off_client = 2130837670;
        public static final int ic_plusone_small_off_client = 2130837671;
        public static final int ic_plusone_standard_off_client = 2130837672;
        public static final int ic_plusone_tall_off_client = 2130837673;
    }

    public static final class id {
        public static final int adjust_height = 2131558466;
        public static final int adjust_width = 2131558467;
        public static final int auto = 2131558486;
        public static final int contact = 2131558461;
        public static final int dark = 2131558487;
        public static final int demote_common_words = 2131558477;
        public static final int demote_rfc822_hostnames = 2131558478;
        public static final int email = 2131558462;
        public static final int html = 2131558473;
        public static final int icon_only = 2131558483;
        public static final int icon_uri = 2131558451;
        public static final int index_entity_types = 2131558479;
        public static final int instant_message = 2131558463;
        public static final int intent_action = 2131558452;
        public static final int intent_activity = 2131558453;
        public static final int intent_data = 2131558454;
        public static final int intent_data_id = 2131558455;
        public static final int intent_extra_data = 2131558456;
        public static final int large_icon_uri = 2131558457;
        public static final int light = 2131558488;
        public static final int match_global_nicknames = 2131558480;
        public static final int none = 2131558417;
        public static final int omnibox_title_section = 2131558481;
        public static final int omnibox_url_section = 2131558482;
        public static final int plain = 2131558474;
        public static final int rfc822 = 2131558475;
        public static final int standard = 2131558484;
        public static final int text1 = 2131558458;
        public static final int text2 = 2131558459;
        public static final int thing_proto = 2131558460;
        public static final int url = 2131558476;
        public static final int wide = 2131558485;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427333;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131034112;
    }

    public static final class string {
        public static final int accept = 2131165301;
        public static final int app_name = 2131165288;
        public static final int common_google_play_services_enable_button = 2131165262;
        public static final int common_google_play_services_enable_text = 2131165263;
        public static final int common_google_play_services_enable_title = 2131165264;
        public static final int common_google_play_services_install_button = 2131165265;
        public static final int common_google_play_services_install_text_phone = 2131165266;
        public static final int common_google_play_services_install_text_tablet = 2131165267;
        public static final int common_google_play_services_install_title = 2131165268;
        public static final int common_google_play_services_notification_ticker = 2131165269;
        public static final int common_google_play_services_unknown_issue = 2131165270;
        public static final int common_google_play_services_unsupported_text = 2131165271;
        public static final int common_google_play_services_unsupported_title = 2131165272;
        public static final int common_google_play_services_update_button = 2131165273;
        public static final int common_google_play_services_update_text = 2131165274;
        public static final int common_google_play_services_update_title = 2131165275;
        public static final int common_google_play_services_updating_text = 2131165276;
        public static final int common_google_play_services_updating_title = 2131165277;
        public static final int common_google_play_services_wear_update_text = 2131165278;
        public static final int common_open_on_phone = 2131165279;
        public static final int common_signin_button_text = 2131165280;
        public static final int common_signin_button_text_long = 2131165281;
        public static final int create_calendar_message = 2131165313;
        public static final int create_calendar_title = 2131165314;
        public static final int decline = 2131165315;
        public static final int google_app_id = 2131165320;
        public static final int gplay_games_app_id = 2131165323;
        public static final int ps_game_name = 2131165324;
        public static final int store_picture_message = 2131165325;
        public static final int store_picture_title = 2131165326;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131296593;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130772001, 2130772002, 2130772003};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;

        public static final int[] AppDataSearch = new int[0];

        public static final int[] Corpus = {2130772173, 2130772174, 2130772175, 2130772176, 2130772177, 2130772178,
                2130772179, 2130772180};
        public static final int Corpus_contentProviderUri = 2;
        public static final int Corpus_corpusId = 0;
        public static final int Corpus_corpusVersion = 1;
        public static final int Corpus_documentMaxAgeSecs = 6;
        public static final int Corpus_perAccountTemplate = 7;
        public static final int Corpus_schemaOrgType = 4;
        public static final int Corpus_semanticallySearchable = 5;
        public static final int Corpus_trimmable = 3;

        public static final int[] FeatureParam = {2130772192, 2130772193};
        public static final int FeatureParam_paramName = 0;
        public static final int FeatureParam_paramValue = 1;

        public static final int[] GlobalSearch = {2130772200, 2130772201, 2130772202, 2130772203, 2130772204,
                2130772205};
        public static final int GlobalSearchCorpus_allowShortcuts = 0;
        public static final int[] GlobalSearchCorpus = {2130772206};
        public static final int GlobalSearch_defaultIntentAction = 3;
        public static final int GlobalSearch_defaultIntentActivity = 5;
        public static final int GlobalSearch_defaultIntentData = 4;
        public static final int GlobalSearch_searchEnabled = 0;
        public static final int GlobalSearch_searchLabel = 1;
        public static final int GlobalSearch_settingsDescription = 2;

        public static final int[] GlobalSearchSection = {2130772207, 2130772208};
        public static final int GlobalSearchSection_sectionContent = 1;
        public static final int GlobalSearchSection_sectionType = 0;

        public static final int[] IMECorpus = {2130772209, 2130772210, 2130772211, 2130772212, 2130772213, 2130772214};
        public static final int IMECorpus_inputEnabled = 0;
        public static final int IMECorpus_sourceClass = 1;
        public static final int IMECorpus_toAddressesSection = 5;
        public static final int IMECorpus_userInputSection = 3;
        public static final int IMECorpus_userInputTag = 2;
        public static final int IMECorpus_userInputValue = 4;

        public static final int[] LoadingImageView = {2130772218, 2130772219, 2130772220};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;

        public static final int[] Section = {2130772254, 2130772255, 2130772256, 2130772257, 2130772258, 2130772259,
                2130772260};
        public static final int Section_indexPrefixes = 4;
        public static final int Section_noIndex = 2;
        public static final int Section_schemaOrgProperty = 6;
        public static final int Section_sectionFormat = 1;
        public static final int Section_sectionId = 0;
        public static final int Section_sectionWeight = 3;
        public static final int Section_subsectionSeparator = 5;

        public static final int[] SectionFeature = {2130772261};
        public static final int SectionFeature_featureType = 0;

        public static final int[] SignInButton = {2130772262, 2130772263, 2130772264};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
