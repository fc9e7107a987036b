/*
 * Reuses MyFollowActivity's whole list and paging, changing only the title and the endpoint
 * called.
 */
package com.torrazo.emojikingdom.activity;

/**
 * The users who follow "user_name", each with a follow toggle for the viewer.
 */
public class MyFansActivity extends MyFollowActivity {

    @Override
    protected String title() {
        return "我的粉丝";
    }

    @Override
    protected String path() {
        return "bqms/api/v2/findFans";
    }
}
