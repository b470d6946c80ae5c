/*
 * Resolves, once at class load, where the mydoc directory and its root live, and exposes both
 * through two static getters. The static block first looks up a getMydocStorage method on the
 * platform Environment class by reflection. When that lookup fails, it uses /mydoc if that
 * directory exists, else a mydoc folder under external storage.
 */
package com.elnovex.osenv;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class Environment extends android.os.Environment {
	//app字体文件夹
	public static final String DIRECTORY_FONTS = "Appfiles/Fonts";  
	
	private static final String REAL_MY_DOC = "/mydoc";
	
	//在不支持mydoc的系统上返回的非真实的mydoc路径
	private static final String MY_DOC_TEMP = "/mnt/sdcard/mydoc";

	public static File MY_DOC = null;
	public static File MY_DOC_ROOT = null;

	static {
		try {
			//1. 先尝试获得真正的mydoc路径
			java.lang.reflect.Method class_func = android.os.Environment.class.getMethod("getMydocStorage");
			MY_DOC = (File) class_func.invoke(null);
            // The root is set to /mydoc whenever the reflective call succeeds, whatever directory
            // that call returned.
            MY_DOC_ROOT = new File(Environment.REAL_MY_DOC);
        } catch (java.lang.NoSuchMethodError howEver) {
        	MY_DOC_ROOT = new File(Environment.REAL_MY_DOC);
			if(MY_DOC_ROOT.exists()){
				MY_DOC = MY_DOC_ROOT;	
			}else{
				MY_DOC_ROOT = android.os.Environment.getExternalStorageDirectory();
				MY_DOC = new File(MY_DOC_ROOT.toString()+File.separator+"mydoc");	
			}
        } catch (java.lang.NoSuchMethodException howEver) {
        	//2. 如果不能获得真实路径，则采用旧版本规则：用外置sdcard下的mydoc目录
        	MY_DOC_ROOT = new File(Environment.REAL_MY_DOC);
			if(MY_DOC_ROOT.exists()){
				MY_DOC = MY_DOC_ROOT;	
			}else{
				MY_DOC_ROOT = android.os.Environment.getExternalStorageDirectory();
				MY_DOC = new File(MY_DOC_ROOT.toString()+File.separator+"mydoc");	
			}
        } catch (java.lang.IllegalArgumentException e) {
            // On these failures both fields stay null, because MY_DOC_ROOT is only assigned after
            // the invoke returns.
            e.printStackTrace(); 
        } catch (java.lang.IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
	}
	/**
	 * @return Return the mydoc directory.
	 */
	public static final File getMydoc() {
		return MY_DOC;
	}
	
	/**
	 * @return Return the root mydoc directory.
	 */
	public static final File getMydocRoot() {
		return MY_DOC_ROOT;
	}
	
	private Environment() {
	}
}
