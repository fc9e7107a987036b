/*
 * Shows template categories as rows, each with an icon, a name and a nested three-column grid of
 * its templates, which FunnyTemplateAdapter binds. A click on a template opens FunnyMakingActivity
 * with that template's id as an extra, so each row's grid is wired to its own category.
 */
package com.torrazo.emojikingdom.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.activity.FunnyMakingActivity;
import com.torrazo.emojikingdom.entity.FunnyClassifyEntity;
import com.torrazo.emojikingdom.util.ImageLoader;

import java.util.List;

/**
 * 制作搞怪图的分类
 */
public class FunnyClassifyAdapter extends BaseQuickAdapter {

    public FunnyClassifyAdapter(List data) {
        super(R.layout.list_item_diy_type,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindClassify(holder, (FunnyClassifyEntity)item);
    }

    protected void bindClassify(BaseViewHolder holder, final FunnyClassifyEntity classify) {
        // The icon and name come from the category itself; the nested grid below is filled from
        // its templates.
        ImageView ivIcon = holder.getView(R.id.ivIcon);
        ImageLoader.load(mContext, ivIcon, classify.getIcon());

        holder.setText(R.id.tvName,classify.getName());

        // A new layout manager and adapter are created on every bind, so a recycled row's nested
        // grid is rebuilt for this category instead of showing the templates of the category it
        // held before.
        RecyclerView gridView = holder.getView(R.id.rvEmoji);
        gridView.setLayoutManager(new GridLayoutManager(mContext, 3));
        FunnyTemplateAdapter adapter = new FunnyTemplateAdapter(classify.getTemplates(), 1);
        gridView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, FunnyMakingActivity.class);
                // The position indexes the templates list the inner adapter shows, so the click
                // maps to the template drawn there. Its id is passed as "funny_id".
                intent.putExtra("funny_id", classify.getTemplates().get(position).getTemplateId());
                mContext.startActivity(intent);
            }
        });
    }
}
