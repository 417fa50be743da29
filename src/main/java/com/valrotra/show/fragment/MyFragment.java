/*
 * Builds and refreshes the personal center screen. createContentView inflates the layout, binds
 * its rows, wires each row to start an activity, and loads the active user's avatar, nickname, id
 * and wealth level. onResume reruns that load and shows or hides the unbind-phone and
 * modify-password rows from stored preferences. The VR switch shows the inverse of the enabled
 * flag in the local cache's VR config: onViewLoaded re-reads that flag, and onCheckedChanged
 * writes the inverse back, saves the config and reports an event. The views bound in
 * createContentView are used by every later callback, so it must run first.
 */
package com.valrotra.show.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.fragment.XFragment;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.ui.custom.ImageTextImage;
import com.valrotra.lib.ui.custom.RoundImageView;
import com.valrotra.show.R;
import com.valrotra.show.activities.AccountSafetyActivity;
import com.valrotra.show.activities.BindPhoneActivity;
import com.valrotra.show.activities.ConsumingRecordsActivity;
import com.valrotra.show.activities.EditProfileActivity;
import com.valrotra.show.activities.ModifyPasswordAcivity;
import com.valrotra.show.activities.MyXhCoinActivity;
import com.valrotra.show.activities.PrivacyPolicyActivity;
import com.valrotra.show.activities.SettingsActivity;
import com.valrotra.show.activities.UnbindPhoneActivity;
import com.valrotra.show.activities.WealthLevelActivity;
import com.valrotra.show.widget.SwitchButton;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.StatusFlags;
import unnamed.ViewListeners;
import unnamed.BaseLogger;
import unnamed.StringFormatter;
import unnamed.SdkPreferences;
import unnamed.ServerUrls;

/**
 * 我的Fragment
 *
 */
