// Stand-in for the Google Maps Android SDK's Polyline: a line drawn on a map; onChange redraws the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final Runnable onChange;
    private List<LatLng> points;
    public Polyline(PolylineOptions options, Runnable onChange) {
        this.options = options; this.onChange = onChange; points = new ArrayList<>(options.getPoints());
    }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); onChange.run(); }
    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public float getWidth() { return options.getWidth(); }
    public int getColor() { return options.getColor(); }
}
