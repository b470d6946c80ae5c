/*
 * Hosts a pen-input signing panel built around a PennableLayout. The constructor inflates the
 * layout, restores the saved stroke color and width, wires the undo, clear, pen-picker and seal
 * buttons, and starts loading the seal list. A seal is picked from a dialog and unlocked with a
 * password posted to signaturePicUrl. The decoded bitmap then goes through drawSignHandler, which
 * inserts it into the canvas and enables the OK button of the SignPopWindowEben. confirm exports
 * the drawn area as an image file, choosing the export path by plugin version, and finish reports
 * that path and the seal name through IReturnDate. setPopWindow must be called before a seal image
 * arrives, and without setReturn the results are dropped.
 */
package com.rentedex.cmp.plugins.signature;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elnovex.eink.api.PennableLayout;
import com.elnovex.penpanel.PenPanel;
import com.elnovex.widget.PenPickerView;
import com.google.gson.Gson;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.DensityUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPObjHttpResponseHandler;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.plugins.signature.entity.HanderSignatureParm;
import com.rentedex.cmp.plugins.signature.entity.MSignature;
import com.rentedex.cmp.plugins.signature.utile.FilePathUtils;
import com.rentedex.cmp.plugins.signature.utile.ImageUtile;
import com.rentedex.cmp.plugins.signature.utile.SignatureUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签章界面
 *
 */
public class DrawSignViewEben implements View.OnClickListener {
    /**
     * Supplies the OK button that drawSignHandler enables once a seal is inserted; null until
     * setPopWindow is called.
     */
    private SignPopWindowEben mPopWindow;

    private View mView;

    /**
     * Password field of the most recently built password dialog; that dialog's button listeners
     * read it when tapped.
     */
    private EditText mEtSignPasswd;
    /**
     * Seal list button, hidden at first and shown either when signatureParm.hasSignetures is set
     * or when the list request returns entries (message 3).
     */
    private LinearLayout mLlSign = null;
    private IReturnDate mReturnDate = null;
    private PenPickerView mPenPickerView;
    /**
     * Output file path assigned by confirmV1 or confirmV2 and handed to selectDate by finish; an
     * empty string until one of them assigns it.
     */
    private String mPath = "";
    /**
     * Set when the user picks a seal from the list dialog and passed with mPath to selectDate.
     */
    private String mSignName = "";
    /**
     * Target width taken from signatureParm.width; an export wider than this is scaled down to it
     * with its aspect ratio kept.
     */
    private int mH5Width;
    // 插件版本
    private int mPluginVersion;
    /**
     * Source of the list and picture URLs and of the affairId sent with each seal request.
     */
    private HanderSignatureParm mSignatureParm;
    private InputMethodManager mInputMethodManager;

    private PennableLayout mPennableLayout;

    /**
     * Becomes true after the first seal insertion, so the prompt overlay appears only once per
     * panel.
     */
    private boolean mAlreadyAdd=false;
    /**
     * Null until the list request returns a non-empty list; initSinglList fetches only while it is
     * null.
     */
    private List<MSignature> mSignList;
    private Activity mBaseActivity;

