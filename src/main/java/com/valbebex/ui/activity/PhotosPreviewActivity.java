/*
 * Shows the photos from PhotosManager full screen in a pager, starting at the position passed in
 * the intent. The adapter is created in onCreate around the still-empty list. onPostCreate loads
 * the photos into that list, notifies the adapter and moves to the start position. onPageSelected
 * tracks the current page, and closing by back or by the toolbar icon returns that position as the
 * result.
 */
package com.valbebex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.valbebex.R;
import com.valbebex.adapter.PhotosPagerAdapter;
import com.valbebex.data.PhotosManager;
import com.valbebex.data.model.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>PhotosPreviewActivity</b> allow to preview the loaded photo list
 */
public class PhotosPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    // +++++++++++++++++++++
    // Constants
    // +++++++++++++++++++++

    private static final String TAG = "PhotosPreviewActivity";

    /** Bundle key for photo position */
    public static final String PHOTO_POSITION = "PhotosPreviewActivity.PHOTO_POSITION";

    // +++++++++++++++++++++
    // Attributes
    // +++++++++++++++++++++

    protected int photoPosition = -1;
    /**
     * Passed to the adapter in onCreate and filled in place later, after which the adapter is
     * notified; replacing the list object would break that link.
     */
    protected List<Photo> photos = new ArrayList<>();

    protected Toolbar toolbar;
    protected ViewPager viewPager;

    protected PhotosPagerAdapter photosPagerAdapter;

    // +++++++++++++++++++++
    // Methods
    // +++++++++++++++++++++

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photospreview);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // views initialization
        initViews();
        // action bar initialisation
        initActionBar();

        // extracting intent data, or the page shown before the activity was recreated
        photoPosition = savedInstanceState != null ? savedInstanceState.getInt(PHOTO_POSITION)
                : getIntent().getIntExtra(PHOTO_POSITION, -1);

        // fragment configuration
        photosPagerAdapter = new PhotosPagerAdapter(fragmentManager, photos);
        // The pager starts empty; pages appear once onPostCreate loads the photos.
        viewPager.setAdapter(photosPagerAdapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        List<Photo> photoList = null;

        try {
            // Loading errors are logged and leave the pager empty, with no position change.
            photoList = PhotosManager.getInstance(getApplicationContext()).loadPhotos();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

        if (photoList != null) {
            photos.addAll(photoList);

            photosPagerAdapter.notifyDataSetChanged();
            // The jump happens only after the data is loaded, so the target page exists.
            viewPager.setCurrentItem(photoPosition);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PHOTO_POSITION, photoPosition);
    }

    /**
     * Initializes {@link #toolbar} and {@link #viewPager} views
     */
    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps one page on each side of the current one.
        viewPager.setOffscreenPageLimit(1);
        // Lets onPageSelected keep photoPosition up to date.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Initialize {@link #toolbar} component and its behaviour
     */
    private void initActionBar() {
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);

        // ActionBar configuration
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            // A close icon replaces the up arrow, and no title or logo is shown.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar close icon takes the same path as the back button.
                manageBackClick();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Never calls super; manageBackClick finishes the activity instead, after setting the
        // result.
        manageBackClick();
    }

    /**
     * manage navigate back click and return back result
     */
    private void manageBackClick() {
        Intent returnIntent = new Intent();
        // Returns the last selected page, or the starting value if the user never swiped. For
        // example, opened at 2 and swiped to 4, it returns 4.
        returnIntent.putExtra(PHOTO_POSITION, photoPosition);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onPageSelected(int position) {
        // Only the final selection is recorded; scroll callbacks are ignored.
        photoPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
