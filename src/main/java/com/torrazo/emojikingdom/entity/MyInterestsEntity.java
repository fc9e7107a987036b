/*
 * Mutable holder for one selectable interest: its id, name, icon and whether it is currently
 * chosen.
 */
package com.torrazo.emojikingdom.entity;

/**
 * An interest the user may choose.
 */
public class MyInterestsEntity {

    private String id;
    private String name;
    private String icon;
    /**
     * choice starts false and changes only through setChoice, and nothing here limits how many
     * interests may be chosen at once.
     */
    private boolean choice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
