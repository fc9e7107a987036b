// Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt here: a banner that
// shows no ad. loadAD reports onNoAD on the main thread.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {

    /** The error code reported when there is no ad to show. */
    public static final int NO_AD = 5004;

    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        // The size, app id and position id are ignored here, whereas the GDT SDK uses them to
        // request a banner for that ad slot.
        super(activity);
    }

    /** No ad is shown, so there is nothing to refresh. */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    /** The banner is not attached until an ad arrives, so the result goes through the main looper. */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(NO_AD));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
