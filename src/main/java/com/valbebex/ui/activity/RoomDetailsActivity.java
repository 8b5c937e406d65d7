/*
 * Shows a swipeable pager of rooms, opened at a position passed in the launching intent, with the
 * current room's title in upper case in the toolbar. The last viewed position is returned as the
 * activity result. onCreate binds the adapter to the shared rooms list while it is still empty.
 * onPostCreate fills that list from RoomsManager, then selects the requested page. Each page
 * selection updates roomPosition and the toolbar title, and back or up return roomPosition with
 * RESULT_OK.
 */
package com.valbebex.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.valbebex.R;
import com.valbebex.adapter.RoomsPagerAdapter;
import com.valbebex.data.RoomsManager;
import com.valbebex.data.model.Room;

import java.util.ArrayList;
import java.util.List;

public class RoomDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Key for both the incoming start position and the outgoing result position.
     */
    public static final String ROOM_POSITION = "RoomDetailsActivity.ROOM_POSITION";
    private static final String TAG = RoomDetailsActivity.class.getSimpleName();

    protected ViewPager viewPager;
    protected RoomsPagerAdapter roomsPagerAdapter;
    protected Toolbar toolbar;
    private TextView toolbarTitleTextView;

    protected int roomPosition = -1;
    /**
     * Shared by reference with the adapter, so it is filled in place and never replaced.
     */
    protected List<Room> rooms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_roomdetails);

        FragmentManager fm = getSupportFragmentManager();
        initViews();
        initActionBar();

        Intent intent = getIntent();
        // Applied only after rooms are loaded in onPostCreate, because the pager has no pages yet.
        roomPosition = intent.getIntExtra(ROOM_POSITION, -1);

        roomsPagerAdapter = new RoomsPagerAdapter(fm, this.rooms);
        viewPager.setAdapter(roomsPagerAdapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        List<Room> cachedRooms = null;
        try {
            // A failed load is logged and leaves rooms empty.
            cachedRooms = RoomsManager.getInstance(getApplicationContext()).loadRooms();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

        if (cachedRooms != null) {
            rooms.addAll(cachedRooms);
            // The adapter is notified before setCurrentItem so the pager knows the new page count.
            roomsPagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(roomPosition);
            // The pager clamps the position, and a missing extra (-1) leaves it at 0 silently.
            roomPosition = viewPager.getCurrentItem();
        }

        if (!rooms.isEmpty())
            toolbarTitleTextView.setText(rooms.get(roomPosition).getTitle().toUpperCase());
    }

    /**
     * Unlike the places screen, there are no previous and next buttons; the toolbar title is the
     * only page label.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.details_page_margin));
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(this);
    }

    private void initActionBar() {
        if (toolbar == null)
            return;

        setSupportActionBar(toolbar);
        // This is the only place toolbarTitleTextView is assigned, so it is set only when the
        // layout has a toolbar.
        toolbarTitleTextView = (TextView) findViewById(R.id.toolbarTitleTextView);
        if (toolbarTitleTextView != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            manageBackClick();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        manageBackClick();
    }

    private void manageBackClick() {
        Intent result = new Intent();
        // Returns the last selected room so the caller can sync to it.
        result.putExtra(ROOM_POSITION, roomPosition);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps roomPosition equal to the shown page, so the result reflects swipes.
        this.roomPosition = position;
        if (rooms != null)
            toolbarTitleTextView.setText(rooms.get(position).getTitle().toUpperCase());
    }
}
