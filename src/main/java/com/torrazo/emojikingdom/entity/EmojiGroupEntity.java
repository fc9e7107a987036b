/*
 * A mutable holder for an emoji pack: its ids, texts, icon and download URL, two counts and two
 * flags. Because it is Serializable, every field must be serializable as well; the fields here are
 * strings and primitives, and adding another type would break putting the pack in a Bundle.
 */
package com.torrazo.emojikingdom.entity;

import java.io.Serializable;

/**
 * An emoji pack. Serializable because lists of it travel in a Bundle.
 */
public class EmojiGroupEntity implements Serializable {

    /**
     * The pack's key in collect_group, which CollectDao uses to add, check and delete.
     */
    private String emojiId;
    /** Id of the favourite record this pack came from. */
    private String externalId;
    private String name;
    private String description;
    private String icon;
    private String downloadUrl;
    /**
     * downloadNum is a long and imageNum an int, and both start at 0.
     */
    private long downloadNum;
    private int imageNum;
    private boolean fav;
    /**
     * selected is view state set through setSelected, and it is serialized along with the rest
     * when the pack goes into a Bundle.
     */
    private boolean selected;

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(long downloadNum) {
        this.downloadNum = downloadNum;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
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
}
