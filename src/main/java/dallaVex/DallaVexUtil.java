/*
 * Wraps a native document library with a Java object that tracks one open document through the
 * handle objID, its cached page count and the last page size read. Each open method saves any
 * handle already held, then replaces objID and refreshes numPages, so later wrapper calls act on
 * the new document. Page navigation clamps the requested page to the cached count before calling
 * the native gotoPage. The seal helpers build comma-separated position strings, pick a certificate
 * argument from a path and an optional password, and hand both to the native addSeal.
 */
package dallaVex;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class DallaVexUtil {
	/**
	 * Passed to System.loadLibrary, so on Android the shared object libAutoDallaVexUtil.so must be
	 * packaged with the app.
	 */
	private  static String dllname = "AutoDallaVexUtil";
	/**
	 * Handle of the current document; 0 means none has been opened through these wrappers, and
	 * every open method tests it before saving.
	 */
	public int objID = 0;
	/**
	 * Cached from getPageCount on each open, except openFile() which sets 1 directly; gotoPage and
	 * gotoPageNew clamp against it.
	 */
	public int numPages = 0;

	/**
	 * pageWidth and pageHeight are assigned only by gotoPageNew, so they keep their old values
	 * after gotoPage or an open call.
	 */
	public float pageWidth = 0;
	public float pageHeight = 0;
	
	static {
		// Runs once when the class is initialised; any native method called before the library
		// loads throws UnsatisfiedLinkError.
		System.loadLibrary(dllname);
	}

	public native int openObj(String file,int mode);
	
	public native int redo(int objID);
	
	public native int undo(int objID);
	
	public native int redoAll(int objID);
	
	public native int undoAll(int objID);
	
	public native int isSaved(int objID);
	
	public native int saveFileEx(int objID,String pdfCode,int mode);

	public native String getValue(int objID,String findName);

	public native int setValue(int objID,String findName,String findValue);
	
	public native int setValueEx(int objID,String pdfCode,int page,int targetMode,String findText);

	public native byte[] getData(int objID);
	
	public native int setSealMode(int objID,int doMode);
	
	public native int addSeal(int objID,String pagesData,String pfx,String picPath);
	
	public native byte[] getSealBmpData(String sealPassWd);
	
	public native byte[] getSealBmpDataEx(String sealPassWd,String picName);
	
	public native int verifyLic(String userKey,String pdfCode);
	
	public native String verifySeal(int objID,String pdfCode);
	
	public native String getValueEx(int objID,String findName,int useEle,String findValue,int findPage,String pdfCode);
	
	public native String getSealList(String pdfCode);
	
	public native byte[] getSealSignSHAData(int objID,String sealPwd);
	
	public native int getSignPos(int objID);
	
	public native byte[] getSealSignOriData(int objID,String sealPwd);
	
	public native String getSealInfo(int objID,String findType,int findPage);
	
	public native byte[] getSealP7(int objID,String sealPwd);
	
	public native int[] getSealPos(int objID,String sealPwd);
	
	public native int setPenProp(int objID,int cmdID, int nValue);

	public native int[] drawPen(int objID,int curPage, float tx, float ty, int penStatus);
	
	public native int checkNotesImg(int objID,int hitStatus, int delay, int maxKB, String pdfCode);
	
	public native byte[] getNotesImgData(int objID,int nWidth, int nHeight, int bgColor, String fileName,int curPage, int hitOrNew, String pdfCode);
	
	public native String getNoteByIndex(int objID,int pageIndex,int noteType);
	
	public native int getNoteNum(int objID,int pageIndex,int noteType);

	public native int insertPage(int objID,int xywhz, int mh, int pageNum);
	
	public native int delPage(int objID,int curPage);
	
	public native int delNode(int objID,String nodeName);
	
	public native String hitTest(int objID,int posX, int posY);
	
	public native int detachPageBmp(Bitmap bmp,int index);
	
	public native int attachPageBmp(Bitmap bitmap,int PageWidth);
	
	public native String createSeal(int objID,String newSealID,int maxSize, String seekPos
			, String keyPassWd, String powerString, int payAndSave,int pfxMode);
	
	public native int getPageCount(int objID);
	
	public native float getPageWidth(int objID);
	
	public native float getPageHeight(int objID);
	
	/**
	 * Private and reached only through openFile(byte[]), which also updates objID and numPages.
	 */
	private native int openData(byte[] objID);
	
	public native int mergeFile(int curID,String sealPassWd, int pageNum);
	
	public native String findText(int objID,String pdfCode,int returnImg,int curPage, int findPos, int maxOut);
	
	public native byte[] chgP1toP7(int objID, String str, String str2, String str3, int mode);
	/**
	 * 设置绘制笔
	 * @param cmdID
	 * @param nValue
	 * @return
	 */
	public int setPenProp(int cmdID, int nValue) {
		return setPenProp(this.objID, cmdID, nValue);
	}

	/**
	 * 跳到某一页 
	 * @param curPage
	 * @returN
	 */
	public int gotoPage(int curPage) {
		// Clamps to the range 0 to numPages-1, e.g. with numPages 5 a request for 7 becomes 4 and
		// -2 becomes 0.
		if(curPage > (this.numPages -1)){
			curPage = this.numPages -1;
		}else if(curPage < 0){
			curPage = 0;
		}
		return gotoPage(this.objID, curPage);
	}
	
	/**
	 * 跳到某一页 
	 * @param curPage
	 * @returN
	 */
	public int gotoPageNew(int curPage) {
		if(curPage > (this.numPages -1)){
			curPage = this.numPages -1;
		}else if(curPage < 0){
			curPage = 0;
		}
		int result = gotoPage(this.objID, curPage);
		// Page size is read after the jump so it reflects the page just selected.
		pageWidth = getPageWidth(this.objID);
		pageHeight = getPageHeight(this.objID);
		return result;
	}
	
	/**
	 * 添加印章
	 * @param mode 盖章模式，1 时先在当前文件中盖章并重新打开
	 * @return
	 */
	public int addSealNew(int page,int x, int y,String org,String picPath,String sealPwd,String filePath,int mode){
		String pagesData = null;
		
		// Only the first occurrence check is a prefix test; replace removes every "STRDATA:" in
		// org, and the type code written becomes 4 instead of 8.
		if(org.startsWith("STRDATA:")){
			String f = org.replace("STRDATA:", "");
			// Example: page 0, x 100, y 200, org "STRDATA:abc" gives "0,100,4,200,abc"; a plain
			// org "abc" gives "0,100,8,200,abc".
			pagesData = String.format("%d,%d,4,%d,%s", page, x,y,f);
		}else{
			pagesData = String.format("%d,%d,8,%d,%s", page, x,y,org);
		}
		// The seal mode is set on the current handle before any addSeal call below.
		this.setSealMode(this.objID, mode);
		int ret = 0;
		// In mode 1 the method returns early only with 1 (reopened handle above zero) or -999 (an
		// exception); any other outcome falls through to the general addSeal call below.
		if(mode == 1){
			//设置盖章文件
			System.out.println("sealMode:"+mode);
			 ret = this.addSeal(this.objID, pagesData, "", "AUTO_ADD_SEAL_FROM_PATH");
			 System.out.println("ret:"+ret);
			if(ret == 1){//如果添加印章成功
				
 
				int obj2 = 0;
				try{
				    //用当前缓存id 获取文件数据流
				   byte[] pdfbs = this.getData(this.objID);

				   System.out.println("pdfbs"+pdfbs.length);
				   
					   
				       //根据获取到的文件流获取待签名流 和对应的签名位置
				       byte[] data = this.getSignSHAData(this.objID);
				       System.out.println("data"+data.length);

				       int pos = this.getSignPos(this.objID);
				       System.out.println("pos"+pos);
				       getKeyStore(picPath,sealPwd);

				       byte[] bs2 = chgBs(pdfbs, pos, null);

				       
				       //打开替换签名位置数据后的文件流
				       obj2 = this.openFile(bs2);
				       System.out.println("盖章后重打开后的ID："+obj2);
				       if(obj2>0){
				    	   return 1;
				       }
				}catch(Exception e){
					e.printStackTrace();
					return -999;
				}  
			}
		}
		
		String pfx;
		// sealPwd and org must not be null, since equals and startsWith are called on them.
		if(sealPwd.equals("")){
			pfx = picPath; 
		}else{
			pfx = picPath + ";PWD:=" + sealPwd; 
		}
		System.out.println("pfx:"+picPath);
		// Both branches pass the same arguments, so here mode changes nothing beyond the earlier
		// setSealMode call.
		if(mode == 2){
			ret = this.addSeal(this.objID, pagesData, pfx, "AUTO_ADD_SEAL_FROM_PATH:"+filePath);
		}else{
			ret = this.addSeal(this.objID, pagesData, pfx, "AUTO_ADD_SEAL_FROM_PATH:"+filePath);
		}
		System.out.println("addseal:"+ret);
		return ret;
	}
	
	/**
	 * 添加印章，根据关键字添加印章
	 * @param mode 盖章模式
	 * @return
	 */
	public int addSealByKey(String org,String picPath,String sealPwd,String randString,int wnd,int wh,int mode){
		String pagesData = null;
		int ws = 0;
		int wz = 255;
		if(org.startsWith("STRDATA:")){
			String f = org.replace("STRDATA:", "");
			// Example: wnd 1, wh 2, randString "key", org "x" gives
			// "AUTO_ADD:1,2,0,0,255,key)|(9,x"; a "STRDATA:" org uses 5 instead of 9.
			pagesData = String.format("AUTO_ADD:%d,%d,%d,%d,%d,%s)|(%d,%s", wnd,wh,ws,0,wz,randString,5,f);
		}else{
			pagesData = String.format("AUTO_ADD:%d,%d,%d,%d,%d,%s)|(%d,%s", wnd,wh,ws,0,wz,randString,9,org);
		}
		this.setSealMode(this.objID, mode);
		//设置盖章文件
		int ret = 0;
		String pfx;
		if(sealPwd.equals("")){
			pfx = picPath; 
		}else{
			pfx = picPath + ";PWD:=" + sealPwd; 
		}
		System.out.println("pfx:"+picPath);
		// Both branches send an empty name after "AUTO_ADD_SEAL_FROM_PATH:"; mode 2 additionally
		// logs pagesData.
		if(mode == 2){
			String pSignName ="";
			ret = this.addSeal(this.objID, pagesData, pfx, "AUTO_ADD_SEAL_FROM_PATH:"+pSignName);
			
			Log.d("dallavex", "pagesData="+pagesData);

		}else{
			ret = this.addSeal(this.objID, pagesData, pfx, "AUTO_ADD_SEAL_FROM_PATH:"+"");
		}
		System.out.println("addseal:"+ret);
		return ret;
	}
	

	
	/**
	 * Unlike the other seal helpers this one never calls setSealMode, and for any mode other than
	 * 2 it returns 0 without calling addSeal.
	 */
	public int addSealQF(String org,String picPath,String sealPwd,int startPage, int endPage,int x,int y,int wnd,int mode){
		String pagesData = null;
		
		String pfx;
		if(sealPwd.equals("")){
			pfx = picPath; 
		}else{
			pfx = picPath + ";PWD:=" + sealPwd; 
		}
		System.out.println("pfx:"+picPath);
		int ret = 0;
		if(mode == 2){
			// Builds "startPage,y,type,x,wnd," then each later page, then org; e.g. pages 1 to 3,
			// y 50, x 10, wnd 80, org "o" gives "1,50,9,10,80,2,3,o".
			StringBuffer sb = new StringBuffer();
			sb.append(startPage);
			sb.append(",");
			sb.append(y);
			sb.append(",");
			
			if(org.startsWith("STRDATA:")){
				String f = org.replace("STRDATA:", "");
				sb.append(5);
				org = f;
			}else{
				sb.append(9);
			}
			sb.append(","); 
			sb.append(x); //x
			sb.append(","); 
			sb.append(wnd); //宽度
			sb.append(","); 
			// A range of a single page, or one where endPage is before startPage, returns -911
			// before addSeal is reached.
			if(endPage > startPage){
				// 起始页已写在开头，这里追加其后的各页
				for(int i=startPage+1;i<endPage+1;i++){
					sb.append(i);
					sb.append(",");
				}
				 
			}else{//骑缝章没有单页类型
				return -911;
			}
			
			sb.append(org);
			pagesData = sb.toString();
			String pSignName ="";
			ret = this.addSeal(this.objID, pagesData, pfx, "AUTO_ADD_SEAL_FROM_PATH:"+pSignName);
			Log.d("dallavex", "pagesData="+pagesData);
			Log.d("dallavex", "pfx="+picPath);

		}
		System.out.println("addseal:"+ret);
		Log.d("dallavex", "ret="+ret);

		return ret;
	}
 
/**
 * Loads a PKCS#12 key store from the file with the given password; any of the caught exceptions is
 * printed and null is returned.
 */
private static KeyStore getKeyStore(String pfxKeyFile, String pfxKeyPwd) {
    try {
      KeyStore keystore = KeyStore.getInstance("pkcs12");
	  InputStream ksin = new FileInputStream(pfxKeyFile);  
	  keystore.load(ksin, pfxKeyPwd.toCharArray());
	  ksin.close();
      return keystore;
    }
    catch(KeyStoreException eStore) {
      eStore.printStackTrace();
    }
    catch(FileNotFoundException eNotFound) {
      eNotFound.printStackTrace();
    }
    catch(IOException eIO) {
      eIO.printStackTrace();
    }
    catch(NoSuchAlgorithmException eAlg) {
      eAlg.printStackTrace();
    }
    catch(CertificateException eCert) {
      eCert.printStackTrace();
    }
    return null;
  }

/**
 * Masking after promotion to int keeps negative bytes correct: 0xA5 gives high nibble 10 and low
 * nibble 5, written as 'a' and '5'.
 */
private byte[] bt2bt(byte b) throws Exception {
	byte b0 = (byte) ((b & 0xf0) >> 4);
	byte b1 = (byte) (b & 0x0f);
	byte[] b3 = new byte[2];
	b3[0] = toByte(b0);
	b3[1] = toByte(b1);

	return b3;
}

/**
 * Maps 0 to 15 onto lowercase hex digits; the default branch covers 15 and any other value, all
 * giving 'f'.
 */
private byte toByte(int i) throws Exception {
	byte b = 0;
	switch (i) {
	case 0:
		b = '0';
		break;
	case 1:
		b = '1';
		break;
	case 2:
		b = '2';
		break;
	case 3:
		b = '3';
		break;
	case 4:
		b = '4';
		break;
	case 5:
		b = '5';
		break;
	case 6:
		b = '6';
		break;
	case 7:
		b = '7';
		break;
	case 8:
		b = '8';
		break;
	case 9:
		b = '9';
		break;
	case 10:
		b = 'a';
		break;
	case 11:
		b = 'b';
		break;
	case 12:
		b = 'c';
		break;
	case 13:
		b = 'd';
		break;
	case 14:
		b = 'e';
		break;
	default:
		b = 'f';
		break;
	}
	return b;
}

/**
 * Writes src as lowercase ASCII hex into seb starting at offset, in place, and returns the same
 * seb array; e.g. src {0x3A} puts '3' at seb[offset] and 'a' at seb[offset+1].
 */
private byte[] chgBs(byte[] seb, int offset, byte[] src) {
	byte[] des = new byte[src.length * 2];
	try {
		for (int i = 0; i < src.length; i++) {
			byte[] a = bt2bt(src[i]);
			des[i * 2] = a[0];
			des[i * 2 + 1] = a[1];
		}
		// offset + 2 * src.length must not exceed seb.length; an out-of-range index is caught
		// below, leaving the bytes already written in place.
		for (int i = offset; i < offset + des.length; i++)
			seb[i] = des[i - offset];
	} catch (Exception e) {
		e.printStackTrace();
	}
	return seb;
}

/**
 * Opens with an empty path in mode 1 and assumes one page instead of asking getPageCount.
 */
public int openFile(){
	if(this.objID!=0){
		// The previous document is saved with an empty destination before its handle is
		// overwritten; the same step opens every open method below.
		this.saveFile(this.objID, "");
	}

	this.objID = this.openObj("", 1);
	this.numPages = 1;
	return this.objID;
}

public int openFile(byte[] paramArrayOfByte){
	if(this.objID!=0){
		this.saveFile(this.objID, "");
	}

	this.objID = this.openData(paramArrayOfByte);
	this.numPages = this.getPageCount(this.objID);
	return this.objID;
}

public int openFile(String path){
	if(this.objID!=0){
		this.saveFile(this.objID, "");
	}
	this.objID = this.openObj(path,1);
	this.numPages = this.getPageCount(this.objID);
	return this.objID;
}

public int openFile(String file,int mode){
	if(this.objID!=0){
		this.saveFile(this.objID, "");
	}
	this.objID = this.openObj(file,mode);
	this.numPages = this.getPageCount(this.objID);
	return this.objID;
}

public int openTempFile(String file){
	if(this.objID!=0){
		this.saveFile(this.objID, "");
	}
	this.objID = this.openTempObj(file);
	this.numPages = this.getPageCount(this.objID);
	return this.objID;
}

public int openTempFile(byte[] tbs){
	if(this.objID!=0){
		this.saveFile(this.objID, "");
	}
	this.objID = this.openTempData(tbs);
	this.numPages = this.getPageCount(this.objID);
	return this.objID;
}

/**
 * Forwards the three arguments in order to insertPage on the current handle, without updating
 * numPages.
 */
public int insertEmptyPage(int page,int width,int height){
	return this.insertPage(this.objID, page, width, height);
}

public native byte[] getAIPData(int objID);

public native String copyNodes(int objID);
public native String copyNodesEx(int objID, int curPage, String pdfCode);

public native int pasteNodes(int objID, String pdfCode);
public native int pasteNodesEx(int objID, String pdfCode, int curPage, int posX, int posY, int width, int height);
public native int pasteNodesToArea(int objID, String pdfCode, String area);
public native int drawDraftPage(int objID);
public native int drawDraftPageEx(int objID,int curPage,int dpi);

public native int prepareDraftPage(int objID,int curPage);
public native int getDraftPageState(int objID,int curPage);
public native byte[] getPageImgData(int objID,int curPage,int dpi,String imgFmt);



public native int cancelDrawPage(int objID);

public native byte[] getAttachData(int objID,int paramInt);
public native byte[] getAttachDataByName(int objID,String paramString);
public native int drawAndroidPage(int objID);
/**
 * The native target of both clamping wrappers; calling it directly skips the clamp against
 * numPages.
 */
public native int gotoPage(int objID,int curPage);
/**
 * openTempObj and openTempData back the two openTempFile wrappers, which store their result in
 * objID.
 */
public native int openTempObj(String file);
public native int openTempData(byte[] data);
/**
 * The open methods call this with an empty dest before replacing objID.
 */
public native int saveFile(int objID,String dest);
public native int login(int objID,String name,int apptype, String username);
public native int drawAndroidPageEx(int objID,int dpi,int nDrawMode);

public native int setAndroidPageInfo(int objID, float width, float height, int dpi, int posX, int posY, int mode);
public native int setAndroidPageInfoEx(int objID, float width, float height, int dpi, int posX, int posY, int mode, int viewWidth, int viewHeight);

/**
 * addSealNew calls this in its mode-1 path after addSeal returns 1.
 */
public native byte[] getSignSHAData(int objID);

public native int insertPicture(int objID,String Path,int flags,int curPage,int posX, int posY); 
public native int insertEmbFile(int objID,String Path,String pdfCode,int curPage,int posX, int posY); 

public native String getNextNote(int objID,String pdfCode,int findPage,String findName);

public native String getNextSeal(int objID,String findName);

public native String getNextUser(int objID,String findName,int findFlag);


public native int setNotePos(int objID,String noteID,int curPage, int posX, int posY,int z);


public native int setUserInfoEx(int objID,String sealID,int sealMode, int maxSize, String pdfCode);

 
public native int insertPictureArea(int objID,String imgPath,int curPage, int posX, int posY,int scale,String pdfCode);



public native int setNotePosEx(int objID,String noteID,int curPage,int posX,int posY,int width,int height);

public native int setSealBmpData(int objID,String imgPath,int maxSize);

public native String findTextEx(int objID,String lastSign,int curPage, int findPos, int maxOut,int charIdx,int scale);

public native int insertNote(int objID,String title,int h, int note, int page, int x, int y, int w);
 
}
