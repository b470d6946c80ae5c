/*
 * Placeholder page that shows a bundled empty-data image and can swap in a remote one. A single
 * shared instance comes from getInstanse, and reSet drops it. The two flags make loading
 * independent of call order: the remote image loads on whichever comes second, refreshImage or
 * onViewCreated. Because refreshed stays true, a recreated view loads the image again by itself.
 */
package com.rentedex.cmp.ui.main.ftagment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.lib_http.glide.GlideApp;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.manager.bg.CMPBackgroundRequestsManager;

public class FragmentNothing extends LifecycleFragment {
    /**
     * Shared instance; reSet clears it so the next getInstanse creates a new fragment.
     */
    private static FragmentNothing instanse;

    public static FragmentNothing getInstanse() {
        if (instanse == null) {
            instanse = new FragmentNothing();
        }
        return instanse;
    }

    public static void reSet() {
        instanse = null;
    }

    ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params are set explicitly below instead of
        // coming from the XML.
        View inflate = inflater.inflate(R.layout.view_empty, null, false);
        inflate.findViewById(R.id.tv_empty).setVisibility(View.GONE);
        imageView = (ImageView) inflate.findViewById(R.id.img_empty);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Fills the parent, and CENTER_INSIDE only shrinks an image that is too large, never
        // cropping it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.icon_pad_no_data);

        View container1 = inflate.findViewById(R.id.img_empty_container);
        container1.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        return inflate;
    }

    private boolean created;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        created = true;
        load();
    }

    @Override
    public void onDestroyView() {
        created = false;
        super.onDestroyView();
    }

    private boolean refreshed;

    public void refreshImage() {
        refreshed = true;
        load();
    }

    private void load() {
        // Either flag being false means the view is missing or no refresh was asked for; the
        // bundled drawable stays.
        if (!refreshed || !created) {
            return;
        }
        String padEmpty = CMPBackgroundRequestsManager.getStartStyle().getPadEmpty();
        String requestM3Path = M3UrlUtile.getRequestM3Path(padEmpty);
        GlideApp.with(this)
                .asBitmap()
                .load(requestM3Path)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        float density = getResources().getDisplayMetrics().density;
                        // The image is treated as drawn for density 3.0: at density 3 the scale is
                        // 1, and at density 2 it is about 0.667, so a 300-pixel width becomes 200.
                        float scale = density / 3.0f;
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        // Creates a scaled copy with filtering on; the original resource is left
                        // as Glide delivered it.
                        Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                        imageView.setImageBitmap(bitmap);
                    }
                });

    }

    @Override
    public String getScreenShotPageTitle() {
        return getString(R.string.empty_page);
    }

    @Override
    public FakeStatusHolder getFakeStatus() {
        return null;
    }

}
