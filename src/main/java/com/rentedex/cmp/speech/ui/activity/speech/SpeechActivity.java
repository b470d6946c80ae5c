/*
 * Runs the full-screen voice assistant conversation screen: it builds the message list, starts and
 * stops listening, and routes recognizer results, typed input and list taps to the presenter and
 * the shared controller. Controller status callbacks and presenter results arrive on any thread
 * and are posted to SpeechHandler, which applies them on the main thread through
 * handleBaseViewModel, handleBaseViewModels or stopAnimation. Mode flags (nodeType, isVoice,
 * isShowKeyBoard, keyBoardHeight) decide which bottom panel is visible: the voice panel, free-text
 * input, member search chips or frequent-contact picker. Two broadcast receivers are registered in
 * onCreate and unregistered in onDestroy. Closing goes through finish or the close broadcast into
 * myfinish, which may confirm first and then resets the controller in finishActivity.
 */
package com.rentedex.cmp.speech.ui.activity.speech;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.KeyboardShowListener;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.lib_offlinecontact.manager.CMPOfflineContactManager;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.receiver.ShowDialogBroadReciver;
import com.rentedex.cmp.m3_base.utils.CMPDecoupledUtil;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.data.manager.SpeechDownLoadManager;
import com.rentedex.cmp.speech.data.manager.SpeechFindUserManager;
import com.rentedex.cmp.speech.data.manager.SpeechFrequentContactsManager;
import com.rentedex.cmp.speech.data.model.SpeechQaFileData;
import com.rentedex.cmp.speech.data.model.SpeechQaTipData;
import com.rentedex.cmp.speech.data.model.SpeechQaTipsSet;
import com.rentedex.cmp.speech.data.util.CommonUtils;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine;
import com.rentedex.cmp.speech.domain.engine.ScriptStepEngine;
import com.rentedex.cmp.speech.domain.engine.SmartEngine;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.model.Synergy;
import com.rentedex.cmp.speech.domain.myinterface.SoundSizeInterface;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.adapter.ContentAdapter;
import com.rentedex.cmp.speech.ui.adapter.FrequentContactsAdapter;
import com.rentedex.cmp.speech.ui.adapter.RepeatSelectAdapeter;
import com.rentedex.cmp.speech.ui.adapter.SearchChooseAdapter;
import com.rentedex.cmp.speech.ui.adapter.SearchEditAdapter;
import com.rentedex.cmp.speech.ui.adapter.SearchPeopleAdapter;
import com.rentedex.cmp.speech.ui.model.BaseViewModel;
import com.rentedex.cmp.speech.ui.myinterface.ReciveTypeInterface;
import com.rentedex.cmp.speech.ui.util.DPPX;
import com.rentedex.cmp.speech.ui.view.FlowLayoutManager;
import com.rentedex.cmp.speech.ui.view.MaxHRecyclerView;
import com.rentedex.cmp.speech.ui.view.SpaceItemDecoration;
import com.rentedex.cmp.speech.ui.view.WaveView;
import com.rentedex.cmp.speech.ui.view.WhewView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SpeechActivity extends AppCompatActivity implements SpeechContract.View, View.OnClickListener, ReciveTypeInterface,
        FrequentContactsAdapter.FrequentSelectListener, SearchChooseAdapter.SearchChooseItemClickListener
        , ContentAdapter.ContentAdapterClickListener, SearchPeopleAdapter.SearchPeopleItemClickListener, SearchEditAdapter.SearchEditListener,
        RepeatSelectAdapeter.RepeatSelectListener, ShowDialogBroadReciver.ShowDialogLinserer {

    /**
     * Static pointer to the live screen, read by hasActivity; it is set in initSet and onResume
     * and cleared in onStop and finishActivity, so it is non-null only while the screen is started
     * and not closing.
     */
    private static SpeechActivity instance = null;

    private SpeechContract.Presenter presenter;
    private BaseController myContorller;
    private SpeechHandler mHandler;
    private RecyclerView mContentRv;
    private Animation moveAnimation;
    private RecyclerView mSearchRv;
    private RecyclerView mFrequentRv;
    private RelativeLayout mFrequentLayout;
    private Button mFrequentSubmitBtn;
    /**
     * Multi-select picks from the frequent-contact strip, stored by notifiFrequentData and handed
     * to the presenter on submit or on ClickMore; it stays null until the first selection arrives.
     */
    private SparseArray<CMPOfflineContactMember> mFrequentSelectArray;
    private ImageView robotImg, silenceImg, helpIv;
    private RelativeLayout voiceLayout, mMainInputLayout, mSearchEditLayout, mSearchPeopleLayout;
    private ImageView voiceInputImg, microphoneImg, microphoneAnimationImg;
    private TextView submitTv;
    private ContentAdapter mContentAdapter;
    private MaxHRecyclerView mSearchEditRv, mSearchPeopleRv;
    private EditText inputEt;
    private SearchEditAdapter mSearchEditAdapter;
    private TextView mSearchPeopleTip;
    private WaveView mWaveView;
    private WhewView mWhewView;
    /**
     * isVoice is true while the keyboard input layout is shown, not the voice panel; noTip, once
     * set by the session-invalid alert, makes myfinish skip its exit confirmation.
     */
    private boolean isShowKeyBoard = false, isVoice = false, noTip = false;
    /**
     * Current step kind of the scripted dialogue, copied from each incoming model; "member"
     * switches the bottom area to member search chips, and "option" keeps the frequent strip in
     * its current state.
     */
    private String nodeType = "";
    private boolean isActivityPause = false;
    private Dialog downDialog;
    /**
     * Last soft-keyboard height reported by KeyboardShowListener; a value above zero tells
     * SearchEditAdapter the keyboard is open.
     */
    private int keyBoardHeight = 0;
    private boolean isActivityVisible = false;
    /**
     * Guard for the session-invalid alert: 0 allows showing it, it becomes 2 while shown and
     * returns to 0 only when its button is pressed, so repeated calls show a single alert.
     */
    private int count = 0;
    private LinearSmoothScroller smoothScroller;
    private BroadcastReceiver closeSpeechDialogBroadReceiver;
    private ShowDialogBroadReciver showDialogBroadReciver;
    /**
     * True when the newest content item came from the robot rather than the user; passed to
     * submitInputData with typed text.
     */
    private boolean isRobotSay = true;
    /**
     * Optional question-and-answer configuration parsed from the launching intent's SPEECH_QA_TIPS
     * extra in initContentRv; when null the default quick-action greeting is shown instead.
     */
    private SpeechQaTipData tipData = null;
    /**
     * The tip item added to the list when tipData exists; the help button resends this same model
     * instead of a generic HELP item.
     */
    private BaseViewModel QaTipModel;

    public boolean isActivityPause() {
        return isActivityPause;
    }

    @Override
    public void setPresenter(SpeechContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lock to portrait applies only on phones and only when not already portrait, so no
        // extra orientation request is made on tablets or when portrait is already set.
        super.onCreate(savedInstanceState);
        //非平板时固定竖屏
        if (!DeviceUtils.isPad(this) && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Order below matters: presenter must exist before stopWakeUp, initContentRv must run
        // before the tipData check because it parses tipData, and initController must run before
        // startAnimation uses the controller.
        setContentView(R.layout.activity_speech);

        //presenter和view进行绑定
        new SpeechPresenter(this);
        // 设置状态栏颜色
        CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.speech_main_header_bg);

        presenter.stopWakeUp();
        initSet();
        initHeader();
        initController();
        initContentRv();
        //使用独立问答配置的语义理解服务
        if (tipData != null && tipData.getPreset()) {
            presenter.initAccessToken(tipData.getUnitApiKey(), tipData.getUnitSecretKey());
            IFlySpeechEngine.sceneId = Integer.parseInt(tipData.getUnitSceneID());
        } else {
            presenter.initAccessToken();
            IFlySpeechEngine.sceneId = Integer.parseInt(SpeechAuthManager.xzServiceDada.getXzData().getxZconfig().getUnitSceneID());
        }


        initSearchRv();
        initFrequentRv();
        initSearchPeopleRv();
        initSearchEdit();
        initVoiceAndInput();
        initReceiver();
        //根据现实还是隐藏键盘进行一些处理
        KeyboardShowListener.assistActivity(this).setListener((isShow, keyboardHeight) -> {
            this.keyBoardHeight = keyboardHeight;
            XiaoZhiUtil.stopWeakUp(this);
            LogUtils.i("wujie", () -> "isShow" + isShow + "keyboardHeight" + keyboardHeight);
            new Handler().post(() -> {
                isShowKeyBoard = isShow;
                if (!isShow && !isVoice) {
                    showVoice();
                }
                smoothScroller.setTargetPosition(mContentAdapter.getItemCount() - 1);
                mContentRv.getLayoutManager().startSmoothScroll(smoothScroller);
            });
        });

        // 滑动到最底部
        smoothScroller = new LinearSmoothScroller(BaseApplication.getInstance()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_END; // 返回 SNAP_TO_END 将给定项目滚动到视图
                // 的底部对齐
            }

        };

        // Listening starts immediately on entry; setActivity after it gives the content adapter a
        // reference back to this screen.
        startAnimation();
        mContentAdapter.setActivity(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The presenter handles any relaunch of this already-running screen.
        super.onNewIntent(intent);
        // 业务扩展
        presenter.onNewIntent(intent);
    }

    /**
     * 初始化设置
     */
    private void initSet() {
        // 标记为首次进入
        IFlySpeechEngine.setIsFirst(true);

        instance = this;
        // The handler holds this screen only weakly, so queued messages do not keep a destroyed
        // screen alive.
        mHandler = new SpeechHandler(this);
    }

    /**
     * 初始化页面头部
     */
    private void initHeader() {
        robotImg = findViewById(R.id.img_speech_main_robot);
        silenceImg = findViewById(R.id.img_speech_main_silence);
        findViewById(R.id.layout_speech_main_exit).setOnClickListener(this);
        findViewById(R.id.layout_speech_main_silence).setOnClickListener(this);
        // The silence flag is stored as the text "true" or "false"; any other value, including a
        // missing key, is treated as not silenced.
        String isSilence = LocalDataUtile.getDataForKey("speech_is_silence");
        boolean isSet = "true".equals(isSilence);
        silenceImg.setImageResource(isSet ? R.drawable.speech_icon_silence : R.drawable.speech_icon_not_silence);
    }


    private void initContentRv() {
        mContentRv = findViewById(R.id.rv_speech_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApplication.getInstance());
        mContentRv.setLayoutManager(linearLayoutManager);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DPPX.Dp2Px(this, 10));
        mContentRv.addItemDecoration(itemDecoration);
        // The initial list is header, then either the default greeting or the optional welcome
        // text plus the tip item, then a closing header. For example with tipData present but an
        // empty welcome, the list holds three items: header, QA_TIP, header.
        if (getIntent() != null) {
            String tipMsg = getIntent().getStringExtra("SPEECH_QA_TIPS");
            if (tipMsg != null && !tipMsg.isEmpty()) {
                tipData = GsonUtil.fromJson(tipMsg, SpeechQaTipData.class);
            }
        }

        ArrayList<BaseViewModel> dataArray = new ArrayList<>();
        BaseViewModel headerM = new BaseViewModel();
        headerM.setNodeType("header");
        dataArray.add(headerM);
        BaseViewModel mainNoteM = new BaseViewModel();
        //没有配置信息
        if (tipData == null) {
            mainNoteM.setNodeType("qucikaction");
            mainNoteM.setWord("你好！你可以这样命令我：");
            dataArray.add(mainNoteM);
        } else {
            if (!TextUtils.isEmpty(tipData.getWelcoming())) {
                mainNoteM.setNodeType("firstnote");
                mainNoteM.setWord(tipData.getWelcoming());
                dataArray.add(mainNoteM);
            }
            QaTipModel = new BaseViewModel();
            QaTipModel.setWord("你可以这样问我：");
            QaTipModel.setNodeType("QA_TIP");
            QaTipModel.setData(tipData);
            dataArray.add(QaTipModel);
        }
        BaseViewModel endHeader = new BaseViewModel();
        endHeader.setNodeType("header");
        dataArray.add(endHeader);

        mContentAdapter = new ContentAdapter(BaseApplication.getInstance(), dataArray, mContentRv);
        mContentAdapter.setListener(this);
        mContentRv.setAdapter(mContentAdapter);
    }

    /**
     * 初始化控制器
     */
    private void initController() {
        // The controller is a shared instance obtained through the application context; this
        // screen turns off its speaking flag and keyboard mode, then registers itself as the
        // result receiver and a status callback.
        myContorller = BaseController.getInstance(BaseApplication.getInstance());

        myContorller.setCanSpeeak(false);

        myContorller.setIsKeyBoard(false);
        myContorller.setReciveTypeInterface(this);
        myContorller.setSoundSizeInterface(new SoundSizeInterface() {

            @Override
            public void soundzise(final int size, final int status, final JSONObject error) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The status callback can arrive after the header views are gone, so a
                        // null robot image ends the update without touching anything.
                        if (robotImg == null) {
                            return;
                        }
                        if (size <= 0) {
                            switch (status) {
                                case 1:
                                    //未能激活
                                    robotImg.setImageResource(R.drawable.speech_iv_robort_not_activation);
                                    break;
                                case 2:
                                    //已经激活
                                    robotImg.setImageResource(R.drawable.speech_iv_robort_activation);
                                    break;
                                case 3:
                                    robotImg.setImageResource(R.drawable.speech_iv_robort_think);
                                    mHandler.sendEmptyMessage(1);
                                    break;
                                case 4:
                                    robotImg.setImageResource(R.drawable.speech_iv_robort_exception);
                                    mHandler.sendEmptyMessage(1);
                                    showErrorDialog(error);
                                    break;
                                case 5:
                                    robotImg.setImageResource(R.drawable.speech_iv_robort_question);
                                    mHandler.sendEmptyMessage(1);
                                    showErrorDialog(error);
                                    break;
                                case 6:
                                    robotImg.setImageResource(R.drawable.speech_iv_robort_not_activation);
                                    mHandler.sendEmptyMessage(1);
                                    break;
                                case 7:
                                    robotImg.setImageResource(R.drawable.speech_iv_robort_exception);
                                    /*
                                     * 说明：这要做一个语音不听了的图标，或者提示。应该告诉用户，我已经不听了。
                                     *
                                     */
                                    mHandler.sendEmptyMessage(1);
                                    break;
                                case 8:
                                    robotImg.setImageResource(R.drawable.speech_iv_robort_think);
                                    /*
                                     * 说明：这时候听完话了，正在分析用户所说的话，
                                     * 显示分析的动画。
                                     *
                                     */

                                    startAnalyzeAnimation();
                                    break;
                                case 9:
                                    /**
                                     * 说明：继续听下一个需要用户输入的话
                                     */
                                    startAnimation();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
            }

        });
    }

    private void initSearchRv() {
        mSearchRv = findViewById(R.id.rv_speech_search_choose);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApplication.getInstance());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSearchRv.setLayoutManager(layoutManager);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DPPX.Dp2Px(BaseApplication.getInstance(), 6));
        itemDecoration.setHorizonal(true);
        mSearchRv.addItemDecoration(itemDecoration);
        // Chip labels come from a string array resource; a tap calls searchChooseItemClick with
        // the chosen label.
        String[] stringArray = getResources().getStringArray(R.array.speech_search_choose);
        SearchChooseAdapter mSearchAdapter = new SearchChooseAdapter(BaseApplication.getInstance(), stringArray);
        mSearchAdapter.setItemClickListener(this);
        mSearchRv.setAdapter(mSearchAdapter);
    }

    private void initFrequentRv() {
        mFrequentLayout = findViewById(R.id.layout_speech_frequent_select);
        mFrequentRv = findViewById(R.id.rv_speech_frequent_select);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApplication.getInstance());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFrequentRv.setLayoutManager(layoutManager);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DPPX.Dp2Px(BaseApplication.getInstance(), 6));
        itemDecoration.setHorizonal(true);
        mFrequentRv.addItemDecoration(itemDecoration);
        // The same slide animation object is reused by handleBaseViewModel for both the frequent
        // strip and the quick-search strip.
        moveAnimation = AnimationUtils.loadAnimation(BaseApplication.getInstance(), R.anim.speech_right_to_left);
        mFrequentRv.setAnimation(moveAnimation);
        mFrequentSubmitBtn = findViewById(R.id.btn_speech_frequent_submit);
        mFrequentSubmitBtn.setOnClickListener(this);
    }

    private void initSearchPeopleRv() {
        mSearchPeopleLayout = findViewById(R.id.layout_speech_search_people);
        mSearchPeopleTip = findViewById(R.id.tv_speech_search_people_tip);
        mSearchPeopleLayout.setOnClickListener(this);
        mSearchPeopleRv = findViewById(R.id.rv_speech_search_people);
        mSearchPeopleRv.setLayoutManager(new LinearLayoutManager(BaseApplication.getInstance()));
        mSearchPeopleRv.addItemDecoration(new DividerItemDecoration(BaseApplication.getInstance(), DividerItemDecoration.VERTICAL));
    }

    private void initSearchEdit() {
        mSearchEditLayout = findViewById(R.id.layout_speech_edit);
        mSearchEditRv = findViewById(R.id.rv_speech_edit);
        mSearchEditRv.setLayoutManager(new FlowLayoutManager());
        // The chip list is capped with setCount and a maximum height of 88 dp, so the member chips
        // scroll rather than grow past that height.
        mSearchEditRv.setCount(5);
        mSearchEditRv.setMaxHeight(DPPX.Dp2Px(BaseApplication.getInstance(), 88));
    }

    private void initVoiceAndInput() {
        voiceInputImg = findViewById(R.id.img_speech_keyboard_microphone_switch);
        voiceInputImg.setOnClickListener(this);
        voiceLayout = findViewById(R.id.layout_speech_voice);
        microphoneImg = findViewById(R.id.img_speech_microphone);
        microphoneImg.setOnClickListener(this);
        microphoneAnimationImg = findViewById(R.id.img_speech_microphone_animation);
        microphoneAnimationImg.setOnClickListener(this);
        helpIv = findViewById(R.id.img_speech_help);
        helpIv.setOnClickListener(this);
        mMainInputLayout = findViewById(R.id.layout_speech_input_edit);
        inputEt = findViewById(R.id.et_speech_keyboard_input);
        // Any inserted chunk matching one of these character ranges is rejected whole: the filter
        // returns an empty string for the full source, so pasted text with one such symbol is
        // dropped entirely, while non-matching input passes unchanged.
        final Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDD00-\uD83E\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        inputEt.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    if (pattern.matcher(source).find()) {// 判断表情符号
                        return "";
                    }
                    //返回原字符表示接收输入
                    return source;
                }
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

                LogUtils.i("wujie", () -> "afterTextChanged" + s.toString());
                // The send button is enabled only when the trimmed text is non-empty, so input of
                // spaces alone cannot be submitted.
                String text = s.toString().trim();
                submitTv.setEnabled(!TextUtils.isEmpty(text));
            }
        });
        submitTv = findViewById(R.id.tv_speech_input_submit);
        submitTv.setOnClickListener(this);

        mWaveView = findViewById(R.id.wave_view);
        // Both listening visuals start hidden and are shown by startAnimation and hidden again by
        // stopAnime.
        mWaveView.setVisibility(View.GONE);
        mWhewView = findViewById(R.id.speech_voice_whew_view);
        mWhewView.setVisibility(View.GONE);
    }

    //初始化注册的广播
    private void initReceiver() {
        //我们创建一个广播接收器
        showDialogBroadReciver = new ShowDialogBroadReciver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ShowDialogBroadReciver.C_sShowDialogBroadReciver_Action);
        showDialogBroadReciver.setShowDialogBroadReciver(this);
        //注册广播
        registerReceiver(showDialogBroadReciver, myIntentFilter);

        //关闭小致对话页面广播
        closeSpeechDialogBroadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("CLOSESPEECH".equals(intent.getAction())) {
                    myfinish(false);
                }
            }
        };
        IntentFilter closeIntentFilter = new IntentFilter();
        closeIntentFilter.addAction("CLOSESPEECH");
        //注册广播
        registerReceiver(closeSpeechDialogBroadReceiver, closeIntentFilter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_speech_main_exit) {
            // Goes through the overridden finish, which saves the wake-up flag and may ask for
            // confirmation.
            finish();
        } else if (id == R.id.layout_speech_main_silence) {
            handleSilenceClick();
        } else if (id == R.id.img_speech_microphone) {
            startAnimation();
        } else if (id == R.id.img_speech_microphone_animation) {
            // Tapping the animated microphone stops speech output and listening, then
            // stopAnimation asks the presenter to resume wake-up.
            myContorller.stopTtsListener();
            stopAnimation();
        } else if (id == R.id.img_speech_keyboard_microphone_switch) {
            SwitchVoiceOrInput();
        } else if (id == R.id.btn_speech_frequent_submit) {
            presenter.submitFrequentUser(mFrequentSelectArray);
        } else if (id == R.id.tv_speech_input_submit) {
            presenter.submitInputData(inputEt, isRobotSay);
        } else if (id == R.id.img_speech_help) {
            //未授予读取手机状态权限时不处理
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
               return;
            }
            myContorller.stopSpeaking();

            // When no tip configuration exists a blank HELP item is posted instead; both paths
            // reach handleBaseViewModel through the handler.
            if (QaTipModel == null) {
                BaseViewModel tempModel = new BaseViewModel();
                tempModel.setNodeType("HELP");
                tempModel.setWord("");
                getMesToRefresh(tempModel);
            } else {
                getMesToRefresh(QaTipModel);
            }


        }
    }

    private void handleSilenceClick() {
        String isSilence = LocalDataUtile.getDataForKey("speech_is_silence");
        boolean isSet = "true".equals(isSilence);
        // Toggles the stored flag; switching silence on also stops any speech in progress, while
        // switching it off does not restart anything.
        if (isSet) {
            LocalDataUtile.saveDataForKey("speech_is_silence", "false", true);
            silenceImg.setImageResource(R.drawable.speech_icon_not_silence);
        } else {
            myContorller.stopSpeaking();
            LocalDataUtile.saveDataForKey("speech_is_silence", "true", true);
            silenceImg.setImageResource(R.drawable.speech_icon_silence);
        }
    }

    private void SwitchVoiceOrInput() {
        // Switching into keyboard mode hides the voice panel, stops listening, and shows either
        // the member chip editor or the plain text box depending on nodeType. Switching back hides
        // the keyboard; if it is already hidden, the voice panel is shown directly, since the
        // keyboard listener only restores it on a hide event.
        isVoice = !isVoice;
        voiceInputImg.setImageResource(isVoice ? R.drawable.speech_icon_small_microphone : R.drawable.speech_icon_keybord);
        if (isVoice) {
            myContorller.setIsKeyBoard(true);
            helpIv.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            mMainInputLayout.setVisibility(View.VISIBLE);
            submitTv.setVisibility(View.VISIBLE);
            if (nodeType.equals("member")) {
                switchEdit(false);
                mSearchPeopleLayout.setVisibility(View.VISIBLE);
                // The search results area is kept hidden when neither its result list nor its
                // empty tip is visible, so an empty frame does not appear.
                if (mSearchPeopleTip.getVisibility() == View.GONE && mSearchPeopleRv.getVisibility() == View.GONE) {
                    mSearchPeopleLayout.setVisibility(View.GONE);
                }
                if (mSearchEditAdapter != null) {
                    mSearchEditAdapter.ClickEdit();
                }
            } else {
                mSearchPeopleLayout.setVisibility(View.GONE);
                switchEdit(true);
                showKeyBork(inputEt);
            }
            stopAnimation();
        } else {
            myContorller.setIsKeyBoard(false);
            if (isShowKeyBoard) {
                hideKeyBord(inputEt);
            } else {
                showVoice();
                mContentRv.scrollToPosition(mContentAdapter.getItemCount() - 1);
            }
            startAnimation();
        }
    }

    private void showVoice() {
        helpIv.setVisibility(View.VISIBLE);
        voiceLayout.setVisibility(View.VISIBLE);
        submitTv.setVisibility(View.GONE);
        mSearchEditLayout.setVisibility(View.GONE);
        mMainInputLayout.setVisibility(View.GONE);
        mSearchPeopleLayout.setVisibility(View.GONE);
    }

    @Override
    public void setSearchPeopleVisible(int searchPeopleLayout, int searchPeopleRv, int searchPeopleTip) {
        mSearchPeopleLayout.setVisibility(searchPeopleLayout);
        mSearchPeopleRv.setVisibility(searchPeopleRv);
        mSearchPeopleTip.setVisibility(searchPeopleTip);
    }

    @Override
    public List<CMPOfflineContactMember> getSearchEditAdapterList() {
        // Returns a fresh empty list before any member step has created the chip adapter.
        return mSearchEditAdapter != null ? mSearchEditAdapter.getMemberList() : new ArrayList<>();
    }

    public static boolean hasActivity() {
        return instance != null;
    }

    @Override
    public void finish() {
        // Records that wake-up is wanted again, hides the keyboard on the main thread, stops this
        // screen's listening, then closes with the wake service restart requested.
        LocalDataUtile.saveDataForKey("needWakeUp", "true", true);
        if (inputEt != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideKeyBord(inputEt);
                }
            });
        }
        presenter.stopActivityWakeUp();
        myfinish(true);
    }

    /**
     * 关闭页面
     *
     * @param needStartService 是否启动语音唤醒-true:启动服务
     */
    private void myfinish(final boolean needStartService) {
        // A confirmation appears only when noTip is false and the controller reports an active
        // scene; cancelling just stops listening and keeps the screen open. When the
        // session-invalid alert has set noTip, closing is immediate.
        if (!noTip) {
            myContorller.stopListener(false);
            if (myContorller.hasSence()) {
                int theme = AlertDialog.THEME_HOLO_LIGHT;
                AlertDialog.Builder builder = new AlertDialog.Builder(this, theme);
                builder.setTitle("提示");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        myContorller.stopListener(false);
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finishActivity(needStartService);
                    }
                });
                builder.setMessage("你是否确定退出小致？");


                AlertDialog dialog = builder.create();
                // Touching outside the dialog does not dismiss it, so the user must pick one of
                // the two buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                finishActivity(needStartService);
            }
        } else {
            finishActivity(needStartService);
        }
    }

    private void finishActivity(boolean needStartService) {
        // The controller is reset and its speaking flag restored before the real finish, and the
        // engine listener is cleared, so the shared controller is left ready for its next user.
        myContorller.reset();
        if (needStartService) {
            presenter.startWeakServices();
        }
        IFlySpeechEngine.setListener(null);
        myContorller.setReset(false);
        myContorller.setCanSpeeak(true);
        instance = null;
        super.finish();
    }

    /**
     * 清理内存
     */
    private void clearMemory() {
        // Drops the scroller and releases the shared controller; stopAnime checks the controller
        // for null because it can run after this.
        if (smoothScroller != null) {
            smoothScroller = null;
        }
        if (myContorller != null) {
            myContorller.clearInstance();
            myContorller = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Wake-up is restarted only when returning from a pause, not on the first resume after
        // creation.
        if (isActivityPause()) {
            presenter.startWakeUP();
        }
        isActivityPause = false;
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            // Transient audio focus with no listener is requested on every resume and given up in
            // onStop.
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        isActivityVisible = true;
        instance = this;
    }

    @Override
    protected void onPause() {
        // The flag is set before the keyboard is hidden and listening stops, so isActivityPause
        // already reads true during that work.
        isActivityPause = true;
        if (inputEt != null) {
            hideKeyBord(inputEt);
        }
        stopAnimationOnPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Listening stops on the shared controller fetched again by name, which still works if
        // this screen's reference has been cleared.
        BaseController.getInstance(BaseApplication.getInstance()).stopListener(false);
        instance = null;
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
        }
        if (inputEt != null) {
            hideKeyBord(inputEt);
        }
        super.onStop();
        isActivityVisible = false;
    }

    @Override
    protected void onDestroy() {

        // Removing all callbacks also drops a pending delayed close posted for a closeDialog item.
        mHandler.removeCallbacksAndMessages(null);
        if (closeSpeechDialogBroadReceiver != null) {
            unregisterReceiver(closeSpeechDialogBroadReceiver);
        }
        if (showDialogBroadReciver != null) {
            unregisterReceiver(showDialogBroadReciver);
        }
        clearMemory();
        super.onDestroy();
    }

    @Override
    public void loadUrl(ReciveFormController.NetAction netAction) {
        LogUtils.i("wujie", () -> "loadUrt");
        Intent toUrl = new Intent();
        toUrl.putExtra("showrobort", false);
        toUrl.putExtra("isH5", true);
        // The URL template's $subject, $content and $members are replaced with the matching params
        // cast to String; for example "a?s=$subject" with subject "x" becomes "a?s=x". A missing
        // param gives null, which replace rejects with an exception.
        toUrl.putExtra("url", XiaoZhiUtil.setScreenAuto(netAction.getUrl().replace("$subject", (String) netAction.getParams().get("subject")).replace("$content",

                (String) netAction.getParams().get("content")).replace("$members", (String) netAction.getParams().get("members"))));
        toUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CMPDecoupledUtil.startWebViewActivity(this, toUrl);
    }

    @Override
    public synchronized void getMesToRefresh(BaseViewModel model) {
        LogUtils.i("wujie", () -> "nodeType" + model.getNodeType() + model.isPerson());
        Message message = mHandler.obtainMessage();
        message.obj = model;
        mHandler.sendMessage(message);
    }

    @Override
    public void getMesToRefresh(ArrayList<BaseViewModel> dataModel) {
        // Code 2 routes the list to handleBaseViewModels on the main thread.
        Message mesg = mHandler.obtainMessage(2);
        mesg.obj = dataModel;
        mHandler.sendMessage(mesg);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showNoPermissionDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The second argument 3 is passed as a raw dialog theme id; the positive button
                // opens the system settings screen and the negative one only dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(SpeechActivity.this, 3);
                builder.setMessage(message);
                builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
    }


    /**
     * 将软键盘隐藏
     */
    @Override
    public void hideKeyBord(View view) {
        // Focus is requested first so the view has a window token to close the keyboard from.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     */
    private void showKeyBork(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // SHOW_FORCED keeps the keyboard up even when focus moves.
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void startAnimation() {
        // Wake-up for this screen is stopped before the controller starts listening, and the
        // animated microphone replaces the static one until stopAnime reverses it.
        presenter.stopActivityWakeUp();
        myContorller.startListener(true);
        microphoneImg.setVisibility(View.GONE);
        microphoneAnimationImg.setImageResource(R.drawable.speech_voice_animation);
        microphoneAnimationImg.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) microphoneAnimationImg.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        mWaveView.setVisibility(View.VISIBLE);
        mWhewView.setVisibility(View.VISIBLE);
        mWhewView.start();
    }

    @Override
    public BaseController getContorller() {
        return myContorller;
    }

    @Override
    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    @Override
    public void refreshContent(BaseViewModel baseViewModel) {
        LogUtils.i("wujie", () -> "isPerson" + baseViewModel.isPerson());
        // Only the speaker flag and the list change here; nodeType and panel layout are left
        // unchanged, unlike handleBaseViewModel.
        isRobotSay = !baseViewModel.isPerson();
        if (mContentRv != null) {

            // The adapter is re-read from the list view so this refresh uses the same adapter the
            // list is actually showing.
            mContentAdapter = (ContentAdapter) mContentRv.getAdapter();
            if (mContentAdapter != null) {
                mContentAdapter.Refreach(baseViewModel);
            }
        }
    }

    @Override
    public void switchEdit(boolean isInput) {
        // Shows exactly one of the two inputs: the member chip editor or the plain text box, which
        // also takes focus.
        mSearchEditLayout.setVisibility(isInput ? View.GONE : View.VISIBLE);
        inputEt.setVisibility(isInput ? View.VISIBLE : View.GONE);
        if (isInput) {
            inputEt.requestFocus();
        }
    }

    @Override
    public void setFrequentLayout(int visible) {
        mFrequentLayout.setVisibility(visible);
    }

    /**
     * 启动分析动画
     */
    private void startAnalyzeAnimation() {
        // Replaces the listening animation with the analysis animation on the same view without
        // changing visibility.
        microphoneAnimationImg.setImageResource(R.drawable.speech_analyze_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) microphoneAnimationImg.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        // stopAnimation resumes wake-up, while stopAnimationOnPause stops it instead, so
        // backgrounding never leaves wake-up running from this screen.
        stopAnime();
        presenter.startWakeUP();
    }


    /**
     * 页面停止时停止动画
     */
    private void stopAnimationOnPause() {
        stopAnime();
        presenter.stopActivityWakeUp();
    }

    private void stopAnime() {
        if (myContorller != null) {
            myContorller.stopIatListener();
        }
        mWaveView.setVisibility(View.GONE);
        microphoneImg.setVisibility(View.VISIBLE);
        microphoneAnimationImg.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) microphoneAnimationImg.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        mWhewView.setVisibility(View.GONE);
        mWhewView.stop();
    }

    @Override
    public void notifiFrequentData(SparseArray<CMPOfflineContactMember> frequentSelectArray) {
        // In a single-choice scene the first entry in the array is used at once: for a shorttext
        // step its name goes to the engine as both result and NLP text; otherwise it is passed to
        // the controller as a member answer and the strip closes. In multi-choice the selection is
        // only stored, and submit is enabled while it has at least one entry.
        if (XiaoZhiUtil.isSingleChooseScence()) {
            hideKeyBord(inputEt);
            CMPOfflineContactMember sscm = frequentSelectArray.get(frequentSelectArray.keyAt(0));
            if ("shorttext".equals(ScriptStepEngine.getInstance().getNodeType())) {
                String mName = CommonUtils.subUserName(sscm.getName());
                IFlySpeechEngine.getListener().resultDate(sscm.getName(), false);
                IFlySpeechEngine.sendNlp(mName);
            } else {
                ReciveFormController rfc = new ReciveFormController(true, "member", sscm.getName(), true);
                rfc.setData(sscm);
                myContorller.tellEngine(rfc);
                mFrequentLayout.setVisibility(View.GONE);
            }
        } else {
            this.mFrequentSelectArray = frequentSelectArray;
            mFrequentSubmitBtn.setEnabled(frequentSelectArray.size() > 0);
        }
    }

    @Override
    public void confirmMulitChooseMember() {
    }

    /**
     * 人员选择view页面调用方法
     */
    @Override
    public void resetEmptyLayout() {
    }

    /**
     * 人员选择view页面调用方法
     */
    @Override
    public void resetFrequentContact() {
    }

    @Override
    public void hideKeyBoard() {
    }

    @Override
    public void setIsOpen(boolean isOpen) {
    }

    @Override
    public void ClickMore() {
        if (mSearchEditAdapter != null) {
            mSearchEditAdapter.hideKeyBord();
        }
        // Passes the current frequent picks, possibly null, to the presenter's person selector.
        presenter.toSelectPerson(mFrequentSelectArray);
    }

    @Override
    public void searchChooseItemClick(String mName) {
        // The chip strip closes and the chip text is fed to the engine as if spoken, creating the
        // engine listener first when none is set.
        mSearchRv.setVisibility(View.GONE);
        IFlySpeechEngine.setIsFirst(false);
        if (IFlySpeechEngine.getListener() == null) {
            presenter.setSpeechListener();
        }
        stopAnimation();
        IFlySpeechEngine.getListener().resultDate(mName, false);
        IFlySpeechEngine.sendNlp(mName);
    }

    @Override
    public void resultData(String result, String networkJson) {
        // The result string and raw network JSON go to the presenter together with the engine's
        // current listener.
        myContorller.startListener(false);
        stopAnimation();
        presenter.handColContentEnd(IFlySpeechEngine.getListener(), result, networkJson);
    }

    @Override
    public void download(SpeechQaFileData model) {
        myContorller.stopSpeaking();
        // A progress dialog is created only if none is showing, so repeated taps reuse the visible
        // one. Both callbacks dismiss it unless the screen is destroyed, then switch to the main
        // thread to show the error HUD or open the file in another app.
        if (downDialog == null || !downDialog.isShowing()) {
            downDialog = CMPDialogUtil.showProgressDialog(this);
        }
        downDialog.show();
        SpeechDownLoadManager.getInStance().downLoad(model, new SpeechDownLoadManager.DownloadListener() {
            @Override
            public void onError(JSONObject error) {
                if (downDialog != null && downDialog.isShowing() && !SpeechActivity.this.isDestroyed()) {
                    downDialog.dismiss();
                }
                SpeechActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorDialog(error);
                    }
                });

            }

            @Override
            public void onSuccess(final String filepath) {
                if (downDialog != null && downDialog.isShowing() && !SpeechActivity.this.isDestroyed()) {
                    downDialog.dismiss();
                }
                SpeechActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InvokeUtil.displayByThirdPartySoftware(
                                SpeechActivity.this,
                                "",
                                filepath);
                    }
                });
            }
        });
    }

    @Override
    public void clickMore(SpeechQaTipsSet qaTipsSet) {
        myContorller.stopSpeaking();
        // The tip detail item is routed through the handler so it is applied on the main thread
        // like other content.
        BaseViewModel detailModel = new BaseViewModel();
        detailModel.setNodeType("QA_TIP_DETAIL");
        detailModel.setData(qaTipsSet);
        detailModel.setWord("");
        getMesToRefresh(detailModel);
    }

    @Override
    public void ItemClick(CMPOfflineContactMember m) {
        if (mSearchEditAdapter != null) {
            List<CMPOfflineContactMember> memList = mSearchEditAdapter.getMemberList();
            // A new member is inserted at getItemCount() - 1; if the adapter count equals the list
            // size, the trailing placeholder entry stays last. Picking a member already listed
            // only clears the edit text; either way the results area closes.
            if (!memList.contains(m)) {
                memList.add(mSearchEditAdapter.getItemCount() - 1, m);
                mSearchEditAdapter.setMemberList(memList, keyBoardHeight > 0);
                mSearchEditAdapter.notifyDataSetChanged();
                mSearchPeopleLayout.setVisibility(View.GONE);
            } else {
                mSearchEditAdapter.clearEdit();
                mSearchPeopleLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String value = s.toString();
        // The chip list always contains the placeholder entry added in handleBaseViewModel, so a
        // size above 1 means at least one real member is chosen.
        submitTv.setEnabled(mSearchEditAdapter.getMemberList().size() > 1);
        // The literal "下一步" typed into the chip editor hides results, enables send and tells the
        // presenter a next-step entry was made.
        if ("下一步".equals(value)) {
            mSearchPeopleLayout.setVisibility(View.GONE);
            submitTv.setEnabled(true);
            presenter.setHasInputNext(true);
        } else {
            if (nodeType.equals("member")) {

                if (!TextUtils.isEmpty(value)) {
                    mSearchPeopleLayout.setVisibility(View.VISIBLE);
                    List<CMPOfflineContactMember> memList;
                    Synergy curScene = SmartEngine.getInstance(this).getCurScene();
                    // Command id 1 in the current scene selects the flow-user lookup; any other or
                    // missing scene uses the general letter lookup. A null or empty match shows
                    // the empty tip in place of the list.
                    boolean isFlow = curScene != null && curScene.getCommondID() == 1;
                    if (isFlow) {
                        memList = SpeechFindUserManager.findFlowUserByLetter(value);
                    } else {
                        memList = SpeechFindUserManager.findUserByLetter(value);
                    }
                    if (memList != null && memList.size() > 0) {
                        setSearchPeopleVisible(View.VISIBLE, View.VISIBLE, View.GONE);
                        SearchPeopleAdapter searchPeopleAdapter = new SearchPeopleAdapter(BaseApplication.getInstance(), memList);
                        searchPeopleAdapter.setItemClickListener(this);
                        mSearchPeopleRv.setAdapter(searchPeopleAdapter);
                    } else {
                        mSearchPeopleRv.setVisibility(View.GONE);
                        mSearchPeopleTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    setSearchPeopleVisible(View.GONE, View.GONE, View.GONE);
                }
            }
        }
    }

    @Override
    public void repeatSelectClick(String mName) {
        // The repeated-name choice is sent with the second argument true, unlike the chip path,
        // which sends false.
        presenter.setSelect();
        if (IFlySpeechEngine.getListener() == null) {
            presenter.setSpeechListener();
        }
        IFlySpeechEngine.getListener().resultDate(mName, true);
    }

    @Override
    public void showAlertView(CMPDialogEntity entity) {
        // Alerts from the broadcast are shown only while the screen is started, after handleAlert
        // stops listening.
        if (isActivityVisible) {
            handleAlert();
            CMPDialogUtil.showAlertView(this, entity, null);
        }
    }

    @Override
    public void showSessionInvalidAlert(CMPDialogEntity entity) {
        if (isActivityVisible == true && count == 0) {
            count = 2;
            // Setting noTip here makes any later close skip the exit confirmation while the login
            // prompt is pending.
            noTip = true;

            handleAlert();
            CMPDialogUtil.showSessionAlertView(this, entity, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    count = 0;
                    CMPDecoupledUtil.toLoginActivity(SpeechActivity.this);
                }
            });
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void handleAlert() {

        myContorller.reset();
        myContorller.changeToMicro();
        XiaoZhiUtil.stopWeakUp(BaseApplication.getInstance());
        // Sends status 6 with size 0 through the same callback the engine uses, so the robot image
        // and listening animation are updated as for a controller report.
        myContorller.getSoundSizeInterface().soundzise(0, 6, null);


    }


    private void handleBaseViewModel(BaseViewModel msg) {

        // Robot items stop listening; user items leave it running.
        isRobotSay = !msg.isPerson();
        if (!msg.isPerson()) {
            stopAnimation();
        }

        nodeType = msg.getNodeType();
        // "notemember" is treated the same as "member" from here on, and the presenter is told the
        // mapped value.
        nodeType = "notemember".equals(nodeType) ? "member" : nodeType;
        presenter.setNodeType(nodeType);

        if ("member".equals(nodeType)) {
            switchEdit(false);
            // Each member step starts a fresh chip adapter holding one empty member as its
            // placeholder.
            List<CMPOfflineContactMember> memberList = new ArrayList<>();
            memberList.add(new CMPOfflineContactMember());
            mSearchEditAdapter = new SearchEditAdapter(BaseApplication.getInstance(), memberList, (keyBoardHeight > 0));
            mSearchEditAdapter.setEditListener(this);
            mSearchEditRv.setAdapter(mSearchEditAdapter);
        } else {
            switchEdit(true);
            setSearchPeopleVisible(View.GONE, View.GONE, View.GONE);
        }
        if ("member".equals(nodeType)) {
            // The frequent strip is rebuilt only when it is hidden, so repeated member prompts
            // keep the current picks. Single-choice scenes use contacts from the frequent list
            // found in the directory, hide the strip if there are none, and hide the submit button
            // because a tap answers at once.
            if (mFrequentLayout.getVisibility() == View.GONE) {
                mFrequentLayout.setVisibility(View.VISIBLE);
                mFrequentRv.startAnimation(moveAnimation);
                ArrayList<CMPOfflineContactMember> cmpMemberList = SpeechFrequentContactsManager.getCMPOfflineContactMember();

                if (XiaoZhiUtil.isSingleChooseScence()) {
                    cmpMemberList = SpeechFrequentContactsManager.getFrequentUserInContact();
                    if (cmpMemberList.size() == 0) {
                        mFrequentLayout.setVisibility(View.GONE);
                    }
                    mFrequentSubmitBtn.setVisibility(View.GONE);
                } else {
                    mFrequentSubmitBtn.setVisibility(View.VISIBLE);
                }
                mFrequentSubmitBtn.setEnabled(false);
                FrequentContactsAdapter mAdapter = new FrequentContactsAdapter(BaseApplication.getInstance(), this, cmpMemberList,
                        R.layout.item_speech_select_people);
                mFrequentRv.setAdapter(mAdapter);
            }
        } else if (!"option".equals(nodeType)) {
            mFrequentLayout.setVisibility(View.GONE);
        }

        // The quick-search strip is shown for a greeting containing this phrase, but only stays
        // visible when nodeType is empty, because the next check hides it for any other step.
        if (msg.getWord() != null && msg.getWord().contains("查文档、查公告、查协同")) {
            mSearchRv.setVisibility(View.VISIBLE);
            mSearchRv.startAnimation(moveAnimation);
        }
        if (!"".equals(nodeType)) {
            mSearchRv.setVisibility(View.GONE);
        }
        mContentAdapter.Refreach(msg);
        // For an option prompt containing "第几位", the name is taken from index 3 up to the first
        // ASCII '?'. For "abcXY?" that gives "XY". No '?' makes substring throw, which the catch
        // absorbs, leaving no same-name list.
        if (nodeType.equals("option") && msg.getWord().contains("第几位")) {
            IFlySpeechEngine.clearSessionId();
            String text = msg.getWord();
            try {
                String name = text.substring(3, text.indexOf("?"));
                CMPOfflineContactManager instance = new CMPOfflineContactManager(BaseApplication.getInstance());
                // Lookup by spelling is tried first and by name only when it returns null; a
                // non-null list, even empty, is shown as a SAMENAME item with this screen as the
                // pick listener.
                List<CMPOfflineContactMember> result = instance.memberListForSpell(name);
                if (result == null) {
                    result = instance.memberListForName(name);
                }
                if (result != null) {
                    RepeatSelectAdapeter adapeter = new RepeatSelectAdapeter(BaseApplication.getInstance(), result);
                    adapeter.setListener(this);
                    BaseViewModel m = new BaseViewModel();
                    m.setNodeType("SAMENAME");
                    m.setData(adapeter);
                    mContentAdapter.Refreach(m);
                    mFrequentLayout.setVisibility(View.GONE);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

		// The original node type is checked here, not the mapped one; the close is delayed 2000 ms
		// on mHandler, which onDestroy clears.
		if ("closeDialog".equals(msg.getNodeType())) {
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					finish();
					
				}
			}, 2000);
		}
    
	}

    private void handleBaseViewModels(ArrayList<BaseViewModel> array) {
        // A batch of items is always treated as robot output, so listening stops before the list
        // refreshes.
        isRobotSay = true;
        stopAnimation();
        if (mContentAdapter != null) {
            mContentAdapter.Refreachs(array);
        }
    }

    private KProgressHUD hud;

    private void showErrorDialog(JSONObject error) {
        if (error != null) {
            // A new HUD is built only when none is showing, so a second error during display is
            // dropped rather than stacked.
            if (hud == null || !hud.isShowing()) {
                hud = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                        .setLabel(error.optString("message"))
                        .setDetailsLabel(error.optString("detail"));
                simulateProgressUpdate();
                if (!this.isDestroyed()) {
                    hud.show();
                }
            }
        }
    }

    private void simulateProgressUpdate() {
        // Progress starts 100 ms after this call and rises by 1 every 50 ms up to 100: 100 + 99 ×
        // 50 = 5050 ms to fill. The loop stops early once the HUD is hidden or the screen is
        // destroyed.
        hud.setMaxProgress(100);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            int currentProgress = 0;

            @Override
            public void run() {
                currentProgress++;
                if (!SpeechActivity.this.isDestroyed()) {
                    if (hud != null && hud.isShowing()) {
                        hud.setProgress(currentProgress);
                        if (currentProgress < 100) {
                            handler.postDelayed(this, 50);
                        }
                    }
                }
            }
        }, 100);
    }


    private static class SpeechHandler extends Handler {
        private final WeakReference<SpeechActivity> mActivity;

        private SpeechHandler(SpeechActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SpeechActivity activity = mActivity.get();
            if (activity != null) {
                // Code 1 stops listening, code 2 carries a list of models, and every other code,
                // including the default 0 from getMesToRefresh, carries a single model.
                switch (msg.what) {
                    case 1:
                        activity.stopAnimation();
                        break;
                    case 2:
                        ArrayList<BaseViewModel> array = (ArrayList<BaseViewModel>) msg.obj;
                        activity.handleBaseViewModels(array);
                        break;
                    default:
                        activity.handleBaseViewModel((BaseViewModel) msg.obj);
                        break;
                }
            }
        }
    }

}
