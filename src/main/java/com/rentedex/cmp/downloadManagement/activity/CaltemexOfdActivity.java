/*
 * Shows an OFD document in a third-party DJContentView and, when the caller allows editing, lets
 * the user draw handwritten annotations and save them back over the same file.
 * startCalteMexActivity puts the path, edit flag and auth code into the intent. onCreate builds
 * the progress dialog and sign parameters, then initView waits for the first pre-draw of the
 * content layout before it creates the viewer, checks the auth code and opens the file. Drawing is
 * unlocked by loginDJ, which fetches a licence on a background thread through getLicenceNew and
 * then switches the viewer's action on the UI thread. Saving writes the file, reports through the
 * static callback and closes the activity.
 */
package com.rentedex.cmp.downloadManagement.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltemex.bean.NameValue;
import com.caltemex.showpdf.DJContentView;
import com.rentedex.cmp.downloadManagement.adapter.PaintColorAdapter;
import com.rentedex.cmp.downloadManagement.adapter.PaintWidthAdapter;
import com.rentedex.cmp.downloadManagement.view.CircleImageView;
import com.rentedex.cmp.downloadmanagment.R;
import com.rentedex.cmp.lib_http.utile.HeaderUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import dallaVex.EncUtil;

/**
 * 点聚ofd.
 */
public class CaltemexOfdActivity extends CMPBaseActivity implements View.OnClickListener{
    /**
     * Folder under mSDPath that the viewer is told to search for font files.
     */
    private static final String DJFONTS_DIR = "dianjufonts";
    /**
     * Static so the static starter can set it without an instance; save() is its only reader here.
     */
    private static EditSaveCallback mCall;
    //存放字体库文件的sd卡路径
    private String mSDPath = "";
    /**
     * Created in initDJContentView on the first pre-draw and set to null again in onBackPressed.
     * The click handlers dereference it without a check, so they rely on the view already
     * existing.
     */
    private DJContentView mDJContentView;

    /**
     * Built in initDialog, which fills baseUrl and userName; userName is both the annotation owner
     * searched by delete and part of the licence plaintext.
     */
    private ContentSignParam mContentSignParam;
    private Context mContext;
    private String mFilePath = "";
    private LinearLayout mLlContent;
    /**
     * Guards the pre-draw listener, which fires before every frame, so the viewer is created and
     * added only once.
     */
    private boolean mDJContentViewAdded;

    /**
     * Spinner shown while the licence is fetched; it is not cancelable, yet its cancel listener
     * would finish the activity.
     */
    private ProgressDialog mProgressDialog;
    private ImageView ivPaint, ivUndone, ivNext, ivClear, ivSet;
    private String mFontPath = "";
    private String mAuthCode = "";
    /**
     * Pen width and colour applied after a successful login and changed through showPaintSetting;
     * the colour is six hex digits without '#', which is prefixed before Color.parseColor.
     */
    private int mPaintWidth = 11;
    private String mColorStr = "ff0000";
    /**
     * Taken from the canEdit extra; false hides the toolbar and save button and skips the
     * automatic login in initDJContentView.
     */
    private boolean isEdit = false;

