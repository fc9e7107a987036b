package com.torrazo.emojikingdom.floating;

import android.content.Context;
import android.widget.ImageView;

public class FloatView extends ImageView {

    public FloatView(Context context) {
        super(context);
    }
}
