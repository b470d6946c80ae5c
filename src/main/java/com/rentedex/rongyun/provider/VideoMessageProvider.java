/*
 * Renders video messages as a thumbnail with duration and size plus either a play icon or a sector
 * progress bar, and handles playback, download and send cancellation. bindView picks a thumbnail
 * bitmap and fits it between 100 and 202 dp per side. It shows progress while the message is
 * sending or is the one being downloaded. onItemClick plays a file already on disk in
 * RongVideoPlayerActivity and otherwise starts a download. The downloading flag and
 * downloadingMessageId tie that click path to bindView. newView stores a ViewHolder in the row's
 * tag for bindView to read.
 */
package com.rentedex.rongyun.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.R;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.TimeUtil;
import com.rentedex.cmp.plugins.file.ui.CommonUtils;
import com.rentedex.cmp.view.SectorProgressBar;
import com.rentedex.rongyun.activity.RongVideoPlayerActivity;
import com.rentedex.rongyun.message.VideoMessage;
import com.rentedex.rongyun.utile.RongyunDownloadFileInfoManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.io.File;

@ProviderTag(messageContent = VideoMessage.class, showProgress = false, showReadState = true)
public class VideoMessageProvider extends IContainerItemProvider.MessageProvider<VideoMessage> {

    /**
     * This flag lives on the provider, which is shared by every row, so while one video downloads,
     * clicks on any video are ignored; only the row being downloaded shows progress.
     */
    private boolean downloading = false;

    /**
     * Id of the message whose download started last, or -1 before any download. Together with
     * downloading, it selects which row shows download progress.
     */
    private int downloadingMessageId = -1;

    /**
     * View references found once in newView and reused on every bind of that row.
     */
    class ViewHolder {
        ImageView videoBg;
        RelativeLayout videoBgRl;

        ImageView playIcon;

        TextView sizeTv;
        TextView timeTv;

        SectorProgressBar progressBar;
        RelativeLayout cancelButton;
    }

    @Override
    public void bindView(View v, int position, final VideoMessage content, final UIMessage message) {
        // The thumbnail comes from the local file first, then the base64 data, else the default
        // drawable.
        final ViewHolder holder = (ViewHolder) v.getTag();

        Bitmap mBitmap = null;
        if (content.getLocalImagePath() != null && new File(content.getLocalImagePath().toString().substring(7)).exists()) {
            mBitmap = BitmapFactory.decodeFile(content.getLocalImagePath().toString().substring(7));
        } else if (content.getBase64() != null) {
            // Decodes the base64 thumbnail data into a bitmap.
            byte[] bytes = Base64.decode(content.getBase64(), Base64.DEFAULT);
            mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }

        // No thumbnail data, or a failed decode, falls back to the default drawable.
        if (mBitmap == null) {
            mBitmap = drawableToBitmap(v.getContext().getResources().getDrawable(R.drawable.jz_video_default));
        }
        // These are the bitmap's pixel dimensions; the code below treats them as dp values.
        int bitmapHeight = mBitmap.getHeight();
        int bitmapWidth = mBitmap.getWidth();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(v.getContext().getResources(), mBitmap);

        LogUtils.d("huohuohuo", String.format("width = %s, height = %s", bitmapWidth, bitmapHeight));

        // 按比例缩放到最长边不超过 202
        if (bitmapHeight > bitmapWidth && bitmapHeight > 202) {
            // The longer side is cut to 202 and the other is scaled in proportion. For 300 wide by
            // 600 high, width becomes 300*202/600 = 101 and height 202. Square images match
            // neither branch.
            bitmapWidth = (int) ((float) (bitmapWidth * 202) / bitmapHeight);
            bitmapHeight = 202;
        } else if (bitmapWidth > bitmapHeight && bitmapWidth > 202) {
            // For 400 wide by 300 high, height becomes 300*202/400 = 151.5, truncated to 151, and
            // width becomes 202.
            bitmapHeight = (int) ((float) (bitmapHeight * 202) / bitmapWidth);
            bitmapWidth = 202;
        }

        LogUtils.d("huohuohuo", String.format("width = %s, height = %s", bitmapWidth, bitmapHeight));

        // 宽高限制在 100 ~ 202 之间
        if (bitmapHeight > 202) {
            // The clamp can change the aspect ratio. A 1000 by 100 image scales above to 202 by
            // 20, then its height is raised here to 100. A 300 by 300 square is clamped to 202 by
            // 202.
            bitmapHeight = 202;
        } else if (bitmapHeight < 100) {
            bitmapHeight = 100;
        }
        if (bitmapWidth > 202) {
            bitmapWidth = 202;
        } else if (bitmapWidth < 100) {
            bitmapWidth = 100;
        }

        // The clamped values are converted from dp to pixels for both the image and its container,
        // so the bubble matches the thumbnail.
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(bitmapWidth), DisplayUtil.dip2px(bitmapHeight));

        holder.videoBg.setLayoutParams(videoParams);

