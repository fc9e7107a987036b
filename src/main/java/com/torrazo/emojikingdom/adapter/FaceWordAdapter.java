/*
 * Binds a list of strings to a list, one row per string, using the list_item_face_word row layout
 * and showing each string in its tvWord view.
 */
package com.torrazo.emojikingdom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;

import java.util.List;

/**
 * DIY参考配字：一行一句
 */
public class FaceWordAdapter extends BaseQuickAdapter<String> {

    public FaceWordAdapter(List<String> data) {
        super(R.layout.list_item_face_word, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tvWord, item);
    }
}
