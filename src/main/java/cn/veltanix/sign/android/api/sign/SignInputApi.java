/*
 * Shows a modal dialog in which the user draws a signature on a TSignSlate pad, then cancels,
 * clears or confirms it with three image buttons. The constructor works out every pixel size once,
 * through adjustViewDip, from the UserSignConfig and ConfigManager. showSignBoardDialog then
 * builds the view tree, pad and dialog from those sizes. Confirming records the pad's stroke data
 * in the UserSignConfig, calls the listener's onConfirm and dismisses; cancelling dismisses and
 * calls onCancel. Dismissal recycles and drops the pad, so the bitmap getters work only while the
 * dialog is open, for example from within onConfirm.
 */
package cn.veltanix.sign.android.api.sign;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltanix.sign.android.api.config.ConfigManager;
import cn.veltanix.sign.android.api.sign.UI.Interface.ISignInputApi;
import cn.veltanix.sign.android.api.sign.UI.Interface.OnConfirmListener;
import cn.veltanix.sign.android.api.sign.UI.Interface.ViewAdapter;
import cn.veltanix.sign.android.api.sign.UI.pressure.TSignSlate;

public class SignInputApi implements ISignInputApi, ViewAdapter {

	/** 上下文 */
	private Context mContext;

	/** 签名面板 */
	private TSignSlate signView;

	/** 用户信息 */
	private UserSignConfig mUSignConfig;

	/** 确认监听器 */
	private OnConfirmListener mListener;

	/** 签名区域大小 */
	private float containerWidthPx;
	private float containerHeightPx;

	/** 屏幕宽高 */
	private int screenWidthPx;
	private int screenHeightPx;

	/** 确认、取消、清除按钮大小 */
	private int buttonWidthPx;
	private int buttonHeightPx;

	/** 签名板尺寸 */
	private int mainWidthPx;
	private int mainHeightPx;

	/** 按钮面板尺寸 */
	private int buttonContainerHeightPx;

	/** 签名板dialog */
	private Dialog signDialog;
	
	private int animation_id;

	/** 签名区域尺寸 */
	private float[] signArea = new float[2];

	/** ConfigManager */
	private ConfigManager mConfigManager;
	/**
	 * Set only after confirmSign has notified the listener and closed the dialog; cancelling
	 * leaves it unchanged.
	 */
	public boolean isConfirmed = false;

	// DPI尺寸

	private static final int BUTTON_DPI_WIDTH = 150;
	private static final int BUTTON_DPI_HEIGHT = 45;
	private static final int BUTTON_CONTAINER_HEIGHT_DP = 100;
	
	/**
	 * Returned by getSignatureScale; nothing in this class changes it from 1.
	 */
	private float signImgCompressRadio = 1;

	/**
	 * <b>说明:</b><br>
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param userSignConfig
	 *            用户配置信息
	 * @param configManager
	 *            样式管理器
	 */
	public SignInputApi(Context context, UserSignConfig userSignConfig,
			ConfigManager configManager) {
		super();
		this.mContext = context;
		this.mConfigManager = configManager;
		this.mUSignConfig = userSignConfig;
		// The refresh runs before adjustViewDip, so the sizes computed there are read after any
		// refresh.
		mConfigManager.checkNeedRefreshConfig();
		// Every size used by showSignDialog is fixed here; a later screen change takes effect only
		// if adjustViewDip is called again.
		this.adjustViewDip();
	}

	/**
	 * <b>说明:</b><br>
	 * 关闭对话框
	 */
	private void dismissDialog() {
		// The dismiss listener is removed first, so closing the dialog here does not call
		// cancelSign again.
		this.signDialog.setOnDismissListener(null);
		this.signDialog.dismiss();
		this.destroyView();
	}

