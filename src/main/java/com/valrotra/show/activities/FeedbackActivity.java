/*
 * Collects a text question and an optional screenshot and uploads them as feedback for the active
 * user. Tapping the add-picture area opens the gallery. The chosen image comes back through
 * onActivityResult, is compressed into images/tmp.jpg, previewed, and its path is kept for the
 * upload. The submit button checks the network, rejects empty text and passes the user id, uuid,
 * text and screenshot to UploadManager. The reply handler then shows the outcome and leaves the
 * screen on success.
 */
package com.valrotra.show.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.utils.Utility;
import com.valrotra.show.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiPaths;
import unnamed.ImagePicker;
import unnamed.ImageCompressor;
import unnamed.BaseLogger;
import unnamed.SdCardStorage;
import unnamed.ServerUrls;
import unnamed.UploadManager;

public class FeedbackActivity extends HandleActivity implements View.OnClickListener, UploadManager.UploadListener {

    private EditText questionInput;
    private ImageView screenshotView;
    private String compressedScreenshotPath;//截取图片的临时路径
    private User user;
    /**
     * Enforced through an InputFilter, which truncates longer input, including pasted text.
     */
    private final int maxLength = 200;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        findViewById(R.id.tv_send_image).setOnClickListener(this);//完成
        findViewById(R.id.iv_finish).setOnClickListener(this); //返回
        findViewById(R.id.ll_add_picture).setOnClickListener(this);//添加图片
        screenshotView = (ImageView) findViewById(R.id.iv_image);
        questionInput = (EditText) findViewById(R.id.et_your_questions); // 问题输入框
        questionInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)}); // 限制输入框的长度为200个字符
        // The active user is read once at creation and supplies userId and uuid on submit.
        user = MyController.baiscData.getActiveUser();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_finish) //关闭
            toFromActivity();
        else if (v.getId() == R.id.tv_send_image) {//提交
            if (isNetworkConnected()) {
                submitFeedback();
            } else
                MyController.uiHelper.showToast(R.string.network_error);
        } else if (v.getId() == R.id.ll_add_picture)
            pickImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed pick is ignored, leaving any earlier screenshot in place.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            // 1641 is the request code that pickImage passes to openGallery. Other codes fall
            // through and do nothing.
            case 1641: // 选择图片
                compressScreenshot(ImagePicker.getPath(this, intent.getData()));
                break;
        }
    }

    /**
     * Every pick writes the same tmp.jpg in the images folder, so a new pick replaces the previous
     * screenshot file.
     */
    private void compressScreenshot(String path) {
        String imageDirPath = SdCardStorage.getRootPath() + "images";
        File destDir = new File(imageDirPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File outPathFile = new File(destDir, "tmp.jpg");
        String outCompressPath = outPathFile.getPath();

        ImageCompressor imageCompressor = new ImageCompressor();
        // The size arguments after the source path are 200 dp and 100 dp converted to pixels.
        imageCompressor.compress(this, new ImageCompressor.CompressListener() {
            @Override
            public void onCompressSuccess(String outCompressPath) {
                // The path is recorded only after compression succeeds, so a failed compression
                // leaves the earlier screenshot, or none, attached.
                compressedScreenshotPath = outCompressPath;
                screenshotView.setImageBitmap(BitmapFactory.decodeFile(compressedScreenshotPath));
            }

            @Override
            public void onCompressFailure(Throwable e, String msg) {
                BaseLogger.error("tag", "onCompressFailure-->" + msg);
                e.printStackTrace();
            }
        }, path, Utility.dip2px(this, 200), Utility.dip2px(this, 100), outCompressPath);
    }

    private void submitFeedback() {
        String advicePath;
        // Empty text stops here with a toast, so a screenshot cannot be sent on its own.
        if (TextUtils.isEmpty(questionInput.getText().toString())) {
            MyController.uiHelper.showToast(getResources().getString(R.string.feedback_string));
        } else {
            advicePath = ServerUrls.getShowServerUrl() + ApiPaths.advicePath;
            String userId = String.valueOf(user.getUserId());
            String uuid = user.getUuid();
            List<BasicNameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("uuid", uuid));
            params.add(new BasicNameValuePair("content", questionInput.getText().toString()));
            Map<String, File> files = new HashMap<>();
            // The screenshot part is added only when a compressed file was produced and still
            // exists. Otherwise the files map stays empty and only the text fields are sent.
            if (compressedScreenshotPath != null) {
                if (new File(compressedScreenshotPath).exists()) {
                    files.put("screenShot", new File(compressedScreenshotPath));
                    BaseLogger.error("tag", "文件存在");
                } else {
                    BaseLogger.error("tag", "文件存在");
                }
            }
            // The listener is registered before the upload starts, so the reply reaches
            // onUploadFinished.
            UploadManager.getInstance().setListener(this);
            UploadManager.getInstance().upload(advicePath, params, files);

        }
    }

    private void pickImage() {
        ImagePicker.openGallery(this, 1641);
    }

    @Override
    public void onUploadStarted(String url) {

    }

    @Override
    public void onUploadFinished(String url, String result) {
        try {
            // A null result means no reply. The early return also skips the result log at the end.
            if (result == null) {
                MyController.uiHelper.showToast(getResources().getString(R.string.feedback_failure));
                return;
            }
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            if ("OK".equals(status)) {
                MyController.uiHelper.showToast(getResources().getString(R.string.feedback_success));
                toFromActivity();
            } else {
                // For any status other than OK, the first error message is shown and the screen
                // stays open for another attempt.
                String errorMessage = jsonObject.getJSONArray("error").getJSONObject(0).getString("errorMessage");
                MyController.uiHelper.showToast(errorMessage);
            }
        } catch (JSONException e) {
            // A reply that cannot be parsed is reported as a failure.
            e.printStackTrace();
            MyController.uiHelper.showToast(getResources().getString(R.string.feedback_failure));
        }
        BaseLogger.info("tag", "result--->" + result);
    }
}
