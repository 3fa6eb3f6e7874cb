package com.zenvania.knews.model;

/**
 * One picked photo, encoded for sending with the reporter's story.
 */
public class ReporterImageModel {

    /**
     * The encoded photo as text; null until set.
     */
    String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
