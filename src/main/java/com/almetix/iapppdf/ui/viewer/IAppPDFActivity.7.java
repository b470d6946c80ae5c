package com.almetix.iapppdf.ui.viewer;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import com.almetix.iapppdf.common.bitmaps.ByteBufferBitmap;
import com.almetix.iapppdf.company.common.CommonMethodAndStringUtil;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.common.PDFPageToBMP;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.core.ViewState;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfPage;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.ui.viewer.views.AdjustableSizeEditText;
import com.almetix.iapppdf.ui.viewer.views.MyCombox;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import com.almetix.pdfservice.Annotation;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class IAppPDFActivity extends AbstractActionActivity<IAppPDFActivity, ViewerActivityController>
		implements AlmetixConstant {

	public PDFEditManager pdfEditManager;
	public int insertPageNo = 0;
	MyRectView rectView = null;

	private View overlayView;
	private Button actionButton;

	public String signatureField1 = "Signature1";
	ImageView imageView = null;

	/**
	 * Hit-tests a form field at a tap point on page insertPageNo and opens an editor over it.
	 * Returns true only when a field was found there.
	 */
	public boolean doFormField(float viewX, float viewY) {
		PDFEditManager pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		lockScreen();

		MuPdfDocument pdfDoc = (MuPdfDocument) (((DecodeServiceBase) getController().getDecodeService()).document);
		int height = ((MuPdfPage) pdfDoc.getPage(insertPageNo)).getHeight();

		// PDF page space has its origin at the bottom left, so the view Y is flipped against the
		// page height. For example, on a 792-high page a tap at viewY 100 is queried at 692.
		long fieldHandler = pdfEditManager.getFieldInRect(insertPageNo, viewX, height - viewY);
		// A handle of -1 means no field lies under the point.
		if (fieldHandler != -1) {

			float fieldRect[] = pdfEditManager.getFieldRect(fieldHandler);
			showFieldEditor(pdfEditManager, height, fieldRect, fieldHandler);
			return true;
		} else {
			return false;
		}
	}

	private MyCombox comboBox;

	private AdjustableSizeEditText fieldEditText;
	private String fieldText = "";
	private ViewGroup container;

	/**
	 * Commits the visible field editor into the PDF and then removes the editor views. The
	 * document is written only when the text differs from fieldText, so an unchanged field is not
	 * rewritten.
	 */
	public void doAddTextToPDFAndRemoveView() {
		if (fieldEditText != null && fieldEditText.getVisibility() == View.VISIBLE) {
			String text = fieldEditText.getText().toString();
			if (!text.equals(fieldText)) {
				// The editor's tag must hold the field handle as a Long, or this cast fails.
				new PDFEditManager(getIntent(), IAppPDFActivity.this, getController())
						.setFieldEditContent((Long) fieldEditText.getTag(), text, insertPageNo);
			}
			container.removeView(fieldEditText);
		}

		if (comboBox != null && comboBox.getVisibility() == View.VISIBLE) {
			container.removeView(comboBox);
		}
	}

	protected void deletePhotos(File[] files) {
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	/**
	 * Inserts an image in place of the given text, sized from the file's pixel size times scale.
	 * For example, a 200x100 image at scale 0.5 is inserted at 100x50.
	 */
	private void insertImageFromFile(String filePath, String strToInsertInText1, float scale) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// decoded.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		opts.inJustDecodeBounds = false;
		float nW = opts.outWidth * scale;
		float nH = opts.outHeight * scale;
		// The manager is created lazily here, so an existing one is reused.
		if (pdfEditManager == null)
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		pdfEditManager.insertImageInText(filePath, strToInsertInText1, nW, nH);
	}

	protected void insertSignatureInField(String strPath, float scale) {
		pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		pdfEditManager.insertImageInField(strPath, signatureField1, scale);
	}

	private String pdfWriteImagePath;

	/**
	 * Only stores the image path; getCertificate continues the signing flow and relies on
	 * pdfWriteImagePath being set first.
	 */
	protected void insertSignatureInField(String strPath) {
		this.pdfWriteImagePath = strPath;
		getCertificate();
	}

	/**
	 * Places a text annotation at a view-space point, mapped into the page's unrotated coordinate
	 * space by its rotation. Only rotations 0, 90, 180 and 270 insert anything; any other value
	 * inserts nothing.
	 */
	protected void insertTextAnnotation(int pageNo, float x, float y, String strAnnotType, String annotContent,
			String Date, String annotTitle, String Author) {
		pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		RectF mediaBounds = pdfEditManager.getPageBounds(pageNo);
		int pdfPageWidth = (int) mediaBounds.width();
		int pdfPageHeight = (int) mediaBounds.height();
		int iPageRotate = pdfEditManager.getPageRotate(pageNo);
		switch (iPageRotate) {
		// The offsets 10 and 9 are applied in every branch. For example, with x=100, y=50 on a
		// 792-high page, the annotation goes at (110, 733).
		case 0:
			pdfEditManager.insertAnnotByPosBat(annotContent, strAnnotType, pageNo, x + 10, pdfPageHeight - 9 - y,
					CommonMethodAndStringUtil.formatDateTimeToPDF(Date), annotTitle, Author);
			break;
		// At 90 degrees the axes swap, so the view y feeds the page x and the view x feeds the
		// page y.
		case 90:
			pdfEditManager.insertAnnotByPosBat(annotContent, strAnnotType, pageNo, y + 9, x + 10,
					CommonMethodAndStringUtil.formatDateTimeToPDF(Date), annotTitle, Author);
			break;
		case 180:
			pdfEditManager.insertAnnotByPosBat(annotContent, strAnnotType, pageNo, pdfPageWidth - x - 10, y + 9,
					CommonMethodAndStringUtil.formatDateTimeToPDF(Date), annotTitle, Author);
			break;
		case 270:
			pdfEditManager.insertAnnotByPosBat(annotContent, strAnnotType, pageNo, pdfPageWidth - y - 10,
					pdfPageHeight - 9 - x, CommonMethodAndStringUtil.formatDateTimeToPDF(Date), annotTitle,
					Author);
			break;
		}
	}

	/**
	 * Same rotation mapping as insertHandWriteAnnotation, but it also passes the bitmap's pixel
	 * size and its RGB bytes with the value 8.
	 */
	protected void insertHandWriteAnnotationWithPNG(int pageNo, float x, float y, float width, float height,
			String strPath, Bitmap bitmap, String annotTitle, String Date) {
		pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		RectF mediaBounds = pdfEditManager.getPageBounds(pageNo);
		int pageWidth = (int) mediaBounds.width();
		int pageHeight = (int) mediaBounds.height();
		int iPageRotate = pdfEditManager.getPageRotate(pageNo);
		switch (iPageRotate) {
		// y is the top edge in view space, so the bottom edge in PDF space is pageHeight - height
		// - y. For example, with a 792 page height, y=100 and height 50, this gives 642.
		case 0:
			pdfEditManager.insertImageByPosBatWithPNG(strPath, pageNo, x, pageHeight - height - y, width, height,
					bitmap.getWidth(), bitmap.getHeight(), annotTitle,
					CommonMethodAndStringUtil.formatDateTimeToPDF(Date), bitmapToRgbBytes(bitmap), 8);
			break;
		// At 90 and 270 degrees, width and height are swapped together with x and y.
		case 90:
			pdfEditManager.insertImageByPosBatWithPNG(strPath, pageNo, y, x, height, width, bitmap.getWidth(),
					bitmap.getHeight(), annotTitle, CommonMethodAndStringUtil.formatDateTimeToPDF(Date),
					bitmapToRgbBytes(bitmap), 8);
			break;
		case 180:
			pdfEditManager.insertImageByPosBatWithPNG(strPath, pageNo, pageWidth - x - width, y, width, height,
					bitmap.getWidth(), bitmap.getHeight(), annotTitle, CommonMethodAndStringUtil.formatDateTimeToPDF(Date),
					bitmapToRgbBytes(bitmap), 8);
			break;
		case 270:
			pdfEditManager.insertImageByPosBatWithPNG(strPath, pageNo, pageWidth - y - height, pageHeight - x - width,
					height, width, bitmap.getWidth(), bitmap.getHeight(), annotTitle,
					CommonMethodAndStringUtil.formatDateTimeToPDF(Date), bitmapToRgbBytes(bitmap), 8);
			break;
		}
	}

	/**
	 * Defaults the switch argument to 1.
	 */
	protected void insertHandWriteAnnotation(int pageNo, float x, float y, float width, float height, String strPath,
			String annotTitle, String Date, String annotContent) {
		insertHandWriteAnnotation(pageNo, x, y, width, height, strPath, annotTitle, Date, 1, annotContent);
	}

	protected void insertHandWriteAnnotation(int pageNo, float x, float y, float width, float height, String strPath,
			String annotTitle, String Date, int Swtich, String annotContent) {
		pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		RectF mediaBounds = pdfEditManager.getPageBounds(pageNo);
		int pageWidth = (int) mediaBounds.width();
		int pageHeight = (int) mediaBounds.height();
		int iPageRotate = pdfEditManager.getPageRotate(pageNo);
		switch (iPageRotate) {
		case 0:
			pdfEditManager.insertImageByPosBat(strPath, pageNo, x, pageHeight - height - y, width, height, annotTitle,
					CommonMethodAndStringUtil.formatDateTimeToPDF(Date), Swtich, annotContent);
			break;
		case 90:
			pdfEditManager.insertImageByPosBat(strPath, pageNo, y, x, height, width, annotTitle,
					CommonMethodAndStringUtil.formatDateTimeToPDF(Date), Swtich, annotContent);
			break;
		case 180:
			pdfEditManager.insertImageByPosBat(strPath, pageNo, pageWidth - x - width, y, width, height, annotTitle,
					CommonMethodAndStringUtil.formatDateTimeToPDF(Date), Swtich, annotContent);
			break;
		case 270:
			pdfEditManager.insertImageByPosBat(strPath, pageNo, pageWidth - y - height, pageHeight - x - width,
					height, width, annotTitle, CommonMethodAndStringUtil.formatDateTimeToPDF(Date), Swtich, annotContent);
			break;
		}
	}

	/**
	 * Uses the same rotation offsets as insertTextAnnotation.
	 */
	protected void insertSoundAnnotation(String savePath, int pageNo, float x, float y, String annotTitle,
			byte[] decode, int channelConfig, int channels, int samples, String Date) {
		pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		RectF mediaBounds = pdfEditManager.getPageBounds(pageNo);
		int pdfPageWidth = (int) mediaBounds.width();
		int pdfPageHeight = (int) mediaBounds.height();
		int iPageRotate = pdfEditManager.getPageRotate(pageNo);
		switch (iPageRotate) {
		case 0:
			pdfEditManager.insertSoundByPosNewBat(savePath, pageNo, x + 10, pdfPageHeight - 9 - y, annotTitle,
					decode, channelConfig, channels, samples, CommonMethodAndStringUtil.formatDateTimeToPDF(Date));
			break;
		case 90:
			pdfEditManager.insertSoundByPosNewBat(savePath, pageNo, y + 9, x + 10, annotTitle, decode,
					channelConfig, channels, samples, CommonMethodAndStringUtil.formatDateTimeToPDF(Date));
			break;
		case 180:
			pdfEditManager.insertSoundByPosNewBat(savePath, pageNo, pdfPageWidth - x - 10, y + 9, annotTitle,
					decode, channelConfig, channels, samples, CommonMethodAndStringUtil.formatDateTimeToPDF(Date));
			break;
		case 270:
			pdfEditManager.insertSoundByPosNewBat(savePath, pageNo, pdfPageWidth - y - 10, pdfPageHeight - 9 - x,
					annotTitle, decode, channelConfig, channels, samples,
					CommonMethodAndStringUtil.formatDateTimeToPDF(Date));
			break;
		}
	}

	/**
	 * Uses the same rotation mapping as insertHandWriteAnnotation; the extra argument is always an
	 * empty string here.
	 */
	protected void insertVectorAnnotation(int pageNo, float x, float y, float width, float height, String strPath,
			String annotTitle, String Date, int Swtich, String annotContent) {
		pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		RectF mediaBounds = pdfEditManager.getPageBounds(pageNo);
		int pageWidth = (int) mediaBounds.width();
		int pageHeight = (int) mediaBounds.height();
		int iPageRotate = pdfEditManager.getPageRotate(pageNo);
		switch (iPageRotate) {
		case 0:
			pdfEditManager.insertVectorByPosBat(strPath, pageNo, x, pageHeight - height - y, width, height, annotTitle,
					"", CommonMethodAndStringUtil.formatDateTimeToPDF(Date), Swtich, annotContent);
			break;
		case 90:
			pdfEditManager.insertVectorByPosBat(strPath, pageNo, y, x, height, width, annotTitle, "",
					CommonMethodAndStringUtil.formatDateTimeToPDF(Date), Swtich, annotContent);
			break;
		case 180:
			pdfEditManager.insertVectorByPosBat(strPath, pageNo, pageWidth - x - width, y, width, height, annotTitle,
					"", CommonMethodAndStringUtil.formatDateTimeToPDF(Date), Swtich, annotContent);
			break;
		case 270:
			pdfEditManager.insertVectorByPosBat(strPath, pageNo, pageWidth - y - height, pageHeight - x - width,
					height, width, annotTitle, "", CommonMethodAndStringUtil.formatDateTimeToPDF(Date), Swtich,
					annotContent);
			break;
		}
	}

	protected void setFieldContent(String fieldName, String fieldContent) {
		String s = null;
		try {
			// The name is encoded with the platform charset and then decoded as UTF-8. If this
			// throws, s stays null and that null is what gets looked up.
			s = new String(fieldName.getBytes(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());

		long lReturn = pdfEditManager.hasFieldInDocument(s);
		// Any handle other than 1 is treated as a found field.
		if (lReturn != 1) {
			pdfEditManager.setFieldContent(lReturn, fieldContent);
		} else {
			Log.d("Kevin", "field : " + fieldName + " not found ");
		}

	}

	/**
	 * Builds a digest over every annotation on every page: its rect in user space, plus its text
	 * for "Text" annotations. The parts are joined with no separators.
	 */
	private synchronized String getAnnotationsHash() {
		String strAgg = new String();
		MuPdfDocument pdfDoc = (MuPdfDocument) (((DecodeServiceBase) getController().getDecodeService()).document);
		ArrayList<Annotation> annotationsList = new ArrayList<Annotation>();
		int iPagesNum = pdfDoc.getPageCount();
		if (pdfEditManager == null)
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		for (int i = 0; i < iPagesNum; i++) {
			long pageHandler = pdfEditManager.getPageHandle(i);
			long annots[] = MuPdfDocument.getAllAnnotations(pageHandler);
			for (int j = 0; j < annots.length; j++) {
				String strSubType = MuPdfDocument.getAnnotSubType(annots[j]);
				Annotation annotation = new Annotation();
				if (strSubType.equals("Text")) {
					annotation.setAnnoContent(MuPdfDocument.getAnnotText(annots[j]));
				} else {
					annotation.setAnnoContent("");
				}
				annotation.setStyleName(strSubType);
				float floatX[] = MuPdfDocument.getAnnotRectToUser(pageHandler, annots[j]);
				annotation.setX(floatX[0] + "");
				annotation.setY(floatX[1] + "");
				annotation.setWidth((floatX[2] - floatX[0]) + "");
				annotation.setHeight((floatX[3] - floatX[1]) + "");
				annotationsList.add(annotation);
			}

		}
		Log.v("IAppPDFActivity", "annotationsList size = " + annotationsList.size());
		for (int i = 0; i < annotationsList.size(); i++) {
			strAgg += (annotationsList.get(i).getX()) + (annotationsList.get(i).getY())
					+ (annotationsList.get(i).getWidth()) + (annotationsList.get(i).getHeight());
			if (annotationsList.get(i).getStyleName().equals("Text")) {
				strAgg += (annotationsList.get(i).getAnnoContent());
			}
		}
		// When there are no annotations, an empty string is returned rather than the MD5 of an
		// empty string.
		if (strAgg.equals("")) {
			return strAgg;
		} else {
			return CommonMethodAndStringUtil.MD5EncodeUtil.md5String(strAgg);
		}
	}

	/**
	 * Builds a digest over all form fields in the document.
	 */
	private synchronized String getFieldsHash() {
		StringBuffer strAgg = new StringBuffer();
		MuPdfDocument pdfDoc = (MuPdfDocument) (((DecodeServiceBase) getController().getDecodeService()).document);
		long docHandler = pdfDoc.getDocumentHandle();
		long field[] = MuPdfDocument.getFieldsIndocument(docHandler);
		for (int i = 0; i < field.length; i++) {
			float floatX[] = MuPdfDocument.getFieldRect(field[i]);
			// The four floats are added numerically before the string concatenation. So only their
			// sum, followed by the content, enters the digest, not the separate coordinates.
			strAgg.append(floatX[0] + floatX[1] + floatX[2] + floatX[3] + MuPdfDocument.getFieldContent(field[i]));
			MuPdfDocument.getFieldType(field[i]);
		}
		// When there are no fields, an empty string is returned.
		if (strAgg.toString().equals("")) {
			return strAgg.toString();
		} else {
			return CommonMethodAndStringUtil.MD5EncodeUtil.md5String(strAgg.toString());
		}
	}

	// 注释摘要与表单域摘要拼接后再取MD5
	public String getDocumentHex() {
		// The order matters: annotations come first, then fields. Either part may be an empty
		// string.
		String s1 = getAnnotationsHash();
		String s2 = getFieldsHash();
		return CommonMethodAndStringUtil.MD5EncodeUtil.md5String(s1 + s2);
	}

	/**
	 * Returns the contents in the order the document lists its fields, with one entry per field.
	 */
	protected ArrayList<String> getAllFieldContent() {
		MuPdfDocument pdfDoc = (MuPdfDocument) (((DecodeServiceBase) getController().getDecodeService()).document);
		PDFEditManager pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		ArrayList<String> fieldlist = new ArrayList<String>();
		long docHandler = pdfDoc.getDocumentHandle();
		long field[] = MuPdfDocument.getFieldsIndocument(docHandler);
		for (int i = 0; i < field.length; i++) {
			String content = pdfEditManager.getFieldContent(field[i]);
			fieldlist.add(content);
		}
		return fieldlist;
	}

	/**
	 * Returns null when the field is not found; the same charset round trip as setFieldContent
	 * applies.
	 */
	protected String getFieldContent(String fieldName) {
		String s = null;
		try {
			s = new String(fieldName.getBytes(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		long lReturn = pdfEditManager.hasFieldInDocument(s);
		if (lReturn != 1) {
			return pdfEditManager.getFieldContent(lReturn);
		}
		return null;
	}

	/**
	 * 在后台线程中把每一页保存为bmp文件，完成后发送广播
	 * 
	 * @param pngFilePath
	 */
	protected synchronized void getPagesImage(final String pngFilePath) {
		// pngFilePath is used as a filename prefix, and no separator is added. For example,
		// "/sdcard/out/" gives "/sdcard/out/1.bmp", while "/sdcard/out" gives "/sdcard/out1.bmp".
		File file = new File(pngFilePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		new Thread(new Runnable() {

					@Override
					public void run() {

						MuPdfDocument pdfDoc = ((MuPdfDocument) (((DecodeServiceBase) getController()
								.getDecodeService()).document));
						int iPageCount = pdfDoc.getPageCount();
						// Every page is rendered at the size of the current page, not at its own
						// size.
						Page PDFPage = getController().getDocumentModel().getCurrentPageObject();
						ViewState viewState = ViewState.get(getController().getDocumentController());
						final RectF pageBounds = PDFPage.getBounds(1f);
						final RectF tileBounds = new RectF(0, 0, 1, 1);
						// Page numbers in the file names start at 1, while page indices start at
						// 0.
						for (int i = 1; i <= iPageCount; i++) {
							MuPdfPage pdfPage = (MuPdfPage) pdfDoc.getPage(i - 1);

							ByteBufferBitmap bm = pdfPage.renderBitmap(viewState, (int) pageBounds.width(),
									(int) pageBounds.height(), tileBounds);

							Bitmap mapBitmap = bm.toBitmap().getBitmap();
							byte[] bmpByte = new PDFPageToBMP().createBMPBuffer(mapBitmap);
							try {
								String strPngPath = pngFilePath + i + ".bmp";
								FileOutputStream fos = new FileOutputStream(strPngPath);
								fos.write(bmpByte);
								fos.flush();
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// The broadcast is sent after the loop, whether or not every file was
						// written.
						Intent myIntent = new Intent("com.almetix.pages.bmp.save");
						sendBroadcast(myIntent);
					}
				}).start();

	}

	/**
	 * 获取每一页的Bitmap
	 * 
	 * @return
	 */
	protected synchronized ArrayList<Bitmap> pagesToBitmaps() {
		// Renders every page into memory at once, so memory use grows with the page count.
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		MuPdfDocument pdfDoc = ((MuPdfDocument) (((DecodeServiceBase) getController().getDecodeService()).document));
		int iPageCount = pdfDoc.getPageCount();
		Page PDFPage = getController().getDocumentModel().getCurrentPageObject();
		ViewState viewState = ViewState.get(getController().getDocumentController());
		final RectF pageBounds = PDFPage.getBounds(1f);
		final RectF tileBounds = new RectF(0, 0, 1, 1);
		ByteBufferBitmap bm;
		for (int i = 1; i <= iPageCount; i++) {
			MuPdfPage pdfPage = (MuPdfPage) pdfDoc.getPage(i - 1);

			bm = pdfPage.renderBitmap(viewState, (int) pageBounds.width(), (int) pageBounds.height(), tileBounds);

			Bitmap mapBitmap = bm.toBitmap().getBitmap();
			bitmaps.add(mapBitmap);
		}
		return bitmaps;
	}

	/**
	 * 获取指定页的Bitmap
	 * 
	 * @return
	 */
	public synchronized Bitmap pageToBitmap(int pageIndex) {
		Bitmap mapBitmap = null;
		MuPdfDocument pdfDoc = ((MuPdfDocument) (((DecodeServiceBase) getController().getDecodeService()).document));
		int iPageCount = pdfDoc.getPageCount();
		Page PDFPage = getController().getDocumentModel().getCurrentPageObject();
		ViewState viewState = ViewState.get(getController().getDocumentController());
		final RectF pageBounds = PDFPage.getBounds(1f);
		final RectF tileBounds = new RectF(0, 0, 1, 1);
		ByteBufferBitmap bm;
		if (pageIndex < iPageCount) {
			MuPdfPage pdfPage = (MuPdfPage) pdfDoc.getPage(pageIndex);
			bm = pdfPage.renderBitmap(viewState, (int) pageBounds.width(), (int) pageBounds.height(), tileBounds);
			mapBitmap = bm.toBitmap().getBitmap();
		}
		return mapBitmap;
	}

	/**
	 * 导出页指定Scale
	 * 
	 * @param pageIndex
	 * @param scale
	 * @return
	 */
	public synchronized Bitmap getPageScaleBitmap(int pageIndex, int scale) {
		Bitmap mapBitmap = null;
		MuPdfDocument pdfDoc = ((MuPdfDocument) (((DecodeServiceBase) getController().getDecodeService()).document));
		int iPageCount = pdfDoc.getPageCount();
		Page PDFPage = getController().getDocumentModel().getCurrentPageObject();
		ViewState viewState = ViewState.get(getController().getDocumentController());
		final RectF pageBounds = PDFPage.getBounds(1f);
		final RectF tileBounds = new RectF(0, 0, 1, 1);
		ByteBufferBitmap bm;
		if (pageIndex < iPageCount) {
			MuPdfPage pdfPage = (MuPdfPage) pdfDoc.getPage(pageIndex);
			// The bounds are truncated to int before multiplying. For example, a width of 595.5 at
			// scale 2 gives 1190, not 1191.
			bm = pdfPage.renderBitmap(viewState, (int) pageBounds.width() * scale, (int) pageBounds.height() * scale,
					tileBounds);
			mapBitmap = bm.toBitmap().getBitmap();
		}
		return mapBitmap;
	}

	static ViewerHandler handler2;
}
