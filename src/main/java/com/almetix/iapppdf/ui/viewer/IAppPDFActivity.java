package com.almetix.iapppdf.ui.viewer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.almetix.commonrequestauthority.AppRegister;
import com.almetix.iapppdf.common.bitmaps.ByteBufferBitmap;
import com.almetix.iapppdf.common.settings.books.BookSettings;
import com.almetix.iapppdf.common.settings.types.BookRotationType;
import com.almetix.iapppdf.company.common.CrashHandler;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.company.signature.SignTask;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.emdev.ui.gl.GLConfiguration;
import com.almetix.iapppdf.emdev.utils.LayoutUtils;
import com.almetix.iapppdf.ui.viewer.stubs.ViewStub;
import com.almetix.iapppdf.ui.viewer.viewers.GLView;
import com.almetix.iapppdf.ui.viewer.views.AdjustableSizeEditText;
import com.almetix.iapppdf.ui.viewer.views.AreaView;
import com.almetix.iapppdf.ui.viewer.views.HorizontalScrollViewAdapter;
import com.almetix.iapppdf.ui.viewer.views.LocateSignatureView;
import com.almetix.iapppdf.ui.viewer.views.MyCombox;
import com.almetix.iapppdf.ui.viewer.views.MyHorizontalScrollView;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import com.almetix.kinggridsign.AlmeTixView;
import com.almetix.pdfservice.Annotation;
import com.almetix.pdfservice.PageViewMode;
import com.almetix.signature.AlmeTixSignatureDuplex;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IAppPDFActivity extends
		AbstractActionActivity<IAppPDFActivity, ViewerActivityController>
		implements AlmetixConstant {
	private static final String TAG = "IAppPDFActivity";
	public static final DisplayMetrics DM = new DisplayMetrics();
	public static boolean loadPDFReaderCache = true;
	public static SparseArray<ByteBufferBitmap> cacheThumnails = null;// 定义缓存图片数组

	public static float densityCoefficient; // 手机屏幕密度

	public static PageViewMode pageViewMode = PageViewMode.VSCROLL;// 阅读模式
	// 配置阅读器参数
	public static String userName = "admin";
	public static String companyName = "";
	public static String licType = "";
	public static String licTime = "";
	public static String signaturePath = FILEDIR_PATH + "/tempsignatures/";
	public static String signature_server_url;
	public static float actWidth = 0; // 返回当前页pdf文档的宽度
	public static float actHeight = 0; // 返回当前页pdf文档的高度
	public static int rotate = 0; // 返回当前页pdf文档的旋转角度
	public static float imagezoom = 0;

	public static Map<Long, HashMap<Integer, RectF>> docBounds; // 存放pdf每页的rectf对象
	public static HashMap<Integer, RectF> pageBounds;
	public static Map<Long, HashMap<Integer, Long>> docHandles; // 存放pdf每页的pagehandle对象
	public static HashMap<Integer, Long> pageHandles;
	public static Map<Long, HashMap<Integer, Integer>> docRatotes; // 存放pdf每页的旋转角度
	public static HashMap<Integer, Integer> pageRatotes;
	public static byte[] fileData;
	public static BookRotationType rotation;

	public static boolean isSound = false;
	public static boolean isFinger = false;

	public static boolean isAnnotation = false;
	public static boolean insertAnnot = false;
	public static boolean isFieldEidt = false;
	public static boolean isSignEdit = true;

	public static boolean isSaveVector = true; // 标记批注是否为矢量批注
	public static int progressBarStatus = 0;

	static MessageHandler handler2;

	private static SignTask signTask = new SignTask();
	public static CrashHandler crashHandler = null;

	private RelativeLayout insertProgressLayout;
	private Context context;
	private View overlayView;
	private LayoutInflater layoutInflater;
	private Resources resources;
	private String packageName;

	public IView view; // 页面视图

	public String copyRight = "";
	public static int offset;

	private PDFHandWriteView handWriteView; // 手写层

	public boolean isVectorSign = false; // 标记是否使用矢量签名

	public String signatureField1 = "Signature1";
	public String signatureField2 = "Signature2";
	public String photo = "photo";
	public int msgLoadingStringId;

	public boolean isLocked = false;

	public boolean canLockScreen = false; // 是否锁定屏幕变为不可编辑状态

	private Button actionButton;

	public boolean isUseEbenSDK = false;
	private PDFHandwriteLayout handwriteLayout;

	public AlmeTixSignatureDuplex mDuplexHandwriteWindow;

	protected int penWidthProgress;

	protected int changeColor;

	protected float changeWidth;

	public long currAnnotation;

	protected String keySN;

	protected Button closeButton;

	protected SeekBar seekBar;

	protected TextView lineshow;

	public OnLocateSignatureListener onLacateSignatureListener;

	private Toast toast;

	private Toast messageToast;

	private String pdfWriteImagePath;

	public IAppPDFActivity() {
		// The first argument and the increasing size values are passed straight to
		// AbstractActionActivity.
		super(false, 4, 64, 256, 1024, 4096);
	}

	private void clearDirectory(String dir) {
		File file = new File(dir);
		if (!file.exists())
			return;
		File[] files = file.listFiles();
		// listFiles returns null when the path exists but is not a directory or cannot be read, so
		// this loop needs the path to be a readable directory. Only direct children are deleted; a
		// non-empty subdirectory fails to delete and is left in place.
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
	}

	public interface OnPageChangeListener {
		void onPageChange(String page);
	}

	public void setField(String field) {
		this.field = field;
	}

	public void setLoadingText(final int id) {
		msgLoadingStringId = id;
	}

	@Override
	protected ViewerActivityController createController() {
		return new ViewerActivityController(this);
	}

	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {
		// The page maps are static and shared by every instance; recreating them here drops the
		// data of any previous document before the new one is loaded.
		pageRatotes = new HashMap<Integer, Integer>();
		docRatotes = new HashMap<Long, HashMap<Integer, Integer>>();
		pageBounds = new HashMap<Integer, RectF>();
		docBounds = new HashMap<Long, HashMap<Integer, RectF>>();
		pageHandles = new HashMap<Integer, Long>();
		docHandles = new HashMap<Long, HashMap<Integer, Long>>();
		progressBarStatus = 0;
		// Screen size and density are filled in before any view is built, because later layout
		// code reads DM, screenWidth and screenHeight.
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		screenHeight = DM.heightPixels;
		screenWidth = DM.widthPixels;
		densityCoefficient = DM.density;
		Log.v("tbz", "screen denisity is " + DM.density + "screen width = "
				+ screenWidth + ", height = " + screenHeight);
		context = this;
		layoutInflater = getLayoutInflater();
		resources = getResources();
		packageName = getPackageName();
		// Clearing runs before createTempDirectories, so files from an earlier session are removed
		// and the directories are then recreated empty.
		clearDirectory(getFilesDir() + "/iAppPDF"); // 清空文件
		createTempDirectories();
		crashHandler = CrashHandler.getInstance();
		crashHandler.init(context, IAppPDFActivity.FILEDIR_PATH + "/log/", "");
		handler2 = new MessageHandler();
		initActionButton();
		// The stub stands in for the view until initPDFView replaces it, so calls on view before
		// the document view exists go to the stub rather than to null.
		view = ViewStub.STUB;
		// ONLYREAD is read only when present, so without the extra the activity stays editable.
		if (getIntent().hasExtra("ONLYREAD")) {
			isReadOnly = getIntent().getBooleanExtra("ONLYREAD", false);
		}
	}

	private boolean isReadOnly = false;

	public void initPDFView(final ViewGroup container) {
		try {
			GLConfiguration.checkConfiguration();
			view = new GLView(getController());
			LayoutUtils.fillInParent(container, view.getView());
			container.addView(view.getView());
			// The container is stored after the view is added; the handwriting layers, overlays
			// and progress layouts all attach to this same container.
			this.container = container;
		} catch (Throwable e) {
			Log.v(TAG, "initPDFView method found error");
		}
		// Read-only mode skips both the license check and the handwriting layer, so no pen input
		// surface is created.
		if (!isReadOnly) {
			checkLicense();
			initHandwriteView();
		}
	}

	private void checkLicense() {
		String li_userinfo = "用户名:" + userName;
		final AppRegister appr = new AppRegister(context, copyRight, "1",
				"", li_userinfo) {
			@Override
			protected void onPostExecute(SparseArray<String> result) {
				super.onPostExecute(result);
				// Only the first entry of the result is used, split on commas into type, company
				// and time. Missing trailing fields fall back to empty strings, so "trial,ACME"
				// leaves licTime empty.
				String[] message_array = result.valueAt(0).split(",");
				licType = (message_array.length > 0 ? message_array[0] : "");
				companyName = (message_array.length > 1 ? message_array[1] : "");
				licTime = (message_array.length > 2 ? message_array[2] : "");
			}
		};
		appr.setDialogListener(new AppRegister.ProgressDialogListener() {
			public void onExitDialog() {
				appr.closeDialog(IAppPDFActivity.this);
			}
		});
	}

	/**
	 * Runs in onCreateImpl before any container exists; the click handler touches container only
	 * later, when the overlay is already shown inside it.
	 */
	private void initActionButton() {
		overlayView = layoutInflater.inflate(getResId("text_rect_options",
				"layout"), null);
		actionButton = (Button) overlayView.findViewById(getResId("btn3", "id"));
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The annotation is deleted and the document refreshed before the overlay views
				// are removed, so the redraw no longer shows it.
				pdfEditManager.deleteOneSignature(currAnnotation);
				pdfEditManager.refreshDocument();
				container.removeView(overlayView);
				if (null != selectRectView) {
					container.removeView(selectRectView);
					isShowRectView = false;
				}
				if (null != rectView) {
					container.removeView(rectView);
				}
				// hideOverlay is called only when an image view was present.
				if (null != imageView) {
					container.removeView(imageView);
					hideOverlay();
				}
			}
		});
	}

	private void createTempDirectories() {
		File file = new File(FILEDIR_PATH);
		if (!file.exists())
			file.mkdirs();
		File file1 = new File(FILEDIR_PATH + "/temppdf");
		if (!file1.exists())
			file1.mkdirs();
		File file2 = new File(FILEDIR_PATH + "/tempsignatures");
		if (!file2.exists())
			file2.mkdirs();
		File file6 = new File(FILEDIR_PATH + "/tempsounds");
		if (!file6.exists())
			file6.mkdirs();
		File file7 = new File(FILEDIR_PATH + "/tempphotos");
		if (!file7.exists())
			file7.mkdirs();
		File file9 = new File(FILEDIR_PATH + "/log");
		if (!file9.exists()) {
			file9.mkdirs();
		}
		File file10 = new File(FILEDIR_PATH + "/commonsigns");
		if (!file10.exists()) {
			file10.mkdirs();
		}
	}

	private void initHandwriteView() {
		// The Eben T7 pen view takes priority; the finger-scroll layout is used only when that
		// mode is off, and neither is created when the Eben SDK is in use.
		if (isSupportEbenT7Mode && !isUseEbenSDK) {
			handWriteView = new PDFHandWriteView(IAppPDFActivity.this);
			handWriteView.setCopyRight(this, copyRight);
			handWriteView.setPenColor(handWriteView.getPenColor());
			handWriteView.setPenSize(handWriteView.getPenWidth());
			handWriteView.setPenType(handWriteView.getPenType());
			handWriteView.setSupportEbenT7Mode(true);
			handWriteView.setAcceptableParam(2f);
			if (isSplitHandwrite) {
				handWriteView.setOnPenTouchListener(new AlmeTixView.OnPenTouchListener() {
					boolean isPenTouching = false;

					@Override
					public void onPenTouchDown() {
						Log.d("tbz", "onPenTouchDown isPenTouch = "
								+ isPenTouching);
						// The flag makes the setup below run once per stroke, on the first down
						// event, until onPenTouchUp clears it.
						if (!isPenTouching) {
							// Scrolling is stopped first so the handwriting bounds taken below
							// match the page position on screen.
							if (!view.isScrollFinished()) // 如果阅读层处于滚动状态，则强制停止滚动
							{
								view.forceFinishScroll();
							}
							// Old bounds are cleared only when nothing has been written yet, so
							// strokes already drawn keep their page areas.
							if (handWriteView.isEmpty()) {
								handWriteView.clearViewBounds();
							}
							handWriteView.setHandwriteBounds(getHandwriteRects());
							isPenTouching = true;
						}

					}

					@Override
					public void onPenTouchUp() {
						Log.d("tbz", "onPenTouchUp");
						isPenTouching = false;
					}
				});
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			// Shifts the pen layer left by one density-independent pixel; at density 2.0 the
			// margin is -2 pixels.
			params.leftMargin = (int) (-1 * DM.density);
			container.addView(handWriteView, params);
		} else if (!isUseEbenSDK && isFingerScroll) {
			Log.d("tbz", "PDFHandwriteLayout init");
			handwriteLayout = new PDFHandwriteLayout(this, copyRight);
			RelativeLayout.LayoutParams buttonLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			container.addView(handwriteLayout, buttonLP);
		}
	}

	/**
	 * Only isPenTouchOnBottom is passed on; the other arguments have no effect here. With isEdit
	 * the scroll is posted to the UI thread, otherwise it runs on the calling thread.
	 */
	public void movePennable(final float isPenTouchOnStartScroll,
			final float isPenTouchOnBottom, final float op, final boolean isEdit) {
		if (handwriteLayout != null) {
			if (isEdit) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handwriteLayout.startScroll(isPenTouchOnBottom);
					}
				});
			} else {
				handwriteLayout.startScroll(isPenTouchOnBottom);
			}

		}
	}

	public float screenHeight;
	public float screenWidth;// 手机屏幕
	public String savePath;

	private void updateCurrentPageSize() {
		final BookSettings bookSettings = getController().getBookSettings();
		int oldPageIndex = bookSettings.getCurrentPage().docIndex;
		// pageBounds and pageRatotes are keyed by one-based page number, while docIndex is
		// zero-based, so index 0 reads key 1. A missing key yields null and throws on the field
		// access or the int unboxing.
		actWidth = pageBounds.get(oldPageIndex + 1).right
				- pageBounds.get(oldPageIndex + 1).left;
		actHeight = pageBounds.get(oldPageIndex + 1).bottom
				- pageBounds.get(oldPageIndex + 1).top;
		rotate = pageRatotes.get(oldPageIndex + 1);
		imagezoom = bookSettings.getZoom();
	}

	private void updatePageSize(int pageIndex) {
		// Same one-based keying as updateCurrentPageSize: pageIndex 2 reads the bounds stored
		// under key 3. Width and height are right minus left and bottom minus top, so bounds (10,
		// 20, 610, 820) give 600 by 800.
		actWidth = pageBounds.get(pageIndex + 1).right
				- pageBounds.get(pageIndex + 1).left;
		actHeight = pageBounds.get(pageIndex + 1).bottom
				- pageBounds.get(pageIndex + 1).top;
		rotate = pageRatotes.get(pageIndex + 1);
	}

	public void showVectorDialog() {
		// The vector progress layout is shown only on T9 devices and only once, while no layout is
		// already attached.
		if (isEbenT9 && insertProgressLayout == null) {
			insertProgressLayout = (RelativeLayout) layoutInflater.inflate(
					getResId("insert_progress", "layout"), null);
			container.addView(insertProgressLayout);
		}
	}

	private void hideVectorDialog() {
		if (isEbenT9) {
			// It shares insertProgressLayout with showInsertProgress, so on T9 this also removes a
			// layout added there.
			container.removeView(insertProgressLayout);
			insertProgressLayout = null;
		}
	}

	private ProgressDialog progressDialog;
	public String jsondata;

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("签名需要一小会儿，请稍候...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private void dismissProgressDialog() {
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Guarded by null so repeated calls do not add a second progress layout to the container.
	 */
	private void showInsertProgress() {
		if (insertProgressLayout == null) {
			insertProgressLayout = (RelativeLayout) layoutInflater.inflate(
					getResId("insert_progress", "layout"), null);
			container.addView(insertProgressLayout);
		}
	}

	private void hideInsertProgress() {
		if (insertProgressLayout != null) {
			container.removeView(insertProgressLayout);
			insertProgressLayout = null;
		}
	}

	public interface OnSynchronizationOptionListener {
		public void onInsertVectorAnnot(int pageNum, String imagePath,
				float left, float top, float right, float bottom,
				String rname, String annotNames, String ip,
				boolean isPictureSign);

		public void onInsertTextAnnot(final int pageNum, String imagePath,
				final float left, final float top, final String textcontent,
				String filedname, final String ip);

		public void onInsertHandwriteAnnot(int pageNum, String imagePath,
				float left, float top, float right, float bottom,
				String rname, String annotNames, String ip,
				final String fieldName);

		public void onUpdateHandwriteAnnot(final String fieldName,
				final int pageNum, final float x, final float y);

		public void onDeleteAnnot(final String name);

		public void onUpdataTextAnnotRect(final String fieldName,
				final int pageNum, final float x, final float y);

		public void onUpdateTextAnnotContent(final String fieldName,
				final String content);

		public void onFling(float x, float y, Rect tempRect);

		public void onScroll(int x, int y);

	}

	public interface OnViewTouchAddAnnotListener {
		public void onTouch(final float x, final float y);
	}

	public interface OnViewTouchShowAnnotListener {
		public void onTouchTextAnnot(final Annotation ann);

		public void onTouchSoundAnnot(final Annotation ann);
	}

	/************** 回调函数参数 *********************/
	public String field = signatureField2;
	public OnSynchronizationOptionListener synchronizationOptionListener; // 声明同步接口对象
	public OnViewTouchAddAnnotListener viewTouchAddAnnotListener;
	public OnViewTouchShowAnnotListener viewTouchShowAnnotListener;
	public ArrayList<Annotation> annotationsList;

	public boolean isSupportEbenT7Mode = false;
	public boolean isEbenT9 = false;

	public ProgressBar insert_progress;

	private OnPageChangeListener pageChangeListener = null;
	private boolean pageListenerFlag = false;

	public interface OnLocalSignatureListener {

		public void onLocalSingatureFinish(String pdfstring, float left,
				float top, float right, float bttom, int resultStatus);

	}

	public OnLocalSignatureListener onLocalSignatureListener;

	public interface OnLocateSignatureListener {
		public void onLocateSingatureFinish(boolean resultStatus);
	}

	public interface OnMuPdfExceptionListener {
		void onMuPdfPasswordException();

		void onMuPdfFileDamageException();

		void onMuPdfFileFormatException();
	}

	public OnMuPdfExceptionListener mupdfExceptionListener;

	public static int delVertorFlag;
	public static int insertVertorFlag;
	public static String fileName;

	public int soundAnnotStyle = 0;

	public int insertPos = -100;

	public boolean zoomEnable = true;

	/**
	 * 是否拆分手写
	 */
	public boolean isSplitHandwrite = true;

	private String fieldText = "";
	private AdjustableSizeEditText fieldEditText;
	public int insertPageNo;
	public boolean isShowAnnotInfo;
	private MyCombox comboBox;
	private Button signEditButton;
	public Dialog vectorDialog;
	public boolean isUndoHandwriteInfo;

	public Object settingView;

	ViewerHandler handler1 = new ViewerHandler(this);
	private AreaView areaView;
	private LocateSignatureView locateSignatureView;
	private ImageView locateSignatureImage;
	private RectF locateSignatureRect;

	// 设置窗口阅读模式
	protected PopupWindow settingPopupWindow = null;
	protected View settingWindow = null;
	private PopupMenu annotationPopupMenu;
	private LinearLayout thumbnailLayout;
	public MyHorizontalScrollView thumnailView;
	public SparseArray<ByteBufferBitmap> thumnails;
	private HorizontalScrollViewAdapter thumbnailAdapter;
	private int firstThumbIndex;
	private int lastThumbIndex;

	public void jumpToPage(int pageIndex) {
		getController().jumpToPage(pageIndex, 0, 0, false);
	}

	public void jumpToPage(int pageIndex, float x, float y) {
		getController().jumpToPage(pageIndex, x, y, false);
	}

	/**
	 * The edit manager is created on first use, so this can be called before any editing has
	 * started. Any nonzero result counts as modified.
	 */
	protected boolean isDocumentModified() {
		if (null == pdfEditManager) {
			pdfEditManager = new PDFEditManager(getIntent(), this,
					getController());
		}
		return pdfEditManager.isDocumentModified() == 0 ? false : true;
	}

	protected boolean saveAsDocument(String savePath) {
		if (null == pdfEditManager) {
			pdfEditManager = new PDFEditManager(getIntent(), this,
					getController());
		}

		// A result of -1 means the save failed, and no broadcast is sent.
		if (pdfEditManager.saveAsDocument(savePath) == -1)
			return false;
		Intent intent = new Intent("com.almetix.iapppdf.broadcast.saveaspdf");
		intent.putExtra("filePath", savePath);
		// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in apps that have not
		// been started since install or since they were force-stopped.
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		this.sendBroadcast(intent);
		return true;
	}

	private ViewGroup container;
	public static boolean touchEnable = true;
	public PDFEditManager pdfEditManager;
	public static boolean isCyclePage = true;
	public static boolean isFingerScroll = false;

	/******** UI控件 *****************/
	private MyRectView selectRectView;
	private MyRectView rectView; // 添加边框大小
	private ImageView imageView;
	private ImageView pageImage;
	public boolean isShowRectView = false;
}
