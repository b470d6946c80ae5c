// Stand-in for RongCloud IMKit's AMapLocationActivity (a map to pick a place): without the 3D map it takes the
// current position from the AMap location client and returns it (lat, lng, poi) once the user sends it.
package io.rong.imkit.plugin.location;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import io.rong.imkit.RongBaseActivity;

public class AMapLocationActivity extends RongBaseActivity {
    private AMapLocationClient client;
    private AMapLocation location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView place = new TextView(this);
        place.setText("Locating…");
        root.addView(place);
        Button send = new Button(this);
        send.setText("Send location");
        send.setEnabled(false);
        send.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("lat", location.getLatitude());
            data.putExtra("lng", location.getLongitude());
            data.putExtra("poi", location.getAddress());
            setResult(RESULT_OK, data);
            finish();
        });
        root.addView(send);
        setContentView(root);
        try {
            client = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            client.setLocationOption(option);
            client.setLocationListener(result -> {
                if (result != null && result.getErrorCode() == 0) {
                    location = result;
                    place.setText(result.getAddress());
                    send.setEnabled(true);
                } else {
                    place.setText("Location unavailable");
                }
            });
            client.startLocation();
        } catch (Exception e) {
            place.setText("Location unavailable");
        }
    }

    @Override
    protected void onDestroy() {
        if (client != null) client.onDestroy();
        super.onDestroy();
    }
}