    /**
     * Must run on a thread with a Looper, because the drawSignHandler field initializer runs
     * during construction and its no-argument Handler binds to the current thread's Looper.
     */
    public DrawSignViewEben(LayoutInflater inflater,
                            HanderSignatureParm signatureParm,
                            Activity baseActivity) {
        mBaseActivity = baseActivity;
        mSignatureParm = signatureParm;
        try {
            mView = inflater.inflate(R.layout.sg_draw_view_eben, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mPennableLayout = (PennableLayout) mView.findViewById(R.id.inkEditior);
        mPennableLayout.setSideKeyEnable(true);


        // 插件版本
        mPluginVersion = signatureParm.version;
        // html宽度
        mH5Width = signatureParm.width;

        mView.findViewById(R.id.ll_signature_revoke).setOnClickListener(this);
        mView.findViewById(R.id.ll_signature_clear).setOnClickListener(this);

        mLlSign = (LinearLayout) mView.findViewById(R.id.ll_signature_dzqz);
        mLlSign.setOnClickListener(this);
        mLlSign.setVisibility(View.GONE);
        // Shown immediately when the caller already reports seals; otherwise initSinglList can
        // reveal it later through message 3.
        if (signatureParm.hasSignetures) {
            mLlSign.setVisibility(View.VISIBLE);
        }

        String packageName = mBaseActivity.getPackageName();

        SharedPreferences spFlag = mBaseActivity.getSharedPreferences("pen", Context.MODE_PRIVATE);
        // Zero stands for "nothing saved" for both values, so the layout keeps its default stroke
        // until a pen has been picked once; a stored color of exactly 0 is therefore never
        // reapplied.
        int color = spFlag.getInt("color", 0);
        float width = spFlag.getFloat("width", 0);
        if (color != 0)
            mPennableLayout.setStrokeColor(color);
        if (width != 0)
            mPennableLayout.setStrokeWidth(width);

        // Each pen chosen in the picker is applied to the layout at once and persisted, so the
        // next panel opens with the same stroke.
        mPenPickerView = new PenPickerView(mBaseActivity, packageName);
        mPenPickerView.onAdded(null, new PenPanel.Callback() {
            @Override
            public void sendPenChanged(Context context, PenPanel.Pen pen) {
                mPennableLayout.setStrokeColor(pen.getPenColor());
                mPennableLayout.setStrokeWidth(pen.getPenWidth());

                // The preferences are opened in private mode. The editor is cleared first so only the
                // latest color and width remain, and commit writes them synchronously.
                SharedPreferences spFlag = mBaseActivity.getSharedPreferences("pen", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = spFlag.edit();
                editor.clear();
                editor.putInt("color", pen.getPenColor());
                editor.putFloat("width", pen.getPenWidth());
                editor.commit();
            }
        });

        // Tapping this area opens the pen picker over the activity.
        LinearLayout llSign = (LinearLayout) mView.findViewById(R.id.ll_sign);
        llSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPenPickerView != null) {
                    mPenPickerView.show(mBaseActivity,null);
                }
            }
        });

