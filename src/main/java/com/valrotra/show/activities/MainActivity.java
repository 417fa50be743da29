/*
 * Main screen with two content tabs, a button into VR mode and first-run setup guides. onCreate
 * builds a TabSwitcher over LiveFragment at index 0 and MyFragment at index 1, wires the tab bar
 * and may show a voice guide. It also registers a headset receiver, which onDestroy removes. The
 * chosen tab is kept in SdkPreferences under KEY_FRAGMENT_LEFT_SELECT_STATE: tab taps and Back
 * write it, onResume reads it and redraws the bar, and LoginActivity also writes it through
 * saveLeftSelectState. setupInputDevices briefly runs voice and NFC input, depending on platform
 * settings, and schedules the input-device guide.
 */
package com.valrotra.show.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.utils.Utility;
import com.valrotra.net.download.DownloadService;
import com.valrotra.show.R;
import com.valrotra.show.fragment.LiveFragment;
import com.valrotra.show.fragment.MyFragment;
import com.valrotra.show.net.CheckVersionRequest;
import com.valrotra.show.utils.GlobalType;
import com.valrotra.show.widget.UserCfgGuideDlgHelper;

import unnamed.PlatformConfig;
import unnamed.SceneChangeEvent;
import unnamed.SdkPreferences;
import unnamed.TabSwitcher;

public class MainActivity extends HandleFragmentActivity {

    private TabSwitcher tabSwitcher;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the inflated layout
        // is built with it.
        setTheme(R.style.AppBaseTheme_Activity);
        BaseActivity.mainActivityClazz = MainActivity.class;
        String mode = BaseActivity.getAndRemoveStringExtra("FROM_MODE");
        if (mode != null) {
            if (mode.equals("VR")) {
                //from VR mode
            }
        }
        final View view = View.inflate(this, R.layout.activity_main, null);
        setContentView(view);

        // Tabs keep the order in which they are added: showTab(0) shows LiveFragment and
        // showTab(1) shows MyFragment.
        tabSwitcher = new TabSwitcher(this, R.id.main_framen_layout)
                .addTab(new LiveFragment())//推荐界面
                .addTab(new MyFragment())//我的界面
                .build();

        setupTabs();

        findViewById(R.id.ll_big_anchor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.ll_big_my).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The voice guide keeps appearing until HAS_WARN_PERMISSION is saved, and
        // setupInputDevices saves it only while HAS_SET_INPUT_DEVICE is still false. Confirming
        // runs setupInputDevices, and so does returning from the guide while it is still on the
        // voice step.
        if (!SdkPreferences.getBoolean("HAS_WARN_PERMISSION")) {
            UserCfgGuideDlgHelper.prepare(this, UserCfgGuideDlgHelper.DlgType.voice_cfg, new UserCfgGuideDlgHelper.OnGuideDlgListener() {
                @Override
                public void onInputDeviceChange(boolean withHeadset) {
                    Log.e("TestActivity", "====onInputDeviceChange:"+withHeadset);
                }

                @Override
                public void onConfirmBtnClick() {
                    Log.e("TestActivity", "====onConfirmBtnClick");
                    setupInputDevices();
                }

                @Override
                public void onGuideReturn() {
                    if (UserCfgGuideDlgHelper.getCurrentDlgType() == UserCfgGuideDlgHelper.DlgType.voice_cfg) {
                        setupInputDevices();
                    }
                }
            });
            UserCfgGuideDlgHelper.show();
        }

