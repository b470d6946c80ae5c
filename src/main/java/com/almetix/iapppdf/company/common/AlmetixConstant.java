/*
 * Holds shared constants as interface fields, which are implicitly public static final, so an
 * implementing class such as CommonMethodAndStringUtil can use them unqualified. The values fall
 * into five groups: signature type codes, handler message codes, broadcast action strings,
 * annotation flag bits and annotation subtype names.
 */
package com.almetix.iapppdf.company.common;

import android.os.Environment;

public interface AlmetixConstant {

	/**
	 * This path is evaluated once, when the interface is first initialized, from the external
	 * storage root at that moment.
	 */
	public String FILEDIR_PATH = Environment.getExternalStorageDirectory().getPath().toString()+"/kgpdffiles";
	
	/*类型码值相当于常量*/
	/** 普通文件*/
	public final int SIGNATURE_NOT=0; 	
	/** 客户端转换*/
	public final int SIGNATURE_CLIENT=1; 	
	/** 服务器转换*/
	public final int SIGNATURE_SERVERCONVERT=2; 
	/** 位置*/
	public final int SIGNATURE_LOCATION_MODE_FIELD=0; 
	/** 标记*/
	public final int SIGNATURE_LOCATION_MODE_TEXT=1; 
	
	/**
	 * The VERTORDATA result codes lie in the 2000 and 2100 ranges, well apart from the MSG codes
	 * below, which lie between 29 and 48.
	 */
	public final int  VERTORDATA_CUT_FINISHED = 2001;
	//验证失败，不是同一用户添加的签名
	public final int  VERTORDATA_DIFFERENTUSER = 2004;
	
	public final int  VERTORDATA_INSERT_FINISHED = 2101;
	
	public final int  VERTORDATA_INSERT_ERROR = 2102;
	
	/**
	 * The default handwriting view keeps a 4:3 shape, since 700 / 525 = 4 / 3.
	 */
	public final int  HANDWRITE_VIEW_WIDTH = 700;
	
	public final int  HANDWRITE_VIEW_HEIGHT = 525;
	
	//此处为声音批注的扬声器图标样式
	public final int SOUND_ANNOT_STYLE_STANDARD = 0;
	
	public final int SOUND_ANNOT_STYLE_WECHAT = 1;

	/****************** show dialog message start *****************/
	public final int MSG_LOAD_ANNOT_LIST = 29;
	
	public final int MSG_OPEN_SIGNATURE_PDF = 43;
	
	public final int MSG_REFRESH_SIGNATURE_PDF = 44;
	
	public final int MSG_SAVE_SIGN_AND_DISMISS_DIALOG = 45;
	
	public final int MSG_CANNOT_SAVE_AS_ONLYREAD = 47;
	
	public final int MSG_WHAT_GETTHUNMAILCOMPLETE = 48;

	/**
	 * Value 46 is out of numeric order here; the MSG values in this block are all distinct, so a
	 * handler can tell each one apart by value alone.
	 */
	public final int MSG_DISMISS_DIALOG = 46;
	
	public final int MSG_CERTDATA_RECEIVE_COMPLETE = 40;
	
	public final int MSG_SIGNDATA_RECEIVE_COMPLETE = 41;
	
	/**
	 * A receiver must register exactly the same action string for the broadcast intent to match.
	 */
	public final String BROADCAST_SAVE="com.almetix.iapppdf.broadcast.savepdf";
	
	public final String BROADCAST_SAVESIGNFINISH="com.almetix.iapppdf.broadcast.savesignfinish";
	
	public final String BROADCAST_SAVEAS="com.almetix.iapppdf.broadcast.saveaspdf";

	//批注列表数据的键
	public final String KEY_LOAD_ANNOT_LIST = "annot_list"; 
	
	/**
	 * Each SP_ANNOT_FLAG value is a single bit from 0x0001 up to 0x0400, so flags combine with |
	 * and are tested with &; for example, PRINT | LOCKED is 0x0108.
	 */
	public static final int SP_ANNOT_FLAG_UNKNOWN = 0x0001;

	public static final int SP_ANNOT_FLAG_INVISIBLE = 0x0002;

	public static final int SP_ANNOT_FLAG_HIDDEN = 0x0004;

	public static final int SP_ANNOT_FLAG_PRINT = 0x0008;

	public static final int SP_ANNOT_FLAG_NO_ZOOM = 0x0010;

	public static final int SP_ANNOT_FLAG_NO_ROTATE = 0x0020;

	public static final int SP_ANNOT_FLAG_NO_VIEW = 0x0040;

	public static final int SP_ANNOT_FLAG_READ_ONLY = 0x0080;

	public static final int SP_ANNOT_FLAG_LOCKED = 0x0100;

	public static final int SP_ANNOT_FLAG_TOGGLE_NO_VIEW = 0x0200;

	public static final int SP_ANNOT_FLAG_LOCKED_CONTENTS = 0x0400;

	/****************** show dialog message end *****************/

	// 批注类型
	public static final String ANNOT_SUBTYPE_LINE = "Line";
	/** 签名批注 */
	public static final String ANNOT_SUBTYPE_SIGN = "Sign";
	/** 文本批注 */
	public static final String ANNOT_SUBTYPE_TEXT = "Text";
	/** 矩形批注 */
	public static final String ANNOT_SUBTYPE_RECT = "Square";
	/** 章(印章批注*/
	public static final String ANNOT_SUBTYPE_STAMP = "Stamp";
	
	public static final String ANNOT_SUBTYPE_POSTIL = "Postil";
	/** 录音(声音批注)*/
	public static final String ANNOT_SUBTYPE_SOUND = "Sound";
	/** 添加印章*/
	public static final String ANNOT_SUBTYPE_ADDSEAL = "GoldGrid:AddSeal";
						
	public static final String ANNOT_SUBTYPE_CONVERT2SIGNATURE = "Convert2Signature";

	
}
