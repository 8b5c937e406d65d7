/*
 * Serves as the base for the app's Robolectric tests. Before each test it copies System.out into a
 * buffer, copies the server's seed data into a new temporary folder and starts the hotel server on
 * port 8642 over that folder. After each test it restores the output, stops the server and nulls
 * the static instance field of the listed singletons, so the next test builds them again. Its
 * helpers launch the app through InitActivity, pick drawer items, start the activity last asked
 * for, advance the main looper against real time and poll for conditions.
 */
package com.valbebex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.valbebex.data.PhotosManager;
import com.valbebex.data.PlacesManager;
import com.valbebex.data.RoomsManager;
import com.valbebex.data.ServicesManager;
import com.valbebex.task.PhotosLoader;
import com.valbebex.task.PlacesLoader;
import com.valbebex.task.RoomsLoader;
import com.valbebex.ui.activity.InitActivity;
import com.valbebex.ui.activity.MainMenuActivity;
import com.valbebex.util.FontCache;
import com.valbebex.volley.VolleyManager;

import hotel.HotelServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Runs the app under Robolectric beside the stand-in hotel server, on a copy of the server's data folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Each test gets its own copy of stubs/server/data, so anything the server writes never
     * reaches the seed files.
     */
    protected File serverData;
    /** What the app's process printed during the test, the stand-in server's log of form posts included. */
    protected final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Keeps the real stdout so output still shows while it is captured, and so it can be put back
     * after the test.
     */
    private final PrintStream out = System.out;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Each byte goes to both the real stdout and the printed buffer. Autoflush pushes println
        // output through at once.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                printed.write(b);
            }
        }, true));
        serverData = Files.createTempDirectory("hotel").toFile();
        // Requires stubs/server/data to exist relative to the working directory.
        for (File file : new File("stubs/server/data").listFiles()) {
            Files.copy(file.toPath(), new File(serverData, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        server = HotelServer.start(8642, serverData);
    }

    @After
    public void stopServerAndResetSingletons() {
        System.setOut(out);
        // Stops the server before clearing the singletons. A test that already stopped the server
        // leaves nothing for this call to do.
        stopServer();
        for (Class<?> type : new Class<?>[] {RoomsManager.class, PlacesManager.class, PhotosManager.class,
                ServicesManager.class, RoomsLoader.class, PlacesLoader.class, PhotosLoader.class,
                VolleyManager.class, FontCache.class}) {
            // Each listed class must declare a static field named instance. Nulling it makes the
            // next getInstance build a new object, such as a new Volley queue, so no state carries
            // over between tests.
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
    }

    protected void stopServer() {
        // The null check lets a test stop the server early to cut the network, after which the
        // @After call does nothing.
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Launches the app from InitActivity, as its launcher icon does, and waits out the splash. */
    protected MainMenuActivity launch() {
        // setup takes InitActivity through create, start and resume. The MainMenuActivity intent
        // it starts is then read from the shadow application.
        Robolectric.buildActivity(InitActivity.class).setup();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
        // 3300 ms is a little longer than the splash's 3 s, so the splash is gone when this
        // returns.
        run(activity, 3300);
        return activity;
    }

    /** Picks a drawer item, as a user does. */
    protected static void open(MainMenuActivity activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(itemId, 0);
        // Idling runs the fragment transactions and other posted work that the item triggers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the app last asked for. */
    protected static <T extends android.app.Activity> ActivityController<T> startNext(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails the test if the app last asked for a different activity.
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lets the app run for the given real time, drawing frames as a device would. */
    protected static void run(android.app.Activity activity, long millis) {
        View decorView = activity.getWindow().getDecorView();
        // The canvas is at least 1x1, because a view that has not been laid out yet reports zero
        // size and createBitmap rejects zero dimensions.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, decorView.getWidth()), Math.max(1, decorView.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        // Each pass sleeps 16 ms of real time, advances the looper clock by 16 ms, then draws. For
        // example, 800 ms gives about 50 frames, or fewer if drawing is slow.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Sets the attach info's drawing time to the current uptime, so animations drawn in
            // this frame see the advanced clock.
            ReflectionHelpers.setField(ReflectionHelpers.getField(decorView, "mAttachInfo"), "mDrawingTime",
                    SystemClock.uptimeMillis());
            decorView.draw(canvas);
        }
    }

    /** Records the list's item count at each change of its data. */
    protected static List<Integer> itemCounts(RecyclerView list) {
        List<Integer> counts = new ArrayList<>();
        // Only the plain onChanged notification adds a count. Item-range notifications are not
        // recorded.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() { counts.add(list.getAdapter().getItemCount()); }
        });
        return counts;
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before every wait, so a condition that already holds returns at
        // once. Otherwise it polls every 20 ms, idling the main looper each time, and fails after
        // 10 s.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
