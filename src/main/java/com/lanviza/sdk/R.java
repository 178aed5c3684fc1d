package com.lanviza.sdk;

public final class R {

    public static final class id {

        public static final int hidden_container = 2131296729;

        public static final int hidden_button_1 = 2131296727;
        public static final int hidden_button_2 = 2131296728;

        public static final int webViewContainer = 2131297419;
        public static final int webview = 2131297421;
    }

    public static final class layout {

        public static final int activity_web_view_test = 2131492918;

        public static final int hidden_views_test = 2131493022;
    }

}
