/*
 * Fetches a route between two points on its own thread and reports the outcome on the activity's
 * UI thread. The caller builds the task, may call setTravelMode, then calls start(). run blocks in
 * MapDirectionsAPI.getRoutePoints, then posts either the RoutePath or the failure StatusCode to
 * the callback through runOnUiThread.
 */
package com.valbebex.task;

import android.app.Activity;

import com.google.android.gms.maps.model.LatLng;
import com.valbebex.data.model.Place;
import com.valbebex.data.model.RoutePath;
import com.valbebex.util.MapDirectionsAPI;

public class GetDirectionsPathTask extends Thread {

    private Activity activity;
    private LatLng origin;
    private LatLng destination;
    /**
     * The mode is driving unless setTravelMode is called; run reads this field once.
     */
    private Place.TravelMode travelMode = Place.TravelMode.driving;
    private GetDirectionsPathTaskCallback callback;

    public GetDirectionsPathTask(Activity activity, LatLng origin, LatLng destination, GetDirectionsPathTaskCallback callback) {
        this.activity = activity;
        this.origin = origin;
        this.destination = destination;
        this.callback = callback;
    }

    /**
     * Only takes effect if it is called before start(), because run reads the mode when building
     * the request.
     */
    public void setTravelMode(Place.TravelMode travelMode) {
        this.travelMode = travelMode;
    }

    @Override
    public void run() {
        try {
            final RoutePath routePath = new RoutePath(MapDirectionsAPI.getRoutePoints(activity, origin, destination, travelMode));
            // The result is delivered through runOnUiThread so the callback can update views.
            // routePath is final so the anonymous Runnable can capture it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onDoneGettingDirectionsPath(routePath);
                }
            });
        } catch (final MapDirectionsAPI.DirectionsException e) {
            // getRoutePoints wraps network and parsing errors in its request block as
            // REQUEST_FAILED, so those errors also arrive here with a status.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailureGettingDirectionsPath(e.getStatusCode());
                }
            });
        }
    }

    /**
     * Receives one of the two outcomes of run, always on the activity's UI thread.
     */
    public static interface GetDirectionsPathTaskCallback {
        void onDoneGettingDirectionsPath(RoutePath routePath);

        void onFailureGettingDirectionsPath(MapDirectionsAPI.StatusCode statusCode);
    }

}
