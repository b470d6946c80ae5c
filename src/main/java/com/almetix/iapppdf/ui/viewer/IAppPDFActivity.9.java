package com.almetix.iapppdf.ui.viewer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.almetix.iapppdf.common.bitmaps.ByteBufferBitmap;
import com.almetix.iapppdf.common.settings.types.PageAlign;
import com.almetix.iapppdf.company.common.CommonMethodAndStringUtil;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.core.ViewState;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfPage;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.ui.viewer.views.HorizontalScrollViewAdapter;
import com.almetix.iapppdf.ui.viewer.views.MyCombox;
import com.almetix.iapppdf.ui.viewer.views.MyHorizontalScrollView;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import com.almetix.pdfservice.Annotation;
import java.io.File;
import java.lang.ref.WeakReference;

public class IAppPDFActivity extends AbstractActionActivity<IAppPDFActivity, ViewerActivityController> implements AlmetixConstant {

	private Context context;
	public MyHorizontalScrollView thumnailView;
	ViewerHandler handler = new ViewerHandler(this);
	private HorizontalScrollViewAdapter thumbnailAdapter;
	public SparseArray<ByteBufferBitmap> thumnails;
	private LinearLayout thumbnailLayout;
	public float screenWidth;

	/**
	 * Rendering Thumnail Bitmap
	 * @param width
	 * @param firstPageNumber
	 * @param lastPageNumber
	 * @return
	 */
	private SparseArray<ByteBufferBitmap> renderPageBitmaps(int width,
			int firstPageNumber, int lastPageNumber) {
		SparseArray<ByteBufferBitmap> bitmaps = new SparseArray<ByteBufferBitmap>();
		MuPdfDocument muPdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController()
				.getDecodeService()).document;
		ViewState viewState = ViewState.get(getController()
				.getDocumentController());
		// The unit rectangle renders the whole page, not a part of it.
		RectF unitRect = new RectF(0, 0, 1, 1);

