// Stand-in for the Google Maps Android SDK's LatLng: an immutable latitude/longitude pair in degrees.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude, longitude;
    public LatLng(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }
    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && Double.compare(latitude, ((LatLng) o).latitude) == 0
                && Double.compare(longitude, ((LatLng) o).longitude) == 0;
    }
    @Override
    public int hashCode() { return 31 * Double.valueOf(latitude).hashCode() + Double.valueOf(longitude).hashCode(); }
    @Override
    public String toString() { return "lat/lng: (" + latitude + "," + longitude + ")"; }
}
