/*
 * Holds one news item's id, title, description, type, image URL and link, all public and set by
 * the constructor; only the link has accessor methods.
 */
package com.zenvania.knews.model;

public class UP {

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

    public UP( String news_id, String news_title, String news_des, String news_type, String image_url, String newsurl) {
       this.news_id = news_id;
       this.news_title = news_title;
       this.news_des = news_des;
       this.news_type = news_type;
       this.image_url = image_url;
       this.newsurl = newsurl;
   }
}
