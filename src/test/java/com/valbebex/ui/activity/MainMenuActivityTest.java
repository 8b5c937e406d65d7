/*
 * Tests MainMenuActivity. The first launch comes from InitActivity, whose intent adds a splash
 * overlay that leaves after 3 s or on a touch. Each drawer item shows one section fragment with
 * its toolbar title, and the drawer titles use a bold font. Switching sections hides fragments
 * instead of replacing them, and the up button and menu key toggle the drawer. Helpers read the
 * launch intent, find the splash as the parent of the custom navigation bar, and find sections by
 * their class's simple name, which serves as the fragment tag.
 */
package com.valbebex.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valbebex.AppTest;
import com.valbebex.CarltonHotelApp;
import com.valbebex.R;
import com.valbebex.ui.fragment.*;
import com.valbebex.util.FontCache;
import com.valbebex.util.TypefaceSpan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuActivityTest extends AppTest {

    /**
     * Runs InitActivity and checks that it starts MainMenuActivity with isComingFromInitActivity
     * set. That flag is what makes the splash appear.
     */
    private static Intent initIntent() {
        Robolectric.buildActivity(InitActivity.class).setup();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isComingFromInitActivity", false));
        return intent;
    }

    private static View splash(MainMenuActivity activity) {
        View bar = activity.findViewById(R.id.customNavigationBar);
        // The splash is found through its custom navigation bar child. The result is null once the
        // splash has been removed.
        return bar == null ? null : (View) bar.getParent();
    }

    private static Fragment section(MainMenuActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    @Test
    public void launchStartsAppAndOpensMainMenuAtHome() {
        Context app = RuntimeEnvironment.getApplication();
        // App startup has already stored first_run as false, while the app still reports this
        // process as a first launch.
        assertFalse(app.getSharedPreferences("com.valbebex.prefs", 0).getBoolean("first_run", true));
        assertTrue(((CarltonHotelApp) app).isFirstLaunch());
        for (String font : new String[] {"courier_new", "courier_new_bold", "courier_new_italic", "courier_new_italic_bold"}) {
            assertNotNull(font, FontCache.getInstance(app).get(font));
        }
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, initIntent()).setup().get();
        run(activity, 3300);
        assertNull(splash(activity));
        assertTrue(section(activity, HomeFragment.class).isVisible());
    }

    @Test
    public void splashCoversWindowFromInitActivityUntil3sOrATouch() {
        Robolectric.buildActivity(MainMenuActivity.class).setup(); // warm-up: a cold setup may outlast the splash
        Intent intent = initIntent();
        long start = System.currentTimeMillis();
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The splash is attached directly to the decor view as its last child, so it draws over
        // the whole window.
        assertSame(decor, splash(activity).getParent());
        assertSame(splash(activity), decor.getChildAt(decor.getChildCount() - 1));
        // Both waits are measured from before setup, so the checks fall at about 2.5 s (still
        // shown) and 4 s (gone), on either side of 3 s.
        run(activity, 2500 - (System.currentTimeMillis() - start));
        assertNotNull(splash(activity));
        run(activity, 4000 - (System.currentTimeMillis() - start));
        assertNull(splash(activity));
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class, intent).setup();
        activity = controller.get();
        // A touch at (10,10) dismisses the splash long before 3 s. The 400 ms run lets its removal
        // finish.
        splash(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        run(activity, 400);
        assertNull(splash(activity));
        assertNull(splash(controller.recreate().get())); // not again when rotated
        // Without InitActivity's intent, no splash is added.
        assertNull(splash(Robolectric.buildActivity(MainMenuActivity.class).setup().get()));
    }

    @Test
    public void drawerItemsShowTheirSectionsWithTitles() {
        MainMenuActivity activity = launch();
        int[] items = {R.id.homeItem, R.id.reservationItem, R.id.roomsItem, R.id.servicesItem, R.id.seminarItem,
                R.id.photosItem, R.id.situationItem, R.id.placesItem, R.id.contactItem, R.id.aboutItem};
        Class<?>[] sections = {HomeFragment.class, BookingFragment.class, RoomsFragment.class, ServicesFragment.class,
                SeminarRoomBookingFragment.class, PhotosFragment.class, SituationFragment.class, PlacesFragment.class,
                ContactFragment.class, AboutFragment.class};
        // 0 marks home, whose toolbar title is empty.
        int[] titles = {0, R.string.booking_view_title, R.string.rooms_view_title, R.string.services_view_title,
                R.string.seminar_view_title, R.string.photos_view_title, R.string.situation_view_title,
                R.string.places_view_title, R.string.contact_view_title, R.string.about_view_title};
        TextView title = activity.findViewById(R.id.toolbarTitleTextView);
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu();
        // Opens the items from the last to the first, ending on home.
        for (int i = items.length - 1; i >= 0; i--) {
            open(activity, items[i]);
            for (Class<?> type : sections) {
                Fragment fragment = section(activity, type);
                // Only the opened section's fragment is visible. Every other fragment is either
                // absent or hidden.
                assertEquals(type.getSimpleName(), type == sections[i], fragment != null && fragment.isVisible());
            }
            assertEquals(titles[i] == 0 ? "" : activity.getString(titles[i]), title.getText().toString());
            Spanned text = (Spanned) menu.findItem(items[i]).getTitle();
            TypefaceSpan[] spans = text.getSpans(0, text.length(), TypefaceSpan.class);
            // The first TypefaceSpan must cover the whole title.
            assertEquals(text.length(), text.getSpanEnd(spans[0]) - text.getSpanStart(spans[0]));
            TextPaint paint = new TextPaint();
            spans[0].updateDrawState(paint);
            // Applying the span to a new paint must set exactly the bold typeface object that
            // FontCache holds.
            assertSame(FontCache.getInstance(activity).get("courier_new_bold"), paint.getTypeface());
        }
    }

    @Test
    public void sectionKeepsItsFragmentWhenSwitched() {
        MainMenuActivity activity = launch();
        open(activity, R.id.roomsItem);
        Fragment rooms = section(activity, RoomsFragment.class);
        open(activity, R.id.servicesItem);
        // Switching sections hides the fragment instead of removing it.
        assertTrue(rooms.isAdded() && rooms.isHidden());
        open(activity, R.id.roomsItem);
        assertSame(rooms, section(activity, RoomsFragment.class));
        assertTrue(rooms.isVisible());
        assertTrue(section(activity, ServicesFragment.class).isHidden());
    }

    @Test
    public void upButtonAndMenuKeyOpenAndCloseTheDrawer() {
        MainMenuActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View up = null;
        // The up button is the toolbar's ImageButton child, and the last one found is kept.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) up = toolbar.getChildAt(i);
        }
        // Presses 1 and 2 click the up button, and presses 3 and 4 send a menu key down-up pair.
        // Odd presses open the drawer and even presses close it, each given 800 ms to settle.
        for (int press = 1; press <= 4; press++) {
            if (press <= 2) up.performClick();
            else for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_MENU));
            }
            run(activity, 800);
            assertEquals("press " + press, press % 2 == 1, drawer.isDrawerOpen(GravityCompat.START));
            assertEquals(press % 2 == 1, drawer.isDrawerVisible(GravityCompat.START));
        }
    }
}
