/*
 * Stores the signed-in user's profile fields and a login flag as separate preference keys, and
 * rebuilds a UserInfo from them on demand. saveUser and getUser must stay in step: each key is
 * written and read with the same type, or the preferences throw on read. The newest-message time
 * is kept through AppPrefs instead.
 */
package com.torrazo.emojikingdom.util;

import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.entity.UserInfo;

/**
 * The login session and the current user, kept in preferences under the keys that
 * HomeMineFragment writes when it refreshes the profile.
 */
public class UserManager {

    private static final String KEY_LOGIN = "is_login";
    private static final String KEY_THIRD_LOGIN = "is_third_login";

    public static boolean isLogin() {
        return PrefUtils.get(KEY_LOGIN, false);
    }

    /**
     * false is the whole logout; true follows saveUser after a login.
     */
    public static void setLoggedIn(boolean loggedIn) {
        // Only the flag changes; the profile keys written by saveUser remain, so getUser still
        // returns the last user afterwards.
        PrefUtils.put(KEY_LOGIN, loggedIn);
    }

    /**
     * A new object on each call, read from the preferences.
     */
    public static UserInfo getUser() {
        // Keys never written give "" for text, 0 for sex and false for the third-login flag.
        UserInfo user = new UserInfo();
        user.setUserId(PrefUtils.get("userId", ""));
        user.setCreateTime(PrefUtils.get("create_time", ""));
        user.setIcon(PrefUtils.get("icon", ""));
        user.setMark(PrefUtils.get("mark", ""));
        user.setMobile(PrefUtils.get("mobile", ""));
        user.setNickName(PrefUtils.get("nickName", ""));
        user.setSex(PrefUtils.get("sex", 0));
        user.setUserName(PrefUtils.get("userName", ""));
        user.setThirdLogin(PrefUtils.get(KEY_THIRD_LOGIN, false));
        return user;
    }

    public static void saveUser(UserInfo user) {
        PrefUtils.put("userId", user.getUserId());
        PrefUtils.put("create_time", user.getCreateTime());
        PrefUtils.put("icon", user.getIcon());
        PrefUtils.put("mark", user.getMark());
        PrefUtils.put("mobile", user.getMobile());
        PrefUtils.put("nickName", user.getNickName());
        PrefUtils.put("sex", user.getSex());
        PrefUtils.put("userName", user.getUserName());
        PrefUtils.put(KEY_THIRD_LOGIN, user.isThirdLogin());
    }

    /**
     * The create_time of the newest message seen, or "" before any.
     */
    public static String getLastTime() {
        return AppPrefs.getMsgNewestTime();
    }

    public static void setLastTime(String time) {
        AppPrefs.setMsgNewestTime(time);
    }
}
