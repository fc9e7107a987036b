/*
 * Name and drawable resource id for one entry of the mine screen's grid, stored and returned
 * unchanged through plain getters and setters.
 */
package com.torrazo.emojikingdom.entity;

/**
 * An entry in the grid at the top of the mine screen.
 */
public class MineItemEntity {

    private String name;
    /** Drawable resource id. */
    private int imgRes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }
}
