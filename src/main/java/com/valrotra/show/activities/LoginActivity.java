/*
 * Hosts the login and register forms as two fragments in one container and switches between them
 * with a pair of tabs. onCreate reuses fragments found by tag, or else adds both, showing login
 * and hiding register. Tab taps, a successful registration event and onRegisterSuccess all go
 * through showLoginTab or showRegisterTab. These mark the inputs of the chosen fragment, restyle
 * the tab underlines and text, and swap which fragment is visible. QQ login results are forwarded
 * to the Tencent SDK, and Back must be pressed twice to leave.
 */
package com.valrotra.show.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.ui.custom.ImageEdittextImage;
import com.valrotra.lib.utils.Utility;
import com.valrotra.show.R;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import unnamed.RegisterEvent;
import unnamed.RegisterFailEvent;
import unnamed.RegisterFragment;
import unnamed.RegisterListener;
import unnamed.LoginFragment;
import unnamed.BaseLogger;
import unnamed.QqLoginManager;
import unnamed.Subscribe;

public class LoginActivity extends HandleActivity implements android.view.View.OnClickListener {

    /**
     * login fragment
     */
    private LoginFragment loginFragment;
    /**
     * register fragment
     */
    private RegisterFragment registerFragment;

    private FragmentManager fragmentManager;
    private TextView loginTab;
    private TextView registerTab;
    private TextView loginLine;
    private TextView registerLine;

    private final String simpleName = getClass().getSimpleName();
    /**
     * Created empty in onCreate; nothing in this class adds to it.
     */
    public List<ImageEdittextImage> imageEditTexts;
    public List<ImageEdittextImage> getImageEditTexts(){
    	return imageEditTexts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Log.e("LoginActivity", "onCreate");

        //第一次进入登陆界面时 默认进入登陆tab
        imageEditTexts = new ArrayList<ImageEdittextImage>();

        loginTab = (TextView) findViewById(R.id.tv_login);
        registerTab = (TextView) findViewById(R.id.tv_register);

        fragmentManager = getFragmentManager();

        // A recreated screen gets its fragments back from the fragment manager.
        loginFragment = (LoginFragment) fragmentManager.findFragmentByTag("login");
        registerFragment = (RegisterFragment) fragmentManager.findFragmentByTag("register");
        // Only the login fragment is checked: when it is missing, both fragments are created and
        // added under the tags looked up above, so the two stay paired.
        if (loginFragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            loginFragment = new LoginFragment();
            registerFragment = new RegisterFragment();

            transaction.add(R.id.fl_login, loginFragment, "login");
            transaction.add(R.id.fl_login, registerFragment, "register");

            transaction.show(loginFragment);
            transaction.hide(registerFragment);

            transaction.commit();
        }

        findViewById(R.id.ll_login).setOnClickListener(this);
        findViewById(R.id.ll_register).setOnClickListener(this);

        loginLine = (TextView) findViewById(R.id.tv_login_line);
        registerLine = (TextView) findViewById(R.id.tv_register_line);

        // Anonymous listener whose @Subscribe methods receive registration events once register()
        // has been called on it.
        new RegisterListener() {
            @Subscribe
            private void onRegisterEvent(RegisterEvent registerEvent) {
                // Falls back to an empty username when the event carries no user, then fills the
                // login form and switches back to the login tab.
                String username = "";
                if (registerEvent.getUser() != null) {
                    username = registerEvent.getUser().getUserName();
                }
                loginFragment.fillUsername(username);
                Log.e("", "========onRegistre:" + "注册成功" + ":" + username);
                showLoginTab();
            }

            @Subscribe
            private void onRegisterFailEvent(RegisterFailEvent registerFailEvent) {

            }
        }.register();

    }

    /**
     * Same steps as the registration event handler, for callers that already have the username.
     */
    public void onRegisterSuccess(String username) {
        loginFragment.fillUsername(username);
        Log.e("", "========onRegistre:" + "注册成功" + ":" + username);
        showLoginTab();
    }

    /**
     * The active tab gets the login_line_color underline and grey_text text, and the other tab
     * gets a transparent underline and dark_text; showRegisterTab applies the mirror image. Each
     * call commits a fresh transaction, so a repeated tap just shows the same fragment again.
     */
    public void showLoginTab() {

        loginFragment.registerInputs();
        judgeSoftInputMode();

        int activeColor = getResources().getColor(R.color.login_line_color);
        int nonActiveColor = getResources().getColor(android.R.color.transparent);

        loginLine.setBackgroundColor(activeColor);
        registerLine.setBackgroundColor(nonActiveColor);

        loginTab.setTextColor(getResources().getColor(R.color.grey_text));
        registerTab.setTextColor(getResources().getColor(R.color.dark_text));

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(loginFragment);
        transaction.hide(registerFragment);
        transaction.commit();
    }

    public void showRegisterTab() {
        registerFragment.registerInputs();
        judgeSoftInputMode();

        int activeColor = getResources().getColor(R.color.login_line_color);
        int nonActiveColor = getResources().getColor(android.R.color.transparent);
        loginLine.setBackgroundColor(nonActiveColor);
        registerLine.setBackgroundColor(activeColor);

        loginTab.setTextColor(getResources().getColor(R.color.dark_text));
        registerTab.setTextColor(getResources().getColor(R.color.grey_text));

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(registerFragment);
        transaction.hide(loginFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Both tab taps also report an analytics event under the "2D" category.
        if (v.getId() == R.id.ll_login) {
            showLoginTab();
            VrHelper.onEvent("2D" , "TAB登录");
        } else if (v.getId() == R.id.ll_register) {
            showRegisterTab();
            VrHelper.onEvent("2D" , "TAB注册");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseLogger.info("ta","Login Activity onActivityResult QQAuthorizeLoginRequest");
        // Hands the QQ authorization result to the Tencent SDK, which delivers it to the listener
        // held by QqLoginManager.
        Tencent.onActivityResultData(requestCode, resultCode, data, QqLoginManager.getInstance().getUiListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves only when Utility.isDoubleClick(1000) reports a second press; otherwise a
        // toast asks for one more press. Before leaving, the first main tab is saved as selected,
        // so MainActivity opens on it next time. finishAffinity then closes this activity together
        // with those below it in the task that share its affinity. Back never reaches
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean doubleClick = Utility.isDoubleClick(1000);
            if (doubleClick) {
                MainActivity.saveLeftSelectState(this, true);
                finishAffinity();
            } else {
                MyController.uiHelper.showToast(getResources().getString(R.string.click_one_more));
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
