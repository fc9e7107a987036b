/*
 * Holds one template's id, name and icon as plain strings with getters and setters, the form in
 * which FunnyClassifyEntity lists its templates.
 */
package com.torrazo.emojikingdom.entity;

/**
 * A funny template as listed in its category.
 */
public class FunnyTemplateEntity {

    /**
     * No checks are made, and any field left unset stays null.
     */
    private String templateId;
    private String templateName;
    private String templateIcon;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateIcon() {
        return templateIcon;
    }

    public void setTemplateIcon(String templateIcon) {
        this.templateIcon = templateIcon;
    }
}
