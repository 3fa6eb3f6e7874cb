/*
 * Plain data holder whose fields are set one at a time through setters; every field except newsId
 * has a getter.
 */
package com.zenvania.knews.fragment;

/**
 * One division story as the division lists show it.
 */
public class SubtabBean {

    /**
     * All five fields are package-private, so classes in this package can still read newsId
     * directly.
     */
    String newsId, newsTitle, newsType, newsFile, newsurl;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getNewsFile() {
        return newsFile;
    }

    public void setNewsFile(String newsFile) {
        this.newsFile = newsFile;
    }

    public String getNewsurl() {
        return newsurl;
    }

    public void setNewsurl(String newsurl) {
        this.newsurl = newsurl;
    }
}
