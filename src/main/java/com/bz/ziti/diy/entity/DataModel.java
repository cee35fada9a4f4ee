package com.bz.ziti.diy.entity;

/**
 * One song row of data.db (table musicmodel): title, cover image and audio url.
 */
public class DataModel {
    public String title;
    public String image;
    /**
     * content holds the song's audio url, not text.
     */
    public String content;
}
