/*
 * Pages through Photo items with one PhotoPreviewFragment per page, each built on demand by
 * getItem from the list. Pages the pager lets go of are removed from the fragment manager instead
 * of only detached, so a page the user returns to is built again from the list.
 */
package com.valbebex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.valbebex.data.model.Photo;
import com.valbebex.ui.fragment.PhotoPreviewFragment;

import java.util.List;

public class PhotosPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List<Photo> photos;

    public PhotosPagerAdapter(FragmentManager fm, List<Photo> photos) {
        super(fm);
        this.fragmentManager = fm;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return (photos != null) ? photos.size() : 0;
    }

    @Override
    public Fragment getItem(int i) {
        return PhotoPreviewFragment.newInstance(photos.get(i));
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof PhotoPreviewFragment) {
            // Preview pages keep their position on notifyDataSetChanged, while any other object is
            // dropped.
            return POSITION_UNCHANGED;
        }

        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = (Fragment) object;

        transaction.remove(fragment);
        transaction.commit();
    }
}
