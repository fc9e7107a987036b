/*
 * Carries the three values DownloadClipDao writes to download_clip. Its field names match those
 * column names, and img_id is the row key.
 */
package com.torrazo.emojikingdom.entity;

/**
 * A downloaded single picture, as DownloadClipDao keeps it.
 */
public class DownloadClipEntity {

    private String img_id;
    private String icon;
    /**
     * An int, written to the INTEGER img_type column.
     */
    private int img_type;

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getImg_type() {
        return img_type;
    }

    public void setImg_type(int img_type) {
        this.img_type = img_type;
    }
}
