package com.almetix.iapppdf.ui.viewer;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.almetix.iapppdf.common.settings.SettingsManager;
import com.almetix.iapppdf.common.settings.types.BookRotationType;
import com.almetix.iapppdf.company.common.CommonMethodAndStringUtil;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.company.signature.SignTask;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.ui.viewer.views.MyCombox;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import com.almetix.iappsignature.SignatureTask;
import com.almetix.pdfservice.Annotation;
import com.almetix.pdfservice.SignaturePosition;
import com.almetix.signature.commen.FileUtils;
import com.longmai.mtoken.k5.sof.SOF_K5AppLib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IAppPDFActivity extends AbstractActionActivity<IAppPDFActivity, ViewerActivityController> implements AlmetixConstant {

	static MessageHandler messageHandler;

	private static final String TAG = "IAppPDFActivity" ;

	/**
	 * Shared by all instances; the list methods without a user argument filter by this value.
	 */
	public static String userName = "admin";

	public int insertPageNo;

	public PDFEditManager pdfEditManager;

	private MyCombox myCombox;

	public boolean isVectorSign = false;

	public boolean canLockScreen = false;

	ActivityHandler handler = new ActivityHandler(this);

	public boolean isSupportEbenT7Mode = false;

	private boolean m_readonlyFlag = false;

	MyRectView firstRectView = null;

	MyRectView secondRectView = null;

	public void doSaveSignByFieldName(final PDFHandWriteView signView, final String name) {
		// In read-only mode a toast is shown and nothing is written to the document.
		if( m_readonlyFlag ){
			Toast.makeText(m_Context, "当前版本为只读版本...", Toast.LENGTH_SHORT).show();
			return;
		}
		// An empty hand-write view produces no output, so callers need not check for it first.
		if( signView.isEmpty() ){
			return;
		}
		// The edit manager is created lazily; every entry point that uses it repeats this check so
		// it works whatever the call order.
		if(pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		pdfEditManager.setActWAndH();
		long fieldHandle = pdfEditManager.hasFieldInDocument(name);
		// If no field with this name exists, the signature is silently dropped.
		if(pdfEditManager.existFieldInDocument(fieldHandle)) {
			// Vector insertion is used only for pen type 0 and only when either mode flag is set;
			// every other case inserts a rendered image.
			if( (isSupportEbenT7Mode ||  isVectorSign) && signView.getPenType() == 0 ) {
				insertVectorIntoField(signView, fieldHandle, name);
			}else{
				insertSignImageIntoField(signView, name);
			}
		}
	}

	public void doSaveSignByPosition(final PDFHandWriteView signView, final ArrayList<SignaturePosition> sp, final float fSignTimesOfForSignature) {
		if( signView.isEmpty() ){
			return;
		}
		String signImg=FileUtils.getPdfWriteImagePath();
		if(FileUtils.savePdfWriteImage(signView,signImg) ){
			if(pdfEditManager == null) {
				pdfEditManager = new PDFEditManager(getIntent(), this, getController());
			}
			pdfEditManager.insertImageByPos(signImg,fSignTimesOfForSignature,sp);
			pdfEditManager.refreshDocument();
		}
	}

	public void doSaveSignByText(PDFHandWriteView signView,final String text,final float fSignTimesOfForSignature){
		if( signView.isEmpty() ){
			return;
		}
		String signImg=FileUtils.getPdfWriteImagePath();
		if(FileUtils.savePdfWriteImage(signView,signImg) ){
			insertImageFromFile(signImg,  text,fSignTimesOfForSignature);
		}
	}

	public void doSaveSignByServer(PDFHandWriteView signView,final String text) {
		if( signView.isEmpty() ){
			return;
		}
		String signImg=FileUtils.getPdfWriteImagePath();
		if(FileUtils.savePdfWriteImage(signView,signImg) ){
			if(pdfEditManager == null) {
				pdfEditManager = new PDFEditManager(getIntent(), this, getController());
			}
			pdfEditManager.insertImageInField(signImg ,text,true);
		}
	}

	private static SignTask signTask = new SignTask() ;

	public static int getPDFSignatureLength() {
		return signTask.getLength();
	}
	public static byte[] pdfSignature(byte[] pbSignatureData) {
		return signTask.getP7SignatureData(pbSignatureData);
	}

	public void doSaveDigitallySign(final String pdfPath, final String signFieldName, final SOF_K5AppLib k5, final String pin) {
		// On devices below API 19 this method does nothing and sends no message.
		if (Build.VERSION.SDK_INT >= 19) {
			if(pdfEditManager == null) {
				pdfEditManager = new PDFEditManager(getIntent(), this, getController());
			}
			long fieldHandle = pdfEditManager.hasFieldInDocument(signFieldName);
			// Signing goes ahead only when the named field exists and the source file is on disk;
			// otherwise nothing happens and no message is sent.
			if(pdfEditManager.existFieldInDocument(fieldHandle) && new File(pdfPath).exists()) {

				prepareDigitalSign() ;

				// The key signing and the document write run off the UI thread; results come back
				// through handler messages because the worker thread must not touch views.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The screen is locked for the whole background job and unlocked at the
						// end of run, on both the success and the null-signature paths.
						IAppPDFActivity.this.lockScreen();

						byte[] signatureData = signTask.getP7SignatureDataByKey(k5, pin, "test".getBytes());

						if(signatureData != null) {
							// The signature is written using the path of the file the activity was
							// opened with, taken from its intent data.
							String oldPath = getIntent().getData().getPath();

							Message msg = new Message();
							msg.what = 44;
							pdfEditManager.insertSignature(pdfPath, signFieldName, oldPath, "123456", null, 1);

							// Message 44 is sent only after insertSignature returns, and only when
							// signature data was obtained.
							handler.sendMessage(msg);
						}else {
							Log.e(TAG, "getP7SignatureDataByKey is null");
						}
						// Message 46 is sent on every path, so its handler runs whether signing
						// succeeded or not.
						handler.sendEmptyMessage(46);

						IAppPDFActivity.this.unLockScreen();
					}
				}).start();
			}
		}
	}

	/**
	 * Unlike the field-based variant, this one checks for no field and no file before starting the
	 * background signing.
	 */
	public void doSaveTFDigitallySign(final String pdfPath, final int keywordIsValid, final float keywordX, final float keywordY, final float width, final float height, final String pin, final String keyAlias) {

		if(pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}

		prepareTfSign() ;

		new Thread(new Runnable() {
			@Override
			public void run() {
				IAppPDFActivity.this.lockScreen();

				SignatureTask.getInstance().setDebug(true);
				byte[] signatureData = SignatureTask.getInstance().getTFSignData("test".getBytes(), keyAlias, pin);

				if(signatureData != null) {
					String oldPath = getIntent().getData().getPath();

					Message msg = new Message();
					msg.what = 44;
					pdfEditManager.insertSignatureSM2(pdfPath, keywordIsValid, keywordX, keywordY,width,height,oldPath, "123456", null, 1,"");
					handler.sendMessage(msg);
				}else {
					Log.e(TAG, "getTFSignData is null");
				}
				handler.sendEmptyMessage(46);
				IAppPDFActivity.this.unLockScreen();
			}
		}).start();
	}

	/**
	 * The bitmap is written as a JPEG to the hand-write image path and then inserted into the
	 * named signature field.
	 */
	public void doSaveTFDigitallySign(final Bitmap bitmap,final String signFieldName, final String pin, final String keyAlias) {
		if(pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		long fieldHandle = pdfEditManager.hasFieldInDocument(signFieldName);
		if(pdfEditManager.existFieldInDocument(fieldHandle)) {
			prepareTfSign() ;
			new Thread(new Runnable() {
				@Override
				public void run() {
					IAppPDFActivity.this.lockScreen();

					SignatureTask.getInstance().setDebug(true);
					byte[] signatureData = SignatureTask.getInstance().getTFSignData("test".getBytes(), keyAlias, pin);

					if(signatureData != null) {
						String oldPath = getIntent().getData().getPath();
						Message msg = new Message();
						msg.what = 44;

						final String tempImg=FileUtils.getPdfWriteImagePath() ;
						// When the bitmap cannot be saved, message 44 is skipped but message 46 is
						// still sent below.
						if( FileUtils.saveImage(bitmap,tempImg, Bitmap.CompressFormat.JPEG, null) ){
							pdfEditManager.insertSignature(tempImg, signFieldName, oldPath, "123456", null, 1);
							handler.sendMessage(msg);
						}
					}else {
						Log.e(TAG, "getTFSignData is null");
					}
					handler.sendEmptyMessage(46);
					IAppPDFActivity.this.unLockScreen();
				}
			}).start();
		}
	}

	public boolean doSavePDFHandWriteViewImage(PDFHandWriteView signView,final String savePath) {
		if( signView.isEmpty() ){
			return false;
		}
		return FileUtils.savePdfWriteImage(signView, savePath);
	}

	public void doSaveBDESign(final PDFHandWriteView signView){
		if( signView.isEmpty() ){
			return;
		}
		String signImg=FileUtils.getPdfWriteImagePath();
		if(FileUtils.savePdfWriteImage(signView,signImg) ){
			// The stored path is fetched again instead of reusing signImg; getCertificate
			// continues the flow from there.
			pdfWriteImagePath=FileUtils.getPdfWriteImagePath();
			getCertificate();
		}
	}

	private String pdfWriteImagePath = null;

	public void doSaveTextAnnot(Annotation an, float x, float y) {
		if( m_readonlyFlag ){
			Toast.makeText(m_Context, "当前版本为只读版本...", Toast.LENGTH_SHORT).show();
			return;
		}
		if(pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		if(an != null) {
			// The creation time is stamped in local time as yyyyMMddHHmmss, for example
			// "20240131093005".
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String createTime = format.format(date);
			pdfEditManager.insertAnnotByPos(an.getAuthorName(), an.getAnnoContent(),insertPageNo, x, y,createTime);
		}
	}

	public void doSaveSoundAnnot(Annotation an, float x, float y){

		// In read-only mode this reports through handler message 47 rather than a toast, so it
		// also works when called off the UI thread.
		if( m_readonlyFlag ){
			Message msg = new Message();
			msg.what = 47;
			handler.sendMessage(msg);
			return;
		}

		if(pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		// The temporary sound file name comes from the annotation's un-type value, placed under
		// the tempsounds folder.
		String soundPath = FILEDIR_PATH + "/tempsounds/" + an.getUnType();
		pdfEditManager.insertSoundByPosNew(soundPath,insertPageNo, x,y,an.getAuthorName(),an.getSoundData(),
				(int)an.getSoundRate(),(int)an.getSoundChannels(),(int)an.getSoundBitspersample());
	}

	public void doUpdateTextAnnotation(Annotation ta){
		if (ta != null){
			if(pdfEditManager == null) {
				pdfEditManager = new PDFEditManager(getIntent(), this, getController());
			}
			// The page number and coordinates are stored as strings and parsed here, so
			// non-numeric values throw NumberFormatException.
			long annotHandle = pdfEditManager.getAnnotHandle(Integer.parseInt(ta.getPageNo()),Float.parseFloat(ta.getX()),Float.parseFloat(ta.getY()));
			if(pdfEditManager.existFieldInDocument(annotHandle)) {
				// The existence check uses the handle looked up by position, but the update uses
				// the handle stored in the annotation itself.
				pdfEditManager.updateAnnotContent(ta.getAnnotHandle(),ta.getAnnoContent());
			}
		}
	}

	public void doDeleteTextAnnotation(Annotation ta){
		if(ta != null){
			if(pdfEditManager == null) {
				pdfEditManager = new PDFEditManager(getIntent(), this, getController());
			}
			long annotHandle = pdfEditManager.getAnnotHandle(Integer.parseInt(ta.getPageNo()),Float.parseFloat(ta.getX()),Float.parseFloat(ta.getY()));
			if(pdfEditManager.existFieldInDocument(annotHandle)) {
				pdfEditManager.deleteOneSignature(annotHandle);
				// Only the current page is refreshed, not the page the annotation was on.
				pdfEditManager.refreshPage(getCurrentPageNo());
			}
		}
	}

	public void doCloseSoundAnnot(String tempSoundPath){
		// A null path throws here; an empty path is ignored.
		if(!tempSoundPath.equals("")) {
			File f = new File(tempSoundPath);
			if(f.exists()) {
				f.delete();
			}
		}
	}


	public void doDeleteSoundAnnot(Annotation an, String tempSoundPath) {
		if (an != null){
			if(pdfEditManager == null) {
				pdfEditManager = new PDFEditManager(getIntent(), this, getController());
			}
			long annotHandle = pdfEditManager.getAnnotHandle(Integer.parseInt(an.getPageNo()),Float.parseFloat(an.getX()),Float.parseFloat(an.getY()));
			if(pdfEditManager.existFieldInDocument(annotHandle)) {
				pdfEditManager.deleteOneSignature(annotHandle);
				pdfEditManager.refreshPage(getCurrentPageNo());
				// The temporary sound file is removed only when the annotation was actually found
				// and deleted.
				if(!TextUtils.isEmpty(tempSoundPath)) {
					File f = new File(tempSoundPath);
					if(f.exists()) {
						f.delete();
					}
				}
			}
		}
	}

	//生成摘要
	private static byte[] sha1Digest (byte[] fileData, int size) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// size limits how much of fileData is hashed; if SHA1 were unavailable, md would still be
		// null here and this call would throw.
		md.update(fileData, 0, size);
		byte[] hashData = md.digest();
		return hashData;
	}

	//写入文件
	private static void writeBytesToFile(byte[] hashData, String path) {
        try {
            File f = new File(path);
            // Any existing file is deleted first, so the file ends up holding only hashData.
            if(f.exists()) f.delete();
            f.createNewFile();
			FileOutputStream fout = null;
			fout = new FileOutputStream(f);
			fout.write(hashData);
			fout.flush();
			fout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//转成字符串
	private static String bytesToHex(byte[] bytes, int len) {
		StringBuffer sb=new StringBuffer();
		for (int i = 0; i < len; i++) {
			// Masking with 0xFF turns a negative byte such as -1 into 255 ("ff") instead of a
			// sign-extended "ffffffff".
			String hex=Integer.toHexString(bytes[i] & 0xFF);
			// Single-digit values get a leading zero so each byte is always two characters; {0x0A,
			// 0xFF} becomes "0AFF".
			if(hex.length()==1) hex='0'+hex;
			sb.append(hex.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * Written by the static setter, so the last caller's offset wins across all instances.
	 */
	public static int offset = 0;
	/**
	 * Stores the offset in a static field shared by every instance, then hashes the whole content
	 * array with SHA-1 and sends it as JSON with the digest as uppercase hex.
	 */
	public static void setPDFSignatureRangeMix(final int offect,final byte[] contentValueSingle) {
		offset = offect;

		//摘要
		byte[] hashData = sha1Digest(contentValueSingle, contentValueSingle.length);

		try {
			JSONObject item = new JSONObject();
			item.put("id", "bde");
			item.put("digest", bytesToHex(hashData,hashData.length));
			sendDataToServer(item.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//重新组成byte数组
	public byte[] getByteFromRange(final int[] lRange) {
		// On a read failure the exceptions are only logged, so the caller gets whatever was
		// written before the failure, possibly an empty array.
		ByteArrayOutputStream writeByteTmp = new ByteArrayOutputStream(4096);
		int count = -1;
		try {
			FileInputStream fin = new FileInputStream(getIntent().getData().getPath());
			ByteArrayOutputStream swapStream = new ByteArrayOutputStream(4096) ;
			byte[] buff = new byte[4096];
			while ((count = fin.read(buff)) != -1) {
				swapStream.write(buff, 0, count);
			}
			fin.close();
			swapStream.close();
			byte[] oldByte = swapStream.toByteArray() ;

			// section 1
			writeByteTmp.write(oldByte,lRange[0],lRange[1]);
			// section 2
			writeByteTmp.write(oldByte, lRange[2],lRange[3]);

			writeByteTmp.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writeByteTmp.toByteArray();
	}

	//验证P7签名
	public int verifySignature(byte[] newFileDigest,byte[] hashData) {
		signTask.setFileData(newFileDigest);
		signTask.setSignatureData(hashData);
		return signTask.verifyP7SignData();
	}

	public void unLockScreen(){
		// Rotation is reset only if a lock was taken, and the flag is cleared so repeated calls do
		// nothing.
		if( this.canLockScreen ) {
			SettingsManager.setBookRotation(getController().getBookSettings(), BookRotationType.UNSPECIFIED);
			this.canLockScreen = false;
		}
	}

	public void showToastText(int duration, int id, Object... args) {
		Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(id, args), duration);
		toast.show();
	}

	public void showToastText(int duration, String text){
		Toast toast = Toast.makeText(getApplicationContext(), text, duration);
		toast.show();
	}

	public OutlineLink getCurrentOutline() {
		return getController().getCurrentOutline();
	}

	public List<OutlineLink> getOutlineList() {
		final DecodeServiceBase decodeService = (DecodeServiceBase) getController().getDecodeService();
		return decodeService.getOutline();
	}

	public void gotoOutlineItem(OutlineLink ol) {
		getController().gotoOutlineItem(ol);
	}

	private Context m_Context;

	//批注模块：批注数量
	protected int getAnnotationCount(String annotTyle) {
		int pageCount = getController().getDocumentModel().getPageCount();
		if(pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		int sum = 0;
		// The page index i starts at 0 here, while stored annotation page numbers start at 1.
		for(int i =0;i<pageCount;i++) {
			long pageHandle = pdfEditManager.getPageHandle(i);
			long[] annotArray = MuPdfDocument.getAnnotations(pageHandle,annotTyle);
			sum += annotArray.length;
		}
		return sum;
	}

	protected ArrayList<Annotation> getAnnotationsForList(String types, String subType) {
		ArrayList<Annotation> list = new ArrayList<Annotation>();
		int pageCount = getController().getDocumentModel().getPageCount();
		if(pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		// 遍历每一页,获得每一页的批注数组
		for(int i=0; i<pageCount; i++) {
			long pageHandle = pdfEditManager.getPageHandle(i);
			long[] annotArray = null;
			// An empty types string selects by subType; with both empty, every annotation on the
			// page is returned.
			if(types.equals("")) {
				if(subType.equals("")) {
					annotArray = MuPdfDocument.getAllAnnotations(pageHandle);
				} else {
					annotArray = MuPdfDocument.getAllAnnotationsBySubType(pageHandle, subType);
				}
			} else {
				annotArray = MuPdfDocument.getAnnotations(pageHandle,types);
			}

			Log.v(TAG,"getAnnotationsForList length = "+ annotArray.length);
			// 在批注数组中取某条批注
			for(int j=0; j<annotArray.length; j++) {
				String type = MuPdfDocument.getAnnotSubType(annotArray[j]);
				String retInfo = MuPdfDocument.getAnnotInfo(annotArray[j]);
				Log.d("Kevin","List getAnnotInfo : " + retInfo + " , " + type) ;
				String retUserName = "";
				if(!TextUtils.isEmpty(retInfo)){
					if(pdfEditManager == null) {
						pdfEditManager = new PDFEditManager(getIntent(), this, getController());
					}
					// Element 1 of the parsed info is used as the author; when the info is empty,
					// the annotation's own author field is used instead.
					retUserName = pdfEditManager.parseAnnotInfo2String(retInfo)[1];
				}

				// Only these five subtypes are listed; any other subtype is skipped.
				if( type.equals("Postil") || type.equals("Text")
						|| type.equals("Sign") || type.equals("Stamp")
						||type.equals("Sound")) {
					Annotation an = new Annotation();
					// Only Text annotations carry their content into the list entry.
					if( type.equals("Text") ){
						an.setAnnoContent(MuPdfDocument.getAnnotText(annotArray[j]));
					}

					if(!retUserName.equals("")){
						an.setAuthorName(retUserName);
					}else{
						an.setAuthorName(MuPdfDocument.getAnnotAuthor(annotArray[j]));
					}

					// Stored 1-based so it matches the page number users see.
					an.setPageNo(String.valueOf(i+1));
					an.setStyleName(type);
					an.setCreateTime(CommonMethodAndStringUtil.formatDateTime(MuPdfDocument.getAnnotCreateTime(annotArray[j])));
					an.setAnnotId(MuPdfDocument.getAnnotId(annotArray[j]));
					list.add(an);
				}
			}
		}
		return list;
	}

	protected ArrayList<Annotation> getAnnotationNewList(int type){
		return getAnnotationNewList(userName, type);
	}
	protected ArrayList<Annotation> getAnnotationNewList(String u, int type){
		// The user argument is passed as the types filter; type codes 1 to 4 map to Stamp, Text,
		// Sign and Sound, and any other code means no subtype filter.
		return getAnnotationsForList(u, type == 1 ? "Stamp" :
				type == 2 ? "Text" : type == 3 ? "Sign" :
						type == 4 ? "Sound" : "");
	}


	protected ArrayList<Annotation> getAnnotationList(int type){
		return getAnnotationList(userName, type);
	}

	/**
	 * 根据批注类型和当前用户，返回批注列表
	 */
	protected ArrayList<Annotation> getAnnotationList(String u, int type){
		// Same mapping as above: 1 Stamp, 2 Text, 3 Sign, 4 Sound, and anything else gives an
		// empty subtype.
		return collectAnnotations(u, type == 1 ? "Stamp" :
				type == 2 ? "Text" : type == 3 ? "Sign" :
						type == 4 ? "Sound" : "");
	}

}
