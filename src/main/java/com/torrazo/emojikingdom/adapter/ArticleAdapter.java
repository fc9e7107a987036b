/*
 * Binds collected posts to list rows. convert fills in the author, time and text, then builds a
 * fresh nested four-column grid for the post's pictures on every bind. A tap on a picture passes
 * that post's picture list to PicPreviewActivity through a static field before starting it.
 */
package com.torrazo.emojikingdom.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.activity.PicPreviewActivity;
import com.torrazo.emojikingdom.entity.ArticleEntity;
import com.torrazo.emojikingdom.util.ImageLoader;

import java.util.List;

/**
 * One collected post per row: its author, time, text and a grid of its pictures. A tapped
 * picture opens the full-screen preview at that picture.
 */
public class ArticleAdapter extends BaseQuickAdapter<ArticleEntity> {

    /**
     * Used to start the preview; mContext serves only for image loading and the layout manager.
     */
    private Activity activity;

    public ArticleAdapter(Activity activity, List<ArticleEntity> data) {
        super(R.layout.list_item_collect_article, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, final ArticleEntity article) {
        ImageLoader.load(mContext, (ImageView) holder.getView(R.id.iv_avatar), article.getIcon(),
                R.drawable.pic_loading_emoji, R.drawable.icon_personal_center);
        holder.setText(R.id.tv_username, article.getNickName())
                .setText(R.id.tv_time, article.getCreateTime())
                .setText(R.id.tv_content, article.getContent());

        // A new adapter on every bind means a recycled row never shows the previous post's
        // pictures.
        EmojiGridAdapter emojiAdapter = new EmojiGridAdapter(article.getEmojis(), 4);
        emojiAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Assigned before startActivity because the preview reads its list from this
                // static field rather than from the intent.
                PicPreviewActivity.imgs = article.getEmojis();
                Intent intent = new Intent(activity, PicPreviewActivity.class);
                // position is the index within this post's pictures, which matches the list just
                // assigned.
                intent.putExtra(PicPreviewActivity.CURRENT_POSITION, position);
                activity.startActivity(intent);
            }
        });
        RecyclerView rvEmoji = holder.getView(R.id.rvEmoji);
        // Four columns, the same number passed to the picture adapter.
        rvEmoji.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvEmoji.setAdapter(emojiAdapter);
    }
}
