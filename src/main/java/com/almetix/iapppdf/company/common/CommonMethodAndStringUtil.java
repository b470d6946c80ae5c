/*
 * Converts date strings between a PDF date layout and "yyyy-MM-dd HH:mm:ss", patches bytes inside
 * a file, and produces MD5 hex digests, alongside port numbers, frame type codes and broadcast
 * actions for annotation syncing. formatDateTime and formatDateTimeToPDF convert in opposite
 * directions, and GMT2LocalTime shifts the readable form from GMT to the device zone. replace
 * reads the whole file into memory, overwrites a run of bytes, and writes the result back through
 * writeBytesToFile via a temporary file.
 */
package com.almetix.iapppdf.company.common;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 提供时间格式转换以及PDF批注同步用的端口信息
 */
public class CommonMethodAndStringUtil implements AlmetixConstant {

	/******** 广播数据帧端口 ******/
	/**更新用户批注信息*/
	public static final int UPDATE_PORT = 1111;
	/**同步当前页信息*/
	public static final int SYNC_PORT = 1112;
	
	/******** 广播数据帧端口的数据帧类型 ******/

	/** 全屏签字 */
	public static final int FULLSIGNER_NUM = 0x0001;
	
	/** 签字批注 */
	public static final int SIGNER_NUM = 0x0002;
	
	/** 删除某条签字批注 */
	public static final int DELETE_SIGNER_NUM = 0X0003;
	
	/** 拍照，通知服务开启camera*/
	public static final int CAMERA_NUM = 0X0004;
	
	/** 删除照片*/
	public static final int DELETEPHOTO_NUM = 0x0005;
	
	/** 同步数据帧类型 */
	public static final int SYNC_NUM = 0X0006;

	/** 添加批注 */
	public static final int NOTE_NUM = 0X0007;
	
	/** 删除批注 */
	public static final int NOTE_DEL_NUM = 0X0008;
	
	/** 批注列表 */
	public static final int NOTE_LIST = 0X0009;
	
	/** 书签列表 */
	public static final int BOOKMARK_LIST = 0X000A;
	
	/** 删除签字 */
	public static final int DELETE_SIGNATURE_NUM = 0X000B;
	
	/** 保存当前文档 */
	public static final int SAVE_DOCUMENT = 0X000C;
	
	/**文本批注列表*/
	public static final int TEXT_LIST = 0X000D;
	
	/**文件关闭*/
	public static final int FILE_CLOSE = 0X000E;
	
	/**添加录音*/
	public static final int ANNOT_SOUND = 0X0011;
	
	/**删除录音*/
	public static final int ANNOT_SOUND_DEL = 0X0012;
	
	/**添加签章批注*/
	public static final int SIGNATURE_ADD = 0X000F;
	
	/**删除签章批注*/
	public static final int SIGNATURE_DEL = 0X0010;
	/**数字批注管理*/
	public static final int ANNOT_MANAGEMENT =0X0013;
	
	/** 点广播Action */
	public static final String UPDATEPAGEACTION = "action_com.almetix.iAppPDF.updatePage";
	
	/** 多页广播Action */
	public static final String SYNCPAGEACTION = "action_com.almetix.iAppPDF.syncPage";
	
