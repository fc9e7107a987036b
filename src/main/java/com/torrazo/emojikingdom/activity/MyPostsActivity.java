/*
 * Reuses UserPostsActivity with its own title and the logged-in user's name. UserManager.getUser
 * must return a user when this opens.
 */
package com.torrazo.emojikingdom.activity;

import com.torrazo.emojikingdom.util.UserManager;

/**
 * The logged-in user's own posts.
 */
public class MyPostsActivity extends UserPostsActivity {

    @Override
    protected String title() {
        return "我的投稿";
    }

    @Override
    protected String userName() {
        return UserManager.getUser().getUserName();
    }
}
