/*
 * Pages through Room entries with one RoomDetailsFragment per page, created in getItem from the
 * list. Pages the pager releases are removed from the fragment manager, not just detached, so
 * revisiting one rebuilds it from the list.
 */
package com.valbebex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.valbebex.data.model.Room;
import com.valbebex.ui.fragment.RoomDetailsFragment;

import java.util.List;

public class RoomsPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List<Room> rooms;

    public RoomsPagerAdapter(FragmentManager fm, List<Room> rooms) {
        super(fm);
        this.fragmentManager = fm;
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return (rooms != null) ? rooms.size() : 0;
    }

    @Override
    public Fragment getItem(int i) {
        return RoomDetailsFragment.newInstance(rooms.get(i));
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof RoomDetailsFragment) {
            // Detail pages keep their place on notifyDataSetChanged, while other objects are
            // discarded and recreated.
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
