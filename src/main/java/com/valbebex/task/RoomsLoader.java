/*
 * Loads the list of rooms on a background pool and reports each stage to a caller on the main
 * thread. A shared instance owns one executor, and submitLoadRequest queues a LoadRoomsRunnable.
 * That runnable posts a pre-load notice, sleeps briefly, and posts any rooms cached by
 * RoomsManager. It then fetches JSON from the configured URL through Volley and blocks on a
 * future. Parsed rooms go to the success callback before the cache is rewritten; any exception
 * while fetching or parsing goes to the failure callback.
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
import com.valbebex.data.RoomsManager;
import com.valbebex.data.model.Room;
import com.valbebex.volley.VolleyManager;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomsLoader {

    private static final String TAG = RoomsLoader.class.getSimpleName();

    public static final int LOADING_SIMULATION_TIME = 500;

    private static RoomsLoader instance;
    private Context context;
    private ThreadPoolExecutor executorService;

    public RoomsLoader(Context context) {
        // The queue is unbounded, so the executor never adds threads beyond its single core
        // thread. Requests run one after another, in the order submitted.
        executorService = new ThreadPoolExecutor(1, 16, 2, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>());
        this.context = context;
    }

    /**
     * Synchronized to prevent two instances on concurrent first calls. The context passed on later
     * calls is ignored.
     */
    public synchronized static RoomsLoader getInstance(Context context) {
        if (instance == null) {
            instance = new RoomsLoader(context);
        }
        return instance;
    }

    /**
     * A null callback is allowed; loading and caching still happen, with no notifications.
     */
    public void submitLoadRequest(LoadRoomsRunnable.RoomsLoaderCallback callback) {
        executorService.submit(new LoadRoomsRunnable(context, callback));
    }

    public static class LoadRoomsRunnable implements Runnable {

        private String url;
        private Context context;
        private Gson gson;
        private RoomsLoaderCallback callback;
        /**
         * Main-looper handler, so all callbacks reach the UI thread while run() works on a pool
         * thread.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        public LoadRoomsRunnable(Context context, RoomsLoaderCallback callback) {
            this.context = context;
            this.callback = callback;
            url = context.getString(R.string.rooms_get_url);
            gson = new Gson();
        }

        @Override
        public void run() {
            Log.i(TAG, "Start loading data for url=" + url);

            // Posting keeps this notice ordered before the cached and final results on the main
            // thread.
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPreLoadingRooms();
                    }
                });
            }
            try {
                // A fixed 500 ms wait before any data; an interrupt is swallowed and the run
                // continues.
                Thread.sleep(LOADING_SIMULATION_TIME);
            } catch (Exception e) {
            }

            try {
                // A null or empty cache posts nothing. A read error is logged, and the network
                // request is still made.
                final List<Room> data = RoomsManager.getInstance(context).loadRooms();
                if (data != null && data.size() > 0 && callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDoneLoadingCachedRooms(data);
                        }
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "Load saved Rooms from cache", e);
            }

            // One future acts as both response and error listener. get() blocks until Volley
            // resolves it, and errors are thrown into the catch below.
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, future, future);
            VolleyManager.getInstance(context).addToRequestQueue(request);
            try {
                JSONObject result = future.get();
                // The response must be an object with a "rooms" array; otherwise a JSONException
                // is thrown and reported as failure.
                JSONArray json = result.getJSONArray("rooms");
                // The TypeToken subclass keeps the List<Room> element type that Gson needs to
                // deserialize the array.
                List<Room> rooms = gson.fromJson(json.toString(), new TypeToken<List<Room>>() {
                }.getType());
                // The result is delivered before caching. A cache error afterwards is only logged,
                // so a success callback is never followed by a failure.
                sendCallback(rooms);

                try {
                    // Clearing before saving leaves the cache holding only this fetch's rooms.
                    RoomsManager.getInstance(context).clearRooms();
                    RoomsManager.getInstance(context).saveRooms(rooms);
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            } catch (Exception e) {
                Log.e(TAG, "", e);
                sendCallback(null);
            }
        }

        /**
         * A null result means failure and selects onFailureLoadingRooms.
         */
        private void sendCallback(final List<Room> result) {
            if (callback == null) return;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        callback.onSuccessLoadingRooms(result);
                    } else {
                        callback.onFailureLoadingRooms();
                    }
                }
            });
        }

        /**
         * With a non-null callback, each run calls onPreLoadingRooms, maybe
         * onDoneLoadingCachedRooms, then exactly one of success or failure, in that order.
         */
        public static interface RoomsLoaderCallback {
            void onPreLoadingRooms();

            void onDoneLoadingCachedRooms(List<Room> rooms);

            void onSuccessLoadingRooms(List<Room> rooms);

            void onFailureLoadingRooms();
        }
    }

}
