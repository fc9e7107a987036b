/*
 * String ids for tracked events, grouped by feature: QR and face saves, discovery, emoji views,
 * downloads, favourites and shares, big-image actions, DIY pages and shares, banner clicks, and
 * article views and shares. Each id is a snake_case form of its field name.
 */
package com.torrazo.emojikingdom.config;

public class StatEvents {
    /**
     * Callers pass on the string value, not the field name, so changing a value changes the id
     * that is reported.
     */
    public static String makeQrcode="make_qrcode";

    public static String faceChangeSave="face_change_save";

    public static String faceStickerSave="face_sticker_save";

    public static String faceFunnySave="face_funny_save";


    public static String discoveryClick="discovery_click";

    // 点击查看
    public static String faceClick="face_click";
    // 表情下载
    public static String faceDown="face_down";
    // 表情收藏
    public static String faceFav="face_fav";
    // 表情分享qq
    public static String faceShareQq="face_share_qq";
    // 表情分享微信
    public static String faceShareWechat="face_share_wechat";
    // 表情分享朋友圈
    public static String faceShareMoments="face_share_moments";
    // 表情分享qq空间
    public static String faceShareQzone="face_share_qzone";


    // 大图下载
    public static String faceImgDown="face_img_down";
    // 大图收藏
    public static String faceImgFav="face_img_fav";
    // 大图分享qq
    public static String faceImgShareQq="face_img_share_qq";
    // 大图分享微信
    public static String faceImgShareWechat="face_img_share_wechat";
    // 大图分享朋友圈
    public static String faceImgShareMoments="face_img_share_moments";
    // 大图分享qq空间
    public static String faceImgShareQzone="face_img_share_qzone";

    // DIY编辑页
    public static String diyClick="diy_click";

    // DIY图片页
    public static String diyImgClick="diy_img_click";
    // DIY保存
    public static String diyImgSave="diy_img_save";
    // DIY分享qq
    public static String diyImgShareQq="diy_img_share_qq";
    // DIY分享微信
    public static String diyImgShareWechat="diy_img_share_wechat";
    // DIY分享朋友圈
    public static String diyImgShareMoments="diy_img_share_moments";
    // DIY分享qq空间
    public static String diyImgShareQzone="diy_img_share_qzone";

    // 广告
    public static String bannerClick="banner_click";


    // 文章分享qq空间
    public static String articlesShareQzone="articles_share_qzone";
    // 文章分享朋友圈
    public static String articlesShareMoments="articles_share_moments";
    // 文章分享微信
    public static String articlesShareWechat="articles_share_wechat";
    // 文章分享qq
    public static String articlesShareQq="articles_share_qq";
    // 文章点击查看
    public static String articlesView="articles_view";
}
