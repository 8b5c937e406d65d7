/*
 * Lists places in a vertical RecyclerView with pull-to-refresh and opens the details screen when
 * an item is tapped. Each load, at view creation or on swipe, is submitted to PlacesLoader with
 * this fragment as the callback. onPreLoadingPlaces turns the spinner on, cached places can fill
 * the list first, and success or failure turns it off. listLoadState records the current phase so
 * the spinner can be restored when the fragment is shown again. When the details screen returns a
 * position, the list scrolls to it.
 */
package com.valbebex.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valbebex.R;
import com.valbebex.adapter.PlacesAdapter;
import com.valbebex.data.model.Place;
import com.valbebex.task.PlacesLoader;
import com.valbebex.ui.activity.PlaceDetailsActivity;
import com.valbebex.util.Enums;

import java.util.ArrayList;
import java.util.List;

public class PlacesFragment extends BaseFragment implements PlacesAdapter.PlacesListViewListener,
        SwipeRefreshLayout.OnRefreshListener, PlacesLoader.LoadPlacesRunnable.PlacesLoaderCallback
{
    private static final String TAG = PlacesFragment.class.getSimpleName();

    // startActivityForResult request code for place details
    public static final int PLACE_DETAILS_REQUEST_CODE = 1;

    // swipe refresh layout
    private SwipeRefreshLayout swipeRefreshLayout;

    // main recycler view for displaying places list
    private RecyclerView placesRecyclerView;

    // places list adapter
    private PlacesAdapter placesAdapter;

    // places list
    private Enums.ListLoadState listLoadState = Enums.ListLoadState.IDLE;
    /**
     * This same list object is passed to PlacesAdapter, and the callbacks refill it in place with
     * clear and addAll instead of reassigning the field, then notify the adapter.
     */
    private List<Place> places = new ArrayList<>();

    @Override
    public void onShowFragment()
    {
        // enable swipe refresh layout if needed
        if (swipeRefreshLayout != null)
        {
            // Restores the spinner if a load was still running while the fragment was hidden.
            swipeRefreshLayout.setRefreshing(listLoadState == Enums.ListLoadState.REFRESHING ||
                    listLoadState == Enums.ListLoadState.LOADING_NEXT_PAGE);
        }
    }

    @Override
    public void onHideFragment()
    {
        // disable swipe refresh layout if needed
        if (swipeRefreshLayout != null)
        {
            // listLoadState is left unchanged, so onShowFragment can turn the spinner back on if
            // the load is still running.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_places, container, false);

        // swipe refresh layout
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

        // setup places recycler view (adapter and layout manager)
        placesRecyclerView = (RecyclerView) rootView.findViewById(R.id.placesRecyclerView);
        LinearLayoutManager placesLinearLayoutManager = new LinearLayoutManager(
                placesRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        placesRecyclerView.setLayoutManager(placesLinearLayoutManager);

        placesAdapter = new PlacesAdapter(getContext(), places);
        placesAdapter.setPlacesListViewListener(this);
        placesRecyclerView.setAdapter(placesAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The first load starts as soon as the view exists; swipe-to-refresh calls the same
        // method.
        refreshPlaces();
    }

    private void refreshPlaces()
    {
        // Each call submits a new request with this fragment as the callback; results come back
        // through the four loader callbacks below.
        PlacesLoader.getInstance(getContext()).submitLoadRequest(this);
    }

    // ---- Activity Result ------------------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Scrolls only for this request code and RESULT_OK; a result with no position extra
        // scrolls to item 0.
        if (requestCode == PLACE_DETAILS_REQUEST_CODE && resultCode == Activity.RESULT_OK)
        {
            // smooth scroll to the selected place item
            int selectedPosition = data.getIntExtra(PlaceDetailsActivity.PLACE_POSITION, 0);
            placesRecyclerView.smoothScrollToPosition(selectedPosition);
        }
    }

    // ---- Swipe Refresh Layout Listener ----------------------------------------------------------

    @Override
    public void onRefresh()
    {
        refreshPlaces();
    }

    // ---- Places Adapter Listener ----------------------------------------------------------------

    @Override
    public void onPlaceItemClicked(Place place, int position)
    {
        // start place details activity
        Intent placeDetailsIntent = new Intent(getContext(), PlaceDetailsActivity.class);
        // Only the list position is sent; the details screen gets no Place object from this
        // fragment.
        placeDetailsIntent.putExtra(PlaceDetailsActivity.PLACE_POSITION, position);
        startActivityForResult(placeDetailsIntent, PLACE_DETAILS_REQUEST_CODE);
    }

    // ---- Places Load Request Callback -----------------------------------------------------------

    @Override
    public void onPreLoadingPlaces()
    {
        Log.i(TAG, "onPreLoadingPlaces");

        // set loading state
        listLoadState = Enums.ListLoadState.REFRESHING;
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onDoneLoadingCachedPlaces(List<Place> cachedPlaces)
    {
        Log.i(TAG, "onDoneLoadingCachedPlaces");

        // update list load state
        listLoadState = Enums.ListLoadState.LOADED_FROM_CACHE;

        // refresh data
        places.clear();
        places.addAll(cachedPlaces);
        placesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessLoadingPlaces(List<Place> places)
    {
        Log.i(TAG, "onSuccessLoadingPlaces");

        // Fresh results replace the whole list, including any entries loaded from the cache.
        listLoadState = Enums.ListLoadState.IDLE;
        swipeRefreshLayout.setRefreshing(false);

        // replace the places list with the new one
        this.places.clear();
        this.places.addAll(places);
        placesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailureLoadingPlaces()
    {
        Log.i(TAG, "onFailureLoadingPlaces");

        // On failure the list is left as it was, so cached entries shown earlier stay visible.
        listLoadState = Enums.ListLoadState.IDLE;
        swipeRefreshLayout.setRefreshing(false);
    }
}
