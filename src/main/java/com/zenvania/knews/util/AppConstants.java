/*
 * Holds the fixed strings the app uses to build requests and show content. These are the server
 * and image base addresses, the endpoint names for each news section, the request parameter keys
 * and one UI message. Each section has a pair of endpoints: a "topTrending" name for its top block
 * and a "topNews" name for the list below it. The names have no leading slash, while the base URLs
 * end in one, so the two can be joined directly.
 */
package com.zenvania.knews.util;

public class AppConstants {

    /**
     * BASE_URL and BASE_URL2 point at different hosts. Switching environments means changing which
     * of the two the callers use.
     */
    public static final String BASE_URL = "http://203.0.113.10/api/";
    public static final String BASE_URL2 = "http://staging.example/api/";


    /**
     * The two image bases follow the same split as the API bases. Note that the unnumbered name
     * IMAGE_URL is the one on the same host as BASE_URL.
     */
    public static final String IMAGE_URL2 = "https://www.portal.example/img/";
    public static final String IMAGE_URL = "http://203.0.113.10/img/";
    public static final String SITE_BASE_URL = "http://www.portal.example/";
    /**
     * URL_IMAGE_ID is a relative path segment with a trailing slash, so it can be placed after
     * SITE_BASE_URL and followed by an id.
     */
    public static final String URL_IMAGE_ID = "detail/";
    /**
     * URL_VEDIO and URL_VIDEO_FOOTER are a prefix and a suffix. Joining prefix, then a YouTube
     * video id, then suffix gives that video's medium-size thumbnail image.
     */
    public static final String URL_VEDIO = "http://img.youtube.com/vi/";
    public static final String URL_VIDEO_FOOTER = "/mqdefault.jpg";
    /**
     * Ends in "id=", so the video id is appended directly as the query value.
     */
    public static final String URL_VEDIO_ID = "videowatch?id=";

    //Entertainment
    public static final String URL_ENTERTAINMENT_TOP_NEWS = "topTrendingEntertainment";
    public static final String URL_ENTERTAINMENT_BELOW_NEWS = "topNewsEntertainment";
    /**
     * These are parameter names used as keys in requests, not endpoints.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_TOKEN = "token";

    public static final String DEVICE_CONSTANT_TYPE = "1";
    public static final String DEVICE_TOKEN = "device_token";

    //Business
    public static final String URL_BUSINESS_TOP_NEWS = "topTrendingBusiness";
    public static final String URL_BUSINESS_BElOW_NEWS = "topNewsBusiness";

    //Techonology
    public static final String URL_TECHNOLOGY_TOP_NEWS = "topTrendingTechnology";
    public static final String URL_TECHNOLOGY_BELOW_NEWS = "topNewsTechnology";


    //Entertainment Delhi
    public static final String URL_ENTERTAINMENT_TOP_NEWS_DELHI = "topTrendingDelhi";
    public static final String URL_ENTERTAINMENT_BELOW_NEWS_DELHI = "topNewsDelhi";

    //Health
    public static final String URL_HEALTH_TOP_NEWS = "topTrendingHealth";
    public static final String URL_HEALTH_BELOW_NEWS = "topNewsHealth";

    //Game
    public static final String URL_GAME_TOP_NEWS = "topTrendingGame";
    public static final String URL_GAME_BELOW_NEWS = "topNewsGame";

    //Campaign Compaint
    public static final String URL_CAMPAIGN_COMPLAIN = "campaignComplain";


    //vedio
    public static final String URL_VEDIO_TOP_NEWS = "topTrendingVideo";
    public static final String URL_VEDIO_BELOW_NEWS = "topNewsVideo";

    //nation
    public static final String URL_NATION_TOP_NEWS = "topTrendingDesh";
    public static final String URL_NATION_BELOW_NEWS = "topNewsDesh";

    //up
    public static final String URL_UP_TOP_NEWS = "topTrendingUp";
    public static final String URL_UP_BELOW_NEWS = "topNewsUp";

    //UK
    public static final String URL_UK_TOP_NEWS = "topTrendingUk";
    public static final String URL_UK_BELOW_NEWS = "topNewsUk";

    //BREAKIN NEWS
    public static final String BREAKING_NEWS = "breakingnews";

    //DIVISION
    public static final String DIVISION = "topNewsDivision";

    //HOME
    public static final String URL_HOME_TOP_NEWS = "topTrendingHome";
    public static final String URL_HOME_BELOW_NEWS = "topNewsHome";

    /**
     * This is written out in full and equals BASE_URL plus "deviceRegister". Changing BASE_URL
     * therefore does not move it, so the two must be edited together.
     */
    public static final String URL_DEVICE_REGISTER = "http://203.0.113.10/api/deviceRegister";
    public static final String PROGRESS_MESSAGE = "Please wait...";
}
