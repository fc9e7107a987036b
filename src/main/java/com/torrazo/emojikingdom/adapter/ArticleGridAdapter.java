/*
 * Binds articles to the cells of a two-column staggered wall. bindArticle sizes the picture cell
 * from the first image's stored width and height. If those are unknown, it measures the image
 * through loadEmojiImage, which writes the size back onto the entity so later binds skip the
 * measuring. Praise taps go through praiseArticle, which posts to the server and, on success,
 * raises the count and records the praise in the PraiseRecorder that bindArticle reads to choose
 * the selected state. Avatar, name and picture taps open the author's posts or the picture
 * preview.
 */
package com.torrazo.emojikingdom.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.MyApplication;
import com.torrazo.emojikingdom.activity.PicPreviewActivity;
import com.torrazo.emojikingdom.activity.UserPostsActivity;
import com.torrazo.emojikingdom.config.StatEvents;
import com.torrazo.emojikingdom.db.PraiseRecorder;
import com.torrazo.emojikingdom.entity.ArticleEntity;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.ActionLogger;
import com.torrazo.emojikingdom.util.DensityUtils;
import com.torrazo.emojikingdom.util.DisplayUtil;
import com.torrazo.emojikingdom.util.ImageLoader;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-column grid of articles. Each cell shows the first emoji scaled to the column width, the
 * praise count and the author.
 */
public class ArticleGridAdapter extends BaseQuickAdapter {
    private Activity activity;
    /**
     * Local record of praised articles. It is read on every bind and written after a successful
     * praise.
     */
    private PraiseRecorder praiseRecorder;
    SparseBooleanArray praisedArticles = new SparseBooleanArray();
    /**
     * The same list that is passed to the base adapter, so both see any appended items.
     */
    private List<ArticleEntity> articles;
    /**
     * Column width is half of the screen width minus 20dp. Example: a 1080px screen at density 3
     * gives (1080 - 60) / 2 = 510px.
     */
    private int itemWidth = (DisplayUtil.getScreenWidth(MyApplication.getInstance()) - DensityUtils.dp2px(MyApplication
            .getInstance(), 20f)) / 2;

    public ArticleGridAdapter(Activity activity, List<ArticleEntity> articles) {
        super(R.layout.grid_item_fragment_diy_wall,articles);
        this.activity = activity;
        this.praiseRecorder = new PraiseRecorder(this.activity);
        this.articles = articles;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // The adapter is raw-typed, so every item must be an ArticleEntity or this cast throws.
        bindArticle(holder, (ArticleEntity)item);
    }

