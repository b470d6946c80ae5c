package com.almetix.iapppdf.ui.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import com.almetix.iapppdf.common.settings.types.PageAlign;
import com.almetix.iapppdf.company.common.BitmapUtil;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.ui.viewer.viewers.GLView;
import com.almetix.iapppdf.ui.viewer.views.AdjustableSizeEditText;
import com.almetix.iapppdf.ui.viewer.views.AreaView;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import com.almetix.signature.commen.FileUtils;

public class IAppPDFActivity extends AbstractActionActivity<IAppPDFActivity, ViewerActivityController> implements AlmetixConstant {

    public static float actWidth = 0.0f;
    public static float actHeight = 0.0f;
    public static float imagezoom = 0.0f;
    public static float densityCoefficient;
    public static String userName = "admin";
    static MessageHandler handler2;
    private Button actionButton;
    private View overlayView;
    private PDFHandWriteView handWriteView;
    private AdjustableSizeEditText fieldEditText;
    private AreaView areaView;
    private LayoutInflater layoutInflater;
    private ViewGroup container;
    private Toast toast, hintToast;
    public int insertPageNo;
    public long currAnnotation;
    public IView view;
    public PDFEditManager pdfEditManager;
    public boolean isVectorSign = false;
    ViewerHandler handler = new ViewerHandler(this);
    public boolean isSupportEbenT7Mode = false;
    private boolean isReadOnly = false;
    ImageView imageView = null;
    MyRectView selectRectView = null;
    MyRectView rectView = null;
    public boolean isShowRectView = false;

    public long[] getAnnotHandleListByRect(float selectTop, float selectBottom, float selectLeft, float selectRight) {

        float x = 0;
        float y = 0;

        if(pdfEditManager==null){
            pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        }
        // Single-page height alignment uses its own screen-to-page mapping. Every other alignment
        // uses the general mapping.
        if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
            float[] xy = this.getInsertXY(selectLeft, selectTop, true, 0);
            x = xy[0];
            y = xy[1];
        } else {
            float[] xy = this.getInsertXYForSinglePage(selectLeft, selectTop, true, 0);
            x = xy[0];
            y = xy[1];
        }

