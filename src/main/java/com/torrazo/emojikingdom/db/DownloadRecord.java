/*
 * Keeps one download_group row per downloaded pack, keyed by face_id, and answers whether a given
 * pack id is already stored.
 */
package com.torrazo.emojikingdom.db;

import android.content.ContentValues;
import android.content.Context;

import com.torrazo.emojikingdom.entity.DownloadGroupEntity;

/**
 * Emoji packs downloaded on this device.
 */
public class DownloadRecord {

    private DbHelper helper;

    public DownloadRecord(Context context) {
        helper = DbHelper.getInstance(context);
    }

    public void save(DownloadGroupEntity group) {
        ContentValues values = new ContentValues();
        values.put("face_id", group.getFace_id());
        values.put("name", group.getName());
        values.put("description", group.getDescription());
        values.put("icon", group.getIcon());
        helper.save(DbHelper.TABLE_DOWNLOAD_GROUP, values);
    }

    /**
     * The parameter is matched against face_id, so callers pass the same id that save stored from
     * getFace_id.
     */
    public boolean isDownloaded(String emojiId) {
        return helper.exists(DbHelper.TABLE_DOWNLOAD_GROUP, "face_id", emojiId);
    }
}
