/*
 * Pairs the path of a saved DIY picture with a flag for whether it is marked for deletion. The
 * flag starts false and changes only through setDelete.
 */
package com.torrazo.emojikingdom.entity;

/**
 * A saved DIY picture in the edit list, with its selection flag.
 */
public class CollectDiyEntity {

    private String path;
    /** Chosen for deletion. */
    private boolean delete;

    public CollectDiyEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
