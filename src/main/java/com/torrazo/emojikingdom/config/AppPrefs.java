/*
 * Defines preference keys with typed getters and setters stored through PrefUtils; each read
 * supplies its own default for a key that has never been written. Flag defaults differ per
 * setting, long values default to 0 and strings default to empty. The pop methods are one-shot:
 * while the key is unset, the first call returns true and stores false, so every later call
 * returns false.
 */
package com.torrazo.emojikingdom.config;

import com.torrazo.emojikingdom.util.PrefUtils;

public class AppPrefs {
    /**
     * Defaults to true, so the float shows until setShowFloat(false) is stored.
     */
    private static String keyShowFloat = "is_show_float";

    public static void setShowFloat(boolean isShow) {
        PrefUtils.put(keyShowFloat, isShow);
    }

    public static boolean isShowFloat() {
        return PrefUtils.get(keyShowFloat, true);
    }



    private static String keyLoadAnimation = "is_load_animation";

    public static void setLoadAnimation(boolean isLoadAnimation) {
        PrefUtils.put(keyLoadAnimation, isLoadAnimation);
    }

    /**
     * Off unless set, unlike the float and GIF flags, which default to on.
     */
    public static boolean isLoadAnimation() {
        return PrefUtils.get(keyLoadAnimation, false);
    }



    private static String keyLoadGif = "is_load_gif";

    public static void setLoadGif(boolean isLoadGif) {
        PrefUtils.put(keyLoadGif, isLoadGif);
    }

    public static boolean isLoadGif() {
        return PrefUtils.get(keyLoadGif, true);
    }



    private static String keyLastVersionCode = "last_version_code";

    private static String keyFirstGoToDiyGaoguai = "is_first_go_to_diy_gaoguai";

    private static String keyFirstGoToDiyBiaoqingdi = "is_first_go_to_diy_biaoqingdi";

    private static String keyFirstGoToBiaoqingdi = "is_first_go_to_biaoqingdi";

    /**
     * Read-then-clear: false is written only when the stored value was true, so every later call
     * is a pure read returning false.
     */
    public static boolean popFirstGoToBiaoqingdi() {
        boolean isFirst = PrefUtils.get(keyFirstGoToBiaoqingdi, true);
        if (isFirst) {
            PrefUtils.put(keyFirstGoToBiaoqingdi, false);
        }
        return isFirst;
    }

    private static String keyFirstGoToBiaoqingdiPic = "is_first_go_to_biaoqingdi_pic";

    public static boolean popFirstGoToBiaoqingdiPic() {
        boolean isFirst = PrefUtils.get(keyFirstGoToBiaoqingdiPic, true);
        if (isFirst) {
            PrefUtils.put(keyFirstGoToBiaoqingdiPic, false);
        }
        return isFirst;
    }

    private static String keyFirstGoToWeiguan = "is_first_go_to_weiguan";

    private static String keyFirstGoToMine = "is_first_go_to_mine";

    public static boolean popFirstGoToMine() {
        boolean isFirst = PrefUtils.get(keyFirstGoToMine, true);
        if (isFirst) {
            PrefUtils.put(keyFirstGoToMine, false);
        }
        return isFirst;
    }

    private static String keyFirstGoToHomeWithMine = "is_first_go_to_home_with_mine";

    private static String keyFirstGoToDiyResult = "is_first_go_to_diy_result";

    public static boolean popFirstGoToDiyResult() {
        boolean isFirst = PrefUtils.get(keyFirstGoToDiyResult, true);
        if (isFirst) {
            PrefUtils.put(keyFirstGoToDiyResult, false);
        }
        return isFirst;
    }

    private static String keyFirstCompleteDiyMaking = "is_first_complete_diy_making";

    public static boolean popFirstCompleteDiyMaking() {
        boolean isFirst = PrefUtils.get(keyFirstCompleteDiyMaking, true);
        if (isFirst) {
            PrefUtils.put(keyFirstCompleteDiyMaking, false);
        }
        return isFirst;
    }

    private static String keyShowBannerAd = "is_show_banner_ad";

    /**
     * There is no setter in this class; an unwritten key reads as true.
     */
    public static boolean isShowBannerAd() {
        return PrefUtils.get(keyShowBannerAd, true);
    }

    private static String keyStartTimeForSupportDialog = "start_time_for_support_dialog";

    public static void setStartTimeForSupportDialog(long time) {
        PrefUtils.put(keyStartTimeForSupportDialog, time);
    }

    /**
     * 0 means no start time has been stored yet.
     */
    public static long getStartTimeForSupportDialog() {
        return PrefUtils.get(keyStartTimeForSupportDialog, 0L);
    }

    private static String keyStatisticalTime = "statistical_time";

    public static void setStatisticalTime(long time) {
        PrefUtils.put(keyStatisticalTime, time);
    }

    private static String keyShowSupportDialog = "is_show_support_dialog";

    public static void setShowSupportDialog(boolean show) {
        PrefUtils.put(keyShowSupportDialog, show);
    }

    public static boolean isShowSupportDialog() {
        return PrefUtils.get(keyShowSupportDialog, false);
    }

    private static String keyApid = "apid";

    public static void setApid(String apid) {
        PrefUtils.put(keyApid, apid);
    }

    /**
     * Returns an empty string when no id has been stored.
     */
    public static String getApid() {
        return PrefUtils.get(keyApid, "");
    }

    private static String keyGoodComment = "is_good_comment";

    public static void setGoodComment(boolean isGoodcomment) {
        PrefUtils.put(keyGoodComment, isGoodcomment);
    }

    public static boolean isGoodComment() {
        return PrefUtils.get(keyGoodComment, false);
    }

    private static String keyMsgNewestTime = "msg_newest_time";

    public static void setMsgNewestTime(String time) {
        PrefUtils.put(keyMsgNewestTime, time);
    }

    /**
     * Stored as text rather than a number; empty until first set.
     */
    public static String getMsgNewestTime() {
        return PrefUtils.get(keyMsgNewestTime, "");
    }

    private static String keyHasNewMsg = "has_new_msg";

    public static void setHasNewMsg(boolean hasNew) {
        PrefUtils.put(keyHasNewMsg, hasNew);
    }

    /**
     * An unwritten key reads as false, meaning no new message.
     */
    public static boolean hasNewMsg() {
        return PrefUtils.get(keyHasNewMsg, false);
    }

    private static String keyDiyFont = "diy_font";

    private static String keyDiyFontColor = "diy_font_color";
}
