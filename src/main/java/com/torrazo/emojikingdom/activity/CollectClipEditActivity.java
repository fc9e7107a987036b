/*
 * Edits a grid of collected emoji passed in the launching intent's extras. Taps toggle one item's
 * selected flag, and the select-all control flips every item; selectedCount and allSelected track
 * that state together with the header counter and icon. The header-right action sends the selected
 * items' external ids, comma-joined, to UserApi.totopFavorites and closes the screen on status
 * 200. Delete needs a logged-in user: it posts the selected local ids to the delFavorites
 * endpoint, and on status 200 runs DeleteClipsTask to drop those rows from EmojiCollectDao and
 * shrink the list. Both success paths send the same broadcast action.
 */
package com.torrazo.emojikingdom.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.EmojiAdapter;
import com.torrazo.emojikingdom.api.UserApi;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.db.EmojiCollectDao;
import com.torrazo.emojikingdom.dialog.LoadingDialogManager;
import com.torrazo.emojikingdom.dialog.LoginPromptDialog;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.LogUtils;
import com.torrazo.emojikingdom.util.UserManager;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectClipEditActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_headTitle)
    TextView tv_headTitle;
    @BindView(R.id.iv_headLeft)
    ImageView iv_headLeft;
    @BindView(R.id.tv_head_right)
    TextView tv_head_right;

    @BindView(R.id.tvDelete)
    TextView tvDelete;

    @BindView(R.id.tv_selectNum)
    TextView tv_selectNum;

    @BindView(R.id.tv_allSelect)
    TextView tv_allSelect;

    @BindView(R.id.iv_allSelect)
    ImageView iv_allSelect;


    /**
     * Number of items in clips whose selected flag is set. allSelecetClick, toggleItemSelection
     * and the delete task keep it current, and it is what tv_selectNum shows.
     */
    private int selectedCount;
    /**
     * True when every item is selected. It decides whether the select-all control clears or sets
     * all items, and whether the screen closes after a delete.
     */
    private boolean allSelected;
    /**
     * The list read from the intent. The adapter is built over this same list object, so clearing
     * and refilling it in place (as the delete task does) is what the grid shows after
     * notifyDataSetChanged.
     */
    private ArrayList<ImageEntity> clips;
    private EmojiAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_clip_edit);
        // Binding must come before initViews, which reads the bound header and grid views.
        ButterKnife.bind(this);
        initViews();
    }


    @OnClick(R.id.iv_headLeft)
    void backClick() {
        finish();
    }

    @OnClick({R.id.iv_allSelect, R.id.tv_allSelect})
    void allSelecetClick() {
        //全选或反选
        int size = clips.size();
        // Each branch rewrites every item and then sets selectedCount straight to 0 or to size
        // instead of counting; with 7 items, a select-all gives a count of 7.
        if(allSelected){
            for (int i =0;i<size;i++){
                clips.get(i).setSelected(false);
            }
            selectedCount = 0;
            allSelected = false;
            iv_allSelect.setImageResource(R.drawable.btn_quanxuan_normal);
        }else{
            for (int i =0;i<size;i++){
                clips.get(i).setSelected(true);
            }
            selectedCount = size;
            allSelected = true;
            iv_allSelect.setImageResource(R.drawable.btn_quanxuan_press);
        }
        // Concatenating with an empty string turns the int into text; passing the bare int to
        // setText would be read as a string resource id.
        tv_selectNum.setText(selectedCount+"");
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tvDelete)
    void deleteClick() {
        // With an empty selection only a toast is shown. With a selection but no logged-in user, a
        // login prompt appears and nothing is deleted.
        if(selectedCount>0){
            if(UserManager.isLogin()){
                deleteSelectedOnServer();
            }else{
                LoginPromptDialog.show(this);
            }
        }else{
            ToastUtil.show(this,"请选择要删除的表情");
        }
    }

    @OnClick(R.id.tv_head_right)
    void pinToTop(){
        if(selectedCount>0){
            LoadingDialogManager.getInstance().show(this);
            // Builds a comma-separated list of external ids: ids 12 and 40 give "12,40,", and the
            // substring below trims the trailing comma to "12,40". The selectedCount check above
            // guards this trim.
            final StringBuffer sb = new StringBuffer();
            int size = clips.size();
            for (int i =0;i<size;i++){
                ImageEntity emoji = clips.get(i);
                if(emoji.isSelected()){
                    sb.append(emoji.getExternalId()+",");
                }
            }

            // The constant 2 passed here is the same value sent as the "type" field by the delete
            // request.
            UserApi.totopFavorites(CollectClipEditActivity.this, sb.substring(0, sb.length() - 1), 2, new UserApi.ResultCallback() {
                @Override
                public void onSuccess(String response) {

                    LogUtils.log("collect_clip_totop", response);

                    // The loading dialog is dismissed before parsing, so it closes even when the
                    // response is not valid JSON.
                    LoadingDialogManager.getInstance().dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");

                        // Only status 200 counts as success: it broadcasts the update action and
                        // closes this screen. Any other status shows the server's message and
                        // leaves the screen open.
                        if (status == 200) {
                            sendBroadcast(new Intent("intent_action_broadcast_update_collect_emoji_clip"));
                            finish();
                        } else {
                            ToastUtil.show(CollectClipEditActivity.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure() {
                    // A network failure only closes the loading dialog; the selection stays as it
                    // was.
                    LoadingDialogManager.getInstance().dismiss();
                }
            });

        }else{
            ToastUtil.show(this,"请选择要置顶的表情");
        }
    }

    private void initViews() {
        tv_headTitle.setText("表情夹编辑");
        tv_head_right.setText(R.string.zhiding);
        tv_head_right.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        Bundle bundle = getIntent().getExtras();
        // Precondition: the launching intent carries the entity list under this key.
        clips = (ArrayList<ImageEntity>)bundle.getSerializable("collect_clip_entity_list");

        adapter = new EmojiAdapter(clips);
        adapter.setSelectMode(true);
        if(AppPrefs.isLoadAnimation()){
            adapter.openLoadAnimation(2);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener(){

            @Override
            public void onItemClick(View view, int position) {
                toggleItemSelection(position);
            }
        });
    }

    /**
     * Flips one item, moves selectedCount by one, then recomputes allSelected by comparing the
     * count with the list size. With 3 of 4 selected, one more tap gives 4 == size and the
     * select-all icon switches to pressed. Only one cell changes, so only that position is
     * redrawn.
     */
    private void toggleItemSelection(int pos) {
        ImageEntity emoji = clips.get(pos);
        if(emoji.isSelected()){
            emoji.setSelected(false);
            selectedCount--;
        }else{
            emoji.setSelected(true);
            selectedCount++;
        }

        if(selectedCount==clips.size()){
            allSelected = true;
            iv_allSelect.setImageResource(R.drawable.btn_quanxuan_press);
        }else{
            allSelected =false;
            iv_allSelect.setImageResource(R.drawable.btn_quanxuan_normal);
        }


        tv_selectNum.setText(selectedCount+"");
        adapter.notifyItemChanged(pos);
    }

    /**
     * Unlike pinToTop, this sends local ids (getId) plus the user's name and type "2" through
     * HttpClient. The loading dialog shown here is dismissed on every path except success, where
     * DeleteClipsTask dismisses it after the local cleanup.
     */
    private void deleteSelectedOnServer() {
        LoadingDialogManager.getInstance().show(this);
        HashMap<String, String> hashMap = new HashMap<>();
        final StringBuffer sb = new StringBuffer();
        int size = clips.size();
        for (int i =0;i<size;i++){
            ImageEntity emoji = clips.get(i);
            if(emoji.isSelected()){
                sb.append(emoji.getId()+",");
            }
        }
        hashMap.put("userName", UserManager.getUser().getUserName());
        hashMap.put("type", "2");
        hashMap.put("faceId", sb.substring(0, sb.length() - 1));
        HttpClient.request("bqms/api/v2/delFavorites",hashMap, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    if (status == 200) {
                        // Local database rows are removed only after the server confirms. The task
                        // ignores the argument 0.
                        new DeleteClipsTask().execute(0);
                    } else {
                        LoadingDialogManager.getInstance().dismiss();
                        ToastUtil.show(CollectClipEditActivity.this, message);
                    }
                } catch (JSONException e) {
                    LoadingDialogManager.getInstance().dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LoadingDialogManager.getInstance().dismiss();
            }
        });

    }

    /**
     * Does the local delete off the main thread, collecting unselected items into keptClips. It
     * then swaps them into clips on the main thread through onPostExecute.
     */
    class DeleteClipsTask extends AsyncTask<Integer, Void, Integer> {

        ArrayList<ImageEntity> keptClips = new ArrayList<>();

        @Override
        protected Integer doInBackground(Integer... params) {
            return deleteSelectedClips(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            onDeleteFinished(integer);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Called from doInBackground. It deletes each selected item's database row by id and
         * copies every unselected item into keptClips; the return value is always null.
         */
        protected Integer deleteSelectedClips(Integer... params) {
            EmojiCollectDao collectDao = new EmojiCollectDao(CollectClipEditActivity.this);
            int size = CollectClipEditActivity.this.clips.size();
            for (int i =0;i<size;i++){
                ImageEntity emoji = CollectClipEditActivity.this.clips.get(i);
                if(emoji.isSelected()){
                    //本地库中删除
                    collectDao.deleteEmoji(emoji.getId());
                }else{
                    keptClips.add(CollectClipEditActivity.this.clips.get(i));
                }
            }
            return null;
        }

        /**
         * Runs on the main thread from onPostExecute. clips is cleared and refilled in place so
         * the adapter, which holds the same list, shows the surviving items. The count resets to
         * 0, and if everything had been selected the screen closes, since nothing remains.
         */
        protected void onDeleteFinished(Integer integer) {
            super.onPostExecute(integer);
            LoadingDialogManager.getInstance().dismiss();
            sendBroadcast(new Intent("intent_action_broadcast_update_collect_emoji_clip"));
            CollectClipEditActivity.this.clips.clear();
            CollectClipEditActivity.this.clips.addAll(keptClips);
            keptClips.clear();
            adapter.notifyDataSetChanged();
            selectedCount = 0;
            tv_selectNum.setText(selectedCount+"");
            if (allSelected){
                finish();
            }
        }
    }

}
