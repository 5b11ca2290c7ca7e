package photoview.library;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f09003a;
        public static final int activity_vertical_margin=0x7f09003b;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020147;
    }
    public static final class id {
        public static final int action_settings=0x7f0b0a80;
    }
    public static final class layout {
        public static final int activity_main=0x7f0300a0;
    }
    public static final class menu {
        public static final int main=0x7f0f002a;
    }
    public static final class string {
        public static final int action_settings=0x7f0c0011;
        public static final int app_name=0x7f0c0010;
        public static final int hello_world=0x7f0c008d;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0d00f7;
        public static final int AppTheme=0x7f0d00f8;
    }
}
