/*
 * Adds, checks and removes collected single pictures in collect_emoji through the shared DbHelper,
 * keyed by the picture's id.
 */
package com.torrazo.emojikingdom.db;

import android.content.ContentValues;
import android.content.Context;

import com.torrazo.emojikingdom.entity.ImageEntity;

/**
 * Single emoji pictures the user collected, kept on the device beside the server's favourites.
 */
public class EmojiCollectDao {

    private DbHelper helper;

    public EmojiCollectDao(Context context) {
        helper = DbHelper.getInstance(context);
    }

    /**
     * The ImageEntity's id becomes img_id. Collecting the same picture again overwrites its row,
     * so createTime moves to the latest collect and no duplicate is added.
     */
    public void addEmoji(ImageEntity image, String createTime) {
        ContentValues values = new ContentValues();
        values.put("img_id", image.getId());
        values.put("img_url", image.getImgUrl());
        values.put("img_type", image.getType());
        values.put("create_time", createTime);
        helper.save(DbHelper.TABLE_COLLECT_EMOJI, values);
    }

    public boolean isCollected(String imgId) {
        return helper.exists(DbHelper.TABLE_COLLECT_EMOJI, "img_id", imgId);
    }

    public void deleteEmoji(String imgId) {
        helper.delete(DbHelper.TABLE_COLLECT_EMOJI, "img_id", imgId);
    }
}
