/*
 * Remembers which posts were praised on this device as bare ids in the praise table. isPraised
 * checks that table, and recordPraise adds the post's id.
 */
package com.torrazo.emojikingdom.db;

import android.content.ContentValues;
import android.content.Context;

import com.torrazo.emojikingdom.entity.ArticleEntity;

/**
 * Posts this device has praised, so a post is praised once.
 */
public class PraiseRecorder {

    private DbHelper helper;

    public PraiseRecorder(Context context) {
        helper = DbHelper.getInstance(context);
    }

    public boolean isPraised(String articleId) {
        return helper.exists(DbHelper.TABLE_PRAISE, "article_id", articleId);
    }

    /**
     * Only the articleId is written, and praising a post that is already recorded replaces its
     * row, so one row remains.
     */
    public void recordPraise(ArticleEntity article) {
        ContentValues values = new ContentValues();
        values.put("article_id", article.getArticleId());
        helper.save(DbHelper.TABLE_PRAISE, values);
    }
}
