// Stand-in for RongCloud IMKit's PictureSelectorActivity: picks pictures with the system picker and returns them as
// the kit does: EXTRA_RETURN_RESULT is JSON of {uri: 1} in picking order, "sendOrigin" whether to send originals.
package io.rong.imkit.plugin.image;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;

import io.rong.imkit.RongBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureSelectorActivity extends RongBaseActivity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) return;
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        JSONObject picked = new JSONObject();
        try {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) picked.put(clip.getItemAt(i).getUri().toString(), 1);
            } else if (data.getData() != null) {
                picked.put(data.getData().toString(), 1);
            }
        } catch (JSONException ignored) {
        }
        setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, picked.toString()).putExtra("sendOrigin", false));
        finish();
    }
}
