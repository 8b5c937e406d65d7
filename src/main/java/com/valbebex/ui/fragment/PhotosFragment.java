/*
 * Shows the photo list as a two-column staggered grid with pull-to-refresh. Loading goes through
 * the shared PhotosLoader: refreshPhotos submits this fragment as the callback. The loader reports
 * a start, a cached list and a success or failure. These reports move listLoadState and the
 * refresh spinner, and replace the contents of the list the adapter reads. Tapping a photo opens
 * PhotosPreviewActivity for a result, and the returned position is scrolled into view.
 */
package com.valbebex.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valbebex.R;
import com.valbebex.adapter.PhotosAdapter;
import com.valbebex.data.model.Photo;
import com.valbebex.task.PhotosLoader;
import com.valbebex.ui.activity.PhotosPreviewActivity;
import com.valbebex.util.Enums;

import java.util.ArrayList;
import java.util.List;

public class PhotosFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, PhotosAdapter.PhotoItemViewListener, PhotosLoader.PhotosRunnable.PhotosCallback {
    private static final String TAG = PhotosFragment.class.getSimpleName();
    /**
     * Request code for the preview activity, matched in onActivityResult.
     */
    public static final int PHOTOS_PREVIEW_REQUEST_CODE = 1;
    private static final int NUM_COLUMNS = 2;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView photosRecyclerView;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private PhotosAdapter photosAdapter;

    /**
     * Tracks the load started by refreshPhotos, so onShowFragment can restore the spinner when the
     * fragment becomes visible again.
     */
    private Enums.ListLoadState listLoadState = Enums.ListLoadState.IDLE;
    /**
     * The single list handed to the adapter; the callbacks clear and refill it in place rather
     * than replace it, so the adapter always reads the current items.
     */
    private List<Photo> photos = new ArrayList<>();

    @Override
    public void onShowFragment() {
        if (swipeRefreshLayout != null) {
            // The spinner shows again only in the REFRESHING or LOADING_NEXT_PAGE states; IDLE and
            // LOADED_FROM_CACHE leave it off.
            swipeRefreshLayout.setRefreshing(listLoadState == Enums.ListLoadState.REFRESHING
                    || listLoadState == Enums.ListLoadState.LOADING_NEXT_PAGE);
        }
    }

    @Override
    public void onHideFragment() {
        if (swipeRefreshLayout != null) {
            // Hidden while off-screen; listLoadState keeps whether to show it again.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photos, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

        photosRecyclerView = (RecyclerView) rootView.findViewById(R.id.photosRecyclerView);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(NUM_COLUMNS, StaggeredGridLayoutManager.VERTICAL);
        photosRecyclerView.setLayoutManager(this.staggeredGridLayoutManager);

        this.photosAdapter = new PhotosAdapter(getContext(), this.photos);
        this.photosAdapter.setPhotoItemViewListener(this);
        photosRecyclerView.setAdapter(this.photosAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A load starts each time the view is created, so a recreated view fetches the photos
        // again.
        refreshPhotos();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PHOTOS_PREVIEW_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Falls back to position 0 when the result carries no position extra.
            int position = data.getIntExtra(PhotosPreviewActivity.PHOTO_POSITION, 0);
            photosRecyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void refreshPhotos() {
        // Takes the loader from a shared getInstance and passes this fragment as the callback for
        // the request's progress.
        PhotosLoader.getInstance(getContext()).submitLoadRequest(this);
    }

    @Override
    public void onRefresh() {
        refreshPhotos();
    }

    @Override
    public void onPhotoItemClicked(Photo photo, int position, View view) {
        Intent intent = new Intent(getContext(), PhotosPreviewActivity.class);
        // Only the position is passed to the preview activity, not the Photo itself.
        intent.putExtra(PhotosPreviewActivity.PHOTO_POSITION, position);
        startActivityForResult(intent, PHOTOS_PREVIEW_REQUEST_CODE);
    }

    @Override
    public void onPreLoadingPhotos() {
        Log.i(TAG, "onPreLoadingPhotos");
        listLoadState = Enums.ListLoadState.REFRESHING;
        // These callbacks touch swipeRefreshLayout directly, so they must arrive after
        // onCreateView and on the main thread.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onDoneLoadingCachedPhotos(List<Photo> items) {
        Log.i(TAG, "onDoneLoadingCachedPhotos");
        // Cached items replace the list, but the spinner is left on until onSuccessLoadingPhotos
        // or onFailureLoadingPhotos turns it off.
        listLoadState = Enums.ListLoadState.LOADED_FROM_CACHE;
        photos.clear();
        photos.addAll(items);
        // A full data-set notification, since the whole list content may have changed.
        photosAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessLoadingPhotos(List<Photo> items) {
        Log.i(TAG, "onSuccessLoadingPhotos");
        listLoadState = Enums.ListLoadState.IDLE;
        swipeRefreshLayout.setRefreshing(false);
        photos.clear();
        photos.addAll(items);
        photosAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailureLoadingPhotos() {
        Log.i(TAG, "onFailureLoadingPhotos");
        // On failure the current items, whether cached or from an earlier load, stay in the list;
        // only the state and the spinner are reset.
        listLoadState = Enums.ListLoadState.IDLE;
        swipeRefreshLayout.setRefreshing(false);
    }
}
