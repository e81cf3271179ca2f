package cydavio.pathbuttons;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int composer_button=0x7f0200bc;
        public static final int composer_camera=0x7f0200be;
        public static final int composer_icn_plus=0x7f0200bf;
        public static final int composer_music=0x7f0200c0;
        public static final int composer_place=0x7f0200c1;
        public static final int composer_sleep=0x7f0200c2;
        public static final int composer_sun=0x7f0200c3;
        public static final int composer_thought=0x7f0200c4;
        public static final int composer_with=0x7f0200c5;
        public static final int icon=0x7f0200dc;
        public static final int round=0x7f020198;
        public static final int round_1=0x7f020199;
        public static final int round_download=0x7f02019a;
        public static final int round_favorite=0x7f02019b;
        public static final int round_msg=0x7f02019c;
        public static final int round_share=0x7f02019d;
    }
    public static final class id {
        public static final int menu_settings=0x7f080205;
    }
    public static final class layout {
        public static final int activity_main=0x7f030034;
    }
    public static final class menu {
        public static final int activity_main=0x7f0d0000;
    }
    public static final class string {
        public static final int app_name=0x7f060041;
        public static final int hello_world=0x7f060044;
        public static final int menu_settings=0x7f060045;
        public static final int title_activity_main=0x7f060042;
    }
}
