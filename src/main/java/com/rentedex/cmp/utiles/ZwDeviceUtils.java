/*
 * Reads device facts from Build, Settings and resources: the Android ID, a time-zone name, the
 * screen size in pixels, brand names normalised in several ways, checks for particular makers and
 * models, and a one-line dump of Build fields. Every method is static and the private constructor
 * blocks outside instances. Nothing is cached, so each call reads the values again.
 */
package com.rentedex.cmp.utiles;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.TimeZone;

/**
 * 获取设备的一些基本信息
 */
public class ZwDeviceUtils {
    /**
     * Values returned by getBrand, which maps honor devices to the huawei value.
     */
    public static final String C_sBrand_Huawei = "huawei";
    public static final String C_sBrand_Xiaomi = "xiaomi";
    public static final String C_sBrand_OPPO = "oppo";
    public static final String C_sBrand_VIVO = "vivo";
    public static final String C_sBrand_Other = "other";
    private static final String C_sBrand_Honor = "honor";

    private ZwDeviceUtils() {
    }

    public static String getUuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The 0 is passed as the style argument (TimeZone.SHORT) with daylight false. The result is
     * therefore the short standard-time name of the default zone, not its ID.
     */
    public static String getTimeZoneID() {
        int daylight = 0;
        return TimeZone.getDefault().getDisplayName(false, daylight);
    }

