/*
 * Static helpers that read device identity from android.os.Build, secure settings and display
 * metrics, with no mutable state, only string constants. Brand checks compare Build fields by
 * substring or case-insensitive equality, and getBrand folds Redmi into Xiaomi and Honor into
 * Huawei through isHUAWEI. Tablet detection branches on isHarmonyOs: on HarmonyOS it measures the
 * physical diagonal in isPadByScreen, elsewhere it uses the configuration's screen size class.
 * isHarmonyOs falls back to the reflective BuildEx check in isHarmonyOSa only when its own class
 * lookup throws.
 */
package com.rentedex.cmp.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtils {

    /**
     * Kept lowercase because it is compared against a lowercased brand or with equalsIgnoreCase.
     */
    private static final String C_sBrand_Honor = "honor";// 荣耀
    /**
     * The public constants, except the Redmi one, are the normalized values getBrand returns; the
     * Redmi value is only matched as input.
     */
    public static final String C_sBrand_VIVO = "vivo";
    public static final String C_sBrand_HongMi = "redmi";
    public static final String C_sBrand_Xiaomi = "xiaomi";
    public static final String C_sBrand_Huawei = "huawei";
    public static final String C_sBrand_OPPO = "oppo";
    public static final String C_sBrand_Other = "other";

    private DeviceUtils() {
    }

    /**
     * Reads the ANDROID_ID value from secure settings through the given context's content
     * resolver.
     */
    public static String getUuid(Context mContext) {
        return Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Screen-size classes on HarmonyOS are not used; the diagonal in inches decides there instead.
     */
    public static boolean isPad(Context context) {
        //鸿蒙系统
        if (isHarmonyOs()) {
            return isPadByScreen(context);
        }
        // Screen size SMALL = 1, NORMAL = 2, LARGE = 3, XLARGE = 4
        // So a tablet is considered to be large or larger.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getTimeZoneID() {
        // The GMT calendar only supplies the current instant; the formatter uses its default zone,
        // so the result is the default zone's short display name.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"),
                Locale.getDefault());
        Date time = calendar.getTime();
        return new SimpleDateFormat("z", Locale.getDefault()).format(time);
    }

    public static Point getDeviceSize(Context context) {
        // Size comes from the resource display metrics, not the real display size used by
        // isPadByScreen on API 17 and above.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Point point = new Point();
        point.x = dm.widthPixels;
        point.y = dm.heightPixels;
        return point;
    }

    public static String getEnBrand() {
        return Build.BRAND;
    }

    public static String getCnBrand() {
        // Substring matches on the lowercased brand, first match wins; a Redmi brand gets the
        // fallback here, and Honor keeps its own name rather than being folded into Huawei as
        // getBrand does.
        String brand = Build.BRAND.toLowerCase();
        if (brand.contains("xiaomi")) {
            return "小米";
        } else if (brand.contains("huawei")) {
            return "华为";
        } else if (brand.contains(C_sBrand_Honor)) {
            return "荣耀";
        } else if (brand.contains("meizu")) {
            return "魅族";
        } else if (brand.contains("vivo")) {
            return "VIVO";
        } else if (brand.contains("oppo")) {
            return "OPPO";
        } else {
            return "其他";
        }
    }

    public static boolean isXiaoMi3C() {
        String model = android.os.Build.MODEL;
        String brand = Build.BRAND;
        // Both checks are case-sensitive: the brand must equal Xiaomi exactly and the trimmed
        // model must contain MI 3C.
        return brand.equals("Xiaomi") &&
                model.trim().contains("MI 3C");//小米3C
    }

    /**
     * 判断是否是小米 或者miui 系统
     *
     * @return true 为小米系统 或者miui
     */
    public static boolean isXiaoMi() {
        String display = Build.DISPLAY;
        String MANUFACTURER = Build.BRAND;
        // A device counts if the build display string mentions miui in any case, so a
        // Redmi-branded phone qualifies only through that string.
        if ((display != null && display.toLowerCase().contains("miui")) || "Xiaomi".equalsIgnoreCase(MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * 是否是魅族
     *
     * @return
     */
    public static boolean isMeiZu() {
        // Calling equalsIgnoreCase on the literal returns false for a null brand instead of
        // throwing.
        if ("Meizu".equalsIgnoreCase(Build.BRAND)) {
            return true;
        }
        return false;
    }

    /**
     * 是VIVO
     *
     * @return
     */
    public static boolean isVivo() {
        if ("Vivo".equalsIgnoreCase(Build.BRAND)) {
            return true;
        }
        return false;
    }

    public static boolean isSamsung() {
        String MANUFACTURER = Build.MANUFACTURER;
        int VERSION_SDK_INT = Build.VERSION.SDK_INT;
        String model = android.os.Build.MODEL;
        // The manufacturer must contain lowercase samsung, case-sensitively, and the SDK level
        // must be at least GINGERBREAD.
        if (MANUFACTURER == null || !MANUFACTURER.trim().contains("samsung") || VERSION_SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            return false;
        // Samsung-built Google or Nexus models are excluded, so model Galaxy Nexus returns false.
        if (model != null && (model.trim().toLowerCase().contains("google") || model.trim().toLowerCase().contains("nexus"))) {
            return false;
        }
        return true;
    }

    public static boolean isLenovo() {
        String model = android.os.Build.MODEL;
        // The lowercase contains check matches any model with lenovo in any case, e.g. IdeaTab
        // LENOVO.
        if (model != null && (model.startsWith("Lenovo") || model.toLowerCase().contains("lenovo"))) {
            return true;
        }
        return false;
    }

    public static boolean isHUAWEI() {
        // Manufacturer, user or device must equal huawei ignoring case; any Honor match from
        // isHUAWEI_RONGYAO also counts as Huawei.
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei")
                || Build.USER.equalsIgnoreCase("huawei")
                || Build.DEVICE.equalsIgnoreCase("huawei")
                || isHUAWEI_RONGYAO()) {
            return true;
        }
        return false;
    }

    public static boolean isHUAWEI_RONGYAO() {
        // Same three Build fields as isHUAWEI, compared against the Honor constant ignoring case.
        if (Build.MANUFACTURER.equalsIgnoreCase(C_sBrand_Honor)
                || Build.USER.equalsIgnoreCase(C_sBrand_Honor)
                || Build.DEVICE.equalsIgnoreCase(C_sBrand_Honor)) {
            return true;
        }
        return false;
    }

    /**
     * 获取设备的信息
     *
     * @return
     */
    public static String getDeviceInfo() {

        String Product = "Product: " + android.os.Build.PRODUCT;
        String CPU_ABI = ", CPU_ABI: " + android.os.Build.CPU_ABI;
        String TAGS = ", TAGS: " + android.os.Build.TAGS;
        String MODEL = ", MODEL: " + android.os.Build.MODEL;
        String SDK = ", SDK: " + android.os.Build.VERSION.SDK;
        String VERSION = ", VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE;
        String DEVICE = ", DEVICE: " + android.os.Build.DEVICE;
        String DISPLAY = ", DISPLAY: " + android.os.Build.DISPLAY;
        String BRAND = ", BRAND: " + android.os.Build.BRAND;
        String BOARD = ", BOARD: " + android.os.Build.BOARD;
        String FINGERPRINT = ", FINGERPRINT: " + android.os.Build.FINGERPRINT;
        String ID = ", ID: " + android.os.Build.ID;
        String MANUFACTURER = ", MANUFACTURER: " + android.os.Build.MANUFACTURER;
        String USER = ", USER: " + android.os.Build.USER;
        // Joins Build fields into one comma-separated key: value line, with the BASE version code
        // placed after TAGS.
        String deviceInfo = Product + CPU_ABI + TAGS + ", VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE + MODEL + SDK
                + VERSION + DEVICE + DISPLAY + BRAND + BOARD + FINGERPRINT + ID + MANUFACTURER + USER;
        return deviceInfo;
    }

    public static String getBrand() {
        // Lowercasing first lets the contains checks below ignore case.
        String mBrand = Build.BRAND;
        if (mBrand != null) {
            mBrand = mBrand.toLowerCase();
        }

        if (mBrand == null) {
            return C_sBrand_Other;
        } else if (mBrand.contains(C_sBrand_Xiaomi) || mBrand.contains(C_sBrand_HongMi)) {
            return C_sBrand_Xiaomi;
        } else if (mBrand.contains(C_sBrand_Huawei) || isHUAWEI() || mBrand.contains(C_sBrand_Honor)) {
            return C_sBrand_Huawei;
        } else if (mBrand.contains(C_sBrand_OPPO)) {
            return C_sBrand_OPPO;
        } else if (mBrand.contains(C_sBrand_VIVO)) {
            return C_sBrand_VIVO;
        } else if (mBrand == null || "".equals(mBrand.trim())) {
            return C_sBrand_Other;
        }
        return mBrand;
    }

    /**
     * 判断是否为鸿蒙系统，Harmony OS
     */
    public static boolean isHarmonyOs() {
        try {
            // Class.forName either returns the class or throws, so finding the HarmonyOS
            // capability class is enough for true.
            Class<?> systemCapability = Class.forName("ohos.utils.system.SystemCapability");
            if (systemCapability != null) {
                return true;
            }
        } catch (Exception e) {
            // Any failure of the lookup, such as the class being absent, defers to the BuildEx
            // check.
            return isHarmonyOSa();
        }
        return false;
    }

    /**
     * 判断是否为鸿蒙系统
     */
    public static boolean isHarmonyOSa() {
        boolean result = false;
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // Reflection is used because BuildEx is resolved only at runtime; any exception leaves
            // the result false.
            Method getOsBrand = buildExClass.getMethod("getOsBrand");
            ClassLoader classLoader = buildExClass.getClassLoader();
            // only trust BuildEx when it comes from the boot class loader
            if (classLoader != null && classLoader.getParent() == null) {
                // True only when getOsBrand returns exactly the lowercase string harmony.
                result = "harmony".equals(getOsBrand.invoke(buildExClass));
            }
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * 判断当前设备是否是pad
     *
     * @param context
     * @return
     */
    public static boolean isPadByScreen(Context context) {
        boolean isPad;
        Display display = ((WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // From API 17 the real size is used so that system bars are included in the measured
        // panel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point point = new Point();
            display.getRealSize(point);
            widthPixels = point.x;
            heightPixels = point.y;
        }

        // Diagonal in inches is sqrt((w/xdpi)² + (h/ydpi)²): 1600x2560 at 320 dpi gives 5 and 8,
        // about 9.43, so a pad; 1080x2400 at 400 dpi gives about 6.58, not a pad.
        double x = Math.pow(widthPixels / dm.xdpi, 2);
        double y = Math.pow(heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸

        // Eight inches is the tablet threshold; a diagonal of exactly 8.0 counts as a pad.
        isPad = screenInches >= 8.0;
        return isPad;
    }

}
