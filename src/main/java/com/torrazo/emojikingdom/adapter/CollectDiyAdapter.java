/*
 * Binds each saved DIY picture into a square cell and shows its deletion mark. The mark's selected
 * state mirrors the entity's delete flag.
 */
package com.torrazo.emojikingdom.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.MyApplication;
import com.torrazo.emojikingdom.config.GridSizes;
import com.torrazo.emojikingdom.entity.CollectDiyEntity;
import com.torrazo.emojikingdom.util.ImageLoader;

import java.util.List;

/**
 * The saved DIY pictures in the edit screen, each marked when it is chosen for deletion.
 */
public class CollectDiyAdapter extends BaseQuickAdapter<CollectDiyEntity> {

    /**
     * Side length, computed once per adapter by GridSizes.
     */
    private int itemSize = GridSizes.getEmojiDetailItemSize(MyApplication.getInstance());

    public CollectDiyAdapter(List<CollectDiyEntity> data) {
        super(R.layout.grid_item_emoji, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CollectDiyEntity item) {
        ImageView ivEmoji = holder.getView(R.id.ivEmoji);
        // Width and height share itemSize, so every cell is square.
        ivEmoji.getLayoutParams().width = ivEmoji.getLayoutParams().height = itemSize;
        ImageLoader.load(mContext, ivEmoji, item.getPath());
        View ivSel = holder.getView(R.id.ivSel);
        // Made visible on every bind, so only the selected state tells whether an item is chosen;
        // toggling isDelete and rebinding updates the mark.
        ivSel.setVisibility(View.VISIBLE);
        ivSel.setSelected(item.isDelete());
    }
}