	public static String formatDateTime(String time) {
		String ret = null;
		if(time.length() != 0){
			// Expects a string whose characters 2 to 15 are yyyyMMddHHmmss, as in
			// "D:yyyyMMddHHmmss...", and cuts that block into "yyyy-MM-dd HH:mm:ss". An empty
			// input returns null, and a non-empty input shorter than 16 characters throws
			// StringIndexOutOfBoundsException.
			String str = time.substring(2, 16);
	        ret = str.substring(0, 4) + "-" + str.substring(4, 6) + "-"
	                + str.substring(6, 8) + " " + str.substring(8, 10) + ":"
	                + str.substring(10, 12) + ":" + str.substring(12, 14);
		}
		return ret;
    }
	public static String GMT2LocalTime(String time) {
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Parsing in GMT and then formatting in the default zone shifts the clock time; on a
			// UTC+8 device, "... 00:30:00" becomes "... 08:30:00". Unparseable input returns null.
			df.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date date=df.parse(time);
			df.setTimeZone(TimeZone.getDefault());
			String oldStr = df.format(date);
			return oldStr;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	public static String formatDateTimeToPDF(String time) {
		String str="";
		if(time.length() != 0){
			// Picks the digit runs out of "yyyy-MM-dd HH:mm:ss" by fixed position and appends a
			// fixed +08'00' offset whatever the device zone is; an empty input returns an empty
			// string.
			str="D:"+ time.substring(0, 4)+time.substring(5, 7)+time.substring(8, 10)+time.substring(11, 13)+time.substring(14, 16)+time.substring(17, 19)+"+08'00'";
		}  
        return str;
    }
	
	// 将文件中offset之后的字节替换为指定字符串的字节
	public static void replace(String fileName, String strN, int offset) {
		File file = new File(fileName);
		// 判断该文件是否存在
		if (!file.exists()) {
			return;
		}
		try { 
			byte[] bytes = strN.getBytes("UTF-8");
			int n = bytes.length; // 字符串的长度
			byte[] result;// 用来存放替换后字节的数组
			FileInputStream in = new FileInputStream(file);// 创建将被替换字符串的文件的字节输入流
			ByteArrayOutputStream out = new ByteArrayOutputStream();// 创建字节数组的输出流
			int b;
			byte[] buffer = new byte[1024];
			while ((b = in.read(buffer)) != -1) {
				out.write(buffer, 0, b); // 将读出的字节写入到字节数组输出流
			}
			byte[] bt = out.toByteArray(); // 从字节数组输出流取出字节数组

			// The file length stays the same, because strN's UTF-8 bytes overwrite positions
			// offset+1 to offset+n. For example, with offset 9 and a 3-byte string, bytes 10 to 12
			// are replaced and all other bytes are copied. If offset+n+1 exceeds the file length,
			// arraycopy throws an unchecked exception that the IOException catch does not handle.
			result = new byte[bt.length];
			System.arraycopy(bt, 0, result, 0, offset + 1);

			System.arraycopy(bytes, 0, result, offset + 1, n);
			System.arraycopy(bt, (offset + n + 1), result, (offset + n + 1),
					bt.length - offset - n - 1);

			// The new content is written to a temporary file first. The original is deleted and
			// replaced only once that file is complete, so a failed write leaves it untouched.
			File tmp = new File(fileName + ".tmp");
			writeBytesToFile(result, tmp);
			// writeBytesToFile prints its errors instead of throwing them, so comparing the
			// written length is how a failed write gets noticed here.
			if (tmp.length() != result.length) {
				tmp.delete();
				throw new IOException("incomplete write: " + tmp);
			}
			if (file.exists()) {
				file.delete();
			}
			// renameTo reports failure by returning false rather than throwing, so the result is
			// checked and turned into an IOException, which the catch below prints.
			if (!tmp.renameTo(file)) {
				throw new IOException("rename failed: " + tmp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private static void writeBytesToFile(byte[] bs, File file) {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(bs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the buffered stream flushes it and also closes fos, so the second close
			// below has no further effect.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) { 
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	/**
	 * A class to do MD5 encoding.
	 */
	static public class MD5EncodeUtil {

	    /**
	     * Do MD5 encoding.
	     * 
	     * @param toEncode
	     *            String to encode.
	     * @return encoded String
	     */
	    static public String md5String(String toEncode) {
	        byte[] digest;
	        try {
	            MessageDigest md = MessageDigest.getInstance("MD5");
	            byte[] b = toEncode.getBytes("UTF-8");
	            digest = md.digest(b);
	        } catch (NoSuchAlgorithmException e) {
	            throw new RuntimeException("Huh, MD5 should be supported?", e);
	        } catch (UnsupportedEncodingException e) {
	            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	        }

	        // Encodes the byte array into base 16
	        StringBuilder hexString = new StringBuilder(2 * digest.length);
	        for (byte b : digest) {
	            // Integer.toHexString drops leading zeros, so bytes below 0x10 get a "0" pad; each
	            // byte then yields two digits, and the 16-byte digest yields a 32-character
	            // string.
	            if ((b & 0xff) < 0x10) {
	                hexString.append("0");
	            }
	            hexString.append(Integer.toHexString(0xFF & b));
	        }

	        return hexString.toString();
	    }
	}
}
