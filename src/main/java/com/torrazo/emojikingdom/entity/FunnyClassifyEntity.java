/*
 * Groups funny templates under a category name and icon. The template list is null until
 * setTemplates is called.
 */
package com.torrazo.emojikingdom.entity;

import java.util.List;

/**
 * A category of funny templates.
 */
public class FunnyClassifyEntity {

    private String name;
    private String icon;
    /**
     * The setter keeps the very list it is passed, so later changes to that list show through
     * getTemplates.
     */
    private List<FunnyTemplateEntity> templates;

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

    public List<FunnyTemplateEntity> getTemplates() {
        return templates;
    }

    public void setTemplates(List<FunnyTemplateEntity> templates) {
        this.templates = templates;
    }
}
