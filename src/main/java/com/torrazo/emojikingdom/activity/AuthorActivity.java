/*
 * Loads one author by the id in the AUTHOR_ID extra and shows them as a header row above the packs
 * they made. onCreate builds the list around an empty groups list that EmojiGroupAdapter also
 * reads. loadAuthor then fills the header views and the list from the server response and notifies
 * the adapter. Tapping a pack opens EmojiDetailActivity with the pack's id and IS_SHOW_AUTHOR set
 * to false, because the author is already on this screen.
 */
package com.torrazo.emojikingdom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.EmojiGroupAdapter;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.entity.EmojiGroupEntity;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.ImageLoader;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作者主页: the author's avatar, name and intro above the packs they made. A pack opens its
 * detail page, which then leaves out the author row.
 */
public class AuthorActivity extends BaseActivity {

    /**
     * Intent extra key for the author id; it is read as a string and placed into the request path.
     */
    public static final String AUTHOR_ID = "author_id";

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<EmojiGroupEntity> groups = new ArrayList<>();
    private EmojiGroupAdapter adapter;
    private TextView tvTitle;
    /**
     * Kept as a field so loadAuthor can fill in the name, intro and icon once the response
     * arrives.
     */
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        tvTitle = (TextView) findViewById(R.id.tv_headTitle);
        findViewById(R.id.iv_headLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout's srlOuter view is disabled; data is loaded only once, from onCreate.
        findViewById(R.id.srlOuter).setEnabled(false);
        // The author is shown in a row like the packs below, with the intro in its content line.
        headerView = LayoutInflater.from(this).inflate(R.layout.list_item_emoji_group_list, null);
        RecyclerView rvContent = (RecyclerView) findViewById(R.id.rvContent);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EmojiGroupAdapter(groups);
        adapter.addHeaderView(headerView);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(AuthorActivity.this, EmojiDetailActivity.class);
                intent.putExtra(EmojiDetailActivity.EMOJI_ID, groups.get(position).getEmojiId());
                intent.putExtra(EmojiDetailActivity.IS_SHOW_AUTHOR, false);
                startActivity(intent);
            }
        });
        rvContent.setAdapter(adapter);
        loadAuthor();
    }

    private void loadAuthor() {
        // %1$s puts the author id into the path, so for id "42" the request goes to
        // bqms/api/v2/getAuthor/42.
        String url = String.format("bqms/api/v2/getAuthor/%1$s", getIntent().getStringExtra(AUTHOR_ID));
        HttpClient.request(url, null, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Any status other than 200 shows the server's message and leaves the header
                    // and the list unchanged.
                    if (object.getInt("status") != 200) {
                        ToastUtil.show(AuthorActivity.this, object.getString("message"));
                        return;
                    }
                    JSONObject data = object.getJSONObject("data");
                    // The author's name goes to both the page title and the header row.
                    tvTitle.setText(JsonUtils.getString(data, "name"));
                    ((TextView) headerView.findViewById(R.id.tv_name)).setText(JsonUtils.getString(data, "name"));
                    TextView tvContent = (TextView) headerView.findViewById(R.id.tv_content);
                    tvContent.setText(JsonUtils.getString(data, "description"));
                    // The content line of the header row is shown here so the intro appears.
                    tvContent.setVisibility(View.VISIBLE);
                    ImageLoader.load(AuthorActivity.this, (ImageView) headerView.findViewById(R.id.iv_icon),
                            JsonUtils.getString(data, "icon"));
                    // Clearing first means a later response replaces the packs instead of
                    // appending to them.
                    groups.clear();
                    // If faces is missing, getJSONArray throws, and the catch below is reached
                    // after the header has already been filled.
                    JSONArray faces = data.getJSONArray("faces");
                    for (int i = 0; i < faces.length(); i++) {
                        JSONObject face = faces.getJSONObject(i);
                        // Each face becomes a pack that has only its id, name and icon set.
                        EmojiGroupEntity group = new EmojiGroupEntity();
                        group.setEmojiId(JsonUtils.getString(face, "id"));
                        group.setName(JsonUtils.getString(face, "name"));
                        group.setIcon(JsonUtils.getString(face, "icon"));
                        groups.add(group);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }
}
