/*
 * Mutable data holder for a user, with value equality over the editable profile fields only.
 * equals and hashCode read the same four fields, so instances work as keys in hash-based
 * collections as long as those fields are not changed while stored.
 */
package com.torrazo.emojikingdom.entity;

/**
 * A user: the logged-in one (UserManager) or one in a follow list (follow = the viewer follows
 * them). Two users are equal when the editable profile (nick name, signature, mobile, sex) is the
 * same; the avatar is left out, since it is uploaded on its own.
 */
public class UserInfo {

    private String userId;
    private String userName;
    private String nickName;
    private String mark;
    private String icon;
    private String mobile;
    private int sex;
    private String createTime;
    private boolean follow;
    private boolean thirdLogin;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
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

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * 0 = female, anything else male.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isThirdLogin() {
        return thirdLogin;
    }

    public void setThirdLogin(boolean thirdLogin) {
        this.thirdLogin = thirdLogin;
    }

    /**
     * Because userId takes no part, two different accounts with identical profile fields compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using instanceof rather than a class check lets a subclass instance equal a UserInfo
        // when the four fields match.
        if (!(o instanceof UserInfo)) {
            return false;
        }
        UserInfo other = (UserInfo) o;
        return sex == other.sex && same(nickName, other.nickName) && same(mark, other.mark)
                && same(mobile, other.mobile);
    }

    @Override
    public int hashCode() {
        // The fields are folded with 31 in the order equals uses, with null counting as 0: sex 1
        // with all three strings null gives 1, then 31, then 961, and finally 29791.
        int h = sex;
        h = 31 * h + (nickName == null ? 0 : nickName.hashCode());
        h = 31 * h + (mark == null ? 0 : mark.hashCode());
        return 31 * h + (mobile == null ? 0 : mobile.hashCode());
    }

    /**
     * Null-safe string comparison: two nulls are equal, while null and any string are not.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
