package com.almetix.iapppdf.ui.viewer;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import com.almetix.iapppdf.common.settings.types.PageAlign;
import com.almetix.iapppdf.company.common.CommonMethodAndStringUtil;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.ui.viewer.viewers.GLView;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import com.almetix.pdfservice.Annotation;
import com.almetix.signature.commen.FileUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class IAppPDFActivity extends AbstractActionActivity<IAppPDFActivity, ViewerActivityController> implements AlmetixConstant{

    private Resources resources;
    private String packageName;

    private ViewGroup container;
    private PDFHandWriteView mHandWriteView;
    public PDFEditManager pdfEditManager;
    static UiHandler handler2;


    public IView view;
    public boolean isVectorSign=false;
    public boolean isLocked=false;
    ViewerHandler handler = new ViewerHandler(this);
    private Toast hintToast;
    public boolean isSupportEbenT7Mode=false;
    public boolean isSplitHandwrite = true;
    ImageView imageView = null;
    MyRectView rectView = null;
    public static final DisplayMetrics DM = new DisplayMetrics();
    public static String userName="admin";
	public static String signaturePath = FILEDIR_PATH+"/tempsignatures/";

    public static float actWidth=0;
    public static float actHeight=0;
    public static int rotate = 0;

    public int insertPageNo;

    private synchronized ArrayList<com.almetix.pdfservice.Annotation> collectAnnotations(String type, String pen) {
        MuPdfDocument muPdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        ArrayList<com.almetix.pdfservice.Annotation> annotations = new ArrayList<>();
        int pageCount = muPdfDocument.getPageCount();
        if (pdfEditManager == null)
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        for (int i = 0; i < pageCount; i++) {
            long pageHandle = pdfEditManager.getPageHandle(i);
            long[] annotationHandle;
            // An empty type with an empty pen fetches all annotations. An empty type with a pen
            // value fetches by subtype. A non-empty type fetches by type, and line 82 still
            // filters by pen.
            if (type.equals("")) {
                if (pen.equals("")) {
                    annotationHandle = MuPdfDocument.getAllAnnotations(pageHandle);
                } else {
                    annotationHandle = MuPdfDocument.getAllAnnotationsBySubType(pageHandle, pen);
                }
            } else
                annotationHandle = MuPdfDocument.getAnnotations(pageHandle, type);
            Log.v("IAppPDFActivity", "length = " + annotationHandle.length);
            for (int j = 0; j < annotationHandle.length; j++) {
                String subType = MuPdfDocument.getAnnotSubType(annotationHandle[j]);
                if (pen.equals("") || subType.equals(pen)) {
                    String info = MuPdfDocument.getAnnotInfo(annotationHandle[j]);
                    Log.d("Kevin", "getAnnotInfo : " + info + " , " + subType);
                    String authorname = "";
                    if (!TextUtils.isEmpty(info)) {
                        if (pdfEditManager == null)
                            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
                        // The author parsed from the info string, taken from index 1, takes
                        // precedence over the annotation's own author field.
                        String temp[] = pdfEditManager.parseAnnotInfo2String(info);
                        authorname = temp[1];
                    }
                    // Only these subtypes are collected. Other subtypes matched by the filter are
                    // skipped.
                    if (subType.equals("Postil") || subType.equals("Text") || subType.equals("Sign") || subType.equals("Stamp")||subType.equals("Sound")) {
                        com.almetix.pdfservice.Annotation annotation = new com.almetix.pdfservice.Annotation();
                        if (subType.equals("Text")) annotation.setAnnoContent(MuPdfDocument.getAnnotText(annotationHandle[j]));
                        else if (subType.equals("Sound")) {
                            annotation.setSoundRate(MuPdfDocument.getAnnotSoundRate(annotationHandle[j]));
                            annotation.setSoundChannels(MuPdfDocument.getAnnotSoundChannels(annotationHandle[j]));
                            annotation.setSoundBitspersample(MuPdfDocument.getAnnotSoundBitspersample(annotationHandle[j]));
                            annotation.setSoundData(MuPdfDocument.getAnnotSoundRaw(annotationHandle[j]));
                        } else {
                            String vectorStr = MuPdfDocument.getAnnotVerctorData(annotationHandle[j]);
                            Log.v("Kevin", "vector = " + vectorStr);
                            if (!TextUtils.isEmpty(vectorStr))
                                annotation.setAnnoContent(vectorStr);
                            else {
                                String unType = MuPdfDocument.getAnnotType(annotationHandle[j]);
                                annotation.setAnnoContent(signaturePath + unType);
                                annotation.annotSignature = null;
                            }
                        }
                        if (!authorname.equals("")) annotation.setAuthorName(authorname);
                        else annotation.setAuthorName(MuPdfDocument.getAnnotAuthor(annotationHandle[j]));

                        annotation.setCurDateTime(CommonMethodAndStringUtil.formatDateTime(MuPdfDocument.getAnnotModifyTime(annotationHandle[j])));
                        // Page numbers are stored 1-based, while the handles are fetched by a
                        // 0-based index.
                        annotation.setPageNo(String.valueOf(i + 1));
                        annotation.setStyleName(subType);
                        annotation.setUnType(MuPdfDocument.getAnnotType(annotationHandle[j]));
                        Log.d("Kevin", "getAnnotType : " + MuPdfDocument.getAnnotType(annotationHandle[j]));
                        float[] f = MuPdfDocument.getAnnotRectToUser(pageHandle, annotationHandle[j]);
                        annotation.setX(String.valueOf(f[0]));
                        annotation.setY(String.valueOf(f[1]));
                        // The rectangle comes as left, top, right, bottom in user space, so width
                        // and height are the differences.
                        annotation.setWidth(String.valueOf(f[2] - f[0]));
                        annotation.setHeight(String.valueOf(f[3] - f[1]));

                        annotation.setAnnotHandle(annotationHandle[j]);
                        annotation.setAnnotId(MuPdfDocument.getAnnotId(annotationHandle[j]));
                        annotation.setAuthorId("");
                        annotation.setCreateTime(CommonMethodAndStringUtil.formatDateTime(MuPdfDocument.getAnnotCreateTime(annotationHandle[j])));
                        annotations.add(annotation);
                    }
                }
            }
        }
        return annotations;
    }

    protected void setAllAnnotationsVisible(boolean isShow) {
        MuPdfDocument muPdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        int pageCount = muPdfDocument.getPageCount();
        for (int i = 0; i < pageCount; i++) {
            // Visibility here is set by page index on the document handle, with no filtering by
            // author.
            MuPdfDocument.setAllAnnotVisibleInPage(muPdfDocument.getDocumentHandle(), i,  isShow);
        }
    }

    protected void setAnnotationsVisible(boolean isShow, String pen) {
        MuPdfDocument muPdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        int pageCount = muPdfDocument.getPageCount();
        if (pdfEditManager == null)
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        for (int i = 0; i < pageCount; i++) {
            long pageHandle = pdfEditManager.getPageHandle(i);
            long[] annotationHandle = MuPdfDocument.getAnnotations(pageHandle, pen);
            for (int j = 0; j < annotationHandle.length; j++) {
                String info = MuPdfDocument.getAnnotInfo(annotationHandle[j]);
                String authorname = "";
                if (!TextUtils.isEmpty(info)) {
                    String temp[] = pdfEditManager.parseAnnotInfo2String(info);
                    authorname = temp[1];
                }
                if (authorname.equals(""))
                    authorname = MuPdfDocument.getAnnotAuthor(annotationHandle[j]);
                // Annotations with no author from either source are left unchanged. Flag 2 hides
                // an annotation and flag 0 shows it.
                if (!authorname.equals("")) {
                    if (isShow) {
                        MuPdfDocument.setAnnotFlag(annotationHandle[j], 0);
                    } else {
                        MuPdfDocument.setAnnotFlag(annotationHandle[j], 2);
                    }
                }
            }
            // Each page is refreshed after its flags change, so that the change is drawn.
            pdfEditManager.updatePage(i);
        }
    }

    public float[] getInsertXYForSinglePage(float x, float y, boolean isVector, int no) {
        float[] result = new float[2];

        // In single-page alignment the insert always goes to the current page, wherever the point
        // lies.
        insertPageNo = getController().getDocumentModel().getCurrentViewPageIndex();
        float zoom = getController().getZoomModel().getZoom();

        Page currentPageModel = getController().getDocumentModel().getCurrentPageObject();
        // With no current page, -1,-1 is returned. The callers check only the x value for -1 and
        // then send message 2102.
        if (currentPageModel == null) {
            result[0] = -1;
            result[1] = -1;
            return result;
        }
        RectF rect = currentPageModel.getBounds(zoom);
        Log.d("Kevin", "rectF : " + rect.toString());

        float topMargin = rect.top;
        float topY = rect.bottom;
        float leftX = rect.left;
        float rightX = rect.right;

        float alignMargin = getSideMargin();

        if (pdfEditManager == null)
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
            // This block sets insertPageNo, actWidth, actHeight and rotate as shared state. The
            // percent and vector calculations done by the callers read them afterwards, so this
            // method must run before those calculations.
            RectF actRectF = pdfEditManager.getPageBounds(insertPageNo);
            actWidth = actRectF.width();
            actHeight = actRectF.height();
            rotate = pdfEditManager.getPageRotate(insertPageNo);
            Log.d("Kevin", "rectF : " + actWidth + "       h : " + actHeight);
            if (view.getView().getScrollX()==0)  {
            	// The horizontal mapping uses actWidth over the on-screen page width. Y also uses
            	// that width ratio and does not subtract the page top. This relies on the width
            	// ratio being uniform for the page.
            	result[0] = (x - leftX + 4) * actWidth / (rightX - leftX);
            }else {
            	result[0] = (x + view.getView().getScrollX() - leftX + 4) * actWidth / (rightX - leftX);
            }
            result[1] = (y + view.getView().getScrollY() + 4) * actWidth / (rightX - leftX);
            Log.d("Kevin", " x : " + view.getView().getScrollX() + "       y : " + view.getView().getScrollY() +"     delta : " + alignMargin * zoom);
        return result;
    }
    public float[] getInsertXY(float x, float y, boolean isVector, int no) {
        float[] result = new float[2];

        int pageNo = getController().getDocumentModel().getCurrentViewPageIndex();
        float zoom = getController().getZoomModel().getZoom();

        Page currentPageModel = getController().getDocumentModel().getCurrentPageObject();
        int pageCount = getController().getDocumentModel().getPageCount();
        if (currentPageModel == null) {
            result[0] = -1;
            result[1] = -1;
            return result;
        }
        RectF rect = currentPageModel.getBounds(zoom);
        Log.d("Kevin", "rectF : " + rect.toString());

        float topMargin = rect.top;
        float topY = rect.bottom;
        float leftX = rect.left;
        float rightX = rect.right;

        // A point above the current page's top edge, in scrolled content coordinates, belongs to
        // the previous page. The page index is clamped at 0, and that page's bounds replace the
        // vertical range.
        if (y + view.getView().getScrollY() < (int) rect.top) {
            insertPageNo = pageNo - 1;
            if (insertPageNo < 0) {
                insertPageNo = 0;
            }
            RectF rectF = getController().getDocumentModel().getPageByDocIndex(insertPageNo).getBounds(zoom);
            topMargin = rectF.top;
            topY = rectF.bottom;
        } else if (y + view.getView().getScrollY() > topY) {
            insertPageNo = pageNo + 1;
            Log.d("Kevin", "insertPageNo : " + insertPageNo);
            if (insertPageNo == pageCount) {
                insertPageNo = pageCount - 1;
            }
            RectF rectF = getController().getDocumentModel().getPageByDocIndex(insertPageNo).getBounds(zoom);
            topMargin = rectF.top;
            topY = rectF.bottom;
        } else {
            insertPageNo = pageNo;
        }

        if (pdfEditManager == null)
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
            RectF actRectF = pdfEditManager.getPageBounds(insertPageNo);
            actWidth = actRectF.width();
            actHeight = actRectF.height();
            rotate = pdfEditManager.getPageRotate(insertPageNo);
            // Both axes are scaled by actHeight over the on-screen page height in pixels. For a
            // page 1000 px tall on screen with an actHeight of 842, a point 500 px down maps to
            // about 421 in page units. The 4 px offset is added before the scaling. X is not
            // shifted by the page's left edge.
            result[0] = (x + view.getView().getScrollX() + 4) * actHeight / (topY - topMargin);
            result[1] = (y + view.getView().getScrollY() + 4 - topMargin) * actHeight / (topY - topMargin);
        return result;
    }

    public void doCloseHandwriteInfo(View container1, PDFHandWriteView handWriteView) {
            isLocked=false;
            unLockScreen();
        if (handWriteView != null)
            handWriteView.doClearHandwriteInfo();
        if (!isSupportEbenT7Mode) {
            // In T7 mode the container view is kept and only the handwriting is cleared.
            container.removeView(container1);
        }
    }

    private void saveHandwriteAsImage(boolean closeReader, boolean isPicture2, PDFHandWriteView handWriteView) {
        if (pdfEditManager == null)
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        if (isPicture2) {
            compressFormat = Bitmap.CompressFormat.PNG;
        }
        float rate = 1.0F;
        RectF rectF = handWriteView.getAdjustiveCoordinatesRect(rate);
        Bitmap bm = handWriteView.exportToBitmapArea(rectF);
        Message msg = new Message();
        String filepath = FileUtils.getPdfWriteImagePath();
        // If the image cannot be written, message 2102 is sent and nothing is inserted.
        if (FileUtils.saveImage(bm, filepath, compressFormat, null)) {
            float currentZoom = ((GLView)view).getBase().getZoomModel().getZoom();
            float[] insertXY;

            // 标注所占窗口大小相对于PDF原始大小的比例
            float percent = 0;
            float percentHeight;

            // 单页/前后页
            if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
                insertXY = getInsertXY(rectF.left, rectF.top, true, 0);
                // This is the size relative to the PDF width. It converts view pixels to page
                // units through actWidth, which the getInsertXY call just above has set, and then
                // removes the zoom. Height uses the same width ratio.
                percent = rectF.width() * actWidth / view.getWidth() / currentZoom;
                percentHeight = rectF.height() * actWidth / view.getWidth() / currentZoom;
            } else {
                insertXY = getInsertXYForSinglePage(rectF.left, rectF.top, true, 0);
                // In height alignment the page occupies only the view width minus both side
                // margins, so that width is the base for the ratio.
                percent = rectF.width() * actWidth / (view.getWidth() - (getSideMargin() * 2))/ currentZoom;
                float basePercentHeight =  rectF.height() * actWidth / (view.getWidth() - (getSideMargin() * 2));
                percentHeight = basePercentHeight / currentZoom;
            }

            if (insertXY[0] == -1) {
                msg.what = 2102;
                handler.sendMessage(msg);
                return;
            }

            // RGB bytes are built only for PNG output, where they are passed with the bit depth 8.
            byte[] r = isPicture2 ? bitmapToRgbBytes(bm) : null;

            if (isPicture2) {
                pdfEditManager.insertImageByPosWithPNG(filepath, insertPageNo, insertXY[0], insertXY[1], percent, percentHeight, (int)rectF.width(), (int)rectF.height(), userName, r, 8);
            } else {
                Log.v("tbz", "insertXY = " + insertXY[0] + "," + insertXY[1]);
                pdfEditManager.insertImageByPos(filepath, insertPageNo, insertXY[0], insertXY[1], percent, percentHeight, userName);
            }
        } else {
            msg.what = 2102;
            handler.sendMessage(msg);
        }
    }

    private void saveHandwriteAsVector(boolean closeReader, PDFHandWriteView handWriteView) {
        if (pdfEditManager == null)
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        Message msg = new Message();

        float currentZoom = ((GLView)view).getBase().getZoomModel().getZoom();
        RectF sign = handWriteView.getAdjustiveCoordinatesRect(1.0f);

        float[] insertXY;
        // 标注所占窗口大小相对于PDF原始大小的比例
        float percentWidth = 0;
        float percentHeight = 0;
        String vectorStr;

        // 单页/前后页
        if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
            insertXY = getInsertXY(sign.left, sign.top, true, 0);
            percentWidth = sign.width() * actWidth / view.getWidth() / currentZoom;
            percentHeight = sign.height() * actWidth / view.getWidth() / currentZoom;
            // The vector data is scaled against the full view width here, but against the
            // margin-reduced width in height alignment. This must match the width used for the
            // percent values.
            vectorStr = handWriteView.getVertorInfo(view.getView().getWidth(), DM.density, getController().getZoomModel().getZoom(), actWidth, (float) sign.left, (float) sign.bottom, (float) sign.right, (float) sign.top, 1.0f, rotate);
        } else {
            insertXY = getInsertXYForSinglePage(sign.left, sign.top, true, 0);
            percentWidth = sign.width() * actWidth / (view.getWidth() - (getSideMargin() * 2))/ currentZoom;
            percentHeight = sign.height() * actWidth / (view.getWidth() - (getSideMargin() * 2))/ currentZoom;
            vectorStr = handWriteView.getVertorInfo((int)(view.getView().getWidth() - (getSideMargin() * 2)), DM.density, getController().getZoomModel().getZoom(), actWidth, (float) sign.left, (float) sign.bottom, (float) sign.right, (float) sign.top, 1.0f, rotate);

        }

        // The view bounds are cleared before the -1 check, so they are reset even when the insert
        // is aborted.
        if (isSplitHandwrite)
        {
            if (mHandWriteView != null)
            {
                mHandWriteView.clearViewBounds();
            }
        }

        if (insertXY[0] == -1) {
            msg.what = 2102;
            handler.sendMessage(msg);
            return;
        }
        Log.d("tbz", "insertVectorByPos pageNo = " + insertPageNo);
        Log.d("tbz", "insertVectorByPos x = " + insertXY[0] + ", y = " + insertXY[1]);
        pdfEditManager.insertVectorByPos(vectorStr, insertPageNo, insertXY[0], insertXY[1], percentWidth, percentHeight, userName, "");
    }
    private void writeStringToFile(String content, String filePath) {
        File mFile = new File(filePath);
        // An existing file is deleted first, so a failed write leaves no old content behind.
        // Errors are printed and not rethrown.
        if (mFile.exists()) {
            mFile.delete();
        }
        try {
            FileOutputStream stream = new FileOutputStream(filePath);
            stream.write(content.getBytes());
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int insertVertorFlag;
    public void doSaveHandwriteInfo(boolean closeReader, boolean isPicture2, PDFHandWriteView handWriteView) {
        Message msg = new Message();
        // A null or empty handwriting view sends no message at all.
        if (handWriteView != null && !handWriteView.isEmpty()) {
            // This static flag is set before either save path runs, whether or not the insert
            // later succeeds.
            insertVertorFlag = 1;
            // The && binds before ||, so the image path runs when the pen type is not 0, or when
            // neither the T7 mode nor vector signing is on. Only pen type 0 with one of those
            // flags set is saved as vector data.
            if (!isSupportEbenT7Mode && !isVectorSign || handWriteView.getPenType() != 0) {
                saveHandwriteAsImage(closeReader, isPicture2, handWriteView);
            } else {
                saveHandwriteAsVector(closeReader, handWriteView);
            }

            // The 2101 message is always sent after a non-empty save, even when the save path
            // already sent 2102 and returned early. It carries insertPageNo, which getInsertXY or
            // getInsertXYForSinglePage set during the save.
            Bundle bundle = new Bundle();
            bundle.putInt("pageNo", insertPageNo);
            bundle.putBoolean("isRefresh", closeReader);
            msg.obj = handWriteView;
            msg.setData(bundle);
            msg.what = 2101;
            handler.sendMessage(msg);
        }
    }

    /**
     * 将位图转换为RGB字节数组，透明像素按白色处理
     */
    private byte[] bitmapToRgbBytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Three bytes per pixel, no alpha channel: a 10x4 bitmap gives 120 bytes, filled row by
        // row from the top-left pixel.
        byte[] data = new byte[width * height * 3];
        int i = 0;
        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                int c = bitmap.getPixel(w, h);

                // Only a fully transparent pixel with zero colour is turned white; a pixel with
                // partial alpha keeps its RGB and its alpha is dropped.
                if (c == 0x00000000)
                    c = Color.rgb(255, 255, 255);
                // The casts keep the low 8 bits of each shift, so red, green and blue come out in
                // that order.
                data[i++] = (byte) (c >> 16);
                data[i++] = (byte) (c >> 8);
                data[i++] = (byte) (c >> 0);
            }
        }
        return data;
    }

    private float getSideMargin() {
        float aspectRatio = getController().getDocumentModel().getCurrentPageObject()
            .getAspectRatio();
        // This is the horizontal gap on each side when a page of this aspect ratio is fitted to
        // the view height. For example, a view 1080x1920 with a ratio of 0.5 gives (1080-960)/2 =
        // 60. The result can be negative when the page is wider than the fitted height allows.
        return (view.getWidth() - (view.getHeight() * aspectRatio)) / 2;
    }

    protected int getResId(String name, String defType)
    {
        return resources.getIdentifier(name, defType, packageName);
    }
}
