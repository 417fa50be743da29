/*
 * A callback contract for third-party login results, reporting which LoinType operation succeeded
 * or failed, together with a payload of any type.
 */
package com.valrotra.lib.login;

public interface AuthorizeLoginListener {
    void onLoginSuccess(LoinType loginType, Object obj);

    void onLoginFailure(LoinType loinType, Object obj);

    enum LoinType {
        /**
         * 微信登录
         */
        WX_LOGIN,
        /**
         * QQ登录
         */
        QQ_LOGIN,
        /**
         * 获取用户信息
         */
        QQ_GET_USER_INFO
    }
}
