package kr.co.cysator.android;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 0x7f050021;
        public static int blue_grey_500 = 0x7f050022;
        public static int blue_grey_600 = 0x7f050023;
        public static int blue_grey_700 = 0x7f050024;
        public static int blue_grey_800 = 0x7f050025;
        public static int blue_grey_900 = 0x7f050026;
        public static int colorAccent = 0x7f050035;
        public static int colorPrimary = 0x7f050036;
        public static int colorPrimaryDark = 0x7f050037;
        public static int purple_200 = 0x7f050308;
        public static int purple_500 = 0x7f050309;
        public static int purple_700 = 0x7f05030a;
        public static int teal_200 = 0x7f050317;
        public static int teal_700 = 0x7f050318;
        public static int white = 0x7f05031b;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f0700ad;
        public static int ic_launcher_foreground = 0x7f0700ae;

        private drawable() {
        }
    }

    public static final class id {
        public static int buttonAgree = 0x7f080065;
        public static int buttonNoAgree = 0x7f080066;
        public static int main = 0x7f080113;
        public static int textView = 0x7f0801e3;
        public static int webView = 0x7f08020b;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 0x7f0b001c;
        public static int activity_permission_intro = 0x7f0b001d;
        public static int activity_splash = 0x7f0b001e;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int address_book_solid = 0x7f0d0000;
        public static int camera_solid = 0x7f0d0001;
        public static int ic_launcher = 0x7f0d0002;
        public static int ic_launcher_foreground = 0x7f0d0003;
        public static int ic_launcher_round = 0x7f0d0004;
        public static int location_dot_solid = 0x7f0d0005;
        public static int phone_solid = 0x7f0d0006;
        public static int splash_background = 0x7f0d0007;
        public static int splash_img = 0x7f0d0008;
        public static int splash_logo = 0x7f0d0009;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f10001c;
        public static int channel_normal_desc = 0x7f10002b;
        public static int channel_normal_id = 0x7f10002c;
        public static int channel_normal_name = 0x7f10002d;
        public static int gcm_defaultSenderId = 0x7f10005a;
        public static int google_api_key = 0x7f10005b;
        public static int google_app_id = 0x7f10005c;
        public static int google_crash_reporting_api_key = 0x7f10005d;
        public static int google_storage_bucket = 0x7f10005e;
        public static int main_url = 0x7f100072;
        public static int project_id = 0x7f1000cc;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Cysator = 0x7f110271;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f130000;
        public static int data_extraction_rules = 0x7f130001;

        private xml() {
        }
    }
}
