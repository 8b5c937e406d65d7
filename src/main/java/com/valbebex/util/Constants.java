/*
 * Holds a fixed map position as a latitude and longitude in degrees.
 */
package com.valbebex.util;

import com.google.android.gms.maps.model.LatLng;

public class Constants {

    public static final LatLng CARLTON_HOTEL_POSITION = new LatLng(36.7995, 10.1820);
}
