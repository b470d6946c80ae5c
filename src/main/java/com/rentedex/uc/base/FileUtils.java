/*
 * Builds per-type storage directories and file paths for the app's cached files, copies and
 * renames files, picks MIME types and formats sizes as text. Each getUC* file accessor joins a
 * name onto the directory from its matching getUC*Path method. All those path methods go through
 * getUcCacheDirByType, which uses external app storage when the card is mounted, falls back to the
 * internal cache, and creates the typed subdirectory on demand. Every method is static and no
 * state is shared between calls.
 */
package com.rentedex.uc.base;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.uc.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {
	/**
	 * 将语音缓存目录加上文件名组成新的文件路径, 并返回该路径
	 * 
	 * @param fileName
	 *            文件的名称
	 * @return	文件路径
	 */
	public static String getPath(Context context,String fileName) {
		// path stays null when anything below throws, for example with a null fileName, so callers
		// get null instead of an exception.
		String path = null;
		try {
			// Only the part after the last '/' is kept: "a/b/c.amr" becomes "c.amr" under the
			// uc_voice directory. With no '/', lastIndexOf gives -1, +1 makes 0, and the whole
			// name is used.
			path=	getUCVoice(context, fileName.substring(fileName.lastIndexOf("/")+1)).getAbsolutePath();
						
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * 构造文件路径
	 * 
	 * @param path
	 *            文件缓存目录
	 * @param fileName
	 *            文件的名称
	 * @return 绝对路径名字符串
	 */
	public static String createFile(File path, String fileName) {
		// Only joins directory and name; nothing is created on disk despite the method name.
		File file = new File(path, fileName);
		return file.getAbsolutePath();
	}
	public static File getUCFile(Context mContext, String mFileName) {
		// Each of these accessors resolves its directory through getUcCacheDirByType, so calling
		// one creates the subdirectory as a side effect, though not the file itself.
		return new File(getUCFilePath(mContext), mFileName);
	}

	public static File getUCImage(Context mContext, String mImgName) {
		return new File(getUCImagePath(mContext), mImgName);
	}

	public static File getUCHeadImage(Context mContext, String mImgName) {
		return new File(getUCHeadImagePath(mContext), mImgName);
	}

	public static File getUCThumbImage(Context mContext, String mImgName) {
		return new File(getUCThumbImagePath(mContext), mImgName);
	}

	public static File getUCVoice(Context mContext, String voiceName) {
		return new File(getUCVoicePath(mContext), voiceName);
	}
	  public static File getUCVideo(Context mContext,
		      String videoName) {
		    return new File(getUCVideoPath(mContext), videoName);
		  }

	public static File getUCFilePath(Context context) {
		// The subdirectory names are fixed strings; changing one moves where previously cached
		// files are looked up.
		return getUcCacheDirByType(context, "file");
	}

	public static File getUCImagePath(Context context) {
		return getUcCacheDirByType(context, "images");
	}

	public static File getUCHeadImagePath(Context context) {
		return getUcCacheDirByType(context, "headImages");
	}

	public static File getUCThumbImagePath(Context context) {
		return getUcCacheDirByType(context, "thumbImages");
	}

	public static File getUCVoicePath(Context context) {
		return getUcCacheDirByType(context, "uc_voice");
	}
	  public static File getUCVideoPath(Context context){
		  return getUcCacheDirByType(context, "uc_video");
	  }
	/**
	 * 根据文件类型返回缓存路径，优先使用SDCard
	 * 
	 * @param context
	 *            上下文
	 * @param cacheDirType
	 *            目录类型，如images等
	 * @return 缓存目录
	 */
	private static File getUcCacheDirByType(Context context, String cacheDirType) {
		File dir = null;
		// 先检查SDCard是否准备好
		if (checkSDCard()) {
			// getExternalFilesDir can return null even while the card reports mounted, hence the
			// fallback to the internal cache on the next line.
			dir = context.getExternalFilesDir("uc");
			if (dir == null) {
				dir = context.getCacheDir();
			}
		} else {
			// SDCard为不可用
			dir = context.getCacheDir();
		}
		// 最后，根据传入的目录类型建立相应的缓存目录
		dir = new File(dir, cacheDirType);
		// The directory is created by whichever lookup first finds it missing, so callers never
		// create it themselves; the log lines only record which branch ran.
		if (!dir.exists()) {
			// 确保目录存在
			dir.mkdirs();
			LogUtils.v("file", "目录不存在   创建目录    ");
		} else {
			LogUtils.v("file", "目录存在");
		}
		return dir;
	}

	/**
	 * 检查sd卡是否已挂载
	 * 
	 * @return 是否已挂载
	 */
	public static boolean checkSDCard() {
		// Only MEDIA_MOUNTED counts, so a card mounted read-only is treated as unavailable and the
		// internal cache is used.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/** 复制单个文件
	 * @param oldPath String 原文件路径 如：c:/fqf.txt
	 * @param newPath String 复制后路径 如：f:/fqf.txt
	 * @param cover 是否强制覆盖
	 * @return boolean
	 */
	public static boolean copyfile(String oldPath, String newPath, Boolean cover) {
	  File oldfile = new File(oldPath);
	  File newfile = new File(newPath);
	 
	// If the source is missing, is a directory or is unreadable, control falls through to the
	// final return false and the destination is never touched.
	if(oldfile.exists()){//文件存在时
	  if(oldfile.isFile()){//是文件时

		  if(oldfile.canRead()){//文件可读时
			  
			  // Missing destination directories are created first so FileOutputStream can open the
			  // file.
			  if (!newfile.getParentFile().exists()) {//如果文件所在的目录不存在
				    newfile.getParentFile().mkdirs();//创建目录
				}

			  
			  // An existing destination is deleted beforehand only when cover is true.
			  if(newfile.exists()&&cover)
				  newfile.delete();	

			  FileInputStream fileInput = null;
			  FileOutputStream fileOutput = null;
			  boolean r=false;
			  
			  try {
				  int byteread = 0; // 读取的字节数
				  fileInput = new FileInputStream(oldfile);
				  fileOutput = new FileOutputStream(newfile);
				  byte[] buffer = new byte[1024];
				  // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
				  // loop.
				  while ((byteread = fileInput.read(buffer)) > 0) {
					  fileOutput.write(buffer, 0, byteread);
				  }
				  // r becomes true only after the whole loop finishes; any exception in opening,
				  // reading or writing leaves it false.
				  r=true;
			  }catch(Exception ex) {
				  LogUtils.e("readfile",ex.getMessage());
			  }finally{
				  // The streams are closed in separate try blocks so a failure closing the input
				  // still lets the output be closed.
				  if(fileInput!=null){
					try {
					      fileInput.close();
					} catch (IOException e) {
					   e.printStackTrace();
					}
				  }
				  
				  if(fileOutput != null){
					  try {
						   fileOutput.close();
					  } catch (IOException e) {
						   e.printStackTrace();
					}
				  }//end if
				  
			  }//end try
			  return r;
		  }//end if canRead		  
	  }//end if isFile

	}//end if exists			
	return false;
	}//end function
	
	
	/**
	 * 获取文件类型
	 *
	 * @param path String
	 * @return String
	 */
	public static String getMimeType(String path) {
		String extension;
		extension = FileUtil.getFormatFilePath(path);
		String mimeType = null;
		// A null extension skips the lookup and goes straight to the generic fallback below.
		if (extension != null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			mimeType = mime.getMimeTypeFromExtension(extension);
		}
		return (mimeType == null ? "application/octet-stream" : mimeType);
	}
	
	
	/**
	 * 获取文件大小
	 * @param fileS 以KB为单位的大小
	 * @return
	 */
	public static String getFileSizebyk(double fileS){/// double
			 // "#.00" always gives two decimals and drops a leading zero: 0.5 formats as ".50".
			 // Example: fileS = 1536 KB is at least 1024 and below MB, so 1536/1024 = 1.5 gives
			 // "1.50MB".
			 DecimalFormat df = new DecimalFormat("#.00");
			 double KB= 1024.0;
			 double MB =KB*KB;
			 double GB =MB*KB;
			 String fileSizeStr;
			 if(fileS<KB)
			 fileSizeStr=df.format(fileS)+"KB";
			 else if(fileS<MB)
			 fileSizeStr=df.format(fileS/KB)+"MB";
			 else if(fileS<GB)
			 fileSizeStr=df.format(fileS/MB)+"GB";
			 else
			 fileSizeStr=df.format(fileS/GB)+"TB";
			 return fileSizeStr;
		
		}
	
	
	/** 
     * * 转换文件大小 * * @param fileS 
     * * @return 
     */
	public static String FormetFileSize(int fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		// Anything under 1024 bytes, including 0, shows as "1K"; 1536 gives "1.50K" and 2,097,152
		// gives "2.00M". Since the parameter is an int, the "G" branch covers only 1,073,741,824
		// up to Integer.MAX_VALUE.
		if (fileS < 1024) {
			fileSizeString = "1K";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}
	  

	/**
	 * 文件改名
	 * @param oldname
	 * @param newname
	 * @return
	 */
	
	public static boolean fileRename(String oldname,String newname){
		File oldfile=new File(oldname);
		File newfile=new File(newname);
	
		// renameTo reports failure by returning false rather than throwing.
		return oldfile.renameTo(newfile);
		
		
	}
	/**
	 * 获取文件大小  
	 * @param fileK 文件字节数
	 * 单位K
	 * @return
	 */
	public static String getFileSizek(long fileK) {
		DecimalFormat df = new DecimalFormat("#.00");
		String filek = "";
		// Values up to and including 1024 give "1"; 2048 gives "2.00". No unit suffix is appended,
		// unlike the other size formatters.
		if (fileK <= 1024) {
			filek = "1";
		} else { 
			filek = df.format((double) fileK / 1024) ;
		} 
		return filek;
	}
	  
}
