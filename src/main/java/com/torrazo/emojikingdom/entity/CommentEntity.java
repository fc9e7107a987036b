/*
 * A mutable holder for one comment. It keeps who wrote it and whom it answers, each as a user id
 * and nick name, plus the writer's icon, the text and the creation time as given.
 */
package com.torrazo.emojikingdom.entity;

/**
 * A comment on a post.
 */
public class CommentEntity {

    private String fromUserId;
    private String fromNickName;
    /**
     * The to fields are independent of the from fields, and nothing here requires them to be set.
     */
    private String toUserId;
    private String toNickName;
    private String icon;
    private String content;
    /**
     * Stored as text with no parsing here.
     */
    private String createTime;

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }


    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
