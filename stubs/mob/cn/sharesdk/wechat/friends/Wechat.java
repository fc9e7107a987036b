// Stand-in for Mob's ShareSDK (cn.sharesdk), which no reachable registry serves: the name of the
// WeChat friends platform, handed to ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
