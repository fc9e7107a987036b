// Stand-in for Mob's ShareSDK (cn.sharesdk), which no reachable registry serves: a share target.
// share() hands the parameters to ShareSDK, which keeps the last share for reading.
package cn.sharesdk.framework;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void share(ShareParams params) {
        // Nothing is sent and no listener hears of the result, unlike ShareSDK, which passes the
        // share to the platform's app.
        ShareSDK.record(this, params);
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imagePath;
        private String imageUrl;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
