/*
 * A read-only photo entry; PhotosLoader builds lists of these from a gallery JSON array with Gson.
 */
package com.valbebex.data.model;

public class Photo {

    private String image;

    public String getImage() {
        return image;
    }
}
