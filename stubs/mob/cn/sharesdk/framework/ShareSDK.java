// Stand-in for Mob's ShareSDK (cn.sharesdk), which no reachable registry serves. No WeChat client
// or share server exists here: a share is kept as the last one, which getLastSharePlatform and
// getLastShareParams read back.
package cn.sharesdk.framework;

public class ShareSDK {

    private static Platform lastPlatform;
    private static Platform.ShareParams lastParams;

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    static synchronized void record(Platform platform, Platform.ShareParams params) {
        lastPlatform = platform;
        lastParams = params;
    }

    /** The name of the platform of the last share, or null. */
    public static synchronized String getLastSharePlatform() {
        return lastPlatform == null ? null : lastPlatform.getName();
    }

    /** The parameters of the last share, or null. */
    public static synchronized Platform.ShareParams getLastShareParams() {
        return lastParams;
    }
}
