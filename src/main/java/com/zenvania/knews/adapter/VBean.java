/*
 * Plain holder filled through setters; VerticlePagerAdapter reads its title, description and image
 * for each page.
 */
package com.zenvania.knews.adapter;

/**
 * One trending story of the home pager.
 */
public class VBean {

    String id, title, desc, image, type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * type has a setter but no getter, so code outside this package cannot read it back.
     */
    public void setType(String type) {
        this.type = type;
    }
}
