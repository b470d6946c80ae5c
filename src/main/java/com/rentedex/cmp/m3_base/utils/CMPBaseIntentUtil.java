/*
 * Builds an explicit intent for this app's touch-gallery action that shows one local image,
 * optionally with its network URL, with saving on and options shown only when isPic is true.
 */
package com.rentedex.cmp.m3_base.utils;

import android.content.Context;
import android.content.Intent;

import com.rentedex.cmp.common.utils.IntentUtil;

public class CMPBaseIntentUtil extends IntentUtil {

    public static Intent getTouchGalleryIntent(Context mContext, String imagePath, String imageUrl, Boolean isPic) {
        Intent intent = new Intent("com.rentedex.touchgallery");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("showIndex", 0);
        intent.putExtra("urls", new String[]{"file://" + imagePath});
        if (imageUrl != null) {
            intent.putExtra("netUrls", new String[]{imageUrl});
        }
        intent.putExtra("showSave", true);
        intent.putExtra("showOptions", isPic);
        return intent;
    }

}
