/*
 * Checks the home screen: the Tunis clock, the booking button, the panoramic background and the
 * temperature panel. assertClock rebuilds the expected time from a wall time taken before launch
 * plus Robolectric's virtual uptime. assertTemperature writes weather.properties for the test
 * server and then launches a fresh activity, so each call sees only its own data. The background
 * test adds its own PanoramicView instances to the real view's parent so that they attach to a
 * window.
 */
package com.valbebex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valbebex.AppTest;
import com.valbebex.R;
import com.valbebex.ui.activity.BookingActivity;
import com.valbebex.ui.activity.MainMenuActivity;
import com.valbebex.ui.view.PanoramicView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

public class HomeFragmentTest extends AppTest {
    private static String text(MainMenuActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void assertTemperature(String unit, int value, String celsius, String fahrenheit) throws Exception {
        // This overwrites the server's weather file before launch; the layout only becomes visible
        // once the load has finished.
        Files.writeString(new File(serverData, "weather.properties").toPath(), "unit=" + unit + "\ntemperature=" + value + "\n");
        MainMenuActivity a = launch();
        waitFor(() -> a.findViewById(R.id.temperatureLayout).getVisibility() == View.VISIBLE);
        // Both values go into one string so that a failure shows both units at once.
        assertEquals(celsius + " " + fahrenheit, text(a, R.id.celsiusTextView) + " " + text(a, R.id.fahrenheitTextView));
    }

    /** The app reads the real clock once, then adds the phone's uptime, which Robolectric runs faster. */
    private static void assertClock(MainMenuActivity a, long wallAtUptimeZero) {
        // With minute resolution, formatting the times 10 s before and after now lets the check
        // pass when a minute boundary falls in between.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("Africa/Tunis"));
        long now = wallAtUptimeZero + SystemClock.uptimeMillis();
        String time = text(a, R.id.timeTextView);
        assertTrue(time, Arrays.asList(format.format(new Date(now - 10000)), format.format(new Date(now + 10000))).contains(time));
    }

    @Test
    public void homeShowsTunisTimeTickingAndOpensBooking() throws Exception {
        // This is captured before launch, so every later check adds the advanced virtual uptime to
        // the same base.
        long wallAtUptimeZero = new Date().getTime() - SystemClock.uptimeMillis();
        MainMenuActivity a = launch();
        assertClock(a, wallAtUptimeZero);
        // After one minute of looper time the label must already show the new minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertClock(a, wallAtUptimeZero);
        for (int tick = 0; tick < 300; tick++) { // each tick comes a second late
            // 300 steps of 2000 ms add 600 s of uptime, and the clock must still match afterwards
            // rather than fall behind.
            ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertClock(a, wallAtUptimeZero);

        a.findViewById(R.id.bookingButton).performClick();
        WebView webView = startNext(BookingActivity.class).get().findViewById(R.id.webView);
        assertEquals(a.getString(R.string.booking_webpage), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backgroundKeepsAnOnlyImageShownAndPausesWhileDetached() {
        MainMenuActivity a = launch();
        ViewGroup parent = (ViewGroup) a.findViewById(R.id.panoramicView).getParent();
        // one has a single image, which must stay visible; two has two images and starts on its
        // first.
        PanoramicView one = new PanoramicView(a), two = new PanoramicView(a);
        one.setResourceIds(R.drawable.bg_home_screen);
        two.setResourceIds(R.drawable.bg_home_screen, R.drawable.bg_home_screen);
        View first = two.getChildAt(0), second = two.getChildAt(1);
        parent.addView(one);
        parent.addView(two);
        // two is detached at once, so its swap must not run while it is off the window.
        parent.removeView(two);
        for (int step = 0; step < 120; step++) { // 12 s: past the first swap and fade
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(View.VISIBLE, one.getChildAt(0).getVisibility());
        }
        // After 12 s detached, two still shows its first image and hides its second.
        assertEquals(View.VISIBLE + " " + View.INVISIBLE, first.getVisibility() + " " + second.getVisibility());
        parent.addView(two);
        // Re-attaching resumes the slideshow; the loop ends as soon as the first image hides, or
        // after 12 s.
        for (int step = 0; step < 120 && first.getVisibility() == View.VISIBLE; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.INVISIBLE + " " + View.VISIBLE, first.getVisibility() + " " + second.getVisibility());
    }

    @Test
    public void temperatureConvertedBothWays() throws Exception {
        // 18 °C gives 18 × 9/5 + 32 = 64.4, shown as 64; 50 °F gives (50 − 32) × 5/9 = 10.
        assertTemperature("C", 18, "18", "64");
        assertTemperature("F", 50, "10", "50");
    }

    @Test
    public void temperatureHiddenWhenLoadingFails() throws Exception {
        stopServer();
        MainMenuActivity a = launch();
        // The loader's log entry marks the failed load; the idle that follows delivers the result
        // that hides the layout.
        waitFor(() -> !ShadowLog.getLogsForTag("TemperatureLoaderTask").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.temperatureLayout).getVisibility());
    }
}
