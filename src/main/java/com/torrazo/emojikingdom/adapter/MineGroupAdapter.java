/*
 * Shows the user's emoji groups in a two-column grid with name, image count and a square icon. The
 * constructor keeps the list so each group's index can be found. bindGroup uses that index to give
 * even and odd entries different left margins.
 */
package com.torrazo.emojikingdom.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.MyApplication;
import com.torrazo.emojikingdom.config.GridSizes;
import com.torrazo.emojikingdom.entity.EmojiGroupEntity;
import com.torrazo.emojikingdom.util.ImageLoader;

import java.util.List;

public class MineGroupAdapter extends BaseQuickAdapter {

    private List<EmojiGroupEntity> groups;
    private int itemSize;

    public MineGroupAdapter(List data) {
        super(R.layout.grid_item_fragment_mine, data);
        this.groups = data;
        itemSize = GridSizes.getGridItemSize(MyApplication.getInstance(),
                2,
                R.dimen.grid_item_padding_in_mine,
                R.dimen.grid_item_max_width_in_mine);
        // Two paddings are taken off the cell width to get the icon side; for example, a 500px
        // cell with a 20px padding gives a 460px icon.
        itemSize -= MyApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.grid_item_padding_in_mine) * 2;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindGroup(holder, (EmojiGroupEntity) item);
    }

    protected void bindGroup(BaseViewHolder holder, EmojiGroupEntity group) {
        if (group != null) {
            holder.setText(R.id.tvName,group.getName());
            holder.setText(R.id.tvNum,group.getImageNum() + "");
            ImageView ivEmoji = holder.getView(R.id.ivEmoji);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivEmoji.getLayoutParams();
            params.width = params.height = itemSize;
            ivEmoji.setLayoutParams(params);

            LinearLayout llOuter = holder.getView(R.id.llOuter);
            RelativeLayout.LayoutParams outerParams = (RelativeLayout.LayoutParams) llOuter.getLayoutParams();
            // 计算margin
            int p10 = MyApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.grid_item_padding_in_mine);

            // Parity comes from indexOf on the constructor's list, so that list must be the one
            // being shown. Even entries get the full padding as left margin and odd ones half,
            // e.g. 20px and 10px for a 20px padding.
            if (groups.indexOf(group) % 2 == 0)
            {
                outerParams.setMargins(p10, 0, 0, 0);
                llOuter.setLayoutParams(outerParams);
            } else
            {
                outerParams.setMargins(p10 / 2, 0, 0, 0);
                llOuter.setLayoutParams(outerParams);
            }

            ImageLoader.load(mContext, ivEmoji, group.getIcon());
        }
    }
}
