package com.zenvania.knews.FlipperAdapter;

/**
 * One story of the recycler rows: its text, its image file and its newsurl.
 */
public class CustomData {

    /**
     * Set only in the constructor; there are no setters, so a story never changes after creation.
     */
    String text_data, file_data, newsurl;

    public CustomData(String text_data, String file_data, String newsurl) {
        this.text_data = text_data;
        this.file_data = file_data;
        this.newsurl = newsurl;
    }

    public String getText_data() {
        return text_data;
    }

    public String getFile_data() {
        return file_data;
    }

    public String getNewsurl() {
        return newsurl;
    }
}
