package com.evvito.rare_dragons_mod;

public final class R {
    private R() {}

    public static final class color {
        public static final int colorSwatch1 = 2131034112;
        public static final int colorSwatch2 = 2131034113;
        public static final int colorSwatch3 = 2131034114;
        public static final int colorSwatch4 = 2131034115;
        public static final int colorSwatch5 = 2131034116;
        public static final int colorSwatch6 = 2131034146;
        public static final int colorSwatch7 = 2131034179;
        public static final int colorSwatch8 = 2131034222;
        public static final int colorSwatch9 = 2131034225;

        private color() {}
    }

    public static final class drawable {
        public static final int drawableArt1 = 2131165274;
        public static final int drawableArt2 = 2131165307;
        public static final int drawableArt3 = 2131165308;
        public static final int ic_launcher_background = 2131165313;
        public static final int ic_launcher_foreground = 2131165314;
        public static final int drawableArt4 = 2131165363;
        public static final int drawableArt5 = 2131165364;
        public static final int drawableArt6 = 2131165365;
        public static final int drawableArt7 = 2131165366;
        public static final int drawableArt8 = 2131165367;
        public static final int drawableArt9 = 2131165370;
        public static final int drawableArt10 = 2131165373;
        public static final int drawableArt11 = 2131165374;

        private drawable() {}
    }

    public static final class id {
        public static final int menuPrivacyPolicy = 2131230721;
        public static final int menuConsentForm = 2131230724;
        public static final int viewSlot1 = 2131230727;
        public static final int viewSlot2 = 2131230728;
        public static final int viewSlot3 = 2131230729;
        public static final int viewSlot4 = 2131230730;
        public static final int viewSlot5 = 2131230732;
        public static final int viewSlot6 = 2131230734;
        public static final int modButton1 = 2131230735;
        public static final int viewSlot8 = 2131230741;
        public static final int viewSlot9 = 2131230742;
        public static final int TextView12 = 2131230745;
        public static final int TextView14 = 2131230746;
        public static final int TextView22 = 2131230747;
        public static final int TextView24 = 2131230748;
        public static final int TextView32 = 2131230749;
        public static final int TextView34 = 2131230750;
        public static final int TextView42 = 2131230751;
        public static final int TextView44 = 2131230752;
        public static final int TextView52 = 2131230753;
        public static final int TextView54 = 2131230754;
        public static final int TextView62 = 2131230755;
        public static final int TextView64 = 2131230756;
        public static final int viewSlot10 = 2131230757;
        public static final int viewSlot11 = 2131230758;
        public static final int artImage = 2131230759;
        public static final int viewSlot12 = 2131230760;
        public static final int progressText = 2131230761;
        public static final int bannerAdView = 2131230837;
        public static final int readyText = 2131230877;
        public static final int viewSlot14 = 2131230900;
        public static final int viewSlot15 = 2131230931;
        public static final int viewSlot16 = 2131230944;
        public static final int viewSlot17 = 2131230961;
        public static final int viewSlot18 = 2131230975;
        public static final int readyButton = 2131230978;
        public static final int imageView1 = 2131230990;
        public static final int imageView2 = 2131230991;
        public static final int imageView3 = 2131230992;
        public static final int imageView4 = 2131230993;
        public static final int imageView5 = 2131230994;
        public static final int imageView6 = 2131230995;
        public static final int viewSlot20 = 2131231005;
        public static final int viewSlot21 = 2131231006;
        public static final int linInf1 = 2131231013;
        public static final int linInf2 = 2131231014;
        public static final int linInf3 = 2131231015;
        public static final int linInf4 = 2131231016;
        public static final int linInf5 = 2131231017;
        public static final int linInf6 = 2131231018;
        public static final int continueButton = 2131231024;
        public static final int viewSlot22 = 2131231051;
        public static final int progressBar = 2131231102;
        public static final int viewSlot23 = 2131231108;
        public static final int startButton = 2131231125;
        public static final int tableLayout1 = 2131231198;
        public static final int tableRow1 = 2131231199;
        public static final int tableRow2 = 2131231200;
        public static final int tableRow3 = 2131231201;
        public static final int tableRow4 = 2131231202;
        public static final int tableRow5 = 2131231203;
        public static final int tableRow6 = 2131231204;
        public static final int viewSlot24 = 2131231254;
        public static final int viewSlot25 = 2131231269;
        public static final int viewSlot26 = 2131231277;
        public static final int viewSlot27 = 2131231281;
        public static final int viewSlot28 = 2131231282;
        public static final int menuOpenLink = 2131231283;
        public static final int contentLayout = 2131231284;
        public static final int loadingLayout = 2131231285;
        public static final int modImage1 = 2131231286;
        public static final int modImage2 = 2131231287;
        public static final int modImage3 = 2131231288;
        public static final int modImage4 = 2131231289;
        public static final int modImage5 = 2131231290;
        public static final int modImage6 = 2131231291;
        public static final int modTitle1 = 2131231292;
        public static final int modTitle2 = 2131231293;
        public static final int modTitle3 = 2131231294;
        public static final int modTitle4 = 2131231295;
        public static final int modTitle5 = 2131231296;
        public static final int modTitle6 = 2131231297;
        public static final int modButton2 = 2131231298;
        public static final int modButton3 = 2131231299;
        public static final int modButton4 = 2131231300;
        public static final int modButton5 = 2131231301;
        public static final int modButton6 = 2131231302;
        public static final int ratingBar = 2131231303;

