// Stand-in for the BGA photopicker library's BGASortableNinePhotoLayout
// (cn.bingoogolapple.photopicker), which no reachable registry serves: an editable grid of chosen
// photos, each with a delete mark, and a "+" cell while more may be added. Drag sorting is not
// offered by this stand-in.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BGASortableNinePhotoLayout extends NineGridLayout {

    private ArrayList<String> mPhotos = new ArrayList<String>();
    private int mMaxItemCount = 9;
    private boolean mEditable = true;
    private boolean mPlusEnable = true;
    private Delegate mDelegate;

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);
    }

    public BGASortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setMaxItemCount(int maxItemCount) {
        mMaxItemCount = maxItemCount;
        refresh();
    }

    public int getMaxItemCount() {
        return mMaxItemCount;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
        refresh();
    }

    public void setPlusEnable(boolean plusEnable) {
        mPlusEnable = plusEnable;
        refresh();
    }

    /** Drag sorting is not offered by this stand-in; the photos keep the order they were added in. */
    public void setSortable(boolean sortable) {
    }

    public void setData(ArrayList<String> photos) {
        mPhotos = photos == null ? new ArrayList<String>() : photos;
        refresh();
    }

    public void addMoreData(ArrayList<String> photos) {
        if (photos != null) {
            mPhotos.addAll(photos);
            refresh();
        }
    }

    public void removeItem(int position) {
        mPhotos.remove(position);
        refresh();
    }

    public ArrayList<String> getData() {
        return mPhotos;
    }

    public int getItemCount() {
        return mPhotos.size();
    }

    private void refresh() {
        removeAllViews();
        for (int i = 0; i < mPhotos.size(); i++) {
            addView(newPhotoCell(i));
        }
        if (mEditable && mPlusEnable && mPhotos.size() < mMaxItemCount) {
            TextView plus = new TextView(getContext());
            plus.setText("+");
            plus.setTextSize(36);
            plus.setTextColor(Color.GRAY);
            plus.setGravity(Gravity.CENTER);
            plus.setBackgroundColor(0xFFEEEEEE);
            plus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onClickAddNinePhotoItem(BGASortableNinePhotoLayout.this, v, mPhotos.size(), mPhotos);
                    }
                }
            });
            addView(plus);
        }
    }

    private View newPhotoCell(final int position) {
        FrameLayout cell = new FrameLayout(getContext());
        cell.addView(newImageView(mPhotos.get(position)), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onClickNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, mPhotos.get(position), mPhotos);
                }
            }
        });
        if (mEditable) {
            TextView delete = new TextView(getContext());
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0x99000000);
            delete.setGravity(Gravity.CENTER);
            int size = (int) (22 * getResources().getDisplayMetrics().density);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, mPhotos.get(position), mPhotos);
                    }
                }
            });
            cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }
        return cell;
    }
}
