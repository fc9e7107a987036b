/*
 * Activity that shows the activity_float layout and binds its annotated views with ButterKnife
 * after setContentView, once the views exist.
 */
package com.torrazo.emojikingdom.floating;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.base.BaseActivity;

public class FloatingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float);
        ButterKnife.bind(this);
    }

}
