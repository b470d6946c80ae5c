package com.rentedex.cmp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.caltemex.showpdf.DJContentView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import dallaVex.EncUtil;

/**
 * 全文签批Activity
 */
public class ContentSignActivity extends CMPBaseActivity implements View.OnClickListener {

    private static final int MAX_PEN_WIDTH = 6, INIT_PEN_WIDTH = 6, PEN_MAX = 10, PEN_MID = 6, PEN_SMALL = 2;

    // djfonts的目录名称
    private static final String DJFONTS_DIR = "dianjufonts";

    private ContentSignParam mContentSignParam;

    private LinearLayout mLlContent, mLlSign, mLlBack, mLlChangePen, mLlDel, mLlSave, mLlButton, mLlPrePage, mLlNextPage;

    private CheckBox mCbSign;

    private DJContentView mDJContentView;

    private boolean mDJContentViewAdded;

    private int mPenColor;

    private int mPenWidth;

    private PopupWindow mPopWindow;

    private String mSDPath;

    private boolean mAccredit = false;

    private ProgressDialog mProgressDialog;

    private List<String> mNodeIdList = new ArrayList<>();

    private boolean mStop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_sign_zw);
        // A missing or unparsable "data" extra closes the activity at once, before any view is
        // initialized.
        if(checkIntentData()) {
            initView();
        } else {
            Toast.makeText(this, R.string.sign_data_load_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // 获取SD卡路径
        mSDPath = getSDCardPath(this);
    }

    /**
     * 检测"data"参数
     * @return
     */
    private boolean checkIntentData() {
        String param = getIntent().getStringExtra("data");
        try {
            mContentSignParam = jsonStringToPojo(param, ContentSignParam.class);
            if(mContentSignParam != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private Handler mMyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 10001 is posted by the content view after a file load; arg1 == 1 means the
            // file opened.
            if (msg.what == 10001) {
                if (msg.arg1 == 1) {
                    onLoadAipFileSuccess();
                } else {
                    Toast.makeText(ContentSignActivity.this, R.string.open_aip_file_failed, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }

    };

    private void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.ll_back);
        try {
            int color = getResources().getColor(TitledLinearLayout.getTitleDefColorRes());
            ((ImageView) findViewById(R.id.iv_back)).setColorFilter(color);
            ((TextView) findViewById(R.id.tv_back)).setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mLlButton = (LinearLayout) findViewById(R.id.ll_button);
        mLlPrePage = (LinearLayout) findViewById(R.id.ll_pre_page);
        mLlNextPage = (LinearLayout) findViewById(R.id.ll_next_page);
        mLlSign = (LinearLayout) findViewById(R.id.ll_sign);
        mCbSign = (CheckBox) findViewById(R.id.cb_sign);
        mLlSave = (LinearLayout) findViewById(R.id.ll_save);
        mLlDel = (LinearLayout) findViewById(R.id.ll_del);
        mLlChangePen = (LinearLayout) findViewById(R.id.ll_change_pen);

        // The toolbar stays invisible until the file has loaded; onLoadAipFileSuccess makes it
        // visible.
        mLlButton.setVisibility(View.INVISIBLE);

        // Editing controls are removed unless canEdit is exactly "true" and the affair state is
        // not "4".
        if (!"true".equals(mContentSignParam.canEdit) || "4".equals(mContentSignParam.affairState)){
            mLlButton.setVisibility(View.GONE);
            closeEditView();
        }
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        // The content view can only be built once the layout exists; the pre-draw listener stays
        // registered, so the flag makes the body run only on the first draw.
        mLlContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The flag is set at the end of initDJContentView, so every later draw skips this
                // branch.
                if (!mDJContentViewAdded) {// 添加DJContentView只执行一次
                    initDJContentView();
                }
                return true;
            }
        });
        mLlContent.invalidate();

        mLlBack.setOnClickListener(this);
        mLlPrePage.setOnClickListener(this);
        mLlNextPage.setOnClickListener(this);
        mLlSign.setOnClickListener(this);
        mLlSave.setOnClickListener(this);
        mLlDel.setOnClickListener(this);
        mLlChangePen.setOnClickListener(this);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.sign_auth_doing));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * The content view is saved with an empty path and released; it may already be null after
     * onBackPressed or save.
     */
    @Override
    public void onDestroy() {
        if (mDJContentView != null) {
            mDJContentView.saveFile("");
            mDJContentView.disposeResource();
            mDJContentView = null;
        }
        super.onDestroy();
    }

    @Override
    protected String getScreenShotPageTitle() {
        return getString(R.string.full_sign);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_change_pen:
                showPopWindow();
                break;
            case R.id.ll_del:
                delete();
                break;
            case R.id.ll_next_page:
                nextPage();
                break;
            case R.id.ll_pre_page:
                prePage();
                break;
            case R.id.ll_save:
                save();
                break;
            case R.id.ll_sign:
                // Tapping sign toggles between action 4 and action 0; entering action 4 also
                // starts authorization, which can switch it back to 0 if it fails.
                if (mDJContentView.getCurrAction() == 4) {
                    mDJContentView.setCurrAction(0);
                    mCbSign.setChecked(false);
                } else {
                    mDJContentView.setCurrAction(4);
                    mCbSign.setChecked(true);
                    signAccredit();
                }
                break;
            default:
                break;
        }
    }

    private void initDJContentView() {
        mDJContentView = new DJContentView(this);
        mDJContentView.setBackgroundColor(Color.WHITE);
        mDJContentView.setMyhandler(mMyHandler);

        mDJContentView.setValue("SET_FONTFILES_PATH",
                mSDPath + File.separator + DJFONTS_DIR + File.separator);

        // The predefined note name is "affairId,nodeName"; delete() later splits note ids on ','
        // and compares the second part with nodeName.
        String strWriteInfo = "";
        strWriteInfo += mContentSignParam.affairId;// affairId
        strWriteInfo += ",";
        strWriteInfo += mContentSignParam.nodeName;// 名称;
        mDJContentView.setValue("PREDEF_NOTE_NAME", strWriteInfo);

        // Files ending in ".aip" are opened as temp files; any other path goes through openFile.
        if (mContentSignParam.aipFilePath.endsWith(".aip")){
            mDJContentView.openTempFile(mContentSignParam.aipFilePath);
        }else{
            mDJContentView.openFile(mContentSignParam.aipFilePath);
        }

        mLlContent.addView(mDJContentView);
        mDJContentViewAdded = true;
    }

    /**
     * Runs after the file loaded: shows the toolbar, fills existing field data, applies saved pen
     * and license settings, and hides paging for single-page files.
     */
    private void onLoadAipFileSuccess() {
        mLlButton.setVisibility(View.VISIBLE);

        if (mContentSignParam != null && !TextUtils.isEmpty(mContentSignParam.signDataStr)) {
            // 填充已有数据
            try {
                // signDataStr may be a JSON object of name-value pairs or an array of {name,
                // value, type} items; any parse error stops filling and is ignored.
                Object json = new JSONTokener(mContentSignParam.signDataStr).nextValue();

                if (json instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) json;
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String str = keys.next();
                        String value = jsonObject.getString(str);
                        mDJContentView.setValue(str, value);
                    }
                } else if (json instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) json;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String name = jsonObject.getString("name");
                        String value = jsonObject.getString("value");
                        // 获取控件类型type
                        String type = jsonObject.getString("type");
                        // 针对选择框checkbox控件的处理
                        if ("checkbox".equals(type)) {
                            // Checkbox values must parse as int; a value that does not parse is
                            // skipped silently.
                            this.handleCheckboxType(mDJContentView, name, value);
                        } else if ("radio".equals(type)) {
                            // A radio value is itself a JSON array of {text, value} items; each
                            // item whose value parses as int is applied, others are skipped.
                            this.handleRadioType(mDJContentView, value);
                        } else {
                            if (value != null) {
                                mDJContentView.setValue(name, value.toString());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SharedPreferences settings = getSharedPreferences("djstandDemo", 0);
        // 是否使用手指书写
        boolean bRightHand = settings.getBoolean("RADIOHANDWRITE", true);
        mDJContentView.setUseFingerWrite(bRightHand);

        String licStr = settings.getString("licStr", "");
        // An empty stored license, or one starting with "x-" (the error form), is not verified.
        if (!licStr.equals("") && !licStr.startsWith("x-")) {
            int rc = mDJContentView.verifyLic(licStr);
            if (rc == 1) {
                Toast.makeText(this, R.string.sign_auth_success, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(this, getString(R.string.sign_auth_failed, rc), Toast.LENGTH_SHORT)
                        .show();
            }
        }

        int size = (int) Math.ceil(getScreenSizeOfDevice());
        float den = getDeviceDensity();

        // Width defaults to 6 and color to 0 when nothing was saved; only the width is written
        // back by notifyPenChange.
        int penWidth = settings.getInt("penWidth", 6);
        int color = settings.getInt("penColor", 0);
        mDJContentView.setPenProp(penWidth, color);

        if (mDJContentView.getPageCount() <= 1) {
            mLlPrePage.setVisibility(View.GONE);
            mLlNextPage.setVisibility(View.GONE);
        } else {
            mLlPrePage.setVisibility(View.VISIBLE);
            mLlNextPage.setVisibility(View.VISIBLE);
        }
    }

    private void handleCheckboxType(DJContentView djcv, String key, Object objval) {
        try {
            int width = objval != null ? Integer.parseInt(objval.toString()) : 0;
            djcv.setValueEx(key, 3, width, "");
        } catch (Exception e) {
        }
    }

    private void handleRadioType(DJContentView djcv, Object objval) {
        if (objval == null) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(objval.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String text = jsonObject.getString("text");
                String value = jsonObject.getString("value");
                try {
                    int width = objval != null ? Integer.parseInt(value) : 0;
                    djcv.setValueEx(text, 3, width, "");
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Collects all notes of the current user by following getNextNote from an empty id until it
     * returns an empty id, keeping them in order.
     */
    private void delete() {
        String currNoteId = mDJContentView.getNextNote(mContentSignParam.userName, "");
        mNodeIdList.clear();
        while (!TextUtils.isEmpty(currNoteId)) {
            String nextNoteId = mDJContentView.getNextNote(mContentSignParam.userName, currNoteId);
            mNodeIdList.add(currNoteId);
            currNoteId = nextNoteId;
        }

        // Only the last collected note is deleted, and only when its second comma field starts
        // with this node's name; otherwise nothing is removed but the view is still refreshed.
        if (mNodeIdList.size() > 0) {
            String lastSign = mNodeIdList.get(mNodeIdList.size() - 1);
            String[] signInfo = lastSign.split("\\,");
            if (signInfo[1].startsWith(mContentSignParam.nodeName)) {
                mDJContentView.delNode(lastSign);
            }
        }
        mDJContentView.freshClearPDF();
    }

    private void prePage() {
        if (mDJContentView.getCurrPage() == 0) {
            Toast.makeText(this, R.string.sign_first_page, Toast.LENGTH_SHORT).show();
        }
        mDJContentView.changePage(-1);
    }

    private void nextPage() {
        if (mDJContentView.getCurrPage() == mDJContentView.getPageCount() - 1) {
            Toast toast = Toast
                    .makeText(this, R.string.sign_last_page, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        mDJContentView.changePage(1);
    }

    /**
     * Saving writes back to the same aipFilePath and returns that path as the result; any return
     * other than 1 keeps the activity open.
     */
    private void save() {
        int ret = mDJContentView.saveFile(mContentSignParam.aipFilePath);
        if (ret != 1) {
            Toast.makeText(this, R.string.save_fail, Toast.LENGTH_LONG).show();
            return;
        }
        // Resources are released here before finish, so onDestroy must still check for null before
        // using the view.
        mDJContentView.disposeResource();
        mDJContentView = null;
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", mContentSignParam.aipFilePath);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void signAccredit() {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

        // Authorization does network I/O, so it runs on a background thread while the spinner
        // dialog blocks the screen.
        new Thread() {

            @Override
            public void run() {
                super.run();
                try {
                    // Authorization runs at most once per activity: after a successful "ok"
                    // mAccredit stays true and later toggles skip the network calls.
                    if (!mAccredit) {

                        boolean isCanEdit = "true".equals(mContentSignParam.canEdit);
                        if (isCanEdit) {
                            String rvt = "";
                            // The online license is tried first only when both validate URL and
                            // name are non-empty; if it does not return "ok", the server-side
                            // route below is used.
                            if (!"".equals(mContentSignParam.aipValidateUrl)
                                    && !"".equals(mContentSignParam.aipValidateName)) {
                                rvt = mDJContentView.getLicOnline(mContentSignParam.aipValidateUrl,
                                        mContentSignParam.aipValidateName);
                            }
                            // The activity may have been closed while the blocking call ran;
                            // returning here avoids touching views of a finishing activity.
                            if (isFinishing()) {
                                return;
                            }

                            if (!rvt.equals("ok")) {

                                // Servers at or above version 8.0 use the REST agent with the
                                // encrypted handshake; older servers use the dj.jsp login.
                                if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
                                    final String url = mContentSignParam.baseUrl + "/rentedex/rest/edocResource/djAgent";
                                    rvt = getLicenceNew(url);
                                } else {
                                    final String httpurl = mContentSignParam.baseUrl + "/dj.jsp";
                                    rvt = mDJContentView.httpLoginCanForword(httpurl, mContentSignParam.userName);
                                }
                                if (isFinishing()) {
                                    return;
                                }
                                mAccredit = rvt.equals("ok");
                                // On failure the sign mode is switched back off on the UI thread,
                                // since this code runs on a worker thread.
                                if (!mAccredit) {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            mDJContentView.setCurrAction(0);
                                            mCbSign.setChecked(false);
                                            Toast.makeText(ContentSignActivity.this, R.string.sign_not_auth, Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The dialog is dismissed on the UI thread only if the activity is still alive;
                // cancelling the dialog finishes the activity.
                if (!isFinishing()) {
                    if (mProgressDialog.isShowing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss();
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * 使用动态签批的方式生成授权信息
     *
     * @param baseUrl
     */
    private String getLicenceNew(String baseUrl) throws UnsupportedEncodingException {
        // The network call below runs synchronously; relaxing the thread policy keeps StrictMode
        // from rejecting it on the calling thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String SerialNo = mDJContentView.getserialno();

        try {
            // The reflective lookup replaces the public serial number when it succeeds; on any
            // reflection failure the value from getserialno() above is kept.
            Method method = DJContentView.class.getDeclaredMethod("getserialnoEx");
            method.setAccessible(Boolean.TRUE);
            SerialNo = (String) method.invoke(mDJContentView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty serial number falls back to a fixed value so the payload always has three
        // non-empty fields.
        if (TextUtils.isEmpty(SerialNo)) {
            SerialNo = "99999999";
        }
        java.util.Date date = new Date();
        // postTime is captured once and reused both in the payload and in the check of the reply,
        // so it must not be recomputed between the two.
        long postTime = date.getTime();

        String rqUserCode = mContentSignParam.userName;

        // The request payload is "serial;user;millis;", for example
        // "99999999;zhang;1700000000000;", encoded as GBK and then base64-encoded by EncUtil
        // before posting.
        String encSrc = SerialNo + ";" + rqUserCode + ";" + postTime + ";";

        EncUtil en = new EncUtil();
        // getBytes("gbk") is the source of the UnsupportedEncodingException this method declares;
        // the reply is decoded with the same charset.
        String strPostData = en.encDataBase64(encSrc.getBytes("gbk"));
        JSONObject dataObject = new JSONObject();

        try {
            dataObject.put("encdata", strPostData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rvt = "";
        try {
            String postString = dataObject.toString();
            String address = baseUrl;
            String responseJsonString = OkHttpRequestUtil.postSyncString(address, postString);
            JSONObject jsObjGroup = new JSONObject(responseJsonString);
            rvt = jsObjGroup.getString("data");
        } catch (Exception e) {
            e.printStackTrace();
            rvt = "";
            // Every failure path returns a string starting with "x-", and the caller treats
            // anything other than "ok" as not authorized.
            return "x-" + "未能生成授权";
        }
        if (rvt.equals("")) {
            rvt = "x-" + "未能生成授权";
            return rvt;
        }
        en = new EncUtil();

        String sRet = "";
        byte[] rev = en.decData(rvt);
        sRet = new String(rev, "gbk");
        LogUtils.d(TAG, "签批服务器返回信息：" + sRet);
        int rc = -1;
        if (sRet.startsWith("android:")) {
            // A reply of "android:x-..." or "android:X-..." is an error from the server; the
            // prefix is stripped so the caller sees a string starting with "x-" or "X-", which is
            // never "ok".
            if (sRet.startsWith("android:x-") || sRet.startsWith("android:X-")) {
                sRet = sRet.substring("android:".length());
            } else {
                /*
                 * 解析返回的授权信息,以分号分隔,第4段为请求时间
                 */
                String arr[] = sRet.substring("android:".length()).split(";");
                if (arr.length < 4) {
                    sRet = "x-" + "服务器返回信息有误";
                    return sRet;
                } else if (Long.parseLong(arr[3]) != postTime) {
                    sRet = "x-" + "授权过程出错,数据被篡改";
                    return sRet;
                }
                rc = -1;
                try {
                    Method method = DJContentView.class.getDeclaredMethod("verifyLic", new Class[]{String.class, String.class});
                    method.setAccessible(Boolean.TRUE);
                    rc = (Integer) method.invoke(mDJContentView, SerialNo, arr[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Login is attempted only after the license check returns 1; seal_handwriting is
                // set from field 1 on success and reset to 0 when the license check fails.
                if (rc == 1) {
                    rc = mDJContentView.login(rqUserCode, 2, "");
                    if (rc == 1) {
                        try {
                            Field field = DJContentView.class.getDeclaredField("seal_handwriting");
                            field.setAccessible(Boolean.TRUE);
                            field.set(mDJContentView, Integer.valueOf(arr[1]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sRet = "ok";
                    } else {
                        sRet = "x-login错误码：" + rc;
                    }
                } else {
                    try {
                        Field field = DJContentView.class.getDeclaredField("seal_handwriting");
                        field.setAccessible(Boolean.TRUE);
                        field.set(mDJContentView, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sRet = "x-" + "验证授权时错误码：" + rc;
                }
            }
        }
        return sRet;
    }

    /**
     * 关闭编辑痕迹模式后强制非编辑状态
     */
    private void closeEditView() {
        mLlDel.setVisibility(View.GONE);
        mLlSign.setVisibility(View.GONE);
        mLlSave.setVisibility(View.GONE);
        mLlChangePen.setVisibility(View.GONE);
        mLlBack.setVisibility(View.VISIBLE);
    }

    /**
     * 复制字体
     */
    private void copyfonts() {
        // Fonts are copied only when the target folder is new or lacks one of the asset font
        // names; existing files with the same name are not compared.
        try {
            String[] fonts = this.getResources().getAssets().list(DJFONTS_DIR);
            if (fonts.length <= 0)
                return;

            boolean needcopy = false;
            File output = new File(mSDPath + File.separator + DJFONTS_DIR);
            if (!output.exists()) {
                output.mkdirs();
                needcopy = true;
            }

            if (!needcopy) {
                List<String> syslist = Arrays.asList(output.list());
                for (String item : fonts) {
                    if (!syslist.contains(item)) {
                        needcopy = true;
                        break;
                    }
                }
            }

            if (needcopy) {
                for (String item : fonts) {
                    this.copyAssetsFont(DJFONTS_DIR, item, output.toString());
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 复制字体
     *
     * @param fileOs
     * @param fileFs
     * @param path
     */
    private void copyAssetsFont(String fileOs, String fileFs, String path) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = this.getAssets().open(fileOs + File.separator + fileFs);
            File file = new File(path, fileFs);
            if (!file.exists()) {
                file.createNewFile();
            }
            os = new FileOutputStream(file);
            byte[] temp = new byte[1024];
            int i = 0;
            // Copies in 1 KB chunks; both streams are closed in finally even if the copy fails.
            while ((i = is.read(temp)) > 0) {
                os.write(temp, 0, i);
            }
            os.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null)
                    os.close();
            } catch (Exception ex) {
            }
            try {
                if (is != null)
                    is.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * @return the screen size of device, unit : inch
     */
    private double getScreenSizeOfDevice() {
        // Real size includes system bars on API 17 and above; older versions use the usable size.
        // Diagonal inches = sqrt((w/xdpi)² + (h/ydpi)²), e.g. 1080×1920 at 480 dpi gives about
        // 4.6.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getRealSize(point);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            double x = Math.pow(point.x / dm.xdpi, 2);
            double y = Math.pow(point.y / dm.ydpi, 2);
            return Math.sqrt(x + y);
        } else {
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            double x = Math.pow(point.x / dm.xdpi, 2);
            double y = Math.pow(point.y / dm.ydpi, 2);
            return Math.sqrt(x + y);
        }
    }

    /**
     * 画笔修改成功
     */
    private void notifyPenChange() {
        closePopWindows();
        // 设置痕迹颜色、宽度
        mDJContentView.setPenProp(mPenWidth, mPenColor);
        // 保存
        SharedPreferences settings = getSharedPreferences("djstandDemo", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("penWidth", mPenWidth);// 保存画笔宽度
        editor.commit();
    }

    /**
     * 关闭画笔弹窗
     */
    private void closePopWindows() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    private void showPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_content_sign_pen_zw, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        contentView.findViewById(R.id.tv_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPenWidth = PEN_SMALL;
                notifyPenChange();
            }
        });
        contentView.findViewById(R.id.tv_mid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPenWidth = PEN_MID;
                notifyPenChange();
            }
        });
        contentView.findViewById(R.id.tv_max).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPenWidth = PEN_MAX;
                notifyPenChange();
                mPopWindow.dismiss();
            }
        });

        // The pen menu drops below the change-pen button, offset three button widths right and 18
        // px down.
        mPopWindow.showAsDropDown(mLlChangePen, mLlChangePen.getWidth() * 3, 18);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mDJContentView != null) {
            mDJContentView.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The view is released and dropped here; onDestroy then sees null and does not release it
        // twice.
        super.onBackPressed();
        if (mDJContentView != null) {
            mDJContentView.saveFile("");
            mDJContentView.disposeResource();
            mDJContentView = null;
        }
        mLlContent = null;
    }

    private static final float MAX_DENSITY = 3.0f;

    public class ContentSignParam {
        public String aipFilePath;
        public String userName;
        public String baseUrl;
        public String aipValidateName;
        public String aipValidateUrl;
        public String affairId;
        public String nodeName;
        public String signDataStr;
        public String canEdit;
        public String affairState;
    }

    /**
     * Uses the external storage root when it is mounted, otherwise the app's internal files
     * directory.
     */
    private String getSDCardPath(Context ctx) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 外部存储设备可用
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            // 外部存储设备不可用,使用机身内存的地址
            return ctx.getFilesDir().getAbsolutePath();
        }
    }

    /**
     * 获取设备密度
     *
     * @return
     */
    private float getDeviceDensity() {
        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);
        return dm2.density;
    }

    /**
     * json 字符串转bean
     *
     * @param <T>
     * @param jsonString
     * @param cls
     * @return
     */
    public static <T> T jsonStringToPojo(String jsonString, Class<T> cls) {
        // Returns null for a null or empty string or for input Gson cannot parse; callers treat
        // null as failure.
        T t = null;
        try {
            if (jsonString != null && !"".equals(jsonString)) {
                Gson gson = new GsonBuilder().create();
                t = gson.fromJson(jsonString, cls);
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return t;
    }
}
