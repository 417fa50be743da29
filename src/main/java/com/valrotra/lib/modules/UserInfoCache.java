/*
 * Persists the logged-in account's details in a private SharedPreferences file and keeps user name
 * and password pairs in a SQLite helper. onLoad opens both stores from the kernel context and must
 * run before any other call; after onDump the preferences field is null, so later calls fail. Each
 * write goes through an editor with commit, which blocks until the value is on disk.
 */
package com.valrotra.lib.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import unnamed.UserSqliteHelper;

public final class UserInfoCache extends Module {
    /**
     * Each constant name equals the preference key it clears, so deleteInfo removes a key by the
     * constant's name; for example SHOW_UUID removes the login token.
     */
    public static enum UserInformation{
        SHOW_USER_ID,
        SHOW_SUSERNAME_,
        SHOW_UUID,
        SHOW_PASSWORD_;
    }
    private static final String SP_KEY = "SHOW_USERINFO";

    private static final String LOGIN_TOKEN_KEY = "SHOW_UUID";
    private static final String IS_SAVED_KEY = "SHOW_SAVED";
    private static final String NICKNAME_KEY = "SHOW_NICK_NAME";
    private static final String USERNAME_KEY = "SHOW_SUSERNAME_";
    private static final String PASSWORD_KEY = "SHOW_PASSWORD_";
    private static final String USERTYPE_KEY = "SHOW_USERTYPE";
    private static final String USERID_KEY = "SHOW_USER_ID";
    private static final int CONTEXT_MODE = Context.MODE_PRIVATE;

    private SharedPreferences sp;
    private UserSqliteHelper sqlite;

    @Override
    protected void onLoad(Parameter parameter) {
        this.sp = super.kernel.getContext().getSharedPreferences(SP_KEY, CONTEXT_MODE);
        this.sqlite = new UserSqliteHelper(super.kernel.getContext());
    }

    @Override
    protected void onDump() {
        this.sp = null;
        this.sqlite.close();
    }

    /**
     * 保存一个属性，与SharedPreferences用法一致
     */
    public void save(String key, String value) {
        SharedPreferences.Editor editor = this.sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 加载指定属性，与SharedPreferences用法一致
     */
    public String load(String key) {
        // Unlike the getters below, this returns null for a missing key.
        return this.sp.getString(key, null);
    }

    public String load(String key, String defValue) {
        return this.sp.getString(key, defValue);
    }

    public void saveUsername(String username) {
        SharedPreferences.Editor editor = this.sp.edit();
        editor.putString(USERNAME_KEY, username);
        editor.commit();
    }

    public void savePassword(String password) {
        SharedPreferences.Editor editor = this.sp.edit();
        editor.putString(PASSWORD_KEY, password);
        editor.commit();
    }

    /**
     * Writes id, name, token and type in one commit and removes any stored password, so
     * getPassword returns an empty string after this call.
     */
    public void saveLoginInfo(String userId,String username,String uuid,String password,String usertype){
        SharedPreferences.Editor editor = this.sp.edit();
        editor.putString(USERID_KEY, userId);
        editor.putString(USERNAME_KEY, username);
        editor.putString(LOGIN_TOKEN_KEY, uuid);
        editor.remove(PASSWORD_KEY);
        editor.putString(USERTYPE_KEY, usertype);
        editor.commit();
    }

    public void deleteInfo(UserInformation info){
        SharedPreferences.Editor editor = this.sp.edit();
        editor.remove(info.toString());
        editor.commit();
    }

    public void updateSaved(boolean isSaved) {
        //如果保存不是原来的，就把保存改一下
        boolean savedUser = this.sp.getBoolean(IS_SAVED_KEY, true);
        if (isSaved != savedUser) {
            SharedPreferences.Editor editor = this.sp.edit();
            editor.putBoolean(IS_SAVED_KEY, isSaved);
            editor.commit();
        }
    }

    public boolean checkSaved() {
        return this.sp.getBoolean(IS_SAVED_KEY, true);
    }

    /**
     * These getters return an empty string, not null, when the key was never written.
     */
    public String getUsername() {
        return this.sp.getString(USERNAME_KEY, "");
    }

    public String getPassword() {
        return this.sp.getString(PASSWORD_KEY, "");
    }

    public String getDisplayName() {
        return this.sp.getString(NICKNAME_KEY, "");
    }

    public String getUserId(){
        return this.sp.getString(USERID_KEY,"");
    }

    public String getLoginToken() {
        return this.sp.getString(LOGIN_TOKEN_KEY, "");
    }

    public String getUserType() {
        return this.sp.getString(USERTYPE_KEY, "");
    }

    public void saveUsertype(String userType){
        SharedPreferences.Editor editor = this.sp.edit();
        editor.putString(USERTYPE_KEY, userType);
        editor.commit();
    }
    /**
     * Reads the same key as getUserType.
     */
    public String getUsertype(){
        return this.sp.getString(USERTYPE_KEY,"");
    }

    /**
     * Stores the pair in SQLite for lookup by name and also records it as the current user name
     * and password in preferences.
     */
    public void saveUser(String username, String password) {
        this.sqlite.saveUser(username, password);
        this.saveUsername(username);
        this.savePassword(password);
    }

    public String getUserPassword(String username) {
        UserSqliteHelper.UserLoginRecord user = this.sqlite.getUser(username);
        // An absent record and an empty stored password both give null, so callers handle them the
        // same way.
        if (user == null || TextUtils.isEmpty(user.getPassword())) {
            return null;
        }
        return user.getPassword();
    }
}
