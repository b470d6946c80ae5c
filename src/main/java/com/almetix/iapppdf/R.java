package com.almetix.iapppdf;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int colorAccent = 2131099759;
        public static final int colorPrimary = 2131099760;
        public static final int colorPrimaryDark = 2131099761;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_annot_text_dialog = 2131230823;
        public static final int bg_commbox = 2131230826;
        public static final int bg_edittext = 2131230828;
        public static final int btn_delete = 2131230852;
        public static final int btn_delete_normal = 2131230853;
        public static final int btn_delete_press = 2131230854;
        public static final int eben_border_bottom = 2131231047;
        public static final int eben_border_bottom_color = 2131231048;
        public static final int eben_border_null = 2131231049;
        public static final int eben_border_right = 2131231050;
        public static final int flag_sound = 2131231166;
        public static final int flag_text = 2131231167;
        public static final int icon_dropdown = 2131231291;
        public static final int img_circle = 2131231304;
        public static final int img_progressbar = 2131231305;
        public static final int almetix_bg_menu_sub = 2131231352;
        public static final int almetix_bg_toolbar = 2131231353;
        public static final int almetix_components_thumbnail_corner = 2131231354;
        public static final int almetix_components_thumbnail_left = 2131231355;
        public static final int almetix_components_thumbnail_top = 2131231356;
        public static final int textfield_activated_holo_light = 2131232278;
        public static final int textfield_default_holo_light = 2131232279;
        public static final int textfield_disabled_focused_holo_light = 2131232280;
        public static final int textfield_disabled_holo_light = 2131232281;
        public static final int textfield_focused_holo_light = 2131232282;
    }

    public static final class id {
        private id() {
        }

        public static final int action_del = 2131296306;
        public static final int action_ok = 2131296315;
        public static final int bottom = 2131296356;
        public static final int btn3 = 2131296374;
        public static final int btn_repair = 2131296388;
        public static final int btn_sure = 2131296393;
        public static final int btn_unrepair = 2131296394;
        public static final int cancel = 2131296408;
        public static final int handwrite_frame = 2131296716;
        public static final int handwrite_hsv = 2131296717;
        public static final int handwrite_magnifer = 2131296718;
        public static final int input = 2131296809;
        public static final int listview = 2131296974;
        public static final int message = 2131297140;
        public static final int ok = 2131297231;
        public static final int tip_content = 2131298047;
    }

    public static final class layout {
        private layout() {
        }

        public static final int combobox = 2131427454;
        public static final int duplex_annot_layout = 2131427502;
        public static final int error_file_layout = 2131427505;
        public static final int insert_progress = 2131427559;
        public static final int repair_file_layout = 2131427901;
        public static final int text_rect_options = 2131427934;
        public static final int tip_dialog_layout = 2131427935;
        public static final int verify = 2131427948;
    }

    public static final class menu {
        private menu() {
        }

        public static final int annotation_option = 2131492864;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 2131558410;
    }

    public static final class string {
        private string() {
        }

        public static final int CertificateType = 2131689472;
        public static final int ballpen = 2131689668;
        public static final int brushpen = 2131689695;
        public static final int cache_moving_progress = 2131689701;
        public static final int cache_moving_text = 2131689702;
        public static final int cancel = 2131689714;
        public static final int dialog_bad_file = 2131689961;
        public static final int dialog_open_document = 2131689963;
        public static final int dialog_repair_file = 2131689965;
        public static final int dialog_title = 2131689966;
        public static final int dialog_verify = 2131689968;
        public static final int dialog_wrong_password = 2131689969;
        public static final int enter = 2131689996;
        public static final int error_page_out_of_rande = 2131690000;
        public static final int finger_add = 2131690067;
        public static final int freeSignCertificate = 2131690077;
        public static final int hasSignCertificate = 2131690094;
        public static final int hint_nosigned = 2131690108;
        public static final int iAppPDFVerifyP7 = 2131690154;
        public static final int insertHandwrittenFailed = 2131690158;
        public static final int interchangeCertificate = 2131690161;
        public static final int keylength = 2131690163;
        public static final int move_note_propmt = 2131690275;
        public static final int msg_loading_book = 2131690284;
        public static final int msg_no_text_found = 2131690286;
        public static final int msg_password_required = 2131690287;
        public static final int msg_search_text_on_page = 2131690288;
        public static final int msg_wrong_password = 2131690289;
        public static final int note_add = 2131690324;
        public static final int ok = 2131690328;
        public static final int opds_loading_book = 2131690329;
        public static final int password_authentication = 2131690342;
        public static final int pencil = 2131690353;
        public static final int penwidth = 2131690354;
        public static final int pictureRegion = 2131690382;
        public static final int print = 2131690385;
        public static final int programError = 2131690391;
        public static final int read_only = 2131691040;
        public static final int repair = 2131691059;
        public static final int sealVerifyFailed = 2131691114;
        public static final int sealVerifySuccess = 2131691115;
        public static final int signatureCertificate = 2131691222;
        public static final int sound_add = 2131691246;
        public static final int text_page = 2131691481;
        public static final int tip_title = 2131691482;
        public static final int username_different_edit = 2131691573;
        public static final int waterpen = 2131691583;
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 2131755016;
        public static final int AppTheme = 2131755017;
        public static final int MyDialog = 2131755219;
    }

    public static final class xml {
        private xml() {
        }

        public static final int edit_text_bg = 2131886082;
    }
}
