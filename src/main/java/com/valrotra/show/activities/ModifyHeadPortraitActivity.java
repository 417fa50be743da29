/*
 * Lets the user replace the profile picture by picking a gallery image or taking a photo, then
 * cropping it in ClipImageActivity. onCreate prepares file paths under the storage images folder,
 * shows the current picture from a saved local file or from the server, and wires the buttons.
 * onActivityResult drives the flow: a gallery or camera result passes a file path to the crop
 * screen and finishes this activity, and a crop result is decoded and shown. getPathFromUri turns
 * a file or content Uri into a path.
 */
package com.valrotra.show.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.lib.ui.custom.LinearTextButton;
import com.valrotra.show.R;

import java.io.File;
import java.io.FileNotFoundException;

import unnamed.GalleryPicker;
import unnamed.SdCardStorage;
import unnamed.SdkPreferences;
import unnamed.ServerUrls;
import unnamed.UploadManager;
import unnamed.ViewListeners;

public class ModifyHeadPortraitActivity extends HandleActivity implements UploadManager.UploadListener {

    /**
     * Request codes matched in onActivityResult; the gallery request uses 1641, which
     * pickFromGallery passes in.
     */
    private static final int REQUEST_CODE_CLIP_IMAGE = 3033;
    private static final int REQUEST_CODE_TAKE_PHOTO = 3023;

    private ImageText backButton;
    private User activeUser;

    private String takePhotoFileName = "take_photo_tmp.jpg";
    private String takePhotoPath;
    private String compressFileName = "comress_tmp.jpg";
    private String compressPath;
    private ImageView headImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the images folder if needed and sets the photo and compressed-image paths;
        // takePhotoPath must be set before takePhoto hands it to the camera.
        String rootPath = SdCardStorage.getRootPath() + "images";
        if (rootPath != null) {
            File file = new File(rootPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File takePhotoFile = new File(file, takePhotoFileName);
            takePhotoPath = takePhotoFile.getPath();

            File compressFile = new File(file, compressFileName);
            compressPath = compressFile.getPath();
        }

        setContentView(R.layout.activity_modify_head_portrait);

        backButton = (ImageText) findViewById(R.id.cl_modify_head_back);

        activeUser = MyController.baiscData.getActiveUser();

        LinearTextButton selectFromGallery = (LinearTextButton) findViewById(R.id.clbt_select_from_gallery);
        selectFromGallery.setOnLinearLayoutClickListener(new ViewListeners.LinearClickListener() {
            @Override
            public void onLinearLayoutClick(View v) {
                pickFromGallery();
            }
        });

        LinearTextButton takePhotograph = (LinearTextButton) findViewById(R.id.clbt_take_photograph);
        takePhotograph.setOnLinearLayoutClickListener(new ViewListeners.LinearClickListener() {
            @Override
            public void onLinearLayoutClick(View v) {
                takePhoto();
            }
        });
        headImageView = (ImageView) findViewById(R.id.iv_head);
        User activeUser = MyController.baiscData.getActiveUser();

        if (activeUser != null&&!TextUtils.isEmpty(activeUser.getPic())){
            String imageUrl = null;
            // A picture value starting with "http" is already a full URL. Any other value is
            // relative and is joined to the resources base: "u/1.jpg" becomes
            // ServerUrls.getResourcesUrl() + "u/1.jpg".
            if (activeUser.getPic().startsWith("http")){
                imageUrl = activeUser.getPic();
            }else {
                imageUrl = ServerUrls.getResourcesUrl() + activeUser.getPic();
            }
            Log.e("ModifyHeadPortraitActivity", "======imageUrl:"+imageUrl);

            // The local file is used only when the hasModify preference is "yes" and the file at
            // localPath exists; in every other case ImageLoader loads the URL.
            if ("yes".equals(SdkPreferences.getString(this, "hasModify", ""))){
                if(new File(SdkPreferences.getString(this, "localPath", "")).exists()){
                    Bitmap bitmap = BitmapFactory.decodeFile(SdkPreferences.getString(this, "localPath", ""));
                    headImageView.setImageBitmap(bitmap);

                }else {
                    ImageLoader.getInstance().displayImage(imageUrl, headImageView);
                }
            }else {
                ImageLoader.getInstance().displayImage(imageUrl, headImageView);
            }
        }


        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == Activity.RESULT_OK) {

            String clippedPath;

            switch (requestCode) {
                case REQUEST_CODE_CLIP_IMAGE:
                    // The crop screen returns the file path under result_path, and that file is
                    // decoded straight into the head view.
                    clippedPath = data.getStringExtra("result_path");
                    Bitmap bitmap = BitmapFactory.decodeFile(clippedPath);
                    headImageView.setImageBitmap(bitmap);
                    break;
                case 1641:
                    // GalleryPicker turns the returned Uri into a file path; when no path is
                    // found, nothing happens and this screen stays open.
                    String localPath = GalleryPicker.getPath(this, data.getData());
                    Log.e("=REQUEST_CODE_GALLERY_PIC===>>", String.valueOf(localPath));
                    if (!TextUtils.isEmpty(localPath)) {
                        openClipImage(localPath);
                        finish();

                    }
                    break;

                // The camera wrote to takePhotoPath, which was given as EXTRA_OUTPUT, so that path
                // is used and the returned intent is not read.
                case REQUEST_CODE_TAKE_PHOTO:
                    openClipImage(takePhotoPath);
                    finish();

                    break;
                default:
                    break;
            }
        }
    }


    private void openClipImage(String path) {
        // The path extra is stored first, then the crop screen is started with
        // REQUEST_CODE_CLIP_IMAGE, the code its result is matched against.
        BaseActivity.putExtra("path", path);
        BaseActivity.postStartActivityForResult(ClipImageActivity.class, REQUEST_CODE_CLIP_IMAGE);
    }

    private void pickFromGallery() {
        GalleryPicker.openGallery(this, 1641);
    }

    private void takePhoto() {
        // Asks the camera app to save the full image to takePhotoPath through a file Uri.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(takePhotoPath);
        Uri outUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);

    }

    @Override
    public void onUploadStarted(String reqId) {

    }

    @Override
    public void onUploadFinished(String reqId, String path) {

    }


    /**
     * A file Uri yields its path directly, and any other scheme is resolved through the content
     * resolver. A FileNotFoundException leaves the result null.
     */
    public String getPathFromUri(Uri uri) {
        String path = null;
        try {
            if (uri.getScheme().equals("file")) {
                path = uri.getPath();
            } else {
                path = queryContentPath(uri);
            }
        } catch (FileNotFoundException e) {
        }
        return path;
    }




    /**
     * Reads the DATA column of the first row; the finally block closes the cursor whether or not
     * the read succeeds.
     */
    private String queryContentPath(Uri uri) throws FileNotFoundException {
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
}