		for (int page = firstPageNumber; page <= lastPageNumber; page++) {

			RectF pageRect = getController().getDocumentModel()
					.getPageObject(page).getBounds(1.0f);
			// The height keeps the page's aspect ratio at the given width; a 600x800 page at width
			// 150 gives 150*800/600 = 200.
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
		// A second call while the strip is on screen does nothing, so only one strip exists at a
		// time.
		if (thumbnailLayout != null && thumbnailLayout.isShown()) {
			return;
		}

		// Enough thumbnails to span the screen plus one spare at each edge; a width of 300 on a
		// 1080-wide screen gives 1080/300 = 3, plus 2 = 5.
		int count = (int) (screenWidth / width) + 2;
		Log.d("tbz", "count = " + count);
		
		// range of thumbnails to render first
		firstThumnailIndex = getController().getDocumentModel()
				.getCurrentDocPageIndex()
				- (count / 2);
		if (firstThumnailIndex < 0) {
			firstThumnailIndex = 0;
		}
		// The first batch covers three screens' worth starting half a screen before the current
		// page, clamped to the last page index.
		lastThumnailIndex = firstThumnailIndex + count * 3;
		if(lastThumnailIndex > getPageCount() - 1){
			lastThumnailIndex = getPageCount() - 1;
			// Near the end of the document the clamped range would be shorter than three screens,
			// so it restarts at page 0 and renders from the beginning up to the last page.
			if(lastThumnailIndex - firstThumnailIndex < count * 3){
				firstThumnailIndex = 0;
			}
		}
		// Rendering runs off the UI thread; the handler's message 48 attaches the adapter on the
		// UI thread once the first batch exists.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// thumnails is replaced here, so the scroll listener must not read it before
				// message 48 arrives; until then it can still be null.
				thumnails = renderPageBitmaps(width, firstThumnailIndex, lastThumnailIndex);
				Message msg = new Message();
				// Message 48 builds the adapter; arg1 carries the text size through to it.
				msg.what = 48;
				msg.arg1 = textSize;
				handler.sendMessage(msg);
			}
		}).start();

		RectF rectF = getController().getDocumentModel()
				.getCurrentPageObject().getBounds(1.0f);
		// Every item height comes from the current page's aspect ratio, so pages of other shapes
		// share that one height.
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

				if (isForward) {
					// Each scroll step widens the rendered range by one page on the side the user
					// moves toward, without going past the document's bounds.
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

				// Each scroll step rescans the whole range and starts a thread for every page with
				// no bitmap yet, so a page can be queued twice while its first render is still
				// running.
				for (int i = firstThumnailIndex; i <= lastThumnailIndex; i++) {
					if (thumnails.get(i) == null) {
						// While progressBarStatus is 1, no further thumbnails are started for this
						// scroll step.
						if (progressBarStatus == 1) {
							return;
						}

						final int pageNumber = i;
						new Thread(new Runnable() {
							@Override
							public void run() {
								// renderPageBitmap is synchronized, so these background renders
								// run one after another.
								ByteBufferBitmap bitmap = renderPageBitmap(width,
										pageNumber);
								thumnails.put(pageNumber, bitmap);
								// The adapter is updated from the worker thread.
								thumbnailAdapter.updateData(thumnails);
							}
						}).start();
					}
				}
			}
		});

		thumnailView.showProgressView(progressView);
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
		// The layout is dropped after removal, so the next showThumnailsView call builds a fresh
		// strip.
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
		// 1024 * 4 = 4096.
		return 1024 * 4;
	}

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

	public interface OnLocalSignatureListener {
		void onLocalSingatureFinish(String sign_id, float x, float y, float w,
				float h, int pageno);
	}

	public interface OnLocateSignatureListener {
		void onLocateSingatureFinish(boolean isChoose);
	}

	public interface OnSynchronizationOptionListener {
		void onScroll(int pageno, int mScrollY);

		void onFling(float vX, float vY, Rect rect);

		void onInsertHandwriteAnnot(int x, String id, float w, float h,
				float pageW, float pageH, String data, String createUser,
				String createTime, String modifyTime);

		void onUpdateHandwriteAnnot(String id, int x, float w, float h);

		void onInsertVectorAnnot(int pageno, String handle_id, float startX,
				float startY, float pageW, float pageH, String data,
				String createUser, String createTime, boolean endFlag);

		void onInsertTextAnnot(int pageno, String handle_id, float startX,
				float startY, String str, String createUser, String createTime);

		void onUpdataTextAnnotRect(String handle_id, int pageno, float startX,
				float startY);

		void onUpdateTextAnnotContent(String id, String str);

		void onDeleteAnnot(String id);
	}

	public interface OnPageChangeListener {
		void onPageChange(String page);
	}

	public interface OnViewTouchShowAnnotListener {
		void onTouchTextAnnot(Annotation tempPDFAnnot);

		void onTouchSoundAnnot(Annotation tempPDFAnnot);
	}

	public interface OnViewTouchAddAnnotListener {
		void onTouch(float startX, float startY);
	}

	static class ViewerHandler extends Handler {

		// Weak reference to the activity, so the handler does not keep it alive
		WeakReference<IAppPDFActivity> activityRef;

		ViewerHandler(IAppPDFActivity arg) {
			activityRef = new WeakReference<IAppPDFActivity>(arg);
		}

		// This method is allowed to modify the state of the containing class!
		@Override
		public void handleMessage(Message msg) {
			// The activity may already be collected, in which case uh is null.
			IAppPDFActivity uh = activityRef.get();
			switch (msg.what) {
			case 43:
				String filePath = (String) msg.obj;
				Uri mUri = Uri.fromFile(new File(filePath));
				// Message 43 opens the file at msg.obj, starts decoding and records it as the
				// activity's VIEW intent.
				uh.getController().afterCreate(uh, mUri);
				uh.getController().startDecoding("");

				Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
				uh.setIntent(intent);
				break;
			case 45:
				uh.finishPendingOperation();
				// Pending work is finished before saving, and the broadcast goes out only after
				// saveDocument returns.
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
			case 2001:
				if (msg.obj != null) {
					PDFHandWriteView tempView = (PDFHandWriteView) msg.obj;
					tempView.unLockView();
				}
				int pageno2 = msg.getData().getInt("pageNo");
				PDFEditManager pdfEditManager = new PDFEditManager(
						uh.getIntent(), uh, uh.getController());
				pdfEditManager.refreshPage(pageno2);
				// Clears the deletion flag that ClearVectorThread set, so a later erase can start.
				delVertorFlag = 0;
				uh.finishPendingOperation();
				break;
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
			case 2101:
				// Message 2101 needs a PDFHandWriteView in msg.obj; unlike 2001 and 2004 it is not
				// checked for null.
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
					// The edit manager is created lazily and then reused.
					if (uh.pdfEditManager == null) {
						uh.pdfEditManager = new PDFEditManager(uh.getIntent(),
								uh, uh.getController());
					}
					uh.pdfEditManager.refreshPage(pageno);

				}
				uh.finishPendingOperation();
				break;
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
	public PDFEditManager pdfEditManager;
	public String savePath;
	private String pdfWriteImagePath;
	static MessageHandler handler2;

	public class SignPosition {
		public int pageno;
		public float[] rect;
		public int height;
	}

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
				// Each save gets a file name made unique by the current time in milliseconds.
				savePath = "mnt/sdcard/test" + System.currentTimeMillis()
						+ ".pdf";

				pdfEditManager.insertSignature(pdfWriteImagePath, field,
						savePath, "123456", certBytes, 2);

				pdfEditManager.refreshDocument();
				break;
			case 41:
				Bundle data2 = msg.getData();

				String signDataBytes = data2.getString("sign");
				// Uses the savePath from the last message 40, so message 41 must follow a 40.
				CommonMethodAndStringUtil.replace(savePath,
						signDataBytes, offset);

				break;
			default:
				break;
			}
		}
	}

	private int firstThumnailIndex;
	private int lastThumnailIndex;

	/** Erases the current user's vector annotations inside a rectangle **/
	public class ClearVectorThread implements Runnable {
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

		@Override
		public void run() {
			// The lock is on this Runnable, so it only guards against the same instance running
			// twice, not against other ClearVectorThread objects.
			synchronized (this) {
				long[] del_list = getAnnotHandleListByRect(startX, startY,
						endX, endY);
				int del_num = 0;
				Log.d("Kevin", "del_list currAnnotation : " );
				if(handWriteView!=null){
					handWriteView.lockView();
				}
				for (int i = 0; i < del_list.length; i++) {
					// Entries of -1 in the handle list are skipped.
					if(del_list[i] != -1){
						delVertorFlag = 1;
						
						String creatUser = pdfEditManager.getAnnotAuthor(del_list[i]);

						// Only annotations whose author equals userName are changed; when all
						// found ones belong to others, message 2004 shows the different-user
						// toast.
						if (creatUser.equals(userName)) {
							float[] rect;
							String vector_data = pdfEditManager.getAnnotVerctorData(del_list[i]);
							// An annotation with no vector data is deleted whole and counts as
							// deleted.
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
							float start_x = rect[0];
							// rect[0] and rect[3] are taken as the annotation's origin; the erase
							// box is made relative to it below, with Y flipped.
							float start_y = rect[3];
							
							float[] vector_start;
							float[] vector_end;
							// Screen points are mapped to page coordinates differently when pages
							// are aligned by height.
							if(!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)){
								// The X and Y arguments are passed crossed (endX with startY, endY
								// with startX); this mapping depends on that order.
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
							// An empty remainder after cutting means the whole stroke lay inside
							// the box, so the annotation is deleted.
							if (!TextUtils.isEmpty(newVectir)) {
								// While progressBarStatus is not 0, the update is skipped and the
								// annotation is not counted.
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
				
				// Message 2001 refreshes the page when anything changed; 2004 is sent only when
				// annotations were hit but none could be changed. With no hits at all, no message
				// is sent.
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
		}

	}
	
	public String field = signatureField2;

	public int insertPageNo;
	
	public boolean isLocked = false;
	
	private ViewGroup container;
	
	private PDFHandWriteView handWriteView;
	private MyCombox comboBox;
	
	public static int offset;
	
	public static String userName = "admin";
	
	public static int progressBarStatus = 0;
	
	public boolean isSupportEbenT7Mode = false;
	
    public interface OnMuPdfExceptionListener {
        void onMuPdfPasswordException();
        void onMuPdfFileFormatException();
        void onMuPdfFileDamageException();
    }
    
    ImageView pageImage=null;
    
    public static int delVertorFlag = 0;
    public static int insertVertorFlag = 0;

	MyRectView rectView = null;
    
    protected static void sendDataToServer(final String signData)
    {
    	 
    }
	
}
