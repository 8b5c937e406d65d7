/*
 * Shows a map centred on a fixed hotel marker with a custom two-line info window, and turns on the
 * device-location layer once fine location permission is granted, asking for it otherwise.
 * onViewCreated requests the child map asynchronously and builds a location-services client, which
 * onStart and onStop then connect and disconnect. When the map arrives, onMapReady stores it, sets
 * it up, calls enableMyLocation, adds the marker and jumps the camera there. A permission answer
 * comes back through onRequestPermissionsResult, which calls enableMyLocation again or shows a
 * toast. The googleMap field stays null until onMapReady runs, and checkMapReady guards against
 * that.
 */
package com.valbebex.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valbebex.R;
import com.valbebex.util.Constants;

public class SituationFragment extends BaseFragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "SituationFragment";

    /**
     * Ties the requestPermissions call in enableMyLocation to the matching branch in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 0;

    /**
     * Null until onMapReady stores the map; enableMyLocation and animateCamera use it.
     */
    private GoogleMap googleMap;

    /**
     * Built in onViewCreated with this fragment as both connection and failure listener; connected
     * only between onStart and onStop.
     */
    private GoogleApiClient googleApiClient;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");
    }

    /**
     * Overrides a superclass hook; here it only logs.
     */
    @Override
    public void onShowFragment()
    {
        Log.d(TAG, "onShowFragment");
    }

    @Override
    public void onHideFragment()
    {
        Log.d(TAG, "onHideFragment");
    }

    @Override
    public void onStart()
    {
        Log.d(TAG, "onStart");
        // The client is created in onViewCreated, so connect is skipped while it is still null.
        if (googleApiClient != null)
                googleApiClient.connect();
        super.onStart();
    }

    @Override
    public void onStop()
    {
        Log.d(TAG, "onStop");
        // Pairs with the connect in onStart, so the client is connected only while the fragment is
        // started.
        if (googleApiClient != null)
                googleApiClient.disconnect();

        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle)
    {
        Log.d(TAG, "onCreateView");
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_situation, group, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        Log.d(TAG, "onViewCreated");

        // The cast relies on fragment_situation holding a SupportMapFragment with id mapView.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
        // Map setup waits for onMapReady; nothing here may touch googleMap yet.
        mapFragment.getMapAsync(this);

        // initialize Google API Client
        googleApiClient = new GoogleApiClient
                .Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Only the location request is handled here; other codes go to the superclass.
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION)
        {
            // Grants only when exactly one result comes back, for fine location, and it was
            // granted; an empty result has length 0 and falls to the toast.
            if (permissions.length == 1 &&
                    permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // Enable the my location layer if the permission has been granted.
                enableMyLocation();
            }
            else
            {
                // Permission was denied. Display an error message
                Toast.makeText(getActivity(), R.string.google_maps_location_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            // Lets the superclass handle request codes it may have issued itself.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // Storing the map lets checkMapReady pass and lets enableMyLocation call
        // setMyLocationEnabled.
        this.googleMap = googleMap;

        final UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setMapToolbarEnabled(true);

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setTrafficEnabled(false);

        // Enables or disables the my-location layer.
        enableMyLocation();

        // Title and snippet set here are what getInfoContents below reads back for the info
        // window.
        Marker markerHolidayCarltonPositionTunis = googleMap.addMarker(new MarkerOptions()
                .position(Constants.CARLTON_HOTEL_POSITION)
                .title(getString(R.string.app_name))
                .snippet(getString(R.string.contact_address))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_hotel)));

        // Replaces the default info window text with a centred bold title over a grey snippet.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null keeps the default window frame and makes the map call
                // getInfoContents for the inner view.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                // A new view tree is built on each call, so nothing is cached between taps.
                Context context = getContext();

                //Layout
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);

                //Title
                TextView tvTitle = new TextView(context);
                tvTitle.setTextColor(Color.BLACK);
                tvTitle.setGravity(Gravity.CENTER);
                tvTitle.setTypeface(null, Typeface.BOLD);
                tvTitle.setText(marker.getTitle());

                //Snippet
                TextView tvSnippet = new TextView(context);
                tvSnippet.setTextColor(Color.GRAY);
                tvSnippet.setGravity(Gravity.CENTER);
                tvSnippet.setText(marker.getSnippet());

                layout.addView(tvTitle);
                layout.addView(tvSnippet);

                // Returning the view containing InfoWindow contents
                return layout;
            }
        });

        // Jumps without animation to zoom 15 at the marker's own position, which comes from
        // Constants.CARLTON_HOTEL_POSITION.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerHolidayCarltonPositionTunis.getPosition(), 15.0f));
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        Log.d(TAG, "Location Services is connected");
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
        Log.d(TAG, "Location Services is suspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {
        Log.d(TAG, "Location Services request finished with error");

        // A resolution means the user can fix the problem, for example by updating a service,
        // through a system activity.
        if (connectionResult.hasResolution())
        {
            // isAdded guards against a detached fragment, where getActivity would have no activity
            // to start from.
            try
            {
                // Start a Activity, asking the user to fix this problem.
                if (isAdded())
                        connectionResult.startResolutionForResult(getActivity(), 9000);
            }
            catch (IntentSender.SendIntentException e)
            {
                // A failed resolution launch is only logged; the client stays unconnected.
                Log.e(TAG, "", e);
            }
        }
        else
        {
            // With no resolution available, only the numeric error code is logged.
            Log.e(TAG, "" + connectionResult.getErrorCode());
        }
    }
    // Enables the My Location layer if the fine location permission has been granted.
    private void enableMyLocation()
    {
        // 1. Check if permissions are granted, if so, enable the my location layer.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
        {
            // Reached only after the permission check passes, as the my-location layer needs fine
            // location; googleMap must already be set.
            googleMap.setMyLocationEnabled(true);
        }
        // 2. Otherwise, request location permissions from the user.
        else
        {
            // The fragment's own requestPermissions routes the answer to this fragment's
            // onRequestPermissionsResult with code 0.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION_PERMISSION);
        }
    }

    /**
     * Checks if the map is ready. This simple fragment
     * simply provides a toast if the map is not ready.
     *
     * <p/>This should be called prior to calling any methods on GoogleMap.
     */
    private boolean checkMapReady()
    {
        // Gives false and shows the toast only when the map is null and the fragment is attached;
        // every other case gives true.
        if (googleMap == null && isAdded())
        {
            Toast.makeText(getActivity(), R.string.google_maps_not_ready, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Animates a map in an absolute city position, at the specified zoom level.
     *
     * @param position A LatLng object.
     * @param zoom Level of zoom, as int.
     */
    private void animateCamera(LatLng position, int zoom)
    {
        // Does nothing, apart from the toast in checkMapReady, while the map is not ready.
        if (!checkMapReady())
                return;
        // The int zoom is widened to float; bearing and tilt stay at the builder's defaults.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(position)
                .zoom(zoom)
                .build();

        // Animates smoothly, unlike the instant moveCamera used in onMapReady.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
}
