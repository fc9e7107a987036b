/*
 * Binds each DiyTypeEntity in a grid to a single name label, using the label's selected state to
 * mark whether the entry is chosen.
 */
package com.torrazo.emojikingdom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.entity.DiyTypeEntity;

import java.util.List;

public class DiyTypeAdapter extends BaseQuickAdapter {

    public DiyTypeAdapter(List data) {
        super(R.layout.grid_item_face_type, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindType(holder, (DiyTypeEntity) item);
    }

    /**
     * Both branches set the selected flag, so a recycled cell never keeps the highlight of the
     * entity it showed before.
     */
    protected void bindType(BaseViewHolder holder, DiyTypeEntity typeEntity) {
        holder.setText(R.id.tvName, typeEntity.getName());
        if (typeEntity.isChoosed())
            holder.getView(R.id.tvName).setSelected(true);
        else holder.getView(R.id.tvName).setSelected(false);
    }
}
