/*
 * Keeps the signed-in user's details in a private SharedPreferences file, and username and
 * password pairs in a UserDatabase, as a kernel module. onLoad opens both stores and must run
 * before any other method; onDump releases them. Each write builds an editor and calls commit, so
 * it reaches storage synchronously before returning. Getters return an empty string for a missing
 * key, whereas load(key) returns null and load(key, defValue) the given default.
 */
package com.valrotra.show.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import unnamed.BaseModule;
import unnamed.ModuleConfig;
import unnamed.UserDatabase;

/**
 * 用户信息缓存
 */

public final class UserInfoCache extends BaseModule {

	private final static String SP_KEY = "SHOW_USERINFO";
	private final static String IS_SAVED_KEY = "SHOW_SAVED";
	private final static String LOGIN_TOKEN_KEY = "SHOW_UUID";
	private final static String NICKNAME_KEY = "SHOW_NICK_NAME";
	private final static String USERID_KEY = "SHOW_USER_ID";
	private final static String USERTYPE_KEY = "SHOW_USERTYPE";
	private final static String USERNAME_KEY = "SHOW_SUSERNAME_"; // 用户登录凭证
	private final static String PASSWORD_KEY = "SHOW_PASSWORD_"; // 登录密码

    private SharedPreferences sp;
    
    private static final int CONTEXT_MODE = Context.MODE_PRIVATE;
    
    private UserDatabase sqlite;

	@Override
	protected void onLoad(final ModuleConfig config) {
		sp = kernel.getContext().getSharedPreferences(SP_KEY,
                CONTEXT_MODE);
		sqlite = new UserDatabase(kernel.getContext());
	}

    @Override
    protected void onDump() {
        sp = null;
        // After this sp is null, so every getter or save throws NullPointerException until onLoad
        // runs again.
        sqlite.close();
    }

    public void save(String key, String value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String load(String key) {
		return sp.getString(key, null);
	}

	public String load(String key, String defValue) {
		return sp.getString(key, defValue);
	}
	
	public void saveUsername(String username){
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(USERNAME_KEY, username);
		editor.commit();
	}

	public void savePassword(String passowrd){
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(PASSWORD_KEY, passowrd);
		editor.commit();
	}
	
	/**
	 * 保存用户的登录信息
	 */
	public void saveLoginInfo(String userId,String username,String logToken,String password){
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(USERID_KEY, userId);
		editor.putString(USERNAME_KEY, username);
		editor.putString(LOGIN_TOKEN_KEY, logToken);
		// A new login removes any saved password, leaving the token as the stored credential.
		editor.remove(PASSWORD_KEY);
		editor.commit();
	}
	
	/**
	 * Constant names equal the user id, username, token and password key strings, so
	 * info.toString() in deleteInfo is the preference key; renaming a constant or a key breaks
	 * that match.
	 */
	public enum UserInformation {
		SHOW_USER_ID, 
		SHOW_SUSERNAME_, 
		SHOW_UUID,
		SHOW_PASSWORD_;
	}

	/**
	 * 删除指定用户信息
	 */
	public void deleteInfo(UserInformation info) {
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(info.toString());
		editor.commit();
	}

	/**
	 * 存储“记住帐号”状态
	 */
	public void updateSaved(boolean isRemember) {
		// Writes only on change; a missing entry reads as true, so updateSaved(true) on a fresh
		// store writes nothing.
		if (isRemember != sp.getBoolean(IS_SAVED_KEY, true)) {
			final SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(IS_SAVED_KEY, isRemember);
			editor.commit();
		}
	}

	/**
	 * 查询“记住帐号”状态
	 */
	public boolean checkSaved() {
		return sp.getBoolean(IS_SAVED_KEY, true);
	}

    public String getUsername(){
        return sp.getString(USERNAME_KEY, "");
	}
	
	public String getPassword(){
        return sp.getString(PASSWORD_KEY, "");
	}
	
	public String getDisplayName(){
        return sp.getString(NICKNAME_KEY, "");
	}

	public String getUserId(){
        return sp.getString(USERID_KEY, "");
	}

    public String getLoginToken(){
        return sp.getString(LOGIN_TOKEN_KEY, "");
    }

    public void saveUsertype(String usertype){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USERTYPE_KEY, usertype);
        editor.commit();
    }

    public String getUsertype(){
        return sp.getString(USERTYPE_KEY, "");
    }

    /**
     * Stores the pair in the database and also makes it the current username and password in
     * preferences.
     */
    public void saveUser(String username, String password){
        sqlite.saveUser(username, password);
        saveUsername(username);
        savePassword(password);
    }

    public String getUserPassword(String account){
        final UserDatabase.UserRecord record = sqlite
                .findUser(account);
        // An empty stored password is treated like a missing account and yields null.
        if (record != null && !TextUtils.isEmpty(record.getPassword())) {
            return record.getPassword();
        }
        return null;
    }
}
