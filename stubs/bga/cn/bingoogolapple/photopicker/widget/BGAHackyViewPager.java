// Stand-in for the BGA photopicker library's BGAHackyViewPager (cn.bingoogolapple.photopicker),
// which no reachable registry serves: a ViewPager for zoomable pages, where a pinch on a PhotoView
// can make the pager's touch interception throw.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BGAHackyViewPager extends ViewPager {

    public BGAHackyViewPager(Context context) {
        super(context);
    }

    public BGAHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
