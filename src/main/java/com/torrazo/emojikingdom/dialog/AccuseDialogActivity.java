/*
 * Shows a full-width list of report categories and, when one is tapped, sends a report for the
 * article whose id arrived in the launching intent. onCreate binds the views and reads that id. It
 * then attaches an adapter to the class-wide static category list, and fetches categories from the
 * server only while that list is still empty, so later launches in the same process reuse the
 * earlier result. Tapping a row sends its type id with the article id. A 200 status shows a
 * success toast and closes the activity, and any other status shows the server's message. Tapping
 * the outer area or the cancel button just closes it.
 */
package com.torrazo.emojikingdom.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.entity.AccuseEntity;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.LogUtils;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccuseDialogActivity extends Activity {

    /**
     * Intent extra key under which callers pass the article id; if the extra is absent, articlesId
     * stays null and is put into the report params as null.
     */
    public static final String ARTICLES_ID = "articles_id";
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    private AccuseTypeAdapter typeAdapter;
    /**
     * Static, so it outlives each activity instance and is shared by all of them; the adapter is
     * built on this same list object, which is why loadAccuseTypes clears and refills it in place
     * instead of assigning a new list.
     */
    private static List<AccuseEntity> accuseTypes = new ArrayList<>();
    private String articlesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_list);
        adjustWindow();

        // Must follow setContentView so ButterKnife can find rvContent and the click targets in
        // the inflated layout.
        ButterKnife.bind(this);

        articlesId = getIntent().getStringExtra(ARTICLES_ID);

        rvContent.setLayoutManager(new LinearLayoutManager(this));
        typeAdapter = new AccuseTypeAdapter(accuseTypes);
        rvContent.setAdapter(typeAdapter);

        typeAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the shared static list, which is the adapter's own data, so the
                // tapped row and the entity read here always match.
                sendAccuse(accuseTypes.get(position).getTypeId());
            }
        });

        // Categories are fetched at most once per process while the list holds entries; an earlier
        // empty or failed response leaves it empty, so the next launch requests them again.
        if (accuseTypes.size() == 0) {
            loadAccuseTypes();
        }
    }

    private void sendAccuse(String typeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type_id", typeId);
        params.put("articles_id", articlesId);
        // A failed request is ignored: the dialog stays open with no feedback.
        HttpClient.request("bqms/api/v2/addIllegal", params, new HttpCallback() {
            @Override
            public void onFailure(Throwable error) {
            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject root = new JSONObject(json);
                    // getInt and getString throw JSONException when status or message is missing;
                    // that is caught below and only printed, so the user sees nothing.
                    int status = root.getInt("status");
                    String message = root.getString("message");
                    if (status == 200) {
                        ToastUtil.show(AccuseDialogActivity.this, "举报成功");
                        finish();
                    } else {
                        ToastUtil.show(AccuseDialogActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clearing the decor view's padding removes the window background's default inset, and
     * MATCH_PARENT width with WRAP_CONTENT height makes the window span the screen width while
     * being only as tall as its content.
     */
    void adjustWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * rlOuter is the area around the dialog content; a tap there closes the activity just like the
     * cancel button.
     */
    @OnClick(R.id.rlOuter)
    void exitClick() {
        finish();
    }

    @OnClick(R.id.btnCancle)
    void cancleClick() {
        finish();
    }

    private void loadAccuseTypes() {
        HttpClient.request("bqms/api/v2/findIllegalType", null, new HttpCallback() {
            @Override
            public void onFailure(Throwable error) {
            }

            @Override
            public void onSuccess(String json) {
                LogUtils.log("accuse_____", json);
                List<AccuseEntity> accuseEntities = new ArrayList<>();
                try {
                    JSONObject root = new JSONObject(json);
                    int status = root.getInt("status");
                    String message = root.getString("message");
                    if (status == 200) {
                        JSONArray array = root.getJSONArray("data");
                        // An empty data array leaves the existing list and rows untouched.
                        if (array != null && array.length() > 0) {
                            int size = array.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject object = array.getJSONObject(i);
                                AccuseEntity entity = new AccuseEntity();
                                entity.setTypeName(JsonUtils.getString(object, "type_name"));
                                entity.setTypeId(JsonUtils.getString(object, "id"));
                                accuseEntities.add(entity);
                            }

                            // Clear-then-addAll keeps the same list instance the adapter holds,
                            // and notifyDataSetChanged then redraws every row from it.
                            accuseTypes.clear();
                            accuseTypes.addAll(accuseEntities);
                            typeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.show(AccuseDialogActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Renders each category as one list_item_dialog_list row showing its name in tvText.
     */
    class AccuseTypeAdapter extends BaseQuickAdapter<AccuseEntity> {


        public AccuseTypeAdapter(List<AccuseEntity> data) {
            super(R.layout.list_item_dialog_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AccuseEntity item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, AccuseEntity item) {
            // The name is parsed as HTML, so markup in the server text is shown as styling rather
            // than as literal tags.
            helper.setText(R.id.tvText, Html.fromHtml(item.getTypeName()));
        }
    }
}
