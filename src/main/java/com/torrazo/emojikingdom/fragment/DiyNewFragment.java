/*
 * Fragment that lists DIY templates in a three-column grid and pages through a server list.
 * setupViews wires the header, item taps, pull-to-refresh and load-more once for each created
 * view. Refresh resets page to 1 and load-more increments it, and both then call loadData. When a
 * reply arrives, loadData replaces entities for page 1 or appends for later pages, steps page back
 * when nothing came, and tells the adapter whether more pages may follow. Tapping an item opens an
 * editor or the QR screen, depending on the item's type.
 */
package com.torrazo.emojikingdom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.DiyTemplateAdapter;
import com.torrazo.emojikingdom.activity.BiaoqingdiCameraActivity;
import com.torrazo.emojikingdom.activity.DiyMakingActivity;
import com.torrazo.emojikingdom.activity.QRCodeEmojiActivity;
import com.torrazo.emojikingdom.activity.SingelFragmentActivity;
import com.torrazo.emojikingdom.base.BaseFragment;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.gif_maker.image_selector.ImageSelector;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiyNewFragment extends BaseFragment {

    @BindView(R.id.srlOuter)
    SwipeRefreshLayout srlOuter;
    @BindView(R.id.rvDiy)
    RecyclerView rvDiy;

    /**
     * Cached across onCreateView calls, so the inflated tree, its bindings and the loaded data are
     * kept when the fragment's view is requested again.
     */
    private View rootView;

    private DiyTemplateAdapter adapter;
    private List<ImageEntity> entities = new ArrayList<>();
    private List<Integer> ids = new ArrayList<>();

    /**
     * One-based page that the next request asks for. loadData steps it back when a reply brings no
     * items, so it can drop to 0 after an empty first page.
     */
    private int page = 1;       // 页数
    private final int pageSize = 30;  // 条数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_diy_new, container, false);
            ButterKnife.bind(this, rootView);
            setupViews();
        }


        // A cached view may still sit in its previous container, and adding a view that already
        // has a parent throws, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void setupViews() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_diy_new_header, null);
        TextView tvTip = (TextView) headerView.findViewById(R.id.tvTip);
        tvTip.setText("看看别人做了啥");
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SingelFragmentActivity.class);
                intent.putExtra("type_key", 0);
                intent.putExtra("diy_type", ImageEntity.TYPE_DIY_TEXT_WHITE);
                getContext().startActivity(intent);
            }
        });

        rvDiy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvDiy.setAdapter(adapter = new DiyTemplateAdapter(entities));
        adapter.addHeaderView(headerView);
        if (AppPrefs.isLoadAnimation()) {
            adapter.openLoadAnimation(2);
        }
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The item's type picks the destination: the two text types open DiyMakingActivity
                // with that type, the QR type opens QRCodeEmojiActivity with no extras, and any
                // other type opens DiyMakingActivity with the entity's id, group fields and image
                // URL.
                if (entities.get(position).getType() == ImageEntity.TYPE_DIY_TEXT_WHITE) {
                    Intent intent = new Intent(getActivity(), DiyMakingActivity.class);
                    intent.putExtra("diy_type", ImageEntity.TYPE_DIY_TEXT_WHITE);
                    startActivity(intent);
                } else if(entities.get(position).getType() == ImageEntity.TYPE_DIY_TEXT_BLACK) {
                    Intent intent = new Intent(getActivity(), DiyMakingActivity.class);
                    intent.putExtra("diy_type", ImageEntity.TYPE_DIY_TEXT_BLACK);
                    startActivity(intent);
                } else if(entities.get(position).getType()== ImageEntity.TYPE_DIY_QR_CODE){  // 跳转到二维码
                    Intent intent = new Intent(getActivity(), QRCodeEmojiActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), DiyMakingActivity.class);
                    intent.putExtra("emoji_id", entities.get(position).getId());
                    intent.putExtra("group_id", entities.get(position).getGroupId());
                    intent.putExtra("group_name", entities.get(position).getGroupName());
                    intent.putExtra("group_icon", entities.get(position).getGroupIcon());
                    intent.putExtra("emoji_url", entities.get(position).getImgUrl());
                    intent.putExtra("is_show_from", true);
                    startActivity(intent);
                }

                // Logged for every tap, whichever screen was opened.
                MobclickAgent.onEvent(getActivity(), "emoji2_click_diy_pic_home");
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posted so that the increment and the request run in a later message on the main
                // thread, after the current callback returns.
                rvDiy.post(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadData();
                    }
                });
            }
        });
        adapter.openLoadMore(pageSize, true);
        srlOuter.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });

        // The first page is fetched as soon as the views are wired, without waiting for a refresh
        // gesture.
        page = 1;
        loadData();
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // Both values are sent as strings, for example pagesize=30 and page=2 for the second load.
        params.put("pagesize", "" + pageSize);
        params.put("page", "" + page);
        // The reply is matched to the page it asked for, not to page as it is when it arrives.
        final int requestPage = page;
        HttpClient.request("bqms/api/v2/getModelTypeId", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Stops the pull-to-refresh spinner for every successful reply, whether it came
                // from a refresh or from a load-more.
                srlOuter.setRefreshing(false);
                List<ImageEntity> fullEntities = new ArrayList<>();
                List<ImageEntity> partEntities = new ArrayList<>();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt, getString and getJSONObject throw JSONException when a key is
                    // missing, which sends the reply to the catch block below.
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 200) {
                        JSONObject object = jsonObject.getJSONObject("data");

                        JSONArray array = object.getJSONArray("model_img");

                        if (array != null && array.length() > 0) {
                            int len = array.length();
                            for (int i = 0; i < len; i++) {
                                // jsonObject is reused for each item, since the outer reply object
                                // is no longer needed past this point.
                                jsonObject = array.getJSONObject(i);
                                ImageEntity entity = new ImageEntity();
                                entity.setType(JsonUtils.getInt(jsonObject, "img_type"));
                                entity.setImgUrl(JsonUtils.getString(jsonObject,"url"));
                                entity.setId(JsonUtils.getString(jsonObject,"id"));
                                entity.setGroupId(JsonUtils.getString(jsonObject,"face_id"));
                                entity.setGroupName(JsonUtils.getString(jsonObject,"name"));
                                entity.setGroupIcon(JsonUtils.getString(jsonObject,"icon"));
                                partEntities.add(entity);
                            }
                            // Only a non-empty reply changes entities: page 1 replaces the list
                            // and later pages append to it. An empty reply leaves what is shown
                            // unchanged.
                            if (requestPage == 1) {
                                entities.clear();
                            }
                            entities.addAll(partEntities);
                        }
                    } else {
                        ToastUtil.show(getActivity(), message);
                    }

                    // Any reply with no items, including one with a non-200 status, rolls page
                    // back so the next load-more asks for the same page again. For example, an
                    // empty page 3 becomes 2, and the next load-more raises it back to 3. An empty
                    // first page goes from 1 to 0.
                    if (page > 0 && partEntities.size() == 0) {
                        page--;
                    }

                    // A full page suggests more may follow and keeps load-more on: 30 items gives
                    // true, 12 gives false, and a reply with no items always gives false.
                    if (partEntities.size() >= pageSize) {
                        adapter.notifyDataChangedAfterLoadMore(true);
                    } else {
                        adapter.notifyDataChangedAfterLoadMore(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed rolls page back and keeps load-more on, so the
                    // same page can be requested again.
                    page--;
                    adapter.notifyDataChangedAfterLoadMore(true);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                srlOuter.setRefreshing(false);
                // A network failure rolls page back and keeps load-more enabled so the same page
                // can be retried.
                if (page > 0) {
                    page--;
                }
                adapter.notifyDataChangedAfterLoadMore(true);

            }
        });

    }

    @Override
    protected void onPermissionsGranted(int requestCode, String[] perm) {
        super.onPermissionsGranted(requestCode, perm);

        // The request code decides what follows the granted permission: either the camera screen,
        // or the image selector set up for picking up to nine images, with a camera entry and no
        // cropping.
        if (requestCode == 21) {
            startActivity(new Intent(getActivity(), BiaoqingdiCameraActivity.class));
        } else if (requestCode == 22) {
            ImageSelector
                    .getInstance()
                    .setCrop(false)
                    .setMultiSelect(true)
                    .setMaxCount(9)
                    .showCamera()
                    .start(getActivity(), false,0);
        }
    }
}
