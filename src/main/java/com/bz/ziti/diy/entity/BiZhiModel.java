package com.bz.ziti.diy.entity;

/**
 * One wallpaper row of bizhi.db (table bzmodel).
 */
public class BiZhiModel {
    public int id;
    /**
     * getImg returns the stored value unchanged.
     */
    public String img;

    public String getImg() {
        return img;
    }
}
