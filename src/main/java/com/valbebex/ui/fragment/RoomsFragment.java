/*
 * Shows a vertical list of rooms that can be refreshed by swiping. Tapping a room opens the
 * details screen, and on return the list scrolls to the position that screen reports. A load
 * through RoomsLoader starts when the view is created and on each swipe. The loader calls back
 * before loading, with cached rooms, and on network success or failure. Each callback updates
 * listLoadState, the spinner and the rooms list. onShowFragment and onHideFragment restore or
 * clear the spinner from listLoadState.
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
import com.valbebex.adapter.RoomsAdapter;
import com.valbebex.data.model.Room;
import com.valbebex.task.RoomsLoader;
import com.valbebex.ui.activity.RoomDetailsActivity;
import com.valbebex.util.Enums.ListLoadState;

import java.util.ArrayList;
import java.util.List;

public class RoomsFragment extends BaseFragment implements RoomsLoader.LoadRoomsRunnable.RoomsLoaderCallback,
        RoomsAdapter.RoomsListViewListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Matched in onActivityResult to recognise results from the room details screen.
     */
    public static final int ROOM_DETAILS_REQUEST_CODE = 1;

    private static final String TAG = RoomsFragment.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView roomsRecyclerView;

    private RoomsAdapter roomsAdapter;

    private ListLoadState listLoadState = ListLoadState.IDLE;
    /**
     * The same list object is passed to the adapter in onCreateView. Callbacks change its contents
     * in place rather than assign a new list, then notify the adapter.
     */
    private List<Room> rooms = new ArrayList<>();


    @Override
    public void onShowFragment() {
        if (swipeRefreshLayout != null) {
            // Restores the spinner when the fragment becomes visible again during a load.
            swipeRefreshLayout.setRefreshing(listLoadState == ListLoadState.REFRESHING ||
                    listLoadState == ListLoadState.LOADING_NEXT_PAGE);
        }
    }

    @Override
    public void onHideFragment() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View roomsFragmentView = inflater.inflate(R.layout.fragment_rooms, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) roomsFragmentView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

        roomsRecyclerView = (RecyclerView) roomsFragmentView.findViewById(R.id.roomsRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(roomsRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        roomsRecyclerView.setLayoutManager(linearLayoutManager);

        roomsAdapter = new RoomsAdapter(rooms);
        roomsAdapter.setRoomsListViewListener(this);
        roomsRecyclerView.setAdapter(roomsAdapter);

        return roomsFragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a recreated view loads again.
        refreshRooms();
    }

    private void refreshRooms() {
        // Registers this fragment as the callback for this request.
        RoomsLoader.getInstance(getContext()).submitLoadRequest(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == ROOM_DETAILS_REQUEST_CODE) && (resultCode == Activity.RESULT_OK)) {
            // Position reported by the details screen, 0 if absent.
            int currentViewingRoomPosition = data.getIntExtra(RoomDetailsActivity.ROOM_POSITION, 0);
            roomsRecyclerView.smoothScrollToPosition(currentViewingRoomPosition);
        }
    }

    @Override
    public void onRefresh() {
        refreshRooms();
    }

    @Override
    public void onRoomItemClicked(Room room, int position) {
        // Only the list position is passed; the details screen does not receive the Room itself.
        Intent roomDetailsIntent = new Intent(getActivity().getApplicationContext(), RoomDetailsActivity.class);
        roomDetailsIntent.putExtra(RoomDetailsActivity.ROOM_POSITION, position);
        startActivityForResult(roomDetailsIntent, ROOM_DETAILS_REQUEST_CODE);
    }

    @Override
    public void onPreLoadingRooms() {
        Log.i(TAG, "onPreLoadingRooms");
        // A load moves through REFRESHING, then LOADED_FROM_CACHE when cached rooms arrive, then
        // IDLE on success or failure.
        listLoadState = ListLoadState.REFRESHING;
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onDoneLoadingCachedRooms(List<Room> cachedRooms) {
        Log.i(TAG, "onDoneLoadingCachedRooms");
        // Cached rooms are shown while the network load continues, so the spinner is left on.
        listLoadState = ListLoadState.LOADED_FROM_CACHE;
        rooms.clear();
        rooms.addAll(cachedRooms);
        roomsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessLoadingRooms(List<Room> roomsFromNetwork) {
        Log.i(TAG, "onSuccessLoadingRooms");
        listLoadState = ListLoadState.IDLE;
        swipeRefreshLayout.setRefreshing(false);
        rooms.clear();
        rooms.addAll(roomsFromNetwork);
        roomsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailureLoadingRooms() {
        Log.i(TAG, "onFailureLoadingRooms");
        // On failure the list keeps whatever it last showed, cached or earlier network data.
        listLoadState = ListLoadState.IDLE;
        swipeRefreshLayout.setRefreshing(false);
    }
}
