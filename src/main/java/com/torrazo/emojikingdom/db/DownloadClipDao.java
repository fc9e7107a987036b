/*
 * Writes each downloaded single picture as a row of download_clip, keyed by img_id. It only
 * writes, and a repeated img_id replaces the earlier row through DbHelper.save.
 */
package com.torrazo.emojikingdom.db;

import android.content.ContentValues;
import android.content.Context;

import com.torrazo.emojikingdom.entity.DownloadClipEntity;

/**
 * Single emoji pictures downloaded on this device.
 */
public class DownloadClipDao {

    private DbHelper helper;

    public DownloadClipDao(Context context) {
        helper = DbHelper.getInstance(context);
    }

    public void save(DownloadClipEntity clip) {
        ContentValues values = new ContentValues();
        values.put("img_id", clip.getImg_id());
        values.put("icon", clip.getIcon());
        values.put("img_type", clip.getImg_type());
        helper.save(DbHelper.TABLE_DOWNLOAD_CLIP, values);
    }
}
