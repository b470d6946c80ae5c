package com.elnovex.inkapi;

public final class R {
    private R() {
        
    }
    
    public final static class color {
        public static final int select_color = 2131100017;

        private color() {}
    }
    
    public final static class dimen {
        public static final int select_width = 2131165486;
        
        public static final int linespace = 2131165370;
        
        public static final int copy_paste_font_size = 2131165295;

        private dimen() {}
    }

    public final static class drawable {
        /**
         * Copy paste resource.
         */
        public static final int eben_paste = 2131231058;
        public static final int eben_paste_normal = 2131231059;
        public static final int eben_paste_press = 2131231060;
        public static final int eben_enter = 2131231057;
        public static final int eben_text_box_bg = 2131231062;
        
        public static final int btn_center_normal = 2131230849;
        public static final int btn_center_press = 2131230850;
        public static final int btn_center_selector = 2131230851;
        
        public static final int btn_left_normal = 2131230855;
        public static final int btn_left_press = 2131230856;
        public static final int btn_left_selector = 2131230857;
        
        public static final int btn_only_normal = 2131230859;
        public static final int btn_only_press = 2131230860;
        public static final int btn_only_selector = 2131230861;
        
        public static final int btn_right_normal = 2131230864;
        public static final int btn_right_press = 2131230865;
        public static final int btn_right_selector = 2131230866;
        
        public static final int eben_candidate_button_left_normal = 2131231051;
        public static final int eben_candidate_button_left_press = 2131231052;
        public static final int eben_candidate_button_middle_normal = 2131231053;
        public static final int eben_candidate_button_middle_press = 2131231054;
        public static final int eben_candidate_button_right_normal = 2131231055;
        public static final int eben_candidate_button_right_press = 2131231056;
        
        /**
         * Selection resource define.
         */
        public static final int select_text_start = 2131232012;
        public static final int select_text_end = 2131232011;
        public static final int selection_item_northwest_down = 2131232022;
        public static final int selection_item_northwest_up = 2131232023;
        public static final int selection_item_northeast_down = 2131232020;
        public static final int selection_item_northeast_up = 2131232021;
        public static final int selection_item_southwest_down = 2131232026;
        public static final int selection_item_southwest_up = 2131232027;
        public static final int selection_item_southeast_down = 2131232024;
        public static final int selection_item_southeast_up = 2131232025;
        
        /** Common **/
        public static final int ebenap_penset_show_bg = 2131231090;
        
        public static final int ebenap_penset_no_custom_color = 2131231076; 
        
        public static final int ebenap_penset_custom_color_bg = 2131231073;
        
        /**
         * Color btn bg res
         */
        public static final int ebenap_penset_color_normal = 2131231071;
        public static final int ebenap_penset_color_press = 2131231072;
            
        /**
         * SeekBar Res
         */
        public static final int ebenap_penset_thumb = 2131231091;
        
        /**
         * Pen Menu Style Res
         */
        public static final int ebenap_penset_btn_src_a = 2131231068;
        public static final int ebenap_penset_btn_src_b = 2131231069;
        public static final int ebenap_penset_btn_normal = 2131231066;
        public static final int ebenap_penset_btn_press = 2131231067;
        public static final int ebenap_penset_btn_style = 2131231070;
        public static final int ebenap_penset_bg = 2131231063;
        public static final int ebenap_penset_oilpen = 2131231077;
        public static final int ebenap_penset_oilpen_off = 2131231078;
        public static final int ebenap_penset_brush = 2131231064;
        public static final int ebenap_penset_brush_off = 2131231065;
        public static final int ebenap_penset_pencil = 2131231081;
        public static final int ebenap_penset_pencil_off = 2131231082;
        public static final int ebenap_penset_pen = 2131231079;
        public static final int ebenap_penset_pen_off = 2131231080;
        public static final int ebenap_penset_mark = 2131231074;
        public static final int ebenap_penset_mark_off = 2131231075;
        
        public static final int ebenap_penset_seekbar_bg_panel = 2131231088;
        public static final int ebenap_penset_seekbar_style = 2131231089;
        public static final int ebenap_penset_verseekbar_thums = 2131231094;
        
        /**
         * Text btn bg res
         */
        public static final int ebenap_penset_thume_normal = 2131231092;
        public static final int ebenap_penset_thume_press = 2131231093;
        
        public static final int ebenap_penset_rectext_left_bg = 2131231083;
        public static final int ebenap_penset_rectext_mid_bg = 2131231085;
        public static final int ebenap_penset_rectext_right_bg = 2131231086;
        public static final int ebenap_penset_rectext_line_bg = 2131231084;
        public static final int ebenap_penset_rectext_short_bg = 2131231087;
    
        /**
         * show pen item icon
         */
        public static final int ic_sysbar_pen = 2131231274;

        private drawable() {}
    }
    
    public final static class layout {
        public static final int elnovex_penset = 2131427503;
        public static final int elnovex_penset_gridview_item = 2131427504;

        private layout() {}
    }
    
    public final static class id {
        /**Common**/
        public static final int ebenap_penset_color_choose_item = 2131296580;
        
        /**Add**/
        public static final int ebenap_penset_color_choose_panel = 2131296581;
        public static final int ebenap_penset_regulate_color_panel = 2131296588;
        public static final int ebenap_penset_seekbar_width = 2131296589;
        public static final int ebenap_penset_text_width = 2131296590;
        
        /**Copy**/
        public static final int ebenap_penset_font_show_image = 2131296582;
        
        /**Edit**/
        public static final int edit_text = 2131296598;
        
        /**Style**/
        public static final int ebenap_penset_penname_oilpen = 2131296585;
        public static final int ebenap_penset_penname_brush = 2131296583;
        public static final int ebenap_penset_penname_pen = 2131296586;
        public static final int ebenap_penset_penname_mark = 2131296584;
        public static final int ebenap_penset_penname_pencil = 2131296587;

        private id() {}
    }
    
    public static final class string {
        public static final int ebenap_penset_string_penshow = 2131689986;
        public static final int ebenap_penset_string_pensize = 2131689987;

        private string() {}
    }
}
