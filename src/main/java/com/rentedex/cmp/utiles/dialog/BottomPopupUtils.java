/*
 * Lists the installed apps that can open http links and opens the stored URL in the app the user
 * taps. The list is shown either in a popup window or in a dialog at the bottom of the screen.
 * Both entry points save the URL in a shared field and then build a container. Each container
 * fills a three-column grid from getBrowserList through GridAdapter. A tap reads the URL field at
 * that moment, starts an explicit VIEW intent, and then dismisses whichever of mWindow or mDialog
 * is showing. The URL must therefore be set before any item is tapped, and a later open call
 * changes the URL for any list still on screen.
 */
package com.rentedex.cmp.utiles.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.plugins.signature.utile.PxToDipUtile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BottomPopupUtils {
    /**
     * Read only when a grid item is tapped, not when the list is built, so the value from the most
     * recent open call is the one launched.
     */
    private String url;

    /**
     * Only the latest popup and the latest dialog are tracked. GridAdapter uses these references
     * to close the list after a successful launch.
     */
    private SharedPopupWindow mWindow;
    private ShareDialog mDialog;

    /**
     * Read in ShareDialog.onCreate, which runs inside mDialog.show(), so it has to be assigned
     * before show() is called.
     */
    private int mViewWidth;

    public interface ShareCallback{
        void success(String msg);
        void error(String msg);
    }

    /**
     * Returns without showing anything when activity is null, but the url field has already been
     * overwritten by then. The popup is always as wide as the screen.
     */
    public void openPopupChorme(Activity activity, View viewPadding, String url,ShareCallback callback){
        this.url = url;

        if (activity == null){
            return;
        }
        int width = DisplayUtil.getScreenWidth(activity);
        // getWidth() is 0 until the view has been laid out, so a view 10 px wide or narrower is
        // not used as the anchor. For example, a view that has not been measured yet (width 0)
        // falls back to the window's decor view.
        if (viewPadding != null && viewPadding.getWidth() > 10){
            mWindow = new SharedPopupWindow(activity,width);
            mWindow.showAtLocation(viewPadding, Gravity.BOTTOM, 0, 0);
            // Clipping is turned off so the window may extend past the screen edges. This is set
            // after showAtLocation in both branches.
            mWindow.setClippingEnabled(false);
        }else{
            mWindow = new SharedPopupWindow(activity,width);
            mWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            mWindow.setClippingEnabled(false);
        }
    }

    /**
     * ShareDialog's size depends on viewWidth, so the width is stored in the field first. show()
     * then creates the dialog and runs onCreate.
     */
    public void openDialogChorme(Activity activity, int viewWidth, String url,ShareCallback callback){
        this.url = url;

        if (activity == null){
            return;
        }
        this.mViewWidth = viewWidth;
        mDialog = new ShareDialog(activity,R.style.ShareDialog);
        mDialog.show();
    }


    /**
     * Dialog variant of the list. It keeps the Activity for the package query, the adapter and the
     * screen width lookup.
     */
    public class ShareDialog extends Dialog {
        private Activity context;

        public ShareDialog(Activity context, int themeResId) {
            super(context, themeResId);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature has to be requested before any content is set on the window;
            // requesting it afterwards throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setContentView(R.layout.popup_shared);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rl_popup_shared);

            List<ResolveInfo> resolveInfos = getBrowserList(context);

            // When no app matches, no adapter is attached and the grid stays empty, while the
            // close button still works.
            recyclerView.setLayoutManager(new GridLayoutManager(context,3));
            if (resolveInfos != null && resolveInfos.size() > 0) {
                recyclerView.setAdapter(new GridAdapter(context, resolveInfos));
            }
            findViewById(R.id.btn_popup_shared).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks the outer mDialog field, which refers to this dialog when it was
                    // opened through openDialogChorme.
                    if (mDialog != null && mDialog.isShowing()) {
                        ShareDialog.this.dismiss();
                    }
                }
            });

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            if (layoutParams != null) {
                // Any width below 10 px, including the default 0, means full screen width. For
                // example, 0 becomes the screen width and 720 stays 720 px. The height is a fixed
                // 240 dp converted by PxToDipUtile.
                if (mViewWidth < 10){
                    layoutParams.width = DisplayUtil.getScreenWidth(context);
                }else{
                    layoutParams.width = mViewWidth;
                }
                layoutParams.height = PxToDipUtile.dip2px(context, 240);
                // Anchors the window to the bottom and centres it horizontally, so a width
                // narrower than the screen sits in the middle.
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                getWindow().setAttributes(layoutParams);
            }
        }
    }

    /**
     * Popup variant of the list. Its height is 70% of the given width using integer arithmetic: a
     * width of 1080 gives 1080 * 7 / 10 = 756.
     */
    public class SharedPopupWindow extends PopupWindow {
        public SharedPopupWindow(final Context context, int width) {

            super(context);

            this.setHeight(width * 7 / 10);
            this.setWidth(width);

            // Lets touches outside the popup reach it and lets it take focus, so it can be
            // dismissed from outside. The white drawable fills the area behind the grid.
            this.setOutsideTouchable(true);
            this.setFocusable(true);

            ColorDrawable dw = new ColorDrawable(Color.WHITE);
            this.setBackgroundDrawable(dw);

            // Inflated with no parent, so the root layout size from XML is not applied. The window
            // size comes only from setWidth and setHeight.
            View view = LayoutInflater.from(context).inflate(R.layout.popup_shared, null);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rl_popup_shared);

            List<ResolveInfo> resolveInfos = getBrowserList(context);

            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            if (resolveInfos != null && resolveInfos.size() > 0) {
                recyclerView.setAdapter(new GridAdapter(context, resolveInfos));
            }

            this.setContentView(view);
        }
    }

    /**
     * Asks PackageManager for every activity that can VIEW a bare http URI; MATCH_ALL turns off
     * the default-only filtering. It then removes the excluded packages by exact name and returns
     * that same list. An empty query result gives an empty list, and null entries are skipped and
     * kept.
     */
    public static List<ResolveInfo> getBrowserList(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("http://");
        intent.setData(uri);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);

        // 剔除不需要显示的应用
        List<String> package_exclude = new ArrayList<String>();
        package_exclude.add("com.taobao.taobao");
        package_exclude.add("com.ss.android.article.news");
        package_exclude.add("com.huawei.welink");

        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        for (Iterator<ResolveInfo> it = resolveInfos.iterator(); it.hasNext(); ) {
            ResolveInfo r = it.next();
            if (r == null) {
                continue;
            }
            String packageName = r.activityInfo.packageName;
            if (package_exclude.contains(packageName)) {
                it.remove();
            }
        }
        return resolveInfos;
    }

    /**
     * Shows one cell per ResolveInfo, with its icon and label. A tap launches the stored URL in
     * that package.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> {

        private Context context;
        private List<ResolveInfo> mDatas;
        /**
         * Maps a package name to a fixed activity class. The click handler uses this in place of
         * the activity that was resolved for that package.
         */
        private HashMap<String, String> urlMaps;

        public GridAdapter(Context context, List<ResolveInfo> mDatas) {
            this.urlMaps = new HashMap<>();
            this.context = context;
            this.mDatas = mDatas;

            // 这些包名使用固定的 Activity，不从 PackageManager 中获取
            urlMaps.put("com.android.browser", "com.android.browser.BrowserActivity");
            urlMaps.put("com.baidu.searchbox", "com.baidu.searchbox.MainActivity");
            urlMaps.put("com.baidu.searchbox.lite", "com.baidu.searchbox.MainActivity");
            urlMaps.put("com.tencent.mtt", "com.tencent.mtt.MainActivity");
            urlMaps.put("com.UCMobile", "com.uc.browser.InnerUCMobile");
            urlMaps.put("com.opera.mini.android", "com.opera.mini.android.Browser");
            urlMaps.put("com.sljh.uabrowser", "com.cy.browser.BrowserActivity");
            urlMaps.put("com.ss.android.article.lite", "com.ss.android.newmedia.activity.browser.BrowserActivity");
        }

        @NonNull
        @Override
        public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching it, so the item gets the
            // RecyclerView's layout params and the RecyclerView adds it itself.
            return new GridViewHolder(LayoutInflater.from(context).
                    inflate(R.layout.item_select_chorme, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
            // The icon and label are loaded from PackageManager on every bind; nothing is cached
            // between binds.
            final ResolveInfo resolveInfo = mDatas.get(position);
            PackageManager packageManager = context.getPackageManager();
            final String packageName = resolveInfo.activityInfo.packageName;
            final Drawable drawable = resolveInfo.loadIcon(packageManager);
            final String label = resolveInfo.loadLabel(packageManager).toString();
            holder.labelView.setText(label);
            holder.iconView.setImageDrawable(drawable);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The activity that handles http links, as resolved in getBrowserList.
                    String className = resolveInfo.activityInfo.name;
                    // A fixed activity name from urlMaps takes precedence over the resolved
                    // activity.
                    if (urlMaps.containsKey(packageName)) {
                        className = urlMaps.get(packageName);
                    }

                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    // This is an explicit component, so if the named activity does not exist,
                    // nothing is opened and the list stays shown; if it is not exported,
                    // startActivity throws SecurityException.
                    intent.setClassName(packageName, className);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Only ActivityNotFoundException is caught here. The SecurityException
                        // from a non-exported activity is not caught in this handler.
                        return;
                    }

                    // Both containers are checked because the list may have come from either open
                    // method.
                    if (mWindow != null && mWindow.isShowing()) {
                        mWindow.dismiss();
                    }
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Holds the icon, label and clickable row views of one cell. The click listener is set on
         * itemLayout.
         */
        class GridViewHolder extends RecyclerView.ViewHolder {
            private ImageView iconView;
            private TextView labelView;
            private LinearLayout itemLayout;

            public GridViewHolder(View itemView) {
                super(itemView);
                labelView = (TextView) itemView.findViewById(R.id.tv_item_select_chorme);
                iconView = (ImageView) itemView.findViewById(R.id.iv_item_select_chorme);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_select_chorme);
            }
        }
    }
}
