/*
 * Holds a template type's name and a flag for whether it is the chosen one in the chooser; the
 * flag stays false until setChoosed changes it.
 */
package com.torrazo.emojikingdom.entity;

/**
 * A DIY template type in the type chooser.
 */
public class DiyTypeEntity {

    private String name;
    private boolean choosed;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
