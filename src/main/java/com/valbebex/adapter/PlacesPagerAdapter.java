/*
 * Pages through Place entries, building a PlaceDetailsFragment for each page from the list in
 * getItem. When the pager releases a page, its fragment is removed from the fragment manager in
 * its own committed transaction instead of only detached. Returning to that page later therefore
 * calls getItem again and builds a fresh fragment.
 */
package com.valbebex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.valbebex.data.model.Place;
import com.valbebex.ui.fragment.PlaceDetailsFragment;
import com.valbebex.ui.fragment.RoomDetailsFragment;

import java.util.List;

public class PlacesPagerAdapter  extends FragmentPagerAdapter {
    private static final String TAG = "PlacesPagerAdapter";

    private FragmentManager fragmentManager;
    private List<Place> places;

    public PlacesPagerAdapter(FragmentManager fm, List<Place> places) {
        super(fm);
        this.fragmentManager = fm;
        this.places = places;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the pager shows no pages.
        return (places != null) ? places.size() : 0;
    }

    @Override
    public Fragment getItem(int i) {
        return PlaceDetailsFragment.newInstance(places.get(i));
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof RoomDetailsFragment) {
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
