/*
 * Copies bundled effect and present asset bundles into the app's external files directory when the
 * resource version in the bundled config.json is newer than the version stored in preferences. The
 * constructor maps each asset path to the numeric name that effect gets on disk; copyFilesInternal
 * walks that map, then copies one present atlas bundle. copyFiles and directCopyFiles run the same
 * version check and copy. Only copyFiles updates the copyEnd and resDone flags and wraps its work
 * in a catch-all.
 */
package com.valrotra.show.modules;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.modules.Platform;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.AssetUtils;
import unnamed.PrefsUtils;

public class ResourceManager {

    private static ResourceManager instance = new ResourceManager();

    /**
     * Keys are asset paths and values become destination file names; for example,
     * "Android/kiss.unity3d" is written as SpecialEffectsBundle/0.unity3d.
     */
    private Map<String, Integer> effectLocalName;
    private boolean resDone;

    /**
     * Set true by copyFiles once it has either copied a newer bundle set or found the stored
     * version current. It stays false if config.json lacks the version key or no external
     * directory is available.
     */
    public boolean isResDone() {
        return resDone;
    }


    /**
     * True once the last copyFiles run has ended, whether or not it succeeded; false before any
     * run.
     */
    public boolean copyEnd() {
        return copyEnd;
    }

    private boolean copyEnd;

    public static ResourceManager getInstance() {
        return instance;
    }

    public ResourceManager() {
        effectLocalName = new HashMap<>();
        effectLocalName.put("Android/bag.unity3d", 12);
        effectLocalName.put("Android/Car.unity3d", 15);
        effectLocalName.put("Android/Channel.unity3d", 11);
        effectLocalName.put("Android/Crystalshoe.unity3d", 13);
        effectLocalName.put("Android/fireworks.unity3d", 16);
        effectLocalName.put("Android/Goddesscrown.unity3d", 18);
        effectLocalName.put("Android/OceanStar.unity3d", 17);
        effectLocalName.put("Android/ring.unity3d", 14);
        effectLocalName.put("Android/Cucumber.unity3d", 19);
        effectLocalName.put("Android/flower.unity3d", 7);
        effectLocalName.put("Android/kiss.unity3d", 0);
        effectLocalName.put("Android/Lollipop.unity3d", 2);
        effectLocalName.put("Android/Christmas.unity3d", 20);
        effectLocalName.put("Android/NewYear.unity3d", 21);

        resDone = false;
    }

    private void copyFilesInternal(Context context, File externalFile) {

        if (externalFile != null) {
            Log.e(Constants.TAG, "externalFile path..." + externalFile.getAbsolutePath());

            // mkdir creates only this last directory level under externalFile.
            final File presentDir = new File(externalFile.getAbsolutePath() + "/PresentBundle/");

            if (!presentDir.exists()) {
                presentDir.mkdir();
            }

            final File effectDir = new File(externalFile.getAbsolutePath() + "/SpecialEffectsBundle/");

            if (!effectDir.exists()) {
                effectDir.mkdir();
            }

            // HashMap order is unspecified, so the effects are copied in no fixed order. An
            // IOException on one entry is printed and the loop goes on with the rest.
            for (Map.Entry<String, Integer> entry :
                    effectLocalName.entrySet()) {
                String assertFileName = entry.getKey();
                Integer distFileName = entry.getValue();
                String distFullPathName = effectDir.getAbsolutePath() + "/" + distFileName + ".unity3d";
                Log.e(Constants.TAG, assertFileName + "->" + distFullPathName);
                try {
                    AssetUtils.copyToFile(context, assertFileName, distFullPathName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                AssetUtils.copyToFile(context, "Android/PresentAtlasPrefabCurrent.unity3d", presentDir.getAbsolutePath() + "/presentAtlas.unity3d");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same check and copy as copyFiles, but it leaves resDone and copyEnd untouched, and
     * exceptions thrown here reach the caller.
     */
    public void directCopyFiles(){
        Context context = Platform.getInstance().getApplicationContext();

        // A -1 default makes a first run compare below any non-negative bundled version, so the
        // bundles are copied.
        int localVertion = PrefsUtils.getInt("currentLocalVertion", -1);
        int localTotalVertion = PrefsUtils.getInt("totalVetsionLocal", -1);

        String configJson = AssetUtils.readText(context, "config.json");

        Log.e("ResourceManager", configJson + localVertion + "," + localTotalVertion);

        //读取资源配置信息
        JSONObject bundledConfig = JSONObject.parseObject(configJson);
        Log.e("local", "" + bundledConfig.toJSONString());

        if (bundledConfig.containsKey("currentLocalVertion")) {
            int localVer = bundledConfig.getIntValue("currentLocalVertion");
            int localTotalVer = bundledConfig.getIntValue("totalVetsionLocal");

            Log.e("local", localVer + "," + localTotalVer);

            // Example: stored 3 and bundled 4 copies the files and stores 4; stored 4 and bundled
            // 4 copies nothing.
            if (localVertion < localVer) {
                //copy file to external file path

                File externalFilePath = context.getExternalFilesDir(null);

                // Versions are saved only after copying, so a null external directory leaves them
                // unchanged and the next call tries again.
                if (externalFilePath != null) {
                    copyFilesInternal(context, externalFilePath);

                    PrefsUtils.putInt("currentLocalVertion", localVer);
                    PrefsUtils.putInt("totalVetsionLocal", localTotalVer);

                }

            }
        }

    }

    public void copyFiles() {
        // Cleared first so a caller polling copyEnd sees that a run is in progress.
        copyEnd = false;

        Context context = Platform.getInstance().getApplicationContext();
        try {

            int localVertion = PrefsUtils.getInt("currentLocalVertion", -1);
            int localTotalVertion = PrefsUtils.getInt("totalVetsionLocal", -1);

            String configJson = AssetUtils.readText(context, "config.json");

            Log.e("ResourceManager", configJson + localVertion + "," + localTotalVertion);

            //读取资源配置信息
            JSONObject bundledConfig = JSONObject.parseObject(configJson);
            Log.e("local", "" + bundledConfig.toJSONString());

            // Without this key nothing is copied, and resDone keeps its previous value.
            if (bundledConfig.containsKey("currentLocalVertion")) {
                int localVer = bundledConfig.getIntValue("currentLocalVertion");
                int localTotalVer = bundledConfig.getIntValue("totalVetsionLocal");

                Log.e("local", localVer + "," + localTotalVer);

                if (localVertion < localVer) {
                    //copy file to external file path

                    File externalFilePath = context.getExternalFilesDir(null);

                    if (externalFilePath != null) {
                        copyFilesInternal(context, externalFilePath);

                        PrefsUtils.putInt("currentLocalVertion", localVer);
                        PrefsUtils.putInt("totalVetsionLocal", localTotalVer);

                        resDone = true;
                    }

                } else {

                    // The stored version is already equal or newer, so the files from an earlier
                    // copy count as ready.
                    resDone = true;
                }
            }

        } catch (Throwable e) {
            // Any Throwable is printed, and execution still falls through to set copyEnd.
            e.printStackTrace();
        }

        copyEnd = true;
    }

}
