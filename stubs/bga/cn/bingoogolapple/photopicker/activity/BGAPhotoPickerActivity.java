// Stand-in for the BGA photopicker library's BGAPhotoPickerActivity (cn.bingoogolapple.photopicker),
// which no reachable registry serves: a plain picker that lists the device's images from
// MediaStore, lets up to maxChooseCount of them be chosen, and returns their paths.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class BGAPhotoPickerActivity extends Activity {

    static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    static final String EXTRA_SELECTED_IMAGES = "EXTRA_SELECTED_IMAGES";

    private int maxChooseCount;
    private ArrayList<String> selectedImages;
    private final ArrayList<String> images = new ArrayList<String>();
    private TextView doneView;
    private BaseAdapter gridAdapter;

    /** takePhotoDir and pauseOnScroll are accepted for the callers; this picker takes no photos. */
    public static Intent newIntent(Context context, File takePhotoDir, int maxChooseCount, ArrayList<String> selectedImages, boolean pauseOnScroll) {
        Intent intent = new Intent(context, BGAPhotoPickerActivity.class);
        intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
        intent.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages);
        return intent;
    }

    public static ArrayList<String> getSelectedImages(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxChooseCount = getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        selectedImages = getIntent().getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
        if (selectedImages == null) {
            selectedImages = new ArrayList<String>();
        }
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneView = addTitleBar(this, root, "选择图片");
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages));
                finish();
            }
        });

        final int cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(gridAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = new FrameLayout(BGAPhotoPickerActivity.this);
                cell.setLayoutParams(new GridView.LayoutParams(cellSize, cellSize));
                ImageView imageView = new ImageView(BGAPhotoPickerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(cellSize, cellSize));
                Glide.with(BGAPhotoPickerActivity.this).load(images.get(position)).into(imageView);
                if (selectedImages.contains(images.get(position))) {
                    TextView check = new TextView(BGAPhotoPickerActivity.this);
                    check.setText("✓");
                    check.setTextColor(Color.WHITE);
                    check.setGravity(Gravity.CENTER);
                    check.setBackgroundColor(0x8800AA00);
                    cell.addView(check, new FrameLayout.LayoutParams(cellSize, cellSize));
                }
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(String image) {
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else if (selectedImages.size() < maxChooseCount) {
            selectedImages.add(image);
        } else {
            Toast.makeText(this, "最多只能选择" + maxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        gridAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneView.setText("完成(" + selectedImages.size() + "/" + maxChooseCount + ")");
        doneView.setEnabled(selectedImages.size() > 0);
    }

    /** A dark bar with the title on the left; returns its right-hand action text. */
    static TextView addTitleBar(Activity activity, ViewGroup root, String title) {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(0xFF333333);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setPadding(padding, padding, padding, padding);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView action = new TextView(activity);
        action.setTextColor(Color.WHITE);
        action.setTextSize(16);
        action.setPadding(padding, padding, padding, padding);
        bar.addView(action);
        root.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return action;
    }
}
