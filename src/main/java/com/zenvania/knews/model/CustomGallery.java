/*
 * Serializable holder pairing a list of ReporterImageModel items with a storage path, category,
 * text and meta fields, plus a selection flag.
 */
package com.zenvania.knews.model;

import java.io.Serializable;
import java.util.List;

public class CustomGallery implements Serializable {
    public List<ReporterImageModel> set;
    public String sdcardPath;
    public String selectCatogry;
    public String description;
    public String title;
    public String metaDescription;
    public String metaKeyword;
    public boolean isSeleted = false;

}