        // Used to hide the soft keyboard after the password dialog is cancelled or a seal response
        // arrives.
        mInputMethodManager = (InputMethodManager) mBaseActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // 初始化签章列表
        initSinglList();
    }

    public View getView() {
        return mView;
    }

    /**
     * 保存bitmap为jpg图片
     * @param bit bitmap对象
     * @param path 保存路径
     * @throws IOException
     */
    public void saveBitmapToJPG(Bitmap bit,String path) throws IOException {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }

        f.createNewFile();

        //创建一个白色的底板
        Bitmap bg = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bg);
        canvas.drawColor(Color.WHITE);
        //将透明的笔迹bitmap绘在白色底板上
        canvas.drawBitmap(bit, 0, 0, null);

        FileOutputStream fOut = new FileOutputStream(f);
        bg.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        fOut.close();
    }

    /**
     * 确定
     */
    public void confirm() {
        if (mPluginVersion < 2) {
            confirmV1();
        }else {
            confirmV2();
        }

    }

    /**
     * Exports the bounds of the drawn content, scaled to mH5Width when wider, composites it onto a
     * white RGB_565 bitmap and saves it as temp.png under FilePathUtils.getPath("temp"). Unlike
     * confirmV2, finish is called after a failed save too, following the error toast.
     */
    public void confirmV1() {

        Rect rect = mPennableLayout.computeBounds(new Rect());
        int w = rect.width();
        int h = rect.height();
        // This first export is sized by the values DensityUtil.px2dip returns for the bounds; it
        // is replaced below when that width exceeds mH5Width.
        Bitmap bit = this.mPennableLayout.export(rect, DensityUtil.px2dip(w),DensityUtil.px2dip(h));
        if (mH5Width < DensityUtil.px2dip(w)) {
            // Height is divided by the same factor as the width, e.g. a px2dip width of 800
            // against mH5Width 400 gives factor 2.0, so h 600 becomes newh 300 before its own
            // px2dip conversion.
            int newh = Integer.parseInt(new DecimalFormat("0").format(h
                    / ((double) DensityUtil.px2dip(w) / (double) mH5Width)));
            bit = this.mPennableLayout.export(rect, mH5Width,DensityUtil.px2dip(newh));
        }
        // An unmodified canvas has nothing to confirm, so the user gets a tip instead of an empty
        // image and finish is not called.
        if (bit == null || !mPennableLayout.isDataModified()) {
            Toast.makeText(mBaseActivity, R.string.signature_tip_10,Toast.LENGTH_SHORT).show();
        } else {
            //创建一个白色的底板
            Bitmap bg = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(),
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bg);
            canvas.drawColor(Color.WHITE);
            //将透明的笔迹bitmap绘在白色底板上
            canvas.drawBitmap(bit, 0, 0, null);
            try {
                mPath = ImageUtile.saveBitmapToFlie(bg, "temp.png",
                        FilePathUtils.getPath("temp"));
                finish();
            } catch (Exception ex) {
                Toast.makeText(mBaseActivity, R.string.signature_error_1,Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Exports the content bounds at their pixel size, or scaled to mH5Width when wider, writes
     * them as temp.jpg in the sign-picture directory through saveBitmapToJPG, then calls finish.
     * Any exception shows an error toast and is printed, and finish is not called.
     */
    public void confirmV2() {
        try {
            Rect rect = mPennableLayout.computeBounds(new Rect());
            int w = rect.width();
            int h = rect.height();
            Bitmap bit = this.mPennableLayout.export(rect, w, h);
            if (bit == null) {
                Toast.makeText(mBaseActivity, R.string.signature_error_1,Toast.LENGTH_SHORT).show();
                return;
            }
            if (mH5Width < w) {
                // Bounds of 1200x600 with mH5Width 600 give factor 2.0 and newh "300", so the
                // export is 600x300; a height of 500 at factor 1.5 gives 333.33, which
                // DecimalFormat("0") turns into "333".
                int newh = Integer.parseInt(new DecimalFormat("0").format(h
                        / ((double) w / (double) mH5Width)));
                bit = this.mPennableLayout.export(rect, mH5Width,newh);
            }
            if (bit == null || !mPennableLayout.isDataModified()) {
                Toast.makeText(mBaseActivity, R.string.signature_tip_10,Toast.LENGTH_SHORT).show();
            } else {
                mPath = FilePathUtils.getSignPicPath(mBaseActivity.getApplicationContext())
                        + File.separator + "temp.jpg";
                saveBitmapToJPG(bit, mPath);
                // The bitmap is recycled after it is written, so it must not be reused afterwards.
                bit.recycle();
                finish();
            }
        } catch (Exception ex) {
            Toast.makeText(mBaseActivity, R.string.signature_error_1,Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * 取消
     */
    public void cancle() {
        // Forwards the cancel to the registered callback; with no callback it does nothing.
        if (mReturnDate != null) {
            mReturnDate.selectCancle();
        }
    }

    /**
     * 完成
     */
    public void finish() {
        // selectDate may throw JSONException; that and any other exception are printed and
        // swallowed, so confirm never fails because of the callback.
        if (mReturnDate != null) {
            try {
                mReturnDate.selectDate(mPath, mSignName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置返回事件
     */
    public void setReturn(IReturnDate retrunDate) {
        this.mReturnDate = retrunDate;
    }

    /**
     * Callback for the panel result: selectDate receives the saved image path and the chosen seal
     * name, and selectCancle a plain cancel.
     */
    public interface IReturnDate {
        void selectDate(String date, String name) throws JSONException;

        void selectCancle();
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here are ignored; the pen button has its own listener set in the
        // constructor.
        switch (view.getId()) {
            case R.id.ll_signature_revoke:
                // 撤销
                signatureBackEvent();

                break;
            case R.id.ll_signature_clear:
                // 清除
                clearInkEvent();
                break;
            case R.id.ll_signature_dzqz:
                //显示签章列表
                showSignList(mSignList, new DrawSignView.BitmapLoadInterface() {

                    @Override
                    public void returnBitMap(Bitmap bit) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = bit;
                        drawSignHandler.sendMessage(msg);
                    }
                });
        }
    }

    /**
     * @Title: signatureBackEvent
     * @Description: 撤销上一个笔迹
     */
    private void signatureBackEvent() {
        // Undo is requested only when isDataModified reports changes on the canvas.
        if (mPennableLayout.isDataModified()) {
            mPennableLayout.undo();
        }
    }

    /**
     * @Title: clearInkEvent
     * @Description: 清除画面
     */
    private void clearInkEvent() {
        // invalidate forces a redraw so the cleared canvas shows at once.
        mPennableLayout.clear();
        mPennableLayout.invalidate();
    }

    public void setPopWindow(SignPopWindowEben popWindow) {
        this.mPopWindow = popWindow;
    }

    /**
     * Throws if setPopWindow was never called, since mPopWindow is used without a null check.
     */
    private void setBtnEnable(boolean enable){
        mPopWindow.getBtnOk().setEnabled(enable);
    }

    /**
     * 初始化签章列表
     */
    private void initSinglList() {
        if (mSignList == null) {
            String url = mSignatureParm.signatureListUrl;
            if (url != null && !"".equals(url.trim())) {
                OkHttpRequestUtil.getAsync(url, new CMPObjHttpResponseHandler<List<MSignature>>() {
                    @Override
                    public void onSuccess(List<MSignature> data) {
                        if (data != null && data.size() != 0) {
                            mSignList = data;
                            Message msg = new Message();
                            msg.what = 3;
                            drawSignHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(mBaseActivity, R.string.signature_load_list_error,Toast.LENGTH_SHORT).show();
                        LogUtils.e("加载签章列表错误" + error);
                    }
                });
            }
        }
    }

    /**
     * OK passes the typed text to listener, or "" if getText yields null; Cancel hides the
     * keyboard and passes null, which callers treat as abort. The dialog is shown only while the
     * activity is not finishing.
     */
    private void showEnterPassWordDialog(DrawSignView.ButtonOnClickInerface listener) {
        final DrawSignView.ButtonOnClickInerface clickListener = listener;
        LayoutInflater inflater = LayoutInflater.from(mBaseActivity);
        View view = inflater.inflate(R.layout.sg_enterpassword, null);
        mEtSignPasswd = (EditText) view
                .findViewById(R.id.edt_signe_enterpassword);
        mEtSignPasswd.setInputType(InputType.TYPE_CLASS_TEXT+InputType.TYPE_TEXT_VARIATION_PASSWORD);
        AlertDialog dialog = new AlertDialog.Builder(mBaseActivity)
                .setTitle(mBaseActivity.getString(R.string.signature_password))
                .setView(view)
                .setPositiveButton(
                        mBaseActivity.getString(R.string.common_sure),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                String str = mEtSignPasswd.getText().toString();
                                if (str == null) {
                                    str = "";
                                }
                                if (clickListener != null) {
                                    clickListener.returnString(str);
                                }

                            }
                        })
                .setNegativeButton(
                        mBaseActivity.getString(R.string.common_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                mInputMethodManager.hideSoftInputFromWindow(mEtSignPasswd.getWindowToken(), 0);
                                if (clickListener != null) {
                                    clickListener.returnString(null);
                                }
                            }
                        }).create();
        if (mBaseActivity != null && !mBaseActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Posts markName, password, signatureID and affairId as one JSON body to signaturePicUrl. When
     * that URL is blank nothing is sent and loadInterface is never called.
     */
    private void getSigle(final String markName, long signatureID,
                          String passwd, final DrawSignView.BitmapLoadInterface loadInterface) {
        String url = mSignatureParm.signaturePicUrl;
        if (url != null && !"".equals(url.trim())) {

            Map<String, Object> param = new HashMap<>();
            param.put("markName", markName);
            param.put("password", passwd);
            param.put("signatureID", signatureID);
            param.put("affairId", mSignatureParm.affairId);
            OkHttpRequestUtil.postAsync(url, new Gson().toJson(param), new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A body of exactly "false" means the password was rejected; a toast is shown
                    // and no bitmap is delivered.
                    if ("false".equals(s)) {
                        Toast.makeText(mBaseActivity, R.string.signature_tip_password_error,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Quotes are removed and a data-URL prefix is cut after "base64," (7
                    // characters), e.g. "data:image/png;base64,AAAA" becomes "AAAA" before it is
                    // decoded into a bitmap.
                    String sourceData = s.replaceAll("\"", "");
                    if (sourceData.contains("base64,")) {
                        sourceData = sourceData.substring(sourceData
                                .indexOf("base64,") + 7);
                    }
                    Bitmap bit = SignatureUtils.getBitmapBySourceData(sourceData);
                    loadInterface.returnBitMap(bit);
                }

                @Override
                public void onError(JSONObject objError) {
                    mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    Toast.makeText(mBaseActivity, R.string.signature_load_img_error,Toast.LENGTH_SHORT).show();
                    LogUtils.e("加载签章图片错误" + objError);
                }
            });
        }
    }

    /**
     * Shows the seal names in a list dialog; a pick asks for the password and then loads that
     * seal's picture. A null or empty list shows the no-seal toast instead.
     */
    private void showSignList(final List<MSignature> data,
                              final DrawSignView.BitmapLoadInterface loadInterface) {
        if (data == null || data.size() == 0) {
            Toast.makeText(mBaseActivity, R.string.signature_nosignture, Toast.LENGTH_SHORT).show();
            return;
        }
        // Names are filled in the same order as data, so the `which` index of the dialog item
        // addresses data directly.
        String[] strs = new String[data.size()];
        int index = 0;
        for (MSignature mSignature : data) {
            strs[index] = mSignature.getMarkName();
            index++;
        }

        AlertDialog dialog = new AlertDialog.Builder(mBaseActivity)
                .setTitle(mBaseActivity.getString(R.string.signature_tip_2))
                .setItems(strs, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final MSignature f = data.get(which);
                        mSignName = f.getMarkName();
                        showEnterPassWordDialog(new DrawSignView.ButtonOnClickInerface() {

                            @Override
                            public void returnString(String str) {
                                // A null password comes from the Cancel button; the null bitmap
                                // forwarded here is ignored by drawSignHandler.
                                if (str == null) {
                                    loadInterface.returnBitMap(null);
                                } else {
                                    getSigle(mSignName, f.getId(),
                                            str, loadInterface);
                                }
                            }
                        });
                    }
                }).setIcon(null)
                .setNegativeButton(mBaseActivity.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        if (mBaseActivity != null && !mBaseActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Message 1 carries a seal bitmap: a non-null one is inserted at (100, 100), the prompt
     * overlay is added on the first insertion only, and the OK button is enabled, while null is
     * ignored. Message 3 reveals the seal list button. Other message codes are passed on
     * untouched.
     */
    final Handler drawSignHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bitmap bitMap = (Bitmap) msg.obj;
                    if (bitMap != null) {
                        int width = bitMap.getWidth();
                        int height = bitMap.getHeight();
                        if (width >= 200 && height >= 200) {
                            mPennableLayout.insertImage(100,
                                    100,
                                    bitMap);
                        } else {
                            mPennableLayout.insertImage(100,
                                    100,
                                    bitMap);
                        }
                        if (!mAlreadyAdd){
                            showPromptView();
                        }
                        mPennableLayout.invalidate();
                        mAlreadyAdd=true;
                        setBtnEnable(true);
                    }
                    break;
                case 3:
                    if (mLlSign != null) {
                        mLlSign.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Adds a full-size overlay holding a tip image directly into mPennableLayout rather than a
     * separate window, using WindowManager.LayoutParams with a dimmed background. Tapping the
     * overlay removes it from the layout.
     */
    private void showPromptView() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 100;
        params.y = 100;
        params.dimAmount = 0.5f;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags = WindowManager.LayoutParams.FLAG_DITHER
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = 0;
        LayoutInflater inflater = (LayoutInflater) mBaseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View ePromptView = inflater.inflate(R.layout.sign_prompt_eben, null);
        ImageView img_sign_pop = (ImageView)ePromptView.findViewById(R.id.img_sign_pop);
        img_sign_pop.setImageResource(R.drawable.eben_sign_tip);
        mPennableLayout.addView(ePromptView, params);
        mPennableLayout.invalidate();
        ePromptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPennableLayout.removeView(ePromptView);
            }
        });
    }
}
