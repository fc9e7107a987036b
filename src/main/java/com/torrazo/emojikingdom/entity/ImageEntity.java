/*
 * Plain, mutable data holder for one image as the server describes it, plus two flags the screens
 * set themselves. All fields are strings, ints and booleans, so Java serialization handles it
 * without custom code. With no serialVersionUID declared, the serialized form is tied to the shape
 * of this class. Getters and setters store and return values unchanged, with no checks.
 */
package com.torrazo.emojikingdom.entity;

import java.io.Serializable;

/**
 * One emoji image: a pack's picture, a post's picture, a DIY template or a collected picture.
 * Serializable because screens hand lists of it on in a Bundle.
 */
public class ImageEntity implements Serializable {

    /** DIY template types, compared with the server's img_type and sent as the "diy_type" extra. */
    public static final int TYPE_DIY_TEXT_WHITE = 11;
    public static final int TYPE_DIY_TEXT_BLACK = 12;
    public static final int TYPE_DIY_QR_CODE = 13;

    private String id;
    private String imgUrl;
    /** The server's img_type: 1 for a picture, or one of the DIY template types above. */
    private int type;
    /**
     * fav and selected both start false and change only through their setters, so a screen that
     * shows them must set them itself.
     */
    private boolean fav;
    private boolean selected;
    /** Id of the favourite record this image came from. */
    private String externalId;
    /**
     * The group fields are independent strings that stay null until set, so readers must allow for
     * null.
     */
    private String groupId;
    private String groupName;
    private String groupIcon;
    private String imgSourceId;
    private int imgSourceType;
    /** Pixel size from the server; 0 when unknown. */
    private int width;
    /**
     * height follows the width rule: 0 means unknown, so anything that divides by it must check
     * first.
     */
    private int height;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public String getImgSourceId() {
        return imgSourceId;
    }

    public void setImgSourceId(String imgSourceId) {
        this.imgSourceId = imgSourceId;
    }

    public int getImgSourceType() {
        return imgSourceType;
    }

    public void setImgSourceType(int imgSourceType) {
        this.imgSourceType = imgSourceType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
