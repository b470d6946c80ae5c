/*
 * Loads network and resource images into ImageViews with Glide. The loadHandler pair resolves a
 * user avatar URL and supplies request headers from HeaderUtile through a GlideUrl, then crops the
 * image to a circle, with or without a border. The loadWithSession overloads fill in defaults and
 * all end in the eight-argument version. That version builds RequestOptions for the placeholder,
 * caching, shape and timeout, and loads the URL as a plain string. The resource loaders key the
 * cache on the current language plus a version constant.
 */
package com.rentedex.cmp.lib_http.utile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.rentedex.cmp.lib_http.R;
import com.rentedex.cmp.lib_http.glide.GlideApp;
import com.rentedex.cmp.lib_http.glide.GlideCircleBorderTransform;
import com.rentedex.cmp.lib_http.glide.GlideCircleTransform;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.utils.M3StaticValue;

import java.util.Locale;
import java.util.Map;

/**
 * 用于加载网络图片
 */

public class GlideUtils {
    /**
     * Headers are built in getHeaders from the resolved handlerUrl whenever Glide asks for them.
     * full is passed through to the avatar URL builder. Glide's timeout here is 5000 ms.
     */
    public static void loadHandler(Context context, String url, ImageView imageView,boolean full) {
        String handlerUrl = M3UrlUtile.getUserAvatarUrl(url,full);
        GlideUrl glideUrl = new GlideUrl(handlerUrl, new Headers() {
            @Override
            public Map<String, String> getHeaders() {
                return HeaderUtile.getHander(null, handlerUrl);
            }
        });
        GlideApp.with(context).load(glideUrl)
                .timeout(5 * 1000)
                .placeholder(R.drawable.ic_def_member)
                .error(R.drawable.ic_def_member)
                .transform(new GlideCircleTransform()).into(imageView);
    }

    /**
     * Clears any earlier Glide request on imageView before loading. It then draws the circle with
     * a border of strokeWidth in strokeColor.
     */
    public static void loadHandler(Context context, String url, ImageView imageView, boolean full,int strokeWidth,int strokeColor) {
        String handlerUrl = M3UrlUtile.getUserAvatarUrl(url,full);
        GlideUrl glideUrl = new GlideUrl(handlerUrl, new Headers() {
            @Override
            public Map<String, String> getHeaders() {
                return HeaderUtile.getHander(null, handlerUrl);
            }
        });
        GlideApp.with(context).clear(imageView);
        GlideApp.with(context).load(glideUrl)
                .timeout(5 * 1000)
                .placeholder(R.drawable.ic_def_member)
                .error(R.drawable.ic_def_member)
                .transform(new GlideCircleBorderTransform(strokeWidth,strokeColor)).into(imageView);
    }

    /**
     * 加载URL的图片到目标imageView（圆形）
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadWithSession(Context context, String url, ImageView imageView) {
        // Defaults: no placeholder, circular crop, cache enabled, no scale type, 10-second
        // timeout.
        loadWithSession(context, url, null, imageView, true, true, null);
    }

    /**
     * 加载URL的图片到目标imageView
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadWithSession(Context context, String url, ImageView imageView, boolean isCircle) {
        loadWithSession(context, url, null, imageView, isCircle, true, null);
    }

    /**
     * 加载URL的图片到目标imageView
     *
     * @param context
     * @param url
     * @param resIdorPath
     * @param imageView
     */
    public static void loadWithSession(Context context, String url, Object resIdorPath, ImageView imageView) {
        // Non-circular with no scaleType, so the image ends up cropped with centerCrop.
        loadWithSession(context, url, resIdorPath, imageView, false, true, null);
    }

    /**
     * 加载相对地址的图片到目标imageView
     *
     * @param context
     * @param imagePath
     * @param imageView
     */
    public static void loadWithSession_Rel_path(Context context, String imagePath, ImageView imageView, boolean isCircle) {
        loadWithSession_Rel_path(context, imagePath, imageView, isCircle, null);
    }

    /**
     * 加载相对地址的图片到目标imageView
     *
     * @param context
     * @param imagePath
     * @param imageView
     */
    public static void loadWithSession_Rel_path(Context context, String imagePath, ImageView imageView, boolean isCircle, ImageView.ScaleType scaleType) {
        // The server base URL and imagePath are concatenated with no separator inserted. Without
        // server info, imagePath is used as is.
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        String url = imagePath;
        if (serverInfo != null) {
            url = serverInfo.getServerurl() + imagePath;
        }
        loadWithSession(context, url, null, imageView, isCircle, true, scaleType);
    }

