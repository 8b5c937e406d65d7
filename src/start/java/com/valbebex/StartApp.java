/*
 * The start: runs the app as a user opens it, in its host Robolectric, with the stand-in hotel server.
 * mvn -q test -Dtest=StartApp [-Dsection=rooms]   (a drawer item: home, reservation, rooms, services,
 * seminar, photos, situation, places, contact, about). Saves target/screenshot-<section>.png and prints
 * the texts on screen.
 */
package com.valbebex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valbebex.ui.activity.InitActivity;
import com.valbebex.ui.activity.MainMenuActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = HotelServer.start(8642, new File("stubs/server/data"));
        try {
            Robolectric.buildActivity(InitActivity.class).setup();
            MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            String section = System.getProperty("section", "");
            run(activity, 3500);
            if (!section.isEmpty()) {
                NavigationView navigationView = (NavigationView) activity.findViewById(R.id.navigationView);
                navigationView.getMenu().performIdentifierAction(activity.getResources()
                        .getIdentifier(section + "Item", "id", activity.getPackageName()), 0);
                run(activity, 3000);
            }
            View decorView = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
            decorView.draw(new Canvas(bitmap));
            File file = new File("target/screenshot-" + (section.isEmpty() ? "home" : section) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
            printTexts(decorView);
        } finally {
            server.stop(0);
        }
    }

    /** Lets the app run for the given real time, drawing frames as a device would. */
    private static void run(MainMenuActivity activity, long millis) throws InterruptedException {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
