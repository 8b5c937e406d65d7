/*
 * Shows one place's photo gallery, HTML description and a map route between a fixed hotel position
 * and the place. newInstance stores the Place as JSON in the arguments and onCreate turns it back
 * into the place field, which every later step reads; without it, onCreateView returns the bare
 * layout. onCreateView builds a photo pager with one bullet button per gallery image and keeps
 * both in step. onViewCreated requests the map only when the place has coordinates, then
 * onMapReady adds markers and sets the camera, and drawDirectionsPath runs GetDirectionsPathTask,
 * whose callback draws or updates a single route polyline.
 */
package com.valbebex.ui.fragment;

import android.content.IntentSender;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.valbebex.R;
import com.valbebex.adapter.ItemPhotosAdapter;
import com.valbebex.data.model.Place;
import com.valbebex.data.model.RoutePath;
import com.valbebex.task.GetDirectionsPathTask;
import com.valbebex.util.Constants;
import com.valbebex.util.MapDirectionsAPI;
import com.valbebex.util.Utils;

public class PlaceDetailsFragment extends BaseFragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    private static final String TAG = PlaceDetailsFragment.class.getSimpleName();

    // items photos size ratio
    private static final float PHOTOS_RATIO = 1.6216f;

    // fragment argument property (serialized "Place" object)
    private static final String SERIALIZED_PLACE = "SERIALIZED_PLACE";

    // path color
    private static final int PATH_COLOR = Color.argb(255, 48, 177, 255);

    /**
     * One static instance both writes and reads the argument, so the fragment works on a Place
     * rebuilt from JSON rather than the object passed to newInstance.
     */
    private static final Gson gson = new Gson();

    // current Place object
    private Place place;

    // Google map
    private GoogleMap googleMap;

    // route polyline
    private Polyline pathPolyline;

    // photos ViewPager
    private ViewPager viewPager;

    // bullets
    private ImageButton[] bulletButtons;

    /**
     * The platform can recreate fragments from their arguments, so the place goes into the Bundle
     * as a JSON string instead of being set on a field.
     */
    public static PlaceDetailsFragment newInstance(Place place)
    {
        PlaceDetailsFragment fragment = new PlaceDetailsFragment();
        Bundle args = new Bundle();
        args.putString(SERIALIZED_PLACE, gson.toJson(place));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // If the key is absent, place stays null and onCreateView returns the layout without
        // filling any views.
        String placeSerialized = (String) getArguments().get(SERIALIZED_PLACE);
        if (placeSerialized != null)
        {
            place = gson.fromJson(placeSerialized, Place.class);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(false);
    }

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_place,
                container, false);

        View rootView = binding.getRoot();

        if (this.place == null)
        {
            Log.e(TAG, "onCreateView - place == null");
            return rootView;
        }

        // photos ViewPager
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // Keeps two pages on each side of the current one alive, so swiping between nearby photos
        // does not rebuild their views.
        viewPager.setOffscreenPageLimit(2);

        // photos bullets
        LinearLayout bulletsContainer = (LinearLayout) rootView.findViewById(R.id.bulletsContainer);
        // One bullet per gallery image; a null gallery gives an empty array, so this loop,
        // onPageSelected and the length check in onViewCreated all still work.
        bulletButtons = new ImageButton[place.getGallery() == null ? 0 : place.getGallery().length];
        for (int i = 0; i < bulletButtons.length; i++)
        {
            bulletButtons[i] = new ImageButton(getContext());
            bulletButtons[i].setScaleType(ImageView.ScaleType.CENTER);
            bulletButtons[i].setImageResource(R.drawable.bullet);
            bulletButtons[i].setBackgroundResource(android.R.color.transparent);
            bulletButtons[i].setPadding(getResources().getDimensionPixelSize(R.dimen.bullet_item_margin),
                    0, getResources().getDimensionPixelSize(R.dimen.bullet_item_margin), 0);
            // The index is copied into a final local so the anonymous listener can capture it;
            // tapping a bullet smooth-scrolls the pager to that photo.
            final int position = i;
            bulletButtons[i].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    viewPager.setCurrentItem(position, true);
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The bullet size from dimens overrides WRAP_CONTENT, and the same margin is applied
            // left and right, giving evenly spaced bullets.
            params.width = getResources().getDimensionPixelSize(R.dimen.bullet_item_size);
            params.height = getResources().getDimensionPixelSize(R.dimen.bullet_item_size);
            int margin = getResources().getDimensionPixelSize(R.dimen.bullet_item_margin);
            params.setMargins(margin, 0, margin, 0);

            bulletButtons[i].setLayoutParams(params);

            bulletsContainer.addView(bulletButtons[i]);
        }

        // With no photos, both the pager and the bullet row are removed from the layout instead of
        // showing an empty area.
        if (place.getGallery() == null || place.getGallery().length == 0)
        {
            viewPager.setVisibility(View.GONE);
            bulletsContainer.setVisibility(View.GONE);
        }
        else
        {
            viewPager.setVisibility(View.VISIBLE);
            bulletsContainer.setVisibility(View.VISIBLE);
        }

        // description
        TextView descriptionTextView = (TextView) rootView.findViewById(R.id.descriptionTextView);
        // The description is parsed as HTML, so markup in the text is rendered as styled text
        // rather than shown as tags.
        descriptionTextView.setText(Html.fromHtml(place.getDescription()));

        // calculate ViewPager max height
        Point screenDimensions = Utils.getScreenDimensions(getContext());
        // Example: on a 1080 px wide screen with 16 px horizontal padding, maxWidth is 1080 - 32 =
        // 1048 and maxHeight is (int)(1048 / 1.6216) = 646.
        int maxWidth = screenDimensions.x - getResources().getDimensionPixelSize(
                R.dimen.details_padding_horizontal) * 2;
        int maxHeight = (int) (maxWidth / PHOTOS_RATIO);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = maxHeight;

        // onPageSelected marks only the bullet whose index matches the new page, so exactly one
        // bullet is selected whenever the page changes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                for (int i = 0; i < bulletButtons.length; i++)
                {
                    bulletButtons[i].setSelected(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // The adapter is set after the listener is added, so page changes caused by the adapter
        // are already seen by the listener.
        viewPager.setAdapter(new ItemPhotosAdapter(getContext(), place.getGallery()));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The page listener reacts only to page changes, so the bullet for the first page is
        // selected here.
        if (bulletButtons.length > 0)
        {
            bulletButtons[0].setSelected(true);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.mapView);

        // setup map if possible
        if (place.getLatitude() != -1 && place.getLongitude() != -1)
        {
            mapFragment.getMapAsync(this);

            new GoogleApiClient.Builder(getContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        else
        {
            if (mapFragment.getView() != null)
                mapFragment.getView().setVisibility(View.GONE);
        }
    }

    // ---- Google-Maps ----------------------------------------------------------------------------

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        this.googleMap = googleMap;

        final UiSettings mapUiSettings = googleMap.getUiSettings();
        mapUiSettings.setAllGesturesEnabled(true);
        mapUiSettings.setCompassEnabled(false);
        mapUiSettings.setZoomControlsEnabled(true);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setTrafficEnabled(false);

        // The hotel marker's position serves as both the route destination and the camera target
        // below.
        Marker hotelMarker = googleMap.addMarker(
                new MarkerOptions()
                        .position(Constants.CARLTON_HOTEL_POSITION)
                        .title(getString(R.string.app_name))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_hotel)));

        // add marker
        if (place.getLatitude() != -1 && place.getLongitude() != -1)
        {
            LatLng placePosition = new LatLng(place.getLatitude(), place.getLongitude());

            googleMap.addMarker(
                    new MarkerOptions()
                            .position(placePosition)
                            .title(place.getTitle()));

            // draw place-hotel path
            drawDirectionsPath(placePosition, hotelMarker.getPosition(), PATH_COLOR);
        }

        // set map position
        CameraPosition mapPosition = null;
        // Walking centers on the hotel at zoom 14 and driving at zoom 10, both with a 50 degree
        // tilt and bearing 0; any other mode leaves mapPosition null, so the camera is not moved.
        switch (place.getTravelMode())
        {
            case walking:
                mapPosition = new CameraPosition(hotelMarker.getPosition(), 14.0f, 50.0f, 0.0f);
                break;
            case driving:
                mapPosition = new CameraPosition(hotelMarker.getPosition(), 10.0f, 50.0f, 0.0f);
                break;
        }

        if (mapPosition != null)
        {
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(mapPosition));
        }
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        Log.d(TAG, "onConnected");
    }

    @Override
    public void onConnectionSuspended(int i)
    {
        Log.d(TAG, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        Log.d(TAG, "onConnectionFailed");

        // When the result can be resolved, the resolution flow starts only while the fragment is
        // attached to an activity; otherwise just the error code is logged.
        if (connectionResult.hasResolution())
        {
            try
            {
                // Show the resolution dialog.
                if (isAdded())
                {
                    connectionResult.startResolutionForResult(getActivity(), 9000);
                }
            } catch (IntentSender.SendIntentException e)
            {
                Log.e(TAG, "", e);
            }
        }
        else
        {
            Log.e(TAG, "" + connectionResult.getErrorCode());
        }
    }

    /**
     * Shows a toast and returns false only when there is no map and the fragment is attached; a
     * detached fragment with no map returns true.
     */
    private boolean checkMapReady()
    {
        if (googleMap == null && isAdded())
        {
            Toast.makeText(getContext(), R.string.google_maps_not_ready, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // ---- Maps Directions API --------------------------------------------------------------------

    private void drawDirectionsPath(LatLng pathOrigin, LatLng pathDestination, final int colorPath)
    {
        // getActivity() is passed to the task, so nothing is started while the fragment is
        // detached.
        if (!isAdded())
        {
            return;
        }

        GetDirectionsPathTask getDirectionsPathTask = new GetDirectionsPathTask(getActivity(),
                pathOrigin, pathDestination, new GetDirectionsPathTask.GetDirectionsPathTaskCallback()
        {
            @Override
            public void onFailureGettingDirectionsPath(MapDirectionsAPI.StatusCode statusCode)
            {
                Log.d(TAG, "onFailureGettingDirectionsPath");
            }

            @Override
            public void onDoneGettingDirectionsPath(RoutePath routePath)
            {
                Log.d(TAG, "onDoneGettingDirectionsPath");

                // A null route or point list is ignored. The first result creates a 5 px polyline
                // in colorPath, and later results only replace its points, so the map never holds
                // more than one route line from this fragment.
                if (routePath != null && routePath.getPathPoints() != null)
                {
                    if (pathPolyline == null)
                    {
                        PolylineOptions routePolylineOptions = new PolylineOptions();
                        routePolylineOptions.addAll(routePath.getPathPoints());
                        routePolylineOptions.width(5);
                        routePolylineOptions.color(colorPath);
                        pathPolyline = googleMap.addPolyline(routePolylineOptions);
                    }
                    else
                    {
                        pathPolyline.setPoints(routePath.getPathPoints());
                    }
                }
            }
        });
        // The travel mode is set before start so the route request uses the same mode that chose
        // the camera zoom.
        getDirectionsPathTask.setTravelMode(place.getTravelMode());
        getDirectionsPathTask.start();
    }
}
