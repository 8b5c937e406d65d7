// Stand-in for the Google Maps Android SDK's BitmapDescriptor: names the drawable resource of a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;
    BitmapDescriptor(int resourceId) { this.resourceId = resourceId; }
}
