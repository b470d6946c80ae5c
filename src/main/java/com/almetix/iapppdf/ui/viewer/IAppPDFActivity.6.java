package com.almetix.iapppdf.ui.viewer;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;
import com.almetix.iapppdf.common.settings.SettingsManager;
import com.almetix.iapppdf.common.settings.types.BookRotationType;
import com.almetix.iapppdf.common.settings.types.PageAlign;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.core.ViewState;
import com.almetix.iapppdf.core.models.DocumentModel;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfPage;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.ui.viewer.views.AdjustableSizeEditText;
import com.almetix.iapppdf.ui.viewer.views.MyCombox;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import com.almetix.pdfservice.PageViewMode;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IAppPDFActivity extends AbstractActionActivity<IAppPDFActivity, ViewerActivityController> implements AlmetixConstant {
	public static Map<Long, HashMap<Integer,Long>> docHandles;
	
	public static HashMap<Integer, Long> pageHandles;
	
	public static PageViewMode  pageViewMode = PageViewMode.VSCROLL;
	
	public static String userName = "admin";
	public static float actWidth = 0, actHeight = 0;
	
	public static int progressBarStatus = 0;
	
	public IView view;
	public int insertPageNo;
	public long currAnnotation;	
	
	private AdjustableSizeEditText fieldEditText;//文本编辑控件
	private MyCombox comboBox;
	
	private ViewGroup container;
	public PDFEditManager pdfEditManager;
	public float screenWidth;
	public float screenHeight;
	private View overlayView;
	private PDFHandWriteView handWriteView;
	
	private Button signEditButton;
	
	private Context context;
	
	public String copyRight = "";
	
	static ViewerHandler handler2;
	
	public boolean isLocked = false;
	
	public boolean canLockScreen = false;
	
	private String fieldText = "";
	
	public boolean isSupportEbenT7Mode = false;
	
	public boolean isEbenT9 = false;
	
	public boolean isUseEbenSDK = false;
	
	private boolean isReadOnly = false;
	
	public boolean isSplitHandwrite = true;
	
	MyRectView rectView = null;
	
	public class SignPosition{
		public int pageno;
		public int height;
		public float[] rect;
	}
	
	/**
	 * With an empty userName, annotations are selected by sub type: an empty type selects all, and
	 * "Sign" looks up "Stamp" annotations. Otherwise they are selected by author. Each one is then
	 * matched against strSubType again below.
	 */
	private void deleteAnnotations(String strSubType, String userName) {
		MuPdfDocument pdfDoc = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
		int totalPages = pdfDoc.getPageCount();
		PDFEditManager pdfManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		for (int currPageNo = 0; currPageNo < totalPages; ++currPageNo) {
			
			MuPdfDocument muDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDocumentModel().decodeService).document;			
			
			// Opens a fresh handle for each page (pages are 1-based) and records it in the static
			// maps. The maps must already be created before this runs.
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
				// An empty type deletes everything found. "Stamp" also deletes "Postil"
				// annotations. Other matches come from the sign type stored in the info string,
				// where "Convert2Signature" always counts as a match.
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
				// annotId is the receiver, so a null id throws. Every annotation with a matching
				// id is deleted, not just the first.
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
		// Deletion only runs while progressBarStatus is 0.
		if(progressBarStatus == 0){
			deleteAnnotations(signType, username);
		}
	}
	
	public void setHandwriteViewBounds(PDFHandWriteView view) {
		if (pageViewMode == PageViewMode.VSCROLL) {
			List<Rect>rects = getHandwriteRects();
			view.setHandwriteBounds(rects);
		}
	}
	
	/**
	 * Builds screen-space rectangles for every page visible in vertical scroll mode, so
	 * handwriting can be split per page. Screen y is the page bound minus the view's scroll
	 * offset.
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
		
		// A positive top means the current page starts below the top of the screen, so earlier
		// pages are partly visible. They are walked backwards until one starts above the screen
		// edge, and that one is clipped at y=0.
		if (top > 0) {
			int tmpPageNo = getCurrentPageNo() - 1;
			for (int i = tmpPageNo; i >= 0; --i) {
				Page p = model.getPageObject(i);
				pageBounds = vs.getBounds(p);
				int bottom2 = (int) (pageBounds.top - currScrollY);
				if (bottom2 < 0) {
					// bottom2 is negative here, so height + bottom2 is how much of this page still
					// shows. Example: height 1000, page top at -300 gives a strip from 0 to 700.
					rects.add(new Rect(0, 0, (int)screenWidth, (int)pageBounds.height() + bottom2));
					break;
				} else {
					rects.add(new Rect(0, bottom2, (int)screenWidth, (int)(pageBounds.height() + bottom2)));
				}
			}
		} else {
			// The current page starts above the screen, so its strip is clipped at the top edge.
			top = 0;
		}
		
		// If the current page ends above the screen bottom, later pages are walked forwards until
		// one reaches past screenHeight, and that page is clipped to the screen bottom.
		if (bottom < screenHeight) {
			for (int i = getCurrentPageNo() + 1; i < getPageCount(); ++i) {
				Page p = model.getPageObject(i);
				pageBounds = vs.getBounds(p);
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
		// The current page's visible strip goes in at index 0, ahead of the strips for earlier and
		// later pages that the loops above appended.
		rects.add(0, new Rect(0, top, (int)screenWidth, bottom));
		for (Rect r : rects) {
			Log.d("tbz", "r = " + r);
		}
		return rects;
	}
	
	/**
	 * Read-only mode, the Eben modes and a null view all return before the overlay is added, so
	 * the screen is not locked in those cases.
	 */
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
		// The view is added before locking, so the rotation is fixed to the orientation the device
		// has while writing.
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
				// Page numbers stored in SignPosition are 1-based, and height is the page height
				// used by callers to convert coordinates.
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
				// The rect is stored as left, top, right, bottom, taken from the search hit.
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
		File file = new File(imagePath);
		
		if(file.exists()){
			if(progressBarStatus == 0){
				String sFieldName = null;
				try {
					// Re-decodes the name with the platform charset as UTF-8. It is null if that
					// fails, and the insert below still uses the raw fieldName.
					sFieldName = new String(fieldName.getBytes(),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
					pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
					// A result of 1 from hasFieldInDocument leads to the pictureRegion message
					// instead of an insert.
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
		// Clamps the centre so a box of signWidth by signHeight stays inside actWidth by
		// actHeight. Example: width 100 and x=30 moves x to 50. The left and top checks win when
		// the box is larger than the area.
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
		if (signEditButton != null && signEditButton.getVisibility() == View.VISIBLE) {
			signEditButton.setVisibility(View.GONE);
		}
	}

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

		// -1 in the first slot is the sentinel for a touch that is not on a page.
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
		// Bit 0x80 of the annotation flags is treated as read-only. Such annotations only get a
		// toast and are never edited.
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
			annotOrgAuthor = pdfEditManager.parseAnnotInfo2String(strInfo)[1];
		}
		// Editing is allowed if the user matches either the annotation author or the original
		// author parsed from its info string. The original author stays empty when there is no
		// info string.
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
		// Same read-only test on the annotation flags as in the Eben path.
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
		
		// View width and height are taken from the first conversion, before rect is flipped, so
		// the editor size does not depend on the flip below.
		int viewHeight = (int)(viewRect[3] - viewRect[1]);
		int viewWidth = (int)(viewRect[2] - viewRect[0]);
		
		// Flips the field rect between bottom-up PDF coordinates and the top-down space
		// convertToViewRect expects. Line 599 reads rect[1] after it was overwritten, so it
		// becomes pageHeight minus the new rect[1], which is the old rect[3]. Example: pageHeight
		// 800, rect 100..150 gives rect[1]=650, then rect[3]=150.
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
			comboBox.setWidth(width);
			int height = viewHeight + 8;
			comboBox.setHeight(height);
			// 设置文本字体大小
			comboBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,height/2);
			comboBox.setTag(dataNameArr.length);
			comboBox.init(context, dataNameArr);
			// setX and setY need API 11, so below that the control is never added to the
			// container.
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
			
			// A null or empty field content becomes "", so setText only runs when there is real
			// content.
			fieldText = TextUtils.isEmpty(pdfAuthor.getFieldContent(annotHandle)) ? "" : pdfAuthor.getFieldContent(annotHandle);
			if(!TextUtils.isEmpty(fieldText)){
				fieldEditText.setText(fieldText);
			}
			if(android.os.Build.VERSION.SDK_INT >= 11){
				fieldEditText.setX(x - 4);
				fieldEditText.setY(y - 4);
				fieldEditText.setTag(annotHandle);
				container.addView(fieldEditText);
				fieldEditText.setVisibility(View.VISIBLE);
				fieldEditText.requestFocus();
				if (fieldEditText.getVisibility() == View.VISIBLE) {
					  InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
					  imm.showSoftInput(getCurrentFocus(), InputMethodManager.HIDE_NOT_ALWAYS);
				   }
			}
			break;
		}
		
	}
	
}
