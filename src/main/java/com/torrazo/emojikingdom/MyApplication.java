/*
 * Application entry point. In onCreate it stores itself as a static instance, starts crash
 * reporting, sets up push handling and push registration, initializes the action logger and the
 * share SDK, and starts the floating window service when the preference allows it. Push
 * notification clicks open either a web page or a named activity that gets the message extras.
 * Custom push messages set a new-message flag and send a broadcast. A successful registration
 * stores the device token in a static field and then calls UserApi.updateToken.
 */
package com.torrazo.emojikingdom;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.view.WindowManager;

import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.torrazo.emojikingdom.activity.WebActivity;
import com.torrazo.emojikingdom.api.UserApi;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.floating.FloatWindowService;
import com.torrazo.emojikingdom.util.ActionLogger;
import com.torrazo.emojikingdom.util.DensityUtils;
import com.torrazo.emojikingdom.util.DisplayUtil;

import java.util.Map;

public class MyApplication extends MultiDexApplication {

	/**
	 * Assigned at the start of onCreate, so getInstance returns null before the application is
	 * created.
	 */
	private static MyApplication instance;

	/**
	 * Stays null until push registration succeeds. It is written from the registration callback.
	 */
	public static String deviceToken;

	/**
	 * Created once per application. The getter returns this same object, so every caller shares
	 * and changes the same parameters.
	 */
	private WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();

	public static MyApplication getInstance() {
		return instance;
	}

	public int getScreenWidth() {
		return DisplayUtil.getScreenWidth(this);
	}

	public int dpToPx(int value) {
		return DensityUtils.dp2px(this, value);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

		PushAgent pushAgent = PushAgent.getInstance(this);
		UmengNotificationClickHandler umengNotificationClickHandler = new UmengNotificationClickHandler() {

			@Override
			public void openUrl(Context context, UMessage uMessage) {
				Intent intent = new Intent(MyApplication.this,
						WebActivity.class);
				intent.putExtra(WebActivity.URL, uMessage.url);
				// NEW_TASK is required because this start comes from the Application context and
				// not from an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

			@Override
			public void openActivity(Context context, UMessage uMessage) {

				try {
					// uMessage.activity must be a fully qualified class name. If no such class
					// exists, the trace is printed and nothing is opened.
					Intent intent = new Intent(context, Class.forName(uMessage.activity));
					addExtras(intent, uMessage);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);

				} catch (ClassNotFoundException e) {
					e.printStackTrace();

				}
			}

			private Intent addExtras(Intent intent, UMessage uMessage) {
				// The intent is returned unchanged when there is nothing to copy. Entries with a
				// null key are skipped, while null values are still put.
				if (intent == null || uMessage == null || uMessage.extra == null) {
					return intent;
				}
				for (Map.Entry<String, String> entry : uMessage.extra.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					if (key != null) {
						intent.putExtra(key, value);
					}
				}
				return intent;
			}

			@Override
			public void dealWithCustomAction(Context context, UMessage uMessage) {

			}
		};
		pushAgent.setNotificationClickHandler(umengNotificationClickHandler);
		UmengMessageHandler umengMessageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(Context context, final UMessage uMessage) {
				// Posted to the main looper, so the preference write and the broadcast run on the
				// UI thread and not on the thread that delivered the message.
				new Handler(getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						AppPrefs.setHasNewMsg(true);
						sendBroadcast(new Intent("intent_action_broadcast_check_has_msg"));
					}
				});

			}
		};
		pushAgent.setMessageHandler(umengMessageHandler);
		pushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String token) {
				Log.e("---deviceToken---", token);
				// deviceToken is assigned before UserApi.updateToken is called.
				deviceToken = token;
				UserApi.updateToken(MyApplication.this, null);
			}

			@Override
			public void onFailure(String code, String desc) {
			}
		});
		ActionLogger.init();
		MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
		// The floating shortcut is on by default; SettingActivity only starts it on a toggle.
		if (AppPrefs.isShowFloat()) {
			startService(new Intent(this, FloatWindowService.class));
		}
	}

	public WindowManager.LayoutParams getWindowLayoutParams() {
		return windowLayoutParams;
	}

}
