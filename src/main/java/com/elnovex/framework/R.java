package com.elnovex.framework;

public final class R {
    private R() {
        
    }
    
    public final static class drawable {
        /** Common **/
        public static final int ebenap_penset_show_bg = com.elnovex.inkapi.R.drawable.ebenap_penset_show_bg;
        
        public static final int ebenap_penset_no_custom_color = com.elnovex.inkapi.R.drawable.ebenap_penset_no_custom_color; 
        
        public static final int ebenap_penset_custom_color_bg = com.elnovex.inkapi.R.drawable.ebenap_penset_custom_color_bg;
        
        /**
         * Color btn bg res
         */
        public static final int ebenap_penset_color_normal = com.elnovex.inkapi.R.drawable.ebenap_penset_color_normal;
        public static final int ebenap_penset_color_press = com.elnovex.inkapi.R.drawable.ebenap_penset_color_press;
            
        /**
         * SeekBar Res
         */
        public static final int ebenap_penset_thumb = com.elnovex.inkapi.R.drawable.ebenap_penset_thumb;
        
        /**
         * Pen Menu Style Res
         */
        public static final int ebenap_penset_btn_src_a = com.elnovex.inkapi.R.drawable.ebenap_penset_btn_src_a;
        public static final int ebenap_penset_btn_src_b = com.elnovex.inkapi.R.drawable.ebenap_penset_btn_src_b;
        public static final int ebenap_penset_btn_normal = com.elnovex.inkapi.R.drawable.ebenap_penset_btn_normal;
        public static final int ebenap_penset_btn_press = com.elnovex.inkapi.R.drawable.ebenap_penset_btn_press;
        public static final int ebenap_penset_btn_style = com.elnovex.inkapi.R.drawable.ebenap_penset_btn_style;
        public static final int ebenap_penset_bg = com.elnovex.inkapi.R.drawable.ebenap_penset_bg;
        public static final int ebenap_penset_oilpen = com.elnovex.inkapi.R.drawable.ebenap_penset_oilpen;
        public static final int ebenap_penset_oilpen_off = com.elnovex.inkapi.R.drawable.ebenap_penset_oilpen_off;
        public static final int ebenap_penset_brush = com.elnovex.inkapi.R.drawable.ebenap_penset_brush;
        public static final int ebenap_penset_brush_off = com.elnovex.inkapi.R.drawable.ebenap_penset_brush_off;
        public static final int ebenap_penset_pencil = com.elnovex.inkapi.R.drawable.ebenap_penset_pencil;
        public static final int ebenap_penset_pencil_off = com.elnovex.inkapi.R.drawable.ebenap_penset_pencil_off;
        public static final int ebenap_penset_pen = com.elnovex.inkapi.R.drawable.ebenap_penset_pen;
        public static final int ebenap_penset_pen_off = com.elnovex.inkapi.R.drawable.ebenap_penset_pen_off;
        public static final int ebenap_penset_mark = com.elnovex.inkapi.R.drawable.ebenap_penset_mark;
        public static final int ebenap_penset_mark_off = com.elnovex.inkapi.R.drawable.ebenap_penset_mark_off;
        
        public static final int ebenap_penset_seekbar_bg_panel = com.elnovex.inkapi.R.drawable.ebenap_penset_seekbar_bg_panel;
        public static final int ebenap_penset_seekbar_style = com.elnovex.inkapi.R.drawable.ebenap_penset_seekbar_style;
        public static final int ebenap_penset_verseekbar_thums = com.elnovex.inkapi.R.drawable.ebenap_penset_verseekbar_thums;
        
        /**
         * Text btn bg res
         */
        public static final int ebenap_penset_thume_normal = com.elnovex.inkapi.R.drawable.ebenap_penset_thume_normal;
        public static final int ebenap_penset_thume_press = com.elnovex.inkapi.R.drawable.ebenap_penset_thume_press;
        
        public static final int ebenap_penset_rectext_left_bg = com.elnovex.inkapi.R.drawable.ebenap_penset_rectext_left_bg;
        public static final int ebenap_penset_rectext_mid_bg = com.elnovex.inkapi.R.drawable.ebenap_penset_rectext_mid_bg;
        public static final int ebenap_penset_rectext_right_bg = com.elnovex.inkapi.R.drawable.ebenap_penset_rectext_right_bg;
        public static final int ebenap_penset_rectext_line_bg = com.elnovex.inkapi.R.drawable.ebenap_penset_rectext_line_bg;
        public static final int ebenap_penset_rectext_short_bg = com.elnovex.inkapi.R.drawable.ebenap_penset_rectext_short_bg;
    
        /**
         * show pen item icon
         */
        public static final int ic_sysbar_pen = com.elnovex.inkapi.R.drawable.ic_sysbar_pen;

        private drawable() {}
    }
    
    public final static class layout {
        public static final int elnovex_penset = com.elnovex.inkapi.R.layout.elnovex_penset;
        public static final int elnovex_penset_gridview_item = com.elnovex.inkapi.R.layout.elnovex_penset_gridview_item;

        private layout() {}
    }
    
    public final static class id {
        /**Common**/
        public static final int ebenap_penset_color_choose_item = com.elnovex.inkapi.R.id.ebenap_penset_color_choose_item;
        
        /**Add**/
        public static final int ebenap_penset_color_choose_panel = com.elnovex.inkapi.R.id.ebenap_penset_color_choose_panel;
        public static final int ebenap_penset_regulate_color_panel = com.elnovex.inkapi.R.id.ebenap_penset_regulate_color_panel;
        public static final int ebenap_penset_seekbar_width = com.elnovex.inkapi.R.id.ebenap_penset_seekbar_width;
        public static final int ebenap_penset_text_width = com.elnovex.inkapi.R.id.ebenap_penset_text_width;
        
        /**Copy**/
        public static final int ebenap_penset_font_show_image = com.elnovex.inkapi.R.id.ebenap_penset_font_show_image;
        
        /**Edit**/
        public static final int edit_text = com.elnovex.inkapi.R.id.edit_text;
        
        /**Style**/
        public static final int ebenap_penset_penname_oilpen = com.elnovex.inkapi.R.id.ebenap_penset_penname_oilpen;
        public static final int ebenap_penset_penname_brush = com.elnovex.inkapi.R.id.ebenap_penset_penname_brush;
        public static final int ebenap_penset_penname_pen = com.elnovex.inkapi.R.id.ebenap_penset_penname_pen;
        public static final int ebenap_penset_penname_mark = com.elnovex.inkapi.R.id.ebenap_penset_penname_mark;
        public static final int ebenap_penset_penname_pencil = com.elnovex.inkapi.R.id.ebenap_penset_penname_pencil;

        private id() {}
    }
    
    public static final class string {
        public static final int ebenap_penset_string_penshow = com.elnovex.inkapi.R.string.ebenap_penset_string_penshow;
        public static final int ebenap_penset_string_pensize = com.elnovex.inkapi.R.string.ebenap_penset_string_pensize;

        private string() {}
    }
}