        // An x of -1 means the point did not map onto any page, and callers get null instead of an
        // array.
        if (x == -1) {
            return null;
        }
        long[] handList = null;
        if (pdfEditManager != null) {
            // Converts the selection size from screen pixels to page units. Screen size is scaled
            // by actWidth over the view width, then divided by the zoom. For example, a 200 px
            // drag on a 1000 px view with actWidth 600 at zoom 2 gives 60.
            float actMoveWidth = (selectRight - selectLeft) * actWidth / view.getView().getWidth() / (getController().getZoomModel().getZoom());
            // The height also uses the width ratio, so one uniform scale keeps the aspect ratio of
            // the selection.
            float actMoveHeight = (selectBottom - selectTop) * actWidth / view.getView().getWidth() / (getController().getZoomModel().getZoom());

            handList = pdfEditManager.getAnnotHandleListByRect(insertPageNo, y, (y + actMoveHeight), x, (x + actMoveWidth));
        }
        return handList;
    }

    private void showNoteMoveRect(final PDFEditManager editManager, final int pageno, final float[] rect) {
        final float noteWidth = rect[2] - rect[0];
        final float noteHeight = rect[3] - rect[1];
        float[] rect_ = convertToViewRect(pageno, rect);

        final float left;
        if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
            // The move frame is padded by 5 px on every side and clamped at 0 so it never starts
            // off-screen. For height alignment the side margin is removed first.
            left = rect_[0] - 5 >= 0 ? rect_[0] - 5 : 0;
        } else {
            left = rect_[0] - 5 - getSideMargin() >= 0 ? rect_[0] - 5 - getSideMargin() : 0;
        }
        float top = rect_[1] - 5 >= 0 ? rect_[1] - 5 : 0;
        float right = rect_[2] + 5;
        float bottom = rect_[3] + 5;

        rectView = new MyRectView(this, left, top, right, bottom, false, ((GLView) view).getWidth(), ((GLView) view).getHeight());
        container.addView(rectView);
        container.addView(overlayView);
        overlayView.setVisibility(View.VISIBLE);
        // The toolbar sits 64 px left of the frame's right edge, or at x 2 when that would be
        // negative. When the frame runs past the view, it is pinned 64 px from the view's right
        // edge.
        float nameLocX = right - 64;
        if (nameLocX < 0) {
            nameLocX = 2;
        } else if (right > view.getWidth()) {
            nameLocX = view.getWidth() - 64;
        }
        // The toolbar normally goes 144 px above the frame. When there is no room above, it drops
        // to 86 px above the frame's bottom edge.
        float nameLocY = top - 144;
        if (nameLocY < 0) {
            nameLocY = bottom - 96 + 10;
        }
        placeToolbar(false, nameLocX, nameLocY);
        rectView.setClickable(true);
        actionButton.bringToFront();
        final float locY = top;
        OnTouchListener touchListener = new OnTouchListener() {
            private int downX;
            private int downY;
            private int lastX;
            private int lastY = 0;
            int viewTop = 0;
            int viewBottom = 0;
            int viewLeft = 0;
            int viewRight = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        downX = lastX;
                        downY = lastY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int currentX = (int) event.getRawX();
                        int currentY = (int) event.getRawY();
                        int dx = currentX - lastX;
                        int dy = currentY - lastY;
                        // The view is moved by the delta since the last event, not since the
                        // press, so each move adds only the new motion.
                        viewTop = v.getTop() + dy;
                        viewBottom = v.getBottom() + dy;
                        viewLeft = v.getLeft() + dx;
                        viewRight = v.getRight() + dx;
                        v.layout(viewLeft, viewTop, viewRight, viewBottom);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        container.removeView(rectView);
                        container.removeView(overlayView);
                        hideOverlay();
                        // The final position is the frame's start plus the total drag distance
                        // from the press. It is mapped to page coordinates on the original page.
                        float[] xy = IAppPDFActivity.this.getInsertXY(lastX + left - downX, lastY + locY - downY, true, pageno);
                        // The drop is applied only when it lands on the note's own page. Otherwise
                        // the user just sees a prompt and the note stays in place.
                        if (insertPageNo == pageno) {
                            // The position is clamped so the whole note stays inside the page. For
                            // example, a note 100 wide dropped at x 560 on a 600-wide page moves
                            // back to x 500.
                            if (xy[0] <= 0) {
                                xy[0] = 0;
                            } else {
                                if ((xy[0] + noteWidth) > actWidth) {
                                    xy[0] = actWidth - noteWidth;
                                }
                            }
                            if (xy[1] <= 0) {
                                xy[1] = 0;
                            } else {
                                if ((xy[1] + noteHeight) > actHeight) {
                                    xy[1] = actHeight - noteHeight;
                                }
                            }
                            editManager.updateAnnotRect(currAnnotation, pageno, xy[0], xy[1]);
                        } else {
                            Toast.makeText(IAppPDFActivity.this, getString(getResId("move_note_propmt", "string")), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the frame's other click handling
                // still gets it.
                return false;
            }
        };
        rectView.setOnTouchListener(touchListener);
    }

    private void placeToolbar(final boolean notLeftRight, float x, float y) {
        if (!notLeftRight) {
            overlayView.setVisibility(View.VISIBLE);
            overlayView.setX(x);
            overlayView.setY(y);
        }
    }

    public void hiddenGraphicsNoteRect() {
        container.removeView(overlayView);
        container.removeView(selectRectView);
        isShowRectView = false;
    }

    private void showSignMoveRect(final PDFEditManager editManager, final int pageno, final float[] rect) {
        final float signWidth = rect[2] - rect[0];
        final float signHeight = rect[3] - rect[1];
        float[] rect_ = convertToViewRect(pageno, rect);
        final float left = rect_[0];
        final float top = rect_[1];
        final float right = rect_[2];
        final float bottom = rect_[3];
        selectRectView = new MyRectView(this, left, top, right, bottom, true, ((GLView) view).getWidth(), ((GLView) view).getHeight());
        container.addView(selectRectView);
        isShowRectView = true;
        container.addView(overlayView);
        overlayView.setVisibility(View.VISIBLE);
        float nameLocX = right - 64;
        if (nameLocX < 0) {
            nameLocX = 2;
        } else if (right > view.getWidth()) {
            nameLocX = view.getWidth() - 64;
        }
        float nameLocY = top - 144;
        if (nameLocY < 0) {
            nameLocY = bottom - 96 + 10;
        }
        placeToolbar(false, nameLocX, nameLocY);
        selectRectView.setClickable(true);
        actionButton.bringToFront();
        OnTouchListener touchListener = new OnTouchListener() {
            private int downX;
            private int downY;
            private int lastX;
            private int lastY;
            private int upX;
            private int upY = 0;
            int viewTop = 0;
            int viewBottom = 0;
            int viewLeft = 0;
            int viewRight = 0;
            boolean isMove = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        Log.d("rect", "lastX : " + lastX + ", lastY : " + lastY);
                        downX = lastX;
                        downY = lastY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int currentX = (int) event.getRawX();
                        int currentY = (int) event.getRawY();
                        int dx = currentX - lastX;
                        int dy = currentY - lastY;
                        viewTop = v.getTop() + dy;
                        viewBottom = v.getBottom() + dy;
                        viewLeft = v.getLeft() + dx;
                        viewRight = v.getRight() + dx;
                        v.layout(viewLeft, viewTop, viewRight, viewBottom);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = (int) event.getRawX();
                        upY = (int) event.getRawY();
                        Log.d("rect", "lastX1 : " + upX + ", lastY1 : " + upY);
                        // Moves shorter than 3 px count as a tap. A tap closes the frame without
                        // moving the signature.
                        float d = (float) Math.sqrt(Math.abs((upX - downX)) * Math.abs((upX - downX)) + Math.abs((upY - downY)) * Math.abs(upY - downY));
                        if (d >= 3.0) {
                            isMove = true;
                        } else {
                            isMove = false;
                        }
                        Log.d("rect", "d : " + d);
                        // The frame is hidden and removed whatever the outcome, so every release
                        // ends the move session.
                        selectRectView.setVisibility(View.GONE);
                        hideOverlay();
                        float[] xy = IAppPDFActivity.this.getInsertXY(lastX + left - downX, lastY + top - downY, true, pageno);
                        if (insertPageNo == pageno) {
                            if (isMove) {
                                if (xy[0] <= 0) {
                                    xy[0] = 0;
                                } else {
                                    if ((xy[0] + signWidth) > actWidth) {
                                        xy[0] = actWidth - signWidth;
                                    }
                                }
                                if (xy[1] <= 0) {
                                    xy[1] = 0;
                                } else {
                                    if ((xy[1] + signHeight) > actHeight) {
                                        xy[1] = actHeight - signHeight;
                                    }
                                }
                                editManager.updateSignatureRect(currAnnotation, pageno, xy[0], xy[1]);
                                isMove = false;
                            }
                        } else {
                            Toast.makeText(IAppPDFActivity.this, getString(getResId("move_note_propmt", "string")), Toast.LENGTH_SHORT).show();
                        }

                        container.removeView(overlayView);
                        container.removeView(selectRectView);
                        isShowRectView = false;
                        break;
                    default:
                        break;
                }
                return false;
            }
        };
        selectRectView.setOnTouchListener(touchListener);
    }

    /**
     * Synchronized so two read-only toggles cannot interleave their flag read-modify-write on the
     * same annotations.
     */
    private synchronized void applyAnnotReadOnly(final boolean readOnly, String annotname, String subtype) {
        DecodeServiceBase decodeServiceBase = (DecodeServiceBase) getController().getDecodeService();
        MuPdfDocument kdoc = (MuPdfDocument) decodeServiceBase.document;
        int pagecount = getController().getDocumentModel().getPageCount();
        if (pdfEditManager == null) {
            pdfEditManager = new com.almetix.iapppdf.company.imagecontrol.PDFEditManager(getIntent(), this, getController());
        }
        for (int index = 0; index < pagecount; index++) {
            long kpageHandle = pdfEditManager.getPageHandle(index);
            long[] annother = null;
            // An empty annotation name means no name filter. In that case an empty subtype selects
            // every annotation on the page, and any other value filters by subtype.
            if (annotname.equals("")) {
                if (subtype.equals("")) {
                    annother = MuPdfDocument.getAllAnnotations(kpageHandle);
                } else {
                    annother = MuPdfDocument.getAllAnnotationsBySubType(kpageHandle, subtype);
                }
            } else {
                annother = MuPdfDocument.getAnnotations(kpageHandle, annotname);
            }

            // Each changed annotation triggers its own page update, so a page with many toggled
            // annotations is refreshed once per annotation.
            for (int i = 0; i < annother.length; i++) {
                long annot = annother[i];
                int Flags = MuPdfDocument.getAnnotFlag(annot);
                if (readOnly) {
                    // Bit 0x80 of the annotation flags is the read-only flag here. It is set only
                    // when clear, so annotations that are already read-only cost no flag write and
                    // no page refresh.
                    if ((Flags & 0x80) == 0) {
                        Flags = Flags | 0x80;
                        MuPdfDocument.setAnnotFlag(annot, Flags);
                        MuPdfDocument.updatePage(kdoc.getDocumentHandle(), index);
                    }
                } else {
                    if ((Flags & 0x80) == 0x80) {
                        // XOR clears the bit only because the check above proved it was set.
                        // Without that check, XOR would set it instead.
                        Flags = Flags ^ 0x80;
                        MuPdfDocument.setAnnotFlag(annot, Flags);
                        MuPdfDocument.updatePage(kdoc.getDocumentHandle(), index);
                    }
                }
            }
        }
    }

    /**
     * 设置所有注释只读标志
     *
     * @param readOnly
     */
    public void setAllAnnotationsOnlyRead(boolean readOnly) {
        applyAnnotReadOnly(readOnly, "", "");
    }

    public void setAnnotationsOnlyRead(boolean readOnly, String subType) {
        // The string is passed as the annotation name, not as a subtype, so only annotations
        // matching that name are affected.
        applyAnnotReadOnly(readOnly, subType, "");
    }

    /**
     * 设置注释只读标志
     *
     * @param readOnly
     * @param type     1 印章注释，2 文字注释，3 手写签名注释，4 声音注释
     */
    public void setAnnotationsOnlyRead(boolean readOnly, int type) {
        // Any type outside 1 to 4 leaves the subtype empty, which makes the call apply to every
        // annotation in the document.
        String subType = "";
        switch (type) {
            case 1:
                subType = "Stamp";
                break;
            case 2:
                subType = "Text";
                break;
            case 3:
                subType = "Sign";
                break;

            case 4:
                subType = "Sound";
                break;
        }

        applyAnnotReadOnly(readOnly, "", subType);
    }

    public void openAreaHandwrite(Context context) {
        openAreaHandwrite(context, null, null, null, null, 0, 0);
    }

    public void openAreaHandwrite(Context context, Drawable resizeLeft, Drawable resizeRight,
                                  Drawable resizeBottom,
                                  Drawable resizeTop,
                                  int resizeWidth, int resizeHeight) {
        if (isReadOnly) {
            Toast.makeText(context, "当前版本为只读版本...", Toast.LENGTH_SHORT).show();
            return;
        }

        // Any earlier area view is removed first, so at most one selection area is attached to the
        // container.
        if (areaView != null) {
            container.removeView(areaView);
        }
        areaView = new AreaView(context, view.getView(), view.getWidth(),
                view.getHeight());
        // Custom resize handles are used only when all four drawables are given. A partial set is
        // ignored.
        if (null != resizeLeft && null != resizeRight && null != resizeBottom && null != resizeTop) {
            areaView.setResizeDrawable(resizeLeft, resizeRight, resizeBottom, resizeTop);
        }
        // The handle size changes only when both width and height are non-zero. The no-argument
        // overload passes 0, so it keeps the defaults.
        if (0 != resizeWidth && 0 != resizeHeight) {
            areaView.setResizeDrawableSize(resizeWidth, resizeHeight);
        }
        container.addView(areaView);
    }

    private void saveHandwriteToPdf(PDFHandWriteView curHandwriteView, boolean isSign, boolean isContainText, EditText editText) {
        final RectF areaFrameRectF = areaView.getFloatFrameRect();
        final RectF handwriteRectF = curHandwriteView.getAdjustiveCoordinatesRect(1.0f);
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        }
        prepareInsert();
        // The frame corner is shifted by 4 px before mapping, apparently to account for the frame
        // border, so the insert point matches the inner area.
        final float[] areaRectInfo = getInsertXY(areaFrameRectF.left - 4, areaFrameRectF.top - 4, true, 0);

        // zoomRate converts view pixels to page units. For example, with actWidth 600 on a 1200 px
        // view, a 300 px frame becomes 150.
        float zoomRate = actWidth / view.getWidth();
        float areaRenderWidth = areaFrameRectF.width() * zoomRate;
        float areaRenderHeight = areaFrameRectF.height() * zoomRate;

        // Vector insertion is used only for plain handwriting: no text, not a signature, and pen
        // type 0. All other cases are rasterized to a JPEG.
        boolean isVectorInsert = !(isContainText || isSign);
        isVectorInsert = curHandwriteView.getPenType() == 0 ? isVectorInsert : false;
        if ((isVectorSign || isSupportEbenT7Mode) && isVectorInsert) {// 矢量插入
            float handWriteRenderWidth = handwriteRectF.width() * zoomRate;
            float handWriteRenderHeight = handwriteRectF.height() * zoomRate;
            float widthRate = handWriteRenderWidth / areaRenderWidth;
            float heightRate = handWriteRenderHeight / areaRenderHeight;
            // The larger of the two ratios is used, so the strokes scale to fit the area in both
            // dimensions.
            float zoomRatio = Math.max(widthRate, heightRate);
            String vertorData = curHandwriteView.getVertorInfo(view.getWidth(), densityCoefficient, imagezoom,
                    actWidth, handwriteRectF.left,
                    handwriteRectF.bottom, 0, 0, zoomRatio, 0);
            // The area size is divided by imagezoom to turn render size into the unit the insert
            // call expects.
            pdfEditManager.insertVectorByPos(vertorData, insertPageNo,
                    areaRectInfo[0], areaRectInfo[1], areaRenderWidth / imagezoom,
                    areaRenderHeight / imagezoom,
                    userName, "");
            // 刷新插入的页面
            pdfEditManager.refreshPage(insertPageNo);
        } else {
            String handwritePicPath = FileUtils.getPdfWriteImagePath();
            // 框选
            Bitmap exportAreaBitmap = curHandwriteView
                    .exportToBitmapArea(handwriteRectF);
            boolean isSaveSuccess = false;
            if (isContainText && editText != null) {
                Bitmap textBitmap = BitmapUtil.getTextBitmap(editText);
                Bitmap exportAreaBitmapWithWater = BitmapUtil.addWaterMark(exportAreaBitmap);
                Bitmap waterExportBitmap = BitmapUtil.groupBitmap(
                        exportAreaBitmapWithWater, textBitmap);
                isSaveSuccess = FileUtils.saveImage(waterExportBitmap,
                        handwritePicPath, CompressFormat.JPEG,
                        null);
                BitmapUtil.recycle(waterExportBitmap);
                // The text box is cleared only after its content has been merged into the saved
                // image.
                editText.setText("");
            } else {
                isSaveSuccess = FileUtils.saveImage(exportAreaBitmap,
                        handwritePicPath, CompressFormat.JPEG,
                        null);
            }
            // Nothing is inserted when the image could not be written. The handwriting is still
            // cleared below either way.
            if (isSaveSuccess) {
                if (isSign) {
                    pdfEditManager.insertImageToSignature(
                            handwritePicPath, insertPageNo, areaRectInfo[0],
                            areaRectInfo[1], areaRenderWidth / imagezoom,
                            areaRenderHeight / imagezoom, userName);
                } else {
                    pdfEditManager.insertImageByPos(handwritePicPath,
                            insertPageNo, areaRectInfo[0], areaRectInfo[1],
                            areaRenderWidth / imagezoom, areaRenderHeight
                                    / imagezoom, userName);
                }
            }
        }
        curHandwriteView.doClearHandwriteInfo();
    }

    public void closeAreaHandwrite() {
        if (areaView == null) {
            return;
        }
        container.removeView(areaView);
    }

    /**
     * 关闭框选手写签名（有文字水印和字体处理）
     *
     * @param curHandwriteView 获取当前的签名
     * @param isSign           签名为true
     */
    public void closeAreaHandwrite(PDFHandWriteView curHandwriteView, boolean isSign, EditText editText) {
        if (areaView == null) {
            return;
        }
        if (!curHandwriteView.isEmpty()) {
            // With this overload, handwriting is saved only when the text box has content. Empty
            // text discards the strokes and just closes the area.
            if (editText != null && editText.getText().length() != 0) {
                saveHandwriteToPdf(curHandwriteView, isSign, true, editText);
            }
        }
        container.removeView(areaView);
    }

    /**
     * 关闭框选手写签名(无文字和字体处理)
     *
     * @param curHandwriteView 获取当前的签名
     * @param isSign           签名为true
     */
    public void closeAreaHandwrite(PDFHandWriteView curHandwriteView, boolean isSign) {
        if (areaView == null) {
            return;
        }
        if (!curHandwriteView.isEmpty()) {
            saveHandwriteToPdf(curHandwriteView, isSign, false, null);
        }
        container.removeView(areaView);
    }

    /**
     * 判断文档中是否有该fieldname
     *
     * @param fieldName
     * @return
     */
    public boolean hasFieldInDocument(String fieldName) {
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        }
        long isFieldHandle = pdfEditManager.hasFieldInDocument(fieldName);
        return pdfEditManager.existFieldInDocument(isFieldHandle);
    }

    private void insertSignImageIntoField(PDFHandWriteView curHandwriteView, String fieldName) {
        String handwritePicPath = FileUtils.getPdfWriteImagePath();
        if (FileUtils.savePdfWriteImage(curHandwriteView, handwritePicPath)) {
            pdfEditManager.insertImageInField(handwritePicPath, fieldName, false);
        }
    }

    /**
     * 把图片通过域名插入PDF
     *
     * @param bitmap
     * @param fieName
     */
    public void doSaveImageSignByHandle(Bitmap bitmap, String fieName) {
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        }
        // Page width and height are refreshed before the field lookup, so the insert uses the
        // current page size.
        pdfEditManager.setActWAndH();
        long handle = pdfEditManager.hasFieldInDocument(fieName);
        // The image is written and inserted only when the named field exists. An unknown field
        // name does nothing.
        if (pdfEditManager.existFieldInDocument(handle)) {
            String handwritePicPath = FileUtils.getPdfWriteImagePath();
            FileUtils.saveImage(bitmap, handwritePicPath, CompressFormat.JPEG, null);
            pdfEditManager.insertImageInField(handwritePicPath, fieName, false);
        }
    }

    private void insertVectorIntoField(PDFHandWriteView curHandwriteView, long isFieldHandle, String fieldName) {
        float[] fieldRect = pdfEditManager.getFieldRect(isFieldHandle);
        float fieldWidth = fieldRect[2] - fieldRect[0];
        float fieldHeight = fieldRect[3] - fieldRect[1];
        RectF handwriteRectF = curHandwriteView.getAdjustiveCoordinatesRect(1.0f);
        // The handwriting size is converted to page units and compared to the field, per axis. The
        // larger ratio later scales the strokes to fit inside the field.
        float widthRate = handwriteRectF.width() * actWidth / view.getWidth() / fieldWidth;
        float heightRate = handwriteRectF.height() * actHeight / view.getHeight() / fieldHeight;
        float zoomRatio = Math.max(widthRate, heightRate);
        String vertorData = curHandwriteView.getVertorInfo(view.getWidth(), densityCoefficient, getController().getZoomModel().getZoom(),
                actWidth, handwriteRectF.left,
                handwriteRectF.bottom, 0, 0, zoomRatio, 0);
        pdfEditManager.insertVector(fieldName, vertorData);
        pdfEditManager.refreshDocument();
    }
}
