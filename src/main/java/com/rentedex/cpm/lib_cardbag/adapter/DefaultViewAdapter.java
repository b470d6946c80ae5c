package com.rentedex.cpm.lib_cardbag.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages of the default card bag's invoice lists; remembers the page on show.
 */
public class DefaultViewAdapter extends HomeViewAdapter {

    /**
     * This adds nothing to HomeViewAdapter; the pages are the caller's list.
     */
    public DefaultViewAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
