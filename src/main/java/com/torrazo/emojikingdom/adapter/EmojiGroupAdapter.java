/*
 * Binds emoji group rows with an icon, an HTML-formatted name and, under three flags, a
 * description, image and download counts, and a selection marker. The flags are read during each
 * bind, so the setters affect only rows bound after the call.
 */
package com.torrazo.emojikingdom.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.entity.EmojiGroupEntity;
import com.torrazo.emojikingdom.util.ImageLoader;

import java.util.List;

public class EmojiGroupAdapter extends BaseQuickAdapter {

    private boolean showDescription = false;
    private boolean showCount = false;
    private boolean showSelection = false;

    public EmojiGroupAdapter(List data) {
        super(R.layout.list_item_emoji_group_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindGroup(holder, (EmojiGroupEntity) item);
    }

    protected void bindGroup(BaseViewHolder holder, EmojiGroupEntity group) {
        // 显示icon
        ImageLoader.load(mContext, (ImageView) holder.getView(R.id.iv_icon), group.getIcon());
        // 显示名字
        holder.setText(R.id.tv_name, Html.fromHtml(group.getName()));
        // 显示描述
        if (showDescription) {
            holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            // Html.fromHtml turns tags in the description into styled text rather than showing
            // them literally; the name is treated the same way above.
            holder.setText(R.id.tv_content, Html.fromHtml(group.getDescription()));
        }

        // 显示表情数量
        if (showCount) {
            holder.getView(R.id.tv_pic_num).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_download_num).setVisibility(View.VISIBLE);
            // Appending an empty string turns the numbers into text, so setText takes the
            // CharSequence overload and does not treat the number as a string resource id.
            holder.setText(R.id.tv_pic_num, group.getImageNum() + "")
                    .setText(R.id.tv_download_num, group.getDownloadNum() + "");
        }

        // 显示选择按钮
        if (showSelection) {
            ImageView ivSelect = holder.getView(R.id.iv_select);
            ivSelect.setVisibility(View.VISIBLE);
            // Selected state is set in both branches, so the marker of a recycled row matches this
            // group.
            if (group.isSelected())
                ivSelect.setSelected(true);
            else
                ivSelect.setSelected(false);
        }
    }

    public void setShowDescription(boolean showDescription) {
        this.showDescription = showDescription;
    }

    public void setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
    }
}
