/*
 * Runs the photos flow in one ordered test, with state carried from step to step. Thirty served
 * photos replace the bundled set, and a refresh loads them again. A tapped cell opens the preview
 * at the same index, and the preview keeps its page across recreation. Its result, taken from the
 * page shown when it closes, is delivered back so that the grid scrolls to that position.
 */
package com.valbebex.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.ImageView;

import com.valbebex.AppTest;
import com.valbebex.R;
import com.valbebex.ui.activity.MainMenuActivity;
import com.valbebex.ui.activity.PhotosPreviewActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotosFragmentTest extends AppTest {

    @Test
    public void photosGridPreviewZoomSwipeAndScrollBack() throws Exception {
        StringBuilder json = new StringBuilder("{\"gallery\":[");
        // Builds thirty gallery entries numbered p0 to p29, with a comma before every entry except
        // the first.
        for (int i = 0; i < 30; i++) json.append(i > 0 ? "," : "").append("{\"image\":\"http://127.0.0.1:8642/images/p").append(i).append(".png\"}");
        Files.writeString(new File(serverData, "photos.json").toPath(), json + "]}");
        MainMenuActivity activity = launch();
        open(activity, R.id.photosItem);
        RecyclerView grid = activity.findViewById(R.id.photosRecyclerView);
        // counts receives the adapter's item count after each load and is polled by the waits
        // below.
        List<Integer> counts = itemCounts(grid);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        waitFor(() -> counts.size() == 2 && !refresh.isRefreshing());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitFor(() -> counts.size() == 4 && !refresh.isRefreshing());
        assertEquals(List.of(4, 30, 30, 30), counts); // bundled, server; refresh: cache, server
        // Letting layout run creates view holders, so the click below finds position 2.
        run(activity, 100);

        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.photoItemView).performClick();
        // The request intent is kept so that the preview's result can be delivered back against
        // it.
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        ActivityController<PhotosPreviewActivity> controller = startNext(PhotosPreviewActivity.class);
        PhotosPreviewActivity preview = controller.get();
        ViewPager pager = preview.findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which
        // finds the fragment for item 2.
        ImageView image = preview.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView().findViewById(R.id.photoPreviewImageView);
        Object listeners = ReflectionHelpers.callInstanceMethod(image, "getListenerInfo");
        // A PhotoViewAttacher as the image's touch listener shows that zoom gestures are wired up.
        assertTrue(ReflectionHelpers.getField(listeners, "mOnTouchListener") instanceof PhotoViewAttacher);
        pager.setCurrentItem(5);
        preview = controller.recreate().get(); // rotated: stays at the photo shown
        pager = preview.findViewById(R.id.viewPager);
        assertEquals(5, pager.getCurrentItem());
        shadowOf(preview).clickMenuItem(android.R.id.home); // the close icon
        assertTrue(preview.isFinishing());
        // Closing with page 5 showing puts 5 into the result.
        assertEquals(5, shadowOf(preview).getResultIntent().getIntExtra(PhotosPreviewActivity.PHOTO_POSITION, -1));
        pager.setCurrentItem(25);
        // Moving to 25 and pressing back replaces the result, so the later value wins.
        preview.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(25, shadowOf(preview).getResultIntent().getIntExtra(PhotosPreviewActivity.PHOTO_POSITION, -1));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        run(activity, 1500);
        int[] first = ((StaggeredGridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPositions(null);
        int[] last = ((StaggeredGridLayoutManager) grid.getLayoutManager()).findLastVisibleItemPositions(null);
        // The staggered grid has two spans, so the last positions of both are checked. Position 25
        // must be on screen, and the grid must have left the top.
        assertTrue(Arrays.toString(first) + Arrays.toString(last), first[0] > 0 && first[0] <= 25 && Math.max(last[0], last[1]) >= 25);
    }
}
