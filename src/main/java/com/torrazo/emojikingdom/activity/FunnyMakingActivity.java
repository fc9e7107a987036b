/*
 * Builds a personalized meme from a server template: it fetches the template's picture slots, text
 * slots and base image, lets the user fill each picture slot from the gallery or camera through a
 * uCrop step, collects one line of text per text slot, and renders the result. loadFunnyInfo
 * parses the template into imgEntities and wordEntities, then setupViews builds the grid and text
 * inputs and starts CropTask. Picks come back through onActivityResult into imageBitmaps, keyed by
 * slot index. On save, SubmitTask renders in the background either a single JPEG over baseBitmap
 * or every GIF frame using per-slot frame ranges. It then opens DiySendAndSaveActivity with the
 * file path and closes this screen once that returns OK.
 */
package com.torrazo.emojikingdom.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.analytics.MobclickAgent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.config.GridSizes;
import com.torrazo.emojikingdom.config.StatEvents;
import com.torrazo.emojikingdom.config.StoragePaths;
import com.torrazo.emojikingdom.dialog.ChoiceImageDialogActivity;
import com.torrazo.emojikingdom.dialog.LoadingDialogManager;
import com.torrazo.emojikingdom.entity.FunnyTemplateImgEntity;
import com.torrazo.emojikingdom.entity.FunnyTemplateWordEntity;
import com.torrazo.emojikingdom.gif.GifDecoder;
import com.torrazo.emojikingdom.gif.frame.GifFrame;
import com.torrazo.emojikingdom.gif_maker.utils.BitmapScaler;
import com.torrazo.emojikingdom.permission.PermissionUtil;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.ActionLogger;
import com.torrazo.emojikingdom.util.BitmapUtil;
import com.torrazo.emojikingdom.util.DisplayUtil;
import com.torrazo.emojikingdom.util.FileUtils;
import com.torrazo.emojikingdom.util.ImageLoader;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.LogUtils;
import com.torrazo.emojikingdom.util.ToastUtil;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩法界面
 */
public class FunnyMakingActivity extends BaseActivity {
    /**
     * Intent extra key carrying the template id; onCreate reads it, and it is sent as the id query
     * parameter, logged on save and passed on to the result screen.
     */
    public static final String FUNNY_ID = "funny_id";

    /**
     * Smallest text size the fitting loops in renderFunnyImage and renderGifFrames will shrink to;
     * text that still needs more lines than fit is drawn at this size anyway.
     */
    private static float minTextSize = 5f;
    @BindView(R.id.gvPic)
    GridView gvPic;
    @BindView(R.id.ivShow)
    ImageView ivShow;
    @BindView(R.id.llWords)
    LinearLayout llWords;
    @BindView(R.id.tv_headTitle)
    TextView tv_headTitle;
    private LayoutInflater inflater;
    private BaseAdapter picAdapter;
    /**
     * Picture slots of the template, in server order; a slot's list index is also its grid
     * position and its key in imageBitmaps and overlayPaths.
     */
    private List<FunnyTemplateImgEntity> imgEntities = new ArrayList<>();
    /**
     * Set in setupViews from the template image URL's extension; it picks the GIF or still-image
     * path in CropTask, submit and SubmitTask. The only assignment sets it to true, so it is never
     * reset.
     */
    private boolean isGif;
    /**
     * Maps a slot index to the PNG of the template region under that slot. uCrop 2.2.0 has no
     * overlay option, so the crop screen does not show it.
     */
    private Map<Integer, String> overlayPaths = new HashMap<>();
    private String funnyId;
    /**
     * Side length in pixels of each grid cell, computed once in setupViews.
     */
    private int itemSize;
    /**
     * Text slots of the template; index i pairs with the i-th input row added to llWords.
     */
    private List<FunnyTemplateWordEntity> wordEntities = new ArrayList<>();
    /**
     * Cropped user pictures keyed by slot index, each scaled to its slot's width and height; a new
     * crop for a slot replaces the old one, so the map size counts filled slots.
     */
    private Map<Integer, Bitmap> imageBitmaps = new HashMap<>();
    private String title;
    private String imageUrl;
    private String iconUrl;
    /**
     * Slot the current pick-and-crop round is for; set on grid click and read again when the uCrop
     * result returns, several activity results later.
     */
    private int selectedIndex;
    /**
     * File URI handed to the camera as its output; onActivityResult crops from this stored URI
     * rather than from the result intent.
     */
    private Uri cameraUri;
    /**
     * Decoded still template image; set in onCropDone, reloaded in submit before rendering, and
     * used as the bottom layer by renderFunnyImage.
     */
    private Bitmap baseBitmap;
    /**
     * Local copy of the GIF template fetched through Glide; CropTask sets it, and SubmitTask
     * downloads only when it is still null.
     */
    private File gifFile;
    /**
     * Frames decoded by CropTask, used only to cut out slot regions.
     */
    private GifFrame[] gifFrames;
    /**
     * Frames decoded anew for each save; renderGifFrames draws user pictures and text into them
     * before encoding.
     */
    private GifFrame[] gifFramesRendered;

