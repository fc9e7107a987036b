/*
 * Keeps favourite posts in the favorite table keyed by articleId. Each row stores the post's nick
 * name and content and the given time alongside the id.
 */
package com.torrazo.emojikingdom.db;

import android.content.ContentValues;
import android.content.Context;

import com.torrazo.emojikingdom.entity.ArticleEntity;

/**
 * Posts the user collected, kept on the device beside the server's favourites.
 */
public class FavoriteDao {

    private DbHelper helper;

    public FavoriteDao(Context context) {
        helper = DbHelper.getInstance(context);
    }

    public boolean isFavorite(String articleId) {
        return helper.exists(DbHelper.TABLE_FAVORITE, "article_id", articleId);
    }

    /**
     * A post added twice keeps one row, with the second call's values replacing the first through
     * DbHelper.save.
     */
    public void add(ArticleEntity article, String createTime) {
        ContentValues values = new ContentValues();
        values.put("article_id", article.getArticleId());
        values.put("nick_name", article.getNickName());
        values.put("content", article.getContent());
        values.put("create_time", createTime);
        helper.save(DbHelper.TABLE_FAVORITE, values);
    }

    /**
     * Deleting an id that was never added changes nothing and raises no error.
     */
    public void delete(String articleId) {
        helper.delete(DbHelper.TABLE_FAVORITE, "article_id", articleId);
    }
}
