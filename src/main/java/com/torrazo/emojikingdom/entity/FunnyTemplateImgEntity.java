/*
 * Describes where and when one picture is drawn in a template. It holds a frame range, an
 * every-frame flag, a width and height, an x, y position and an angle, all numbers as ints.
 */
package com.torrazo.emojikingdom.entity;

/**
 * A picture slot of a funny template: the frames it shows in and where it is drawn.
 */
public class FunnyTemplateImgEntity {

    private String imgId;
    /**
     * No check ties imgFrameFrom to imgFrameTo or to imgFrameAll; all three are set independently.
     */
    private int imgFrameFrom;
    private int imgFrameTo;
    /** Shown in every frame. */
    private boolean imgFrameAll;
    /**
     * The size, position and angle fields hold whole numbers only and start at 0 when never set.
     */
    private int width;
    private int height;
    private int x;
    private int y;
    private int angle;

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public int getImgFrameFrom() {
        return imgFrameFrom;
    }

    public void setImgFrameFrom(int imgFrameFrom) {
        this.imgFrameFrom = imgFrameFrom;
    }

    public int getImgFrameTo() {
        return imgFrameTo;
    }

    public void setImgFrameTo(int imgFrameTo) {
        this.imgFrameTo = imgFrameTo;
    }

    public boolean isImgFrameAll() {
        return imgFrameAll;
    }

    public void setImgFrameAll(boolean imgFrameAll) {
        this.imgFrameAll = imgFrameAll;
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
