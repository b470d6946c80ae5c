/*
 * Plays an audio or video file named in the launch intent, either straight from its uri or, for an
 * http source not marked onlinePlay, after downloading it to a local attachment file behind a
 * progress overlay with a cancel button. onCreate finds the overlay views, then initData reads
 * flags and metadata, sets the thumbnail and headers, and picks an existing download, a new
 * download or direct playback. Each of these routes ends in startPlay. A long press offers share,
 * collect and save, gated by intent flags and server checks.
 */
package com.rentedex.cmp.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZDataSource;
import cn.jzvd.custom.MediaPlayerActivity;
import cn.sharesdk.cmp.CollectResult;
import cn.sharesdk.onekeyshare.ShareUtils;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.downloadManagement.DownLoadManager;
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.lib_http.utile.HeaderUtile;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.m3_base.view.OptionDialog;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.plugins.share.ShareHelper;
import com.rentedex.cmp.speech.ui.util.CommonUtils;
import com.rentedex.touchgallery.util.MediaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class CMPBaseMediaPlayerActivity extends MediaPlayerActivity {
    private static final String TAG = "CMPBaseMediaPlayerActiv";
    protected Uri uri;
    protected Uri httpUri;
    /**
     * Protected so a subclass can switch saving off before the long-press menu is built. It is
     * first set from the save extra in initData.
     */
    protected boolean canSave;
    private boolean onlinePlay;
    private boolean canCollect;
    private boolean canShare;
    private String fileName;

    /**
     * True from the start of a download until it finishes or fails. Progress drawing and the
     * cancel button act only while it is true. It is atomic because progress callbacks post to the
     * UI thread and read it there.
     */
    private AtomicBoolean downloading = new AtomicBoolean(false);
    private RelativeLayout downloadArea;
    private ProgressBar downloadProgressBar;
    private TextView downloadText;
    private ImageView downloadCancel;
    /**
     * Real path of the local file handed to the player, set in startPlay. handleLongClick prefers
     * it over the download record.
     */
    private String localPath;
    /**
     * The fileId under which downloadListener is registered, kept so onDestroy can remove that
     * same listener.
     */
    private String downloadKey;
    private DownLoadManager.DownloadListener downloadListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (player == null) {
            // 初始化错误，直接返回
            return;
        }
        initView();
        initData(getIntent());
    }

    protected void initView() {
        //## 配置进度显示布局
        downloadArea = player.findViewById(R.id.download_area);
        // An empty click listener makes the overlay consume taps, so they do not reach the player
        // controls under it.
        downloadArea.setOnClickListener(v -> {
        });
        downloadProgressBar = player.findViewById(R.id.download_progress);
        downloadText = player.findViewById(R.id.download_text);
        downloadCancel = player.findViewById(R.id.download_cancel);
    }

    // intent 会传递过来的字符串参数:
    // 1. uri: 媒体文件uri， 类型为： file://xxx 或 http://xxx
    // 2. httpUri: 服务端地址, 类型为： http://xxx,
    // 3. onlinePlay: 是否在线播放
    // 4. fileName: 媒体文件名
    // 5. fileId: 文件id
    // 6. origin: 文件来源
    // 7. lastModify： 文件最后修改时间
    // 8. onlinePlay: 确定播放形式，是否在线播放
    // 9. title：页面标题
    // 10. share：分享功能可用性
    // 11. collect： 收藏功能可用性
    // 12. save：保存功能可用性
    protected void initData(Intent intent) {
        // uri is required: it is read with toString below without a null check, and
        // handleLongClick falls back to its path.
        uri = intent.getParcelableExtra("uri");
        httpUri = intent.getParcelableExtra("httpUri");

        // 对播放器设置长按监听
        player.setOnLongClickListener(v -> handleLongClick());

        // 分享功能可用性, collection: 分享到集合功能可用性
        canShare = intent.getBooleanExtra("share", true);
        canCollect = intent.getBooleanExtra("collect", true);
        // 保存功能可用性
        canSave = intent.getBooleanExtra("save", true);
        onlinePlay = intent.getBooleanExtra("onlinePlay", false);

        fileName = intent.getStringExtra("fileName");
        // With no name given, the current millisecond count as a string becomes the name, and it
        // also names the downloaded file.
        fileName = TextUtils.isEmpty(fileName) ? System.currentTimeMillis() + "" : fileName;

        String fileId = intent.getStringExtra("fileId");
        String lastModify = intent.getStringExtra("lastModify");
        String origin = intent.getStringExtra("origin");
        String title = intent.getStringExtra("title");
        String from = intent.getStringExtra("from");
        long fileSize = intent.getLongExtra("fileSize", 0);
        String imageUrl = intent.getStringExtra("imageUrl");
        // The thumbnail comes from imageUrl when one is given. Otherwise the subclass's
        // placeholder from getDefaultImageResourceId is shown.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideUtils.loadWithSession(this, imageUrl, null, player.thumbImageView,
                    false, true, ImageView.ScaleType.FIT_CENTER);
        } else {
            player.thumbImageView.setImageResource(getDefaultImageResourceId());
        }

        HashMap<String, String> headers = (HashMap<String, String>) intent.getSerializableExtra("headers");
        // For http sources, the intent's headers, which may be null, go through
        // HeaderUtile.getHander with the url, and the result replaces them. File uris keep the
        // intent's headers unchanged.
        if (uri.toString().startsWith("http")) {
            headers = (HashMap<String, String>) HeaderUtile.getHander(headers, uri.toString());
        }

        // 播放网络文件
        if (!onlinePlay && uri.toString().startsWith("http")) {
            boolean autoSave = intent.getBooleanExtra("autoSave", false);
            DownLoadManager.ActionInfo actionInfo = new DownLoadManager.ActionInfo();
            actionInfo.setPath(uri.toString());
            actionInfo.setFilename(fileName);
            // The target file sits in the attachment directory, under a name FilePathUtils derives
            // from fileName.
            actionInfo.setFileDownload(new File(FilePathUtils.getAttachment(this), FilePathUtils.getFileName(fileName)));
            if (from != null) {
                actionInfo.setFrom(from);
            }
            actionInfo.setSaveInfoToDb(true);
            actionInfo.setGroupKey(FeatureSupportControl.getFileSelectKey());

            DownLoadManager.ActionInfo.ActionExtBean extBean = new DownLoadManager.ActionInfo.ActionExtBean();
            extBean.setFileId(fileId);
            extBean.setOrigin(origin);
            extBean.lastModified = lastModify;
            extBean.setFileSize(fileSize);
            extBean.setAutoSave(autoSave);

            actionInfo.setExtData(extBean);

            // When the download records already hold this file, playback starts from the stored
            // copy. No listener, overlay or cancel button is set up in that case.
            if (DownloadedFileInfoManager.isFileDownloaded(actionInfo)) {
                File file = new File(DownloadedFileInfoManager.getDownloadedFile(actionInfo));
                Uri fileUri = Uri.fromFile(file);
                startPlay(title, headers, fileUri);
            } else {
                // Copied into an effectively final local so the listener's lambdas can capture it.
                HashMap<String, String> finalHeaders = headers;
                downloadKey = fileId;
                downloadListener = new DownLoadManager.DownloadListener() {
                    @Override
                    public void onProgressChanged(int progress, long currentSize, long totalSize) {
                        // 显示下载进度
                        LogUtils.d("zed", "downloading , progress = " + progress);
                        // Updates are drawn on the UI thread only while downloading is still true,
                        // so an update that lands after finish or error leaves the views alone.
                        runOnUiThread(() -> {
                            if (downloading.get()) {
                                downloadProgressBar.setProgress(progress);
                                downloadText.setText(getString(R.string.rc_ac_file_download_progress_tv,
                                        CommonUtils.formatFileSize(currentSize),
                                        CommonUtils.formatFileSize(totalSize)));
                            }
                        });
                    }

                    @Override
                    public void onFinish(String path) {
                        LogUtils.d(TAG, "onFinish: path = " + path);
                        // The flag is cleared first, so queued progress updates stop drawing and
                        // the cancel button stops cancelling.
                        downloading.set(false);
                        // Playback starts on the main thread 500 ms later, after the overlay is
                        // hidden.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            // A screen closed meanwhile plays nothing.
                            if (isDestroyed()) {
                                return;
                            }
                            downloadArea.setVisibility(View.GONE);
                            startPlay(title, finalHeaders, Uri.fromFile(new File(path)));
                        }, 500);
                    }

                    @Override
                    public void onError(JSONObject data) {
                        LogUtils.d("zedzed", "onError: " + data);
                        runOnUiThread(() -> {
                            Toast.makeText(CMPBaseMediaPlayerActivity.this, R.string.download_fail, Toast.LENGTH_LONG).show();
                        });
                        // A failed download shows a long toast and closes the screen; nothing is
                        // played.
                        downloading.set(false);
                        finish();
                    }
                };
                DownLoadManager.startDownload(actionInfo, downloadListener, autoSave);
                downloadArea.setVisibility(View.VISIBLE);
                // While downloading, six of the seven control groups are made invisible, leaving
                // the overlay as the visible feedback.
                player.setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                // The flag is raised only after startDownload returns, so progress reported before
                // this point is skipped by the check in onProgressChanged.
                downloading.set(true);
                // Cancel stops this download and closes the screen. After finish or error the flag
                // is false, so the button does nothing.
                downloadCancel.setOnClickListener(v -> {
                    if (downloading.get()) {
                        DownLoadManager.INSTANCE.cancel(actionInfo);
                        finish();
                    }
                });
            }
        }
        // 播放文件
        else {
            startPlay(title, headers, uri);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download goes on, but no longer reports to this closed screen.
        if (downloadListener != null) {
            // downloadListener and downloadKey are set together only when initData starts a new
            // download. Screens that played directly skip the removal.
            DownLoadManager.removeListener(downloadKey, downloadListener);
        }
    }

    protected void startPlay(String title, HashMap<String, String> headers, Uri fileUri) {
        // A null title becomes an empty string before it reaches the data source.
        if (title == null) {
            title = "";
        }
        JZDataSource jzDataSource;
        // A remote uri is played through the url from getProxyUrl, stored under an empty key in a
        // one-entry map. A local uri is first turned into a real file path.
        if (fileUri.toString().startsWith("http")) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("", getProxyUrl(fileUri.toString(), headers));
            jzDataSource = new JZDataSource(map, title);
        } else {
            String fileTruePath = AndroidKt.getFileTruePath(fileUri);
            LogUtils.d(TAG, "play local media, path = " + fileTruePath);
            // Stored before the existence check, so a later long press works on the file that was
            // played.
            localPath = fileTruePath;
            // A missing local file gives a long toast and closes the screen without starting the
            // player.
            if (!new File(fileTruePath).exists()) {
                Toast.makeText(this, getString(R.string.file_not_exist), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            jzDataSource = new JZDataSource(fileTruePath, title);
        }
        // The headers are attached to either kind of source whenever they are present.
        if (headers != null) {
            jzDataSource.headerMap = headers;
        }
        // The mode argument is 1 when the current configuration is landscape and 0 otherwise.
        player.setUp(jzDataSource, getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                1 : 0);
        player.startVideo();
    }

    /**
     * Returns true only when the option dialog is shown, which marks the long press as handled. It
     * returns false without httpUri, without an existing file, or when no option is allowed.
     */
    protected boolean handleLongClick() {
        // 当传过来的参数为网络地址，处理视屏的保存，收藏 , 分享
        if (httpUri == null)
            return false;
        String downloadPath = DownloadedFileInfoManager.getDownloadedFile(httpUri.toString());
        File video = null;
        // The file used is localPath if set; otherwise the download record for httpUri; and if
        // neither gives an existing file, the path part of uri.
        if (localPath != null) {
            video = new File(localPath);
        } else if (downloadPath != null) {
            video = new File(downloadPath);
        }
        if (video == null || !video.exists()) {
            video = new File(uri.getPath());
        }
        if (!video.exists()) {
            return false;
        }

        ArrayList<String> strings = new ArrayList<>();
        // Share needs canShare and the new share type. Collect needs canCollect, a server version
        // check against V_8_0 and the doc app permission. Save needs only canSave.
        if (canShare && FeatureSupportControl.isShareTypeNew()) {
            strings.add(getString(R.string.ssdk_oks_share));
        }
        if (canCollect && ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)
                && ServerAppInfoManager.hasPermissionsByAppKey("doc")) {
            strings.add(getString(R.string.share_collect));
        }
        if (canSave) {
            strings.add(getString(R.string.attachment_save));
        }

        if (strings.isEmpty()) {
            return false;
        }
        File finalVideo = video;
        new OptionDialog(this,
                strings.toArray(new String[0]), (value) -> {
            // The picked label is matched back to its action by comparing it with the same string
            // resources used to build the list.
            if (value.equals(getString(R.string.attachment_save))) {
                // 保存
                MediaUtil.saveVideoToGallary(CMPBaseMediaPlayerActivity.this, finalVideo.getAbsolutePath());
            } else if (value.equals(getString(R.string.share_collect))) {
                // 收藏
                android.net.Uri[] uris = new android.net.Uri[]{android.net.Uri.fromFile(finalVideo)};
                // Collect sends the local file with httpUri as its server address. It toasts the
                // returned message, or the default success text when the message is null.
                ShareHelper.INSTANCE.collect(uris, new String[]{httpUri.toString()}, new CollectResult() {
                    @Override
                    public void onSuccess(String message) {
                        AndroidUtil.toastShort(message == null ?
                                getString(R.string.collect_success) : message);
                    }

                    @Override
                    public void onError(String message) {
                        AndroidUtil.toastShort(message);
                    }
                });
            } else if (value.equals(getString(R.string.ssdk_oks_share))) {
                // 分享到
                ShareUtils.ShareInfo info = new ShareUtils.ShareInfo();
                // Shares the local file as a file item with its server url, titled with the app
                // name.
                info.type = "file";
                info.path = new String[]{finalVideo.getAbsolutePath()};
                info.pathUrls = new String[]{httpUri.toString()};
                info.title = getString(R.string.app_name);
                info.pendingShareItems = ShareHelper.INSTANCE.getFilePendingShareItems(this, info);
                ShareUtils.startShare(this, info, null);
            }
        }).show();
        return true;
    }


    /**
     * Media type each subclass reports: audio/mp3 for audio and video/mp4 for video in the
     * subclasses here.
     */
    protected abstract String getMineType();

    /**
     * Drawable shown as the thumbnail when the intent carries no imageUrl.
     */
    protected abstract int getDefaultImageResourceId();
}
