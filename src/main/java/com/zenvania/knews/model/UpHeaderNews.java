/*
 * Holds a header news item with the same six string fields as UP, filled by the constructor. Every
 * field is public and also has a getter and setter, so callers may use either.
 */
package com.zenvania.knews.model;

public class UpHeaderNews {

  public String news_id;
  public String news_title;
  public String news_des;
  public String news_type;
  public String image_url;
  public String newsurl;

    public String getNewsurl() {
        return newsurl;
    }

    public void setNewsurl(String newsurl) {
        this.newsurl = newsurl;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_des() {
        return news_des;
    }

    public void setNews_des(String news_des) {
        this.news_des = news_des;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * Arguments map in order onto the fields as declared. No value is checked, so nulls are stored
     * as given.
     */
    public UpHeaderNews( String news_id, String news_title, String news_des,
                        String news_type, String image_url, String newsurl) {
        this.news_id = news_id;
        this.news_title = news_title;
        this.news_des = news_des;
        this.news_type = news_type;
        this.image_url = image_url;
        this.newsurl = newsurl;


    }
}
