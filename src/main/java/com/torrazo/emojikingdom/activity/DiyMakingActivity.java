/*
 * Lets the user put a text caption on an emoji image, an animated GIF, or a plain white or black
 * card, then save the result and share or publish it. Start-up reads the intent extras and loads
 * the source image, or fetches the image URL and suggested words from the server. Once the layout
 * has a size, refreshCanvas builds the base bitmap and an OperateView holding one TextSticker,
 * which updateText creates or updates on every edit of the EditText. Static images are saved by
 * snapshotting the OperateView. GIFs are downloaded first, decoded into frames and re-encoded with
 * that snapshot laid over each frame. A successful save sets savedPath, which the share and
 * publish handlers read, and opens the share panel.
 */
package com.torrazo.emojikingdom.activity;

import com.yuyh.library.support.HShape;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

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
import android.graphics.PaintFlagsDrawFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.torrazo.emojidaren.MainActivity;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.FaceWordAdapter;
import com.torrazo.emojikingdom.api.SocialApi;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.config.StatEvents;
import com.torrazo.emojikingdom.config.StoragePaths;
import com.torrazo.emojikingdom.dialog.LoadingDialogManager;
import com.torrazo.emojikingdom.dialog.LoginPromptDialog;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.gif.GifDecoder;
import com.torrazo.emojikingdom.gif.frame.GifFrame;
import com.torrazo.emojikingdom.gif_maker.utils.BitmapScaler;
import com.torrazo.emojikingdom.permission.PermissionUtil;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.DensityUtils;
import com.torrazo.emojikingdom.util.FileUtils;
import com.torrazo.emojikingdom.util.ImageLoader;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.LogUtils;
import com.torrazo.emojikingdom.util.ShareUtil;
import com.torrazo.emojikingdom.util.ToastUtil;
import com.torrazo.emojikingdom.util.UserManager;
import com.torrazo.emojikingdom.util.ActionLogger;
import com.torrazo.emojikingdom.widget.photoedit.OperateView;
import com.torrazo.emojikingdom.widget.photoedit.TextSticker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiyMakingActivity extends BaseActivity
{
	/**
	 * Default for the DIY_TYPE extra; updateText and addDownloadCount treat only this value as the
	 * image-based mode.
	 */
	public static final int DIY_TYPE_NORMAL = 0;

	@BindView(R.id.tv_headTitle)
	TextView tvTitle;
	@BindView(R.id.tv_head_right)
	TextView tv_headRight;
	@BindView(R.id.iv_headLeft)
	ImageView iv_headLeft;
	@BindView(R.id.svShare)
	ScrollView svShare;
	@BindView(R.id.ivTop)
	ImageView ivTop;
	@BindView(R.id.rlDiy)
	RelativeLayout rlDiy;
	@BindView(R.id.etDiy)
	EditText etDiy;
	@BindView(R.id.rvContent)
	RecyclerView rvContent;
	@BindView(R.id.tabLayout)
	CommonTabLayout tabLayout;
	@BindView(R.id.gvTextColor)
	GridView gvTextColor;
	@BindView(R.id.gvFonts)
	GridView gvFonts;
	@BindView(R.id.tvRelease)
	TextView tvRelease;
	@BindView(R.id.ivDiy)
	ImageView ivDiy;
	@BindView(R.id.ivChangeRatio)
	ImageView ivChangeRatio;//比例转换
	@BindView(R.id.rlToDiyType)
	RelativeLayout rlToDiyType;
	@BindView(R.id.ivType)
	ImageView ivType;
	@BindView(R.id.tvTypeName)
	TextView tvTypeName;

	/**
	 * 传递过来的数据对应的key
	 */
	public static final String GROUP_ID = "group_id";
	public static final String GROUP_NAME = "group_name";
	public static final String GROUP_ICON = "group_icon";
	public static final String EMOJI_ID = "emoji_id";
	public static final String EMOJI_NAME = "emoji_name";
	public static final String EMOJI_URL = "emoji_url";
	/**
	 * Read with getIntExtra, so an intent without it gets DIY_TYPE_NORMAL.
	 */
	public static final String DIY_TYPE = "diy_type";

	private String groupId;
	private String groupName;
	private String groupIcon;
	private String emojiId;
	private String emojiUrl;
	private LayoutInflater layoutInflater;
	/**
	 * 是否显示表情组入口
	 */
	private boolean showFromType;
	private int diyType;
	/**
	 * Set when the URL ends in ".gif" in any letter case, either in initViews or after
	 * loadFaceModelDetail fills emojiUrl. It selects the download-then-re-encode save path and the
	 * layout with the GIF playing under the OperateView.
	 */
	private boolean isGif;


	/**
	 * Backs the FaceWordAdapter; it is refilled in place with clear and addAll, so the adapter
	 * keeps pointing at the same list.
	 */
	private List<String> wordList = new ArrayList<>();
	private FaceWordAdapter textAdapter;
	/**
	 * The only text sticker on the canvas; null means the next updateText call builds a new one.
	 * changeRatio and a sticker delete reset it.
	 */
	private TextSticker textItem;
	private OperateView operateView;
	/**
	 * Stays null for the plain white and black text types, which makes getBitmapByView scale to
	 * its 300x300 fallback.
	 */
	private Bitmap sourceBitmap;//源图
	private Bitmap resultBitmap;//生成的图片
	private Bitmap viewBitmap;// 编辑后的图片
	private SaveDiyTask saveTask;
	private DownloadGifTask downloadTask;
	/**
	 * Decoded frames of the GIF at lastGifPath, kept for reuse by later saves of the same file.
	 */
	private GifFrame[] gifFrames;
	/**
	 * 比例 1:1
	 */
	private int ratioMode = 1;

	/**
	 * Created while the activity is being constructed on the main thread, so runnables posted from
	 * the OkHttp callback threads in releasePic run on the UI thread.
	 */
	private Handler mainHandler = new Handler();

	@OnClick(R.id.iv_headLeft)
	void goBack() {
		finish();
	}

	/**
	 * Uses request code 9; when checkPermission returns false, the save is started later by
	 * onPermissionsGranted, which maps code 9 to saveDiy.
	 */
	@OnClick(R.id.tv_head_right)
	void clickRight() {
		if (PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode)) {
			saveDiy();
		}
	}

	/**
	 * For a GIF the source is downloaded first and DownloadGifTask then starts SaveDiyTask with
	 * the local file path. For other images SaveDiyTask gets emojiUrl, which saveImage does not
	 * read outside its GIF branch.
	 */
	private void saveDiy() {
		if(isGif){
			downloadTask = new DownloadGifTask();
			downloadTask.execute(emojiUrl);
		}else{
			saveTask = new SaveDiyTask();
			saveTask.execute(emojiUrl);
		}
	}

	/**
	 * 分享到QQ
	 */
	@OnClick(R.id.ivQQ)
	void shareToQQ() {
		// savedPath is only set by a successful save, which also opens the share panel holding
		// these buttons. The last argument, false here and true in shareToQzone, is the only thing
		// that differs between the two QQ targets.
		ShareUtil.shareImageToQQ(this, savedPath, false);
		MobclickAgent.onEvent(this, "emoji2_send_to_qq_zhitu");
		ActionLogger.log(StatEvents.diyImgShareQq, emojiId);
		// The extra analytics event is sent only for the two text-only DIY types; the other share
		// handlers follow the same rule.
		if(diyType == ImageEntity.TYPE_DIY_TEXT_WHITE || diyType == ImageEntity.TYPE_DIY_TEXT_BLACK){
			MobclickAgent.onEvent(this, "emoji2_send_to_qq_zhitu_chunwenzi");
		}
	}

	/**
	 * 分享到QQ空间
	 */
	@OnClick(R.id.ivQZone)
	void shareToQzone() {
		ShareUtil.shareImageToQQ(this, savedPath, true);
		MobclickAgent.onEvent(this, "emoji2_send_to_qq_z_zhitu");
		ActionLogger.log(StatEvents.diyImgShareQzone, emojiId);
		if(diyType == ImageEntity.TYPE_DIY_TEXT_WHITE || diyType == ImageEntity.TYPE_DIY_TEXT_BLACK){
			MobclickAgent.onEvent(this, "emoji2_send_to_qq_z_zhitu_chunwenzi");
		}
	}

	/**
	 * 分享到微信好友
	 */
	@OnClick(R.id.ivWxFriend)
	void shareToWechatClick() {
		// 10 equals this.requestCode + 1, which onPermissionsGranted maps back to shareToWechat
		// once the permission is granted.
		final int requestCode = 10;
		if (PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode)) {
			shareToWechat();
		}
	}

	void shareToWechat() {
		ShareUtil.shareImageToWechat(this, savedPath);
		MobclickAgent.onEvent(this, "emoji2_send_to_wx_zhitu");
		ActionLogger.log(StatEvents.diyImgShareWechat, emojiId);
		if(diyType == ImageEntity.TYPE_DIY_TEXT_WHITE || diyType == ImageEntity.TYPE_DIY_TEXT_BLACK){
			MobclickAgent.onEvent(this, "emoji2_send_to_wx_zhitu_chunwenzi");
		}
	}

	/**
	 * 分享到微信朋友圈
	 */
	@OnClick(R.id.ivWxMonents)
	void shareToWechatMoments() {
		ShareUtil.shareImageToPlatform(WechatMoments.NAME, savedPath);
		MobclickAgent.onEvent(this, "emoji2_send_to_wx_m_zhitu");
		ActionLogger.log(StatEvents.diyImgShareMoments, emojiId);
		if(diyType == ImageEntity.TYPE_DIY_TEXT_WHITE || diyType == ImageEntity.TYPE_DIY_TEXT_BLACK){
			MobclickAgent.onEvent(this, "emoji2_send_to_wx_m_zhitu_chunwenzi");
		}
	}

	/**
	 * 发布
	 */
	@OnClick(R.id.tvRelease)
	void releasePic() {
		// The upload takes a list, but only the single saved file is sent.
		ArrayList<String> list = new ArrayList<>();
		list.add(savedPath);
		if (UserManager.isLogin()) {
			LoadingDialogManager.getInstance().show(this);
			// An empty string is sent instead of a null id.
			if (TextUtils.isEmpty(emojiId)) {
				emojiId = "";
			}
			// The upload type is 2 for image-based DIY and 5 for the two text-only types.
			int type = 2;
			if(diyType == ImageEntity.TYPE_DIY_TEXT_WHITE || diyType == ImageEntity.TYPE_DIY_TEXT_BLACK){
				type = 5;
			}
			// OkHttp runs this callback off the main thread, so every UI step below is posted
			// through mainHandler.
			SocialApi.uploadImages(HttpClient.getBaseUrl() + "bqms/api/v2/addArticles","",UserManager.getUser().getUserName(), list, type, emojiId, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							LoadingDialogManager.getInstance().dismiss();
							ToastUtil.show(DiyMakingActivity.this, "发布失败");
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// Only HTTP 200 has its body read; the server's own status field inside the
					// JSON is checked separately below.
					if (response.code() == 200) {
						try {
							final String body = response.body().string();
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									LoadingDialogManager.getInstance().dismiss();
									LogUtils.log("--fatie--",body);
									try {
										JSONObject jsonObject = new JSONObject(body);
										int status = JsonUtils.getInt(jsonObject, "status");
										String message = JsonUtils.getString(jsonObject, "message");
										// The server message is shown whenever the body is not
										// empty, whether the status means success or not.
										if (!TextUtils.isEmpty(body)) {
											ToastUtil.show(DiyMakingActivity.this, message);
										}
										if (status == 200) {
											// Sent only when the JSON status is 200.
											sendBroadcast(new Intent("intent_action_broadcast_update_user_info"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
										ToastUtil.show(DiyMakingActivity.this, "发布失败");
									}
								}
							});
						} catch (IOException e) {
							e.printStackTrace();
							// A failure to read the body is reported through the same
							// dismiss-and-toast path as a network failure.
							onFailure(call, e);
						}
					} else {
						// Any other HTTP code closes the unread response and is turned into a
						// failure with the code in its message.
						response.close();
						onFailure(call, new IOException("HTTP " + response.code()));
					}
				}
			});

		} else {
			// Without a login nothing is uploaded; the login screen opens instead.
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	/**
	 * 隐藏分享面板，回到DIY页
	 */
	@OnClick(R.id.tvBack)
	void backToLast() {
		hideSharePanel();
	}

	/**
	 * 回到主页
	 */
	@OnClick(R.id.tvMyDiy)
	void backToDiy() {
		startActivity(new Intent(this, MainActivity.class));
	}

	/**
	 * 到DIY表情组
	 */
	@OnClick(R.id.ivType)
	void toDiyGroup() {
		// Passes the group id and name, which come from the intent or, without an image URL, from
		// loadFaceModelDetail.
		Intent intent = new Intent(this, DiyEmojiActivity.class);
		intent.putExtra("emoji_group_id", groupId);
		intent.putExtra("emoji_group_name", groupName);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diy_making);
		ButterKnife.bind(this);
		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "emoji2_click_into_diy_making");
	}

	/**
	 * Reads the intent, wires the editor, the word list and the three tabs, then starts loading
	 * the image or canvas for the chosen DIY type.
	 */
	private void initViews() {
		this.iv_headLeft.setVisibility(View.VISIBLE);
		this.tv_headRight.setVisibility(View.VISIBLE);
		this.tv_headRight.setText(R.string.baocun_fenxiang);

		// 初始化传递的数据
		groupId = getIntent().getStringExtra(GROUP_ID);
		groupName = getIntent().getStringExtra(GROUP_NAME);
		groupIcon = getIntent().getStringExtra(GROUP_ICON);
		emojiId = getIntent().getStringExtra(EMOJI_ID);
		emojiUrl = getIntent().getStringExtra(EMOJI_URL);
		diyType = getIntent().getIntExtra(DIY_TYPE, DIY_TYPE_NORMAL);
		// When true, refreshCanvas shows the group entry with its icon and name for image-based
		// DIY.
		showFromType = getIntent().getBooleanExtra(IS_SHOW_FROM, false);
		tvTitle.setText(R.string.diy);

		ActionLogger.log(StatEvents.diyImgClick, emojiId);

		etDiy.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Done key only toggles the soft keyboard; other actions return false and are
				// left to the default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					/*切换软键盘*/
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context
							.INPUT_METHOD_SERVICE);

					inputMethodManager.toggleSoftInput(0, InputMethodManager
							.HIDE_NOT_ALWAYS);
					return true;
				}
				return false;
			}
		});

		// Only the extension decides this; no content is inspected.
		if(!TextUtils.isEmpty(emojiUrl) && emojiUrl.toLowerCase().endsWith(".gif")){
			isGif = true;
		}

		etDiy.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit flows into updateText, which does nothing until refreshCanvas has
				// created the OperateView.
				updateText(etDiy.getText().toString());
			}
		});

		rvContent.setLayoutManager(new LinearLayoutManager(this));
		rvContent.setAdapter(textAdapter = new FaceWordAdapter(wordList));
		textAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter
				.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// setText fires the TextWatcher above, so picking a suggested word also updates
				// the sticker.
				etDiy.setText(wordList.get(position));
			}
		});

		layoutInflater = LayoutInflater.from(this);

		// Returning true consumes every touch on ivTop, so while it is shown together with the
		// share panel touches do not reach views behind it.
		ivTop.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		/**
		 * 白色/黑色为纯文字DIY
		 */
		if(diyType == ImageEntity.TYPE_DIY_TEXT_WHITE || diyType == ImageEntity.TYPE_DIY_TEXT_BLACK){
			// Posted because refreshCanvas sizes its bitmap from rlDiy's width and height, which
			// are still 0 before the first layout pass.
			rlDiy.post(new Runnable() {
				@Override
				public void run() {
					refreshCanvas();
					loadDefaultWords();
				}
			});
		}else{
			// Without an image URL the image and words come from the server by emoji id; with one,
			// only the words are fetched after the image loads.
			if (TextUtils.isEmpty(emojiUrl)) {
				loadFaceModelDetail();
			}else{
				// The canvas is built only after the bitmap arrives, since refreshCanvas scales
				// sourceBitmap for this type.
				ImageLoader.load(this, emojiUrl, new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
							sourceBitmap = bitmap;
							rlDiy.post(new Runnable() {
								@Override
								public void run() {
									refreshCanvas();
									loadFaceWords();
								}
							});
						}
				});
			}
		}

		// Tab positions 0, 1 and 2 map to the word list, the color grid and the font grid in the
		// switch below.
		final int[] tabTitles = {R.string.cankaopeizi, R.string.text_color, R
				.string.text_type};

		ArrayList<CustomTabEntity> list = new ArrayList<>();
		for (int i = 0; i < tabTitles.length; i++) {
			final int index = i;
			list.add(new CustomTabEntity() {
				@Override
				public String getTabTitle() {
					return getString(tabTitles[index]);
				}

				@Override
				public int getTabSelectedIcon() {
					return 0;
				}

				@Override
				public int getTabUnselectedIcon() {
					return 0;
				}
			});
		}
		tabLayout.setTabData(list);
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				switch (position) {
					case 0:
						rvContent.setVisibility(View.VISIBLE);
						gvTextColor.setVisibility(View.GONE);
						gvFonts.setVisibility(View.GONE);
						break;
					case 1:
						rvContent.setVisibility(View.GONE);
						gvTextColor.setVisibility(View.VISIBLE);
						gvFonts.setVisibility(View.GONE);
						break;
					case 2:
						rvContent.setVisibility(View.GONE);
						gvTextColor.setVisibility(View.GONE);
						gvFonts.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}

			@Override
			public void onTabReselect(int position) {

			}
		});

		// Shows one icon per font; the item at selectedFont gets the selection background.
		fontAdapter = new BaseAdapter() {
			private int[] fontIcons = new int[]{R.drawable.unit_ziti1,
					R.drawable.unit_ziti2,
					R.drawable.unit_ziti3,
					R.drawable.unit_ziti4};

			@Override
			public int getCount() {
				return fontIcons.length;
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
				if (convertView == null) {
					convertView = LayoutInflater.from(DiyMakingActivity.this).inflate(R.layout
							.grid_item_diy_typeface_color, null);
				}
				ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
				iv.setImageResource(fontIcons[position]);

				if (position == selectedFont) {
					iv.setBackgroundResource(R.drawable.icon_diy_color_sel);
				} else {
					iv.setBackgroundResource(android.R.color.transparent);
				}

				return convertView;
			}
		};
		gvFonts.setAdapter(fontAdapter);
		gvFonts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choices are ignored until a sticker exists.
				if (textItem != null) {
					selectedFont = position;
					fontAdapter.notifyDataSetChanged();
					// Only font 1 turns bold on; fonts 0, 2 and 3 turn it off.
					if(selectedFont == 0){
						bold = false;
					}else if(selectedFont == 1){
						bold = true;
					}else if(selectedFont == 2){
						bold = false;
					}
					else if(selectedFont == 3){
						bold = false;
					}
					applyTextStyle();
				}
			}
		});

		// One cell per entry of colorIcons; the lock icon marks colors that need a login.
		colorGridAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return colorIcons.length;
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
				if (convertView == null) {
					convertView = LayoutInflater.from(DiyMakingActivity.this).inflate(R.layout
							.list_item_diy_color_lock, null);
				}
				ImageView ivColor = (ImageView) convertView.findViewById(R.id.ivColor);
				ImageView ivLock = (ImageView) convertView.findViewById(R.id.ivLock);

				ivColor.setImageResource(colorIcons[position]);
				if (position == selectedColor) {
					ivColor.setBackgroundResource(R.drawable.icon_diy_color_sel);
				} else {
					ivColor.setBackgroundResource(android.R.color.transparent);
				}

				// Positions 6 to 11 show the lock only while nobody is logged in; positions 0 to 5
				// never do.
				if (position > 5) {
					if (UserManager.isLogin()) {
						ivLock.setVisibility(View.INVISIBLE);
					} else {
						ivLock.setVisibility(View.VISIBLE);
					}
				} else {
					ivLock.setVisibility(View.INVISIBLE);
				}

				return convertView;
			}
		};
		gvTextColor.setAdapter(colorGridAdapter);
		gvTextColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (textItem != null) {
					// Uses the same threshold as the lock icon: positions from 6 up are refused
					// and a login prompt is shown, without changing the selection.
					if (position >= 6 && !UserManager.isLogin()) {
						// The dialog is built once and reused on later taps.
						if (loginDialog == null) {
							loginDialog = new LoginPromptDialog(DiyMakingActivity.this, new
									LoginPromptDialog.ConfirmDialogListener() {
								@Override
								public void onConfirm() {
									Intent intent = new Intent(DiyMakingActivity.this, LoginActivity.class);
									// Uses request code 9, so onActivityResult refreshes the color
									// grid and the lock icons reflect the new login state.
									startActivityForResult(intent, requestCode);
								}

								@Override
								public void onCancel() {
								}
							});
							loginDialog.setMessage("您需要登录才能使用该功能");
							loginDialog.setPositiveText("去登录");
							loginDialog.setNegativeText("算了");
						}
						loginDialog.show();
						return;
					}
					selectedColor = position;
					colorGridAdapter.notifyDataSetChanged();
					applyTextStyle();
				}
			}
		});
	}

	private LoginPromptDialog loginDialog;

	/**
	 * 加载表情组信息
	 */
	private void loadFaceModelDetail() {
		// Without an emoji id there is nothing to look up and the canvas is never built.
		if (TextUtils.isEmpty(emojiId)) {
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("face_img_id", emojiId);
		HttpClient.request("bqms/api/v2/getFaceModelDetailByImg", params, new HttpCallback() {
			@Override
			public void onSuccess(String detail) {
				LogUtils.log("diy_detail", detail);
				List<String> wordList = new ArrayList<>();
				try {
					JSONObject jsonObject = new JSONObject(detail);
					int status = jsonObject.getInt("status");
					String message = jsonObject.getString("message");
					// A status other than 200 shows the server message and leaves words and image
					// unchanged.
					if (status == 200) {
						JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
						JSONArray faceModelWord = JsonUtils.getJSONArray(data, "face_model_word");
						if (faceModelWord != null && faceModelWord.length() > 0) {
							int len = faceModelWord.length();
							for (int i = 0; i < len; i++) {
								JSONObject modelWord = faceModelWord.getJSONObject(i);
								wordList.add(JsonUtils.getString(modelWord, "word"));
							}
							// The list is replaced in place only when the response has at least
							// one word.
							DiyMakingActivity.this.wordList.clear();
							DiyMakingActivity.this.wordList.addAll(wordList);
							textAdapter.notifyDataSetChanged();
							// The first word is filled in only when the editor is still empty, so
							// text already typed is kept.
							if (TextUtils.isEmpty(etDiy.getText()) && DiyMakingActivity.this.wordList
									.size() > 0) {
								etDiy.setText(DiyMakingActivity.this.wordList.get(0));
							}
						}

						// Only the first face model entry is used; it supplies the image URL and
						// the group shown by toDiyGroup.
						JSONArray faceModel = JsonUtils.getJSONArray(data, "face_model");
						if (faceModel != null && faceModel.length() > 0) {
							JSONObject faceModelDetail = faceModel.getJSONObject(0);
							emojiUrl = JsonUtils.getString(faceModelDetail, "url");
							groupId = JsonUtils.getString(faceModelDetail, "face_id");
							groupIcon = JsonUtils.getString(faceModelDetail, "icon");
							groupName = JsonUtils.getString(faceModelDetail, "name");

							// Forces the group entry to show, whatever the intent said.
							showFromType = true;

							if(!TextUtils.isEmpty(emojiUrl) && emojiUrl.toLowerCase().endsWith(".gif")){
								isGif = true;
							}

							// Only refreshCanvas runs here, because the words already came with
							// this response.
							ImageLoader.load(DiyMakingActivity.this, emojiUrl, new SimpleTarget<Bitmap>() {
								@Override
								public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
									sourceBitmap = bitmap;
									rlDiy.post(new Runnable() {
										@Override
										public void run() {
											refreshCanvas();
										}
									});
								}
							});
						}

					} else {
						ToastUtil.show(DiyMakingActivity.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Network failures are ignored; the screen stays without an image.
			@Override
			public void onFailure(Throwable error) {

			}
		});
	}

	@OnClick(R.id.ivChangeRatio)
	void changeRatio() {
		// The ratio cycles 1, 2, 4 and back to 1; refreshCanvas uses it only for the white text
		// type, as the height divisor.
		if (ratioMode == 1) {
			ratioMode = 2;
			ivChangeRatio.setImageResource(R.drawable.icon_cunwenzi_2_1);
		} else if (ratioMode == 2) {
			ratioMode = 4;
			ivChangeRatio.setImageResource(R.drawable.icon_cunwenzi_4_1);
		} else {
			ratioMode = 1;
			ivChangeRatio.setImageResource(R.drawable.icon_cunwenzi_1_1);
		}
		// Dropping the sticker makes the etDiy.post at the end of refreshCanvas create a new one
		// sized for the new bitmap, with the current text.
		textItem = null;
		refreshCanvas();
	}

	private void refreshCanvas() {
		// Removes the previous OperateView and any GIF ImageView before adding new ones.
		rlDiy.removeAllViews();

		if (diyType == ImageEntity.TYPE_DIY_TEXT_WHITE) {
			ivChangeRatio.setVisibility(View.VISIBLE);
			rlDiy.setBackgroundColor(Color.TRANSPARENT);
			// For example, if rlDiy is 720 px wide and 10 dp is 30 px, the card is 690 px wide and
			// 690, 345 or 172 px high for ratio 1, 2 or 4.
			int width = rlDiy.getWidth() - DensityUtils.dp2px(this, 10);

			resultBitmap = Bitmap.createBitmap(width, width / ratioMode, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(resultBitmap);
			canvas.drawColor(Color.WHITE);
		} else if (diyType == ImageEntity.TYPE_DIY_TEXT_BLACK) {
			resultBitmap = Bitmap.createBitmap(rlDiy.getWidth() - DensityUtils.dp2px(this, 10),
					rlDiy.getHeight() - DensityUtils.dp2px(this, 10), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(resultBitmap);
			canvas.drawColor(Color.BLACK);
			// The black card starts with color 1, which is white in the colors array, so text is
			// readable on it.
			selectedColor = 1;
			colorGridAdapter.notifyDataSetChanged();
		} else {
			if (showFromType) {
				rlToDiyType.setVisibility(View.VISIBLE);
				ImageLoader.load(this, ivType, groupIcon);
				tvTypeName.setText(groupName);
			}
			// sourceBitmap must already be loaded here; both callers reach this branch only from
			// an image-load callback.
			resultBitmap = BitmapScaler.scale(sourceBitmap, rlDiy.getWidth() - DensityUtils.dp2px(this, 10),
					rlDiy.getHeight() - DensityUtils.dp2px(this, 10));
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(resultBitmap.getWidth(),
				resultBitmap.getHeight());
		// For a GIF the animation plays in an ImageView under the OperateView, and the OperateView
		// gets no bitmap, so a snapshot of it holds only the text that writeGif lays over each
		// frame.
		if(isGif){
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(resultBitmap.getWidth(),
					resultBitmap.getHeight()));
			imageView.setBackgroundColor(Color.WHITE);
			rlDiy.addView(imageView);
			ImageLoader.loadGifInto(this,imageView,emojiUrl);
			operateView = new OperateView(this, null);
		}else{
			operateView = new OperateView(this, resultBitmap);
		}
		operateView.setLayoutParams(params);
		operateView.setOnListener(new OperateView.OperateListener() {
			@Override
			public void onStickerClick(TextSticker textSticker) {
				// Tapping the sticker moves the cursor to the end of the text and toggles the
				// keyboard, so it can be edited.
				etDiy.requestFocus();
				etDiy.setSelection(etDiy.getText().length());
				/*切换软键盘*/
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context
						.INPUT_METHOD_SERVICE);

				inputMethodManager.toggleSoftInput(0, InputMethodManager
						.HIDE_NOT_ALWAYS);
			}

			@Override
			public void onStickerDelete(TextSticker textSticker) {
				// setText fires the watcher first, which writes the empty text into the deleted
				// sticker; clearing textItem afterwards makes the next edit create a new sticker.
				etDiy.setText("");
				textItem = null;
			}

			@Override
			public void onBlankClick() {

			}
		});
		rlDiy.addView(operateView);
		operateView.setMultiAdd(false);
		// Posted so the sticker is created or updated only after the new OperateView has been
		// added.
		etDiy.post(new Runnable() {
			@Override
			public void run() {
				updateText(etDiy.getText().toString());
			}
		});
	}

	private void loadDefaultWords() {
		// Text-only types take their suggestions from a string array resource instead of the
		// server.
		String[] stringArray = getResources().getStringArray(R.array.diy_text);
		wordList.clear();
		for (String word : stringArray) {
			wordList.add(word);
		}
		textAdapter.notifyDataSetChanged();
		if (TextUtils.isEmpty(etDiy.getText()) && wordList.size() > 0) {
			etDiy.setText(wordList.get(0));
		}
	}

	private BaseAdapter colorGridAdapter, fontAdapter;

	/**
	 * Index into fontNames and the font grid, starting at 0.
	 */
	private int selectedFont;
	/**
	 * Index into colors, colorShadows and colorIcons, which all have 12 entries.
	 */
	private int selectedColor;
	private boolean bold;

	/**
	 * 应用文字的样式
	 */
	private void applyTextStyle() {
		// Does nothing until both the sticker and its view exist; the font and color handlers also
		// check textItem first.
		if (textItem != null && operateView != null) {
			textItem.setTextColor(colors[selectedColor]);
			// Colors 8 to 11 also pass white together with the chosen color to setTextColors.
			if (selectedColor > 7) {
				textItem.setTextColors(Color.WHITE, colors[selectedColor]);
			}
			textItem.setShadowColor(colorShadows[selectedColor]);
			textItem.setBold(bold);
			textItem.setFontName(fontNames[selectedFont]);
			textItem.refresh();
			operateView.invalidate();
		}
	}

	/**
	 * Copied from resultBitmap whenever a sticker is created, so a sticker's bounds always match
	 * the canvas it was created for.
	 */
	private int viewWidth;
	private int viewHeight;

	private int topY;

	/**
	 * 没有文字时添加，否则更新文字
	 */
	private void updateText(String s) {
		if (operateView == null) {
			return;
		}

		// Creation needs resultBitmap, which refreshCanvas always sets before it creates the
		// OperateView that is checked above.
		if (textItem == null) {
			viewWidth = resultBitmap.getWidth();
			viewHeight = resultBitmap.getHeight();
			Bitmap pull = BitmapFactory.decodeResource(getResources(), R.drawable.icon_et_pull);
			Bitmap delete = BitmapFactory.decodeResource(getResources(), R.drawable.icon_et_delete);
			Bitmap rotate = BitmapFactory.decodeResource(getResources(), R.drawable.icon_rotate);
			if (diyType == DIY_TYPE_NORMAL) {
				// In image-based DIY the text box covers the bottom quarter: on a 600x600 bitmap
				// it spans y 450 to 600, inset by half the delete icon's width.
				topY = (int) (viewHeight * 3f / 4f);
				textItem = new TextSticker(this, s, delete.getWidth() / 2, topY, viewWidth - delete.getWidth() / 2,
						viewHeight - delete.getWidth() / 2, pull, delete, rotate);
			} else {
				// Other types get a centered box with one-sixth margins: on a 600x600 bitmap it
				// spans 100 to 500 on both axes.
				int marginY = (int) (viewHeight * 1f / 6f);
				int marginX = (int) (viewWidth * 1f / 6f);
				textItem = new TextSticker(this, s, marginX, marginY, viewWidth - marginX, viewHeight - marginY, pull,
						delete, rotate);
			}
			textItem.setEditing(true);
			// Styled before it is added, so the first drawing already uses the selected color,
			// shadow and font.
			applyTextStyle();
			operateView.addTextSticker(textItem);
		} else {
			// Later edits only change the text; the position, size and style of the sticker stay
			// as they are.
			textItem.setText(s);
			textItem.refresh();
			operateView.invalidate();
		}
	}

	/**
	 * 加载默认表情组的热词
	 */
	private void loadFaceWords() {
		// Called only after the image has loaded; an empty id leaves the word list as it is.
		if (TextUtils.isEmpty(emojiId)) {
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("face_img_id", emojiId);
		// Unlike loadFaceModelDetail, this response holds the words directly in its data array.
		HttpClient.request("bqms/api/v2/getFaceModelWord", params, new HttpCallback() {
			@Override
			public void onSuccess(String detail) {
				List<String> wordList = new ArrayList<>();
				try {
					JSONObject jsonObject = new JSONObject(detail);
					int status = jsonObject.getInt("status");
					String message = jsonObject.getString("message");
					if (status == 200) {
						JSONArray data = JsonUtils.getJSONArray(jsonObject, "data");
						if (data != null && data.length() > 0) {
							int len = data.length();
							for (int i = 0; i < len; i++) {
								JSONObject modelWord = data.getJSONObject(i);
								wordList.add(JsonUtils.getString(modelWord, "word"));
							}
							// Replaced in place and only when at least one word came back, so the
							// adapter keeps the same list.
							DiyMakingActivity.this.wordList.clear();
							DiyMakingActivity.this.wordList.addAll(wordList);
							textAdapter.notifyDataSetChanged();
							if (TextUtils.isEmpty(etDiy.getText()) && DiyMakingActivity.this.wordList
									.size() > 0) {
								etDiy.setText(DiyMakingActivity.this.wordList.get(0));
							}
						}
					} else {
						ToastUtil.show(DiyMakingActivity.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Failures are ignored and the list stays as it was.
			@Override
			public void onFailure(Throwable error) {

			}
		});
	}

	/**
	 * Path of the copy in the pictures folder, used by every share handler and by releasePic.
	 */
	private String savedPath;
	/**
	 * Frames in gifFrames belong to this file path.
	 */
	private String lastGifPath;

	/**
	 * Renders the view at its current size with anti-aliasing and bitmap filtering.
	 */
	public Bitmap getBitmapByView(View view) {
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		canvas.setDrawFilter(
				new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint
						.FILTER_BITMAP_FLAG));
		view.draw(canvas);

		// A GIF snapshot keeps the view size, because combineBitmap stretches it onto each frame
		// anyway.
		if(isGif){//gif不缩放
			return b;
		}

		// For example, with an 800x800 source the snapshot is scaled to 800x800; text-only types
		// have no source and use 300x300.
		if (sourceBitmap == null) {
			b = BitmapScaler.scale(b, 300, 300);
		} else {
			b = BitmapScaler.scale(b, sourceBitmap.getWidth(), sourceBitmap
					.getHeight());
		}

		return b;
	}

	/**
	 * Counts a download only for the image-based type and only when a group id is known.
	 */
	private void addDownloadCount(String faceId) {
		if (diyType != DIY_TYPE_NORMAL || TextUtils.isEmpty(faceId)) {
			return;
		}

		HashMap<String, String> params = new HashMap<>();
		params.put("face_id", faceId);
		// The result is ignored; a failed count does not affect the save.
		HttpClient.request("bqms/api/v2/addDownNum", params, new HttpCallback() {
			@Override
			public void onSuccess(String detail) {
			}

			@Override
			public void onFailure(Throwable error) {

			}
		});
	}

	private void showSharePanel() {
		// Guarded so repeated saves do not restart the slide-in animation.
		if (svShare.getVisibility() != View.VISIBLE) {
			svShare.clearAnimation();
			svShare.setAnimation(AnimationUtils.loadAnimation(DiyMakingActivity.this, R.anim
					.push_bottom_in));
			svShare.setVisibility(View.VISIBLE);
			// The save button is hidden while the panel is open and comes back in hideSharePanel.
			tv_headRight.setVisibility(View.INVISIBLE);
			ivTop.setVisibility(View.VISIBLE);
			// Posted so tvRelease has been laid out before showGuide reads its position on screen.
			tvRelease.post(new Runnable() {
				@Override
				public void run() {
					showGuide();
				}
			});
		}
	}

	private void hideSharePanel() {
		if (svShare.getVisibility() == View.VISIBLE) {
			svShare.clearAnimation();
			svShare.setAnimation(AnimationUtils.loadAnimation(DiyMakingActivity.this, R.anim
					.push_bottom_out));
			svShare.setVisibility(View.GONE);
			tv_headRight.setVisibility(View.VISIBLE);
			ivTop.setVisibility(View.GONE);
		}
	}

	/**
	 * The last downloaded GIF URL and its file, kept on the activity so a later save of the same
	 * URL skips the download.
	 */
	private String lastUrl;
	private File cachedFile;

    /**
     * Fetches the GIF file on a background thread and hands its local path to a new SaveDiyTask.
     */
    class DownloadGifTask extends AsyncTask<String,Integer,File>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialogManager.getInstance().show(DiyMakingActivity.this, new DialogInterface
                    .OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the loading dialog cancels this task, so onPostExecute does not
                    // run.
                    cancel(true);
                }
            });
        }

        @Override
        protected File doInBackground(String... params) {
            return downloadGif(params);
        }

        @Override
        protected void onPostExecute(File file) {
            onDownloaded(file);
        }

        protected File downloadGif(String... params) {
            // A repeated save of the same URL reuses the earlier download.
            if(params[0] != null && TextUtils.equals(params[0],lastUrl) && cachedFile != null){
                return cachedFile;
            }
            lastUrl = params[0];
            try {
                // get() blocks until Glide has the file, which is why this runs in doInBackground.
                cachedFile = Glide.with(DiyMakingActivity.this)
                        .load(lastUrl)
                        .downloadOnly(Integer.MIN_VALUE,Integer.MIN_VALUE).get();
                return cachedFile;
            } catch (Exception e) {
                return null;
            }
        }

        protected void onDownloaded(File file) {
            LoadingDialogManager.getInstance().dismiss();
            if (file != null) {
                // 保存DIY图片
                saveTask = new SaveDiyTask();
                saveTask.execute(file.getAbsolutePath());
            } else {
                ToastUtil.show(DiyMakingActivity.this, "生成图片失败");
            }
        }

    }

	/**
	 * Snapshots the edited view in the background and writes it as an image or re-encoded GIF,
	 * then finishes on the UI thread.
	 */
	class SaveDiyTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return saveImage(params);
		}

		@Override
		protected void onPostExecute(String filePath) {
			onSaved(filePath);
		}

		/**
		 * Runs on the main thread; a null path means one of saveImage's failure cases.
		 */
		protected void onSaved(String filePath) {
			if (filePath != null) {
				// 保存成功，存储到文件夹
				savedPath = StoragePaths.picturesDir + filePath.substring(filePath.lastIndexOf("/") + 1);
				FileUtils.copyFile(new File(filePath), new File(savedPath), true);
				// The media scan is requested for the pictures-folder copy, not the file in
				// diyDir.
				FileUtils.scanMedia(savedPath);
				addDownloadCount(groupId);
				showSharePanel();
				sendBroadcast(new Intent("intent_action_broadcast_update_my_diy"));
				MobclickAgent.onEvent(DiyMakingActivity.this, "emoji2_click_save_zhitu");
				ActionLogger.log(StatEvents.diyImgSave, emojiId);
				if (diyType == ImageEntity.TYPE_DIY_TEXT_WHITE || diyType == ImageEntity.TYPE_DIY_TEXT_BLACK) {
					MobclickAgent.onEvent(DiyMakingActivity.this, "emoji2_click_save_zhitu_chunwenzi");
				}
			} else {
				ToastUtil.show(DiyMakingActivity.this, R.string.save_error);
			}
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etDiy
					.getWindowToken(), 0);
			LoadingDialogManager.getInstance().dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialogManager.getInstance().show(DiyMakingActivity.this, new DialogInterface
					.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
			// Runs on the main thread before doInBackground, so the selection frame is cleared
			// before the snapshot is drawn.
			operateView.clearSelection();
		}

		/**
		 * Called from doInBackground; the snapshot is taken here and the argument is read only for
		 * GIFs.
		 */
		protected String saveImage(String... params) {
			viewBitmap = getBitmapByView(operateView);
			if (viewBitmap != null) {
				if(isGif) {//保存gif
					try {
						if (params[0] != null) {
							// Frames are decoded once per file path and reused on later saves of
							// the same file. onDestroy recycles their bitmaps unless a save runs.
							if (!TextUtils.equals(params[0], lastGifPath) || gifFrames == null) {
								gifFrames = GifDecoder.decode(new FileInputStream(params[0]));
								lastGifPath = params[0];
							}
							// A GIF that decodes to no frames falls through to null, which is
							// reported as a failed save.
							if (gifFrames != null && gifFrames.length > 0) {
								// Files are named by the current time in milliseconds, so each
								// save creates a new file.
								String filePath = StoragePaths.diyDir + System.currentTimeMillis() + ".gif";
								return writeGif(gifFrames, viewBitmap, filePath);
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}else{
					// The output keeps ".png" only when the source URL ends in ".png"; any other
					// source, including a null URL, gives ".jpeg".
					String suffix = ((emojiUrl != null) && emojiUrl.toLowerCase().endsWith(".png")) ? ".png" : "" +
							".jpeg";
					String filePath = StoragePaths.diyDir + System.currentTimeMillis() + suffix;
					if (FileUtils.saveBitmap(viewBitmap, filePath)) {
						return filePath;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Parallel to the font grid icons; index 0 holds null.
	 */
	private static final String[] fontNames = {null, "MONOSPACE", "font1", "font2"};

	/**
	 * colorIcons, colors and colorShadows are parallel arrays of 12 entries, indexed by
	 * selectedColor; entries 6 to 11 need a login.
	 */
	private static final int[] colorIcons = {R.drawable.icon_diy_text_color_black, R.drawable
			.icon_diy_text_color_white, R.drawable.icon_diy_text_color_blue, R.drawable
			.icon_diy_text_color_red, R.drawable.icon_diy_text_color_green, R.drawable
			.icon_diy_text_color_yellow, R.drawable.icon_diy_text_color1, R.drawable
			.icon_diy_text_color2, R.drawable.icon_diy_text_color3, R.drawable
			.icon_diy_text_color4, R.drawable.icon_diy_text_color5, R.drawable
			.icon_diy_text_color6};

	private static final int[] colors = {Color.BLACK, Color.WHITE, Color.parseColor("#0057d7"), Color.parseColor
			("#fb2410"), Color.parseColor("#4ab800"), Color.parseColor("#faf430"), Color.parseColor("#a5e2e7"),
			Color.parseColor("#f9ecf4"), Color.parseColor("#6192c9"), Color.parseColor("#fc0909"), Color.parseColor
			("#c0f8c9"), Color.parseColor("#ffe44a")};
	/**
	 * Black text and the first four colored swatches get a transparent shadow, white text a black
	 * one.
	 */
	private static final int[] colorShadows = {Color.TRANSPARENT, Color.BLACK, Color.TRANSPARENT, Color.TRANSPARENT,
			Color.TRANSPARENT, Color.TRANSPARENT, Color.parseColor("#065da0"), Color.parseColor("#eb4c99"), Color
			.BLACK, Color.BLACK, Color.BLACK, Color.BLACK};

	/**
	 * Shared by the storage permission request for saving and the login started from the color
	 * grid; code 10 is the WeChat permission request.
	 */
	private final int requestCode = 9;

	/**
	 * Intent extra key read into showFromType.
	 */
	public static final String IS_SHOW_FROM = "is_show_from";

	@Override
	public void onBackPressed() {
		// Back first closes an open share panel; only when it is hidden does the activity finish.
		if (svShare.getVisibility() == View.VISIBLE) {
			hideSharePanel();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPermissionsGranted(int requestCode, String[] perms) {
		super.onPermissionsGranted(requestCode, perms);
		// Code 9 resumes the save and code 10 resumes the WeChat share that were waiting on the
		// permission.
		if (requestCode == this.requestCode) {
			saveDiy();
		}else if(requestCode == this.requestCode + 1){
			shareToWechat();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the login started by the color grid redraws the grid so its lock icons
		// match the login state.
		if (requestCode == this.requestCode) {
			if (colorGridAdapter != null) {
				colorGridAdapter.notifyDataSetChanged();
			}
		} else {
			// All other results are handed to the QQ SDK, which reports them to
			// ShareUtil.qqListener.
			Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtil.qqListener);
		}
	}

	/**
	 * The bitmaps and GIF frames held by this activity are recycled here, unless a save is still
	 * running: it draws and reads them, so they are left to the collector. Running tasks are
	 * cancelled and any loading dialog is dismissed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A task that exists and is still pending or running counts as saving.
		boolean saving = saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED;
		if (resultBitmap != null && !saving) {
			resultBitmap.recycle();
		}

		if (viewBitmap != null && !saving) {
			viewBitmap.recycle();
		}

		if (gifFrames != null && !saving) {
			for (GifFrame frame : gifFrames) {
				if (frame.bitmap != null) {
					frame.bitmap.recycle();
				}
			}
		}

		if (downloadTask != null) {
			downloadTask.cancel(true);
		}
		if (saveTask != null) {
			saveTask.cancel(true);
		}
		LoadingDialogManager.getInstance().dismiss();
	}

    /**
     * Encodes every frame over the overlay into memory, then writes the whole GIF to the file.
     * Returns the file name, or null when writing fails.
     */
    private String writeGif(GifFrame[] frames, Bitmap overlay, String filename) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(bos);

        // Display forever
        encoder.setRepeat(0);
        int size = frames.length;
        List<Bitmap> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            GifFrame frame = frames[i];
            // Each frame keeps its own delay from the decoded source.
            encoder.setDelay(frame.delay);
            // combineBitmap returns a new bitmap per frame, so the decoded frames themselves stay
            // unchanged and can be reused.
            Bitmap combine = combineBitmap(frame.bitmap, overlay);
            list.add(combine);
            encoder.addFrame(combine);
        }
        // The encoder has to finish before the bytes in bos form a complete GIF to write out.
        encoder.finish();
        File file = new File(filename);
        // Creates diyDir on first use.
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filename);
            bos.writeTo(fos);
            bos.flush();
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Null here is reported by onSaved as a failed save.
            return null;
        } finally {
            try {
                bos.close();
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only the combined copies are recycled; the decoded frames stay cached in gifFrames.
            for (Bitmap bitmap : list) {
                bitmap.recycle();
            }
        }
        return filename;
    }

	/**
	 * writeGif passes the GIF frame as "background"
	 * and the edited overlay as "foreground". The copy keeps the frame's size and config, and the
	 * overlay is stretched onto it. For example, a 200x200 frame with an 800x800 overlay gives xs
	 * = ys = 0.25.
	 */
	public Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		Bitmap result = background.copy(background.getConfig(), true);
		Canvas cv = new Canvas(result);
		// The copy is filled with white and the frame is drawn again on top, so transparent pixels
		// in the frame come out white.
		cv.drawColor(Color.WHITE);
		cv.drawBitmap(background, 0, 0, null);// 0，0是坐标
		Matrix matrix = new Matrix();
		float xs = background.getWidth() * 1f / foreground.getWidth();
		float ys = background.getHeight() * 1f / foreground.getHeight();
		matrix.postScale(xs, ys);
		// The overlay is drawn last, so the text sits above the frame.
		cv.drawBitmap(foreground, matrix, null);
		return result;
	}

	private void showGuide() {
		// Returns early when AppPrefs.popFirstCompleteDiyMaking() is false.
		if(!AppPrefs.popFirstCompleteDiyMaking()){
			return;
		}
		int[] location = new int[2];
		// Screen position of the publish button, used to place the indicator image.
		tvRelease.getLocationOnScreen(location);
		Bitmap guideBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.guide10);
		// Highlights the publish button; the indicator ends at the button's left edge, just below
		// it, and a tap anywhere closes the guide.
		new com.yuyh.library.EasyGuide.Builder(this)
				.addHightArea(tvRelease, HShape.RECTANGLE)
				.addIndicator(R.drawable.guide10, location[0] - guideBitmap.getWidth(), location[1] + tvRelease.getHeight())
				.dismissAnyWhere(true)
				.performViewClick(true)
				.build()
				.show();
	}
}
