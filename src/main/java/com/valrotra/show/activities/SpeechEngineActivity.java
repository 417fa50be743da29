/*
 * Lets the user pick which of two speech recognition channels, iflytek or baidu,
 * MyController.voiceRecognition uses. On open, the check mark goes on the iflytek item when that
 * channel is current, and on the baidu item otherwise. Tapping an item sets the channel, shows a
 * confirmation toast, moves the check mark, logs an analytics event naming the chosen engine, and
 * leaves the screen.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.view.View;

import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.lib.ui.custom.ImageTextImage;
import com.valrotra.lib.voice.VoiceRecognition;
import com.valrotra.show.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.ViewListeners;

public class SpeechEngineActivity extends HandleActivity {
    private ImageText backButton;
    private ImageTextImage iflytekItem;
    private ImageTextImage baiduItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_engine);

        backButton = (ImageText) findViewById(R.id.cl_speech_back);
        iflytekItem = (ImageTextImage) findViewById(R.id.cl_iti_ifly);
        baiduItem = (ImageTextImage) findViewById(R.id.cl_iti_baidu);

        // Any channel other than iflytek is shown as baidu, so exactly one item is marked on open.
        if (MyController.voiceRecognition.getChannel().equals(VoiceRecognition.VoiceChannel.iflytek)) {
            updateEngineSelection(true, R.drawable.check);
        } else {
            updateEngineSelection(false, R.drawable.check);
        }

        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });
        iflytekItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                MyController.voiceRecognition.setChannel(VoiceRecognition.VoiceChannel.iflytek);
                MyController.uiHelper.showToast(getResources().getString(R.string.ifly_set_success));
                updateEngineSelection(true, R.drawable.check);

                // One entry records which engine was chosen; both handlers use the same key, so
                // the two choices differ only by value.
                Map<String, String> values = new HashMap<>();
                values.put("语音引擎设置", "讯飞语音");
                VrHelper.onEvent("2D", "语音引擎设置 ", values);

                // Returns from this screen once the choice is stored and logged.
                toFromActivity();
            }

        });
        baiduItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                MyController.voiceRecognition.setChannel(VoiceRecognition.VoiceChannel.baidu);
                MyController.uiHelper.showToast(getResources().getString(R.string.baidu_set_success));
                updateEngineSelection(false, R.drawable.check);

                Map<String, String> values = new HashMap<>();
                values.put("语音引擎设置", "百度语音");
                VrHelper.onEvent("2D", "语音引擎设置 ", values);

                toFromActivity();
            }

        });
    }

    /**
     * Hides the check image on the other item before showing resId on the chosen one, so the two
     * marks never show together; true selects iflytek and false selects baidu.
     */
    private void updateEngineSelection(boolean useIflytek, int resId) {
        if (useIflytek) {
            baiduItem.setImageTwoVisibility(View.GONE);
            iflytekItem.setImageTwoVisibility(View.VISIBLE);
            iflytekItem.setImageTwoResource(resId);
        } else {
            iflytekItem.setImageTwoVisibility(View.GONE);
            baiduItem.setImageTwoVisibility(View.VISIBLE);
            baiduItem.setImageTwoResource(resId);
        }
    }
}
