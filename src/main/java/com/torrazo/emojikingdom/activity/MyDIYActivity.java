/*
 * Shows the image files in the DIY folder as a four-column grid, newest first, and lets the user
 * send one or open an edit screen over them. A background scan fills a task-local list, which is
 * copied into diyPaths on the UI thread. That same list object backs both the adapter and the send
 * dialog, so it is cleared and refilled rather than replaced. A scan runs on creation and whenever
 * the update broadcast arrives. Tapping an item first checks write storage permission, then shows
 * the dialog at once or after the grant arrives.
 */
package com.torrazo.emojikingdom.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.DiyAdapter;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.config.StoragePaths;
import com.torrazo.emojikingdom.dialog.SendEmojiDialogInCollectDiy;
import com.torrazo.emojikingdom.permission.PermissionUtil;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MyDIYActivity extends BaseActivity {

    /**
     * Bundle key under which the path list is passed to CollectDIYEditActivity.
     */
    public static final String DIY_PATH_LIST = "diy_path_list";

    @BindView(R.id.iv_headRight)
    ImageView iv_headRight;
    @BindView(R.id.tv_headTitle)
    TextView tv_headTitle;
    @BindView(R.id.srlOuter)
    SwipeRefreshLayout srlOuter;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.ll_notFound)
    LinearLayout ll_notFound;
    @BindView(R.id.tvToLogin)
    TextView tvToLogin;
    @BindView(R.id.tv_tip)
    TextView tv_tip;

    private DiyAdapter diyAdapter;
    private ArrayList<String> diyPaths;

    private SendEmojiDialogInCollectDiy sendDialog;
    /**
     * Remembered so onPermissionsGranted can show the dialog for the item tapped before the
     * permission prompt.
     */
    private int clickedPosition;
    /**
     * Registered in initView and unregistered in onDestroy; each broadcast triggers a fresh scan.
     */
    private BroadcastReceiver updateReceiver;

    @OnClick(R.id.iv_headLeft)
    void backClick() {
        this.finish();
    }

    @OnClick(R.id.iv_headRight)
    void edit() {
        startCollectDIYEditActivity();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tv_headTitle.setText("我的DIY");
        tv_tip.setText("没有DIY表情！");
        iv_headRight.setImageResource(R.drawable.icon_title_edit);
        iv_headRight.setVisibility(View.VISIBLE);
        // Pull-to-refresh is disabled, so the list changes only through scans.
        srlOuter.setEnabled(false);
        diyPaths = new ArrayList<>();
        rvContent.setLayoutManager(new GridLayoutManager(this, 4));
        diyAdapter = new DiyAdapter(diyPaths);
        if (AppPrefs.isLoadAnimation()) {
            diyAdapter.openLoadAnimation(2);
        }
        rvContent.setAdapter(diyAdapter);
        diyAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickedPosition = position;
                String[] permissions = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
                // Request code 20 ties this check to onPermissionsGranted; when the permission is
                // already held, the dialog shows at once.
                if (PermissionUtil.checkPermissions(MyDIYActivity.this, permissions, 20)) {
                    sendDialog.showAt(clickedPosition);
                }
            }
        });
        // Built over diyPaths, the same list the adapter holds, so a grid position indexes the
        // same path in the dialog.
        sendDialog = new SendEmojiDialogInCollectDiy(this, diyPaths);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("intent_action_broadcast_update_my_diy");
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadDiyFiles();
            }
        };
        registerReceiver(updateReceiver, intentFilter);
        loadDiyFiles();
    }

    private void loadDiyFiles() {
        // With external storage unmounted, no scan starts and the grid keeps its current contents
        // and visibility.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            new ScanDiyTask().execute(new Integer[]{0});
        }
    }

    public void startCollectDIYEditActivity() {
        // An empty list shows a toast instead of opening the editor.
        if (diyPaths.size() > 0) {
            Intent intent = new Intent(this, CollectDIYEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(DIY_PATH_LIST, diyPaths);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtil.show(this, "没有DIY表情");
        }
    }

    private FileFilter imageFilter = new FileFilter() {
        @Override
        public boolean accept(File path) {
            String name = path.getName().toLowerCase();
            // The match is on the lower-cased name, so NAME.PNG passes; directories with such
            // names pass too and are dropped later by the isFile check.
            if (name.endsWith(".gif") || name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * doInBackground fills the task's own list, and showResult hands it to the shared list and
     * updates the views on the UI thread.
     */
    class ScanDiyTask extends AsyncTask {
        /**
         * Each task gets its own list, so a scan builds its result without touching the list the
         * adapter is reading.
         */
        private ArrayList<String> found = new ArrayList<>();

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadFiles((Integer[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((Integer) o);
        }

        protected Integer loadFiles(Integer... params) {
            scanDirectory(StoragePaths.diyDir, found);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void showResult(Integer result) {
            super.onPostExecute(result);
            // Contents are replaced in place; an empty result shows the not-found view and hides
            // the grid.
            diyPaths.clear();
            diyPaths.addAll(found);
            if (diyPaths.size() > 0) {
                ll_notFound.setVisibility(View.GONE);
                rvContent.setVisibility(View.VISIBLE);
            } else {
                ll_notFound.setVisibility(View.VISIBLE);
                rvContent.setVisibility(View.GONE);
            }
            diyAdapter.notifyDataSetChanged();
        }

    }

    // sort files, newest first
    private class FileTimeComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            return compareModified((File) a, (File) b);
        }

        public int compareModified(File f1, File f2) {
            // Returns 1 when f1 is older, so older files sort later; for example, times 100 and
            // 200 give 1, and f2 goes first.
            if (f1.lastModified() < f2.lastModified()) {
                return 1;
            } else if (f1.lastModified() == f2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }


    private void scanDirectory(String dirPath, List<String> paths) {
        File dir = new File(dirPath);
        // A missing folder adds nothing, which leaves the grid empty and shows the not-found view.
        if (dir.exists()) {
            File[] files = dir.listFiles(imageFilter);
            // So does a folder that cannot be listed, e.g. before storage access is granted.
            if (files == null) {
                return;
            }
            List list = new ArrayList();
            for (File file : files) {
                list.add(file);
            }
            Collections.sort(list, new FileTimeComparator()); // sort files

            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                File file = (File) iterator.next();
                // Only regular files are kept, whatever their names matched.
                if (file != null && file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    protected void onPermissionsGranted(int requestCode, String[] perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Only request code 20 comes from the item tap; other codes go to the base class alone.
        if (requestCode == 20) {
            sendDialog.showAt(clickedPosition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null)
            unregisterReceiver(updateReceiver);
    }
}
