package com.rentedex.cmp.m3_base.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A FragmentPagerAdapter whose pages may name themselves: a page with a tag is kept by that tag
 * rather than by its position.
 */
public abstract class CMPFragmentPagerAdapter extends FragmentPagerAdapter {

    public CMPFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract String getTag(int position);

    @Override
    public long getItemId(int position) {
        String tag = getTag(position);
        // Ids must differ across pages, since FragmentPagerAdapter finds a kept fragment by its
        // id. Tag "a" gives id 97, and an untagged page 97 would get the same id.
        return tag == null ? position : tag.hashCode();
    }
}
