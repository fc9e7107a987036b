/*
 * Shows the user's interests as a grid of named, square icons, each with a choice marker whose
 * drawable reflects the entity's choice flag.
 */
package com.torrazo.emojikingdom.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.MyApplication;
import com.torrazo.emojikingdom.entity.MyInterestsEntity;
import com.torrazo.emojikingdom.util.ImageLoader;

import java.util.List;

public class InterestAdapter extends BaseQuickAdapter {

    /**
     * Screen width minus 30dp, split into three. For example, a 1080px screen where 30dp is 90px
     * gives (1080 - 90) / 3 = 330px per icon, and integer division drops any remainder.
     */
    private int itemSize = (MyApplication.getInstance().getScreenWidth() - MyApplication.getInstance().dpToPx(30)) / 3;

    public InterestAdapter(List data) {
        super(R.layout.grid_item_my_interests, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindInterest(holder, (MyInterestsEntity) item);
    }

    protected void bindInterest(BaseViewHolder holder, MyInterestsEntity interest) {
        // 显示名字
        holder.setText(R.id.tvName, interest.getName());

        ImageView ivIcon = holder.getView(R.id.ivIcon);
        // 显示icon
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
        params.width = params.height = itemSize;
        ivIcon.setLayoutParams(params);
        ImageLoader.load(mContext, ivIcon, interest.getIcon());

        // 显示选择状态
        ImageView ivChoice = holder.getView(R.id.ivChoice);
        // Both drawables are set explicitly, so a recycled cell shows this interest's state.
        if (interest.isChoice()) {
            ivChoice.setImageResource(R.drawable.btn_press);
        }
        else
            ivChoice.setImageResource(R.drawable.btn_normal);
    }
}
