/*
 * Manages app skins through a lazily created singleton observable. init registers activity
 * lifecycle callbacks, sets up SkinResourcess and applies the app's own resources through
 * refreshSkin, which then notifies observers. load builds a separate Resources object from a skin
 * APK, optionally copied out of assets first, and reports it to a listener on the calling thread.
 */
package com.rentedex.cmp.m3_base.skinlibrary;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.m3_base.skinlibrary.app.SkinActivityLifecycleCallbacks;
import com.rentedex.cmp.m3_base.skinlibrary.skins.SkinResource;
import com.rentedex.cmp.m3_base.skinlibrary.util.SkinResourcess;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Observable;

public class SkinManager extends Observable{

    /**
     * The holder class creates the single instance on the first getInstance call, guarded by class
     * initialization.
     */
    private static class Holder {
        private static final SkinManager instance = new SkinManager();
    }

    public static void init(Application application){
        application.registerActivityLifecycleCallbacks(new SkinActivityLifecycleCallbacks());
        SkinResourcess.init(application);
        SkinManager.getInstance().refreshSkin(application.getBaseContext());

    }

    public void refreshSkin(Context context) {
        SkinResource skinResource = new SkinResource(()->context.getResources());
        SkinResourcess.getInstance().applySkin(skinResource);
        // setChanged is required because Observable.notifyObservers does nothing unless the
        // changed flag is set, and it clears the flag afterwards.
        setChanged();
        notifyObservers();
    }


    public void load(Context context,String skinPath,ILoaderListener listener,boolean isCopyAssets){
        try {
            // With isCopyAssets, skinPath names an asset; it is copied into the data cache folder
            // under the same relative name and skinPath becomes the copy's absolute path.
            if (isCopyAssets) {
                AssetManager assetManager = BaseApplication.getInstance().getApplicationContext().getAssets();
                File dataCacheFolder = FilePathUtils.getDataCache(BaseApplication.getInstance().getApplicationContext());
                String path =dataCacheFolder.getAbsolutePath() + File.separator + skinPath;
                InputStream from = assetManager.open(skinPath);
                FileUtils.copyFile(from,path);
                from.close();
                skinPath = path;
            }
            File file =new File(skinPath);
            // A missing file reports onError and returns without throwing.
            if (!file.exists()) {
                listener.onError();
                return;
            }
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(skinPath, PackageManager.GET_ACTIVITIES);
            // If the archive cannot be parsed, info is null and this line throws, which the catch
            // turns into onError.
            String packageName = info.packageName;
            AssetManager assetManager = AssetManager.class.newInstance();
            // addAssetPath is hidden API, reached through reflection
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, skinPath);
            Resources baseResources = context.getResources();
            // The skin Resources reuse the context's display metrics and configuration, so
            // qualifiers resolve as they do for the app.
            Resources skinResources = new Resources(assetManager, baseResources.getDisplayMetrics(), baseResources.getConfiguration());
            listener.onResult(skinResources,packageName);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        }
    }

    public static SkinManager getInstance() {
        return Holder.instance;
    }

    private SkinManager() {
    }

    public interface ILoaderListener {
        void onResult(Resources skinResources,String packageName);
        void onError();

    }



}
