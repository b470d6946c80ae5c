/*
 * Shows a full-screen, swipeable viewer for a list of images passed in the launching Intent, with
 * a 1-based "n/total" counter. For each page, instantiateItem turns a scheme-less path into a file
 * URI and calls downloadAndLoadImage. That method loads a local file directly, reuses a file
 * DownloadedFileInfoManager already knows, or downloads with Glide and copies the result to a
 * named file. loadImage then picks the view by detected type: a Glide ImageView for GIFs and a
 * zoomable SubsamplingScaleImageView for other formats. It may also add a "see original" button,
 * which swaps the page's entry in imageURLs and reloads it. Boolean Intent extras control the
 * long-press menu, the original-image button and the saving of downloads, and a single tap closes
 * the activity.
 */
package com.rentedex.touchgallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.FileProviderUtil;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.ImageTypeUtil;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.downloadManagement.DownLoadManager;
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager;
import com.rentedex.cmp.lib_swipeclose.OriginalContextInterface;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.m3_base.utils.UrlInterceptParserUtil;

import io.rong.subscaleview.ImageSource;
import io.rong.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

public class TouchGalleryActivity extends CMPBaseActivity {

    private String[] imageURLs;//key = "urls", 需要展示的urls(缩略图url?)
    private String[] imageNames;//key = "originNames", 原文件名(带后缀)

    private String[] netURLs;//原网络地址 key = "netUrls"


    /**
     * Read only when showOriginal is set. Entries line up by page position with imageURLs, and a
     * failed original download sets that entry to null, which hides the button for that page.
     */
    private String[] originURLs;//原图url key=originUrls

    private ViewPager mViewPager;

    /**
     * Intent extra keys. The URL, name and original arrays are String[] extras, and INDEX_KEY
     * holds the int page to open first.
     */
    public static final String URLS_KEY = "urls";
    public static final String ORIGIN_URLS_KEY = "originUrls";
    public static final String NET_URLS_KEY = "netUrls";
    public static final String NAMES_KEY = "originNames";
    public static final String INDEX_KEY = "showIndex";


    /**
     * Boolean option keys plus the string "from" key. When absent, save, confirm, original and
     * saveRecord default to false, and print, share and showOptions default to true.
     */
    public static final String OPTION_SAVE = "showSave";
    public static final String OPTION_CONFIRM = "showConfirm";
    public static final String OPTION_ORIGINAL = "showOriginal";
    public static final String OPTION_PRINT = "showPrint";
    public static final String OPTION_SHARE = "showShare";
    public static final String SHOW_OPTION = "showOptions";   //是否要长按选项
    public static final String OPTION_SAVE_RECORD = "saveRecord";
    public static final String OPTION_FROM = "from";


    public TouchGalleryActivity() {
    }

    /**
     * Empty override, so this screen shows no dialog for an invalid session.
     */
    @Override
    public void showSessionInvalidAlert(CMPDialogEntity e) {

    }

    @Override
    protected String getScreenShotPageTitle() {
        return "图片查看";
    }


    private boolean showSave;
    private boolean showConfirm;
    private boolean showOriginal;
    private boolean showPrint;
    private boolean showShare;
    private boolean showOptions;
    private boolean saveRecord;
    private String from;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CMPStatusBarUtiles.setStatusBarTextStyle(getWindow(), false); //状态栏字体白色
        setFullScreen(true);
        setContentView(R.layout.activity_touch_gallery_main);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        final TextView textView = findViewById(R.id.gallery_index_view);


        Intent intent = getIntent();
        imageURLs = intent.getStringArrayExtra(URLS_KEY);
        imageNames = intent.getStringArrayExtra(NAMES_KEY);
        if (intent.hasExtra(NET_URLS_KEY)) {
            netURLs = intent.getStringArrayExtra(NET_URLS_KEY);
        }

