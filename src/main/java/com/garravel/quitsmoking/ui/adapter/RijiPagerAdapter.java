/*
 * Feeds a three-tab pager with statistics fragments, one for each of positions 0 to 2, and takes
 * its page count and titles from the array given at construction. getItem creates each fragment on
 * demand, and destroyItem removes it from its manager, so a page that leaves is rebuilt when it
 * returns.
 */
package com.garravel.quitsmoking.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.garravel.quitsmoking.ui.fragment.tongji.ShaoxiFragment;
import com.garravel.quitsmoking.ui.fragment.tongji.ShenQianFragment;
import com.garravel.quitsmoking.ui.fragment.tongji.ShoumingFragment;

public class RijiPagerAdapter extends FragmentPagerAdapter {
    /**
     * The length of this array is the page count, so it should hold one title for each of the
     * three positions getItem handles.
     */
    private String[] mTitle = null;

    public RijiPagerAdapter(@NonNull FragmentManager fm, String[] mTitle) {
        super(fm);
        this.mTitle = mTitle;

    }


    @Override
    public int getCount() {
        return mTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Position 0 shows ShenQianFragment, 1 shows ShaoxiFragment, and 2 shows ShoumingFragment.
        // Each call makes a new instance.
        switch (position) {
            case 0:
                fragment = ShenQianFragment.newInstance();
                break;
            case 1:
                fragment = ShaoxiFragment.newInstance();
                break;
            case 2:
                fragment = ShoumingFragment.newInstance();
                break;
        }
        return fragment;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // The base class only detaches. This extra transaction removes the fragment, so the
        // manager keeps no copy and getItem runs again when the page comes back. Without a manager
        // nothing more is done.
        Fragment fragment = (Fragment) object;
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null) {
            FragmentTransaction trans = fm.beginTransaction();
            trans.remove(fragment);
            trans.commit();
        }
    }
}