    public static Point getDeviceSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Point point = new Point();
        point.x = dm.widthPixels;
        point.y = dm.heightPixels;
        return point;
    }

    /**
     * Checks run in order, so the first matching maker wins. vivo and oppo come back upper-case,
     * and any other brand is returned lower-cased as it is, so "Samsung" gives "samsung".
     */
    public static String getEnBrand() {
        String lowerCaseBrand = Build.BRAND.toLowerCase();
        String result = lowerCaseBrand;
        if (lowerCaseBrand.contains("xiaomi")) {
            result = "xiaomi";
        } else if (lowerCaseBrand.contains("huawei")) {
            result = "huawei";
        } else if (lowerCaseBrand.contains("honor")) {
            result = "honor";
        } else if (lowerCaseBrand.contains("meizu")) {
            result = "meizu";
        } else if (lowerCaseBrand.contains("vivo")) {
            result= "VIVO";
        } else if (lowerCaseBrand.contains("oppo")) {
            result = "OPPO";
        }
        return result;
    }

    /**
     * Uses the same order as getEnBrand but returns Chinese names, with "其他" for any brand not
     * listed.
     */
    public static String getCnBrand() {
        String lowerCaseBrand = Build.BRAND.toLowerCase();
        String result = "其他";
        if(lowerCaseBrand.contains("xiaomi")) {
            result = "小米";
        } else if (lowerCaseBrand.contains("huawei")) {
            result = "华为";
        } else if (lowerCaseBrand.contains("honor")) {
            result = "荣耀";
        } else if (lowerCaseBrand.contains("meizu")) {
            result = "魅族";
        } else if (lowerCaseBrand.contains("vivo")) {
            result= "VIVO";
        } else if (lowerCaseBrand.contains("oppo")) {
            result = "OPPO";
        }
        return result;
    }

    public static boolean isXiaoMi3C() {
        String phoneModel = Build.MODEL;
        String brand = Build.BRAND;
        // Case-sensitive: only a brand of exactly "Xiaomi" matches, together with a model
        // containing "MI 3C" after trimming.
        if (brand.equals("Xiaomi") && phoneModel.trim().contains("MI 3C")) {
            return true;
        }
        return false;
    }

    public static boolean isXiaoMi() {
        String DISPLAY = Build.DISPLAY;
        String brand = Build.BRAND;
        // Either a MIUI build display string or a Xiaomi brand in any case is enough.
        if ((DISPLAY != null && DISPLAY.toLowerCase().contains("miui")) ||
                "Xiaomi".equalsIgnoreCase(brand)) {
            return true;
        }
        return false;
    }

    public static boolean isMeiZu() {
        return "Meizu".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isSamsung() {
        String msg = Build.MANUFACTURER;
        int SDK_INT_VER = Build.VERSION.SDK_INT;
        String MODEL = Build.MODEL;
        // The manufacturer must contain lower-case "samsung" and the SDK must be 9 or higher. A
        // model naming google or nexus excludes the device, while a null model is accepted.
        if ((msg != null && msg.trim().contains("samsung")
                && SDK_INT_VER >= 9)
                && (MODEL == null || (!MODEL.trim().toLowerCase().contains("google") && !MODEL.trim().toLowerCase().contains("nexus")))) {
            return true;
        }
        return false;
    }

    public static boolean isLenovo() {
        String MODEL = Build.MODEL;
        if (MODEL == null)
            return false;

        // Any casing of lenovo anywhere in the model counts.
        if (MODEL.startsWith("Lenovo") || MODEL.toLowerCase().contains("lenovo")) {
            return true;
        }
        return false;
    }

    public static boolean isHUAWEI() {
        // Any one of manufacturer, user or device equal to huawei, ignoring case, is enough.
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei")
                || Build.USER.equalsIgnoreCase("huawei")
                || Build.DEVICE.equalsIgnoreCase("huawei")) {
            return true;
        }
        return false;
    }

    public static boolean isEben(){
        if ((Build.BRAND).toLowerCase().contains("ErenEben".toLowerCase())){
            return true;
        }
        return false;
    }

    public static boolean isHuaweiM5Pro() {
        // Needs a huawei brand plus a model containing cmr-al19 or cmr-w19, both compared in lower
        // case.
        if ((Build.BRAND).toLowerCase().contains("huawei") &&
                ((Build.MODEL).toLowerCase().contains("cmr-al19")
                        || (Build.MODEL).toLowerCase().contains("cmr-w19"))) {
            return true;
        }
        return false;
    }

    /**
     * Builds one comma-separated line such as "Product: x, CPU_ABI: y, ..." that ends with USER.
     * SDK uses the string form Build.VERSION.SDK.
     */
    public static String getDeviceInfo() {
        String PRODUCT = "Product: " + Build.PRODUCT;
        String CPU_ABI = ", CPU_ABI: " + Build.CPU_ABI;
        String TAGS = ", TAGS: " + Build.TAGS;
        int VERSION_CODES_BASE = Build.VERSION_CODES.BASE;
        String VERSION_CODES_BASE_STR = ", VERSION_CODES.BASE: " + VERSION_CODES_BASE;
        String MODEL = ", MODEL: " + Build.MODEL;
        String SDK_INT = ", SDK: " + Build.VERSION.SDK;
        String RELEASE = ", VERSION.RELEASE: " + Build.VERSION.RELEASE;
        String DEVICE = ", DEVICE: " + Build.DEVICE;
        String DISPLAY = ", DISPLAY: " + Build.DISPLAY;
        String BRAND = ", BRAND: " + Build.BRAND;
        String BOARD = ", BOARD: " + Build.BOARD;
        String FINGERPRINT = ", FINGERPRINT: " + Build.FINGERPRINT;
        String ID = ", ID: " + Build.ID;
        String MANUFACTURER = ", MANUFACTURER: " + Build.MANUFACTURER;
        String USER = ", USER: " + Build.USER;
        return PRODUCT + CPU_ABI + TAGS + VERSION_CODES_BASE_STR + MODEL + SDK_INT + RELEASE + DEVICE + DISPLAY + BRAND + BOARD + FINGERPRINT + ID + MANUFACTURER + USER;
    }

    public static String getBrand() {
        String brand = Build.BRAND;
        // The brand is lower-cased first so the contains checks ignore case, and a null brand
        // returns "other".
        if (null != brand) brand = brand.toLowerCase();

        if (null == brand) {
            return C_sBrand_Other;
        } else if (brand.contains("xiaomi")) {
            brand = C_sBrand_Xiaomi;
        } else if (brand.contains("huawei") || brand.contains("honor")) {
            brand = C_sBrand_Huawei;
        } else if (brand.contains("oppo")) {
            brand = C_sBrand_OPPO;
        } else if (brand.contains("vivo")) {
            brand = C_sBrand_VIVO;
        } else if (null == brand || "".equals(brand.trim())) {
            brand = C_sBrand_Other;
        }

        return brand;
    }
}