    protected void bindArticle(BaseViewHolder holder, final ArticleEntity article) {
        // 点赞数
        holder.setText(R.id.tvSupport,article.getPraiseNum() + "");
        // 用户名
        holder.setText(R.id.tv_username,article.getNickName());
        // 用户Icon
        ImageView ivAvatar = holder.getView(R.id.iv_avatar);
        ImageLoader.load(mContext, ivAvatar, article.getIcon(), R.drawable.pic_loading_emoji, R.drawable
                .icon_personal_center);

        // A null or empty picture list takes the else branch, which clears the cell.
        if (article.getEmojis() != null && article.getEmojis().size() > 0) {
            final ImageView ivEmoji = holder.getView(R.id.ivEmoji);
            final ImageEntity firstEmoji = article.getEmojis().get(0);

            // A zero width or height means the size is unknown. The image is then loaded and
            // measured first, and its intrinsic size is stored on the entity so later binds take
            // the fixed-ratio branch.
            if (firstEmoji.getHeight() == 0 || firstEmoji.getWidth() == 0) {
                // 动态获取ImageView的高度
                // 计算比例
                loadEmojiImage(ivEmoji, firstEmoji);
            }
            else {
                // Multiplying by 1.0 makes the division floating point. Without it, 300 / 200
                // would truncate to 1 instead of 1.5; with 1.5 and itemWidth 510 the view is 765px
                // high.
                double ratio = firstEmoji.getHeight() * 1.0 / firstEmoji.getWidth();
                // The cast requires the picture view's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivEmoji.getLayoutParams();
                layoutParams.height = (int) (ratio * itemWidth);
                ivEmoji.setLayoutParams(layoutParams);
                // thumbnail(0.3f) shows a version at 30% of full size while the full image loads,
                // and SOURCE caches the downloaded original on disk.
                Glide.with(mContext).load(firstEmoji.getImgUrl()).thumbnail(0.3f).error(R.drawable.pic_error_emoji)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivEmoji);
            }
        } else {
            // A recycled cell must not keep the previous article's image and height.
            ImageView ivEmoji = holder.getView(R.id.ivEmoji);
            Glide.clear(ivEmoji);
            ivEmoji.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Both branches set the selected state because holders are recycled. The local record
        // decides whether the button shows as already praised.
        if (praiseRecorder.isPraised(article.getArticleId())) {
            holder.getView(R.id.tvSupport).setSelected(true);
        }
        else {
            holder.getView(R.id.tvSupport).setSelected(false);
            holder.getView(R.id.tvSupport).setEnabled(true);
        }

        holder.getView(R.id.tvSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A selected button means already praised, so taps on it do nothing.
                if (!view.isSelected()) {
                    praiseArticle(article, view);
                    // 统计
                    MobclickAgent.onEvent(mContext, "emoji2_click_support_article");
                }
            }
        });

        holder.getView(R.id.iv_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar and name both open the author's posts, keyed by the user name rather than
                // the nickname shown.
                Intent postInent = new Intent(activity, UserPostsActivity.class);
                postInent.putExtra("user_name", article.getUserName());
                activity.startActivity(postInent);
            }
        });

        holder.getView(R.id.tv_username).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent postInent = new Intent(activity, UserPostsActivity.class);
                postInent.putExtra("user_name", article.getUserName());
                activity.startActivity(postInent);
            }
        });

        holder.getView(R.id.ivEmoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preview reads its images from this static field, so it must be assigned
                // before the activity starts.
                PicPreviewActivity.imgs = article.getEmojis();
                Intent intent = new Intent(mContext, PicPreviewActivity.class);
                // Unlike ArticleAdapter, no start position is passed. The preview gets the
                // article's whole picture list and the is_diy_wall flag.
                intent.putExtra("is_diy_wall", true);
                mContext.startActivity(intent);
                // 统计
                MobclickAgent.onEvent(mContext, "emoji2_click_article_pic");
                // The view is logged under the article's id after the preview has been started.
                ActionLogger.log(StatEvents.articlesView, article.getArticleId());
            }
        });
    }

    /**
     * Sends the praise for one article. view is the tapped tvSupport TextView, which the success
     * path casts and updates.
     */
    private void praiseArticle(final ArticleEntity article, final View view) {
        // The button is disabled while the request is in flight so repeated taps send one request.
        // Both callbacks enable it again.
        view.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        // The server expects the article id under articles_id.
        params.put("articles_id", article.getArticleId());
        HttpClient.post("bqms/api/v2/addPraiseNum", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // It is re-enabled before parsing, so a malformed reply still leaves the button
                // usable.
                view.setEnabled(true);
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    // The message is read before the status is checked. A reply without it throws
                    // and is handled like a parse error, even with status 200.
                    String message = json.getString("message");
                    // Only status 200 counts. The count is raised on the entity and the praise is
                    // recorded, so later binds show it as praised. Any other status shows the
                    // server's message and changes nothing.
                    if (status == 200) {
                        // 更新数据
                        article.setPraiseNum(article.getPraiseNum() + 1);
                        ((TextView) view).setText(article.getPraiseNum() + "");
                        view.setSelected(true);
                        // 本地记录点赞
                        praiseRecorder.recordPraise(article);
                    }
                    else ToastUtil.show(activity, message);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                view.setEnabled(true);
            }
        });
    }

    /**
     * Loads the image into view. When it arrives, the view's height is set to keep the image's
     * aspect ratio, and the image's pixel size is stored on the entity.
     */
    public void loadEmojiImage(final ImageView view, final ImageEntity entity) {
        final ViewTarget<ImageView, Drawable> target = new ViewTarget<ImageView,
                Drawable>(view) {
            @Override
            public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                final float ratio = (float) resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                final int viewHeight = (int) (view.getWidth() * ratio);
                entity.setHeight(viewHeight);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                int width = view.getWidth();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = width;
                params.height = width;
                view.setLayoutParams(params);
                view.setImageResource(R.drawable.pic_error_emoji);
            }
        };

        // Uses the same thumbnail, error image and disk cache settings as the fixed-ratio branch
        // in bindArticle.
        Glide.with(mContext).load(entity.getImgUrl())
                .dontAnimate()
                .thumbnail(0.3f)
                .error(R.drawable.pic_error_emoji)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new GlideDrawableImageViewTarget(view) {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                                       GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The superclass puts the drawable on the view before the height is
                        // changed below.
                        super.onResourceReady(resource, glideAnimation);
                        // The float cast keeps the ratio fractional. An image 200 wide and 400
                        // high in a 510px-wide view gives 1020px.
                        final float ratio = (float) resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                        // The height follows the view's current width, so it depends on the cell
                        // having been laid out by the time the image arrives.
                        final int viewHeight = (int) (view.getWidth() * ratio);

                        // The image's intrinsic size is stored, not the view height, so the next
                        // bind recomputes the height from itemWidth in the fixed-ratio branch.
                        entity.setHeight(resource.getIntrinsicHeight());
                        entity.setWidth(resource.getIntrinsicWidth());

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                        params.height = viewHeight;
                        view.setLayoutParams(params);
                    }
                });
    }
}
