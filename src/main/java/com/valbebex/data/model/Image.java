/*
 * Holds one image reference as a string, read through getImage; there is no setter.
 */
package com.valbebex.data.model;

public class Image {

    private String image;

    public String getImage() {
        return image;
    }
}