public class MyFragment extends XFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Created eagerly when the class loads, and getInstance always returns this same object, so
     * values held in its fields carry across every use of the shared fragment.
     */
    public static MyFragment instance = new MyFragment();

    public static MyFragment getInstance() {
        return instance;
    }

    private RoundImageView headImage;
    private RelativeLayout editProfileLayout;
    private RelativeLayout wealthLevelLayout;
    private LinearLayout personalArrowLayout;

    private ImageTextImage accountItem;
    private ImageTextImage consumeRecordsItem;
    private ImageTextImage bindPhoneItem;
    private ImageTextImage unbindPhoneItem;
    private ImageTextImage modifyPasswordItem;
    private ImageTextImage spareItem;
    private ImageTextImage settingItem;
    private ImageTextImage helpItem;

    private TextView levelLabel;

    private TextView nicknameText;
    private TextView idText;
    /**
     * Prepended to the user id for display; for example, id 1024 shows as "小花号:1024".
     */
    private final static String idPrefix = "小花号:";
    private TextView levelText;

    private SwitchButton vrSwitch;

    private RelativeLayout accountSafetyLayout;
    private long timeoutMillis = 3000;

    /**
     * Each click handler only posts an activity start through BaseActivity and the rows share no
     * state, so adding a row means binding it here and attaching its own listener.
     */
    @Override
    protected View createContentView() {
        View view = View.inflate(context, R.layout.fragment_my, null);
        nicknameText = (TextView) view.findViewById(R.id.tv_personal_center_nickname);

        idText = (TextView) view.findViewById(R.id.tv_personal_center_id);

        personalArrowLayout = (LinearLayout) view.findViewById(R.id.ll_personal_arrow);
        accountItem = (ImageTextImage) view.findViewById(R.id.my_account);
        settingItem = (ImageTextImage) view.findViewById(R.id.cl_setting);
        helpItem = (ImageTextImage) view.findViewById(R.id.cl_help);
        editProfileLayout = (RelativeLayout) view.findViewById(R.id.rl_edit_profile);

        headImage = (RoundImageView) view.findViewById(R.id.ri_head);

        accountSafetyLayout = (RelativeLayout) view.findViewById(R.id.rl_account_safety);
        accountSafetyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.postStartActivity(AccountSafetyActivity.class);
            }
        });

        levelText = (TextView) view.findViewById(R.id.tv_personal_level);

        vrSwitch = (SwitchButton) view.findViewById(R.id.sw_btn);
        // The listener is attached before setChecked, so if SwitchButton reports this programmatic
        // change, onCheckedChanged stores the inverse of the switch, which is the flag value just
        // read, leaving the flag as it was apart from an extra save and event.
        vrSwitch.setOnCheckedChangeListener(this);
        vrSwitch.setChecked(hasInputDevice());

        wealthLevelLayout = (RelativeLayout) view.findViewById(R.id.rl_wealth_level);
        wealthLevelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.postStartActivity(WealthLevelActivity.class);
            }
        });

        bindPhoneItem = (ImageTextImage) view.findViewById(R.id.bind_phone);
        bindPhoneItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(BindPhoneActivity.class);
            }
        });

        unbindPhoneItem = (ImageTextImage) view.findViewById(R.id.unbind_phone);
        unbindPhoneItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(UnbindPhoneActivity.class);
            }
        });

        modifyPasswordItem = (ImageTextImage) view.findViewById(R.id.cl_modify_password);
        modifyPasswordItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(ModifyPasswordAcivity.class);
            }
        });

        editProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.postStartActivity(EditProfileActivity.class);
            }
        });


        accountItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(MyXhCoinActivity.class);
            }
        });

        consumeRecordsItem = (ImageTextImage) view.findViewById(R.id.consume_records);
        consumeRecordsItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(ConsumingRecordsActivity.class);
            }
        });

        settingItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                BaseActivity.postStartActivity(SettingsActivity.class);
            }
        });

        helpItem.setOnRelativeLayoutClickListener(new ViewListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                // Sets SERVICE_TYPE to "help" before posting the start of PrivacyPolicyActivity;
                // this is the only row here that passes an extra.
                BaseActivity.putExtra("SERVICE_TYPE", "help");
                BaseActivity.postStartActivity(PrivacyPolicyActivity.class);
            }
        });

        // Runs after every view is bound, because loadUserInfo writes to headImage, nicknameText,
        // idText and levelText.
        loadUserInfo();
        return view;
    }

    /**
     * Re-syncs the switch with the cached VR flag each time the view is reported loaded, so the
     * switch follows the stored flag rather than its last drawn state.
     */
    @Override
    public void onViewLoaded() {
        vrSwitch.setChecked(hasInputDevice());
    }

    private long lastClickTime = 0;

    /**
     * Reads the active user from MyController. With no user nothing is touched, so the views keep
     * their previous text and image. The avatar is only considered when the user has a non-empty
     * pic.
     */
    private void loadUserInfo() {
        User user = MyController.baiscData.getActiveUser();
        String headImageUri = "";

        if (user != null && !TextUtils.isEmpty(user.getPic())) {
            // A pic starting with "http" is used as is; anything else is appended to the resources
            // base URL, so pic "a/b.jpg" becomes getResourcesUrl() + "a/b.jpg".
            headImageUri = user.getPic().startsWith("http") ? user.getPic() : ServerUrls.getResourcesUrl() + user.getPic();
            BaseLogger.info("tag", "headImageUri--->" + headImageUri);
            // a locally edited avatar takes precedence over the remote one
            if (SdkPreferences.getString(getActivity(),"hasModify","").equals("yes")){
                File file = new File(SdkPreferences.getString(getActivity(),"localPath",""));
                // If the stored local path does not point to an existing file, this falls back to
                // loading the remote URI, so a missing local copy still leaves an avatar shown.
                if (file.exists()){
                    Bitmap bitmap = BitmapFactory.decodeFile(SdkPreferences.getString(getActivity(),"localPath",""));
                    headImage.setImageBitmap(bitmap);
                }else {
                    ImageLoader.getInstance().displayImage(headImageUri, headImage);
                }
            }else {
                ImageLoader.getInstance().displayImage(headImageUri, headImage);
            }
        }
        if (user != null) {
            nicknameText.setText(user.getNickName());
            idText.setText(idPrefix + user.getUserId());
            // The wealth level is formatted into the personal_lv string resource rather than shown
            // as a bare number.
            levelText.setText(StringFormatter.getString(R.string.personal_lv, user.getWealthLevel()));
        }
    }

    /**
     * Returns true when the cached VR config is not enabled; the switch shows this inverse, not
     * the flag itself.
     */
    private boolean hasInputDevice() {
        StatusFlags vrFlags = MyController.localCache.getVrConfig();
        Log.e("MyFragment", "isInputDeviceAvailable:" + (!vrFlags.getEnabled()));
        return !vrFlags.getEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Show","MyFragment...1");
        // bindPhone defaults to false, so with no stored value both phone-dependent rows are
        // hidden.
        if (SdkPreferences.getBoolean(context, "bindPhone", false)) {
            Log.e("bindPreferences", "has already bindphone");
            unbindPhoneItem.setVisibility(View.VISIBLE);
            // With a bound phone, modify password is shown only when the login state is absent or
            // "login_normal"; any other stored state hides it.
            if (isSpecialLoginState()){
                modifyPasswordItem.setVisibility(View.GONE);
            }else {
                modifyPasswordItem.setVisibility(View.VISIBLE);
            }
        } else {
            unbindPhoneItem.setVisibility(View.GONE);
            modifyPasswordItem.setVisibility(View.GONE);
        }

        // Reloads user info on each resume, so changes to the active user or to the local avatar
        // preferences since the last load are shown. The layout request follows the visibility
        // changes made above.
        loadUserInfo();
        getView().requestLayout();
    }

    /**
     * A null login_state counts as normal and returns false; only a stored value other than
     * "login_normal" returns true.
     */
    private boolean isSpecialLoginState() {
        String specialPhoneState = SdkPreferences.readString(context,"login_state");
        boolean flag = false;
        if (specialPhoneState!=null) {
            if (specialPhoneState.equals("login_normal")) {
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the inverse of the switch, so checked means the VR flag is disabled, then calls
        // saveConfig on the local cache.
        MyController.localCache.getVrConfig().setEnabled(!isChecked);
        MyController.localCache.saveConfig();

        Map<String, String> map = new HashMap<>();
        // Records the new switch position as one of two values under the input-device key before
        // sending the event.
        map.put("有无输入设备", isChecked ? "有" : "无");
        VrHelper.onEvent("2D", "有无输入设备点击", map);
    }
}
