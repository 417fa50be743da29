/*
 * Lets the user choose a VR viewer from a server list, downloading the chosen entry's parameter
 * file to Cardboard/current_device_params on external storage. The file's full URL is saved under
 * PREF_SELECTED_TAG, but only after its download succeeds. onCreate starts the list fetch and
 * re-downloads the saved choice if the file is missing, then builds the adapter, with this
 * activity as the listener for row taps. A row is marked selected when its URL matches the saved
 * one and the file exists, or when nothing is saved and its name is "Cardboard". downloadFile
 * copies on its own thread, and its callers post their UI work to the main thread.
 */
package com.valrotra.show.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.GlassesParams;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.show.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.DividerDecoration;
import unnamed.BaseLogger;
import unnamed.ServerUrls;
import unnamed.CardBoardInfosRequest;
import unnamed.ViewListeners;

public class GlassesChooseActivity extends HandleActivity implements View.OnClickListener {

    private ImageText backButton;
    private RecyclerView glassesRecyclerView;
    private static final String TAG = GlassesChooseActivity.class.getSimpleName();
    /**
     * Preference key whose value is the full URL (resources URL plus file path) of the last
     * selection whose file downloaded successfully.
     */
    private static final String PREF_SELECTED_TAG = "glass_selected_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glasses_choose);
        fetchGlassList();
        // Runs before glassesAdapter is assigned, which is why refreshAdapter checks for null.
        restoreSelectedGlass();
        backButton = (ImageText) findViewById(R.id.cl_glass_back);
        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });
        glassesRecyclerView = (RecyclerView) findViewById(R.id.glasses_choose_rv);
        glassesRecyclerView.setHasFixedSize(true);//使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);//创建线性布局
        glassesRecyclerView.setLayoutManager(layoutManager);
        glassesRecyclerView.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
        // The activity itself is the click listener, so every row tap arrives in onClick(View).
        glassesAdapter = new GlassAdapter(this);
        glassesRecyclerView.setAdapter(glassesAdapter);
    }

    private void restoreSelectedGlass() {
        String glassConfigUrl = MyController.preferences.getString(PREF_SELECTED_TAG);
        // Here an empty saved value counts as no selection, while isSelected treats only null that
        // way.
        if (glassConfigUrl != null && !glassConfigUrl.isEmpty()) {
            if(!configFileExists()) {//VR配置文件不存在，就下载之前选中选项的配置文件
                selectGlassConfig(glassConfigUrl);
            }
        }
    }

    private boolean configFileExists() {
        File file = new File(configPath);
        return file.exists();
    }

    /**
     * The preference is written (again, with the same URL) and the list redrawn only inside the
     * success runnable; a failure leaves both alone and shows a network toast.
     */
    private void selectGlassConfig(final String glassConfigUrl){
        Log.e("", "=======glassConfigUrl:" + glassConfigUrl);
        downloadFile(glassConfigUrl, configPath, new DownloadCallback() {
            @Override
            public void onSuccess() {
                MyController.uiHelper.post2MainThread(new Runnable() {
                    @Override
                    public void run() {
                        MyController.preferences.putString(PREF_SELECTED_TAG, glassConfigUrl);
                        refreshAdapter();
                    }
                });
            }

            @Override
            public void onFailure() {
                MyController.uiHelper.post2MainThread(new Runnable() {
                    @Override
                    public void run() {
                        MyController.uiHelper.showToast("获取数据失败，请检查网络！");
                    }
                });
            }
        });
    }

    /**
     * Null-guarded because a download started from restoreSelectedGlass can be started before
     * onCreate assigns the adapter.
     */
    private void refreshAdapter(){
        if(glassesAdapter != null) {
            glassesAdapter.notifyDataSetChanged();
        }
    }

    private GlassAdapter glassesAdapter;
    /**
     * Starts empty, so the list shows no rows until fetchGlassList's reply replaces it.
     */
    private List<GlassesParams> glassesList = new ArrayList<>();

    /**
     * 获取眼镜列表
     */
    private void fetchGlassList() {
        new CardBoardInfosRequest() {
            @Override
            protected void onSuccess(final Result result) {
                BaseLogger.error(TAG, result.toString());
                MyController.uiHelper.post2MainThread(new Runnable() {
                    @Override
                    public void run() {
                        // fastjson parses the reply's data array into a new GlassesParams list
                        // that replaces the field; the adapter reads the field on every call, so
                        // it sees the new list.
                        glassesList = JSON.parseArray(result.getJsonData().getJSONArray("data").toString(), GlassesParams.class);
                        glassesAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            protected void onFailed(int errorCode, final String errorMessage) {
                BaseLogger.error(TAG, errorCode + "====" + errorMessage);
                MyController.uiHelper.post2MainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses Platform's context for the toast rather than this activity.
                        Toast.makeText(Platform.getInstance().getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.connect();
    }

    @Override
    public void onClick(final View view) {
        // The row's name view carries its adapter position as a tag, set in bindHolder; tapping
        // the row already selected does nothing.
        final TextView textView = (TextView) view.findViewById(R.id.glasses_tv_item);
        if(isSelected((Integer)textView.getTag())){
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("确认")
                .setMessage("确认选择 " + textView.getText().toString() + " 眼镜吗？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The row chosen now: the view may show another row by the time the file arrives.
                        final int position = (Integer) textView.getTag();
                        // Resources URL plus the entry's file path; the same string is saved as
                        // the selection after success, so isSelected can match it.
                        String url = ServerUrls.getResourcesUrl()+ glassesList.get(position).getFilePath();
                        // The same path as configPath, so a successful download replaces the file
                        // that isSelected and restoreSelectedGlass check.
                        String toFileLocation = Environment.getExternalStorageDirectory() + "/Cardboard/current_device_params";
                        downloadFile(url, toFileLocation, new DownloadCallback() {
                            @Override
                            public void onSuccess() {
                                MyController.uiHelper.post2MainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Saving only here means a failed download keeps the
                                        // previous row marked. The chosen name is also sent as an
                                        // analytics event through VrHelper.
                                        MyController.preferences.putString(PREF_SELECTED_TAG, ServerUrls.getResourcesUrl()+ glassesList.get(position).getFilePath());
                                        refreshAdapter();
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("眼镜选择", textView.getText().toString());
                                        VrHelper.onEvent("2D", "眼镜选择设置",map);
                                    }
                                });

                            }

                            @Override
                            public void onFailure() {
                                MyController.uiHelper.post2MainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyController.uiHelper.showToast("获取数据失败，请检查网络！");
                                    }
                                });
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Called for each row on every bind. For example, when a URL is saved but the config file was
     * deleted, no row is marked until the restore download succeeds. On a first run, with no saved
     * value, only a row named "Cardboard" is marked.
     */
    public boolean isSelected(int position) {
        String selectedUrl = MyController.preferences.getString(PREF_SELECTED_TAG);
        Log.e("", "=======results222:" + selectedUrl);
        if((selectedUrl != null && selectedUrl.equals(ServerUrls.getResourcesUrl() + glassesList.get(position).getFilePath()) && configFileExists())){
            return true;//有选中项，且选中项为之前选中选项且配置文件存在
        }
        if(selectedUrl == null && glassesList.get(position).getName().equals("Cardboard")){//没有选眼镜记录，但选中项为默认选择，判定为选中
            return  true;
        }
        return false;
    }

    /**
     * Called from the download thread, so each implementation here posts its UI work to the main
     * thread.
     */
    interface DownloadCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * The single config location shared by the existence check, the restore download and the row
     * downloads.
     */
    private static final String configPath = Environment.getExternalStorageDirectory() + "/Cardboard/current_device_params";

    /**
     * Each call starts a new thread that cannot be cancelled; the body is copied through a 10-byte
     * buffer until read returns -1.
     */
    private void downloadFile(final String url, final String filePath, final DownloadCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                int byteRead = 0;
                byte[] buf = new byte[10];
                try {
                    DefaultHttpClient client = new DefaultHttpClient();//获取一个client对象
                    HttpGet get = new HttpGet(url);//创建一个HttpGet对象
                    HttpResponse response = client.execute(get);// 获得HttpResponse对象
                    // Any status other than 200 becomes an IOException and so ends in onFailure,
                    // without writing a file.
                    if (response.getStatusLine().getStatusCode() != 200) {
                        throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
                    }
                    InputStream inputStream = response.getEntity().getContent();
                    File targetFile = new File(filePath);
                    // The body goes to a side file first, so a broken download leaves the old file.
                    File partFile = new File(filePath + ".part");
                    File parentFile = targetFile.getParentFile();
                    // The result of mkdirs is not checked; if the directory still cannot be made,
                    // opening the output stream throws and the catch reports failure.
                    parentFile.mkdirs();
                    FileOutputStream fileOutputStream = new FileOutputStream(partFile);
                    try {
                        while ((byteRead = inputStream.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, byteRead);
                        }
                        fileOutputStream.flush();
                    } finally {
                        inputStream.close();
                        fileOutputStream.close();
                    }
                    // renameTo returning false is turned into a failure; the old target file, if
                    // any, is then left in place.
                    if (!partFile.renameTo(targetFile)) {
                        throw new IOException("cannot replace " + filePath);
                    }
                    // Success is reported only after the streams are closed and the file is in place.
                    callback.onSuccess();
                    Log.e(TAG, "cardboard params--->>>> file download success");
                } catch (Exception e) {
                    callback.onFailure();
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Adapter over glassesList. Every row's item view gets the same click listener passed in at
     * construction.
     */
    class GlassAdapter extends RecyclerView.Adapter {

        private View.OnClickListener clickListener;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder((GlassHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createHolder(viewGroup, viewType);
        }

        public GlassAdapter(View.OnClickListener listener) {
            clickListener = listener;
        }

        @Override
        public int getItemCount() {
            return glassesList.size();
        }

        public void bindHolder(GlassHolder holder, int position) {
            holder.nameView.setText(glassesList.get(position).getName());
            // The position stored as a tag is what onClick later uses to index glassesList.
            holder.nameView.setTag(position);
            // The selection mark is recomputed on each bind from the preference and the file's
            // existence.
            holder.selectTagView.setVisibility(isSelected(position) ? View.VISIBLE : View.GONE);
        }

        public GlassHolder createHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with Platform's top activity as context; attachToRoot is false because
            // RecyclerView attaches the row.
            View itemView = LayoutInflater.from(Platform.getInstance().getTopActivity())
                    .inflate(R.layout.glasses_list_item, viewGroup, false);
            return new GlassHolder(itemView, clickListener);
        }

        class GlassHolder extends RecyclerView.ViewHolder {

            TextView nameView;
            public View selectTagView;

            public GlassHolder(View itemView, View.OnClickListener listener) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.glasses_tv_item);
                selectTagView = itemView.findViewById(R.id.img_glass_selecte_tag);
                // The whole row is clickable; onClick then finds the name view inside the tapped
                // row.
                itemView.setOnClickListener(listener);
            }
        }
    }
}
