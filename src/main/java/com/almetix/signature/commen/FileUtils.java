/*
 * Saves bitmaps as image files, trims blank borders off bitmaps and builds sign records from them,
 * with helpers for external-storage checks and time-based file names. cutImage and both
 * createNewSign overloads share one scan: a pixel counts as blank only when its int value is 0,
 * and each edge stops at the first column or row holding a non-zero pixel. Both createNewSign
 * overloads also store their result in the static signInfo, so the last sign built stays readable
 * there. savePdfWriteImage feeds a handwriting view's exported bitmap into saveImage, which never
 * overwrites an existing file.
 */
package com.almetix.signature.commen;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;
import com.almetix.iapppdf.ui.viewer.PDFHandWriteView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

	/**
	 * 签批时解析后的Sign
	 */
	public static SignInfo	signInfo;
	/**
	 * Read once, when the class is first loaded, from the external storage root.
	 */
	public static final String PATH_SDROOT = Environment.getExternalStorageDirectory().toString();
	
	/**
	 * 判断SD卡是否挂载
	 */
	public static boolean checkSDCard() { 
		// True only when the state is exactly MEDIA_MOUNTED; storage mounted read-only reports a
		// different state and gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
	} 

	/**
	 * 创建目录
	 */
	public static boolean mkDirs(String path){
		File dirs = new File(path);
		// File.mkdirs returns false when the directory already exists as well as on failure, so
		// false here does not always mean the path is missing; saveImage ignores this result and
		// relies on createNewFile instead.
		return dirs.mkdirs();
	}
	
	/**
	 * 保存图片到本地,但是一定要先判断sd卡是否挂载
	 * @param bitmap 生成图片的bitmap
	 * @param tagFile 目标文件
	 * @param format Bitmap.CompressFormat.JPEG or PNG
	 * @param size 图片大小，可为null
	 */
	public static boolean saveImage(Bitmap bitmap, String tagFile, CompressFormat format,Size size){

		// An existing target file is never overwritten: the method skips all writing and returns
		// false.
		File file = new File(tagFile);
		//目标文件不存在时才保存
		if(!file.exists()){
			try {
				if(file.getParent()!=null){
					mkDirs(file.getParent());
				}
				// createNewFile returns false if the file appeared in the meantime; the method
				// then falls through to return false.
				if(file.createNewFile()){
					//往文件中写资源文件
					FileOutputStream out = new FileOutputStream(file);
					// JPEG has no alpha channel, so for JPEG the bitmap is first drawn onto an
					// opaque white canvas before compressing; other formats compress the bitmap as
					// it is.
					if(format.equals(CompressFormat.JPEG)){
						Bitmap newBitmap = null;
						if(size != null){
							// With a target size, the canvas takes that size and the source
							// bitmap's config as it stands.
							newBitmap = Bitmap.createBitmap(size.width, size.height, bitmap.getConfig()); 
						}else{
							// Without a size, the canvas matches the bitmap, and ARGB_8888 is used
							// when the bitmap reports no config.
							newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
									bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig());		
						}		
					
						Canvas canvas = new Canvas(newBitmap);					
						canvas.drawColor(Color.WHITE); 
						if(size != null){
							// Centres the bitmap using integer division: a 200x100 bitmap in a
							// 400x300 size is drawn at (100, 100). A bitmap larger than the size
							// gets negative offsets and is clipped on each side where it
							// overflows.
							canvas.drawBitmap(bitmap, (size.width-bitmap.getWidth())/2,(size.height-bitmap.getHeight())/2, null);							
						}else{
							canvas.drawBitmap(bitmap, 0, 0, null);
						}				
						// Quality 100 is the highest setting that compress accepts.
						newBitmap.compress(format, 100, out);
					}
					else{
						bitmap.compress(format, 100, out);
					}
					
					out.close();
					return true;
				}
			} catch (Exception e) {
				// Any exception, including a failed write, is logged, and the method returns
				// false.
				Log.e("FileUtils","saveImage error:" + e.toString());
			}
		}
		return false;
	}
	/**
	 * 去掉图片四周空白
	 * 各边界取紧挨内容的最后一行/列空白
	 * 
	 * @param srcBitmap
	 * @return Bitmap
	 */
	public static  Bitmap cutImage(Bitmap srcBitmap){
		
		// The bounds start as the full image, with right and bottom at the last index. Each scan
		// below moves its bound inward only while it keeps finding fully blank columns or rows.
		int left=0;
		int top=0;
		int right=srcBitmap.getWidth()-1;
		int bottom=srcBitmap.getHeight()-1;
		int pixel;
		
		//左边
		for(int x=0;x<srcBitmap.getWidth();x++){
			pixel=0;
			for(int y=0;y<srcBitmap.getHeight();y++){
				if(srcBitmap.getPixel(x,y)!=0){
					pixel=srcBitmap.getPixel(x,y);
					break;
				}
			}
			if(pixel!=0){
				break;
			}
			// left ends at the last blank column before the content. If content first appears in
			// column 3, columns 0 to 2 are blank and left becomes 2, so one blank column is kept.
			// Content in column 0 leaves left at its initial 0.
			left=x;
		}
		
		//上边
		for(int y=0;y<srcBitmap.getHeight();y++){
			pixel=0;
			for(int x=0;x<srcBitmap.getWidth();x++){
				if(srcBitmap.getPixel(x,y)!=0){
					pixel=srcBitmap.getPixel(x,y);
					break;
				}
			}
			if(pixel!=0){
				break;
			}
			top=y;
		}
		
		//右边
		for(int x=srcBitmap.getWidth()-1;x>=0;x--){
			pixel=0;
			for(int y=0;y<srcBitmap.getHeight();y++){
				if(srcBitmap.getPixel(x,y)!=0){
					pixel=srcBitmap.getPixel(x,y);
					break;
				}
			}
			if(pixel!=0){
				break;
			}
			// Scanning from the right, right ends at the last blank column after the content. For
			// width 10 with content reaching column 6, columns 9, 8 and 7 are blank, so right
			// becomes 7.
			right=x;
		}
		
		//底边
		for(int y=srcBitmap.getHeight()-1;y>=0;y--){
			pixel=0;
			for(int x=0;x<srcBitmap.getWidth();x++){
				if(srcBitmap.getPixel(x,y)!=0){
					pixel=srcBitmap.getPixel(x,y);
					break;
				}
			}
			if(pixel!=0){
				break;
			}
			bottom=y;
		}
		// If no pixel is non-zero, left ends at width-1 and right at 0. The bounds then give no
		// positive size, so the whole image is kept. Content touching the right or bottom
		// edge leaves right or bottom at the last index, so that column or row is dropped.
		if(right<=left || bottom<=top){
			left=0;
			top=0;
			right=srcBitmap.getWidth();
			bottom=srcBitmap.getHeight();
		}
		// createBitmap takes a width and a height, so right and bottom act as exclusive ends. With
		// left 2 and right 7, the crop is 5 pixels wide and covers columns 2 to 6.
		return Bitmap.createBitmap(srcBitmap, left, top, right-left, bottom-top);	
	}
	
	/**
	 * 生成一个签章的信息 
	 * 
	 * @param bitmap
	 * @param xywh 边界 {上, 下, 左, 右}，为null时按图片内容计算
	 * @return Sign
	 */
	public static SignInfo createNewSign(Bitmap bitmap, float[] xywh){
		
		// These starting bounds mirror cutImage; the scan below runs only when xywh is null.
		int left=0;
		int top=0;
		int right=bitmap.getWidth()-1;
	    int bottom=bitmap.getHeight()-1;
		if (xywh == null) {
			int pixel;

			// 左边
			for (int x = 0; x < bitmap.getWidth(); x++) {
				pixel = 0;
				for (int y = 0; y < bitmap.getHeight(); y++) {
					if (bitmap.getPixel(x, y) != 0) {
						pixel = bitmap.getPixel(x, y);
						break;
					}
				}
				if (pixel != 0) {
					break;
				}
				left = x;
			}

			// 上边
			for (int y = 0; y < bitmap.getHeight(); y++) {
				pixel = 0;
				for (int x = 0; x < bitmap.getWidth(); x++) {
					if (bitmap.getPixel(x, y) != 0) {
						pixel = bitmap.getPixel(x, y);
						break;
					}
				}
				if (pixel != 0) {
					break;
				}
				top = y;
			}

			// 右边
			for (int x = bitmap.getWidth() - 1; x >= 0; x--) {
				pixel = 0;
				for (int y = 0; y < bitmap.getHeight(); y++) {
					if (bitmap.getPixel(x, y) != 0) {
						pixel = bitmap.getPixel(x, y);
						break;
					}
				}
				if (pixel != 0) {
					break;
				}
				right = x;
			}

			// 底边
			for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
				pixel = 0;
				for (int x = 0; x < bitmap.getWidth(); x++) {
					if (bitmap.getPixel(x, y) != 0) {
						pixel = bitmap.getPixel(x, y);
						break;
					}
				}
				if (pixel != 0) {
					break;
				}
				bottom = y;
			}
			// This is the same all-blank fallback as in cutImage, so a bitmap without content
			// becomes a whole-image sign.
			if (right <= left || bottom <= top) {
				left = 0;
				top = 0;
				right = bitmap.getWidth();
				bottom = bitmap.getHeight();
			}
		}else{
			// The array order is top, bottom, left, right. Each float is truncated toward zero by
			// the cast, so 10.9 becomes 10.
			top = (int)xywh[0];
			bottom = (int)xywh[1];
			left = (int)xywh[2];
			right = (int)xywh[3];
		}
		
		
		// Given bounds bypass the fallback check, so they must lie inside the bitmap, with right
		// greater than left and bottom greater than top. Otherwise createBitmap throws after
		// signInfo has been replaced, leaving a record that has its bounds set but no bitmap.
		signInfo = new SignInfo();
		signInfo.setX(left);
		signInfo.setY(top);
		signInfo.setWidth(right-left);
		signInfo.setHeight(bottom-top);
		Bitmap mBitmap = Bitmap.createBitmap(bitmap,left,top,right-left,bottom-top);
		signInfo.setBitmap(mBitmap);		
		return signInfo;
	}
	
	/**
	 * Produces the same record as createNewSign(bitmap, null), with the same blank scan and
	 * whole-image fallback.
	 */
	public static  SignInfo createNewSign(Bitmap bitmap){
		
		int left=0;
		int top=0;
		int right=bitmap.getWidth()-1;
		int bottom=bitmap.getHeight()-1;
		int pixel;
		
		// signInfo is replaced before the scan; a bitmap without content is kept whole, so it
		// always gets a bitmap.
		signInfo = new SignInfo();
		
		//左边
		for(int x=0;x<bitmap.getWidth();x++){
			pixel=0;
			for(int y=0;y<bitmap.getHeight();y++){
				if(bitmap.getPixel(x,y)!=0){
					pixel=bitmap.getPixel(x,y);
					break;
				}
			}
			if(pixel!=0){
				break;
			}
			left=x;
		}
		
		//上边
		for(int y=0;y<bitmap.getHeight();y++){
			pixel=0;
			for(int x=0;x<bitmap.getWidth();x++){
				if(bitmap.getPixel(x,y)!=0){
					pixel=bitmap.getPixel(x,y);
					break;
				}
			}
			if(pixel!=0){
				break;
			}
			top=y;
		}
		
		//右边
		for(int x=bitmap.getWidth()-1;x>=0;x--){
			pixel=0;
			for(int y=0;y<bitmap.getHeight();y++){
				if(bitmap.getPixel(x,y)!=0){
					pixel=bitmap.getPixel(x,y);
					break;
				}
			}
			if(pixel!=0){
				break;
			}
			right=x;
		}
		
		//底边
		for(int y=bitmap.getHeight()-1;y>=0;y--){
			pixel=0;
			for(int x=0;x<bitmap.getWidth();x++){
				if(bitmap.getPixel(x,y)!=0){
					pixel=bitmap.getPixel(x,y);
					break;
				}
			}
			if(pixel!=0){
				break;
			}
			bottom=y;
		}
		
		if(right<=left || bottom<=top){
			left=0;
			top=0;
			right=bitmap.getWidth();
			bottom=bitmap.getHeight();
		}
		
		signInfo.setX(left);
		signInfo.setY(top);
		signInfo.setWidth(right-left);
		signInfo.setHeight(bottom-top);
		Bitmap mBitmap = Bitmap.createBitmap(bitmap,left,top,right-left,bottom-top);		
		signInfo.setBitmap(mBitmap);		
		
		return signInfo;
	}
		
	/**
	 * 获取以当前时间命名的文件路径
	 * 
	 * @param dir 所在目录
	 * @param format
	 * @return
	 */
	public static String obtainFileName(String dir,CompressFormat format){
		
		// A fixed locale keeps the digits independent of the device default locale. The 14-digit
		// name changes only once per second, so two calls in the same second return the same path,
		// and a second saveImage to that path returns false.
		SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE);   
		String fileName;
		// PNG gets .png; JPEG and every other format get .jpg.
		if(format.equals(CompressFormat.JPEG))
			fileName = sDateFormat.format(new Date()).concat(".jpg");
		else if (format.equals(CompressFormat.PNG))
			fileName = sDateFormat.format(new Date()).concat(".png");
		else
			fileName = sDateFormat.format(new Date()).concat(".jpg");	
		
		// The platform separator is inserted between dir and the generated name.
		return dir + File.separator + fileName;
	}
	
	/**
	 * 保存手写批注
	 */
	public static boolean savePdfWriteImage(PDFHandWriteView pWriteView,String fileName) {
		// Exports the view area given by getAdjustiveCoordinatesRect(1.0f) and saves it as JPEG
		// with no target size. The image keeps its exported dimensions on a white background, and
		// an existing fileName makes this return false.
		Bitmap bitmap = pWriteView.exportToBitmapArea(pWriteView.getAdjustiveCoordinatesRect(1.0f));
		return saveImage(bitmap, fileName, CompressFormat.JPEG, null);
	}
	
	//保存批注图片的文件名
	public static String getPdfWriteImagePath(){
		// Nothing is inserted between signaturePath and userName, and no extension is added, so
		// signaturePath must already end with a separator for the path to fall inside that
		// directory.
		Long time = System.currentTimeMillis();
		String path = IAppPDFActivity.signaturePath
				+ IAppPDFActivity.userName + "_" + DateFormat.format("yyyyMMddkkmmss", time).toString();
		return path;
	}
}
