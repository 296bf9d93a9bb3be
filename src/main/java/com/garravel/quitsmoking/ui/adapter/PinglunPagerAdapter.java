/*
 * Feeds a two-tab pager with comment-list fragments, both built for the id given at construction.
 * Page count and titles come from the title array. getItem builds each fragment by position, and
 * destroyItem removes fragments from their manager, so a page that leaves is rebuilt when it
 * returns rather than reattached.
 */
package com.garravel.quitsmoking.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.garravel.quitsmoking.ui.fragment.pinglun.NewFragment;
import com.garravel.quitsmoking.ui.fragment.pinglun.RecommendFragment;

public class PinglunPagerAdapter extends FragmentPagerAdapter {
    /**
     * Tab titles. The array length is the page count, so it should hold one entry for each
     * position getItem handles.
     */
    private String[] mTitle = null;
    /**
     * Passed unchanged to both fragments that getItem creates.
     */
    String mId;


    public PinglunPagerAdapter(FragmentManager fm, String[] mTitle, String id) {
        super(fm);
        this.mTitle = mTitle;
        this.mId = id;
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
        switch (position) {
            case 0:

                fragment = RecommendFragment.newInstance(mId);
                break;
            case 1:
                fragment = NewFragment.newInstance(mId);
                break;
        }
        return fragment;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // After the base class detaches the fragment, a separate transaction removes it outright,
        // so getItem is asked for a new instance next time. A fragment with no manager is left as
        // the base class left it.
        Fragment fragment = (Fragment) object;
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null) {
            FragmentTransaction trans = fm.beginTransaction();
            trans.remove(fragment);
            trans.commit();
        }
    }
}
