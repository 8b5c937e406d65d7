/*
 * Wraps the ordered points of a route. GetDirectionsPathTask fills it from
 * MapDirectionsAPI.getRoutePoints and hands it to its callback.
 */
package com.valbebex.data.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class RoutePath {

    private List<LatLng> pathPoints;

    public RoutePath(List<LatLng> pathPoints) {
        this.pathPoints = pathPoints;
    }

    public List<LatLng> getPathPoints() {
        return pathPoints;
    }
}
