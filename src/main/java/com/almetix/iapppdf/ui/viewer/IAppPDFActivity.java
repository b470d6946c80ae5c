/*
 * Hosts a MuPDF-backed PDF viewer and editor as an Android activity; the page view, handwriting
 * layers, selection rectangles, field editors, the signature locator and the thumbnail strip are
 * all added to the one container passed to initPDFView. Touch and screen positions are turned into
 * PDF page units by getInsertXY or getInsertXYForSinglePage, which also set insertPageNo,
 * actWidth, actHeight and rotate, and convertToViewRect maps back the other way; document changes
 * then go to a PDFEditManager that many methods create only when the shared field is null. Static
 * maps of page bounds, handles and rotations are rebuilt in onCreateImpl and shared across the
 * class. Slow jobs such as erasing vectors, digital signing and thumbnail rendering run on worker
 * threads and report back through numbered messages to ViewerHandler, which refreshes pages,
 * unlocks views and shows failure toasts.
 */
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
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import com.almetix.iapppdf.common.settings.AppSettings;
import com.almetix.iapppdf.common.settings.types.PageAlign;
import com.almetix.iapppdf.common.settings.types.ToastPosition;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.emdev.ui.uimanager.IUIManager;
import com.almetix.iapppdf.emdev.utils.LengthUtils;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.Drawable;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import com.almetix.iapppdf.company.common.BitmapUtil;
import com.almetix.signature.commen.FileUtils;
import android.os.Build;
import android.os.Message;
import com.almetix.iapppdf.common.settings.SettingsManager;
import com.almetix.iapppdf.company.common.CommonMethodAndStringUtil;
import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.iappsignature.SignatureTask;
import com.almetix.pdfservice.SignaturePosition;
import com.longmai.mtoken.k5.sof.SOF_K5AppLib;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;
import com.almetix.iapppdf.core.ViewState;
import com.almetix.iapppdf.core.models.DocumentModel;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfPage;
import java.io.UnsupportedEncodingException;
import android.graphics.BitmapFactory;
import com.almetix.iapppdf.company.common.PDFPageToBMP;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.MenuItem;
import com.almetix.iapppdf.common.cache.CacheManager;
import com.almetix.iapppdf.ui.viewer.views.MyPrintDocumentAdapter;
import android.view.Gravity;
import java.lang.ref.WeakReference;