        // With no URL array there is nothing to page through, so the activity closes before any
        // adapter or option is set up.
        if (imageURLs == null) {
            finish();
            Toast.makeText(this, "图片地址为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        int index = intent.getIntExtra(INDEX_KEY, 0);

        // The counter is hidden for zero or one image. Otherwise it is 1-based: a start index of 2
        // with 5 images shows "3/5".
        if (imageURLs.length <= 1) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText((index + 1) + "/" + imageURLs.length);
        }

        mViewPager.setAdapter(new SamplePagerAdapter());
        // A negative start index is clamped to the first page.
        mViewPager.setCurrentItem(index < 0 ? 0 : index);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int index) {
                String text = (index + 1) + "/" + imageURLs.length;
                textView.setText(text);
                changeRecordToSave(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        showSave = intent.getBooleanExtra(OPTION_SAVE, false);
        showConfirm = intent.getBooleanExtra(OPTION_CONFIRM, false);
        showOriginal = intent.getBooleanExtra(OPTION_ORIGINAL, false);
        showPrint = intent.getBooleanExtra(OPTION_PRINT, true);
        showShare = intent.getBooleanExtra(OPTION_SHARE, true);
        showOptions = intent.getBooleanExtra(SHOW_OPTION, true);
        saveRecord = intent.getBooleanExtra(OPTION_SAVE_RECORD, false);
        from = intent.getStringExtra(OPTION_FROM);
        // originURLs stays null unless showOriginal is true, and downloadAndLoadImage reads a null
        // array as "no separate original" when deciding on auto-save.
        if (showOriginal) {
            originURLs = intent.getStringArrayExtra(ORIGIN_URLS_KEY);
        }
    }



    /**
     * Keyed by page position as a decimal string. downloadAndLoadImage checks it for the value
     * "unDownload", which enables auto-save for a page that is not the current one.
     */
    private HashMap<String, String> lastModifyMap = new HashMap<>();

    /**
     * Creates one page per entry in imageURLs. Each page is a RelativeLayout that the loading
     * methods fill with progress, image, error or button views.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageURLs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            String filePath = imageURLs[position];
            if (filePath == null) throw new NullPointerException("file path must not be null");
            if (!filePath.contains("://")) {
                if (filePath.startsWith("/")) {
                    filePath = filePath.substring(1);
                }
                filePath = "file:///" + filePath;
            }
            RelativeLayout layout = new RelativeLayout(TouchGalleryActivity.this);
            // show=true makes a failure replace the whole page with the error view, which closes
            // the activity on tap.
            downloadAndLoadImage(filePath, layout, position, true, new CMPResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {

                }

                @Override
                public void onError(CMPErrorCode errorCode) {

                }
            });
            // The page is attached before loading finishes, and a network download fills this
            // container later.
            container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return layout;
        }
    }

    /**
     * Any exception while building the views, including an undecodable file, falls through to
     * showError with the caller's show flag.
     */
    private  void loadImage(final File file, final ViewGroup container, String typeStr, final View errorView, final int pos, boolean show) {
        RequestOptions options = new RequestOptions().error(R.drawable.load_fail);
        try {
            // GIFs go to Glide in a plain ImageView so they animate; the check ignores case.
            if (typeStr != null && typeStr.toLowerCase().equals("gif")) {
                container.removeAllViews();
                ImageView imageView = new ImageView(TouchGalleryActivity.this);
                container.addView(imageView, -1, -1);
                Glide.with(this).load(file).apply(options).into(imageView);
                setClickListener(container, imageView, file.getAbsolutePath(), pos);

            } else {
                // Decodes the whole bitmap once only to confirm the file is a readable image, then
                // recycles it. A null result throws, so the catch shows the error state.
                Bitmap testBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (testBitmap == null) {
                   throw new Exception();
                }
                testBitmap.recycle();

                // Views are cleared only after the decode check passes. On the show=false path, a
                // bad file therefore leaves the current image in place for showError to keep.
                container.removeAllViews();
                SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(TouchGalleryActivity.this);
                imageView.setMinimumScaleType(1);
                // Zoom runs from 0.1× to 5×.
                imageView.setMaxScale(5.0f);
                imageView.setMinScale(0.1f);
                container.addView(imageView, -1, -1);
                // The file is passed as a FileProvider content URI rather than a raw path.
                io.rong.subscaleview.ImageSource source = io.rong.subscaleview.ImageSource.uri(FileProviderUtil.getUriForFile(getBaseContext(), file));
                // Tiling is turned off only when the type string is exactly "bmp"; this
                // comparison, unlike the GIF one, is case-sensitive.
                if ("bmp".equals(typeStr)) {//兼容bmp
                    source.tilingDisabled();
                }
                imageView.setImage(source);
                setClickListener(container, imageView, file.getAbsolutePath(), pos);
            }

            //有原图
            if (showOriginal && !TextUtils.isEmpty(originURLs[pos]) && !originURLs[pos].equals(imageURLs[pos])) {
                TextView textView = new TextView(TouchGalleryActivity.this.getBaseContext());
                textView.setGravity(Gravity.CENTER);
                textView.setText(getResources().getString(R.string.see_origin));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTextColor(getResources().getColor(android.R.color.white));
                textView.setPadding(DisplayUtil.dip2px(10), DisplayUtil.dip2px(6), DisplayUtil.dip2px(10), DisplayUtil.dip2px(6));
                textView.setBackground(getResources().getDrawable(R.drawable.round4_bg_grey));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.bottomMargin = DisplayUtil.dip2px(36);
                textView.setLayoutParams(layoutParams);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // imageURLs[pos] is switched before the download so the hasOrigin check in
                        // downloadAndLoadImage sees matching URLs. On error, the thumbnail URL is
                        // restored and the original is set to null so the button will not be
                        // offered again. show=false keeps the displayed image if the load fails.
                        final String netOriginUrl = originURLs[pos];
                        final String thumbUrl = imageURLs[pos];
                        imageURLs[pos] = netOriginUrl;
                        downloadAndLoadImage(netOriginUrl, container, pos, false, new CMPResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                            }

                            @Override
                            public void onError(CMPErrorCode errorCode) {
                                originURLs[pos] = null;
                                imageURLs[pos] = thumbUrl;
                            }
                        });
                    }
                });
                container.addView(textView);
            }
        } catch (Exception e) {
            showError(show, container, errorView);
        }

    }

    /**
     * A single tap closes the viewer. The long-press menu is attached only when showOptions is
     * true.
     */
    private void setClickListener( ViewGroup container, final View imageView, final String filePath, final int pos) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!showOptions) {
            return;
        }

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    // The menu helper is looked up by class and method name at run time. Any
                    // lookup or call failure is caught, and the long press returns false, so it is
                    // not consumed.
                    Class<?> picClickClass = Class.forName("com.rentedex.cmp.ui.main.utile.PictureLongClickUtil");
                    Method showMethod = picClickClass.getDeclaredMethod("showPictureLongClickDialog", Activity.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE,
                            Boolean.TYPE, Boolean.TYPE, String.class, String.class, OriginalContextInterface.class);
                    // Arguments in order: share, save, confirm, two fixed true flags, print, the
                    // local file path, and the network URL (netURLs[pos] if that array was
                    // supplied, otherwise imageURLs[pos]). The activity itself is passed as the
                    // OriginalContextInterface.
                    return (boolean) showMethod.invoke(null, TouchGalleryActivity.this, showShare, showSave, showConfirm, true, true, showPrint, filePath, netURLs == null ? imageURLs[pos] : netURLs[pos], TouchGalleryActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        });
    }


    /**
     * New progress and error views are inflated on every call and share one centred layout-params
     * object.
     */
    private void downloadAndLoadImage(final String filePathInput, final ViewGroup container, final int pos, final boolean show, final CMPResultCallback<Boolean> resultCallback) {
        final View progressView = getLayoutInflater().inflate(R.layout.layout_loading, null);
        final View errorView = getLayoutInflater().inflate(R.layout.layout_load_fail, null);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressView.setLayoutParams(layoutParams);
        errorView.setLayoutParams(layoutParams);
        RequestOptions options = new RequestOptions().error(R.drawable.load_fail);
        String filePath = filePathInput;

        // Anything not starting with "http" (https included) is read from disk after its file
        // scheme is removed. loadImage handles its own errors, so success here only means the File
        // and type lookup did not throw.
        if (!filePath.startsWith("http")) {
            try {
                File localFile = new File(AndroidKt.removeFileScheme(filePath));
                container.removeAllViews();
                loadImage(localFile, container, ImageTypeUtil.getTrueType(localFile, ""), errorView, pos, show);
                resultCallback.onSuccess(null);
            } catch (Exception e) {
                showError(show, container, errorView);
                resultCallback.onError(null);
            }
            return;
        }

        if (UrlInterceptParserUtil.shouldRepalceLoadUrl(filePath)) {//如果替换失败,走原来逻辑
            try {
                filePath = UrlInterceptParserUtil.ReplaceLoadUrl(filePath);
            } catch (Exception e) {

            }
        }

        DownLoadManager.ActionInfo info = new DownLoadManager.ActionInfo();
        DownLoadManager.ActionInfo.ActionExtBean extBean = new DownLoadManager.ActionInfo.ActionExtBean();
        //原图URL长度不一致或当前位置的URL不一致时不自动保存
        boolean hasOrigin = originURLs == null || (originURLs.length == imageURLs.length && StringUtils.isEquals(imageURLs[pos], originURLs[pos]));
        if (hasOrigin) {
            // Auto-save also requires this page to be the one currently shown, or to be marked
            // "unDownload" in lastModifyMap.
            hasOrigin = mViewPager.getCurrentItem() == pos || "unDownload".equals(lastModifyMap.get("" + pos));//当前展示的图片需要自动保存
        }
        final String finalPath = filePath;
        extBean.fileId = finalPath;
        extBean.origin = finalPath;
        extBean.lastModified = "";
        extBean.setAutoSave(hasOrigin);
        info.extData = extBean;
        // The lookup is keyed by the possibly rewritten URL, with an empty lastModified. A
        // non-empty result is loaded from disk with no network request and no progress view.
        String file = DownloadedFileInfoManager.getDownloadedFile(info);
        if (!StringUtils.isEmpty(file)) {
            File localFile = new File(AndroidKt.removeFileScheme(file));
            loadImage(localFile, container, ImageTypeUtil.getTrueType(localFile, ""), errorView, pos, show);
            resultCallback.onSuccess(null);
            return;
        }
        // The progress view stays until loadImage or showError removes it.
        container.addView(progressView);

        
        
        // downloadOnly yields Glide's cached File rather than a decoded image, so the file can be
        // checked, renamed and copied before display.
        Glide.with(this).downloadOnly().load(filePath).apply(options).into(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                showError(show, container, errorView);
                resultCallback.onError(null);
            }

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {

                Bitmap testBitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                if (testBitmap == null) {
                    onLoadFailed(null);
                    return;
                }
                testBitmap.recycle();

                // The name comes from imageNames only when that array covers this position;
                // otherwise it falls back below.
                String originName = "";
                if (imageNames != null && imageNames.length > pos) {
                    originName = imageNames[pos];
                }
                String typeStr = ImageTypeUtil.getTrueType(resource, originName);
                info.setGroupKey(FeatureSupportControl.getFileSelectKey());
                info.path = finalPath;
                String finalOriginName = originName;
                if (StringUtils.isEmpty(finalOriginName)) {
                    String fileNameTemp = finalPath.substring(finalPath.lastIndexOf("/") + 1);
                    // 去掉查询参数
                    int queryPos = fileNameTemp.indexOf("?");
                    finalOriginName = queryPos >= 0 ? fileNameTemp.substring(0, queryPos) : fileNameTemp;
                }

                // The extension is forced to the detected type: "photo.jpeg" with type "png"
                // becomes "photo.png", and "photo" becomes "photo.png". With dotPos 0, ".hidden"
                // is kept whole, giving ".hidden.png".
                if (!finalOriginName.toLowerCase().endsWith("." + typeStr)) {
                    int dotPos = finalOriginName.lastIndexOf(".");
                    StringBuilder builder = new StringBuilder();
                    if (dotPos <= 0) {
                        builder.append(finalOriginName);
                    } else {
                        builder.append(finalOriginName.substring(0, dotPos));
                    }
                    finalOriginName = builder.append(".").append(typeStr).toString();
                }
                info.setFilename(finalOriginName);
                // The candidate goes into the app image directory when the new file-select mode is
                // on, otherwise into the external cache directory, with special characters
                // replaced. getSuitableFile's result is used as the copy target.
                File targetFile = DownloadedFileInfoManager.getSuitableFile(FeatureSupportControl.isFileSelectTypeNew() ?
                        new File(FilePathUtils.getImageDir(TouchGalleryActivity.this), AndroidKt.replaceSpecialCharacters(finalOriginName)) :
                        new File(getExternalCacheDir(), AndroidKt.replaceSpecialCharacters(finalOriginName)));
                info.setFrom(TouchGalleryActivity.this.from);
                boolean needSave = (FeatureSupportControl.isFileSelectTypeNew() && saveRecord) || !resource.getAbsolutePath().equals(typeStr);
                if (needSave) {
                    FileUtils.copyFile(resource.getAbsolutePath(), targetFile.getAbsolutePath());
                    // The copy's modification time is written into extBean, the same object
                    // attached to info.
                    extBean.lastModified = targetFile.lastModified() + "";
                } else targetFile = resource;
                loadImage(targetFile, container, typeStr, errorView, pos, show);
                resultCallback.onSuccess(null);
            }
        });
    }

    /**
     * view=true (a page's first load) replaces everything with the error view and makes a tap
     * close the activity. view=false (loading an original over a shown image) removes only
     * non-image children, such as the progress view, the error view and the "see original" button.
     */
    private void showError(boolean view, ViewGroup container, View errorView) {
        if (view) {
            container.removeAllViews();
            container.addView(errorView);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            for (int i = 0; i < container.getChildCount(); i++) {
                if ((container.getChildAt(i) instanceof ImageView) || (container.getChildAt(i) instanceof SubsamplingScaleImageView)) {
                    continue;
                }
                container.removeViewAt(i);
                // Removing a child shifts the later ones left, so the index steps back to avoid
                // skipping one.
                i--;
            }
        }
    }


    private void changeRecordToSave(int position) {
    }

}
