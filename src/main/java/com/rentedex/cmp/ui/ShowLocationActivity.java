/*
 * Shows one point on an AMap map, taken from the lbsLongitude and lbsLatitude extras of the
 * starting intent. onCreate builds the MapView and forwards the activity lifecycle to it, then
 * asks for fine location permission with request code 108. Only when the permission is granted
 * does initLocation run: it moves the camera onto the point through changeCamera and drops a
 * marker there through addMarker. If the permission is denied, a settings dialog is shown and the
 * map keeps its default view.
 */
package com.rentedex.cmp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;

import java.util.List;

/**
 * 在地图上显示传入的经纬度位置
 */
public class ShowLocationActivity extends CMPBaseActivity implements AMap.CancelableCallback {
    private MapView mMapView = null;
    private AMap aMap;
    /**
     * Read by changeCamera to choose between an animated and an instant camera move. This class
     * sets it to true and never changes it.
     */
    private boolean animated = true;
    private Marker marker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showlocation);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();

        Intent intent = getIntent();
        // Missing extras fall back to 0.00, so an intent without them centres the map on latitude
        // 0, longitude 0.
        final double ll = intent.getDoubleExtra("lbsLongitude", 0.00);
        final double latd = intent.getDoubleExtra("lbsLatitude", 0.00);

        // The camera move and the marker happen only inside onSucceed. A denied request therefore
        // leaves the map without a marker.
        AndPermission.with(ShowLocationActivity.this)
                .requestCode(108)
                .permission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale(new RationaleListener() {
                   @Override
                   public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                     AndPermission.rationaleDialog(ShowLocationActivity.this, rationale).show();
                   }
                 }).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                // This must match the request code 108 passed to requestCode above, or a granted
                // permission would be ignored.
                if (requestCode == 108) {
                    // 定位权限
                    initLocation(latd, ll);
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                AndPermission.defaultSettingDialog(ShowLocationActivity.this).setContent(getString(R.string.location_permission) + " " + getString(R.string.permission_message_permission_failed_location)).show();

            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs every lifecycle step forwarded to it. onResume, onPause and onDestroy pair
        // with the mMapView.onCreate call made in onCreate.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected String getScreenShotPageTitle() {
        return getString(R.string.show_location_title);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }

    private void initLocation(double latd, double ll) {
        // LatLng takes latitude first. The caller reads longitude into ll and latitude into latd,
        // and passes them in that order to match.
        LatLng latLng = new LatLng(latd, ll);
        // CameraPosition is given the target, zoom 18, tilt 0 and bearing 0, so the point is shown
        // close up, flat and north-up. This activity is passed as the callback.
        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 0)), this);
        addMarker(latLng);
    }

    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        if (animated) {
            // Animates over 500 ms and then calls this activity's onFinish or onCancel, both of
            // which do nothing.
            aMap.animateCamera(update, 500, callback);
        } else {
            aMap.moveCamera(update);
        }
    }

    private void addMarker(LatLng latLng) {
        MarkerOptions markerOptions;
        markerOptions = new MarkerOptions().position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210));
        markerOptions.draggable(true);
        // The marker is kept in a field and is draggable, but the shown code never reads it back.
        marker = aMap.addMarker(markerOptions);
    }
}