        // Registers the headset receiver that onDestroy unregisters.
        registerHeadsetPlugReceiver();
    }

    /**
     * Acts only on headset plug intents; the noisy-audio broadcast it is also registered for is
     * just logged. The state extra is 0 for unplugged and 1 for plugged, and is passed on to the
     * VR plugin. A missing extra reads as -1 and falls to the default branch.
     */
    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("MainActivity", "action:"+intent.getAction());
            //监听耳机插入和拔出
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)){
                int state = intent.getIntExtra("state", -1);
                switch (state){
                    case 0://拔出耳机
                    {
                        Log.e("MainActivity", "拔出耳机state:"+""+state);
                        MyController.vrPlugin.setHeadSetPlugConnected(false);
                        break;
                    }
                    case 1://插入耳机
                    {
                        Log.e("MainActivity", "插耳机state:"+""+state);
                        MyController.vrPlugin.setHeadSetPlugConnected(true);
                        break;
                    }
                    default:
                        Log.e("MainActivity", "未知状态");
                }
            }
        }
    };

    /**
     * Called once per onCreate and matched by the unregister call in onDestroy, so each instance
     * registers and removes the receiver exactly once.
     */
    private void registerHeadsetPlugReceiver() {
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, intentFilter);
        Log.e("MainActivity", "registerHeadsetPlugReceiver:");
    }


    /**
     * Runs up to three timed steps, each decided by settings. A 3000 ms voice recognition burst
     * runs when report-crash is on, and a 3000 ms NFC listening burst runs when debug is on. If no
     * input device choice has been saved, the input-device guide is shown after 3000 ms. Failures
     * in the voice and NFC steps are printed and do not stop the later steps.
     */
    private void setupInputDevices() {
        PlatformConfig showSetting = Platform.getInstance().getShowSetting();
        boolean needReportCrash = showSetting.getReportCrash();
        if (needReportCrash) {
            try {
                MyController.voiceRecognition.startListening();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // The stop is posted from finally, so it is scheduled even when startListening
                // throws.
                MyController.uiHelper.post2MainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MyController.voiceRecognition.stopListening();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, 3000l);
            }
        }
        //inputDevices
        try {
            boolean debugMode = showSetting.getDebug();
            if (debugMode) {
                try {
                    // NFC data is initialized before the listener starts; the stop is posted only
                    // if both calls succeed.
                    MyController.nfcHelper.initNFCData();
                    MyController.nfcHelper.startNfcListener();
                    MyController.uiHelper.post2MainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyController.nfcHelper.stopNfcListener();
                        }
                    }, 3000L);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //check 标记
        if (!SdkPreferences.getBoolean("HAS_SET_INPUT_DEVICE")) {
            // Keeps the activity as a Context for the delayed runnable, where this would refer to
            // the Runnable.
            final Context activity = this;
            MyController.uiHelper.post2MainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    UserCfgGuideDlgHelper.prepare(activity, UserCfgGuideDlgHelper.DlgType.input_device_cfg, new UserCfgGuideDlgHelper.OnGuideDlgListener() {
                        // Saving HAS_SET_INPUT_DEVICE stops this guide from being scheduled again.
                        // The VR config is set to the inverse of the answer: with an input device,
                        // isWithInputDevice is true and the config is disabled; without one it is
                        // enabled. The config is then saved.
                        @Override
                        public void onInputDeviceChange(boolean isWithInputDevice) {
                            Log.e("Show", "onInputDeviceChange " + isWithInputDevice);
                            SdkPreferences.saveBoolean("HAS_SET_INPUT_DEVICE", true);
                            MyController.localCache.getVrConfig().setEnabled(!isWithInputDevice);
                            MyController.localCache.saveConfig();
                        }

                        @Override
                        public void onConfirmBtnClick() {

                        }

                        @Override
                        public void onGuideReturn() {

                        }
                    });
                    UserCfgGuideDlgHelper.show();
                }
            }, 3000L);
            // Saved right after scheduling and before the guide is shown, so from the next
            // onCreate on the voice guide is skipped.
            SdkPreferences.saveBoolean("HAS_WARN_PERMISSION", true);
        }
    }

    /**
     * Each tab tap updates both tab styles, shows the matching fragment and saves which side is
     * selected, so onResume can restore it.
     */
    private void setupTabs() {


        findViewById(R.id.ll_anchor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAnchorTab(true);
                updateMyTab(false);
                tabSwitcher.showTab(0);
                saveLeftSelectState(MainActivity.this, true);
                VrHelper.onEvent("2D", "推荐");
            }
        });
        findViewById(R.id.ll_my).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMyTab(true);
                updateAnchorTab(false);
                tabSwitcher.showTab(1);
                saveLeftSelectState(MainActivity.this, false);
                VrHelper.onEvent("2D", "我的");
            }
        });

        // Consumes every touch: the VR button is highlighted on press, and on release it is
        // restored and the VR scene is entered.
        findViewById(R.id.ll_login_vr).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    updateLoginVrTab(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    VrHelper.onEvent("2D", "进入VR模式");
                    updateLoginVrTab(false);
                    enterVrScene();
                }
                return true;
            }
        });

        // Initial state only; onResume runs afterwards and applies the saved selection.
        updateAnchorTab(true);

        tabSwitcher.showTab(0);

        SdkPreferences.getBoolean(this, KEY_FRAGMENT_LEFT_SELECT_STATE, true);


    }



    /**
     * The next scene name is set on the VR plugin before StartActivity is launched.
     */
    private void enterVrScene() {
        MyController.vrPlugin.setNextScene(GlobalType.SceneType.HallScene.toString());
        startActivity(new Intent(this, StartActivity.class));
    }

    /**
     * A selected tab uses the select drawable and login_line_color text, and an unselected one
     * uses the normal drawable and consume_present_text. The two methods below follow the same
     * scheme.
     */
    private void updateAnchorTab(boolean selected) {
        ImageView anchorImageView = (ImageView) findViewById(R.id.iv_anchor);
        TextView anchorTextView = (TextView) findViewById(R.id.tv_anchor);
        if (selected) {
            anchorImageView.setImageResource(R.drawable.hall_anchor_select);
            anchorTextView.setTextColor(getResources().getColor(R.color.login_line_color));
        } else {
            anchorImageView.setImageResource(R.drawable.hall_anchor_normal);
            anchorTextView.setTextColor(getResources().getColor(R.color.consume_present_text));
        }
    }

    private void updateMyTab(boolean selected) {
        ImageView myImageView = (ImageView) findViewById(R.id.iv_my);
        TextView myTextView = (TextView) findViewById(R.id.tv_my);
        if (selected) {
            myImageView.setImageResource(R.drawable.hall_my_select);
            myTextView.setTextColor(getResources().getColor(R.color.login_line_color));
        } else {
            myImageView.setImageResource(R.drawable.hall_my_normal);
            myTextView.setTextColor(getResources().getColor(R.color.consume_present_text));
        }
    }

    private void updateLoginVrTab(boolean selected) {
        ImageView loginVrImgView = (ImageView) findViewById(R.id.iv_login_vr);
        TextView loginVrTextView = (TextView) findViewById(R.id.tv_login_vr);
        if (selected) {
            loginVrImgView.setImageResource(R.drawable.hall_login_vr_select);
            loginVrTextView.setTextColor(getResources().getColor(R.color.login_line_color));
        } else {
            loginVrImgView.setImageResource(R.drawable.hall_login_vr_normal);
            loginVrTextView.setTextColor(getResources().getColor(R.color.consume_present_text));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press only shows a toast and is consumed. A second press, as judged by
        // Utility.isDoubleClick(1000), posts a SceneChangeEvent(0) and resets the saved tab to the
        // first one. It then closes every activity the Platform tracks and calls finishAffinity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean doubleClick = Utility.isDoubleClick(1000);
            if (!doubleClick) {
                MyController.uiHelper.showToast(getResources().getString(R.string.click_one_more));
                return true;
            } else {
                Platform.getInstance().getEventManager().post(new SceneChangeEvent(0));
                saveLeftSelectState(this, true);
                Platform.getInstance().closeAllActivity();
                finishAffinity();
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing preference counts as true, so a first run opens on tab 0.
        boolean isLeftSelect =SdkPreferences.getBoolean(this, KEY_FRAGMENT_LEFT_SELECT_STATE, true);
        if (isLeftSelect) {
            updateAnchorTab(true);
            updateMyTab(false);
            tabSwitcher.showTab(0);
        } else {
            updateAnchorTab(false);
            updateMyTab(true);
            tabSwitcher.showTab(1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A version check runs on every start unless DownloadService reports a download in
        // progress.
        if (!DownloadService.isDownloading) {
            new CheckVersionRequest().connect();
        }
    }


    public static final  String KEY_FRAGMENT_LEFT_SELECT_STATE = "KeyFragmentLeftSelectState";
    /**
     * Static so LoginActivity can write the same key; true means tab 0 and false means tab 1.
     */
    public static void saveLeftSelectState(Context context, boolean isLeftSelect) {
        SdkPreferences.saveBoolean(context ,KEY_FRAGMENT_LEFT_SELECT_STATE,isLeftSelect);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (headsetPlugReceiver!=null) {
            unregisterReceiver(headsetPlugReceiver);
        }
    }
}
