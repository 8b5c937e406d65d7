/*
 * Covers the rooms list and the room details screen. The first test loads the bundled rooms and
 * then the server's twelve, refreshes with the server down and checks that the stored rooms
 * remain. It then opens item 1 and scrolls back to the page reported. The details tests check the
 * toolbar title against the current page, the gallery bullets and autoplay, the booking button and
 * the result given by up or back. Each also checks the behaviour when no position is passed or no
 * rooms exist. The final test writes a six-image room locally to confirm the slideshow shows every
 * photo before it wraps.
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
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbebex.AppTest;
import com.valbebex.R;
import com.valbebex.data.RoomsManager;
import com.valbebex.task.RoomsLoader;
import com.valbebex.ui.activity.BookingActivity;
import com.valbebex.ui.activity.MainMenuActivity;
import com.valbebex.ui.activity.RoomDetailsActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class RoomsFragmentTest extends AppTest {

    @Test
    public void roomsShowCacheThenServerRefreshOpenAndScrollBack() throws Exception {
        StringBuilder json = new StringBuilder("{\"rooms\":[");
        for (int i = 0; i < 12; i++) json.append(i > 0 ? "," : "").append("{\"title\":\"Room ").append(i).append("\",\"intro\":\"i\",\"body\":\"b\"}");
        Files.writeString(new File(serverData, "rooms.json").toPath(), json + "]}");
        MainMenuActivity activity = launch();
        open(activity, R.id.roomsItem);
        RecyclerView list = activity.findViewById(R.id.roomsRecyclerView);
        List<Integer> counts = itemCounts(list);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        // RoomsLoader's private executor is read so the wait can also require idle workers, so the
        // server's rooms have been stored before they are read below.
        ThreadPoolExecutor worker = ReflectionHelpers.getField(RoomsLoader.getInstance(activity), "executorService");
        waitFor(() -> counts.size() == 2 && !refresh.isRefreshing() && worker.getActiveCount() == 0);
        assertEquals(List.of(3, 12), counts); // bundled rooms_en.json, then the server's
        // RoomsManager now returns the server's rooms, which shows the loader stored them.
        assertEquals("Room 0", RoomsManager.getInstance(activity).loadRooms().get(0).getTitle());
        // The refresh runs with the server stopped, yet a third count of 12 appears, so the stored
        // rooms are still shown.
        stopServer();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitFor(() -> counts.size() == 3 && !refresh.isRefreshing());
        assertEquals(12, (int) counts.get(2));
        run(activity, 100);
        assertEquals("Room 1", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.roomItemTitleTextView)).getText());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.roomItemLayout).performClick();
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        RoomDetailsActivity details = startNext(RoomDetailsActivity.class).get();
        ViewPager pager = details.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(10);
        details.onBackPressed();
        assertTrue(details.isFinishing());
        // The details screen's own result code and intent are passed through rather than an
        // assumed RESULT_OK.
        shadowOf(activity).receiveResult(started, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        run(activity, 1500);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0 && layout.findFirstVisibleItemPosition() <= 10
                && layout.findLastVisibleItemPosition() >= 10);
    }

    @Test
    public void roomDetailsPagerTitleGalleryBookingAndUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomDetailsActivity.class)
                .putExtra(RoomDetailsActivity.ROOM_POSITION, 1);
        RoomDetailsActivity activity = Robolectric.buildActivity(RoomDetailsActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TextView title = activity.findViewById(R.id.toolbarTitleTextView);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("SUPERIOR ROOM", title.getText().toString());
        // The toolbar title follows the current page once the main looper has run.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("STANDARD ROOM", title.getText().toString());

        RoomDetailsFragment page = (RoomDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        ViewPager gallery = page.getView().findViewById(R.id.viewPager);
        ViewGroup bullets = page.getView().findViewById(R.id.bulletsContainer);
        // Room 0 has two gallery images, one bullet each, with the first selected.
        assertEquals(2, bullets.getChildCount());
        assertTrue(bullets.getChildAt(0).isSelected() && !bullets.getChildAt(1).isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(1, gallery.getCurrentItem()); // auto-advance, every 3 s once started
        assertTrue(bullets.getChildAt(1).isSelected() && !bullets.getChildAt(0).isSelected());
        // With two images, the next advance wraps back to item 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, gallery.getCurrentItem());
        // Tapping a bullet moves the gallery to it.
        bullets.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, gallery.getCurrentItem());
        String body = ((TextView) page.getView().findViewById(R.id.descriptionTextView)).getText().toString();
        // The body is rendered from markup, so no tags may remain in the text.
        assertTrue(body, body.startsWith("Our Standard Room has a double bed") && !body.contains("<"));

        page.getView().findViewById(R.id.bookingButton).performClick();
        assertEquals(BookingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Moving to page 2 and then tapping up puts 2 into the result.
        pager.setCurrentItem(2);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra(RoomDetailsActivity.ROOM_POSITION, -1));
    }

    @Test
    public void roomDetailsWithoutPositionOpenAtFirstRoomAndWithoutRoomsStayEmpty() throws Exception {
        RoomDetailsActivity activity = Robolectric.buildActivity(RoomDetailsActivity.class).setup().get();
        assertEquals("STANDARD ROOM", ((TextView) activity.findViewById(R.id.toolbarTitleTextView)).getText().toString());
        activity.onBackPressed();
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra(RoomDetailsActivity.ROOM_POSITION, -1));
        // An empty rooms list in the files directory leaves the details pager with no pages.
        Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rooms_en.json").toPath(), "{\"rooms\":[]}");
        activity = Robolectric.buildActivity(RoomDetailsActivity.class).setup().get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void roomGallerySlideshowReachesItsLastPhotoBeforeWrapping() throws Exception {
        StringBuilder gallery = new StringBuilder();
        for (int i = 0; i < 6; i++) gallery.append(i > 0 ? "," : "").append("{\"image\":\"http://127.0.0.1:8642/images/p").append(i).append(".png\"}");
        // openFileOutput with mode 0, MODE_PRIVATE, writes rooms_en.json into the app's files
        // directory; details then reads this one room with six images.
        try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("rooms_en.json", 0)) {
            out.write(("{\"rooms\":[{\"title\":\"Suite\",\"intro\":\"i\",\"body\":\"b\",\"gallery\":[" + gallery + "]}]}").getBytes());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomDetailsActivity.class)
                .putExtra(RoomDetailsActivity.ROOM_POSITION, 0);
        RoomDetailsActivity activity = Robolectric.buildActivity(RoomDetailsActivity.class, intent).setup().get();
        ViewPager pager = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0")
                .getView().findViewById(R.id.viewPager);
        List<Integer> shown = new ArrayList<>();
        // Every page selection is recorded, so the order of the slideshow can be checked.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) { shown.add(position); }
        });
        // 24 s of looper time must yield at least six selections; the first six must be 1 to 5 and
        // then 0, so item 5 is shown before the wrap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(24000));
        assertEquals(List.of(1, 2, 3, 4, 5, 0), shown.subList(0, 6));
    }
}
