/*
 * Edits the user's own DIY images. They arrive as file paths in the launching intent's extras and
 * are wrapped as CollectDiyEntity items in a four-column grid. Selection works as in the clip
 * editor but uses each item's delete flag: taps toggle one item, the select-all control flips all,
 * and selectedCount and allSelected track the state. Delete runs DeleteDiysTask, which removes the
 * selected files from storage with no server call, keeps the rest and then broadcasts the DIY
 * update action. The screen closes if everything was selected.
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
import com.torrazo.emojikingdom.adapter.CollectDiyAdapter;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.dialog.LoadingDialogManager;
import com.torrazo.emojikingdom.entity.CollectDiyEntity;
import com.torrazo.emojikingdom.util.FileUtils;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 自己的DIY编辑
 */

public class CollectDIYEditActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_headTitle)
    TextView tv_headTitle;
    @BindView(R.id.iv_headLeft)
    ImageView iv_headLeft;

    @BindView(R.id.tvDelete)
    TextView tvDelete;

    @BindView(R.id.tv_selectNum)
    TextView tv_selectNum;

    @BindView(R.id.tv_allSelect)
    TextView tv_allSelect;

    @BindView(R.id.iv_allSelect)
    ImageView iv_allSelect;


    /**
     * Count of items whose delete flag is set. It is shown in tv_selectNum, and the select-all
     * logic relies on it equalling the number of flagged items.
     */
    private int selectedCount;
    private boolean allSelected;
    /**
     * Built here from path strings and handed to the adapter, so the delete task's in-place refill
     * is what the grid shows.
     */
    private ArrayList<CollectDiyEntity> diyList;
    private CollectDiyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_diyedit);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        tv_headTitle.setText("DIY编辑");
        diyList = new ArrayList<>();
        // Precondition: the extras hold a path list under this key. Each path becomes one entity,
        // in the same order.
        ArrayList<String> diyPathlist = getIntent().getExtras().getStringArrayList("diy_path_list");
        for (int i = 0; i < diyPathlist.size(); i++) {
            diyList.add(new CollectDiyEntity(diyPathlist.get(i)));
        }

        adapter = new CollectDiyAdapter(diyList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        if (AppPrefs.isLoadAnimation()) {
            adapter.openLoadAnimation(2);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                toggleItemSelection(position);
            }
        });
    }

    @OnClick(R.id.iv_headLeft)
    void backClick() {
        finish();
    }

    @OnClick({R.id.iv_allSelect, R.id.tv_allSelect})
    void allSelecetClick() {
        int size = diyList.size();
        // Sets selectedCount straight to 0 or to the list size instead of counting; 5 items fully
        // selected gives 5.
        if (allSelected) {
            for (int i = 0; i < size; i++) {
                diyList.get(i).setDelete(false);
            }
            selectedCount = 0;
            allSelected = false;
            iv_allSelect.setImageResource(R.drawable.btn_quanxuan_normal);
        } else {
            for (int i = 0; i < size; i++) {
                diyList.get(i).setDelete(true);
            }
            selectedCount = size;
            allSelected = true;
            iv_allSelect.setImageResource(R.drawable.btn_quanxuan_press);
        }
        // Empty-string concatenation turns the int into text for setText.
        tv_selectNum.setText(selectedCount + "");
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tvDelete)
    void deleteClick() {
        // No login or network step here; with nothing flagged, only a toast is shown.
        if (selectedCount > 0) {
            new DeleteDiysTask().execute(0);
        } else {
            ToastUtil.show(this, "请选择要删除的表情");
        }
    }

    /**
     * Flips one delete flag, moves selectedCount by one, and sets allSelected only when the count
     * equals the list size. With 2 of 3 flagged, one more tap gives 3 and the pressed icon.
     */
    private void toggleItemSelection(int pos) {
        CollectDiyEntity diy = diyList.get(pos);
        if (diy.isDelete()) {
            diy.setDelete(false);
            selectedCount--;
        } else {
            diy.setDelete(true);
            selectedCount++;
        }

        if (selectedCount == diyList.size()) {
            allSelected = true;
            iv_allSelect.setImageResource(R.drawable.btn_quanxuan_press);
        } else {
            allSelected = false;
            iv_allSelect.setImageResource(R.drawable.btn_quanxuan_normal);
        }

        tv_selectNum.setText(selectedCount + "");
        adapter.notifyItemChanged(pos);
    }


    /**
     * Unlike the clip task, it shows the loading dialog itself in onPreExecute. It deletes files
     * in the background and updates the list on the main thread.
     */
    class DeleteDiysTask extends AsyncTask<Integer, Void, Integer> {

        ArrayList<CollectDiyEntity> keptDiys = new ArrayList<>();

        @Override
        protected Integer doInBackground(Integer... ids) {
            return deleteSelectedFiles(ids);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            onDeleteFinished(integer);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialogManager.getInstance().show(CollectDIYEditActivity.this);
        }

        /**
         * For each flagged item whose file exists, deletes the file and reports its absolute path
         * to FileUtils.notifyDeleted. Flagged items with no file are simply dropped, and unflagged
         * items go to keptDiys. It always returns null.
         */
        protected Integer deleteSelectedFiles(Integer... ids) {
            int size = CollectDIYEditActivity.this.diyList.size();
            for (int i = 0; i < size; i++) {
                CollectDiyEntity diy = CollectDIYEditActivity.this.diyList.get(i);
                if (diy.isDelete()) {
                    //删除文件
                    File file = new File(diy.getPath());
                    if (file.exists()) {
                        file.getAbsoluteFile().delete();
                        FileUtils.notifyDeleted(file.getAbsolutePath());
                    }
                } else {
                    keptDiys.add(diy);
                }
            }
            return null;
        }

        protected void onDeleteFinished(Integer integer) {
            super.onPostExecute(integer);
            LoadingDialogManager.getInstance().dismiss();
            // Clearing and refilling the shared list in place keeps the adapter's data in step;
            // the broadcast is sent after the list is updated.
            CollectDIYEditActivity.this.diyList.clear();
            CollectDIYEditActivity.this.diyList.addAll(keptDiys);
            adapter.notifyDataSetChanged();
            selectedCount = 0;
            tv_selectNum.setText(selectedCount + "");
            sendBroadcast(new Intent("intent_action_broadcast_update_my_diy"));
            // allSelected still holds the state from before the delete, so a full selection means
            // the list is now empty and the screen closes.
            if (allSelected) {
                finish();
            }
        }
    }

}
