/*
 * Hosts one of three fragments chosen by the TYPE_KEY int extra and sets the header title to
 * match. initHeader and initFragment each read the extra from getIntent() on their own, so
 * onNewIntent calls setIntent before running them again. A missing extra counts as 0, which is
 * DIY_WALL_TYPR; an unknown value leaves an empty title and no fragment. IS_SHOW_ACTIONBAR_KEY,
 * which defaults to true, can hide the header bar.
 */
package com.torrazo.emojikingdom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.base.BaseFragment;
import com.torrazo.emojikingdom.fragment.DiyNewFragment;
import com.torrazo.emojikingdom.fragment.HomeMineFragment;
import com.torrazo.emojikingdom.fragment.emoji.DiyWallFragment;

/**
 * 单独的某个Fragment
 */
public class SingelFragmentActivity extends BaseActivity {
    public static final String IS_SHOW_ACTIONBAR_KEY="is_show_actionbar_key";
    public static final String TYPE_KEY="type_key";
    public static final int DIY_WALL_TYPR=0;
    public static final int DIY_TYPE=1;
    /**
     * These are the values of TYPE_KEY. initHeader and initFragment switch over the same set, so a
     * new type must be added to both, or the title and the fragment will not match.
     */
    public static final int MINE_TYPE=2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_wall);
        initHeader();
        initFragment();
    }

    private void initHeader() {
        TextView tvTitle=(TextView)findViewById(R.id.tv_headTitle);
        int type=getIntent().getIntExtra(TYPE_KEY, 0);
        String title="";
        switch (type) {
            case DIY_WALL_TYPR:
                title="达人墙";
                break;
            case DIY_TYPE:
                title="DIY";
                break;
            case MINE_TYPE:
                title="我的";
                break;
            default:
                break;
        }
        tvTitle.setText(title);
        findViewById(R.id.iv_headLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra means the bar is shown; only an explicit false hides layoutActionbar.
        if(!getIntent().getBooleanExtra(IS_SHOW_ACTIONBAR_KEY, true)){
            findViewById(R.id.layoutActionbar).setVisibility(View.GONE);
        }
    }

    private void initFragment() {
        BaseFragment fragment=null;
        int type=getIntent().getIntExtra(TYPE_KEY, 0);
        switch (type) {
            case DIY_WALL_TYPR:
                fragment=new DiyWallFragment();
                break;
            case DIY_TYPE:
                fragment=new DiyNewFragment();
                break;
            case MINE_TYPE:
                fragment=new HomeMineFragment();
                break;
            default:
                break;
        }
        if(fragment!=null){
            // replace() swaps out whatever the container holds, so a repeat call from onNewIntent,
            // or from onCreate after the activity is recreated, leaves one fragment there instead
            // of stacking them.
            getSupportFragmentManager().beginTransaction().replace(R.id.flFragmentContainer,fragment).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initHeader();
        initFragment();
    }
}
