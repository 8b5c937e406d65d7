/*
 * Tests the situation section: the hotel marker, its info window and the camera set up on the map,
 * the location permission flow that turns on my-location, and the start and stop of the location
 * client. openSituation launches the main menu, opens the section and reads the fragment's private
 * googleMap field by reflection. It stores the activity and fragment in fields that answerLocation
 * and the client test use afterwards, so it must run first in each test. answerLocation checks
 * that fine location was the permission asked for, then replays the chosen result.
 */
package com.valbebex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.valbebex.AppTest;
import com.valbebex.R;
import com.valbebex.ui.activity.MainMenuActivity;
import com.valbebex.util.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SituationFragmentTest extends AppTest {
    private MainMenuActivity activity;
    private SituationFragment fragment;

    private GoogleMap openSituation() {
        activity = launch();
        open(activity, R.id.situationItem);
        // The fragment is found by the tag "SituationFragment", so the tag the activity uses when
        // adding it must not change.
        fragment = (SituationFragment) activity.getSupportFragmentManager().findFragmentByTag("SituationFragment");
        // Reading googleMap and googleApiClient by name ties these tests to those private field
        // names.
        return ReflectionHelpers.getField(fragment, "googleMap");
    }

    private void answerLocation(int result) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsHotelOnMapAndMyLocationOnceAllowed() {
        GoogleMap map = openSituation();
        // Exactly one marker is expected, the hotel's. Its info contents must be a group whose
        // first two children show the title and then the snippet.
        assertEquals(1, map.getMarkers().size());
        Marker hotel = map.getMarkers().get(0);
        assertEquals(Constants.CARLTON_HOTEL_POSITION, hotel.getPosition());
        assertEquals(activity.getString(R.string.app_name), hotel.getTitle());
        assertEquals(activity.getString(R.string.contact_address), hotel.getSnippet());
        ViewGroup info = (ViewGroup) map.getInfoWindowAdapter().getInfoContents(hotel);
        assertEquals(hotel.getTitle(), ((TextView) info.getChildAt(0)).getText().toString());
        assertEquals(hotel.getSnippet(), ((TextView) info.getChildAt(1)).getText().toString());
        assertEquals(Constants.CARLTON_HOTEL_POSITION, map.getCameraPosition().target);
        // The camera must sit on the hotel at zoom 15; the delta of 0 demands an exact float
        // match.
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        // My-location must stay off while the permission request is still unanswered.
        assertFalse(map.isMyLocationEnabled());
        // Granting in the shadow application as well as answering PERMISSION_GRANTED lets any
        // permission check made before enabling my-location pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answerLocation(PackageManager.PERMISSION_GRANTED);
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void refusedLocationShowsToast() {
        GoogleMap map = openSituation();
        answerLocation(PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.google_maps_location_permission_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(map.isMyLocationEnabled());
    }

    @Test
    public void locationClientConnectsOnStartAndDisconnectsOnStop() {
        openSituation();
        GoogleApiClient client = ReflectionHelpers.getField(fragment, "googleApiClient");
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        // After pause and stop, the client must be neither connecting nor connected.
        assertFalse(client.isConnecting() || client.isConnected());
        // the connection's outcome comes through the paused main looper, so the state is read before it runs
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        // After restart and start the client must be connecting again, so a connection is begun on
        // each start, not only on the first.
        assertTrue(client.isConnecting());
        instrumentation.callActivityOnStop(activity);
        // The second stop comes while the connection is still pending, so stopping must also
        // cancel a connection in progress.
        assertFalse(client.isConnecting() || client.isConnected());
    }
}
