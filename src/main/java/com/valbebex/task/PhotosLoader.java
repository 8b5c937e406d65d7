/*
 * Loads the photo gallery in two stages on a worker pool. It first shows any photos cached by
 * PhotosManager, then fetches a fresh copy over HTTP with Volley and, on success, replaces the
 * cache with it. getInstance keeps one shared loader, and each submitLoadRequest queues one
 * PhotosRunnable. The runnable blocks its worker thread but posts every callback to the main
 * looper, in this order: pre-loading, cached photos (only when the cache is non-empty), then
 * success or failure.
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
import com.valbebex.data.PhotosManager;
import com.valbebex.data.model.Photo;
import com.valbebex.volley.VolleyManager;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotosLoader {

    private static final String TAG = PhotosLoader.class.getSimpleName();

    /**
     * The time in milliseconds the runnable sleeps after posting onPreLoadingPhotos and before it
     * reads the cache.
     */
    public static final int LOADING_SIMULATION_TIME = 500;

    /**
     * Created lazily by getInstance, so the context passed on the first call is the one every
     * later load uses.
     */
    private static PhotosLoader instance;
    private Context context;
    private ThreadPoolExecutor executorService;

    public PhotosLoader(Context context) {
        // With an unbounded queue, ThreadPoolExecutor only starts threads up to the core size of
        // 1. Submitted loads therefore run one at a time, in the order they were submitted.
        executorService = new ThreadPoolExecutor(1, 16, 2, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>());
        this.context = context;
    }

    /**
     * Synchronized, so concurrent first calls still create a single loader; later calls ignore
     * their context argument.
     */
    public synchronized static PhotosLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PhotosLoader(context);
        }
        return instance;
    }

    /**
     * Returns at once and the load runs later on the pool. callback may be null, in which case the
     * photos are still fetched and cached but nothing is reported.
     */
    public void submitLoadRequest(PhotosRunnable.PhotosCallback callback) {
        executorService.submit(new PhotosRunnable(context, callback));
    }

    public static class PhotosRunnable implements Runnable {

        private String url;
        private Context context;
        private Gson gson;
        private PhotosCallback callback;
        /**
         * Bound to the main looper, so every callback runs on the UI thread whichever pool thread
         * executes the runnable.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        public PhotosRunnable(Context context, PhotosCallback callback) {
            this.context = context;
            this.callback = callback;
            // The URL is read once, at construction, from string resources.
            url = context.getString(R.string.photos_get_url);
            gson = new Gson();
        }

        @Override
        public void run() {
            Log.i(TAG, "Start loading data for url=" + url);

            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPreLoadingPhotos();
                    }
                });
            }
            // An interruption ends the sleep early, and loading continues as normal.
            try {
                Thread.sleep(LOADING_SIMULATION_TIME);
            } catch (Exception e) {
            }

            // Cached photos are shown before the network fetch. A null or empty cache posts
            // nothing, and a cache error is only logged, so the fetch still happens.
            try {
                final List<Photo> data = PhotosManager.getInstance(context).loadPhotos();
                if (data != null && data.size() > 0 && callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDoneLoadingCachedPhotos(data);
                        }
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "Load saved Photos from cache", e);
            }

            // RequestFuture serves as both the success and the error listener, so get() blocks
            // this worker until Volley delivers either one. An error surfaces as an exception from
            // get().
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, future, future);
            VolleyManager.getInstance(context).addToRequestQueue(request);
            try {
                JSONObject result = future.get();
                // The response must be an object with a gallery array. Gson maps each element onto
                // Photo by field name, so an entry without an image key gives a Photo whose image
                // is null.
                JSONArray json = result.getJSONArray("gallery");
                // The anonymous TypeToken subclass keeps the List<Photo> type at runtime, which
                // Gson needs in order to build Photo elements.
                List<Photo> photos = gson.fromJson(json.toString(), new TypeToken<List<Photo>>() {
                }.getType());
                // Success is posted before the cache is rewritten. A storage error afterwards is
                // only logged and does not turn the result into a failure.
                sendCallback(photos);

                try {
                    // This step is reached only after a fetch and parse have succeeded, so a
                    // failed request leaves the previous cache in place.
                    PhotosManager.getInstance(context).clearPhotos();
                    PhotosManager.getInstance(context).savePhotos(photos);
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            } catch (Exception e) {
                // Any error in the request, the JSON access or the Gson mapping ends here and
                // reports onFailureLoadingPhotos through a null result.
                Log.e(TAG, "", e);
                sendCallback(null);
            }
        }

        /**
         * A null result means failure. An empty gallery array parses to an empty list and is still
         * reported as success.
         */
        private void sendCallback(final List<Photo> result) {
            if (callback == null) return;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        callback.onSuccessLoadingPhotos(result);
                    } else {
                        callback.onFailureLoadingPhotos();
                    }
                }
            });
        }

        /**
         * Each method is called on the main thread. onDoneLoadingCachedPhotos may be skipped; once
         * the request is queued, the run ends by posting either onSuccessLoadingPhotos or
         * onFailureLoadingPhotos.
         */
        public static interface PhotosCallback {
            void onPreLoadingPhotos();

            void onDoneLoadingCachedPhotos(List<Photo> photos);

            void onSuccessLoadingPhotos(List<Photo> photos);

            void onFailureLoadingPhotos();
        }
    }

}
