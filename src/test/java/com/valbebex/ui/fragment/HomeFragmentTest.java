package com.valbebex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valbebex.AppTest;
import com.valbebex.R;
import com.valbebex.ui.activity.BookingActivity;
import com.valbebex.ui.activity.MainMenuActivity;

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

public class HomeFragmentTest extends AppTest {
    private static String text(MainMenuActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void assertTemperature(String unit, int value, String celsius, String fahrenheit) throws Exception {
        Files.writeString(new File(serverData, "weather.properties").toPath(), "unit=" + unit + "\ntemperature=" + value + "\n");
        MainMenuActivity a = launch();
        waitFor(() -> a.findViewById(R.id.temperatureLayout).getVisibility() == View.VISIBLE);
        assertEquals(celsius + " " + fahrenheit, text(a, R.id.celsiusTextView) + " " + text(a, R.id.fahrenheitTextView));
    }

    @Test
    public void homeShowsTunisTimeTickingAndOpensBooking() throws Exception {
        MainMenuActivity a = launch();
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("Africa/Tunis"));
        long now = new Date().getTime(); // the app reads the real clock
        String time = text(a, R.id.timeTextView);
        assertTrue(time, Arrays.asList(format.format(new Date(now)), format.format(new Date(now - 10000))).contains(time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(format.format(new Date(format.parse(time).getTime() + 60000)), text(a, R.id.timeTextView));

        a.findViewById(R.id.bookingButton).performClick();
        WebView webView = startNext(BookingActivity.class).get().findViewById(R.id.webView);
        assertEquals(a.getString(R.string.booking_webpage), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void temperatureConvertedBothWays() throws Exception {
        assertTemperature("C", 18, "18", "64");
        assertTemperature("F", 50, "10", "50");
    }

    @Test
    public void temperatureHiddenWhenLoadingFails() throws Exception {
        stopServer();
        MainMenuActivity a = launch();
        waitFor(() -> !ShadowLog.getLogsForTag("TemperatureLoaderTask").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.temperatureLayout).getVisibility());
    }
}
