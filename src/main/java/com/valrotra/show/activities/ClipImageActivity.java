/*
 * Lets the user crop a picked image and uploads the crop as the active user's avatar. onCreate
 * reads the source path from the launch extras, turns the bitmap upright using its EXIF
 * orientation and shows it in the crop view. Pressing OK saves the crop to clip_temp.jpg and
 * compresses it into compress_temp.jpg. Once compression succeeds, the compressed file goes to
 * UploadManager. The preferences "localPath" and "hasModify" are written when the upload starts,
 * and "hasModify" goes back to "no" when a reply is parsed, so the profile screen can show the
 * local file until then.
 */
package com.valrotra.show.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;

import com.baidu.android.common.logging.Log;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.ui.custom.clipimage.ClipImageLayout;
import com.valrotra.lib.utils.Utility;
import com.valrotra.show.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiPaths;
import unnamed.FormUtils;
import unnamed.ImageCompressor;
import unnamed.BaseLogger;
import unnamed.SdCardStorage;
import unnamed.SdkPreferences;
import unnamed.ServerUrls;
import unnamed.UploadManager;

public class ClipImageActivity extends HandleActivity implements View.OnClickListener, UploadManager.UploadListener {

    public static final String PATH_KEY = "path";
    public static final String RESULT_PATH_KEY = "result_path";
    /**
     * Set to the compressed file's path once the crop is saved. It is public and static so other
     * classes can read it, and it is stored under "localPath" when the upload starts.
     */
    public static String clipResultPath;// 返回存放图片的临时路径
    private String clipTempPath;//截取后存放临时的本地路径
    private String compressTempPath;//截取后压缩过后存放临时的本地路径
    /**
     * Clockwise angle from EXIF, one of 0, 90, 180 or 270, read once in onCreate.
     */
    private int rotationDegrees;
    private User user;

    private ClipImageLayout clipImageLayout = null;

    private String clipTempName = "clip_temp.jpg";//临时文件名称
    private String compressTempName = "compress_temp.jpg";//压缩完成后的文件名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image_layout);
        // Both temp files live in an images folder under the storage root, which is created on
        // first use. Every crop overwrites the same two fixed file names.
        String path = SdCardStorage.getRootPath() + "images";
        File destDir = new File(path);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File clipFile = new File(destDir, clipTempName);
        File compressFile = new File(destDir, compressTempName);
        // 设置裁剪后的临时存放路径
        clipTempPath = clipFile.getPath();
        compressTempPath = compressFile.getPath();
        // The active user is captured once here and supplies the id and uuid for the upload.
        user = MyController.baiscData.getActiveUser();