public class IAppPDFActivity extends
		AbstractActionActivity<IAppPDFActivity, ViewerActivityController>
		implements AlmetixConstant {
	private static final String TAG = "IAppPDFActivity";
	/**
	 * Filled from the default display in onCreateImpl; its density becomes densityCoefficient,
	 * sets the handwriting view's one-pixel-per-density left shift, and is passed to getVertorInfo
	 * by saveHandwriteAsVector.
	 */
	public static final DisplayMetrics DM = new DisplayMetrics();
	public static boolean loadPDFReaderCache = true;
	public static SparseArray<ByteBufferBitmap> cacheThumnails = null;// 定义缓存图片数组

	/**
	 * Copied from DM.density in onCreateImpl; showInsertFlag pads the flag icon by 10 times this
	 * value on each side, so a density of 2.5 gives 25 px of padding.
	 */
	public static float densityCoefficient; // 手机屏幕密度

	/**
	 * Handwriting bounds are computed only when this is VSCROLL, both in setHandwriteViewBounds
	 * and in openHandwriteAnnotation.
	 */
	public static PageViewMode pageViewMode = PageViewMode.VSCROLL;// 阅读模式
	// 配置阅读器参数
	public static String userName = "admin";
	public static String companyName = "";
	public static String licType = "";
	public static String licTime = "";
	/**
	 * collectAnnotations reports a Sign, Stamp or Postil annotation without vector data by setting
	 * its content to this directory followed by the annotation's type string.
	 */
	public static String signaturePath = FILEDIR_PATH + "/tempsignatures/";
	public static String signature_server_url;
	/**
	 * Page width in PDF units, overwritten by every coordinate conversion (getInsertXY,
	 * getInsertXYForSinglePage, convertToViewRect, updatePageSize), so it describes whichever page
	 * was converted last; the clamping in the drag listeners and in getCriticalPointXY relies on
	 * that being the target page.
	 */
	public static float actWidth = 0; // 返回当前页pdf文档的宽度
	/**
	 * Height counterpart of actWidth; getInsertXY multiplies by it and divides by the page's
	 * on-screen height to get page units.
	 */
	public static float actHeight = 0; // 返回当前页pdf文档的高度
	/**
	 * Rotation of the page last converted, taken from pageRatotes or PDFEditManager.getPageRotate;
	 * saveHandwriteAsVector passes it to getVertorInfo.
	 */
	public static int rotate = 0; // 返回当前页pdf文档的旋转角度
	/**
	 * Set from the book zoom in updateCurrentPageSize; area and locate-signature inserts divide
	 * their page-unit width and height by it.
	 */
	public static float imagezoom = 0;

	/**
	 * Keyed by a document handle, each value a map from 1-based page number to that page's bounds;
	 * recreated empty on every onCreateImpl, and clearDocumentInfo empties both levels.
	 */
	public static Map<Long, HashMap<Integer, RectF>> docBounds; // 存放pdf每页的rectf对象
	public static HashMap<Integer, RectF> pageBounds;
	/**
	 * Keyed by a document handle, each value maps a 1-based page number to an open page handle;
	 * deleteAnnotations fills it with MuPdfPage.open results and closeDocument frees the
	 * pageHandles entries.
	 */
	public static Map<Long, HashMap<Integer, Long>> docHandles; // 存放pdf每页的pagehandle对象
	public static HashMap<Integer, Long> pageHandles;
	/**
	 * Rotation per 1-based page; updateCurrentPageSize and updatePageSize unbox values from
	 * pageRatotes, so the page has to be present there first.
	 */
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
	/**
	 * Reset to 0 in onCreateImpl; deleteAllAnnotations and insertPhotoIntoPDF act only while it is
	 * 0, the erase thread skips vector rewrites while it is non-zero, and lazy thumbnail loading
	 * stops when it is 1.
	 */
	public static int progressBarStatus = 0;

	/**
	 * Created in onCreateImpl; its MessageHandler inserts a certificate signature on message 40
	 * and patches the saved file on message 41.
	 */
	static MessageHandler handler2;

	/**
	 * One instance shared by the static signing helpers and verifySignature, so data set on it by
	 * setFileData or setSignatureData stays there for the next call.
	 */
	private static SignTask signTask = new SignTask();
	public static CrashHandler crashHandler = null;

	private RelativeLayout insertProgressLayout;
	private Context context;
	private View overlayView;
	private LayoutInflater layoutInflater;
	private Resources resources;
	private String packageName;

	/**
	 * Starts as ViewStub.STUB and becomes a GLView in initPDFView; convertToViewRect and the
	 * handwriting savers cast it to GLView, so they need initPDFView to have succeeded first.
	 */
	public IView view; // 页面视图

	public String copyRight = "";
	public static int offset;

	private PDFHandWriteView handWriteView; // 手写层

	public boolean isVectorSign = false; // 标记是否使用矢量签名

	public String signatureField1 = "Signature1";
	public String signatureField2 = "Signature2";
	public String photo = "photo";
	public int msgLoadingStringId;

	/**
	 * True while a handwriting view is open: openHandwriteAnnotation sets it, and
	 * resetHandwriteOption, doCloseHandwriteInfo and message 2101 clear it.
	 */
	public boolean isLocked = false;

	/**
	 * True only while lockScreen has itself pinned the rotation, so unLockScreen restores
	 * UNSPECIFIED only in that case and leaves a rotation already stored in the book settings
	 * untouched.
	 */
	public boolean canLockScreen = false; // 是否锁定屏幕变为不可编辑状态

	private Button actionButton;

	public boolean isUseEbenSDK = false;
	private PDFHandwriteLayout handwriteLayout;

	public AlmeTixSignatureDuplex mDuplexHandwriteWindow;

	protected int penWidthProgress;

	protected int changeColor;

	protected float changeWidth;

	/**
	 * Handle of the annotation the last touch or rectangle query found; the delete button and the
	 * drag listeners act on it, and -1 means the query found nothing.
	 */
	public long currAnnotation;

	protected String keySN;

	protected Button closeButton;

	protected SeekBar seekBar;

	protected TextView lineshow;

	/**
	 * Told true after a located signature image is inserted, and false when the image cannot be
	 * captured or the user picks delete.
	 */
	public OnLocateSignatureListener onLacateSignatureListener;

	private Toast toast;

	private Toast messageToast;

	/**
	 * Image path read by MessageHandler case 40 when it inserts a certificate signature; set by
	 * doSaveBDESign and insertSignatureInField(String).
	 */
	private String pdfWriteImagePath;

	public IAppPDFActivity() {
		super(false, 4, 64, 256, 1024, 4096);
	}

	/**
	 * Deletes only the direct entries of dir; File.delete leaves non-empty subdirectories in
	 * place, and a missing directory returns at once.
	 */
	private void clearDirectory(String dir) {
		File file = new File(dir);
		if (!file.exists())
			return;
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
	}

	public interface OnPageChangeListener {
		void onPageChange(String page);
	}

	/**
	 * Name of the target field for the certificate signature inserted by MessageHandler case 40;
	 * until set it is signatureField2.
	 */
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

	/**
	 * Runs before initPDFView: the static maps are rebuilt here so no page data from an earlier
	 * document survives, DM is read before screen size and densityCoefficient are copied from it,
	 * and the shared delete button is inflated once for every later overlay.
	 */
	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {
		pageRatotes = new HashMap<Integer, Integer>();
		docRatotes = new HashMap<Long, HashMap<Integer, Integer>>();
		pageBounds = new HashMap<Integer, RectF>();
		docBounds = new HashMap<Long, HashMap<Integer, RectF>>();
		pageHandles = new HashMap<Integer, Long>();
		docHandles = new HashMap<Long, HashMap<Integer, Long>>();
		progressBarStatus = 0;
		// getMetrics fills the static DM in place, so every reader of DM sees this display's
		// values after this line.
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
		// Empties the iAppPDF folder in internal storage at each creation, before the working
		// folders under FILEDIR_PATH are made.
		clearDirectory(getFilesDir() + "/iAppPDF"); // 清空文件
		createTempDirectories();
		crashHandler = CrashHandler.getInstance();
		// The crash handler writes into FILEDIR_PATH/log, which createTempDirectories has just
		// made.
		crashHandler.init(context, IAppPDFActivity.FILEDIR_PATH + "/log/", "");
		handler2 = new MessageHandler();
		initActionButton();
		view = ViewStub.STUB;
		// The ONLYREAD extra sets isReadOnly, which later skips license checking and handwriting
		// setup in initPDFView and makes the area, locate and handwriting entry points show a
		// read-only toast instead.
		if (getIntent().hasExtra("ONLYREAD")) {
			isReadOnly = getIntent().getBooleanExtra("ONLYREAD", false);
		}
	}

	private boolean isReadOnly = false;

	/**
	 * Called by the host with the container that will hold the page view; every overlay in this
	 * class is later added to this same container. If GLView creation throws, the error is only
	 * logged and view stays the stub, yet license and handwriting setup still run unless
	 * isReadOnly.
	 */
	public void initPDFView(final ViewGroup container) {
		try {
			GLConfiguration.checkConfiguration();
			view = new GLView(getController());
			LayoutUtils.fillInParent(container, view.getView());
			container.addView(view.getView());
			// Stored only after the view was added; initHandwriteView below adds to this field, so
			// it must be set before that call.
			this.container = container;
		} catch (Throwable e) {
			Log.v(TAG, "initPDFView method found error");
		}
		if (!isReadOnly) {
			checkLicense();
			initHandwriteView();
		}
	}

	private void checkLicense() {
		String li_userinfo = "用户名:" + userName;
		// The anonymous AppRegister's onPostExecute splits the first result value at commas into
		// license type, company and time, leaving any missing part empty: "T,C" gives licType T,
		// companyName C and an empty licTime.
		final AppRegister appr = new AppRegister(context, copyRight, "1",
				"", li_userinfo) {
			@Override
			protected void onPostExecute(SparseArray<String> result) {
				super.onPostExecute(result);
				String[] message_array = result.valueAt(0).split(",");
				licType = (message_array.length > 0 ? message_array[0] : "");
				companyName = (message_array.length > 1 ? message_array[1] : "");
				licTime = (message_array.length > 2 ? message_array[2] : "");
			}
		};
		// The dialog listener closes the register dialog against this activity when the user exits
		// it.
		appr.setDialogListener(new AppRegister.ProgressDialogListener() {
			public void onExitDialog() {
				appr.closeDialog(IAppPDFActivity.this);
			}
		});
	}

	/**
	 * Builds the one delete button shared by the text, sound and signature overlays; clicking it
	 * deletes currAnnotation, refreshes the document and removes whichever overlay views are
	 * present.
	 */
	private void initActionButton() {
		overlayView = layoutInflater.inflate(getResId("text_rect_options",
				"layout"), null);
		actionButton = (Button) overlayView.findViewById(getResId("btn3", "id"));
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pdfEditManager.deleteOneSignature(currAnnotation);
				pdfEditManager.refreshDocument();
				container.removeView(overlayView);
				// Each view is removed only if it was created, since the button serves overlays
				// that create different views; removing the flag image also hides the overlay.
				if (null != selectRectView) {
					container.removeView(selectRectView);
					isShowRectView = false;
				}
				if (null != rectView) {
					container.removeView(rectView);
				}
				if (null != imageView) {
					container.removeView(imageView);
					hideOverlay();
				}
			}
		});
	}

	/**
	 * Makes the working folders under FILEDIR_PATH; mkdirs also creates missing parents, and
	 * folders that already exist are left alone.
	 */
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

	/**
	 * Adds at most one handwriting layer that stays over the page: a full-screen PDFHandWriteView
	 * when isSupportEbenT7Mode is set, otherwise a PDFHandwriteLayout when isFingerScroll is set;
	 * isUseEbenSDK disables both. These flags must therefore be set before initPDFView.
	 */
	private void initHandwriteView() {
		if (isSupportEbenT7Mode && !isUseEbenSDK) {
			handWriteView = new PDFHandWriteView(IAppPDFActivity.this);
			handWriteView.setCopyRight(this, copyRight);
			// Re-applying the view's own colour, size and type pushes them through the setters, so
			// the pen settings are in force before the first stroke.
			handWriteView.setPenColor(handWriteView.getPenColor());
			handWriteView.setPenSize(handWriteView.getPenWidth());
			handWriteView.setPenType(handWriteView.getPenType());
			handWriteView.setSupportEbenT7Mode(true);
			handWriteView.setAcceptableParam(2f);
			if (isSplitHandwrite) {
				// With isSplitHandwrite on, the first pen-down stops any scroll in progress and
				// recomputes the writable rectangles from the pages on screen; isPenTouching keeps
				// repeated down events from redoing this until pen-up.
				handWriteView.setOnPenTouchListener(new AlmeTixView.OnPenTouchListener() {
					boolean isPenTouching = false;

					@Override
					public void onPenTouchDown() {
						Log.d("tbz", "onPenTouchDown isPenTouch = "
								+ isPenTouching);
						if (!isPenTouching) {
							if (!view.isScrollFinished()) // 如果阅读层处于滚动状态，则强制停止滚动
							{
								view.forceFinishScroll();
							}
							// An empty view drops its old bounds first, so rectangles from an
							// earlier scroll position are not kept alongside the new ones.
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
			// Shifts the view left by one pixel per density unit, e.g. 2 px on a density of 2.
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
	 * Only isPenTouchOnBottom reaches handwriteLayout.startScroll; with isEdit true the call goes
	 * through runOnUiThread so a caller off the UI thread can use it, and nothing happens when no
	 * PDFHandwriteLayout was created.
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

	/**
	 * Reads the current page's size and rotation from the 1-based static maps, so docIndex 0 reads
	 * key 1; the page must already be in pageBounds and pageRatotes, since rotate unboxes the map
	 * value. It also records the current zoom in imagezoom.
	 */
	private void updateCurrentPageSize() {
		final BookSettings bookSettings = getController().getBookSettings();
		int oldPageIndex = bookSettings.getCurrentPage().docIndex;
		actWidth = pageBounds.get(oldPageIndex + 1).right
				- pageBounds.get(oldPageIndex + 1).left;
		actHeight = pageBounds.get(oldPageIndex + 1).bottom
				- pageBounds.get(oldPageIndex + 1).top;
		rotate = pageRatotes.get(oldPageIndex + 1);
		imagezoom = bookSettings.getZoom();
	}

	/**
	 * Same lookup as updateCurrentPageSize for a 0-based pageIndex, without touching imagezoom.
	 */
	private void updatePageSize(int pageIndex) {
		actWidth = pageBounds.get(pageIndex + 1).right
				- pageBounds.get(pageIndex + 1).left;
		actHeight = pageBounds.get(pageIndex + 1).bottom
				- pageBounds.get(pageIndex + 1).top;
		rotate = pageRatotes.get(pageIndex + 1);
	}

	/**
	 * Only on isEbenT9 devices, and only while no progress layout is shown, the insert_progress
	 * layout is inflated and put on top of the container; doDeletePostilByErase shows it before
	 * starting the erase thread.
	 */
	public void showVectorDialog() {
		if (isEbenT9 && insertProgressLayout == null) {
			insertProgressLayout = (RelativeLayout) layoutInflater.inflate(
					getResId("insert_progress", "layout"), null);
			container.addView(insertProgressLayout);
		}
	}

	/**
	 * Removes whatever layout insertProgressLayout holds, including one added by
	 * showInsertProgress, but only on isEbenT9 devices.
	 */
	private void hideVectorDialog() {
		if (isEbenT9) {
			container.removeView(insertProgressLayout);
			insertProgressLayout = null;
		}
	}

	private ProgressDialog progressDialog;
	public String jsondata;

	/**
	 * Indeterminate and not cancelable, so it stays until dismissProgressDialog is called.
	 */
	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("签名需要一小会儿，请稍候...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Does nothing before the first showProgressDialog; afterwards it dismisses the last dialog
	 * created.
	 */
	private void dismissProgressDialog() {
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Shares insertProgressLayout with showVectorDialog, so at most one progress layout is added
	 * while the field is set.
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

	/**
	 * Callbacks for passing each annotation change on to another party; the host registers it
	 * through setOnSynchronizationOptionListener, which stores it in
	 * synchronizationOptionListener.
	 */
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

	/**
	 * Receives a view position where the user touched to add an annotation; registered through
	 * setOnViewTouchAddAnnotListener.
	 */
	public interface OnViewTouchAddAnnotListener {
		public void onTouch(final float x, final float y);
	}

	/**
	 * Receives the Text or Sound annotation the user touched; registered through
	 * setOnViewTouchShowAnnotListener.
	 */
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

	/**
	 * Read when initPDFView runs, so it must be set before; it also turns ballpoint strokes into
	 * vector annotations and stops openHandwriteAnnotation and doCloseHandwriteInfo from adding or
	 * removing views.
	 */
	public boolean isSupportEbenT7Mode = false;
	/**
	 * Suppresses the mode, page and zoom toasts and the note move rectangle, and enables the
	 * vector progress layout.
	 */
	public boolean isEbenT9 = false;

	public ProgressBar insert_progress;

	/**
	 * Receives the page label text before the first '/', and only when the page is shown in the
	 * title.
	 */
	private OnPageChangeListener pageChangeListener = null;
	private boolean pageListenerFlag = false;

	/**
	 * Receives the saved image path, its size, page-unit position and 0-based page when a located
	 * signature of type 1 is confirmed, in place of an insert.
	 */
	public interface OnLocalSignatureListener {

		public void onLocalSingatureFinish(String signPicturePath, float width,
				float height, float x, float y, int pageNo);

	}

	public OnLocalSignatureListener onLocalSignatureListener;

	public interface OnLocateSignatureListener {
		public void onLocateSingatureFinish(boolean resultStatus);
	}

	/**
	 * Registered through setOnMuPdfExceptionListener for password, damaged-file and format
	 * problems with a document.
	 */
	public interface OnMuPdfExceptionListener {
		void onMuPdfPasswordException();

		void onMuPdfFileDamageException();

		void onMuPdfFileFormatException();
	}

	public OnMuPdfExceptionListener mupdfExceptionListener;

	/**
	 * Set to 1 by the erase thread when it meets an annotation handle and reset to 0 by messages
	 * 2001 and 2004.
	 */
	public static int delVertorFlag;
	/**
	 * Set to 1 by doSaveHandwriteInfo when a non-empty handwriting save starts and reset to 0 by
	 * message 2102.
	 */
	public static int insertVertorFlag;
	/**
	 * Sent as the fileName extra of the save broadcast in saveDocument.
	 */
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
	/**
	 * 0-based page chosen by the last getInsertXY or getInsertXYForSinglePage call; hit tests,
	 * inserts and field editing read it afterwards, so they must follow one of those conversions.
	 */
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
	 * Creates the shared PDFEditManager on first use; any non-zero result from it counts as
	 * modified.
	 */
	protected boolean isDocumentModified() {
		if (null == pdfEditManager) {
			pdfEditManager = new PDFEditManager(getIntent(), this,
					getController());
		}
		return pdfEditManager.isDocumentModified() == 0 ? false : true;
	}

	/**
	 * A result of -1 from the edit manager is failure and no broadcast goes out; otherwise the new
	 * path is broadcast with FLAG_INCLUDE_STOPPED_PACKAGES so receivers in stopped apps also get
	 * it.
	 */
	protected boolean saveAsDocument(String savePath) {
		if (null == pdfEditManager) {
			pdfEditManager = new PDFEditManager(getIntent(), this,
					getController());
		}

		if (pdfEditManager.saveAsDocument(savePath) == -1)
			return false;
		Intent intent = new Intent("com.almetix.iapppdf.broadcast.saveaspdf");
		intent.putExtra("filePath", savePath);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		this.sendBroadcast(intent);
		return true;
	}

	/**
	 * Set in initPDFView; every overlay, editor and handwriting view in this class is added to and
	 * removed from it.
	 */
	private ViewGroup container;
	public static boolean touchEnable = true;
	/**
	 * Shared edit manager; many methods create it only when null, while refreshDocument,
	 * refreshPage, saveDocument, update and the insert*Annotation methods always replace it with a
	 * new one.
	 */
	public PDFEditManager pdfEditManager;
	public static boolean isCyclePage = true;
	/**
	 * Read by initHandwriteView to choose the PDFHandwriteLayout when the full-screen handwriting
	 * view is not used.
	 */
	public static boolean isFingerScroll = false;

	/******** UI控件 *****************/
	private MyRectView selectRectView;
	/**
	 * Padded rectangle shown around a Text or Sound annotation by showNoteMoveRect; the delete
	 * button removes it.
	 */
	private MyRectView rectView; // 添加边框大小
	private ImageView imageView;
	private ImageView pageImage;
	/**
	 * True while the signature move rectangle is on screen; its listener, the delete button and
	 * hiddenGraphicsNoteRect clear it.
	 */
	public boolean isShowRectView = false;
	
	/**
	 * Shows a draggable flag image over a Text or Sound annotation and places the delete button
	 * beside it. xy holds the annotation's [left, top, right, bottom] in page units;
	 * convertToViewRect turns it into view pixels, and the image is padded by 10 density units on
	 * each side with left and top clamped at 0, so a view left of 5 px at density 2 starts at 0.
	 */
	private void showInsertFlag(final PDFEditManager editManager, final int pageIndex, float[] xy, String type) {
		final float rectWidth = xy[2] - xy[0];
		final float rectHeight = xy[3] - xy[1];
		float[] r_xy = convertToViewRect(pageIndex, xy);
		
		final float left = r_xy[0] - 10*densityCoefficient >=0 ? r_xy[0] - 10*densityCoefficient : 0;
		final float right = r_xy[2] + 10*densityCoefficient;
		final float top = r_xy[1] - 10*densityCoefficient >=0 ? r_xy[1] - 10*densityCoefficient : 0;
		final float bottom = r_xy[3] + 10*densityCoefficient;
		Log.d("Kevin","v_x : "+left+"    v_y : "+ top);
		imageView = new ImageView(context);
		// Only Text and Sound have a flag drawable; any other type gets an empty image of the same
		// size.
		if (type.equals("Text")) {
			imageView.setImageResource(getResId("flag_text", "drawable"));
		}
		else if (type.equals("Sound")) {
			imageView.setImageResource(getResId("flag_sound", "drawable"));
		}
		
		imageView.setLayoutParams(new FrameLayout.LayoutParams((int)Math.abs(right - left), (int)Math.abs(bottom - top)));
		imageView.setX(left);
		imageView.setY(top);
		container.addView(imageView);
		
		actionButton.setText("");
		actionButton.setBackgroundResource(getResId("btn_delete", "drawable"));
		// The button is 1.4 times as wide and 0.8 times as tall as the padded image, which the
		// positions computed below rely on.
		actionButton.setLayoutParams(new RelativeLayout.LayoutParams((int)(Math.abs(right - left)*1.4), (int)(Math.abs(bottom - top)*0.8)));

		container.addView(overlayView);
		overlayView.setVisibility(View.VISIBLE);
		// A touch on the overlay outside the padded rectangle, compared in raw screen coordinates,
		// removes the image and overlay and consumes the event; touches inside pass on.
		overlayView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getRawX();
				float y = event.getRawY();
				if (v.getVisibility() == View.VISIBLE && (x > right || x < left || y > bottom|| y < top)) {
					container.removeView(imageView);
					container.removeView(overlayView);
					hideOverlay();
					return true;
				}
				return false;
			}
		});
		
		// The button is centred over the image: being 1.4 image widths wide it starts 0.7 widths
		// left of centre, moves left to end at the view's right edge when it would overflow, and
		// sits at x 2 when the image touches the left edge. With left 100 and right 200 in a 1080
		// px view the centre is 150 and the button starts at 80.
		float scaleX = (right + left)/2;
		float btn_x = 2;
		if (!(left <= 0)) {
			btn_x = scaleX + Math.abs(right - left)*0.7 > view.getWidth()? (float)(view.getWidth() - Math.abs(right - left)*1.4) : (float)(scaleX - Math.abs(right - left)*0.7);
		}
		
		// Placed 5 density units above the image; if that would come within 10 px of the top it
		// goes 5 density units below instead. With top 40 and height 60, 40 - 48 - 10 is negative,
		// so the button goes below.
		float btn_y = top - Math.abs(bottom - top)*0.8 - 10 < 0 ? bottom + 5*densityCoefficient : (float)(top - 5*densityCoefficient - Math.abs(bottom - top)*0.8);
		
		actionButton.setX(btn_x);
		actionButton.setY(btn_y);
		// The drag listener returns false, so the view's own onTouchEvent must claim ACTION_DOWN;
		// making the view clickable is what keeps the move and up events coming.
		imageView.setClickable(true);
		actionButton.bringToFront();
		
		final float finalLeft = left;
		final float finalTop = top;
		// Moves the image with the finger by laying it out again at each raw-coordinate step, then
		// on release turns its new top-left into page units and moves the annotation there.
		View.OnTouchListener mTouchListener = new View.OnTouchListener() {
			private int lastY = 0;
			private int lastX;
			private int downX;
			private int downY;

			int boxTop = 0;
			int boxBottom = 0;
			int boxLeft = 0;
			int boxRight = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ea = event.getAction();
				switch (ea) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
					lastY = (int) event.getRawY();
					downX = lastX; 
					downY = lastY;
					break;
				case MotionEvent.ACTION_MOVE:

					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;

					boxTop = v.getTop() + dy;
					boxBottom = v.getBottom() + dy;
					boxLeft = v.getLeft() + dx;
					boxRight = v.getRight() + dx;

					v.layout(boxLeft, boxTop, boxRight, boxBottom);

					lastX = (int)event.getRawX();
					lastY = (int)event.getRawY();
					break;

				case MotionEvent.ACTION_UP:
					container.removeView(imageView);
					container.removeView(overlayView);
					hideOverlay();
					// The new top-left in view pixels is the original left or top plus the total
					// drag since ACTION_DOWN, so dragging from raw x 300 to 360 moves a left of
					// 100 to 160. getInsertXY also sets insertPageNo and actWidth used below.
					float[] xy = getInsertXY(lastX + finalLeft - downX, lastY + finalTop - downY, true,pageIndex);
					// -1 means no page object was available for the conversion, so the drop is
					// ignored.
					if(xy[0] == -1)
					{
						return false;
					}else if (insertPageNo == pageIndex) {
						if(xy[0] <=0 )
						{
							xy[0] = 0 ;
						}
						else if(xy[0]+rectWidth > actWidth)
						{
							xy[0] = actWidth-rectWidth;
						}
						
						if(xy[1] <= 0){
							xy[1] = 0 ;
						}else if(xy[1]+rectHeight > actHeight)
						{
							xy[1] = actHeight-rectHeight;
						}
						editManager.updateAnnotRect(currAnnotation, pageIndex,xy[0],xy[1]);
					}else {
						// A drop on another page leaves the annotation where it was and tells the
						// user why.
						Toast.makeText(IAppPDFActivity.this, getString(getResId("move_note_propmt", "string")), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				return false;
			}
		};
		
		imageView.setOnTouchListener(mTouchListener);
	}

	@Override
	protected void onStartImpl() {
		super.onStartImpl();
	}

	/**
	 * Resume and pause only forward to IUIManager.instance; no viewer state is saved or restored
	 * here.
	 */
	@Override
	protected void onResumeImpl() {
		IUIManager.instance.onResume(this);
	}

	@Override
	protected void onPauseImpl(boolean finishing) {
		IUIManager.instance.onPause(this);
	}

	/**
	 * Only the page view is told to release itself; the static maps and open page handles are left
	 * for closeDocument and the next onCreateImpl.
	 */
	@Override
	protected void onDestroyImpl(boolean finishing) {
		view.onDestroy();
	}

	@Override
	protected void onPostCreateImpl(Bundle savedInstanceState) {
		super.onPostCreateImpl(savedInstanceState);
	}
	
	/**
	 * Receives results from worker threads; it is created with the activity, so its messages are
	 * handled on the thread that built the activity.
	 */
	ViewerHandler handler = new ViewerHandler(this);

	/** after a signing or handwriting job: the written strokes are cleared and editing is free again */
	public void resetHandwriteOption() {
		// Message 46, sent at the end of each digital-signing thread, lands here through
		// ViewerHandler.
		if (handWriteView != null) {
			handWriteView.doClearHandwriteInfo();
		}
		isLocked = false;
	}

	/**
	 * Exposes the ViewerHandler so outside code can post the same numbered messages the worker
	 * threads use.
	 */
	public Handler getHandler() {
		return this.handler;
	}
	/**
	 * Only hides; callers remove the overlay from the container themselves when they are done with
	 * it.
	 */
	private void hideOverlay() {
		if (overlayView.getVisibility() == View.VISIBLE) {
			overlayView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * One-way: nothing in this class sets the flag back to false.
	 */
	public void setPageListenerFlag() {
		if (!pageListenerFlag){
			pageListenerFlag = true;
		}
	}
	
	/**
	 * 获取图片的x坐标偏移量
	 */
	public float getOffsetX() {
		// Read from the current book settings on each call rather than cached here.
		return getController().getBookSettings().offsetX;
	}

	/**
	 * 获取图片的y坐标偏移量
	 */
	public float getOffsetY() {
		return getController().getBookSettings().offsetY;
	}

	private Toast hintToast;
	/**
	 * An empty label returns at once. With the page-in-title setting on, the listener gets the
	 * text before the first '/' so "3/10" gives "3", and the window title changes only when the
	 * title is visible; otherwise a page toast appears unless its position is Invisible. isEbenT9
	 * suppresses both.
	 */
	public void currentPageChanged(String pageLabel, String documentLabel) {
		if (LengthUtils.isEmpty(pageLabel)){
			return;
		}
		final AppSettings settings = AppSettings.current();
		if(!isEbenT9){
			if (settings.isPageInTitle()){
				if(pageChangeListener != null){
					pageChangeListener.onPageChange(pageLabel.substring(0,pageLabel.indexOf("/")));
				}
				if (IUIManager.instance.isTitleVisible(this)) {
					getWindow().setTitle("(" + pageLabel + ") " + documentLabel);
				}
			}else{
				if ( settings.getPageNumberToastPosition() != ToastPosition.Invisible ){
					// One Toast is kept and its text replaced, so fast page changes update a
					// single message instead of queuing many.
					if (toast != null) {
						toast.setText(pageLabel);
					} else{
						toast = Toast.makeText(this, pageLabel, Toast.LENGTH_SHORT);
					}		
					toast.setGravity(settings.getPageNumberToastPosition().position, 0, 0);
					toast.show();
				}
			}
		}
	}
	
	/**
	 * 获取缩放倍数
	 */
	public float getPageZoom() {
		// Current zoom as stored in the book settings.
		return getController().getBookSettings().getZoom();
	}
	
	/**
	 * 设置缩放倍数
	 * @param zoom 缩放倍数
	 */
	public void setPageZoom(float zoom){
		getController().getZoomModel().setZoom(zoom);
		getController().getZoomModel().commit();
	}
	
	/**
	 * Shows the new zoom with two decimals and an x, so 1.5 becomes "1.50x", reusing one toast;
	 * nothing shows when the zoom toast position is Invisible or on isEbenT9 devices.
	 */
	public void zoomChanged(float newZoom) {
		final AppSettings settings = AppSettings.current();
		if (settings.getZoomToastPosition() == ToastPosition.Invisible){
			return;
		}
		
		if(!isEbenT9){
			String zoom = String.format("%.2f", newZoom) +"x";
			if (hintToast != null){
				hintToast.setText(zoom);
			} else {
				hintToast = Toast.makeText(this, zoom, Toast.LENGTH_SHORT);
			}
			hintToast.setGravity(settings.getZoomToastPosition().position, 0, 0);
			hintToast.show();
		}
	}
	
	/**
	 * Builds a fresh PDFEditManager from the current intent each time, replacing the shared one,
	 * before refreshing.
	 */
	protected void refreshDocument() {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
    	pdfEditManager.refreshDocument();
	}
    
	protected void refreshPage(int index) {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
    	pdfEditManager.refreshPage(index);
	}
	
	public int getPageCount(){
		return getController().getDocumentModel().getPageCount();
	}
	
	/**
	 * 0-based index of the current document page.
	 */
	protected int getCurrentPageNo() {
		return getController().getDocumentModel().getCurrentDocPageIndex();
	}
	/**
	 * Saves through a fresh edit manager, then broadcasts success "TRUE" with userName and
	 * fileName, reaching stopped packages too; the method returns true in every case.
	 */
	public boolean  saveDocument() {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
    	pdfEditManager.saveDocument();
    	Intent intent = new Intent("com.almetix.iapppdf.broadcast.savepdf");
		intent.putExtra("success", "TRUE");
		intent.putExtra("userName", userName);
		intent.putExtra("fileName", fileName);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		sendBroadcast(intent);
		return true;
	}
	

	
	/**
	 * The three open*Annotation methods clear all three mode flags first, so exactly one of text,
	 * sound or finger mode is on afterwards.
	 */
	public void openTextAnnotation () {
		setAnnotOpeFalse();
		isAnnotation = true;
		if (!isEbenT9) {
			Toast.makeText(this, getResources().getString(getResId("note_add", "string")), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Turns off all three annotation modes.
	 */
	public void setAnnotOpeFalse () {
		isSound = false;
		isAnnotation = false;
		isFinger = false;
	}
	
	public void openSoundAnnotation () {
		setAnnotOpeFalse();
		isSound = true;
		if (!isEbenT9) {
			Toast.makeText(this, getResources().getString(getResId("sound_add", "string")), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void openFingerAnnotation() {
		setAnnotOpeFalse();
		isFinger = true;
		if (!isEbenT9) {
			Toast.makeText(this, getResources().getString(getResId("finger_add", "string")), Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * 转换有文档坐标转换为界面坐标
	 */
	private float[] convertToViewRect(int page, float[]rect)
	{
		// Maps a page-unit rectangle [left, top, right, bottom] to view pixels. The scale is the
		// page's on-screen height at the current zoom divided by its height in page units: outside
		// HEIGHT alignment an 842-unit page drawn 1684 px tall scales by 2, so left 100 with no
		// scroll becomes 200. All four results are -1 when the page object is not available.
		float[] result = new float[4];
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		
		RectF rectf = pdfEditManager.getPageBounds(page);
		
		// The page size is refreshed here, so actWidth and actHeight describe this page after the
		// call.
		actWidth = rectf.width();
        actHeight = rectf.height();
		float zoom = ((GLView) view).getBase().getZoomModel().getZoom();
		Page pageObjects = getController().getDocumentModel().getPageByDocIndex(page);
		if(pageObjects == null)
		{
			result[0] = -1f; result[1] = -1f; result[2] = -1f; result[3] = -1f;
			return result;
		}else 
		{
			RectF pageBounds = pageObjects.getBounds(zoom);
			float pageTop = pageBounds.top;
			float pageBottom = pageBounds.bottom;
			float pageLeft = pageBounds.left;
			float pageRight = pageBounds.right;
			// Outside HEIGHT alignment x only subtracts the horizontal scroll; with HEIGHT
			// alignment and no horizontal scroll the side margin around the fitted page is added,
			// and once scrolled the page's own left is added back instead.
			if(!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT))
			{
				result[0] = (rect[0]*(pageBottom-pageTop)/actHeight)-((GLView) view).getScrollX();
			}else 
			{
				if(((GLView) view).getScrollX()==0)
				{
					result[0] = (rect[0]*(pageBottom-pageTop)/actHeight+getSideMargin())-((GLView) view).getScrollX();
				}else 
				{
					result[0] = (rect[0]*(pageBottom-pageTop)/actHeight)-(view.getView().getScrollX()-pageLeft);
				}
			}
			
	        // y is scaled, then shifted by the page's top within the scrolled content, so pages
	        // further down land in the right place.
	        result[1] = (rect[1]*(pageBottom-pageTop)/actHeight)-((GLView) view).getScrollY()+pageTop;
	        // Right and bottom are the left and top plus the scaled width and height, keeping the
	        // size tied to the start point.
	        result[2] = (rect[2]-rect[0])*(pageBottom-pageTop)/actHeight+result[0];
	        result[3] = (rect[3]-rect[1])*(pageBottom-pageTop)/actHeight+result[1];
	        Log.d("rect","result : "+result[0]+","+result[1]+","+result[2]+","+result[3]);
	        return result;
		}
		
	}
	
	/**
	 * 用来截取过滤不需要的矢量数据
	 */
	public String cutVertorInfo(String vector_data, float left, float top, float right, float bottom) {
		// Removes whole stroke blocks that start inside a box. The data is split into blocks at "Q
		// \n"; a block is dropped when any of its move-to lines (containing " m") has x and y
		// inside the box, in whichever corner order the box is given, and every other block is
		// kept with "Q \n" put back. With left 10, right 50, top 60, bottom 20, a block with "30
		// 40 m" is dropped.
		String vertor = "";
		String[] pVertorData = vector_data.split("Q \n");
		for (int k = 0; k < pVertorData.length; k++) {	
			String[] temp_data = pVertorData[k].split("\n");
			for (int tAll = 0; tAll < temp_data.length; tAll++) {
				String temp = temp_data[tAll];
				System.out.println("每行数据："+temp);
				// Only move-to points are tested; line points of a stroke that enters the box
				// without starting there do not remove it.
				if (null!=temp&&!"".equals(temp)&&temp.indexOf(" m")>0) {
					double x = Double.parseDouble(temp.split(" ")[0]);
					double y = Double.parseDouble(temp.split(" ")[1]);
					if (	(left>=x&&x>=right&&top>=y&&y>=bottom) ||
							(left<=x&&x<=right&&top<=y&&y<=bottom) ||
							(left>=x&&x>=right&&top<=y&&y<=bottom) ||
							(left<=x&&x<=right&&top>=y&&y>=bottom)) {
						// Breaking here skips the append below, which is how a block is dropped.
						break;
					}
				}
				// Reaching the last line means no move-to in the block was inside the box.
				if (tAll == temp_data.length-1) {
					vertor += pVertorData[k]+"Q \n";
					break;
				}
			}
		}
		return vertor;
	}

	/**
	 * Shows the progress layout (on isEbenT9 devices) and erases on a worker thread;
	 * ClearVectorThread hides the layout when it ends.
	 */
	public void doDeletePostilByErase(float topDeleteLeft,float topDeltetop,float bottomDeleteRight,float  bottomdeleteBottom){
		ClearVectorThread runnable = new ClearVectorThread(topDeleteLeft,topDeltetop,bottomDeleteRight,bottomdeleteBottom);
		showVectorDialog();
		new Thread(runnable).start();
	}

	/**
	 * Lists vector annotations across every page. An empty name takes every Sign annotation, any
	 * other name uses MuPdfDocument.getAnnotations; of those, only Sign or Stamp entries with
	 * non-empty vector data are kept. Each entry is "name;page;x;y;width;height;data" with a
	 * 1-based page, e.g. "A;2;100.0;200.0;50.0;30.0;" followed by the data for an annotation on
	 * the second page.
	 */
	public ArrayList<String> getVectorData(String annotationName){
		// Casting the decode service's document to MuPdfDocument means a MuPDF document must
		// already be loaded.
		MuPdfDocument _doc = (MuPdfDocument) ((DecodeServiceBase)(getController().getDecodeService())).document;
		int pageCount = _doc.getPageCount();
		ArrayList<String> vector_datas = new ArrayList<String>();
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		String vector_data = "";
		
		for (int page_num = 0; page_num < pageCount; page_num++) {
			long page = pdfEditManager.getPageHandle(page_num);
			long[] annotations;
			if (annotationName.equals("")) {
				annotations = MuPdfDocument.getAllAnnotationsBySubType(page, "Sign");
			} else {
				annotations = MuPdfDocument.getAnnotations(page, annotationName);
			}
			
			Log.v("IAppPDFActivity", "getVectorData::length = " + annotations.length);
			for (int i=0; i< annotations.length; i++)
			{
				String subType = MuPdfDocument.getAnnotSubType(annotations[i]);
				Log.v("IAppPDFActivity", "getVectorData::annotSubType = " + subType);
				if (subType.equals("Sign") || subType.equals("Stamp")) {
					vector_data = MuPdfDocument.getAnnotVerctorData(annotations[i]);
					Log.v("IAppPDFActivity", "getVectorData::vector_data = " + vector_data);
					if(!TextUtils.isEmpty(vector_data))
					{

						Log.d("Kevin","getAnnotType : "+ MuPdfDocument.getAnnotType(annotations[i]));
						String pageIndex = String.valueOf(page_num+1);
						// Rectangle in the page's user units; width and height in the entry are
						// its right minus left and bottom minus top.
						float[] rect = MuPdfDocument.getAnnotRectToUser(page, annotations[i]);//to pdf page
						String vector_info = annotationName + String.valueOf(";") + pageIndex + String.valueOf(";") + String.valueOf(rect[0])+ String.valueOf(";")
								+ String.valueOf(rect[1])+ String.valueOf(";")+ String.valueOf(rect[2] - rect[0])+ String.valueOf(";")
										+ String.valueOf(rect[3] - rect[1])+ String.valueOf(";")+vector_data;
						vector_datas.add(vector_info);
					}
				}
			}
		}
		return vector_datas;
	}

	/**
	 * Converts the rectangle's top-left with the converter that matches the page alignment and
	 * returns the handle found in that area on insertPageNo, or -1 when the point is not on a
	 * page. Pixel sizes become page units by actWidth / view width / zoom, the same factor for
	 * both axes: 216 px in a 1080 px view of a 595-wide page at zoom 1 is 119 units.
	 */
	public long getAnnotHandleByRect(float top,float bottom,float left,float right) {
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		int page = 0;
		float[] p_xy;
		if(!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {

			p_xy = getInsertXY(left, top, true,page);
		}else {
			p_xy = getInsertXYForSinglePage(left, top, true,page);
		}
		// 如果点的位置不在原pdf内,则返回-1
		if(p_xy[0] == -1) {
			return -1;
		}else {
			if(pdfEditManager!=null) {
				float width = (right - left)*actWidth/view.getView().getWidth()/getController().getZoomModel().getZoom();
				float height = (bottom-top)*actWidth/view.getView().getWidth()/getController().getZoomModel().getZoom();
				// The result is also kept in currAnnotation for the delete button and drag
				// listeners.
				currAnnotation = pdfEditManager.getAnnotHandleByRect(insertPageNo, p_xy[1],p_xy[1]+height,p_xy[0],p_xy[0]+width);
			}
			return currAnnotation;
		}
	}

    /**
     * Same conversion as getAnnotHandleByRect but returns every handle in the area; null when the
     * top-left is not on a page.
     */
    public long[] getAnnotHandleListByRect(float selectTop, float selectBottom, float selectLeft, float selectRight) {

        float x = 0;
        float y = 0;

        if(pdfEditManager==null){
            pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        }
        if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
            float[] xy = this.getInsertXY(selectLeft, selectTop, true, 0);
            x = xy[0];
            y = xy[1];
        } else {
            float[] xy = this.getInsertXYForSinglePage(selectLeft, selectTop, true, 0);
            x = xy[0];
            y = xy[1];
        }

        if (x == -1) {
            return null;
        }
        long[] handList = null;
        if (pdfEditManager != null) {
            float actMoveWidth = (selectRight - selectLeft) * actWidth / view.getView().getWidth() / (getController().getZoomModel().getZoom());
            float actMoveHeight = (selectBottom - selectTop) * actWidth / view.getView().getWidth() / (getController().getZoomModel().getZoom());

            handList = pdfEditManager.getAnnotHandleListByRect(insertPageNo, y, (y + actMoveHeight), x, (x + actMoveWidth));
        }
        return handList;
    }

    /**
     * Draws a rectangle padded by 5 px around a Text or Sound annotation and lets the user drag
     * it; on release the annotation moves to the new spot if it is still on the same page. With
     * HEIGHT alignment the side margin is taken off the left edge first.
     */
    private void showNoteMoveRect(final PDFEditManager editManager, final int pageno, final float[] rect) {
        final float noteWidth = rect[2] - rect[0];
        final float noteHeight = rect[3] - rect[1];
        float[] rect_ = convertToViewRect(pageno, rect);

        final float left;
        if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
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
        // The delete button sits 64 px left of the right edge, moved to x 2 at the left and to 64
        // px from the view's right edge when it would overflow; it goes 144 px above the top, or
        // 86 px above the bottom when that is off screen. A rectangle with right 500 and top 300
        // puts it at (436, 156).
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
        // As in showInsertFlag, the clickable flag makes the view claim ACTION_DOWN so the
        // listener, which returns false, still receives moves.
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
                        // locY is the padded top captured before the drag, so the final top is
                        // that value plus the total vertical drag.
                        float[] xy = IAppPDFActivity.this.getInsertXY(lastX + left - downX, lastY + locY - downY, true, pageno);
                        // Clamped as for the flag image: a note never gets a top-left below 0 or a
                        // far edge past the page size.
                        if (insertPageNo == pageno) {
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
                return false;
            }
        };
        rectView.setOnTouchListener(touchListener);
    }

    /**
     * With notLeftRight true nothing happens; otherwise the overlay is shown at the given view
     * position.
     */
    private void placeToolbar(final boolean notLeftRight, float x, float y) {
        if (!notLeftRight) {
            overlayView.setVisibility(View.VISIBLE);
            overlayView.setX(x);
            overlayView.setY(y);
        }
    }

    /**
     * Removes the signature move rectangle and overlay, leaving the annotation unchanged.
     */
    public void hiddenGraphicsNoteRect() {
        container.removeView(overlayView);
        container.removeView(selectRectView);
        isShowRectView = false;
    }

    /**
     * Draws an unpadded rectangle over a signature or stamp and lets the user drag it. A release
     * less than 3 px from the press counts as a tap and moves nothing; a longer drag moves the
     * signature on the same page, clamped inside it.
     */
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
                        // Straight-line distance between press and release in raw pixels; a (2, 2)
                        // shift gives about 2.83 and is treated as a tap.
                        float d = (float) Math.sqrt(Math.abs((upX - downX)) * Math.abs((upX - downX)) + Math.abs((upY - downY)) * Math.abs(upY - downY));
                        if (d >= 3.0) {
                            isMove = true;
                        } else {
                            isMove = false;
                        }
                        Log.d("rect", "d : " + d);
                        // The rectangle is hidden before the conversion and removed from the
                        // container afterwards, together with the overlay.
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
                                // updateSignatureRect is used here, while notes use
                                // updateAnnotRect.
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
     * Sets or clears the 0x80 flag bit that this class treats as read-only. An empty name selects
     * every annotation, or those of one subtype when subtype is given; any other name goes through
     * MuPdfDocument.getAnnotations. A page is updated only when a flag actually changes, so flags
     * 4 become 132 when made read-only and a second call changes nothing. Being synchronized on
     * the activity, concurrent calls run one after another.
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
            if (annotname.equals("")) {
                if (subtype.equals("")) {
                    annother = MuPdfDocument.getAllAnnotations(kpageHandle);
                } else {
                    annother = MuPdfDocument.getAllAnnotationsBySubType(kpageHandle, subtype);
                }
            } else {
                annother = MuPdfDocument.getAnnotations(kpageHandle, annotname);
            }

            for (int i = 0; i < annother.length; i++) {
                long annot = annother[i];
                int Flags = MuPdfDocument.getAnnotFlag(annot);
                if (readOnly) {
                    if ((Flags & 0x80) == 0) {
                        Flags = Flags | 0x80;
                        MuPdfDocument.setAnnotFlag(annot, Flags);
                        MuPdfDocument.updatePage(kdoc.getDocumentHandle(), index);
                    }
                } else {
                    if ((Flags & 0x80) == 0x80) {
                        // XOR is applied only after the bit was found set, so it clears exactly
                        // that bit.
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
        // Empty name and subtype select every annotation on every page.
        applyAnnotReadOnly(readOnly, "", "");
    }

    /**
     * The string is passed as the name argument of applyAnnotReadOnly, so annotations are selected
     * through MuPdfDocument.getAnnotations with it.
     */
    public void setAnnotationsOnlyRead(boolean readOnly, String subType) {
        applyAnnotReadOnly(readOnly, subType, "");
    }

    /**
     * 设置注释只读标志
     *
     * @param readOnly
     * @param type     1 印章注释，2 文字注释，3 手写签名注释，4 声音注释
     */
    public void setAnnotationsOnlyRead(boolean readOnly, int type) {
        // Codes 1 to 4 pick Stamp, Text, Sign or Sound; any other code leaves the subtype empty
        // and so affects every annotation.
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
        // Uses the AreaView's own resize handles and sizes.
        openAreaHandwrite(context, null, null, null, null, 0, 0);
    }

    /**
     * Read-only mode only shows a toast. An existing area view is replaced, custom resize
     * drawables are used only when all four are given, and their size only when both numbers are
     * non-zero.
     */
    public void openAreaHandwrite(Context context, Drawable resizeLeft, Drawable resizeRight,
                                  Drawable resizeBottom,
                                  Drawable resizeTop,
                                  int resizeWidth, int resizeHeight) {
        if (isReadOnly) {
            Toast.makeText(context, "当前版本为只读版本...", Toast.LENGTH_SHORT).show();
            return;
        }

        if (areaView != null) {
            container.removeView(areaView);
        }
        areaView = new AreaView(context, view.getView(), view.getWidth(),
                view.getHeight());
        if (null != resizeLeft && null != resizeRight && null != resizeBottom && null != resizeTop) {
            areaView.setResizeDrawable(resizeLeft, resizeRight, resizeBottom, resizeTop);
        }
        if (0 != resizeWidth && 0 != resizeHeight) {
            areaView.setResizeDrawableSize(resizeWidth, resizeHeight);
        }
        container.addView(areaView);
    }

    /**
     * Writes the handwriting in the area box into the page. The box's top-left, moved 4 px up and
     * left, is converted to page units; its size is scaled by actWidth / view width and divided by
     * imagezoom when inserted. Ballpoint strokes with no text and no signature purpose become
     * vector data when isVectorSign or isSupportEbenT7Mode is set; everything else is saved as a
     * JPEG image. The strokes are cleared at the end either way.
     */
    private void saveHandwriteToPdf(PDFHandWriteView curHandwriteView, boolean isSign, boolean isContainText, EditText editText) {
        final RectF areaFrameRectF = areaView.getFloatFrameRect();
        final RectF handwriteRectF = curHandwriteView.getAdjustiveCoordinatesRect(1.0f);
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        }
        prepareInsert();
        // Converting first also sets insertPageNo and actWidth, which the size computation right
        // after depends on.
        final float[] areaRectInfo = getInsertXY(areaFrameRectF.left - 4, areaFrameRectF.top - 4, true, 0);

        float zoomRate = actWidth / view.getWidth();
        float areaRenderWidth = areaFrameRectF.width() * zoomRate;
        float areaRenderHeight = areaFrameRectF.height() * zoomRate;

        boolean isVectorInsert = !(isContainText || isSign);
        isVectorInsert = curHandwriteView.getPenType() == PDFHandWriteView.TYPE_BALLPEN ? isVectorInsert : false;
        if ((isVectorSign || isSupportEbenT7Mode) && isVectorInsert) {// 矢量插入
            float handWriteRenderWidth = handwriteRectF.width() * zoomRate;
            float handWriteRenderHeight = handwriteRectF.height() * zoomRate;
            float widthRate = handWriteRenderWidth / areaRenderWidth;
            float heightRate = handWriteRenderHeight / areaRenderHeight;
            // The larger of the two handwriting-to-area ratios keeps the strokes inside the box: a
            // 200x100 drawing in a 400x400 area gives 0.5 and 0.25, so 0.5 is used.
            float zoomRatio = Math.max(widthRate, heightRate);
            String vertorData = curHandwriteView.getVertorInfo(view.getWidth(), densityCoefficient, imagezoom,
                    actWidth, handwriteRectF.left,
                    handwriteRectF.bottom, 0, 0, zoomRatio, 0);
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
            // With text, a watermark is added to the strokes and the text bitmap from the edit
            // text is combined with them before saving; the edit text is then emptied.
            if (isContainText && editText != null) {
                Bitmap textBitmap = BitmapUtil.getTextBitmap(editText);
                Bitmap exportAreaBitmapWithWater = BitmapUtil.addWaterMark(exportAreaBitmap);
                Bitmap waterExportBitmap = BitmapUtil.groupBitmap(
                        exportAreaBitmapWithWater, textBitmap);
                isSaveSuccess = FileUtils.saveImage(waterExportBitmap,
                        handwritePicPath, CompressFormat.JPEG,
                        null);
                BitmapUtil.recycle(waterExportBitmap);
                editText.setText("");
            } else {
                isSaveSuccess = FileUtils.saveImage(exportAreaBitmap,
                        handwritePicPath, CompressFormat.JPEG,
                        null);
            }
            // A failed save inserts nothing, but the strokes are still cleared below.
            if (isSaveSuccess) {
                // isSign inserts the image as a signature; otherwise it goes in as a plain image
                // annotation.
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

    /**
     * Removes the area box without saving anything.
     */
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
        // Saves only when there are strokes and the edit text is not empty; in every other case
        // the handwriting is not saved and the box is still removed.
        if (areaView == null) {
            return;
        }
        if (!curHandwriteView.isEmpty()) {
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
        // Saves non-empty strokes without text, then removes the box.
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
        // The handle from hasFieldInDocument is checked with existFieldInDocument rather than
        // compared directly.
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        }
        long isFieldHandle = pdfEditManager.hasFieldInDocument(fieldName);
        return pdfEditManager.existFieldInDocument(isFieldHandle);
    }

    /**
     * Saves the strokes as an image and fills the named field with it; pdfEditManager must already
     * exist, which the caller ensures.
     */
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
        // setActWAndH runs before the field lookup; the bitmap is written as a JPEG to a new path
        // and put in the field only when the field exists.
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        }
        pdfEditManager.setActWAndH();
        long handle = pdfEditManager.hasFieldInDocument(fieName);
        if (pdfEditManager.existFieldInDocument(handle)) {
            String handwritePicPath = FileUtils.getPdfWriteImagePath();
            FileUtils.saveImage(bitmap, handwritePicPath, CompressFormat.JPEG, null);
            pdfEditManager.insertImageInField(handwritePicPath, fieName, false);
        }
    }

    /**
     * Scales the strokes to fit the field. Each ratio is the handwriting size in page units over
     * the field's size, and the larger one is used: a 300 px wide drawing in a 1080 px view of a
     * 595-wide page is about 165 units, which over a 150-unit field gives 1.1.
     */
    private void insertVectorIntoField(PDFHandWriteView curHandwriteView, long isFieldHandle, String fieldName) {
        float[] fieldRect = pdfEditManager.getFieldRect(isFieldHandle);
        float fieldWidth = fieldRect[2] - fieldRect[0];
        float fieldHeight = fieldRect[3] - fieldRect[1];
        RectF handwriteRectF = curHandwriteView.getAdjustiveCoordinatesRect(1.0f);
        float widthRate = handwriteRectF.width() * actWidth / view.getWidth() / fieldWidth;
        float heightRate = handwriteRectF.height() * actHeight / view.getHeight() / fieldHeight;
        float zoomRatio = Math.max(widthRate, heightRate);
        String vertorData = curHandwriteView.getVertorInfo(view.getWidth(), densityCoefficient, getController().getZoomModel().getZoom(),
                actWidth, handwriteRectF.left,
                handwriteRectF.bottom, 0, 0, zoomRatio, 0);
        pdfEditManager.insertVector(fieldName, vertorData);
        pdfEditManager.refreshDocument();
    }

	static MessageHandler messageHandler;

	private MyCombox myCombox;

	private boolean m_readonlyFlag = false;

	MyRectView firstRectView = null;

	MyRectView secondRectView = null;

	/**
	 * Empty strokes or a missing field do nothing. Ballpoint strokes go in as vector data when
	 * isSupportEbenT7Mode or isVectorSign is set; otherwise they are saved as an image.
	 */
	public void doSaveSignByFieldName(final PDFHandWriteView signView, final String name) {
		if( m_readonlyFlag ){
			Toast.makeText(m_Context, "当前版本为只读版本...", Toast.LENGTH_SHORT).show();
			return;
		}
		if( signView.isEmpty() ){
			return;
		}
		if(pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		pdfEditManager.setActWAndH();
		long fieldHandle = pdfEditManager.hasFieldInDocument(name);
		if(pdfEditManager.existFieldInDocument(fieldHandle)) {
			if( (isSupportEbenT7Mode ||  isVectorSign) && signView.getPenType() == PDFHandWriteView.TYPE_BALLPEN ) {
				insertVectorIntoField(signView, fieldHandle, name);
			}else{
				insertSignImageIntoField(signView, name);
			}
		}
	}

	/**
	 * Saves the strokes as an image and places it at every given signature position, scaled by
	 * fSignTimesOfForSignature, then refreshes the whole document.
	 */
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

	/**
	 * Saves the strokes as an image and places it at the given text, at its natural size times the
	 * scale.
	 */
	public void doSaveSignByText(PDFHandWriteView signView,final String text,final float fSignTimesOfForSignature){
		if( signView.isEmpty() ){
			return;
		}
		String signImg=FileUtils.getPdfWriteImagePath();
		if(FileUtils.savePdfWriteImage(signView,signImg) ){
			insertImageFromFile(signImg,  text,fSignTimesOfForSignature);
		}
	}

	/**
	 * The field named by text is filled with the stroke image; the third argument is true here,
	 * while the other field inserts pass false.
	 */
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

	/**
	 * Both static helpers delegate to the shared signTask.
	 */
	public static int getPDFSignatureLength() {
		return signTask.getLength();
	}
	public static byte[] pdfSignature(byte[] pbSignatureData) {
		return signTask.getP7SignatureData(pbSignatureData);
	}

	/**
	 * Requires API 19 or higher, an existing field and an existing pdfPath; otherwise nothing
	 * happens. The worker thread pins the screen rotation, asks the key for a signature, inserts
	 * the signature on success and sends message 44 to refresh; message 46 then always clears the
	 * handwriting, and the rotation is released last.
	 */
	public void doSaveDigitallySign(final String pdfPath, final String signFieldName, final SOF_K5AppLib k5, final String pin) {
		if (Build.VERSION.SDK_INT >= 19) {
			if(pdfEditManager == null) {
				pdfEditManager = new PDFEditManager(getIntent(), this, getController());
			}
			long fieldHandle = pdfEditManager.hasFieldInDocument(signFieldName);
			if(pdfEditManager.existFieldInDocument(fieldHandle) && new File(pdfPath).exists()) {

				prepareDigitalSign() ;

				new Thread(new Runnable() {
					@Override
					public void run() {
						IAppPDFActivity.this.lockScreen();

						byte[] signatureData = signTask.getP7SignatureDataByKey(k5, pin, "test".getBytes());

						// A null result logs an error and skips the insert, but message 46 and the
						// unlock still run.
						if(signatureData != null) {
							String oldPath = getIntent().getData().getPath();

							Message msg = new Message();
							msg.what = 44;
							pdfEditManager.insertSignature(pdfPath, signFieldName, oldPath, "123456", null, 1);

							handler.sendMessage(msg);
						}else {
							Log.e(TAG, "getP7SignatureDataByKey is null");
						}
						handler.sendEmptyMessage(46);

						IAppPDFActivity.this.unLockScreen();
					}
				}).start();
			}
		}
	}

	/**
	 * Unlike the field version there is no field or file check: the keyword position and size are
	 * passed straight to insertSignatureSM2 once the key produces a signature.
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
	 * Checks that the field exists, then on a worker thread saves the bitmap as a JPEG and inserts
	 * it as the field's signature once the key returns data; message 44 goes out only when both
	 * the signature and the image save succeed, while 46 always follows.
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

	/**
	 * Returns false for empty strokes, otherwise whatever the save to savePath reports.
	 */
	public boolean doSavePDFHandWriteViewImage(PDFHandWriteView signView,final String savePath) {
		if( signView.isEmpty() ){
			return false;
		}
		return FileUtils.savePdfWriteImage(signView, savePath);
	}

	/**
	 * Saves the strokes, records a new image path in pdfWriteImagePath and calls getCertificate,
	 * which is empty in this class; MessageHandler case 40 later inserts the image found at
	 * pdfWriteImagePath.
	 */
	public void doSaveBDESign(final PDFHandWriteView signView){
		if( signView.isEmpty() ){
			return;
		}
		String signImg=FileUtils.getPdfWriteImagePath();
		if(FileUtils.savePdfWriteImage(signView,signImg) ){
			pdfWriteImagePath=FileUtils.getPdfWriteImagePath();
			getCertificate();
		}
	}

	/**
	 * A null annotation does nothing; otherwise its author and text are inserted at (x, y) on
	 * insertPageNo with a 14-digit local timestamp in the pattern yyyyMMddHHmmss.
	 */
	public void doSaveTextAnnot(Annotation an, float x, float y) {
		if( m_readonlyFlag ){
			Toast.makeText(m_Context, "当前版本为只读版本...", Toast.LENGTH_SHORT).show();
			return;
		}
		if(pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		if(an != null) {
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String createTime = format.format(date);
			pdfEditManager.insertAnnotByPos(an.getAuthorName(), an.getAnnoContent(),insertPageNo, x, y,createTime);
		}
	}

	/**
	 * In read-only mode message 47 shows a toast instead. The sound path is built from the
	 * tempsounds folder and the annotation's unType, and the raw data goes in with its rate,
	 * channels and bits per sample cast to int.
	 */
	public void doSaveSoundAnnot(Annotation an, float x, float y){

		if( m_readonlyFlag ){
			Message msg = new Message();
			msg.what = 47;
			handler.sendMessage(msg);
			return;
		}

		if(pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		String soundPath = FILEDIR_PATH + "/tempsounds/" + an.getUnType();
		pdfEditManager.insertSoundByPosNew(soundPath,insertPageNo, x,y,an.getAuthorName(),an.getSoundData(),
				(int)an.getSoundRate(),(int)an.getSoundChannels(),(int)an.getSoundBitspersample());
	}

	/**
	 * The page, x and y strings are parsed with Integer.parseInt and Float.parseFloat, so
	 * non-numeric values throw NumberFormatException; the content changes only when a handle is
	 * found at that point.
	 */
	public void doUpdateTextAnnotation(Annotation ta){
		if (ta != null){
			if(pdfEditManager == null) {
				pdfEditManager = new PDFEditManager(getIntent(), this, getController());
			}
			long annotHandle = pdfEditManager.getAnnotHandle(Integer.parseInt(ta.getPageNo()),Float.parseFloat(ta.getX()),Float.parseFloat(ta.getY()));
			if(pdfEditManager.existFieldInDocument(annotHandle)) {
				// The update uses the handle stored in the annotation object, not the one just
				// looked up.
				pdfEditManager.updateAnnotContent(ta.getAnnotHandle(),ta.getAnnoContent());
			}
		}
	}

	/**
	 * Finds the annotation by page and position as in doUpdateTextAnnotation, deletes it and
	 * refreshes the current page.
	 */
	public void doDeleteTextAnnotation(Annotation ta){
		if(ta != null){
			if(pdfEditManager == null) {
				pdfEditManager = new PDFEditManager(getIntent(), this, getController());
			}
			long annotHandle = pdfEditManager.getAnnotHandle(Integer.parseInt(ta.getPageNo()),Float.parseFloat(ta.getX()),Float.parseFloat(ta.getY()));
			if(pdfEditManager.existFieldInDocument(annotHandle)) {
				pdfEditManager.deleteOneSignature(annotHandle);
				pdfEditManager.refreshPage(getCurrentPageNo());
			}
		}
	}

	/**
	 * An empty path is ignored; an existing file at the path is deleted.
	 */
	public void doCloseSoundAnnot(String tempSoundPath){
		if(!tempSoundPath.equals("")) {
			File f = new File(tempSoundPath);
			if(f.exists()) {
				f.delete();
			}
		}
	}


	/**
	 * Deletes the annotation found at its page and position, refreshes the current page and only
	 * then removes the temporary sound file if a path was given.
	 */
	public void doDeleteSoundAnnot(Annotation an, String tempSoundPath) {
		if (an != null){
			if(pdfEditManager == null) {
				pdfEditManager = new PDFEditManager(getIntent(), this, getController());
			}
			long annotHandle = pdfEditManager.getAnnotHandle(Integer.parseInt(an.getPageNo()),Float.parseFloat(an.getX()),Float.parseFloat(an.getY()));
			if(pdfEditManager.existFieldInDocument(annotHandle)) {
				pdfEditManager.deleteOneSignature(annotHandle);
				pdfEditManager.refreshPage(getCurrentPageNo());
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
		// SHA-1 over the first size bytes; the digest is 20 bytes long.
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md.update(fileData, 0, size);
		return md.digest();
	}

	//写入文件
	private static void writeBytesToFile(byte[] hashData, String path) {
        // Deletes any existing file at path, then writes hashData as the whole new content; I/O
        // errors are only printed.
        try {
            File f = new File(path);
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
		// Two upper-case hex digits per byte for the first len bytes; masking with 0xFF keeps a
		// negative byte such as -1 as "FF" instead of a sign-extended value, so {0x0A, -1} gives
		// "0AFF".
		StringBuffer sb=new StringBuffer();
		for (int i = 0; i < len; i++) {
			String hex=Integer.toHexString(bytes[i] & 0xFF);
			if(hex.length()==1) hex='0'+hex;
			sb.append(hex.toUpperCase());
		}
		return sb.toString();
	}
	/**
	 * Stores the offset for MessageHandler case 41, hashes the content with SHA-1 and hands a JSON
	 * text with id "bde" and the hex digest to sendDataToServer, which is empty in this class.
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
		// Reads the whole current file into memory and joins two ranges given as offset-length
		// pairs: [0, 100, 300, 50] gives bytes 0-99 followed by 300-349, 150 bytes in all. On an
		// I/O error it returns what was written so far, possibly nothing.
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
		// Sets both values on the shared signTask before verifying, replacing whatever an earlier
		// call left there.
		signTask.setFileData(newFileDigest);
		signTask.setSignatureData(hashData);
		return signTask.verifyP7SignData();
	}

	/**
	 * Restores UNSPECIFIED only when lockScreen set the rotation itself, then clears the marker so
	 * a second call does nothing.
	 */
	public void unLockScreen(){
		if( this.canLockScreen ) {
			SettingsManager.setBookRotation(getController().getBookSettings(), BookRotationType.UNSPECIFIED);
			this.canLockScreen = false;
		}
	}

	/**
	 * Formats the resource string with args and shows it through the application context.
	 */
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
		// The outline comes straight from the decode service, so a document must be loaded.
		final DecodeServiceBase decodeService = (DecodeServiceBase) getController().getDecodeService();
		return decodeService.getOutline();
	}

	public void gotoOutlineItem(OutlineLink ol) {
		getController().gotoOutlineItem(ol);
	}

	private Context m_Context;

	//批注模块：批注数量
	protected int getAnnotationCount(String annotTyle) {
		// Sums, over every page, the length of the array MuPdfDocument.getAnnotations returns for
		// the given string.
		int pageCount = getController().getDocumentModel().getPageCount();
		if(pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		int sum = 0;
		for(int i =0;i<pageCount;i++) {
			long pageHandle = pdfEditManager.getPageHandle(i);
			long[] annotArray = MuPdfDocument.getAnnotations(pageHandle,annotTyle);
			sum += annotArray.length;
		}
		return sum;
	}

	/**
	 * Builds list entries for Postil, Text, Sign, Stamp and Sound annotations on every page. An
	 * empty types string selects all annotations, or those of subType when it is given; any other
	 * string goes through MuPdfDocument.getAnnotations. The author is the second field of the
	 * annotation info when present, else the annotation's own author; pages are 1-based.
	 */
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
					retUserName = pdfEditManager.parseAnnotInfo2String(retInfo)[1];
				}

				if( type.equals("Postil") || type.equals("Text")
						|| type.equals("Sign") || type.equals("Stamp")
						||type.equals("Sound")) {
					Annotation an = new Annotation();
					// Only Text entries carry content; the others are listed with author, page,
					// type, creation time and id.
					if( type.equals("Text") ){
						an.setAnnoContent(MuPdfDocument.getAnnotText(annotArray[j]));
					}

					if(!retUserName.equals("")){
						an.setAuthorName(retUserName);
					}else{
						an.setAuthorName(MuPdfDocument.getAnnotAuthor(annotArray[j]));
					}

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
	/**
	 * Codes 1 to 4 map to Stamp, Text, Sign and Sound, any other code to an empty subtype; the
	 * string u, userName in the one-argument form, is passed as the name filter.
	 */
	protected ArrayList<Annotation> getAnnotationNewList(String u, int type){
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
		// Same code mapping as getAnnotationNewList, but collectAnnotations also filters by
		// subtype after the name lookup.
		return collectAnnotations(u, type == 1 ? "Stamp" :
				type == 2 ? "Text" : type == 3 ? "Sign" :
						type == 4 ? "Sound" : "");
	}
    private PDFHandWriteView mHandWriteView;

    /**
     * Lists annotations with full detail. type is the name filter passed to getAnnotations and pen
     * the subtype: with both empty every annotation is taken, and a non-empty pen drops entries of
     * other subtypes. Sound entries carry rate, channels, bits per sample and raw data; Sign,
     * Stamp and Postil entries carry their vector data, or signaturePath plus their type when
     * there is none. Position and size are in page user units, pages 1-based.
     */
    private synchronized ArrayList<com.almetix.pdfservice.Annotation> collectAnnotations(String type, String pen) {
        MuPdfDocument muPdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        ArrayList<com.almetix.pdfservice.Annotation> annotations = new ArrayList<>();
        int pageCount = muPdfDocument.getPageCount();
        if (pdfEditManager == null)
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        for (int i = 0; i < pageCount; i++) {
            long pageHandle = pdfEditManager.getPageHandle(i);
            long[] annotationHandle;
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
                // This second check keeps the subtype filter even when the list came from a name
                // lookup.
                if (pen.equals("") || subType.equals(pen)) {
                    String info = MuPdfDocument.getAnnotInfo(annotationHandle[j]);
                    Log.d("Kevin", "getAnnotInfo : " + info + " , " + subType);
                    String authorname = "";
                    if (!TextUtils.isEmpty(info)) {
                        if (pdfEditManager == null)
                            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
                        String temp[] = pdfEditManager.parseAnnotInfo2String(info);
                        authorname = temp[1];
                    }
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
                        annotation.setPageNo(String.valueOf(i + 1));
                        annotation.setStyleName(subType);
                        annotation.setUnType(MuPdfDocument.getAnnotType(annotationHandle[j]));
                        Log.d("Kevin", "getAnnotType : " + MuPdfDocument.getAnnotType(annotationHandle[j]));
                        float[] f = MuPdfDocument.getAnnotRectToUser(pageHandle, annotationHandle[j]);
                        annotation.setX(String.valueOf(f[0]));
                        annotation.setY(String.valueOf(f[1]));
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

    /**
     * Applies the visibility to every annotation, page by page, through the document handle.
     */
    protected void setAllAnnotationsVisible(boolean isShow) {
        MuPdfDocument muPdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        int pageCount = muPdfDocument.getPageCount();
        for (int i = 0; i < pageCount; i++) {
            MuPdfDocument.setAllAnnotVisibleInPage(muPdfDocument.getDocumentHandle(), i,  isShow);
        }
    }

    /**
     * Shows or hides annotations that getAnnotations returns for the name, skipping those with no
     * author in either the info field or the annotation itself. The flag value is replaced
     * outright, 0 to show and 2 to hide, so a read-only bit set by applyAnnotReadOnly is cleared
     * as well. Each page is updated once after its annotations.
     */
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
                if (!authorname.equals("")) {
                    if (isShow) {
                        MuPdfDocument.setAnnotFlag(annotationHandle[j], 0);
                    } else {
                        MuPdfDocument.setAnnotFlag(annotationHandle[j], 2);
                    }
                }
            }
            pdfEditManager.updatePage(i);
        }
    }

    /**
     * Converts a view point to page units when a single page is fitted to the height. The page is
     * always the current one, with no look at neighbours. x is measured from the page's on-screen
     * left with 4 px added and scaled by actWidth over the on-screen page width: a 540-unit page
     * drawn 1080 px wide at left 0 scales by 0.5, so x 100 becomes 52. -1 in both slots means no
     * page object.
     */
    public float[] getInsertXYForSinglePage(float x, float y, boolean isVector, int no) {
        float[] result = new float[2];

        insertPageNo = getController().getDocumentModel().getCurrentViewPageIndex();
        float zoom = getController().getZoomModel().getZoom();

        Page currentPageModel = getController().getDocumentModel().getCurrentPageObject();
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
            RectF actRectF = pdfEditManager.getPageBounds(insertPageNo);
            actWidth = actRectF.width();
            actHeight = actRectF.height();
            rotate = pdfEditManager.getPageRotate(insertPageNo);
            Log.d("Kevin", "rectF : " + actWidth + "       h : " + actHeight);
            if (view.getView().getScrollX()==0)  {
            	result[0] = (x - leftX + 4) * actWidth / (rightX - leftX);
            }else {
            	result[0] = (x + view.getView().getScrollX() - leftX + 4) * actWidth / (rightX - leftX);
            }
            // y adds the vertical scroll and the same 4 px and uses the same width-based factor.
            result[1] = (y + view.getView().getScrollY() + 4) * actWidth / (rightX - leftX);
            Log.d("Kevin", " x : " + view.getView().getScrollX() + "       y : " + view.getView().getScrollY() +"     delta : " + alignMargin * zoom);
        return result;
    }
    /**
     * Converts a view point to page units in scrolling layouts and picks the page: a point above
     * the current page's top goes to the previous page, one below its bottom to the next, kept
     * within the first and last page. The factor is actHeight over that page's on-screen height;
     * for a page spanning 2000 to 3684 on screen with 842 units, a tap at y 100 with scroll 2000
     * gives (100 + 2000 + 4 - 2000) × 0.5 = 52. Both slots are -1 when no page object exists.
     */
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

        // Only one neighbour is tried, so a point more than one page away still maps onto the
        // adjacent page.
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
            // The chosen page's size and rotation go into the statics, which later clamps and
            // inserts read.
            RectF actRectF = pdfEditManager.getPageBounds(insertPageNo);
            actWidth = actRectF.width();
            actHeight = actRectF.height();
            rotate = pdfEditManager.getPageRotate(insertPageNo);
            result[0] = (x + view.getView().getScrollX() + 4) * actHeight / (topY - topMargin);
            result[1] = (y + view.getView().getScrollY() + 4 - topMargin) * actHeight / (topY - topMargin);
        return result;
    }

    /**
     * Clears the lock flag, releases a rotation pinned by lockScreen and wipes the strokes; the
     * view is removed from the container only when isSupportEbenT7Mode is off, since in that mode
     * the handwriting view stays in place.
     */
    public void doCloseHandwriteInfo(View container1, PDFHandWriteView handWriteView) {
            isLocked=false;
            unLockScreen();
        if (handWriteView != null)
            handWriteView.doClearHandwriteInfo();
        if (!isSupportEbenT7Mode) {
            container.removeView(container1);
        }
    }

    /**
     * Exports the strokes' bounding area as a bitmap, saves it (PNG when isPicture2, else JPEG)
     * and inserts it at the converted top-left on insertPageNo with its size in page units. The
     * converter and scale follow the page alignment: with HEIGHT alignment the view width minus
     * both side margins stands for the page width. A failed save or a point off the page sends
     * message 2102.
     */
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
        if (FileUtils.saveImage(bm, filepath, compressFormat, null)) {
            float currentZoom = ((GLView)view).getBase().getZoomModel().getZoom();
            float[] insertXY;

            // 标注所占窗口大小相对于PDF原始大小的比例
            float percent = 0;
            float percentHeight;

            // 单页/前后页
            if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
                insertXY = getInsertXY(rectF.left, rectF.top, true, 0);
                percent = rectF.width() * actWidth / view.getWidth() / currentZoom;
                percentHeight = rectF.height() * actWidth / view.getWidth() / currentZoom;
            } else {
                insertXY = getInsertXYForSinglePage(rectF.left, rectF.top, true, 0);
                percent = rectF.width() * actWidth / (view.getWidth() - (getSideMargin() * 2))/ currentZoom;
                float basePercentHeight =  rectF.height() * actWidth / (view.getWidth() - (getSideMargin() * 2));
                percentHeight = basePercentHeight / currentZoom;
            }

            if (insertXY[0] == -1) {
                msg.what = 2102;
                handler.sendMessage(msg);
                return;
            }

            // PNG inserts also get the raw RGB bytes with 8 bits per component.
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

    /**
     * Converts the strokes to vector data relative to the page and inserts them at the converted
     * top-left. With HEIGHT alignment the width given to getVertorInfo leaves out both side
     * margins, matching the fitted page. A point off the page sends message 2102 and inserts
     * nothing.
     */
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
            vectorStr = handWriteView.getVertorInfo(view.getView().getWidth(), DM.density, getController().getZoomModel().getZoom(), actWidth, sign.left, sign.bottom, sign.right, sign.top, 1.0f, rotate);
        } else {
            insertXY = getInsertXYForSinglePage(sign.left, sign.top, true, 0);
            percentWidth = sign.width() * actWidth / (view.getWidth() - (getSideMargin() * 2))/ currentZoom;
            percentHeight = sign.height() * actWidth / (view.getWidth() - (getSideMargin() * 2))/ currentZoom;
            vectorStr = handWriteView.getVertorInfo((int)(view.getView().getWidth() - (getSideMargin() * 2)), DM.density, getController().getZoomModel().getZoom(), actWidth, sign.left, sign.bottom, sign.right, sign.top, 1.0f, rotate);

        }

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
    /**
     * Replaces the file with the string's bytes in the platform default charset; errors are only
     * printed.
     */
    private void writeStringToFile(String content, String filePath) {
        File mFile = new File(filePath);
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
    /**
     * Null or empty strokes do nothing. Because && binds tighter than ||, strokes are saved as an
     * image when neither isSupportEbenT7Mode nor isVectorSign is set, or when the pen type is not
     * 0; only pen type 0 with one of those flags goes to vector. Message 2101 follows either way
     * with the page and whether to refresh it; a failed conversion will have queued 2102 just
     * before it.
     */
    public void doSaveHandwriteInfo(boolean closeReader, boolean isPicture2, PDFHandWriteView handWriteView) {
        Message msg = new Message();
        if (handWriteView != null && !handWriteView.isEmpty()) {
            insertVertorFlag = 1;
            if (!isSupportEbenT7Mode && !isVectorSign || handWriteView.getPenType() != 0) {
                saveHandwriteAsImage(closeReader, isPicture2, handWriteView);
            } else {
                saveHandwriteAsVector(closeReader, handWriteView);
            }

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
        // Writes three bytes per pixel, red, green, blue, row by row, so a 2x2 bitmap gives 12
        // bytes. A fully transparent black pixel becomes white; every other pixel keeps its colour
        // with alpha dropped, so 0x80FF0000 becomes FF 00 00.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] data = new byte[width * height * 3];
        int i = 0;
        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                int c = bitmap.getPixel(w, h);

                if (c == 0x00000000)
                    c = Color.rgb(255, 255, 255);
                data[i++] = (byte) (c >> 16);
                data[i++] = (byte) (c >> 8);
                data[i++] = (byte) (c >> 0);
            }
        }
        return data;
    }

    /**
     * Empty space on each side of the current page when its height fills the view: (view width -
     * view height × aspect ratio) / 2. A 1920x1080 view and a ratio of 0.707 give about 578 px.
     */
    private float getSideMargin() {
        float aspectRatio = getController().getDocumentModel().getCurrentPageObject()
            .getAspectRatio();
        return (view.getWidth() - (view.getHeight() * aspectRatio)) / 2;
    }

    protected int getResId(String name, String defType)
    {
        // Resources are found by name at run time; getIdentifier returns 0 when no such resource
        // exists.
        return resources.getIdentifier(name, defType, packageName);
    }
	
	/**
	 * A found position: pageno is 1-based, height is the page height in whole units and rect is
	 * the rectangle as the document reports it.
	 */
	public class SignPosition{
		public int pageno;
		public int height;
		public float[] rect;
	}
	
	/**
	 * Deletes annotations across every page without a refresh. With userName empty, they are
	 * looked up by subtype (Sign looks up Stamp); otherwise by name. Then an empty subtype deletes
	 * everything found, any subtype but Stamp deletes matching subtypes, Stamp deletes Postil
	 * entries, and the rest are deleted when the first info field equals the subtype or
	 * "Convert2Signature".
	 */
	private void deleteAnnotations(String strSubType, String userName) {
		MuPdfDocument pdfDoc = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
		int totalPages = pdfDoc.getPageCount();
		PDFEditManager pdfManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		for (int currPageNo = 0; currPageNo < totalPages; ++currPageNo) {
			
			MuPdfDocument muDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDocumentModel().decodeService).document;			
			
			// Each page is opened fresh by 1-based number and its handle stored in the static
			// maps, where closeDocument later frees it.
			long currPageHandle = MuPdfPage.open(muDocument.getDocumentHandle(), currPageNo + 1);		
			pageHandles.put(currPageNo + 1, currPageHandle);
			docHandles.put(muDocument.getDocumentHandle(), pageHandles);
			
			long[] annotHandles;
			if(userName.equals("")){
				if(strSubType.equals(""))
					annotHandles = MuPdfDocument.getAllAnnotations(currPageHandle); 
				else if(strSubType.equals("Sign"))
					annotHandles = MuPdfDocument.getAllAnnotationsBySubType(currPageHandle, "Stamp");
				else
					annotHandles = MuPdfDocument.getAllAnnotationsBySubType(currPageHandle, strSubType);
			}
			else
				annotHandles = MuPdfDocument.getAnnotations(currPageHandle, userName);
			for (int docAnnotHandlesCount = 0; docAnnotHandlesCount < annotHandles.length; docAnnotHandlesCount++) {
				
				String currSubType = MuPdfDocument.getAnnotSubType(annotHandles[docAnnotHandlesCount]);
				String annotInfo = MuPdfDocument.getAnnotInfo(annotHandles[docAnnotHandlesCount]);
				Log.d("Kevin","getAnnotInfo : " + annotInfo + " , " + currSubType);
				if (strSubType.equals("")) {
					pdfManager.deleteOneSignature(annotHandles[docAnnotHandlesCount]);
				} else if (!strSubType.equals("Stamp") && strSubType.equals(currSubType)) {
					pdfManager.deleteOneSignature(annotHandles[docAnnotHandlesCount]);
				} else if(strSubType.equals("Stamp") && currSubType.equals("Postil")){
					pdfManager.deleteOneSignature(annotHandles[docAnnotHandlesCount]);
				}else if(!TextUtils.isEmpty(annotInfo)){
					String[] timeAndName = pdfManager.parseAnnotInfo2String(annotInfo);
					String signType = timeAndName[0];
					if (signType != null && (signType.equals(strSubType)||signType.equals("Convert2Signature"))) {
						pdfManager.deleteOneSignature(annotHandles[docAnnotHandlesCount]);
					}
				}
			}
		}
	}
	
	/**
	 * Deletes every annotation on every page whose id equals annotId; the pages are not refreshed
	 * here.
	 */
	public void deleteAnnotWithId(String annotId){
		MuPdfDocument pdfDoc = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
		int totalPages = pdfDoc.getPageCount();
		PDFEditManager pdfManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		for (int currPageNo = 0; currPageNo < totalPages; ++currPageNo) {
			long currPageHandle = pdfManager.getPageHandle(currPageNo);
			long[] annotHandles;
			annotHandles = MuPdfDocument.getAllAnnotations(currPageHandle);
			for (int docAnnotHandlesCount = 0; docAnnotHandlesCount < annotHandles.length; docAnnotHandlesCount++) {
				String strId = pdfManager.getAnnotId(annotHandles[docAnnotHandlesCount]);
				if (annotId.equals(strId)) {
					pdfManager.deleteOneSignature(annotHandles[docAnnotHandlesCount]);
				}
			}
		}
	}
	
	/**
	 * 删除当前文档中的注释 -- [指定类型]
	 */
	public void deleteAllAnnotations(int userType) {
		// userName is always passed, so the lookup is by name and the type only narrows what is
		// deleted; nothing happens while progressBarStatus is not 0.
		String signType = "";
		String username = userName;
		//userType：1 盖章  2 批注 3 签批  4 录音
		switch(userType){
		case 1:
			signType = "Stamp";
			break;
		case 2:
			signType = "Text";
			break;
		case 3:
			signType = "Sign";
			break;
		case 4:
			signType = "Sound";
			break;
		default:
			signType = "";
		}
		if(progressBarStatus == 0){
			deleteAnnotations(signType, username);
		}
	}
	
	/**
	 * Applies only in VSCROLL mode; in other modes the view keeps whatever bounds it has.
	 */
	public void setHandwriteViewBounds(PDFHandWriteView view) {
		if (pageViewMode == PageViewMode.VSCROLL) {
			List<Rect>rects = getHandwriteRects();
			view.setHandwriteBounds(rects);
		}
	}
	
	/**
	 * Lists the on-screen rectangles of the visible pages, full screen width, with the current
	 * page first. That page is clipped to the screen's top and bottom; pages above are added
	 * upward until one starts above the screen, clipped to its visible part, and pages below
	 * downward until one ends past the screen bottom.
	 */
	private List<Rect> getHandwriteRects() {
		List<Rect>rects = new ArrayList<Rect>();
		DocumentModel model = getController().getDocumentModel();
		Page page = model.getCurrentPageObject();
		ViewState vs = ViewState.get(getController().getDocumentController());
		RectF pageBounds = vs.getBounds(page);
		int currScrollY = view.getScrollY();
		int top = (int) (pageBounds.top - currScrollY);
		int bottom = (int) (top + pageBounds.height());
		
		if (top > 0) {
			int tmpPageNo = getCurrentPageNo() - 1;
			for (int i = tmpPageNo; i >= 0; --i) {
				Page p = model.getPageObject(i);
				pageBounds = vs.getBounds(p);
				// This is the earlier page's top on screen; when negative only its lower part
				// shows, so a 1000 px page starting at -500 gives a rectangle from 0 to 500.
				int bottom2 = (int) (pageBounds.top - currScrollY);
				if (bottom2 < 0) {
					rects.add(new Rect(0, 0, (int)screenWidth, (int)pageBounds.height() + bottom2));
					break;
				} else {
					rects.add(new Rect(0, bottom2, (int)screenWidth, (int)(pageBounds.height() + bottom2)));
				}
			}
		} else {
			top = 0;
		}
		
		if (bottom < screenHeight) {
			for (int i = getCurrentPageNo() + 1; i < getPageCount(); ++i) {
				Page p = model.getPageObject(i);
				pageBounds = vs.getBounds(p);
				// This is the later page's bottom on screen; past the screen end, the rectangle
				// runs from its top to the screen bottom.
				int top2 = (int) (pageBounds.bottom - currScrollY);
				if (top2 > screenHeight) {
					top2 = (int) pageBounds.top - currScrollY;
					rects.add(new Rect(0, top2, (int)screenWidth, (int)(screenHeight)));
					break;
				} else {
					rects.add(new Rect(0, (int)pageBounds.top - currScrollY, (int)screenWidth, top2));
				}
			}
		} else {
			bottom = (int) screenHeight;
		}
		// Inserted at index 0 so callers find the current page first.
		rects.add(0, new Rect(0, top, (int)screenWidth, bottom));
		for (Rect r : rects) {
			Log.d("tbz", "r = " + r);
		}
		return rects;
	}
	
	public void openHandwriteAnnotation(View v, PDFHandWriteView handWriteView) {
		if (isReadOnly) {
			Toast.makeText(context, "当前版本为只读版本...", Toast.LENGTH_SHORT).show();
			return;
		}
		if (isSupportEbenT7Mode || isUseEbenSDK) {
			return;
		}
		if (handWriteView == null) {
			return;
		}
		//设置手写批注版权
		handWriteView.setCopyRight(IAppPDFActivity.this, copyRight);

		if (pageViewMode == PageViewMode.VSCROLL) {
			if (isSplitHandwrite) {
				handWriteView.setHandwriteBounds(getHandwriteRects());
			}
		}
		container.addView(v);
		isLocked = true;
		lockScreen();
		float size = handWriteView.getPenWidth();
		int color = handWriteView.getPenColor();
		int penType = handWriteView.getPenType();
		// 赋默认值
		handWriteView.setPenColor(color);
		handWriteView.setPenSize(size);
		handWriteView.setPenType(penType);
	}
	
	/**
	 * 保存PDFRead设置
	 */
	public void savePDFReadSettings() {
		SettingsManager.storeBookSettings(getController().getBookSettings());
	}
	
	/**
	 * 清空PDFRead设置
	 */
	public void clearPDFReadSettings() {
		SettingsManager.deleteAllBookSettings();
	}
	
	/**
	 * Pins the book to the current orientation, portrait when the display is narrower than tall,
	 * but only when no rotation is stored; canLockScreen records whether it did, so unLockScreen
	 * undoes only its own change.
	 */
	public void lockScreen(){
		BookRotationType rotation = getController().getBookSettings().rotation;
		//如果readsetting文件有此项设置,则不用再设置
		if(rotation != BookRotationType.UNSPECIFIED){
			canLockScreen = false; 
		}else{
			canLockScreen = true;
	        Display display = getWindowManager().getDefaultDisplay();
	        boolean screenPort = display.getWidth()<display.getHeight();
	        if(screenPort){
	        	SettingsManager.setBookRotation(getController().getBookSettings(), BookRotationType.PORTRAIT);
	        }else{
	        	SettingsManager.setBookRotation(getController().getBookSettings(), BookRotationType.LANDSCAPE);
	        }
		}
	}
	
	/**
	 * Not recorded in canLockScreen, so unLockScreen does not undo this rotation; the same holds
	 * for setScreenLand.
	 */
	public void setScreenPort(){
		SettingsManager.setBookRotation(getController().getBookSettings(), BookRotationType.PORTRAIT);
	}
	
	public void setScreenLand(){
		SettingsManager.setBookRotation(getController().getBookSettings(), BookRotationType.LANDSCAPE);
	}
	
	/**
	 * 利用标签查找关键点
	 * @param signType 关键点名称
	 * @return 关键点及所在页的集合
	 */
	protected List<SignPosition> getSignPositionInField(String signType){
		// Collects every signature annotation matching signType on every page, with its 1-based
		// page, its page height truncated to whole units and its rectangle.
		MuPdfDocument pdfDoc = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
		int totalPages = pdfDoc.getPageCount();
		if(pdfEditManager == null){
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
		
		List<SignPosition> signPosition = new ArrayList<IAppPDFActivity.SignPosition>();
		
		// 遍历所有页
		for (int currPageNo = 0; currPageNo < totalPages; ++currPageNo) {

			long currPageHandle = pdfEditManager.getPageHandle(currPageNo);
			int pageHeight = (int) pdfEditManager.getPageBounds(currPageNo).height();
			long[] annotHandles = MuPdfDocument.getAnnotSignatures(currPageHandle, signType);
			Log.d("Kevin", "getJsonData::annotHandles:" + annotHandles.length);
			for (int signCount = 0; signCount < annotHandles.length; signCount++) {
				float[] rect = MuPdfDocument.getAnnotRect(annotHandles[signCount]);
				SignPosition sp = new SignPosition();
				sp.pageno = currPageNo + 1;
				sp.height = pageHeight;
				sp.rect = rect;
				
				signPosition.add(sp);
			}
		}
		return signPosition;
	}
	
	/**
	 * 根据所给文字作为关键点
	 * @param text  文字
	 * @return 关键点及所在页的集合
	 */
	protected List<SignPosition> getSignPositionInText(String text){
		// Searches every page for the text and records each hit rectangle with its 1-based page
		// and page height.
		MuPdfDocument pdfDoc = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
		int totalPages = pdfDoc.getPageCount();
		List<SignPosition> signPosition = new ArrayList<IAppPDFActivity.SignPosition>();
		
		// 遍历所有页
		for (int currPageNo = 0; currPageNo < totalPages; ++currPageNo) {
			MuPdfPage page = (MuPdfPage) pdfDoc.getPage(currPageNo);
			int pageHeight = page.getHeight();
			List<? extends RectF> rects = page.searchText1(text);
			for (int i = 0; i < rects.size(); i++) {
				SignPosition sp = new SignPosition();
				sp.pageno = currPageNo + 1;
				sp.height = pageHeight;
				sp.rect = new float[4];
				sp.rect[0] = rects.get(i).left;
				sp.rect[1] = rects.get(i).top;
				sp.rect[2] = rects.get(i).right;
				sp.rect[3] = rects.get(i).bottom;
				signPosition.add(sp);
			}
		}
		return signPosition;
	}

	/**
	 * 将手机拍的照片插入到PDF文档的域内
	 * @param imagePath 图片地址
	 * @param fieldName 域名
	 */
	public void insertPhotoIntoPDF(String imagePath,String fieldName){
		// A missing file is only logged. While progressBarStatus is 0 the image goes into the
		// field, unless hasFieldInDocument returns 1, which here and in setFieldContent and
		// getFieldContent means the field was not found. Android's default charset is UTF-8, so
		// the re-decoded name equals fieldName.
		File file = new File(imagePath);
		
		if(file.exists()){
			if(progressBarStatus == 0){
				String sFieldName = null;
				try {
					sFieldName = new String(fieldName.getBytes(),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
					pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
					if (pdfEditManager.hasFieldInDocument(sFieldName) != 1) {
						pdfEditManager.insertImageInField(imagePath, fieldName,false);
					}else{
						Toast.makeText(context, getResId("pictureRegion","string"), Toast.LENGTH_SHORT).show();
					}
			}
			
		}else{
			Log.d("Kevin", "图片文件不存在！");
		}
	}
	
	/**
	 * 根据指定类型在指定位置插入图片
	 * 
	 * @param pageNo
	 *            插入的页
	 * @param psrcFile
	 *            图片文件
	 * @param pLeft
	 *            距离左横坐标
	 * @param pTop
	 *            距离上纵坐标
	 * @param pWidth
	 *            宽度
	 * @param pHeight
	 *            高度
	 * @param imgType
	 *            图片的类型 Stamp 盖章 Sign 签名
	 */
	public void insertImageByPosWithType(int pageNo, File psrcFile,float pLeft, float pTop, float pWidth, float pHeight, String imgType) {
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
		pdfEditManager.insertImageByPosWithType(pageNo, psrcFile, pLeft, pTop,
				pWidth, pHeight, imgType);
	}
	
	/**
	 * 获取签章或签名的关键点
	 * @param x 签章X坐标点
	 * @param y 签章Y坐标点
	 * @param signWidth 签章宽度
	 * @param signHeight 签章高度
	 * @return 关键点的坐标
	 */
	public float[] getCriticalPointXY(float x, float y,float signWidth,float signHeight) {
		// Moves a centre point so a signWidth × signHeight box around it stays on the last
		// converted page: with width 100, x 30 becomes 50, and on a 595-wide page x 570 becomes
		// 545. Height is handled the same way against actHeight.
		float halfSignWidth = signWidth/2;
		if ((x - halfSignWidth) <= 0) {
			x = halfSignWidth;
		} else if ((x + halfSignWidth) >= actWidth){
			x = actWidth - halfSignWidth;
		}
		
		float halfSignHeight = signHeight/2;
		if ((y - halfSignHeight) <= 0) {
			y = halfSignHeight;
		} else if ((y + halfSignHeight) >= actHeight){
			y = actHeight - halfSignHeight;
		}	
		float[] ret = {x,y};
		return ret;
	}
	
	public void hiddenSignEditView() {
		// Only hides a visible button; it stays in its parent.
		if (signEditButton != null && signEditButton.getVisibility() == View.VISIBLE) {
			signEditButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing while the delete overlay is showing. Otherwise the touch is converted to page
	 * units, the annotation under it looked up, and read-only ones are refused with a toast; only
	 * the annotation's author or original author can go on, and then only Text and Sound
	 * annotations get the draggable flag.
	 */
	public void doAddAnnotationRectForEben(float v_x, float v_y) {
		// 判断是否编辑选项对话框显示中 -- 是：直接返回；否：正常处理
		if(overlayView.getVisibility() == View.VISIBLE) {
			Log.v("tbz", "text_rect_options_view VISIBLE");
			return;
		}
		
		hiddenSignEditView();
		
		// 立即查询当前触控区域是否存在签章
		if(pdfEditManager == null){
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}

		float[] documentXY;
		if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {//普通单页或双页连续模式
			documentXY = getInsertXY(v_x, v_y, true, 0);
		} else {//单页模式
			documentXY = getInsertXYForSinglePage(v_x, v_y, true, 0);
		}

		if (documentXY[0] == -1f) {
			Log.v("tbz", "documentXY[0] == -1f");
			return;
		}

		currAnnotation = pdfEditManager.getAnnotHandle(insertPageNo, documentXY[0],
				documentXY[1]);

		if (currAnnotation == -1) {
			return;
		}
		// 判断批注是只读还是可读写的
		int pdfAnnotProperty = MuPdfDocument
				.getAnnotFlag(currAnnotation);
		if ((pdfAnnotProperty & 0x00000080) == 0x00000080) {
			Toast.makeText(context, getResId("read_only","string"),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 判断当前打开的批注的作者和注释所在编辑者是否相同
		String annotSubType = pdfEditManager.getAnnotSubType(currAnnotation);
		String annotAuthor = pdfEditManager.getAnnotAuthor(currAnnotation);
		String strInfo = pdfEditManager.getAnnotInfo(currAnnotation);
		String annotOrgAuthor = "";
		if(!TextUtils.isEmpty(strInfo)){
			// The original author is the second field of the annotation info.
			annotOrgAuthor = pdfEditManager.parseAnnotInfo2String(strInfo)[1];
		}
		if (userName.equals(annotAuthor) || userName.equals(annotOrgAuthor)) {
			float[] pdfRect = pdfEditManager.getAnnotRect(currAnnotation);
			Log.d("Kevin", "v_x : " + v_x + "    v_y : " + v_y);
			if (annotSubType.equals("Text") || annotSubType.equals("Sound")) {
				//显示插入图标的位置
				showInsertFlag(pdfEditManager,insertPageNo, pdfRect, annotSubType);
			}
		} else {
			Toast.makeText(context,getResId("username_different_edit","string"),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 添加批注或编辑注释功能
	 */
	public void doAddAnnotationRectOrSignEditView(float v_x, float v_y) {
		// Like doAddAnnotationRectForEben without the overlay check: once the read-only flag and
		// the author pass, Text and Sound annotations get the padded move rectangle (not on
		// isEbenT9) and all others the signature move rectangle.
		hiddenSignEditView();
		
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
		
		float[] documentXY;// (x,y,w,h)
		if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {//普通单页或双页连续模式
			documentXY = getInsertXY(v_x, v_y, true, 0);
		} else {//单页模式
			documentXY = getInsertXYForSinglePage(v_x, v_y, true, 0);
		}
		
		if (documentXY[0] == -1f) {
			return;
		}
		currAnnotation = pdfEditManager.getAnnotHandle(insertPageNo, documentXY[0],documentXY[1]);
		
		if (currAnnotation == -1) {
			return;
		}
		
		//判断批注是只读还是可读写的
		int pdfAnnotProperty = MuPdfDocument.getAnnotFlag(currAnnotation);
		if((pdfAnnotProperty&0x00000080)==0x00000080) {//判断批注是否可读写的
			Toast.makeText(context, getResId("read_only","string"), Toast.LENGTH_SHORT).show();
			return;
		}
		
		//判断当前打开的批注的作者和注释所在编辑者是否相同
		String annotSubType = pdfEditManager.getAnnotSubType(currAnnotation);
		String annotAuthor = pdfEditManager.getAnnotAuthor(currAnnotation);
		String strInfo = pdfEditManager.getAnnotInfo(currAnnotation);
		String annotOrgAuthor = "";
		if(!TextUtils.isEmpty(strInfo)){
			annotOrgAuthor = pdfEditManager.parseAnnotInfo2String(strInfo)[1];				
		}
		
		if(annotAuthor.equals(userName) || annotOrgAuthor.equals(userName)) {//判断作者
			float[] pdfRect = pdfEditManager.getAnnotRect(currAnnotation);

			if(annotSubType.equals("Text")||annotSubType.equals("Sound")){
				if (!isEbenT9) {
					showNoteMoveRect(pdfEditManager,insertPageNo, pdfRect);
				}
			}else{
				//显示盖章或签批时的编辑图标
				showSignMoveRect(pdfEditManager,insertPageNo, pdfRect);
			}
		}else {//编辑者不相同
			Toast.makeText(context, getResId("username_different_edit","string"), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * 显示域内容编辑浮动窗口
	 * @param pdfAuthor 处理PDF的主类
	 * @param pageHeight 页面高度
	 * @param rect 插入域的坐标
	 * @param annotHandle 要加载的批注句柄
	 */
	private void showFieldEditor(final PDFEditManager pdfAuthor,final int pageHeight, final float rect[], final long annotHandle) {//左下角坐标和右上角坐标
		//转换为View的矩形框
		float[] viewRect = convertToViewRect(insertPageNo, rect);
		
		// The first conversion gives only the editor's size. rect[1] is then rewritten from
		// pageHeight and the rectangle converted again to get the editor's top-left; the caller's
		// array is changed in place.
		int viewHeight = (int)(viewRect[3] - viewRect[1]);
		int viewWidth = (int)(viewRect[2] - viewRect[0]);
		
		rect[1] = pageHeight - rect[3];
		rect[3] = pageHeight - rect[1]; 
		viewRect = convertToViewRect(insertPageNo, rect);
		float x = viewRect[0];
		float y = viewRect[1];
		
		//获取域的类型
		int fieldType = pdfAuthor.getFieldType(annotHandle);
		String[] dataNameArr;
		switch (fieldType) {
		case 1: //复选框
			pdfAuthor.setCheckFieldState(insertPageNo, annotHandle);
			pdfAuthor.refreshDocument();
			break;
		case 4: //列表
			dataNameArr = pdfAuthor.getDataNameArr(annotHandle);
			comboBox = new MyCombox(this);
			//扩大原来输入框4个像素
			int width = viewWidth + 8;
			// The editors are 8 px larger than the field and placed 4 px up and left, so they
			// overhang by 4 px on each side; the text size is half the new height in dip, so a 40
			// px field gets 48 px and 24 dip.
			comboBox.setWidth(width);
			int height = viewHeight + 8;
			comboBox.setHeight(height);
			// 设置文本字体大小
			comboBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,height/2);
			// The tag holds the option count; a chosen index is written back from the options
			// array and the document refreshed.
			comboBox.setTag(dataNameArr.length);
			comboBox.init(context, dataNameArr);
			// setX and setY exist only from API 11, so below that the editor is never added.
			if(android.os.Build.VERSION.SDK_INT >= 11){
				comboBox.setX(x - 4);
				comboBox.setY(y - 4);
				container.addView(comboBox);
			}
			final String[] optons = dataNameArr;
			comboBox.setListViewOnClickListener(new MyCombox.ListViewItemClickListener() {
				
				@Override
				public void onItemClick(int listViewIdex) {
					pdfAuthor.setFieldEditContent(annotHandle,optons[listViewIdex],insertPageNo);
					pdfAuthor.refreshDocument();
				}
			});
			break;
		case 3: //文本
			//获取域的内容类型
			pdfAuthor.getFieldContentType(annotHandle);

			//获取域的格式
			pdfAuthor.getFieldContentFormat(annotHandle);
			
			fieldEditText = new AdjustableSizeEditText(this);
			// 扩大原来输入框4个像素
			int width2 = viewWidth + 8;
			fieldEditText.setWidth(width2);
			int height2 = viewHeight + 8;
			fieldEditText.setHeight(height2);
			// 设置文本字体大小
			fieldEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, height2/2);
			fieldEditText.init();
			
			fieldText = TextUtils.isEmpty(pdfAuthor.getFieldContent(annotHandle)) ? "" : pdfAuthor.getFieldContent(annotHandle);
			if(!TextUtils.isEmpty(fieldText)){
				fieldEditText.setText(fieldText);
			}
			if(android.os.Build.VERSION.SDK_INT >= 11){
				fieldEditText.setX(x - 4);
				fieldEditText.setY(y - 4);
				// The field handle kept in the tag is what doAddTextToPDFAndRemoveView writes the
				// text back to.
				fieldEditText.setTag(annotHandle);
				container.addView(fieldEditText);
				fieldEditText.setVisibility(View.VISIBLE);
				fieldEditText.requestFocus();
				if (fieldEditText.getVisibility() == View.VISIBLE) {
					  // Requesting focus first makes getCurrentFocus return the editor, so the
					  // keyboard opens for it.
					  InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
					  imm.showSoftInput(getCurrentFocus(), InputMethodManager.HIDE_NOT_ALWAYS);
				   }
			}
			break;
		}
		
	}

	/**
	 * Uses a fresh local edit manager, pins the rotation and looks for a field at (viewX, page
	 * height - viewY) on insertPageNo, flipping y to the page's bottom-up axis: 100 on an 842-high
	 * page becomes 742. insertPageNo must have been set by an earlier conversion. Returns true
	 * when an editor was shown.
	 */
	public boolean doFormField(float viewX, float viewY) {
		PDFEditManager pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		lockScreen();

		MuPdfDocument pdfDoc = (MuPdfDocument) (((DecodeServiceBase) getController().getDecodeService()).document);
		int height = ((MuPdfPage) pdfDoc.getPage(insertPageNo)).getHeight();

		long fieldHandler = pdfEditManager.getFieldInRect(insertPageNo, viewX, height - viewY);
		if (fieldHandler != -1) {

			float fieldRect[] = pdfEditManager.getFieldRect(fieldHandler);
			showFieldEditor(pdfEditManager, height, fieldRect, fieldHandler);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The text is written back only when it differs from what the field held, using the handle in
	 * the editor's tag; the editor and any list box are then removed.
	 */
	public void doAddTextToPDFAndRemoveView() {
		if (fieldEditText != null && fieldEditText.getVisibility() == View.VISIBLE) {
			String text = fieldEditText.getText().toString();
			if (!text.equals(fieldText)) {
				new PDFEditManager(getIntent(), IAppPDFActivity.this, getController())
						.setFieldEditContent((Long) fieldEditText.getTag(), text, insertPageNo);
			}
			container.removeView(fieldEditText);
		}

		if (comboBox != null && comboBox.getVisibility() == View.VISIBLE) {
			container.removeView(comboBox);
		}
	}

	/**
	 * Null or empty arrays do nothing.
	 */
	protected void deletePhotos(File[] files) {
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	/**
	 * Decoding with inJustDecodeBounds reads only the image size; a 300x150 image at scale 0.5 is
	 * inserted as 150x75.
	 */
	private void insertImageFromFile(String filePath, String strToInsertInText1, float scale) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		opts.inJustDecodeBounds = false;
		float nW = opts.outWidth * scale;
		float nH = opts.outHeight * scale;
		if (pdfEditManager == null)
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		pdfEditManager.insertImageInText(filePath, strToInsertInText1, nW, nH);
	}

	/**
	 * Fills signatureField1 with the image at the given scale, through a fresh edit manager.
	 */
	protected void insertSignatureInField(String strPath, float scale) {
		pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		pdfEditManager.insertImageInField(strPath, signatureField1, scale);
	}

	/**
	 * Stores the path for MessageHandler case 40 and calls getCertificate, which is empty in this
	 * class.
	 */
	protected void insertSignatureInField(String strPath) {
		this.pdfWriteImagePath = strPath;
		getCertificate();
	}

	/**
	 * Takes x and y from the top-left of the page as seen and converts them for the page's
	 * rotation before inserting; the note is offset by 10 and 9 units. At rotation 0 on an
	 * 842-unit page, y 100 becomes 842 - 9 - 100 = 733. Rotations other than 0, 90, 180 and 270
	 * insert nothing.
	 */
	protected void insertTextAnnotation(int pageNo, float x, float y, String strAnnotType, String annotContent,
			String Date, String annotTitle, String Author) {
		pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		RectF mediaBounds = pdfEditManager.getPageBounds(pageNo);
		int pdfPageWidth = (int) mediaBounds.width();
		int pdfPageHeight = (int) mediaBounds.height();
		int iPageRotate = pdfEditManager.getPageRotate(pageNo);
		switch (iPageRotate) {
		case 0:
			pdfEditManager.insertAnnotByPosBat(annotContent, strAnnotType, pageNo, x + 10, pdfPageHeight - 9 - y,
					CommonMethodAndStringUtil.formatDateTimeToPDF(Date), annotTitle, Author);
			break;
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
	 * Same rotation handling as insertHandWriteAnnotation, with the bitmap's RGB bytes and pixel
	 * size passed for a PNG insert at 8 bits per component.
	 */
	protected void insertHandWriteAnnotationWithPNG(int pageNo, float x, float y, float width, float height,
			String strPath, Bitmap bitmap, String annotTitle, String Date) {
		pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		RectF mediaBounds = pdfEditManager.getPageBounds(pageNo);
		int pageWidth = (int) mediaBounds.width();
		int pageHeight = (int) mediaBounds.height();
		int iPageRotate = pdfEditManager.getPageRotate(pageNo);
		switch (iPageRotate) {
		case 0:
			pdfEditManager.insertImageByPosBatWithPNG(strPath, pageNo, x, pageHeight - height - y, width, height,
					bitmap.getWidth(), bitmap.getHeight(), annotTitle,
					CommonMethodAndStringUtil.formatDateTimeToPDF(Date), bitmapToRgbBytes(bitmap), 8);
			break;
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
	 * Uses 1 for the Swtich argument.
	 */
	protected void insertHandWriteAnnotation(int pageNo, float x, float y, float width, float height, String strPath,
			String annotTitle, String Date, String annotContent) {
		insertHandWriteAnnotation(pageNo, x, y, width, height, strPath, annotTitle, Date, 1, annotContent);
	}

	/**
	 * Converts a box given from the page's top-left to the page's own axes: at rotation 0 y
	 * becomes pageHeight - height - y, so a 100-high box at y 50 on an 842-unit page starts at
	 * 692. At 90 and 270 the coordinates and the width and height are swapped; other rotations
	 * insert nothing.
	 */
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
	 * Same rotation mapping and 10/9 offsets as insertTextAnnotation, for a sound annotation with
	 * its raw data and format.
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
	 * Same rotation mapping as insertHandWriteAnnotation, inserting vector data instead of an
	 * image.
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

	/**
	 * Writes the content only when hasFieldInDocument does not return 1; otherwise the missing
	 * field is logged.
	 */
	protected void setFieldContent(String fieldName, String fieldContent) {
		String s = null;
		try {
			s = new String(fieldName.getBytes(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());

		long lReturn = pdfEditManager.hasFieldInDocument(s);
		if (lReturn != 1) {
			pdfEditManager.setFieldContent(lReturn, fieldContent);
		} else {
			Log.d("Kevin", "field : " + fieldName + " not found ");
		}

	}

	/**
	 * Fingerprints the annotations: for each, the x, y, width and height strings, plus the text
	 * for Text entries, are concatenated and the result hashed with MD5. A Text note at 10, 20
	 * sized 30x40 with "hi" contributes "10.020.030.040.0hi". No annotations give an empty string
	 * rather than a hash.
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
		if (strAgg.equals("")) {
			return strAgg;
		} else {
			return CommonMethodAndStringUtil.MD5EncodeUtil.md5String(strAgg);
		}
	}

	/**
	 * Fingerprints the form fields. The four rectangle floats are added as numbers before the
	 * content string is appended, so a field at 1, 2, 3, 4 with content "a" contributes "10.0a";
	 * no fields give an empty string.
	 */
	private synchronized String getFieldsHash() {
		StringBuffer strAgg = new StringBuffer();
		MuPdfDocument pdfDoc = (MuPdfDocument) (((DecodeServiceBase) getController().getDecodeService()).document);
		long docHandler = pdfDoc.getDocumentHandle();
		long field[] = MuPdfDocument.getFieldsIndocument(docHandler);
		for (int i = 0; i < field.length; i++) {
			float floatX[] = MuPdfDocument.getFieldRect(field[i]);
			strAgg.append(floatX[0] + floatX[1] + floatX[2] + floatX[3] + MuPdfDocument.getFieldContent(field[i]));
			MuPdfDocument.getFieldType(field[i]);
		}
		if (strAgg.toString().equals("")) {
			return strAgg.toString();
		} else {
			return CommonMethodAndStringUtil.MD5EncodeUtil.md5String(strAgg.toString());
		}
	}

	// 注释摘要与表单域摘要拼接后再取MD5
	public String getDocumentHex() {
		// Combines both fingerprints and hashes again, so the result changes when any annotation
		// or field data in them changes.
		String s1 = getAnnotationsHash();
		String s2 = getFieldsHash();
		return CommonMethodAndStringUtil.MD5EncodeUtil.md5String(s1 + s2);
	}

	/**
	 * Content of every field in document order, through a fresh local edit manager.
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
	 * Returns null when hasFieldInDocument reports 1, the not-found value used in this class.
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
		// Makes the folder, then on a worker thread renders every page at the current page's size
		// at zoom 1 and writes it as a BMP named pngFilePath plus the 1-based page number: "/out/"
		// gives "/out/1.bmp", while "/out/img" gives "/out/img1.bmp" beside the folder. A
		// broadcast goes out after the last page, even if some writes failed.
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
						Page PDFPage = getController().getDocumentModel().getCurrentPageObject();
						ViewState viewState = ViewState.get(getController().getDocumentController());
						final RectF pageBounds = PDFPage.getBounds(1f);
						final RectF tileBounds = new RectF(0, 0, 1, 1);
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
		// Renders every page into memory on the calling thread, all at the current page's size at
		// zoom 1.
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
		// Renders one 0-based page at the current page's size; returns null when the index is not
		// below the page count.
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
		// The size is truncated to int before being multiplied, so a 595.5-unit page at scale 2
		// renders 1190 px wide.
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
			bm = pdfPage.renderBitmap(viewState, (int) pageBounds.width() * scale, (int) pageBounds.height() * scale,
					tileBounds);
			mapBitmap = bm.toBitmap().getBitmap();
		}
		return mapBitmap;
	}

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return this.pageChangeListener;
    }

    /**
     * Hands off to a fresh edit manager's updateState.
     */
    public void update() {
        pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        pdfEditManager.updateState();
    }



    /**
     * Fits the page inside width × height keeping its aspect: for a 595x842 page in a 300x300 box
     * the height limits, giving about 211x300. Returns null for an index not below the page count.
     */
    public synchronized ByteBufferBitmap getPageBitmap(int width, int height, int pageIndex) {
        MuPdfDocument pdfDoc = (MuPdfDocument) ((DecodeServiceBase)getController().getDecodeService()).document;
        int pageCount = pdfDoc.getPageCount();
        Page page = getController().getDocumentModel().getPageObject(pageIndex);
        ViewState viewState = ViewState.get(getController().getDocumentController());
        RectF bounds = page.getBounds(1.0f);
        RectF tileRect = new RectF(0, 0, 1.0f, 1.0f);
        if (bounds.width() / width > bounds.height() / height) {
            height = (int) (bounds.height() * (width / bounds.width()));
        } else {
            width = (int) (bounds.width() * (height / bounds.height()));
        }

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
        // Needs API 19 (KITKAT); on earlier versions nothing happens. The adapter receives the
        // full page count.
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

        // Opens the current file with an intent bound to one fixed external package; startActivity
        // throws ActivityNotFoundException when that app is not installed.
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
        // Reopens through the controller with the given URI and password; the static page maps are
        // not cleared here, which clearDocumentInfo and closeDocument do separately.
        this.getController().afterCreate(contextWrapper, uri);
        this.getController().startDecoding(password);
    }

    /**
     * Clears page bounds only; handles and rotations stay.
     */
    public void clearDocumentInfo() {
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
        // Frees every page handle in pageHandles against the current document handle and empties
        // that map; docHandles still refers to the emptied map.
        MuPdfDocument pdfDoc = (MuPdfDocument) ((DecodeServiceBase)getController().getDecodeService()).document;
        long lq = pdfDoc.getDocumentHandle();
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
        // Updates the content of every annotation on every page whose id matches; ids are read
        // through the edit manager.
        if (pdfEditManager == null)
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        MuPdfDocument pdfDoc = (MuPdfDocument) ((DecodeServiceBase)getController().getDecodeService()).document;
        int pageCount = pdfDoc.getPageCount();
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
        // Every annotation with a matching id is moved to (x, y) on the given pageNo, whatever
        // page it was found on.
        MuPdfDocument pdfDoc = (MuPdfDocument) ((DecodeServiceBase)getController().getDecodeService()).document;
        int pageCount = pdfDoc.getPageCount();
        PDFEditManager pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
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

    /**
     * 注册同步操作监听器
     *
     * @param listener 同步操作回调监听器
     */
    public void setOnSynchronizationOptionListener(OnSynchronizationOptionListener listener) {
        this.synchronizationOptionListener = listener;
    }

    /**
     * 注册监听View接触状态
     *
     * @param listener View接触状态事件
     */
    public void setOnViewTouchAddAnnotListener(OnViewTouchAddAnnotListener listener) {
        this.viewTouchAddAnnotListener = listener;
    }

    /**
     * 注册监听SOUND,TEXT注解的点击事件
     *
     * @param listener SOUND,TEXT注解点击的反馈事件
     */
    public void setOnViewTouchShowAnnotListener(OnViewTouchShowAnnotListener listener) {
        this.viewTouchShowAnnotListener = listener;
    }

    /**
     * 注册监听MuPdf文档异常状态
     * @param listener MuPdf文档异常状态事件
     */
    public void setOnMuPdfExceptionListener(OnMuPdfExceptionListener listener) {
        this.mupdfExceptionListener = listener;
    }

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

        // Turns the static highlight flag off before searching, so it stays off for later searches
        // until set again.
        DecodeServiceBase.isNeedHighlight = false;
        getController().searchText(searchTxt, "false");
    }

    /**
     * 任务：搜索指定字符串，并高亮搜索结果
     *
     * @param searchTxt      搜索字段的字符串
     */
    public void searchText(String searchTxt, boolean needHighlight, int selectColor) {
        // An empty text is only logged. Otherwise the static highlight flag is set, the colour
        // goes to the controller's setHeight, and needHighlight reaches the search as the string
        // "true" or "false".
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
        // Inserts on the current page with userName as author; the coordinates are passed on as
        // given.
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

    /**
     * 任务：删除手动定位对象<br>
     * 描述：删除手动定位视图
     */
    public void closeLocateSignature() {
        // Dismisses the menu and removes both locator views; the rectangle is dropped so
        // saveLocateSignature will not insert.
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
        // Inserts the locator image only when it exists and the rectangle is set and non-empty.
        // Its top-left, moved 4 px up and left, is converted, the size is scaled by actWidth /
        // view width and divided by imagezoom, and the image comes from the view's drawing cache
        // as a JPEG. Once those conditions hold the views are removed, whether or not the save
        // worked.
        boolean isSuccess = false;

        if (locateSignatureImage != null && locateSignatureRect != null && !locateSignatureRect.isEmpty()) {
            if (pdfEditManager == null)
                pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());

            this.prepareInsertPosition();
            float[] getXY = getInsertXY(locateSignatureRect.left - 4, locateSignatureRect.top - 4, true, 0);

            float zoom = IAppPDFActivity.actWidth / view.getWidth();
            float width = locateSignatureRect.width() * zoom;
            float height = locateSignatureRect.height() * zoom;

            String imgFilePath = FileUtils.getPdfWriteImagePath();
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
        // With a ratio of 4 the box is a square a quarter of the view width.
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
        // Type 1 makes the confirm menu item report through onLocalSignatureListener instead of
        // inserting.
        showLocateSignature(signatureBitmap, 1, radio, null, null, null, null, 0, 0);
    }


    /**
     * 任务：显示手动定位对象
     */
    private void showLocateSignature(Bitmap signatureBitmap, final int type, float radio, final Drawable left, final Drawable top, final Drawable right, final Drawable bottom, final int imagewidth_v, final int imageheight_v) {
        // Places the locator box and image. The box is a square of view width / radio, centred
        // horizontally and within the upper two thirds vertically: a 1080x1920 view with radio 4
        // gives a 270 px square at (405, 505). A radio of 0 uses the bitmap's own size instead.
        if (isReadOnly) {
            Toast.makeText(context, "当前版本为只读版本...", Toast.LENGTH_SHORT).show();
            return;
        }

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
        container.addView(locateSignatureImage, layoutParams);
        container.addView(locateSignatureView);
        locateSignatureRect = rectF;
        // Flag 2 keeps the image under the box while it moves; flag 1, on release, stores the
        // final box and opens the confirm menu, passing type when it is not 0.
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

    /**
     * 任务：注册回调事件OnLocateSignatureListener<br>
     * 描述：当调用手动定位图片函数的时候可以注册<br>
     *
     * @param listener
     */
    public void setOnLocateSignatureListener(OnLocateSignatureListener listener) {
        this.onLacateSignatureListener = listener;
    }

    /**
     * Type 0 inserts the image when confirmed.
     */
    private void showSignatureMenu(View anchor, RectF rectF) {
        showSignatureMenu(anchor, rectF, 0);
    }

    /**
     * Confirm converts and saves the image as saveLocateSignature does; type 0 inserts it and
     * reports true, other types report path, size, position and page through
     * onLocalSignatureListener. A missing drawing cache reports false, as does the delete item.
     * Either choice removes the locator views.
     */
    private void showSignatureMenu(View anchor, final RectF rectF, final int type) {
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
                locateSignatureRect = null;
                container.removeView(locateSignatureView);
                container.removeView(locateSignatureImage);
                return true;
            }
        });
        annotationPopupMenu.show();
    }

	/**
	 * Rendering Thumnail Bitmap
	 * @param width
	 * @param firstPageNumber
	 * @param lastPageNumber
	 * @return
	 */
	private SparseArray<ByteBufferBitmap> renderPageBitmaps(int width,
			int firstPageNumber, int lastPageNumber) {
		// Renders pages firstPageNumber to lastPageNumber inclusive at the given width, each
		// height keeping the page's aspect, so width 120 on a 595x842 page gives 169 px. The
		// result is keyed by 0-based page.
		SparseArray<ByteBufferBitmap> bitmaps = new SparseArray<ByteBufferBitmap>();
		MuPdfDocument muPdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController()
				.getDecodeService()).document;
		ViewState viewState = ViewState.get(getController()
				.getDocumentController());
		RectF unitRect = new RectF(0, 0, 1, 1);

		for (int page = firstPageNumber; page <= lastPageNumber; page++) {

			RectF pageRect = getController().getDocumentModel()
					.getPageObject(page).getBounds(1.0f);
			int height = (int) (width * pageRect.height() / pageRect.width());

			MuPdfPage muPage = (MuPdfPage) muPdfDocument.getPage(page);
			ByteBufferBitmap bitmap = muPage.renderBitmap(viewState, width,
					height, unitRect);
			bitmaps.put(page, bitmap);
		}

		return bitmaps;
	}

	/**
	 * Rendering Thumnail Bitmap
	 * @param width
	 * @param pageNumber
	 * @return
	 */
	private synchronized ByteBufferBitmap renderPageBitmap(int width,
														   int pageNumber) {

		// Single-page form of renderPageBitmaps; synchronized on the activity like the other
		// render helpers, so they run one at a time.
		MuPdfDocument muPdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController()
				.getDecodeService()).document;

		Page page = getController().getDocumentModel().getPageObject(
				pageNumber);
		ViewState viewState = ViewState.get(getController()
				.getDocumentController());
		RectF pageRect = page.getBounds(1.0f);
		RectF unitRect = new RectF(0, 0, 1, 1);
		int height = (int) (width * pageRect.height() / pageRect.width());
		MuPdfPage muPage = (MuPdfPage) muPdfDocument.getPage(pageNumber);
		return muPage.renderBitmap(viewState, width, height, unitRect);

	}

	/**
	 * Show Thumnails View
	 * @param width
	 * @param progressView
	 * @param closeButton
	 * @param itemGap
	 */
	public void showThumnailsView(final int width, View progressView,
			View closeButton, int itemGap, final int textSize,
			final boolean closeAfterClick) {
		// Returns if the strip is already showing. count is the thumbnails that fit the screen
		// plus two; the first render covers three screens starting half a screen before the
		// current page. With a 1080 px screen and width 120, count is 11, so page 20 gives pages
		// 15 to 48; in a 30-page document the end drops to 29 and the start to 0. Rendering runs
		// on a worker thread and message 48 builds the adapter.
		if (thumbnailLayout != null && thumbnailLayout.isShown()) {
			return;
		}

		int count = (int) (screenWidth / width) + 2;
		Log.d("tbz", "count = " + count);
		
		// range of thumbnails to render first
		firstThumnailIndex = getController().getDocumentModel()
				.getCurrentDocPageIndex()
				- (count / 2);
		if (firstThumnailIndex < 0) {
			firstThumnailIndex = 0;
		}
		// Whenever the window is cut at the last page, it also restarts from page 0, so a short
		// document is rendered in full.
		lastThumnailIndex = firstThumnailIndex + count * 3;
		if(lastThumnailIndex > getPageCount() - 1){
			lastThumnailIndex = getPageCount() - 1;
			if(lastThumnailIndex - firstThumnailIndex < count * 3){
				firstThumnailIndex = 0;
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				thumnails = renderPageBitmaps(width, firstThumnailIndex, lastThumnailIndex);
				Message msg = new Message();
				msg.what = 48;
				msg.arg1 = textSize;
				handler.sendMessage(msg);
			}
		}).start();

		RectF rectF = getController().getDocumentModel()
				.getCurrentPageObject().getBounds(1.0f);
		int thumnailHeight = (int) (width * rectF.height() / rectF.width());
		thumnailView = new MyHorizontalScrollView(this, firstThumnailIndex,
				thumnailHeight, itemGap);
		thumnailView
				.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
					@Override
					public void onClick(View view, int pos) {
						jumpToPage(pos);
						if (closeAfterClick) {
							removeThumnailsView();
						}
					}
				});

		thumnailView.setOnCurrentItemChangeListener(new MyHorizontalScrollView.OnCurrentItemChangeListener() {

			@Override
			public void onCurrentItemChanged(boolean isForward) {

				// Each scroll widens the window by one page forward or back, then every page in it
				// without a bitmap is rendered on its own thread; progressBarStatus 1 stops that
				// loop.
				if (isForward) {
					if (lastThumnailIndex < getPageCount() - 1) {
						lastThumnailIndex++;
					}
				} else {
					if (firstThumnailIndex > 0) {
						firstThumnailIndex--;
					}
				}

				Log.d("tbz", "firstThumnailIndex = " + firstThumnailIndex
						+ ", lastThumnailIndex = " + lastThumnailIndex);

				for (int i = firstThumnailIndex; i <= lastThumnailIndex; i++) {
					if (thumnails.get(i) == null) {
						if (progressBarStatus == 1) {
							return;
						}

						final int pageNumber = i;
						new Thread(new Runnable() {
							@Override
							public void run() {
								ByteBufferBitmap bitmap = renderPageBitmap(width,
										pageNumber);
								// The map and the adapter are updated from this worker thread.
								thumnails.put(pageNumber, bitmap);
								thumbnailAdapter.updateData(thumnails);
							}
						}).start();
					}
				}
			}
		});

		thumnailView.showProgressView(progressView);
		// The strip, with its close button on the right, is stacked at the bottom of the
		// container.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		thumbnailLayout = new LinearLayout(context);
		thumbnailLayout.setOrientation(LinearLayout.VERTICAL);
		params.gravity = Gravity.BOTTOM;
		thumbnailLayout.setLayoutParams(params);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.RIGHT;
		closeButton.setLayoutParams(buttonParams);
		thumbnailLayout.addView(closeButton);
		thumbnailLayout.addView(thumnailView);
		container.addView(thumbnailLayout);
	}

	/**
	 * Remove Thumnails View
	 */
	public void removeThumnailsView() {
		// Removes and forgets the strip only while it is showing.
		if (thumbnailLayout != null && thumbnailLayout.isShown()) {
			container.removeView(thumbnailLayout);
			thumbnailLayout = null;
		}
	}

	/**
	 * Get PDF file Sign Length
	 * @return signMaxLength
	 */
	public static int getPDFSignatureLengthMix() {
		// A fixed 4096.
		return 1024 * 4;
	}

	/**
	 * Empty in this class, like getCertificate, loadFieldTemplates, showAnnotInfo,
	 * showCertificateInfo and windowToFullScreen below.
	 */
	public void doAddSignEditView(float left, float top, float right,
			float bottom, PDFEditManager manager) {

	}

	protected void getCertificate() {

	}

	protected void loadFieldTemplates() {

	}

	public void showAnnotInfo(String[] infos, String currentAnnotationId) {

	}

	public void showCertificateInfo(String[] result) {

	}

	public void windowToFullScreen() {

	}

	/**
	 * Maps message codes from worker threads to follow-up work: 43 opens another file, 44
	 * refreshes, 45 saves and broadcasts, 46 clears handwriting, 47 shows a read-only toast, 48
	 * fills the thumbnail strip, 2001 and 2004 end an erase, 2101 ends a handwriting save and 2102
	 * reports a failed one.
	 */
	static class ViewerHandler extends Handler {

		// Weak reference to the activity, so the handler does not keep it alive
		WeakReference<IAppPDFActivity> activityRef;

		ViewerHandler(IAppPDFActivity arg) {
			activityRef = new WeakReference<IAppPDFActivity>(arg);
		}

		// This method is allowed to modify the state of the containing class!
		@Override
		public void handleMessage(Message msg) {
			IAppPDFActivity uh = activityRef.get();
			switch (msg.what) {
			// Decodes the file at the path in msg.obj, then replaces the activity's intent so
			// later getIntent calls, such as those building edit managers, point at the new file.
			case 43:
				String filePath = (String) msg.obj;
				Uri mUri = Uri.fromFile(new File(filePath));
				uh.getController().afterCreate(uh, mUri);
				uh.getController().startDecoding("");

				Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
				uh.setIntent(intent);
				break;
			// Finishes the pending operation, saves the document and broadcasts that signing
			// finished.
			case 45:
				uh.finishPendingOperation();
				uh.saveDocument();
				Intent intent2 = new Intent(
						"com.almetix.iapppdf.broadcast.savesignfinish");
				uh.sendBroadcast(intent2);
				break;
			case 46:
				uh.resetHandwriteOption();
				break;
			case 47:
				uh.showToastText(0,
						"\u5f53\u524d\u7248\u672c\u4e3a\u53ea\u8bfb\u7248\u672c...");
				break;
			// Builds the adapter from the bitmaps rendered by showThumnailsView, applies the text
			// size from arg1 and swaps the progress view for the strip.
			case 48:
				int textSize = msg.arg1;
				uh.thumbnailAdapter = new HorizontalScrollViewAdapter(
						uh.context, uh.thumnails);
				uh.thumbnailAdapter.setTextSize(textSize);
				uh.thumnailView.hideProgressView();
				uh.thumnailView.initData(uh.thumbnailAdapter);
				break;
			case 44:
				uh.refreshDocument();
				break;
			// Erase finished with changes: the handwriting view is unlocked, the page in "pageNo"
			// refreshed through a fresh edit manager and delVertorFlag reset.
			case 2001:
				if (msg.obj != null) {
					PDFHandWriteView tempView = (PDFHandWriteView) msg.obj;
					tempView.unLockView();
				}
				int pageno2 = msg.getData().getInt("pageNo");
				PDFEditManager pdfEditManager = new PDFEditManager(
						uh.getIntent(), uh, uh.getController());
				pdfEditManager.refreshPage(pageno2);
				delVertorFlag = 0;
				uh.finishPendingOperation();
				break;
			// Erase found annotations but changed none; the view is unlocked and a toast about the
			// differing editor is shown.
			case 2004:
				if (msg.obj != null) {
					PDFHandWriteView temp = (PDFHandWriteView) msg.obj;
					temp.unLockView();
				}
				delVertorFlag = 0;
				uh.finishPendingOperation();
				Toast.makeText(uh.context,
						uh.getResId("username_different_edit", "string"),
						Toast.LENGTH_SHORT).show();
				break;
			// Handwriting saved: the view is unlocked and cleared, the lock flag dropped, the
			// rotation released unless isSupportEbenT7Mode is set, and the page refreshed when
			// "isRefresh" is true.
			case 2101:
				PDFHandWriteView temp = (PDFHandWriteView) msg.obj;
				temp.unLockView();
				temp.doClearHandwriteInfo();
				uh.isLocked = false;
				if(!uh.isSupportEbenT7Mode){
					uh.unLockScreen();
				}
				int pageno = msg.getData().getInt("pageNo");
				boolean isSign = msg.getData().getBoolean("isRefresh");
				if (isSign) {
					if (uh.pdfEditManager == null) {
						uh.pdfEditManager = new PDFEditManager(uh.getIntent(),
								uh, uh.getController());
					}
					uh.pdfEditManager.refreshPage(pageno);

				}
				uh.finishPendingOperation();
				break;
			// Handwriting could not be inserted: the insert flag is reset and a failure toast
			// shown.
			case 2102:
				uh.finishPendingOperation();
				insertVertorFlag = 0;
				Toast.makeText(uh.context,
						uh.getResId("insertHandwrittenFailed", "string"),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * An inner class, so it reaches the activity's fields directly; the handler2 instance receives
	 * codes 40 and 41.
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 40:
				Bundle data = msg.getData();
				byte[] certBytes = data.getByteArray("cert");
				if (pdfEditManager == null) {
					pdfEditManager = new PDFEditManager(getIntent(),
							IAppPDFActivity.this, getController());
				}
				// A new time-stamped path per message, which case 41 then patches.
				savePath = "mnt/sdcard/test" + System.currentTimeMillis()
						+ ".pdf";

				// Inserts the image at pdfWriteImagePath into the field named by field, with the
				// certificate bytes and mode 2.
				pdfEditManager.insertSignature(pdfWriteImagePath, field,
						savePath, "123456", certBytes, 2);

				pdfEditManager.refreshDocument();
				break;
			case 41:
				Bundle data2 = msg.getData();

				// Writes the returned signature string into the saved file at the offset recorded
				// by setPDFSignatureRangeMix.
				String signDataBytes = data2.getString("sign");
				CommonMethodAndStringUtil.replace(savePath,
						signDataBytes, offset);

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Window of thumbnail pages meant to be rendered, 0-based and inclusive; changed by
	 * showThumnailsView and the strip's scroll listener.
	 */
	private int firstThumnailIndex;
	private int lastThumnailIndex;

	/** Erases the current user's vector annotations inside a rectangle **/
	public class ClearVectorThread implements Runnable {
		/**
		 * Box corners in view pixels, as given to doDeletePostilByErase.
		 */
		private float startX;
		private float startY;
		private float endX;
		private float endY;

		public ClearVectorThread(float startX, float startY, float endX,
				float endY) {
			this.startX = startX;
			this.startY = startY;
			this.endX = endX;
			this.endY = endY;
		}

		/**
		 * Runs on a worker thread: collects the annotations in the box, locks the handwriting
		 * view, then for each of the user's annotations either deletes it (no vector data, or
		 * nothing left) or rewrites it without the strokes starting inside the box. The result
		 * goes to the UI thread as message 2001 or 2004, and the progress layout is hidden at the
		 * end in every case.
		 */
		@Override
		public void run() {
			synchronized (this) {
				long[] del_list = getAnnotHandleListByRect(startX, startY,
						endX, endY);
				int del_num = 0;
				Log.d("Kevin", "del_list currAnnotation : " );
				if(handWriteView!=null){
					handWriteView.lockView();
				}
				for (int i = 0; i < del_list.length; i++) {
					// -1 entries are skipped, and only annotations whose author equals userName
					// are changed.
					if(del_list[i] != -1){
						delVertorFlag = 1;
						
						String creatUser = pdfEditManager.getAnnotAuthor(del_list[i]);

						if (creatUser.equals(userName)) {
							float[] rect;
							String vector_data = pdfEditManager.getAnnotVerctorData(del_list[i]);
							// An annotation with no vector data cannot be cut, so it is removed
							// whole.
							if (TextUtils.isEmpty(vector_data)) // 当矢量数据为空时，直接删除
							{
                               pdfEditManager.deleteOneSignature(del_list[i]);
                               del_num++;
							   continue;
							}
							rect = pdfEditManager.getAnnotRect(del_list[i]);
							
							Log.d("Kevin", "del_list currAnnotation : " + del_list[i]);
							if (TextUtils.isEmpty(vector_data)) {
								continue;
							}else{
								Log.d("Kevin", "del_list vector_data : " + vector_data.length());
							}
							// The annotation's rect[0], rect[3] corner is the origin: each
							// converted box corner becomes its x minus rect[0] and rect[3] minus
							// its y, giving the box cutVertorInfo checks stroke starts against.
							float start_x = rect[0];
							float start_y = rect[3];
							
							float[] vector_start;
							float[] vector_end;
							if(!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)){
								vector_start = getInsertXY(endX, startY, true, 0);
								vector_end = getInsertXY(endY, startX, true,0);
							} else {
								vector_start = getInsertXYForSinglePage(endX, startY, true,0);
								vector_end = getInsertXYForSinglePage(endY, startX, true, 0);
							}

							float del_startX = vector_start[0]
									- start_x;
							float del_startY = start_y
									- vector_start[1];
							float del_endX = vector_end[0]
									- start_x;
							float del_endY = start_y
									- vector_end[1];

							String newVectir = cutVertorInfo(vector_data,
									del_startX, del_startY, del_endX, del_endY);
							// Remaining blocks replace the vector data unless progressBarStatus is
							// non-zero, in which case the annotation is skipped and not counted;
							// with nothing left it is deleted.
							if (!TextUtils.isEmpty(newVectir)) {
								if (progressBarStatus != 0)
									continue;
								pdfEditManager.updateVector("", newVectir,insertPageNo,del_list[i]);
							} else {
								pdfEditManager.deleteOneSignature(del_list[i]);
							}
							del_num++;
						}
					}
				}
				
				// 2001 refreshes the page when something changed; 2004 is sent when annotations
				// were found but none changed; with nothing in the box no message is sent.
				if (del_num != 0) {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("pageNo", insertPageNo);
					msg.setData(bundle);
					msg.obj = handWriteView;
					msg.what = 2001;
					handler.sendMessage(msg);
				}else{
					if(del_list.length != 0){
						Message msg = new Message();
						msg.what = 2004;
						msg.obj = handWriteView;
						handler.sendMessage(msg);
					}
				}
			}
			// Posted to the UI thread because the layout belongs to the container.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideVectorDialog();
				}
			});
		}

	}
    
    /**
     * Empty in this class; setPDFSignatureRangeMix hands it the JSON digest text.
     */
    protected static void sendDataToServer(final String signData)
    {
    	 
    }}
