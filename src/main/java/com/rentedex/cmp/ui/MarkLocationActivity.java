/*
 * Lets the user choose a place on a map and publish it as address text plus coordinates. onCreate
 * starts three flows: a district search for China whose provinces and cities feed a two-wheel
 * picker, a permission-gated location fix that centres the map and drops a marker, and map wiring
 * for taps, marker drags and keyword search. Tapping the map or dragging the marker sends the
 * point to reverse geocoding, whose callback fills the address field and asks the user to confirm
 * before returning the result Intent. Every path overwrites the shared static lbs* fields, and
 * selectedLevel tells the district callback how to read each result.
 */
package com.rentedex.cmp.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.view.WheelOptions;
import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.entity.LocationBean;
import com.rentedex.cmp.entity.ProvinceBean;
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.plugins.location.CMPLocationMarkPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MarkLocationActivity extends CMPBaseActivity implements DistrictSearch.OnDistrictSearchListener,
        AMap.CancelableCallback, AMap.OnMapClickListener,
        AMap.OnMarkerDragListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
    /**
     * Extra keys for the result Intent built in the confirm dialog of onRegeocodeSearched: the
     * address string, then the longitude and latitude as doubles.
     */
    public static final String RESULT_LONGITUDE_KEY = "result_mark_longitude";
    public static final String RESULT_LATITUDE_KEY = "result_mark_latitude";
    public static final String RESULT_LOCATION_KEY = "result_mark_location";
    /**
     * Parts of the most recently chosen place. The location fix, POI search, geocode, reverse
     * geocode and picker paths all overwrite them. Being public static, they outlive this activity
     * and keep the values from an earlier visit.
     */
    public static String lbsProvince = null;
    public static String lbsCity = null;
    public static String lbsTown = null;
    public static String lbsStreet = null;
    public static String createDate = null;
    public static String lbsAddr = null;

    /**
     * Coordinates are stored as text, produced by String.valueOf on the double values.
     */
    public static String lbsLatitude = null;
    public static String lbsLongitude = null;

    /**
     * Province and city text from the last picker confirmation. It is static, so onCreate copies
     * it back into editCity the next time the screen opens.
     */
    private static String proAndCity = null;
    public static String lbsCountry = null;
    public static String category = "2";//自定义标注位置
    private TitledLinearLayout titledLL;
    OptionsPickerView pvOptions;
    /**
     * Province names shown on the first picker wheel, appended once in initPopUp from the district
     * search result.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * Starts as a single list holding one empty string. The second wheel's real city names are
     * later set straight on its adapter in onDistrictSearched.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private WheelOptions wheelOptions;
    MapView mMapView = null;

    private AMap aMap;
    private GeocodeSearch geocoderSearch;
    private Marker marker;
    /**
     * Last point the user tapped or dragged to; the dialog's positive button reads its
     * coordinates.
     */
    private LatLng latlng;
    EditText editCity;//选择城市 mark_select_city
    EditText editLocation;// 自定义位置 mark_custom_location
    View vMasker;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationListener mLocationListener;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Is "country" until searchProvince runs and "province" afterwards. onDistrictSearched uses it
     * to decide whether a result holds the province list or one province's cities.
     */
    private String selectedLevel = "country";
    private DistrictItem currentDistrictItem = null;
    /**
     * Sub-districts of the country result; entry 0 is searched each time the city field is tapped.
     */
    private List<DistrictItem> provinceList = new ArrayList<>();
    /**
     * Cities of the province last searched, index-aligned with the second wheel so onOptionsSelect
     * can map the wheel position back to a name.
     */
    private List<DistrictItem> cityList = new ArrayList<>();

    /**
     * Kept current by the global layout listener in onCreate and read when the city field is
     * tapped.
     */
    private boolean isKeyboardShow = false;
    /**
     * Source of the city passed to keyword POI searches. While it is null, the search action in
     * editLocation does nothing.
     */
    private LocationBean currentLocation = null;
    /**
     * One bean per city of the selected province, holding that city's centre coordinates. It is
     * rebuilt on each province result.
     */
    private List<LocationBean> currentLocations = new ArrayList<LocationBean>();

    /**
     * Chooses between an animated camera move and an instant jump in changeCamera.
     */
    private boolean animated = true;
    /**
     * Upper bound check for growInto's frame loop, compared against 10.
     */
    private int count = 1;

    /**
     * Scaled marker bitmap from the latest growInto frame, recycled before the next one replaces
     * it.
     */
    Bitmap lastMarkerBitMap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marklocation);
        titledLL = findViewById(R.id.rl_main);
        vMasker = findViewById(R.id.vMasker);
        editCity = findViewById(R.id.editCity);
        // Restores the province and city picked on an earlier visit, since proAndCity is static.
        if (proAndCity != null && !proAndCity.equals("")) {
            editCity.setText(proAndCity);
        }
        editLocation = findViewById(R.id.editLocation);
        titledLL.getTitleTv().setText(R.string.mark_location);
        titledLL.getRightDefaultTv().setText(R.string.mark_save);
        titledLL.getRightDefaultTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save delegates result handling to the plugin class and closes the screen without
                // calling setResult here.
                CMPLocationMarkPlugin.setActivityResult();
                MarkLocationActivity.this.finish();
            }
        });

        titledLL.getBackLL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MarkLocationActivity.this.finish();
            }
        });
        // Treats the soft keyboard as open when the root view is more than 200dp taller than this
        // layout. For example, at density 3, 200dp is 600 px, so a 2400 px root over a 1600 px
        // layout gives 800 and counts as shown.
        titledLL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = titledLL.getRootView().getHeight() - titledLL.getHeight();
                if (heightDiff > dpToPx(MarkLocationActivity.this, 200)) {
                    isKeyboardShow = true;
                } else {
                    isKeyboardShow = false;
                }
            }
        });
        // Not focusable, so a tap opens the picker through the click listener set in initView
        // instead of raising the keyboard.
        editCity.setFocusable(false);
        editCity.setClickable(true);
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state; the other lifecycle calls are
        // forwarded in onResume, onPause, onDestroy and onSaveInstanceState.
        mMapView.onCreate(savedInstanceState);
        pvOptions = new OptionsPickerView<String>(this);
        MapsInitializer.loadWorldGridMap(true);
        // pvOptions must exist before initSearch, because the async district result builds the
        // picker on it. initView assigns aMap and geocoderSearch, which the location and search
        // callbacks later use.
        initSearch();
        initLocation();
        initView();
    }

    /**
     * Creates the location client, installs a listener that applies a fix to the map and fields,
     * then asks for fine location permission. startLocation only runs once that permission is
     * granted.
     */
    private void initLocation() {
        try {
            mLocationClient = new AMapLocationClient(this.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On a fix with error code 0, fills the address field and static fields, saves the fix as
        // currentLocation, centres the camera and adds a marker. Other codes are only logged.
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {

                        double lat = amapLocation.getLatitude();
                        double lng = amapLocation.getLongitude();
                        LatLng latLng = new LatLng(lat, lng);
                        lbsAddr = amapLocation.getAddress();
                        if (editLocation != null) {
                            editLocation.setText(lbsAddr);
                            // Puts the cursor after the last character of the inserted address.
                            editLocation.setSelection(lbsAddr.length());
                        }
                        lbsProvince = amapLocation.getProvince();//得到 省
                        lbsCity = amapLocation.getCity();//得到 城市
                        lbsCountry = amapLocation.getCountry();
                        lbsTown = amapLocation.getDistrict();//得到 城镇
                        lbsStreet = amapLocation.getRoad();
                        lbsLatitude = String.valueOf(amapLocation.getLatitude());
                        lbsLongitude = String.valueOf(amapLocation.getLongitude());

                        currentLocation = new LocationBean();
                        currentLocation.setCity(lbsCity);
                        currentLocation.setCityCode(amapLocation.getCityCode());
                        currentLocation.setAdCode(amapLocation.getAdCode());
                        currentLocation.setLatitude(amapLocation.getLatitude());
                        currentLocation.setLongitude(amapLocation.getLongitude());

                        // The city field shows the province and city separated by a space.
                        editCity.setText(amapLocation.getProvince() + " " + amapLocation.getCity());
                        changeCamera(
                                CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 0)), MarkLocationActivity.this);
                        addMarker(latLng);
                    } else {
                        //定位失败
                        LogUtils.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
                // Stops after the first callback, success or failure. The periodic mode set in
                // initOption therefore yields one update per startLocation.
                mLocationClient.stopLocation();
            }
        };

        mLocationClient.setLocationListener(mLocationListener);
        initOption();

        // Request code 107 ties the callback to this request; only that code starts location. On
        // denial, a settings dialog shows the permission message and no fix is taken.
        AndPermission.with(this)
                .requestCode(107)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AndPermission.rationaleDialog(MarkLocationActivity.this, rationale).show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantedPermissions) {
                        if (requestCode == 107) {
                            mLocationClient.startLocation();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        AndPermission.defaultSettingDialog(MarkLocationActivity.this).setContent(getString(R.string.location_permission) + " " + getString(R.string.permission_message_permission_failed_location)).show();
                    }
                })
                .start();
    }

    /**
     * Must run after the client is created: high-accuracy, GPS-first, address-returning continuous
     * mode with a 2000 ms interval and mock locations disabled.
     */
    private void initOption() {
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否GPS优先
        mLocationOption.setGpsFirst(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    /**
     * Only drag end matters: it records the marker's new point in latlng and reverse geocodes it,
     * which leads to the confirm dialog.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        LatLng position = marker.getPosition();
        latlng = position;
        getAddress(new LatLonPoint(position.latitude, position.longitude));
    }

    /**
     * Starts an async keyword POI search inside the given city, sorted by distance. If the
     * PoiSearch constructor throws, the search is dropped after printing the trace. Results arrive
     * in onPoiSearched.
     */
    public void getLatlon(String name, String cityStr) {
        PoiSearch.Query query = new PoiSearch.Query(name, "", cityStr);
        query.setDistanceSort(true);
        PoiSearch poiSearch = null;
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Only result code 1000 with a non-empty list is used, and only the first POI.
        if (i == 1000 && poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
            PoiItem poiItem = poiResult.getPois().get(0);
            LatLonPoint latLonPoint = poiItem.getLatLonPoint();
            LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
            // Joins the province, city, area and title with no separators; for example A, B, C and
            // D give "ABCD". The text field shows only the title.
            lbsAddr = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getTitle();
            String addressName = poiItem.getTitle();
            if (editLocation != null) {
                editLocation.setText(addressName);
                editLocation.setSelection(addressName.length());
            }
            lbsProvince = poiItem.getProvinceName();
            lbsCity = poiItem.getCityName();
            lbsTown = poiItem.getAdName();
            // Town and street both receive the POI's area name.
            lbsStreet = poiItem.getAdName();
            lbsLatitude = String.valueOf(poiItem.getLatLonPoint().getLatitude());
            lbsLongitude = String.valueOf(poiItem.getLatLonPoint().getLongitude());
            String provinceCode = poiItem.getProvinceCode();
            // For two fixed province codes the city field shows the province alone; otherwise it
            // shows province, a space and city.
            if (provinceCode.equals("1852") || provinceCode.equals("1886")) {
                editCity.setText(lbsProvince);
            } else {
                editCity.setText(lbsProvince + " " + lbsCity);
            }
            // Clears existing markers first, because addMarker adds without removing.
            aMap.clear();
            changeCamera(
                    CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 0)), MarkLocationActivity.this);
            addMarker(latLng);

        } else {
            LogUtils.d("mapdebug", "poi : " + i);
        }
    }

    /**
     * Issues an async reverse geocode of the point with a 200 search radius using the AMAP
     * coordinate type. The result comes back in onRegeocodeSearched.
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        LogUtils.d("mapdebug", "getAddress : lat = " + latLonPoint.getLatitude() + " , longt = " + latLonPoint.getLongitude());
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        //作异步生成文字描述地址
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 通过 regeocode 的回调来获取位置名称
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Code 1000 is the only one handled; any other code is logged, and a null result or a
        // missing formatted address is logged as well.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                lbsAddr = addressName;
                if (editLocation != null) {
                    editLocation.setText(addressName);
                    editLocation.setSelection(lbsAddr.length());
                }
                // The new bean takes lbsCity as it stood before this result overwrites it a few
                // lines below.
                currentLocation = new LocationBean();
                currentLocation.setCity(lbsCity);
                // Coordinates come from the query point, which is the tapped or dragged position,
                // not from the matched address.
                lbsLongitude = String.valueOf(result.getRegeocodeQuery().getPoint().getLongitude());
                lbsLatitude = String.valueOf(result.getRegeocodeQuery().getPoint().getLatitude());

                lbsProvince = result.getRegeocodeAddress().getProvince();
                lbsCity = result.getRegeocodeAddress().getCity();
                lbsTown = result.getRegeocodeAddress().getTownship();

                // Street receives the district name from the result.
                lbsStreet = result.getRegeocodeAddress().getDistrict();

                editLocation.setText(addressName);
                editLocation.setSelection(addressName.length());

                // The dialog is built on the UI thread. Positive puts the address and latlng into
                // a RESULT_OK Intent and finishes. Negative only logs, leaving the marker so the
                // user can try again.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new MaterialDialog.Builder(MarkLocationActivity.this)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        LogUtils.i("点击了确定");
                                        Intent intent = new Intent();
                                        intent.putExtra(RESULT_LOCATION_KEY, addressName);
                                        // latlng is set by onMapClick and onMarkerDragEnd before
                                        // they call getAddress.
                                        intent.putExtra(RESULT_LONGITUDE_KEY, latlng.longitude);
                                        intent.putExtra(RESULT_LATITUDE_KEY, latlng.latitude);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        LogUtils.i("点击了取消");
                                    }
                                })
                                .title(R.string.mark_location)
                                .content(getString(R.string.chose_location) + addressName)
                                .positiveText(R.string.dialog_positive)
                                .negativeText(R.string.dialog_negative)
                                .show();
                    }
                });
            } else {
                LogUtils.i("regeocode result null");
            }
        } else {
            LogUtils.i("regeocode fail");
        }
    }

    /**
     * Takes the first forward geocode match when code 1000 has results, fills the fields, clears
     * the map and marks the point. An empty list shows a toast, and other codes are logged.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                LatLonPoint latLonPoint = address.getLatLonPoint();
                LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());

                lbsAddr = address.getFormatAddress();
                if (editLocation != null) {
                    editLocation.setText(lbsAddr);
                    editLocation.setSelection(lbsAddr.length());
                }
                lbsProvince = address.getProvince();
                lbsCity = address.getCity();
                lbsTown = address.getDistrict();
                // Town and street both receive the district name.
                lbsStreet = address.getDistrict();
                lbsLatitude = String.valueOf(address.getLatLonPoint().getLatitude());//纬度
                lbsLongitude = String.valueOf(address.getLatLonPoint().getLongitude());//经度

                aMap.clear();
                changeCamera(
                        CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 0)), MarkLocationActivity.this);
                addMarker(latLng);
            } else {
                LogUtils.i("geocode address error");
                Toast.makeText(this, SpeechApp.getInstance().getString(R.string.no_city_tip), Toast.LENGTH_LONG).show();
            }
        } else {
            LogUtils.i("geocode address fail");
        }
    }

    /**
     * Fills the first wheel with province names and gives the second wheel a placeholder. Turning
     * the first wheel calls searchProvince, which loads that province's cities into the second
     * wheel asynchronously.
     */
    private void initPopUp(final List<DistrictItem> provinces) {
        for (DistrictItem item : provinces) {
            options1Items.add(new ProvinceBean(item.getName()));
        }
        // One list with a single empty string keeps the second wheel non-empty before any cities
        // arrive.
        options2Items = new ArrayList<>(provinces.size());
        ArrayList<String> firstCity = new ArrayList<>();
        firstCity.add("");
        options2Items.add(firstCity);
        pvOptions.setPicker(options1Items, options2Items, null, true);
        // The first and third wheels scroll cyclically and the second does not; onDistrictSearched
        // also turns the second off again.
        pvOptions.setCyclic(true, false, true);
        wheelOptions = pvOptions.getWheelOptions();
        pvOptions.setOnWhellSelectListener(new WheelOptions.OnWhellSelectListener() {
            @Override
            public void onWheel1ItemSelected(int index) {
                searchProvince(provinces.get(index));
            }

            @Override
            public void onWheel2ItemSelected(int index) {
            }

            @Override
            public void onWheel3ItemSelected(int index) {
            }
        });
        // Selects the first province and fires its selection so its cities load immediately.
        pvOptions.setSelectOptions(0);

        //默认显示当前选中的城市
        wheelOptions.getWvoption1().onItemSelected();

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String province = options1Items.get(options1).getPickerViewText();
                // Bounds-checks against cityList, which searchProvince empties for the two fixed
                // province codes, giving an empty city.
                String city = option2 < cityList.size() ? cityList.get(option2).getName() : "";
                String provinceCode = provinces.get(options1).getCitycode();
                if (provinceCode.equals("1852") || provinceCode.equals("1886")) {
                    editCity.setText(province);
                } else {
                    // Unlike the other paths, province and city are joined without a space here.
                    editCity.setText(province + city);
                }
                LogUtils.i("province: " + province + "   city: " + city);
                proAndCity = province + city;
                // Finds the chosen city among currentLocations by name. On a match, it moves the
                // camera and marker to that city's centre, clears the typed location and sets the
                // static fields with the city name as town. With no match, only the text and
                // proAndCity change.
                for (LocationBean locationBean : currentLocations) {
                    if (locationBean.getCity().equals(city)) {
                        currentLocation = locationBean;
                        double lon = locationBean.getLongitude();
                        double lat = locationBean.getLatitude();
                        LatLng latLng = new LatLng(lat, lon);
                        lbsCity = city;
                        changeCamera(
                                CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 0)), MarkLocationActivity.this);
                        addMarker(latLng);
                        lbsAddr = proAndCity;
                        if (editLocation != null) {
                            editLocation.setText("");
                        }
                        lbsProvince = province;
                        lbsCity = city;
                        lbsTown = city;
                        lbsStreet = "";
                        lbsLatitude = String.valueOf(lat);
                        lbsLongitude = String.valueOf(lon);
                    }
                }

                // Hides the masking view once a choice is confirmed.
                vMasker.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Animates over 500 ms, reporting to the callback, whose onCancel and onFinish here do
     * nothing; otherwise it jumps straight to the position.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        if (animated) {
            aMap.animateCamera(update, 500, callback);
        } else {
            aMap.moveCamera(update);
        }

    }

    /**
     * Adds a draggable default marker with hue 210 without removing earlier markers. onPoiSearched
     * and onGeocodeSearched clear the map first; the location and picker paths do not.
     */
    private void addMarker(LatLng latLng) {
        marker = aMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory
                        .defaultMarker(210.0F))
                .draggable(true));
    }

    /**
     * Replaces every overlay with one draggable marker at the tap, records the point and starts
     * reverse geocoding, which ends in the confirm dialog.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        aMap.clear();
        marker = aMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory
                        .defaultMarker(210.0F))
                .draggable(true));
        latlng = latLng;
        getAddress(new LatLonPoint(latLng.latitude, latLng.longitude));
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }

    /**
     * The map and geocoder are set up only while aMap is null. Map labels switch to English when
     * the device language is "en".
     */
    private void initView() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            Locale locale = Locale.getDefault();
            if (locale.getLanguage().equals("en")) {
                aMap.setMapLanguage(AMap.ENGLISH);
            }
            aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
            aMap.setOnMapClickListener(this);// 设置地图点击事件监听器
            try {
                // The privacy flags are set before GeocodeSearch is created, inside the same try
                // that catches the AMapException its constructor may throw.
                ServiceSettings.updatePrivacyShow(this, true, true);
                ServiceSettings.updatePrivacyAgree(this, true);
                geocoderSearch = new GeocodeSearch(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
        // Each tap resets the picker to the first province, reloads that province's cities, hides
        // the keyboard if open and shows the picker.
        editCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pvOptions.getWheelOptions().getWvoption1() != null) {
                    pvOptions.setSelectOptions(0);
                }
                if (provinceList.size() != 0) {
                    searchProvince(provinceList.get(0));
                }
                if (isKeyboardShow) {
                    hideKeyboard();
                }
                pvOptions.show();
            }
        });

        // On the keyboard's search action, a non-empty keyword is searched in currentLocation's
        // city. An empty keyword consumes the action without searching, and a null currentLocation
        // leaves the event unhandled.
        editLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString();
                    if (currentLocation != null) {
                        if (!keyword.equals("")) {
                            getLatlon(keyword, currentLocation.getCity());
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Hides the marker, then on each 16 ms frame redraws its icon scaled by t =
     * AccelerateInterpolator(elapsed / 250). For example, at 125 ms the rate is 0.5 and t = 0.25,
     * so a 48 px icon is drawn at 12 px.
     */
    private void growInto(final Marker marker, final LatLng intoLatLng) {
        marker.setVisible(false);
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();//记录运行开始时间
        final Bitmap bitmap = marker.getIcons().get(0).getBitmap();
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Interpolator interpolator = new AccelerateInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                //根据定义的参数rate, 使用插值进行计算
                float rate = elapsed / 250f;
                float t = interpolator.getInterpolation(rate);
                if (t > 1) {
                    t = 1;
                }
                int targetWidth = (int) (width * t);
                int targetHeight = (int) (height * t);
                // Skips frames where the scaled size truncates to zero, since createScaledBitmap
                // rejects zero dimensions.
                if (targetWidth > 0 && targetHeight > 0) {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(scaledBitmap));
                    marker.setVisible(true);
                    // Recycles the previous frame's scaled bitmap before remembering the one now
                    // on the marker.
                    if (lastMarkerBitMap != null && !lastMarkerBitMap.isRecycled()) {
                        lastMarkerBitMap.recycle();
                    }
                    ArrayList<BitmapDescriptor> bitmapDescriptors1 = marker.getIcons();
                    if (bitmapDescriptors1 != null && bitmapDescriptors1.size() > 0) {
                        lastMarkerBitMap = marker.getIcons().get(0).getBitmap();
                    }
                }
                // Schedules the next frame while t is below 1 and count is below 10; otherwise the
                // original bitmap is restored.
                if (t < 1.0 && count < 10) {
                    //16ms后执行自己, 即进行下一次绘制
                    handler.postDelayed(this, 16);
                } else {
                    //动画结束
                    if (lastMarkerBitMap != null && !lastMarkerBitMap.isRecycled()) {
                        lastMarkerBitMap.recycle();
                    }
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    marker.setVisible(true);
                }

                // Runs on every frame pass, so each frame issues a reverse geocode of intoLatLng.
                getAddress(new LatLonPoint(intoLatLng.latitude, intoLatLng.longitude));
            }
        });
    }

    /**
     * Searches the district keyword for China while selectedLevel is still "country".
     * onDistrictSearched treats the sub-districts of the first item as provinces.
     */
    private void initSearch() {
        DistrictSearch districtSearch = null;
        try {
            districtSearch = new DistrictSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        districtSearch.setOnDistrictSearchListener(this);
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords("中国");
        districtSearch.setQuery(query);
        districtSearch.searchDistrictAsyn();
    }

    /**
     * Searches one district by name; with selectedLevel "province", the callback reads the first
     * item's sub-districts as cities.
     */
    private void querySubDistrict(DistrictItem districtItem) {
        DistrictSearch districtSearch = null;
        try {
            districtSearch = new DistrictSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        districtSearch.setOnDistrictSearchListener(this);
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(districtItem.getName());
        districtSearch.setQuery(query);
        districtSearch.searchDistrictAsyn();
    }

    /**
     * Marks the next district result as a province query. For the two fixed codes, it empties the
     * second wheel and cityList instead of searching; the local list shadows the field.
     */
    private void searchProvince(DistrictItem item) {
        selectedLevel = "province";
        currentDistrictItem = item;
        String provinceCode = item.getCitycode();
        if (provinceCode.equals("1852") || provinceCode.equals("1886")) {
            ArrayList<String> cityList = new ArrayList<>();
            this.cityList = new ArrayList<>();
            wheelOptions.getWvoption2().setAdapter(new ArrayWheelAdapter(cityList));
        } else {
            querySubDistrict(item);
        }
    }

    /**
     * Ignores a null result or any error code. Otherwise it branches on selectedLevel to build the
     * province picker or refresh the city wheel.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult == null || districtResult.getAMapException().getErrorCode() != AMapException.CODE_AMAP_SUCCESS) {
            return;
        }
        List<DistrictItem> districtItems = districtResult.getDistrict();
        if (selectedLevel.equals("country")) {
            // The first returned item is the country; its sub-districts become provinceList.
            currentDistrictItem = districtItems.get(0);
            provinceList = districtItems.get(0).getSubDistrict();
            initPopUp(provinceList);
        } else if (selectedLevel.equals("province")) {
            ArrayList<String> cityList = new ArrayList<>();
            List<DistrictItem> subDistrict = districtItems.get(0).getSubDistrict();
            this.cityList = subDistrict;
            currentLocations.clear();
            // Builds the wheel names and a LocationBean with the centre coordinates for each city,
            // in the same order as cityList.
            for (int i = 0; i < subDistrict.size(); i++) {
                DistrictItem item = subDistrict.get(i);
                cityList.add(item.getName());
                LocationBean bean = new LocationBean();
                bean.setCity(item.getName());
                bean.setCityCode(item.getCitycode());
                bean.setAdCode(item.getAdcode());
                bean.setLatitude(item.getCenter().getLatitude());
                bean.setLongitude(item.getCenter().getLongitude());
                currentLocations.add(bean);
            }
            if (options2Items != null) {
                int current = wheelOptions.getWvoption2().getCurrentItem();//获取当前选择位置索引
                // Keeps the old wheel position inside the new list. For example, position 5 with 3
                // new cities becomes 2.
                current = current >= cityList.size() - 1 ? cityList.size() - 1 : current;//处理数据动态更新越界问题
                wheelOptions.getWvoption2().setAdapter(new ArrayWheelAdapter(cityList));
                wheelOptions.getWvoption2().setCyclic(false);//不循环滚动
                wheelOptions.getWvoption2().setCurrentItem(current);
            }
        } else {
            LogUtils.i("search location fail at MarkLocationActivity");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map view and the location client along with the activity.
        mMapView.onDestroy();
        mLocationClient.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setConvertFromTranslucentWhenPanelClose(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected String getScreenShotPageTitle() {
        // Uses the title bar text as the page title for screenshots.
        return titledLL.getTitleTv().getText().toString();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open picker first and consumes the key; otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && pvOptions.isShowing()) {
            pvOptions.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideKeyboard() {
        // Hides the keyboard from whichever view has focus; with no focused view it does nothing.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Converts dp to px with the display density; for example, 200dp at density 2.75 gives 550 px.
     */
    public float dpToPx(Context context, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                context.getResources().getDisplayMetrics());
    }

}
