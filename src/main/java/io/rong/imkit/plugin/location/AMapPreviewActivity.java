/*
 * Shows a received location on an AMap map and offers driving routes to it in other map apps.
 * onCreate sets up the layout and forwards lifecycle events to the MapView, then requests location
 * permission and calls initMap. initMap reads the LocationMessage extra into lat, lng and poi,
 * draws the destination marker and starts a location client. The location listener adds the
 * device's own marker, fits both points on screen and then releases the client. Tapping the icon
 * opens SharedPopupWindow, whose rows come from SelectAdapter and whose clicks pass lat, lng and
 * poi to NavigationUtils to launch the chosen app.
 */
package io.rong.imkit.plugin.location;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.network.NetworkUtils;

import io.rong.imkit.R;
import io.rong.imkit.RongBaseActivity;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

public class AMapPreviewActivity extends RongBaseActivity implements LocationSource {

    /**
     * MapView needs each activity lifecycle event forwarded to it, and the overrides below do
     * that; its onCreate must run before getMap is used.
     */
    private MapView mAMapView;
    /**
     * Null until initMap runs; initMap uses it as a set-up flag, and the location listener draws
     * on it.
     */
    private AMap amap;
    /**
     * Destination marker; its position is one corner of the bounds fitted when the device location
     * arrives.
     */
    private Marker marker;
    /**
     * Destination coordinates, filled by initMap from the intent and read later by the popup's
     * navigation handlers.
     */
    private double lat;
    private double lng;
    private String poi;
    /**
     * Package names passed to NavigationUtils.isInstalled before each map app is launched.
     */
    public final String GAODE_MAP = "com.autonavi.minimap";
    public final String BAIDU_MAP = "com.baidu.BaiduMap";
    public final String TENXUN_MAP = "com.tencent.map";
    public final String GOOGLE_MAP = "com.google.android.apps.maps";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rc_location_preview_activity);
        mAMapView = (MapView) findViewById(R.id.rc_ext_amap);

        // Passing savedInstanceState lets the map restore what onSaveInstanceState stored.
        mAMapView.onCreate(savedInstanceState);// 此方法必须重写

        ((TextView) findViewById(R.id.rc_action_bar_title)).setText(R.string.rc_plugin_location);

        RongBaseActivity.ActionBar actionBar = new RongBaseActivity.ActionBar();
        onCreateActionbar(actionBar);

        // The permission request is asynchronous, so initMap runs here unconditionally and may be
        // called again from onSucceed; initMap returns early once the map is already set up.
        checkPermission();
        initMap();
    }

    /**
     * Asks for coarse and fine location with request code 112, resuming the rationale at once so
     * no extra explanation is shown. On grant, initMap runs again and returns early if the map is
     * ready; on denial a settings dialog names the location permission.
     */
    private void checkPermission() {
        AndPermission.with(this)
                .requestCode(112)
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        rationale.resume();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantedPermissions) {
                        // Matches the code given to requestCode above; any other code is ignored.
                        if (requestCode == 112) {
                            initMap();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        AndPermission.defaultSettingDialog(AMapPreviewActivity.this).setContent(getString(R.string.location_permission) + " " + getString(R.string.permission_message_permission_failed_location)).show();
                    }
                })
                .start();
    }

    private void initMap() {
        // Guards against the double call from onCreate and onSucceed, which would otherwise add a
        // second marker and a second location client.
        if (amap != null) {
            return;
        }
        amap = mAMapView.getMap();

        // Built-in location layer and buttons are off; the device position is drawn by hand in the
        // location listener.
        amap.setMyLocationEnabled(false);
        amap.getUiSettings().setTiltGesturesEnabled(false);  //设置倾斜
        amap.getUiSettings().setZoomControlsEnabled(false);
        amap.getUiSettings().setMyLocationButtonEnabled(false);

        // Precondition: the launching intent carries a LocationMessage under "location"; without
        // it the getters below throw a NullPointerException.
        LocationMessage locationMessage = getIntent().getParcelableExtra("location");
        lat = locationMessage.getLat();
        lng = locationMessage.getLng();
        poi = locationMessage.getPoi();

        MarkerOptions options = new MarkerOptions();
        // The centre anchor puts the marker on the exact point; the snippet reads like
        // "39.9,116.4" for lat 39.9 and lng 116.4.
        options.anchor(0.5f, 0.5f)
                .position(new LatLng(lat, lng))
                .title(poi)
                .snippet(lat + "," + lng)
                .draggable(false);
        marker = amap.addMarker(options);
        // Set before showInfoWindow so the bubble is drawn through this adapter.
        amap.setInfoWindowAdapter(new AmapInfoWindowAdapter(this));
        marker.showInfoWindow();

        // Jumps to the destination at zoom 16 without animation; the listener later animates out
        // to include the device.
        amap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder()
                        .target(new LatLng(lat, lng))    //中心点
                        .zoom(16)   //缩放级别
                        .bearing(0)  //旋转角度
                        .build()));
        ((TextView) findViewById(R.id.rc_ext_amap_addr_desc)).setText(poi);

        findViewById(R.id.rc_ext_amap_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showSelectDialog();
            }
        });
        // Started last, after the marker exists, because the listener reads marker.getPosition().
        getLocalLatLng(this);
    }

    /**
     * Held in a field so the listener and onDestroy can stop and release it; null once released.
     */
    private AMapLocationClient locationClient;
    /**
     * Builds a client with getDefaultOption, attaches locationListener and starts it, so results
     * arrive in that listener. An exception from the constructor is printed.
     */
    protected void getLocalLatLng(Context context) {
        try {
            locationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取到定位参数conf
        AMapLocationClientOption locationOption = getDefaultOption();
        // 将定位参数设置给client
        // 传入listener
        locationClient.setLocationListener(locationListener);
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Handles one fix: whatever the result, the client is stopped and destroyed afterwards, so the
     * repeating interval from getDefaultOption ends after this first callback.
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            StringBuilder sb = new StringBuilder();
            // Error code 0 means success; on failure nothing is drawn, but the client is still
            // released below.
            if (null != amapLocation && amapLocation.getErrorCode() == 0) {
                double longitude = amapLocation.getLongitude();
                double latitude = amapLocation.getLatitude();
                LatLngBounds.Builder b = new LatLngBounds.Builder();

                LatLng mLatlng = new LatLng(latitude, longitude);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(mLatlng);
                // The device position gets its own centre-anchored icon, plus a filled circle of
                // radius 16 metres with no outline.
                BitmapDescriptor b3 = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rc_ext_my_locator));
                markerOptions.icon(b3);
                markerOptions.anchor(0.5f, 0.5f);
                amap.addMarker(markerOptions);
                //添加一个圆
                CircleOptions o2 = new CircleOptions();
                o2.center(mLatlng);
                o2.strokeWidth(0f);
                o2.fillColor(getResources().getColor(R.color.cont_bgc));
                o2.radius(16);
                amap.addCircle(o2);
                // The bounds cover destination and device, and 240 is the padding in pixels kept
                // around them, so both points stay clear of the screen edges.
                b.include(marker.getPosition());
                b.include(markerOptions.getPosition());
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(b.build(), 240);
                amap.animateCamera(cu);
            }
            // Releases the client and clears the field so onDestroy does not destroy it a second
            // time.
            if (locationClient != null) {
                locationClient.stopLocation();
                locationClient.onDestroy();
                locationClient = null;
            }
        }

    };

    /**
     * With a network connection, uses high-accuracy mode with GPS preferred; offline, it relies on
     * device sensors only. All other settings are the same in both cases.
     */
    private AMapLocationClientOption getDefaultOption() {

        AMapLocationClientOption option = new AMapLocationClientOption();
        if (NetworkUtils.isConnected(this)) {
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setGpsFirst(true);
        } else {
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            option.setGpsFirst(false);
        }
        option.setHttpTimeOut(30000);//设置网络请求超时时间
        option.setInterval(2000);//设置定位间隔
        option.setNeedAddress(true);//设置是否返回逆地理地址信息
        option.setOnceLocation(false);//设置是否单次定位
        option.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // setLocationProtocol is a static call, so it is set on the class rather than on this
        // option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        option.setSensorEnable(true);//设置是否使用传感器
        option.setWifiScan(true); //设置是否开启wifi扫描
        option.setLocationCacheEnable(true); //设置是否使用缓存定位
        return option;
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before the superclass; a location client still running because no
        // callback arrived is destroyed here.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        mAMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called after super so the map resumes with the activity; onPause follows the same order.
        mAMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView add its state to the bundle that onCreate later hands back to
        // mAMapView.onCreate.
        mAMapView.onSaveInstanceState(outState);
    }

    private void showSelectDialog() {
        // The popup spans the full screen width and is anchored to the bottom of the content view.
        SharedPopupWindow win = new SharedPopupWindow(AMapPreviewActivity.this, DisplayUtil.getScreenWidth(AMapPreviewActivity.this));

        win.showAtLocation((View) findViewById(R.id.rc_ext_amap_content),
                Gravity.BOTTOM, 0, 0);
        win.setClippingEnabled(false);
    }

    public void showToast(String msg) {
        Toast.makeText(AMapPreviewActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    /**
     * Bottom sheet listing map apps. Each row checks that its app is installed, then either
     * launches the app's route planner toward the destination or shows a toast, and the popup is
     * dismissed afterwards.
     */
    public class SharedPopupWindow extends PopupWindow {

        public SharedPopupWindow(final Context context,
                                 int width) {
            super(context);

            this.setWidth(width);
            // Outside touches and focus let a tap outside or the back key close the popup.
            this.setOutsideTouchable(true);
            setFocusable(true);
            setBackgroundDrawable((AMapPreviewActivity.this).getResources()
                    .getDrawable(R.drawable.share_dialog_bg));
            LayoutInflater inflater = LayoutInflater.from(context);
            final View view = inflater.inflate(R.layout.popup_shared_map, null);


            ListView listView = (ListView) view.findViewById(R.id.rc_ext_amap_popup_lv);
            listView.setAdapter(new SelectAdapter(context));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions follow SelectAdapter's order: 0 Tencent, 1 Baidu, 2 AMap.
                    switch (position) {
                        case 0:
                            boolean isTenCentInstalled = NavigationUtils.isInstalled(context, TENXUN_MAP);
                            if (isTenCentInstalled) {
                                // Tencent receives the destination as "lat,lng", with the start
                                // labelled as the user's own position.
                                NavigationUtils.toTenCent(context, "drive", "我的位置", "", poi, lat + "," + lng);
                            } else {
                                showToast("你还未安装腾讯地图。");
                            }
                            break;
                        case 1:
                            boolean isBaiduInstalled = NavigationUtils.isInstalled(context, BAIDU_MAP);
                            if (isBaiduInstalled) {
                                // Baidu is given bd09ll coordinates, so lat and lng are converted
                                // first. The returned array is {lng, lat}, hence data[1] comes
                                // before data[0] to keep "lat,lng" order.
                                double[] data = NavigationUtils.gcj02tobd09(lng, lat);
                                String destination = "name:" + poi + "|latlng:" + data[1] + "," + data[0];
                                NavigationUtils.toBaiDuDirection(context, "", destination, "driving", "", "", "", "0", "0", "0", "bd09ll");
                            } else {
                                showToast("你还未安装百度地图。");
                            }
                            break;
                        case 2:
                            boolean isGdInstalled = NavigationUtils.isInstalled(context, GAODE_MAP);
                            if (isGdInstalled) {
                                // AMap takes the coordinates as strings, and dev "0" and t "0"
                                // pass through unchanged to its URI.
                                NavigationUtils.toGaoDeRoute(context, "示例应用", "", "", "", "我的位置", "", lat + "", lng + "", poi, "0", "0");
                            } else {
                                showToast("你还未安装高德地图。");
                            }
                            break;
                        default:
                            break;
                    }
                    // Runs for every position, including when the chosen app is missing.
                    dismiss();
                }
            });
            view.findViewById(R.id.btn_popup_shared).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            this.setContentView(view);

        }
    }

    /**
     * Row labels for the popup; their order is what the position switch in SharedPopupWindow
     * relies on.
     */
    public class SelectAdapter extends BaseAdapter {

        private List<String> mList = null;
        private Context mContext;

        public SelectAdapter(Context context) {
            mContext = context;
            mList = new ArrayList<>();
            mList.add("腾讯地图");
            mList.add("百度地图");
            mList.add("高德地图");
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int p) {
            return p;
        }

        @Override
        public View getView(int position, View view, ViewGroup v) {
            // convertView is not used, so each call inflates a new row.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.rc_ext_amap_popup_item, null);
            TextView nameTv = (TextView) itemView.findViewById(R.id.rc_ext_amap_popup_item_tv);
            nameTv.setText(mList.get(position));
            return itemView;
        }
    }

}
