package com.pelsato.virditechblemanager;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_launcher = 2131231057;
        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 2131689514;
        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 2131755014;
        public static final int AppTheme = 2131755015;
        private style() {}
    }
}
