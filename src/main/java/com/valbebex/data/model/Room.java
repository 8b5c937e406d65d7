/*
 * A read-only room record: a title, a short intro, body text, a thumbnail reference and an image
 * gallery, each exposed only through a getter.
 */
package com.valbebex.data.model;

public class Room {

    private String title;
    private String intro;
    private String body;
    private String thumb;
    private Image[] gallery;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getBody() {
        return body;
    }

    public String getThumb() {
        return thumb;
    }

    public Image[] getGallery() {
        return gallery;
    }
}
