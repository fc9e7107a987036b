// Stand-in for the BGA photopicker library's BGANinePhotoLayout (cn.bingoogolapple.photopicker),
// which no reachable registry serves: a grid of up to nine images that reports taps.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BGANinePhotoLayout extends NineGridLayout {

    private ArrayList<String> mPhotos = new ArrayList<String>();
    private Delegate mDelegate;

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setData(ArrayList<String> photos) {
        mPhotos = photos == null ? new ArrayList<String>() : photos;
        removeAllViews();
        for (int i = 0; i < mPhotos.size(); i++) {
            final int position = i;
            ImageView imageView = newImageView(mPhotos.get(i));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onClickNinePhotoItem(BGANinePhotoLayout.this, v, position, mPhotos.get(position), mPhotos);
                    }
                }
            });
            addView(imageView);
        }
    }
}
