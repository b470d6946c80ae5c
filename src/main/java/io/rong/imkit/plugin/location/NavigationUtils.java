/*
 * Checks for installed map apps, builds each app's route-planning URI and launches it with an
 * intent, and converts GCJ-02 coordinates to BD-09 either locally or through Baidu's geoconv web
 * API. Each launch method adds optional parameters only when they are non-empty and calls
 * startActivity directly. If no app can handle the URI, startActivity throws
 * ActivityNotFoundException, so callers check isInstalled first.
 */
package io.rong.imkit.plugin.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class NavigationUtils {

    static double pi = 3.1415926535897932384626;
    /**
     * x_pi is pi/180 scaled by 3000; gcj02tobd09 uses it inside the small sine and cosine
     * corrections.
     */
    static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
    static double a = 6378245.0;  // 长半轴
    static double eccentricitySquared = 0.00669342162296594323;  // e平方

    /**
     * 判断是否安装目标应用
     *
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    public static boolean isInstalled(Context context, String packageName) {
        // A null or empty name returns false; otherwise the installed applications are scanned
        // until one package name matches exactly.
        boolean isInstalled = false;
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> installedPackages = packageManager
                .getInstalledApplications(0);
        for (ApplicationInfo info : installedPackages) {
            if (packageName.equals(info.packageName)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }

    /**
     * 调起高德地图的路线规划
     */
    public static void toGaoDeRoute(Context context, String sourceApplication, String sid, String orginlat, String orginlon,
                                    String orginName, String enddid, String dlat, String dlon, String dName, String dev, String t) {
        // Start parameters sid, slat, slon, sname and did are optional. The destination fields,
        // dev and t are always appended, and a null one becomes the text "null".
        StringBuffer stringBuffer = new StringBuffer("androidamap://route/plan?");
        stringBuffer.append("sourceApplication=").append(sourceApplication);
        if (!TextUtils.isEmpty(sid)) {
            stringBuffer.append("&sid=").append(sid);
        }
        if (!TextUtils.isEmpty(orginlat)) {
            stringBuffer.append("&slat=").append(orginlat);
        }
        if (!TextUtils.isEmpty(orginlon)) {
            stringBuffer.append("&slon=").append(orginlon);
        }
        if (!TextUtils.isEmpty(orginName)) {
            stringBuffer.append("&sname=").append(orginName);
        }
        if (!TextUtils.isEmpty(enddid)) {
            stringBuffer.append("&did=").append(enddid);
        }
        stringBuffer.append("&dlat=").append(dlat);
        stringBuffer.append("&dlon=").append(dlon);
        stringBuffer.append("&dname=").append(dName);
        stringBuffer.append("&dev=").append(dev);
        stringBuffer.append("&t=").append(t);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = Uri.parse(stringBuffer.toString());
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void toBaiDuDirection(Context mContext, String origin, String destination, String mode
            , String region, String originRegion, String destinationRegion, String sy, String index, String target, String coordType) {
        // mode is always first; origin and destination are each optional, but at least one of them
        // is needed.
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/direction?");
        stringBuffer.append("mode=").append(mode);
        boolean isOrign = false;
        boolean isEndOrign = false;
        if (!TextUtils.isEmpty(origin)) {
            isOrign = true;
            stringBuffer.append("&origin=" + origin);
        }
        if (!TextUtils.isEmpty(destination)) {
            isEndOrign = true;
            stringBuffer.append("&destination=" + destination);
        }
        // With neither origin nor destination, the method returns without launching anything.
        if (!isOrign && !isEndOrign) {
            return;
        }
        if (!TextUtils.isEmpty(region)) {
            stringBuffer.append("&region=" + region);
        }
        if (!TextUtils.isEmpty(originRegion)) {
            stringBuffer.append("&origin_region=" + originRegion);
        }
        if (!TextUtils.isEmpty(destinationRegion)) {
            stringBuffer.append("&destination_region=" + destinationRegion);
        }
        if (!TextUtils.isEmpty(sy)) {
            stringBuffer.append("&sy=" + sy);
        }
        if (!TextUtils.isEmpty(index)) {
            stringBuffer.append("&index=" + index);
        }
        if (!TextUtils.isEmpty(target)) {
            stringBuffer.append("&target=" + target);
        }

        // coord_type tells Baidu how to read the coordinates in origin and destination; the popup
        // passes bd09ll.
        if (!TextUtils.isEmpty(coordType)) {
            stringBuffer.append("&coord_type=" + coordType);
        }

        Intent intent = new Intent();
        Uri uri = Uri.parse(stringBuffer.toString());
        intent.setData(uri);
        mContext.startActivity(intent);
    }

    public static void toTenCent(Context context, String type, String fromNname, String fromCoord, String toName, String toCoord) {
        StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?");
        // type falls back to drive when empty, and each remaining parameter is added only when
        // non-empty.
        stringBuffer.append("type=").append(TextUtils.isEmpty(type) ? "drive" : type);

        if (!TextUtils.isEmpty(fromNname)) {
            stringBuffer.append("&from=" + fromNname);
        }
        if (!TextUtils.isEmpty(fromCoord)) {
            stringBuffer.append("&fromcoord=" + fromCoord);
        }
        if (!TextUtils.isEmpty(toName)) {
            stringBuffer.append("&to=" + toName);
        }
        if (!TextUtils.isEmpty(toCoord)) {
            stringBuffer.append("&tocoord=" + toCoord);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = Uri.parse(stringBuffer.toString());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Works in polar form: z is the distance from the origin and theta the angle, each nudged by a
     * tiny sine or cosine term; the fixed offsets are added after that. Returns {longitude,
     * latitude}. For (0, 0): z = 0 and theta = 0.000003, so the result is {0.0065, 0.006}.
     */
    public static double[] gcj02tobd09(double lon, double lat) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * x_pi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lon, bd_lat};
    }

    /**
     * Asynchronous alternative to gcj02tobd09: it asks Baidu's geoconv service to convert the
     * point, then opens Baidu driving directions to the result. The request lists longitude before
     * latitude. Only status 0 leads to navigation, and other statuses do nothing. Unparsable JSON
     * or a request error shows a toast.
     */
    public static void gcj02tobd09_API(final Context context, final double destination_lat, final double destination_lon, final String poi) {
        String url = "http://api.map.baidu.com/geoconv/v1/?coords="
                + destination_lon + "," + destination_lat + "&from=3&to=5&ak=YOUR_BAIDU_AK&mcode=YOUR_MCODE";
        OkHttpRequestUtil.getAsync(url, new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int status = jsonObject.optInt("status");
                    if (status == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONObject berry = jsonArray.getJSONObject(0);
                        // In the result, x is longitude and y is latitude, so the destination is
                        // written as y,x to match Baidu's latlng order.
                        double y = berry.optDouble("y");
                        double x = berry.optDouble("x");
                        double[] js = gcj02tobd09(destination_lon, destination_lat);
                        String destination = "name:" + poi + "|latlng:" + y + "," + x;
                        NavigationUtils.toBaiDuDirection(context, "", destination, "driving", "", "", "", "0", "0", "0", "bd09ll");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "经纬度转换失败。", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(JSONObject errorMsg) {
                Toast.makeText(context, "经纬度转换失败。", Toast.LENGTH_LONG).show();
            }
        });
    }

}
