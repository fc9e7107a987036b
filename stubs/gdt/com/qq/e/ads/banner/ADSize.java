// Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt here: the banner size.
package com.qq.e.ads.banner;

public class ADSize {

    public static final ADSize BANNER = new ADSize();

    private ADSize() {
    }
}
