/*
 * Covers the places list and the place details screen. The first test serves twelve places, waits
 * for the bundled list and then the server's, opens item 1 and checks that the list scrolls to the
 * page reported back. details builds a PlaceDetailsActivity at a given position. page finds a
 * pager fragment by its FragmentPagerAdapter tag, click idles the looper after each tap, and
 * assertBar checks the previous, current and next labels. waitForRoute and the failure test read
 * the fragment's private googleMap by reflection and wait for the route task to finish before
 * checking markers and polylines.
 */
package com.valbebex.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.valbebex.AppTest;
import com.valbebex.R;
import com.valbebex.task.GetDirectionsPathTask;
import com.valbebex.ui.activity.MainMenuActivity;
import com.valbebex.ui.activity.PlaceDetailsActivity;
import com.valbebex.util.Constants;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class PlacesFragmentTest extends AppTest {

    @Test
    public void placesShowCacheThenServerOpenAndScrollBack() throws Exception {
        StringBuilder json = new StringBuilder("{\"tours\":[");
        // Even indices get walking and odd ones get driving; each travel time is "i min", so place
        // 3 reads "3 min".
        for (int i = 0; i < 12; i++) json.append(i > 0 ? "," : "").append("{\"title\":\"Place ").append(i)
                .append("\",\"description\":\"d\",\"latitude\":36.8,\"longitude\":10.2,\"travelMode\":\"")
                .append(i % 2 == 0 ? "walking" : "driving").append("\",\"travelTime\":\"").append(i).append(" min\"}");
        Files.writeString(new File(serverData, "places.json").toPath(), json + "]}");
        MainMenuActivity activity = launch();
        open(activity, R.id.placesItem);
        RecyclerView list = activity.findViewById(R.id.placesRecyclerView);
        List<Integer> counts = itemCounts(list);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        // The refresh indicator must also be off, so the server load has fully finished before the
        // counts are compared.
        waitFor(() -> counts.size() == 2 && !refresh.isRefreshing());
        assertEquals(List.of(3, 12), counts); // bundled places_en.json, then the server's
        run(activity, 100);
        for (int i = 0; i < 2; i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("Place " + i, ((TextView) item.findViewById(R.id.placeitem_label)).getText().toString());
            // The adapter shows the server's time followed by " from the hotel".
            assertEquals(i + " min from the hotel", ((TextView) item.findViewById(R.id.placeitem_traveltime)).getText().toString());
            // The icon is compared by its source resource: walking for place 0 and driving for
            // place 1.
            assertEquals(i == 0 ? R.drawable.walking_travelmode : R.drawable.driving_travelmode,
                    shadowOf(((ImageView) item.findViewById(R.id.placeitem_travelmode)).getDrawable()).getCreatedFromResId());
        }

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.placeitem_background).performClick();
        // The request intent is kept so that the details result can be delivered back against it.
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        PlaceDetailsActivity details = startNext(PlaceDetailsActivity.class).get();
        ViewPager pager = details.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // Page 10 is the position that back must report and that the list must then show.
        pager.setCurrentItem(10);
        details.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        run(activity, 1500);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Item 10 must be visible after the result arrives, and the list must have scrolled away
        // from the top.
        assertTrue(layout.findFirstVisibleItemPosition() > 0 && layout.findFirstVisibleItemPosition() <= 10
                && layout.findLastVisibleItemPosition() >= 10);
    }

    private PlaceDetailsActivity details(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailsActivity.class)
                .putExtra(PlaceDetailsActivity.PLACE_POSITION, position);
        // setup runs the full lifecycle, so the pager and its first pages exist when this returns.
        return Robolectric.buildActivity(PlaceDetailsActivity.class, intent).setup().get();
    }

    private static PlaceDetailsFragment page(PlaceDetailsActivity activity, int position) {
        // This returns null if the pager has not created that page yet.
        return (PlaceDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    private static void click(PlaceDetailsActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Page changes from the buttons take effect through the main looper, so it is idled before
        // any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null label means that button must be invisible; text is compared only for visible buttons.
     */
    private static void assertBar(PlaceDetailsActivity activity, String previous, String current, String next) {
        TextView p = activity.findViewById(R.id.previousPlaceButton), n = activity.findViewById(R.id.nextPlaceButton);
        assertEquals(current, ((TextView) activity.findViewById(R.id.currentPlaceTextView)).getText().toString());
        assertEquals(previous == null ? View.INVISIBLE : View.VISIBLE, p.getVisibility());
        assertEquals(next == null ? View.INVISIBLE : View.VISIBLE, n.getVisibility());
        if (previous != null) assertEquals(previous, p.getText().toString());
        if (next != null) assertEquals(next, n.getText().toString());
    }

    @Test
    public void placeDetailsNavigationGalleryDescriptionAndMapRoute() throws Exception {
        PlaceDetailsActivity activity = details(1);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // No server data is written in this test, so the bar shows the places read locally.
        assertBar(activity, "Medina of Tunis", "Bardo National Museum", "Carthage");
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertBar(activity, "Bardo National Museum", "Carthage", null);
        click(activity, R.id.previousPlaceButton);
        // Two steps back from page 2 reach page 0, where the previous button hides.
        click(activity, R.id.previousPlaceButton);
        assertBar(activity, null, "Medina of Tunis", "Bardo National Museum");
        click(activity, R.id.nextPlaceButton);
        assertEquals(1, pager.getCurrentItem());

        View view = page(activity, 1).getView();
        ViewPager gallery = view.findViewById(R.id.viewPager);
        ViewGroup bullets = view.findViewById(R.id.bulletsContainer);
        // One bullet is shown per gallery image, and the first is selected on open.
        assertEquals(3, bullets.getChildCount());
        assertTrue(bullets.getChildAt(0).isSelected());
        // Tapping a bullet moves the gallery to it and moves the selection with it.
        bullets.getChildAt(2).performClick();
        assertEquals(2, gallery.getCurrentItem());
        assertTrue(bullets.getChildAt(2).isSelected() && !bullets.getChildAt(0).isSelected());
        assertEquals("One of the finest collections of Roman mosaics in the world.",
                ((TextView) view.findViewById(R.id.descriptionTextView)).getText().toString().trim());

        GoogleMap map = waitForRoute(page(activity, 1));
        assertEquals(2, map.getMarkers().size());
        // The first marker is the fixed constant position and the second is the place's own
        // coordinates.
        assertEquals(Constants.CARLTON_HOTEL_POSITION, map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(36.8093, 10.134), map.getMarkers().get(1).getPosition());
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // The route runs from the place to the constant position.
        assertEquals(new LatLng(36.8093, 10.134), route.get(0));
        assertEquals(Constants.CARLTON_HOTEL_POSITION, route.get(route.size() - 1));
        // Zoom depends on travel mode: 10 for place 1, which is driving, and 14 for place 0, which
        // is walking.
        assertEquals(10f, map.getCameraPosition().zoom, 0); // driving
        assertEquals(14f, waitForRoute(page(activity, 0)).getCameraPosition().zoom, 0); // walking
    }

    @Test
    public void placeDetailsWithoutPositionOpenAtFirstPlaceAndWithoutPlacesStayEmpty() throws Exception {
        // Without the PLACE_POSITION extra the screen opens at position 0.
        PlaceDetailsActivity activity = Robolectric.buildActivity(PlaceDetailsActivity.class).setup().get();
        assertBar(activity, null, "Medina of Tunis", "Bardo National Museum");
        activity.onBackPressed();
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra(PlaceDetailsActivity.PLACE_POSITION, -1));
        // An empty tours list in the files directory replaces what the details screen reads, so
        // its pager ends up with no pages.
        Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "places_en.json").toPath(), "{\"tours\":[]}");
        activity = Robolectric.buildActivity(PlaceDetailsActivity.class).setup().get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    private static GoogleMap waitForRoute(PlaceDetailsFragment page) throws Exception {
        // The map is set asynchronously, so both its presence and a first polyline are awaited.
        waitFor(() -> ReflectionHelpers.getField(page, "googleMap") != null
                && !((GoogleMap) ReflectionHelpers.getField(page, "googleMap")).getPolylines().isEmpty());
        return ReflectionHelpers.getField(page, "googleMap");
    }

    @Test
    public void failedDirectionsLeaveMarkersAndNoRoute() throws Exception {
        stopServer();
        // Threads that already exist are recorded, so the wait ignores GetDirectionsPathTask
        // threads left over from earlier.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        PlaceDetailsFragment page = page(details(0), 0);
        // The wait ends once the map exists and no new directions thread is still running.
        waitFor(() -> ReflectionHelpers.getField(page, "googleMap") != null && Thread.getAllStackTraces().keySet()
                .stream().noneMatch(thread -> thread instanceof GetDirectionsPathTask && !before.contains(thread)));
        // Idling delivers any answer the task posted before the map is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = ReflectionHelpers.getField(page, "googleMap");
        assertEquals(2, map.getMarkers().size());
        assertTrue(map.getPolylines().isEmpty());
    }
}
