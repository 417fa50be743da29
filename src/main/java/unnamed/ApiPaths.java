package unnamed;

/**
 * Paths appended to ServerUrls.getShowServerUrl(); the stub server serves the same values.
 */
public class ApiPaths {
    /**
     * Page size for consumption history; CoinOrderHistoryRequest uses AppConstants.PAGE_SIZE
     * instead, so change both to keep pages alike.
     */
    public static final int pageSize = 20;

    /**
     * No leading slash: each path is appended directly, so getShowServerUrl() must end with '/'.
     * For example, a base ending in "/" plus loginPath ends in "/service/user/login".
     */
    public static final String registerPath = "service/user/register";
    public static final String loginPath = "service/user/login";
    public static final String logoutPath = "service/user/logout";
    public static final String userInfoPath = "service/user/info";
    public static final String getCoinsPath = "service/user/coins";
    public static final String updateNickNamePath = "service/user/update_nickname";
    public static final String updateAvatarPath = "service/user/update_avatar";
    public static final String changePasswordPath = "service/user/change_password";
    public static final String forgetPasswordPath = "service/user/forget_password";
    public static final String resetPasswordPath = "service/user/reset_password";
    public static final String bindPhonePath = "service/user/bind_phone";
    public static final String unbindPhonePath = "service/user/unbind_phone";
    public static final String advicePath = "service/user/advice";
    public static final String qqCheckPath = "service/user/qq_check";
    public static final String qqLoginPath = "service/user/qq_login";
    public static final String wxCheckPath = "service/user/wx_check";
    public static final String wxLoginPath = "service/user/wx_login";
    /** Sends an SMS code to a phone; the one with a session token is for the logged-in user. */
    public static final String captchaPath = "service/captcha/send";
    public static final String captchaImagePath = "service/captcha/token_send";
    public static final String anchorRankPath = "service/anchor/rank";
    public static final String normalNoticePath = "service/notice/list";
    public static final String enterRoomCheckPath = "service/room/enter_check";
    /** %s is the action: receive or send. */
    public static final String giftHistoryPath = "service/gift/%s_history";
    public static final String consumptionHistoryPath = "service/user/consumption_history";
    public static final String availableRechargePath = "service/pay/recharge_list";
    public static final String createOrderPath = "service/pay/create_order";
    public static final String coinOrderHistoryPath = "service/pay/order_history";
    public static final String cardBoardInfosPath = "service/cardboard/list";
    public static final String versionCheckPath = "service/version/check";
    public static final String versionDownloadPath = "service/version/download";

    /** WeChat's token exchange, a sign-in service answered by a plain stand-in under the configured host. */
    public static final String wxAccessTokenPath = "sns/oauth2/access_token";

    /** Pages served under ServerUrls.getResourcesUrl(). */
    public static final String userTermsUrl = "html/terms.html";
    /**
     * These are also appended directly, so getResourcesUrl() must likewise end with '/'.
     */
    public static final String privacyUrl = "html/privacy.html";
    public static final String helpUrl = "html/help.html";
}
