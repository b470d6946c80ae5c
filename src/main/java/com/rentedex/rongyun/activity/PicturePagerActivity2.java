/*
 * Shows a full-screen, swipeable pager of the image and GIF messages in one conversation, starting
 * from the message passed in the launching intent. Two history queries, one in each direction
 * around that message's sent time, fill a shared page list held by the inner adapter, and more
 * pages are fetched when the user reaches either end. Page views are pooled through soft
 * references and bound to a holder that tracks what each view shows and which download it waits
 * for. Downloads finish asynchronously, so every callback first checks that its page is still live
 * and still bound to the same media URL. A long press resolves the current image to a local file
 * and opens the shared picture dialog.
 */
package com.rentedex.rongyun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dkzn.cmp.R;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.extentions.RxJavaKt;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.common.utils.FileProviderUtil;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager;
import com.rentedex.cmp.lib_http.glide.GlideApp;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.LanguageUtil;
import com.rentedex.cmp.m3_base.utils.OrientationControl;
import com.rentedex.cmp.ui.main.utile.PictureLongClickUtil;
import com.rentedex.rongyun.utile.RongyunDownloadFileInfoManager;

import io.rong.common.FileUtils;
import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.image.HackyViewPager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;
import io.rong.subscaleview.ImageSource;
import io.rong.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the long-click listener for every page's photo and GIF view. Its fields are shared
 * between the history callbacks, the adapter and the page listener, all of which update the
 * current image and the adapter on the UI thread.
 */
public class PicturePagerActivity2 extends CMPBaseActivity implements View.OnLongClickListener {
    private static final String TAG = "PicturePagerActivity2";
    /**
     * Maximum number of messages asked for in each history query, per direction.
     */
    private static final int IMAGE_MESSAGE_COUNT = 10;
    private HackyViewPager mViewPager;
    private ImageAdapter mImageAdapter;
    private Message mCurrentMessage;
    private MediaMessageContent mCurrentImageMessage;
    /**
     * Page currently treated as shown; the long-click handler reads it and getDisplayView uses it
     * to avoid taking the view that shows it.
     */
    private ImageInfo mCurrentImageInfo;
    /**
     * Taken from the intent's message; while this is null or the target id is empty, no history
     * queries are made and no pages appear.
     */
    private Conversation.ConversationType mConversationType = null;
    private String mTargetId = null;
    /**
     * True until the first FRONT result has attached the adapter; addData also reads it and
     * refuses tail appends while it is set.
     */
    private boolean isFirstTime = false;

    @Override
    protected Context getCmpLanguageContext(Context context) {
        return LanguageUtil.attachBaseContext(context);
    }

