// Stand-in for the BGA photopicker library's BGAPhotoPageAdapter (cn.bingoogolapple.photopicker),
// which no reachable registry serves: one zoomable PhotoView page per image, loaded with Glide.
package cn.bingoogolapple.photopicker.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BGAPhotoPageAdapter extends PagerAdapter {

    private final Activity mActivity;
    private final PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    private final ArrayList<String> mPreviewImages;

    public BGAPhotoPageAdapter(Activity activity, PhotoViewAttacher.OnViewTapListener onViewTapListener, ArrayList<String> previewImages) {
        mActivity = activity;
        mOnViewTapListener = onViewTapListener;
        mPreviewImages = previewImages;
    }

    @Override
    public int getCount() {
        return mPreviewImages == null ? 0 : mPreviewImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setOnViewTapListener(mOnViewTapListener);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(mActivity).load(mPreviewImages.get(position)).dontAnimate().into(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
