/*
 * Loads the list of places on a background pool and reports progress to a caller on the main
 * thread. A shared instance owns one executor, and each submitLoadRequest queues a
 * LoadPlacesRunnable. That runnable posts a pre-load notice, waits a fixed delay, and posts any
 * places already cached by PlacesManager. It then fetches JSON from the configured URL through
 * Volley, blocking on a future. A parsed list goes to the success callback and is then written to
 * the cache; any exception while fetching or parsing goes to the failure callback.
 */
package com.valbebex.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbebex.R;
import com.valbebex.data.PlacesManager;
import com.valbebex.data.model.Place;
import com.valbebex.volley.VolleyManager;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlacesLoader {

    private static final String TAG = PlacesLoader.class.getSimpleName();

    public static final int LOADING_SIMULATION_TIME = 500;

    private static PlacesLoader instance;
    private Context context;
    private ThreadPoolExecutor executorService;

    public PlacesLoader(Context context) {
        // With an unbounded queue the executor never grows past its single core thread, because
        // extra threads are only added when the queue refuses a task. Load requests therefore run
        // one at a time, in submission order.
        executorService = new ThreadPoolExecutor(1, 16, 2, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>());
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances. Only the context from
     * the first call is kept; later arguments are ignored.
     */
    public synchronized static PlacesLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PlacesLoader(context);
        }
        return instance;
    }

    /**
     * The callback may be null; the runnable then still loads and caches data but posts no
     * notifications.
     */
    public void submitLoadRequest(LoadPlacesRunnable.PlacesLoaderCallback callback) {
        executorService.submit(new LoadPlacesRunnable(context, callback));
    }

    public static class LoadPlacesRunnable implements Runnable {

        private String url;
        private Context context;
        private Gson gson;
        private PlacesLoaderCallback callback;
        /**
         * Bound to the main looper, so every callback runs on the UI thread even though run()
         * executes on a pool thread.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        public LoadPlacesRunnable(Context context, PlacesLoaderCallback callback) {
            this.context = context;
            this.callback = callback;
            url = context.getString(R.string.places_get_url);
            gson = new Gson();
        }

        @Override
        public void run() {
            Log.i(TAG, "Start loading data for url=" + url);

            // Posted rather than called directly, so this notice is queued on the main thread
            // ahead of every later callback from this run.
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPreLoadingPlaces();
                    }
                });
            }
            try {
                // A fixed 500 ms pause before any data is delivered. An interrupt is swallowed and
                // loading continues.
                Thread.sleep(LOADING_SIMULATION_TIME);
            } catch (Exception e) {
            }

            try {
                // A null or empty cache sends nothing. A cache error is only logged, and the
                // network fetch still runs.
                final List<Place> data = PlacesManager.getInstance(context).loadPlaces();
                if (data != null && data.size() > 0 && callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDoneLoadingCachedPlaces(data);
                        }
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "Load saved Places from cache", e);
            }

            // The future serves as both success and error listener. get() without a timeout blocks
            // this pool thread until Volley delivers either one; a Volley error surfaces as an
            // exception and leads to the failure callback.
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, future, future);
            VolleyManager.getInstance(context).addToRequestQueue(request);
            try {
                JSONObject result = future.get();
                // Expects a top-level object holding a "tours" array; a missing key throws and is
                // reported as failure.
                JSONArray json = result.getJSONArray("tours");
                // The anonymous TypeToken subclass captures the generic List<Place> type that Gson
                // needs to build the list.
                List<Place> places = gson.fromJson(json.toString(), new TypeToken<List<Place>>() {
                }.getType());
                // Success is sent before the cache is written. A later cache error is only logged
                // and never turns into a failure callback.
                sendCallback(places);

                try {
                    // Clearing first means the stored data is replaced rather than merged with the
                    // new list.
                    PlacesManager.getInstance(context).clearPlaces();
                    PlacesManager.getInstance(context).savePlaces(places);
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            } catch (Exception e) {
                Log.e(TAG, "", e);
                sendCallback(null);
            }
        }

        /**
         * A null result is the failure signal: onFailureLoadingPlaces instead of
         * onSuccessLoadingPlaces.
         */
        private void sendCallback(final List<Place> result) {
            if (callback == null) return;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        callback.onSuccessLoadingPlaces(result);
                    } else {
                        callback.onFailureLoadingPlaces();
                    }
                }
            });
        }

        /**
         * With a non-null callback, each run delivers onPreLoadingPlaces, optionally
         * onDoneLoadingCachedPlaces, then exactly one of success or failure, all in that order on
         * the main thread.
         */
        public static interface PlacesLoaderCallback {
            void onPreLoadingPlaces();

            void onDoneLoadingCachedPlaces(List<Place> places);

            void onSuccessLoadingPlaces(List<Place> places);

            void onFailureLoadingPlaces();
        }
    }

}
