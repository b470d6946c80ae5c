package com.elnovex.eink;

/** 作为资源id的访问类 */
public final class R {
	private R() {
	}

	public static final class color {
		private color() {
		}
		public static final int select_color = 0x7f060171;
	}

	public static final class dimen {
		private dimen() {
		}
		public static final int copy_paste_font_size = 0x7f07006f;
		public static final int linespace = 0x7f0700ba;
		public static final int select_width = 0x7f07012e;
	}

	public static final class drawable {
		private drawable() {
		}
		public static final int btn_center_normal = 0x7f080081;
		public static final int btn_center_press = 0x7f080082;
		public static final int btn_center_selector = 0x7f080083;
		public static final int btn_left_normal = 0x7f080087;
		public static final int btn_left_press = 0x7f080088;
		public static final int btn_left_selector = 0x7f080089;
		public static final int btn_only_normal = 0x7f08008b;
		public static final int btn_only_press = 0x7f08008c;
		public static final int btn_only_selector = 0x7f08008d;
		public static final int btn_right_normal = 0x7f080090;
		public static final int btn_right_press = 0x7f080091;
		public static final int btn_right_selector = 0x7f080092;
		public static final int eben_candidate_button_left_normal = 0x7f08014b;
		public static final int eben_candidate_button_left_press = 0x7f08014c;
		public static final int eben_candidate_button_middle_normal = 0x7f08014d;
		public static final int eben_candidate_button_middle_press = 0x7f08014e;
		public static final int eben_candidate_button_right_normal = 0x7f08014f;
		public static final int eben_candidate_button_right_press = 0x7f080150;
		public static final int eben_enter = 0x7f080151;
		public static final int eben_paste = 0x7f080152;
		public static final int eben_paste_normal = 0x7f080153;
		public static final int eben_paste_press = 0x7f080154;
		public static final int eben_text_box_bg = 0x7f080156;
		public static final int ebenap_penset_bg = 0x7f080157;
		public static final int ebenap_penset_brush = 0x7f080158;
		public static final int ebenap_penset_brush_off = 0x7f080159;
		public static final int ebenap_penset_btn_normal = 0x7f08015a;
		public static final int ebenap_penset_btn_press = 0x7f08015b;
		public static final int ebenap_penset_btn_src_a = 0x7f08015c;
		public static final int ebenap_penset_btn_src_b = 0x7f08015d;
		public static final int ebenap_penset_btn_style = 0x7f08015e;
		public static final int ebenap_penset_color_normal = 0x7f08015f;
		public static final int ebenap_penset_color_press = 0x7f080160;
		public static final int ebenap_penset_custom_color_bg = 0x7f080161;
		public static final int ebenap_penset_mark = 0x7f080162;
		public static final int ebenap_penset_mark_off = 0x7f080163;
		public static final int ebenap_penset_no_custom_color = 0x7f080164;
		public static final int ebenap_penset_oilpen = 0x7f080165;
		public static final int ebenap_penset_oilpen_off = 0x7f080166;
		public static final int ebenap_penset_pen = 0x7f080167;
		public static final int ebenap_penset_pen_off = 0x7f080168;
		public static final int ebenap_penset_pencil = 0x7f080169;
		public static final int ebenap_penset_pencil_off = 0x7f08016a;
		public static final int ebenap_penset_rectext_left_bg = 0x7f08016b;
		public static final int ebenap_penset_rectext_line_bg = 0x7f08016c;
		public static final int ebenap_penset_rectext_mid_bg = 0x7f08016d;
		public static final int ebenap_penset_rectext_right_bg = 0x7f08016e;
		public static final int ebenap_penset_rectext_short_bg = 0x7f08016f;
		public static final int ebenap_penset_seekbar_bg_panel = 0x7f080170;
		public static final int ebenap_penset_seekbar_style = 0x7f080171;
		public static final int ebenap_penset_show_bg = 0x7f080172;
		public static final int ebenap_penset_thumb = 0x7f080173;
		public static final int ebenap_penset_thume_normal = 0x7f080174;
		public static final int ebenap_penset_thume_press = 0x7f080175;
		public static final int ebenap_penset_verseekbar_thums = 0x7f080176;
		public static final int ic_sysbar_pen = 0x7f08022a;
		public static final int select_text_end = 0x7f08050b;
		public static final int select_text_start = 0x7f08050c;
		public static final int selection_item_northeast_down = 0x7f080514;
		public static final int selection_item_northeast_up = 0x7f080515;
		public static final int selection_item_northwest_down = 0x7f080516;
		public static final int selection_item_northwest_up = 0x7f080517;
		public static final int selection_item_southeast_down = 0x7f080518;
		public static final int selection_item_southeast_up = 0x7f080519;
		public static final int selection_item_southwest_down = 0x7f08051a;
		public static final int selection_item_southwest_up = 0x7f08051b;
	}

	public static final class id {
		private id() {
		}
		public static final int ebenap_penset_color_choose_item = 0x7f090144;
		public static final int ebenap_penset_color_choose_panel = 0x7f090145;
		public static final int ebenap_penset_font_show_image = 0x7f090146;
		public static final int ebenap_penset_penname_brush = 0x7f090147;
		public static final int ebenap_penset_penname_mark = 0x7f090148;
		public static final int ebenap_penset_penname_oilpen = 0x7f090149;
		public static final int ebenap_penset_penname_pen = 0x7f09014a;
		public static final int ebenap_penset_penname_pencil = 0x7f09014b;
		public static final int ebenap_penset_regulate_color_panel = 0x7f09014c;
		public static final int ebenap_penset_seekbar_width = 0x7f09014d;
		public static final int ebenap_penset_text_width = 0x7f09014e;
		public static final int edit_text = 0x7f090156;
	}

	public static final class layout {
		private layout() {
		}
		public static final int elnovex_penset = 0x7f0b00af;
		public static final int elnovex_penset_gridview_item = 0x7f0b00b0;
	}

	public static final class string {
		private string() {
		}
		public static final int ebenap_penset_string_penshow = 0x7f0f0202;
		public static final int ebenap_penset_string_pensize = 0x7f0f0203;
	}

}
