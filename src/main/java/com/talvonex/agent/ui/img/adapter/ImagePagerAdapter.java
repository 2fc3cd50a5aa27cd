/*
 * Supplies a ViewPager with one image preview fragment per string in the list it is given, so the
 * page count always equals the list size.
 */
package com.talvonex.agent.ui.img.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talvonex.agent.ui.img.PreviewImageFragment;

import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private List<String> list;

    public ImagePagerAdapter(FragmentManager fm, List<String> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call and handed the string at this position; the list is
        // held by reference, so changing it later needs a data-set-changed notification to the
        // pager.
        PreviewImageFragment fragment = new PreviewImageFragment();
        fragment.setUrl(list.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
