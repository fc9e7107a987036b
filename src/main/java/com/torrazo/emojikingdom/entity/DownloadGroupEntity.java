/*
 * Carries the four values DownloadRecord writes to download_group, with fields named as the
 * columns. face_id is the key that isDownloaded looks up.
 */
package com.torrazo.emojikingdom.entity;

/**
 * A downloaded emoji pack, as DownloadRecord keeps it.
 */
public class DownloadGroupEntity {

    /**
     * Saving a face_id again overwrites its single row, because DownloadRecord saves with replace
     * on conflict.
     */
    private String face_id;
    private String name;
    private String description;
    private String icon;

    public String getFace_id() {
        return face_id;
    }

    public void setFace_id(String face_id) {
        this.face_id = face_id;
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
}
