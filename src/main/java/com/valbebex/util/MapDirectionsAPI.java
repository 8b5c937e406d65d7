/*
 * Asks a directions web service for a route and turns it into a list of points. getRoutePoints
 * builds a GET URL from a base URL resource plus the origin, destination and mode. It queues the
 * request through Volley and blocks for the reply, so it belongs off the main thread, where Volley
 * delivers its responses; GetDirectionsPathTask calls it from its own thread. Failures inside the
 * request are reported as a DirectionsException carrying a StatusCode.
 */
package com.valbebex.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.android.gms.maps.model.LatLng;
import com.valbebex.R;
import com.valbebex.data.model.Place;
import com.valbebex.volley.VolleyManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapDirectionsAPI {

    private static final String TAG = MapDirectionsAPI.class.getSimpleName();

    /**
     * Every constant except REQUEST_FAILED is matched by name against the response's status
     * string. REQUEST_FAILED is produced locally for network and parsing errors.
     */
    public enum StatusCode {
        OK, NOT_FOUND, ZERO_RESULTS, MAX_WAYPOINTS_EXCEEDED, INVALID_REQUEST, OVER_QUERY_LIMIT, REQUEST_DENIED,
        UNKNOWN_ERROR, REQUEST_FAILED
    }

    public static class DirectionsException extends Exception {
        private StatusCode statusCode;

        public DirectionsException(StatusCode statusCode) {
            // The exception message is the status name, for example ZERO_RESULTS.
            super(statusCode.name());
            this.statusCode = statusCode;
        }

        public StatusCode getStatusCode() {
            return statusCode;
        }
    }

    public static List<LatLng> getRoutePoints(Context context, LatLng origin, LatLng destination,
                                              Place.TravelMode travelMode) throws DirectionsException {
        // Coordinates are appended with Double.toString. For example, the position (36.7995,
        // 10.1820) gives origin=36.7995,10.182. The mode is the lowercase enum name, such as
        // driving.
        String url = context.getString(R.string.directions_api_url)
                + "?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + destination.latitude + "," + destination.longitude
                + "&mode=" + travelMode.name();

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, future, future);
        VolleyManager.getInstance(context).addToRequestQueue(request);
        try {
            JSONObject result = future.get();
            // A status string that is not in StatusCode makes valueOf throw
            // IllegalArgumentException, which the generic catch turns into REQUEST_FAILED.
            StatusCode statusCode = StatusCode.valueOf(result.getString("status"));
            if (statusCode != StatusCode.OK) {
                throw new DirectionsException(statusCode);
            }
            // Only the first route and its first leg are used.
            JSONArray steps = result.getJSONArray("routes").getJSONObject(0)
                    .getJSONArray("legs").getJSONObject(0).getJSONArray("steps");
            List<LatLng> points = new ArrayList<>();
            // Each step adds its start point, then the last step's end point closes the path, so n
            // steps give n+1 points (3 steps give 4). With no steps, index -1 throws and the call
            // ends as REQUEST_FAILED.
            for (int i = 0; i < steps.length(); i++) {
                points.add(toLatLng(steps.getJSONObject(i).getJSONObject("start_location")));
            }
            points.add(toLatLng(steps.getJSONObject(steps.length() - 1).getJSONObject("end_location")));
            return points;
        } catch (DirectionsException e) {
            // Rethrown unchanged so the service's own status is not replaced by REQUEST_FAILED in
            // the catch below.
            throw e;
        } catch (Exception e) {
            // Any other error (network, timeout, a missing JSON key) is logged and then reported
            // as REQUEST_FAILED.
            Log.e(TAG, "", e);
            throw new DirectionsException(StatusCode.REQUEST_FAILED);
        }
    }

    /**
     * Reads the lat and lng keys; a missing key throws JSONException, which getRoutePoints turns
     * into REQUEST_FAILED.
     */
    private static LatLng toLatLng(JSONObject location) throws JSONException {
        return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
    }
}