        LinearLayout.LayoutParams bgRlParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(bitmapWidth), DisplayUtil.dip2px(bitmapHeight));
        holder.videoBgRl.setLayoutParams(bgRlParams);
        holder.videoBg.setImageDrawable(bitmapDrawable);

        // Size text is set only for a positive size; otherwise the row keeps its earlier text.
        if (content.getSize() > 0) {
            holder.sizeTv.setText(CommonUtils.handleSize(content.getSize()));
        }

        holder.timeTv.setText(TimeUtil.millisecondToString(content.getTimeDuration()));

        // 发送正在进行中 或 手动点击了下载
        if ((message.getSentStatus().equals(Message.SentStatus.SENDING)
                || (downloading && message.getMessageId() == downloadingMessageId))
                && message.getProgress() < 100) {
            // Progress shows below 100 percent for a sending message or for the message being
            // downloaded. The cancel button appears only for sends.
            holder.progressBar.setProgress(message.getProgress());
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.GONE);
            if (message.getSentStatus().equals(Message.SentStatus.SENDING)) {
                holder.cancelButton.setVisibility(View.VISIBLE);
            }
        }
        // 默认状态
        else {
            holder.cancelButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.VISIBLE);
        }

        // Cancelling a send hides the progress UI and deletes the local message on success. An
        // error leaves the row unchanged.
        holder.cancelButton.setOnClickListener(v1 -> {
            RongIM.getInstance().cancelSendMediaMessage(message.getMessage(), new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        });
    }


    /**
     * Draws a drawable at its intrinsic size into a new bitmap. Opaque drawables use RGB_565; all
     * others use ARGB_8888 so transparency is kept.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);  // 取 drawable 的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap);         // 建立对应 bitmap 的画布
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把 drawable 内容画到画布中
        return bitmap;
    }

    /**
     * Delegates to the context variant with the application context.
     */
    @Override
    public Spannable getContentSummary(VideoMessage data) {
        return getContentSummary(SpeechApp.getInstance().getApplicationContext(), data);
    }

    @Override
    public Spannable getContentSummary(Context context, VideoMessage videoMessage) {
        // The summary is the localized video label from cn.jzvd.R, in square brackets.
        return new SpannableString("[" + context.getString(R.string.file_select_video) + "]");
    }

    @Override
    public void onItemClick(View view, int position, VideoMessage content, UIMessage message) {

        Uri localPath = content.getLocalPath();
        if (localPath != null) {
            String path = localPath.toString().toLowerCase().startsWith("file://") ? localPath.toString().substring(7) : localPath.toString();
            File file = new File(path);
            if (file.exists()) {
                // Plays only when the file exists, and passes the whole Message to the player
                // activity.
                Intent intent = new Intent(view.getContext(), RongVideoPlayerActivity.class);
                intent.putExtra("message", message.getMessage());
                view.getContext().startActivity(intent);
                return;
            }
        }

        // Only one download runs at a time, and clicks on any video during it are ignored.
        if (downloading)
            return;

        // Both values are set before the request, so bindView can tie progress to this message.
        downloading = true;
        downloadingMessageId = message.getMessageId();
        RongIM.getInstance().downloadMediaMessage(message.getMessage(), new IRongCallback.IDownloadMediaMessageCallback() {
            @Override
            public void onSuccess(Message message) {
                LogUtils.d("huohuohuo", "onSuccess");
                // On success the flag is cleared and the downloaded file is recorded.
                // downloadingMessageId keeps its value, but bindView only consults it while
                // downloading is true.
                downloading = false;
                RongyunDownloadFileInfoManager.addRecord(view.getContext(), message, null);
            }

            @Override
            public void onProgress(Message message, int i) {
                LogUtils.d("huohuohuo", "onProgress: " + i);
                // Sets the flag again on each progress update.
                downloading = true;
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LogUtils.d("huohuohuo", "onError");
                // Errors and cancellations clear the flag so another download can start.
                downloading = false;
            }

            @Override
            public void onCanceled(Message message) {
                LogUtils.d("huohuohuo", "onCanceled");
                downloading = false;
            }
        });

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The layout and view ids come from com.dkzn.cmp.R, while the drawable and string above
        // come from cn.jzvd.R.
        View view = LayoutInflater.from(context).inflate(com.dkzn.cmp.R.layout.message_video_item, null);
        ViewHolder holder = new ViewHolder();
        holder.cancelButton = (RelativeLayout) view.findViewById(com.dkzn.cmp.R.id.btn_cancel);
        holder.playIcon = (ImageView) view.findViewById(com.dkzn.cmp.R.id.iv_play_icon);
        holder.videoBg = (ImageView) view.findViewById(com.dkzn.cmp.R.id.video_bg);
        holder.sizeTv = (TextView) view.findViewById(com.dkzn.cmp.R.id.tv_size);
        holder.timeTv = (TextView) view.findViewById(com.dkzn.cmp.R.id.tv_time);
        holder.videoBgRl = (RelativeLayout) view.findViewById(com.dkzn.cmp.R.id.rl_video_bg);
        holder.progressBar = (SectorProgressBar) view.findViewById(com.dkzn.cmp.R.id.video_progress_bar);
        view.setTag(holder);
        return view;
    }

}
