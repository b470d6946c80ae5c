package com.rentedex.cpm.lib_cardbag.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of card bag list fragments; remembers the page on show.
 */
public class HomeViewAdapter extends FragmentPagerAdapter {
    /**
     * The manager is kept so that clear can remove the pages from it.
     */
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;
    private Fragment currentFragment;

    public HomeViewAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its manager holds no fragment for the
        // position; otherwise it reuses the one it has.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The shown page is recorded before the pager is told about it.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Removes this adapter's pages from the fragment manager, so that a new adapter on the same
     * pager shows its own fragments instead of finding these again.
     */
    public void clear(ViewGroup container) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            // Fragments the pager never added are not in the manager, so they are skipped.
            if (fragment.isAdded()) {
                transaction.remove(fragment);
            }
        }
        // The commit runs at once, so the removal is done before a new adapter is set. It allows
        // state loss so that it does not throw after state is saved.
        transaction.commitNowAllowingStateLoss();
        // getCurrentFragment returns null until a page is shown again.
        currentFragment = null;
    }
}
