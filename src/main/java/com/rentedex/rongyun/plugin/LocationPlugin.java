/*
 * Replaces the default location plugin's icon and click handling. A click requests coarse and fine
 * location permission. Once both are granted, it opens AMapLocationActivity under request code 1
 * with this plugin as the module. If they are denied, it shows a settings dialog built from the
 * location permission strings. Title and result handling are inherited from DefaultLocationPlugin.
 */
package com.rentedex.rongyun.plugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.dkzn.cmp.R;
import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.location.AMapLocationActivity;

import java.util.List;

/**
 * 自定义地理位置插件
 */
public class LocationPlugin extends DefaultLocationPlugin {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.location);
    }

    @Override
    public void onClick(final Fragment currentFragment, final RongExtension extension) {
        // Both location permissions are requested together under code 116, and the rationale
        // listener shows a dialog for the rationale it receives.
        AndPermission.with(currentFragment).requestCode(116).permission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
                .rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                AndPermission.rationaleDialog(currentFragment.getActivity(), rationale).show();
            }
        }).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                // Matches the 116 used above. Any other code leaves the map screen closed.
                if (requestCode == 116) {
                    Intent intent = new Intent(currentFragment.getActivity(), AMapLocationActivity.class);
                    // This instance, not a new one, is passed as the module tied to the result.
                    extension.startActivityForPluginResult(intent, 1, LocationPlugin.this);
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                // The message is the location-permission label, a space, then the
                // location-specific failure text.
                AndPermission.defaultSettingDialog(currentFragment.getActivity())
                        .setContent(currentFragment.getActivity().getString(R.string.location_permission) + " " + currentFragment.getActivity().getString(R.string.permission_message_permission_failed_location))
                        .show();
            }
        }).start();
    }
}
