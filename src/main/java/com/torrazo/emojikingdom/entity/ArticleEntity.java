/*
 * A mutable holder for one post's fields: ids and author names as strings, counters as longs, a
 * follow flag and the post's pictures as a list of ImageEntity. FavoriteDao stores articleId,
 * nickName and content from it, and PraiseRecorder stores only articleId.
 */
package com.torrazo.emojikingdom.entity;

import java.util.List;

/**
 * A post on the DIY wall.
 */
public class ArticleEntity {

    /**
     * This is the key for the favorite and praise tables, so a post's local records follow this
     * value.
     */
    private String articleId;
    private String nickName;
    private String userName;
    /**
     * Kept as the text it was given; nothing here parses or formats it.
     */
    private String createTime;
    private String icon;
    private String content;
    private String shareUrl;
    /**
     * The counters are longs and start at 0 when never set.
     */
    private long praiseNum;
    private long favoriteNum;
    private long replyNum;
    private long imgNum;
    private boolean follow;
    /**
     * Null until set; nothing here puts an empty list in its place.
     */
    private List<ImageEntity> emojis;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public long getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(long praiseNum) {
        this.praiseNum = praiseNum;
    }

    public long getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(long favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public long getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(long replyNum) {
        this.replyNum = replyNum;
    }

    public void setImgNum(long imgNum) {
        this.imgNum = imgNum;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public List<ImageEntity> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<ImageEntity> emojis) {
        this.emojis = emojis;
    }
}
