package com.cynovio.android.ocr.idcard.recognizer;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int guideBackgroundColor = 2130903573;
        public static int guideView = 2130903574;

        private attr() {
        }
    }

    public static final class drawable {
        public static int com_cynovio_idcard_close = 2131165314;
        public static int com_cynovio_idcard_guide_left_bottom = 2131165315;
        public static int com_cynovio_idcard_guide_left_top = 2131165316;
        public static int com_cynovio_idcard_guide_line_detected = 2131165317;
        public static int com_cynovio_idcard_guide_right_bottom = 2131165318;
        public static int com_cynovio_idcard_guide_right_top = 2131165319;
        public static int com_cynovio_idcard_scan_again = 2131165320;

        private drawable() {
        }
    }

    public static final class id {
        public static int com_cynovio_idcard_border_detected = 2131230846;
        public static int com_cynovio_idcard_border_undetected = 2131230847;
        public static int com_cynovio_idcard_camera_preview = 2131230848;
        public static int com_cynovio_idcard_camera_source_preview = 2131230849;
        public static int com_cynovio_idcard_close = 2131230850;
        public static int com_cynovio_idcard_confirm = 2131230851;
        public static int com_cynovio_idcard_container = 2131230852;
        public static int com_cynovio_idcard_driver_type_info = 2131230853;
        public static int com_cynovio_idcard_graphic_overlay = 2131230854;
        public static int com_cynovio_idcard_guide_background = 2131230855;
        public static int com_cynovio_idcard_guide_view = 2131230856;
        public static int com_cynovio_idcard_image = 2131230857;
        public static int com_cynovio_idcard_info_description = 2131230858;
        public static int com_cynovio_idcard_info_layout = 2131230859;
        public static int com_cynovio_idcard_issue_date = 2131230860;
        public static int com_cynovio_idcard_issuer = 2131230861;
        public static int com_cynovio_idcard_license_condition = 2131230862;
        public static int com_cynovio_idcard_license_condition_layout = 2131230863;
        public static int com_cynovio_idcard_license_number = 2131230864;
        public static int com_cynovio_idcard_license_type = 2131230865;
        public static int com_cynovio_idcard_name = 2131230866;
        public static int com_cynovio_idcard_resident_number = 2131230867;
        public static int com_cynovio_idcard_resident_type_info = 2131230868;
        public static int com_cynovio_idcard_scan_again = 2131230869;
        public static int com_cynovio_idcard_serial_number = 2131230870;
        public static int com_cynovio_idcard_title_layout = 2131230871;

        private id() {
        }
    }

    public static final class layout {
        public static int com_cynovio_idcard_camera_preview_layout = 2131427359;
        public static int com_cynovio_idcard_driver_type_info_layout = 2131427360;
        public static int com_cynovio_idcard_info_fragment = 2131427361;
        public static int com_cynovio_idcard_recognizer_activity = 2131427362;
        public static int com_cynovio_idcard_resident_type_info_layout = 2131427363;
        public static int com_cynovio_idcard_scan_fragment = 2131427364;

        private layout() {
        }
    }

    public static final class string {
        public static int com_cynovio_idcard_close_image_description = 2131755058;
        public static int com_cynovio_idcard_confirm = 2131755059;
        public static int com_cynovio_idcard_driver_number = 2131755060;
        public static int com_cynovio_idcard_image = 2131755061;
        public static int com_cynovio_idcard_info = 2131755062;
        public static int com_cynovio_idcard_info_description = 2131755063;
        public static int com_cynovio_idcard_issue_date = 2131755064;
        public static int com_cynovio_idcard_issuer = 2131755065;
        public static int com_cynovio_idcard_license_condition = 2131755066;
        public static int com_cynovio_idcard_license_type = 2131755067;
        public static int com_cynovio_idcard_name = 2131755068;
        public static int com_cynovio_idcard_resident_number = 2131755069;
        public static int com_cynovio_idcard_scan_again = 2131755070;
        public static int com_cynovio_idcard_scan_card = 2131755071;
        public static int com_cynovio_idcard_scan_description = 2131755072;
        public static int com_cynovio_idcard_serial_number = 2131755073;

        private string() {
        }
    }

    public static final class styleable {
        public static int IdCardRecognitionCameraPreview_guideBackgroundColor;
        public static int IdCardRecognitionCameraPreview_guideView = 1;
        public static int[] IdCardRecognitionCameraPreview = new int[]{2130903573, 2130903574};

        private styleable() {
        }
    }
}
