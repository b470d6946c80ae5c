package com.almetix.iapppdf.ui.viewer;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.almetix.iapppdf.common.settings.AppSettings;
import com.almetix.iapppdf.common.settings.types.PageAlign;
import com.almetix.iapppdf.common.settings.types.ToastPosition;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.emdev.ui.uimanager.IUIManager;
import com.almetix.iapppdf.emdev.utils.LengthUtils;
import com.almetix.iapppdf.ui.viewer.viewers.GLView;
import com.almetix.iapppdf.ui.viewer.views.MyCombox;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import java.util.ArrayList;

public class IAppPDFActivity extends
		AbstractActionActivity<IAppPDFActivity, ViewerActivityController>
implements AlmetixConstant{
		
	
	// 页面尺寸
	public static float actWidth = 0;
    public static float actHeight = 0;
	public boolean	   isEbenT9 = false;

	public static boolean isSound = false;
	public static boolean isFinger = false;
	public static boolean isAnnotation = false;
	public long currAnnotation ;
	public int insertPageNo;
	
	public static float densityCoefficient ;
	
	public static String fileName;
	public static String userName = "admin";
	

	private OnPageChangeListener pageChangeListener = null;

	public interface OnPageChangeListener{
		void onPageChange(String page);
	}
	
	private void showInsertFlag(final PDFEditManager editManager, final int pageIndex, float[] xy, String type) {
		final float rectWidth = xy[2] - xy[0];
		final float rectHeight = xy[3] - xy[1];
		float[] r_xy = convertToViewRect(pageIndex, xy);
		
		// The marker is grown by 10 dp on each side; left and top are clamped at 0 so the marker
		// never starts off screen, while right and bottom are not clamped.
		final float left = r_xy[0] - 10*densityCoefficient >=0 ? r_xy[0] - 10*densityCoefficient : 0;
		final float right = r_xy[2] + 10*densityCoefficient;
		final float top = r_xy[1] - 10*densityCoefficient >=0 ? r_xy[1] - 10*densityCoefficient : 0;
		final float bottom = r_xy[3] + 10*densityCoefficient;
		Log.d("Kevin","v_x : "+left+"    v_y : "+ top);
		imageView = new ImageView(context);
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
		actionButton.setLayoutParams(new RelativeLayout.LayoutParams((int)(Math.abs(right - left)*1.4), (int)(Math.abs(bottom - top)*0.8)));

		container.addView(overlayView);
		overlayView.setVisibility(View.VISIBLE);
		overlayView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getRawX();
				float y = event.getRawY();
				// A touch outside the enlarged marker dismisses the marker and the overlay; raw
				// screen coordinates are compared with view coordinates, so this assumes the
				// container sits at the screen origin.
				if (v.getVisibility() == View.VISIBLE && (x > right || x < left || y > bottom|| y < top)) {
					container.removeView(imageView);
					container.removeView(overlayView);
					hideOverlay();
					return true;
				}
				return false;
			}
		});
		
		float scaleX = (right + left)/2;
		float btn_x = 2;
		if (!(left <= 0)) {
			// The delete button is 1.4 times the marker width and centred on it; if it would pass
			// the right edge it is pinned against that edge. When left was clamped to 0 it is
			// placed at x = 2.
			btn_x = scaleX + Math.abs(right - left)*0.7 > view.getWidth()? (float)(view.getWidth() - Math.abs(right - left)*1.4) : (float)(scaleX - Math.abs(right - left)*0.7);
		}
		
		// The button goes 5 dp above the marker unless that would cross the top of the view, in
		// which case it goes 5 dp below.
		float btn_y = top - Math.abs(bottom - top)*0.8 - 10 < 0 ? bottom + 5*densityCoefficient : (float)(top - 5*densityCoefficient - Math.abs(bottom - top)*0.8);
		
		actionButton.setX(btn_x);
		actionButton.setY(btn_y);
		imageView.setClickable(true);
		actionButton.bringToFront();
		
		final float finalLeft = left;
		final float finalTop = top;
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

					// Drag moves the marker by the raw-coordinate delta since the last event and
					// relayouts it directly, without changing its layout params.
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
					// On release the original top-left corner plus the total drag distance is
					// converted back to page coordinates.
					float[] xy = getInsertXY(lastX + finalLeft - downX, lastY + finalTop - downY, true,pageIndex);
					if(xy[0] == -1)
					{
						return false;
					}else if (insertPageNo == pageIndex) {
						// The new position is clamped so the annotation rectangle stays fully
						// inside the page, e.g. width 100 on a 612-wide page keeps x within
						// 0..512.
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
						Toast.makeText(IAppPDFActivity.this, getString(getResId("move_note_propmt", "string")), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				// Returning false leaves the touch events to other handlers as well.
				return false;
			}
		};
		
		imageView.setOnTouchListener(mTouchListener);
	}

	@Override
	protected void onStartImpl() {
		super.onStartImpl();
	}

	@Override
	protected void onResumeImpl() {
		IUIManager.instance.onResume(this);
	}

	@Override
	protected void onPauseImpl(boolean finishing) {
		IUIManager.instance.onPause(this);
	}

	@Override
	protected void onDestroyImpl(boolean finishing) {
		view.onDestroy();
	}

	@Override
	protected void onPostCreateImpl(Bundle savedInstanceState) {
		super.onPostCreateImpl(savedInstanceState);
	}
	

	public PDFEditManager pdfEditManager;
	
	ViewerHandler handler = new ViewerHandler(this);

	public Handler getHandler() {
		return this.handler;
	}
	

	private MyCombox comboBox;
	public IView view;
	private Context context;
	private ViewGroup container;
	private View overlayView;
	private Button actionButton;
	MyRectView rectView = null;
	private void hideOverlay() {
		if (overlayView.getVisibility() == View.VISIBLE) {
			overlayView.setVisibility(View.INVISIBLE);
		}
	}

	private boolean pageListenerFlag = false;

	public void setPageListenerFlag() {
		if (!pageListenerFlag){
			pageListenerFlag = true;
		}
	}
	
	/**
	 * 获取图片的x坐标偏移量
	 */
	public float getOffsetX() {
		return getController().getBookSettings().offsetX;
	}

	/**
	 * 获取图片的y坐标偏移量
	 */
	public float getOffsetY() {
		return getController().getBookSettings().offsetY;
	}

	private Toast toast,hintToast;
	public void currentPageChanged(String pageLabel, String documentLabel) {
		if (LengthUtils.isEmpty(pageLabel)){
			return;
		}
		final AppSettings settings = AppSettings.current();
		if(!isEbenT9){
			if (settings.isPageInTitle()){
				if(pageChangeListener != null){
					// The page label is expected in the form "current/total"; only the part before
					// the slash is passed on, so a label without a slash makes indexOf return -1
					// and substring throw.
					pageChangeListener.onPageChange(pageLabel.substring(0,pageLabel.indexOf("/")));
				}
				if (IUIManager.instance.isTitleVisible(this)) {
					getWindow().setTitle("(" + pageLabel + ") " + documentLabel);
				}
			}else{
				if ( settings.getPageNumberToastPosition() != ToastPosition.Invisible ){
					// The toast is reused so fast page changes update one message instead of
					// queuing many.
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
	
	public void zoomChanged(float newZoom) {
		final AppSettings settings = AppSettings.current();
		if (settings.getZoomToastPosition() == ToastPosition.Invisible){
			return;
		}
		
		if(!isEbenT9){
			String zoom = String.format("%.2f", newZoom) +"x";
			// The zoom toast is reused the same way; the text is shown with two decimals, e.g. 1.5
			// becomes "1.50x".
			if (hintToast != null){
				hintToast.setText(zoom);
			} else {
				hintToast = Toast.makeText(this, zoom, Toast.LENGTH_SHORT);
			}
			hintToast.setGravity(settings.getZoomToastPosition().position, 0, 0);
			hintToast.show();
		}
	}
	
	protected void refreshDocument() {
		// A new edit manager is built for each refresh or save, replacing the shared field.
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
	
	protected int getCurrentPageNo() {
		return getController().getDocumentModel().getCurrentDocPageIndex();
	}

	private PDFHandWriteView handWriteView;
	public boolean  saveDocument() {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
    	pdfEditManager.saveDocument();
    	// After saving, a broadcast carries the user and file names; FLAG_INCLUDE_STOPPED_PACKAGES
    	// lets receivers in stopped apps get it as well.
    	Intent intent = new Intent("com.almetix.iapppdf.broadcast.savepdf");
		intent.putExtra("success", "TRUE");
		intent.putExtra("userName", userName);
		intent.putExtra("fileName", fileName);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		sendBroadcast(intent);
		return true;
	}
	

	
	public void openTextAnnotation () {
		setAnnotOpeFalse();
		isAnnotation = true;
		if (!isEbenT9) {
			Toast.makeText(this, getResources().getString(getResId("note_add", "string")), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The three annotation modes are mutually exclusive; every open method clears all flags before
	 * setting its own.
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
	
	ImageView imageView  = null;

	/**
	 * 转换有文档坐标转换为界面坐标
	 */
	private float[] convertToViewRect(int page, float[]rect)
	{
		float[] result = new float[4];
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		
		RectF rectf = pdfEditManager.getPageBounds(page);
		
		// actWidth and actHeight are static and overwritten by every conversion, so the drag
		// clamping in showInsertFlag uses the size of the page converted last.
		actWidth = rectf.width();
        actHeight = rectf.height();
		float zoom = ((GLView) view).getBase().getZoomModel().getZoom();
		Page pageObjects = getController().getDocumentModel().getPageByDocIndex(page);
		if(pageObjects == null)
		{
			// A page that is not loaded yields -1 in every slot; callers test element 0 for -1
			// before using the result.
			result[0] = -1f; result[1] = -1f; result[2] = -1f; result[3] = -1f;
			return result;
		}else 
		{
			RectF pageBounds = pageObjects.getBounds(zoom);
			float pageTop = pageBounds.top;
			float pageBottom = pageBounds.bottom;
			float pageLeft = pageBounds.left;
			float pageRight = pageBounds.right;
			if(!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT))
			{
				// Document x is scaled by on-screen page height over page height
				// (pageBottom-pageTop)/actHeight, e.g. a 792-unit page drawn 1584 px tall gives 2
				// px per unit; the same factor is applied to x, so the page is assumed to keep its
				// aspect ratio.
				result[0] = (rect[0]*(pageBottom-pageTop)/actHeight)-((GLView) view).getScrollX();
			}else 
			{
				// In height-aligned mode with no horizontal scroll, the side margin is added
				// because the page is centred; once scrolled, the page's own left bound is used
				// instead.
				if(((GLView) view).getScrollX()==0)
				{
					result[0] = (rect[0]*(pageBottom-pageTop)/actHeight+getSideMargin())-((GLView) view).getScrollX();
				}else 
				{
					result[0] = (rect[0]*(pageBottom-pageTop)/actHeight)-(view.getView().getScrollX()-pageLeft);
				}
			}
			
	        // y has the page's top bound added so pages stacked below the first land at their own
	        // vertical position.
	        result[1] = (rect[1]*(pageBottom-pageTop)/actHeight)-((GLView) view).getScrollY()+pageTop;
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
		String vertor = "";
		// Vector data is split into blocks ending in "Q \n"; a block is kept only when none of its
		// "m" move-to points lies inside the given box, in any orientation of its corners.
		String[] pVertorData = vector_data.split("Q \n");
		for (int k = 0; k < pVertorData.length; k++) {	
			String[] temp_data = pVertorData[k].split("\n");
			for (int tAll = 0; tAll < temp_data.length; tAll++) {
				String temp = temp_data[tAll];
				System.out.println("每行数据："+temp);
				// Only lines with " m" after the first character are parsed; their first two
				// space-separated fields are read as x and y.
				if (null!=temp&&!"".equals(temp)&&temp.indexOf(" m")>0) {
					double x = Double.parseDouble(temp.split(" ")[0]);
					double y = Double.parseDouble(temp.split(" ")[1]);
					if (	(left>=x&&x>=right&&top>=y&&y>=bottom) ||
							(left<=x&&x<=right&&top<=y&&y<=bottom) ||
							(left>=x&&x>=right&&top<=y&&y<=bottom) ||
							(left<=x&&x<=right&&top>=y&&y>=bottom)) {
						break;
					}
				}
				// Reaching the last line without a hit means the block survives and its "Q \n"
				// terminator is added back.
				if (tAll == temp_data.length-1) {
					vertor += pVertorData[k]+"Q \n";
					break;
				}
			}
		}
		return vertor;
	}

	/**
	 * Erasing runs on a worker thread while the progress dialog is shown.
	 */
	public void doDeletePostilByErase(float topDeleteLeft,float topDeltetop,float bottomDeleteRight,float  bottomdeleteBottom){
		ClearVectorThread runnable = new ClearVectorThread(topDeleteLeft,topDeltetop,bottomDeleteRight,bottomdeleteBottom);
		showVectorDialog();
		new Thread(runnable).start();
	}

	public ArrayList<String> getVectorData(String annotationName){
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
			// An empty name selects every "Sign" annotation; otherwise annotations are looked up
			// by name.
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
				// Only Sign and Stamp subtypes with non-empty vector data are reported.
				if (subType.equals("Sign") || subType.equals("Stamp")) {
					vector_data = MuPdfDocument.getAnnotVerctorData(annotations[i]);
					Log.v("IAppPDFActivity", "getVectorData::vector_data = " + vector_data);
					if(!TextUtils.isEmpty(vector_data))
					{

						Log.d("Kevin","getAnnotType : "+ MuPdfDocument.getAnnotType(annotations[i]));
						String pageIndex = String.valueOf(page_num+1);
						float[] rect = MuPdfDocument.getAnnotRectToUser(page, annotations[i]);//to pdf page
						// Each entry is "name;page;x;y;width;height;data", with a one-based page
						// number and the rectangle in page user coordinates.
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

	public long getAnnotHandleByRect(float top,float bottom,float left,float right) {
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		int page = 0;
		float[] p_xy;
		// Conversion is done on page 0; height-aligned layouts use the single-page variant.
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
				// Screen size is turned into page units by actWidth over view width, divided by
				// zoom; the height uses the width ratio too, which presumes uniform scaling.
				float width = (right - left)*actWidth/view.getView().getWidth()/getController().getZoomModel().getZoom();
				float height = (bottom-top)*actWidth/view.getView().getWidth()/getController().getZoomModel().getZoom();
				currAnnotation = pdfEditManager.getAnnotHandleByRect(insertPageNo, p_xy[1],p_xy[1]+height,p_xy[0],p_xy[0]+width);
			}
			// The found handle is also kept in currAnnotation for later moves.
			return currAnnotation;
		}
	}

}
