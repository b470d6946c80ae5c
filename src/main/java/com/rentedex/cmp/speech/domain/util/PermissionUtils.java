package com.rentedex.cmp.speech.domain.util;

import android.Manifest;
import android.content.Context;

import com.rentedex.cmp.speech.ui.myinterface.ReciveTypeInterface;
import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;

import java.util.List;

/**
 * Asks for the microphone when the recognizer cannot open it; when it is refused the screen is
 * told to show how to allow it in the settings.
 */
public class PermissionUtils {
    private static final int REQUEST_AUDIO = 130;

    public static void requestAudioPermission(Context context, final ReciveTypeInterface reciveTypeInterface) {
        AndPermission.with(context)
                .requestCode(REQUEST_AUDIO)
                .permission(Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        if (reciveTypeInterface != null) {
                            reciveTypeInterface.showNoPermissionDialog("小致需要使用麦克风，请在设置中允许录音权限");
                        }
                    }
                })
                .start();
    }
}
