/*
 * Keeps one shared instance that measures the current display, sorts it into one of three
 * screen-size classes, and converts dp sizes to pixels for the signing board's layout. It also
 * loads the board's images, most of them from a zip archive stored among the app's assets, and
 * caches them in maps of soft references keyed by file name. newInstance must run first with a
 * Context, since getInstance only returns the stored instance. refresh recomputes the metrics, and
 * runs again after restoreContext has marked the configuration changed. saveContext and
 * restoreContext swap the context out and back, and recycle drops the caches and both contexts.
 */
package cn.veltanix.sign.android.api.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ConfigManager {
    /**
     * The three size classes are ordered 0 < 1 < 2, so checks such as mScreenSize <=
     * SCREEN_SIZE_7_INCH mean seven inches or smaller.
     */
    public static final int SCREEN_SIZE_5_5_INCH = 0;
    public static final int SCREEN_SIZE_7_INCH = 1;
    public static final int SCREEN_SIZE_10_INCH = 2;
    /**
     * No activity names are listed, so getUndeclaredActivities has nothing to check and returns an
     * empty list.
     */
    public static final String[] RequiredActivities = new String[0];
    /**
     * Permissions the host app's manifest is expected to request; getUnsupportedPermissions
     * reports any of these that are absent.
     */
    public static final String[] RequiredPermissions = {"android.permission.INTERNET", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MOUNT_UNMOUNT_FILESYSTEMS"};
    private static final float DP_TO_PT_RADIO = 0.45F;
    /**
     * setDeviceDensity puts this into decode_options as inDensity, so decoding on large screens
     * scales the bundled images from 160 dpi to the device density.
     */
    private static final int DEFAULT_RESOURCE_DENSITY = 160;
    private static final String SIGNBOARD_BTN_CANCEL_NORMAL = "signboard_btn_cancel.png";
    private static final String SIGNBOARD_BTN_CANCEL_PRESSED = "signboard_btn_cancel_pressed.png";
    private static final String SIGNBOARD_BTN_CLEAR_NORMAL = "signboard_btn_clear.png";
    private static final String SIGNBOARD_BTN_CLEAR_PRESSED = "signboard_btn_clear_pressed.png";
    private static final String SIGNBOARD_BTN_OK_NORMAL = "signboard_btn_ok.png";
    private static final String SIGNBOARD_BTN_OK_PRESSED = "signboard_btn_ok_pressed.png";
    private static final String SIGNBOARD_VIEW_BACKGROUND = "signboard_view_bg.png";
    private static final String SIGNBOARD_BOTTOM_BACKGROUND = "signboard_bottom_bg.png";
    private static final String SIGNBOARD_PEN_FOUNTAIN = "signboard_fpen.png";
    private static final String SIGNBOARD_PEN_BRUSH = "signboard_brush.png";
    /**
     * Despite its extension, getEntryDatabyzip reads this asset as a zip archive; the nine-patch
     * and pen images are entries inside it.
     */
    private static final String SIGNBOARD_ZIP = "TrustRes.png";
    /**
     * Cache key for the combined OK button StateListDrawable, which is kept in the same map as the
     * single images.
     */
    private static final String SIGNBOARD_BTN_OK = "state_list_btn_ok";
    private static ConfigManager mInstance;
    /**
     * Drawables cached by asset or entry name. Soft references let the collector reclaim them
     * under memory pressure, so every reader checks value.get() for null and reloads. getDrawable
     * and getNinePatchDrawable share this map, so a file name returns whichever variant was cached
     * first.
     */
    private HashMap<String, SoftReference<Drawable>> buffer;
    /**
     * Holds only bitmaps that callers store through setBitmapBuffer; nothing in this class loads
     * into it.
     */
    private HashMap<String, SoftReference<Bitmap>> bitmapBuffer;
    /**
     * Raw display size in pixels as measured by the last refresh.
     */
    private int widthPixals, heightPixals;
    /**
     * Private so the instance is created only through newInstance.
     */
    private ConfigManager(Context con) {
        mContext = con;
        init();
    }
    /**
     * Decodes an image straight from the assets folder without using the caches; returns null when
     * the asset cannot be opened.
     */
    private Bitmap getBitmByAsset(String fileName) {
        Bitmap bitmap = null;
        AssetManager am = mContext.getAssets();
        try {
            InputStream is = am.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Reads a plain asset file, not a zip entry, fully into memory and wraps it as a
     * BitmapDrawable, caching the result under its file name.
     */
    private Drawable getDrawable(String fileName) {
        Drawable d = null;
        try {
            SoftReference<Drawable> value = buffer.get(fileName);
            if (value != null && value.get() != null)
                return value.get();

            AssetManager asset = mContext.getAssets();

            InputStream is = asset.open(fileName);

            ByteArrayOutputStream byteBuffer = null;

            byte[] buf = new byte[1024];
            int len = 0;
            byteBuffer = new ByteArrayOutputStream();
            while ((len = is.read(buf, 0, 1024)) != -1)
                byteBuffer.write(buf, 0, len);
            byteBuffer.flush();
            byte[] in = byteBuffer.toByteArray();
            if (in != null) {

                // On screens in the seven-inch class or smaller, options becomes null and the
                // bitmap decodes at its natural size. In the ten-inch class, decode_options scales
                // from 160 dpi to the device density, so a 100 px image becomes 200 px at 320 dpi.
                BitmapFactory.Options options = decode_options;
                if (this.mContext != null) {
                    if (mScreenSize <= SCREEN_SIZE_7_INCH)
                        options = null;
                    d = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeByteArray(in, 0, in.length, options));
                } else {
                    if (mScreenSize <= SCREEN_SIZE_7_INCH)
                        d = new BitmapDrawable(BitmapFactory.decodeByteArray(in, 0, in.length));
                    else
                        d = new BitmapDrawable(BitmapFactory.decodeByteArray(in, 0, in.length, options));
                }

                // Cached only after a successful read; an IOException leaves the map untouched and
                // returns null.
                value = new SoftReference<Drawable>(d);
                buffer.put(fileName, value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return d;
    }
    /**
     * Scans TrustRes.png entry by entry and returns the bytes of the first entry whose name
     * matches exactly, or null if none does. The stream is closed on both paths, and each call
     * reopens and rescans the archive from the start.
     */
    private byte[] getEntryDatabyzip(String entryName) throws IOException {
        byte[] in = null;

        AssetManager asset = mContext.getAssets();
        InputStream is = asset.open(SIGNBOARD_ZIP);
        ZipInputStream zipIs = new ZipInputStream(is);
        ZipEntry zipEntry = null;
        byte[] buffer = new byte[1024];
        int count = 0;
        ByteArrayOutputStream byteBuff;
        while ((zipEntry = zipIs.getNextEntry()) != null) {
            String filename = zipEntry.getName();

            byteBuff = null;
            if (filename.equals(entryName)) {
                byteBuff = new ByteArrayOutputStream();
                // After getNextEntry, reads return -1 at the end of the current entry, not at the
                // end of the whole archive.
                while ((count = zipIs.read(buffer, 0, 1024)) != -1) {
                    byteBuff.write(buffer, 0, count);
                }
                byteBuff.flush();
                in = byteBuff.toByteArray();//decompress stream
                zipIs.close();
                return in;
            }
        }
        zipIs.close();
        return in;
    }
    /**
     * Returns the instance that newInstance created, first refreshing the metrics if
     * restoreContext has flagged a change; it never creates an instance itself.
     */
    public static ConfigManager getInstance() {
        if (mInstance.isConfigChanged) {
            mInstance.refresh();
        }
        return mInstance;
    }
    /**
     * Builds a drawable from a zip entry, using any nine-patch data in the image, and caches it
     * under the entry name.
     */
    private Drawable getNinePatchDrawable(String fileName) {
        Drawable d = null;
        SoftReference<Drawable> value = buffer.get(fileName);

        if (value != null && value.get() != null)
            return value.get();

        try {
            byte[] in = getEntryDatabyzip(fileName);
            if (in != null) {
                InputStream is = new ByteArrayInputStream(in);
                BitmapFactory.Options options = decode_options;
                if (this.mContext != null) {
                    if (mScreenSize <= SCREEN_SIZE_7_INCH)
                        options = null;
                    // options is null on seven-inch-class screens, which keeps the natural size;
                    // otherwise decode_options scales the image to the device density.
                    d = NinePatchDrawable.createFromResourceStream(this.mContext.getResources(), null, is, null, options);
                } else {
                    d = NinePatchDrawable.createFromStream(is, null);
                }
                value = new SoftReference<Drawable>(d);
                if (value != null) buffer.put(fileName, value);
            } else {
                d = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return d;
    }
    /**
     * Opens the asset whose file name equals the key, parses it as a properties file through
     * MyProperties, and returns the value stored under that same name. Any read failure or missing
     * key yields null.
     */
    private String getProperty(String name) {
        try {
            String value = null;
            AssetManager asset = mContext.getAssets();
            InputStream is = asset.open(name);

            ByteArrayOutputStream byteBuffer = null;

            byte[] buf = new byte[1024];
            int len = 0;
            byteBuffer = new ByteArrayOutputStream();
            while ((len = is.read(buf, 0, 1024)) != -1)
                byteBuffer.write(buf, 0, len);

            byteBuffer.flush();

            byte[] in = byteBuffer.toByteArray();
            if (in != null) {
                MyProperties properties = new MyProperties();
                properties.load(new ByteArrayInputStream(in));

                value = properties.getProperty(name);
                if (value == null) return null;
            } else return null;
            return value;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns the cached StateListDrawable for the key. If none is cached or it was collected, it
     * creates and caches an empty one, which the caller fills in.
     */
    private StateListDrawable getStateListDrawable(String key) {
        StateListDrawable res;
        SoftReference<Drawable> value = buffer.get(key);
        if (value == null
                || value.get() == null)
            buffer.put(key, new SoftReference<Drawable>(res = new StateListDrawable()));
        else res = (StateListDrawable) value.get();
        return res;
    }
    /**
     * refresh does not read the caches, so it can run before they are created.
     */
    private void init() {
        refresh();
        buffer = new HashMap<String, SoftReference<Drawable>>();
        bitmapBuffer = new HashMap<String, SoftReference<Bitmap>>();
    }
    /**
     * Creates the single instance on the first call; later calls only swap in a non-null context.
     * Every call re-measures the display.
     */
    public static ConfigManager newInstance(Context context) {
        if (mInstance == null)
            mInstance = new ConfigManager(context);
        if (context != null)
            mInstance.mContext = context;
        mInstance.refresh();
        return mInstance;
    }
    /**
     * Re-derives every display-dependent value from the window manager's default display, then
     * clears isConfigChanged.
     */
    private void refresh() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        this.widthPixals = dm.widthPixels;
        this.heightPixals = dm.heightPixels;

        // The diagonal in inches comes from pixels over dpi on each axis. For example, 1080 × 1920
        // at 400 dpi gives sqrt(2.7² + 4.8²) ≈ 5.51, which is below 6.0 and falls in the 5.5-inch
        // class. From 6.0 to 7.5 inches is the seven-inch class, and above 7.5 is the ten-inch
        // class.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        int newSize;
        if (screenInches > 7.5) {
            newSize = SCREEN_SIZE_10_INCH;
        } else if (screenInches < 6.0) {
            newSize = SCREEN_SIZE_5_5_INCH;
        } else {
            newSize = SCREEN_SIZE_7_INCH;
        }
        setScreenSize(newSize);
        setDeviceDensity(dm.densityDpi);
        // The status bar height can only be read after layout, so it is measured in a Runnable
        // posted to the content view. Until that runs, statusBarHeight keeps its previous value,
        // which starts at -1.
        if (mContext instanceof Activity) {
            final Window window = ((Activity) mContext).getWindow();

            window.findViewById(android.R.id.content).post(new Runnable() {
                @Override
                public void run() {
                    Rect frame = new Rect();
                    window.getDecorView().getWindowVisibleDisplayFrame(frame);
                    statusBarHeight = frame.top;
                }
            });
        }
        isConfigChanged = false;
    }
    /**
     * pixPerDp is density over 160, for example 1.5 at 240 dpi. pixPerDpPow is its square root,
     * which getFlexablePxSize uses on dense small screens.
     */
    private void setDeviceDensity(int deviceDensity) {
        this.deviceDensity = deviceDensity;
        pixPerDp = deviceDensity / 160f;
        pixPerDpPow = Math.pow(pixPerDp, 0.5f);
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inDensity = DEFAULT_RESOURCE_DENSITY;
        option.inScreenDensity = deviceDensity;
        option.inTargetDensity = deviceDensity;
        decode_options = option;
    }
    private void setScreenSize(int size) {
        this.mScreenSize = size;
    }
    /**
     * Resolves both paths to canonical form and returns the file's path if it starts with the
     * directory's path. For example, dir/../other/a.png checked against dir resolves outside it
     * and throws IllegalStateException.
     */
    private String validateFileName(String filename, String intoDir)
            throws IOException {

        File f = new File(filename);
        String canonicalPath = f.getCanonicalPath();

        File iD = new File(intoDir);
        String canonicalID = iD.getCanonicalPath();

        if (canonicalPath.startsWith(canonicalID)) {
            return canonicalPath;
        } else {
            throw new IllegalStateException(
                    "File is outside extraction target directory.");
        }
    }
    /**
     * Applies a pending refresh without going through getInstance.
     */
    public void checkNeedRefreshConfig() {
        if (isConfigChanged)
            refresh();
    }
    public void clearBuffer() {
        if (buffer != null)
            buffer.clear();
        if (bitmapBuffer != null)
            bitmapBuffer.clear();
    }
    /**
     * The float version keeps the fraction. The int overload rounds to the nearest pixel by adding
     * 0.5, so 5 dp at pixPerDp 1.5 gives 7.5 + 0.5 = 8.
     */
    public float dipToPixel(float dipValue) {
        return (dipValue * pixPerDp);
    }
    public int dipToPixel(int dipValue) {
        return (int) (dipValue * pixPerDp + 0.5f);
    }
    /**
     * Screen height minus the status bar height measured in refresh; on API 12 and below the
     * system bar height is also subtracted.
     */
    public int getAppUsableAreaHeight() {
        int appUsableAreaHeight = heightPixals;
        if (Build.VERSION.SDK_INT <= 12) {
            appUsableAreaHeight -= getSystemBarHeight();
        }
        return appUsableAreaHeight - statusBarHeight;
    }
    /**
     * The full-screen variant ignores the status bar and subtracts the system bar only on API 12
     * and below.
     */
    public int getAppUsableAreaHeightFullScreen() {
        if (Build.VERSION.SDK_INT <= 12) {
            return heightPixals -getSystemBarHeight();
        } else {
            return heightPixals;
        }
    }
    /**
     * Returns null when nothing is stored under the key or the soft reference has been cleared.
     */
    public Bitmap getBitmapBuffer(String key) {
        if (bitmapBuffer != null) {
            SoftReference<Bitmap> value = bitmapBuffer.get(key);
            return value != null ? value.get() : null;
        }
        else return null;
    }
    /**
     * Decodes a zip entry from TrustRes.png at its natural size, without caching.
     */
    public Bitmap getBitmapbyByte(String fileName) {
        Bitmap bitmap = null;
        try {
            byte[] in = getEntryDatabyzip(fileName);
            bitmap = BitmapFactory.decodeByteArray(in, 0, in.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    public Drawable getBtnCancel() {
        return getNinePatchDrawable(SIGNBOARD_BTN_CANCEL_NORMAL);
    }
    public Drawable getBtnCancelPressed() {
        return getNinePatchDrawable(SIGNBOARD_BTN_CANCEL_PRESSED);
    }
    public Drawable getBtnClear() {
        return getNinePatchDrawable(SIGNBOARD_BTN_CLEAR_NORMAL);
    }
    public Drawable getBtnClearPressed() {
        return getNinePatchDrawable(SIGNBOARD_BTN_CLEAR_PRESSED);
    }
    public Drawable getBtnOK() {
        return getNinePatchDrawable(SIGNBOARD_BTN_OK_NORMAL);
    }
    public Drawable getBtnOKPressed() {
        return getNinePatchDrawable(SIGNBOARD_BTN_OK_PRESSED);
    }
    /**
     * States are added only while the cached drawable's getCurrent is null, as for a freshly
     * created empty one; later calls reuse it. The first entry that matches the view's state wins.
     */
    public StateListDrawable getBtnOKState() {
        StateListDrawable res = getStateListDrawable(SIGNBOARD_BTN_OK);
        if (res.getCurrent() == null) {
            res.addState(new int[]{-android.R.attr.state_pressed}, getDrawable(SIGNBOARD_BTN_OK_NORMAL));
            res.addState(new int[]{android.R.attr.state_pressed}, getDrawable(SIGNBOARD_BTN_OK_PRESSED));
            res.addState(new int[]{android.R.attr.state_focused}, getDrawable(SIGNBOARD_BTN_OK_PRESSED));
            res.addState(StateSet.WILD_CARD, getDrawable(SIGNBOARD_BTN_OK_NORMAL));
        }
        return res;
    }
    public int getDeviceDensity() {
        return deviceDensity;
    }
    public float getDpToPixalRatio() {
        return pixPerDp;
    }
    /**
     * On seven-inch-class screens, 160 to 239 dpi keeps the size, and below 160 dipToPixel shrinks
     * it (20 px at 120 dpi gives 15). At 240 dpi or more the size is scaled by the square root of
     * pixPerDp (20 px at 320 dpi gives 1.414 × 20 → 28). Larger screens always use dipToPixel.
     */
    public int getFlexablePxSize(int pixSize) {
        int density = deviceDensity;
        if (mScreenSize <= SCREEN_SIZE_7_INCH) {
            if (density >= 160 && density < 240) {
                return pixSize;
            } else if (density <= 160) {
                return dipToPixel(pixSize);
            } else {
                return (int) (pixPerDpPow * pixSize);
            }
        } else {
            return dipToPixel(pixSize);
        }
    }
    public int getScreenHeightPixals() { return heightPixals; }
    public int getScreenSize() { return mScreenSize; }
    public int getScreenWidthPixals() { return widthPixals; }
    public Drawable getSignBoardBackground() {
        return getNinePatchDrawable(SIGNBOARD_VIEW_BACKGROUND);
    }
    public Drawable getSignBoardBottomBackground() {
        return getNinePatchDrawable(SIGNBOARD_BOTTOM_BACKGROUND);
    }
    public Bitmap getSignBrushPen() {
        return getBitmapbyByte(SIGNBOARD_PEN_BRUSH);
    }
    public Bitmap getSignFountainPen() {
        return getBitmapbyByte(SIGNBOARD_PEN_FOUNTAIN);
    }
    public int getStatusBarHeight() {
        return statusBarHeight;
    }
    /**
     * Looks up the platform's status_bar_height dimension. It falls back to 48 dp, converted at
     * the current density, when there is no context or no such resource.
     */
    public int getSystemBarHeight() {
        if (null != mContext) {
            try {
                Resources myResouces = mContext.getResources();
                int resourceId = myResouces.getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0)
                    return myResouces.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return dipToPixel(48);
    }
    /**
     * Returns the names in RequiredActivities that the manifest does not declare; if the lookup
     * fails, it returns the list gathered so far.
     */
    public ArrayList<String> getUndeclaredActivities() {
        ArrayList<String> undeclarations = new ArrayList<String>();
        boolean isContains = false;
        try {
            ActivityInfo tmp[] = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (String activityName : ConfigManager.RequiredActivities) {
                isContains = false;
                if (tmp != null) {
                    for (ActivityInfo permission : tmp) {
                        if (permission.name.equals(activityName)) {
                            isContains = true;
                            break;
                        }
                    }
                }
                if (isContains == false) {
                    undeclarations.add(activityName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return undeclarations;
    }
    /**
     * Compares RequiredPermissions with the permissions the manifest requests, which is not the
     * same as the permissions granted at run time, and returns those not requested.
     */
    public ArrayList<String> getUnsupportedPermissions() {
        ArrayList<String> missingPermissions = new ArrayList<String>();
        boolean isContains = false;
        try {
            String[] tmp = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permission : ConfigManager.RequiredPermissions) {
                isContains = false;
                if (tmp != null) {
                    for (String permis : tmp) {
                        if (permis.equals(permission)) {
                            isContains = true;
                            break;
                        }
                    }
                }
                if (isContains == false) {
                    missingPermissions.add(permission);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return missingPermissions;
    }
    public boolean isBelow7InchDevice() {
        return mScreenSize <= ConfigManager.SCREEN_SIZE_7_INCH;
    }
    /**
     * True when the pixel count reaches 1920 × 1080 = 2,073,600 in either orientation; for
     * example, 1080 × 1920 gives true and 1440 × 900 gives false.
     */
    public boolean isFHDScreenRes() {
        return (widthPixals * heightPixals) >= (1920 * 1080);
    }
    /**
     * Divides by pixPerDp and adds 1, so 300 px at pixPerDp 1.5 gives 201.
     */
    public float pixelToDp(int pixel) {
        return (pixel / pixPerDp + 1f);
    }
    /**
     * applyDimension gives pixels per point (xdpi / 72), so its inverse converts pixels to points;
     * at 320 xdpi, 10 px is 2.25 pt.
     */
    public float pxToPt(float px) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        float pt = 1 / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 1, displayMetrics);
        return pt * px;
    }
    /**
     * Drops both caches and both contexts but keeps the metric fields; a context has to be
     * supplied again before any method that uses one.
     */
    public void recycle() {
        clearBuffer();
        mContext = null;
        mBackup = null;
    }
    /**
     * Replaces the context and re-measures at once, whereas restoreContext defers the refresh.
     */
    public void refreshContext(Context context) {
        mContext = context;
        refresh();
    }
    /**
     * Puts back the context kept by saveContext and flags a change, so the next getInstance or
     * checkNeedRefreshConfig re-measures with it.
     */
    public void restoreContext() {
        mContext = mBackup;
        isConfigChanged = true;
    }
    public void saveContext() {
        mBackup = mContext;
    }
    /**
     * Creates the map if it is absent. Entries are soft references, so getBitmapBuffer may later
     * return null for a stored key.
     */
    public void setBitmapBuffer(String key, Bitmap value) {
        if (null == bitmapBuffer) {
            bitmapBuffer = new HashMap<String, SoftReference<Bitmap>>();
        }
        bitmapBuffer.put(key, new SoftReference<Bitmap>(value));
    }

    /**
     * Context used for assets, resources and the window manager; refresh measures the status bar
     * only when it is an Activity.
     */
    private Context mContext;
    /**
     * Context saved by saveContext for restoreContext.
     */
    private Context mBackup;
    /**
     * Stays -1 until the Runnable posted in refresh has measured the top of the visible frame.
     */
    private int statusBarHeight = -1;
    /**
     * Set by restoreContext and cleared at the end of refresh.
     */
    private boolean isConfigChanged = false;
    /**
     * Starts in the ten-inch class until the first refresh classifies the display.
     */
    private int mScreenSize = SCREEN_SIZE_10_INCH;
    private int deviceDensity = 0;
    private float pixPerDp = 1.0f;
    private double pixPerDpPow = 1;
    /**
     * Built in setDeviceDensity to scale from 160 dpi to the device density; applied only when the
     * screen is in the ten-inch class.
     */
    private BitmapFactory.Options decode_options;
}
