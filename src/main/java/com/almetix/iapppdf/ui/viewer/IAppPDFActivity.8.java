package com.almetix.iapppdf.ui.viewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;
import com.almetix.iapppdf.common.bitmaps.ByteBufferBitmap;
import com.almetix.iapppdf.common.cache.CacheManager;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.core.ViewState;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfPage;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.ui.viewer.views.AreaView;
import com.almetix.iapppdf.ui.viewer.views.LocateSignatureView;
import com.almetix.iapppdf.ui.viewer.views.MyPrintDocumentAdapter;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import com.almetix.pdfservice.Annotation;
import com.almetix.signature.commen.FileUtils;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class IAppPDFActivity extends AbstractActionActivity<IAppPDFActivity, ViewerActivityController> implements AlmetixConstant {

    public static HashMap<Integer, Long> pageHandles;
    public static HashMap<Integer, RectF> pageBounds;
    public static Map<Long, HashMap<Integer, RectF>> docBounds;

    public static String userName = "admin";
    public static float actWidth = 0f;
    public static float imagezoom = 0f;

    private OnPageChangeListener pageChangeListener = null;
    private ViewGroup container;
    public IView view;
    /**
     * 对文档PDF进行操作（注解等）
     */
    public PDFEditManager pdfEditManager;
    public int insertPageNo;

    ImageView imageView = null;
    MyRectView rectView = null;

    public interface OnPageChangeListener {
        void onPageChange(String pageNumber);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return this.pageChangeListener;
    }

    public void update() {
        pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        pdfEditManager.updateState();
    }



    /**
     * Synchronized so concurrent callers do not render through the shared decoder document at the
     * same time. Width and height are upper bounds; the result keeps the page aspect and may be
     * smaller on one side.
     */
    public synchronized ByteBufferBitmap getPageBitmap(int width, int height, int pageIndex) {
        MuPdfDocument pdfDoc = (MuPdfDocument) ((DecodeServiceBase)getController().getDecodeService()).document;
        int pageCount = pdfDoc.getPageCount();
        Page page = getController().getDocumentModel().getPageObject(pageIndex);
        ViewState viewState = ViewState.get(getController().getDocumentController());
        RectF bounds = page.getBounds(1.0f);
        // The tile covers the whole page in normalized 0..1 coordinates, so the full page is drawn
        // into the bitmap.
        RectF tileRect = new RectF(0, 0, 1.0f, 1.0f);
        // Letterbox fit: the side that overflows most keeps the requested size and the other
        // shrinks to keep the page aspect. Example: a 600x800 page asked at 300x300 gives
        // 600/300=2 against 800/300≈2.67, so height stays 300 and width becomes 600*(300/800)=225.
        if (bounds.width() / width > bounds.height() / height) {
            height = (int) (bounds.height() * (width / bounds.width()));
        } else {
            width = (int) (bounds.width() * (height / bounds.height()));
        }

        // The fit is computed on the requested size before this check, so an out-of-range index
        // still reads the page model first; only indices below the decoder's page count are
        // rendered, otherwise null is returned.
        if (pageIndex < pageCount) {
            MuPdfPage pdfPage = (MuPdfPage) pdfDoc.getPage(pageIndex);
            return pdfPage.renderBitmap(viewState, width, height, tileRect);
        }
        return null;

    }



    /**
     * 任务：通过系统打印服务打印文档
     */
    public void printDocument(int pageStart, int pageEnd) {
        // System printing needs API 19 or later; on older versions the call does nothing. The page
        // range arguments are not passed on, and the whole document is printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            String jobName = "iAppPDF Document";
            printManager.print(jobName, new MyPrintDocumentAdapter(this, getPageCount()), new PrintAttributes.Builder().build());
        }
    }

    /**
     * 任务：提供第三方端口进行打印<br>
     * 描述：可以调用第三方打印服务，进行打印功能
     */
    public void printDocumentByShare() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.dynamixsoftware.printershare");
        intent.setDataAndType(Uri.fromFile(new File(getIntent().getData().getPath())),
                "application/pdf");
        startActivity(intent);

    }

    /**
     * 任务：设置PDF文档密码
     */
    public void encryptionDocument(String password) {
        pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        pdfEditManager.encryptionDocument(password);
    }

    /**
     * 任务：为PDF添加附件
     *
     * @param attachBody 附件流
     * @param title      附件名称
     */
    public void addAttachment(byte[] attachBody, String title) {
        // The edit manager is created lazily and reused, while update, encryption and blank-page
        // calls always replace it with a new one.
        if (pdfEditManager == null)
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        pdfEditManager.addAttachment(attachBody, title);
    }

    /**
     * 任务：添加空白文档页
     */
    public void addBlankPage(int sourceDocPageNo) {
        pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        pdfEditManager.addBlankPage(sourceDocPageNo);
    }

    /**
     * 任务：重新加载文档
     */
    public void reopenDocument(IAppPDFActivity contextWrapper, Uri uri, String password) {
        this.getController().afterCreate(contextWrapper, uri);
        this.getController().startDecoding(password);
    }

    public void clearDocumentInfo() {
        // Both static maps are shared by all instances of this activity, so clearing them here
        // affects every open viewer.
        IAppPDFActivity.pageBounds.clear();
        IAppPDFActivity.docBounds.clear();
    }

    public void clearCacheInfo() {
        CacheManager.clear();
    }

    /**
     * 任务：关闭文档
     */
    public void closeDocument() {
        MuPdfDocument pdfDoc = (MuPdfDocument) ((DecodeServiceBase)getController().getDecodeService()).document;
        long lq = pdfDoc.getDocumentHandle();
        // Every cached native page handle is freed against the current document handle, then the
        // map is emptied so no handle is freed twice on a later close.
        for (Long pageHandel : pageHandles.values()) {
            MuPdfPage.free(lq, pageHandel);
        }
        IAppPDFActivity.pageHandles.clear();

    }

    /**
     * 任务：按指定速度滑动文档
     *
     * @param rect 滑动的区域
     */
    public void fling(float vX, float vY, Rect rect) {
        view.startFling(vX, vY, rect);
        view.redrawView();
    }

    /**
     * 任务：纵向滚动文档，只使用scrollY
     */
    public void scroll(int scrollX, int scrollY) {
        // Only the vertical offset is applied; scrollX is ignored.
        view.startPageScroll(0, scrollY);
    }

    /**
     * 任务：根据注解id修改文本注解内容<br>
     * 描述：当你获得了注解ID和需要修改的内容之后就可以通过此函数来修改文本注解
     *
     * @param id      获得的文本注解id
     * @param content 修改之后的内容
     */
    public void updateTextAnnotContent(String id, String content) {
        if (pdfEditManager == null)
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        MuPdfDocument pdfDoc = (MuPdfDocument) ((DecodeServiceBase)getController().getDecodeService()).document;
        int pageCount = pdfDoc.getPageCount();
        // Every page is scanned and every annotation with a matching id is updated, so duplicate
        // ids are all changed.
        for (int i = 0; i < pageCount; i++) {
            long pageHandle = pdfEditManager.getPageHandle(i);
            long[] annotations = MuPdfDocument.getAllAnnotations(pageHandle);
            for (int j = 0; j < annotations.length; j++) {
                if (id.equals(pdfEditManager.getAnnotId(annotations[j]))) {
                    pdfEditManager.updateAnnotContent(annotations[j], content);
                }
            }
        }
    }

    /**
     * 任务：根据注解id和页码修改注解的位置
     *
     * @param id     待修改的注解id
     * @param pageNo 待修改的注解页码
     */
    public void updateAnnotRect(String id, int pageNo, float x, float y) {
        MuPdfDocument pdfDoc = (MuPdfDocument) ((DecodeServiceBase)getController().getDecodeService()).document;
        int pageCount = pdfDoc.getPageCount();
        PDFEditManager pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        // The pageNo argument is not used to limit the search; it is passed to each matching
        // annotation as the target page.
        for (int i = 0; i < pageCount; i++) {
            long pageHandle = pdfEditManager.getPageHandle(i);
            long[] annotations = MuPdfDocument.getAllAnnotations(pageHandle);
            for (int j = 0; j < annotations.length; j++) {
                if (id.equals(pdfEditManager.getAnnotId(annotations[j]))) {
                    pdfEditManager.updateSignatureRect(annotations[j], pageNo, x, y);
                }

            }
        }

    }

    public OnSynchronizationOptionListener synchronizationOptionListener;

    public interface OnSynchronizationOptionListener {
        public void onInsertTextAnnot(int pageNo, String id, float x, float y, String content, String title, String modifyDate);

        public void onUpdateTextAnnotContent(String id, String content);

        public void onUpdataTextAnnotRect(String id, int pageNo, float x, float y);

        public void onDeleteAnnot(String id);

        public void onInsertHandwriteAnnot(int pageNo, String id, float x, float y,
                                           float width, float height, String colorStr, String opacityStr, String widthStr, String dataStr);

        public void onUpdateHandwriteAnnot(String id, int pageNo, float x, float y);

        public void onScroll(int scrollX, int scrollY);

        public void onFling(float vX, float vY, Rect rect);

        public void onInsertVectorAnnot(int pageNo, String id, float x, float y,
                                        float width, float height, String colorStr, String opacityStr, String lineWidthStr, boolean isArrow);
    }

    /**
     * 注册同步操作监听器
     *
     * @param listener 同步操作回调监听器
     */
    public void setOnSynchronizationOptionListener(OnSynchronizationOptionListener listener) {
        this.synchronizationOptionListener = listener;
    }

    public OnViewTouchAddAnnotListener viewTouchAddAnnotListener;

    public interface OnViewTouchAddAnnotListener {
        public void onTouch(float x, float y);
    }

    /**
     * 注册监听View接触状态
     *
     * @param listener View接触状态事件
     */
    public void setOnViewTouchAddAnnotListener(OnViewTouchAddAnnotListener listener) {
        this.viewTouchAddAnnotListener = listener;
    }

    public OnViewTouchShowAnnotListener viewTouchShowAnnotListener;

    public interface OnViewTouchShowAnnotListener {
        public void onTouchSoundAnnot(Annotation annotation);

        public void onTouchTextAnnot(Annotation annotation);
    }

    /**
     * 注册监听SOUND,TEXT注解的点击事件
     *
     * @param listener SOUND,TEXT注解点击的反馈事件
     */
    public void setOnViewTouchShowAnnotListener(OnViewTouchShowAnnotListener listener) {
        this.viewTouchShowAnnotListener = listener;
    }



    public  OnMuPdfExceptionListener mupdfExceptionListener ;

    public interface OnMuPdfExceptionListener {
        public void onMuPdfPasswordException();
        public void onMuPdfFileDamageException();
        public void onMuPdfFileFormatException();
    }

    /**
     * 注册监听MuPdf文档异常状态
     * @param listener MuPdf文档异常状态事件
     */
    public void setOnMuPdfExceptionListener(OnMuPdfExceptionListener listener) {
        this.mupdfExceptionListener = listener;
    }




    private boolean isReadOnly = false;

    private PDFHandWriteView handWriteView;

    /**
     * 任务：获取PDF手写板
     *
     * @return 返回PDF手写板 对象
     */
    public PDFHandWriteView getT7ModePDFHandwriteView() {
        return handWriteView;
    }

    /**
     * 任务：存入外部View对象
     * 描述：将开发者提供的View组件加入到PDF文档视图所在的容器中
     *
     * @param view 开发者自定义view
     */
    public void showViewToPDF(View view) {
        container.addView(view);

    }

    public void hiddenViewFromPDF(View view) {
        container.removeView(view);
    }

    /**
     * 任务：搜索指定字符串，不高亮
     *
     * @param searchTxt      搜索字段的字符串
     */
    public void searchText(String searchTxt) {

        // This static flag is shared by every viewer, so the plain search turns highlighting off
        // for all of them.
        DecodeServiceBase.isNeedHighlight = false;
        getController().searchText(searchTxt, "false");
    }

    /**
     * 任务：搜索指定字符串，并高亮搜索结果
     *
     * @param searchTxt      搜索字段的字符串
     */
    public void searchText(String searchTxt, boolean needHighlight, int selectColor) {
        // An empty or null query is only logged; highlight state and color are changed only for a
        // non-empty query.
        if (!TextUtils.isEmpty(searchTxt)) {
            DecodeServiceBase.isNeedHighlight = true;
            getController().setHeight(selectColor);

            if (needHighlight) {
                getController().searchText(searchTxt, "true");
            } else {
                getController().searchText(searchTxt, "false");
            }

        } else {
            Log.e("IAppPDFActivity", "search text is null");
        }
    }


    /**
     * 任务：停止搜索
     */
    public void stopSearchText() {
        getController().closeSearch();
    }

    /**
     * 任务：在当前页插入线
     */
    public void insertLineByPos(float left, float bottom, float right, float top) {
        if (pdfEditManager == null)
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        pdfEditManager.insertLineByPos(getCurrentPageNo(), left, bottom, right, top, userName);
    }


    /**
     * 任务：在当前页插入矩形
     */
    public void insertRectByPos(float left, float bottom, float right, float top) {
        if (pdfEditManager == null)
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        pdfEditManager.insertRectByPos(getCurrentPageNo(), left, bottom, right, top, userName);
    }

    private AreaView areaView;
    private LocateSignatureView locateSignatureView;
    /**
     * 手动定位时显示的签名图片
     */
    private ImageView locateSignatureImage;
    private RectF locateSignatureRect;
    private Context context;
    protected String keySN;
    private Toast toast;

    /**
     * 任务：删除手动定位对象<br>
     * 描述：删除手动定位视图
     */
    public void closeLocateSignature() {
        if (annotationPopupMenu != null) {
            annotationPopupMenu.dismiss();
        }
        if (locateSignatureView != null) {
            container.removeView(locateSignatureView);
        }
        if (locateSignatureImage != null) {
            container.removeView(locateSignatureImage);
        }
        if (this.locateSignatureRect != null) {
            this.locateSignatureRect = null;
        }
    }

    /**
     * 任务：判断手动定位对象是否显示
     *
     * @return true正在使用手动定位，false手动定位未被使用
     */
    public boolean locateSignatureIsShowing() {
        if (locateSignatureView != null) {
            return locateSignatureView.isShown();
        }
        return false;
    }

    /**
     * 任务：判断区域框对象是否显示
     *
     * @return true区域框正在显示，false区域框未被使用
     */
    public boolean areaSignatureIsShowing() {
        if (areaView != null) {
            return areaView.isShown();
        }
        return false;
    }

    /**
     * 任务：保存手动定位<br>
     * 描述：根据定位框的位置将签名图片插入文档，并移除定位视图
     *
     * @return true 定位成功 false 定位失败
     */

    public boolean saveLocateSignature() {
        boolean isSuccess = false;

        // Nothing is inserted unless an image is shown and a non-empty box exists; otherwise false
        // is returned and the views are left as they are.
        if (locateSignatureImage != null && locateSignatureRect != null && !locateSignatureRect.isEmpty()) {
            if (pdfEditManager == null)
                pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());

            // The insert position must be prepared before getInsertXY converts view coordinates
            // into a page position.
            this.prepareInsertPosition();
            // The 4 px subtracted from left and top offsets the box origin before converting it to
            // a document position; the same offset is used when confirming from the menu, so both
            // paths place the image alike.
            float[] getXY = getInsertXY(locateSignatureRect.left - 4, locateSignatureRect.top - 4, true, 0);

            // Scale from on-screen view pixels to the document width, then divide by imagezoom
            // below. Example: actWidth 1200 on a 600 px wide view gives zoom 2, so a 100 px box
            // becomes 200 before the imagezoom division.
            float zoom = IAppPDFActivity.actWidth / view.getWidth();
            float width = locateSignatureRect.width() * zoom;
            float height = locateSignatureRect.height() * zoom;

            String imgFilePath = FileUtils.getPdfWriteImagePath();
            // The image view's drawing cache supplies what is shown on screen, in the current box
            // size, as the bitmap that gets saved; caching is turned off again only after a
            // successful capture.
            locateSignatureImage.setDrawingCacheEnabled(true);
            Bitmap bitmap = locateSignatureImage.getDrawingCache();
            if (bitmap != null) {
                boolean get = FileUtils.saveImage(bitmap, imgFilePath, Bitmap.CompressFormat.JPEG, null);
                locateSignatureImage.setDrawingCacheEnabled(false);
                if (get) {
                    pdfEditManager.insertImageByPos(imgFilePath, insertPageNo, getXY[0], getXY[1], width / imagezoom, height / imagezoom, userName, keySN);
                    isSuccess = true;
                }
            }
            // The locate state is cleared and both views are removed even when saving failed, so a
            // failed save still ends the locate session.
            locateSignatureRect = null;
            container.removeView(locateSignatureView);
            container.removeView(locateSignatureImage);

        }

        return isSuccess;
    }


    /**
     * 任务：打开手动定位对象
     *
     * @param signatureBitmap 激活的图片信息
     */
    public void openLocateSignature(Bitmap signatureBitmap) {
        openLocateSignature(signatureBitmap, 4.0f);

    }

    /**
     * 任务：打开手动定位对象，并可以设置缩放定位框的图标
     *
     * @param signatureBitmap 激活的图片信息
     * @param left            缩放图标
     * @param top             缩放图标
     * @param right           缩放图标
     * @param bottom          缩放图标
     * @param imagewidth_v    缩放图标的宽度
     * @param imageheight_v   缩放图标的高度
     */
    public void openLocateSignature(Bitmap signatureBitmap, float radio, Drawable left, Drawable top, Drawable right, Drawable bottom, int imagewidth_v, int imageheight_v) {
        showLocateSignature(signatureBitmap, 0, radio, left, top, right, bottom, imagewidth_v, imageheight_v);
    }

    /**
     * 任务：打开手动定位对象<br>
     * 描述：根据Bitmap和比例来创建手动定位对象，当radio的数值等于0时，则让new的矩形框刚好等于signatureBitmap的宽高
     *
     * @param signatureBitmap 激活的图片信息
     * @param radio           视图宽度与定位框边长的比例
     */
    public void openLocateSignature(Bitmap signatureBitmap, float radio) {
        showLocateSignature(signatureBitmap, 0, radio, null, null, null, null, 0, 0);


    }

    /**
     * 任务：打开手动定位对象<br>
     * 描述：确认后通过OnLocalSignatureListener返回签名信息，而不直接插入文档
     *
     * @param signatureBitmap 激活的图片信息
     * @param radio           视图宽度与定位框边长的比例
     * @param isRepeated      区分方法
     */
    public void openLocateSignature(Bitmap signatureBitmap, float radio, boolean isRepeated) {
        showLocateSignature(signatureBitmap, 1, radio, null, null, null, null, 0, 0);
    }

    public OnLocateSignatureListener onLacateSignatureListener;

    public interface OnLocateSignatureListener {
        public void onLocateSingatureFinish(boolean result);
    }

    public OnLocalSignatureListener onLocalSignatureListener;


    /**
     * 任务：显示手动定位对象
     */
    private void showLocateSignature(Bitmap signatureBitmap, final int type, float radio, final Drawable left, final Drawable top, final Drawable right, final Drawable bottom, final int imagewidth_v, final int imageheight_v) {
        // In read-only mode the existing locate views are left untouched and nothing new is shown.
        if (isReadOnly) {
            Toast.makeText(context, "当前版本为只读版本...", Toast.LENGTH_SHORT).show();
            return;
        }

        // Any earlier locate views are removed first so only one box and image pair is ever in the
        // container.
        if (locateSignatureView != null) {
            container.removeView(locateSignatureView);
        }
        if (locateSignatureImage != null) {
            container.removeView(locateSignatureImage);
        }
        //计算对象在当前视图中的大小
        float w = this.view.getWidth() / (radio);
        float xCenter = (this.view.getWidth() - w) / 2;//中心点的位置X轴
        float yCenter = (this.view.getHeight() * 2 / 3 - w) / 2;//中心点的位置Y轴
        float r = xCenter + w;
        float b = w + yCenter;
        // Radio 0 would make the division above infinite, so the box is replaced by the bitmap's
        // own size, centred the same way.
        if (radio == 0) {
            xCenter = (this.view.getWidth() - signatureBitmap.getWidth()) / 2;
            yCenter = (this.view.getHeight() * 2 / 3 - signatureBitmap.getHeight()) / 2;
            r = xCenter + signatureBitmap.getWidth();
            b = yCenter + signatureBitmap.getHeight();
        }
        //根据图片大小在当前view中居中显示
        RectF rectF = new RectF(xCenter, yCenter, r, b);
        locateSignatureView = new LocateSignatureView(this, view.getView(), view.getWidth(), view.getHeight(), rectF);
        if (left != null && top != null && right != null && bottom != null) {
            locateSignatureView.setResizeDrawable(left, top, right, bottom);
        }
        if (imagewidth_v != 0 && imageheight_v != 0) {
            locateSignatureView.setResizeDrawableSize(imagewidth_v, imageheight_v);
        }

        locateSignatureImage = new ImageView(context);
        locateSignatureImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        locateSignatureImage.setImageBitmap(signatureBitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) rectF.width(), (int) rectF.height());
        layoutParams.leftMargin = (int) rectF.left;
        layoutParams.topMargin = (int) rectF.top;
        // The image is added before the box view so the box draws on top and receives touches.
        container.addView(locateSignatureImage, layoutParams);
        container.addView(locateSignatureView);
        locateSignatureRect = rectF;
        locateSignatureView.setLocatePosition(new LocateSignatureView.ILocatePosition() {
            @Override
            public void setLocatePosition(RectF rectF, int flag) {
                // 2：定位框移动中，同步图片位置；1：定位框释放，弹出操作菜单
                if (flag == 2) {
                    FrameLayout.LayoutParams flayoutParams = (FrameLayout.LayoutParams) locateSignatureImage.getLayoutParams();
                    flayoutParams.leftMargin = (int) rectF.left;
                    flayoutParams.topMargin = (int) rectF.top;
                    flayoutParams.height = (int) rectF.height();
                    flayoutParams.width = (int) rectF.width();
                    locateSignatureImage.setLayoutParams(flayoutParams);
                } else if (flag == 1) {
                    // Type 0 inserts into the document on confirm; any other type hands the result
                    // to OnLocalSignatureListener instead.
                    if (type == 0) {
                        locateSignatureRect = rectF;
                        showSignatureMenu(locateSignatureImage, locateSignatureRect);
                    } else {
                        locateSignatureRect = rectF;
                        showSignatureMenu(locateSignatureImage, locateSignatureRect, type);
                    }
                }
            }
        });
    }


    /**
     * 任务：注册回调事件OnLocalSignatureListener<br>
     * 描述：确认手动定位后，返回签名图片路径及其所在位置信息
     *
     * @param listener
     */
    public void setOnLocalSignatureListener(OnLocalSignatureListener listener) {
        this.onLocalSignatureListener = listener;
    }

    public interface OnLocalSignatureListener {
        public void onLocalSingatureFinish(String signPicturePath, float width, float height, float x, float y, int pageNo);
    }

    /**
     * 任务：注册回调事件OnLocateSignatureListener<br>
     * 描述：当调用手动定位图片函数的时候可以注册<br>
     *
     * @param listener
     */
    public void setOnLocateSignatureListener(OnLocateSignatureListener listener) {
        this.onLacateSignatureListener = listener;
    }

    private PopupMenu annotationPopupMenu;

    private void showSignatureMenu(View anchor, RectF rectF) {
        showSignatureMenu(anchor, rectF, 0);
    }

    private void showSignatureMenu(View anchor, final RectF rectF, final int type) {
        // Only one popup is kept; an earlier one is dismissed before a new one replaces it.
        if (annotationPopupMenu != null) {
            annotationPopupMenu.dismiss();
        }
        annotationPopupMenu = new PopupMenu(this, anchor);
        annotationPopupMenu.getMenuInflater().inflate(getResId("annotation_option", "menu"), annotationPopupMenu.getMenu());
        annotationPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == getResId("action_ok", "id")) {
                    //将生成的签章或者签名写入文档
                    if (pdfEditManager == null)
                        pdfEditManager = new PDFEditManager(IAppPDFActivity.this.getIntent(), IAppPDFActivity.this, getController());

                    prepareInsertPosition();
                    float[] getXY = getInsertXY(rectF.left - 4, rectF.top - 4, true, 0);

                    float zoom = IAppPDFActivity.actWidth / view.getWidth();
                    float width = rectF.width() * zoom;
                    float height = rectF.height() * zoom;

                    String imgFilePath = FileUtils.getPdfWriteImagePath();
                    locateSignatureImage.setDrawingCacheEnabled(true);
                    Bitmap bitmap = locateSignatureImage.getDrawingCache();
                    if (bitmap != null) {
                        boolean get = FileUtils.saveImage(bitmap, imgFilePath, Bitmap.CompressFormat.JPEG, null);
                        locateSignatureImage.setDrawingCacheEnabled(false);
                        if (get) {
                            // Type 0 writes the image straight into the document; other types only
                            // report the saved path, size and position, so that listener must be
                            // registered or this call fails.
                            if (type == 0) {
                                pdfEditManager.insertImageByPos(imgFilePath, insertPageNo, getXY[0], getXY[1], width / imagezoom, height / imagezoom, userName, keySN);
                                if (onLacateSignatureListener != null) {
                                    onLacateSignatureListener.onLocateSingatureFinish(true);
                                }
                            } else {
                                onLocalSignatureListener.onLocalSingatureFinish(imgFilePath, width, height, getXY[0], getXY[1], insertPageNo);
                            }
                        }
                    } else {
                        if (onLacateSignatureListener != null) {
                            onLacateSignatureListener.onLocateSingatureFinish(false);
                        }
                    }
                } else if (menuItem.getItemId() == getResId("action_del", "id")) {
                    if (onLacateSignatureListener != null) {
                        onLacateSignatureListener.onLocateSingatureFinish(false);
                    }
                }
                // Every menu choice, OK or delete, ends the locate session and removes both views.
                locateSignatureRect = null;
                container.removeView(locateSignatureView);
                container.removeView(locateSignatureImage);
                return true;
            }
        });
        annotationPopupMenu.show();
    }

}