    @OnClick(R.id.ivBack)
    void goBack() {
        finish();
    }

    /**
     * Views are bound before loadFunnyInfo because its callback ends in setupViews, which writes
     * to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funny_making);

        ButterKnife.bind(this);

        funnyId = getIntent().getStringExtra(FUNNY_ID);
        loadFunnyInfo();
    }

    /**
     * Request code 9 ties a later permission grant back to submit through onPermissionsGranted.
     */
    @OnClick(R.id.tvMake)
    void clickCompleteBtn() {
        if (PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 9)) {
            submit();
        }
    }

    /**
     * Checks that the form is complete, then renders on a SubmitTask; for a still template it
     * first loads the base image so baseBitmap is set before rendering starts.
     */
    private void submit() {
        // Any empty text row stops the save with a toast, so every row is required.
        for (int i = 0; i < llWords.getChildCount(); i++) {
            EditText etInput = (EditText) llWords.getChildAt(i).findViewById(R.id.etWord);
            if (TextUtils.isEmpty(etInput.getText().toString())) {
                ToastUtil.show(this, "文本内容不能为空哦");
                return;
            }
        }

        // Keys are slot indices 0 to n-1, so fewer entries than slots means at least one picture
        // slot is still empty. With 3 slots and pictures in slots 0 and 2, size is 2 and the save
        // stops.
        if (imageBitmaps.size() < imgEntities.size()) {
            ToastUtil.show(this, "还没有上传图片哦");
            return;
        }

        ActionLogger.log(StatEvents.faceFunnySave, funnyId);

        // The GIF path passes the URL for a possible download; the still path passes an empty
        // string because doInBackground then ignores its arguments.
        if (isGif) {
            new SubmitTask().execute(imageUrl);
        } else {
            ImageLoader.load(this, imageUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    baseBitmap = resource;
                    new SubmitTask().execute("");
                }
            });
        }

    }

    /**
     * Renders the finished meme off the main thread and returns the saved file path, or null when
     * rendering failed.
     */
    class SubmitTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelling the loading dialog cancels this task with interruption; AsyncTask then
            // skips onPostExecute, so the result screen is not opened.
            LoadingDialogManager.getInstance().show(FunnyMakingActivity.this, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        /**
         * Returns the written GIF or JPEG path in StoragePaths.tempDir, named by the current time,
         * or null.
         */
        @Override
        protected String doInBackground(String... params) {
            if (isGif) {
                try {
                    // AsyncTask.execute runs tasks one after another on a shared serial executor,
                    // so a save queued after CropTask finds the gifFile it set, if any; the
                    // download here covers the case where none was set.
                    if (gifFile == null) {
                        // 将gif下载到本地
                        gifFile = Glide.with(FunnyMakingActivity.this)
                                .load(params[0])
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                    }

                    // Decoding afresh on every save gives renderGifFrames untouched frames, since
                    // it replaces bitmaps inside the array it receives; reusing an earlier array
                    // would stack a second save's overlays on the first one's.
                    if (gifFile != null) {
                        // 从本地文件解码gif
                        gifFramesRendered = GifDecoder.decode(new FileInputStream(gifFile));
                    }

                    // The caught exceptions and an empty decode fall through to return null, which
                    // showResult reports as a failed render.
                    if (gifFramesRendered != null && gifFramesRendered.length > 0) {
                        // 渲染为gif文件
                        String savePath = StoragePaths.tempDir + System.currentTimeMillis() + ".gif";
                        return renderGifFrames(gifFramesRendered, savePath);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                return null;
            } else {
                // Still templates are saved as JPEG; renderFunnyImage uses baseBitmap, which
                // submit set just before starting this task.
                String savePath = StoragePaths.tempDir + System.currentTimeMillis() + ".jpeg";
                return renderFunnyImage(savePath);
            }
        }

        @Override
        protected void onPostExecute(String path) {
            showResult(path);
        }

        /**
         * A non-empty path opens the send-and-save screen; on either outcome the loading dialog is
         * dismissed.
         */
        protected void showResult(String path) {
            if (!TextUtils.isEmpty(path)) {

                Intent intent = new Intent(FunnyMakingActivity.this, DiySendAndSaveActivity.class);
                intent.putExtra(DiySendAndSaveActivity.IMG_PATH, path);
                intent.putExtra(DiySendAndSaveActivity.TYPE, DiySendAndSaveActivity.TYPE_DIY_FUNNY);
                intent.putExtra(DiySendAndSaveActivity.FUNNY_SOURCE_ID, funnyId);
                // Request code 8: a RESULT_OK answer from that screen makes onActivityResult
                // finish this activity.
                startActivityForResult(intent, 8);
            } else {
                ToastUtil.show(FunnyMakingActivity.this, "生成图片失败");
            }
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    /**
     * Fetches the template by id and, inside the success callback, fills imgEntities,
     * wordEntities, title, imageUrl and iconUrl before calling setupViews.
     */
    private void loadFunnyInfo() {

        Map<String, String> map = new HashMap<>();
        map.put("id", funnyId);
        HttpClient.get("bqms/api/v2/funnyInfo", map, new HttpCallback() {

            @Override
            public void onSuccess(String jsonStr) {
                LogUtils.log("--GET_FUNNY_INFO--", jsonStr);
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // Both status and message must be present: a missing key makes getInt or
                    // getString throw JSONException, which is only printed, so nothing is shown
                    // and setupViews is not called.
                    int status = json.getInt("status");
                    String msg = json.getString("message");

                    if (status == 200) {
                        JSONObject dataObject = JsonUtils.getJSONObject(json, "data");

                        JSONArray imgArray = JsonUtils.getJSONArray(dataObject, "img");
                        List<FunnyTemplateImgEntity> list;
                        // A missing or empty img array leaves imgEntities as it was, so the screen
                        // then gets no picture grid.
                        if (imgArray != null && imgArray.length() > 0) {
                            list = new ArrayList<>();

                            int len = imgArray.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject imgObject = imgArray.getJSONObject(i);
                                FunnyTemplateImgEntity item = new FunnyTemplateImgEntity();
                                item.setImgId(JsonUtils.getString(imgObject, "id"));
                                // Frame numbers from the server are 1-based; renderGifFrames and
                                // CropTask subtract 1 to index the frame array.
                                item.setImgFrameTo(JsonUtils.getInt(imgObject, "img_frame_to"));
                                item.setImgFrameFrom(JsonUtils.getInt(imgObject, "img_frame_from"));
                                item.setWidth(JsonUtils.getInt(imgObject, "img_frame_width"));
                                item.setHeight(JsonUtils.getInt(imgObject, "img_frame_height"));
                                item.setX(JsonUtils.getInt(imgObject, "img_frame_x"));
                                item.setY(JsonUtils.getInt(imgObject, "img_frame_y"));
                                item.setAngle(JsonUtils.getInt(imgObject, "img_frame_angle"));
                                // An img_frame_all value of 1 applies the slot to every frame,
                                // overriding the from/to range; any other value means the range is
                                // used.
                                item.setImgFrameAll(JsonUtils.getInt(imgObject, "img_frame_all") == 1);

                                list.add(item);
                            }

                            imgEntities.clear();
                            imgEntities.addAll(list);
                        }

                        JSONArray wordArray = JsonUtils.getJSONArray(dataObject, "word");
                        List<FunnyTemplateWordEntity> wordList;
                        if (wordArray != null && wordArray.length() > 0) {
                            wordList = new ArrayList<>();
                            int len = wordArray.length();

                            for (int i = 0; i < len; i++) {
                                JSONObject wordObject = wordArray.getJSONObject(i);
                                FunnyTemplateWordEntity item = new FunnyTemplateWordEntity();
                                item.setWordId(JsonUtils.getString(wordObject, "id"));
                                item.setHintWord(JsonUtils.getString(wordObject, "word"));
                                item.setWordColor(JsonUtils.getString(wordObject, "word_color"));
                                item.setWordAlign(JsonUtils.getString(wordObject, "word_align"));
                                item.setFrameTo(JsonUtils.getInt(wordObject, "word_frame_to"));
                                item.setFrameFrom(JsonUtils.getInt(wordObject, "word_frame_from"));
                                item.setWidth(JsonUtils.getInt(wordObject, "word_frame_width"));
                                item.setHeight(JsonUtils.getInt(wordObject, "word_frame_height"));
                                item.setX(JsonUtils.getInt(wordObject, "word_frame_x"));
                                item.setY(JsonUtils.getInt(wordObject, "word_frame_y"));
                                item.setAngle(JsonUtils.getInt(wordObject, "word_frame_angle"));
                                item.setFrameAll(JsonUtils.getInt(wordObject, "word_frame_all") == 1);

                                wordList.add(item);
                            }

                            wordEntities.clear();
                            wordEntities.addAll(wordList);
                        }

                        // Only the first entry of the funny array is read; if it is absent, title
                        // and both URLs stay null.
                        JSONArray funnyArray = JsonUtils.getJSONArray(dataObject, "funny");
                        if (funnyArray != null && funnyArray.length() > 0) {
                            JSONObject funnyObject = funnyArray.getJSONObject(0);
                            title = JsonUtils.getString(funnyObject, "f_name");
                            imageUrl = JsonUtils.getString(funnyObject, "img");
                            iconUrl = JsonUtils.getString(funnyObject, "icon");
                        }
                        // Called only on status 200, after all three arrays have been read, so
                        // setupViews sees the complete template.
                        setupViews();
                    } else {
                        // 消息提示
                        ToastUtil.show(FunnyMakingActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });

    }

    /**
     * Builds the screen from the parsed template: header, preview icon, GIF flag, the picture-slot
     * grid and one text input per text slot, then starts CropTask when there are picture slots.
     */
    private void setupViews() {
        // The HTTP callback can arrive after the user has left, so a finishing activity skips all
        // view work.
        if (isFinishing()) {
            return;
        }
        tv_headTitle.setText(title);

        ImageLoader.load(this, ivShow, iconUrl);
        // The GIF decision rests only on the URL ending in .gif, ignoring case.
        if (imageUrl.toLowerCase().endsWith(".gif")) {
            isGif = true;
        }

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Item图片的尺寸
        itemSize = (DisplayUtil.getScreenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.grid_item_emoji_group_padding_half) * 6) / 5;
        // itemSize above fits five cells and six half-paddings across the screen: on a 1080-pixel
        // screen with an 8-pixel half-padding it is (1080 - 48) / 5 = 206, then capped at
        // GridSizes.maxItemSize.
        if (itemSize > GridSizes.maxItemSize) {
            itemSize = GridSizes.maxItemSize;
        }

        if (imgEntities.size() > 0) {
            // One cell per picture slot, each a square of itemSize.
            gvPic.setAdapter(picAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return imgEntities.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ViewHolder holder;
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.grid_item_funny_pic, null);
                        holder = new ViewHolder();

                        holder.icon = (ImageView) convertView.findViewById(R.id.ivPic);

                        AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemSize, itemSize);
                        holder.icon.setLayoutParams(param);

                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    // Every bind shows the camera placeholder; a picked image is set directly on
                    // the cell's view in onActivityResult, not through this adapter.
                    holder.icon.setImageResource(R.drawable.btn_camera_funny);
                    return convertView;
                }

                class ViewHolder {
                    ImageView icon;
                }
            });
            // The clicked position becomes selectedIndex, which names the slot that the following
            // pick, crop and store steps fill.
            gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedIndex = position;
                    choosePicture();
                }
            });
            // CropTask is started only when there is at least one picture slot, since it cuts one
            // region per slot.
            new CropTask().execute(imageUrl);
        }
        // Rows are added in wordEntities order, so row i of llWords holds the text for text slot i
        // at render time.
        if (wordEntities.size() > 0) {
            for (int i = 0; i < wordEntities.size(); i++) {
                View wordView = inflater.inflate(R.layout.grid_item_funny_word, null);
                EditText etInput = (EditText) wordView.findViewById(R.id.etWord);
                etInput.setHint(wordEntities.get(i).getHintWord());
                llWords.addView(wordView);
            }
        }

    }

    /**
     * Codes 9 and 201 are the ones given to PermissionUtil in clickCompleteBtn and choosePicture,
     * so a grant resumes the action that asked for it.
     */
    @Override
    protected void onPermissionsGranted(int requestCode, String[] permissions) {
        super.onPermissionsGranted(requestCode, permissions);
        if (requestCode == 9) {
            submit();
        } else if (requestCode == 201) {
            choosePicture();
        }
    }

    /**
     * Needs storage and camera permission before the source chooser opens; its answer returns
     * under request code 1461.
     */
    private void choosePicture() {
        if (PermissionUtil.checkPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 201)) {
            Intent intent = new Intent(FunnyMakingActivity.this, ChoiceImageDialogActivity.class);
            startActivityForResult(intent, 1461);
        }
    }

    /**
     * Gallery pick; the chosen URI returns under request code 1459 and goes to cropImage.
     */
    public void pickImage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 1459);
    }

    /**
     * Camera capture into a new timestamped JPEG in StoragePaths.picturesDir, creating the folder
     * first if needed; the result returns under request code 1458.
     */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dirFile = new File(StoragePaths.picturesDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File picFile = new File(dirFile, System.currentTimeMillis() + ".jpeg");
        // The camera app gets a content URI from FileProvider under this authority rather than a
        // raw file path; the same URI is kept in cameraUri for the crop step.
        cameraUri = FileProvider.getUriForFile(this, "com.torrazo.emojidaren.fileprovider", picFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 1458);
    }

    /**
     * Opens uCrop for the selected slot, locked to that slot's width-to-height ratio; does nothing
     * if selectedIndex is not a valid slot.
     */
    private void cropImage(Uri uri) {
        if (imgEntities.size() > selectedIndex) {
            Uri croppedImgUri = Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".jpeg"));
            // Output goes to a timestamped file in the app cache, capped at 500 by 500 pixels; it
            // is scaled to the exact slot size once the crop returns.
            UCrop ucrop = UCrop.of(uri, croppedImgUri)
                    .withAspectRatio(imgEntities.get(selectedIndex).getWidth(), imgEntities.get(selectedIndex).getHeight())
                    .withMaxResultSize(500, 500);

            UCrop.Options ops = new UCrop.Options();
            ops.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            ops.setActiveWidgetColor(getResources().getColor(R.color.theme));
            ops.setToolbarColor(getResources().getColor(R.color.black));
            ops.setStatusBarColor(getResources().getColor(R.color.black));
            ops.setShowCropGrid(false);

            ucrop.withOptions(ops).start(this);
        }
    }

    /**
     * Drives the picture flow by request code: the 1461 chooser leads to the 1459 gallery or the
     * 1458 camera, both lead to uCrop, and the uCrop result goes into imageBitmaps; 8 closes this
     * screen. Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1459) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    cropImage(selectedImage);
                }
            } else if (requestCode == 1458) {
                // The camera wrote its image to cameraUri, set in takePhoto.
                cropImage(cameraUri);
            } else if (UCrop.REQUEST_CROP == requestCode) {
                // The crop is stored only when selectedIndex is both a valid slot and a grid child
                // currently present.
                Uri result = UCrop.getOutput(data);
                try {
                    if (imgEntities.size() > selectedIndex && gvPic.getChildCount() > selectedIndex) {
                        InputStream in = getContentResolver().openInputStream(result);
                        // Scaling to the slot's exact width and height makes the later overlay
                        // match the slot size, even when uCrop's 500-pixel cap gave a smaller
                        // image.
                        Bitmap croppedImage = BitmapScaler.scale(BitmapFactory.decodeStream(in),
                                imgEntities.get(selectedIndex).getWidth(), imgEntities.get(selectedIndex).getHeight());
                        in.close();
                        // Replaces any earlier picture for this slot.
                        imageBitmaps.put(selectedIndex, croppedImage);
                        ImageView ivPic = (ImageView) gvPic.getChildAt(selectedIndex);
                        ivPic.setImageBitmap(croppedImage);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (1461 == requestCode) {
                // Choice 1 is the gallery and 2 is the camera; a missing extra reads as 0 and
                // opens neither.
                int choice = data.getIntExtra("choice", 0);
                if (choice == 1) {
                    pickImage();
                } else if (choice == 2) {
                    takePhoto();
                }
            } else if (8 == requestCode) {
                // The result screen came back OK, so this screen closes.
                finish();
            }
        }
    }

    /**
     * Cuts out each slot's template region (uCrop 2.2.0 has no overlay to show it in the crop screen).
     */
    public class CropTask extends AsyncTask<String, Void, File> {
        /**
         * Shared by every drawBitmap call in this task, with default settings.
         */
        Paint paint = new Paint();

        /**
         * Cuts GIF slot regions in the background; still templates are handled afterwards in
         * onCropDone on the main thread.
         */
        @Override
        protected File doInBackground(String... params) {
            return cropFrames(params);
        }

        @Override
        protected void onPostExecute(File file) {
            onCropDone(file);
        }

        /**
         * For a GIF, downloads and decodes it, then, for each slot whose start frame exists, cuts
         * that frame's region under the slot and saves it as a PNG into overlayPaths. Any
         * exception ends the task with null and leaves later slots uncut.
         */
        protected File cropFrames(String... params) {
            try {
                if (isGif) {
                    // Sets the shared gifFile, which SubmitTask reuses instead of downloading
                    // again.
                    gifFile = Glide.with(FunnyMakingActivity.this)
                            .load(imageUrl)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();

                    if (gifFile != null) {
                        gifFrames = GifDecoder.decode(new FileInputStream(gifFile));
                    }

                    for (int index = 0; index < imgEntities.size(); index++) {
                        FunnyTemplateImgEntity entity = imgEntities.get(index);
                        // The start frame is 1-based; slots with a start of 0 or beyond the last
                        // frame are skipped.
                        int frameFrom = entity.getImgFrameFrom() - 1;
                        if (frameFrom >= 0 && gifFrames.length > frameFrom) {
                            Bitmap frame = gifFrames[frameFrom].bitmap;
                            Matrix matrix = new Matrix();
                            // Turns the frame by the negated slot angle about the slot's top-left
                            // corner (x, y), so a region tilted by that angle about the corner
                            // becomes axis-aligned at (x, y) for the straight cut below.
                            matrix.setRotate(entity.getAngle() * (-1), entity.getX(), entity.getY());

                            // The canvas is grown by the slot size so the cut at (x, y) stays
                            // inside it: with a 300 by 300 frame and a 100 by 80 slot at (250,
                            // 250), the canvas is 400 by 380 and the cut ends at (350, 330), where
                            // a 300 by 300 source would make createBitmap throw
                            // IllegalArgumentException. x and y must still lie between 0 and the
                            // frame size.
                            Bitmap overlay = Bitmap.createBitmap(
                                    frame.getWidth() + entity.getWidth(),
                                    frame.getHeight() + entity.getHeight(),
                                    frame.getConfig());

                            Canvas canvas = new Canvas(overlay);
                            canvas.drawBitmap(frame, matrix, paint);

                            // Cuts out the template region under the slot and saves it for this
                            // slot.
                            Bitmap croppedBitmap = Bitmap.createBitmap(overlay,
                                    entity.getX(),
                                    entity.getY(),
                                    entity.getWidth(),
                                    entity.getHeight(),
                                    null,
                                    false);
                            // Timestamp plus slot index keeps names distinct between slots and
                            // between runs; a slot whose save fails gets no entry.
                            String savePath = StoragePaths.tempDir + "crop" + System.currentTimeMillis() + "_" + index + ".png";

                            boolean saved = FileUtils.saveBitmap(croppedBitmap, savePath);
                            if (saved) {
                                overlayPaths.put(index, savePath);
                            }
                        }
                    }
                }

                // For a GIF this is the downloaded file; onCropDone ignores the value.
                return gifFile;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * For a still template, loads the base image, keeps it in baseBitmap and cuts each slot's
         * region the same way as for GIF frames, on the main thread inside the Glide callback.
         */
        protected void onCropDone(File file) {
            // GIF templates were fully handled in cropFrames, and a finishing activity skips the
            // image load.
            if (!isGif && !isFinishing()) {
                ImageLoader.load(FunnyMakingActivity.this, imageUrl, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        baseBitmap = resource;

                        for (int index = 0; index < imgEntities.size(); index++) {
                            FunnyTemplateImgEntity entity = imgEntities.get(index);

                            Matrix matrix = new Matrix();
                            // Uses the same rotation about the slot corner and the same padded
                            // canvas as the GIF branch, so both kinds of template give the same
                            // cut.
                            matrix.setRotate(entity.getAngle() * (-1), entity.getX(), entity.getY());

                            Bitmap overlay = Bitmap.createBitmap(
                                    baseBitmap.getWidth() + entity.getWidth(),
                                    baseBitmap.getHeight() + entity.getHeight(),
                                    baseBitmap.getConfig());

                            Canvas canvas = new Canvas(overlay);
                            canvas.drawBitmap(baseBitmap, matrix, paint);

                            Bitmap croppedBitmap = Bitmap.createBitmap(
                                    overlay,
                                    entity.getX(),
                                    entity.getY(),
                                    entity.getWidth(),
                                    entity.getHeight(),
                                    null,
                                    false);
                            String savePath = StoragePaths.tempDir + "crop" + System.currentTimeMillis() + "_" + index + ".png";

                            // Saved under the same name pattern as GIF cuts and keyed by slot
                            // index.
                            boolean saved = FileUtils.saveBitmap(croppedBitmap, savePath);
                            if (saved) {
                                overlayPaths.put(index, savePath);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Composites the still meme: baseBitmap first, then each filled picture slot, then each
     * non-empty text slot, each placed through BitmapUtil.overlayRotated at the slot's position
     * and angle, then flattens the result on white and saves it to path. Returns path on success,
     * or null if baseBitmap is missing or saving fails.
     */
    private String renderFunnyImage(String path) {
        Bitmap outBitmap = null;

        if (baseBitmap != null) {
            outBitmap = baseBitmap;

            if (imgEntities.size() > 0) {
                for (int index = 0; index < imgEntities.size(); index++) {
                    if (imageBitmaps.containsKey(index)) {
                        if (null == imageBitmaps.get(index)) {
                            continue;
                        }
                        FunnyTemplateImgEntity entity = imgEntities.get(index);
                        // Each overlay result becomes the base for the next, so later slots are
                        // drawn over earlier ones.
                        outBitmap = BitmapUtil.overlayRotated(outBitmap, imageBitmaps.get(index), entity.getX(), entity.getY(), 1, 1, entity.getAngle());
                    }
                }
            }

            if (wordEntities.size() > 0) {
                for (int index = 0; index < wordEntities.size(); index++) {
                    // Text slot i reads the i-th input row; a slot without a row or with blank
                    // text is skipped.
                    if (llWords.getChildCount() > index) {
                        TextView tvWord = (TextView) llWords.getChildAt(index).findViewById(R.id.etWord);
                        if (tvWord == null) {
                            continue;
                        }

                        String text = tvWord.getText().toString();
                        if (TextUtils.isEmpty(text)) {
                            continue;
                        }

                        // Text is drawn into its own bitmap the size of the text slot, then laid
                        // onto the image like a picture slot.
                        Bitmap textBitmap = Bitmap.createBitmap(wordEntities.get(index).getWidth(), wordEntities.get(index).getHeight(), Bitmap.Config.ARGB_8888);

                        final int bitmapHeight = textBitmap.getHeight();

                        Canvas canvas = new Canvas(textBitmap);

                        TextPaint mTextPaint = new TextPaint();
                        mTextPaint.setTypeface(Typeface.MONOSPACE);
                        try {
                            // A color string that cannot be parsed falls back to black.
                            mTextPaint.setColor(Color.parseColor(wordEntities.get(index).getWordColor()));
                        } catch (IllegalArgumentException e) {
                            mTextPaint.setColor(Color.BLACK);
                        }
                        mTextPaint.setAntiAlias(true);
                        // Starts as large as the shorter side of the box and shrinks from there.
                        float textSize = Math.min(wordEntities.get(index).getWidth(), wordEntities.get(index).getHeight());
                        mTextPaint.setTextSize(textSize);

                        // Unknown align values keep centering; align_right maps to the layout's
                        // opposite edge and align_left to its normal edge.
                        Layout.Alignment align = Layout.Alignment.ALIGN_CENTER;
                        switch (wordEntities.get(index).getWordAlign()) {
                            case "align_right":
                                align = Layout.Alignment.ALIGN_OPPOSITE;
                                break;
                            case "align_left":
                                align = Layout.Alignment.ALIGN_NORMAL;
                                break;
                            case "align_middle":
                                align = Layout.Alignment.ALIGN_CENTER;
                                break;
                        }

                        boolean isExceeded;
                        float fontHeight;

                        float usableHeight;
                        // 逐步缩小字号直到文字能放入区域
                        do {
                            StaticLayout layout = new StaticLayout(text, mTextPaint, wordEntities.get(index).getWidth(), align, 1.0F, 0.0F, true);

                            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                            // One line's full height from top to bottom, rounded up. Example, with
                            // metrics of, say, top -63, ascent -56 and bottom 16 in a
                            // 60-pixel-high slot: fontHeight is 79.
                            fontHeight = (float) Math.ceil(fontMetrics.bottom - fontMetrics.top);
                            // The box height less the gap between top and ascent: 60 - (-56) +
                            // (-63) = 53 in the same example.
                            usableHeight = bitmapHeight - fontMetrics.ascent + fontMetrics.top;

                            // Counts the whole lines that fit; 53 / 79 floors to 0, so any text
                            // forces another pass at a size 1 smaller.
                            int maxLine = (int) Math.floor((usableHeight * 1.0) / fontHeight);

                            if (layout.getLineCount() > maxLine) {
                                textSize -= 1;
                                // Once the size would drop below minTextSize, it stays at that
                                // floor and the loop ends even if the text still doesn't fit.
                                // Because the size starts as an integer and drops by 1, the last
                                // metrics were measured at the floor size itself.
                                if (textSize < minTextSize) {
                                    textSize = minTextSize;
                                    mTextPaint.setTextSize(textSize);
                                    isExceeded = false;
                                } else {
                                    isExceeded = true;
                                    mTextPaint.setTextSize(textSize);
                                }
                            } else {
                                isExceeded = false;
                            }
                        } while (isExceeded);

                        StaticLayout fittedLayout = new StaticLayout(text, mTextPaint, wordEntities.get(index).getWidth(), align, 1.0F, 0.0F, true);
                        // Centers the lines vertically inside usableHeight using the last pass's
                        // metrics; with usableHeight 53, fontHeight 25 and 2 lines, y is 1.5.
                        float y = (usableHeight - (fontHeight * fittedLayout.getLineCount())) / 2;

                        // A negative y, which happens when the lines overflow, and NaN both become
                        // 0, so the text starts at the top.
                        if (!(y > 0)) {
                            y = 0;
                        }

                        canvas.translate(0, y);

                        fittedLayout.draw(canvas);

                        FunnyTemplateWordEntity entity = wordEntities.get(index);
                        // Overlaid after all picture slots, so text sits on top of them.
                        outBitmap = BitmapUtil.overlayRotated(outBitmap, textBitmap, entity.getX(), entity.getY(), 1, 1, entity.getAngle());
                    }
                }
            }
            if (outBitmap != null) {
                // Flattened onto white before saving as JPEG, so transparent pixels become white.
                outBitmap = drawBottomWhite(outBitmap);
                if (FileUtils.saveBitmap(outBitmap, path)) {
                    return path;
                }
            }
        }
        return null;
    }

    /**
     * Draws every filled picture slot and then every non-empty text slot into the frames their
     * ranges cover, replacing the bitmaps inside the given array, then encodes the frames to path
     * through saveGifFile.
     */
    private String renderGifFrames(GifFrame[] frames, String path) {
        if (imgEntities.size() > 0) {
            for (int index = 0; index < imgEntities.size(); index++) {
                if (imageBitmaps.containsKey(index)) {
                    if (null == imageBitmaps.get(index)) {
                        continue;
                    }
                    FunnyTemplateImgEntity entity = imgEntities.get(index);

                    // Converts the 1-based inclusive range to 0-based: from 3 to 5 becomes indices
                    // 2 to 4, the third to fifth frames.
                    int frameFrom = entity.getImgFrameFrom() - 1;
                    int frameTo = entity.getImgFrameTo() - 1;

                    for (int i = 0; i < frames.length; i++) {
                        // The all flag wins over the range; a range outside the frame count
                        // matches no frame.
                        if (entity.isImgFrameAll() || (i >= frameFrom && i <= frameTo)) {
                            frames[i].bitmap = BitmapUtil.overlayRotated(frames[i].bitmap, imageBitmaps.get(index), entity.getX(), entity.getY(), 1, 1, entity.getAngle());
                        }
                    }
                }
            }
        }

        if (wordEntities.size() > 0) {
            for (int index = 0; index < wordEntities.size(); index++) {
                if (llWords.getChildCount() > index) {
                    TextView tvWord = (TextView) llWords.getChildAt(index).findViewById(R.id.etWord);
                    if (tvWord == null) {
                        continue;
                    }

                    String text = tvWord.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        continue;
                    }

                    // The text bitmap is built with the same fitting as in renderFunnyImage, once
                    // per slot, and reused on each covered frame.
                    Bitmap textBitmap = Bitmap.createBitmap(wordEntities.get(index).getWidth(), wordEntities.get(index).getHeight(), Bitmap.Config.ARGB_8888);

                    final int bitmapHeight = textBitmap.getHeight();

                    Canvas canvas = new Canvas(textBitmap);

                    TextPaint mTextPaint = new TextPaint();
                    mTextPaint.setTypeface(Typeface.MONOSPACE);
                    try {
                        mTextPaint.setColor(Color.parseColor(wordEntities.get(index).getWordColor()));
                    } catch (IllegalArgumentException e) {
                        mTextPaint.setColor(Color.BLACK);
                    }
                    mTextPaint.setAntiAlias(true);
                    float textSize = Math.min(wordEntities.get(index).getWidth(), wordEntities.get(index).getHeight());
                    mTextPaint.setTextSize(textSize);

                    Layout.Alignment align = Layout.Alignment.ALIGN_CENTER;
                    switch (wordEntities.get(index).getWordAlign()) {
                        case "align_right":
                            align = Layout.Alignment.ALIGN_OPPOSITE;
                            break;
                        case "align_left":
                            align = Layout.Alignment.ALIGN_NORMAL;
                            break;
                        case "align_middle":
                            align = Layout.Alignment.ALIGN_CENTER;
                            break;
                    }

                    boolean isExceeded;
                    float fontHeight;

                    float usableHeight;
                    // 逐步缩小字号直到文字能放入区域
                    do {
                        StaticLayout layout = new StaticLayout(text, mTextPaint, wordEntities.get(index).getWidth(), align, 1.0F, 0.0F, true);

                        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                        fontHeight = (float) Math.ceil(fontMetrics.bottom - fontMetrics.top);
                        usableHeight = bitmapHeight - fontMetrics.ascent + fontMetrics.top;

                        int maxLine = (int) Math.floor((usableHeight * 1.0) / fontHeight);

                        if (layout.getLineCount() > maxLine) {
                            textSize -= 1;
                            if (textSize < minTextSize) {
                                textSize = minTextSize;
                                mTextPaint.setTextSize(textSize);
                                isExceeded = false;
                            } else {
                                isExceeded = true;
                                mTextPaint.setTextSize(textSize);
                            }
                        } else {
                            isExceeded = false;
                        }
                    } while (isExceeded);

                    StaticLayout fittedLayout = new StaticLayout(text, mTextPaint, wordEntities.get(index).getWidth(), align, 1.0F, 0.0F, true);
                    float y = (usableHeight - (fontHeight * fittedLayout.getLineCount())) / 2;

                    if (!(y > 0)) {
                        y = 0;
                    }

                    canvas.translate(0, y);

                    fittedLayout.draw(canvas);

                    FunnyTemplateWordEntity entity = wordEntities.get(index);

                    // 利用帧范围
                    int frameFrom = entity.getFrameFrom() - 1;
                    // Uses the same 1-based inclusive range as picture slots, read from the
                    // word_frame keys.
                    int frameTo = entity.getFrameTo() - 1;

                    for (int i = 0; i < frames.length; i++) {
                        if (entity.isFrameAll() || (i >= frameFrom && i <= frameTo)) {
                            frames[i].bitmap = BitmapUtil.overlayRotated(frames[i].bitmap, textBitmap, entity.getX(), entity.getY(), 1, 1, entity.getAngle());
                        }
                    }
                }
            }
        }


        // Frames are flattened on white inside saveGifFile.
        return saveGifFile(frames, path);
    }

    /**
     * Encodes the frames into an in-memory GIF, each frame flattened onto white and keeping its
     * own decoded delay, then writes it to path, creating the parent folders if needed. Returns
     * path, or null when writing fails.
     */
    private String saveGifFile(GifFrame[] frames, String path) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(baos);
        // A repeat count of 0 makes the GIF loop endlessly.
        encoder.setRepeat(0);
        for (GifFrame frame : frames) {
            encoder.setDelay(frame.delay);
            encoder.addFrame(drawBottomWhite(frame.bitmap));
        }
        // finish writes the GIF trailer; the bytes in baos are complete only after this call.
        encoder.finish();

        File saveFile = new File(path);
        if (!saveFile.getParentFile().exists()) {
            saveFile.getParentFile().mkdirs();
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(path);
            baos.writeTo(stream);
            baos.flush();
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write yields null, which showResult reports as a failed render.
            return null;
        } finally {
            try {
                baos.close();

                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    /**
     * Returns a mutable copy of bitmap that is painted white and then drawn over with bitmap, so
     * transparent areas turn white; the input bitmap itself is not drawn into.
     */
    public Bitmap drawBottomWhite(Bitmap bitmap) {
        Bitmap whiteBitmap = bitmap.copy(bitmap.getConfig(), true);
        Canvas canvas = new Canvas(whiteBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return whiteBitmap;
    }

    /**
     * Records a page-view analytics event on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "emoji2_funny_making_page");
    }
}
