package com.zenvania.knews.model;

/**
 * A name and a drawable to show in a card_view row.
 */
public class DataModel {

    String name;
    /**
     * A drawable resource id, not a URL or file path.
     */
    int image;

    public DataModel(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
