/*
 * Binds each comment to a row. The shown name is built from the sender and an optional recipient,
 * and the stored create time is turned into a formatted string.
 */
package com.torrazo.emojikingdom.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.entity.CommentEntity;
import com.torrazo.emojikingdom.util.DateUtils;
import com.torrazo.emojikingdom.util.ImageLoader;
import com.torrazo.emojikingdom.util.TimeFormatter;

import java.util.List;

/**
 * Comments of a post: avatar, commenter (and "回复 who" for a reply), content and time.
 */
public class CommentAdapter extends BaseQuickAdapter<CommentEntity> {

    public CommentAdapter(List<CommentEntity> data) {
        super(R.layout.list_item_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentEntity item) {
        ImageView ivAvatar = holder.getView(R.id.iv_avatar);
        ImageLoader.load(mContext, ivAvatar, item.getIcon(), R.drawable.pic_loading_emoji, R.drawable.icon_personal_center);
        String name = item.getFromNickName();
        // isEmpty covers both null and empty, so a plain comment shows only the sender, while
        // sender A replying to B shows "A 回复 B".
        if (!TextUtils.isEmpty(item.getToNickName())) {
            name += " 回复 " + item.getToNickName();
        }
        // toMillis gives milliseconds, and dividing by 1000 turns them into whole seconds for
        // TimeFormatter; for example, 1500 ms becomes 1.
        holder.setText(R.id.tv_username, name)
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, TimeFormatter.format(DateUtils.toMillis(item.getCreateTime()) / 1000L));
    }
}
