package com.dralaren;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int arrowup=0x7f020064;
        public static final int book=0x7f020077;
        public static final int center=0x7f0200b9;
        public static final int folderopen=0x7f0200d0;
        public static final int icon=0x7f0200dc;
        public static final int left=0x7f02014e;
        public static final int right=0x7f020197;
        public static final int serifs=0x7f0201ad;
        public static final int zoom=0x7f020243;
    }
    public static final class id {
        public static final int action_settings=0x7f080206;
        public static final int browserItemIcon=0x7f080111;
        public static final int browserItemText=0x7f080112;
        public static final int browserTabHost=0x7f080110;
        public static final int goToButton=0x7f080161;
        public static final int pageNumberTextEdit=0x7f080160;
    }
    public static final class layout {
        public static final int activity_main=0x7f030034;
        public static final int browser=0x7f03005e;
        public static final int browseritem=0x7f03005f;
        public static final int gotopage=0x7f030078;
        public static final int main=0x7f03008c;
    }
    public static final class menu {
        public static final int main=0x7f0d0001;
    }
    public static final class string {
        public static final int action_settings=0x7f060043;
        public static final int app_name=0x7f060041;
        public static final int hello=0x7f060040;
        public static final int hello_world=0x7f060044;
        public static final int title_activity_main=0x7f060042;
    }
}
