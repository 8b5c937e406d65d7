/*
 * Lists services from ServicesManager in a vertical RecyclerView. The booking action on an item
 * opens the seminar room booking screen.
 */
package com.valbebex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valbebex.R;
import com.valbebex.adapter.ServicesListAdapter;
import com.valbebex.data.ServicesManager;
import com.valbebex.data.model.Service;
import com.valbebex.ui.activity.SeminarRoomBookingActivity;

import java.util.List;

public class ServicesFragment extends BaseFragment {

    private static final String TAG = ServicesFragment.class.getSimpleName();

    /**
     * Null until a load succeeds; a failed load leaves the previous value.
     */
    private List<Service> services;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onHideFragment() { }

    @Override
    public void onShowFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        View servicesFragmentView = inflater.inflate(R.layout.fragment_services, container, false);

        RecyclerView servicesRecyclerView = (RecyclerView) servicesFragmentView.findViewById(R.id.servicesRecyclerView);
        servicesRecyclerView.setLayoutManager(new LinearLayoutManager(servicesRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false));

        // A loading failure is only logged. The adapter is still built with the current value of
        // services, which is null on the first creation.
        try {
            services = ServicesManager.getInstance(getContext()).loadServices();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        ServicesListAdapter servicesListAdapter = new ServicesListAdapter(services);
        servicesListAdapter.setServicesListViewListener(new ServicesListAdapter.ServicesListViewListener() {
            @Override
            public void onServiceItemBookingAction(int position) {
                // Ignores actions that arrive after the fragment is detached, when it has no
                // activity to start from.
                if (!isAdded()) {
                    return;
                }
                // The position is not used; every item opens the same screen.
                Intent seminarBookingIntent = new Intent(getActivity(), SeminarRoomBookingActivity.class);
                startActivity(seminarBookingIntent);
            }
        });
        servicesRecyclerView.setAdapter(servicesListAdapter);

        return servicesFragmentView;
    }

}
