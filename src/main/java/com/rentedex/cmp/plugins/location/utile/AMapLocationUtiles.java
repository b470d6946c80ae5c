/*
 * Wraps two AMap-based location services for the app's plugins. The first is a keyword POI search
 * around a point, reported through a CMPResultCallback. The second is a location request that
 * first asks for coarse and fine location permission. After permission is granted, getLocation
 * checks that GPS or network location is on and starts the one LocationProvider held in a static
 * field. It then ties pausing, resuming and stopping that provider to a FragmentWeb's visibility
 * and destruction, or else to the Activity's own lifecycle. Caller listeners are wrapped by
 * newLocationListener, so each request registers its own object with the provider.
 */
package com.rentedex.cmp.plugins.location.utile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationUtiles {
    /**
     * Shared by every getLocation call in the process. It is created on the first granted request
     * and is never set back to null here, so later calls reuse the same provider with different
     * listeners.
     */
    static LocationProvider mLocationProvider;

    /**
     * Starts an asynchronous nearby search and returns at once; the callback fires later from the
     * search listener. Only page 1 with a page size of 20 is requested, so one call yields at most
     * 20 POIs. If constructing PoiSearch throws AMapException, its code and message go to onError
     * and no search starts.
     */
    public static void poiSearchGaode(Context mContext, String keyword, double latitude, double longitude, int searchRadius, CMPResultCallback<PoiResult> callback) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "");
        query.setPageSize(20);
        query.setPageNum(1);
        PoiSearch poiSearch = null;
        try {
            poiSearch = new PoiSearch(mContext, query);
        } catch (AMapException e) {
            e.printStackTrace();
            callback.onError(new CMPErrorCode(e.getErrorCode(), e.getMessage(), e.getMessage()));
            return;
        }
        //设置周边搜索的中心点以及半径
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), searchRadius));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Only result code 1000 is reported as success; any other code goes to onError
                // with that code and empty messages.
                if (i == 1000) {
                    callback.onSuccess(poiResult);
                } else {
                    callback.onError(new CMPErrorCode(i, "", ""));
                }
            }

            // Single-item lookups are not started here, so this callback is left empty.
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * This form passes no page, so the provider is tied to the Activity's lifecycle callbacks
     * instead of a FragmentWeb.
     */
    public static void getLocation(final Activity activity, final LocationProvider.LocationListener listener) {
        getLocation(activity, null, listener);
    }

    /**
     * The rationale hook resumes the request immediately, so no explanation is shown before the
     * system prompt. A listener of type 1 gets errors back directly instead of UI: location turned
     * off yields error 28003, and a permission denial yields a plain string error. Other types see
     * dialogs instead.
     */
    public static void getLocation(final Activity activity, final FragmentWeb fragmentWeb, final LocationProvider.LocationListener listener) {
        AndPermission.with(activity)
                .requestCode(105)
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .rationale((requestCode, rationale) -> rationale.resume())
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        // Grants for any request code other than the 105 passed above are ignored.
                        if (requestCode == 105) {
                            LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                            boolean ok = false;
                            // Location counts as enabled if either the GPS or the network provider
                            // is on.
                            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                ok = true;
                            }
                            if (!ok) {
                                // Type 1 listeners get error 28003 and return before any provider
                                // starts. The other branch shows a dialog and does not return, so
                                // the provider below is still started while the dialog is open.
                                if (1 == listener.getType()) {
                                    listener.error(CMPToJsErrorEntityUtile.creatError(28003, "\u672a\u5f00\u542f\u4f4d\u7f6e\u670d\u52a1", "\u672a\u5f00\u542f\u4f4d\u7f6e\u670d\u52a1"));
                                    return;
                                } else {
                                    CMPDialogEntity entity = new CMPDialogEntity();
                                    entity.setMessage(activity.getResources().getString(R.string.locate_not_enable_hint));
                                    List<String> btnList = new ArrayList<>();
                                    btnList.add(activity.getResources().getString(R.string.dialog_negative));
                                    btnList.add(activity.getResources().getString(R.string.dialog_to_set));
                                    entity.setButtonTitles(btnList);
                                    // The dialog is posted to the UI thread and shown on the
                                    // application's top Activity, which need not be activity.
                                    activity.runOnUiThread(() -> CMPDialogUtile.showAlertView(BaseApplication.getInstance().getTopActivity(), entity,
                                            new CMPDialogUtil.DilagOnClickButton() {
                                                @Override
                                                public void buttonOnClick(Dialog dialog, int position) {
                                                    // Position 1 is the settings button, added after the
                                                    // negative one. It opens location settings and
                                                    // reports the string error LocationOff, while the
                                                    // other button reports error 28003.
                                                    if (position == 1) {
                                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                        activity.startActivity(intent);
                                                        listener.error("LocationOff");
                                                    } else {
                                                        listener.error(CMPToJsErrorEntityUtile.creatError(28003, "\u672a\u5f00\u542f\u4f4d\u7f6e\u670d\u52a1", "\u672a\u5f00\u542f\u4f4d\u7f6e\u670d\u52a1"));
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }));
                                }
                            }

                            // Created once with 2000L; that argument then holds for every later
                            // caller.
                            if (mLocationProvider == null) {
                                mLocationProvider = new LocationProvider(2000L);
                            }
                            // A fresh wrapper per call means the hooks below hand the provider
                            // back the same object it was started with.
                            LocationProvider.LocationListener listener_temp = newLocationListener(listener);
                            mLocationProvider.startLocation(activity, listener_temp);
                            // With a page, updates pause while it is hidden, resume when it
                            // becomes visible and stop when it is destroyed. The null checks cover
                            // hooks that run while no provider exists.
                            if (fragmentWeb != null) {
                                fragmentWeb.addOnVisibleListener((visible) -> {
                                    if (mLocationProvider != null) {
                                        if (!visible) {
                                            mLocationProvider.onPause(listener_temp);
                                        } else {
                                            mLocationProvider.onResume(listener_temp);
                                        }
                                    }
                                });
                                fragmentWeb.doOnDestroy(() -> {
                                    if (mLocationProvider != null) {
                                        mLocationProvider.stopLocation(listener_temp);
                                    }
                                    // The callback given to doOnDestroy here must return a value,
                                    // so null is returned.
                                    return null;
                                });
                            } else {
                                //若直接生命周期  则需手动销毁
                                AndroidUtil.doOnResume(activity, () -> {
                                    if (mLocationProvider != null) {
                                        mLocationProvider.onResume(listener_temp);
                                    }
                                });
                                AndroidUtil.doOnPause(activity, () -> {
                                    if (mLocationProvider != null) {
                                        mLocationProvider.onPause(listener_temp);
                                    }
                                });
                                AndroidUtil.doOnDestroy(activity, () -> {
                                    if (mLocationProvider != null) {
                                        mLocationProvider.stopLocation(listener_temp);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // The settings dialog is shown only when the listener has not already been
                        // answered, the Activity is alive and the type is not 1; in that case no
                        // error is sent from here. In every other case the listener gets the
                        // string error.
                        if (!listener.getCallBacked() && !activity.isDestroyed() && 1 != listener.getType()) {
                            AndPermission.defaultSettingDialog(activity)
                                    .setContent(activity.getString(R.string.location_permission) + " " + activity.getString(R.string.permission_message_permission_failed_location))
                                    .show();
                        } else {
                            listener.error("get permissions error");
                        }
                    }
                }).start();

    }

    /**
     * Builds a forwarding listener with the caller's type and once flag. Both success overloads
     * and both error overloads pass their argument unchanged to the caller's listener.
     */
    static LocationProvider.LocationListener newLocationListener(LocationProvider.LocationListener listener) {
        LocationProvider.LocationListener item = new LocationProvider.LocationListener(listener.getType(), listener.isOnce()) {
            @Override
            public void success(String location) {
                listener.success(location);
            }

            @Override
            public void success(JSONObject location) {
                listener.success(location);
            }

            @Override
            public void error(JSONObject errorInfo) {
                listener.error(errorInfo);
            }

            @Override
            public void error(String errorInfo) {
                listener.error(errorInfo);
            }
        };
        return item;
    }
}
