// Stand-in for Mob's ShareSDK (cn.sharesdk), which no reachable registry serves: a message that
// WeChat hands to the app, carrying one media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
