/*
 * Adds, checks and removes collected emoji packs in the collect_group table through the shared
 * DbHelper. Rows are keyed by the pack's emojiId, so each pack has at most one row.
 */
package com.torrazo.emojikingdom.db;

import android.content.ContentValues;
import android.content.Context;

import com.torrazo.emojikingdom.entity.EmojiGroupEntity;

/**
 * Emoji packs the user collected, kept on the device beside the server's favourites.
 */
public class CollectDao {

    private DbHelper helper;

    public CollectDao(Context context) {
        helper = DbHelper.getInstance(context);
    }

    /**
     * Saving an emojiId that is already stored replaces the old row instead of failing on the key,
     * so name, icon and createTime take the latest values.
     */
    public void addGroup(EmojiGroupEntity group, String createTime) {
        ContentValues values = new ContentValues();
        values.put("emoji_id", group.getEmojiId());
        values.put("name", group.getName());
        values.put("icon", group.getIcon());
        values.put("create_time", createTime);
        helper.save(DbHelper.TABLE_COLLECT_GROUP, values);
    }

    public boolean isCollected(String emojiId) {
        return helper.exists(DbHelper.TABLE_COLLECT_GROUP, "emoji_id", emojiId);
    }

    public void deleteGroup(String emojiId) {
        helper.delete(DbHelper.TABLE_COLLECT_GROUP, "emoji_id", emojiId);
    }
}