        clipImageLayout = ((ClipImageLayout) findViewById(R.id.clipImageLayout));
        String imagePath = BaseActivity.getStringExtra(PATH_KEY);
        if (imagePath != null) {
            if (imagePath.length() > 0) {
                rotationDegrees = readExifRotation(imagePath);
                // decodeFile returns null for a file it cannot decode, and in that case the
                // activity finishes instead of showing an empty crop view.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap != null) {
                    if (rotationDegrees == 0) {
                        clipImageLayout.setImageBitmap(bitmap);
                    } else {
                        clipImageLayout.setImageBitmap(rotateBitmap(rotationDegrees, bitmap));
                    }
                } else {
                    finish();
                }
                findViewById(R.id.okBtn).setOnClickListener(this);
                findViewById(R.id.cancleBtn).setOnClickListener(this);
            } else {
                // With an empty or null path only a toast is raised, and the OK and cancel buttons
                // never get a listener.
                MyController.uiHelper.showToast(getResources().getString(R.string.path_isnull));
            }
        } else {
            MyController.uiHelper.showToast(getResources().getString(R.string.path_isnull));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.okBtn) {
            // clip() returns the bitmap inside the crop frame. It has to be written to disk first
            // because the compressor reads from clipTempPath.
            Bitmap clipBitmap = clipImageLayout.clip();
            boolean saved = Utility.saveBitmap(clipBitmap, clipTempPath);
            if (saved) {
                clipResultPath = compressTempPath;
                ImageCompressor imageCompressor = new ImageCompressor();
                // After the listener come the source path, two 100 dp values converted to pixels
                // as size arguments, and the output path the upload later reads.
                imageCompressor.compress(this, new ImageCompressor.CompressListener() {
                    @Override
                    public void onCompressSuccess(String outCompressPath) {
                        BaseLogger.error("ClipImageActivity", "onCompressSuccess-->:" + outCompressPath);
                        // uploadAvatar reads compressTempPath rather than outCompressPath, so it
                        // relies on the compressor writing to the output path passed in.
                        uploadAvatar();
                    }

                    @Override
                    public void onCompressFailure(Throwable e, String msg) {
                        BaseLogger.error("outCompressPath", "onCompressFailure-->" + msg);
                        if (e != null) {
                            e.printStackTrace();
                        }
                    }
                }, clipTempPath, MyController.uiHelper.dp2px(100), MyController.uiHelper.dp2px(100), compressTempPath);
            } else {
                Log.e("tag", "剪裁后的图片保存不成功....");
            }
        } else {
            // Any other clicked view, which here is the cancel button, calls toFromActivity
            // without saving anything.
            toFromActivity();
        }
    }

    /**
     * 修改头像
     */
    private void uploadAvatar() {
        String updateImagePath = ServerUrls.getShowServerUrl() + ApiPaths.updateAvatarPath;
        String userId = String.valueOf(user.getUserId());
        String uuid = user.getUuid();
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("uuid", uuid));

        Map<String, File> files = new HashMap<>();
        files.put("pic", new File(compressTempPath));
        File file = new File(clipTempPath);
        if (file.exists()) {
            BaseLogger.error("tag", "文件存在");
        } else {
            BaseLogger.error("tag", "文件不存在");
        }
        // 2^20 bytes is 1 MiB. A 900,000-byte file is uploaded, while a 1,200,000-byte file only
        // gets the size toast.
        if (new File(compressTempPath).length() <= Math.pow(2, 20)) {
            UploadManager.getInstance().setListener(this);
            UploadManager.getInstance().upload(updateImagePath, params, files);
            // toFromActivity runs right after the upload is handed off, without waiting for
            // onUploadFinished. The preferences are written after that call.
            toFromActivity();
            // 存修改头像的临时文件路径和是否修改的标志
            SdkPreferences.saveString(this, "localPath", clipResultPath);
            SdkPreferences.saveString(this, "hasModify", "yes");
        } else {
            toFromActivity();
            MyController.uiHelper.showToast(getResources().getString(R.string.avatar_size_prompt));
        }
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Mirrored orientations, a missing tag or
     * an IOException while reading all give 0.
     */
    private int readExifRotation(String filename) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(filename);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    private Bitmap rotateBitmap(int rotationDegrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);

        // Copies the whole bitmap through the rotation matrix. A 90 or 270 degree turn swaps the
        // dimensions, so a 4000x3000 image comes out 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    @Override
    public void onUploadStarted(String url) {

    }

    @Override
    public void onUploadFinished(String url, String result) {
        // A null result means no reply was received. The failure toast is shown and the
        // preferences stay as they were.
        if (result == null) {
            MyController.uiHelper.showToast(getResources().getString(R.string.modify_failure));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                // Any reply that parses clears the flag, whatever its status, so the profile
                // screen stops preferring the local file.
                SdkPreferences.saveString(this, "hasModify", "no");
                if ("FAIL".equals(status)) {
                    JSONArray array = jsonObject.getJSONArray("error");
                    // Only the first entry of the error array is shown, and the same message is
                    // passed to handleNotLoggedIn.
                    String errorMessage = array.getJSONObject(0).getString("errorMessage");
                    MyController.uiHelper.showToast(errorMessage);
                    FormUtils.handleNotLoggedIn(this, errorMessage);
                } else if ("OK".equals(status)) {
                    MyController.uiHelper.showToast(getResources().getString(R.string.modify_success));
                    JSONObject picObject = jsonObject.getJSONObject("data");
                    String pic = picObject.getString("pic");
                    // On success the server's pic value replaces the cached user's picture, which
                    // EditProfileActivity reads in onResume.
                    MyController.baiscData.getActiveUser().setPic(pic);
                }
            } catch (JSONException e) {
                // A malformed reply or a missing key is only printed, and no toast is shown.
                e.printStackTrace();
            }
        }
    }
}
