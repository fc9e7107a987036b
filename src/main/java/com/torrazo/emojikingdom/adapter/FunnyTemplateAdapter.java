/*
 * Binds funny templates as grid cells with a name and a square icon, sized from a grid dimension
 * computed once at construction. The mode is stored from the constructor alongside the list.
 */
package com.torrazo.emojikingdom.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.MyApplication;
import com.torrazo.emojikingdom.config.GridSizes;
import com.torrazo.emojikingdom.entity.FunnyTemplateEntity;
import com.torrazo.emojikingdom.util.ImageLoader;

import java.util.List;

public class FunnyTemplateAdapter extends BaseQuickAdapter {

    private int mode = 0;
    private int itemSize;

    public FunnyTemplateAdapter(List<FunnyTemplateEntity> data, int mode) {
        super(R.layout.grid_item_emoji_group, data);
        this.mode = mode;
        itemSize = GridSizes.getEmojiGroupItemSize(MyApplication.getInstance());
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindTemplate(holder, (FunnyTemplateEntity) item);
    }

    protected void bindTemplate(BaseViewHolder holder, final FunnyTemplateEntity entity) {
        // A null entry is skipped, leaving the cell's views untouched.
        if (entity != null) {
            holder.setText(R.id.tvName,entity.getTemplateName());
            final ImageView view = holder.getView(R.id.ivEmoji);
            // The cast requires the icon's parent in grid_item_emoji_group to be a LinearLayout;
            // setting width and height to the same value keeps the icon square.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = params.height = itemSize;
            view.setLayoutParams(params);
            ImageLoader.load(mContext, view, entity.getTemplateIcon());
        }
    }
}
