// Stand-in for Mob's ShareSDK (cn.sharesdk), which no reachable registry serves: the app-message
// media object, whose extInfo the app shows.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
