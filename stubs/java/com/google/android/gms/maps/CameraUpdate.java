// Stand-in for the Google Maps Android SDK's CameraUpdate: the camera position a map moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;
    CameraUpdate(CameraPosition position) { this.position = position; }
}
