/*
 * Fetches the template categories once with a POST and shows them in a vertical list. Each
 * category object becomes a FunnyClassifyEntity with its name, its icon and a list of
 * FunnyTemplateEntity built from its templates array. Every category is appended to classifies,
 * which the adapter shares, and a single notifyDataSetChanged then shows them all.
 */
package com.torrazo.emojikingdom.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.FunnyClassifyAdapter;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.entity.FunnyClassifyEntity;
import com.torrazo.emojikingdom.entity.FunnyTemplateEntity;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搞怪物：玩法模板的分类，每个分类下是它的模板，点击模板进入制作
 */
public class FunnyClassifyActivity extends BaseActivity {

    /**
     * Shared with FunnyClassifyAdapter; items are only appended here, never cleared, and
     * loadClassifies runs once, from onCreate.
     */
    private List<FunnyClassifyEntity> classifies = new ArrayList<>();
    private FunnyClassifyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funny_classify);

        ((TextView) findViewById(R.id.tv_headTitle)).setText("搞怪物");
        findViewById(R.id.iv_headLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rvContent = (RecyclerView) findViewById(R.id.rvContent);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is assigned in the same expression so onSuccess can notify it later.
        rvContent.setAdapter(adapter = new FunnyClassifyAdapter(classifies));
        loadClassifies();
    }

    private void loadClassifies() {
        HttpClient.post("bqms/api/v2/funnyList", null, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // When the status is not 200, the server message is shown and nothing is
                    // added.
                    if (json.getInt("status") != 200) {
                        ToastUtil.show(FunnyClassifyActivity.this, json.getString("message"));
                        return;
                    }
                    // The null check in the loop condition makes a null data array count as empty.
                    JSONArray data = JsonUtils.getJSONArray(json, "data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject classifyObject = data.getJSONObject(i);
                        FunnyClassifyEntity classify = new FunnyClassifyEntity();
                        classify.setName(JsonUtils.getString(classifyObject, "name"));
                        classify.setIcon(JsonUtils.getString(classifyObject, "icon"));
                        List<FunnyTemplateEntity> templates = new ArrayList<>();
                        JSONArray templateArray = JsonUtils.getJSONArray(classifyObject, "templates");
                        // Because of the same null check, a category without a templates array
                        // still gets an empty list, never null.
                        for (int j = 0; templateArray != null && j < templateArray.length(); j++) {
                            JSONObject templateObject = templateArray.getJSONObject(j);
                            FunnyTemplateEntity template = new FunnyTemplateEntity();
                            template.setTemplateId(JsonUtils.getString(templateObject, "id"));
                            // The template's display name is read from f_name, not from name.
                            template.setTemplateName(JsonUtils.getString(templateObject, "f_name"));
                            template.setTemplateIcon(JsonUtils.getString(templateObject, "icon"));
                            templates.add(template);
                        }
                        classify.setTemplates(templates);
                        classifies.add(classify);
                    }
                    // A single notify after the whole list is built refreshes every category at
                    // once.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // If an element fails to parse, the categories added before it stay in the
                    // list, but the notify above is skipped.
                    e.printStackTrace();
                }
            }
        });
    }
}
