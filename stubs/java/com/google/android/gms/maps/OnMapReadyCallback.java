// Stand-in for the Google Maps Android SDK's OnMapReadyCallback: told when a map is ready to use.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
