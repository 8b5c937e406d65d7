/*
 * Tests BaseActivity's app-wide behaviour. restartApplication finishes every running activity and
 * starts InitActivity. Back presses go to the registered listeners that claim them, and the
 * booking fragment claims a press only while it is shown.
 */
package com.valbebex.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.valbebex.AppTest;
import com.valbebex.R;
import com.valbebex.ui.fragment.BookingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class BaseActivityTest extends AppTest {

    @Test
    public void restartFinishesStartedActivitiesAndStartsInitActivity() {
        MainMenuActivity main = launch();
        // Restart is called from a second activity and must still finish the main menu.
        BaseActivity seminar = Robolectric.buildActivity(SeminarRoomBookingActivity.class).setup().get();
        seminar.restartApplication();
        // The finishes and the new start are posted, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertTrue(seminar.isFinishing());
        startNext(InitActivity.class);
    }

    @Test
    public void backGoesToClaimingListenersAndBookingOnlyWhileShown() {
        MainMenuActivity activity = launch();
        open(activity, R.id.reservationItem);
        BookingFragment booking = (BookingFragment) activity.getSupportFragmentManager().findFragmentByTag("BookingFragment");
        ShadowWebView web = shadowOf((WebView) booking.getView().findViewById(R.id.webView));
        for (int i = 0; i < 4; i++) web.pushEntryToHistory("http://127.0.0.1:8642/booking/cart" + i);
        int[] calls = new int[2];
        // calls[0] counts the claiming listener and calls[1] the passing one. The passing listener
        // must stay at 0.
        BaseActivity.BackPressListener claiming = listener(true, calls, 0), passing = listener(false, calls, 1);
        activity.registerBackListener(claiming);
        activity.registerBackListener(passing);
        activity.registerBackListener(booking);
        // Every claiming listener handles this press. The first one counts it and booking goes
        // back one page in its WebView. The passing listener gets nothing and the activity stays
        // open.
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertArrayEquals(new int[] {1, 0}, calls);
        assertFalse(activity.isFinishing());
        activity.unregisterBackListener(claiming);
        // Switching away and back checks that booking claims back again once it is shown again.
        open(activity, R.id.roomsItem);
        open(activity, R.id.reservationItem);
        activity.onBackPressed();
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        open(activity, R.id.roomsItem);
        // With booking hidden, no listener claims the press, so the default back action finishes
        // the activity.
        activity.onBackPressed();
        assertEquals(2, web.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    private static BaseActivity.BackPressListener listener(boolean claims, int[] calls, int index) {
        return new BaseActivity.BackPressListener() {
            public boolean overrideBackAction() { return claims; }
            public void onBackPressed() { calls[index]++; }
        };
    }
}
