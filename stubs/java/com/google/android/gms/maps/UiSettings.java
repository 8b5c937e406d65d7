// Stand-in for the Google Maps Android SDK's UiSettings: keeps the map's UI flags.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean allGestures = true, compass = true, zoomControls, mapToolbar = true;
    public void setAllGesturesEnabled(boolean enabled) { allGestures = enabled; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public boolean isAllGesturesEnabled() { return allGestures; }
    public boolean isCompassEnabled() { return compass; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
}
