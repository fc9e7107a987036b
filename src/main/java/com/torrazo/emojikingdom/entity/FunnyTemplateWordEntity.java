/*
 * Plain data holder for one caption slot of a funny template, filled through its setters and read
 * back through its getters. Nothing here validates or converts anything: colour and alignment stay
 * the strings they were given, and the numbers are kept exactly as set, in whatever units the
 * caller uses.
 */
package com.torrazo.emojikingdom.entity;

/**
 * A caption slot of a funny template: its hint, colour, alignment, frames and place.
 */
public class FunnyTemplateWordEntity {

    private String wordId;
    private String hintWord;
    /** "#rrggbb" */
    private String wordColor;
    /** "align_left", "align_right" or "align_middle" */
    private String wordAlign;
    /**
     * frameFrom and frameTo are stored independently. No check keeps frameFrom at or below frameTo
     * or within the template's frame count, and setting frameAll leaves both unchanged.
     */
    private int frameFrom;
    private int frameTo;
    /** Shown in every frame. */
    private boolean frameAll;
    /**
     * Size, position and angle are plain ints that default to 0 until set, so an unset slot has
     * zero size at the origin with no rotation.
     */
    private int width;
    private int height;
    private int x;
    private int y;
    private int angle;

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getHintWord() {
        return hintWord;
    }

    public void setHintWord(String hintWord) {
        this.hintWord = hintWord;
    }

    public String getWordColor() {
        return wordColor;
    }

    public void setWordColor(String wordColor) {
        this.wordColor = wordColor;
    }

    public String getWordAlign() {
        return wordAlign;
    }

    public void setWordAlign(String wordAlign) {
        this.wordAlign = wordAlign;
    }

    public int getFrameFrom() {
        return frameFrom;
    }

    public void setFrameFrom(int frameFrom) {
        this.frameFrom = frameFrom;
    }

    public int getFrameTo() {
        return frameTo;
    }

    public void setFrameTo(int frameTo) {
        this.frameTo = frameTo;
    }

    public boolean isFrameAll() {
        return frameAll;
    }

    public void setFrameAll(boolean frameAll) {
        this.frameAll = frameAll;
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

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }
}
