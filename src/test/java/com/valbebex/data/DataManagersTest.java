/*
 * Tests the data managers and the places loader against the running server. It checks which
 * localized files are read under each default Locale, that cleared caches fall back to bundled
 * data, and that a load delivers the cached data and then the server's result. When the server is
 * down, the load reports failure and the cache is kept.
 */
package com.valbebex.data;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.gson.Gson;
import com.valbebex.AppTest;
import com.valbebex.data.model.Photo;
import com.valbebex.data.model.Place;
import com.valbebex.task.PlacesLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class DataManagersTest extends AppTest {

    /**
     * Joins four reads into one string: the first room title, the first place title, the fifth
     * service name and the photo count. With English data this gives "Standard Room|Medina of
     * Tunis|Seminar rooms|4".
     */
    private static String read(Context c) throws Exception {
        return RoomsManager.getInstance(c).loadRooms().get(0).getTitle() + "|" + PlacesManager.getInstance(c).loadPlaces().get(0).getTitle()
                + "|" + ServicesManager.getInstance(c).loadServices().get(4).getName() + "|" + PhotosManager.getInstance(c).loadPhotos().size();
    }

    @Test
    public void frenchDeviceReadsTheFrenchFiles() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The default locale applies to the whole process, so it is restored in finally even when
        // an assertion fails.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRENCH);
            // photos_en.json and photos_fr.json are alike: a French cache tells them apart
            PhotosManager.getInstance(c).savePhotos(List.of(new Gson().fromJson("{\"image\":\"x\"}", Photo.class)));
            // The count of 1 is the single photo saved under French. The English read below gives
            // 4, so it does not read that cache.
            assertEquals("Chambre Standard|Médina de Tunis|Salles de séminaire|1", read(c));
            Locale.setDefault(Locale.ENGLISH);
            assertEquals("Standard Room|Medina of Tunis|Seminar rooms|4", read(c));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void clearedCacheFallsBackToBundledData() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // With every cache cleared, the managers have only their bundled files left to read.
        RoomsManager.getInstance(c).clearRooms();
        PlacesManager.getInstance(c).clearPlaces();
        ServicesManager.getInstance(c).clearServices();
        PhotosManager.getInstance(c).clearPhotos();
        assertEquals("Standard Room|Medina of Tunis|Seminar rooms|4", read(c));
    }

    @Test
    public void loaderReplacesCacheOnSuccessAndFallsBackToItOnFailure() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        PlacesLoader.LoadPlacesRunnable.PlacesLoaderCallback callback = new PlacesLoader.LoadPlacesRunnable.PlacesLoaderCallback() {
            public void onPreLoadingPlaces() { events.add("pre"); }
            public void onDoneLoadingCachedPlaces(List<Place> places) { events.add("cache " + places.get(0).getTitle()); }
            public void onSuccessLoadingPlaces(List<Place> places) { events.add("server " + places.get(0).getTitle()); }
            public void onFailureLoadingPlaces() { events.add("failure"); }
        };
        // The loader's worker pool is read by reflection so the wait can also require that no task
        // is still running.
        ThreadPoolExecutor worker = ReflectionHelpers.getField(PlacesLoader.getInstance(c), "executorService");
        PlacesLoader.getInstance(c).submitLoadRequest(callback);
        // Three events end a load: pre, the cached data, then the server's data or a failure.
        waitFor(() -> events.size() == 3 && worker.getActiveCount() == 0);
        assertEquals(List.of("pre", "cache Medina of Tunis", "server Belvedere Park"), events);
        assertEquals("Belvedere Park", PlacesManager.getInstance(c).loadPlaces().get(0).getTitle());
        // With the server stopped, the cache still holds the server data saved by the first load,
        // so that data arrives first and then the failure.
        stopServer();
        events.clear();
        PlacesLoader.getInstance(c).submitLoadRequest(callback);
        waitFor(() -> events.size() == 3 && worker.getActiveCount() == 0);
        assertEquals(List.of("pre", "cache Belvedere Park", "failure"), events);
        // The failed load leaves the first load's two places in the cache.
        assertEquals(2, PlacesManager.getInstance(c).loadPlaces().size());
    }
}
