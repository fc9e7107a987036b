/*
 * Mutable data holder for one message of the message list, filled field by field through setters.
 * No field is validated or converted, and strings stay null until set.
 */
package com.torrazo.emojikingdom.entity;

/**
 * A message in the user's message list.
 */
public class MsgEntity {

    private String msgId;
    private String userName;
    private String nickName;
    private String userId;
    private String icon;
    private String content;
    private String contentImg;
    /**
     * createTime is kept as the raw string, and parsing it, for instance with DateUtils.toMillis,
     * is left to the caller.
     */
    private String createTime;
    /**
     * msgType is an int with no constants defined here, and it is 0 until set.
     */
    private int msgType;
    private String openId;
    private String openType;
    private String openValue;
    /** Newer than the last message seen. */
    private boolean isNew;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setOpenValue(String openValue) {
        this.openValue = openValue;
    }

    /**
     * The flag is stored, not computed: it starts false and changes only through setNew, so
     * whoever builds the list must set it.
     */
    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
