/*
 * Lets the user select collected emoji groups, received as a Serializable extra, and either pin
 * them to the top or delete them. Selection state lives on each EmojiGroupEntity. toggleSelect and
 * allSelecetClick keep selectedCount and allSelected in step with it and show the count in
 * tv_selectNum. Pinning sends the selected external ids as a comma-joined list. Deleting sends the
 * selected emoji ids to the delFavorites endpoint; on status 200 it runs DeleteSelectedTask, which
 * removes them from CollectDao and rebuilds the list. A successful pin and a completed delete both
 * broadcast the collected-group update action.
 */
package com.torrazo.emojikingdom.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.EmojiGroupAdapter;
import com.torrazo.emojikingdom.api.UserApi;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.db.CollectDao;
import com.torrazo.emojikingdom.dialog.LoadingDialogManager;
import com.torrazo.emojikingdom.dialog.LoginPromptDialog;
import com.torrazo.emojikingdom.entity.EmojiGroupEntity;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.LogUtils;
import com.torrazo.emojikingdom.util.UserManager;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectGroupEditActivity extends BaseActivity {

    /**
     * The starting intent's extras must hold an ArrayList under this key. The selection flags of
     * these entities are changed in place.
     */
    public static final String COLLECT_GROUP_EDIT_LIST = "collect_group_edit_list";
    private ArrayList<EmojiGroupEntity> groups;

    private CollectDao collectDao;
    private EmojiGroupAdapter adapter;

    // 保存当前选中的数量
    private int selectedCount;

    // 是否全选
    private boolean allSelected;

    @BindView(R.id.tv_headTitle)
    TextView tv_headTitle;

    @BindView(R.id.tv_head_right)
    TextView tv_head_right;

    @BindView(R.id.iv_allSelect)
    ImageView iv_allSelect;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tvDelete)
    TextView tvDelete;

    @BindView(R.id.iv_headLeft)
    ImageView iv_headLeft;

    @BindView(R.id.tv_selectNum)
    TextView tv_selectNum;

    @BindView(R.id.tv_allSelect)
    TextView tv_allSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_group_edit);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tv_headTitle.setText("表情包编辑");
        tv_head_right.setText(R.string.zhiding);
        tv_head_right.setVisibility(View.VISIBLE);
        collectDao = new CollectDao(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        groups = (ArrayList<EmojiGroupEntity>) getIntent().getExtras().getSerializable(COLLECT_GROUP_EDIT_LIST);
        adapter = new EmojiGroupAdapter(groups);
        adapter.setShowDescription(true);
        adapter.setShowSelection(true);
        if (AppPrefs.isLoadAnimation()) {
            adapter.openLoadAnimation(2);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                toggleSelect(position);
            }
        });
    }

    @OnClick(value = R.id.iv_headLeft)
    void backClick() {
        finish();
    }

    @OnClick(value = R.id.tv_head_right)
    void pinToTop() {
        // 置顶
        if (selectedCount > 0) {
            // selectedCount > 0 means at least one entity is flagged, so sb ends in a comma that
            // the substring drops. Example: selected ids a and b build "a,b," and "a,b" is sent.
            LoadingDialogManager.getInstance().show(this);
            StringBuffer sb = new StringBuffer();
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                EmojiGroupEntity entity = groups.get(i);
                if (entity.isSelected()) {
                    sb.append(entity.getExternalId() + ",");
                }
            }
            // The loading dialog shown above is dismissed in both callbacks. A non-200 status
            // shows the server's message and keeps the screen open.
            UserApi.totopFavorites(this, sb.substring(0, sb.length() - 1), 1, new UserApi.ResultCallback() {
                @Override
                public void onSuccess(String content) {
                    LogUtils.log("collect_group_totop", content);
                    LoadingDialogManager.getInstance().dismiss();
                    try {
                        JSONObject object = new JSONObject(content);
                        int status = object.getInt("status");
                        String message = object.getString("message");
                        if (status == 200) {
                            // 置顶成功
                            // 发送广播，刷新数据
                            sendBroadcast(new Intent("intent_action_broadcast_update_collected_emoji_group"));
                            finish();
                        } else {
                            ToastUtil.show(CollectGroupEditActivity.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(CollectGroupEditActivity.this, "置顶失败");
                    }

                }

                @Override
                public void onFailure() {
                    LoadingDialogManager.getInstance().dismiss();
                    ToastUtil.show(CollectGroupEditActivity.this, "置顶失败");
                }
            });
        } else {
            ToastUtil.show(this, "请选择要置顶表情");
        }
    }

    @OnClick(value = {R.id.iv_allSelect, R.id.tv_allSelect})
    void allSelecetClick() {
        // Switches between all selected and none selected. selectedCount is set straight to the
        // list size or 0 rather than counted, and the whole adapter is refreshed because every row
        // can change.
        int size = groups.size();
        if (allSelected) {
            // 当前是全选状态，改为全不选
            for (int i = 0; i < size; i++) {
                groups.get(i).setSelected(false);
            }
            selectedCount = 0;
            allSelected = false;
            iv_allSelect.setImageResource(R.drawable.btn_quanxuan_normal);
        } else {
            // 设置为全选
            for (int i = 0; i < size; i++) {
                groups.get(i).setSelected(true);
            }
            selectedCount = size;
            allSelected = true;
            iv_allSelect.setImageResource(R.drawable.btn_quanxuan_press);
        }
        tv_selectNum.setText(selectedCount + "");
        adapter.notifyDataSetChanged();
    }

    @OnClick(value = {R.id.tvDelete})
    void deleteClick() {
        if (selectedCount > 0) {
            if (UserManager.isLogin()) {
                deleteSelected();
            } else {
                // A logged-out user is only shown the login prompt, and nothing is deleted.
                LoginPromptDialog.show(this);
            }
        } else {
            ToastUtil.show(this, "请选择要删除的表情包");
        }
    }

    /**
     * Flips one entity's flag, moves selectedCount by one, and refreshes only that row.
     */
    private void toggleSelect(int position) {
        EmojiGroupEntity entity = groups.get(position);
        if (entity.isSelected()) {
            entity.setSelected(false);
            selectedCount--;
        } else {
            entity.setSelected(true);
            selectedCount++;
        }
        // allSelected follows from comparing the count with the list size. Example: with 5 groups
        // and 4 selected, selecting the fifth makes the count 5 and switches the all-select icon
        // to pressed.
        if (selectedCount == groups.size()) {
            allSelected = true;
            iv_allSelect.setImageResource(R.drawable.btn_quanxuan_press);
        } else {
            allSelected = false;
            iv_allSelect.setImageResource(R.drawable.btn_quanxuan_normal);
        }
        tv_selectNum.setText(selectedCount + "");
        adapter.notifyItemChanged(position);
    }

    private void deleteSelected() {
        // The local rows are removed only after the server answers with status 200. Any other
        // status, a parse error or a failure dismisses the loading dialog and leaves the list as
        // it was.
        if (UserManager.isLogin()) {
            LoadingDialogManager.getInstance().show(this);
            HashMap<String, String> params = new HashMap<>();
            StringBuffer sb = new StringBuffer();
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                EmojiGroupEntity entity = groups.get(i);
                if (entity.isSelected()) {
                    // Deletion is keyed by emoji id, while pinning uses the external id.
                    sb.append(entity.getEmojiId() + ",");
                }
            }
            params.put("userName", UserManager.getUser().getUserName());
            params.put("type", "1");
            // The parameters are the user name, type "1" and the comma-joined emoji ids with the
            // final comma trimmed.
            params.put("faceId", sb.substring(0, sb.length() - 1));
            HttpClient.request("bqms/api/v2/delFavorites", params, new HttpCallback() {
                @Override
                public void onSuccess(String content) {
                    try {
                        JSONObject object = new JSONObject(content);
                        int status = object.getInt("status");
                        String message = object.getString("message");
                        if (status == 200) {
                            // The loading dialog stays up until the task's refreshAfterDelete
                            // dismisses it.
                            new DeleteSelectedTask().execute(0);
                        } else {
                            LoadingDialogManager.getInstance().dismiss();
                            ToastUtil.show(CollectGroupEditActivity.this, message);
                        }
                    } catch (JSONException e) {
                        LoadingDialogManager.getInstance().dismiss();
                        e.printStackTrace();
                        ToastUtil.show(CollectGroupEditActivity.this, "删除失败");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    LoadingDialogManager.getInstance().dismiss();
                    ToastUtil.show(CollectGroupEditActivity.this, "删除失败");
                }
            });
        } else {
            // 删除本地收藏
            new DeleteSelectedTask().execute(0);
        }
    }

    /**
     * Deletes the selected groups from CollectDao off the main thread. Then, on the main thread,
     * it replaces groups with the unselected ones gathered in remaining. The Integer argument and
     * result carry no data: 0 is passed in and 0 is returned.
     */
    class DeleteSelectedTask extends AsyncTask<Integer, Integer, Integer> {

        /**
         * removeSelected fills this in list order; it is copied into groups and then cleared.
         */
        ArrayList<EmojiGroupEntity> remaining = new ArrayList<>();

        @Override
        protected Integer doInBackground(Integer... params) {
            return removeSelected(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            refreshAfterDelete(integer);
        }

        /**
         * Runs from doInBackground, so it only reads groups and writes the database and remaining.
         * The list shown by the adapter is changed afterwards, on the main thread.
         */
        protected Integer removeSelected(Integer... params) {
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                EmojiGroupEntity entity = groups.get(i);
                if (entity.isSelected()) {
                    collectDao.deleteGroup(entity.getEmojiId());
                } else {
                    remaining.add(entity);
                }
            }
            return 0;
        }

        /**
         * Called from onPostExecute on the main thread. selectedCount is reset to 0 because none
         * of the remaining entities is selected.
         */
        protected void refreshAfterDelete(Integer integer) {
            super.onPostExecute(integer);
            LoadingDialogManager.getInstance().dismiss();
            // 发送广播，刷新数据
            sendBroadcast(new Intent("intent_action_broadcast_update_collected_emoji_group"));
            groups.clear();
            groups.addAll(remaining);
            remaining.clear();
            adapter.notifyDataSetChanged();
            selectedCount = 0;
            tv_selectNum.setText(selectedCount + "");
            // With everything selected, nothing remains, so the screen closes instead of showing
            // an empty list.
            if (allSelected) {
                // 关闭当前页面
                finish();
            }
        }
    }
}
