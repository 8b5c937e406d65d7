/*
 * A read-only place record: a title, a description, an image gallery, coordinates in degrees, and
 * how to travel there with an expected travel time. No field has a setter.
 */
package com.valbebex.data.model;

public class Place {

    /**
     * MapDirectionsAPI sends these constant names as the mode query value, so renaming one changes
     * the request it builds.
     */
    public enum TravelMode {
        walking, driving
    }

    private String title;
    private String description;
    private Image[] gallery;
    private double latitude;
    private double longitude;
    private TravelMode travelMode;
    private String travelTime;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Image[] getGallery() {
        return gallery;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public TravelMode getTravelMode() {
        return travelMode;
    }

    public String getTravelTime() {
        return travelTime;
    }
}
