package com.torrazo.emojikingdom.activity;

import com.torrazo.emojikingdom.base.BaseActivity;

public class AuthorActivity extends BaseActivity {

    public static final String AUTHOR_ID = "author_id";
}