    @Override
    protected String getScreenShotPageTitle() {
        // Returns the four-letter text, not a null reference.
        return "null";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caltemex_ofd);
        // Must be set before the viewer is created, because initDJContentView builds the font
        // folder path from it.
        mSDPath = getSDCardPath(this);
        mContext = this;
        initDialog();
        initView();
    }

    /**
     * The extra keys read here are the ones written by startCalteMexActivity. ivSet starts
     * disabled and is only enabled by refreshButton(1) after a successful login.
     */
    private void initView() {
        mAuthCode = getIntent().getStringExtra("djAuthCode");
        mFilePath = getIntent().getStringExtra("path");
        isEdit = getIntent().getBooleanExtra("canEdit", false);
        if(!isEdit){
            findViewById(R.id.ll_top).setVisibility(View.GONE);
            findViewById(R.id.tv_ofd_save).setVisibility(View.GONE);
        }
        ivPaint = (ImageView) findViewById(R.id.iv_caltemex_paint);
        ivUndone = (ImageView) findViewById(R.id.iv_caltemex_undone);
        ivNext = (ImageView) findViewById(R.id.iv_caltemex_next);
        ivClear = (ImageView) findViewById(R.id.iv_caltemex_clear);
        ivSet = (ImageView) findViewById(R.id.iv_caltemex_edit);
        ivSet.setEnabled(false);
        findViewById(R.id.iv_caltemex_paint).setOnClickListener(this);
        findViewById(R.id.iv_caltemex_undone).setOnClickListener(this);
        findViewById(R.id.iv_caltemex_next).setOnClickListener(this);
        findViewById(R.id.iv_caltemex_clear).setOnClickListener(this);
        findViewById(R.id.iv_caltemex_edit).setOnClickListener(this);
        findViewById(R.id.tv_ofd_pre).setOnClickListener(this);
        findViewById(R.id.tv_ofd_next).setOnClickListener(this);
        findViewById(R.id.tv_ofd_save).setOnClickListener(this);
        findViewById(R.id.iv_ofd_back).setOnClickListener(this);
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        // The viewer is created inside a pre-draw callback, so the container has been laid out
        // before the view is added; returning true lets the pending draw go ahead.
        mLlContent.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (!mDJContentViewAdded) {
                            mDJContentViewAdded = true;
                            initDJContentView();
                        }
                        return true;
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id. The paint button only starts a login while the viewer's action
        // is not 4, the value loginDJ sets on success. Undo and redo pass false for a single step,
        // and clear passes true to undo everything.
        int id = view.getId();
        if (id == R.id.iv_caltemex_paint) {
            if(mDJContentView.getCurrAction()!=4){
                loginDJ(false);
            }else
                Toast.makeText(mContext, "已经授权圈阅了。", Toast.LENGTH_LONG).show();
        } else if (id == R.id.iv_caltemex_undone) {
            undoAll(false);
        } else if (id == R.id.iv_caltemex_next) {
            redoAll(false);
        } else if (id == R.id.iv_caltemex_clear) {
            undoAll(true);
        } else if (id == R.id.iv_caltemex_edit) {
            showPaintSetting();
        } else if (id == R.id.tv_ofd_pre) {
            prePage();
        } else if (id == R.id.tv_ofd_next) {
            nextPage();
        } else if (id == R.id.tv_ofd_save) {
            save();
        } else if (id == R.id.iv_ofd_back) {
            onBackPressed();
        }
    }

    /**
     * Action 1 follows a login and action 2 follows a content-change message; other values change
     * nothing. In case 1, an action other than 4 lights the paint icon and dims the settings icon.
     * Action 4 does the reverse and also moves enabled state from paint to settings.
     */
    private void refreshButton(int action){
        switch (action){
            case 1:///LoginSign
                if(mDJContentView.getCurrAction()!=4)
                {
                    ivPaint.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_caltemex_paint_yes));
                    ivSet.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_caltemex_edit_no));
                }else {
                    ivPaint.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_caltemex_paint_no));
                    ivSet.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_caltemex_edit_yes));
                    ivPaint.setEnabled(false);
                    ivSet.setEnabled(true);
                }
                break;
            case 2:
                // isSaved() returning 1 dims undo, redo and clear; any other value lights them.
                if(mDJContentView.isSaved()== 1) {
                    ivUndone.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_caltemex_undone_no));
                    ivNext.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_caltemex_next_no));
                    ivClear.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_caltemex_clear_no));
                }else {
                    ivUndone.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_caltemex_undone_yes));
                    ivNext.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_caltemex_next_yes));
                    ivClear.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_caltemex_clear_yes));
                }
                break;
        }
    }

    /**
     * The steps run in order. The auth code is checked first, and a failure shows a dialog whose
     * confirm finishes the activity without adding the view. The handler and the font and type
     * settings are applied before openTempFile so they affect the opened file. A negative open
     * result only shows a toast: the view is still added and, when editable, a silent login still
     * starts.
     */
    private void initDJContentView() {
        mDJContentView = new DJContentView(this);
        ///校验授权码
        int isAuthThrough = mDJContentView.verifyUc(mAuthCode);
        if (isAuthThrough != 1) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("授权码出错。");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();
            return;
        }

        ///处理消息，没有这句话不能处理 Pdf 的消息
        mDJContentView.setMyhandler(new MyHandler());
        ///如果使用系统字体不需要调用 SET_FONTFILES_PATH 接口.
        mDJContentView.setValue("SET_FONTFILES_PATH", mSDPath + File.separator + DJFONTS_DIR + File.separator);
        ///设置支持的类型，按位表示
        ///删除之前的支持类型
        mDJContentView.setValue("DEL_FORCETYPE_VALUE", "8192");
        ///添加TYPE_OFD的支持
        mDJContentView.setValue("ADD_FORCETYPE_VALUE7", "8192");
        /// 打开 OFD文档
        int isResult = mDJContentView.openTempFile(mFilePath);
        if (isResult < 0) {
            Toast.makeText(CaltemexOfdActivity.this, "文件内容出错。", Toast.LENGTH_LONG).show();
        }

        mLlContent.addView(mDJContentView);
        if(isEdit)
            loginDJ(true);
    }

    /**
     * Uses the external storage root when it is mounted and otherwise the app's internal files
     * folder, so the result is never empty.
     */
    public String getSDCardPath(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            return sdDir.getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forwards keys to the viewer once it exists, then still lets the activity handle them.
        if (mDJContentView != null)
            mDJContentView.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The activity begins finishing first; after that the viewer writes its temporary state
        // with an empty path, releases its resources, and both view references are cleared.
        super.onBackPressed();
        if (mDJContentView != null) {
            //save temp file when closing activity
            mDJContentView.saveFile("");
            mDJContentView.disposeResource();
            mDJContentView = null;
        }
        mLlContent = null;
    }

    /**
     * A Handler built with the no-argument constructor binds to the creating thread's looper.
     * initDJContentView runs from onPreDraw on the UI thread, so refreshButton here touches views
     * on that thread. Every message is logged, but only 10011 refreshes the undo, redo and clear
     * icons.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Log.d("dianjuhandler", "msg.what="+msg.what);
            Log.d("dianjuhandler", "msg.obj="+msg.obj);
            // 文档内容被修改时刷新撤销/恢复按钮
            if (msg.what == 10011) {
                refreshButton(2);
            }
        }
    }

    public class Params {
        public String filePath;
    }

    public class ContentSignParam {
        //登录用户名
        public String userName;
        public String affairId;
        public String baseUrl;
        public String aipValidateUrl;
        public String aipValidateName;
        public String aipFilePath;
        public String nodeName;
        public String canEdit;
        public String signDataStr;
        public String affairState;
    }

    /**
     * Besides the dialog, fills the sign parameters from the stored server and user info. An empty
     * login name becomes "unknown", so the licence plaintext and the annotation owner always have
     * a value.
     */
    private void initDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("获取点聚授权.");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        mContentSignParam = new ContentSignParam();
        mContentSignParam.baseUrl = ServerInfoManager.getServerInfo().getBaseUrl();
        mContentSignParam.userName = TextUtils.isEmpty(CMPUserInfoManager.getUserInfo().getLoginName()) ? "unknown" : CMPUserInfoManager.getUserInfo().getLoginName();
    }

    /**
     * delete walks the user's notes: getNextNote with an empty id returns the first, and each
     * later call passes the previous id until an empty id ends the loop. Only the last id
     * collected is considered. It is split on commas and deleted when its second part starts with
     * nodeName, so ids are expected to hold at least one comma.
     */
    private List<String> mNodeIdList = new ArrayList<>();
    private void delete(){
        String nodeId = mDJContentView.getNextNote(mContentSignParam.userName, "");
        mNodeIdList.clear();
        while (!TextUtils.isEmpty(nodeId)) {
            String tmpId = nodeId;
            nodeId = mDJContentView.getNextNote(mContentSignParam.userName, nodeId);
            mNodeIdList.add(tmpId);
        }

        if(mNodeIdList.size()>0){
            String node = mNodeIdList.get(mNodeIdList.size()-1);
            String[] names = node.split("\\,");
            boolean hasLastNode = names[1].startsWith(mContentSignParam.nodeName);
            if(hasLastNode){
                mDJContentView.delNode(node);
            }
        }
        // Redraws the document whether or not a note was removed.
        mDJContentView.freshPDF();
    }

    /**
     * 前一页
     */
    private void prePage() {
        // Pages are zero-based, so page 0 is the first. The toast only informs the user;
        // changePage(-1) is still called and the viewer handles the boundary.
        if (mDJContentView.getCurrPage() == 0) {
            Toast.makeText(CaltemexOfdActivity.this, "已经是第一页了。", Toast.LENGTH_SHORT).show();
        }
        mDJContentView.changePage(-1);
    }

    /**
     * 下一页
     */
    private void nextPage() {
        // The last index is the page count minus one; with 5 pages the toast appears on index 4,
        // and changePage(1) is still called.
        if (mDJContentView.getCurrPage() == mDJContentView.getPageCount() - 1) {
            Toast toast = Toast.makeText(CaltemexOfdActivity.this, "已经是最后一页了。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
        mDJContentView.changePage(1);
    }

    /**
     * 撤销批注
     *
     * @param isAll 是否全部撤销
     */
    private void undoAll(boolean isAll) {
        // Any exception from the viewer is swallowed, so a failed undo leaves the screen unchanged
        // and shows no message.
        try {
            mDJContentView.undoAll(isAll);
        } catch (Exception e) {
        }
    }

    /**
     * 恢复批注
     *
     * @param isAll 是否全部恢复
     */
    private void redoAll(boolean isAll) {
        // Failures are swallowed the same way as in undoAll.
        try {
            mDJContentView.redoAll(isAll);
        } catch (Exception e) {

        }
    }

    /**
     * 保存
     */
    private void save() {
        // Overwrites the opened file. Only a result of 1 counts as success; on any other value the
        // activity stays open and the viewer stays usable.
        int isSuccess = mDJContentView.saveFile(mFilePath);
        if (isSuccess != 1) {
            Toast.makeText(CaltemexOfdActivity.this, "保存数据失败。", Toast.LENGTH_LONG).show();
            return;
        } else {
            /// 注销掉点聚资源
            mDJContentView.disposeResource();

            // mCall is static and is set by startCalteMexActivity after startActivity. It is shared
            // by all instances and keeps the last caller's callback.
            if(mCall != null){
                // The callback always receives true together with the saved path.
                mCall.call(true, mFilePath);
            }

            finish();
        }
    }

    /**
     * 登录
     */
    private void loginDJ(boolean isDefault) {
        // Shows the spinner, then works on a background thread because getLicenceNew makes a
        // blocking network call. Once mAccredit is true, later calls skip the request and only
        // dismiss the spinner. isDefault is true for the automatic login from initDJContentView
        // and suppresses the toasts.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!mAccredit) {
                    try {
                        String jUrl = mContentSignParam.baseUrl + "/rentedex/rest/edocResource/djAgent";
                        Map<String, String> map = HeaderUtile.getDefHander();
                        Map<String, String> header = HeaderUtile.getHander(map, jUrl);
                        List<NameValue> aipHeader = new ArrayList<>();
                        if (header != null && header.size() > 0) {
                            for (Map.Entry<String, String> stringStringEntry : header.entrySet()) {
                                aipHeader.add(new NameValue(stringStringEntry.getKey(), stringStringEntry.getValue()));
                            }
                        }

                        // Only the exact text "ok" marks success; any other result is an error
                        // message that is shown in the failure toast.
                        String result = getLicenceNew(jUrl);
                        mAccredit = result.equals("ok");
                        ///login
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!mAccredit) {
                                    mDJContentView.setCurrAction(0);
                                    if(!isDefault)
                                        Toast.makeText(mContext, "圈阅授权失败:" + result, Toast.LENGTH_LONG).show();
                                } else {
                                    mDJContentView.setCurrAction(4);
                                    mDJContentView.setPenAttr(mPaintWidth, Color.parseColor("#"+mColorStr));
                                    if(!isDefault)
                                        Toast.makeText(mContext, "圈阅授权成功。", Toast.LENGTH_LONG).show();
                                    refreshButton(1);
                                    mDJContentView.setUseFingerWrite(true);
                                }
                            }
                        });
                    } catch (IOException e) {
                        // getLicenceNew declares UnsupportedEncodingException, a subclass of
                        // IOException, so this catch covers it.
                        e.printStackTrace();
                    }
                }
                // isShowing is read on the background thread, but the dismissal itself is posted
                // to the UI thread, and it is skipped once the activity is finishing.
                if (!isFinishing() && mProgressDialog.isShowing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss();
                            }
                        });

                }
            }
        }.start();
    }

    /**
     * Written on the background thread in loginDJ and read there and in the posted UI runnable;
     * after it becomes true, no further licence requests are made.
     */
    private boolean mAccredit = false;

    ///获取圈阅授权
    private String getLicenceNew(String licenceUrl) throws UnsupportedEncodingException {
        // 放开当前线程的 StrictMode 限制
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        // The public getserialno value is replaced by the result of the private getserialnoEx,
        // called through reflection when it exists. If both leave the text empty, a fixed
        // placeholder is used.
        String initialSerialNo = mDJContentView.getserialno();
        try {
            Method meth = DJContentView.class.getDeclaredMethod("getserialnoEx");
            meth.setAccessible(true);
            initialSerialNo = (String) meth.invoke(mDJContentView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(initialSerialNo))
            initialSerialNo = "99999999";

        //生成密文
        //明文格式：序列号;用户名;时间戳;
        long rad = new Date().getTime();
        // Plaintext is serial;user;timestamp; for example "S;unknown;123;". It is encoded as GBK
        // bytes and turned into base64 ciphertext by EncUtil. The timestamp is kept in rad so the
        // reply can be matched against it.
        String enc = initialSerialNo + ";" + mContentSignParam.userName + ";" + rad + ";";
        EncUtil ec = new EncUtil();
        String encData = ec.encDataBase64(enc.getBytes("gbk"));

        ///向cmp服务器发送请求
        JSONObject jsNet = new JSONObject();
        try {
            jsNet.put("encdata", encData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String susInfo;
        try {
            // Synchronous POST of {"encdata": ...}. The reply must be JSON with a string "data"
            // field; any request or parsing failure returns a message that starts with "x-".
            String json = OkHttpRequestUtil.postSyncString(licenceUrl, jsNet.toString());
            JSONObject jsonObject = new JSONObject(json);
            susInfo = jsonObject.getString("data");
        } catch (Exception e) {
            e.printStackTrace();
            return "x-未能生成授权";
        }

        if (susInfo.equals(""))
            return "x-未能生成授权";
        EncUtil ec1 = new EncUtil();
        byte[] rslt = ec1.decData(susInfo);
        // The "data" value is decrypted by EncUtil and read back as GBK text.
        String rets = new String(rslt, "gbk");

        //判断cmp返回的错误
        if (!rets.startsWith("android:"))
            return rets;
        // A reply that lacks the "android:" prefix is returned unchanged as the error message. An
        // "android:x-" or "android:X-" reply loses its 8-character prefix, leaving an "x-"
        // message.
        if (rets.startsWith("android:x-") || rets.startsWith("android:X-"))
            return rets.substring(8);

        // The rest must hold at least four ';' fields, and field 3 must equal the timestamp sent.
        // For example, "a;7;L;123" passes when rad is 123; field 2 ("L") goes to verifyLic and
        // field 1 ("7") becomes the handwriting seal.
        String[] lrst = rets.substring(8).split(";");
        if (lrst.length < 4)
            return "x-服务器返回信息有误";
        if (Long.parseLong(lrst[3]) != rad)
            return "x-授权过程出错,数据被篡改";

        ///调用校验
        int ret = -1;
        // ret stays -1 when the reflective call fails, and only 1 counts as success.
        try {
            Method meth = DJContentView.class.getDeclaredMethod("verifyLic", String.class, String.class);
            meth.setAccessible(true);
            ret = (int) meth.invoke(mDJContentView, initialSerialNo, lrst[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ///成功
        if (ret == 1) {
            ///登录
            int lgN = mDJContentView.login(mContentSignParam.userName, 2, "");
            // After verification succeeds, the user logs into the viewer by name; any code other
            // than 1 becomes the returned error.
            if (lgN != 1)
                return "x-login错误码：" + lgN;

            String lgnDefSn = lrst[1];
            //保存默认手写印章
            try {
                // The private field is set through reflection; a failure here is only logged, and
                // "ok" is still returned.
                Field field = DJContentView.class.getDeclaredField("seal_handwriting");
                field.setAccessible(true);
                field.set(mDJContentView, Integer.valueOf(lgnDefSn));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "ok";
        }

        //失败
        try {
            // On any failed verification the same field is set back to 0 before the error code is
            // returned.
            Field field = DJContentView.class.getDeclaredField("seal_handwriting");
            field.setAccessible(true);
            field.set(mDJContentView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "x-验证授权时错误码：" + ret;
    }

    /**
     * Builds a full-width dialog anchored to the bottom. The retry button sets the viewer's pen to
     * width 11 and red but leaves mPaintWidth and mColorStr unchanged, so the next login or dialog
     * uses the stored values. The list callbacks only update the preview, and nothing is applied
     * until OK is pressed.
     */
    private void showPaintSetting(){
        final Dialog bottomDialog = new Dialog(this, R.style.dialog_loading);
        final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_paint, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        contentView.findViewById(R.id.tv_dialog_paint_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDJContentView.setPenAttr(11, Color.parseColor("#ff0000"));
                bottomDialog.dismiss();
            }
        });

        final TextView tvWidth = contentView.findViewById(R.id.tv_dialog_bottom_paint_selectWidth);
        final CircleImageView colorView = contentView.findViewById(R.id.civ_dialog_bottom_paint_selectColor);
        colorView.setStrColor(mColorStr);
        colorView.setSelect(false);
        colorView.invalidate();
        tvWidth.setText(String.valueOf(mPaintWidth));
        RecyclerView widthList = contentView.findViewById(R.id.rv_dialog_paint_width);
        RecyclerView colorList = contentView.findViewById(R.id.rv_dialog_paint_color);

        final LinearLayoutManager widthLayoutManager = new LinearLayoutManager(this);
        widthLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        widthList.setLayoutManager(widthLayoutManager);
        widthList.setAdapter(new PaintWidthAdapter(mContext, mPaintWidth, new PaintWidthAdapter.SelectCallback() {
            @Override
            public void call(int select) {
               tvWidth.setText(String.valueOf(select));
            }
        }));
        // Scrolls the width list near the current width: width 11 gives position 6, and widths of
        // 5 or less give position 0.
        int pos = mPaintWidth - 5;
        widthList.scrollToPosition(pos <= 0 ? 0 : pos);

        final LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this);
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(colorLayoutManager);
        colorList.setAdapter(new PaintColorAdapter(mContext, mColorStr, new PaintColorAdapter.SelectColorCallback() {
            @Override
            public void call(String colorStr) {
                colorView.setStrColor(colorStr);
                colorView.invalidate();
            }
        }));

        contentView.findViewById(R.id.tv_dialog_paint_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mColorStr = colorView.getStrColor();
                // The width is read back from the preview text, which the width callback keeps
                // numeric; the stored values are updated before the pen is applied.
                mPaintWidth = Integer.valueOf(tvWidth.getText().toString());
                mDJContentView.setPenAttr(mPaintWidth, Color.parseColor("#"+mColorStr));
                bottomDialog.dismiss();
            }
        });
        bottomDialog.show();
    }

    /**
     * Called by save() after a successful write, with true and the file path.
     */
    public interface EditSaveCallback{
        void call(boolean save, String path);
    }

    /**
     * 打开点聚ofd页面。
     * @param activity  目前所在的页面
     * @param path  预览或编辑文件路径
     * @param canEdit   是否可以编辑
     * @param authCode  点聚授权码。
     * @param mCall     保存文件回调。
     */
    public static void startCalteMexActivity(Activity activity, String path, boolean canEdit, String authCode, EditSaveCallback mCall){
        // Puts the three extras that initView reads under the same keys.
        Intent intent = new Intent(activity, CaltemexOfdActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("canEdit", canEdit);
        intent.putExtra("djAuthCode", authCode);
        activity.startActivity(intent);
        CaltemexOfdActivity.mCall = mCall;
    }
}