	/**
	 * <b>说明:</b><br>
	 * 显示签名板Dialog
	 */
	private void showSignDialog() {
		final Context context = this.mContext;
		final UserSignConfig mUSignConfig = this.mUSignConfig;
		final ConfigManager configManager = this.mConfigManager;
		final LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams linearLayout_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(linearLayout_lp);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundDrawable(configManager
				.getSignBoardBackground());

		/**
		 * mainLayout内div的尺寸
		 */
		final int SIGNVIEW_WIDTH = mainWidthPx;
		// The pad and the optional title share the area above the button strip; for example, a
		// 1200 px board with a 150 px strip leaves a 1050 px pad.
		final int SIGNVIEW_HEIGHT = mainHeightPx - buttonContainerHeightPx;

		final FrameLayout frameLayout = new FrameLayout(context);
		FrameLayout.LayoutParams framelayout_lp = new FrameLayout.LayoutParams(
				SIGNVIEW_WIDTH, SIGNVIEW_HEIGHT);
		frameLayout.setLayoutParams(framelayout_lp);
		/** 设置签名板标题 */
		if (mUSignConfig.getSignBoardTitle() != null) {
			final TextView signBoardTitle = new TextView(context);
			signBoardTitle.setPadding(
					configManager.getFlexablePxSize(40),
					configManager
							.getFlexablePxSize(20), configManager.getFlexablePxSize(40), 0);
			signBoardTitle.setTextScaleX(1.1f);
			ViewGroup.LayoutParams signBoardTitle_lp = new ViewGroup.LayoutParams(
					mainWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
			signBoardTitle.setLayoutParams(signBoardTitle_lp);
			signBoardTitle.setGravity(Gravity.CENTER);
			signBoardTitle.setTextColor(Color.GRAY);
			signBoardTitle.setText(mUSignConfig.getSignBoardTitle());
			frameLayout.addView(signBoardTitle);
		}

		// 签名区域
		signView = new TSignSlate(context, configManager,
				SIGNVIEW_WIDTH, SIGNVIEW_HEIGHT, true);

		// 设置签名画笔颜色
		signView.setPenColor(mUSignConfig.getPenColor());
		signView.setPenSize(12F, 15F);
		signView.setBackgroundColor(Color.TRANSPARENT);
		signView.setPenType(2);
		frameLayout.addView(signView);

		// 按钮
		LinearLayout buttonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonLayout_lp2 = new LinearLayout.LayoutParams(
				mainWidthPx, buttonContainerHeightPx);
		buttonLayout.setPadding(5, 2, 5, 2);
		buttonLayout.setLayoutParams(buttonLayout_lp2);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setBackgroundDrawable(configManager
				.getSignBoardBottomBackground());

		// ok
		final ImageButton btnOK = new ImageButton(context);
		LinearLayout.LayoutParams btnOK_lp = new LinearLayout.LayoutParams(
				this.buttonWidthPx, this.buttonHeightPx);
		btnOK.setLayoutParams(btnOK_lp);
		btnOK.setBackgroundDrawable(configManager.getBtnOK());

		// cancel
		final ImageButton btnCancel = new ImageButton(context);
		LinearLayout.LayoutParams btnCancel_lp = new LinearLayout.LayoutParams(
				this.buttonWidthPx, this.buttonHeightPx);
		btnCancel.setLayoutParams(btnCancel_lp);
		btnCancel.setBackgroundDrawable(configManager.getBtnCancel());

		// clear
		final ImageButton btnClear = new ImageButton(context);
		LinearLayout.LayoutParams btnClear_lp = new LinearLayout.LayoutParams(
				this.buttonWidthPx, this.buttonHeightPx);
		btnClear.setLayoutParams(btnClear_lp);
		btnClear.setBackgroundDrawable(configManager.getBtnClear());

		// 事件响应
		View.OnTouchListener listener = new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent motionEvent) {

				// 确定键
				if (view.equals(btnOK)) {
					// ACTION_DOWN only swaps in the pressed image and falls through to return
					// true, so the listener consumes the event.
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						btnOK.setBackgroundDrawable(configManager
								.getBtnOKPressed());
					} else if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
						// Moves and other actions that are not UP are consumed without effect.
						return true;
					} else {
						btnOK.setBackgroundDrawable(configManager.getBtnOK());

						// The pad is null once the dialog has been dismissed, because destroyView
						// drops it.
						if (signView == null) {
							return false;
						}
						// 是否是空签名
						if (signView.isEmpty()) {
							// An empty pad shows a centred toast and keeps the dialog open.
							Toast toast = Toast.makeText(context, "请输入签名信息",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return false;
						} else {
							// Only a non-empty pad reaches confirmation, which also closes the
							// dialog.
							confirmSign();
							return false;
						}
					}
					return true;
				}

				// 清除键
				else if (view.equals(btnClear)) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						btnClear.setBackgroundDrawable(configManager
								.getBtnClearPressed());
					} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						btnClear.setBackgroundDrawable(configManager
								.getBtnClear());
						// 将签名板清空
						signView.clear();
					}

					// Clear and cancel act on ACTION_UP wherever the finger is lifted, and every
					// event on them is consumed.
					return true;
				}

				// 取消键
				else if (view.equals(btnCancel)) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						btnCancel.setBackgroundDrawable(configManager
								.getBtnCancelPressed());
					} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						btnCancel.setBackgroundDrawable(configManager
								.getBtnCancel());
						// 退出
						cancelSign();
					}
					return true;
				}

				// Touches on any other view are left unhandled.
				return false;
			}
		};

		// 设置按键事件响应
		btnOK.setOnTouchListener(listener);
		btnClear.setOnTouchListener(listener);
		btnCancel.setOnTouchListener(listener);

		// 将按钮加入Layout
		// cancel
		LinearLayout.LayoutParams btnCancel_lp2 = new LinearLayout.LayoutParams(
				this.mainWidthPx / 3, buttonContainerHeightPx);
		// Each button sits centred in a cell a third of the board wide, in the order cancel,
		// clear, OK. The 2 px margins leave a 4 px gap between cells; for example, a 900 px board
		// gives 300 px cells.
		btnCancel_lp2.setMargins(0, 0, 2, 0);
		LinearLayout layoutCancel = new LinearLayout(context);
		layoutCancel.setLayoutParams(btnCancel_lp2);
		layoutCancel.setGravity(Gravity.CENTER);
		layoutCancel.addView(btnCancel);

		// clear
		LinearLayout.LayoutParams btnClear_lp2 = new LinearLayout.LayoutParams(
				this.mainWidthPx / 3, buttonContainerHeightPx);
		btnClear_lp2.setMargins(2, 0, 2, 0);
		LinearLayout layoutClear = new LinearLayout(context);
		layoutClear.setLayoutParams(btnClear_lp2);
		layoutClear.setGravity(Gravity.CENTER);
		layoutClear.addView(btnClear);
		
		// ok
		LinearLayout.LayoutParams btnOK_lp2 = new LinearLayout.LayoutParams(
				this.mainWidthPx / 3, buttonContainerHeightPx);
		btnOK_lp2.setMargins(2, 0, 0, 0);
		LinearLayout layoutOK = new LinearLayout(context);
		layoutOK.setLayoutParams(btnOK_lp2);
		layoutOK.setGravity(Gravity.CENTER);
		layoutOK.addView(btnOK);

		buttonLayout.addView(layoutCancel);
		buttonLayout.addView(layoutClear);
		buttonLayout.addView(layoutOK);

		linearLayout.addView(frameLayout);
		linearLayout.addView(buttonLayout);

		// A non-zero id from setAnimation is passed as the dialog's theme resource, so
		// setAnimation must be called before showSignBoardDialog.
		if (animation_id != 0) {
			signDialog = new Dialog(context,animation_id);
		} else {
			signDialog = new Dialog(context);
		}
		// 设置屏幕取消事件
		signDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				cancelSign();
			}
		});

		signDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		signDialog.setCanceledOnTouchOutside(false);
		// The back key and outside touches cannot close the dialog. It closes only through the
		// buttons or an outside dismiss, which the listener above routes to cancelSign.
		signDialog.setCancelable(false);
		Window window = signDialog.getWindow();
		// A transparent window background leaves only the board's own background drawable visible.
		window.setBackgroundDrawable(new ColorDrawable(0));

		WindowManager.LayoutParams wl = window.getAttributes();

		signDialog.onWindowAttributesChanged(wl);
		signDialog.show();
		window.setContentView(linearLayout);
	}

	/**
	 * called by constructor
	 */
	public void adjustViewDip() {
		// 获得单位
		ConfigManager cm = this.mConfigManager;
		UserSignConfig uc = this.mUSignConfig;
		// 获得用户配置中的签名区域大小(px)
		this.containerWidthPx = uc.getSignAreaWidth();
		this.containerHeightPx = uc.getSignAreaHeight();

		// 屏幕宽高
		this.screenWidthPx = cm.getScreenWidthPixals();
		this.screenHeightPx = cm.getScreenHeightPixals();

		// 确定取消按钮尺寸
		this.buttonWidthPx = cm.getFlexablePxSize(BUTTON_DPI_WIDTH);
		this.buttonHeightPx = cm.getFlexablePxSize(BUTTON_DPI_HEIGHT);

		// 计算所需签名板大小(px)
		int panelWidth = uc.getSignBoardWidth();
		int panelHeight = uc.getSignBoardHeight();

		int systemBarHeight = cm.getSystemBarHeight();
		// 最终最大宽度
		final int mainWidth = Math.min(screenWidthPx, panelWidth);
		// 最终最大高度
		final int mainHeightTemp = screenHeightPx - systemBarHeight;
		// Board height is the configured height capped by the screen height minus the system bar;
		// for example, 1920 - 72 = 1848 leaves a 1200 px request at 1200.
		final int mainHeight = panelHeight >= mainHeightTemp ? mainHeightTemp
				: panelHeight;

		// 按钮面板大小确定
		final int buttonContainerHeight = cm
				.getFlexablePxSize(BUTTON_CONTAINER_HEIGHT_DP);
		// 可用高度小于按钮面板默认高度时，签名板高度取该默认高度
		final int mainHeight1 = mainHeightTemp < buttonContainerHeight ? buttonContainerHeight
				: mainHeight;
		// 按钮面板高取签名板高度的1/8，不在按钮高度与默认高度之间时取默认高度
		final int buttonContainerheightTemp = mainHeight1 * 1 / 8;
		// The strip takes one eighth of the board height (integer division), but only when that
		// value is below the default strip height and above the button height; otherwise the
		// default is used. For example, a 1200 px board gives 150, and with a 200 px default and
		// 90 px buttons the strip is 150. A 2000 px board gives 250, which is over 200, so 200 is
		// used.
		final int buttonContainerHeightPx = (buttonContainerHeight > buttonContainerheightTemp && buttonContainerheightTemp > buttonHeightPx) ? buttonContainerheightTemp
				: buttonContainerHeight;

		this.mainWidthPx = mainWidth;
		this.mainHeightPx = mainHeight1;
		this.buttonContainerHeightPx = buttonContainerHeightPx;
	}

	@Override
	public void cancelSign() {
		// The listener is called after the pad has been recycled, so onCancel cannot read the
		// signature.
		this.dismissDialog();
		if (mListener != null)
			mListener.onCancel();
	}

	@Override
	public void clearDrawing() {
		if (signView != null)
			signView.clear();
	}

	@Override
	public void confirmSign() {
		// With a snapshot, the encoded track info from GenUtil becomes its Script. Otherwise
		// GenUtil.setEncodedTrackInfo receives the config with the stroke string and count.
		if (mUSignConfig != null) {
			if (mUSignConfig.getSnapshot() != null)
				mUSignConfig.getSnapshot().Script = GenUtil
						.getEncodedTrackInfo(
								mUSignConfig,
								signView.getPointsRecordString(),
								signView.getPointsRecordsCount());
			else
				GenUtil.setEncodedTrackInfo(mUSignConfig,
						signView.getPointsRecordString(),
						signView.getPointsRecordsCount());
			// The raw stroke string is also stored when track recording is enabled.
			if (mUSignConfig.isTrackRecording()) {
				mUSignConfig.setTrackData(signView.getPointsRecordString());
			}

		}
		// onConfirm runs before dismissDialog, so the listener can still read the signature
		// bitmaps and area size from the live pad.
		if (mListener != null) {
			mListener.onConfirm();
		}
		dismissDialog();
		isConfirmed = true;
	}

	/**
	 * destroy data
	 */
	@Override
	public void destroyView() {
		// The null check makes a second call do nothing.
		if (signView != null) {
			signView.recycle();
			signView = null;
		}
	}

	/**
	 * 获得透明背景签名图片
	 */
	@Override
	public Bitmap getOrignalSignature() {
		// The pad must still exist, meaning the dialog is showing.
		Bitmap transparent = signView.getNOWhiteEdgeBitmap();

		return transparent;
	}

	/**
	 * 获得指定大小的透明背景签名图
	 */
	@Override
	public Bitmap getScaleSignature(float customWidthPx) {
		Bitmap transparent = signView.getNOWhiteEdgeBitmap();

		float width = transparent.getWidth();
		float height = transparent.getHeight();

		Matrix matrix = new Matrix();
		// 根据比例放缩图片
		float temp = this.containerWidthPx * customWidthPx;
		float temp1 = this.containerHeightPx * customWidthPx;
		// The target box is the configured sign area times customWidthPx. When the box is
		// relatively wider than the bitmap, height limits the fit; otherwise width does. Only
		// downscaling happens: if the bitmap is smaller than the box on the limiting side, it is
		// returned unscaled. For example, area 200x100 with customWidthPx 2 gives a 400x200 box,
		// and a 600x200 bitmap is width-limited and scaled by 400/600 to 400x133.
		if ((temp / temp1) > (width / height)) {
			if (height < temp1)
				;
			else {
				float scale = temp1 / height;
				matrix.postScale(scale, scale);
				transparent = Bitmap.createBitmap(transparent, 0, 0,
						(int) width, (int) height, matrix, true);
			}
		} else {
			if (width < temp)
				;
			else {
				float scale = temp / width;
				matrix.postScale(scale, scale);
				transparent = Bitmap.createBitmap(transparent, 0, 0,
						(int) width, (int) height, matrix, true);
			}
		}

		float newWidth = transparent.getWidth();
		float newHeight = transparent.getHeight();
		// signArea fits the result into the configured area with its aspect ratio kept. It stays
		// as is if it fits; otherwise the relatively longer side is set to the area's side.
		// Continuing the example, 400x133 exceeds 200x100 and 133/400 < 100/200, so the width
		// stays 200 and the height becomes 200*133/400 = 66.5.
		signArea[0] = containerWidthPx;
		signArea[1] = containerHeightPx;
		if (newWidth <= containerWidthPx && newHeight <= containerHeightPx) {
			signArea[0] = newWidth;
			signArea[1] = newHeight;
		} else {
			// 进行缩放 并记录签名面板尺寸
			if ((newHeight / newWidth) > (containerHeightPx / containerWidthPx))
				signArea[0] = (containerHeightPx * newWidth) / newHeight;
			else
				signArea[1] = (containerWidthPx * newHeight) / newWidth;
		}
		return transparent;
	}

	@Override
	public float[] getSignAreaSize() {
		// Returns the live array, filled by the last getScaleSignature call and zero until then.
		return signArea;
	}

	@Override
	public View getSignView() {
		return null;
	}

	@Override
	public boolean isDrawn() {
		if (signView != null) {
			return !signView.isEmpty();
		}
		return false;
	}

	@Override
	public void setOnConfirmListener(OnConfirmListener listener) {
		this.mListener = listener;
	}

	@Override
	public void showSignBoardDialog() {
		this.showSignDialog();
	}

	@Override
	public float getSignatureScale() {
		return signImgCompressRadio;
		
	}

	@Override
	public void setAnimation(int id) {
		// Read only when showSignDialog creates the dialog.
		animation_id = id;
		
	}
}