    /**
     * 加载URL的图片到目标ImageView
     *
     * @param context
     * @param url        图片路径
     * @param resIdorPath 占位图：资源id、图片路径或Drawable
     * @param imageView
     * @param isCircle   是否截取成圆形
     * @param isAutoCache      是否取缓存
     */
    public static void loadWithSession(Context context, String url, Object resIdorPath, ImageView imageView, boolean isCircle, boolean isAutoCache, ImageView.ScaleType scaleType) {
        // Fills in the default timeout of 10 seconds.
        loadWithSession(context, url, resIdorPath, imageView, isCircle, isAutoCache, scaleType, 10);
    }

    /**
     * 加载URL的图片到目标ImageView
     *
     * @param context
     * @param url        图片路径
     * @param resIdorPath 占位图：资源id、图片路径或Drawable
     * @param imageView
     * @param isCircle   是否截取成圆形
     * @param isAutoCache      是否取缓存
     * @param timeout    超时时间（秒）
     */
    public static void loadWithSession(Context context, String url, Object resIdorPath, ImageView imageView, boolean isCircle, boolean isAutoCache, ImageView.ScaleType scaleType, int timeout) {


        // Placeholder and error image come from resIdorPath. An Integer is a resource id, a
        // non-empty String is a file path decoded with Drawable.createFromPath, and a Drawable is
        // used directly. Null or any other type leaves both unset.
        RequestOptions options = new RequestOptions();
        if (resIdorPath != null) {
            if (resIdorPath instanceof Integer) {
                options = options.error((Integer) resIdorPath)//加载失败显示图片
                        .placeholder((Integer) resIdorPath);//占位符
            } else if (resIdorPath instanceof String) {
                if (!TextUtils.isEmpty(resIdorPath.toString())) {
                    // createFromPath returns null when the file cannot be decoded, in which case
                    // no placeholder drawable is shown.
                    Drawable drawable = Drawable.createFromPath(resIdorPath.toString());
                    options = options.error(drawable)//加载失败显示图片
                            .placeholder(drawable);//占位符
                }
            } else if (resIdorPath instanceof Drawable) {
                Drawable drawable = ((Drawable) resIdorPath);
                options = options.error(drawable)//加载失败显示图片
                        .placeholder(drawable);//占位符
            }
        }
        if (!isAutoCache) {
            // A signature that changes every millisecond gives each call a new cache key, so
            // earlier cached copies are not reused.
            options = options.signature(new ObjectKey(System.currentTimeMillis()));//不做缓存

        }
        // The circle transform takes precedence over scaleType. FIT_CENTER and CENTER_INSIDE map
        // to their Glide equivalents. Every other value, including null, uses centerCrop.
        if (isCircle) {
            options = options.transform(new GlideCircleTransform());//是否需要被裁减成圆形
        } else if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            options = options.fitCenter();
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            options = options.centerInside();
        } else {
            options = options.centerCrop();
        }
        // timeout is in seconds and is converted to milliseconds. Zero or a negative value keeps
        // Glide's default.
        if (timeout > 0) {
            options = options.timeout(timeout * 1000);
        }
        GlideApp.with(context)
                .load(url)
                .apply(options)
                .into(imageView);

    }


    /**
     * 加载res/drawable图片
     *
     * @param context
     * @param resId
     * @param imageView
     */
    public static void loadFromRes(Context context, Object resId, ImageView imageView) {
        // The cache key changes whenever the language or CHECK_UPDATE_VERSION changes, so a
        // resource is reloaded instead of being served from an older cached copy.
        GlideApp.with(context).load(resId).signature(new ObjectKey(Locale.getDefault().getLanguage() + M3StaticValue.CHECK_UPDATE_VERSION)).centerCrop().into(imageView);
    }
    /**
     * Uses the same cache key as loadFromRes but applies no Glide crop, leaving scaling to the
     * ImageView.
     */
    public static void loadFromResNotCenterCrop(Context context, Object resId, ImageView imageView) {
        GlideApp.with(context).load(resId).signature(new ObjectKey(Locale.getDefault().getLanguage() + M3StaticValue.CHECK_UPDATE_VERSION)).into(imageView);
    }
}