        private id() {}
    }

    public static final class layout {
        public static final int activity_consent = 2131427354;
        public static final int activity_loading = 2131427355;
        public static final int activity_main = 2131427356;
        public static final int dialog_rating = 2131427375;
        public static final int activity_splash_ad = 2131427376;
        public static final int activity_ad_splash = 2131427377;
        public static final int loadingLayout = 2131427396;
        public static final int layoutAlt4 = 2131427453;
        public static final int layoutAlt5 = 2131427454;

        private layout() {}
    }

    public static final class menu {
        public static final int mainMenu = 2131492864;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {}
    }

    public static final class string {
        public static final int textLabel1 = 2131689472;
        public static final int splashAdFirstStageSuffix = 2131689473;
        public static final int textLabel3 = 2131689474;
        public static final int textLabel4 = 2131689475;
        public static final int textLabel5 = 2131689476;
        public static final int textLabel6 = 2131689477;
        public static final int textLabel7 = 2131689478;
        public static final int interstitialAdUnitId = 2131689479;
        public static final int textLabel8 = 2131689480;
        public static final int finalLoadedText = 2131689481;
        public static final int textLabel9 = 2131689482;
        public static final int textLabel10 = 2131689483;
        public static final int textLabel11 = 2131689484;
        public static final int textLabel12 = 2131689485;
        public static final int splashAdFirstStageDoneText = 2131689486;
        public static final int textLabel14 = 2131689487;
        public static final int textLabel15 = 2131689488;
        public static final int textLabel16 = 2131689489;
        public static final int textLabel17 = 2131689490;
        public static final int firstPhaseDoneText = 2131689491;
        public static final int textLabel18 = 2131689492;
        public static final int textLabel19 = 2131689493;
        public static final int loadingPercentSuffix = 2131689494;
        public static final int adSplashPercentSuffix = 2131689495;
        public static final int adSplashDoneText = 2131689496;
        public static final int textLabel22 = 2131689497;
        public static final int textLabel23 = 2131689498;
        public static final int privacyPolicyUrl = 2131689499;
        public static final int app_name = 2131689528;
        public static final int textLabel24 = 2131689530;
        public static final int textLabel25 = 2131689557;
        public static final int textLabel26 = 2131689558;
        public static final int loadingPercentSuffixTwo = 2131689559;
        public static final int textLabel27 = 2131689560;
        public static final int authorLabel = 2131689561;
        public static final int authorLabel1 = 2131689562;
        public static final int authorLabel2 = 2131689563;
        public static final int authorLabel3 = 2131689564;
        public static final int authorLabel4 = 2131689565;
        public static final int authorLabel5 = 2131689566;
        public static final int authorLabel6 = 2131689567;
        public static final int textLabel28 = 2131689575;
        public static final int textLabel29 = 2131689576;
        public static final int splashAdSecondStageSuffix = 2131689580;
        public static final int lowRatingText = 2131689582;
        public static final int textLabel32 = 2131689654;
        public static final int textLabel33 = 2131689655;
        public static final int rateButtonText = 2131689676;
        public static final int textLabel35 = 2131689677;
        public static final int textLabel36 = 2131689679;
        public static final int textLabel37 = 2131689680;
        public static final int openLinkUrl = 2131689681;
        public static final int splashAdSecondStageDoneText = 2131689682;
        public static final int textLabel39 = 2131689683;
        public static final int textLabel40 = 2131689687;
        public static final int textLabel41 = 2131689688;
        public static final int publisherId = 2131689689;
        public static final int ratingStartTime = 2131689690;
        public static final int ratingTitle = 2131689691;
        public static final int firstStageSuffix = 2131689692;
        public static final int firstStageDoneText = 2131689693;
        public static final int secondStageSuffix = 2131689694;
        public static final int secondStageDoneText = 2131689695;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131755281;
        public static final int MainTheme = 2131756063;

        private style() {}
    }

}
