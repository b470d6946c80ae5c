package com.elnovex.epen;

public final class R {

    public static final class drawable {
        public static final int ebenap_penset_bg = 2131231063;
        public static final int ebenap_penset_brush = 2131231064;
        public static final int ebenap_penset_brush_off = 2131231065;
        public static final int ebenap_penset_btn_normal = 2131231066;
        public static final int ebenap_penset_btn_press = 2131231067;
        public static final int ebenap_penset_btn_src_a = 2131231068;
        public static final int ebenap_penset_btn_src_b = 2131231069;
        public static final int ebenap_penset_btn_style = 2131231070;
        public static final int ebenap_penset_color_normal = 2131231071;
        public static final int ebenap_penset_color_press = 2131231072;
        public static final int ebenap_penset_custom_color_bg = 2131231073;
        public static final int ebenap_penset_mark = 2131231074;
        public static final int ebenap_penset_mark_off = 2131231075;
        public static final int ebenap_penset_no_custom_color = 2131231076;
        public static final int ebenap_penset_oilpen = 2131231077;
        public static final int ebenap_penset_oilpen_off = 2131231078;
        public static final int ebenap_penset_pen = 2131231079;
        public static final int ebenap_penset_pen_off = 2131231080;
        public static final int ebenap_penset_pencil = 2131231081;
        public static final int ebenap_penset_pencil_off = 2131231082;
        public static final int ebenap_penset_rectext_left_bg = 2131231083;
        public static final int ebenap_penset_rectext_line_bg = 2131231084;
        public static final int ebenap_penset_rectext_mid_bg = 2131231085;
        public static final int ebenap_penset_rectext_right_bg = 2131231086;
        public static final int ebenap_penset_rectext_short_bg = 2131231087;
        public static final int ebenap_penset_seekbar_bg_panel = 2131231088;
        public static final int ebenap_penset_seekbar_style = 2131231089;
        public static final int ebenap_penset_show_bg = 2131231090;
        public static final int ebenap_penset_thumb = 2131231091;
        public static final int ebenap_penset_thume_normal = 2131231092;
        public static final int ebenap_penset_thume_press = 2131231093;
        public static final int ebenap_penset_verseekbar_thums = 2131231094;
        public static final int ic_sysbar_pen = 2131231274;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ebenap_penset_color_choose_item = 2131296580;
        public static final int ebenap_penset_color_choose_panel = 2131296581;
        public static final int ebenap_penset_font_show_image = 2131296582;
        public static final int ebenap_penset_penname_brush = 2131296583;
        public static final int ebenap_penset_penname_mark = 2131296584;
        public static final int ebenap_penset_penname_oilpen = 2131296585;
        public static final int ebenap_penset_penname_pen = 2131296586;
        public static final int ebenap_penset_penname_pencil = 2131296587;
        public static final int ebenap_penset_regulate_color_panel = 2131296588;
        public static final int ebenap_penset_seekbar_width = 2131296589;
        public static final int ebenap_penset_text_width = 2131296590;
        public static final int edit_text = 2131296598;

        private id() {
        }
    }

    public static final class layout {
        public static final int elnovex_penset = 2131427503;
        public static final int elnovex_penset_gridview_item = 2131427504;

        private layout() {
        }
    }

    public static final class string {
        public static final int ebenap_penset_string_penshow = 2131689986;
        public static final int ebenap_penset_string_pensize = 2131689987;

        private string() {
        }
    }

    private R() {
    }
}
