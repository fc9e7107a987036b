// Stand-in for Mob's ShareSDK (cn.sharesdk), which no reachable registry serves: the name of the
// WeChat Moments platform, handed to ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
