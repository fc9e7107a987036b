// Stand-in for the QQ open SDK (com.tencent.connect.share), which no reachable registry serves:
// the keys and values of the Bundle handed to Tencent.shareToQQ.
package com.tencent.connect.share;

public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "share_type";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "target_url";
    public static final String SHARE_TO_QQ_IMAGE_URL = "image_url";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "image_local_path";
    public static final String SHARE_TO_QQ_EXT_INT = "ext_flags";
    /** Set in SHARE_TO_QQ_EXT_INT to send the share to Qzone instead of a QQ friend. */
    public static final int SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 1;
}