    /**
     * The intent extra "message" must hold a Message whose content is a MediaMessageContent, or
     * the cast throws. The adapter is created here but is only attached to the pager once the
     * first FRONT query returns, so the pager stays empty until then.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen(true);
        CMPStatusBarUtiles.setStatusBarTextStyle(PicturePagerActivity2.this.getWindow(), false);
        setContentView(R.layout.rc_fr_photo);
        Intent intent = this.getIntent();
        this.mCurrentMessage = intent.getParcelableExtra("message");
        this.mCurrentImageMessage = (MediaMessageContent) this.mCurrentMessage.getContent();
        this.mConversationType = this.mCurrentMessage.getConversationType();
        this.mTargetId = this.mCurrentMessage.getTargetId();
        mViewPager = (HackyViewPager) this.findViewById(R.id.viewpager);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        this.mImageAdapter = new ImageAdapter();
        this.isFirstTime = true;
        // Both queries start at once and can return in either order; whichever reaches an empty
        // list fills it, and the FRONT result then places the opening message and selects it.
        this.getConversationImageUris(this.mCurrentMessage, RongCommonDefine.GetMessageDirection.FRONT);
        this.getConversationImageUris(this.mCurrentMessage, RongCommonDefine.GetMessageDirection.BEHIND);
        // The "more" button is shown only when the server version check passes; it opens
        // MultiPictureActivity for the same conversation type and target id.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
            findViewById(R.id.more).setVisibility(View.VISIBLE);
            findViewById(R.id.more).setOnClickListener(v -> {
                Intent intent1 = new Intent(getBaseContext(), MultiPictureActivity.class);
                intent1.putExtra("mConversationType", mConversationType);
                intent1.putExtra("mTargetId", mTargetId);
                startActivity(intent1);
            });
        } else {
            findViewById(R.id.more).setVisibility(View.GONE);
        }
    }

    @Override
    protected void setOrientationByScreen() {
        OrientationControl.setOrientationByScreen(this, true);
    }

    /**
     * Asks the IM client for up to ten RC:ImgMsg or RC:GIFMsg messages before (FRONT) or after
     * (BEHIND) the given message's sent time, turns them into ImageInfo entries and merges them
     * into the adapter.
     */
    private void getConversationImageUris(final Message message, RongCommonDefine.GetMessageDirection direction) {
        if (this.mConversationType != null && !TextUtils.isEmpty(this.mTargetId)) {
            ArrayList<String> mObjectNames = new ArrayList();
            mObjectNames.add("RC:ImgMsg");
            mObjectNames.add("RC:GIFMsg");
            RongIMClient.getInstance().getHistoryMessages(this.mConversationType, this.mTargetId, mObjectNames, message.getSentTime(), IMAGE_MESSAGE_COUNT, direction, new RongIMClient.ResultCallback<List<Message>>() {

                public void onSuccess(List<Message> messages) {
                    ArrayList<PicturePagerActivity2.ImageInfo> imageInfos = new ArrayList();
                    if (messages != null) {
                        // FRONT results are reversed before paging, and the opening message is
                        // appended after them, so the opening message ends up at the last index of
                        // this batch.
                        if (direction.equals(RongCommonDefine.GetMessageDirection.FRONT)) {
                            Collections.reverse(messages);
                        }
                        for (int i = 0; i < messages.size(); ++i) {
                            Message msg = messages.get(i);
                            Uri largeImgUri;
                            if (msg.getContent() instanceof ImageMessage) {
                                largeImgUri = ((ImageMessage) msg.getContent()).getRemoteUri();
                                Uri thumUri = ((ImageMessage) msg.getContent()).getThumUri();
                                // An image message is skipped unless it has both a thumbnail and a
                                // remote URI.
                                if (thumUri != null && largeImgUri != null) {
                                    // A remote URI with no scheme is treated as an attachment id
                                    // and turned into a server download URL, but only when server
                                    // info is known; otherwise it is kept as is.
                                    if (ServerInfoManager.getServerInfo() != null && largeImgUri.getScheme() == null) {
                                        largeImgUri = Uri.parse(ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/attachment/file/" + largeImgUri.toString() + "?ucFlag=yes");
                                    }
                                    thumUri = ((ImageMessage) msg.getContent()).getThumUri();
                                    imageInfos.add(new PicturePagerActivity2.ImageInfo(msg, thumUri, largeImgUri));
                                }
                            }
                            if (msg.getContent() instanceof GIFMessage) {
                                largeImgUri = ((GIFMessage) msg.getContent()).getRemoteUri();
                                if (((GIFMessage) msg.getContent()).getRemoteUri() != null && largeImgUri != null) {
                                    if (ServerInfoManager.getServerInfo() != null && largeImgUri.getScheme() == null) {
                                        largeImgUri = Uri.parse(ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/attachment/file/" + largeImgUri.toString() + "?ucFlag=yes");
                                    }
                                    // For GIFs the local URI serves as the thumbnail and may be
                                    // null.
                                    Uri thumUri = ((GIFMessage) msg.getContent()).getLocalUri();
                                    imageInfos.add(new PicturePagerActivity2.ImageInfo(msg, thumUri, largeImgUri));
                                }
                            }
                        }
                    }
                    // First FRONT result: the opening message is added even when the query
                    // returned nothing. Example: three earlier images fill indices 0 to 2, the
                    // opening message is index 3, and the pager selects page 3.
                    if (direction.equals(RongCommonDefine.GetMessageDirection.FRONT) && PicturePagerActivity2.this.isFirstTime) {
                        Uri largeImgUri = mCurrentImageMessage instanceof ImageMessage ? ((ImageMessage) mCurrentImageMessage).getRemoteUri() : ((GIFMessage) mCurrentImageMessage).getRemoteUri();
                        if (ServerInfoManager.getServerInfo() != null && largeImgUri != null && largeImgUri.getScheme() == null) {
                            largeImgUri = Uri.parse(ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/attachment/file/" + largeImgUri.toString() + "?ucFlag=yes");
                        }
                        Uri thumUri = mCurrentImageMessage instanceof ImageMessage ? ((ImageMessage) mCurrentImageMessage).getThumUri() : ((GIFMessage) mCurrentImageMessage).getLocalUri();

                        // The opening message's URIs are built the same way as the history
                        // entries, with the GIF branch using its local URI as thumbnail.
                        imageInfos.add(new PicturePagerActivity2.ImageInfo(PicturePagerActivity2.this.mCurrentMessage, thumUri, largeImgUri));
                        mImageAdapter.addData(imageInfos, direction.equals(RongCommonDefine.GetMessageDirection.FRONT));
                        mViewPager.setAdapter(mImageAdapter);
                        PicturePagerActivity2.this.isFirstTime = false;
                        mViewPager.setCurrentItem(imageInfos.size() - 1, true);
                        mCurrentImageInfo = mImageAdapter.getImageInfo(imageInfos.size() - 1);
                    } else if (imageInfos.size() > 0) {
                        mImageAdapter.addData(imageInfos, direction.equals(RongCommonDefine.GetMessageDirection.FRONT));
                        if (direction.equals(RongCommonDefine.GetMessageDirection.FRONT)) {
                            mCurrentImageInfo = mImageAdapter.getImageInfo(imageInfos.size());
                        }
                        // Needed because getItemPosition returns POSITION_NONE, so the pager
                        // rebuilds every page against the new order.
                        mImageAdapter.notifyDataSetChanged();
                        if (direction.equals(RongCommonDefine.GetMessageDirection.FRONT)) {
                            mViewPager.setCurrentItem(imageInfos.size(), false);
                        }
                    }
                }

                // Errors are ignored; that direction adds no pages.
                public void onError(RongIMClient.ErrorCode e) {
                }
            });
        }
    }

    @Override
    protected String getScreenShotPageTitle() {
        return getString(R.string.image_preview);
    }

    /**
     * Holds the page order in mImageList, a pool of page views kept as soft references, and
     * activeIndex, the UIds of messages whose pages are currently instantiated. Download callbacks
     * and delayed tasks check activeIndex so results for destroyed pages are dropped.
     */
    private class ImageAdapter extends PagerAdapter {

        ArrayList<SoftReference<View>> views = new ArrayList<>();
        HashMap<String, Boolean> activeIndex = new HashMap<>();
        ArrayList<PicturePagerActivity2.ImageInfo> mImageList = new ArrayList<>();


        ImageAdapter() {
        }

        /**
         * Inflates one page with a zoomable photo view for still images and an ImageView for GIFs
         * and thumbnails. A tap on either closes the activity, a long press goes to the activity,
         * and zoom runs from 0.1x to 50x.
         */
        private View newView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.rc_fr_image2, (ViewGroup) null);
            PicturePagerActivity2.ImageAdapter.ViewHolder holder = new PicturePagerActivity2.ImageAdapter.ViewHolder();
            holder.progressBar = (ProgressBar) view.findViewById(R.id.rc_progress);
            holder.progressText = (TextView) view.findViewById(R.id.rc_txt);
            holder.photoView = (SubsamplingScaleImageView) view.findViewById(R.id.rc_photoView);
            holder.gifView = (ImageView) view.findViewById(R.id.rc_gifview);
            holder.photoView.setOnLongClickListener(PicturePagerActivity2.this);
            holder.gifView.setOnLongClickListener(PicturePagerActivity2.this);
            holder.gifView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.photoView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
            holder.photoView.setMaxScale(50f);
            holder.photoView.setMinScale(0.1f);
            holder.photoView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    PicturePagerActivity2.this.finish();
                }
            });
            holder.gifView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    PicturePagerActivity2.this.finish();
                }
            });
            view.setTag(holder);
            return view;
        }

        /**
         * Null or empty batches are ignored, and the first batch is always taken whole. After
         * that, a head batch is inserted only if its first message id is not already listed, and a
         * tail batch is appended only after the first FRONT load and under the same check. Only
         * the batch's first entry is checked for duplicates.
         */
        public void addData(ArrayList<PicturePagerActivity2.ImageInfo> list, boolean isHead) {
            if (list != null && list.size() != 0) {
                if (mImageList.size() == 0) {
                    mImageList.addAll(list);
                } else if (isHead && !isDuplicate(list.get(0).getMessage().getMessageId())) {
                    mImageList.addAll(0, list);
                } else if (!isFirstTime && !isDuplicate(list.get(0).getMessage().getMessageId())) {
                    mImageList.addAll(mImageList.size(), list);
                }
            }
        }

        /**
         * Linear scan of the page list; returns true at the first entry with the same message id,
         * false for an empty list.
         */
        private boolean isDuplicate(int messageId) {
            Iterator<PicturePagerActivity2.ImageInfo> it = mImageList.iterator();
            PicturePagerActivity2.ImageInfo ii;
            do {
                if (!it.hasNext()) {
                    return false;
                }
                ii = it.next();
            } while (ii.getMessage().getMessageId() != messageId);
            return true;
        }

        public PicturePagerActivity2.ImageInfo getItem(int pos) {
            return this.mImageList.get(pos);
        }

        public int getCount() {
            return this.mImageList.size();
        }

        /**
         * Records the message with the download file manager; selected marks whether it is the
         * page on screen. The local path is read before and after the call, and on success the
         * first pooled view still tagged with the old path is retagged with the new one, so
         * getDisplayView can keep matching it. The callback must return a value, hence the null
         * returns.
         */
        public synchronized void addRecord(Message message, boolean selected) {
            String path = AndroidKt.getFileTruePath(((MediaMessageContent) message.getContent()).getLocalPath());
            RongyunDownloadFileInfoManager.addRecord(PicturePagerActivity2.this, message, selected, (success) -> {
                if (success) {
                    String _path = AndroidKt.getFileTruePath(((MediaMessageContent) message.getContent()).getLocalPath());
                    for (SoftReference<View> view : views) {
                        View view1 = view.get();
                        if (view1 != null) {
                            if (path.equals(((ViewHolder) view1.getTag()).localTag)) {
                                ((ViewHolder) view1.getTag()).localTag = _path;
                                return null;
                            }
                        }
                    }
                }
                return null;
            });
        }

        // Reuses a detached page view, preferring one that already shows this image
        private synchronized View getDisplayView(ViewGroup container, int position) {
            // A null local path becomes the placeholder "empty" so the comparisons below never see
            // null; removeFileScheme makes both paths comparable with the holders' localTag
            // values.
            String targetLocal = ((MediaMessageContent) (mImageList.get(position).getMessage().getContent())).getLocalPath() == null ? "empty" : ((MediaMessageContent) (mImageList.get(position).getMessage().getContent())).getLocalPath().toString();
            targetLocal = AndroidKt.removeFileScheme(targetLocal);
            String currentLocal = mCurrentImageInfo == null ? "empty" : ((MediaMessageContent) (mCurrentImageInfo.getMessage().getContent())).getLocalPath() == null ? "empty" : ((MediaMessageContent) (mCurrentImageInfo.getMessage().getContent())).getLocalPath().toString();
            currentLocal = AndroidKt.removeFileScheme(currentLocal);
            View displayedView = null;
            for (SoftReference<View> view : views) {
                View realView = view.get();
                // Views the garbage collector has reclaimed are skipped; their pool entries stay
                // in the list.
                if (realView == null) continue;
                boolean isshow = false;
                for (int i = 0; i < container.getChildCount(); i++) {
                    View displayView = container.getChildAt(i);
                    if (displayView == realView) {
                        isshow = true;
                        break;
                    }
                }
                // A view still attached to the pager is in use by another page and cannot be
                // taken.
                if (isshow) continue;
                // Exact match: the view already shows this image's local file or, for a still
                // image, its thumbnail, which the view shows during a download. Such a view is
                // taken at once so nothing is reloaded.
                if (targetLocal.equals(((ViewHolder) realView.getTag()).localTag) || (((ViewHolder) realView.getTag()).localTag != null && mImageList.get(position).getMessage().getContent() instanceof ImageMessage && ((ViewHolder) realView.getTag()).localTag.equals(((ImageMessage) mImageList.get(position).getMessage().getContent()).getThumUri().getPath()))) {
                    displayedView = realView;
                    break;
                } else if (displayedView == null || !currentLocal.equals(((ViewHolder) realView.getTag()).localTag)) {
                    displayedView = realView;
                }

            }
            if (displayedView != null) {
                return displayedView;
            } else {
                // No detached view was found, so a new one is inflated and added to the pool.
                views.add(new SoftReference<>(newView(container.getContext())));
                return views.get(views.size() - 1).get();
            }
        }

        /**
         * The UId is marked active before binding so that a download started in updatePhotoView
         * passes its own liveness check. The view id is set to the position so onPageSelected and
         * destroyItem can find it with findViewById.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            RLog.i(TAG, "instantiateItem." + "position:" + position);
            activeIndex.put(mImageList.get(position).getMessage().getUId(), true);
            View view = getDisplayView(container, position);
            updatePhotoView(position, view);
            view.setId(position);
            container.addView(view);
            return view;
        }

        /**
         * Removing the UId makes any pending download callback or delayed hide for this message do
         * nothing, even though the request itself keeps running.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            RLog.i(TAG, "destroyItem." + "position:" + position);
            ViewHolder holder = (ViewHolder) container.findViewById(position).getTag();
            container.removeView((View) object);
            activeIndex.remove(mImageList.get(position).getMessage().getUId());
        }

        /**
         * Binds a page view to the message at position. GIFs go to the plain ImageView, still
         * images to the zoom view, and a download is started when no usable local file exists.
         */
        private void updatePhotoView(final int position, View view) {
            final Message message = this.mImageList.get(position).getMessage();
            final ViewHolder holder = (ViewHolder) view.getTag();
            String path;
            if (message.getContent() instanceof GIFMessage) {
                handlePhotoView(holder, null);
                Uri localUri = ((GIFMessage) this.mImageList.get(position).getMessage().getContent()).getLocalUri();
                path = localUri != null ? localUri.getPath() : "";
                // Download is chosen when there is no local URI, or when the URI has a scheme and
                // either that scheme begins with "http" or the file does not exist. A local URI
                // without a scheme goes straight to loading.
                if (localUri == null || localUri.getScheme() != null && (localUri.getScheme().startsWith("http") || localUri.getScheme().startsWith("https") || path == null || !new File(path).exists())) {
                    // The download starts only for a live page whose holder is not already waiting
                    // on the same media URL, so rebinding during a download does not start a
                    // second one.
                    if (activeIndex.get(message.getUId()) != null && !((MediaMessageContent) message.getContent()).getMediaUrl().toString().equals(holder.downloadTag)) {
                        if (!holder.progressing) {
                            holder.progressing = true;
                            holder.progressText.setVisibility(View.VISIBLE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                        }
                        // downloadTag records which URL this holder waits for; a recycled holder
                        // gets a new tag, so callbacks from an older download fail the tag check.
                        holder.downloadTag = ((MediaMessageContent) message.getContent()).getMediaUrl().toString();
                        RongIM.getInstance().downloadMediaMessage(message, new IRongCallback.IDownloadMediaMessageCallback() {

                            public void onSuccess(Message message) {
                                // Results count only if the page is still instantiated and the
                                // holder still waits for this URL.
                                if (activeIndex.get(message.getUId()) != null && holder.downloadTag.equals(((MediaMessageContent) message.getContent()).getMediaUrl().toString())) {
                                    holder.gifView.setVisibility(View.VISIBLE);
                                    holder.localTag = ((GIFMessage) message.getContent()).getLocalUri().getPath();
                                    GlideApp.with(getBaseContext())
                                            .load(((GIFMessage) message.getContent()).getLocalUri().getPath())
                                            .into(holder.gifView);
                                    holder.progressText.setVisibility(View.GONE);
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.progressing = false;
                                    addRecord(getItem(position).message, mViewPager.getCurrentItem() == position);
                                }

                            }

                            public void onError(Message message1, RongIMClient.ErrorCode errorCode) {
                                if (activeIndex.get(message1.getUId()) != null && holder.downloadTag.equals(((MediaMessageContent) message1.getContent()).getMediaUrl().toString())) {
                                    holder.progressText.setVisibility(View.GONE);
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.progressing = false;
                                    // Clearing the tag lets the next bind of this page retry the
                                    // download.
                                    holder.downloadTag = "";
                                }

                            }

                            public void onProgress(Message message, int i) {
                            }

                            public void onCanceled(Message message) {
                            }
                        });
                    }
                } else {
                    // The local GIF is already on disk, so it is shown and recorded at once.
                    holder.gifView.setVisibility(View.VISIBLE);
                    holder.localTag = path;
                    GlideApp.with(getBaseContext())
                            .load(path)
                            .into(holder.gifView);
                    holder.progressText.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressing = false;
                    PicturePagerActivity2.ImageAdapter adapter = this;
                    PicturePagerActivity2.ImageInfo info = adapter.getItem(position);
                    adapter.addRecord(info.message, mViewPager.getCurrentItem() == position);
                }
            } else {
                if (message.getContent() instanceof ImageMessage) {

                    Uri localUri = ((ImageMessage) message.getContent()).getLocalPath();

                    path = localUri != null ? localUri.getPath() : "";

                    // An empty path, from a null local URI, names no existing file, so it falls
                    // through to the download branch.
                    if (path != null && new File(path).exists()) {
                        handlePhotoView(holder, localUri);

                        // A matching downloadTag means this holder just finished downloading this
                        // image and still shows its thumbnail on top. The thumbnail is hidden
                        // after a delay of file length / 10000 ms, kept within 300 to 1000.
                        // Example: 5,000,000 bytes waits 500 ms, 1,000,000 bytes is raised to 300
                        // ms and 20,000,000 bytes is capped at 1000 ms.
                        if (((MediaMessageContent) message.getContent()).getMediaUrl() != null && ((MediaMessageContent) message.getContent()).getMediaUrl().toString().equals(holder.downloadTag)) {
                            long timeLong = new File(AndroidKt.getFileTruePath(((ImageMessage) message.getContent()).getLocalPath())).length() / 10000;
                            if (timeLong < 300) {
                                timeLong = 300;
                            }
                            RxJavaKt.delayThenRunOnUiThread(timeLong > 1000 ? 1000 : timeLong, PicturePagerActivity2.this, () -> {
                                if (activeIndex.get(message.getUId()) != null && ((MediaMessageContent) message.getContent()).getMediaUrl().toString().equals(holder.downloadTag)) {
                                    LogUtils.d(TAG, () -> "hide3 gv-----" + ((MediaMessageContent) message.getContent()).getMediaUrl().toString() + "-----" + holder.toString());
                                    holder.gifView.setVisibility(View.GONE);
                                    holder.gifView.setImageBitmap(null);

                                }
                                return null;
                            });
                        } else {
                            // No download just finished on this holder, so any leftover thumbnail
                            // or GIF is cleared at once.
                            holder.gifView.setVisibility(View.GONE);
                            holder.gifView.setImageBitmap(null);
                        }
                        holder.progressText.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.progressing = false;
                        LogUtils.d(TAG, () -> "hide3-----");
                        addRecord(getItem(position).message, mViewPager.getCurrentItem() == position);
                    } else {
                        // Same live-page and same-URL check as the GIF path, so one holder never
                        // runs two downloads of one URL.
                        if (activeIndex.get(message.getUId()) != null && !((MediaMessageContent) message.getContent()).getMediaUrl().toString().equals(holder.downloadTag)) {

                            if (!holder.progressing) {
                                holder.progressing = true;
                                holder.progressText.setVisibility(View.VISIBLE);
                                holder.progressBar.setVisibility(View.VISIBLE);
                                LogUtils.d(TAG, "show-----" + ((MediaMessageContent) message.getContent()).getMediaUrl().toString() + "-----" + holder.toString());
                            }
                            final Uri thumbUri = ((ImageMessage) this.mImageList.get(position).getMessage().getContent()).getThumUri();
                            holder.gifView.setVisibility(View.VISIBLE);
                            // handlePhotoView clears localTag, so the thumbnail path must be
                            // assigned after it; getDisplayView matches views against that
                            // thumbnail path.
                            handlePhotoView(holder, null);
                            holder.localTag = thumbUri.getPath();
                            GlideApp.with(getBaseContext())
                                    .load(thumbUri)
                                    .into(holder.gifView);

                            holder.downloadTag = ((MediaMessageContent) message.getContent()).getMediaUrl().toString();
                            RongIM.getInstance().downloadMediaMessage(message, new IRongCallback.IDownloadMediaMessageCallback() {

                                public void onSuccess(Message message) {
                                    LogUtils.d(TAG, () -> "succ-----" + ((MediaMessageContent) message.getContent()).getMediaUrl().toString() + "-----" + holder.toString());
                                    if (activeIndex.get(message.getUId()) != null && holder.downloadTag.equals(((MediaMessageContent) message.getContent()).getMediaUrl().toString())) {
                                        LogUtils.d(TAG, () -> "succ1-----" + ((MediaMessageContent) message.getContent()).getMediaUrl().toString() + "-----" + holder.toString());

                                        // A file that cannot be decoded is treated as a failed download
                                        Bitmap b = BitmapFactory.decodeFile(AndroidKt.getFileTruePath(((MediaMessageContent) message.getContent()).getLocalPath()));
                                        // decodeFile builds a full bitmap only to prove the file
                                        // is readable, then frees it. A null result goes through
                                        // the error path, which hides the progress and clears the
                                        // tag so a later bind retries.
                                        if (b == null) {
                                            onError(message, null);
                                            return;
                                        } else {
                                            b.recycle();
                                        }
                                        handlePhotoView(holder, ((ImageMessage) message.getContent()).getLocalPath());
                                        // Same delay rule as for an image found on disk: file
                                        // length / 10000 ms, kept within 300 to 1000, before the
                                        // thumbnail overlay is hidden.
                                        long timeLong = new File(AndroidKt.getFileTruePath(((ImageMessage) message.getContent()).getLocalPath())).length() / 10000;
                                        if (timeLong < 300) {
                                            timeLong = 300;
                                        }
                                        RxJavaKt.delayThenRunOnUiThread(timeLong > 1000 ? 1000 : timeLong, PicturePagerActivity2.this, () -> {
                                            if (activeIndex.get(message.getUId()) != null && holder.downloadTag.equals(((MediaMessageContent) message.getContent()).getMediaUrl().toString())) {
                                                LogUtils.d(TAG, () -> "hide gv-----" + ((MediaMessageContent) message.getContent()).getMediaUrl().toString() + "-----" + holder.toString());

                                                holder.gifView.setVisibility(View.GONE);
                                                holder.gifView.setImageBitmap(null);
                                            }
                                            return null;
                                        });
                                        LogUtils.d(TAG, () -> "hide1-----" + ((MediaMessageContent) message.getContent()).getMediaUrl().toString() + "-----" + holder.toString());
                                        holder.progressText.setVisibility(View.GONE);
                                        holder.progressBar.setVisibility(View.GONE);
                                        holder.progressing = false;
                                        PicturePagerActivity2.ImageAdapter adapter = ImageAdapter.this;
                                        PicturePagerActivity2.ImageInfo info = adapter.getItem(position);
                                        adapter.addRecord(info.message, mViewPager.getCurrentItem() == position);
                                    } else {
                                        // A result for a page that was destroyed, or for a holder
                                        // now bound to another URL, is only logged.
                                        LogUtils.d(TAG, () -> "succfilter-----" + GsonUtil.toJson(activeIndex) + "----" + message.getUId() + "----" + holder.downloadTag + "-----" + holder.toString());

                                    }
                                }

                                public void onError(Message message1, RongIMClient.ErrorCode errorCode) {
                                    LogUtils.d(TAG, () -> "error-----" + ((MediaMessageContent) message1.getContent()).getMediaUrl().toString() + "-----" + holder.toString());
                                    if (activeIndex.get(message1.getUId()) != null && holder.downloadTag.equals(((MediaMessageContent) message1.getContent()).getMediaUrl().toString())) {
                                        LogUtils.d(TAG, () -> "hide-----" + ((MediaMessageContent) message1.getContent()).getMediaUrl().toString() + "-----" + holder.toString());
                                        holder.progressText.setVisibility(View.GONE);
                                        holder.progressBar.setVisibility(View.GONE);
                                        holder.progressing = false;
                                        holder.downloadTag = "";
                                    }
                                }

                                public void onProgress(Message message, int i) {
                                }

                                public void onCanceled(Message message) {
                                }
                            });

                        }
                    }
                } else {
                    // Content that is neither a GIF nor an image message is only logged, and the
                    // view keeps whatever it showed before.
                    RLog.e(TAG, "large uri and thumbnail uri of the image should not be null.");
                }

            }
        }

        /**
         * A null URI hides and recycles the zoom view and clears localTag. Otherwise the file is
         * loaded through a FileProvider URI, with the rotation read by
         * FileUtils.readPictureDegree, but only when its path differs from localTag, so rebinding
         * the same image does not decode it again.
         */
        private void handlePhotoView(ViewHolder holder, Uri uri) {
            if (uri == null) {
                holder.photoView.setVisibility(View.GONE);
                holder.photoView.recycle();
                holder.localTag = null;
                return;
            } else {
                String temp = AndroidKt.removeFileScheme(uri.toString());
                if (!temp.equals(holder.localTag)) {
                    holder.photoView.setImage(ImageSource.uri(FileProviderUtil.getUriForFile(getBaseContext(), new File(temp))));
                    holder.photoView.setOrientation(FileUtils.readPictureDegree(PicturePagerActivity2.this, temp));
                    holder.localTag = uri.getPath();
                    holder.photoView.setVisibility(View.VISIBLE);
                }
            }

        }

        public PicturePagerActivity2.ImageInfo getImageInfo(int pos) {
            return this.mImageList.get(pos);
        }

        /**
         * -2 is PagerAdapter.POSITION_NONE, so each notifyDataSetChanged destroys and re-creates
         * every page. This is required because head insertions shift all positions.
         */
        public int getItemPosition(Object object) {
            return -2;
        }

        /**
         * instantiateItem returns the page view itself as the key object.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Per-view state: progressing is true while the spinner and text are shown, localTag is
         * the file path the view now displays, and downloadTag is the media URL of the download it
         * waits for, or "" after a failure.
         */
        public class ViewHolder {
            boolean progressing;
            ProgressBar progressBar;
            TextView progressText;
            SubsamplingScaleImageView photoView;
            String localTag;
            ImageView gifView;
            String downloadTag;
        }
    }

    /**
     * Pairs a message with the thumbnail and full-image URIs built by the history callback; the
     * long-click handler reads both URIs.
     */
    private class ImageInfo {
        private Message message;
        private Uri largeImageUri;
        private Uri thumbUri;

        ImageInfo(Message message, Uri thumbUri, Uri largeImageUri) {
            this.message = message;
            this.thumbUri = thumbUri;
            this.largeImageUri = largeImageUri;
        }

        public Message getMessage() {
            return this.message;
        }

        public Uri getLargeImageUri() {
            return this.largeImageUri;
        }

        public Uri getThumbUri() {
            return this.thumbUri;
        }
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Records the newly shown page as selected, makes it current and rebinds its view if it
        // exists, which for example hides a thumbnail left over from a finished download.
        public void onPageSelected(final int position) {
            mImageAdapter.addRecord(mImageAdapter.getItem(position).message, mViewPager.getCurrentItem() == position);
            RLog.i(TAG, "onPageSelected. " + "position:" + position);
            mCurrentImageInfo = mImageAdapter.getImageInfo(position);
            View view = mViewPager.findViewById(position);
            if (view != null) {
                mImageAdapter.updatePhotoView(position, view);
            }

            // At either end the next ten messages are fetched after 500 ms, keyed by the edge
            // page's message. With a single page, position 0 is also the last index, so only
            // BEHIND is fetched.
            if (position == mImageAdapter.getCount() - 1) {
                AndroidUtil.delayThenRunOnUiThread(500L, PicturePagerActivity2.this, () -> {
                    getConversationImageUris(mImageAdapter.getItem(position).getMessage(), RongCommonDefine.GetMessageDirection.BEHIND);
                });
            } else if (position == 0) {
                AndroidUtil.delayThenRunOnUiThread(500L, PicturePagerActivity2.this, () -> {
                    getConversationImageUris(mImageAdapter.getItem(position).getMessage(), RongCommonDefine.GetMessageDirection.FRONT);
                });
            }

        }

        public void onPageScrolled(int i, float v, int i1) {
        }

        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Returns true to consume the press. With no current page it consumes it without a dialog, and
     * it returns false when no local file for the image can be found.
     */
    public boolean onLongClick(View view) {
        if (this.mCurrentImageInfo == null) return true;
        Uri thumbUri = this.mCurrentImageInfo.getThumbUri();
        Uri imageUri = this.mCurrentImageInfo.getLargeImageUri();
        if (this.onPictureLongClick(view, thumbUri, imageUri)) {
            return true;
        }
        File file = null;
        if (imageUri != null) {
            // For a remote image, the file downloaded for that URL is tried first, then the
            // message's own local path.
            if (imageUri.getScheme() != null && (imageUri.getScheme().startsWith("http") || imageUri.getScheme().startsWith("https"))) {
                String localPath = DownloadedFileInfoManager.getDownloadedFile(imageUri.toString());
                if (localPath != null) {
                    file = new File(localPath);
                }
                if (file == null || !file.exists()) {
                    if (mCurrentImageInfo.getMessage().getContent() instanceof MediaMessageContent) {
                        file = new File(AndroidKt.getFileTruePath(((MediaMessageContent) mCurrentImageInfo.getMessage().getContent()).getLocalPath()));
                    }
                }
            } else {
                // A URI without an http scheme is read as a file path directly.
                file = new File(imageUri.getPath());
            }

            if (file == null || !file.exists()) return false;

            // The dialog gets the local file path, the full-image URL and this activity; the
            // boolean flags choose which dialog options it offers.
            PictureLongClickUtil.showPictureLongClickDialog(PicturePagerActivity2.this, true, true, false, true, true, true, file.getAbsolutePath(), mCurrentImageInfo.getLargeImageUri().toString(), this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hook run before the default handling; it returns false here, and an override that returns
     * true stops the dialog from opening.
     */
    public boolean onPictureLongClick(View view, Uri thumbUri, Uri imageUri) {
        return false;
    }
}
