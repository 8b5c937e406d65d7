// Stand-in for the Google Maps Android SDK's GoogleMap: keeps what it is given and shows it as plain text in
// the SupportMapFragment's view (markers, routes, camera); a tap on a marker's line shows its info window.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    private final LinearLayout view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() { refresh(); }
    };
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean traffic, myLocation;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker selected;

    public GoogleMap(LinearLayout view) { this.view = view; refresh(); }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        refresh();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, refresh);
        polylines.add(polyline);
        refresh();
        return polyline;
    }

    public UiSettings getUiSettings() { return uiSettings; }
    public void setMapType(int type) { mapType = type; }
    public int getMapType() { return mapType; }
    public void setTrafficEnabled(boolean enabled) { traffic = enabled; }
    public boolean isTrafficEnabled() { return traffic; }
    /**
     * Stores the flag with no permission check; the Maps SDK throws a SecurityException when
     * location permission has not been granted.
     */
    public void setMyLocationEnabled(boolean enabled) { myLocation = enabled; }
    public boolean isMyLocationEnabled() { return myLocation; }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; refresh(); }
    public InfoWindowAdapter getInfoWindowAdapter() { return infoWindowAdapter; }
    public void moveCamera(CameraUpdate update) { camera = update.position; refresh(); }
    /**
     * Jumps to the new position at once, unlike the Maps SDK, which animates the camera over time.
     */
    public void animateCamera(CameraUpdate update) { moveCamera(update); }
    public CameraPosition getCameraPosition() { return camera; }
    /**
     * getMarkers and getInfoWindowAdapter exist only in this stub; the Maps SDK's GoogleMap offers
     * neither.
     */
    public List<Marker> getMarkers() { return new ArrayList<>(markers); }
    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }

    private void refresh() {
        view.removeAllViews();
        for (final Marker marker : markers) {
            TextView line = text("Marker: " + marker.getTitle() + " " + marker.getPosition());
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { selected = marker; refresh(); }
            });
            view.addView(line);
            if (marker == selected) view.addView(infoWindow(marker));
        }
        for (Polyline polyline : polylines) view.addView(text("Route: " + polyline.getPoints().size() + " points"));
        view.addView(text("Camera: " + camera.target + " zoom " + camera.zoom));
    }

    private View infoWindow(Marker marker) {
        View info = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (info == null && infoWindowAdapter != null) info = infoWindowAdapter.getInfoContents(marker);
        return info != null ? info : text(marker.getTitle() + (marker.getSnippet() == null ? "" : "\n" + marker.getSnippet()));
    }

    private TextView text(String s) {
        TextView textView = new TextView(view.getContext());
        textView.setText(s);
        return textView;
    }
}
