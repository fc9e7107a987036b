// Stand-in for BaseRecyclerViewAdapterHelper 1.x (com.chad.library), which no reachable registry
// serves: a RecyclerView adapter over the caller's own list, with a header row, a footer row, an
// empty view, a load-more row, item clicks and the scale-in load animation, as the app's adapters
// and screens use them.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 0x111;
    private static final int TYPE_LOADING = 0x222;
    private static final int TYPE_FOOTER = 0x333;
    private static final int TYPE_EMPTY = 0x555;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private View mEmptyView;
    private boolean mFootAndEmpty;
    private View mLoadingView;

    private int mPageSize = -1;
    private boolean mNextLoadEnable;
    private boolean mLoadingMore;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadAnimation;
    private int mLastAnimatedPosition = -1;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        /** position is the index in the data list (the header row is not counted). */
        void onItemClick(View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** The list is kept by reference: callers change it and then notify. */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnRecyclerViewItemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mRequestLoadMoreListener = listener;
    }

    /** The loading row shows, and asks for more when it is bound, once the list holds pageSize items. */
    public void openLoadMore(int pageSize, boolean enable) {
        mPageSize = pageSize;
        mNextLoadEnable = enable;
    }

    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        mNextLoadEnable = isNextLoad;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    public void notifyDataChangedAfterLoadMore(List<T> data, boolean isNextLoad) {
        mData.addAll(data);
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    /** Each data row scales in the first time it is shown (2, the scale-in, is the only type the app passes). */
    public void openLoadAnimation(int animationType) {
        mLoadAnimation = true;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newRowLayout(header.getContext());
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return mHeaderLayout == null ? 0 : mHeaderLayout.getChildCount();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowLayout(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (mFooterLayout != null) {
            mFooterLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null ? 0 : mFooterLayout.getChildCount();
    }

    /**
     * emptyView shows in place of the items while the list is empty. The header row stays above it;
     * footAndEmpty keeps the footer row below it.
     */
    public void setEmptyView(boolean headAndEmpty, boolean footAndEmpty, View emptyView) {
        mFootAndEmpty = footAndEmpty;
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    private LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private int headerRows() {
        return getHeaderViewsCount() > 0 ? 1 : 0;
    }

    private boolean showEmpty() {
        return mEmptyView != null && mData.isEmpty();
    }

    private boolean showLoading() {
        return mNextLoadEnable && mRequestLoadMoreListener != null && mPageSize > 0 && mData.size() >= mPageSize;
    }

    private int footerRows() {
        return getFooterLayoutCount() > 0 && (!showEmpty() || mFootAndEmpty) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerRows() + (showEmpty() ? 1 : mData.size()) + (showLoading() ? 1 : 0) + footerRows();
    }

    @Override
    public int getItemViewType(int position) {
        int p = position - headerRows();
        if (p < 0) {
            return TYPE_HEADER;
        }
        if (showEmpty()) {
            if (p == 0) {
                return TYPE_EMPTY;
            }
            p -= 1;
        } else {
            if (p < mData.size()) {
                return TYPE_ITEM;
            }
            p -= mData.size();
        }
        if (p == 0 && showLoading()) {
            return TYPE_LOADING;
        }
        return TYPE_FOOTER;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_ITEM ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case TYPE_HEADER:
                return new BaseViewHolder(fullRow(mHeaderLayout, parent));
            case TYPE_FOOTER:
                return new BaseViewHolder(fullRow(mFooterLayout, parent));
            case TYPE_EMPTY:
                return new BaseViewHolder(fullRow(mEmptyView, parent));
            case TYPE_LOADING:
                if (mLoadingView == null) {
                    mLoadingView = newLoadingView(mContext);
                }
                return new BaseViewHolder(fullRow(mLoadingView, parent));
            default:
                final BaseViewHolder holder = new BaseViewHolder(
                        LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnRecyclerViewItemClickListener != null) {
                            mOnRecyclerViewItemClickListener.onItemClick(v, holder.getLayoutPosition() - headerRows());
                        }
                    }
                });
                return holder;
        }
    }

    /** Makes a header, footer, empty or loading view a row that spans every column. */
    private View fullRow(View view, ViewGroup parent) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams old = view.getLayoutParams();
        int height = old == null ? ViewGroup.LayoutParams.WRAP_CONTENT : old.height;
        RecyclerView.LayoutManager manager = parent instanceof RecyclerView ? ((RecyclerView) parent).getLayoutManager() : null;
        if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params =
                    new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.setFullSpan(true);
            view.setLayoutParams(params);
        } else {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        return view;
    }

    private View newLoadingView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        layout.addView(progressBar);
        TextView text = new TextView(context);
        text.setText("正在加载中...");
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        return layout;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_ITEM:
                convert(holder, mData.get(position - headerRows()));
                if (mLoadAnimation && position > mLastAnimatedPosition) {
                    mLastAnimatedPosition = position;
                    ScaleAnimation scale = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scale.setDuration(300);
                    holder.itemView.startAnimation(scale);
                }
                break;
            case TYPE_LOADING:
                if (!mLoadingMore) {
                    mLoadingMore = true;
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
                break;
            default:
                break;
        }
    }
}
