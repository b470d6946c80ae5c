/*
 * Shows a file's name, size and type icon, downloads it on request and then opens, prints or
 * shares it. The file comes from JSON in the launching intent, either a pending download action or
 * an already saved download record; the record wins when both are given. A download's state comes
 * from three flags set by the download listener and by clicks, plus checks on disk and in the
 * download records, and getStatus turns these into a single code. Every listener callback passes
 * through refreshDownloadState, which redraws the buttons on the UI thread, and for images it
 * clicks download itself and later opens the file and closes the screen.
 */
package com.rentedex.cmp.download.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.ShareUtils;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.downloadManagement.DownLoadManager;
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager;
import com.rentedex.cmp.lib_print.CMPPrintManager;
import com.rentedex.cmp.m3_base.db.object.not_realm.CMPFileDownLoadInfoEntity;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.plugins.file.ui.LoadIconUtil;
import com.rentedex.cmp.plugins.share.ShareHelper;

import io.rong.imkit.RongBaseActivity;
import io.rong.imkit.RongContext;
import io.rong.imkit.utils.FileTypeUtils;

import java.io.File;

import org.json.JSONObject;

public class CMPFilePreviewActivity extends RongBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys: the first two carry JSON for a DownLoadManager.ActionInfo or a
     * CMPFileDownLoadInfoEntity, and the last two are booleans that default to true when missing.
     */
    public static String FILE_PREVIEW_ACTION_BEAN = "file_preview_action_bean";
    public static String FILE_PREVIEW_DOWNLOADED_BEAN = "file_preview_downloaded_bean";
    public static String FILE_PREVIEW_CAN_PRINT = "file_preview_can_print";
    public static String FILE_PREVIEW_CAN_SHARE = "file_preview_can_share";
    private FrameLayout contentContainer;
    private Button mFileButton;
    private LinearLayout mDownloadProgressView;
    protected TextView mDownloadProgressTextView;
    private ProgressBar mFileDownloadProgressBar;
    private DownLoadManager.ActionInfo actionInfo;
    /**
     * Set by the cancel button and cleared on the next click; while true, getStatus reports 5
     * whatever is on disk.
     */
    private boolean isCancel;
    private boolean isError;
    private ImageView shareBtn;
    /**
     * True from the first progress callback until finish, error or cancel; getStatus reports 2
     * only while both isError and isCancel are false.
     */
    private boolean isProgress;
    private Button mPrintButton;
    private boolean showPrint;
    private boolean showShare;
    protected View mCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass directly, because the override below writes into contentContainer,
        // which is still null until initView runs.
        super.setContentView(R.layout.rc_ac_file_download);
        initData();
        initView();
    }


    /**
     * Puts any later layout inside the content container under the activity's own action bar
     * instead of replacing the whole screen.
     */
    @Override
    public void setContentView(int layoutResID) {
        contentContainer.removeAllViews();
        View rootView = LayoutInflater.from(this).inflate(layoutResID, null);
        contentContainer.addView(rootView);
    }

    private void initData() {
        // Builds the action from the first JSON extra, then points fileDownload at the path
        // already recorded for it or, failing that, at a file named after it in the attachment
        // directory, resolved by getSuitableFile.
        DownLoadManager.ActionInfo actionInfo_ = GsonUtil.fromJson(getIntent().getStringExtra(FILE_PREVIEW_ACTION_BEAN), DownLoadManager.ActionInfo.class);
        actionInfo = actionInfo_;
        if (actionInfo != null) {
            String file = DownloadedFileInfoManager.getDownloadedFile(actionInfo);
            if (file == null) {
                File targetDir = FilePathUtils.getAttachment(this);
                actionInfo.fileDownload = DownloadedFileInfoManager.getSuitableFile(new File(targetDir, actionInfo.getFilename()));
            } else {
                actionInfo.fileDownload = new File(file);
            }
        }
        // A saved-download record replaces any action built above, copying URL, path, source,
        // name, key, size, id, server modify time and origin; null URL, source and origin become
        // empty strings.
        CMPFileDownLoadInfoEntity cmpFileDownLoadInfoEntity = GsonUtil.fromJson(getIntent().getStringExtra(FILE_PREVIEW_DOWNLOADED_BEAN), CMPFileDownLoadInfoEntity.class);
        if (cmpFileDownLoadInfoEntity != null) {
            actionInfo = new DownLoadManager.ActionInfo();
            actionInfo.path = cmpFileDownLoadInfoEntity.getUrl() == null ? "" : cmpFileDownLoadInfoEntity.getUrl();
            actionInfo.fileDownload = new File(cmpFileDownLoadInfoEntity.getFilePath());
            actionInfo.setFrom(cmpFileDownLoadInfoEntity.getFrom() == null ? "" : cmpFileDownLoadInfoEntity.getFrom());
            actionInfo.setFilename(cmpFileDownLoadInfoEntity.getFileName());
            actionInfo.setGroupKey(cmpFileDownLoadInfoEntity.getUserKey());

            actionInfo.setExtData(new DownLoadManager.ActionInfo.ActionExtBean());
            actionInfo.getExtData().setFileSize(cmpFileDownLoadInfoEntity.getFileSize());
            actionInfo.getExtData().setFileId(cmpFileDownLoadInfoEntity.getFileId());
            actionInfo.getExtData().lastModified = cmpFileDownLoadInfoEntity.getServerLastModify();
            actionInfo.getExtData().setOrigin(cmpFileDownLoadInfoEntity.getOrigin() != null ? cmpFileDownLoadInfoEntity.getOrigin() : "");
        }

        // Assumes at least one extra produced an action; initView and getStatus read actionInfo
        // and its extData with no null check.
        actionInfo.setSaveInfoToDb(true);
        showPrint = getIntent().getBooleanExtra(FILE_PREVIEW_CAN_PRINT, true);
        showShare = getIntent().getBooleanExtra(FILE_PREVIEW_CAN_SHARE, true);

    }

    private void initView() {
        // When the new share mode is on, the search icon in the title bar is reused as a share
        // button: pinned right, 22dp square, 12dp end margin, tinted. It stays hidden until
        // refreshDownloadState finds the file downloaded.
        if (showShare && FeatureSupportControl.isShareTypeNew()) {
            shareBtn = findViewById(R.id.rc_search);
            shareBtn.setImageResource(R.drawable.send);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareBtn.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            layoutParams.width = DisplayUtil.dip2px(22);
            layoutParams.height = DisplayUtil.dip2px(22);
            layoutParams.setMarginEnd(DisplayUtil.dip2px(12));
            shareBtn.setColorFilter(getResources().getColor(R.color.main_fc));
            // Shares the local file if fileDownload exists, otherwise the path from the download
            // records, together with the action's URL, which is re-resolved before sharing.
            AndroidUtil.throttleFirstClick(shareBtn, view -> {
                String path = "";
                if (actionInfo.fileDownload.exists()) {
                    path = actionInfo.fileDownload.getAbsolutePath();
                } else {
                    path = DownloadedFileInfoManager.getDownloadedFile(actionInfo);
                }
                ShareUtils.ShareInfo shareInfo = new ShareUtils.ShareInfo();
                actionInfo.path = DownloadedFileInfoManager.getUrlOfAction(actionInfo);
                shareInfo.type = "file";
                shareInfo.path = new String[]{path};
                shareInfo.pathUrls = new String[]{actionInfo.path};
                shareInfo.title = getString(R.string.app_name);
                shareInfo.pendingShareItems = ShareHelper.INSTANCE.getFilePendingShareItems(this, shareInfo);

                ShareUtils.startShare(this, shareInfo, null);
            });
        }
        contentContainer = (FrameLayout) findViewById(R.id.rc_ac_ll_content_container);
        View rootView = LayoutInflater.from(this).inflate(R.layout.rc_ac_file_preview_content, null);
        contentContainer.addView(rootView);
        ImageView mFileTypeImage = (ImageView) findViewById(R.id.rc_ac_iv_file_type_image);
        TextView mFileNameTextView = (TextView) findViewById(R.id.rc_ac_tv_file_name);
        TextView mFileSizeTextView = (TextView) findViewById(R.id.rc_ac_tv_file_size);
        mFileButton = (Button) findViewById(R.id.rc_ac_btn_download_button);

        // Both buttons are tinted with the theme colour through SRC_ATOP, so the drawable's shape
        // stays and only its colour changes.
        Drawable drawable = getResources().getDrawable(R.drawable.btn_login);
        drawable.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
        mFileButton.setBackground(drawable);
        mPrintButton = (Button) findViewById(R.id.rc_ac_btn_print_button);
        Drawable drawable1 = getResources().getDrawable(R.drawable.stroke_round_max);
        drawable1.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
        mPrintButton.setBackground(drawable1);
        mPrintButton.setTextColor(getResources().getColor(R.color.theme_bgc));
        mDownloadProgressView = (LinearLayout) findViewById(R.id.rc_ac_ll_progress_view);
        mCancel = findViewById(R.id.rc_btn_cancel);
        mFileDownloadProgressBar = (ProgressBar) findViewById(R.id.rc_ac_pb_download_progress);
        mDownloadProgressTextView = (TextView) findViewById(R.id.rc_ac_tv_download_progress);

        TextView title = (TextView) findViewById(R.id.rc_action_bar_title);
        title.setText(R.string.rc_ac_file_download_preview);

        // Image files get their icon from RongIM's FileTypeUtils, which needs RongContext set up
        // first; every other type goes through LoadIconUtil.
        if (FileUtils.getMimeType(actionInfo.getFilename()).startsWith("image/")) {
            if (RongContext.getInstance() == null) {
                RongContext.init(this);
            }
            mFileTypeImage.setImageResource(FileTypeUtils.fileTypeImageId(this, actionInfo.getFilename()));
        } else {
            LoadIconUtil.INSTANCE.loadIcon(mFileTypeImage, actionInfo.getFilename(), "", "");
        }
        mFileNameTextView.setText(actionInfo.getFilename());
        // Uses extData without a check, which a file name alone doesn't provide; both intent paths
        // above fill it.
        mFileSizeTextView.setText(FileTypeUtils.formatFileSize(actionInfo.getExtData().getFileSize()));

        mFileButton.setOnClickListener(this);
        mPrintButton.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // Hook with an empty body here; it runs once the views exist, so an override can swap the
        // title bar through ActionBar.setActionBar.
        onCreateActionbar(new ActionBar());
        // Position 0 sets the first state; for an image not yet downloaded this also starts the
        // download at once.
        refreshDownloadState(0);
    }

    private int getStatus() {
        // The flags are checked before the disk, so a failure or cancel stays visible even if a
        // partial file exists, until a click clears them.
        if (isError)
            return 4;
        if (isCancel)
            return 5;
        if (isProgress)
            return 2;
        // A file counts as downloaded if the recorded path exists or if fileDownload itself
        // exists.
        if ((DownloadedFileInfoManager.getDownloadedFile(actionInfo) != null && new File(DownloadedFileInfoManager.getDownloadedFile(actionInfo)).exists()) || actionInfo.fileDownload.exists())
            return 1;
        if (DownloadedFileInfoManager.INSTANCE.hasRecord(actionInfo)) {
            return 3;
        }
        // 0未下载、1已下载、2下载中、3有下载记录、4下载失败、5取消任务
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Each branch for the main button returns early, so only the cancel and print paths reach
        // the flag reset at the end.
        if (view == mFileButton) {
            switch (getStatus()) {
                case 0://开始下载
                case 3://开始下载
                case 5://取消任务
                case 4://下载失败
                    // Skips a second start while a download is still running; the flags are
                    // cleared after the call so getStatus no longer returns the old error or
                    // cancel code.
                    if (!isProgress) {
                        downloadFile();
                        isCancel = false;
                        isError = false;
                        isProgress = false;
                    }
                    return;
                case 1://已下载点下载打开文件
                    openFile();
                    isCancel = false;
                    isError = false;
                    isProgress = false;
                    return;
                case 6://文件转换
                    openFile();
                    isCancel = false;
                    isError = false;
                    isProgress = false;
                    return;
                case 2:// 下载中
                default:
                    isCancel = false;
                    isError = false;
                    isProgress = false;
                    return;
            }
        } else if (view == mCancel) {
            // Position 1 lets refreshDownloadState show the cancel toast; later listener callbacks
            // pass 2 to 4 and are ignored while isCancel holds.
            isCancel = true;
            isProgress = false;
            if (actionInfo != null) {
                // 取消下载
                DownLoadManager.INSTANCE.cancel(actionInfo);
            }
            refreshDownloadState(1);
            return;
        } else if (view == mPrintButton) {
            // Prints the recorded download path with any file scheme removed; any exception from
            // the print manager is shown as a short toast instead of being rethrown.
            String s = DownloadedFileInfoManager.getDownloadedFile(actionInfo);
            try {
                CMPPrintManager.with(getOriginalContext()).print(AndroidKt.removeFileScheme(s));
            } catch (Exception e) {
                AndroidUtil.toastShort(e.getMessage());
            }
        }

        isCancel = false;
        isError = false;
        isProgress = false;

        return;
    }

    public void openFile() {
        // Refreshes the action's URL, then opens the local file directly when it exists, or lets
        // the download manager find it from its records.
        actionInfo.path = DownloadedFileInfoManager.getUrlOfAction(actionInfo);
        if (actionInfo.fileDownload.exists()) {
            DownloadedFileInfoManager.showFile(this, actionInfo.getVideoMenuKey(), actionInfo.fileDownload.getAbsolutePath(), actionInfo.path, null, null);
        } else {
            DownloadedFileInfoManager.openFileDownloaded(this, actionInfo, null, null);
        }
    }

    private void refreshDownloadState(int position) {
        // Runs on the UI thread because the download listener may call back from another thread;
        // the state is read inside the runnable so it matches the flags at drawing time.
        runOnUiThread(() -> {
            int state = getStatus();
            // Drops redraws from listener callbacks (positions 2 to 4) after a cancel, so a late
            // progress or finish event does not show the progress view or cancel toast again.
            if (5 == state && position > 1) {
                return;
            }
            switch (state) {
                case 0://开始下载
                case 3://开始下载
                    mFileButton.setText(getString(R.string.rc_ac_file_preview_begin_download));
                    // For images the button clicks itself, so an image starts downloading with no
                    // user action.
                    if (FileUtils.getMimeType(actionInfo.getFilename()).startsWith("image/")) {
                        mFileButton.performClick();
                    }
                    break;
                case 1://已下载点下载打开文件
                case 6://文件转换
                    // Stores a save record each time the downloaded state is drawn; the image
                    // check uses the recorded path, not the name in the action.
                    DownloadedFileInfoManager.addASaveRecord(actionInfo);
                    mDownloadProgressView.setVisibility(View.GONE);
                    mFileButton.setVisibility(View.VISIBLE);
                    if (FileUtils.getMimeType(DownloadedFileInfoManager.getDownloadedFile(actionInfo)).startsWith("image/")) {
                        mFileButton.setText(getString(R.string.common_to_view));
                        // 图片直接打开          图片打开直接关闭自己
                        DownloadedFileInfoManager.openFileDownloaded(this, actionInfo, (actionInfoIn, error) -> {
                        }, null);
                        // An image is opened in its own viewer and this screen closes, so the user
                        // goes straight to the picture.
                        CMPFilePreviewActivity.this.finish();

                    } else {
                        mFileButton.setText(getString(R.string.rc_ac_file_download_open_file_btn));
                    }
                    // Print is offered only when the new share button is not in use, printing is
                    // allowed by the intent, the device supports printing and the print manager
                    // accepts this file.
                    if ((!showShare || !FeatureSupportControl.isShareTypeNew()) && (showPrint && CMPPrintManager.isSupportPrint(CMPFilePreviewActivity.this)) && CMPPrintManager.canPrint(DownloadedFileInfoManager.getDownloadedFile(actionInfo)))
                        mPrintButton.setVisibility(View.VISIBLE);
                    if (showShare && FeatureSupportControl.isShareTypeNew()) {
                        shareBtn.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:// 下载中
                    mFileButton.setVisibility(View.GONE);
                    mDownloadProgressView.setVisibility(View.VISIBLE);
                    break;
                case 4://下载失败
                    mDownloadProgressView.setVisibility(View.GONE);
                    mFileButton.setVisibility(View.VISIBLE);
                    mFileButton.setText(getString(R.string.rc_ac_file_preview_begin_download));
                    // After a failure the button reads as a fresh download; the next click clears
                    // isError and starts again.
                    Toast.makeText(this, getString(R.string.rc_ac_file_preview_download_error), Toast.LENGTH_SHORT).show();
                    break;
                case 5://取消任务
                    mDownloadProgressView.setVisibility(View.GONE);
                    // Resets the bar so a new download starts from zero; the button text is left
                    // as it was before the download.
                    mFileDownloadProgressBar.setProgress(0);
                    mFileButton.setVisibility(View.VISIBLE);
                    Toast.makeText(this, getString(R.string.rc_ac_file_preview_download_cancel), Toast.LENGTH_SHORT).show();
                    break;
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    private void updataProgressbar(int progress) {
        // Progress is a percentage, and the bytes done are derived from it: at 40 and a size of
        // 2,000,000 the text shows 800,000 of 2,000,000. The multiply happens in long, so large
        // files do not overflow int.
        long fileSize = actionInfo.extData.getFileSize();
        runOnUiThread(() -> {
            mFileDownloadProgressBar.setProgress(progress);
            mDownloadProgressTextView.setText(getString(R.string.rc_ac_file_download_progress_tv, FileTypeUtils.formatFileSize(progress * fileSize / 100), FileTypeUtils.formatFileSize(fileSize)));
        });
    }

    private void downloadFile() {
        // Every callback updates the flags before redrawing, since refreshDownloadState reads them
        // through getStatus. onFinish leaves isCancel as it is, so a cancelled download that still
        // finishes is not redrawn.
        DownLoadManager.startDownload(actionInfo, new DownLoadManager.DownloadListener() {
            @Override
            public void onProgressChanged(int i, long l, long l1) {
                isProgress = true;
                updataProgressbar(i);
                refreshDownloadState(2);
            }

            @Override
            public void onFinish(String s) {
                isProgress = false;
                isError = false;
                refreshDownloadState(3);
            }

            @Override
            public void onError(JSONObject jsonObject) {
                isError = true;
                isProgress = false;
                refreshDownloadState(4);
            }
        }, true, true);
        // Switches to the progress view at once with zero bytes shown, rather than waiting for the
        // first progress callback.
        mFileButton.setVisibility(View.GONE);
        mDownloadProgressView.setVisibility(View.VISIBLE);
        mDownloadProgressTextView.setText(getString(R.string.rc_ac_file_download_progress_tv, FileTypeUtils.formatFileSize(0), FileTypeUtils.formatFileSize(actionInfo.getExtData().getFileSize())));
    }

    protected void onCreateActionbar(CMPFilePreviewActivity.ActionBar actionBar) {
    }

    /**
     * Gives subclasses a way to replace the title bar content. setActionBar clears the container,
     * makes it transparent and inflates the layout into it; because a parent is passed, inflate
     * returns the container itself, not the new view.
     */
    public class ActionBar {
        public ActionBar() {
        }

        public View setActionBar(int layoutResID) {
            titleContainer.removeAllViews();
            titleContainer.setBackgroundColor(0);
            return LayoutInflater.from(CMPFilePreviewActivity.this).inflate(layoutResID, titleContainer);
        }
    }
}
