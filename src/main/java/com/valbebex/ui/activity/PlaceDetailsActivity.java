/*
 * Shows a swipeable pager of places, opened at a position passed in the launching intent, with a
 * bar of previous and next buttons labelled with the neighbouring titles. It hands the final
 * position back as the activity result. onCreate builds the views and binds the adapter to the
 * shared places list while that list is still empty. onPostCreate then fills the same list from
 * PlacesManager, notifies the adapter and jumps to the requested page. Swipes and button clicks
 * both end in onPageSelected, which stores placePosition and relabels the bar; back and up both
 * return placePosition with RESULT_OK.
 */
package com.valbebex.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valbebex.R;
import com.valbebex.adapter.PlacesPagerAdapter;
import com.valbebex.data.PlacesManager;
import com.valbebex.data.model.Place;

import java.util.ArrayList;
import java.util.List;

public class PlaceDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * The same key is used to read the starting position from the launching intent and to write
     * the final position into the result intent.
     */
    public static final String PLACE_POSITION = "PlaceDetailsActivity.PLACE_POSITION";
    private static final String TAG = PlaceDetailsActivity.class.getSimpleName();

    private Button previousPlaceButton;
    private TextView currentPlaceTextView;
    private Button nextPlaceButton;
    private ViewPager viewPager;
    private PlacesPagerAdapter placesPagerAdapter;
    private Toolbar toolbar;

    /**
     * -1 until onPostCreate sets it to the page the pager shows; after that, onPageSelected keeps
     * it equal to that page.
     */
    protected int placePosition = -1;
    /**
     * The adapter is given this exact list instance, so it must be filled in place with addAll and
     * never reassigned, or the adapter would keep showing the old, empty list.
     */
    protected List<Place> places = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_placedetails);

        FragmentManager fm = getSupportFragmentManager();
        initViews();
        initActionBar();

        Intent intent = getIntent();
        // Only stored here, because the pager has no pages yet; the position is applied in
        // onPostCreate once places are loaded.
        placePosition = intent.getIntExtra(PLACE_POSITION, -1);

        placesPagerAdapter = new PlacesPagerAdapter(fm, this.places);
        viewPager.setAdapter(placesPagerAdapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        List<Place> cachedPlaces = null;
        try {
            // A failed load is logged and leaves places empty and the pager with no pages.
            cachedPlaces = PlacesManager.getInstance(getApplicationContext()).loadPlaces();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

        if (cachedPlaces != null) {
            places.addAll(cachedPlaces);
            // The adapter must learn the new count before setCurrentItem, or the pager would still
            // see zero pages when asked to move.
            placesPagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(placePosition);
            // The pager clamps the position, and a missing extra (-1) leaves it at 0 silently.
            placePosition = viewPager.getCurrentItem();
        }

        // Called directly because setCurrentItem(0) on a pager already at 0 fires no
        // onPageSelected, so the bar would otherwise stay unlabelled; with no places there is no bar
        // to label.
        if (!places.isEmpty())
            updateNavigationBar();
    }

    private void initViews() {
        previousPlaceButton = (Button) findViewById(R.id.previousPlaceButton);
        currentPlaceTextView = (TextView) findViewById(R.id.currentPlaceTextView);
        nextPlaceButton = (Button) findViewById(R.id.nextPlaceButton);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        Drawable drawable = getResources().getDrawable(R.drawable.arrow_left);
        int newHeight = getResources().getDimensionPixelSize(R.dimen.details_navigation_drawable_size);
        // Scales the width to keep the arrow's aspect ratio at the target height; for example, a
        // 24x48 intrinsic drawable with a height of 32 px gives 32*24/48 = 16 px. Multiplying
        // before dividing keeps integer precision.
        int newWidth = (newHeight * drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, newWidth, newHeight);
        previousPlaceButton.setCompoundDrawables(drawable, null, null, null);

        drawable = getResources().getDrawable(R.drawable.arrow_right);
        // Reuses the size computed from the left arrow, so both arrows are drawn at the same size.
        drawable.setBounds(0, 0, newWidth, newHeight);
        nextPlaceButton.setCompoundDrawables(null, null, drawable, null);

        previousPlaceButton.setOnClickListener(this);
        nextPlaceButton.setOnClickListener(this);

        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.details_page_margin));
        // Keeps one page on each side of the current page built, so swiping to a neighbour doesn't
        // rebuild it.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(this);
    }

    private void initActionBar() {
        // A layout without a toolbar skips all action bar setup.
        if (toolbar == null)
            return;

        setSupportActionBar(toolbar);
        TextView toolbarTitleTextView = (TextView) findViewById(R.id.toolbarTitleTextView);
        if (toolbarTitleTextView != null) {
            // The default title is hidden so the custom title view is the only title shown.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbarTitleTextView.setText(R.string.places_view_title);
        }

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void updateNavigationBar() {
        // Each button shows its neighbour's title only when that neighbour exists. With 3 places
        // at position 2, previous shows places[1] and next is hidden, since 2 < 2 is false.
        // INVISIBLE keeps the button's space so the centre title doesn't shift.
        currentPlaceTextView.setText(places.get(placePosition).getTitle());

        if (placePosition > 0) {
            previousPlaceButton.setVisibility(View.VISIBLE);
            previousPlaceButton.setText(places.get(placePosition - 1).getTitle());
        } else
            previousPlaceButton.setVisibility(View.INVISIBLE);

        if (placePosition < (places.size() - 1)) {
            nextPlaceButton.setVisibility(View.VISIBLE);
            nextPlaceButton.setText(places.get(placePosition + 1).getTitle());
        } else
            nextPlaceButton.setVisibility(View.INVISIBLE);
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

    /**
     * Back and up both end here, so the caller always gets the last viewed position with
     * RESULT_OK.
     */
    private void manageBackClick() {
        Intent result = new Intent();
        result.putExtra(PLACE_POSITION, placePosition);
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
        this.placePosition = position;
        updateNavigationBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previousPlaceButton:
                // Only asks the pager to move; placePosition and the labels change later through
                // onPageSelected. The button for a missing neighbour is invisible, so it can't be
                // clicked.
                viewPager.setCurrentItem(placePosition - 1, true);
                break;
            case R.id.nextPlaceButton:
                viewPager.setCurrentItem(placePosition + 1, true);
                break;
        }
    }
}
